/*
 * Fills a grid of product cells and opens a detail screen when a cell is tapped. Each cell shows
 * an image loaded through Universal Image Loader, a name, and a price prefixed with "￥ ". A badge
 * drawable is shown beside the name only when the entry's uid is "1". The adapter is its own click
 * listener: getView stores the position in the clickable layout's tag, and onClick reads it back
 * to pick the entry whose lid is sent to Fragment_SY_JM.
 */
package com.example.administrator.Ada_Sy.Ada_JH;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.Fm_JM.Fragment_SY_JM;
import com.example.administrator.Holder_JH.Holder_JH.JH_Vp_Fm_3_Holder;
import com.example.administrator.My_Method.Method_java;
import com.example.administrator.Nature.Nature_JH.JH_Vp_Fm_3_Test_1_Nature;
import com.example.administrator.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

//分类
//gv适配器
public class JH_Vp_Fm_3_Test_Ada extends BaseAdapter implements View.OnClickListener {

    private Context context;
    private DisplayImageOptions options;
    private List<JH_Vp_Fm_3_Test_1_Nature> list_1 = new ArrayList<>();

    /**
     * Keeps the caller's list reference, so getCount and later clicks follow whatever that list
     * holds at the time.
     */
    public JH_Vp_Fm_3_Test_Ada(List<JH_Vp_Fm_3_Test_1_Nature> list_1, Context context, DisplayImageOptions options) {
        this.list_1 = list_1;
        this.context = context;
        this.options = options;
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
        // Every cell reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        JH_Vp_Fm_3_Holder holder;
        // The holder is created only when a view is inflated and is reused from the tag
        // afterwards.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.fragment_jh_2_gv_test_item, null);
            holder = new JH_Vp_Fm_3_Holder();
            holder.iv = (ImageView) convertView.findViewById(R.id.jh_2_gv_test_iv);
            holder.tv_0 = (TextView) convertView.findViewById(R.id.jh_2_gv_test_tv_0);
            holder.tv_3 = (TextView) convertView.findViewById(R.id.jh_2_gv_test_tv_3);
            holder.lin = (LinearLayout) convertView.findViewById(R.id.jh_2_gv_test_lin);
            holder.lin_main = (LinearLayout) convertView.findViewById(R.id.jh_2_gv_test_lin_main);
            convertView.setTag(holder);
        } else {
            holder = (JH_Vp_Fm_3_Holder) convertView.getTag();
        }
        ImageLoader.getInstance().displayImage(list_1.get(position).getUrl(), holder.iv, options);
        holder.tv_0.setText(list_1.get(position).getLname());
        // The price is shown as returned by getPrice, with only the prefix added.
        holder.tv_3.setText("￥ " + list_1.get(position).getPrice());

        // This calls equals on the uid, so an entry with a null uid fails here.
        if (list_1.get(position).getUid().equals("1")) {
            Drawable bt = Method_java.getInstance().set_drawable(context, R.drawable.official_jm);
            holder.tv_0.setCompoundDrawables(bt, null, null, null);
        } else {
            // Clearing the drawable matters because a recycled cell may still carry the badge from
            // an earlier entry.
            holder.tv_0.setCompoundDrawables(null, null, null, null);

        }

        // The position tag is rewritten on every bind, so a recycled cell reports its current
        // entry when clicked.
        holder.lin_main.setTag(position);
        // This inner layout is hidden for every cell.
        holder.lin.setVisibility(View.GONE);

        holder.lin_main.setOnClickListener(this);

        return convertView;
    }

    @Override
    public void onClick(View v) {
        // The tag was set in getView, and each tagged view has the listener attached, so it always
        // holds an Integer.
        int position = (int) v.getTag();
        switch (v.getId()) {
            case R.id.jh_2_gv_test_lin_main:
                // The entry's lid is passed under the extra key "data".
                context.startActivity(new Intent(context, Fragment_SY_JM.class).putExtra("data",list_1.get(position).getLid()));
                break;
        }
    }
}
