/*
 * Shows the comments on one item and lets a signed-in user add one. onCreate must keep its order:
 * the extras are read before find puts proname in the title, and find binds lin before add_view
 * appends the input row. Only after that is the comment list requested. The fetched JSON fills
 * list_1, which new_ada wraps in an adapter before hiding the spinner. The publish button triggers
 * onClick, which checks login and ownership before posting.
 */
package com.example.administrator.Fm_JH;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.Ada_Sy.Ada_JH.Baby_Evaluation_JH_Test_Ada;
import com.example.administrator.BaseActivity;
import com.example.administrator.My_Application;
import com.example.administrator.My_Method.Method_java;
import com.example.administrator.Nature.Nature_JH.Baby_Evaluation_JH_Test_Nature;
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

public class Baby_Evaluation_JH_Test_Activity extends BaseActivity implements View.OnClickListener{
    private ListView lv;
    private TextView tv;
    private LinearLayout lin;
    private EditText et;
    private Button bt;
    private ProgressLayout progressLayout;
    /**
     * These fields are filled from the intent extras, and each one becomes null if its extra is
     * missing. uid is the item owner's id and is compared with the signed-in user's uid in
     * onClick.
     */
    private String gid = "";
    private String proname = "";
    private String uid = "";
    /**
     * get_json_0 only appends to this list and never clears it.
     */
    private List<Baby_Evaluation_JH_Test_Nature> list_1 = new ArrayList<>();
    private DisplayImageOptions options;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_jh_0_fm);
        Full_screen();
        get_data();
        find();
        add_view();
        get_okhttp_0();
    }

    private void Full_screen(){
        ActionBar actionBar = getSupportActionBar();
        if( actionBar != null) {
            actionBar.hide();
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
    private void add_view(){
        et = new EditText(this);
        bt = new Button(this);
        // A width of 0 with weight 1 gives the text field all the space in the row that the
        // button, added after it, does not take.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT,1);
        et.setLayoutParams(layoutParams);
        bt.setText("发表");
        lin.addView(et);
        lin.addView(bt);
        bt.setOnClickListener(this);
    }
    private void find(){
        lv = (ListView) findViewById(R.id.jg_0_fm_lv);
        tv = (TextView) findViewById(R.id.jg_0_fm_tv);
        lin = (LinearLayout) findViewById(R.id.jg_0_fm_lin_0);
        progressLayout = (ProgressLayout) findViewById(R.id.jg_0_fm_tv_progress);
        // The title and input rows are made visible here. The spinner shown at the end of find
        // stays until new_ada or the error callback calls showContent.
        tv.setVisibility(View.VISIBLE);
        lin.setVisibility(View.VISIBLE);
        tv.setText(proname);
        TextView textView = new TextView(this);
        textView.setText("暂无评论");
        ((ViewGroup) lv.getParent()).addView(textView);
        // A "no comments yet" TextView is registered as the list's empty view.
        lv.setEmptyView(textView);
        options = My_Application.getInstance().getOptions_6();
        progressLayout.showProgress();
    }
    private void get_data(){
        Intent intent = getIntent();
        gid = intent.getStringExtra("gid");
        proname = intent.getStringExtra("proname");
        uid = intent.getStringExtra("uid");
    }
    private void get_json_0(String response){
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Each element of "list" is one comment. The poster's profile fields come from the
            // first entry of its "listuser" array, and the comment's own fields come from the
            // element itself.
            JSONArray jsonArray = jsonObject.getJSONArray("list");
            for( int i = 0; i < jsonArray.length(); i++ ){
                JSONArray jsonArray_1 = jsonArray.getJSONObject(i).getJSONArray("listuser");
                Baby_Evaluation_JH_Test_Nature baby_evaluation_test_jh_nature = new Baby_Evaluation_JH_Test_Nature(
                        jsonArray_1.getJSONObject(0).getString("fansnum"),jsonArray_1.getJSONObject(0).getString("attentionnum"),
                        jsonArray_1.getJSONObject(0).getString("state"),jsonArray_1.getJSONObject(0).getString("grade"),
                        jsonArray_1.getJSONObject(0).getString("lovenum"),jsonArray_1.getJSONObject(0).getString("signature"),
                        jsonArray_1.getJSONObject(0).getString("url"),jsonArray.getJSONObject(i).getString("uname"),
                        jsonArray.getJSONObject(i).getString("gid"),jsonArray.getJSONObject(i).getString("commenttime"),
                        jsonArray.getJSONObject(i).getString("fabulus"),jsonArray.getJSONObject(i).getString("comment"),
                        jsonArray.getJSONObject(i).getString("cid"),jsonArray.getJSONObject(i).getString("uid")
                );
                list_1.add(baby_evaluation_test_jh_nature);
            }
        } catch (JSONException e) {
            // A missing key or an empty listuser array throws and ends the loop. Comments parsed
            // before the bad entry stay in list_1.
            e.printStackTrace();
        }
    }
    private void get_okhttp_0(){
        OkHttpUtils.post().url(My_Application.getInstance().getWg_url()+"queryUserComment")
                .addParams("gid", gid)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(Baby_Evaluation_JH_Test_Activity.this,"连接失败",Toast.LENGTH_SHORT).show();
                // On failure the spinner is still removed, which leaves the list empty.
                progressLayout.showContent();
            }
            @Override
            public void onResponse(String response, int id) {
                // The adapter is built even when parsing stopped early, so partial or empty
                // results still replace the spinner.
                get_json_0(response);
                new_ada();
            }
        });
    }
    private void get_okhttp_1(){
        // The user is read from index 0 of the user list, which onClick does only after confirming
        // login. The comment time is produced locally by Method_java.get_time.
        OkHttpUtils.post().url(My_Application.getInstance().getWg_url()+"addComment")
                .addParams("uid", My_Application.getInstance().getList_user().get(0).getUid())
                .addParams("gid", gid)
                .addParams("comment", et.getText().toString())
                .addParams("commenttime", Method_java.getInstance().get_time())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(Baby_Evaluation_JH_Test_Activity.this,"连接失败",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only flag "1" counts as success, and success closes the screen instead of
                    // reloading the list. Any other flag leaves the typed text in place. A reply
                    // that cannot be parsed is only logged.
                    if( jsonObject.getString("flag").equals("1")){
                        Toast.makeText(Baby_Evaluation_JH_Test_Activity.this,"发表评论成功",Toast.LENGTH_SHORT).show();
                        finish();
                    }else {
                        Toast.makeText(Baby_Evaluation_JH_Test_Activity.this,"发表评论失败",Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    private void new_ada(){
        Baby_Evaluation_JH_Test_Ada baby_evaluation_test_jh_ada = new Baby_Evaluation_JH_Test_Ada(this,list_1,options);
        lv.setAdapter(baby_evaluation_test_jh_ada);
        progressLayout.showContent();
    }
    @Override
    public void onClick(View view) {
        String str ;
        // Posting needs a signed-in user whose uid differs from the owner's. The && means the user
        // list is read only when someone is logged in. Example: owner uid "7" viewing an item with
        // uid "7" gets the own-item message, while a null extra uid never matches and so allows
        // posting.
        if( My_Application.getInstance().isLogin() && !My_Application.getInstance().getList_user().get(0).getUid().equals(uid)) {
            if (!et.getText().toString().equals("")){
                get_okhttp_1();
            }else {
                str = "请输入评论，在发表";
                Toast.makeText(Baby_Evaluation_JH_Test_Activity.this, str, Toast.LENGTH_SHORT).show();
            }
        }else {
            // This branch is reached either when nobody is signed in or when the item is the
            // user's own, and the login check picks which message to show.
            if( My_Application.getInstance().isLogin() ) {
                str = "这是您自己的商品，无法发表评论";
            }else {
                str = "请先登录，在执行操作";
            }
            Toast.makeText(Baby_Evaluation_JH_Test_Activity.this, str, Toast.LENGTH_SHORT).show();
        }
    }
}
