/*
 * Fills a grid with one image per Parameter_Two_Nature, loading each from the URL in getType()
 * through the shared ImageLoader with the given display options. Tapping a cell opens the
 * Fragment_SY_ZM_Test_Test screen and passes that entry's getValue() as the "plid" extra.
 */
package com.example.administrator.Ada_Sy.Ada_JH;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.example.administrator.Fm_Sy.Fragment_SY_ZM_Test_Test;
import com.example.administrator.Nature.Parameter_Two_Nature;
import com.example.administrator.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class JH_Vp_Fm_1_2_Test_Test_gv_Ada extends BaseAdapter implements View.OnClickListener {
    private Context context;
    private DisplayImageOptions options;
    private List<Parameter_Two_Nature> list_str = new ArrayList<>();

    public JH_Vp_Fm_1_2_Test_Test_gv_Ada(Context context, List<Parameter_Two_Nature> list_str, DisplayImageOptions options) {
        this.context = context;
        this.list_str = list_str;
        this.options = options;
    }

    @Override
    public int getCount() {
        return list_str.size();
    }

    @Override
    public Object getItem(int position) {
        return list_str.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        JH_Vp_Fm_1_2_Test_Test_gv_Holder holder = null;
        // A new cell inflates the image layout once and stores its holder as the tag. A recycled
        // cell reuses that holder, so the FIT_XY scale type set here carries over.
        if (convertView == null) {
            holder = new JH_Vp_Fm_1_2_Test_Test_gv_Holder();
            convertView = View.inflate(context, R.layout.imageview, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.image_view);
            holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            convertView.setTag(holder);
        } else {
            holder = (JH_Vp_Fm_1_2_Test_Test_gv_Holder) convertView.getTag();
        }
        ImageLoader.getInstance().displayImage(list_str.get(position).getType(), holder.imageView, options);
        // onClick reads this position tag to pick the entry. The tag is rewritten on every bind,
        // so a tap on a recycled cell maps to the position it was bound to most recently.
        holder.imageView.setOnClickListener(this);
        holder.imageView.setTag(position);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        context.startActivity(new Intent(context, Fragment_SY_ZM_Test_Test.class).putExtra("plid", list_str.get(position).getValue()));
    }
}
