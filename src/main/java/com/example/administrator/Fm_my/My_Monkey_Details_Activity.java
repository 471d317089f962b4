/*
 * Shows a paged list of the user's currency history, loaded from the server. onCreate makes the
 * screen full screen, attaches an empty-view label, requests page 1 and enables load-more only.
 * Each load-more raises the page number in key and requests the next page. The "listg" entries of
 * each response are appended to list, and new_ada either builds the adapter on the first response
 * or refreshes it, turning load-more off when a page is short or adds nothing.
 */
package com.example.administrator.Fm_my;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.Ada_Sy.My_Common_Ada;
import com.example.administrator.BaseActivity;
import com.example.administrator.Holder_JH.Holder_JH.My_Common_Holder;
import com.example.administrator.My_Application;
import com.example.administrator.My_Method.Method_java;
import com.example.administrator.Nature.API_Nature;
import com.example.administrator.Nature.Nature_My.My_Monkey_Details_Nature;
import com.example.administrator.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主要功能描述 : 糕币明细列表
 */
public class My_Monkey_Details_Activity extends BaseActivity  {
    private ListView                     monkey_tv_monkey_details_lv;
    private SmartRefreshLayout           monkey_tv_monkey_details_smart;
    /**
     * Page number sent as currPage; starts at 1 and only increases.
     */
    private int key=1 ;
    /**
     * List size after the previous response, which new_ada uses to detect a page that added no
     * rows.
     */
    private int size=0;
    private List<My_Monkey_Details_Nature> list=new ArrayList<>();
    private My_Common_Ada          arrayadapter;
    private void get_json(String json){
        try {
            // Entries are appended, never replaced; a missing key or a malformed entry stops
            // parsing at that point and keeps the rows already added.
            JSONArray jsonarray=new JSONObject(json).getJSONArray("listg");
            for (int i = 0; i <jsonarray.length() ; i++) {
                list.add(new My_Monkey_Details_Nature(jsonarray.getJSONObject(i).getString("pubtime"),
                        jsonarray.getJSONObject(i).getString("message"), //积分
                        //操作
                        jsonarray.getJSONObject(i).getString("why")));

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    private void get_okhttp() {
        OkHttpUtils.post()
                .url(My_Application.getInstance().getWg_url()+API_Nature.getInstance().queryByUid)
                .addParams("uid", My_Application.getInstance().getList_user().get(0).getUid())
                .addParams("currPage", "" + key)

                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (key > 1) {
                    key--;
                }
                monkey_tv_monkey_details_smart.finishLoadmore();
            }

            @Override
            public void onResponse(String response, int id) {
                get_json(response);
                new_ada();

                // The adapter is updated before finishLoadmore, so the new rows are already in
                // place when the footer closes.
                monkey_tv_monkey_details_smart.finishLoadmore();

            }
        });
    }
    private void initView() {
        monkey_tv_monkey_details_lv =    findViewById(R.id.monkey_tv_monkey_details_lv);
        monkey_tv_monkey_details_smart =    findViewById(R.id.monkey_tv_monkey_details_smart);
        //空View
        TextView  emptyView = new TextView(this);
        emptyView.setText("暂无数据");
        monkey_tv_monkey_details_lv.setEmptyView(emptyView);
    }
    //上滑加载
    private void my_refresh() {
        monkey_tv_monkey_details_smart.setEnableRefresh(false);
        monkey_tv_monkey_details_smart.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // key is raised before the request, so the first load-more asks for currPage 2.
                key++;
                get_okhttp();
            }
        });
    }
    //list更新
    private void new_ada() {
        if (arrayadapter == null){
            arrayadapter=new My_Common_Ada<My_Monkey_Details_Nature>(this,list,R.layout.other_monkey_details) {
                @Override
                public void convert(My_Common_Holder helper, My_Monkey_Details_Nature item,int position) {
                    helper.setText(R.id.other_monkey_details_tv_msg,item.getWhy());     //操作
                    // Replaces every "T" in pubtime with a space, so a date-time joined by "T"
                    // shows a space instead.
                    helper.setText(R.id.other_monkey_details_tv_time,item.getPubtime().replaceAll("T"," "));        //时间
                    helper.setText(R.id.other_monkey_details_tv_monkey,item.getMessage());     // 积分
                }

            };
            size=list.size();
            // Applies only to the first response: fewer than 10 rows, for example 7, means there
            // is no further page, so load-more is turned off.
            if (size<10){
                monkey_tv_monkey_details_smart.setEnableLoadmore(false);
            }
            monkey_tv_monkey_details_lv.setAdapter(arrayadapter);
        }else {
            arrayadapter.notifyDataSetChanged();
            // On later pages, if the list did not grow (for example it still holds 20 rows after a
            // request), load-more is turned off; otherwise the new size is kept for the next
            // comparison.
            if (size==list.size()) {
                monkey_tv_monkey_details_smart.setEnableLoadmore(false);
            }else {
                size=list.size();
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monkey_details);
        Method_java.getInstance().Full_screen(this);
        initView();
        get_okhttp();
        my_refresh();
    }
}
