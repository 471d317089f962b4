/*
 * Lists categories, each a title above its own grid of items built by Menu_Items_item_Ada. When an
 * item in a nested grid is picked, the inner adapter passes a map up. This adapter adds the
 * category's cid, looked up from the map's "num" entry, and hands the map on to the My_Map
 * listener set through setMy_map.
 */
package com.example.administrator.Ada_Sy.Ada_JH;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.Ada_Sy.Ada_Sy.Menu_Items_item_Ada;
import com.example.administrator.Custom_control.My_GridView;
import com.example.administrator.Holder_JH.Holder_JH.My_Common_Holder;
import com.example.administrator.My_Interface.My_Map;
import com.example.administrator.Nature.JM_Type_Nature;
import com.example.administrator.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PoPupWindow_Type_Ada extends BaseAdapter implements AdapterView.OnItemClickListener{
    private List<JM_Type_Nature> list_type = new ArrayList<>();
    private Context context;
    private LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    private LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    private My_Map my_map;
    public PoPupWindow_Type_Ada(Context context, List<JM_Type_Nature> list_type){
        this.context = context;
        this.list_type = list_type;
        params.setMargins(0, 0, 26, 0);
        params1.setMargins(0, 18, 0, 12);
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        My_Common_Holder mch = null;
        // My_Common_Holder.get is given the recycled view and the layout, and getMconvertView at
        // the end returns the view it settled on.
        mch = My_Common_Holder.get(context,convertView, parent,
                R.layout.custon_gridview , position);
        TextView tv_class = (TextView) mch.getview(R.id.custon_gridview_tv_class);
        tv_class.setGravity(Gravity.LEFT);
        tv_class.setTextSize(12);
        GridView gv = (My_GridView) mch.getview(R.id.custon_gridview_gv);
        tv_class.setText(list_type.get(position).getCname());
        // A new inner adapter is built on every bind, from this category's child list and its
        // position.
        final Menu_Items_item_Ada adapter = new Menu_Items_item_Ada(list_type.get(position).getList_() , context, null, position);
        gv.setAdapter(adapter);
        adapter.setMy_map(new My_Map() {
            @Override
            public void My_Map(Map<String, String> map) {
                if(my_map != null)
                {
                    // "num" is used as an index into list_type, so a "num" of "2" adds the cid of
                    // the third category. The map is only passed on when an outer listener exists;
                    // otherwise the selection is dropped.
                    int num = Integer.parseInt(map.get("num"));
                    map.put("cid",list_type.get(num).getCid());
                    my_map.My_Map(map);
                }
            }
        });

        return mch.getMconvertView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }


    public void setMy_map(My_Map my_map) {
        this.my_map = my_map;
    }
}
