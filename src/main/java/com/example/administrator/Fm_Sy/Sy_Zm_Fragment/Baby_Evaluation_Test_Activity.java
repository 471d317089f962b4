/*
 * Shows the comments posted on one product and lets a logged-in user add one. onCreate reads the
 * product id, name and owner uid from the launching intent, binds the views, appends an input row,
 * then posts the product id to the server. The reply is parsed into list_1 and shown through an
 * adapter. The send button posts the typed text with the current user's uid and closes the screen
 * when the server reports success.
 */
package com.example.administrator.Fm_Sy.Sy_Zm_Fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.Ada_Sy.Ada_JH.Baby_Evaluation_Test_Ada;
import com.example.administrator.BaseActivity;
import com.example.administrator.My_Application;
import com.example.administrator.My_Method.Method_java;
import com.example.administrator.Nature.Nature_JH.Baby_Evaluation_Nature;
import com.example.administrator.Nature.User_Nature;
import com.example.administrator.R;
import com.github.androidprogresslayout.ProgressLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Baby_Evaluation_Test_Activity extends BaseActivity implements View.OnClickListener {

    private ListView lv;
    private TextView tv;
    private LinearLayout lin;
    private ProgressLayout progressLayout;
    private DisplayImageOptions options;
    /**
     * These defaults are replaced by getStringExtra, which yields null for any extra the intent
     * lacks.
     */
    private String proid = "", proname = "", uid = "";
    /**
     * Only get_json_0 fills this list, and the adapter is handed the same reference. Nothing
     * clears it, so it relies on the comment request running once per onCreate.
     */
    private List<Baby_Evaluation_Nature> list_1 = new ArrayList<Baby_Evaluation_Nature>();
    private EditText et;
    private Button bt;

    //全屏
    private void Full_screen() {
        // getSupportActionBar can return null, hence the check before hiding it.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        Window _window = getWindow();
        //隐藏状态栏
        _window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private Baby_Evaluation_Test_Ada arrayadapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_jh_0_fm);
        Full_screen();
        // get_data runs first so proid is set before the request. find must run before add_view
        // and get_okhttp_0, because it assigns lin, lv, progressLayout and options, which they
        // use.
        get_data();
        find();
        add_view();
        get_okhttp_0();
    }

    private void add_view() {
        et = new EditText(this);
        bt = new Button(this);
        // A width of 0 with weight 1 gives the EditText the room lin leaves beside the button.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        et.setLayoutParams(params);
        bt.setText("发表");
        lin.addView(et);
        lin.addView(bt);
        bt.setOnClickListener(this);
    }

    private void get_data() {
        proid = getIntent().getStringExtra("proid");
        proname = getIntent().getStringExtra("proname");
        uid = getIntent().getStringExtra("uid");
    }

    private void find() {
        lv = (ListView) findViewById(R.id.jg_0_fm_lv);
        tv = (TextView) findViewById(R.id.jg_0_fm_tv);
        lin = (LinearLayout) findViewById(R.id.jg_0_fm_lin_0);
        progressLayout = (ProgressLayout) findViewById(R.id.jg_0_fm_tv_progress);
        tv.setVisibility(View.VISIBLE);
        lin.setVisibility(View.VISIBLE);
        tv.setText(proname);
        TextView tx = new TextView(this);
        tx.setText("暂无评论");
        ((ViewGroup) lv.getParent()).addView(tx);
        lv.setEmptyView(tx); //当没有数据时，显示的视图
        options = My_Application.getInstance().getOptions_6();
        // The spinner stays up until the comment request ends in showContent or showErrorText.
        progressLayout.showProgress();
    }

    private void get_okhttp_0() {
        OkHttpUtils.post()
                .url(My_Application.getInstance().getWg_url()+"queryUserCommentproduct")
                .addParams("proid", proid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure the list never gets an adapter, and the error text replaces
                        // the spinner.
                        Toast.makeText(Baby_Evaluation_Test_Activity.this, "连接失败", Toast.LENGTH_SHORT).show();
                        progressLayout.showErrorText("连接失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Parsing, adapter creation and showContent run in this order, so rows
                        // exist before the spinner is swapped out.
                        get_json_0(response);
                        new_ada();
                        progressLayout.showContent();
                    }
                });
    }

    private void get_json_0(String res) {
        try {
            JSONObject jo = new JSONObject(res);
            // Expects an object with a "list" array. Each element carries the comment fields plus
            // a "listuser" array.
            JSONArray jo_1 = jo.getJSONArray("list");
            for (int i = 0; i < jo_1.length(); i++) {
                JSONObject jo_2 = jo_1.getJSONObject(i);
                JSONArray jo_3 = jo_2.getJSONArray("listuser");
                List<User_Nature> list_2 = new ArrayList<User_Nature>();
                //单纯用来接收用户的相关数据，只有部分数据有用处
                list_2.add(new User_Nature(null,
                        null,
                        jo_3.getJSONObject(0).getString("url"),
                        jo_3.getJSONObject(0).getString("signature"),
                        jo_3.getJSONObject(0).getString("grade"),
                        jo_3.getJSONObject(0).getString("attentionnum"),
                        jo_3.getJSONObject(0).getString("fansnum"),
                        jo_3.getJSONObject(0).getString("lovenum"),
                        jo_3.getJSONObject(0).getString("state"),
                        jo_3.getJSONObject(0).getString("currency")
                ));
                list_1.add(new Baby_Evaluation_Nature(list_2,
                        jo_2.getString("uname"),
                        jo_2.getString("proid"),
                        jo_2.getString("cpid"),
                        jo_2.getString("commenttime"),
                        jo_2.getString("comment")
                ));
            }

        } catch (JSONException e) {
            // A malformed element ends the loop, but comments already added to list_1 stay and are
            // still displayed.
            e.printStackTrace();
            Toast.makeText(Baby_Evaluation_Test_Activity.this, "数据解析失败", Toast.LENGTH_SHORT).show();
        }
    }

    private void new_ada() {
        arrayadapter = new Baby_Evaluation_Test_Ada(Baby_Evaluation_Test_Activity.this, list_1, options);
        lv.setAdapter(arrayadapter);
    }

    @Override
    public void onClick(View v) {
        // Because && evaluates left to right, getList_user().get(0) is read only when the user is
        // logged in. Comparing against the intent's uid stops the product owner from commenting.
        if (My_Application.getInstance().isLogin()
                && !My_Application.getInstance().getList_user().get(0).getUid().equals(uid)) {
            get_okhttp_1();
        } else {
            // isLogin picks the message: true here means the user owns the product, and false
            // means the user is not logged in.
            Toast.makeText(Baby_Evaluation_Test_Activity.this, My_Application.getInstance().isLogin() ? "这是您自己的商品，无法发表评论" : "请先登录，在执行操作", Toast.LENGTH_SHORT).show();
        }
    }

    private void get_okhttp_1() {
        OkHttpUtils.post()
                .url(My_Application.getInstance().getWg_url() + "CommentproductsAdd")
                .addParams("uid", "" + My_Application.getInstance().getList_user().get(0).getUid())
                .addParams("proid", proid)
                .addParams("comment", et.getText().toString())
                .addParams("commenttime", Method_java.getInstance().get_time())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(Baby_Evaluation_Test_Activity.this, "连接失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jo = new JSONObject(response);
                            // Only flag "1" counts as success and closes the screen. Any other
                            // flag keeps the screen open with a failure toast, and an unparseable
                            // reply prints the stack trace and shows a failure toast.
                            if (jo.getString("flag").equals("1")) {
                                Toast.makeText(Baby_Evaluation_Test_Activity.this, "发表成功", Toast.LENGTH_SHORT).show();
                                finish();
                            }else {
                                Toast.makeText(Baby_Evaluation_Test_Activity.this, "发表失败", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(Baby_Evaluation_Test_Activity.this, "发表失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
