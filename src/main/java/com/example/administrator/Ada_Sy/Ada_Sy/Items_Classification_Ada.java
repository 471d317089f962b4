/*
 * Shows one category cell per Parameter_Two_Nature entry and opens
 * Activity_Items_Classification_Item_Test for the category whose name matches the tapped cell.
 * getView tags the cell layout with the entry's value, which is also the shown label, and uses
 * getType as the image address. onClick walks list_1 to find the entry whose gcname equals that
 * tag, then passes its gcid and the name in the Intent.
 */
package com.example.administrator.Ada_Sy.Ada_Sy;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.Fm_Sy.Activity_Items_Classification_Item_Test;
import com.example.administrator.Nature.Nature_Sy.Items_Classification_Test_1_Nature;
import com.example.administrator.Nature.Parameter_Two_Nature;
import com.example.administrator.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Items_Classification_Ada extends BaseAdapter implements View.OnClickListener {
    private Context context;
    private List<Parameter_Two_Nature> list = new ArrayList<>();
    private DisplayImageOptions options;
    private List<LinearLayout> list_lin = new ArrayList<>();//存储子项布局
    /**
     * Lookup table for onClick, whose gcname values are compared with the cell tags, so they must
     * hold the same strings as the entries' values.
     */
    private List<Items_Classification_Test_1_Nature> list_1 = new ArrayList<>();

    public Items_Classification_Ada(Context context, List<Parameter_Two_Nature> list, DisplayImageOptions options, List<Items_Classification_Test_1_Nature> list_1) {
        this.context = context;
        this.list = list;
        this.options=options;
        this.list_1=list_1;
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
            convertView=View.inflate(context, R.layout.fragment_jh_2_gv_item,null);
        }
        ImageView iv=convertView.findViewById(R.id.jh_2_gv_iv);
        TextView t1=convertView.findViewById(R.id.jh_2_gv_t1);
        TextView t2=convertView.findViewById(R.id.jh_2_gv_t2);

        LinearLayout lin=convertView.findViewById(R.id.jh_2_gv_lin);

        t2.setVisibility(View.INVISIBLE);

        // The tag is the category name rather than the position, and onClick needs it to match
        // entries in list_1.
        lin.setTag(list.get(position).getValue());
        list_lin.add(lin);

        ImageLoader.getInstance().displayImage(list.get(position).getType(),iv,options);
        t1.setText(list.get(position).getValue());

        lin.setOnClickListener(this);

        return convertView;
    }


    @Override
    public void onClick(View v) {
        Intent intent=new Intent(context,Activity_Items_Classification_Item_Test.class);
        // Only the first match is used. If no entry matches, the activity still starts, but with
        // no gcid or name extras.
        for (int i=0;i<list_1.size();i++){
            if(v.getTag().equals(list_1.get(i).getGcname())){
                intent.putExtra("gcid",list_1.get(i).getGcid());
                intent.putExtra("name",""+v.getTag());
                break;
            }
        }
        context.startActivity(intent);
    }
}
