/*
 * Binds each home grid cell through the shared holder: the image loader gets a drawable URI built
 * from the item's type, the first label gets the value, and the second label is hidden.
 */
package com.example.administrator.Ada_Sy.Ada_Sy;

import android.content.Context;
import android.view.View;

import com.example.administrator.Ada_Sy.My_Common_Ada;
import com.example.administrator.Holder_JH.Holder_JH.My_Common_Holder;
import com.example.administrator.Nature.Parameter_Two_Nature;
import com.example.administrator.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * Home grid: each item's type is a drawable id shown as the icon, its value the label below.
 */
public class Sy_GridView_Ada extends My_Common_Ada<Parameter_Two_Nature> {
    private DisplayImageOptions options;

    public Sy_GridView_Ada(Context context, DisplayImageOptions options, List<Parameter_Two_Nature> list) {
        super(context, list, R.layout.fragment_jh_2_gv_item);
        this.options = options;
    }

    @Override
    public void convert(My_Common_Holder holder, Parameter_Two_Nature item, int position) {
        holder.setImageLoader(R.id.jh_2_gv_iv, "drawable://" + item.getType(), options)
                .setText(R.id.jh_2_gv_t1, item.getValue());
        // Hidden on every bind, so no cell shows the second label.
        holder.getview(R.id.jh_2_gv_t2).setVisibility(View.GONE);
    }
}
