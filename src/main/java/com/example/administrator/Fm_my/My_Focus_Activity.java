/*
 * Shows either the signed-in user's followed accounts or their followers in a full-screen list,
 * chosen by the "data" string extra of the launching intent. onCreate binds the views, then
 * add_list picks a request chain from that extra. For "关注", one request returns the followed uids,
 * then one request per uid fetches each profile, and the shared counter k rebuilds the adapter
 * once every response has been parsed. For "粉丝", a single request already carries the profile
 * fields, so the adapter is built straight from it. Both paths append into list_uid_item, which
 * new_ada wraps in a My_Focus_Test_Ada.
 */
package com.example.administrator.Fm_my;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.Ada_Sy.Ada_My.My_Focus_Test_Ada;
import com.example.administrator.BaseActivity;
import com.example.administrator.My_Application;
import com.example.administrator.Nature.Nature_My.My_Focus_Test_Nature;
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

public class My_Focus_Activity extends BaseActivity {

    private ListView lv;
    private TextView tv;
    private ProgressLayout progressLayout;

    /**
     * Holds the "data" extra after onCreate; only "关注" and "粉丝" select a request in add_list, and
     * any other value leaves the list empty.
     */
    private String data = "";
    /**
     * Uids collected by get_json_0 from the follow query; its size is the number of per-user
     * requests sent and the target that k must reach.
     */
    private List<String> list_uid = new ArrayList<>();
    /**
     * Rows shown by the adapter, filled by whichever parser runs; the shown code only appends to
     * it and never clears it.
     */
    private List<My_Focus_Test_Nature> list_uid_item = new ArrayList<>();

    private DisplayImageOptions options;

    /**
     * Hides the action bar when there is one, then sets the window full-screen so the status bar
     * is hidden as well.
     */
    private void Full_screen() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        // 隐藏通知栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Binds views and sets the first UI state; the ListView shows empty_view whenever the adapter
     * has no rows, and the spinner stays up until new_ada calls showContent.
     */
    private void find() {
        tv = (TextView) findViewById(R.id.jg_0_fm_tv);
        lv = (ListView) findViewById(R.id.jg_0_fm_lv);
        progressLayout = (ProgressLayout) findViewById(R.id.jg_0_fm_tv_progress);
        lv.setEmptyView(findViewById(R.id.empty_view));

        // Only the exact value "关注" gives "我的关注"; any other value gives "我的粉丝". Because equals is
        // called on data, the extra must not be null.
        tv.setText(data.equals("关注") ? "我的关注" : "我的粉丝");
        tv.setVisibility(View.VISIBLE);

        options = My_Application.getInstance().getOptions_6();
        progressLayout.showProgress();
    }

    /**
     * Appends each "listg" element's "uids" string to list_uid; a parse error ends the loop, keeps
     * the uids added so far, and is only printed.
     */
    private void get_json_0(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            JSONArray jsonArray = obj.getJSONArray("listg");
            for (int i = 0; i < jsonArray.length(); i++) {
                list_uid.add(jsonArray.getJSONObject(i).getString("uids"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns one userget profile object into a row with the last flag set to true; the constructor
     * arguments are read before add, so a missing key adds no row and only prints the exception.
     */
    private void get_json_0_item(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            list_uid_item.add(new My_Focus_Test_Nature(
                    obj.getString("uid"),
                    obj.getString("fansnum"),
                    obj.getString("attentionnum"),
                    obj.getString("uname"),
                    obj.getString("grade"),
                    obj.getString("first"),
                    obj.getString("signature"),
                    obj.getString("url"),
                    obj.getString("currency"),
                    true
            ));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds rows directly from the follower query's "listg" elements, so no per-user request is
     * needed; first, signature and currency are left empty and the last flag is false. A malformed
     * element ends the loop and keeps the earlier rows.
     */
    private void get_json_1(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            JSONArray jsonArray = obj.getJSONArray("listg");
            for (int i = 0; i < jsonArray.length(); i++) {
                list_uid_item.add(new My_Focus_Test_Nature(
                        jsonArray.getJSONObject(i).getString("uid"),
                        jsonArray.getJSONObject(i).getString("fansnum"),
                        jsonArray.getJSONObject(i).getString("attentionnum"),
                        jsonArray.getJSONObject(i).getString("uname"),
                        jsonArray.getJSONObject(i).getString("grade"),
                        "",
                        "",
                        jsonArray.getJSONObject(i).getString("url"),
                        "",
                        false
                ));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same field mapping as get_json_0_item, applied to the responses of get_okhttp_1_item.
     */
    private void get_json_1_item(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            list_uid_item.add(new My_Focus_Test_Nature(
                    obj.getString("uid"),
                    obj.getString("fansnum"),
                    obj.getString("fansnum"),
                    obj.getString("uname"),
                    obj.getString("grade"),
                    obj.getString("first"),
                    obj.getString("signature"),
                    obj.getString("url"),
                    obj.getString("currency"),
                    true
            ));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the current user's uid (first entry of the application's user list) to queryUidFollow.
     * The per-user fetches start only after get_json_0 has filled list_uid, because
     * get_okhttp_0_item loops over that list.
     */
    private void get_okhttp_0() {
        OkHttpUtils.post()
                .url(My_Application.getInstance().getWg_url() + "queryUidFollow")
                .addParams("uid", My_Application.getInstance().getList_user().get(0).getUid() + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        // On failure a toast appears and the error text replaces the spinner.
                        Toast.makeText(My_Focus_Activity.this, "连接失败", Toast.LENGTH_SHORT).show();
                        progressLayout.showErrorText("连接失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        get_json_0(response);
                        get_okhttp_0_item();
                    }
                });
    }

    /**
     * Counts completed userget requests and is shared by both per-user fetch methods; when it equals
     * list_uid.size(), new_ada runs. Example: with 3 uids, the third completed request rebuilds
     * the adapter.
     */
    private int k = 0;

    /**
     * Sends one userget request per collected uid. Responses can return in any order, so rows are
     * appended in arrival order rather than list_uid order. Failed requests add no row but still
     * advance k, and with zero uids no request is sent and new_ada is not called here.
     */
    private void get_okhttp_0_item() {
        for (int i = 0; i < list_uid.size(); i++) {
            OkHttpUtils.post()
                    .url(My_Application.getInstance().getWg_url() + "userget")
                    .addParams("uid", list_uid.get(i))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            k++;
                            if (k == list_uid.size()) {
                                new_ada();
                            }
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            get_json_0_item(response);
                            k++;
                            if (k == list_uid.size()) {
                                new_ada();
                            }
                        }
                    });
        }
    }

    /**
     * Posts the user's uid as "uidF" to queryUidFollows; the response already holds per-user
     * fields, so get_json_1 fills list_uid_item and the adapter is rebuilt at once.
     */
    private void get_okhttp_1() {
        OkHttpUtils.post()
                .url(My_Application.getInstance().getWg_url() + "queryUidFollows")
                .addParams("uidF", My_Application.getInstance().getList_user().get(0).getUid() + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        Toast.makeText(My_Focus_Activity.this, "连接失败", Toast.LENGTH_SHORT).show();
                        progressLayout.showErrorText("连接失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        get_json_1(response);

                        new_ada();
                    }
                });
    }

    /**
     * Same per-user fan-out as get_okhttp_0_item, but parsed by get_json_1_item; it shares
     * list_uid and the counter k.
     */
    private void get_okhttp_1_item() {
        for (int i = 0; i < list_uid.size(); i++) {
            OkHttpUtils.post()
                    .url(My_Application.getInstance().getWg_url() + "userget")
                    .addParams("uid", list_uid.get(i))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {

                        }

                        @Override
                        public void onResponse(String response, int id) {
                            get_json_1_item(response);
                            k++;
                            if (k == list_uid.size()) {
                                new_ada();
                            }
                        }
                    });
        }
    }

    /**
     * Starts the request chain that matches data; the switch has no default, so any other value
     * sends nothing.
     */
    public void add_list() {
        switch (data) {
            case "关注":
                get_okhttp_0();
                break;
            case "粉丝":
                get_okhttp_1();
                break;
        }
    }

    /**
     * Creates a new adapter over list_uid_item on every call instead of updating an existing one,
     * then swaps the spinner for the list.
     */
    public void new_ada() {
        My_Focus_Test_Ada ada = new My_Focus_Test_Ada(
                list_uid_item,
                My_Focus_Activity.this,
                options
        );
        lv.setAdapter(ada);
        progressLayout.showContent();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_jh_0_fm);
        Full_screen();

        // Read before find(), which uses it for the title, and before add_list, which switches on
        // it.
        data = getIntent().getStringExtra("data");

        find();
        add_list();
        // Installs an adapter over the still-empty list and shows content at once, so the empty
        // view appears until a network callback calls new_ada again with the fetched rows.
        new_ada();
    }
}
