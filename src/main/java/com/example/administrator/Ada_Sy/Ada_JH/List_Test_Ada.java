/*
 * A list adapter whose rows show a poster, a participant count, a classification button and a
 * second image, with a panel that starts hidden. The list_str entry at each position supplies the
 * poster, label and count, and list_img supplies the second image by the same position. getView
 * records each row's views in list_nature by position, and onClick uses the button's tag to find
 * that row again. The first button toggles the panel, the second opens Fb_zm_Activity for the row
 * only when the user is logged in, and the text t0 opens ZmlcActivity.
 */
package com.example.administrator.Ada_Sy.Ada_JH;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.Fm_Sy.ZmlcActivity;
import com.example.administrator.Fm_fb.Fb_zm_Activity;
import com.example.administrator.Holder_JH.Holder_JH.JH_Vp_Fm_1_1_Holder;
import com.example.administrator.My_Application;
import com.example.administrator.Nature.Nature_JH.JH_0_LV_IT_Nature;
import com.example.administrator.Nature.Parameter_Three_Nature;
import com.example.administrator.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 *  电影资讯
 */
public class List_Test_Ada extends BaseAdapter implements View.OnClickListener{
    /**
     * Row data by position: getOne() is the poster URL, getTwo() the button label, and getThree()
     * the count text, which is also sent as "subid".
     */
    private List<Parameter_Three_Nature> list_str = new ArrayList<>();
    /**
     * Each getView call stores its row's views at that row's position, so the click handler's tag
     * indexes into this list by position.
     */
    private List<JH_0_LV_IT_Nature> list_nature = new ArrayList<>();
    /**
     * Second-image URLs, read at the same position as list_str, so it must be at least as long as
     * list_str.
     */
    private List<String> list_img = new ArrayList<>();
    private Context context;
    private DisplayImageOptions options;

    public List_Test_Ada(Context context, List<Parameter_Three_Nature> list_str, DisplayImageOptions options, List<String> list_img) {
        this.context = context;
        this.list_str = list_str;
        this.options = options;
        this.list_img = list_img;
    }

    @Override
    public int getCount() {
        return list_str.size();
    }

    @Override
    public Object getItem(int position) {
        return list_str.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns 0 for every row.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, android.view.ViewGroup parent) {
        JH_Vp_Fm_1_1_Holder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.fragment_jh_0_fm_lv, null);
            holder = new JH_Vp_Fm_1_1_Holder();
            holder.iv = (ImageView) convertView.findViewById(R.id.jh_0_fm_lv_iv);
            holder.tv = (TextView) convertView.findViewById(R.id.jh_0_fm_lv_tv);
            holder.bt = (Button) convertView.findViewById(R.id.jh_0_fm_lv_b0);
            holder.lin = (LinearLayout) convertView.findViewById(R.id.jh_0_fm_lv_lin);
            holder.bt_0 = (Button) convertView.findViewById(R.id.jh_0_fm_lv_b1);
            holder.tv_0 = (TextView) convertView.findViewById(R.id.jh_0_fm_lv_t0);
            holder.iv_0 = (ImageView) convertView.findViewById(R.id.jh_0_fm_lv_t1);
            holder.tv_2 = (TextView) convertView.findViewById(R.id.jh_0_fm_lv_t2);
            holder.tv_3 = (TextView) convertView.findViewById(R.id.jh_0_fm_lv_t3);
            holder.tv_4 = (TextView) convertView.findViewById(R.id.jh_0_fm_lv_t4);
            holder.tv_5 = (TextView) convertView.findViewById(R.id.jh_0_fm_lv_t5);
            holder.tv_6 = (TextView) convertView.findViewById(R.id.jh_0_fm_lv_t8);
            holder.tv_7 = (TextView) convertView.findViewById(R.id.jh_0_fm_lv_t7);
            holder.tv_8 = (TextView) convertView.findViewById(R.id.jh_0_fm_lv_t8);
            // The panel is hidden only when the view is first inflated; a recycled view keeps
            // whatever visibility its earlier row was left with.
            holder.lin.setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (JH_Vp_Fm_1_1_Holder) convertView.getTag();
        }
        // Both buttons carry the position so onClick can find this row's entry in list_nature and
        // list_str.
        holder.bt.setTag(position);
        holder.bt_0.setTag(position);
        // Pads with nulls so the set below never goes past the end when rows are first bound out
        // of order.
        while (list_nature.size() <= position) {
            list_nature.add(null);
        }
        // A new entry replaces the old one on each bind, so onClick reaches the panel this
        // position was last bound to through getLin().
        list_nature.set(position, new JH_0_LV_IT_Nature(holder.bt,holder.lin,holder.bt_0,null));
        ImageLoader.getInstance().displayImage(list_str.get(position).getOne(), holder.iv, options);
        holder.tv.setText("参与人数"+list_str.get(position).getThree());
        // The same count text is written to both tv and tv_8.
        holder.tv_8.setText("参与人数"+list_str.get(position).getThree());
        holder.bt.setText(list_str.get(position).getTwo());
        ImageLoader.getInstance().displayImage(list_img.get(position),holder.iv_0,options);
        holder.bt.setOnClickListener(this);
        holder.bt_0.setOnClickListener(this);
        holder.tv_0.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.jh_0_fm_lv_b0:
                // The tag is used as an index into list_nature, which is kept by row position.
                int tag = (int) v.getTag();
                if (list_nature.get(tag).getLin().getVisibility()==View.GONE){
                    list_nature.get(tag).getLin().setVisibility(View.VISIBLE);
                }else {
                    list_nature.get(tag).getLin().setVisibility(View.GONE);
                }
                break;

            // Posting requires login; otherwise a toast is shown and nothing is opened.
            case R.id.jh_0_fm_lv_b1:
                int tag_1 = (int) v.getTag();
                if (!My_Application.getInstance().isLogin()){
                    Toast.makeText(context,"请先登录，在执行操作",Toast.LENGTH_SHORT).show();
                }else {
                    context.startActivity(new Intent(context, Fb_zm_Activity.class).putExtra("subid", list_str.get(tag_1).getThree()));
                }
                break;

            case R.id.jh_0_fm_lv_t0:
                // Opens ZmlcActivity with no extras, whatever row was tapped.
                context.startActivity(new Intent(context,ZmlcActivity.class));
                break;
        }
    }

}
