/*
 * Sets up a profile screen that reads the profile id from the "data" extra and looks up a refresh
 * layout, a RecyclerView and a two-button bar. Pull-to-refresh is disabled, load-more has an empty
 * handler, no adapter is attached and neither button does anything.
 */
package com.example.administrator.Fm_my;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.example.administrator.My_Method.Method_java;
import com.example.administrator.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

public class My_Home_Test_Test_Activity extends AppCompatActivity implements View.OnClickListener{
    private String uid = "";
    private SmartRefreshLayout my_home_test_smart;
    private RecyclerView my_home_test_recy;
    private Button my_home_test_bottom_bt_0, my_home_test_bottom_bt_1;
    private LinearLayout my_home_test_bottom_lin;
    private List<String> list_item_type = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_my_home_test);
        Method_java.getInstance().Full_screen(this);//全屏
        get_data();//获取上一个页面传递过来的数据
        initView();//初始化控件
        my_onrefresh();
    }

    private void my_onrefresh(){
        // With refresh disabled, only the load-more gesture remains, and its listener performs no
        // work.
        my_home_test_smart.setEnableRefresh(false);
        my_home_test_smart.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {

            }
        });
    }

    /*新建适配器*/
    private void new_ada(){

    }

    /*获取上一个页面传递过来的数据*/
    private void get_data(){
        // getStringExtra returns null when the extra is absent; the value is kept in uid.
        uid = getIntent().getStringExtra("data");
    }

    /*点击事件*/
    @Override
    public void onClick(View v) {
        // Both button ids are matched, but each case only breaks.
        switch (v.getId()){
            case R.id.my_home_test_bottom_bt_0:
                break;
            case R.id.my_home_test_bottom_bt_1:
                break;
        }
    }

    /*找到控件*/
    private void initView(){
        my_home_test_recy = (RecyclerView) findViewById(R.id.my_home_test_recy);
        my_home_test_smart = (SmartRefreshLayout) findViewById(R.id.my_home_test_smart);
        my_home_test_bottom_bt_0 = (Button) findViewById(R.id.my_home_test_bottom_bt_0);
        my_home_test_bottom_bt_1 = (Button) findViewById(R.id.my_home_test_bottom_bt_1);
        my_home_test_bottom_lin = (LinearLayout) findViewById(R.id.my_home_test_bottom_lin);
        // Both buttons route to onClick, which matches them by view id.
        my_home_test_bottom_bt_0.setOnClickListener(this);
        my_home_test_bottom_bt_1.setOnClickListener(this);
        // Six spans per row, and the lookup's span sizes decide the layout: a size of 3 puts two
        // items in a row, and a size of 2 puts three.
        GridLayoutManager manager = new GridLayoutManager(this,6);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 0;
            }
        });
        my_home_test_recy.setLayoutManager(manager);
    }
}
