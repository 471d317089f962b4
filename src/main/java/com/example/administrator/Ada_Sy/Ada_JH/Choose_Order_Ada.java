/*
 * Shows goods as a single-choice list in which one row at a time shows the checked icon. list_is
 * holds one flag per goods item, and the first item is selected when the adapter is built. A tap
 * on a row's layout marks that position alone as selected and reports it to the Check_ listener if
 * one is set. It then calls notifyDataSetChanged so every row redraws its icon from list_is.
 */
package com.example.administrator.Ada_Sy.Ada_JH;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.My_Interface.Check_;
import com.example.administrator.Nature.Nature_JH.My_Goods_Nature;
import com.example.administrator.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

//下单页面，单选列表的 适配器 **************************************************************************************
public class Choose_Order_Ada extends BaseAdapter implements View.OnClickListener{

    private Context context;
    private DisplayImageOptions options;

    private List<My_Goods_Nature> list_1 = new ArrayList<>();//商品列表
    /**
     * Parallel to list_1 by position and filled only in the constructor, so list_1 must not grow
     * after the adapter is built.
     */
    private List<Boolean> list_is = new ArrayList<>();//判断复选框 被选中的状态

    public Choose_Order_Ada(Context context,List<My_Goods_Nature> list_1,DisplayImageOptions options) {
        this.context = context;
        this.list_1 = list_1;
        this.options = options;
        //设置第一个选中
        for (int i = 0; i <list_1.size() ; i++) {
            // Three goods give [true, false, false]; an empty list leaves list_is empty and
            // nothing selected.
            list_is.add(i==0?true:false);
        }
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


        // No holder is kept, so the five views below are looked up again on every call.
        if(convertView == null){
            convertView = View.inflate(context, R.layout.activity_choose_order, null);

        }



        ImageView img = (ImageView)convertView.findViewById(R.id.choose_order_iv);
        TextView tv_nam=(TextView)convertView.findViewById(R.id.choose_order_tv_name);
        TextView tv_pri=(TextView)convertView.findViewById(R.id.choose_order_tv_pri);
        ImageView img_check = (ImageView)convertView.findViewById(R.id.choose_order_cb);
        LinearLayout lin = (LinearLayout)convertView.findViewById(R.id.choose_order_lin);


        ImageLoader.getInstance().displayImage(list_1.get(position).getUrl(),img, options);

        tv_nam.setText(list_1.get(position).getGname());
        tv_pri.setText(list_1.get(position).getPrice());



        // The position tag lets onClick find the tapped row, and it is set on every bind because
        // views are recycled.
        lin.setTag(position);
        // The icon is chosen only from list_is, so the selection shown always matches the flags
        // after notifyDataSetChanged.
        img_check.setImageResource(list_is.get(position)?R.drawable.address_click_true:R.drawable.address_click_false);
        lin.setOnClickListener(this);

        return convertView;
    }


    //***************************************************************************************************
    @Override
    public void onClick(View v) {

        int position = (Integer)v.getTag();

        // Tapping row 2 of [true, false, false] gives [false, false, true] once the loop below
        // clears the others.
        list_is.set(position, true);//设置被选中的位置

        //遍历其他设置为false两边表示只有一个被选中
        for (int i = 0; i <list_is.size() ; i++) {
            if(i!= position){
                list_is.set(i, false);
            }
        }
        // The listener is optional: the selection still updates when none is set, and the callback
        // always receives true.
        if(check_!= null){
            check_.check_(position, true);
        }

        notifyDataSetChanged();//更新数据

    }


    //*****************************************************************************************************
    private Check_ check_;

    /**
     * Can be set at any time, and only later taps are reported.
     */
    public void setCheck_(Check_ check_){
        this.check_ = check_;
    }

}
