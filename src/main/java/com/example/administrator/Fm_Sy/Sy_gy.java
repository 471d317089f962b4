/*
 * Shows a full-screen list of goods requested with tpid 12, inside a scroll view that can be
 * pulled up. onCreate binds the views, starts a POST request and sets an adapter over the
 * still-empty list. When the response arrives, it is parsed into list_1, a new Fx_Ada is set, the
 * ListView is stretched to fit all its rows, and only then is pulling enabled. list_1 is shared by
 * the parser and every adapter, and the handler is the only place a pull is finished.
 */
package com.example.administrator.Fm_Sy;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.util.Log;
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

public class Sy_gy extends BaseActivity {
    private PullToRefreshScrollView my_scr;
    private ImageView iv;
    private ListView lv;
    private List<SY_fx_Nature> list_1=new ArrayList<>();//数据源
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
    }
    /**
     * Appends one SY_fx_Nature per entry of the response's "list" array, each with its own list of
     * imgid/url pairs from "listimg". list_1 is never cleared here. A missing key throws
     * JSONException, which ends the loop, and the items parsed before it stay in list_1.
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
                .addParams("tpid", "12")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                // Order matters: set_lv_hei reads lv's adapter, so new_ada must run first, and
                // pulling is enabled only once the rows are shown.
                get_json(response);
                new_ada();
                set_lv_hei();
                my_scr_attr();
            }
        });
    }
    /**
     * Only the bottom end can be pulled, so the labels set here belong to the bottom loading view.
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
     * Creates a fresh adapter on every call, and each adapter is given the same list_1 field
     * rather than a copy made here.
     */
    public void new_ada(){
        Fx_Ada fx_ada=new Fx_Ada(this,list_1, My_Application.getInstance().getOptions_5());
                lv.setAdapter(fx_ada);
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fx);
        Full_screen();
        find();

        get_okhttp();

        // Gives lv an adapter over the empty list before the request returns; onResponse replaces
        // it with one over the parsed data.
        new_ada();
    }
    /**
     * Posted so it runs after lv's next layout. It measures the first row with an unspecified size
     * and sets lv's height to that row height times the item count. For example, a 180 px row and
     * 5 items give 900 px, so the ListView inside the scroll view shows every row. This assumes
     * every row is as tall as the first, and the params type expects lv's parent to be a
     * LinearLayout.
     */
    public void set_lv_hei(){
        lv.post(new Runnable() {
            @Override
            public void run() {
                ListAdapter listAdapter=lv.getAdapter();
                // Without an adapter there is no row to measure, so the height is left unchanged.
                if(listAdapter==null || listAdapter.getCount()==0) return;
                View view=listAdapter.getView(0,null,lv);
                view.measure(0,0);
                Log.e("item",view.getMeasuredHeight()+":");
                int hei=view.getMeasuredHeight();//获取listview中的item的高度
                LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,hei*list_1.size());//得到layout
                lv.setLayoutParams(layoutParams);//将layout赋给listview
            }
        });
    }
}
