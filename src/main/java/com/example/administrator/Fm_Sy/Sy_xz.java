/*
 * Shows a full-screen list of goods requested with tpid 13 in a scroll view that can be pulled up.
 * onCreate binds the views, posts the request and sets an adapter over the still-empty list_1. The
 * response handler parses into list_1, sets a new Fx_Ada, resizes the container lin and then
 * enables pulling. list_1 is shared by the parser and all adapters, and pulls are closed only
 * through the handler.
 */
package com.example.administrator.Fm_Sy;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;

import com.example.administrator.Ada_Sy.Ada_Sy.Fx_Ada;
import com.example.administrator.BaseActivity;
import com.example.administrator.My_Application;
import com.example.administrator.Nature.Nature_Sy.SY_fx_Nature;
import com.example.administrator.Nature.Parameter_Two_Nature;
import com.example.administrator.R;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Sy_xz extends BaseActivity {
    private PullToRefreshScrollView my_scr;
    private ImageView iv;
    private ListView lv;
    private List<SY_fx_Nature> list_1=new ArrayList<>();//数据源
    private LinearLayout lin;
    @SuppressLint("HandlerLeak")
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==1){
                my_scr.onRefreshComplete();
            }
        }
    };
    private void Full_screen() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//状态栏覆盖代码
    }
    private void find(){
        my_scr=findViewById(R.id.fx_scr);
        iv=findViewById(R.id.fx_iv);
        lv=findViewById(R.id.fx_lv);
        lin=findViewById(R.id.fx_lin);
    }
    /**
     * Turns each entry of the "list" array into an SY_fx_Nature with its own imgid/url image pairs
     * from "listimg", and appends it to list_1, which is not cleared first. A JSONException from a
     * missing key ends parsing and keeps the items read before it.
     */
    private void get_json(String response){
        try {
            JSONObject object=new JSONObject(response);
            JSONArray array=object.getJSONArray("list");
            for(int i=0;i<array.length();i++){
                JSONArray array1=array.getJSONObject(i).getJSONArray("listimg");
                List<Parameter_Two_Nature>list_2=new ArrayList<>();
                for(int j=0;j<array1.length();j++){
                    Parameter_Two_Nature parameter=new Parameter_Two_Nature(array1.getJSONObject(j).getString("imgid"),array1.getJSONObject(j).getString("url"));
                    list_2.add(parameter);
                }
                SY_fx_Nature sy_fx_nature=new SY_fx_Nature(array.getJSONObject(i).getString("uid"),
                        array.getJSONObject(i).getString("remark"),array.getJSONObject(i).getString("uname"),
                        array.getJSONObject(i).getString("gname"),array.getJSONObject(i).getString("gcname"),
                        array.getJSONObject(i).getString("neworold"),array.getJSONObject(i).getString("pubtime"),
                        array.getJSONObject(i).getString("price"),array.getJSONObject(i).getString("repertory"),
                        array.getJSONObject(i).getString("gid"),
                        array.getJSONObject(i).getString("freight"),array.getJSONObject(i).getString("praise"),
                        array.getJSONObject(i).getString("url"),list_2
                );
                list_1.add(sy_fx_nature);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    private void get_okhttp(){
        OkHttpUtils.post().url(My_Application.getInstance().getWg_url() + "qtQueryTypegdlist")
                .addParams("tpid", "13")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                // The adapter must be in place before set_lv_hei reads it, and pulling is turned
                // on only after the list has data.
                get_json(response);
                new_ada();
                set_lv_hei();
                my_scr_attr();
            }
        });
    }
    /**
     * Only the bottom end can be pulled, so these labels belong to the bottom loading view.
     */
    public void my_scr_attr(){
        my_scr.setMode(PullToRefreshBase.Mode.PULL_FROM_END);// 只支持上拉
        ILoadingLayout endLabels = my_scr.getLoadingLayoutProxy();
        endLabels.setReleaseLabel("别再拉了，会出事的");
        endLabels.setRefreshingLabel("正在为您玩命加载中，请稍后");
        endLabels.setPullLabel("开始加载");
        my_scr.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                handler.sendEmptyMessageDelayed(1,2000);
            }
        });
    }
    /**
     * Builds a new adapter on every call, each over the same list_1, with image options taken from
     * My_Application.
     */
    public void new_ada(){
        Fx_Ada fx_ada=new Fx_Ada(this,list_1,My_Application.getInstance().getOptions_5());
        lv.setAdapter(fx_ada);
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fx);
        Full_screen();
        find();
        get_okhttp();
        // Sets an adapter over the empty list so lv has one before the response arrives;
        // onResponse replaces it.
        new_ada();
    }
    /**
     * Posted so it runs after lv has been laid out and has a height. The container lin is resized,
     * not lv: its height is one measured row's height times the item count. For example, a row of 300 px
     * with 4 items gives lin 1200 px. The LinearLayout params expect lin's parent to be a
     * LinearLayout.
     */
    public void set_lv_hei(){
        lv.post(new Runnable() {
            @Override
            public void run() {
                ListAdapter listAdapter=lv.getAdapter();
                // Without an adapter or rows the resize is skipped.
                if(listAdapter==null||listAdapter.getCount()==0) return;
                View view=listAdapter.getView(0,null,lv);
                view.measure(0,0);
                int itemHeight=view.getMeasuredHeight();
                LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,itemHeight*list_1.size());//得到layout
                lin.setLayoutParams(layoutParams);
            }
        });
    }
}
