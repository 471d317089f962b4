/*
 * Holds one review row's avatar, name, signature, time and message views so getView can reuse them
 * through the view tag.
 */
package com.example.administrator.Ada_Sy.Ada_JH;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Content:
 *
 *      本例  婴儿评测页的  底部的评论页面 适配器布局的 中的控件******************************
 *
 */

class Baby_Evaluation_JH_Test_Holder {
    ImageView image;
    TextView name;
    TextView sign;
    TextView pubtime;
    TextView msg;
}
