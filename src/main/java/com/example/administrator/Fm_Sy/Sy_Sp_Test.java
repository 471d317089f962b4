/*
 * Shows the goods under one label, below a header whose name and image come from the launching
 * intent, inside a custom scroll view that holds a grid sized to the window height. onCreate reads
 * the extras, finds the views, configures the grid and sends the goods request; if a user is
 * logged in, it also sends a liked-gid request. Both responses call new_ada. When logged in, the
 * first response to arrive only flips is_success, and the second builds the adapter, so the grid
 * is filled once both lists are loaded. get_interface then wires the scroll callback and the
 * adapter hook that, together with isbuttom, decide whether the scroll view or the grid takes
 * touch moves.
 */
package com.example.administrator.Fm_Sy;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.Ada_Sy.Ada_Sy.Sy_Sp_Test_Ada;
import com.example.administrator.BaseActivity;
import com.example.administrator.Custom_control.My_ScrollView;
import com.example.administrator.My_Application;
import com.example.administrator.My_Interface.Check_;
import com.example.administrator.My_Interface.JH_HD;
import com.example.administrator.My_Method.Method_java;
import com.example.administrator.Nature.Nature_Sy.Sy_Xz_Test_Nature;
import com.example.administrator.R;
import com.github.androidprogresslayout.ProgressLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Sy_Sp_Test extends BaseActivity {
    private TextView tv;
    private Sy_Sp_Test_Ada arrayadapter;
    private ProgressLayout progressLayout;
    private ImageView iv;
    private PullToRefreshGridView gv;
    private String tpid;
    private String name; // 名称
    private String urljs; // url地址
    private My_ScrollView scr; // 自定义的scrollview
    /**
     * Updated by the scroll view's callback. While it is true, touches on the grid ask the scroll
     * view not to intercept, so the grid scrolls itself.
     */
    private boolean isbuttom = false; // 是否子布局到底部了
    private List<Sy_Xz_Test_Nature> list_1 = new ArrayList<Sy_Xz_Test_Nature>(); // 品类的适配器实体
    private List<String> list_gid = new ArrayList<>(); // 已经点赞的商品 gid 值列表
    /**
     * Works as an arrival gate for new_ada rather than as a success flag. false means neither
     * response has yet reached new_ada for a logged-in user.
     */
    private Boolean is_success = false; // 是否调用接口获取已赞的商品列表 , false : 没有 , true : 已经
    // <editor-fold desc="获取数据 start">
    //--------------------------------------------------------------------------------------
    
    // 标签下的商品列表 返回值
    // 要向网络请求，json解析，和数据适配绑定，这个时候数据才显示，进度圈才shutdown（）
    private void get_json(String gj) {
        // Each element of "list" has its "listimg" urls gathered into a list, and that list plus
        // thirteen string fields become one entity appended to list_1. A JSONException stops the
        // loop, and earlier rows are kept.
        try {
            JSONArray mjsonarray_1; // 存储数据的
            JSONObject json = new JSONObject(gj); // body 的 json 对象
            mjsonarray_1 = json.getJSONArray("list"); // 获取 json 数组
            for (int x = 0; x < mjsonarray_1.length(); x++) {
                // 获取目标数组的json对象mjsonarray_1中的一个json对象
                JSONArray arr_1;
                arr_1 = mjsonarray_1.getJSONObject(x).getJSONArray("listimg");
                List<String> list = new ArrayList<>();
                for (int i = 0; i < arr_1.length(); i++) {
                    list.add(arr_1.getJSONObject(i).getString("url"));
                }
                Sy_Xz_Test_Nature mfragment_sy_jh_nature;
                list_1.add(mfragment_sy_jh_nature = new Sy_Xz_Test_Nature(mjsonarray_1.getJSONObject(x).getString("uid"),
                        mjsonarray_1.getJSONObject(x).getString("remark"), mjsonarray_1.getJSONObject(x).getString("uname"),
                        mjsonarray_1.getJSONObject(x).getString("gname"), mjsonarray_1.getJSONObject(x).getString("gcname"),
                        mjsonarray_1.getJSONObject(x).getString("neworold"), mjsonarray_1.getJSONObject(x).getString("pubtime"),
                        mjsonarray_1.getJSONObject(x).getString("price"), mjsonarray_1.getJSONObject(x).getString("repertory"),
                        mjsonarray_1.getJSONObject(x).getString("gid"), mjsonarray_1.getJSONObject(x).getString("freight"),
                        mjsonarray_1.getJSONObject(x).getString("praise"), mjsonarray_1.getJSONObject(x).getString("url"), list));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 标签下的商品列表
    private void get_okhttp() {
        // Posts the tpid taken from the intent. On error the progress layout switches to an error
        // text; on success the rows are parsed and handed to new_ada.
        OkHttpUtils
                .post()
                .url(My_Application.getInstance().getWg_url() + "qtQueryTypegdlist")
                .addParams("tpid", tpid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(Sy_Sp_Test.this, "连接失败", Toast.LENGTH_SHORT).show();
                        progressLayout.showErrorText("连接失败"); // 连接失败
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        get_json(response); // json解析
                        new_ada(); // 适配器填充
                        // Replaces the spinner started in find, even when new_ada has returned
                        // early while waiting for the liked gids.
                        progressLayout.showContent();
                    }
                });
    }

    // 登陆后查询已经点赞的商品
    private void get_okhttp_1_query_zan() {
        // Posts the uid of the first logged-in user. On error the adapter is built without liked gids.
        OkHttpUtils
                .post()
                .url(My_Application.getInstance().getWg_url() + "IncensesUidSelect")
                .addParams("uid", "" + My_Application.getInstance().getList_user().get(0).getUid())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        new_ada(); // 适配器填充
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONArray mjsonarray_1; // 存储数据的
                            JSONObject json = new JSONObject(response); // body 的 json 对象
                            mjsonarray_1 = json.getJSONArray("list"); // 获取 json 数组
                            for (int i = 0; i < mjsonarray_1.length(); i++) {
                                list_gid.add(mjsonarray_1.getJSONObject(i).getString("gid"));
                            }
                            // Called after the gids are appended, so the adapter, once built,
                            // receives the liked state.
                            new_ada(); // 适配器填充
                        } catch (JSONException e) {
                            e.printStackTrace();
                            new_ada(); // 适配器填充
                        }
                    }
                });
    }

    // 适配器填充
    private void new_ada() {
        // Logged-in trace: the goods response arrives first, is_success is false and isLogin is
        // true, so the flag is set and the method returns; then the gid response arrives and the
        // adapter is built. The order can be reversed with the same result. When nobody is logged
        // in, the single goods response builds the adapter at once.
        if (is_success) {
            arrayadapter = new Sy_Sp_Test_Ada(list_1, this, list_gid);
        } else {
            if (My_Application.getInstance().isLogin()) {
                is_success = true;
                return;
            } else {
                arrayadapter = new Sy_Sp_Test_Ada(list_1, this, list_gid);
            }
        }
        // Each build replaces whatever adapter the grid had before.
        gv.setAdapter(arrayadapter);
        // Must follow the assignment above, because get_interface calls setJh_hd on arrayadapter.
        get_interface(); // 获取接口回调
    }

    //--------------------------------------------------------------------------------------
    //</editor-fold>

    // <editor-fold desc="初始化 start">
    //--------------------------------------------------------------------------------------
    // 全屏显示，隐藏状态栏和导航栏
    private void Full_screen() {
        ActionBar actionBar;
        actionBar = getSupportActionBar();
        if (null != actionBar)
            actionBar.hide();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    // 接受 数据
    private void get_data() {
        // Read before set_data and get_okhttp, which show name and urljs and send tpid.
        name = getIntent().getStringExtra("name");
        urljs = getIntent().getStringExtra("urljs");
        tpid = getIntent().getStringExtra("tpid");
    }

    // 初始化 控件组件
    private void find() {
        scr = (My_ScrollView) findViewById(R.id.fz_test_scr);
        tv = (TextView) findViewById(R.id.fz_test_tv_0);
        iv = (ImageView) findViewById(R.id.fz_test_iv_0);
        gv = (PullToRefreshGridView) findViewById(R.id.fz_test_gv_0);
        progressLayout = (ProgressLayout) findViewById(R.id.fz_test_progress);
        Method_java.getInstance().update_focus(iv); // 更新焦点
        // The spinner stays until the goods response or its error switches the layout.
        progressLayout.showProgress();
    }

    // 接口回调方法
    private void get_interface() {
        // A w of 0 clears isbuttom. Any other w copies istop into isbuttom.
        scr.setCheck_(new Check_() {
            @Override
            public void check_(int w, boolean istop) {
                if (w == 0) { // 如果scrollview到达顶部
                    isbuttom = false;
                } else {
                    isbuttom = istop;
                }
            }
        });
        arrayadapter.setJh_hd(new JH_HD() {
            @Override
            public void HD() {
                // The adapter's hook asks the scroll view to stop intercepting, so the grid keeps
                // the current gesture.
                scr.requestDisallowInterceptTouchEvent(true);
            }
        });
    }

    // 更新Data
    private void set_data() {
        tv.setText(name);
        ImageLoader.getInstance().displayImage(urljs, iv, My_Application.getInstance().getOptions_5());
        // 加载高度
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                My_Application.getInstance().getWin_h());
        // The grid is given the full window height from the application, so it fills the screen
        // inside the scroll view.
        gv.setLayoutParams(params);
        // 底部刷新、顶部刷新
        gv.setMode(PullToRefreshBase.Mode.BOTH);
        // Both pull directions are enabled. Neither pull loads data: pulling down hands touches
        // back to the scroll view and scrolls it to the top, and pulling up only ends the
        // indicator.
        gv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                isbuttom = false;
                scr.requestDisallowInterceptTouchEvent(false);
                gv.onRefreshComplete();
                scr.fullScroll(ScrollView.FOCUS_UP);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                gv.onRefreshComplete();
            }
        });

        // 处理 scrollview 和 gridview 的滑动冲突
        gv.getRefreshableView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // DOWN and MOVE both choose interception from isbuttom. Other actions leave the
                // current request as it was.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (isbuttom) // 如果滑动到最底部
                        {
                            scr.requestDisallowInterceptTouchEvent(true); // 请求scrollview不要拦截touch事件
                        } else {
                            scr.requestDisallowInterceptTouchEvent(false); // 请求scrollview要拦截touch事件
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (isbuttom) // 如果滑动到最底部
                        {
                            scr.requestDisallowInterceptTouchEvent(true); // 请求scrollview不要拦截touch事件
                        } else {
                            scr.requestDisallowInterceptTouchEvent(false); // 请求scrollview要拦截touch事件
                        }
                        break;
                }
                // Returning false lets the grid still handle the event itself.
                return false;
            }
        });
    }
    //--------------------------------------------------------------------------------------
    //</editor-fold>

    // <editor-fold desc="activity_生命周期 start">
    //--------------------------------------------------------------------------------------
    @Override
    @Nullable
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fz_test);
        Full_screen(); // 全屏
        // get_data and find must come before set_data, which uses name, urljs, tv, iv, gv and scr.
        get_data(); // 接收数据
        find(); // 初始化控件
        set_data(); // 更新数据
        // The list request starts only after the grid and its listeners are configured.
        get_okhttp(); // 获取商品列表
        // 用户登录成功，才去查询已赞的商品
        if (My_Application.getInstance().isLogin()) {
            // Sent only for a logged-in user, which matches the two-arrival wait in new_ada.
            get_okhttp_1_query_zan();
        }
    }
    // --------------------------------------------------------------------------------------
    //</editor-fold>
}
