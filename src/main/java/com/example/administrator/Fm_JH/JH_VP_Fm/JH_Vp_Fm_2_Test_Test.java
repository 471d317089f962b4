/*
 * Shows a paged goods feed in a six-column grid below a fixed header of a banner, three text rows,
 * a divider and a grid, with pull-to-refresh and load-more. Shared fields hold the page number,
 * category id and endpoint path. Refresh, the adapter's category and sort callbacks and the popup
 * lists change these fields and then call interface_data. interface_data posts the goods request
 * directly, or for a logged-in user only after first fetching a gid list. A parsed response fills
 * list_nature and list_item_type, then the adapter is created or notified and its callbacks are
 * set again. A separate category request fills list_type and list_type_item for the in-list
 * category picker and for a two-list popup.
 */
package com.example.administrator.Fm_JH.JH_VP_Fm;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.Ada_Sy.Ada_JH.JH_Vp_Fm_2_Test_Test_Ada;
import com.example.administrator.Ada_Sy.My_Common_Ada;
import com.example.administrator.Holder_JH.Holder_JH.My_Common_Holder;
import com.example.administrator.My_Application;
import com.example.administrator.My_Interface.Interface_Type;
import com.example.administrator.My_Interface.JH_HD;
import com.example.administrator.My_Interface.Lv_Item_h;
import com.example.administrator.My_Method.Method_java;
import com.example.administrator.My_Method.PopUtils;
import com.example.administrator.Nature.API_Nature;
import com.example.administrator.Nature.JM_Type_Item_Nature;
import com.example.administrator.Nature.JM_Type_Nature;
import com.example.administrator.Nature.Nature_JH.JH_Vp_Fm_2_1_Test_Nature;
import com.example.administrator.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JH_Vp_Fm_2_Test_Test extends Fragment {
    /**
     * Created in init and shown before each goods request; the goods response handler and
     * load_failed dismiss it.
     */
    ProgressDialog progressDialog;
    //刷新
    private SmartRefreshLayout smartRefreshLayout;
    //recy适配器
    private JH_Vp_Fm_2_Test_Test_Ada arrayadapter;
    //recy
    private RecyclerView recyclerView;
    //recy数据娶源
    /*                                  head                              */
    private List<String> list_item_type = new ArrayList<>();
    /**
     * Banner image sources passed to the adapter; init adds one drawable URI string.
     */
    private List<String> list_bunner = new ArrayList<>();
    /**
     * Only index 0 is used: the selected sort tab as a string, with "0" the default. In the
     * category handlers any other value switches goods requests to the praise endpoints
     * (queryGoodsListPraise or queryGoodParise).
     */
    List<String> list_select = new ArrayList<>();
    /**
     * Index 0 is the current category label given to the adapter; comparing it with "全部分类" and
     * "同城交换" tells a top-level category from a detailed one when an endpoint is chosen.
     */
    List<String> list_type_class = new ArrayList<>();
    /*                                  data                              */
    private List<JH_Vp_Fm_2_1_Test_Nature> list_nature = new ArrayList<>();
    /**
     * gid strings from the logged-in user's lookup, replaced on each such response and passed to
     * the adapter; guests never fill it.
     */
    private List<String> list_gid = new ArrayList<>();
    /**
     * Category id sent as "cid". It starts at the same id as the "全部分类" picker entry, and the id
     * used for "同城交换" also adds a "position" parameter.
     */
    String cid = "876452850";
    /**
     * Endpoint path that get_okhttp appends to the base URL from My_Application.
     */
    String url = "queryGoodsListNew";
    /**
     * Page number sent as currPage, starting at 1. A value of 1 also tells the response handler to
     * replace the list instead of appending.
     */
    int key = 1;
     /*                       详细分类                              */
    private ImageView wg_progress_iv;
    private int select = 0;
    /**
     * Top-level categories parsed from the "goodClass" array, each holding its own sub-item list.
     */
    List<JM_Type_Nature> list_type = new ArrayList<>();
    /**
     * Items for the category pickers. The in-list picker fills it with two fixed entries plus the
     * top-level categories, or with one category's sub-items; the popup points it at a category's
     * own sub-list. While it is non-empty the in-list picker counts as open.
     */
    List<JM_Type_Item_Nature> list_type_item = new ArrayList<>();
    /**
     * Highlight flags for the popup's category list, one per row including the two fixed rows.
     */
    List<Boolean> list_is = new ArrayList<>();
    private My_Common_Ada<JM_Type_Item_Nature> my_common_ada_type_item;
    /**
     * Index 0 holds the selected top-level category id and index 1 the sub-category id, "0" when
     * none is chosen.
     */
    private List<String> list_select_type = new ArrayList<>();
    /**
     * Top-level id put back into list_select_type[0] when the open picker is closed without a
     * choice.
     */
    private String select_type_old = "876452850";
    /**
     * Index 0 is the recommendation label, updated by the "综合推荐" picker branch.
     */
    private List<String> list_type_name = new ArrayList<>();

    //这个方法，用于遍历当前list列表中的每个数据;
    final void ergodic_list(int position) {
        // Sets only the flag at position to true and all others to false; a position outside the
        // list leaves every flag false.
        for (int i = 0; i < this.list_is.size(); i++) {
            if (i == position) {
                this.list_is.set(i, true);
            } else {
                this.list_is.set(i, false);

            }
        }
    }

    /**
     * Order matters: init must create the dialog, refresh layout and recycler before
     * interface_data shows the dialog and my_refresh adds listeners. The recycler gets its adapter
     * only after the first response parses.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //inflater获取view
        View view = parper(inflater, container);
        //实例化界面
        init(view);
        //接口请求
        interface_data();
        //刷新监听
        my_refresh();
        return view;
    }

    //获取view
    private View parper(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_jh_2_test_test, container, false);
        return view;
    }

    //初始化数据
    private void init(View view) {
        // Only created here; interface_data shows it for the first request.
        progressDialog = Method_java.getInstance().show_progress(getActivity());
        //监听刷新
        smartRefreshLayout = view.findViewById(R.id.jh_2_test_test_scr);
        //recy
        recyclerView = view.findViewById(R.id.jh_2_test_test_recy);
        //网格透明变化动画
        wg_progress_iv = view.findViewById(R.id.wg_progress_iv);
        Animation load_animation = AnimationUtils.loadAnimation(getActivity(), R.anim.load_animation);
        wg_progress_iv.startAnimation(load_animation);
        //recy2
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 6);
        recyclerView.setLayoutManager(layoutManager);
        /*                     head                           */
        this.list_item_type.add("banner");
        this.list_item_type.add("textview");
        this.list_item_type.add("textview");
        this.list_item_type.add("textview");
        this.list_item_type.add("line");
        this.list_item_type.add("grid");
        // Seeds index 0 and 1 so the later set calls have slots; set on an empty list throws
        // IndexOutOfBoundsException.
        this.list_select_type.add("876452850");
        this.list_select_type.add("0");
        this.list_select.add("0");
        list_type_class.add("全部分类");
        list_type_name.add("综合推荐");
        this.list_bunner.add("drawable://" + R.drawable.jh_2_bunner_sjp);
        //按条目类型设置所占列数（共6列）
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Columns per row out of six: view type 2 takes 2 (three per row), type 3 takes 3
                // (two per row), and any other type spans the full width. The lookup only runs
                // once new_ada has attached the adapter.
                int type = recyclerView.getAdapter().getItemViewType(position);
                if (type == 2) {
                    return 2;
                } else if (type == 3) {
                    return 3;
                } else {
                    return 6;
                }
            }

        });
    }

    final void interface_data() {
        // Shown on every call, including load-more and the callbacks that have already shown it.
        this.progressDialog.show();
        // A logged-in user goes through get_okhttp_query, which loads list_gid first and then
        // sends the same parameters; a guest posts the goods request at once.
        if (My_Application.getInstance().isLogin()) {
            this.get_okhttp_query();
        } else {
            Map<String, String> map = new HashMap<>();
            // currPage is sent as text, and praise and pubtime are both sent as "1".
            map.put("currPage", "" + this.key);
            map.put("cid", cid);
            map.put("praise", "1");
            map.put("pubtime", "1");
            // Only the "同城交换" id adds the user's position from My_Application.
            if(this.cid.equals("971633065")){
                map.put("position", My_Application.getInstance().getPosition());
            }
            get_okhttp(url, map);
        }
    }

    //swipe刷新
    private void my_refresh() {
        // A pull-down restarts at page 1, so the response handler clears list_nature and get_json
        // rebuilds the header rows.
        this.smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                key = 1;
                interface_data();
            }
        });
        //上拉加载
        this.smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page number is advanced before the request; a failed request rolls it back.
                key++;
                interface_data();
            }
        });
    }

    //获取适配器
    private void new_ada() {
        // Created on the first parsed response, since the recycler has no adapter before it. Later
        // responses change the lists passed here and then only notify.
        if (this.arrayadapter == null) {
            this.arrayadapter = new JH_Vp_Fm_2_Test_Test_Ada(this.list_item_type, getActivity(), My_Application.getInstance()
                    .getOptions_5(), this.list_gid, this.list_bunner, this.list_type_class, this.list_select, this.list_nature
                    , this.list_type_item, this.list_select_type,this.list_type_name);
            this.recyclerView.setAdapter(this.arrayadapter);
        } else {
            this.arrayadapter.notifyDataSetChanged();
        }
    }

    //获取接口
    private void get_interface() {
        // Runs after every parsed goods response and sets all three callbacks on the same adapter
        // again.
        this.arrayadapter.setInterface_type(new Interface_Type() {
            @Override
            public void interface_type(String name, int i, String url_) {
                // Stores sort tab i as a string. For a detailed category, tab 0 uses
                // queryGoodClassBiId and tab 1 queryGoodParise; for a top-level one the adapter's
                // url_ is used as given. Example: i = 1 with a detailed label gives url
                // "queryGoodParise" and restarts at page 1.
                list_select.set(0, i + "");
                if (!list_type_class.get(0).equals("全部分类") && !list_type_class.get(0).equals("同城交换")) {//详细分类
                    if (list_select.get(0).equals("0")) {
                        url = "queryGoodClassBiId";
                    } else if (list_select.get(0).equals("1")) {
                        url = "queryGoodParise";
                    }
                } else {
                    url = url_;
                }
                key = 1;
                progressDialog.show();
                interface_data();
            }
        });
        this.arrayadapter.setJh_hd(new JH_HD() {
            @Override
            public void HD() {
                // Toggles the in-list picker. If items are showing, they are cleared and the
                // previous top-level id is restored with no request. Otherwise the category
                // request fills them, and its callback dismisses the dialog.
                progressDialog.show();
                if (list_type_item.size() > 0) {
                    list_type_item.clear();
                    list_select_type.set(0,select_type_old);
                    progressDialog.dismiss();
                    arrayadapter.notifyDataSetChanged();
                } else {
                    get_okhttp_query_type();
                }
            }
        });
        this.arrayadapter.setLv_item_h(new Lv_Item_h() {
            @Override
            public void lv_item_h(int position) {
                // The first item shows which level the picker holds, and get(0) needs the picker
                // open. At the top level, positions 0 and 1 are the fixed entries and position p
                // of 2 or more maps to list_type[p-2]; for example, position 3 expands the second
                // category.
                if (list_type_item.get(0).getName().equals("同城交换") || list_type_item.get(0).getName().equals("全部分类")) {
                    if (position == 0) {
                        list_type_class.set(0, "同城交换");
                        cid = "971633065";
                        key = 1;
                        url = "queryGoodsListNew";
                        // A non-default sort tab switches to the praise listing endpoint.
                        if (!list_select.get(0).equals("0")) {
                            url = "queryGoodsListPraise";
                        }
                         // Clearing the items closes the picker, and select_type_old takes the new
                         // id so a later close restores it.
                         list_type_item.clear();
                         list_select_type.set(0,cid);
                         select_type_old = cid;
                        list_select_type.set(1,"0");
                    } else if (position == 1) {
                        list_type_class.set(0, "全部分类");
                        cid = "876452850";
                        key = 1;
                        url = "queryGoodsListNew";
                        if (!list_select.get(0).equals("0")) {
                            url = "queryGoodsListPraise";
                        }
                         list_type_item.clear();
                         list_select_type.set(0,cid);
                        list_select_type.set(1,"0");
                         select_type_old = cid;
                    } else {
                        list_type_item.clear();
                        // Copies the chosen category's sub-items into the picker and returns
                        // without a request. Index 0 is now a sub-item name, so the next tap
                        // reaches the final else branch.
                        for(int i = 0;i<list_type.get(position-2).getList_().size();i++){
                            list_type_item.add(new JM_Type_Item_Nature(list_type.get(position-2).getList_().get(i).getName()
                                    ,list_type.get(position-2).getList_().get(i).getUrl()
                                    ,list_type.get(position-2).getList_().get(i).getCid()));
                        }
                        // list_select_type[0] now holds the expanded category's id, while
                        // select_type_old keeps the previous one for a close.
                        list_select_type.set(0,list_type.get(position-2).getCid());
                        arrayadapter.notifyDataSetChanged();
                        return;
                    }
                }else if (list_type_item.get(0).getName().equals("综合推荐")) {
                    // "综合推荐" resets the sort tab to 0. Under a top-level category url becomes an
                    // empty path, so get_okhttp posts to the base URL alone.
                    list_select.set(0, 0 + "");
                    if (!list_type_class.get(0).equals("全部分类") && !list_type_class.get(0).equals("同城交换")) {
                        if (list_select.get(0).equals("0")) {
                            url = "queryGoodClassBiId";
                        } else if (list_select.get(0).equals("1")) {
                            url = "queryGoodParise";
                        }
                    }else{
                        url = "";
                    }
                    // The items are not cleared here, so the picker stays open during the request.
                    list_type_name.set(0,list_type_item.get(position).getName());
                    key = 1;
                    progressDialog.show();
                    arrayadapter.notifyDataSetChanged();
                } else {
                    // A sub-item was chosen: its name becomes the label and its cid the query id.
                    // The picker closes, and select_type_old takes the expanded category's id.
                    list_type_class.set(0, list_type_item.get(position).getName());
                    cid = list_type_item.get(position).getCid();
                    key = 1;
                    url = "queryGoodClassBiId";
                    if (!list_select.get(0).equals("0")) {
                        url = "queryGoodParise";
                    }
                    list_select_type.set(1,list_type_item.get(position).getCid());
                     list_type_item.clear();
                    select_type_old = list_select_type.get(0);
                }
                // Every branch reaches this except the sub-list expansion, which returned earlier.
                interface_data();
            }
        });

    }

    //解析数据
    private Boolean get_json(String json, int i) {
        try {
            String str;
            // Only the new-listing endpoints (i == 1) under one of the two top-level ids read
            // "goodsNew"; anything else reads "goodsRm". Example: queryGoodsListPraise gives i =
            // 0, so it reads "goodsRm" even under the "全部分类" id.
            if (i == 1 && (cid.equals("876452850") || cid.equals("971633065"))) {
                str = "goodsNew";
            } else {
                str = "goodsRm";
            }
            // On page 1 the row types reset to the six header rows, matching the caller clearing
            // list_nature; later pages keep them and append.
            if (this.key == 1) {
                list_item_type.clear();
                list_item_type.add("banner");
                list_item_type.add("textview");
                list_item_type.add("textview");
                list_item_type.add("textview");
                list_item_type.add("line");
                list_item_type.add("grid");
            }
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.getJSONArray(str);
            // If a field is missing partway through, the items added before the failure stay in
            // both lists and the method returns false. In that case the adapter, if it exists, is notified.
            for (int j = 0; j < jsonArray.length(); j++) {
                this.list_nature.add(new JH_Vp_Fm_2_1_Test_Nature(jsonArray.getJSONObject(j).getString("gid")
                        , jsonArray.getJSONObject(j).getString("gcid")
                        , jsonArray.getJSONObject(j).getString("uid")
                        , jsonArray.getJSONObject(j).getString("gname")
                        , jsonArray.getJSONObject(j).getString("price")
                        , jsonArray.getJSONObject(j).getString("repertory")
                        , jsonArray.getJSONObject(j).getString("remark")
                        , jsonArray.getJSONObject(j).getString("freight")
                        , jsonArray.getJSONObject(j).getString("neworold")
                        , jsonArray.getJSONObject(j).getString("pubtime")
                        , jsonArray.getJSONObject(j).getString("turnover")
                        , jsonArray.getJSONObject(j).getString("url")
                        , jsonArray.getJSONObject(j).getString("praise")
                        , null));
                // Keeps list_item_type at six header rows plus one row per item added; for
                // example, a first page of 10 goods gives 16 entries.
                this.list_item_type.add("data");
            }
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            if (this.arrayadapter != null) {
                this.arrayadapter.notifyDataSetChanged();
            }
        }
        // false makes the caller skip new_ada and get_interface.
        return false;
    }

    //分类数据
    final void get_json_query_type(String json) {
        try {
            // Cleared first, so a parse failure partway leaves only the categories read before it.
            this.list_type.clear();
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.getJSONArray("goodClass");
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each category's "listgc" array becomes its sub-item list of gcname, url and
                // gcid.
                JSONArray jsonArray_List = jsonArray.getJSONObject(i).getJSONArray("listgc");
                List<JM_Type_Item_Nature> list = new ArrayList<>();
                for (int j = 0; j < jsonArray_List.length(); j++) {
                    list.add(new JM_Type_Item_Nature(jsonArray_List.getJSONObject(j).getString("gcname"),
                            jsonArray_List.getJSONObject(j).getString("url"),
                            jsonArray_List.getJSONObject(j).getString("gcid")));
                }
                this.list_type.add(new JM_Type_Nature(list, jsonArray.getJSONObject(i).getString("cname"),
                        jsonArray.getJSONObject(i).getString("url"),
                        jsonArray.getJSONObject(i).getString("cid")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //请求数据
    private void get_okhttp(String path, Map<String, String> map) {
        String url_1;
        // This local url is the base address and hides the field of the same name; path carries
        // the endpoint.
        String url = My_Application.getInstance().getWg_url();
        url_1 = url + path;
        OkHttpUtils.post().url(url_1).params(map).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                    load_failed();
            }

            @Override
            public void onResponse(String response, int id) {
                int  i = 1;
                // The two praise endpoints set i to 0, which makes get_json read "goodsRm".
                if(path.equals("queryGoodsListPraise") || path.equals("queryGoodParise") ){
                        i = 0;
                }
                // key is read when the response arrives; page 1 replaces the list.
                if (key == 1) {
                    list_nature.clear();
                }
                // The refresh and load-more indicators are finished on both success and parse
                // failure, and onError finishes them as well after a network error.
                if (get_json(response,i)) {
                    // new_ada must run first, because get_interface calls methods on arrayadapter.
                    new_ada();
                    get_interface();
                }
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadmore();
                progressDialog.dismiss();
            }
        });
    }

    //请求用户数据
    private void get_okhttp_query() {
        // get(0) assumes the logged-in user list is non-empty. If the response cannot be parsed,
        // the goods request is never made and the progress dialog and indicators are finished.
        OkHttpUtils.post().url(My_Application.getInstance().getWg_url() + API_Nature.getInstance().IncensesUidSelect)
                .addParams("uid", My_Application.getInstance().getList_user().get(0).getUid())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                load_failed();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("list");
                    list_gid.clear();
                    for (int j = 0; j < jsonArray.length(); j++) {
                        list_gid.add(jsonArray.getJSONObject(j).getString("gid"));
                    }
                    // Same parameters as the guest branch of interface_data, built from the fields
                    // as they stand when this response arrives.
                    Map<String, String> map = new HashMap<>();
                    map.put("currPage", "" + key);
                    map.put("cid", cid);
                    map.put("praise", "1");
                    map.put("pubtime", "1");
                    if(cid.equals("971633065")){
                        map.put("position", My_Application.getInstance().getPosition());
                    }
                    get_okhttp(url, map);
                } catch (JSONException e) {
                    e.printStackTrace();
                    load_failed();
                }
            }
        });

    }

    /** Ends a failed request: the dialog and both indicators stop and a load-more page is asked for again. */
    private void load_failed() {
        progressDialog.dismiss();
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadmore();
        // Example: a load-more from page 2 to 3 fails, key goes back to 2, and the next load-more
        // asks for 3 again. Page 1 is never reduced.
        if (key > 1) {
            key--;
        }
    }

    //请求分类数据
    private void get_okhttp_query_type() {
        // Feeds the in-list picker. arrayadapter exists here, because this call is reached only
        // through the callback set on it.
        OkHttpUtils.post().url(My_Application.getInstance().getWg_url() + API_Nature.getInstance().queryGoodClass)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(getActivity(), "连接失败", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                get_json_query_type(response);
                progressDialog.dismiss();
                // Fixed entries come first: index 0 "同城交换", index 1 "全部分类", then one entry per
                // category, which matches the p-2 mapping in lv_item_h. list_is gets the same
                // count.
                list_type_item.clear();
                list_is.clear();
                 list_type_item.add(new JM_Type_Item_Nature("同城交换", "", "971633065"));
                 list_type_item.add(new JM_Type_Item_Nature("全部分类", "", "876452850"));
                for (int i = 0; i < list_type.size(); i++) {
                    list_is.add(false);
                    list_type_item.add(new JM_Type_Item_Nature(list_type.get(i).getCname(), list_type.get(i).getUrl(), list_type.get(i).getCid()));
                }
                list_is.add(false);
                list_is.add(false);
                arrayadapter.notifyDataSetChanged();
            }
        });
    }

    //请求分类数据并显示到弹窗的两个列表中
    private void get_okhttp_query_type(ListView lv_type, ListView lv_item, PopUtils.PopBuilder builder) {
        // Popup version of the same request. Here the fixed entries come after the categories, so
        // rows list_type.size() and list_type.size() + 1 select them; with 5 categories these are
        // rows 5 and 6.
        OkHttpUtils.post().url(My_Application.getInstance().getWg_url() + API_Nature.getInstance().queryGoodClass)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(getActivity(), "连接失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                get_json_query_type(response);
                progressDialog.dismiss();
                List<String> list = new ArrayList<>();
                list_is.clear();
                for (int i = 0; i < list_type.size(); i++) {
                    list.add(list_type.get(i).getCname());
                    list_is.add(false);
                }
                list.add("同城交换");
                list.add("全部分类");
                list_is.add(false);
                list_is.add(false);
                new_ada_type(builder, lv_item);
                // Each row's position is stored as its view tag so the click listener knows which
                // row was tapped.
                lv_type.setAdapter(new My_Common_Ada<String>(getActivity(), list, R.layout.textview) {
                    @Override
                    public void convert(My_Common_Holder holder, String name, int position) {
                        TextView textView = (TextView) holder.getview(R.id.textview_tv);
                        textView.setText(name);
                        LinearLayout linearLayout = (LinearLayout) holder.getview(R.id.textview_lin);
                        linearLayout.setTag(position);
                        //选中项高亮
                        if (list_is.get(position)) {
                            // The highlighted row gets green text on white; every other row gets
                            // black text on grey.
                            textView.setTextColor(Color.parseColor("#00ff00"));
                            linearLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                        } else {
                            textView.setTextColor(Color.parseColor("#000000"));
                            linearLayout.setBackgroundColor(Color.parseColor("#e6e6e6"));
                        }
                        linearLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int index = (int) v.getTag();
                                if (index == list_type.size()) {
                                    list_type_class.set(0, "同城交换");
                                    cid = "971633065";
                                    key = 1;
                                    url = "queryGoodsListNew";
                                    if (!list_select.get(0).equals("0")) {
                                        url = "queryGoodsListPraise";
                                    }
                                } else if (index == list_type.size() + 1) {
                                    list_type_class.set(0, "全部分类");
                                    cid = "876452850";
                                    key = 1;
                                    url = "queryGoodsListNew";
                                    if (!list_select.get(0).equals("0")) {
                                        url = "queryGoodsListPraise";
                                    }
                                } else {
                                    //显示该分类下的详细分类
                                    ergodic_list(index);
                                    notifyDataSetChanged();
                                    list_type_item = list_type.get(index).getList_();
                                    new_ada_type(builder, lv_item);
                                    return;
                                }
                                // The two fixed entries close the popup and reload the goods.
                                builder.dismiss();
                                interface_data();
                            }
                        });
                    }
                });
            }
        });
    }

    //窗口交互
    private void show_PoPupWindow() {
        // The window is screen-wide, 70% of the screen height and centred over a newly inflated
        // fragment_jh view. Both lists fill once setUplistener hands over the builder.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_jh, null);
        new PopUtils(getActivity(), R.layout.other_lv_two, My_Application.getInstance().getWin_w(),
                (int) (My_Application.getInstance().getWin_h() * 0.7),
                view, Gravity.CENTER, 0, 0, new PopUtils.ClickListener() {
            @Override
            public void setUplistener(PopUtils.PopBuilder builder) {
                //获取id
                ListView lv_type = (ListView) builder.getView(R.id.other_lv_type);
                ListView lv_item = (ListView) builder.getView(R.id.other_lv_item);
                get_okhttp_query_type(lv_type,lv_item,builder);
            }
        }) {
        };
    }

    /*                        详细分类                             */
    //获取适配器
    final void new_ada_type(PopUtils.PopBuilder builder, ListView lv_item) {
        // Builds a new adapter on each call, over the list that list_type_item points to at that
        // moment.
        this.my_common_ada_type_item = new My_Common_Ada<JM_Type_Item_Nature>(getActivity(), this.list_type_item, R.layout.textview) {
            @Override
            public void convert(My_Common_Holder holder, JM_Type_Item_Nature jm_type_nature, int position) {
                TextView textView = (TextView) holder.getview(R.id.textview_tv);
                textView.setText(jm_type_nature.getName());
                LinearLayout linearLayout = (LinearLayout) holder.getview(R.id.textview_lin);
                linearLayout.setTag(position);
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a sub-item sets the label and cid from it. Sort tab 0 uses
                        // queryGoodClassBiId and any other tab queryGoodParise; the page resets to
                        // 1, the popup closes and the goods request runs.
                        int index = (int) v.getTag();
                        list_type_class.set(0,list_type_item.get(index).getName());
                        cid = list_type_item.get(index).getCid();
                        key = 1;
                        url = "queryGoodClassBiId";
                        if (!list_select.get(0).equals("0")) {
                            url = "queryGoodParise";
                        }
                        builder.dismiss();
                        interface_data();
                    }
                });
            }

        };
        lv_item.setAdapter(this.my_common_ada_type_item);
    }
}
