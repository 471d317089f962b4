/*
 * Drives a RecyclerView whose rows come from list_item_type, where each string picks one of five
 * row layouts: banner, label, product ("data"), line and grid. Binding fills each row from the
 * lists passed to the constructor. Product rows map adapter position to list_nature by subtracting
 * 6. list_is holds a praise flag per product at the same index, and the size counter keeps it in
 * step as products are appended. Taps on labels and grid cells are passed back through callback
 * fields set after construction; each is skipped while null. Product taps open a detail screen,
 * and the praise button posts an add or delete request that, on success, updates the count and
 * flag in place and redraws every row.
 */
package com.example.administrator.Ada_Sy.Ada_JH;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.Ada_Sy.My_Common_Ada;
import com.example.administrator.Custom_control.My_GridView;
import com.example.administrator.Custom_control.My_ImageLoader;
import com.example.administrator.Fm_JH.Fragment_SY_JH;
import com.example.administrator.Holder_JH.Holder_JH.My_Common_Holder;
import com.example.administrator.Holder_JH.My_Common_RecyclerView_Holder;
import com.example.administrator.My_Application;
import com.example.administrator.My_Interface.Interface_Type;
import com.example.administrator.My_Interface.JH_HD;
import com.example.administrator.My_Interface.Lv_Item_h;
import com.example.administrator.My_Method.Method_java;
import com.example.administrator.Nature.API_Nature;
import com.example.administrator.Nature.JM_Type_Item_Nature;
import com.example.administrator.Nature.Nature_JH.JH_Vp_Fm_2_1_Test_Nature;
import com.example.administrator.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for its own label and product views; onClick tells them apart by
 * view id and reads the row or product index from the view tag.
 */
public class JH_Vp_Fm_2_Test_Test_Ada extends RecyclerView.Adapter implements OnBannerListener, View.OnClickListener {
    private Context context;
    /**
     * The callbacks belong to this adapter instance and are released together with it.
     */
    private JH_HD jh_hd;
    /**
     * Extra callback run only when label row 1 is tapped, after interface_type has been told about
     * the sort.
     */
    private JH_HD jh_hd_zh;
    /**
     * Receives the index of a tapped grid cell; while null, grid taps do nothing.
     */
    private Lv_Item_h lv_item_h;
    /**
     * Told which list to load, as a label, an index and a request name, when label row 1 or 2 is
     * tapped.
     */
    private Interface_Type interface_type;
    private List<String> list_banner;
    /**
     * Product items; entry p is shown at adapter position p + 6 and is changed in place when a
     * praise request succeeds.
     */
    private List<JH_Vp_Fm_2_1_Test_Nature> list_nature;
    private DisplayImageOptions options;
    /**
     * One entry per adapter row, so its size is the item count; each value chooses the row type.
     */
    private List<String> list_item_type;
    private List<String> list_type;
    /**
     * Only entry 0 is read: "0" draws label row 1 in black and "1" draws label row 2 in black; the
     * other stays grey.
     */
    private List<String> list_select;
    private List<JM_Type_Item_Nature> list_grid_type;
    /**
     * Holds selected category ids; entry 0 is compared when the grid's first item has one of two
     * specific names, otherwise entry 1.
     */
    private List<String> list_select_type;
    private List<String> list_type_name;
    /**
     * Replaced with a new adapter on every bind of a grid row; only the latest one is kept.
     */
    private My_Common_Ada<JM_Type_Item_Nature> ada;
    /**
     * Praise flag per product, read with the same index as list_nature; true shows "-" and makes
     * the next tap remove the praise.
     */
    private List<Boolean> list_is = new ArrayList<>();
    private List<String> list_gid;
    /**
     * Count of products already handed to set_list_is, so a later bind only processes products
     * appended since.
     */
    private int size = 0;
    /**
     * Dismissed by both request callbacks on every outcome.
     */
    private ProgressDialog progressDialog;
    private LinearLayout.LayoutParams params_iv;
    private LinearLayout.LayoutParams params_tv;
    /**
     * Banner height is 22.5% of the window height, e.g. 0.225 × 1920 = 432 px.
     */
    private LinearLayout.LayoutParams params_banner;
    private LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
    //ITEM类型
    private static final int TYPE_BUNNER = 1;
    private static final int TYPE_TEXTVIEW = 2;
    private static final int TYPE_DATA = 3;
    private static final int TYPE_LINE = 4;
    private static final int TYPE_GRID = 5;

    public JH_Vp_Fm_2_Test_Test_Ada(List<String> list_item_type, Context context, DisplayImageOptions options,
                                    List<String> list_gid, List<String> list_banner,
                                    List<String> list_type, List<String> list_select,
                                    List<JH_Vp_Fm_2_1_Test_Nature> list_nature, List<JM_Type_Item_Nature> list_grid_type,
                                    List<String> list_select_type, List<String> list_type_name) {
        // Image height is half the window width less 1.3% of its height, e.g. 1080 / 2 − 1920 ×
        // 0.013 = 540 − 24.96 → 515 px after the int cast.
        params_iv = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
                , (int) (My_Application.getInstance().getWin_w() / 2 - My_Application.getInstance().getWin_h() * 0.013));
        params_tv = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
                , (int) (My_Application.getInstance().getWin_h() * 0.038));
        params_banner = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , (int) (My_Application.getInstance().getWin_h() * 0.225));

        this.list_item_type = list_item_type;
        this.context = context;
        this.options = options;
        this.list_gid = list_gid;
        this.list_banner = list_banner;

        this.list_type = list_type;
        this.list_select = list_select;
        this.list_nature = list_nature;
        this.list_grid_type = list_grid_type;
        this.list_select_type = list_select_type;
        this.list_type_name = list_type_name;

        // Created and hidden at once, so the callbacks' dismiss calls always have an instance to
        // act on.
        progressDialog = Method_java.getInstance().show_progress(context);
        progressDialog.dismiss();

        params.setMargins(10, 10, 10, 0);
        // Builds the flags from an empty list with one set_list_is call per product gid, checked
        // against list_gid, so flag indexes line up with list_nature from 0.
        list_is.clear();
        for (int i = 0; i < list_nature.size(); i++) {
            Method_java.getInstance().set_list_is(list_gid, list_is, list_nature.get(i).getGid());
        }
        // Records how many products now have flags; onBindViewHolder compares against this to
        // catch products added later.
        size = list_nature.size();

        params_iv.setMargins(10, 10, 10, 0);
    }

    public void setJh_hd_zh(JH_HD jh_hd_zh) {
        this.jh_hd_zh = jh_hd_zh;
    }

    /**
     * Maps the row's string to a view type in two steps; an unknown string leaves where at −1 and
     * falls back to TYPE_DATA, e.g. "grid" → 4 → TYPE_GRID (5).
     */
    @Override
    public int getItemViewType(int position) {
        int where = -1;
        switch (list_item_type.get(position)) {
            case "banner":
                where = 0;
                break;
            case "textview":
                where = 1;
                break;
            case "data":
                where = 2;
                break;
            case "line":
                where = 3;
                break;
            case "grid":
                where = 4;
                break;
        }
        switch (where) {
            case 0:
                return TYPE_BUNNER;
            case 1:
                return TYPE_TEXTVIEW;
            case 2:
                return TYPE_DATA;
            case 3:
                return TYPE_LINE;
            case 4:
                return TYPE_GRID;
            default:
                return TYPE_DATA;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each holder is tagged with its type string, and onBindViewHolder dispatches on that tag
        // rather than on viewType.
        switch (viewType) {
            case TYPE_BUNNER:
                My_Common_RecyclerView_Holder holder = new My_Common_RecyclerView_Holder(LayoutInflater.from(context).
                        inflate(R.layout.other_banner, parent, false));
                holder.set_my_tag("banner");
                return holder;
            case TYPE_TEXTVIEW:
                My_Common_RecyclerView_Holder holder_1 = new My_Common_RecyclerView_Holder(LayoutInflater.from(context).
                        inflate(R.layout.textview, parent, false));
                holder_1.set_my_tag("textview");
                return holder_1;
            case TYPE_DATA:
                My_Common_RecyclerView_Holder holder_2 = new My_Common_RecyclerView_Holder(LayoutInflater.from(context).
                        inflate(R.layout.jh_vp_fm_2_item, parent, false));
                holder_2.set_my_tag("data");
                return holder_2;
            case TYPE_LINE:
                My_Common_RecyclerView_Holder holder_3 = new My_Common_RecyclerView_Holder(LayoutInflater.from(context).
                        inflate(R.layout.other_line_change, parent, false));
                holder_3.set_my_tag("line");
                return holder_3;
            case TYPE_GRID:
                My_Common_RecyclerView_Holder holder_4 = new My_Common_RecyclerView_Holder(LayoutInflater.from(context).
                        inflate(R.layout.other_grid_my, parent, false));
                holder_4.set_my_tag("grid");
                return holder_4;
            default:
                My_Common_RecyclerView_Holder my_holder = new My_Common_RecyclerView_Holder(LayoutInflater.from(context).
                        inflate(R.layout.jh_vp_fm_2_item, parent, false));
                my_holder.set_my_tag("data");
                return my_holder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        //给为true并且是data中添加判断
        if (size < list_nature.size()) {
            for (int i = size; i < list_nature.size(); i++) {
                Method_java.getInstance().set_list_is(list_gid, list_is, list_nature.get(i).getGid());
            }
            size = list_nature.size();
        }

        if (holder instanceof My_Common_RecyclerView_Holder) {
            if ((((My_Common_RecyclerView_Holder) holder).get_my_tag()).equals("banner")) {
                List<String> list = new ArrayList<String>();
                // The banner gets a single empty title.
                list.add("");
                Banner banner = (Banner) ((My_Common_RecyclerView_Holder) holder).getview(R.id.other_banner_banner);
                // Rebuilt on every bind: images come from list_banner, slides change every 3000 ms
                // with autoplay, and taps go to OnBannerClick.
                banner
                        .setBannerStyle(1)
                        .setImageLoader(new My_ImageLoader())
                        .setImages(list_banner)
                        .setBannerAnimation(Transformer.Default)
                        .setBannerTitles(list)
                        .setDelayTime(3000)
                        .isAutoPlay(true)
                        .setIndicatorGravity(6)
                        .setOnBannerListener(this)
                        .start();
                banner.setLayoutParams(params_banner);

            } else if ((((My_Common_RecyclerView_Holder) holder).get_my_tag()).equals("textview")) {

                TextView textView = (TextView) ((My_Common_RecyclerView_Holder) holder).getview(R.id.textview_tv);
                LinearLayout linearLayout = (LinearLayout) ((My_Common_RecyclerView_Holder) holder).getview(R.id.textview_lin);
                linearLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                linearLayout.setGravity(Gravity.BOTTOM);
                textView.setTextSize(12);
                textView.setPadding(0, 15, 0, 0);
                textView.setGravity(Gravity.CENTER);
                // Label rows sit at fixed adapter positions 1, 2 and 3; any other position keeps
                // the text settings above but no label text.
                switch (position) {
                    case 1://1.综合.品类/分类
                        textView.setText(list_type_name.get(0));
                        if (list_select.get(0).equals("0")) {
                            textView.setTextColor(Color.parseColor("#000000"));
                        } else {
                            textView.setTextColor(Color.parseColor("#767676"));
                        }
                        break;
                    case 2://2.人气优先
                        textView.setText("人气优先");
                        if (list_select.get(0).equals("1")) {
                            textView.setTextColor(Color.parseColor("#000000"));
                        } else {
                            textView.setTextColor(Color.parseColor("#767676"));
                        }
                        break;
                    case 3://3.分类信息
                        textView.setText(list_type.get(0));
                        textView.setTextColor(Color.parseColor("#767676"));
                        break;
                }
                // The position stored as the tag is what onClick switches on to pick the action
                // for label rows 1–3.
                linearLayout.setOnClickListener(this);
                linearLayout.setTag(position);
            } else if ((((My_Common_RecyclerView_Holder) holder).get_my_tag()).equals("data")) {
                // Product rows start at adapter position 6, so p = position − 6 indexes
                // list_nature and list_is; e.g. position 6 shows product 0 and position 9 product
                // 3.
                LinearLayout linearLayout = (LinearLayout) ((My_Common_RecyclerView_Holder) holder).getview(R.id.jh_vp_fm_2_lin);
                //数据显示
                int p = position - 6;
                ((My_Common_RecyclerView_Holder) holder).setImageLoader(R.id.jh_vp_fm_2_iv, list_nature.get(p).getUrl());
                ((My_Common_RecyclerView_Holder) holder).setText(R.id.jh_vp_fm_2_tv_msg, list_nature.get(p).getGname());
                // A uid of "1" gets the official icon; any other value gets the hot icon.
                if (list_nature.get(p).getUid().equals("1")) {
                    ((My_Common_RecyclerView_Holder) holder).setImageResource(R.id.jh_vp_fm_2_tv_msg_iv, R.drawable.official);
                } else {
                    ((My_Common_RecyclerView_Holder) holder).setImageResource(R.id.jh_vp_fm_2_tv_msg_iv, R.drawable.hot);
                }
                ((My_Common_RecyclerView_Holder) holder).setText(R.id.jh_vp_fm_2_tv_pri, list_nature.get(p).getPrice());
                TextView pra = (TextView) ((My_Common_RecyclerView_Holder) holder).getview(R.id.jh_vp_fm_2_tv_want);
                // Shows the praise count followed by "-" if already praised or "+" if not, e.g.
                // praise "12" and flag true gives "12收藏-".
                pra.setText(list_nature.get(p).getPraise() + "收藏" + (list_is.get(p) ? "-" : "+"));

                // Both the row and the praise text carry p, so onClick can index list_nature and
                // list_is without the position offset.
                linearLayout.setTag(p);
                pra.setTag(p);
                ((My_Common_RecyclerView_Holder) holder).getview(R.id.jh_vp_fm_2_iv).setLayoutParams(params_iv);
                //监听事件
                linearLayout.setOnClickListener(this);
                pra.setOnClickListener(this);
            } else if ((((My_Common_RecyclerView_Holder) holder).get_my_tag()).equals("line")) {

            } else if ((((My_Common_RecyclerView_Holder) holder).get_my_tag()).equals("grid")) {
                //GridView
                ada = new My_Common_Ada<JM_Type_Item_Nature>(context, list_grid_type, R.layout.textview) {
                    // Each grid cell shows a category name in 10 sp on one line, black when its
                    // cid matches the selected id and grey otherwise; the cell's position is
                    // stored as its tag for the tap handler.
                    @Override
                    public void convert(My_Common_Holder holder, JM_Type_Item_Nature jm_type_item_nature, int position) {
                        holder.setText(R.id.textview_tv, jm_type_item_nature.getName());

                        holder.setTextSize(R.id.textview_tv, 10);
                        holder.setTag(R.id.textview_lin, position);

                        TextView textView = (TextView) holder.getview(R.id.textview_tv);
                        boolean is;
                        // Which selected id applies depends on the name of the grid's first item,
                        // not on the cell being drawn.
                        if (list_grid_type.get(0).getName().equals("全部分类")
                                || list_grid_type.get(0).getName().equals("同城交换")) {
                            is = list_select_type.get(0).equals(jm_type_item_nature.getCid());
                        } else {
                            is = list_select_type.get(1).equals(jm_type_item_nature.getCid());
                        }
                        holder.setTextColor_Tv(R.id.textview_tv, Color.parseColor(is ? "#000000" : "#767676"));
                        textView.setMaxLines(1);
                        holder.setOnClickListener(R.id.textview_lin, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The grid position stored by setTag in convert is passed on
                                // unchanged.
                                int where = (int) v.getTag();
                                if (lv_item_h != null) {
                                    lv_item_h.lv_item_h(where);
                                }
                            }
                        });
                    }
                };
                ((My_GridView) (((My_Common_RecyclerView_Holder) holder).getview(R.id.other_grid_my_gv))).setAdapter(ada);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Every entry in list_item_type is one row, including the banner, label, line and grid
        // rows.
        return list_item_type.size();
    }

    /**
     * Banner taps are accepted and ignored.
     */
    @Override
    public void OnBannerClick(int position) {
    }

    @Override
    public void onClick(View v) {
        // Every view that registers this listener has an Integer tag, a label position or a
        // product index, so the cast holds for all three cases.
        int where = (int) v.getTag();
        switch (v.getId()) {
            case R.id.jh_vp_fm_2_lin://1.item_点击
                Intent intent = new Intent(context, Fragment_SY_JH.class);
                // Opens Fragment_SY_JH with the tapped product's gid in the "data" extra.
                String id = list_nature.get((int) v.getTag()).getGid();
                intent.putExtra("data", id);
                context.startActivity(intent);
                break;
            case R.id.jh_vp_fm_2_tv_want://2.收藏条目
                // Logged-out users only get a toast; the request methods read the uid from the
                // first stored user, which this check comes before.
                if (My_Application.getInstance().isLogin()) {
                    int pos = (int) v.getTag();
                    // The current flag picks the request: not praised adds, praised deletes.
                    if (!list_is.get(pos))
                        get_okhttp_zan_add(pos);
                    else
                        get_okhttp_del(pos);
                } else {
                    Toast.makeText(context, "请先登录，在执行操作", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.textview_lin:
                // where is the label row's adapter position; rows 1 and 2 choose a sort, and row 3
                // hands off to jh_hd.
                switch (where) {//1.综合推荐
                    case 1:
                        if (interface_type != null)
                            interface_type.interface_type("综合推荐", 0, "queryGoodsListNew");
                        if (jh_hd_zh != null)
                            jh_hd_zh.HD();
                        break;
                    case 2://2.人气优先
                        if (interface_type != null)
                            interface_type.interface_type("人气优先", 1, "queryGoodsListPraise");
                        break;
                    case 3://3.分类/品类
                        if (jh_hd != null)
                            jh_hd.HD();
                        break;
                }
                break;
        }
    }

    /**
     * Posts the product gid and user uid to the delete endpoint; only a "flag" of "1" in the JSON
     * reply changes local state.
     */
    private void get_okhttp_del(int pos) {
        String del_url = My_Application.getInstance().getWg_url() + API_Nature.getInstance().IncensesDel;
        OkHttpUtils.post()
                .url(del_url)
                .addParams("gid", list_nature.get(pos).getGid())
                .addParams("uid", My_Application.getInstance().getList_user().get(0).getUid() + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(context, "连接失败", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String flag = jsonObject.getString("flag");
                            if (flag.equals("1")) {
                                // Lowers the stored count by one, e.g. "12" → "11"; praise must be
                                // an integer string for parseInt to succeed.
                                int a = Integer.parseInt(list_nature.get(pos).getPraise()) - 1;
                                list_nature.get(pos).setPraise(a + "");
                                list_is.set(pos, false);
                                // Redraws every row so the product's count and sign show the new
                                // state.
                                notifyDataSetChanged();
                                Toast.makeText(context, "取消点赞成功", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, "取消点赞失败", Toast.LENGTH_SHORT).show();
                            }
                            progressDialog.dismiss();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Posts the product gid and user uid to the add endpoint; only a "flag" of "1" in the JSON
     * reply changes local state.
     */
    private void get_okhttp_zan_add(int pos) {
        String zan_add_url = My_Application.getInstance().getWg_url() + API_Nature.getInstance().IncensesAdd;
        OkHttpUtils.post()
                .url(zan_add_url)
                .addParams("gid", list_nature.get(pos).getGid())
                .addParams("uid", My_Application.getInstance().getList_user().get(0).getUid() + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(context, "连接失败", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String flag = jsonObject.getString("flag");
                            if (flag.equals("1")) {
                                // Raises the stored count by one, e.g. "12" → "13", after which
                                // the flag turns true and the sign shows "-".
                                int a = Integer.parseInt(list_nature.get(pos).getPraise()) + 1;
                                list_nature.get(pos).setPraise(a + "");
                                list_is.set(pos, true);
                                notifyDataSetChanged();
                                Toast.makeText(context, "点赞成功", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, "点赞失败", Toast.LENGTH_SHORT).show();
                            }
                            progressDialog.dismiss();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Fired when label row 3 is tapped.
     */
    public void setJh_hd(JH_HD jh_hd) {
        this.jh_hd = jh_hd;
    }

    /**
     * Set before grid rows are tapped, or their taps are ignored.
     */
    public void setLv_item_h(Lv_Item_h lv_item_h) {
        this.lv_item_h = lv_item_h;
    }

    /**
     * Set before label rows 1 and 2 are tapped, or no sort is requested.
     */
    public void setInterface_type(Interface_Type interface_type) {
        this.interface_type = interface_type;
    }
}
