/*
 * An outer list adapter in which each row holds a My_GridView for one category. On each bind it
 * builds a new My_Classification_Item_Ada from that category's getList() and sets it on the row's
 * grid, so the grid always shows the list for the position being bound. The row view is obtained
 * through My_Common_Holder.get and returned from it.
 */
package com.example.administrator.Ada_Sy.Ada_JH;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.example.administrator.Custom_control.My_GridView;
import com.example.administrator.Holder_JH.Holder_JH.My_Common_Holder;
import com.example.administrator.Nature.Menu_Items_Classification_Nature;
import com.example.administrator.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类管理适配器
 */
public class My_Classification_Ada extends BaseAdapter{
    private List<Menu_Items_Classification_Nature> list_type = new ArrayList<>();
    private Context context;
    private DisplayImageOptions options;

    public My_Classification_Ada(List<Menu_Items_Classification_Nature> list_type, Context context, DisplayImageOptions options) {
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
        My_Common_Holder hold = My_Common_Holder.get(context,convertView,parent,R.layout.custon_gridview,position);
        My_GridView gv= (My_GridView) hold.getview(R.id.custon_gridview_gv);
        // A new inner adapter is created on every bind instead of updating the old one, so a
        // recycled grid cannot keep another category's items.
        My_Classification_Item_Ada ada = new My_Classification_Item_Ada(list_type.get(position).getList(),context,options);
        gv.setAdapter(ada);
        return hold.getMconvertView();
    }
}
