/*
 * Builds a mixed home-screen list in which list_item_type holds one string key per position.
 * getItemViewType turns that key into an int, onCreateViewHolder inflates the matching layout and
 * tags the holder with the same key, and onBindViewHolder chooses its branch from that tag. Each
 * data list is read by subtracting a fixed offset from the position, so the order of keys in
 * list_item_type must line up with those offsets and with the size of list_zm_data. Two
 * auto-playing banners share one list of blank titles, and each has its own list of image URLs.
 */
package com.example.administrator.Ada_Sy.Ada_Sy;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import com.example.administrator.Custom_control.My_ImageLoader;
import com.example.administrator.Holder_JH.My_Common_RecyclerView_Holder;
import com.example.administrator.Nature.Nature_JH.Fragment_SY_Test_Item_Nature;
import com.example.administrator.Nature.Nature_JH.JH_Vp_Fm_2_1_Test_Nature;
import com.example.administrator.Nature.Nature_JH.Sy_Jh_Nature;
import com.example.administrator.Nature.Nature_Sy.Fragment_SY_Test_Nature;
import com.example.administrator.Nature.Nature_Sy.Fragment_Sy_Test_Welfare_Nature;
import com.example.administrator.Nature.Parameter_Two_Nature;
import com.example.administrator.R;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class Fragment_SY_Test_Test_Ada extends RecyclerView.Adapter {

    /**
     * View type ids returned by getItemViewType. Any unknown key maps to TYPE_JH_DATA.
     */
    private final int TYPE_BANNER_TYPE = 1;//banner 类型
    private final int TYPE_IMG = 2;//  大图
    private final int TYPE_NAVIGATION = 3;//  显示九宫格导航
    private final int TYPE_TV = 4;//  textview
    private final int TYPE_CENTER_TYPE = 5;//  类型
    private final int TYPE_ZM_DATA = 6;//  造梦
    private final int TYPE_JH_DATA = 7;//  寂华
    private final int TYPE_BANNER_TYPE_JH = 8;//banner 类型  寂华
    private final int TYPE_JH_TYPE = 9;//  寂华 类型


    private Context context;
    private List<String> list_item_type;
    private List<Fragment_Sy_Test_Welfare_Nature> list_banner_type;
    private List<Fragment_Sy_Test_Welfare_Nature> list_banner_jh;
    /**
     * Holds one empty title per banner image, and both banners use this same list.
     */
    private List<String> list_str = new ArrayList<>();
    private List<String> list_str_url = new ArrayList<>();
    private List<String> list_str_url_jh = new ArrayList<>();
    private List<Parameter_Two_Nature> list_vp_0;
    private List<String> list_gid;
    private List<Integer> list_navigation;
    private List<Fragment_SY_Test_Nature> list_zm_data;
    /**
     * Holds one inner list per zm row, from which up to five preview items are shown.
     */
    private List<List<Fragment_SY_Test_Item_Nature>> list_zm_item_data;
    private List<JH_Vp_Fm_2_1_Test_Nature> list_gv_3;
    private List<Sy_Jh_Nature> list_gv_1;


    public Fragment_SY_Test_Test_Ada(List<String> list_item_type, Context context, List<Fragment_Sy_Test_Welfare_Nature> list_banner_type, List<Fragment_Sy_Test_Welfare_Nature> list_banner_jh, List<Parameter_Two_Nature> list_vp_0, List<String> list_gid, List<Integer> list_navigation, List<Fragment_SY_Test_Nature> list_zm_data, List<List<Fragment_SY_Test_Item_Nature>> list_zm_item_data, List<Sy_Jh_Nature> list_gv_1, List<JH_Vp_Fm_2_1_Test_Nature> list_gv_3) {
        this.list_item_type = list_item_type;
        this.context = context;
        this.list_banner_type = list_banner_type;
        this.list_banner_jh = list_banner_jh;
        this.list_vp_0 = list_vp_0;
        this.list_gid = list_gid;
        this.list_navigation = list_navigation;
        this.list_zm_data = list_zm_data;
        this.list_zm_item_data = list_zm_item_data;
        this.list_gv_1 = list_gv_1;
        this.list_gv_3 = list_gv_3;

        // The loop count follows list_banner_type, so list_banner_jh must have at least as many
        // entries. With 3 entries, the loop adds three blank titles and three URLs to each URL
        // list.
        for (int i = 0; i < list_banner_type.size(); i++) {
            list_str.add("");
            list_str_url.add(list_banner_type.get(i).getUrl());
            list_str_url_jh.add(list_banner_jh.get(i).getUrl());
        }
        // Logs the rows left after 15 fixed rows and the zm rows. For example, 30 keys with 5 zm
        // entries log 10.
        Log.e("TAG", "size  " + (list_item_type.size() - 15 - list_zm_data.size()) + "   " + list_item_type.size());
    }

    @Override
    public int getItemCount() {
        return list_item_type.size();
    }


    @Override
    public int getItemViewType(int position) {

        // A string switch jumps straight to the matching case, so "banner_type_jh" and "jh_type"
        // still match even though they come after default. Only unrecognised keys fall into the
        // default branch.
        switch (list_item_type.get(position)) {
            case "banner_type":
                return TYPE_BANNER_TYPE;
            case "img":
                return TYPE_IMG;
            case "navigation":
                return TYPE_NAVIGATION;
            case "tv":
                return TYPE_TV;
            case "center_type":
                return TYPE_CENTER_TYPE;
            case "zm_data":
                return TYPE_ZM_DATA;
            case "jh_data":
            default:
                return TYPE_JH_DATA;
            case "banner_type_jh":
                return TYPE_BANNER_TYPE_JH;
            case "jh_type":
                return TYPE_JH_TYPE;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int i) {

        if (holder instanceof My_Common_RecyclerView_Holder) {


            // Each branch finds its data by position: img picks a drawable by position (1, 12, or
            // anything else), navigation reads list_navigation[i-2], zm rows read index i-13,
            // jh_type reads list_gv_1[i-15-zmCount], and jh_data reads list_gv_3[i-20-zmCount] and
            // shows the official badge only when uid is "1". For example, with 4 zm entries,
            // position 24 binds list_gv_3[0].
            if (((My_Common_RecyclerView_Holder) holder).get_my_tag().equals("banner_type")) {

                Banner banner = ((My_Common_RecyclerView_Holder) holder).getview(R.id.other_banner_banner);
                // The banner is set up again and restarted on every bind, and it advances every
                // 3000 ms.
                banner.setBannerStyle(5);
                banner.setImageLoader(new My_ImageLoader());
                banner.setImages(list_str_url);
                banner.setBannerAnimation(Transformer.Default);
                banner.setBannerTitles(list_str);
                banner.setDelayTime(3000);
                banner.isAutoPlay(true);
                banner.setIndicatorGravity(6)
                        .setOnBannerListener(new OnBannerListener() {
                            @Override
                            public void OnBannerClick(int position) {
                            }
                        }).start();
            } else if (((My_Common_RecyclerView_Holder) holder).get_my_tag().equals("img")) {

                ((My_Common_RecyclerView_Holder) holder).setImageResource(R.id.other_img_sy_iv, i == 1 ? R.drawable.sy_test_danbao : i == 12 ? R.drawable.sy_test_zm : R.drawable.sy_test_jh);
                ImageView im = ((My_Common_RecyclerView_Holder) holder).getview(R.id.other_img_sy_iv);

            } else if (((My_Common_RecyclerView_Holder) holder).get_my_tag().equals("navigation")) {
                ((ImageView) ((My_Common_RecyclerView_Holder) holder).getview(R.id.other_img_sy_iv)).setImageResource(list_navigation.get(i - 2));

            } else if (((My_Common_RecyclerView_Holder) holder).get_my_tag().equals("tv")) {
                ((My_Common_RecyclerView_Holder) holder).setText(R.id.textview_tv, "活动公告");
            } else if (((My_Common_RecyclerView_Holder) holder).get_my_tag().equals("center_type")) {
                // nothing to bind for this item
            } else if (((My_Common_RecyclerView_Holder) holder).get_my_tag().equals("zm_data")) {
                ((My_Common_RecyclerView_Holder) holder).setImageLoader(R.id.other_sy_zm_story_iv_main, list_zm_data.get(i - 13).getUrl());
                ((My_Common_RecyclerView_Holder) holder).setText(R.id.other_sy_zm_story_tv_zmzq, "造梦专区 : " + list_zm_data.get(i - 13).getSubid());
                ((My_Common_RecyclerView_Holder) holder).setText(R.id.other_sy_zm_story_tv_name, "造梦人 : " + list_zm_data.get(i - 13).getUname());
                ((My_Common_RecyclerView_Holder) holder).setText(R.id.other_sy_zm_story_tv_proname, list_zm_data.get(i - 13).getProname());
                ((My_Common_RecyclerView_Holder) holder).setText(R.id.other_sy_zm_story_tv_state, "正在进行交换物品");
                // Five preview slots are bound in order. A row with fewer items throws at the
                // first missing one, and the remaining slots stay empty.
                clearZmItemSlots((My_Common_RecyclerView_Holder) holder);
                // clearZmItemSlots runs before these calls so a recycled view never keeps the
                // previous row's previews in slots that this row cannot fill.
                try {
                    ((My_Common_RecyclerView_Holder) holder).setImageLoader(R.id.other_sy_zm_story_iv_item_0, list_zm_item_data.get(i - 13).get(0).getUrl());
                    ((My_Common_RecyclerView_Holder) holder).setText(R.id.other_sy_zm_story_tv_item_0, list_zm_item_data.get(i - 13).get(0).getProname());
                    ((My_Common_RecyclerView_Holder) holder).setImageLoader(R.id.other_sy_zm_story_iv_item_1, list_zm_item_data.get(i - 13).get(1).getUrl());
                    ((My_Common_RecyclerView_Holder) holder).setText(R.id.other_sy_zm_story_tv_item_1, list_zm_item_data.get(i - 13).get(1).getProname());
                    ((My_Common_RecyclerView_Holder) holder).setImageLoader(R.id.other_sy_zm_story_iv_item_2, list_zm_item_data.get(i - 13).get(2).getUrl());
                    ((My_Common_RecyclerView_Holder) holder).setText(R.id.other_sy_zm_story_tv_item_2, list_zm_item_data.get(i - 13).get(2).getProname());
                    ((My_Common_RecyclerView_Holder) holder).setImageLoader(R.id.other_sy_zm_story_iv_item_3, list_zm_item_data.get(i - 13).get(3).getUrl());
                    ((My_Common_RecyclerView_Holder) holder).setText(R.id.other_sy_zm_story_tv_item_3, list_zm_item_data.get(i - 13).get(3).getProname());
                    ((My_Common_RecyclerView_Holder) holder).setImageLoader(R.id.other_sy_zm_story_iv_item_4, list_zm_item_data.get(i - 13).get(4).getUrl());
                    ((My_Common_RecyclerView_Holder) holder).setText(R.id.other_sy_zm_story_tv_item_4, list_zm_item_data.get(i - 13).get(4).getProname());
                } catch (Exception e) {
                    // fewer than five items: the remaining slots stay empty
                    Log.e("TAG", "zm_data items  " + e);
                }

            } else if (((My_Common_RecyclerView_Holder) holder).get_my_tag().equals("jh_data")) {
                ((My_Common_RecyclerView_Holder) holder).setImageLoader(R.id.jh_vp_fm_2_iv, list_gv_3.get(i - 20 - list_zm_data.size()).getUrl());
                ((My_Common_RecyclerView_Holder) holder).setImageResource(R.id.jh_vp_fm_2_tv_msg_iv, list_gv_3.get(i - 20 - list_zm_data.size()).getUid().equals("1") ? R.drawable.official : R.drawable.hot);
                ((My_Common_RecyclerView_Holder) holder).setText(R.id.jh_vp_fm_2_tv_msg, list_gv_3.get(i - 20 - list_zm_data.size()).getGname());
                ((My_Common_RecyclerView_Holder) holder).setText(R.id.jh_vp_fm_2_tv_pri, list_gv_3.get(i - 20 - list_zm_data.size()).getPrice());
                ((My_Common_RecyclerView_Holder) holder).setText(R.id.jh_vp_fm_2_tv_want, list_gv_3.get(i - 20 - list_zm_data.size()).getPraise() + "人想要+");

            } else if (((My_Common_RecyclerView_Holder) holder).get_my_tag().equals("banner_type_jh")) {
                // Uses the same banner settings as the first banner but shows the jh URL list,
                // while still sharing the blank title list.
                Banner banner = ((My_Common_RecyclerView_Holder) holder).getview(R.id.other_banner_banner);
                banner.setBannerStyle(5);
                banner.setImageLoader(new My_ImageLoader());
                banner.setImages(list_str_url_jh);
                banner.setBannerAnimation(Transformer.Default);
                banner.setBannerTitles(list_str);
                banner.setDelayTime(3000);
                banner.isAutoPlay(true);
                banner.setIndicatorGravity(6)
                        .setOnBannerListener(new OnBannerListener() {
                            @Override
                            public void OnBannerClick(int position) {
                            }
                        }).start();
            } else if (((My_Common_RecyclerView_Holder) holder).get_my_tag().equals("jh_type")) {
                ((My_Common_RecyclerView_Holder) holder).setImageLoader(R.id.other_img_sy_iv, list_gv_1.get(i - 15 - list_zm_data.size()).getUrljs());
            }

        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // img, navigation and jh_type share the other_img_sy layout, and the two banners share
        // other_banner. Only the tag set here tells the bind which branch to take.
        switch (viewType) {
            case TYPE_BANNER_TYPE:
                My_Common_RecyclerView_Holder holder_banner = new My_Common_RecyclerView_Holder(View.inflate(context, R.layout.other_banner, null));
                holder_banner.set_my_tag("banner_type");
                return holder_banner;
            case TYPE_IMG:
                My_Common_RecyclerView_Holder holder1 = new My_Common_RecyclerView_Holder(View.inflate(context, R.layout.other_img_sy, null));
                holder1.set_my_tag("img");
                return holder1;
            case TYPE_TV:
                My_Common_RecyclerView_Holder holder2 = new My_Common_RecyclerView_Holder(View.inflate(context, R.layout.textview, null));
                holder2.set_my_tag("tv");
                return holder2;
            case TYPE_CENTER_TYPE:
                My_Common_RecyclerView_Holder holder3 = new My_Common_RecyclerView_Holder(View.inflate(context, R.layout.other_sy_type, null));
                holder3.set_my_tag("center_type");
                return holder3;
            case TYPE_NAVIGATION:
                My_Common_RecyclerView_Holder holder4 = new My_Common_RecyclerView_Holder(View.inflate(context, R.layout.other_img_sy, null));
                holder4.set_my_tag("navigation");
                return holder4;
            case TYPE_ZM_DATA:
                My_Common_RecyclerView_Holder holder_zm = new My_Common_RecyclerView_Holder(View.inflate(context, R.layout.other_sy_zm_story, null));
                holder_zm.set_my_tag("zm_data");
                return holder_zm;
            case TYPE_BANNER_TYPE_JH:
                My_Common_RecyclerView_Holder holder_banner_jh = new My_Common_RecyclerView_Holder(View.inflate(context, R.layout.other_banner, null));
                holder_banner_jh.set_my_tag("banner_type_jh");
                return holder_banner_jh;
            case TYPE_JH_TYPE:
                My_Common_RecyclerView_Holder holder_jh_type = new My_Common_RecyclerView_Holder(View.inflate(context, R.layout.other_img_sy, null));
                holder_jh_type.set_my_tag("jh_type");
                return holder_jh_type;
            case TYPE_JH_DATA:
                My_Common_RecyclerView_Holder holder_jh_data = new My_Common_RecyclerView_Holder(View.inflate(context, R.layout.jh_vp_fm_2_item, null));
                holder_jh_data.set_my_tag("jh_data");
                return holder_jh_data;
        }
        // getItemViewType returns only the nine ids handled above, so this line is not reached for
        // types that come from it.
        return null;


    }

    /**
     * Empties the five preview slots. The two arrays are paired by index, so slot k uses image
     * iv[k] and text tv[k].
     */
    private void clearZmItemSlots(My_Common_RecyclerView_Holder holder) {
        int[] iv = {R.id.other_sy_zm_story_iv_item_0, R.id.other_sy_zm_story_iv_item_1, R.id.other_sy_zm_story_iv_item_2, R.id.other_sy_zm_story_iv_item_3, R.id.other_sy_zm_story_iv_item_4};
        int[] tv = {R.id.other_sy_zm_story_tv_item_0, R.id.other_sy_zm_story_tv_item_1, R.id.other_sy_zm_story_tv_item_2, R.id.other_sy_zm_story_tv_item_3, R.id.other_sy_zm_story_tv_item_4};
        for (int k = 0; k < iv.length; k++) {
            ImageView v = holder.getview(iv[k]);
            // Cancels any Universal Image Loader display task still pending for this view, so an
            // image requested in an earlier bind cannot land on it after it is cleared.
            ImageLoader.getInstance().cancelDisplayTask(v);
            v.setImageDrawable(null);
            holder.setText(tv[k], "");
        }
    }
}
