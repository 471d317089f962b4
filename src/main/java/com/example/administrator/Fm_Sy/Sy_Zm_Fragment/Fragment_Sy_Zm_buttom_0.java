/*
 * Builds a pull-to-refresh detail screen for the plid taken from the fragment arguments, filled by
 * several POST requests to the application's base URL. The main list needs two results: the
 * product query in set_data and, for a logged-in user, the proid list from get_okhttp_zan_query.
 * one_loaded counts these two results through is_success and builds the main adapter when the
 * second one arrives. Separately, get_okhttp_zm_gc fills a nested footer list with one row per
 * parsed entry, then starts the recommendation request that fills the footer grid. The host
 * activity must be a Fragment_SY_ZM_Test_Test, because find casts it and the row code reads its
 * get_Time.
 */
package com.example.administrator.Fm_Sy.Sy_Zm_Fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.Ada_Sy.Ada_Sy.Fragment_Sy_Zm_buttom_0_Test_Test_Ada;
import com.example.administrator.Ada_Sy.Ada_Sy.Fragment_Sy_Zm_buttom_0_Test_Zm_ReComment_Ada;
import com.example.administrator.Ada_Sy.My_Common_Ada;
import com.example.administrator.Custom_control.My_GridView;
import com.example.administrator.Custom_control.My_ListView;
import com.example.administrator.Fm_Sy.Fragment_SY_ZM_Test_Test;
import com.example.administrator.Fm_fb.Fb_zm_Test_Activity;
import com.example.administrator.Holder_JH.Holder_JH.My_Common_Holder;
import com.example.administrator.My_Application;
import com.example.administrator.My_Interface.Fm_HD;
import com.example.administrator.My_Interface.JH_HD;
import com.example.administrator.My_Interface.Lv_Item_h;
import com.example.administrator.My_Method.Method_java;
import com.example.administrator.Nature.API_Nature;
import com.example.administrator.Nature.Nature_JH.Fragment_SY_Test_Item_Nature;
import com.example.administrator.Nature.Nature_Sy.Zm_ReComment;
import com.example.administrator.Nature.User_Nature;
import com.example.administrator.R;
import com.github.androidprogresslayout.ProgressLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Sy_Zm_buttom_0 extends Fragment implements View.OnTouchListener, View.OnClickListener {
    private PullToRefreshListView lv;
    private ProgressLayout progressLayout;
    /**
     * Replaced as a whole by the set_data response, then handed to the main adapter in new_ada.
     */
    private List<Fragment_SY_Test_Item_Nature> list_sy_nature = new ArrayList<>();
    private Fragment_Sy_Zm_buttom_0_Test_Test_Ada arrayadapter;
    private JH_HD jh_hd;
    private Fm_HD fm_hd;
    /**
     * Set from the arguments in get_data before any request is sent; the product query and the
     * get_okhttp_zm_gc query send it as their only parameter.
     */
    private String plid = "";
    /**
     * Filled with proids by get_okhttp_zan_query and stays empty for a logged-out user; new_ada
     * passes this same list instance to the main adapter.
     */
    private List<String> list_str = new ArrayList<>();
    /**
     * Counts the two loads that one_loaded waits for. onCreateView sets it to true at once for a
     * logged-out user, so set_data alone then builds the list.
     */
    private Boolean is_success = false;
    private My_GridView gv;
    private List<Zm_ReComment> list_zm_recomment = new ArrayList<>();
    private My_ListView my_listView;
    /**
     * Holds one expand flag per entry of list_zm_gc_data at the same index; a true flag shows that
     * row's sy_zm_buttom_0_scr section.
     */
    List<Boolean> list_is_zm_gc = new ArrayList<>();
    List<Fragment_SY_Test_Item_Nature> list_zm_gc_data = new ArrayList<>();
    Fragment_SY_ZM_Test_Test fragment_sy_zm_test_test;
    /**
     * Square thumbnail size of a quarter of the window width minus 40; for example, a width of
     * 1080 gives 1080 / 4 - 40 = 230 px. One instance is shared by every thumbnail in every row,
     * so changing it changes them all.
     */
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(My_Application.getInstance().getWin_w() / 4 - 40, My_Application.getInstance().getWin_w() / 4 - 40);
    String time = "";
    /**
     * 异步通信
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // What 0 is the only message sent, from onRefresh, and it closes the pull-to-refresh
            // indicator after that callback has returned.
            if (msg.what == 0) {
                lv.onRefreshComplete();
            }
            super.handleMessage(msg);
        }
    };
    private String gcid = "";

    /**
     * 添加底部视图
     */
    private void add_footer() {
        // Adds three footers in order: a tip line, the nested list and the white grid. This must
        // run after find, which sets lv, and before the requests whose callbacks use my_listView
        // and gv.
        View view = View.inflate(getActivity(), R.layout.textview, null);
        TextView tv_tip = (TextView) view.findViewById(R.id.textview_tv);
        tv_tip.setText("正在进行的造梦");
        lv.getRefreshableView().addFooterView(view);
        // The left margin goes on the shared params before any row is bound, so every thumbnail
        // gets it.
        params.setMargins(10, 0, 0, 0);
        View view_1 = View.inflate(getActivity(), R.layout.listview, null);
        my_listView = (My_ListView) view_1.findViewById(R.id.listview_lv);
        lv.getRefreshableView().addFooterView(view_1);
        View view_2 = View.inflate(getActivity(), R.layout.add_my_gridview, null);
            view_2.findViewById(R.id.add_my_gridview_lin).setBackgroundColor(Color.parseColor("#ffffff"));
        gv = (My_GridView) view_2.findViewById(R.id.add_my_gridview_gv);
        lv.getRefreshableView().addFooterView(view_2);
    }

    /**
     * 获取数据
     */
    private void get_data() {
        // The fragment must be created with an arguments bundle; a key that is missing gives null.
        plid = getArguments().getString("plid");
        gcid = getArguments().getString("gcid");
    }

    /**
     * Called from one_loaded only after new_ada, because arrayadapter must already exist here.
     */
    private void get_interface() {
        arrayadapter.setJh_hd(new JH_HD() {
            @Override
            public void HD() {
                // Stops lv's parent from taking the touch stream while the adapter's callback
                // fires; onRefresh releases it again.
                lv.getParent().requestDisallowInterceptTouchEvent(true);
            }
        });
        fragment_sy_zm_test_test.setLv_item_h(new Lv_Item_h() {
            @Override
            public void lv_item_h(int id) {
                // Sets lv's height to the window height minus the value the activity reports; for
                // example, 1920 - 600 gives a list 1320 px tall.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, My_Application.getInstance().getWin_h() - id);
                lv.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * 解析json
     */
    private List<Fragment_SY_Test_Item_Nature> get_json(String json) {
        // Every object in "list" must carry every key read below. A missing key or a bad type
        // throws JSONException, and the method then returns a new empty list. For example, with
        // three entries where the second lacks "story", the result is empty, not one item.
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.getJSONArray("list");
            List<Fragment_SY_Test_Item_Nature> list_test_item_nature = new ArrayList<>();
            for (int n = 0; n < jsonArray.length(); n++) {
                // Each entry has its own listuser and listimg arrays; each user is built with null
                // for its first two fields.
                JSONArray jsonArray_user = jsonArray.getJSONObject(n).getJSONArray("listuser");
                JSONArray jsonArray_img = jsonArray.getJSONObject(n).getJSONArray("listimg");
                List<User_Nature> list_user = new ArrayList<>();
                List<String> list_pictureurl = new ArrayList<>();
                for (int m = 0; m < jsonArray_user.length(); m++) {
                    list_user.add(new User_Nature(
                            null,
                            null,
                            jsonArray_user.getJSONObject(m).getString("url"),
                            jsonArray_user.getJSONObject(m).getString("signature"),
                            jsonArray_user.getJSONObject(m).getString("grade"),
                            jsonArray_user.getJSONObject(m).getString("attentionnum"),
                            jsonArray_user.getJSONObject(m).getString("fansnum"),
                            jsonArray_user.getJSONObject(m).getString("lovenum"),
                            jsonArray_user.getJSONObject(m).getString("state"),
                            jsonArray_user.getJSONObject(m).getString("currency")
                    ));
                }
                for (int m = 0; m < jsonArray_img.length(); m++) {
                    list_pictureurl.add(jsonArray_img.getJSONObject(m).getString("url"));
                }
                list_test_item_nature.add(new Fragment_SY_Test_Item_Nature(
                        jsonArray.getJSONObject(n).getString("uid"),
                        jsonArray.getJSONObject(n).getString("isrecommend"),
                        jsonArray.getJSONObject(n).getString("contents"),
                        jsonArray.getJSONObject(n).getString("remark"),
                        jsonArray.getJSONObject(n).getString("uname"),
                        jsonArray.getJSONObject(n).getString("proname"),
                        jsonArray.getJSONObject(n).getString("class"),
                        jsonArray.getJSONObject(n).getString("gcid"),
                        jsonArray.getJSONObject(n).getString("neworold"),
                        jsonArray.getJSONObject(n).getString("url"),
                        jsonArray.getJSONObject(n).getString("pubtime"),
                        jsonArray.getJSONObject(n).getString("story"),
                        jsonArray.getJSONObject(n).getString("adid"),
                        jsonArray.getJSONObject(n).getString("price"),
                        jsonArray.getJSONObject(n).getString("plid"),
                        jsonArray.getJSONObject(n).getString("proid"),
                        jsonArray.getJSONObject(n).getString("praise"),
                        jsonArray.getJSONObject(n).getString("want"),
                        jsonArray.getJSONObject(n).getString("end"),
                        jsonArray.getJSONObject(n).getString("subid"),
                        list_user,
                        list_pictureurl
                ));
            }

            return list_test_item_nature;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * Appends to list_zm_recomment without clearing it, so a second call adds to the earlier
     * entries.
     */
    private void get_json_zm_recommend(String json) {
        try {
            JSONObject object = new JSONObject(json);
            JSONArray jsonArray = object.getJSONArray("lists");
            for (int n = 0; n < jsonArray.length(); n++) {
                list_zm_recomment.add(new Zm_ReComment(
                        jsonArray.getJSONObject(n).getString("uid"),
                        jsonArray.getJSONObject(n).getString("remark"),
                        jsonArray.getJSONObject(n).getString("proname"),
                        jsonArray.getJSONObject(n).getString("plid"),
                        jsonArray.getJSONObject(n).getString("proid"),
                        jsonArray.getJSONObject(n).getString("gcid"),
                        jsonArray.getJSONObject(n).getString("url")
                ));
            }
            // Pads an odd count with one blank entry so the count is even: 5 entries become 6, and
            // 0 stays 0. A parse failure skips this padding.
            if (list_zm_recomment.size() % 2 == 1) {
                list_zm_recomment.add(new Zm_ReComment("", "", "", "", "", "", ""));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析点赞成功的数据
     */
    private void get_okhttp_zan_query() {
        // Sends the uid of the first user in the application's user list; it is only called when
        // logged in. Both a network error and a parsed response end in one_loaded, so a failed
        // request still counts as one of the two loads.
        OkHttpUtils.post()
                .url(My_Application.getInstance().getWg_url() + "IncensesUidSelectPrdouct")
                .addParams("uid", My_Application.getInstance().getList_user().get(0).getUid() + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        one_loaded();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("list");
                            for (int n = 0; n < jsonArray.length(); n++) {
                                // one_loaded runs only after this loop, so the adapter built there
                                // sees every proid.
                                list_str.add(jsonArray.getJSONObject(n).getString("proid"));
                            }
                            one_loaded();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Sends no parameters; it is started only from the success path of get_okhttp_zm_gc.
     */
    private void get_okhttp_zm_Recommend() {
        OkHttpUtils.post()
                .url(My_Application.getInstance().getWg_url() + API_Nature.getInstance().queryrecommend)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(getActivity(), "连接失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        get_json_zm_recommend(response);
                        // Builds a new grid adapter over the padded list on each response.
                        new_ada_recomment();
                    }
                });
    }

    private void get_okhttp_zm_gc() {
        OkHttpUtils.post()
                .url(My_Application.getInstance().getWg_url() + API_Nature.getInstance().getPlidQuery)
                .addParams("plid", plid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Method_java.getInstance().show_toast(getActivity(), "");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The data list is replaced, but the flags are appended, so flag i matches
                        // row i only for the first response.
                        list_zm_gc_data = get_json(response);
                        for (int n = 0; n < list_zm_gc_data.size(); n++) {
                            list_is_zm_gc.add(false);
                        }
                        new_ada_zm_gc();
                        // Started only after the rows are bound; the error path above never starts
                        // the recommendation request.
                        get_okhttp_zm_Recommend();
                    }
                });
    }

    private void new_ada_zm_gc() {
        // Binds each entry to the fragment_sy_zm_buttom_0 row layout; i is the row position used
        // for the flags and the last-row checks.
        my_listView.setAdapter(new My_Common_Ada<Fragment_SY_Test_Item_Nature>(getActivity(), list_zm_gc_data, R.layout.fragment_sy_zm_buttom_0) {
            @Override
            public void convert(My_Common_Holder holder, Fragment_SY_Test_Item_Nature object, final int i) {
                holder.setImageLoader(R.id.sy_zm_buttom_0_iv, object.getUrl(), My_Application.getInstance().getOptions_5());
                // Reads the avatar of the first user, so each entry is expected to have at least
                // one listuser item.
                holder.setImageLoader(R.id.sy_zm_buttom_0_iv_touxiang, object.getList_user().get(0).getUrl(), My_Application.getInstance().getOptions_8());
                holder.setText(R.id.sy_zm_buttom_0_tv_things_name, object.getProname());
                // A class of "0" shows the fixed label; any other value n shows 第n轮, so "2" gives
                // 第2轮.
                holder.setText(R.id.sy_zm_buttom_0_tv_one, object.getClass_().equals("0") ? "造梦人" : "第" + object.getClass_() + "轮");
                holder.setText(R.id.sy_zm_buttom_0_tv_name, object.getUname());
                holder.setText(R.id.sy_zm_buttom_0_tv_things_name_aga,object.getRemark());
                // Only the last row can show the ended text, and only when the activity's get_Time
                // returns it. Otherwise the last row shows the pairing-in-progress label and
                // earlier rows show the paired label.
                if (i == list_zm_gc_data.size() - 1 && fragment_sy_zm_test_test.get_Time().equals("活动结束")) {
                    holder.setText(R.id.sy_zm_buttom_0_tv_things_state, "活动结束");
                } else {
                    holder.setText(R.id.sy_zm_buttom_0_tv_things_state, (i == (list_zm_gc_data.size() - 1)) ? "正在进行配对" : "配对成功");
                }
                holder.getview(R.id.sy_zm_buttom_0tv_zan).setVisibility(View.GONE);
                holder.getview(R.id.sy_zm_buttom_0_lin_iv).setVisibility(View.GONE);
                holder.getview(R.id.sy_zm_buttom_0_scr).setVisibility(list_is_zm_gc.get(i) ? View.VISIBLE : View.GONE);
               holder.getview(R.id.sy_zm_buttom_0_iv_null).setVisibility(View.VISIBLE);
                // The position stored here is read back in the iv_null click to tell whether the
                // tap was on the last row.
                holder.setTag(R.id.sy_zm_buttom_0_iv_null,i);
                // Binds up to eight thumbnails in order from getList_str. With fewer urls, get
                // throws at the first index that is missing and the catch ends the binding. For
                // example, three urls bind slots 0 to 2 and leave slots 3 to 7 untouched. Each
                // bound slot stores its url as the tag that onClick reads.
                try {
                    holder.setImageLoader(R.id.sy_zm_buttom_0_lin_test_iv_0, object.getList_str().get(0), My_Application.getInstance().getOptions_5());
                    holder.setTag(R.id.sy_zm_buttom_0_lin_test_iv_0, object.getList_str().get(0));
                    holder.setOnClickListener(R.id.sy_zm_buttom_0_lin_test_iv_0, Fragment_Sy_Zm_buttom_0.this);
                    holder.setOnTouchListener(R.id.sy_zm_buttom_0_lin_test_iv_0, Fragment_Sy_Zm_buttom_0.this);
                    holder.setLayoutParams(R.id.sy_zm_buttom_0_lin_test_iv_0, params);
                    holder.setImageLoader(R.id.sy_zm_buttom_0_lin_test_iv_1, object.getList_str().get(1), My_Application.getInstance().getOptions_5());
                    holder.setTag(R.id.sy_zm_buttom_0_lin_test_iv_1, object.getList_str().get(1));
                    holder.setOnClickListener(R.id.sy_zm_buttom_0_lin_test_iv_1, Fragment_Sy_Zm_buttom_0.this);
                    holder.setOnTouchListener(R.id.sy_zm_buttom_0_lin_test_iv_1, Fragment_Sy_Zm_buttom_0.this);
                    holder.setLayoutParams(R.id.sy_zm_buttom_0_lin_test_iv_1, params);
                    holder.setImageLoader(R.id.sy_zm_buttom_0_lin_test_iv_2, object.getList_str().get(2), My_Application.getInstance().getOptions_5());
                    holder.setTag(R.id.sy_zm_buttom_0_lin_test_iv_2, object.getList_str().get(2));
                    holder.setOnClickListener(R.id.sy_zm_buttom_0_lin_test_iv_2, Fragment_Sy_Zm_buttom_0.this);
                    holder.setOnTouchListener(R.id.sy_zm_buttom_0_lin_test_iv_2, Fragment_Sy_Zm_buttom_0.this);
                    holder.setLayoutParams(R.id.sy_zm_buttom_0_lin_test_iv_2, params);
                    holder.setImageLoader(R.id.sy_zm_buttom_0_lin_test_iv_3, object.getList_str().get(3), My_Application.getInstance().getOptions_5());
                    holder.setTag(R.id.sy_zm_buttom_0_lin_test_iv_3, object.getList_str().get(3));
                    holder.setOnClickListener(R.id.sy_zm_buttom_0_lin_test_iv_3, Fragment_Sy_Zm_buttom_0.this);
                    holder.setOnTouchListener(R.id.sy_zm_buttom_0_lin_test_iv_3, Fragment_Sy_Zm_buttom_0.this);
                    holder.setLayoutParams(R.id.sy_zm_buttom_0_lin_test_iv_3, params);
                    holder.setImageLoader(R.id.sy_zm_buttom_0_lin_test_iv_4, object.getList_str().get(4), My_Application.getInstance().getOptions_5());
                    holder.setTag(R.id.sy_zm_buttom_0_lin_test_iv_4, object.getList_str().get(4));
                    holder.setOnClickListener(R.id.sy_zm_buttom_0_lin_test_iv_4, Fragment_Sy_Zm_buttom_0.this);
                    holder.setOnTouchListener(R.id.sy_zm_buttom_0_lin_test_iv_4, Fragment_Sy_Zm_buttom_0.this);
                    holder.setLayoutParams(R.id.sy_zm_buttom_0_lin_test_iv_4, params);
                    holder.setImageLoader(R.id.sy_zm_buttom_0_lin_test_iv_5, object.getList_str().get(5), My_Application.getInstance().getOptions_5());
                    holder.setTag(R.id.sy_zm_buttom_0_lin_test_iv_5, object.getList_str().get(5));
                    holder.setOnClickListener(R.id.sy_zm_buttom_0_lin_test_iv_5, Fragment_Sy_Zm_buttom_0.this);
                    holder.setOnTouchListener(R.id.sy_zm_buttom_0_lin_test_iv_5, Fragment_Sy_Zm_buttom_0.this);
                    holder.setLayoutParams(R.id.sy_zm_buttom_0_lin_test_iv_5, params);
                    holder.setImageLoader(R.id.sy_zm_buttom_0_lin_test_iv_6, object.getList_str().get(6), My_Application.getInstance().getOptions_5());
                    holder.setTag(R.id.sy_zm_buttom_0_lin_test_iv_6, object.getList_str().get(6));
                    holder.setOnClickListener(R.id.sy_zm_buttom_0_lin_test_iv_6, Fragment_Sy_Zm_buttom_0.this);
                    holder.setOnTouchListener(R.id.sy_zm_buttom_0_lin_test_iv_6, Fragment_Sy_Zm_buttom_0.this);
                    holder.setLayoutParams(R.id.sy_zm_buttom_0_lin_test_iv_6, params);
                    holder.setImageLoader(R.id.sy_zm_buttom_0_lin_test_iv_7, object.getList_str().get(7), My_Application.getInstance().getOptions_5());
                    holder.setTag(R.id.sy_zm_buttom_0_lin_test_iv_7, object.getList_str().get(7));
                    holder.setOnClickListener(R.id.sy_zm_buttom_0_lin_test_iv_7, Fragment_Sy_Zm_buttom_0.this);
                    holder.setOnTouchListener(R.id.sy_zm_buttom_0_lin_test_iv_7, Fragment_Sy_Zm_buttom_0.this);
                    holder.setLayoutParams(R.id.sy_zm_buttom_0_lin_test_iv_7, params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                holder.setOnClickListener(R.id.sy_zm_buttom_0_iv, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flips this row's flag and rebinds the list, which shows or hides the
                        // row's section.
                        list_is_zm_gc.set(i,!list_is_zm_gc.get(i));
                        notifyDataSetChanged();
                    }
                });
                holder.setOnClickListener(R.id.sy_zm_buttom_0_iv_null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the last row reacts. It needs a logged-in user and an activity that
                        // has not ended before the dialog opens.
                        if ((int)v.getTag()==(list_zm_gc_data.size() - 1)) {
                            if(My_Application.getInstance().isLogin()) {
                                if (!fragment_sy_zm_test_test.get_Time().equals("活动结束")) {
                                    show_dialog_zm_gc();
                                } else {
                                    Method_java.getInstance().show_toast(getActivity(), "很抱歉，当前造梦活动已经结束了，可联系星辰客服查看其它造梦活动");
                                }
                            }else {
                                Method_java.getInstance().show_toast(context,"请先登录，在执行操作");
                            }
                        }
                    }
                });
            }

        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The order matters: find and add_footer create the views that the request callbacks below
        // write into, and get_data sets plid before set_data and get_okhttp_zm_gc send it.
        View view = parper(inflater, container);
        get_data();
        find(view);
        add_footer();
        set_data();
        get_okhttp_zm_gc();
        if (My_Application.getInstance().isLogin()) {
            get_okhttp_zan_query();
        } else {
            // A logged-out user has no proid request, so this stands in for that half of the
            // handshake in one_loaded.
            is_success = true;
        }
        return view;
    }

    private View parper(LayoutInflater inflater, ViewGroup container) {
        // Inflates the layout without attaching it to the container; the fragment framework
        // attaches the returned view.
        return View.inflate(getActivity(), R.layout.activity_pulltorefresh, null);
    }

    /**
     * 设置数据
     */
    private void set_data() {
        // Despite its name, this fetches the product by plid. The success path parses it into
        // list_sy_nature and reports to fm_hd before counting toward one_loaded.
        OkHttpUtils.post()
                .url(My_Application.getInstance().getWg_url() + API_Nature.getInstance().queryProductById)
                .addParams("plid", plid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(getActivity(), "连接失败", Toast.LENGTH_SHORT).show();
                        // The error path shows the error text and does not call one_loaded, so the
                        // main adapter is not built.
                        progressLayout.showErrorText("连接失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        list_sy_nature = get_json(response);
                        if (fm_hd != null) {
                            // Reports the last index as a string: 4 items give "3", and an empty
                            // or failed parse gives "-1".
                            fm_hd.fm_hd((list_sy_nature.size() - 1) + "");
                        }
                        one_loaded();
                    }
                });
    }

    /** One half of the handshake: the first arrival only flips is_success, the second builds the list. */
    private void one_loaded() {
        // The two arrivals are set_data's success and get_okhttp_zan_query's result; onCreateView
        // pre-sets the flag when no user is logged in.
        if (is_success) {
            new_ada();
            get_interface();
            progressLayout.showContent();
        } else {
            is_success = true;
        }
    }

    final void show_dialog_zm_gc() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setTitle("参与造梦");
        dialog.setMessage("您是否确认参与该造梦？");
        // The dismiss label sits on the positive button with a null listener, so tapping it only
        // closes the dialog; joining is on the negative button.
        dialog.setPositiveButton("点错了", null);
        dialog.setNegativeButton("确认参加", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Opens the publishing activity in join mode with this screen's plid.
                startActivity(new Intent(getActivity(), Fb_zm_Test_Activity.class)
                        .putExtra("zm_join", "zm_join")
                        .putExtra("plid", plid)
                );
            }
        });
        dialog.show();
    }

    public void find(View view) {
        // Throws ClassCastException if the fragment is hosted by any other activity type.
        fragment_sy_zm_test_test = (Fragment_SY_ZM_Test_Test) getActivity();
        lv = (PullToRefreshListView) view.findViewById(R.id.my_pulltorefresh);
        progressLayout = (ProgressLayout) view.findViewById(R.id.my_progress);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Starts at full height; the Lv_Item_h callback wired in get_interface resizes it later.
        lv.setLayoutParams(layoutParams);
        TextView tv = new TextView(getActivity());
        tv.setText("暂无数据");
        lv.setEmptyView(tv);
        Drawable drawable = Method_java.getInstance().set_drawable(getActivity(), R.drawable.my_black);
        lv.setDividerDrawable(drawable);
        // Only a pull from the top triggers onRefresh; there is no load-more from the bottom.
        lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Hands touch handling back to the parent, then runs this fragment's callback; the
                // refresh indicator is closed through the handler only when jh_hd is set.
                lv.getParent().requestDisallowInterceptTouchEvent(false);
                if (jh_hd != null) {
                    jh_hd.HD();
                    handler.sendEmptyMessage(0);
                }
            }
        });
        // The spinner stays until new_ada or one_loaded calls showContent, and on a set_data error
        // it is replaced by the error text.
        progressLayout.showProgress();
    }

    public void new_ada() {
        // Receives list_str as a live reference, so proids added to it later are visible to the
        // adapter.
        arrayadapter = new Fragment_Sy_Zm_buttom_0_Test_Test_Ada(getActivity(), list_sy_nature, My_Application.getInstance().getOptions_5(), list_str);
        lv.setAdapter(arrayadapter);
        progressLayout.showContent();
    }

    public void new_ada_recomment() {
        Fragment_Sy_Zm_buttom_0_Test_Zm_ReComment_Ada ada = new Fragment_Sy_Zm_buttom_0_Test_Zm_ReComment_Ada(getActivity(), list_zm_recomment, My_Application.getInstance().getOptions_5());
        gv.setAdapter(ada);
    }

    /**
     * jh_hd and fm_hd are set on this instance only; released with it.
     */
    public void setJh_hd(JH_HD jh_hd) {
        this.jh_hd = jh_hd;
    }

    public void setFm_hd(Fm_HD fm_hd) {
        this.fm_hd = fm_hd;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // On down or move, this asks lv's parent not to intercept, so the gesture stays with the
        // touched thumbnail.
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            lv.getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Returning false leaves the event unconsumed, so the click listener on the same thumbnail
        // still fires.
        return false;
    }

    @Override
    public void onClick(View v) {
        // The tag is the image url set during row binding; only the thumbnail views register this
        // listener, so the cast holds for them.
        String url = (String) v.getTag();
        Method_java.getInstance().show_PopupWindow(url, getActivity(), R.layout.activity_pulltorefresh);
    }
}
