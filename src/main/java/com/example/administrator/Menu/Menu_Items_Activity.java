/*
 * Shows product categories fetched from the server in a window that covers the lower part of the
 * screen. onCreate sizes the window and hides the bars. It then finds the container and posts
 * "queryGoodClass". The response is parsed by get_json_1 into list, and new_ada renders it as one
 * titled grid per category, each sized to hold rows of four items. find must run before the
 * response arrives, since new_ada adds views to lin.
 */
package com.example.administrator.Menu;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.Ada_Sy.Ada_JH.My_Classification_Item_Ada;
import com.example.administrator.BaseActivity;
import com.example.administrator.My_Application;
import com.example.administrator.Nature.Menu_Items_Classification_Nature;
import com.example.administrator.Nature.Parameter_Two_Onew_Nature;
import com.example.administrator.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Menu_Items_Activity extends BaseActivity {
    private LinearLayout lin;
    /**
     * Parsed categories are appended here and the list is never cleared, so each parse adds to
     * what is already there.
     */
    private List<Menu_Items_Classification_Nature> list = new ArrayList<>();

    /**
     * 全屏模式
     * 去标题栏
     */
    private void Full_screen() {
        //去标题栏
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.hide();
        }
        //去状态栏
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 获取分类
     */
    private void get_okhttp_0() {
        OkHttpUtils
                .post()
                .url(My_Application.getInstance().getWg_url() + "queryClassoneLog")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                    }
                });
    }

    /**
     * 获取分类
     */
    private void get_okhttp_1() {
        // Posts to the application's base URL with "queryGoodClass" appended; parsing must finish
        // before new_ada reads list.
        OkHttpUtils
                .post()
                .url(My_Application.getInstance().getWg_url() + "queryGoodClass")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(Menu_Items_Activity.this, "连接失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        get_json_1(response);
                        new_ada();
                    }
                });
    }

    /**
     * 解析服务器返回的json数据
     */
    private void get_json_1(String data) {
        // Expects listl, an array of top-level categories. Each holds lists2, whose entries each
        // hold lists3 items. All lists3 items under one top-level category are flattened into a
        // single list, whatever second-level entry they came from.
        try {
            JSONObject object = new JSONObject(data);
            JSONArray array_0 = object.getJSONArray("listl");
            for (int i = 0; i < array_0.length(); i++) {
                List<Parameter_Two_Onew_Nature> list_0 = new ArrayList<>();
                JSONArray array_1 = array_0.getJSONObject(i).getJSONArray("lists2");
                for (int j = 0; j < array_1.length(); j++) {
                    JSONArray array_2 = array_1.getJSONObject(j).getJSONArray("lists3");
                    for (int k = 0; k < array_2.length(); k++) {
                        // Each leaf item keeps its gcname3, gcid3 and url strings.
                        list_0.add(new Parameter_Two_Onew_Nature(array_2.getJSONObject(k).getString("gcname3"), array_2.getJSONObject(k).getString("gcid3"), array_2.getJSONObject(k).getString("url")));
                    }
                }
                // A category is added only after all its leaves are read, together with its
                // gcname1 and url.
                list.add(new Menu_Items_Classification_Nature(array_0.getJSONObject(i).getString("gcname1"), array_0.getJSONObject(i).getString("url"), list_0));
            }
        } catch (JSONException e) {
            // A missing key or a bad value stops parsing there, and categories already added stay
            // in list.
            e.printStackTrace();
        }
    }

    /**
     * 按分类添加视图
     */
    private void new_ada() {
        // Inflates one title-and-grid view per category and appends it to lin, in list order.
        for (int i = 0; i < list.size(); i++) {

            View inflate = View.inflate(this, R.layout.menu_items_classification, null);
            TextView tv = (TextView) inflate.findViewById(R.id.menu_items_classification_tv);
            final GridView gv = (GridView) inflate.findViewById(R.id.menu_items_classification_gv);
            tv.setText(list.get(i).getName());
            gv.setAdapter(new My_Classification_Item_Ada(list.get(i).getList(), this, My_Application.getInstance().getOptions_5()));
            // The index is stored as the tag so the posted runnable can find its category later.
            gv.setTag(i);
            gv.post(new Runnable() {
                @Override
                public void run() {
                    // Rounds the item count up to whole rows of four: 10 items give 10 / 4 = 2
                    // with remainder 2, so 3 rows.
                    int size = list.get((Integer) gv.getTag()).getList().size();
                    int size0 = size % 4;
                    int size1 = size / 4;
                    if (size0 > 0) {
                        size1++;
                    }
                    // After layout, the grid's current height is multiplied by the row count; a
                    // 200-pixel grid with 3 rows becomes 600 pixels tall.
                    LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            gv.getHeight() * size1);
                    gv.setLayoutParams(linearParams);
                }
            });
            lin.addView(inflate);
        }

    }

    public void find() {
        lin = (LinearLayout) findViewById(R.id.menu_items_lin);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_items);
        // Touches outside the window do not close it.
        setFinishOnTouchOutside(false);
        set_act_hei();
        Full_screen();
        find();
        get_okhttp_1();
    }

    //设置activity的高
    public void set_act_hei() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        android.view.WindowManager.LayoutParams attributes = getWindow().getAttributes();
        int height_0 = dm.heightPixels;
        int width_0 = dm.widthPixels;
        // The window is 60 percent of the screen height and full width. On a 1920-pixel-high
        // screen that gives 1152 pixels, with y offset by half the height, 960 pixels.
        int height_1 = (int) (height_0 * 0.6);
        attributes.height = height_1;
        attributes.width = width_0;
        attributes.x=0;
        attributes.y= (int) (height_0*0.5);

        getWindow().setAttributes(attributes);
    }
}
