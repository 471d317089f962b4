/*
 * Caches the child views of one ranked like row so that recycled rows skip findViewById.
 */
package com.example.administrator.Ada_Sy.Ada_JH;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class My_List_Test_Test_Holder
{
    ImageView iv_rank, iv_avatar, iv_love;//左侧序号、头像, 拍赞
    TextView tv_num, tv_name, tv_praise;//左侧序号、姓名, 点赞数
    LinearLayout lin_row,lin_praise;//单行布局,点赞触发模块
}
