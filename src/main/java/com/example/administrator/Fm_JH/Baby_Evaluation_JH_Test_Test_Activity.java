/*
 * Shows a paged list of comments for one item and lets a signed-in user post a new one. onCreate
 * reads the item id and a type from the intent, picks the endpoint names and request key for that
 * type, builds the views, then starts loading. For a logged-in user the ids of comments they have
 * praised are fetched first into list_gid, and only then is a page of comments requested;
 * otherwise comments are requested directly. Each page is parsed and appended to list_data, which
 * the adapter shares along with list_gid, and load-more bumps the page number and repeats the same
 * chain.
 */
package com.example.administrator.Fm_JH;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.Ada_Sy.Ada_JH.Baby_Evaluation_JH_Test_Test_Ada;
import com.example.administrator.BaseActivity;
import com.example.administrator.My_Application;
import com.example.administrator.My_Method.Method_java;
import com.example.administrator.Nature.Nature_JH.Baby_Evaluation_JH_Test_Test_Nature;
import com.example.administrator.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 精华,转氨,静沐发布的精华,转氨评论
 */

public class Baby_Evaluation_JH_Test_Test_Activity extends BaseActivity implements View.OnClickListener {

    private TextView baby_evaluation_jh_test_test_tv_pl;
    private ImageView baby_evaluation_jh_test_test_iv;
    private SmartRefreshLayout baby_evaluation_jh_test_test_smart;
    private RecyclerView baby_evaluation_jh_test_test_recycle;
    private EditText baby_evaluation_jh_test_test_et;
    private LinearLayout baby_evaluation_jh_test_test_lin_comment;
    private ProgressDialog progressDialog;
    private Baby_Evaluation_JH_Test_Test_Ada arrayadapter;
    private LinearLayout baby_evaluation_jh_test_test_lin;
    /**
     * Posted under the name held in comment_key; getStringExtra leaves it null when the intent
     * carries no "gid" extra.
     */
    private String gid = "";//精华gid
    /**
     * Page number sent as currPage; it starts at 1, grows one step per load-more and steps back
     * when that page's request fails.
     */
    private int key = 1;//查询评论key
    /**
     * Read by set_data's switch, so it must be non-null, since switching on a null String throws
     * NullPointerException.
     */
    private String type = "";//那个页面跳来这里防治评论
    private String quer_praise_url = "";//查询该用户是否点赞过该条评论
    private String quer_comment_url = "";//查询评论接口
    private String add_comment_url = "";//添加评论接口
    /**
     * Request parameter name the item id is sent under, "gid" or "plid" depending on type.
     */
    private String comment_key = "";//评论的key
    /**
     * Size of list_data after the previous page, kept so an empty page can be detected.
     */
    private int size = 0;//查询给的数据总条数
    /**
     * The adapter holds this same list, so appending here and calling notifyDataSetChanged is
     * enough to show new rows.
     */
    private List<Baby_Evaluation_JH_Test_Test_Nature> list_data = new ArrayList<>();
    /**
     * Cids of comments the current user has praised, handed to the adapter by reference.
     */
    private List<String> list_gid = new ArrayList<>();

    @Override
    protected void onDestroy() {
        // A dialog still showing when the activity is destroyed would stay attached to a dead
        // window, so it is dismissed here.
        super.onDestroy();
        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    /**
     * 设置全屏
     */
    private void Full_screen() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        Window window = this.getWindow();
        // Together with the hidden action bar this lets the page cover the whole screen, status
        // bar included.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 获取页面传值
     */
    private void get_data() {
        gid = getIntent().getStringExtra("gid");//gid
        type = getIntent().getStringExtra("type");//是那个页面过来的
    }

    /**
     * 解析评论请求数据
     *
     * @param json 请求数据
     */
    private void get_json_query(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // If the "goodsComment" array is absent the JSONException is caught and list_data is
            // left unchanged.
            JSONArray jsonArray_data = jsonObject.getJSONArray("goodsComment");
            for (int i = 0; i < jsonArray_data.length(); i++) {
                // Each object maps to one Nature in the numbered field order, with the last two
                // slots empty; a missing key throws mid-loop, keeping the entries already added.
                list_data.add(new Baby_Evaluation_JH_Test_Test_Nature(
                        jsonArray_data.getJSONObject(i).getString("pubtime"),//0
                        jsonArray_data.getJSONObject(i).getString("count"),//1
                        jsonArray_data.getJSONObject(i).getString("uname"),//2
                        jsonArray_data.getJSONObject(i).getString("praise"),//3
                        jsonArray_data.getJSONObject(i).getString("comment"),//4
                        jsonArray_data.getJSONObject(i).getString("url"),//5
                        jsonArray_data.getJSONObject(i).getString("sign"),//6
                        jsonArray_data.getJSONObject(i).getString("cid"),//7
                        jsonArray_data.getJSONObject(i).getString("uid"),//8
                        "",//9
                        ""));//10
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // An unreadable page must not be taken for an empty one, so load-more stays enabled.
            size = -1;
        }
    }

    /**
     * 添加评论
     */
    private void get_okhttp_add_commnet() {
        // Sends the user id, the item id under comment_key and the trimmed text; onClick only gets
        // here after isLogin and submit have both passed.
        OkHttpUtils.post()
                .url(My_Application.getInstance().getWg_url() + add_comment_url)
                .addParams("uid", My_Application.getInstance().getList_user().get(0).getUid())//用户id
                .addParams(comment_key, gid)//gid
                .addParams("comment", baby_evaluation_jh_test_test_et.getText().toString().trim())//评论
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Method_java.getInstance().show_toast(Baby_Evaluation_JH_Test_Test_Activity.this, "");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A flag of "1" means success; the comment is then appended locally
                            // rather than reloading the page.
                            if (jsonObject.getString("flag").equals("1")) {
                                Method_java.getInstance().show_toast(Baby_Evaluation_JH_Test_Test_Activity.this, "发表评论成功");
                                // The local row uses "刚刚" as time, zero counts, the user's own
                                // name, avatar, signature and uid, and an empty cid.
                                list_data.add(new Baby_Evaluation_JH_Test_Test_Nature(
                                        "刚刚",//0
                                        "0",//1
                                        My_Application.getInstance().getList_user().get(0).getUname(),//2
                                        "0",//3
                                        baby_evaluation_jh_test_test_et.getText().toString().trim(),//4
                                        My_Application.getInstance().getList_user().get(0).getUrl(),//5
                                        My_Application.getInstance().getList_user().get(0).getSignature(),//6
                                        "",//7
                                        My_Application.getInstance().getList_user().get(0).getUid(),//8
                                        "",//9
                                        ""));//10
                                // The edit text is read for the new row above before it is cleared
                                // here, so this order must be kept.
                                arrayadapter.notifyDataSetChanged();
                                baby_evaluation_jh_test_test_recycle.scrollToPosition(list_data.size() - 1);
                                baby_evaluation_jh_test_test_et.setText("");
                            } else {
                                Method_java.getInstance().show_toast(Baby_Evaluation_JH_Test_Test_Activity.this, "发表评论失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * 查询该用户点赞过的评论
     */
    private void get_okhttp_praise_query() {
        // Only the user id is sent; the reply's "list" array is expected to hold objects with a
        // "cid".
        OkHttpUtils.post()
                .url(My_Application.getInstance().getWg_url() + quer_praise_url)
                .addParams("uid", My_Application.getInstance().getList_user().get(0).getUid())//用户id
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Method_java.getInstance().show_toast(Baby_Evaluation_JH_Test_Test_Activity.this, "");
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        if (key > 1) {
                            key--;
                        }
                        baby_evaluation_jh_test_test_smart.finishLoadmore();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray_data = jsonObject.getJSONArray("list");
                            // Cleared before refilling because every load-more repeats this query
                            // and the adapter keeps this same list.
                            list_gid.clear();
                            for (int i = 0; i < jsonArray_data.length(); i++) {
                                list_gid.add(jsonArray_data.getJSONObject(i).getString("cid"));
                            }
                            // Chained here so the praised ids are in place before the adapter
                            // binds the next page.
                            get_okhttp_query_comment();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            get_okhttp_query_comment();
                        }
                    }
                });

    }

    /**
     * 请求数据 get_okhttp_query_comment
     */
    private void get_okhttp_query_comment() {
        // Sends the item id under comment_key and the current page number.
        OkHttpUtils.post()
                .url(My_Application.getInstance().getWg_url() + quer_comment_url)
                .addParams(comment_key, gid)//gid
                .addParams("currPage", key + "")//页面数
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Method_java.getInstance().show_toast(Baby_Evaluation_JH_Test_Test_Activity.this, "");
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        if (key > 1) {
                            key--;
                        }
                        baby_evaluation_jh_test_test_smart.finishLoadmore();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Parsing appends this page's comments to list_data.
                        get_json_query(response);//解析数据

                        // An unchanged count means the page added nothing: with size 20 and an
                        // empty page 3, the list stays at 20 and load-more is turned off; a page
                        // of 5 instead sets size to 25.
                        if (size == list_data.size()) {
                            baby_evaluation_jh_test_test_smart.setEnableLoadmore(false);
                        } else {
                            size = list_data.size();
                        }

                        // Creates or refreshes the adapter and dismisses the loading dialog.
                        new_ada();

                        // Ends the load-more indicator started by onLoadmore.
                        baby_evaluation_jh_test_test_smart.finishLoadmore();
                    }

                });
    }

    private void initView() {
        baby_evaluation_jh_test_test_tv_pl = (TextView) findViewById(R.id.baby_evaluation_jh_test_test_tv_pl);
        baby_evaluation_jh_test_test_recycle = (RecyclerView) findViewById(R.id.baby_evaluation_jh_test_test_recycle);
        baby_evaluation_jh_test_test_smart = (SmartRefreshLayout) findViewById(R.id.baby_evaluation_jh_test_test_smart);
        baby_evaluation_jh_test_test_et = (EditText) findViewById(R.id.baby_evaluation_jh_test_test_et);
        baby_evaluation_jh_test_test_iv = (ImageView) findViewById(R.id.baby_evaluation_jh_test_test_iv);
        baby_evaluation_jh_test_test_lin = (LinearLayout) findViewById(R.id.baby_evaluation_jh_test_test_lin);
        baby_evaluation_jh_test_test_lin_comment = (LinearLayout) findViewById(R.id.baby_evaluation_jh_test_test_lin_comment);
        baby_evaluation_jh_test_test_lin_comment.setOnClickListener(this);

        // A span count of 1 lays the comments out in a single column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        baby_evaluation_jh_test_test_recycle.setLayoutManager(gridLayoutManager);

        // The dialog made here is dismissed in new_ada or onError, so initView must run before
        // start_interface.
        progressDialog = Method_java.getInstance().show_progress(this);

    }

    /***
     * 加载更多评论
     */
    private void my_refresh() {
        baby_evaluation_jh_test_test_smart.setOnLoadmoreListener(new OnLoadmoreListener() {

            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Incremented before the request, so the first load-more asks for page 2.
                key++;
                start_interface();
            }
        });
        // Pull-down refresh is off; pages are only added through load-more.
        baby_evaluation_jh_test_test_smart.setEnableRefresh(false);//关闭下拉刷新
    }

    /**
     * 设置数据
     */
    private void new_ada() {
        // Built once with the shared lists; later pages mutate those same lists, so a notify is
        // enough.
        if (arrayadapter == null) {
            arrayadapter = new Baby_Evaluation_JH_Test_Test_Ada(this, list_data, gid, list_gid, type);
            baby_evaluation_jh_test_test_recycle.setAdapter(arrayadapter);
        } else {
            arrayadapter.notifyDataSetChanged();
        }

        if (progressDialog != null) {
            progressDialog.dismiss();//加载条 dismiss
        }
    }

    /**
     * 根据评论种类判断
     */
    private void set_data() {
        // "jh" and "jm" map to the same endpoints; any other value leaves every endpoint and
        // comment_key as empty strings.
        switch (type) {
            case "jh":
                quer_praise_url = "goodscommentuser";//查询该用户是否点赞过该条评论
                quer_comment_url = "querygoodscomment";//查询评论接口
                add_comment_url = "addgoodscomment";//添加评论接口
                comment_key = "gid";//评论的key
                break;
            case "zm":
                quer_praise_url = "plancommentuser ";//查询该用户是否点赞过该条评论
                quer_comment_url = "queryplancomment ";//查询评论接口
                add_comment_url = "addplancomment ";//添加评论接口
                comment_key = "plid";//评论的key
                break;
            case "jm":
                quer_praise_url = "goodscommentuser";//查询该用户是否点赞过该条评论
                quer_comment_url = "querygoodscomment";//查询评论接口
                add_comment_url = "addgoodscomment";//添加评论接口
                comment_key = "gid";//评论的key
                break;

        }
    }

    /**
     * 判断判断用户是否登录再判断用户点赞
     */
    private void start_interface() {
        // The logged-in path reaches the comment query through the praise query's success
        // callback.
        if (My_Application.getInstance().isLogin()) {
            get_okhttp_praise_query();//判断该用户是否给这条评论点赞
        } else {
            get_okhttp_query_comment();//用户没登录,直接获取评论
        }

    }

    /**
     * 确认填写信息
     *
     * @return 填写的值是否达到标准 false:表示没达标;true:可以继续操作
     */
    private Boolean submit() {

        // The text is trimmed first, so whitespace-only input is rejected too.
        if (TextUtils.isEmpty(baby_evaluation_jh_test_test_et.getText().toString().trim())) {

            Toast.makeText(this, "et不能为空", Toast.LENGTH_SHORT).show();
            return false;

        }
        return true;
    }

    /**
     *
     * @param v 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.baby_evaluation_jh_test_test_lin_comment:
                // Login is checked before the text, so a guest gets the login prompt even with an
                // empty box.
                if (My_Application.getInstance().isLogin()) {//判断是否登录
                    if (submit()) {
                        get_okhttp_add_commnet();//添加评论
                    }
                } else {
                    Method_java.getInstance().show_toast(this, "请先登录,在发表评论");
                }
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // get_data must precede set_data, which reads type; set_data must precede start_interface,
        // which uses the endpoint names; initView must precede my_refresh and start_interface,
        // which use the views and the dialog.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.baby_evaluation_jh_test_test);
        Full_screen();
        get_data();//获取页面传值
        set_data();//根据评论种类判断
        initView();//初始化view 控件
        my_refresh();//加载更多
        start_interface();//判断是否登录,再选择查询评论
    }
}
