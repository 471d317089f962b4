package com.example.administrator.Ada_Sy.Ada_My;

import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds one logistics row's views, stored as the row's tag by kdniao_jm_Ada so recycled rows skip
 * findViewById.
 */
class kdniao_jm_Holder {
    ImageView image;
    TextView name;
    TextView price;
    TextView originalPrice;
    TextView state;
    Button button;
    WebView webView;
}
