package com.example.administrator.Ada_Sy.Ada_JH;

import android.widget.ImageView;

/**
 * Content:
 *      用于 界面的Fragment  滚动的图片
 *
 */

class Fragment_SY_JH_Test_1_Holder {
    /**
     * Caches the single image view of a scrolling image row.
     */
    ImageView image;
}
