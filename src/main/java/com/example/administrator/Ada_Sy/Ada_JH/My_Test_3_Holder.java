/*
 * Caches the photo and delete views of one photo slot.
 */
package com.example.administrator.Ada_Sy.Ada_JH;

import android.widget.ImageView;

class My_Test_3_Holder
{
    ImageView iv_photo, iv_delete;//大图， 删除叉叉
}
