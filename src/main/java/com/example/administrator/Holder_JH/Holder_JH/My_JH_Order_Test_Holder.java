package com.example.administrator.Holder_JH.Holder_JH;

import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * View holder of one row, kept in the row's tag so findViewById runs only when the row is inflated.
 */
public class My_JH_Order_Test_Holder {
    public TextView tv_my_name, tv_my_price, tv_you_name, tv_you_price, tv_state;
    public ImageView iv_my, iv_you;
    public Button bt, bt_my;
    public LinearLayout lin, lin_0;
    public WebView wv;
    public EditText et;
}
