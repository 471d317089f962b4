/*
 * Searches by typed name and shows the paged results in a pull-to-refresh grid. onCreate looks up
 * the views, hides the action bar and status bar, fetches the liked gids if a user is logged in,
 * and wires bottom-pull paging. Tapping the search icon resets the page, clears both result lists
 * and posts either the goods query or the logistics query, depending on title. Each response is
 * parsed and appended to list_jh or list_jm, and the matching adapter is then created once per
 * search or just notified. The click handler and the refresh listener share currPage, title and
 * both lists, so a tab switch or a new search changes what the next bottom pull fetches.
 */
package com.example.administrator.Fm_Sy;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.Ada_Sy.Ada_JH.Fragment_SY_JH_Test_Ada;
import com.example.administrator.Ada_Sy.Ada_JH.JH_Vp_Fm_3_Test_Ada;
import com.example.administrator.BaseActivity;
import com.example.administrator.My_Application;
import com.example.administrator.My_Method.Method_java;
import com.example.administrator.Nature.Nature_JH.Fragment_SY_JH_Test_Nature;
import com.example.administrator.Nature.Nature_JH.JH_Vp_Fm_3_Test_1_Nature;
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

public class Query_Goods extends BaseActivity implements View.OnClickListener {
    private LinearLayout lin;
    private EditText et;
    private ImageView iv;
    private PullToRefreshGridView gv;
    private LinearLayout gridview_lin_type;
    private LinearLayout gridview_lin_iv;
    private LinearLayout my_classification_lin_type; // 装载了 商品类型 的 布局
    private TextView my_classification_tv_jm; // 底部导航
    private TextView my_classification_tv_jh; // 底部导航
    /**
     * Page number sent to the server as "currPage". It is reset to 1 by a new search, set to 0 by
     * a tab switch so the next bottom pull loads page 1, raised by one before each bottom-pull
     * request, and lowered by one again when a request fails.
     */
    private int currPage = 1; // 第几页
    /**
     * Goods rows parsed from "goods". This same list object is handed to the goods adapter on
     * first fill, and later pages are appended to it before notifyDataSetChanged.
     */
    private List<Fragment_SY_JH_Test_Nature> list_jh = new ArrayList<>(); // 首页第一个 jh fm的 列表数据实体
    private List<JH_Vp_Fm_3_Test_1_Nature> list_jm = new ArrayList<>(); // 首页第一个 jm fm的 列表数据实体
    /**
     * Filled asynchronously by get_okhttp_5 and handed to the goods adapter when that adapter is
     * first built.
     */
    private List<String> list_gid = new ArrayList<>(); // 已经点赞的商品 gid 值列表
    private Boolean is_success = false; // 是否调用接口获取已赞的商品列表 , false : 没有 , true : 已经
    /**
     * Chooses the endpoint for searching and paging. Only "交换" selects queryGoods; any other
     * value, including the "厨房" set in init, selects queryLogistics.
     */
    private String title = ""; // 当前 gridview 标题
    /**
     * Created in init and dismissed straight away, dismissed again by each request callback, and
     * released in onDestroy.
     */
    private ProgressDialog progressDialog; // 进度圈
    // 商品列表的 适配器
    private Fragment_SY_JH_Test_Ada arrayadapter_jh;
    // 物流商品列表的 适配器
    private JH_Vp_Fm_3_Test_Ada arrayadapter_jm;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gridview);
        // init must run first, because my_refresh and the request methods use gv and et, which it
        // looks up.
        init(); // 初始化
        Full_screen(); // 全屏
        // 登录后获取点赞的商品
        if (My_Application.getInstance().isLogin()) {
            // Reads the first entry of the application's user list, which is why the call is gated
            // on isLogin.
            get_okhttp_5();
        }
        my_refresh(); // 刷新
    }

    // <editor-fold desc="初始化函数 start">
    //--------------------------------------------------------------------------------------

    // 全屏显示，隐藏状态栏和导航栏
    private void Full_screen() {
        ActionBar actionBar;
        actionBar = getSupportActionBar();
        if (null != actionBar)
            actionBar.hide();
        // FLAG_FULLSCREEN hides the status bar. The action bar is hidden separately above.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    // 查看商品 返回值
    // 要向网络请求，json解析，和数据适配绑定，这个时候数据才显示，进度圈才shutdown（）
    private void get_json_jh(String get_urljs) {
        // Each element of "goods" has its "listimg" array reduced to a list of "url" strings, and
        // that list plus thirteen string fields become one entity appended to list_jh. A missing
        // key throws JSONException, which ends the loop. Elements parsed before it stay in the
        // list: on a three-item page where the second item lacks "freight", only the first is
        // added.
        JSONArray mjsonarray_3; // 用来存储数据的jsonarray
        try {
            JSONObject json = new JSONObject(get_urljs);
            mjsonarray_3 = json.getJSONArray("goods");
            for (int x = 0; x < mjsonarray_3.length(); x++) {
                // 获取目标数组的json对象arraylist_1中的一个json对象
                JSONArray arr_1;
                arr_1 = mjsonarray_3.getJSONObject(x).getJSONArray("listimg");
                List<String> list = new ArrayList<>();
                for (int i = 0; i < arr_1.length(); i++) {
                    list.add(arr_1.getJSONObject(i).getString("url"));
                }
                Fragment_SY_JH_Test_Nature mfragment_sy_jh_nature;
                list_jh.add(mfragment_sy_jh_nature = new Fragment_SY_JH_Test_Nature(mjsonarray_3.getJSONObject(x).getString("pubtime"),
                        mjsonarray_3.getJSONObject(x).getString("uid"), mjsonarray_3.getJSONObject(x).getString("price"),
                        mjsonarray_3.getJSONObject(x).getString("repertory"), mjsonarray_3.getJSONObject(x).getString("remark"),
                        mjsonarray_3.getJSONObject(x).getString("turnover"), mjsonarray_3.getJSONObject(x).getString("freight"),
                        mjsonarray_3.getJSONObject(x).getString("gname"), mjsonarray_3.getJSONObject(x).getString("gid"),
                        mjsonarray_3.getJSONObject(x).getString("praise"), mjsonarray_3.getJSONObject(x).getString("gcid"),
                        mjsonarray_3.getJSONObject(x).getString("url"), mjsonarray_3.getJSONObject(x).getString("neworold"),
                        list));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 查询物流商品 返回值
    private void get_json_jm(String get_urljs) {
        // Each element of "LogRm" becomes a six-field entity appended to list_jm. A JSONException
        // stops the loop, and rows already added are kept.
        JSONArray mjsonarray_3; // 用来存储数据的jsonarray
        try {
            JSONObject json = new JSONObject(get_urljs);
            mjsonarray_3 = json.getJSONArray("LogRm");
            for (int x = 0; x < mjsonarray_3.length(); x++) {
                list_jm.add(new JH_Vp_Fm_3_Test_1_Nature(mjsonarray_3.getJSONObject(x).getString("sign"),
                        mjsonarray_3.getJSONObject(x).getString("lid"), mjsonarray_3.getJSONObject(x).getString("lname"),
                        mjsonarray_3.getJSONObject(x).getString("price"), mjsonarray_3.getJSONObject(x).getString("url"),
                        mjsonarray_3.getJSONObject(x).getString("uid")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 登陆后查询已经点赞的商品
    private void get_okhttp_5() {
        // Posts the uid of the first logged-in user. Network errors are ignored, so list_gid
        // simply stays as it was.
        OkHttpUtils
                .post()
                .url(My_Application.getInstance().getWg_url() + "IncensesUidSelect")
                .addParams("uid", "" + My_Application.getInstance().getList_user().get(0).getUid())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONArray mjsonarray_2; // 存储数据的
                            JSONObject json = new JSONObject(response); // body 的 json 对象
                            mjsonarray_2 = json.getJSONArray("list"); // 获取 json 数组
                            for (int i = 0; i < mjsonarray_2.length(); i++) {
                                // Appends without clearing, so a repeated call would add the same
                                // gids again.
                                list_gid.add(mjsonarray_2.getJSONObject(i).getString("gid"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    // 查看商品
    private void get_okhttp_jh() {
        // Posts the current page and the trimmed search text as "gname". On success the rows are
        // appended and shown; on failure a toast appears, the dialog and the refresh indicator are
        // dismissed and the page is stepped back.
        OkHttpUtils
                .post()
                .url(My_Application.getInstance().getWg_url() + "queryGoods")
                .addParams("currPage", currPage + "")
                .addParams("gname", et.getText().toString().trim())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(Query_Goods.this, "连接失败", Toast.LENGTH_SHORT).show();
                        if (progressDialog != null) progressDialog.dismiss();
                        currPage--; // 请求失败，页码退回
                        gv.onRefreshComplete();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        get_json_jh(response); // json解析
                        new_ada_jh(); // 适配器填充
                        if (progressDialog != null) progressDialog.dismiss();
                        // Ends the pull-to-refresh indicator that a bottom pull started.
                        gv.onRefreshComplete();
                    }
                });
    }

    // 查询物流商品
    private void get_okhttp_jm() {
        // Same flow as get_okhttp_jh, but against queryLogistics, with the search text sent as
        // "lname".
        OkHttpUtils
                .post()
                .url(My_Application.getInstance().getWg_url() + "queryLogistics")
                .addParams("currPage", currPage+"")
                .addParams("lname", et.getText().toString().trim())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(Query_Goods.this, "连接失败", Toast.LENGTH_SHORT).show();
                        if (progressDialog != null) progressDialog.dismiss();
                        currPage--; // 请求失败，页码退回
                        gv.onRefreshComplete();
                    }

                    @Override
                    public void onResponse(String response, int id) { // 要向网络请求，json解析，和数据适配绑定，这个时候数据才显示，进度圈才shutdown（）
                        // ---------------------------------------------------------------------------
                        get_json_jm(response); // json 解析
                        new_ada_jm(); // 适配器填充
                        if (progressDialog != null) progressDialog.dismiss(); // 进度圈消失
                        gv.onRefreshComplete();
                        // ---------------------------------------------------------------------------
                    }
                });
    }

    private void init() {
        lin = (LinearLayout) findViewById(R.id.gridview_lin);
        et = (EditText) findViewById(R.id.gridview_et);
        iv = (ImageView) findViewById(R.id.gridview_iv);
        gv = (PullToRefreshGridView) findViewById(R.id.gridview);
        gridview_lin_type = (LinearLayout) findViewById(R.id.gridview_lin_type);
        gridview_lin_iv = (LinearLayout) findViewById(R.id.gridview_lin_iv);
        my_classification_lin_type = (LinearLayout) findViewById(R.id.my_classification_lin_type);
        my_classification_tv_jm = (TextView) findViewById(R.id.my_classification_tv_jm);
        my_classification_tv_jh = (TextView) findViewById(R.id.my_classification_tv_jh);
        // Shows the search bar and the type tabs, which are both part of the shared gridview
        // layout.
        lin.setVisibility(View.VISIBLE); // 显示装载查询框的 布局
        my_classification_lin_type.setVisibility(View.VISIBLE); // 显示装载商品类型的 布局
        // With this default, searches go to the logistics query until title becomes "交换".
        title = "厨房";
        Method_java.getInstance().open_close_keyboard(this); // 打开键盘
        // The dialog is kept and dismissed at once, so the dismiss calls in the network callbacks
        // always have an object to work on.
        progressDialog = Method_java.getInstance().show_progress(this); // 初始化 进度圈
        progressDialog.dismiss(); // 关闭进度圈
        // ----------------------------------------------------------------
        gridview_lin_type.setOnClickListener(this);
        gridview_lin_iv.setOnClickListener(this);
        my_classification_tv_jm.setOnClickListener(this);
        my_classification_tv_jh.setOnClickListener(this);
    }

    // gridview 刷新事件
    private void my_refresh() {
        // 底部刷新
        gv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        // Fires only on a pull from the bottom end, set just above.
        gv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<GridView> refreshView) {
                // The page is raised before the request. After a search, which loads page 1, the
                // first pull asks for page 2, and its rows are appended because the lists are not
                // cleared here.
                currPage++;
                if (title.equals("交换")) {
                    get_okhttp_jh(); // 查看商品
                } else {
                    get_okhttp_jm();
                }
            }
        });
    }
    // --------------------------------------------------------------------------------------
    //</editor-fold>

    // <editor-fold desc="适配器填充 start">
    //--------------------------------------------------------------------------------------
    private void new_ada_jh() {
        // An empty result list hides the grid instead of showing an empty adapter.
        if (list_jh.size() < 1) {
            gv.setVisibility(View.GONE); // 隐藏gridview
        } else {
            // The adapter is built and attached on the search's first non-empty result. Later
            // pages only notify it, since they were appended to the same list_jh.
            if (arrayadapter_jh == null) {
                arrayadapter_jh = new Fragment_SY_JH_Test_Ada(list_jh, this, My_Application.getInstance().getOptions_5(), list_gid);
                gv.setAdapter(arrayadapter_jh);
            } else {
                if (arrayadapter_jh != null) {
                    gv.setVisibility(View.VISIBLE); // 显示gridview
                    arrayadapter_jh.notifyDataSetChanged();
                }
            }
        }
    }

    // 查询物流商品
    private void new_ada_jm() {
        // Same pattern as new_ada_jh, for list_jm and the logistics adapter, which takes no
        // liked-gid list.
        if (list_jm.size() < 1) {
            gv.setVisibility(View.GONE); // 隐藏gridview
        } else {
            if (arrayadapter_jm == null) {
                arrayadapter_jm = new JH_Vp_Fm_3_Test_Ada(list_jm, this, My_Application.getInstance().getOptions_5());
                gv.setAdapter(arrayadapter_jm);
            } else {
                if (arrayadapter_jm != null) {
                    gv.setVisibility(View.VISIBLE); // 显示gridview
                    arrayadapter_jm.notifyDataSetChanged();
                }
            }
        }
    }
    // --------------------------------------------------------------------------------------
    //</editor-fold>

    // <editor-fold desc="点击事件 start">
    //--------------------------------------------------------------------------------------
    // 切换类型时清空两个列表和适配器，下次底部刷新从第 1 页开始
    private void reset_type() {
        currPage = 0;
        list_jh.clear();
        list_jm.clear();
        arrayadapter_jh = null;
        arrayadapter_jm = null;
        gv.setAdapter(null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_classification_tv_jh:
                // Tab switch: the two tab backgrounds are swapped, title is set and, on a real
                // switch, both lists are cleared and the page is set so the next bottom pull loads
                // page 1. Nothing is requested until the next search or pull.
                my_classification_tv_jm.setBackgroundColor(Color.parseColor("#e6e6e6"));
                my_classification_tv_jh.setBackgroundColor(Color.parseColor("#ffffff"));
                if (!"交换".equals(title)) {
                    reset_type(); // 下次从第 1 页开始
                }
                title = "交换";
                break;
            case R.id.my_classification_tv_jm:
                my_classification_tv_jm.setBackgroundColor(Color.parseColor("#ffffff"));
                my_classification_tv_jh.setBackgroundColor(Color.parseColor("#e6e6e6"));
                if (!"厨房".equals(title)) {
                    reset_type(); // 下次从第 1 页开始
                }
                title = "厨房";
                break;
            case R.id.gridview_lin_iv:
                // The check uses the untrimmed text, while the request sends trimmed text. For
                // example, "  " passes this check and is sent as an empty name.
                if (!et.getText().toString().equals("")) {
                    currPage = 1; // 第几页重置成 1
                    // Both lists and adapters are cleared so that a new search replaces the old rows
                    // instead of adding to them, in a grid shown again with the tab's adapter.
                    list_jh.clear();
                    list_jm.clear();
                    arrayadapter_jh = null;
                    arrayadapter_jm = null;
                    gv.setVisibility(View.VISIBLE);
                    if (title.equals("交换")) {
                        get_okhttp_jh(); // 查看商品
                    } else {
                        get_okhttp_jm();
                    }
                    // The keyboard is closed after the request is queued. The response arrives
                    // later, on the callback.
                    Method_java.getInstance().close_keyboard(this); //  收起键盘
                }
                break;
        }
    }
    //--------------------------------------------------------------------------------------
    //</editor-fold>

    // <editor-fold desc="activity_生命周期 start">
    //--------------------------------------------------------------------------------------
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog that is still showing so it is not left on a destroyed window, then
        // drops the reference.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }
    // --------------------------------------------------------------------------------------
    //</editor-fold>
}
