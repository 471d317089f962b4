/*
 * Binds a mixed RecyclerView list. Each row's kind comes from a string in list_item_type: item
 * cards from list_sy_nature, item cards from list_zm_gc_data, recommendation images, divider lines
 * or header text. Data rows are located by fixed offsets from the adapter position. The
 * list_sy_nature rows fill positions 0 to n-1, the list_zm_gc_data rows start three positions
 * after that block, and the recommendation rows start three positions after the gc block. Per-row
 * liked and expanded state lives in Boolean lists indexed by data index. The adapter is also the
 * click listener and reads back the tags set during binding to pick an action. Like and unlike
 * taps post to a server and change the local count and flag only after a success response, then
 * redraw the whole list.
 */
package com.example.administrator.Ada_Sy.Ada_Sy;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.example.administrator.Fm_Sy.Fragment_SY_ZM_Test_Test;
import com.example.administrator.Fm_fb.Fb_zm_Test_Activity;
import com.example.administrator.Holder_JH.My_Common_RecyclerView_Holder;
import com.example.administrator.My_Application;
import com.example.administrator.My_Method.Method_java;
import com.example.administrator.Nature.Nature_JH.Fragment_SY_Test_Item_Nature;
import com.example.administrator.Nature.Nature_Sy.Zm_ReComment;
import com.example.administrator.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter and click handler in one object: every clickable view bound here gets this object as its
 * listener, and onClick tells the cases apart by view id.
 */
public class Fragment_Sy_Zm_buttom_0_Ada extends RecyclerView.Adapter implements View.OnClickListener {
    private Context context;
    /**
     * Liked flags read by list_sy_nature data index in both set_plid_gc_data and onClick, so this
     * list must end up holding one entry per list_sy_nature item.
     */
    private List<Boolean> list_zan_plid;//点赞
    /**
     * Expanded flags for the scroll panel of each list_sy_nature row, all false at start; a tap on
     * the row's main image flips one.
     */
    private List<Boolean> list_show_plid;//展开
    /**
     * Same as above for list_zm_gc_data rows, indexed by gc data index, with one false entry per
     * gc item including null slots.
     */
    private List<Boolean> list_show_gc;//展开


    private List<String> list_item_type;//条目种类
    private List<Fragment_SY_Test_Item_Nature> list_sy_nature;//魔镜配对数据
    private List<Fragment_SY_Test_Item_Nature> list_zm_gc_data;//造梦工厂数据
    private List<Zm_ReComment> list_zm_recomment;//推荐数据

    /**
     * plid is forwarded to the join activity by show_dialog_zm_gc.
     */
    private String plid = "", gcid = "";
    /**
     * These values equal the numbers getItemViewType returns and the cases onCreateViewHolder
     * switches on.
     */
    private final int TYPE_PLID = 1;
    private final int TYPE_GC = 2;
    private final int TYPE_RECOMMEND = 3;
    private final int TYPE_LINE = 4;
    private final int TYPE_TEXTVIEW = 5;

    private Fragment_SY_ZM_Test_Test fragment_sy_zm_test_test;
    /**
     * params sizes every thumbnail in a card and params_iv_recomment sizes the recommendation
     * image; both are built once and shared by all holders.
     */
    private LinearLayout.LayoutParams params, params_iv_recomment;

    public Fragment_Sy_Zm_buttom_0_Ada(List<String> list_item_type,
                                       List<Fragment_SY_Test_Item_Nature> list_sy_nature,
                                       List<Fragment_SY_Test_Item_Nature> list_zm_gc_data,
                                       List<Zm_ReComment> list_zm_recomment,
                                       Context context, List<String> list,
                                       String plid, String gcid) {
        // The three state lists are filled only in this constructor from the data sizes at that
        // moment; later code calls set on them but never adds entries.
        this.list_zan_plid = new ArrayList<>();
        this.list_show_plid = new ArrayList<>();
        this.list_show_gc = new ArrayList<>();

        // The thumbnail side is a quarter of the window width minus 3.7% of it. For a 1080 px
        // window that is 270 - 39.96, cast to 230 px square.
        this.params =
                new LinearLayout.LayoutParams
                        ((int) (My_Application.getInstance().getWin_w() / 4 - My_Application.getInstance().getWin_w() * 0.037),
                                (int) (My_Application.getInstance().getWin_w() / 4 - My_Application.getInstance().getWin_w() * 0.037));
        // Recommendation image: width wraps content, height is 47% of window width, e.g. 507 px
        // for a 1080 px window after int truncation.
        this.params_iv_recomment =
                new LinearLayout.LayoutParams
                        (LinearLayout.LayoutParams.WRAP_CONTENT,
                                (int) (My_Application.getInstance().getWin_w() * 0.47));

        this.list_item_type = list_item_type;
        this.list_sy_nature = list_sy_nature;
        this.list_zm_gc_data = list_zm_gc_data;
        this.list_zm_recomment = list_zm_recomment;
        this.context = context;
        this.plid = plid;
        this.gcid = gcid;
        // The context must be a Fragment_SY_ZM_Test_Test, otherwise this cast throws; its get_Time
        // value later decides whether joining is still offered and which state text the last card
        // shows.
        fragment_sy_zm_test_test = (Fragment_SY_ZM_Test_Test) context;
        // One collapsed flag per plid item, and the helper is given list_zan_plid together with
        // each item's proid to record liked state.
        for (int i = 0; i < list_sy_nature.size(); i++) {
            list_show_plid.add(false);
            Method_java.getInstance().set_list_is(list, list_zan_plid, list_sy_nature.get(i).getProid());
        }
        for (int i = 0; i < list_zm_gc_data.size(); i++) {
            list_show_gc.add(false);
        }
        // A 10 px left margin separates neighbouring thumbnails.
        params.setMargins(10, 0, 0, 0);
        // Margins derived from window width: for 1080 px that is 16 px left and top and 15 px
        // right and bottom after truncation.
        params_iv_recomment.setMargins
                ((int) (My_Application.getInstance().getWin_w() * 0.0157),
                        (int) (My_Application.getInstance().getWin_w() * 0.0157),
                        (int) (My_Application.getInstance().getWin_w() * 0.0148),
                        (int) (My_Application.getInstance().getWin_w() * 0.0148));
    }


    @Override
    public int getItemCount() {
        // One row per entry in list_item_type, so that list must already include the header,
        // divider and recommendation rows, not just the data rows.
        return list_item_type.size();
    }

    @Override
    public int getItemViewType(int position) {
        int type = -1;
        // Any string outside these five keeps type at -1 and ends at the base adapter's default
        // value, for which onCreateViewHolder has no case and returns a null holder.
        switch (list_item_type.get(position)) {
            case "plid":
                type = TYPE_PLID;
                break;
            case "gc":
                type = TYPE_GC;
                break;
            case "recommend":
                type = TYPE_RECOMMEND;
                break;
            case "line":
                type = TYPE_LINE;
                break;
            case "textview":
                type = TYPE_TEXTVIEW;
                break;
        }
        switch (type) {
            case TYPE_PLID:
                return 1;
            case TYPE_GC:
                return 2;
            case TYPE_RECOMMEND:
                return 3;
            case TYPE_LINE:
                return 4;
            case TYPE_TEXTVIEW:
                return 5;
        }
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // plid and gc rows share one layout; the tag set here, not the view type, is what
        // onBindViewHolder dispatches on.
        My_Common_RecyclerView_Holder holder = null;
        switch (viewType) {
            case 1:
                holder = new My_Common_RecyclerView_Holder
                        (View.inflate(context, R.layout.fragment_sy_zm_buttom_0, null));
                holder.set_my_tag("plid");
                break;
            case 2:
                holder = new My_Common_RecyclerView_Holder
                        (View.inflate(context, R.layout.fragment_sy_zm_buttom_0, null));
                holder.set_my_tag("gc");
                break;
            case 3:
                holder = new My_Common_RecyclerView_Holder
                        (View.inflate(context, R.layout.sy_vp_fm_0_test, null));
                holder.set_my_tag("recommend");
                break;
            case 4:
                holder = new My_Common_RecyclerView_Holder
                        (View.inflate(context, R.layout.other_line, null));
                holder.set_my_tag("line");
                break;
            case 5:
                holder = new My_Common_RecyclerView_Holder
                        (View.inflate(context, R.layout.textview, null));
                holder.set_my_tag("textview");
                break;
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        if (holder instanceof My_Common_RecyclerView_Holder) {
            My_Common_RecyclerView_Holder my_holder = (My_Common_RecyclerView_Holder) holder;
            if (my_holder.get_my_tag().equals("plid")) {
                // For plid rows the adapter position is also the data index, so i is passed both
                // as index and as position.
                set_plid_gc_data(holder, i,
                        list_sy_nature, this.list_zan_plid, this.list_show_plid, i);
            } else if (my_holder.get_my_tag().equals("gc")) {
                // The gc data index skips the plid block and three extra rows: with 2 plid items,
                // position 5 gives gc index 0.
                set_plid_gc_data(holder, (i - 3) - list_sy_nature.size(),
                        list_zm_gc_data, this.list_zan_plid, this.list_show_gc, i);
            } else if (my_holder.get_my_tag().equals("recommend")) {
                ImageView iv = (ImageView) my_holder.getview(R.id.sy_vp_fm_0_iv, params_iv_recomment);
                my_holder.getview(R.id.sy_vp_fm_0_lin).setBackgroundColor(Color.parseColor("#f5f5f5"));
                // The recommendation index skips both data blocks and three rows after each: with
                // 2 plid and 4 gc items, position 12 gives index 0.
                int index_ = i - list_sy_nature.size() - 3 - list_zm_gc_data.size() - 3;
                if (list_zm_recomment.get(index_).getUrl().equals("")) {
                    ImageLoader.getInstance().displayImage("drawable://" + R.drawable.recommend_default, iv, My_Application.getInstance().getOptions_7());
                } else {
                    ImageLoader.getInstance().
                            displayImage(list_zm_recomment.get(index_).getUrl(),
                                    iv, My_Application.getInstance().getOptions_5());
                }
                // The tag is the recommendation index, which onClick uses to find the plid to
                // open.
                my_holder.
                        setOnClickListener(R.id.sy_vp_fm_0_iv,
                                i - list_sy_nature.size() - 3 - list_zm_gc_data.size() - 3, this);
            } else if (my_holder.get_my_tag().equals("line")) {
                //分隔线
            } else if (my_holder.get_my_tag().equals("textview")) {
                // Only position n + 1 gets the first header text; every other textview row shows
                // the second one.
                my_holder.setText(R.id.textview_tv, i == list_sy_nature.size() + 1 ? "正在进行的造梦" : "造梦精品推荐");
            }
        }
    }

    /**
     * 魔镜配对，造梦工厂赋值
     */
    private void set_plid_gc_data(RecyclerView.ViewHolder holder, int i,
                                  List<Fragment_SY_Test_Item_Nature> list,
                                  List<Boolean> zan,
                                  List<Boolean> show,
                                  int adapter_posion) {
        // A null entry is an empty slot and gets the placeholder layout in the else branch, while
        // a real entry gets the full card. Both branches set each view's visibility explicitly
        // because holders of this layout are reused across plid, gc and empty rows.
        if (list.get(i) != null) {
            My_Common_RecyclerView_Holder my_holder = (My_Common_RecyclerView_Holder) holder;
            my_holder.setVis(R.id.sy_zm_buttom_0_tv_one, true);
            my_holder.setVis(R.id.sy_zm_buttom_0_tv_things_name, true);
            my_holder.setVis(R.id.sy_zm_buttom_0_tv_things_state, true);
            my_holder.setVis(R.id.sy_zm_buttom_0_tv_name, true);
            my_holder.setVis(R.id.sy_zm_buttom_0_tv_things_name_aga, true);
            my_holder.setVis(R.id.sy_zm_buttom_0_lin_zan, true);
            my_holder.setVis(R.id.sy_zm_buttom_0_lin_scr, true);

            my_holder.setVis(R.id.sy_zm_buttom_0_iv_null, false);
            my_holder.setVis(R.id.sy_zm_buttom_0_iv_lin, false);
            my_holder.setVis(R.id.sy_zm_buttom_0_tv_things_gao, false);
            my_holder.setVis(R.id.sy_zm_buttom_0_lin_things_gao, false);

            my_holder.setImageLoader(R.id.sy_zm_buttom_0_iv, list.get(i).getUrl());
            my_holder.setText(R.id.sy_zm_buttom_0_tv_things_name, list.get(i).getProname());
            // Round label: Class_ values "1" and "7" have fixed texts, and any other value is
            // placed in the round template, so "3" shows 第3轮.
            my_holder.setText(R.id.sy_zm_buttom_0_tv_one, list.get(i).getClass_().equals("1") ? "寄梦宠" : (list.get(i).getClass_().equals("7"))
                            ? "最终可得到的商品" : ("第" + list.get(i).getClass_() + "轮"));
            my_holder.setText(R.id.sy_zm_buttom_0_tv_name, list.get(i).getUname());
            my_holder.setText(R.id.sy_zm_buttom_0_tv_things_name_aga, list.get(i).getRemark());
            my_holder.setText(R.id.sy_zm_buttom_0tv_zan, list.get(i).getPraise() + "人喜欢");

            // The avatar comes from the item's first user, so getList_user() must be non-empty for
            // every real entry.
            my_holder.setImageLoader_Round
                    (R.id.sy_zm_buttom_0_iv_touxiang, list.get(i).getList_user().get(0).getUrl());

            // The last entry of either list is decided first. The gc branch below therefore runs
            // only for i < size - 1, which keeps list.get(i + 1) in range, and a null next entry
            // selects the first of its two state texts.
            if (i == list.size() - 1 && fragment_sy_zm_test_test.get_Time().equals("活动结束")) {
                my_holder.setText(R.id.sy_zm_buttom_0_tv_things_state, "活动结束");
            } else if (i == list.size() - 1) {
                my_holder.setText(R.id.sy_zm_buttom_0_tv_things_state, "正在进行配对");
            } else if (adapter_posion >= list_sy_nature.size() + 3) {
                my_holder.setText(R.id.sy_zm_buttom_0_tv_things_state,
                        list.get(i).getClass_().equals("7") ? "造梦结束可得" : list.get(i + 1) == null ? "配对中" : "配对成功");
                my_holder.setVis(R.id.sy_zm_buttom_0_tv_things_gao, true);
                my_holder.setVis(R.id.sy_zm_buttom_0_lin_things_gao, true);
                // Reward is (i + 1) * 1000 by data index, e.g. index 2 shows 3000.
                my_holder.setText(R.id.sy_zm_buttom_0_tv_things_gao, "奖励糕币: " + ((i + 1) * 1000));
            } else {
                my_holder.setText(R.id.sy_zm_buttom_0_tv_things_state,
                        list.get(i).getClass_().equals("0") ? "等待配对" : "配对成功");
                my_holder.setVis(R.id.sy_zm_buttom_0_tv_things_gao, false);
                my_holder.setVis(R.id.sy_zm_buttom_0_lin_things_gao, false);
                my_holder.setText(R.id.sy_zm_buttom_0_tv_things_gao, "奖励糕币: " + ((i + 1) * 1000));
                // Only plid rows reach this branch, because gc positions start at n + 3, so zan is
                // read here by plid index.
                my_holder.setImageResource(R.id.sy_zm_buttom_0_iv_zan,
                        zan.get(i) ? R.drawable.like_true : R.drawable.like_false);
            }

            // The expanded flag for this data index decides whether the scroll panel shows;
            // onClick flips it and redraws.
            my_holder.getview(R.id.sy_zm_buttom_0_scr).setVisibility(show.get(i) ? View.VISIBLE : View.GONE);

            // Identity comparison, so only list_sy_nature rows get a like listener, tagged with
            // the data index.
            if (list == list_sy_nature) {
                my_holder.setOnClickListener(R.id.sy_zm_buttom_0_iv_zan, i, this);
            }
            // The main image is tagged with the adapter position, not the data index; onClick
            // converts it back.
            my_holder.setOnClickListener(R.id.sy_zm_buttom_0_iv, adapter_posion, this);

            // Gc rows, which start after the plid block plus three extra rows, switch to the
            // reward layout.
            if (adapter_posion >= list_sy_nature.size() + 3) {
                my_holder.getview(R.id.sy_zm_buttom_0tv_zan).setVisibility(View.GONE);
                my_holder.getview(R.id.sy_zm_buttom_0_lin_iv).setVisibility(View.GONE);
                my_holder.getview(R.id.sy_zm_buttom_0_iv_null).setVisibility(View.VISIBLE);
                my_holder.getview(R.id.sy_zm_buttom_0_iv_lin).setVisibility(View.GONE);
                my_holder.getview(R.id.sy_zm_buttom_0_tv_gao).setVisibility(View.VISIBLE);
                my_holder.setVis(R.id.sy_zm_buttom_0_tv_things_gao, true);
                my_holder.setVis(R.id.sy_zm_buttom_0_lin_things_gao, true);
                // The empty-image button here is tagged with the gc data index, which is what
                // onClick expects for that view.
                my_holder.setOnClickListener(R.id.sy_zm_buttom_0_iv_null, i, this);
                my_holder.setText(R.id.sy_zm_buttom_0_tv_things_gao, "奖励糕币: " + ((i + 1) * 1000));
                my_holder.setText(R.id.sy_zm_buttom_0_tv_gao, "奖励糕币: " + ((i + 1) * 1000));
            } else {
                my_holder.getview(R.id.sy_zm_buttom_0tv_zan).setVisibility(View.VISIBLE);
                my_holder.getview(R.id.sy_zm_buttom_0_lin_iv).setVisibility(View.VISIBLE);
            }

            // The layout has eight fixed thumbnail slots; the URLs fill them in order and any
            // leftover slots are hidden.
            List<ImageView> list_iv = new ArrayList<>();
            list_iv.add((ImageView) my_holder.getview(R.id.sy_zm_buttom_0_lin_test_iv_0));
            list_iv.add((ImageView) my_holder.getview(R.id.sy_zm_buttom_0_lin_test_iv_1));
            list_iv.add((ImageView) my_holder.getview(R.id.sy_zm_buttom_0_lin_test_iv_2));
            list_iv.add((ImageView) my_holder.getview(R.id.sy_zm_buttom_0_lin_test_iv_3));
            list_iv.add((ImageView) my_holder.getview(R.id.sy_zm_buttom_0_lin_test_iv_4));
            list_iv.add((ImageView) my_holder.getview(R.id.sy_zm_buttom_0_lin_test_iv_5));
            list_iv.add((ImageView) my_holder.getview(R.id.sy_zm_buttom_0_lin_test_iv_6));
            list_iv.add((ImageView) my_holder.getview(R.id.sy_zm_buttom_0_lin_test_iv_7));

            try {
                // Each shown thumbnail carries its URL as its tag and gets this adapter as its
                // listener. Its id matches no case in onClick, so a tap reaches the default
                // branch, which opens that URL in a popup.
                for (int k = 0; k < list.get(i).getList_str().size(); k++) {
                    ImageLoader.getInstance().displayImage(list.get(i).getList_str().get(k), list_iv.get(k),
                            My_Application.getInstance().getOptions_5());
                    list_iv.get(k).setOnClickListener(this);
                    list_iv.get(k).setVisibility(View.VISIBLE);
                    list_iv.get(k).setTag(list.get(i).getList_str().get(k));
                    list_iv.get(k).setLayoutParams(params);
                }
                // Hides the slots past the URL count, e.g. 3 URLs hide slots 3 to 7. With more
                // than eight URLs, the ninth get throws and the catch logs it; the first eight
                // stay shown and this loop does not run.
                for (int k = list.get(i).getList_str().size(); k < list_iv.size(); k++) {
                    list_iv.get(k).setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // The placeholder background is picked from the subid of the first gc entry, and
            // subids outside the four cases keep the default image.
            int img = R.drawable.zm_bj_0_aj;
            switch (list_zm_gc_data.get(0).getSubid()) {
                case "3":
                    img = R.drawable.zm_bj_0_aj;
                    break;
                case "4":
                    img = R.drawable.zm_bj_1_yz;
                    break;
                case "8":
                    img = R.drawable.zm_bj_2_supreme;
                    break;
                case "9":
                    img = R.drawable.zm_bj_3_off_white;
                    break;
            }
            My_Common_RecyclerView_Holder my_holder = (My_Common_RecyclerView_Holder) holder;
            // Only the last gc slot shows that background; other empty slots get my_null.
            my_holder.setImageResource(R.id.sy_zm_buttom_0_iv, i == list_zm_gc_data.size() - 1 ? img : R.drawable.my_null);
            my_holder.setOnClickListener(R.id.sy_zm_buttom_0_iv, adapter_posion, this);

            my_holder.setVis(R.id.sy_zm_buttom_0_tv_one, false);
            my_holder.setVis(R.id.sy_zm_buttom_0_tv_things_name, false);
            my_holder.setVis(R.id.sy_zm_buttom_0_tv_things_state, false);
            my_holder.setVis(R.id.sy_zm_buttom_0_lin_zan, false);
            my_holder.setVis(R.id.sy_zm_buttom_0_lin_scr, false);

            my_holder.setVis(R.id.sy_zm_buttom_0_iv_null, true);
            my_holder.getview(R.id.sy_zm_buttom_0_iv_lin).setVisibility(View.VISIBLE);
            my_holder.getview(R.id.sy_zm_buttom_0_tv_gao).setVisibility(View.VISIBLE);
            my_holder.setVis(R.id.sy_zm_buttom_0_tv_things_gao, true);
            my_holder.setVis(R.id.sy_zm_buttom_0_lin_things_gao, true);
            // Tagged with the data index; onClick offers joining when it is the last gc slot or a
            // null slot.
            my_holder.setOnClickListener(R.id.sy_zm_buttom_0_iv_null, i, this);
            my_holder.setText(R.id.sy_zm_buttom_0_tv_things_gao, "奖励糕币: " + ((i + 1) * 1000));
            my_holder.setText(R.id.sy_zm_buttom_0_tv_gao, "奖励糕币: " + ((i + 1) * 1000));
        }
    }

    /**
     * Posts a like for list_sy_nature[index] using the first stored user's uid. The progress
     * dialog is dismissed in both callbacks, including after a JSON parse error, because the
     * dismiss call sits outside the try.
     */
    private void get_okhttp_dz_add(final int index) {
        final ProgressDialog progressDialog = Method_java.getInstance().show_progress(context);
        progressDialog.show();
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(My_Application.getInstance().getWg_url() + "IncensesproductAdd");
        postFormBuilder.addParams("proid", list_sy_nature.get(index).getProid())
                .addParams("uid", My_Application.getInstance().getList_user().get(0).getUid() + "")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(context, "连接失败", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only flag "1" counts as success. The praise string is parsed, incremented
                    // and stored back, so "12" becomes "13", and the like flag is set so the next
                    // tap on this card unlikes.
                    if (jsonObject.getString("flag").equals("1")) {
                        Toast.makeText(context, "点赞成功", Toast.LENGTH_SHORT).show();
                        list_sy_nature.get(index).setPraise(
                                Integer.parseInt(list_sy_nature.get(index).getPraise()) + 1 + "");
                        list_zan_plid.set(index, true);
                        // A full redraw refreshes the count text and like icon from the updated
                        // data.
                        notifyDataSetChanged();
                    } else {
                        Toast.makeText(context, "点赞失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Mirror of get_okhttp_dz_add against the delete endpoint: on success the count drops by one
     * and the like flag clears.
     */
    private void get_okhttp_dz_del(final int index) {
        final ProgressDialog progressDialog = Method_java.getInstance().show_progress(context);
        progressDialog.show();
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(My_Application.getInstance().getWg_url() + "IncensesproductDel");
        postFormBuilder.addParams("proid", list_sy_nature.get(index).getProid())
                .addParams("uid", My_Application.getInstance().getList_user().get(0).getUid() + "")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(context, "连接失败", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("flag").equals("1")) {
                        Toast.makeText(context, "取消点赞成功", Toast.LENGTH_SHORT).show();
                        list_sy_nature.get(index).setPraise(
                                Integer.parseInt(list_sy_nature.get(index).getPraise()) - 1 + "");
                        list_zan_plid.set(index, false);
                        notifyDataSetChanged();
                    } else {
                        Toast.makeText(context, "取消点赞失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Confirmation dialog in which the negative button has a null listener and only dismisses.
     * Confirming starts Fb_zm_Test_Activity with the zm_join marker and this adapter's plid.
     */
    private void show_dialog_zm_gc() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("参与造梦");
        builder.setMessage("您是否确认参与该造梦？");
        builder.setNegativeButton("点错了", null);
        builder.setPositiveButton("确认参加", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                context.startActivity(new Intent(context, Fb_zm_Test_Activity.class)
                        .putExtra("zm_join", "zm_join")
                        .putExtra("plid", plid));
            }
        });
        builder.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sy_zm_buttom_0_iv_zan://配对中点赞
                // The tag is the plid data index. The current liked flag picks unlike or like, and
                // nothing changes locally until the server answers.
                int index_zan = (int) view.getTag();
                if (My_Application.getInstance().isLogin()) {
                    if (list_zan_plid.get(index_zan)) {
                        get_okhttp_dz_del(index_zan);
                    } else {
                        get_okhttp_dz_add(index_zan);
                    }
                } else {
                    Method_java.getInstance().show_toast(context, "请先登录，在执行操作");
                }
                break;
            case R.id.sy_zm_buttom_0_iv:
                // The tag is the adapter position. Positions above n are gc rows mapped to gc
                // index position - 3 - n, e.g. with 2 plid items position 5 is gc index 0; lower
                // positions are plid indexes directly.
                int index = (int) view.getTag();
                if (index > list_sy_nature.size()) {
                    // A null gc slot starts the join flow, provided the user is logged in and the
                    // activity's time text is not the ended text, then returns without redrawing.
                    // A real entry instead toggles its expanded panel.
                    if ((list_zm_gc_data.get(index - 3 - list_sy_nature.size()) == null)) {
                        if (My_Application.getInstance().isLogin()) {
                            if (fragment_sy_zm_test_test.get_Time().equals("活动结束")) {
                                Method_java.getInstance()
                                        .show_toast(context, "很抱歉，当前造梦活动已经结束了，可联系碗糕客服查看其它造梦活动");
                            } else {
                                show_dialog_zm_gc();
                            }
                        } else {
                            Method_java.getInstance().show_toast(context, "请先登录，在执行操作");
                        }
                        return;
                    } else {
                        list_show_gc.set(index - 3 - list_sy_nature.size(),
                                list_show_gc.get(index - 3 - list_sy_nature.size()) ? false : true);
                    }
                } else {
                    // Flips the plid card's expanded flag; the redraw below applies it.
                    list_show_plid.set(index, list_show_plid.get(index) ? false : true);
                }
                notifyDataSetChanged();
                break;
            case R.id.sy_zm_buttom_0_iv_null:
                // The tag is the gc data index set during binding, so it is compared against gc
                // list bounds directly.
                int index_ = (int) view.getTag();
                if (index_ == list_zm_gc_data.size() - 1 || list_zm_gc_data.get(index_) == null) {
                    if (My_Application.getInstance().isLogin()) {
                        if (fragment_sy_zm_test_test.get_Time().equals("活动结束")) {
                            Method_java.getInstance()
                                    .show_toast(context, "很抱歉，当前造梦活动已经结束了，可联系碗糕客服查看其它造梦活动");
                        } else {
                            show_dialog_zm_gc();
                        }
                    } else {
                        Method_java.getInstance().show_toast(context, "请先登录，在执行操作");
                    }
                }
                break;
            case R.id.sy_vp_fm_0_iv:
                int index_null = (int) view.getTag();
                // Recommendations with an empty URL show the default image and ignore taps; others
                // open Fragment_SY_ZM_Test_Test for their plid.
                if (!list_zm_recomment.get(index_null).getUrl().equals("")) {
                    Intent intent = new Intent(context, Fragment_SY_ZM_Test_Test.class);
                    intent.putExtra("plid", list_zm_recomment.get(index_null).getPlid());
                    context.startActivity(intent);
                }
                break;
            default:
                // Remaining clicks come from the thumbnails, whose tag is their image URL string.
                String url = (String) view.getTag();
                Method_java.getInstance().show_PopupWindow(url, context, R.layout.other_recycler);
                break;
        }
    }
}
