/*
 * Shows the signed-in user's collection as a list. onCreate sets the layout and title, shows a
 * spinner, then posts queryUserCollection with the first stored user's uid. Each element of the
 * reply's "list" becomes a My_Like_Nature, with its "listimg" pictures as Parameter_Two_Nature
 * pairs, appended to list_1. new_ada then hands list_1 and the image options to My_Like_Ada. When
 * the list has no rows, the ListView shows empty_view instead.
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

import com.example.administrator.Ada_Sy.Ada_My.My_Like_Ada;
import com.example.administrator.BaseActivity;
import com.example.administrator.My_Application;
import com.example.administrator.Nature.Nature_My.My_Like_Nature;
import com.example.administrator.Nature.Parameter_Two_Nature;
import com.example.administrator.R;
import com.github.androidprogresslayout.ProgressLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class My_Like_Activity extends BaseActivity {
    private ProgressLayout progressLayout;
    private ListView lv;
    private DisplayImageOptions options;
    private TextView tv;
    /**
     * Filled only by get_json and never cleared; the request runs once per onCreate, so the screen
     * shows one reply's items.
     */
    private List<My_Like_Nature> list_1=new ArrayList<My_Like_Nature>();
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
     * The shared fragment_jh_0_fm layout is reused, so the title view is made visible and set
     * here. options must be loaded before new_ada builds the adapter.
     */
    private void find(){
        tv=(TextView)findViewById(R.id.jg_0_fm_tv);
        lv=(ListView)findViewById(R.id.jg_0_fm_lv);
        progressLayout=(ProgressLayout)findViewById(R.id.jg_0_fm_tv_progress);
        tv.setText("我的收藏");
        lv.setEmptyView(findViewById(R.id.empty_view));
        tv.setVisibility(View.VISIBLE);
        options= My_Application.getInstance().getOptions_5();
        progressLayout.showProgress();
    }
    /**
     * A JSONException stops the loop and is only logged, and items appended before it stay: if the
     * third item lacks "gid", the first two are still shown.
     */
    private void get_json(String str){
        try {
            JSONObject jsonObject=new JSONObject(str);
            JSONArray jsonArray=jsonObject.getJSONArray("list");
            for (int i=0;i<jsonArray.length();i++){
                JSONArray jsonArray1=jsonArray.getJSONObject(i).getJSONArray("listimg");
                List<Parameter_Two_Nature> list_p=new ArrayList<Parameter_Two_Nature>();
                // Each picture becomes an (imgid, url) pair; an empty "listimg" gives an empty
                // list, not null.
                for (int j=0;j<jsonArray1.length();j++){
                    list_p.add(new Parameter_Two_Nature(jsonArray1.getJSONObject(j).getString("imgid"),
                            jsonArray1.getJSONObject(j).getString("url")));
                }
                // The keys are read in the My_Like_Nature constructor's argument order, so this
                // sequence must match it.
                list_1.add(new My_Like_Nature(jsonArray.getJSONObject(i).getString("pubtime"),
                        jsonArray.getJSONObject(i).getString("uid"),
                        jsonArray.getJSONObject(i).getString("price"),
                        jsonArray.getJSONObject(i).getString("repertory"),
                        jsonArray.getJSONObject(i).getString("remark"),
                        jsonArray.getJSONObject(i).getString("uname"),
                        jsonArray.getJSONObject(i).getString("freight"),
                        jsonArray.getJSONObject(i).getString("gname"),
                        jsonArray.getJSONObject(i).getString("gid"),
                        jsonArray.getJSONObject(i).getString("gcname"),
                        jsonArray.getJSONObject(i).getString("neworold"),
                        list_p));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    private void get_okhttp(){
        OkHttpUtils.post()
                .url(My_Application.getInstance().getWg_url()+"queryUserCollection")
                .addParams("uid",""+My_Application.getInstance().getList_user().get(0).getUid())
                .build()
                .execute(new StringCallback(){
                    // The spinner is replaced by the error text and no adapter is set.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(My_Like_Activity.this,"连接失败",Toast.LENGTH_SHORT).show();
                        progressLayout.showErrorText("连接失败");
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        get_json(response);
                        new_ada();
                    }
                });
    }

    /**
     * Builds a new adapter over list_1, then reveals the content in place of the spinner.
     */
    public void new_ada() {
        My_Like_Ada my_like_ada=new My_Like_Ada(list_1,My_Like_Activity.this,options);
        lv.setAdapter(my_like_ada);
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
