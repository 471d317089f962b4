/*
 * Shows one category's goods in a pull-to-refresh grid and loads them page by page from the
 * querylogisticsbygcid endpoint, using the gcid passed in the launching Intent. onCreate reads the
 * Intent extras, find wires up the views and the pull-up listener, and get_okhttp_0 posts the
 * current page number held in key. get_json_0 parses each response and appends it to list_nature,
 * and new_ada then binds or refreshes the adapter over that shared list. Tapping a cell reads its
 * grid position from the view tag and opens Fragment_SY_JM with that item's lid.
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

public class Activity_Items_Classification_Item_JM_Test extends BaseActivity implements View.OnClickListener {

    private PullToRefreshGridView gv_refresh;
    private ProgressDialog progressDialog;
    private My_Common_Ada<Class_Type_JM_Nature> my_common_ada;
    /**
     * This list grows across pages and is never cleared, so the grid shows every page loaded so
     * far. The adapter holds this same list, so appending here and then calling
     * notifyDataSetChanged is enough to refresh it.
     */
    private List<Class_Type_JM_Nature> list_nature = new ArrayList<Class_Type_JM_Nature>();
    private List<String> list_gid = new ArrayList<String>();
    private String name = "";
    private String gcid = "";
    private TextView tv;
    private Boolean is_success = false;
    /**
     * Page number sent as currPage. It starts at 1 for the first request and goes up by one before
     * each pull-up load.
     */
    private int key = 1;

    /* 沉浸式代码 */
    private void Full_screen() {

        // Hides the support action bar when the theme provides one, then sets the window to
        // full-screen so the status bar is hidden as well.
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
        // The header TextView shows the category title from the "name" extra, so name must be read
        // before find runs, as onCreate does.
        tv = (TextView) findViewById(R.id.refresh_tv);
        tv.setVisibility(View.VISIBLE);
        tv.setText(name);
        // This local TextView shadows the field and becomes the grid's empty view, which is shown
        // whenever the adapter has no items.
        TextView tv = new TextView(Activity_Items_Classification_Item_JM_Test.this);
        tv.setText("暂 无 数 据");
        gv_refresh.setEmptyView(tv);
        // Creating the dialog here gives both request callbacks a non-null dialog to dismiss. It
        // is dismissed straight away, so no spinner stays on screen during the first load.
        progressDialog = Method_java.getInstance().
                show_progress(Activity_Items_Classification_Item_JM_Test.this);
        progressDialog.dismiss();
        // Only a pull up from the bottom triggers a load, so this grid pages forward and has no
        // pull-down reload.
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

            // Expects an object whose "goodsFb" array holds items with string fields lid, lname,
            // price and url. A missing key throws JSONException and ends the loop, but items
            // parsed before it stay in the list; for example, if the third item lacks price, only
            // the first two are added.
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

    /* 获取分类商品 */
    private void get_okhttp_0() {

        // Posts to the base URL from My_Application plus the endpoint name. With key at 2, the
        // body carries currPage=2 and the current gcid.
        OkHttpUtils
                .post()
                .url(My_Application.getInstance().getWg_url() + "querylogisticsbygcid")
                .addParams("currPage",key+"")
                .addParams("gcid", gcid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(Activity_Items_Classification_Item_JM_Test.this, "连接失败", Toast.LENGTH_SHORT).show();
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
                        // Ends the pull-up animation so the grid accepts another pull. It runs
                        // after the list and adapter have been updated.
                        gv_refresh.onRefreshComplete();
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }
                });

    }

    private void new_ada() {

        // The first successful response creates the adapter over list_nature. Later pages only
        // notify, because the adapter already refers to that same list.
        if (my_common_ada == null) {

            my_common_ada = new My_Common_Ada<Class_Type_JM_Nature>(Activity_Items_Classification_Item_JM_Test.this
                    , list_nature
                    , R.layout.fragment_jh_2_gv_test_item) {
                @Override
                public void convert(My_Common_Holder holder, Class_Type_JM_Nature nature, int position) {

                    // Each cell shows the image, the name and the price prefixed with the yuan
                    // sign, and hides the jh_2_gv_test_lin section. It also tags its root layout
                    // with the position so onClick can find the item.
                    holder.setImageLoader(R.id.jh_2_gv_test_iv,nature.getUrl(), My_Application.getInstance().getOptions_5());
                    holder.setText(R.id.jh_2_gv_test_tv_0, nature.getLname());
                    holder.setText(R.id.jh_2_gv_test_tv_3, "￥ " + nature.getPrice());
                    holder.getview(R.id.jh_2_gv_test_lin).setVisibility(View.GONE);

                    LinearLayout lin = (LinearLayout) holder.getview(R.id.jh_2_gv_test_lin_main);
                    lin.setTag(position);
                    lin.setOnClickListener(Activity_Items_Classification_Item_JM_Test.this);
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
        gcid = getIntent().getStringExtra("gcid");
        find();
        get_okhttp_0();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // A dialog still showing when the activity goes away would leak its window, so it is
        // dismissed before the field is cleared.
        if (progressDialog != null && progressDialog.isShowing() == true) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.jh_2_gv_test_lin_main:

                // The tag is the Integer position stored in convert. It stays a valid index
                // because list_nature only ever grows.
                int position = (int) v.getTag();
                startActivity(new Intent(Activity_Items_Classification_Item_JM_Test.this, Fragment_SY_JM.class)
                        .putExtra("data", list_nature.get(position).getLid()));
                break;

        }

    }

}
