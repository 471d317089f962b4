/*
 * Shows a paged product grid for one category, sorted by a chosen order, topped by a banner and
 * fixed template rows. onCreateView starts two requests in parallel: the product page
 * (interface_data, which first fetches the user's gid list when logged in) and the left category
 * tree (get_okhttp_query_type). Both responses end in loading(), and the adapter is built only on
 * the second call. Pull-to-refresh, load-more and message() callbacks from the adapter change the
 * page, sort key or cid and then request again. The field lists are handed to the adapter once and
 * are always changed in place afterwards.
 */
package com.example.administrator.Fm_JH.JH_VP_Fm;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.Ada_Sy.Ada_JH.JH_Vp_Fm_2_Test_Test_Test_Ada;
import com.example.administrator.My_Application;
import com.example.administrator.My_Interface.Loading;
import com.example.administrator.My_Interface.Message_;
import com.example.administrator.My_Method.Method_java;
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

public class JH_Vp_Fm_2_Test_Test_Test extends Fragment implements Loading, Message_ {
    /**
     * One entry per adapter row, naming its row kind: six template entries from
     * list_item_type_set, then one "data" entry per product appended by get_json, so its size
     * stays template count plus list_data size.
     */
    private List<String> list_item_type = new ArrayList<>();
    private List<String> list_bunner = new ArrayList<>();
    /**
     * Products from every page loaded so far; it is cleared only when a first-page response
     * arrives.
     */
    private List<JH_Vp_Fm_2_1_Test_Nature> list_data = new ArrayList<>() ;
    /**
     * gids returned for the logged-in user, refilled on every logged-in request and passed to the
     * adapter.
     */
    private List<String> list_gid = new ArrayList<>();
    /**
     * Holds two entries: the default cid and "0".
     */
    private List<String> list_select_type = new ArrayList<>(); //左侧列表选中的类型id

    /**
     * list_type is filled by get_json_query_type and is never cleared here; list_type_item is only
     * cleared here, by message().
     */
    private List<JM_Type_Nature> list_type = new ArrayList<>();
    private List<JM_Type_Item_Nature> list_type_item = new ArrayList<>();

    private JH_Vp_Fm_2_Test_Test_Test_Ada arrayadapter;
    /**
     * Current page number sent as currPage, starting at 1; refresh and message() reset it,
     * load-more increments it.
     */
    private int key = 1;
    private RecyclerView recyclerView;
    private ProgressDialog progressDialog;
    /**
     * Starts equal to the default cid added to list_select_type in init.
     */
    private String cid = "1158311951";
    /**
     * Becomes true on the first loading() call and never resets, so every later response goes
     * straight to new_ada().
     */
    private Boolean is_loading = false;

    private SmartRefreshLayout smartRefreshLayout;
    private TextView tvBottomTip;
    /**
     * Sent as a parameter name with value "1", so the default sends comprehensive=1.
     */
    private String left_type = "comprehensive"; //左侧列表选中的item类型 （销量 时间 综合 价格）

    private ImageView wg_progress_iv;

    //初始化控件
    private void init(View view){
        // Must run before interface_data, which shows this dialog, and before the request
        // callbacks, which use these views.
        progressDialog = Method_java.getInstance().show_progress(getActivity());
        smartRefreshLayout = view.findViewById(R.id.jh_2_test_test_scr);
        tvBottomTip = view.findViewById(R.id.tvBottomTip);
        recyclerView = view.findViewById(R.id.jh_2_test_test_recy);
        wg_progress_iv = view.findViewById(R.id.wg_progress_iv);

        //加载动画
        Animation animation = AnimationUtils.loadAnimation(getActivity(),R.anim.load_animation);
        wg_progress_iv.startAnimation(animation);

        //创建GridLayoutManager 并设置每行有6列
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 6);
        recyclerView.setLayoutManager(gridLayoutManager);

        //宣传页链接，服务器没有时用默认图片
        if (My_Application.getInstance().getList_hb().size() < 2){
            list_bunner.add("https:\\/\\/shop.example\\/change\\/image\\/huodong\\/tpid28-1.jpg");
        }else {
            list_bunner.add(My_Application.getInstance().getList_hb().get(1).getUrl());
        }

        //设置宣传页占的列数 及 数据占的列数
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With 6 columns, type 0 fills a row, type 2 takes 2 columns (three per row) and
                // type 3 takes 3 (two per row); any other type fills the whole row.
                switch (recyclerView.getAdapter().getItemViewType(position)){
                    case 0:
                        return 6;
                    case 2:
                        return 2;
                    case 3:
                        return 3; //设置 数据占的列数
                }
                return 6;
            }
        });

        // The adapter reads this list, so it must be filled before the adapter is built in
        // new_ada.
        list_select_type.add("1158311951"); //默认的cid
        list_select_type.add("0");
    }

    //请求数据
    private void interface_data(){
        // A logged-in user goes through get_okhttp_query, which builds the same parameters after
        // the gid list arrives; otherwise the page is requested directly.
        progressDialog.show();
        if (My_Application.getInstance().isLogin()){ //如果用户已经登陆，先请求用户的gid列表
            get_okhttp_query();
        }else {
            Map<String, String> map_ = new HashMap<>();
            map_.put("currPage", key + "");
            map_.put(left_type, "1"); //传送入参 销量 时间 综合 价格
            // For this one cid the app's stored position is sent instead of gcid.
            if(cid.equals("971633065")){
                map_.put("position", My_Application.getInstance().getPosition()); //传送入参
            }else {
                map_.put("gcid", cid); //传送入参
            }

            get_okhttp(map_);
        }

    }

    //请求数据
    private void get_okhttp(Map<String, String> map_){
        // A first page re-enables load-more and hides the "no more" tip, which an earlier empty or
        // failed page may have set.
        if (key == 1) { //第一页
            smartRefreshLayout.setEnableLoadmore(true);
            tvBottomTip.setVisibility(View.GONE);
        }
        //请求网络
        OkHttpUtils.post().url(My_Application.getInstance().getWg_url() + "jhfenlei").params(map_).build().
                execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        progressDialog.dismiss();
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadmore();
                        // Finishing the refresh first and delaying 300 ms lets the footer close
                        // before load-more is turned off and the tip shown.
                        smartRefreshLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                tvBottomTip.setVisibility(View.VISIBLE);
                                smartRefreshLayout.setEnableLoadmore(false);
                            }
                        },300);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadmore();
                        // Clearing happens here rather than before the request, so old products
                        // stay visible until the new first page arrives.
                        if (key == 1){
                            list_data.clear();
                        }
                        get_json(response);
                        // Counts as one of the two responses that loading() waits for; an error
                        // does not call it.
                        loading();
                    }
                });
    }

    /**
     * Uses the uid of the first stored user, so it needs a non-empty user list and runs only when
     * isLogin() is true.
     */
    private void get_okhttp_query(){
        //向服务器请求用户的gid列表，再请求数据
        OkHttpUtils.post().url(My_Application.getInstance().getWg_url() + "IncensesUidSelect").
                addParams("uid", My_Application.getInstance().getList_user().get(0).getUid()).build().
                execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        progressDialog.dismiss();
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadmore();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONArray json_top = new JSONObject(response).getJSONArray("list");
                            // Cleared before refilling so repeated requests do not accumulate
                            // gids.
                            list_gid.clear();
                            for (int i = 0; i < json_top.length(); i++) {
                                list_gid.add(json_top.getJSONObject(i).getString("gid"));
                            }

                            Map<String, String> map_ = new HashMap<>();
                            map_.put("currPage", key + ""); //传送入参
                            map_.put(left_type, "1"); //传送入参 销量 时间 综合 价格
                            if(cid.equals("971633065")){
                                map_.put("position", My_Application.getInstance().getPosition()); //传送入参
                            }else {
                                map_.put("gcid", cid); //传送入参
                            }

                            // The product request goes out only after the gid list parses; a
                            // JSONException stops it, and the dialog stays showing.
                            get_okhttp(map_);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    //请求左侧列表数据
    private void get_okhttp_query_type(){
        //请求网络
        OkHttpUtils.post().url(My_Application.getInstance().getWg_url() + "queryGoodClass").build().
                execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed category request still counts for loading(), so the products
                        // are shown without the category lists.
                        Toast.makeText(getActivity(), "连接失败" , Toast.LENGTH_SHORT).show();
                        loading();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        get_json_query_type(response);
                        loading();
                    }
                });
    }

    //解析数据（中间列表数据）
    private void get_json(String response) {
        JSONArray jsonArray = null;
        try {
            JSONObject json_top = new JSONObject(response);
            jsonArray = json_top.getJSONArray("goodsRm");

            //如果jsonObject == null || jsonObject长度 == 0 ，说明为没有数据了，就显示底部提示
            if (jsonArray == null || jsonArray.length() == 0){
                smartRefreshLayout.setEnableLoadmore(false);
                tvBottomTip.setVisibility(View.VISIBLE); //显示没有更多了
            }

            for (int i = 0; i < jsonArray.length(); i++) {
                list_data.add(new JH_Vp_Fm_2_1_Test_Nature(jsonArray.getJSONObject(i).getString("gid"), jsonArray.getJSONObject(i).getString("gcid"), jsonArray.getJSONObject(i).getString("uid"),
                        jsonArray.getJSONObject(i).getString("gname"), jsonArray.getJSONObject(i).getString("price"), jsonArray.getJSONObject(i).getString("repertory"), jsonArray.getJSONObject(i).getString("remark"),
                        jsonArray.getJSONObject(i).getString("freight"), jsonArray.getJSONObject(i).getString("neworold"), jsonArray.getJSONObject(i).getString("pubtime"), jsonArray.getJSONObject(i).getString("turnover"),
                        jsonArray.getJSONObject(i).getString("url"), jsonArray.getJSONObject(i).getString("praise"), null));
                // Keeps list_item_type in step with list_data, one "data" row per product.
                list_item_type.add("data");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //解析数据（左侧列表数据）  cname cid
    private void get_json_query_type(String response) {
        JSONArray jsonArray = null;
        try {
            JSONObject json_top = new JSONObject(response);
            jsonArray = json_top.getJSONArray("goodClass");
            JSONArray jsonArray_1 = null;
            for (int i = 0; i < jsonArray.length(); i++) {

                // Each top category carries its own listgc array of subcategories, built into a
                // fresh list for that category.
                jsonArray_1 = jsonArray.getJSONObject(i).getJSONArray("listgc");
                List<JM_Type_Item_Nature> list = new ArrayList<>();
                for (int j = 0; j < jsonArray_1.length(); j++) {
                    list.add(new JM_Type_Item_Nature(jsonArray_1.getJSONObject(j).getString("gcname"),jsonArray_1.getJSONObject(j).getString("url"),
                            jsonArray_1.getJSONObject(j).getString("gcid")));
                }
                list_type.add(new JM_Type_Nature(list, jsonArray.getJSONObject(i).getString("cname"),
                        jsonArray.getJSONObject(i).getString("url"),jsonArray.getJSONObject(i).getString("cid")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //设置模板数据
    private void list_item_type_set(){
        // Resets the rows to the fixed template and drops all old "data" entries; list_data itself
        // is cleared only when the first-page response arrives.
        list_item_type.clear();
        list_item_type.add("banner");
        list_item_type.add("textview");
        list_item_type.add("textview");
        list_item_type.add("textview");
        list_item_type.add("line");
        list_item_type.add("grid");
    }

    //下拉刷新和加载更多
    private void my_refresh(){
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts from page 1 and rebuilds the template before requesting.
                key = 1;

                smartRefreshLayout.setEnableLoadmore(true);

                list_item_type_set();
                interface_data();
            }
        });

        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Load-more requests the next page; its products are appended to list_data and
                // list_item_type.
                key ++;
                interface_data();

            }
        });
    }

    private void new_ada(){
        // The adapter is created once with the shared lists; later calls only notify it, because
        // the lists are changed in place.
        if (arrayadapter == null) {
            arrayadapter = new JH_Vp_Fm_2_Test_Test_Test_Ada(list_item_type, getActivity(), list_gid, list_bunner, list_data, list_select_type, list_type_item, this, list_type);
            recyclerView.setAdapter(arrayadapter);
        } else {
            arrayadapter.notifyDataSetChanged();
        }
        // Closes the dialog and both refresh indicators however the load was started.
        progressDialog.dismiss();
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadmore();
    }

    //两个网络请求都回来才刷新列表
    @Override
    public void loading() {
        // Example: the product response calls this first and only sets the flag, then the category
        // response calls it and builds the adapter.
        if (is_loading){
            new_ada();
        }else {
            is_loading = true;
        }
    }

    @Override
    public void message(int key, String type) {
        // key here is the event code from the adapter, not the page field, which is why the page
        // is written as this.key.
        switch (key){
            case 0: //切换排序类型
                left_type = type;
                // A new sort order restarts from page 1.
                this.key = 1;

                break;
            case 1:

                // Code 1 and unknown codes return without requesting.
                return;
            case 2: //切换分类cid
                cid = type;
                this.key = 1;
                break;
            // Code 3 requests again with the current sort and cid, from page 1.
            case 3:
                this.key = 1;
                break;
            default:
                return;
        }
        // Every handled code clears the subcategory rows, resets the template and requests again.
        list_type_item.clear();
        list_item_type_set();
        interface_data();
    }

    private View parper(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_jh_2_test_test, container, false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = parper(inflater, container);

        init(view);

        // The template rows must be set before the first response so get_json appends "data"
        // entries after them.
        list_item_type_set();
        interface_data();
        get_okhttp_query_type();
        my_refresh();

        return view;
    }



}
