/*
 * Shows the current user's logistics records, loaded by one POST to queryLogisticsIssue. The
 * reply's flag array is parsed into list_, then a new adapter is set on the list and the spinner
 * gives way to the content. There is no follow-up request, so the list is bound as soon as the
 * single reply is parsed.
 */
package com.example.administrator.Fm_my.kdniao_order;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.Ada_Sy.Ada_My.kdniao_jm_Ada;
import com.example.administrator.BaseActivity;
import com.example.administrator.My_Application;
import com.example.administrator.Nature.API_Nature;
import com.example.administrator.Nature.Nature_My.kdniao_jm_Nature;
import com.example.administrator.R;
import com.github.androidprogresslayout.ProgressLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class kdniao_jm extends BaseActivity {
    /**
     * Records parsed from the flag array in server order.
     */
    private  List<kdniao_jm_Nature> list_ = new ArrayList<>();
    private  ListView lv;
    private  TextView tv;
    private ProgressLayout progressLayout;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.fragment_jh_0_fm);
        Full_screen();
        // init must run before get_okhttp because the callbacks use progressLayout and lv.
        init();
        get_okhttp();
    }

    private void Full_screen(){
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null){
            actionBar.hide();
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置全屏
    }
    private void get_json(String json){
        try {
            JSONObject jsonObject = new JSONObject(json);
            // A missing flag key, or a value that is not an array, throws here and leaves list_
            // empty.
            JSONArray jsonArray = jsonObject.getJSONArray("flag");
                for (int i=0;i<jsonArray.length();i++){
                    // Each element needs all twelve string keys. The try wraps the loop, so the
                    // first element missing one ends parsing and keeps the earlier records.
                    list_.add(
                            new kdniao_jm_Nature(
                                    jsonArray.getJSONObject(i).getString("sign"),
                                    jsonArray.getJSONObject(i).getString("id"),
                                    jsonArray.getJSONObject(i).getString("trade_no"),
                                    jsonArray.getJSONObject(i).getString("lid"),
                                    jsonArray.getJSONObject(i).getString("logcompany"),
                                    jsonArray.getJSONObject(i).getString("ordernum"),
                                    jsonArray.getJSONObject(i).getString("lognum"),
                                    jsonArray.getJSONObject(i).getString("lname"),
                                    jsonArray.getJSONObject(i).getString("price"),
                                    jsonArray.getJSONObject(i).getString("url"),
                                    jsonArray.getJSONObject(i).getString("size"),
                                    jsonArray.getJSONObject(i).getString("loid")

                            )
                    );
                }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    private  void  get_okhttp(){
        OkHttpUtils.post()
                .url(My_Application.getInstance().getWg_url()+ API_Nature.getInstance().queryLogisticsIssue)
                .addParams("uid",My_Application.getInstance().getList_user().get(0).getUid())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure a toast is shown and the spinner is replaced by the same
                        // text; list_ stays empty and no adapter is set.
                        Toast.makeText(kdniao_jm.this,"连接失败",Toast.LENGTH_SHORT).show();
                        progressLayout.showErrorText("连接失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The adapter is set even when parsing failed or found nothing; in that
                        // case it binds an empty list and the empty view registered in init
                        // applies.
                        get_json(response);
                        new_ada();
                        progressLayout.showContent();
                    }
                });
    }
    private  void init(){
        tv = (TextView) findViewById(R.id.jg_0_fm_tv);
        progressLayout = (ProgressLayout) findViewById(R.id.jg_0_fm_tv_progress);
        lv = (ListView) findViewById(R.id.jg_0_fm_lv);
        lv.setEmptyView(this.findViewById(R.id.empty_view));
        tv.setText("我购买的寄卖物流订单查询");
        tv.setVisibility(View.VISIBLE);
        // The spinner stays until one of the two callbacks replaces it.
        progressLayout.showProgress();
    }
    private  void  new_ada(){
        // The adapter is given list_ itself, along with the value from getOptions_5.
        kdniao_jm_Ada kdniao_jm_=  new kdniao_jm_Ada(this,list_, My_Application.getInstance().getOptions_5());
        lv.setAdapter(kdniao_jm_);
    }
}
