package com.example.administrator.Holder_JH.Holder_JH;

import android.widget.GridView;
import android.widget.TextView;

/**
 * View holder of one row, kept in the row's tag so findViewById runs only when the row is inflated.
 */
public class JH_Vp_Fm_3_Item_Test_Holder {
    public TextView tv;
    public GridView gv;
}
