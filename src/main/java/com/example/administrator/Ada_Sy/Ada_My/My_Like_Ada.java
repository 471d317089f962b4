/*
 * Shows the user's liked goods in a list, one row per item with its first image, name and price,
 * and opens Fragment_SY_JH for the tapped item's gid. Each row's container carries its position as
 * tag so one shared click listener can find the item.
 */
package com.example.administrator.Ada_Sy.Ada_My;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.Fm_JH.Fragment_SY_JH;
import com.example.administrator.Nature.Nature_My.My_Like_Nature;
import com.example.administrator.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class My_Like_Ada extends BaseAdapter implements View.OnClickListener {
    private Context context;
    private List<My_Like_Nature> list_1 = new ArrayList<My_Like_Nature>();
    private DisplayImageOptions options;
    private List<LinearLayout> list_lin = new ArrayList<LinearLayout>();

    public My_Like_Ada(List<My_Like_Nature> list_1, Context context, DisplayImageOptions options) {
        this.list_1 = list_1;
        this.context = context;
        this.options = options;
    }

    @Override
    public int getCount() {
        return list_1.size();
    }

    @Override
    public Object getItem(int i) {
        return list_1.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = View.inflate(context, R.layout.activity_choose_order, null);
        }
        ImageView iv = (ImageView) view.findViewById(R.id.choose_order_iv);
        // The shared order-choice layout includes a selection image, which this list hides on
        // every bind.
        ImageView cb = (ImageView) view.findViewById(R.id.choose_order_cb);
        TextView tv_name = (TextView) view.findViewById(R.id.choose_order_tv_name);
        TextView tv_pri = (TextView) view.findViewById(R.id.choose_order_tv_pri);
        LinearLayout lin = (LinearLayout) view.findViewById(R.id.choose_order_lin);
        cb.setVisibility(View.INVISIBLE);
        // Only the first entry of the item's image list is shown; an empty list falls back to the
        // load_error drawable so a reused row does not keep the previous item's picture.
        if (list_1.get(i).getList().size() > 0) {
            ImageLoader.getInstance().displayImage(list_1.get(i).getList().get(0).getValue(), iv, options);
        } else {
            iv.setImageResource(R.drawable.load_error);
        }
        tv_name.setText(list_1.get(i).getGname());
        tv_pri.setText(list_1.get(i).getPrice());
        // The tag is the current position, rewritten on each bind, so a reused row's click
        // resolves to the item it shows now.
        lin.setTag(i);
        list_lin.add(lin);
        lin.setOnClickListener(this);
        return view;
    }


    @Override
    public void onClick(View view) {
        // Sends the item's gid under the extra key data.
        int i = (int) view.getTag();
        Intent intent = new Intent(context, Fragment_SY_JH.class);
        intent.putExtra("data", list_1.get(i).getGid());
        context.startActivity(intent);
    }
}
