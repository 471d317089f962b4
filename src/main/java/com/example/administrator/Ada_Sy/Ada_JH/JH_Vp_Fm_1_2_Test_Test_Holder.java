/*
 * Caches one list row's child views, looked up once when the row is inflated and kept as the row
 * view's tag for reuse.
 */
package com.example.administrator.Ada_Sy.Ada_JH;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.Custom_control.My_GridView;

class JH_Vp_Fm_1_2_Test_Test_Holder {
    ImageView imageView;
    TextView textView;
    TextView zhuanquTextView;
    Button button;
    My_GridView gridView;
    LinearLayout linearLayout;
}
