/*
 * Shows one category's items as hand-built rows in a LinearLayout, with a per-item like toggle for
 * logged-in users. onCreate reads the category from the Intent and sends the item-list request.
 * When the user is logged in, it also sends a request for the user's saved gids. Both callbacks
 * call add_view, and the is_success flag makes the rows get built only after both replies have
 * arrived. query_gid then fills list_is with one Boolean per item. list_nature keeps each row's
 * button and count view at the same index, so click handlers and the add/delete callbacks can
 * update one row in place.
 */
package com.example.administrator.Fm_Sy;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.BaseActivity;
import com.example.administrator.Custom_control.My_ListView;
import com.example.administrator.Fm_JH.Fragment_SY_JH;
import com.example.administrator.My_Application;
import com.example.administrator.My_Method.Method_java;
import com.example.administrator.Nature.Nature_Sy.SY_fx_Nature;
import com.example.administrator.Nature.Parameter_Two_Nature;
import com.example.administrator.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the single click listener for every row it builds, and each clickable view carries its
 * row index as its tag.
 */
public class Sy_Xz_Test extends BaseActivity implements View.OnClickListener {

    private ListView lv;
    private My_ListView my_lv;
    private LinearLayout lin;
    private ImageView iv;
    private TextView tv;

    private String img;
    /**
     * Filled from Intent extras in get_data before any request is sent; tpid is posted as the list
     * query parameter, urljs feeds the header image and tpname the header title.
     */
    private String tpid, urljs, tpname;

    private ProgressDialog progressDialog;
    /**
     * Parsed items in server order; an index into this list is the row index used by the view
     * tags, list_is and list_nature.
     */
    private List<SY_fx_Nature> list_1 = new ArrayList<>();
    /**
     * Gids the logged-in user has already saved, taken from the IncensesUidSelect response and
     * read only by query_gid.
     */
    private List<String> list_gid = new ArrayList<>();
    /**
     * Set by whichever of the two requests returns first when logged in, so the second call to
     * add_view knows both lists are ready.
     */
    private Boolean is_success = false;
    /**
     * One entry per item of list_1, true when that item's gid appears in list_gid; filled by
     * query_gid and flipped by the add/delete callbacks.
     */
    private List<Boolean> list_is = new ArrayList<>();
    /**
     * Each row's like button and count TextView, appended in row order by add_view so that
     * list_nature.get(i) belongs to row i.
     */
    private List<Nature_> list_nature = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fx);
        Full_screen();
        find();
        get_data();
        // The saved-gid request is sent only when logged in; without it, the single list reply
        // sends add_view straight to its not-logged-in branch.
        if (My_Application.getInstance().isLogin()) {
            get_okhttp_1();
        }
        // Runs before the list request so the header title and image show while the items load.
        set_data();
        get_okhttp();
    }

    @Override
    public void onClick(View v) {
        // Row index stored with setTag in add_view; the same index picks the item in list_1,
        // list_is and list_nature.
        int position = (int) v.getTag();
        Intent intent = new Intent(Sy_Xz_Test.this, Fragment_SY_JH.class);
        switch (v.getId()) {
            case R.id.fx_lv_item_lin://item布局
            case R.id.fx_lv_item_bt_jin_1:
                // Both the row body and the second button pass the item's gid as the "data" extra
                // to the Fragment_SY_JH screen.
                intent.putExtra("data", list_1.get(position).getGid());
                startActivity(intent);
                break;
            case R.id.fx_lv_item_bt_jin_0://点赞按钮
                if (My_Application.getInstance().isLogin()) {//判断是否登陆
                    // Chooses by current state: a saved item sends the delete request, otherwise
                    // the add request, and the row changes only after the server replies.
                    if (list_is.get(position)) {//判断是否点赞
                        get_okhttp_del(position);//取消点赞
                    } else {
                        get_okhttp_zan_add(position);//增加点赞
                    }
                } else {
                    Toast.makeText(Sy_Xz_Test.this, "请先登录，在执行操作", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private void find() {
        iv = (ImageView) findViewById(R.id.fx_iv);
        lv = (ListView) findViewById(R.id.fx_lv);
        lin = (LinearLayout) findViewById(R.id.fx_lin);
        my_lv = (My_ListView) findViewById(R.id.fx_my_lv);
        tv = (TextView) findViewById(R.id.fx_tv);
        // The dialog is created and dismissed at once, so the request callbacks and onDestroy
        // always have an instance to dismiss.
        progressDialog = Method_java.getInstance().show_progress(this);
        progressDialog.dismiss();
    }

    private void get_data() {
        img = getIntent().getStringExtra("img");
        tpid = getIntent().getStringExtra("tpid");
        urljs = getIntent().getStringExtra("urljs");
        tpname = getIntent().getStringExtra("tpname");
    }

    private void set_data() {
        tv.setText(tpname);
        ImageLoader.getInstance().displayImage(urljs, iv, My_Application.getInstance().getOptions_5());
        // Rows are added to lin rather than to either list view; the plain ListView is hidden and
        // the custom one is shown.
        lv.setVisibility(View.GONE);
        my_lv.setVisibility(View.VISIBLE);
    }

    private void Full_screen() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        // Hides the status bar in addition to the action bar hidden above.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }


    /**
     * Requests the item list for tpid, parses it into list_1, then calls add_view, which only
     * marks is_success if the saved-gid reply has not arrived yet.
     */
    private void get_okhttp() {
        OkHttpUtils
                .post()
                .url(My_Application.getInstance().getWg_url() + "qtQueryTypegdlist")
                .addParams("tpid", tpid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(Sy_Xz_Test.this, "连接失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        get_json(response);
                        add_view();
                    }
                });
    }

    private void new_ada() {
    }

    //查询收藏数据的gid然后添加视图界面
    private void add_view() {
        //已登录时，商品列表和收藏列表两个请求都返回后才按收藏状态加载视图
        if (is_success) {

            // Must run before the loop, because the loop reads list_is.get(i) for every row and
            // list_is starts empty.
            query_gid();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(10, 10, 10, 50);
            // Every item image is 40% of the window height; for example, a 1920 px window gives a
            // 768 px image.
            LinearLayout.LayoutParams params_img = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    (int) (My_Application.getInstance().getWin_h() * 0.4));
            lin.setLayoutParams(params);

            // Each item becomes an inflated row appended to lin in list_1 order, with its
            // clickable views tagged with i.
            for (int i = 0; i < list_1.size(); i++) {
                View v = View.inflate(this, R.layout.activity_fx_item, null);
                ImageView iv_item = (ImageView) v.findViewById(R.id.fx_lv_item_iv);
                TextView tv_name = (TextView) v.findViewById(R.id.fx_lv_item_tv_name);
                TextView tv_num = (TextView) v.findViewById(R.id.fx_lv_item_tv_num);
                TextView tv_pri = (TextView) v.findViewById(R.id.fx_lv_item_tv_pri);
                Button bt = (Button) v.findViewById(R.id.fx_lv_item_bt_jin_0);
                Button bt_jiag = (Button) v.findViewById(R.id.fx_lv_item_bt_jin_1);
                LinearLayout lin_v = (LinearLayout) v.findViewById(R.id.fx_lv_item_lin);
                iv_item.setLayoutParams(params_img);
                iv_item.setScaleType(ImageView.ScaleType.FIT_XY);

                // Added before anything else in the row so that list_nature's index stays equal to
                // i.
                list_nature.add(new Nature_(bt, tv_num));

                // Saved items start in the "不想要参加" style (my_button_3, white text) and others in
                // the "想要参加" style (my_button_4, dark text), matching what the add/delete
                // callbacks later set.
                if (list_is.get(i)) {
                    Drawable digaible = Sy_Xz_Test.this.getResources().getDrawable(R.drawable.my_button_3);
                    bt.setBackground(digaible);
                    bt.setTextColor(Color.parseColor("#ffffff"));
                    bt.setText("不想要参加");
                } else {
                    Drawable digaible = Sy_Xz_Test.this.getResources().getDrawable(R.drawable.my_button_4);
                    bt.setBackground(digaible);
                    bt.setTextColor(Color.parseColor("#1B4A6C"));
                    bt.setText("想要参加");
                }

                // Shows only the first image of the item's listimg entries.
                ImageLoader.getInstance().displayImage(list_1.get(i).getList_str().get(0).getValue(), iv_item,
                        My_Application.getInstance().getOptions_5());
                tv_name.setText(list_1.get(i).getGname());
                // The like callbacks later read back the number before the first "人" in this text.
                tv_num.setText(list_1.get(i).getPraise() + "人收藏");
                tv_pri.setText(list_1.get(i).getPrice());

                lin_v.setTag(i);
                bt.setTag(i);
                bt_jiag.setTag(i);

                lin_v.setOnClickListener(this);
                bt.setOnClickListener(this);
                bt_jiag.setOnClickListener(this);

                lin.addView(v);

            }
        } else //已登录且第一个请求返回时，只标记is_success，等待另一个请求
            if (My_Application.getInstance().isLogin() && !is_success) {
                is_success = true;
            } else
                //未登录时正常加载视图
            {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // Differs from the logged-in branch by having no side or top margins, CENTER image
                // scaling, and no like-state styling; list_is is filled with false entries here.
                params.setMargins(0, 0, 0, 50);
                query_gid();
                LinearLayout.LayoutParams params_img = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        (int) (My_Application.getInstance().getWin_h() * 0.4));
                lin.setLayoutParams(params);

                for (int i = 0; i < list_1.size(); i++) {
                    View v = View.inflate(this, R.layout.activity_fx_item, null);
                    ImageView iv_item = (ImageView) v.findViewById(R.id.fx_lv_item_iv);
                    TextView tv_name = (TextView) v.findViewById(R.id.fx_lv_item_tv_name);
                    TextView tv_num = (TextView) v.findViewById(R.id.fx_lv_item_tv_num);
                    TextView tv_pri = (TextView) v.findViewById(R.id.fx_lv_item_tv_pri);
                    Button bt = (Button) v.findViewById(R.id.fx_lv_item_bt_jin_0);
                    Button bt_jiag = (Button) v.findViewById(R.id.fx_lv_item_bt_jin_1);
                    LinearLayout lin_v = (LinearLayout) v.findViewById(R.id.fx_lv_item_lin);
                    iv_item.setLayoutParams(params_img);
                    iv_item.setScaleType(ImageView.ScaleType.CENTER);

                    // Still recorded so that list_nature keeps one entry per row.
                    list_nature.add(new Nature_(bt, tv_num));


                    ImageLoader.getInstance().displayImage(list_1.get(i).getList_str().get(0).getValue(), iv_item,
                            My_Application.getInstance().getOptions_5());
                    tv_name.setText(list_1.get(i).getGname());
                    tv_num.setText(list_1.get(i).getPraise() + "人收藏");
                    tv_pri.setText(list_1.get(i).getPrice());

                    lin_v.setTag(i);
                    bt.setTag(i);
                    bt_jiag.setTag(i);

                    lin_v.setOnClickListener(this);
                    bt.setOnClickListener(this);
                    bt_jiag.setOnClickListener(this);

                    lin.addView(v);

                }
            }

    }

    /**
     * Appends one SY_fx_Nature per entry of the "list" array, each carrying its listimg entries as
     * imgid/url pairs. A JSONException stops parsing at that entry, keeps the items already added,
     * and is only logged.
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


    /**
     * Fetches the saved gids of the first user in the app's user list into list_gid, then calls
     * add_view.
     */
    private void get_okhttp_1() {
        OkHttpUtils
                .post()
                .url(My_Application.getInstance().getWg_url() + "IncensesUidSelect")
                .addParams("uid", String.valueOf(My_Application.getInstance().getList_user().get(0).getUid()))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        add_view();
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        try {
                            JSONObject js = new JSONObject(response);
                            JSONArray arr = js.getJSONArray("list");
                            for (int x = 0; x < arr.length(); x++) {
                                list_gid.add(arr.getJSONObject(x).getString("gid"));
                            }
                            // Either marks is_success or, if the item list has already arrived,
                            // builds the rows.
                            add_view();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            add_view();
                        }
                    }
                });
    }

    /**
     * 收藏删除
     */
    private void get_okhttp_del(final int position) {
        // Asks the server to remove this row's gid from the user's saved set.
        OkHttpUtils
                .post()
                .url(My_Application.getInstance().getWg_url() + "IncensesDel")
                .addParams("gid", list_1.get(position).getGid())
                .addParams("uid", String.valueOf(My_Application.getInstance().getList_user().get(0).getUid()))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(Sy_Xz_Test.this, "连接失败", Toast.LENGTH_SHORT).show();
                        if (progressDialog != null) progressDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            Toast to;
                            // A "flag" of "1" means success; only then is the row restyled, its
                            // counter lowered and its list_is entry cleared.
                            if (jsonObject.getString("flag").equals("1")) {
                                list_nature.get(position).getBt().setText("想要参加");
                                Drawable digaible = getResources().getDrawable(R.drawable.my_button_4);
                                list_nature.get(position).getBt().setBackground(digaible);
                                list_nature.get(position).getBt().setTextColor(Color.parseColor("#1B4A6C"));
                                String t = list_nature.get(position).getTv().getText().toString();
                                // Reads the number before the first "人" in the count text, so
                                // "12人收藏" gives 12, and 11 is written back as "11人想要".
                                int t_1 = Integer.parseInt(t.substring(0, t.indexOf("人"))) - 1;
                                list_nature.get(position).getTv().setText(t_1 + "人想要");
                                list_is.set(position, false);
                                to = Toast.makeText(Sy_Xz_Test.this, "取消点赞成功", Toast.LENGTH_SHORT);
                            } else {
                                to = Toast.makeText(Sy_Xz_Test.this, "取消点赞失败", Toast.LENGTH_SHORT);
                            }
                            to.show();
                            // Dismissed on every path, including the failure toast and the parse
                            // error below.
                            if (progressDialog != null) progressDialog.dismiss();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (progressDialog != null) progressDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * 收藏记录添加
     */
    private void get_okhttp_zan_add(final int position) {
        // Mirror of get_okhttp_del: adds this row's gid to the user's saved set and, on flag "1",
        // switches the row to the saved style.
        OkHttpUtils
                .post()
                .url(My_Application.getInstance().getWg_url() + "IncensesAdd")
                .addParams("gid", list_1.get(position).getGid())
                .addParams("uid", String.valueOf(My_Application.getInstance().getList_user().get(0).getUid()))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(Sy_Xz_Test.this, "连接失败", Toast.LENGTH_SHORT).show();
                        if (progressDialog != null) progressDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            Toast to;
                            if (jsonObject.getString("flag").equals("1")) {
                                list_nature.get(position).getBt().setText("不想要参加");
                                Drawable digaible = getResources().getDrawable(R.drawable.my_button_3);
                                list_nature.get(position).getBt().setBackground(digaible);
                                list_nature.get(position).getBt().setTextColor(Color.parseColor("#ffffff"));
                                String t = list_nature.get(position).getTv().getText().toString();
                                // Same parse as in the delete callback but adds one, so "12人想要"
                                // becomes "13人想要".
                                int t_1 = Integer.parseInt(t.substring(0, t.indexOf("人"))) + 1;
                                list_nature.get(position).getTv().setText(t_1 + "人想要");
                                list_is.set(position, true);
                                to = Toast.makeText(Sy_Xz_Test.this, "点赞成功", Toast.LENGTH_SHORT);
                            } else {
                                to = Toast.makeText(Sy_Xz_Test.this, "点赞失败", Toast.LENGTH_SHORT);
                            }
                            to.show();
                            if (progressDialog != null) progressDialog.dismiss();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (progressDialog != null) progressDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * 查询收藏记录
     */
    private void query_gid() {
        // Builds list_is in list_1 order by scanning list_gid for each item, adding true on the
        // first match or false once the last gid fails. For example, item gids [a, b] with saved
        // [b] give [false, true].
        for (int i = 0; i < list_1.size(); i++) {
            // With an empty saved list the inner loop would never run, so this branch adds false
            // directly to keep one entry per item.
            if (list_gid.size() >= 1) {
                for (int x = 0; x < list_gid.size(); x++) {
                    if (list_1.get(i).getGid().equals(list_gid.get(x))) {
                        list_is.add(true);
                        break;
                    } else {
                        if (x == list_gid.size() - 1) {
                            list_is.add(false);
                        }
                    }
                }
            } else {
                list_is.add(false);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed before the reference is dropped so the dialog is not left showing once the
        // activity ends.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }


}
