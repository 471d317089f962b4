/*
 * Shows a list of goods for the tpid in the launching intent, in a RecyclerView with a two-column
 * grid layout. onCreate reads the intent extras, binds the views and opens a progress dialog. For
 * a logged-in user, it first fetches the gids that user has liked into list_gid and only then
 * requests the goods. Otherwise it requests the goods directly. The goods response is parsed into
 * list_1, with one type tag per item in list_item_type, and a new adapter is built from the three
 * lists plus name and urljs.
 */
package com.example.administrator.Fm_Sy;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.WindowManager;
import android.widget.Toast;

import com.example.administrator.Ada_Sy.Ada_Sy.Sy_Sp_Test_Test_Ada;
import com.example.administrator.BaseActivity;
import com.example.administrator.My_Application;
import com.example.administrator.My_Method.Method_java;
import com.example.administrator.Nature.Nature_Sy.Sy_Xz_Test_Nature;
import com.example.administrator.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The adapter receives the three lists themselves, so whatever the parsing adds to them is what
 * the adapter sees.
 */
public class Sy_Sp_Test_Test extends BaseActivity {
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    private Sy_Sp_Test_Test_Ada arrayadapter;
    /**
     * Starts with two header tags added in find(), then gets one "data" tag per parsed item, so
     * its size is always list_1's size plus two.
     */
    private List<String> list_item_type = new ArrayList<>();
    private List<Sy_Xz_Test_Nature> list_1 = new ArrayList<>();
    private List<String> list_gid = new ArrayList<>();
    private ProgressDialog progressDialog;
    private String urljs;
    private String name;
    private  String tpid;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_jh_2_test_test);
        Full_screen();
        // Runs before the requests are sent, because get_okhttp posts tpid and new_ada passes name
        // and urljs.
        get_data();
        find();    //查找控件
        // On the logged-in path, the liked gids are requested first, because get_okhttp is only
        // called from that request's callbacks.
        if (My_Application.getInstance().isLogin()) {
            get_okhttp_1_query_zan();
        } else {
            get_okhttp();
        }
    }

    private void Full_screen() {
        //隐藏标题栏
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        //隐藏通知栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void find() {
        smartRefreshLayout = findViewById(R.id.jh_2_test_test_scr);
        recyclerView = findViewById(R.id.jh_2_test_test_recy);
        // The dialog is created here and dismissed by the goods callbacks or by onDestroy.
        progressDialog = Method_java.getInstance().show_progress(Sy_Sp_Test_Test.this);
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(manager);
        list_item_type.add("textview");
        list_item_type.add("img");

        //类型为3的item占一列，其余item撑满一行
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                // The adapter is set only in new_ada, and the layout asks for span sizes only once
                // an adapter is attached.
                switch (recyclerView.getAdapter().getItemViewType(i)) {


                    case 3:
                        // With span count 2, a view type of 3 takes half a row, so two such items
                        // sit side by side.
                        return 1;

                }
                // Every other view type spans both columns and fills the row.
                return 2;
            }
        });
    }

    private void get_data() {
        name=getIntent().getStringExtra("name");
        urljs=getIntent().getStringExtra("urljs");
        tpid=getIntent().getStringExtra("tpid");
    }

    /**
     * Appends to list_1 and list_item_type rather than replacing them, so each call adds to what
     * is already there.
     */
    private void get_json(String json_str) {
        try {
            JSONObject jsonObject = new JSONObject(json_str);
            JSONArray jsonArray = jsonObject.getJSONArray("list");
            //循环读取json

            for (int i = 0; i < jsonArray.length(); i++) {
//图片列表listimg

                JSONArray jsonArrayimg = jsonArray.getJSONObject(i).getJSONArray("listimg");

                //循环读取图片listimg
                List<String> list_img = new ArrayList<>();
                // Collects the "url" of each entry in this item's "listimg" array. An empty array
                // gives an empty image list.
                for (int j = 0; j < jsonArrayimg.length(); j++) {
                    list_img.add(jsonArrayimg.getJSONObject(j).getString("url"));
                }
                // The field values are read one by one in a fixed order, so this order must match
                // the Sy_Xz_Test_Nature constructor.
                Sy_Xz_Test_Nature sy_xz_test_nature = new Sy_Xz_Test_Nature(jsonArray.getJSONObject(i).getString("uid"), jsonArray.getJSONObject(i).getString("remark"), jsonArray.getJSONObject(i).getString("uname"), jsonArray.getJSONObject(i).getString("gname"), jsonArray.getJSONObject(i).getString("gcname"), jsonArray.getJSONObject(i).getString("neworold"), jsonArray.getJSONObject(i).getString("pubtime"), jsonArray.getJSONObject(i).getString("price"), jsonArray.getJSONObject(i).getString("repertory"), jsonArray.getJSONObject(i).getString("gid"), jsonArray.getJSONObject(i).getString("freight"),jsonArray.getJSONObject(i).getString("praise"), jsonArray.getJSONObject(i).getString("url"), list_img);
                list_1.add(sy_xz_test_nature);
                // The tag is added only after the item is stored, so tags and items stay in step.
                list_item_type.add("data");

            }
        } catch (JSONException e) {
            // A missing key ends the loop early. Items parsed before it stay in the lists and are
            // still shown by new_ada.
            e.printStackTrace();
        }
    }

    private void get_okhttp() {//qtQueryTypegdlist  商品
        OkHttpUtils.post().url(My_Application.getInstance().getWg_url() + "qtQueryTypegdlist")
                .addParams("tpid", tpid)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(Sy_Sp_Test_Test.this, "连接失败", Toast.LENGTH_SHORT).show();
                if (progressDialog != null) {
                    // Dismissed only if onDestroy has not already cleared the reference.
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onResponse(String response, int id) {
                get_json(response);
                // Builds a fresh adapter on each response instead of notifying the old one.
                new_ada();
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    private void get_okhttp_1_query_zan() {
        OkHttpUtils.post().url(My_Application.getInstance().getWg_url() + "IncensesUidSelect").//查询某用户的点赞
                addParams("uid", My_Application.getInstance().getList_user().get(0).getUid() + "").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                get_okhttp();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        list_gid.add(jsonArray.getJSONObject(i).getString("gid"));
                    }
                    // Runs only after every gid has been added, so the adapter built later sees
                    // the complete liked list. A parse failure still requests the goods.
                    get_okhttp();
                } catch (JSONException e) {
                    e.printStackTrace();
                    get_okhttp();
                }

            }
        });
    }

    private void new_ada() {
        arrayadapter = new Sy_Sp_Test_Test_Ada(list_item_type, list_1, list_gid, Sy_Sp_Test_Test.this, My_Application.getInstance().getOptions_5(),name,urljs);
        recyclerView.setAdapter(arrayadapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Clearing the reference makes the null checks in the request callbacks skip dismissal
        // once the activity is gone.
        progressDialog = null;
    }
}
