/*
 * Adapter that inflates R.layout.textview for each row and puts the row's string into the
 * textview_tv view through the shared holder.
 */
package com.example.administrator.Ada_Sy.Ada_My;

import android.content.Context;

import com.example.administrator.Ada_Sy.My_Common_Ada;
import com.example.administrator.Holder_JH.Holder_JH.My_Common_Holder;
import com.example.administrator.R;

import java.util.List;

/**
 * One text row per string.
 */
public class Simple_Tv_Ada extends My_Common_Ada<String> {
    public Simple_Tv_Ada(List<String> list, Context context) {
        super(context, list, R.layout.textview);
    }

    @Override
    public void convert(My_Common_Holder holder, String item, int position) {
        // setText returns the TextView, not the holder, so no further chaining.
        holder.setText(R.id.textview_tv, item);
    }
}
