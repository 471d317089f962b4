/*
 * Shows a paged grid of goods for a popularity or best-seller listing, chosen by either a gcname
 * or a cid passed in the launching Intent. get_okhttp_0 uses queryGetGcname when a gcname extra
 * exists and queryGetCid otherwise, sending the page number in key. get_json_0 parses responses
 * into list_nature, and new_ada binds them. Pulling up raises key for the next page, and tapping a
 * cell opens Fragment_SY_JM with that item's lid.
 */
package com.example.administrator.Fm_Sy;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.Ada_Sy.My_Common_Ada;
import com.example.administrator.BaseActivity;
import com.example.administrator.Fm_JM.Fragment_SY_JM;
import com.example.administrator.Holder_JH.Holder_JH.My_Common_Holder;
import com.example.administrator.My_Application;
import com.example.administrator.My_Method.Method_java;
import com.example.administrator.Nature.Nature_JM.Class_Type_JM_Nature;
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

/* 人气 热销分页   */
public class Activity_Items_Classification_JM_Hot_Test extends BaseActivity implements View.OnClickListener {

    private PullToRefreshGridView gv_refresh;
    private ProgressDialog progressDialog;
    private My_Common_Ada<Class_Type_JM_Nature> my_common_ada;
    /**
     * Holds every page loaded so far and is never cleared. The adapter refers to this same list,
     * so appending and then notifying refreshes the grid.
     */
    private List<Class_Type_JM_Nature> list_nature = new ArrayList<>();
    private String name = "";
    /**
     * gcname and cid both come from Intent extras and are null when the extra is absent. Whether
     * gcname is non-null is what selects the query mode.
     */
    private String gcname = "";
    private String cid = "";
    private TextView tv;
    /**
     * Page number sent as currPage. It starts at 1 and goes up by one before each pull-up load.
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
        // Created so the callbacks have a dialog to dismiss, then dismissed straight away, so no
        // spinner stays during the first load.
        progressDialog = Method_java.getInstance().
                show_progress(Activity_Items_Classification_JM_Hot_Test.this);
        progressDialog.dismiss();
        tv.setText(name);
        // This local TextView shadows the header field and becomes the grid's empty view; the
        // header keeps the "name" title set just above.
        TextView tv = new TextView(Activity_Items_Classification_JM_Hot_Test.this);
        tv.setText("暂 无 数 据");
        gv_refresh.setEmptyView(tv);

        // Only a pull up from the bottom triggers a load, so the grid pages forward.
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

            // Each goodsFb item needs string fields lid, lname, price and url. A missing one
            // throws JSONException and ends the loop, but earlier items are kept.
            JSONArray array = new JSONObject(response).getJSONArray("goodsFb");

            for (int i = 0; i < array.length(); i++) {

                Class_Type_JM_Nature nature = new Class_Type_JM_Nature(array.getJSONObject(i).getString("lid")
                        , array.getJSONObject(i).getString("lname")
                        , array.getJSONObject(i).getString("price")
                        , array.getJSONObject(i).getString("url"));
                list_nature.add(nature);

            }

        } catch (JSONException e) {

            e.printStackTrace();

        }

    }

    /* 人气 热销 分页 */
    private void get_okhttp_0() {

        String url = "";
        String key_url = "";

        // Example: launched with only a cid, getStringExtra returns null for gcname, so page 3
        // posts currPage=3 and cid to queryGetCid. A gcname that is present, even an empty one,
        // takes the queryGetGcname branch.
        if (gcname != null) {

            url = "queryGetGcname";
            key_url = gcname;

        } else {

            url = "queryGetCid";
            key_url = cid;

        }

        OkHttpUtils
                .post()
                .url(My_Application.getInstance().getWg_url() + url)
                .addParams("currPage", key + "")
                .addParams(gcname != null ? "gcname" : "cid", key_url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(Activity_Items_Classification_JM_Hot_Test.this, "连接失败", Toast.LENGTH_SHORT).show();
                        key--;
                        gv_refresh.onRefreshComplete();
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        get_json_0(response);
                        new_ada();
                        // Ends the pull-up animation so another pull can start, after the new
                        // items have been handed to the adapter.
                        gv_refresh.onRefreshComplete();
                        // The field is null after onDestroy, so a response that arrives later
                        // skips the dismissal.
                        if (progressDialog != null) {

                            progressDialog.dismiss();

                        }

                    }
                });

    }

    private void new_ada() {

        // The first response creates the adapter over list_nature. Later pages only notify,
        // because the adapter shares that list.
        if (my_common_ada == null) {

            my_common_ada = new My_Common_Ada<Class_Type_JM_Nature>(Activity_Items_Classification_JM_Hot_Test.this
                    , list_nature
                    , R.layout.fragment_jh_2_gv_test_item) {
                @Override
                public void convert(My_Common_Holder holder, Class_Type_JM_Nature nature, int position) {

                    // Each cell shows the image, the name and the yuan-prefixed price, and hides
                    // the jh_2_gv_test_lin section. It tags the root layout with its position so
                    // onClick can look the item up.
                    holder.setImageLoader(R.id.jh_2_gv_test_iv, nature.getUrl(), My_Application.getInstance().getOptions_5());
                    holder.setText(R.id.jh_2_gv_test_tv_0, nature.getLname());
                    holder.setText(R.id.jh_2_gv_test_tv_3, "￥ " + nature.getPrice());
                    holder.getview(R.id.jh_2_gv_test_lin).setVisibility(View.GONE);
                    LinearLayout lin = (LinearLayout) holder.getview(R.id.jh_2_gv_test_lin_main);
                    lin.setTag(position);
                    lin.setOnClickListener(Activity_Items_Classification_JM_Hot_Test.this);

                }
            };

            gv_refresh.setAdapter(my_common_ada);

        } else {

            my_common_ada.notifyDataSetChanged();

        }

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gridview_test);
        Full_screen();
        name = getIntent().getStringExtra("name");
        gcname = getIntent().getStringExtra("gcname");
        cid = getIntent().getStringExtra("cid");
        find();
        get_okhttp_0();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // A dialog still showing at destruction would leak its window, so it is dismissed before
        // the reference is cleared.
        if (progressDialog != null && progressDialog.isShowing() == true) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.jh_2_gv_test_lin_main:

                // The tag is the Integer position stored in convert, and it indexes list_nature to
                // get the lid passed on as the "data" extra.
                int position = (int) v.getTag();
                startActivity(new Intent(Activity_Items_Classification_JM_Hot_Test.this, Fragment_SY_JM.class)
                        .putExtra("data", list_nature.get(position).getLid()));
                break;

        }

    }

}
