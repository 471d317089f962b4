/*
 * Shows the same category pop-up as Menu_Items_Activity, but chooses its data path from the
 * "class_" intent extra. onCreate sizes the window and reads the extra. It then finds the
 * container and calls set_ok. When the extra equals "种类", set_ok posts "queryGoodClass" and
 * renders after the response. Any other value renders list straight away through new_ada.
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

import com.example.administrator.BaseActivity;
import com.example.administrator.My_Application;
import com.example.administrator.Nature.Menu_Items_Classification_Nature;
import com.example.administrator.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class Menu_Items_New_Activity extends BaseActivity {
    private LinearLayout lin;
    private List<Menu_Items_Classification_Nature> list = new ArrayList<>();
    /**
     * Holds the value read by get_data, which set_ok compares to pick the request path.
     */
    private String class_="";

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
    private void get_data(){
        try {
            class_ = this.getIntent().getStringExtra("class_");
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * 获取分类
     */
    private void get_okhttp_0() {
        OkHttpUtils
                .post()
                .url(My_Application.getInstance().getWg_url() + "queryGoodClass")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        get_json_1(response);
                        new_ada();
                    }
                });
    }

    /**
     * Renders from list as it stands, with no request sent.
     */
    private void get_okhttp_1() {
        new_ada();
    }

    private void get_json_1(String data) {

    }

    /**
     * 按分类添加视图
     */
    private void new_ada() {
        for (int i = 0; i < list.size(); i++) {

            View inflate = View.inflate(this, R.layout.menu_items_classification, null);
            TextView tv = (TextView) inflate.findViewById(R.id.menu_items_classification_tv);
            final GridView gv = (GridView) inflate.findViewById(R.id.menu_items_classification_gv);
            tv.setText(list.get(i).getName());
            gv.setTag(i);
            gv.post(new Runnable() {
                @Override
                public void run() {
                    int size = list.get((Integer) gv.getTag()).getList().size();
                        // Rounds the item count up to rows of four: 7 items give 7 / 4 = 1 with
                        // remainder 3, so 2 rows.
                        int size0 = size % 4;
                        int size1 = size / 4;
                        if (size0 > 0) {
                            size1++;
                        }
                        // The grid's height after layout is multiplied by the row count, as in
                        // Menu_Items_Activity.
                        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                gv.getHeight() * size1);
                        gv.setLayoutParams(linearParams);

                }
            });
            lin.addView(inflate);
        }

    }
    private void set_ok(){
        // equals is called on class_, so the result depends on the value get_data stored.
        if (class_.equals("种类")){
            get_okhttp_0();
        }else {
            get_okhttp_1();
        }
    }

    public void find() {
        lin = (LinearLayout) findViewById(R.id.menu_items_lin);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_items);
        setFinishOnTouchOutside(false);
        Full_screen();
        set_act_hei();
        // get_data must run before set_ok, which reads class_, and find must run before it too,
        // since new_ada adds views to lin.
        get_data();
        find();
        set_ok();
    }

    //设置activity的高
    public void set_act_hei() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        android.view.WindowManager.LayoutParams attributes = getWindow().getAttributes();
        int height_0 = dm.heightPixels;
        int width_0 = dm.widthPixels;
        // As in Menu_Items_Activity, the window takes 60 percent of the screen height with y at
        // half of it: on a 2000-pixel-high screen that is 1200 pixels tall at y 1000.
        int height_1 = (int) (height_0 * 0.6);
        attributes.height = height_1;
        attributes.width = width_0;
        attributes.x=0;
        attributes.y= (int) (height_0*0.5);

        getWindow().setAttributes(attributes);
    }
}
