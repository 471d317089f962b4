/*
 * Lists the goods published by the signed-in user and opens a detail screen for the tapped one.
 * onCreate binds the views in the shared layout, then posts the user's uid to queryUserGoods. The
 * response is parsed into list_1 and wrapped in a My_Home_Goods_Ada, and the spinner gives way to
 * the list. Item clicks look up the row in list_1 by position and pass its gid to Fragment_SY_JH.
 */
package com.example.administrator.Fm_my;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.Ada_Sy.Ada_My.My_Home_Goods_Ada;
import com.example.administrator.BaseActivity;
import com.example.administrator.Fm_JH.Fragment_SY_JH;
import com.example.administrator.My_Application;
import com.example.administrator.Nature.Nature_JH.My_Goods_Nature;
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

public class My_Goods_Activity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListView lv;
    private TextView tv;
    private ProgressLayout progressLayout;

    /**
     * Goods rows in display order; onItemClick indexes this list with the adapter position, so it
     * must stay aligned with what the adapter shows.
     */
    private List<My_Goods_Nature> list_1 = new ArrayList<>();

    private void Full_screen() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        // 隐藏通知栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Uses the same layout ids as the follow screen but a fixed title, and shows the spinner until
     * new_ada runs.
     */
    private void find() {
        tv = (TextView) findViewById(R.id.jg_0_fm_tv);
        lv = (ListView) findViewById(R.id.jg_0_fm_lv);
        progressLayout = (ProgressLayout) findViewById(R.id.jg_0_fm_tv_progress);
        lv.setEmptyView(findViewById(R.id.empty_view));

        tv.setVisibility(View.VISIBLE);
        tv.setText("商品管理");
        progressLayout.showProgress();
    }

    /**
     * Each element of "goods" yields one My_Goods_Nature. Its "listimg" array is flattened into a
     * list of image url strings, while the element's own "url" is passed as a separate field.
     * Example: an element with two listimg entries gives a url list of size two. A missing key
     * stops parsing at that element and keeps the earlier rows.
     */
    private void get_json(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            JSONArray goodsArray = obj.getJSONArray("goods");
            for (int i = 0; i < goodsArray.length(); i++) {
                JSONArray imgArray = goodsArray.getJSONObject(i).getJSONArray("listimg");
                List<String> url = new ArrayList<>();
                for (int j = 0; j < imgArray.length(); j++)
                    url.add(imgArray.getJSONObject(j).getString("url"));

                list_1.add(new My_Goods_Nature(
                        goodsArray.getJSONObject(i).getString("pubtime"),
                        goodsArray.getJSONObject(i).getString("uid"),
                        goodsArray.getJSONObject(i).getString("price"),
                        goodsArray.getJSONObject(i).getString("repertory"),
                        goodsArray.getJSONObject(i).getString("remark"),
                        goodsArray.getJSONObject(i).getString("turnover"),
                        goodsArray.getJSONObject(i).getString("freight"),
                        goodsArray.getJSONObject(i).getString("gname"),
                        goodsArray.getJSONObject(i).getString("gid"),
                        goodsArray.getJSONObject(i).getString("praise"),
                        goodsArray.getJSONObject(i).getString("gcid"),
                        goodsArray.getJSONObject(i).getString("url"),
                        goodsArray.getJSONObject(i).getString("neworold"),
                        url
                ));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends the uid of the first entry in the application's user list. On failure a toast and
     * error text are shown and list_1 stays empty.
     */
    private void get_okhttp() {
        OkHttpUtils.post()
                .url(My_Application.getInstance().getWg_url() + "queryUserGoods")
                .addParams("uid", My_Application.getInstance().getList_user().get(0).getUid() + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        Toast.makeText(My_Goods_Activity.this, "连接失败", Toast.LENGTH_SHORT).show();
                        progressLayout.showErrorText("连接失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            new JSONObject(response).getJSONArray("goods");
                        } catch (JSONException e) {
                            Toast.makeText(My_Goods_Activity.this, "连接失败", Toast.LENGTH_SHORT).show();
                            progressLayout.showErrorText("连接失败");
                            return;
                        }
                        get_json(response);
                        new_ada();
                    }
                });
    }

    /**
     * Attaches the click listener together with the adapter, so rows become clickable only once a
     * response has been handled.
     */
    public void new_ada() {
        My_Home_Goods_Ada ada = new My_Home_Goods_Ada(
                list_1,
                My_Goods_Activity.this,
                My_Application.getInstance().getOptions_5()
        );
        lv.setAdapter(ada);
        lv.setOnItemClickListener(this);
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

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent t = new Intent(
                My_Goods_Activity.this,
                Fragment_SY_JH.class
        );
        // Passes the tapped goods id under the "data" extra.
        t.putExtra("data", list_1.get(position).getGid());
        startActivity(t);
    }
}
