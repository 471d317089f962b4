/*
 * Shows a two-pane category browser: a column of category labels built at runtime beside a
 * ListView of goods, with the two kept in step. onCreate finds the views and shows a loading
 * state. It then sends a GET for the category tree, and only when that succeeds a POST for each
 * category's goods. Only after the second response are the labels built, the adapter attached and
 * the highlight wiring installed. The category list, the goods list and the label list are shared
 * fields read by index, and the code treats ListView row i and label i as the same category in
 * both directions.
 */
package com.example.administrator.Fm_Sy;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.Ada_Sy.Ada_Sy.Items_Classification_Test_Ada;
import com.example.administrator.BaseActivity;
import com.example.administrator.My_Application;
import com.example.administrator.Nature.Nature_Sy.Items_Classification_Test_1_Nature;
import com.example.administrator.Nature.Nature_Sy.Items_Classification_Test_Nature;
import com.example.administrator.Nature.Parameter_Two_Nature;
import com.example.administrator.R;
import com.github.androidprogresslayout.ProgressLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 *         Item_分类_测试
 */

public class Activity_Items_Classification_Test extends BaseActivity implements View.OnClickListener {

    private ScrollView scr; // 放TextView
    private LinearLayout lin;   // TextView的父布局
    private ListView lv;    // ListView
    private ProgressLayout progressLayout;
    /**
     * Categories from the first request, each a cname plus its url/gcname sub-items; an entry's
     * index becomes its label's tag.
     */
    private List<Items_Classification_Test_Nature> list = new ArrayList<>();
    /**
     * Per-category goods from the second request, handed to the adapter together with list.
     */
    private List<Items_Classification_Test_1_Nature> list_1 = new ArrayList<>(); // 用来父
    /**
     * Labels in the same order as list, so list_tv.get(i) is the label for category i; filled only
     * by add_view.
     */
    private List<TextView> list_tv = new ArrayList<>();

    /**
     *  全屏
     */
    private void Full_screen() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        // Passing the same flag as value and mask sets just the fullscreen bit, hiding the status
        // bar while leaving other window flags alone.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     *  ListView数据等
     */
    private void add_list() {
        // The second request is started from this success callback, so list is already parsed
        // before the goods request goes out.
        OkHttpUtils
                .get()
                .url(My_Application.getInstance().getWg_url()
                + "queryGoodClass")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure the spinner is replaced by error text and nothing further is
                        // requested, so the labels and adapter are never built.
                        Toast.makeText(Activity_Items_Classification_Test.this, "连接失败",
                                Toast.LENGTH_SHORT).show();
                        progressLayout.showErrorText("连接失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // get_json runs before add_list_1 even if parsing stopped early, so the
                        // goods request is sent whenever the first call succeeds.
                        get_json(response);
                        add_list_1();

                    }
                });
    }

    private void add_list_1() {
        OkHttpUtils
                .post()
                .url(My_Application.getInstance().getWg_url()
                + "getClassGoods")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(Activity_Items_Classification_Test.this, "连接失败",
                                Toast.LENGTH_SHORT).show();
                        progressLayout.showErrorText("连接失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Order matters: add_view fills list_tv before updata_tv_lv reads
                        // list_tv.get(0), and the adapter is set before the scroll listener that
                        // indexes labels by row.
                        get_json1(response);
                        add_view();
                        new_ada();
                        updata_tv_lv();
                        // Shown last so the loading layout stays up until the views, adapter and
                        // listeners are all in place.
                        progressLayout.showContent();  // 显示内容布局
                    }
                });
    }

    /**
     *  动态添加TextView
     */
    private void add_view() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // setMargins takes pixels, so each label gets 30 px above and below; this one params
        // object is shared by every label.
        params.setMargins(0, 30, 0, 30);
        for (int i = 0; i < list.size(); i++) {
            TextView textView = new TextView(this);
            textView.setText(list.get(i).getName());
            textView.setGravity(Gravity.CENTER);    // 字体居中
            textView.setTextSize(13.0f);  // 字体大小
            textView.setTextColor(Color.BLACK);   // 字体颜色
            textView.setLayoutParams(params);

            list_tv.add(textView);

            // The tag stores the category index as an Integer; onClick reads it back to find both
            // the label and the list row.
            textView.setTag(i);

            textView.setOnClickListener(this);

            lin.addView(textView);

        }

    }

    /**
     *  改变颜色
     */
    private void change_color(int p) {
        // Whitens every label except p and leaves p untouched, so callers paint p first; with 4
        // labels and p = 2, labels 0, 1 and 3 turn white.
        for (int i = 0; i < list_tv.size(); i++) {
            if (i != p) {
                list_tv.get(i).setBackgroundColor(Color.parseColor("#ffffff"));
            }
        }
    }

    private void find() {
        scr = (ScrollView) findViewById(R.id.items_classification_test_scr);
        lin = (LinearLayout) findViewById(R.id.items_classification_test_lin);
        lv = (ListView) findViewById(R.id.items_classification_test_lv);

        progressLayout = (ProgressLayout) findViewById(R.id.items_classification_test_progress);
        progressLayout.showProgress();  // 显示加载布局
    }

    /**
     *  获取数据
     */
    private void get_json(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Expects a top-level "goodClass" array whose elements each hold a "cname" and a
            // "listgc" array of url/gcname pairs.
            JSONArray jsonArray = jsonObject.getJSONArray("goodClass");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject_one = jsonArray.getJSONObject(i);
                JSONArray jsonArray_two = jsonObject_one.getJSONArray("listgc");
                List<Parameter_Two_Nature> list_one = new ArrayList<>();    // 子
                for (int j = 0; j < jsonArray_two.length(); j++) {
                    JSONObject jsonObject_two = jsonArray_two.getJSONObject(j);
                    list_one.add(new Parameter_Two_Nature(jsonObject_two.getString("url"),
                            jsonObject_two.getString("gcname")));
                }
                // 无子选项时添加空白
                if (jsonArray_two.length() == 0) {
                    // A blank url/gcname pair keeps every category's sub-item list from being
                    // empty.
                    list_one.add(new Parameter_Two_Nature("", ""));
                }

                list.add(new Items_Classification_Test_Nature(jsonObject_one.getString("cname"), list_one));
            }

        } catch (JSONException e) {
            // A missing key ends the whole loop at that element; categories added before it stay
            // in list.
            e.printStackTrace();
        }
    }

    private void get_json1(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("goodClass");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject_one = jsonArray.getJSONObject(i);
                // The goods response reuses the "goodClass" key, but its elements carry "listg",
                // "gcname" and "gcid" instead.
                JSONArray jsonArray_two = jsonObject_one.getJSONArray("listg");
                List<Items_Classification_Test_1_Nature.
                        Items_Classification_Test_1_Class_Nature> list_s = new ArrayList<>(); // 子列表
                for (int j = 0; j < jsonArray_two.length(); j++) {
                    JSONObject jsonObject_two = jsonArray_two.getJSONObject(j);
                    // Thirteen string fields are read in the constructor's fixed order; any
                    // missing key throws and skips only this goods entry.
                    try {
                    Items_Classification_Test_1_Nature.
                            Items_Classification_Test_1_Class_Nature g = new Items_Classification_Test_1_Nature
                            .Items_Classification_Test_1_Class_Nature(
                            jsonObject_two.getString("pubtime"),
                            jsonObject_two.getString("uid"),
                            jsonObject_two.getString("price"),
                            jsonObject_two.getString("repertory"),
                            jsonObject_two.getString("remark"),
                            jsonObject_two.getString("turnover"),
                            jsonObject_two.getString("freight"),
                            jsonObject_two.getString("gname"),
                            jsonObject_two.getString("gid"),
                            jsonObject_two.getString("praise"),
                            jsonObject_two.getString("gcid"),
                            jsonObject_two.getString("url"),
                            jsonObject_two.getString("neworold")
                    );
                    list_s.add(g);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // One entry per category in response order, so list_1 lines up with list only when
                // both responses give categories in the same order.
                list_1.add(new Items_Classification_Test_1_Nature(
                        jsonObject_one.getString("gcname"),
                        jsonObject_one.getString("gcid"),
                        list_s));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     *  Listview
     */
    private void new_ada() {
        Items_Classification_Test_Ada ada = new Items_Classification_Test_Ada(Activity_Items_Classification_Test.this,
                list,
                list_1);
        lv.setAdapter(ada);
    }

    private void updata_tv_lv() {
        if (list_tv.isEmpty()) {
            return;
        }
        // Label 0 starts highlighted; the other labels keep their default background until
        // change_color first runs.
        list_tv.get(0).setBackgroundColor(Color.parseColor("#3A668D"));   // 默认颜色

        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                // i is the first visible row, used directly as a label index, so the row at the
                // top of the list picks the highlighted label; this repaints on every scroll
                // callback.
                list_tv.get(i).setBackgroundColor(Color.parseColor("#3A668D"));
                change_color(i); // 改变列表颜色

            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before find, and find must run before add_list, because the
        // network callbacks use lin, lv and progressLayout.
        setContentView(R.layout.activity_items_classification_test);

        Full_screen();  // 全屏

        find();
        add_list(); // 添加数据等


    }

    @Override
    public void onClick(View view) {
        // Unboxes the Integer tag set in add_view; only the labels built there have this activity
        // as their listener.
        int tag = (int) view.getTag();
        list_tv.get(tag).setBackgroundColor(Color.parseColor("#3A668D"));
        change_color(tag);
        // Scrolls the list so the clicked category's row is at the top, mirroring how scrolling
        // moves the highlight.
        lv.setSelection(tag);
    }
}
