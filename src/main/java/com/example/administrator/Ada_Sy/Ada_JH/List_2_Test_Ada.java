/*
 * A list adapter whose rows each show a poster, a participant count and a classification button,
 * plus a panel that is collapsed by default. Tapping the button expands the panel and fills it
 * with a two-column grid of images taken from that item's detail list, and tapping again collapses
 * and empties it. getView and onClick share state through list_lin and list_boolean, both indexed
 * by adapter position, so a row rebuilt during scrolling gets its grid back if it was expanded.
 * Tapping a grid image opens Fragment_SY_ZM_Test_Test with that image's "plid", and touching one
 * first notifies the listener registered through setJh_hd.
 */
package com.example.administrator.Ada_Sy.Ada_JH;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.Fm_Sy.Fragment_SY_ZM_Test_Test;
import com.example.administrator.Holder_JH.Holder_JH.JH_Vp_Fm_1_1_Holder;
import com.example.administrator.My_Application;
import com.example.administrator.My_Interface.JH_HD;
import com.example.administrator.Nature.Nature_JH.JH_Vp_Fm_1_2_Details_Nature;
import com.example.administrator.Nature.Nature_JH.JH_Vp_Fm_1_2_Nature;
import com.example.administrator.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 同时根据列表项布局，添加多个电影对应的图片，并为之设置事件
 */
public class List_2_Test_Ada extends BaseAdapter implements View.OnClickListener,View.OnTouchListener {
    /**
     * Source items; each row reads its poster, count, button label and detail images from the
     * entry at its position.
     */
    private List<JH_Vp_Fm_1_2_Nature> list = new ArrayList<>();
    private Context context;
    /**
     * Indexed by adapter position; holds the LinearLayout that position was last bound to.
     */
    private List<LinearLayout> list_lin=new ArrayList<>();
    /**
     * Kept in step with list_lin, indexed by adapter position; true while that row is expanded
     * with its grid images added.
     */
    private List<Boolean> list_boolean=new ArrayList<>();
    /**
     * Image loading options passed to every ImageLoader call in this adapter.
     */
    private DisplayImageOptions options;
    private JH_HD jh_hd;
    /**
     * One shared size for every grid image, sized so two fit across the window.
     */
    private LinearLayout.LayoutParams params;

    public List_2_Test_Ada(Context context, DisplayImageOptions options, List<JH_Vp_Fm_1_2_Nature> list) {
        this.context = context;
        this.options = options;
        this.list = list;
        // Each image is half the window width minus 20, and 500 high; for a 1080-wide window that
        // gives 520 x 500, with a 5 margin on every side.
        params = new LinearLayout.LayoutParams(My_Application.getInstance().getWin_w()/2-20, 500);
        params.setMargins(5,5,5,5);
    }

    /**
     * 添加View
     */
    private void add_view(int itemCount,final int position,LinearLayout linearLayout){
        // Builds itemCount horizontal rows of two images each, so the item's detail list must hold
        // at least itemCount*2 entries; row i, column j shows detail i*2+j.
        for (int i =0;i<itemCount;i++){
            LinearLayout itemView = new LinearLayout(context);
            itemView.setOrientation(LinearLayout.HORIZONTAL);
            for (int j=0;j<2;j++){
                ImageView iv = new ImageView(context);
                iv.setLayoutParams(params);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader.getInstance().displayImage(list.get(position).getList_details().get(i*2+j).getProurl(),iv,options);
                // onTouch returns false, so the click listener below still receives the tap.
                iv.setOnTouchListener(this);
                // Loop indices are copied into finals so each listener keeps its own cell's index
                // i*2+j.
                final int m=i;
                final int n = j;
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent(context,Fragment_SY_ZM_Test_Test.class)
                                                        .putExtra("plid",list.get(position).getList_details().get(m*2+n).getPlid())
                        );
                    }
                });
                itemView.addView(iv);
            }
            linearLayout.addView(itemView);
        }
    }


    /**
     * 添加View（评论数量）
     */
    private void add_view_count(int position,LinearLayout linearLayout){
        // Five details give itemCount 2 and last 1: add_view builds rows with details 0 to 3, then
        // the block below adds detail 4 alone in a final row.
        int itemCount = list.get(position).getList_details().size()/2;  //行数
        int last = list.get(position).getList_details().size()%2;      //剩余的单个项
        add_view(itemCount,position,linearLayout);
        if (last>0){
            LinearLayout itemView_last = new LinearLayout(context);
            itemView_last.setOrientation(LinearLayout.HORIZONTAL);
            ImageView iv = new ImageView(context);
            iv.setLayoutParams(params);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // When the count is odd, itemCount*2 is the index of the last detail; for five details
            // it is 4.
            ImageLoader.getInstance().displayImage(list.get(position).getList_details().get(itemCount*2).getProurl(),iv,options);
            iv.setOnTouchListener(this);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context,Fragment_SY_ZM_Test_Test.class)
                            .putExtra("plid",list.get(position).getList_details().get(itemCount*2).getPlid())
                    );
                }
            });
            itemView_last.addView(iv);
            linearLayout.addView(itemView_last);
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
        // Returns 0 for every row instead of a per-row id.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        JH_Vp_Fm_1_1_Holder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.fragment_jh_0_fm_lv, null);
            holder = new JH_Vp_Fm_1_1_Holder();
            holder.iv = (ImageView) convertView.findViewById(R.id.jh_0_fm_lv_iv);
            holder.tv = (TextView) convertView.findViewById(R.id.jh_0_fm_lv_tv);
            holder.bt = (Button) convertView.findViewById(R.id.jh_0_fm_lv_b0);
            holder.lin = (LinearLayout) convertView.findViewById(R.id.jh_0_fm_lv_lin_1);
            convertView.setTag(holder);
        } else {
            holder = (JH_Vp_Fm_1_1_Holder) convertView.getTag();
        }
        // The listener and tag are set on every bind because a recycled row may now stand for a
        // different position.
        holder.bt.setOnClickListener(this);
        holder.tv.setText("参与人数 : "+list.get(position).getJoin_people());
        holder.bt.setText(list.get(position).getClassification());
        ImageLoader.getInstance().displayImage(list.get(position).getImg(),holder.iv,options);
        holder.bt.setTag(position);
        // Stored by position; a recycled LinearLayout is cleared and rebuilt for this position.
        while (list_lin.size() <= position) {
            list_lin.add(null);
            list_boolean.add(false);
        }
        list_lin.set(position, holder.lin);
        // Clears images left by whichever position this layout showed before, then rebuilds them
        // only if this position is marked expanded.
        holder.lin.removeAllViews();
        if (list_boolean.get(position)) {
            add_view_count(position, holder.lin);
        }
        holder.lin.setVisibility(list_boolean.get(position) ? View.VISIBLE : View.GONE);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Only the row button is dispatched here; grid images use their own anonymous click
        // listeners.
        switch (v.getId()){
            case R.id.jh_0_fm_lv_b0:
                int position = (int) v.getTag();
                // Uses the layout getView last stored for this position, and decides from its
                // visibility whether to expand or collapse.
                if (list_lin.get(position).getVisibility()==View.GONE){
                    list_lin.get(position).setVisibility(View.VISIBLE);
                    // Images are added on expand and removed on collapse, so none are
                    // duplicated.
                    if (!list_boolean.get(position)) {
                        add_view_count(position, list_lin.get(position));
                        list_boolean.set(position,true);
                    }
                    Toast.makeText(context,"内容加载中，请稍后往下滑动",Toast.LENGTH_SHORT).show();
                }else {
                    // Collapsing removes the images and clears the flag, so the next expand builds
                    // the grid again from the data.
                    list_lin.get(position).setVisibility(View.GONE);
                    list_lin.get(position).removeAllViews();
                    list_boolean.set(position,false);
                    Toast.makeText(context,"内容已关闭",Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any exception from the listener is swallowed, and false is returned so the touch still
        // goes on to the click handler.
        try {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (jh_hd != null) {
                    jh_hd.HD();
                }
            }
        }catch (Exception e){

        }
        return false;
    }

    /**
     * 滚动监听
     */
    public void setJh_hd(JH_HD jh_hd) {
        // May be left unset; onTouch skips the call while it is null.
        this.jh_hd = jh_hd;
    }
}
