/*
 * Shows a grid of items for one category, given its title and gcid through the Intent extras
 * "name" and "data". onCreate reads the extras, sets up the grid, then posts gcid to the
 * logisticsQueryClo endpoint. The response is parsed into list_1 and a new adapter is built.
 * Tapping an item opens another screen, passing that item's lid.
 */
package com.example.administrator.Fm_JH.JH_VP_Fm;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.Ada_Sy.Ada_JH.JH_Vp_Fm_3_Test_Ada;
import com.example.administrator.BaseActivity;
import com.example.administrator.Fm_JM.Fragment_SY_JM;
import com.example.administrator.My_Application;
import com.example.administrator.Nature.Nature_JH.JH_Vp_Fm_3_Test_1_Nature;
import com.example.administrator.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JH_Vp_Fm_3_Item_Item_Test extends BaseActivity implements AdapterView.OnItemClickListener {

    private String name ="";
    private String gcid ="";
    private PullToRefreshGridView gv_refresh;
    private List<JH_Vp_Fm_3_Test_1_Nature> list_1 = new ArrayList<>();
    private TextView tv;

    private DisplayImageOptions options;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gridview_test);
        // Order matters: get_data must run before find, which shows name as the title, and find
        // must run before get_okhttp, whose callback uses gv_refresh and options.
        Full_screen();
        get_data();
        find();
        get_okhttp();
    }

    //隐藏时间和wify
    private void Full_screen(){
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null){
            actionBar.hide();
        }
        // Hides the action bar when there is one and sets the fullscreen window flag, which hides
        // the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void find(){
        gv_refresh = findViewById(R.id.refresh_grid_view);
        tv = findViewById(R.id.refresh_tv);
        tv.setVisibility(View.VISIBLE); //显示标题
        tv.setText(name);

        //设置，当没数据时显示提示文字
        TextView emptyView = new TextView(this);
        emptyView.setText("暂 无 数 据");
        gv_refresh.setEmptyView(emptyView);
        //允许上拉加载更多
        gv_refresh.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        gv_refresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>(){
            @Override
            public void onRefresh(PullToRefreshBase<GridView> refreshView) {
                Toast.makeText(JH_Vp_Fm_3_Item_Item_Test.this, "数据已加载到最新", Toast.LENGTH_SHORT).show();
                // Closes the indicator one second later, without holding up the main thread.
                gv_refresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        gv_refresh.onRefreshComplete();
                    }
                }, 1000);
            }
        });
        //设置item的点击监听
        gv_refresh.setOnItemClickListener(JH_Vp_Fm_3_Item_Item_Test.this);

        // Passed to the adapter in new_ada, so it must be set before the response arrives.
        options = My_Application.getInstance().getOptions_5();
    }

    private void get_data(){
        // Both extras may be absent, in which case they are null; gcid is sent as the request
        // parameter.
        name = getIntent().getStringExtra("name");
        gcid = getIntent().getStringExtra("data");
    }

    private void get_json(String response) {
        JSONArray jsonArray = null;
        try {
            JSONObject jsonObject = new JSONObject(response);
            jsonArray = jsonObject.getJSONArray("goodsFb");
            // Items are appended and list_1 is never cleared; only one request is made per
            // activity, so the grid holds a single response.
            for (int i = 0; i < jsonArray.length(); i++) {
                list_1.add(new JH_Vp_Fm_3_Test_1_Nature(jsonArray.getJSONObject(i).getString("sign"),
                        jsonArray.getJSONObject(i).getString("lid"),
                        jsonArray.getJSONObject(i).getString("lname"),
                        jsonArray.getJSONObject(i).getString("price"),
                        jsonArray.getJSONObject(i).getString("url"),
                        jsonArray.getJSONObject(i).getString("uid")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void get_okhttp(){
        OkHttpUtils.post().url(My_Application.getInstance().getWg_url() + "logisticsQueryClo").addParams("gcid", gcid).build().
                execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(JH_Vp_Fm_3_Item_Item_Test.this, "连接失败", Toast.LENGTH_SHORT).show();
                        ((TextView) gv_refresh.getRefreshableView().getEmptyView()).setText("连接失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        get_json(response);
                        new_ada();
                    }
                });
    }

    private void new_ada(){
        // A new adapter is built on each response rather than notifying an existing one.
        JH_Vp_Fm_3_Test_Ada jh_vp_fm_3_0_item_ada = new JH_Vp_Fm_3_Test_Ada(list_1, JH_Vp_Fm_3_Item_Item_Test.this,options);
        gv_refresh.setAdapter(jh_vp_fm_3_0_item_ada);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(JH_Vp_Fm_3_Item_Item_Test.this, Fragment_SY_JM.class);
        // The click position indexes list_1 directly, and the item's lid is passed as the "data"
        // extra.
        intent.putExtra("data", list_1.get(position).getLid());
        startActivity(intent);
    }


}
