/*
 * Loads the current user's orders from queryPlorders, then fetches the profile of the other party
 * on each order through userget, and shows both in one list. The first callback fills list_1 and
 * starts one profile request per order. Each profile reply is appended to list_canshu and counted
 * in key. When the count equals the number of orders, update_list rebuilds the profile list
 * against the orders and new_ada binds both lists. The spinner set in find stays until the error
 * text or the content replaces it.
 */
package com.example.administrator.Fm_my.My_Zm_Order;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.Ada_Sy.Ada_My.My_Zm_Order_Test_Ada;
import com.example.administrator.BaseActivity;
import com.example.administrator.My_Application;
import com.example.administrator.Nature.Nature_My.My_Zm_Order_Test_Nature;
import com.example.administrator.Nature.Parameter_Two_Nature;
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

public class My_Zm_Order_Test_Activity extends BaseActivity {
    private  TextView tv;
    /**
     * Orders parsed from the first response, in server order; its size is the target that key is
     * compared against.
     */
    private  List<My_Zm_Order_Test_Nature> list_1 = new ArrayList<>();
    private  ListView lv;

    /**
     * Pairs of uid and url, appended as userget replies arrive, so their order follows reply
     * timing until update_list replaces this list.
     */
    private  List<Parameter_Two_Nature> list_canshu = new ArrayList<>();
    /**
     * Number of userget requests finished so far, failed or not; it is never reset in this class.
     */
    private int key =0;
    private ProgressLayout progressLayout;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.fragment_jh_0_fm);
        Full_screen();
        // find must run before get_okhttp because the callbacks use progressLayout and lv.
        find();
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
    private void find(){
        tv = (TextView) findViewById(R.id.jg_0_fm_tv);
        lv = (ListView) findViewById(R.id.jg_0_fm_lv);
        progressLayout = (ProgressLayout) findViewById(R.id.jg_0_fm_tv_progress);
        // The empty view is registered up front so the list has something to show when no rows are
        // bound.
        lv.setEmptyView(this.findViewById(R.id.empty_view));
        tv.setVisibility(View.VISIBLE);
        tv.setText("造梦订单");
        progressLayout.showProgress();
    }
    private void get_okhttp(){
        OkHttpUtils.post()
                .url(My_Application.getInstance().getWg_url()+"queryPlorders")
                .addParams("uid",""+My_Application.getInstance().getList_user().get(0).getUid())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed order request shows a toast and replaces the spinner with the
                        // same text; no profile requests are sent.
                        Toast.makeText(My_Zm_Order_Test_Activity.this,"连接失败",Toast.LENGTH_SHORT).show();
                        progressLayout.showErrorText("连接失败");
                    }
                    @Override
                    public void onResponse(String response, int id) {
                            get_json(response);
                            // Picks the other party on each order: touser when the current user is
                            // fromuser, otherwise fromuser. With uid 7, an order from 7 to 12 and
                            // one from 12 to 7 both request 12.
                            for (int i =0;i<list_1.size();i++){
                                if(list_1.get(i).getFromuser().equals(""+My_Application.getInstance().getList_user().get(0).getUid())){
                                      get_okhttp_1(list_1.get(i).getTouser());
                                }else {
                                    get_okhttp_1(list_1.get(i).getFromuser());
                                }
                            }
                        // With no orders no profile request is sent and the key check never runs,
                        // so the content is shown here instead.
                        if(list_1.size()<1){
                            progressLayout.showContent();
                        }
                    }
                });
    }
    /**
     * Fetches one profile by uid; replies from several calls can arrive in any order.
     */
    private void get_okhttp_1(String uid){
        OkHttpUtils.post()
                .url(My_Application.getInstance().getWg_url()+"userget")
                .addParams("uid",uid)
                .build()
                .execute(new StringCallback() {
                    // A failed profile request is counted in key but adds no profile.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        reply_done();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            Log.e("TAG",response);
                            // Needs uid and url in the reply; a missing key throws before the
                            // profile is added, and the catch below still counts that reply.
                            list_canshu.add(new Parameter_Two_Nature(jsonObject.getString("uid"),jsonObject.getString("url")));
                            Log.e("TAG",list_canshu.size()+"  ***");
                            reply_done();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            reply_done();
                        }
                    }
                });
    }
    /**
     * Counts one finished profile request. Only the reply that brings key up to the order count
     * rebuilds and binds the list. With 3 orders, the third reply triggers it.
     */
    private void reply_done(){
        key ++;
        if(key==list_1.size()){
            update_list();
            new_ada();
        }
    }
    private void new_ada(){
            // The adapter receives the list that update_list put in list_canshu, not the one the
            // callbacks filled.
            My_Zm_Order_Test_Ada ada = new My_Zm_Order_Test_Ada(list_1,this, My_Application.getInstance().getOptions_5(),list_canshu);
            lv.setAdapter(ada);
            progressLayout.showContent();
    }
    /**
     * Every element of listm must hold all the string keys read below. getString throws on a
     * missing one, and because the try wraps the loop, the first bad element ends parsing while
     * earlier ones stay in list_1.
     */
    private void get_json(String json){
        try {
            JSONObject jsonObject =  new JSONObject(json);
            JSONArray jsonArray = jsonObject.getJSONArray("listm");
            for (int i =0;i<jsonArray.length();i++){
                    list_1.add(
                            new My_Zm_Order_Test_Nature
                                    (
                                            jsonArray.getJSONObject(i).getString("fromuser"),
                                            jsonArray.getJSONObject(i).getString("remark"),
                                            jsonArray.getJSONObject(i).getString("uname"),
                                            jsonArray.getJSONObject(i).getString("proname"),
                                            jsonArray.getJSONObject(i).getString("ordernum"),
                                            jsonArray.getJSONObject(i).getString("state"),
                                            jsonArray.getJSONObject(i).getString("plodid"),
                                            jsonArray.getJSONObject(i).getString("touser"),
                                            jsonArray.getJSONObject(i).getString("class_"),
                                            jsonArray.getJSONObject(i).getString("neworold"),
                                            jsonArray.getJSONObject(i).getString("url"),
                                            jsonArray.getJSONObject(i).getString("paymoney"),
                                            jsonArray.getJSONObject(i).getString("product"),
                                            jsonArray.getJSONObject(i).getString("pubtime"),
                                            jsonArray.getJSONObject(i).getString("price"),
                                            jsonArray.getJSONObject(i).getString("ploid"),
                                            jsonArray.getJSONObject(i).getString("address"),
                                            jsonArray.getJSONObject(i).getString("shouname"),
                                            jsonArray.getJSONObject(i).getString("money"),
                                            jsonArray.getJSONObject(i).getString("address_phone"),
                                            jsonArray.getJSONObject(i).getString("address_name")


                                    )
                    );
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    /**
     * Builds a new profile list with one entry per order, in order, holding the profile whose uid
     * equals the other party of that order, or an empty url when no such profile arrived.
     */
    private void update_list(){
        List<Parameter_Two_Nature> list_can = new ArrayList<>();
            for (int j =0;j<list_1.size();j++){
                // The other party is chosen the same way as when the profile was requested.
                String other = list_1.get(j).getFromuser().equals(""+My_Application.getInstance().getList_user().get(0).getUid())
                        ? list_1.get(j).getTouser() : list_1.get(j).getFromuser();
                Parameter_Two_Nature found = null;
                for(int i =0;i<list_canshu.size();i++){
                    if(list_canshu.get(i).getType().equals(other)){
                        found = list_canshu.get(i);
                        break;
                    }
                }
                if(found != null){
                    list_can.add(new Parameter_Two_Nature(found.getType(),found.getValue()));
                }else {
                    list_can.add(new Parameter_Two_Nature(other,""));
                }
            }

        // The old list object is emptied before the field is pointed at list_can.
        list_canshu.clear();
        list_canshu = list_can;
    }
}
