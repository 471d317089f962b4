/*
 * Shows one button per JM_Type_Item_Nature entry and hands the tapped entry to a My_Map callback.
 * getView labels each button, tags it with its position and resets its background. onClick builds
 * the map from that position, and does nothing until setMy_map has supplied a callback.
 */
package com.example.administrator.Ada_Sy.Ada_Sy;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.example.administrator.My_Interface.My_Map;
import com.example.administrator.Nature.JM_Type_Item_Nature;
import com.example.administrator.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Button list of JM_Type_Item_Nature. A click sends name, cid, a fixed type "0" and the
 * constructor key to this instance's callback.
 */
public class Menu_Items_item_Ada extends BaseAdapter implements View.OnClickListener{
    private Context context;
    private List<JM_Type_Item_Nature> list=new ArrayList<>();
    private Class<?> my_class;
    /**
     * Sent as the "num" value on every click; a key of 2 gives "2".
     */
    private int key;
    /**
     * Set on this instance only; released with it.
     */
    private My_Map my_map;
    public Menu_Items_item_Ada(List<JM_Type_Item_Nature> list, Context context,Class<?> my_class,int key){
        this.list=list;
        this.context=context;
        this.my_class=my_class;
        this.key=key;
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView==null){
            convertView=View.inflate(context, R.layout.menu_items_item,null);
        }
        Button bt=convertView.findViewById(R.id.menu_items_item_bt);
        bt.setText(list.get(position).getName());
        bt.setTag(position);
        // Applied on every bind, so each button, new or recycled, starts with this background.
        bt.setBackgroundColor(Color.parseColor("#F5F5F5"));
        bt.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        int p= (int) v.getTag();
        Map<String,String> map=new HashMap<>();
        map.put("name",list.get(p).getName());
        // The cid value is sent under the key "gcid".
        map.put("gcid",list.get(p).getCid());
        map.put("type","0");
        map.put("num",key+"");

        // With no callback set, the tap has no effect.
        if(my_map!=null){
            my_map.My_Map(map);
        }

    }

    public void setMy_map(My_Map my_map) {
        this.my_map = my_map;
    }
}
