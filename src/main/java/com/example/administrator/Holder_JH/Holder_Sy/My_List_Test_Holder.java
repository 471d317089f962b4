package com.example.administrator.Holder_JH.Holder_Sy;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * View holder of one row, kept in the row's tag so findViewById runs only when the row is inflated.
 */
public class My_List_Test_Holder {
    public ImageView iv;
    public TextView tv_name, tv_praise;
    public LinearLayout lin;
}
