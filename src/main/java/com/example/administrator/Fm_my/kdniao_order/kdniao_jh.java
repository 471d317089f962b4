/*
 * Lists the current user's exchange orders from queryOrderList together with the shipping details
 * of each order from queryOrder. The first callback parses the orders into list_1, skipping states
 * 0 to 3. For each order it then adds an empty placeholder to list_order and sends a logistics
 * request that carries the order's index. Each logistics reply overwrites only its own slot, so
 * list_order stays aligned with list_1 in whatever order replies arrive. key counts finished
 * requests, and when it equals the order count the adapter is built over both lists.
 */
package com.example.administrator.Fm_my.kdniao_order;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.Ada_Sy.Ada_My.kdniao_jh_ada;
import com.example.administrator.BaseActivity;
import com.example.administrator.My_Application;
import com.example.administrator.Nature.API_Nature;
import com.example.administrator.Nature.Nature_My.kdniao_jh_Nature;
import com.example.administrator.Nature.Nature_My.kdniao_jh_order_Nature;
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

public class kdniao_jh extends BaseActivity {
    private  TextView tv;
    /**
     * Exchange orders kept after the state filter, each holding both goods, the oid and paystate.
     */
    private  List<kdniao_jh_Nature> list_1 = new ArrayList<>();
    /**
     * Logistics entries at the same indexes as list_1; placeholders first, overwritten per reply.
     */
    private  List<kdniao_jh_order_Nature> list_order = new ArrayList<>();
    /**
     * Count of logistics replies handled; compared with list_1.size() to detect the last one.
     */
    private int key  = 0;
    private  ListView lv;
    private ProgressLayout progressLayout;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.fragment_jh_0_fm);
        Full_screen();
        init();
        // init must run first because the callbacks use progressLayout and lv.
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
            JSONArray jsonArray = jsonObject.getJSONArray("orderList");
                for (int i=0;i<jsonArray.length();i++){
                    // This local key holds the state string and hides the counter field of the
                    // same name inside this method.
                    String key =   jsonArray.getJSONObject(i).getString("state");
                    // Orders in state "0", "1", "2" or "3" are skipped; any other value, including
                    // an unlisted one, is parsed.
                    if(key.equals("0")||key.equals("1")||key.equals("2")||key.equals("3")){

                    }else {
                        // mygood, yougood and every key read below must exist. A missing one
                        // throws and ends the loop, keeping the orders already added.
                        JSONObject jsonObject_my =  jsonArray.getJSONObject(i).getJSONObject("mygood");
                        JSONObject jsonObject_you =  jsonArray.getJSONObject(i).getJSONObject("yougood");
                        list_1.add(
                                new kdniao_jh_Nature(
                                        jsonObject_my.getString("price"),
                                        jsonObject_my.getString("remark"),
                                        jsonObject_my.getString("freight"),
                                        jsonObject_my.getString("gname"),
                                        jsonObject_my.getString("gid"),
                                        jsonObject_my.getString("url"),
                                        jsonObject_you.getString("price"),
                                        jsonObject_you.getString("remark"),
                                        jsonObject_you.getString("freight"),
                                        jsonObject_you.getString("gname"),
                                        jsonObject_you.getString("gid"),
                                        jsonObject_you.getString("url"),
                                        jsonArray.getJSONObject(i).getString("oid"),
                                        jsonArray.getJSONObject(i).getString("paystate")
                                )
                        );
                    }
                }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    private  void  get_okhttp(){
        OkHttpUtils.post()
                .url(My_Application.getInstance().getWg_url()+ API_Nature.getInstance().queryOrderList)
                .addParams("uid",""+My_Application.getInstance().getList_user().get(0).getUid())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(kdniao_jh.this,"连接失败",Toast.LENGTH_SHORT).show();
                        progressLayout.showErrorText("连接失败");
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("TAG",response);
                        get_json(response);
                        // With no orders no logistics request is sent and the counter check never
                        // runs, so the content is shown here.
                        if(list_1.size()<1){
                            progressLayout.showContent();
                        }
                      for (int i =0;i<list_1.size();i++){
                          // The placeholder must exist before a reply calls set(x, ...). Without
                          // it, set would throw IndexOutOfBoundsException.
                          list_order.add(new kdniao_jh_order_Nature("","","",""));
                          // i travels with the request as the slot index; the third order writes
                          // into list_order index 2.
                          getokhttp_order_logistics(list_1.get(i).getOid(),i);
                      }
                    }
                });
    }
    private void getokhttp_order_logistics(String oid,int x){
        OkHttpUtils.post()
                .url(My_Application.getInstance().getWg_url()+API_Nature.getInstance().queryOrder)
                .addParams("uid",My_Application.getInstance().getList_user().get(0).getUid())
                .addParams("oid",oid)
                .build()
                .execute(new StringCallback() {
                    // A failed logistics request is still counted in key and leaves its placeholder
                    // in place.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        reply_done();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The reply is stored before key is incremented, so when the count reaches
                        // the total every counted reply is already in list_order.
                        get_json_order_logistics(response,x);
                        reply_done();
                        Log.e("TAG",key+"  "+list_1.size());
                    }
                });
    }
    /**
     * Counts one finished logistics request. With 4 orders, the fourth reply to arrive builds the
     * adapter, whichever order it belongs to.
     */
    private void reply_done(){
        key ++;
        if(key==list_1.size()){
            new_ada();
            progressLayout.showContent();
        }
    }
    /**
     * Replaces slot x with the two carriers and their tracking numbers. A missing key throws
     * before set, so the slot keeps its empty placeholder.
     */
    private void get_json_order_logistics(String json,int x){
        try {
            JSONObject jsonObject = new JSONObject(json);
            list_order.set(x,new kdniao_jh_order_Nature(
                    jsonObject.getString("mylogcompany"),
                    jsonObject.getString("mylognum"),
                    jsonObject.getString("logcompany"),
                    jsonObject.getString("lognum")
            ));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    private  void init(){
        tv = (TextView) findViewById(R.id.jg_0_fm_tv);
        progressLayout = (ProgressLayout) findViewById(R.id.jg_0_fm_tv_progress);
        lv = (ListView) findViewById(R.id.jg_0_fm_lv);
        lv.setEmptyView(this.findViewById(R.id.empty_view));
        tv.setText("交换物流订单查询");
        tv.setVisibility(View.VISIBLE);
        progressLayout.showProgress();
    }
    private  void  new_ada(){
            // The adapter receives both lists, which share length and indexes.
            kdniao_jh_ada kdniao_jh_ada1 = new kdniao_jh_ada(this,list_1, My_Application.getInstance().getOptions_5(),list_order);
            lv.setAdapter(kdniao_jh_ada1);
    }
}
