/*
 * Shows a list of categories passed in by the previous screen, beside a column of tappable labels
 * with one label per category. Scrolling the list highlights the label whose index equals the
 * first visible row. Tapping a label jumps the list to that row and highlights it. The label views
 * and the list adapter are both built from the same `list`, so a label's index always matches a
 * list position.
 */
package com.example.administrator.Fm_JH.JH_VP_Fm;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.administrator.Ada_Sy.Ada_JH.JH_Vp_Fm_3_Item_Test_Ada;
import com.example.administrator.BaseActivity;
import com.example.administrator.My_Application;
import com.example.administrator.Nature.Nature_JH.JH_Vp_Fm_3_Test_0_Nature;
import com.example.administrator.R;
import com.github.androidprogresslayout.ProgressLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class JH_Vp_Fm_3_Item_Test extends BaseActivity implements AbsListView.OnScrollListener{
    private ScrollView scr;
    private TextView tv;
    private LinearLayout lin;
    private ListView lv;
    /**
     * Starts empty, but `get_data` replaces it with the list from the Intent before anything reads
     * it.
     */
    private List<JH_Vp_Fm_3_Test_0_Nature> list=new ArrayList<>();
    /**
     * Holds the labels in the same order as `list`, so index i here is the label for category i.
     */
    private List<TextView> list_tv=new ArrayList<>();
    private DisplayImageOptions options;
    private ProgressLayout progressLayout;     //加载
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_items_classification_test);
        Full_screen();
        // The order matters: `add_view` and `new_ada` need `list` from `get_data`, the views from
        // `find` and, for the adapter, `options` from `set_data`.
        get_data();
        find();
        set_data();
        add_view();
        new_ada();
    }
    private void get_data(){
        list= (List<JH_Vp_Fm_3_Test_0_Nature>) getIntent().getSerializableExtra("data");

    }
    private void set_data(){
        tv.setText("寄卖分类");
        options=My_Application.getInstance().getOptions_5();
    }
    private void Full_screen(){
        ActionBar actionbar = getSupportActionBar();
        if (actionbar != null) {
            actionbar.hide();
        }
        // 全屏显示，隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
    private void find(){
        scr= (ScrollView) findViewById(R.id.items_classification_test_scr);
        tv= (TextView) findViewById(R.id.items_classification_test_tv);
        lin=(LinearLayout) findViewById(R.id.items_classification_test_lin);
        lv= (ListView) findViewById(R.id.items_classification_test_lv);
        progressLayout=  (ProgressLayout)findViewById(R.id.items_classification_test_progress);
        // The spinner is shown here and switched back to content at the end of `new_ada`, all
        // inside `onCreate`.
        progressLayout.showProgress();
        lv.setOnScrollListener(this);
    }
    private void new_ada(){
        JH_Vp_Fm_3_Item_Test_Ada adapter=new JH_Vp_Fm_3_Item_Test_Ada(list,JH_Vp_Fm_3_Item_Test.this,options);
        lv.setAdapter(adapter);
        progressLayout.showContent();
    }
    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
    }
    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {
        // `i` is the first visible row. For example, if row 3 is at the top, the fourth label
        // turns blue and all others turn white.
        updata_tv_color(i);
    }
    private void add_view(){
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // All labels share this one params object, so each gets a 20px top and bottom margin.
        layoutParams.setMargins(0,20,0,20);
        for(int i=0;i<list.size();i++) {
            TextView t = new TextView(JH_Vp_Fm_3_Item_Test.this);
            t.setText(list.get(i).getCname());
            // The tag stores the category index so the click listener can read it back. The loop
            // counter cannot be captured because it is not final.
            t.setTag(i);
            t.setTextColor(Color.parseColor("#000000"));
            t.setBackgroundColor(Color.parseColor("#ffffff"));
            t.setTextSize(13);
            t.setGravity(Gravity.CENTER);
            t.setLayoutParams(layoutParams);
            list_tv.add(t);
            t.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int i=(int)view.getTag();
                    lv.setSelection(i);
                    updata_tv_color(i);
                }
            });
            lin.addView(t);
        }
    }
    /**
     * Resets every label to white and paints only the one at index `a` blue. An index outside the
     * list, such as -1, leaves all labels white.
     */
    private void updata_tv_color(int a){
        for(int i=0;i<list_tv.size();i++){
            list_tv.get(i).setBackgroundColor(i==a?Color.parseColor("#3A668D"):Color.WHITE);
        }
    }
}
