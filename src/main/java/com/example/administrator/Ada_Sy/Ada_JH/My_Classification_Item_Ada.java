/*
 * A grid adapter for the entries of one category, used as the inner adapter of
 * My_Classification_Ada. Each cell shows the entry's type as text and its image loaded from
 * getUrl(), with the second text hidden. The cell's layout carries its position as a tag, and a
 * tap on it opens Activity_Items_Classification_Item_Test with the entry's value as "gcid" and its
 * type as "name".
 */
package com.example.administrator.Ada_Sy.Ada_JH;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.Fm_Sy.Activity_Items_Classification_Item_Test;
import com.example.administrator.Holder_JH.Holder_JH.My_Common_Holder;
import com.example.administrator.Nature.Parameter_Two_Onew_Nature;
import com.example.administrator.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类管理适配器（内置适配器）
 */
public class My_Classification_Item_Ada extends BaseAdapter implements View.OnClickListener{
    /**
     * Entries shown in the grid; getType() is the label, getUrl() the image and getValue() the id
     * sent on tap.
     */
    private List<Parameter_Two_Onew_Nature> list_type = new ArrayList<>();
    private Context context;
    private DisplayImageOptions options;

    public My_Classification_Item_Ada(List<Parameter_Two_Onew_Nature> list_type, Context context, DisplayImageOptions options) {
        this.list_type = list_type;
        this.context = context;
        this.options = options;
    }

    @Override
    public int getCount() {
        return list_type.size();
    }

    @Override
    public Object getItem(int position) {
        return list_type.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        My_Common_Holder hold = My_Common_Holder.get(context,convertView,parent,R.layout.fragment_jh_2_gv_item,position);
        TextView tv = (TextView) hold.getview(R.id.jh_2_gv_t2);
        TextView tv_1 = (TextView) hold.getview(R.id.jh_2_gv_t1);
        ImageView iv = (ImageView) hold.getview(R.id.jh_2_gv_iv);
        LinearLayout lin = (LinearLayout) hold.getview(R.id.jh_2_gv_lin);
        tv.setText(list_type.get(position).getType());
        // INVISIBLE hides the second text but still keeps its space in the cell layout.
        tv_1.setVisibility(View.INVISIBLE);
        ImageLoader.getInstance().displayImage(list_type.get(position).getUrl(),iv,options);
        // The position is set on every bind, so a recycled cell opens the entry it now shows.
        lin.setTag(position);
        lin.setOnClickListener(this);
        return hold.getMconvertView();
    }

    @Override
    public void onClick(View v) {
        // The tag is read before the switch; in this adapter only the cell layout registers this
        // listener, and it always carries an Integer tag.
        int position = (int) v.getTag();
        switch (v.getId()){
            case R.id.jh_2_gv_lin:
                // Passes the tapped entry's value and type to the next screen as "gcid" and
                // "name".
                context.startActivity(new Intent(context, Activity_Items_Classification_Item_Test.class)
                        .putExtra("gcid",list_type.get(position).getValue())
                        .putExtra("name",list_type.get(position).getType())
                );
                break;
        }
    }
}
