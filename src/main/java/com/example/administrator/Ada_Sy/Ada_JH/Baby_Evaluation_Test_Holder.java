package com.example.administrator.Ada_Sy.Ada_JH;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Content:
 *
 *      本例    品牌介绍页的  底部的评论页面 适配器布局的 中的控件******************************
 *
 */

class Baby_Evaluation_Test_Holder {
    /**
     * Holds the views of one brand comment row for reuse.
     */
    ImageView image;
    TextView name;
    TextView comment;
}
