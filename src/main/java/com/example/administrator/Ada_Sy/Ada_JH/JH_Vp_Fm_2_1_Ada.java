/*
 * Renders a list of strings as rows whose look follows a parallel list of booleans at the same
 * index: true rows get white text on a #3A668D background, and false rows get black text on a
 * fully transparent one. Both lists are stored by reference, so changes the caller makes appear
 * after the adapter is refreshed. list_boolean must be at least as long as list_1.
 */
package com.example.administrator.Ada_Sy.Ada_JH;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.R;

import java.util.ArrayList;
import java.util.List;

public class JH_Vp_Fm_2_1_Ada extends BaseAdapter {

    private Context context;
    private List<String> list_1 = new ArrayList<>();
    private List<Boolean> list_boolean = new ArrayList<>();

    public JH_Vp_Fm_2_1_Ada(Context context, List<String> list_1, List<Boolean> list_boolean) {
        this.context = context;
        this.list_1 = list_1;
        this.list_boolean = list_boolean;
    }

    @Override
    public int getCount() {
        return list_1.size();
    }

    @Override
    public Object getItem(int position) {
        return list_1.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps the colors of the row it last showed, so both the text and
        // background colors are set on every bind rather than only for selected rows.
        if (convertView == null){
            convertView = View.inflate(context, R.layout.textview,null);
        }
        TextView tv = convertView.findViewById(R.id.textview_tv);
        LinearLayout lin = convertView.findViewById(R.id.textview_lin);
        String temp;
        if (list_boolean.get(position)){
            tv.setTextColor(Color.parseColor("#ffffff"));
            temp = "#3A668D";
        }else{
            tv.setTextColor(Color.parseColor("#000000"));
            temp = "#00000000";
        }
        lin.setBackgroundColor(Color.parseColor(temp));
        tv.setText(list_1.get(position));
        return convertView;
    }
}
