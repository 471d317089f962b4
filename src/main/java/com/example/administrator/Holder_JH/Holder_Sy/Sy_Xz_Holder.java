package com.example.administrator.Holder_JH.Holder_Sy;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * View holder of one row, kept in the row's tag so findViewById runs only when the row is inflated.
 */
public class Sy_Xz_Holder {
    public ImageView iv;
    public TextView tv_0, tv_1, tv_2;
    public Button bt_0, bt_1;
}
