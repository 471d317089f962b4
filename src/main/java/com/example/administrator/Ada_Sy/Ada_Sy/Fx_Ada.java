/*
 * Lists SY_fx_Nature goods. Each row shows the first image, the name, a count with a fixed suffix,
 * the price after a ￥ sign, and a button that opens Fragment_SY_JH with the item's gid under
 * "data". Views are cached in a Sy_Xz_Holder stored as the row's tag, so findViewById runs only
 * when a row is first inflated.
 */
package com.example.administrator.Ada_Sy.Ada_Sy;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.Fm_JH.Fragment_SY_JH;
import com.example.administrator.Holder_JH.Holder_Sy.Sy_Xz_Holder;
import com.example.administrator.Nature.Nature_Sy.SY_fx_Nature;
import com.example.administrator.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Fx_Ada extends BaseAdapter implements View.OnClickListener {
    private Context context;
    private DisplayImageOptions options;
    /**
     * The constructor replaces this with the caller's list itself.
     */
    private List<SY_fx_Nature> list_1=new ArrayList<SY_fx_Nature>();
    private List<Boolean> list_is=new ArrayList<Boolean>();
    public Fx_Ada(Context context,List<SY_fx_Nature> list_1,DisplayImageOptions options)
    {
        this.context=context;
        this.list_1=list_1;
        this.options=options;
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
        // Every row reports id 0, so rows are told apart only by position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Sy_Xz_Holder viewHolder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.activity_fx_item, null);
            viewHolder = new Sy_Xz_Holder();
            viewHolder.iv = (ImageView) convertView.findViewById(R.id.fx_lv_item_iv);
            viewHolder.tv_0=(TextView)convertView.findViewById(R.id.fx_lv_item_tv_name);
            viewHolder.tv_1=(TextView)convertView.findViewById(R.id.fx_lv_item_tv_num);
            viewHolder.tv_2=(TextView)convertView.findViewById(R.id.fx_lv_item_tv_pri);

            viewHolder.bt_0=(Button)convertView.findViewById(R.id.fx_lv_item_bt_jin_0);
            viewHolder.bt_1=(Button)convertView.findViewById(R.id.fx_lv_item_bt_jin_1);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row's tag is the Sy_Xz_Holder set when this adapter inflated it.
            viewHolder = (Sy_Xz_Holder) convertView.getTag();
        }

        // The image is the value of the item's first list_str entry, so each item needs at least
        // one entry.
        ImageLoader.getInstance().displayImage(list_1.get(position).getList_str().get(0).getValue(),viewHolder.iv,options);

        viewHolder.tv_0.setText(list_1.get(position).getGname());
        viewHolder.tv_1.setText(list_1.get(position).getFreight()+"人收藏");
        viewHolder.tv_2.setText("￥"+list_1.get(position).getPrice());

        // The tag and listener are set again on every bind, so a recycled button always points at
        // the row now shown.
        viewHolder.bt_1.setTag(position);
        viewHolder.bt_1.setOnClickListener(this);

        return convertView;
    }

    @Override
    public void onClick(View v) {
        // The tag is cast before the switch, so any view given this listener must carry an Integer
        // tag. In getView only bt_1 is given one.
        int tag=(Integer) v.getTag();
        switch (v.getId())
        {
            case R.id.fx_lv_item_bt_jin_1:Intent intent=new Intent(context, Fragment_SY_JH.class); intent.putExtra("data",list_1.get(tag).getGid()); context.startActivity(intent);
                break;
            default:break;
        }
    }
}
