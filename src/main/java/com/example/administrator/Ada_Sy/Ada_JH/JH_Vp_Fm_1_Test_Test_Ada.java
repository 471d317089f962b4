/*
 * Drives a RecyclerView page of banner, text tab and data rows, with each position's type taken
 * from the matching string in list_item_type. onCreateViewHolder inflates a layout for each type
 * and labels the holder with a string tag, and onBindViewHolder branches on that tag. A shared
 * list_select entry picks one of two data layouts. Mode "1" shows one expandable panel per item;
 * any other value shows a grid of the item's getList_two() entries with prices and praise counts.
 * Tab taps and panel toggles change the shared lists and call notifyDataSetChanged, so every
 * visible row rebinds.
 */
package com.example.administrator.Ada_Sy.Ada_JH;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.administrator.Ada_Sy.My_Common_Ada;
import com.example.administrator.Custom_control.My_GridView;
import com.example.administrator.Fm_Sy.Fragment_SY_ZM_Test_Test;
import com.example.administrator.Fm_Sy.ZmlcActivity;
import com.example.administrator.Fm_fb.Fb_zm_Test_Activity;
import com.example.administrator.Holder_JH.Holder_JH.My_Common_Holder;
import com.example.administrator.Holder_JH.My_Common_RecyclerView_Holder;
import com.example.administrator.My_Application;
import com.example.administrator.My_Method.Method_java;
import com.example.administrator.Nature.Nature_JH.JH_Vp_Fm_1_2_Test_Test_Nature;
import com.example.administrator.Nature.Parameter_Two_Nature;
import com.example.administrator.R;

import java.util.ArrayList;
import java.util.List;

public class JH_Vp_Fm_1_Test_Test_Ada extends RecyclerView.Adapter {
    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder.
     */
    private final int TYPE_BANNER = 1;
    private final int TYPE_TEXTVIEW = 2;
    private final int TYPE_DATA = 3;
    private Context context;
    private List<String> list_banner = new ArrayList<>();
    /**
     * One string per adapter position; its size is the item count.
     */
    private List<String> list_item_type = new ArrayList<>();
    /**
     * Only element 0 is used. It holds "1" or "2" for the selected tab; the text rows write it and
     * the data rows read it.
     */
    private List<String> list_select = new ArrayList<>();
    private List<String> list_zm_1_img = new ArrayList<>();
    List<JH_Vp_Fm_1_2_Test_Test_Nature> list_str = new ArrayList<>();
    /**
     * Expanded flags for the mode-1 panels, indexed like list_str by position minus 3.
     */
    private List<Boolean> list_zm_1_is = new ArrayList<>();
    private List<Boolean> list_zm_2_is = new ArrayList<>();
    /**
     * Banner height is 35% of the window height, so a 2000 px window gives 700 px.
     */
    private LinearLayout.LayoutParams params_banner = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, (int) (My_Application.getInstance().getWin_h() * 0.35));
    /**
     * Panel height is 1.2 times the window width, so a 1080 px width gives 1296 px.
     */
    private LinearLayout.LayoutParams params_lin_bg = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, (int) (My_Application.getInstance().getWin_w() * 1.2));
    /**
     * Grid image height is the window width times 0.85 divided by 2, so 1080 px gives 459 px. This
     * one instance is applied to every grid image.
     */
    RelativeLayout.LayoutParams params_iv = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, (int) (My_Application.getInstance().getWin_w() * 0.85 / 2));

    public JH_Vp_Fm_1_Test_Test_Ada(Context context, List<String> list_banner, List<String> list_item_type, List<String> list_select, List<JH_Vp_Fm_1_2_Test_Test_Nature> list_str, List<String> list_zm_1_img, List<Boolean> list_zm_1_is, List<Boolean> list_zm_2_is) {
        this.context = context;
        this.list_banner = list_banner;
        this.list_item_type = list_item_type;
        this.list_select = list_select;
        this.list_str = list_str;
        this.list_zm_1_img = list_zm_1_img;
        this.list_zm_1_is = list_zm_1_is;
        this.list_zm_2_is = list_zm_2_is;
    }

    @Override
    public int getItemCount() {
        return list_item_type.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the exact strings "banner" and "textview" get their own types; any other string
        // becomes a data row.
        switch (list_item_type.get(position)) {
            case "banner":
                return TYPE_BANNER;
            case "textview":
                return TYPE_TEXTVIEW;
            default:
                return TYPE_DATA;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // onCreateViewHolder creates every holder as this type, and the holder's string tag, not
        // getItemViewType, selects the bind branch.
        if (holder instanceof My_Common_RecyclerView_Holder) {
            My_Common_RecyclerView_Holder data_holder = (My_Common_RecyclerView_Holder) holder;
            if (data_holder.get_my_tag().equals("banner")) {
                Method_java.getInstance().my_banner(data_holder, list_banner);
                data_holder.getview(R.id.other_banner_banner).setLayoutParams(params_banner);
            } else if (data_holder.get_my_tag().equals("textview")) {
                data_holder.getview(R.id.textview_lin).setBackgroundColor(Color.parseColor("#ffffff"));
                // Position 1 gets the first label and any other text row the second. The same
                // position test decides which tab value the row shows as selected and writes on
                // tap.
                data_holder.setText(R.id.textview_tv, position == 1 ? "成为寄梦宠" : "成为造梦人");
                if (position == 1) {
                    // The selected tab is drawn black and the other one grey.
                    data_holder.setTextColor(R.id.textview_tv, Color.parseColor(list_select.get(0).equals("1") ? "#000000" : "#7f7f7f"));
                    data_holder.setOnClickListener(R.id.textview_tv, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Writing the shared selection and refreshing the whole list rebinds
                            // the data rows into the matching mode.
                            list_select.set(0, "1");
                            notifyDataSetChanged();
                        }
                    });
                } else {
                    data_holder.setTextColor(R.id.textview_tv, Color.parseColor(list_select.get(0).equals("2") ? "#000000" : "#7f7f7f"));
                    data_holder.setOnClickListener(R.id.textview_tv, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            list_select.set(0, "2");
                            notifyDataSetChanged();
                        }
                    });
                }
            } else if (data_holder.get_my_tag().equals("data")) {
                // Data rows start at position 3, so position 3 reads list_str and list_zm_1_is at
                // index 0 and position 7 reads index 4. The handlers below capture this bind-time
                // position.
                if (list_select.get(0).equals("1")) {
                    // The mode-1 panel is visible only when this item's flag is true, and the grid
                    // section is hidden in this mode.
                    data_holder.getview(R.id.other_jh_zm_1_lin).setVisibility(list_zm_1_is.get(position - 3) ? View.VISIBLE : View.GONE);
                    data_holder.setLayoutParams(R.id.other_jh_zm_1_lin, params_lin_bg);
                    data_holder.getview(R.id.other_jh_zm_2_lin).setVisibility(View.GONE);
                    data_holder.getview(R.id.other_jh_zm_iv).setVisibility(View.VISIBLE);
                    data_holder.setImageLoader(R.id.other_jh_zm_iv, list_str.get(position - 3).getList().get(0).getUrl());
                    data_holder.setOnClickListener(R.id.other_jh_zm_1_iv, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            context.startActivity(new Intent(context, ZmlcActivity.class));
                        }
                    });
                    data_holder.setText(R.id.other_jh_zm_1_tv_people, "参与人数" + list_str.get(position - 3).getList().get(0).getProductnum());
                    data_holder.setOnClickListener(R.id.other_jh_zm_1_bt, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Joining needs a logged-in user. Otherwise only a toast is shown and
                            // no screen opens.
                            if (My_Application.getInstance().isLogin()) {
                                context.startActivity(new Intent(context, Fb_zm_Test_Activity.class).putExtra("subid", list_str.get(position - 3).getList().get(0).getSubid()).putExtra("zm_join", "zm_join"));
                            } else {
                                Method_java.getInstance().show_toast(context, "请先登录,在执行操作");
                            }
                        }
                    });
                    data_holder.setOnClickListener(R.id.other_jh_zm_iv, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Tapping the cover flips this item's flag, and notifyDataSetChanged
                            // rebinds the row so the panel shows or hides.
                            if (list_zm_1_is.get(position - 3)) {
                                list_zm_1_is.set(position - 3, false);
                            } else {
                                list_zm_1_is.set(position - 3, true);
                            }
                            notifyDataSetChanged();
                        }
                    });
                } else {
                    data_holder.getview(R.id.other_jh_zm_1_lin).setVisibility(View.GONE);
                    data_holder.getview(R.id.other_jh_zm_iv).setVisibility(View.GONE);
                    // In the other mode the panel and cover are hidden and the grid section is
                    // shown instead.
                    My_GridView gridView = (My_GridView) data_holder.getview(R.id.other_jh_zm_2_gv);
                    ((LinearLayout) data_holder.getview(R.id.other_jh_zm_2_lin)).setVisibility(View.VISIBLE);
                    gridView.setAdapter(new My_Common_Ada<Parameter_Two_Nature>(context, list_str.get(position - 3).getList_two(), R.layout.imageview_bottom) {
                        @Override
                        public void convert(My_Common_Holder holder, final Parameter_Two_Nature nature, int index) {
                            ImageView iv = (ImageView) holder.getview(R.id.image_view_bottom);
                            LinearLayout lin = (LinearLayout) holder.getview(R.id.image_view_bottom_lin);
                            TextView textView_price = (TextView) holder.getview(R.id.image_view_bottom_tv_price);
                            TextView textView_gz = (TextView) holder.getview(R.id.image_view_bottom_gz);
                            lin.setVisibility(View.VISIBLE);
                            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            iv.setLayoutParams(params_iv);
                            // An empty getType() means there is no image. The cell then shows the
                            // my_null placeholder and gets no click handler or price text.
                            if (!nature.getType().equals("")) {
                                holder.setImageLoader(R.id.image_view_bottom, nature.getType(), My_Application.getInstance().getOptions_5());
                                holder.setOnClickListener(R.id.image_view_bottom, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The cell's getValue() goes out as the "plid" extra, the
                                        // same as in the plain grid adapter.
                                        context.startActivity(new Intent(context, Fragment_SY_ZM_Test_Test.class).putExtra("plid", nature.getValue()));
                                    }
                                });
                                // Price and praise are read by the cell's index from
                                // getList_price_praise(), so that list must line up with
                                // getList_two() and be at least as long.
                                textView_price.setText("￥" + list_str.get(position - 3).getList_price_praise().get(index).getPrice());
                                textView_gz.setText("关注 : " + list_str.get(position - 3).getList_price_praise().get(index).getPraise());
                            } else {
                                holder.setImageResource(R.id.image_view_bottom, R.drawable.my_null);
                            }
                        }
                    });
                }
                // Both modes set the participant count and the sub-name from the item's first
                // getList() entry.
                data_holder.setText(R.id.other_jh_zm_tv_people, "参与人数" + list_str.get(position - 3).getList().get(0).getProductnum());
                data_holder.setText(R.id.other_jh_zm_tv_zhuanqu, list_str.get(position - 3).getList().get(0).getSubname());
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType only returns these three codes, so the null return below is never
        // reached through it.
        switch (viewType) {
            case TYPE_BANNER:
                My_Common_RecyclerView_Holder holder = new My_Common_RecyclerView_Holder(View.inflate(context, R.layout.other_banner, null));
                holder.set_my_tag("banner");
                return holder;
            case TYPE_TEXTVIEW:
                holder = new My_Common_RecyclerView_Holder(View.inflate(context, R.layout.textview, null));
                holder.set_my_tag("textview");
                return holder;
            case TYPE_DATA:
                holder = new My_Common_RecyclerView_Holder(View.inflate(context, R.layout.other_jh_zm, null));
                holder.set_my_tag("data");
                return holder;
        }
        return null;
    }
}
