/*
 * Feeds a fixed menu list. The row count comes from img_, while tv_ and server_tips are read at
 * the same position, so both must be at least as long as img_. Each row shows its label, plus a
 * visible badge with the tip text unless that tip is "0".
 */
package com.example.administrator.Ada_Sy.Ada_My;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.R;

public class My_lv_Ada extends BaseAdapter {

    private Context context;
    private String[] tv_;
    private int[] img_;
    private String[] server_tips;

    public My_lv_Ada(Context context, int[] img_, String[] tv_, String[] server_tips) {
        this.context = context;
        this.img_ = img_;
        this.tv_ = tv_;
        this.server_tips = server_tips;
    }

    @Override
    public int getCount() {
        return img_.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the image entry for the row, boxed as an Integer.
        return img_[position];
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row but looks up its views again on every bind, because no holder is
        // kept.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.fragment_my_lv, null);
        }
        TextView t = (TextView) convertView.findViewById(R.id.my_0_lv_item_tv);
        TextView jj = (TextView) convertView.findViewById(R.id.my_0_test_jh_tips_0);
        if (!server_tips[position].equals("0")) {
            jj.setVisibility(View.VISIBLE);
            jj.setText(server_tips[position]);
        } else jj.setVisibility(View.GONE);
        t.setText(tv_[position]);
        return convertView;
    }
}
