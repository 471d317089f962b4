/*
 * Shows a paged product list in a six-column grid that can be pulled to refresh, extended by
 * loading more, or switched between three server endpoints. Row layout is driven by
 * list_item_type, a tag list that begins with six header tags and gains one "data" tag per parsed
 * item, kept beside list_1, which holds the items themselves. Each load posts the page number key
 * to the current url, parses the "LogRm" array into both lists and then creates or refreshes the
 * single adapter. Every reset path sets key back to 1 and rebuilds the header tags before
 * requesting, so the tag list and item list restart from the same state.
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

import com.example.administrator.Ada_Sy.Ada_JH.JH_Vp_Fm_3_Test_Test_Ada;
import com.example.administrator.My_Application;
import com.example.administrator.My_Interface.Onrefresh_Type;
import com.example.administrator.My_Method.Method_java;
import com.example.administrator.Nature.API_Nature;
import com.example.administrator.Nature.Nature_JH.JH_Vp_Fm_3_Test_1_Nature;
import com.example.administrator.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JH_Vp_Fm_3_Test_Test extends Fragment implements Onrefresh_Type{
    private TextView tvBottomTip;
    /**
     * One tag per adapter row, in row order: six header tags, then one "data" tag per item in
     * list_1. After a first page of 10 items it holds 16 tags.
     */
    private List<String> list_item_type=new ArrayList<>();

    //typeAda
    private List<QueryGoodClass_Nature> list_QueryGoodClass_=new ArrayList<>();
    //recyAda
    private List<JH_Vp_Fm_3_Test_1_Nature> list_1=new ArrayList<>();
    //banner
    private List<String> list_banner=new ArrayList<>();

    private RecyclerView recyclerView;
    private GridLayoutManager manager;
    private JH_Vp_Fm_3_Test_Test_Ada arrayadapter;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Shown before each list request and dismissed in both the error and the success callback.
     */
    private ProgressDialog progressDialog;
    //上下拉刷新属性
    private String url=API_Nature.getInstance().queryLog;
    /**
     * One-based page number sent as currPage; reset to 1 on refresh and raised by one on
     * load-more.
     */
    private int key=1;
    /**
     * Written by the scroll listener with the adapter position and top offset of the first
     * attached child.
     */
    private int adapterNowPos = 0;
    private int lastOffset = 0;

    //recyclerview的点击状态
    private List<String> list_select=new ArrayList<>();
    //加载动画
    private ImageView wg_progress_iv;

    private View parper(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_jh_2_test_test, container, false);
        return view;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=parper(inflater,container);
        // init must run first because my_onrefresh and my_recyclerview use the refresh layout and
        // grid manager it assigns; key is still 1 here, so the last call loads the first page.
        init(view);
        my_onrefresh();
        my_recyclerview();
        get_okhttp_1(0);
        return view;
    }
    private void init(View view){
        //初始化progressdialog
        progressDialog= Method_java.getInstance().show_progress(getActivity());
        //上下拉刷新控件
        smartRefreshLayout=(SmartRefreshLayout)view.findViewById(R.id.jh_2_test_test_scr);
        tvBottomTip=(TextView)view.findViewById(R.id.tvBottomTip);
        //列表
        recyclerView=(RecyclerView)view.findViewById(R.id.jh_2_test_test_recy);

        wg_progress_iv=(ImageView)view.findViewById(R.id.wg_progress_iv);
        Animation animation = AnimationUtils.loadAnimation(getActivity(),R.anim.load_animation);
        wg_progress_iv.startAnimation(animation);
        // Six spans let rows be split into full-width, halves or thirds by the span lookup below.
        manager = new GridLayoutManager(getActivity(), 6);
        recyclerView.setLayoutManager(manager);
        //初始化tyoe
        list_item_type.add("img");
        // These tags, with "img" above, form the fixed header; the same six are re-added in the
        // same order on every reset.
        list_item_type.add("type");
        list_item_type.add("textview");
        list_item_type.add("textview");
        list_item_type.add("textview");
        list_item_type.add("line");

        //初始化banner
        if(My_Application.getInstance().getList_hb().size()<3){
            // Fallback used when the application's hb list has fewer than three entries, e.g. two;
            // otherwise index 2, the third entry, supplies the banner.
            list_banner.add("https:\\/\\/shop.example\\/change\\/image\\/huodong\\/tpid29-1.jpg");
        }else{
            list_banner.add(My_Application.getInstance().getList_hb().get(2).getUrl());
        }

        //设置精灵Lookup
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // View type 2 takes 2 of 6 spans, so three fit per row; type 5 takes 3, so two fit
                // per row; all other types fill the whole row.
                switch (recyclerView.getAdapter().getItemViewType(position)){
                    case 2:
                        return 2;
                    case 5:
                        return 3;
                    default:
                        return 6;
                }
            }
        });
        // Single slot holding the selected mode; "2" matches the initial url, queryLog. onrefresh
        // replaces index 0, so this entry must exist before it runs.
        list_select.add("2");
    }
    /*
    * 接口args刷新
    * 0: 团购列表  1：当日现做  2：预定产品
    * */
    @Override
    public void onrefresh(int it) {
        // Starts again from page 1 with only the header tags, so the new endpoint's items are not
        // appended after the old ones.
        this.key=1;
        this.list_1.clear();
        this.list_item_type.clear();
        this.list_item_type.add("img");
        this.list_item_type.add("type");
        this.list_item_type.add("textview");
        this.list_item_type.add("textview");
        this.list_item_type.add("textview");
        this.list_item_type.add("line");
        // Each case sets the endpoint and records the same number in list_select so the selection
        // and the url stay in step.
        switch (it){
            case 0:
                Method_java.getInstance().show_toast(this.getActivity(),"示例团购");
                this.url=API_Nature.getInstance().queryLogWangao;
                this.list_select.set(0,"0");
                break;
            case 1:
                Method_java.getInstance().show_toast(this.getActivity(),"当日现做");
                this.url=API_Nature.getInstance().queryLogUser;
                this.list_select.set(0,"1");
                break;
            case 2:
                Method_java.getInstance().show_toast(this.getActivity(),"预定产品");
                this.url=API_Nature.getInstance().queryLog;
                this.list_select.set(0,"2");
                break;
                // An unknown value keeps the previous url and selection but still clears and
                // reloads page 1.
                default:
                    break;
        }
        this.get_okhttp_1(1);
    }

    //记录第一个可见item的位置和偏移
    private void my_recyclerview(){
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Child 0 is the first laid-out row; getTop gives its pixel offset and getPosition
                // its adapter position. Nothing is recorded when no child is attached.
                View view=manager.getChildAt(0);
                if (view!=null){
                    lastOffset = view.getTop();
                    adapterNowPos=manager.getPosition(view);
                }
            }
        });
    }
    //设置recyclerview的smartfreshlayout监听
    private void my_onrefresh(){
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Same reset as onrefresh, but with the current url kept.
                key=1;
                list_1.clear();
                list_item_type.clear();
                list_item_type.add("img");
                list_item_type.add("type");
                list_item_type.add("textview");
                list_item_type.add("textview");
                list_item_type.add("textview");
                list_item_type.add("line");
                get_okhttp_1(1);
            }
        });
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // The next page is appended to the lists; if the request fails, onError moves key
                // back.
                key++;
                get_okhttp_1(0);
            }
        });
    }
    /*
    * 设置arrayadapter
    * */
    private void new_ada(){
        // The adapter is built once, on the first successful load, with the fragment's own lists
        // and the fragment itself as its Onrefresh_Type. Later loads change those lists in place
        // and only notify.
        if (arrayadapter==null){
            arrayadapter=new JH_Vp_Fm_3_Test_Test_Ada(this.list_item_type,this.getActivity(),
                    this.list_banner,this.list_QueryGoodClass_,this.list_1,My_Application.getInstance().
                    getOptions_5(), JH_Vp_Fm_3_Test_Test.this,this.list_select);
            recyclerView.setAdapter(arrayadapter);
        }else{
            arrayadapter.notifyDataSetChanged();
        }

    }
    //获取接口内容
    private void get_okhttp_1(int i){
        // Loading page 1 undoes the end-of-list state: load-more is enabled again and the bottom
        // tip hidden. For example, if page 3 came back empty, a pull refresh restores loading.
        if (key==1){
            smartRefreshLayout.setEnableLoadmore(true);
            tvBottomTip.setVisibility(View.GONE);
        }
        // Each request shows the dialog; the callbacks below dismiss it.
        progressDialog.show();
        OkHttpUtils
                .post()
                .url(My_Application.getInstance().getWg_url()+url)
                .addParams("currPage",key+"")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On error the dialog and both indicators are closed, and after a load-more
                        // key is rolled back so the failed page is requested again.
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadmore();
                        // The guard keeps key at 1 or above, so a failed first-page load does not
                        // move it.
                        if (key>1){
                            key--;
                        }
                        progressDialog.dismiss();
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadmore();
                        progressDialog.dismiss();
                        // The adapter is only created or refreshed when parsing succeeds; on a
                        // parse failure the lists keep whatever was added before the exception.
                        if (get_json_data(response)){
                            new_ada();
                            arrayadapter.notifyDataSetChanged();
                        }

                    }
                });
    }
    //解析接口Data
    private Boolean get_json_data(String temp){
        JSONObject jsonObject=null;
        JSONArray jsonArray=null;
        try{
            jsonObject=new JSONObject(temp);
            // getJSONArray throws JSONException when "LogRm" is missing or not an array, which
            // makes this method return false.
            jsonArray=jsonObject.getJSONArray("LogRm");
            if (jsonArray==null||jsonArray.length()==0){
                // An empty page marks the end of the list: load-more is turned off and the bottom
                // tip shown, and the method still returns true.
                smartRefreshLayout.setEnableLoadmore(false);
                tvBottomTip.setVisibility(View.VISIBLE);
            }
            for (int i=0;i<jsonArray.length();i++){
                list_1.add(new JH_Vp_Fm_3_Test_1_Nature(
                        jsonArray.getJSONObject(i).getString("sign"),
                        jsonArray.getJSONObject(i).getString("lid"),
                        jsonArray.getJSONObject(i).getString("lname"),//名
                        jsonArray.getJSONObject(i).getString("price"),//价格
                        jsonArray.getJSONObject(i).getString("url"),//图片
                        jsonArray.getJSONObject(i).getString("uid")));
                // Each parsed item adds exactly one row tag, so the tag count stays six plus the
                // item count.
                list_item_type.add("data");
            }
        }catch (JSONException e){
            e.printStackTrace();
            return false;
        }
        return true;
    }
    //初始化type
    private void get_okhttp(){
        // Posts to the queryGoodClass path without a page parameter; the response goes to
        // get_json_type, and a failure only shows a toast.
        OkHttpUtils
                .post()
                .url(My_Application.getInstance().getWg_url()+API_Nature.getInstance().queryGoodClass)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(JH_Vp_Fm_3_Test_Test.this.getActivity(),"连接失败",Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        get_json_type(response);
                    }
                });
    }
    //解析前4个商品分类
    private void get_json_type(String temp){
        JSONObject jsonObject=null;
        JSONArray jsonArray=null;
        try{
            jsonObject=new JSONObject(temp);
            jsonArray=jsonObject.getJSONArray("goodClass");
            // Reads the first four entries; with fewer, getJSONObject throws JSONException, which
            // is caught, leaving the entries added before it in both lists.
            for (int i=0;i<4;i++){
                list_QueryGoodClass_.add(new QueryGoodClass_Nature(
                        jsonArray.getJSONObject(i).getString("cid"),//id
                        jsonArray.getJSONObject(i).getString("cname"),//name
                        jsonArray.getJSONObject(i).getString("url")));
                list_item_type.add("type");
            }

        }catch (JSONException e){
            e.printStackTrace();
        }
    }


    /**
     * Holds one "goodClass" entry; name is filled from the "cname" field. The class is an inner
     * class, so each instance is tied to a fragment instance.
     */
    public class QueryGoodClass_Nature{
        String cid;
        String name;
        String url;

        public QueryGoodClass_Nature(String cid, String name, String url) {
            this.cid = cid;
            this.name = name;
            this.url = url;
        }

        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
