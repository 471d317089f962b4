/*
 * Shows one category's goods in a pull-to-refresh grid paged from the queryGoodById endpoint; for
 * a logged-in user it also fetches the gids that user has praised. onCreate starts the goods
 * request and, only when logged in, the praise request. Both callbacks call new_ada, which uses
 * is_success to wait until both have returned before building JH_Vp_Fm_2_Ada over list_nature and
 * list_gid. Pulling up raises key and fetches the next page, which get_json_0 appends to
 * list_nature.
 */
package com.example.administrator.Fm_Sy;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.Ada_Sy.Ada_JH.JH_Vp_Fm_2_Ada;
import com.example.administrator.BaseActivity;
import com.example.administrator.My_Application;
import com.example.administrator.My_Method.Method_java;
import com.example.administrator.Nature.Nature_JH.JH_Vp_Fm_2_1_Test_Nature;
import com.example.administrator.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Items_Classification_Item_Test extends BaseActivity {

    private PullToRefreshGridView gv_refresh;
    private ProgressDialog progressDialog;
    private JH_Vp_Fm_2_Ada arrayadapter;
    /**
     * Holds every page loaded so far. The adapter keeps this same list, so additions appear after
     * notifyDataSetChanged.
     */
    private List<JH_Vp_Fm_2_1_Test_Nature> list_nature = new ArrayList<JH_Vp_Fm_2_1_Test_Nature>();
    /**
     * Holds the gid values returned by IncensesUidSelect and is passed to the adapter along with
     * the goods. It stays empty when the user is not logged in.
     */
    private List<String> list_gid = new ArrayList<String>();
    private String name = "";
    private String gcid = "";
    private TextView tv;
    /**
     * Turns true after the first of the two responses when logged in, so that the second response
     * is the one that builds the adapter.
     */
    private Boolean is_success = false;
    /**
     * Page number sent as currPage. It starts at 1 and goes up by one before each pull-up request.
     */
    private int key = 1;

    /* 沉浸式代码 */
    private void Full_screen() {

        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {

            actionBar.hide();

        }
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

    }

    private void find() {

        gv_refresh = (PullToRefreshGridView) findViewById(R.id.refresh_grid_view);
        tv = (TextView) findViewById(R.id.refresh_tv);
        tv.setVisibility(View.VISIBLE);
        tv.setText(name);

        // Full-size layout with centred gravity, so the empty-view text sits in the middle of the
        // grid area.
        LinearLayout.LayoutParams params=
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
                        , LinearLayout.LayoutParams.MATCH_PARENT);

        // Created so the request callbacks always have a dialog to dismiss, then dismissed
        // straight away, so nothing covers the first load.
        progressDialog = Method_java.getInstance().
                show_progress(Activity_Items_Classification_Item_Test.this);
        progressDialog.dismiss();
        // This local TextView shadows the header field and becomes the grid's empty view, shown
        // while the adapter has no items.
        TextView tv = new TextView(Activity_Items_Classification_Item_Test.this);
        tv.setLayoutParams(params);
        tv.setGravity(Gravity.CENTER);
        tv.setText("暂 无 数 据");
        gv_refresh.setEmptyView(tv);

        // Only a pull up from the bottom triggers loading, so each pull asks for the next page.
        gv_refresh.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        gv_refresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<GridView> refreshView) {
                key++;
                get_okhttp_0();
            }
        });

    }

    private void get_json_0(String response) {

        try {

            // Each goodsFb item must carry all thirteen string fields read here, and the last
            // constructor argument is always null. A missing field throws JSONException and stops
            // the loop, but items already added are kept.
            JSONArray array = new JSONObject(response).getJSONArray("goodsFb");

            for (int i = 0; i < array.length(); i++) {

                JH_Vp_Fm_2_1_Test_Nature nature = new JH_Vp_Fm_2_1_Test_Nature(
                        array.getJSONObject(i).getString("gid")
                        , array.getJSONObject(i).getString("gcid")
                        , array.getJSONObject(i).getString("uid")
                        , array.getJSONObject(i).getString("gname")
                        , array.getJSONObject(i).getString("price")
                        , array.getJSONObject(i).getString("repertory")
                        , array.getJSONObject(i).getString("remark")
                        , array.getJSONObject(i).getString("freight")
                        , array.getJSONObject(i).getString("neworold")
                        , array.getJSONObject(i).getString("pubtime")
                        , array.getJSONObject(i).getString("turnover")
                        , array.getJSONObject(i).getString("url")
                        , array.getJSONObject(i).getString("praise")
                        , null);
                list_nature.add(nature);

            }

        } catch (JSONException e) {

            e.printStackTrace();

        }

    }

    private void get_okhttp_0() {

        // The body carries the page number and the gcid from the Intent; for example, the third
        // pull-up sends currPage=4.
        OkHttpUtils
                .post()
                .url(My_Application.getInstance().getWg_url() + "queryGoodById")
                .addParams("currPage", key + "")
                .addParams("gcid", gcid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(Activity_Items_Classification_Item_Test.this, "连接失败", Toast.LENGTH_SHORT).show();
                        if (key > 1) {
                            key--;
                        }
                        gv_refresh.onRefreshComplete();
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        get_json_0(response);
                        new_ada();
                        gv_refresh.onRefreshComplete();
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }
                });

    }

    private void get_okhttp_1_query_zan() {

        OkHttpUtils
                .post()
                .url(My_Application.getInstance().getWg_url() + "IncensesUidSelect")
                .addParams("uid", "" + My_Application.getInstance().getList_user().get(0).getUid())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        new_ada();
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        try {

                            // Collects the gid of each entry in "list", then calls new_ada so that
                            // the gate in new_ada counts this response.
                            JSONArray array = new JSONObject(response).getJSONArray("list");

                            for (int i = 0; i < array.length(); i++) {

                                list_gid.add(array.getJSONObject(i).getString("gid"));

                            }
                            new_ada();

                        } catch (JSONException e) {

                            e.printStackTrace();
                            new_ada();

                        }

                    }

                });

    }

    /* 登录时等两个请求都返回后再创建适配器 */
    private void new_ada() {

        // Example: when logged in and the first goods page arrives first, is_success changes from
        // false to true and nothing is bound yet. The praise list arrives next, takes the else
        // branch and builds the adapter with both lists filled; the reverse order works the same
        // way. When not logged in, the first goods response goes straight to the else branch. Once
        // the gate has opened, later pages only notify.
        if (My_Application.getInstance().isLogin() == true && is_success == false) {

            is_success = true;

        } else {

            if (arrayadapter == null) {

                arrayadapter = new JH_Vp_Fm_2_Ada(list_nature
                        , Activity_Items_Classification_Item_Test.this
                        , My_Application.getInstance().getOptions_5()
                        , list_gid);
                gv_refresh.setAdapter(arrayadapter);

            } else {

                arrayadapter.notifyDataSetChanged();

            }

        }

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gridview_test);
        Full_screen();
        name = getIntent().getStringExtra("name");
        gcid = getIntent().getStringExtra("gcid");
        find();
        get_okhttp_0();
        if (My_Application.getInstance().isLogin() == true) {

            get_okhttp_1_query_zan();

        }
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // dismissed before the reference is cleared.
        if (progressDialog != null && progressDialog.isShowing() == true) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }
}
