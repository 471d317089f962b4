package com.example.administrator.Holder_JH.Holder_JH;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * View holder of one row, kept in the row's tag so findViewById runs only when the row is inflated.
 */
public class JH_Vp_Fm_2_Holder {
    public ImageView iv_0, iv_msg;
    public TextView tv_msg, tv_pri, tv_want;
    public LinearLayout lin;
}
