/*
 * Shows the items of a fixed category (tpid "11") in a ListView inside a pull-to-refresh scroll
 * view. onCreate sets an adapter over the still-empty list_1. When the list reply arrives, the
 * code parses the items, sets a fresh adapter, and stretches the list to show every row inside the
 * scroll view. It then sets up the pull-up gesture. Pulling from the end loads nothing, and the
 * handler just ends the refresh animation two seconds later.
 */
package com.example.administrator.Fm_Sy;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;

import com.example.administrator.Ada_Sy.Ada_Sy.Fx_Ada;
import com.example.administrator.BaseActivity;
import com.example.administrator.My_Application;
import com.example.administrator.Nature.Nature_Sy.SY_fx_Nature;
import com.example.administrator.Nature.Parameter_Two_Nature;
import com.example.administrator.R;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//发现
public class Sy_fx extends BaseActivity {

    private ImageView iv;
    private ListView lv;

    /**
     * Configured only after the first successful list reply.
     */
    private PullToRefreshScrollView my_scr;

    /**
     * Filled by get_json and handed to Fx_Ada.
     */
    private List<SY_fx_Nature> list_1 = new ArrayList<>();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fx);
        Full_screen();
        find();
        get_okhttp();
        // Gives the ListView an adapter over the empty list before any data arrives.
        new_ada();
    }

    private void Full_screen() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void find() {
        my_scr = (PullToRefreshScrollView) findViewById(R.id.fx_scr);
        lv = (ListView) findViewById(R.id.fx_lv);

    }

    private void get_okhttp() {
        OkHttpUtils
                .post()
                .url(My_Application.getInstance().getWg_url() + "qtQueryTypegdlist")
                .addParams("tpid", "11")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        get_json(response);
                        new_ada();
                        set_lv_hei();
                        // Runs only on a successful reply, so after an error the scroll view keeps
                        // its default mode and has no refresh listener.
                        my_scr_attr();
                    }
                });
    }


    public void my_scr_attr() {
        // Only the pull-up from the bottom is enabled, and the labels below apply to that end.
        my_scr.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        ILoadingLayout endLabels = my_scr.getLoadingLayoutProxy();
        endLabels.setReleaseLabel("别再拉了，会出事的");
        endLabels.setRefreshingLabel("正在为您玩命加载中，请稍后");
        endLabels.setPullLabel("开始加载");
        my_scr.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Nothing is reloaded; message 1 is sent after 2000 ms just to end the refresh
                // animation.
                handler.sendEmptyMessageDelayed(1, 2000);

            }
        });
    }

    /**
     * Main-thread handler whose only handled message, what == 1, hides the refresh indicator.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    my_scr.onRefreshComplete();
                    break;
            }
        }
    };

    /**
     * Same parsing as in Sy_Xz_Test: one item per "list" entry, and a JSONException stops at that
     * entry and is only logged.
     */
    private void get_json(String response) {
        try {
            JSONObject js = new JSONObject(response);
            JSONArray arr = js.getJSONArray("list");
            for (int x = 0; x < arr.length(); x++) {
                JSONArray data = arr.getJSONObject(x).getJSONArray("listimg");
                List<Parameter_Two_Nature> list = new ArrayList<>();
                for (int b = 0; b < data.length(); b++) {
                    list.add(new Parameter_Two_Nature(data.getJSONObject(b).getString("imgid"), data.getJSONObject(b).getString("url")));
                }
                list_1.add(new SY_fx_Nature(arr.getJSONObject(x).getString("uid"), arr.getJSONObject(x).getString("remark"), arr.getJSONObject(x).getString("uname"),
                        arr.getJSONObject(x).getString("gname"), arr.getJSONObject(x).getString("gcname"), arr.getJSONObject(x).getString("neworold"),
                        arr.getJSONObject(x).getString("pubtime"), arr.getJSONObject(x).getString("price"), arr.getJSONObject(x).getString("repertory"),
                        arr.getJSONObject(x).getString("gid"), arr.getJSONObject(x).getString("freight"), arr.getJSONObject(x).getString("praise"),
                        arr.getJSONObject(x).getString("url"), list));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void new_ada() {
        // A new adapter on every call over the shared list_1, so items parsed later appear once
        // this runs again.
        Fx_Ada ada = new Fx_Ada(Sy_fx.this, list_1, My_Application.getInstance().getOptions_5());
        lv.setAdapter(ada);
    }

    public void set_lv_hei() {
        // Posted so the measurement runs after the adapter is set and the view is attached.
        lv.post(new Runnable() {
            @Override
            public void run() {
                ListAdapter adapter = lv.getAdapter();
                if (adapter == null || adapter.getCount() == 0) {
                    return;
                }
                // 列表高度 = 单项高度 × 项数
                View listItem = adapter.getView(0, null, lv);
                // Passing 0 as both specs means MeasureSpec.UNSPECIFIED, so the row reports its
                // natural height.
                listItem.measure(0, 0);
                int totalHeight = listItem.getMeasuredHeight();
                // Assumes every row is as tall as the first; for example, a 200 px row with 5
                // items gives a 1000 px list, so the ListView shows all rows without scrolling
                // itself.
                ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, totalHeight * list_1.size());
                lv.setLayoutParams(params);
            }
        });


    }
}
