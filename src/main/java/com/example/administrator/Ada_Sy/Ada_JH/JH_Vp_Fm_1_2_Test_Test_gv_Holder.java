/*
 * Holds the single image view of a grid cell, kept as the cell's tag.
 */
package com.example.administrator.Ada_Sy.Ada_JH;

import android.widget.ImageView;

class JH_Vp_Fm_1_2_Test_Test_gv_Holder {
    ImageView imageView;
}
