/*
 * Backs a list whose rows each show a cover image, a participant count and a sub-name from the
 * first entry of an item's getList(), with a grid of that item's getList_two() entries below.
 * Tapping a row's image flips that row's flag in list_is and calls notifyDataSetChanged. The next
 * getView pass then shows or hides the grid from that flag. The two flag lists run parallel to
 * list and are indexed by adapter position, and JH_Vp_Fm_1_2_Test_Test_gv_Ada serves the grid
 * cells.
 */
package com.example.administrator.Ada_Sy.Ada_JH;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.Custom_control.My_GridView;
import com.example.administrator.Nature.Nature_JH.JH_Vp_Fm_1_1_Test_Test_Nature;
import com.example.administrator.Nature.Nature_JH.JH_Vp_Fm_1_2_Test_Test_Nature;
import com.example.administrator.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class JH_Vp_Fm_1_2_Test_Test_Ada extends BaseAdapter implements View.OnClickListener {
    private Context context;
    private DisplayImageOptions options;
    private List<JH_Vp_Fm_1_2_Test_Test_Nature> list = new ArrayList<>();
    /**
     * Per-position expanded state, read by getView and flipped by onClick; false means the grid is
     * hidden.
     */
    private List<Boolean> list_is = new ArrayList<>();
    /**
     * Per-position mark, set to true the first time getView binds that row while it is expanded.
     */
    private List<Boolean> list_is_add = new ArrayList<>();

    public JH_Vp_Fm_1_2_Test_Test_Ada(Context context, DisplayImageOptions options, List<JH_Vp_Fm_1_2_Test_Test_Nature> list) {
        this.context = context;
        this.options = options;
        this.list = list;
        // Each flag list gets one false per item, so every row starts collapsed. They are sized
        // only here, so getView and onClick need list to keep the size it had at construction.
        for (int i = 0; i < list.size(); i++) {
            list_is.add(false);
            list_is_add.add(false);
        }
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
        JH_Vp_Fm_1_2_Test_Test_Holder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.fragment_jh_0_fm_lv, null);
            holder = new JH_Vp_Fm_1_2_Test_Test_Holder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.jh_0_fm_lv_iv);
            holder.textView = (TextView) convertView.findViewById(R.id.jh_0_fm_lv_tv);
            holder.zhuanquTextView = (TextView) convertView.findViewById(R.id.jh_0_fm_lv_tv_zhuanqu);
            holder.button = (Button) convertView.findViewById(R.id.jh_0_fm_lv_b0);
            holder.gridView = (My_GridView) convertView.findViewById(R.id.jh_0_fm_lv_gv_1);
            holder.linearLayout = (LinearLayout) convertView.findViewById(R.id.jh_0_fm_lv_lin);
            convertView.setTag(holder);
        } else {
            holder = (JH_Vp_Fm_1_2_Test_Test_Holder) convertView.getTag();
        }
        // Each item's getList() must hold at least one entry, since its first entry supplies the
        // count, the sub-name and the image URL.
        holder.textView.setText("参与人数 : " + list.get(position).getList().get(0).getProductnum());
        holder.zhuanquTextView.setText(list.get(position).getList().get(0).getSubname());
        ImageLoader.getInstance().displayImage(list.get(position).getList().get(0).getUrl(), holder.imageView, options);
        // This layout section is hidden on every bind, whatever the row's state.
        holder.linearLayout.setVisibility(View.GONE);
        if (list_is.get(position)) {
            // An adapter is attached here only on the first expanded bind of this position, which
            // then sets list_is_add.
            if (!list_is_add.get(position)) {
                JH_Vp_Fm_1_2_Test_Test_gv_Ada jh_0_fm_lv_gv_ada = new JH_Vp_Fm_1_2_Test_Test_gv_Ada(context, list.get(position).getList_two(), options);
                holder.gridView.setAdapter(jh_0_fm_lv_gv_ada);
                list_is_add.set(position, true);
            }
            holder.gridView.setVisibility(View.VISIBLE);
        } else {
            holder.gridView.setVisibility(View.GONE);
        }
        // Every bind, expanded or not, ends by attaching a new grid adapter over this item's
        // getList_two().
        JH_Vp_Fm_1_2_Test_Test_gv_Ada jh_0_fm_lv_gv_ada = new JH_Vp_Fm_1_2_Test_Test_gv_Ada(context, list.get(position).getList_two(), options);
        holder.gridView.setAdapter(jh_0_fm_lv_gv_ada);
        // All rows share one listener, so the row's position is stored on the image as its tag for
        // onClick to read back.
        holder.imageView.setTag(position);
        holder.imageView.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Only clicks on the row image are handled. notifyDataSetChanged rebinds the rows so the
        // grid's visibility follows the flipped flag.
        switch (v.getId()) {
            case R.id.jh_0_fm_lv_iv:
                int position = (int) v.getTag();
                if (list_is.get(position)) {
                    list_is.set(position, false);
                } else {
                    list_is.set(position, true);
                }
                notifyDataSetChanged();
                break;
        }
    }
}
