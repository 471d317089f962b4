/*
 * Holds the views of one order row, so getView can rebind a recycled row without searching its
 * layout again.
 */
package com.example.administrator.Ada_Sy.Ada_My;

import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class My_Zm_Order_Test_Holder {
    TextView userText, payText, goodsNameText, remarkText, priceText, countText;
    ImageView image;
    Button payButton, userButton, ptjrButton;
    WebView webView;
}
