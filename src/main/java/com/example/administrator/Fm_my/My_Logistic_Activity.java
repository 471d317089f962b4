/*
 * Lists items from logisticsUserquery for the signed-in user. onCreate reuses the fragment_jh_0_fm
 * layout with the title "我的寄卖", shows a spinner and posts the request with the first stored user's
 * uid. The reply's "listg" array becomes My_Home_Vp_Fm_2_Nature items in list_1. new_ada binds
 * these to My_Home_Logistics_item_Ada with the application's image options.
 */
package com.example.administrator.Fm_my;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.Ada_Sy.Ada_My.My_Home_Logistics_item_Ada;
import com.example.administrator.BaseActivity;
import com.example.administrator.My_Application;
import com.example.administrator.Nature.Nature_My.My_Home_Vp_Fm_2_Nature;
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

public class My_Logistic_Activity extends BaseActivity {
    /**
     * Appended to by get_json and never cleared; the request runs once per onCreate.
     */
    private List<My_Home_Vp_Fm_2_Nature> list_1=new ArrayList<My_Home_Vp_Fm_2_Nature>();
    private ListView lv;
    private TextView tv;
    private ProgressLayout progressLayout;
    private boolean json_failed;
    private void Full_screen(){
        ActionBar actionBar = getSupportActionBar();
        //判断 actionBar 有无
        if (actionBar != null) {
            //隐藏掉整个 ActionBar
            actionBar.hide();
        }
        //全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
    /**
     * empty_view is set before any adapter, so an empty reply shows it. The spinner stays until a
     * callback replaces it.
     */
    private void find(){
        tv=(TextView)findViewById(R.id.jg_0_fm_tv);
        lv=(ListView)findViewById(R.id.jg_0_fm_lv);
        progressLayout=(ProgressLayout)findViewById(R.id.jg_0_fm_tv_progress);
        lv.setEmptyView(findViewById(R.id.empty_view));
        tv.setVisibility(View.VISIBLE);
        tv.setText("我的寄卖");
        progressLayout.showProgress();
    }
    /**
     * Each element supplies sign, lid, lname, price, logcompany, lognum and url in the
     * constructor's order. A JSONException ends parsing, is logged and shows an error text; elements
     * already added remain.
     */
    private void get_json(String s){
        try {
            JSONObject jsonObject=new JSONObject(s);
            JSONArray jsonArray=jsonObject.getJSONArray("listg");
            for (int i=0;i<jsonArray.length();i++){
                list_1.add(new My_Home_Vp_Fm_2_Nature(jsonArray.getJSONObject(i).getString("sign"),
                        jsonArray.getJSONObject(i).getString("lid"),
                        jsonArray.getJSONObject(i).getString("lname"),
                        jsonArray.getJSONObject(i).getString("price"),
                        jsonArray.getJSONObject(i).getString("logcompany"),
                        jsonArray.getJSONObject(i).getString("lognum"),
                        jsonArray.getJSONObject(i).getString("url")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            json_failed=true;
            progressLayout.showErrorText("数据解析失败");
        }
    }
    private void get_okhttp(){
        OkHttpUtils.post()
                .url(My_Application.getInstance().getWg_url()+"logisticsUserquery")
                .addParams("uid",""+My_Application.getInstance().getList_user().get(0).getUid())
                .build()
                .execute(new StringCallback(){
                    // Failure shows the error text and sets no adapter.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(My_Logistic_Activity.this,"连接失败",Toast.LENGTH_SHORT).show();
                        progressLayout.showErrorText("连接失败");
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        get_json(response);
                        if (!json_failed) {
                            new_ada();
                        }
                    }
                });
    }
    /**
     * The image options are fetched from My_Application here rather than kept in a field.
     */
    public void new_ada() {
        My_Home_Logistics_item_Ada my_home_logistics_ada=new My_Home_Logistics_item_Ada(list_1,My_Logistic_Activity.this, My_Application.getInstance().getOptions_5());
        lv.setAdapter(my_home_logistics_ada);
        progressLayout.showContent();
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_jh_0_fm);
        Full_screen();
        find();
        get_okhttp();
    }
}
