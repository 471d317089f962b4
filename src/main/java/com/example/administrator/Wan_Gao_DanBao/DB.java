/*
 * Hosts a full-screen ViewPager of four fragments, with a row of tappable dots that follow the
 * current page. onCreate runs a fixed order: find wires the page listener, add_list fills the
 * fragment list and builds the dots, and new_ada attaches the adapter and opens the page named by
 * the intent's "db" extra. Every dot refresh goes through Method_java's update_small_iv.
 */
package com.example.administrator.Wan_Gao_DanBao;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.administrator.Ada_Sy.Ada_Sy.VP_Ada;
import com.example.administrator.BaseActivity;
import com.example.administrator.My_Method.Method_java;
import com.example.administrator.R;

import java.util.ArrayList;
import java.util.List;

public class DB extends BaseActivity {
    private ViewPager vp;
    private List<Fragment>list=new ArrayList<>();
    private LinearLayout lin;
    /**
     * Dot views in page order, so index i matches page i when update_small_iv highlights one.
     */
    private List<ImageView>list_vp_small_iv=new ArrayList<>();
    //收缩状态栏
    private void Full_screen(){
        ActionBar actionBar=getSupportActionBar();
        if (actionBar!=null){
            actionBar.hide();
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
    private void find(){
        vp=findViewById(R.id.db_vp);
        lin=findViewById(R.id.db_lin_small);
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Method_java.getInstance().update_small_iv(list_vp_small_iv,position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    //初始化VP
    private void new_ada(){
        VP_Ada vp_Ada=new VP_Ada(getSupportFragmentManager(),list);
        vp.setAdapter(vp_Ada);
        Bundle data=getIntent().getExtras();
        // Only 0 to 3 pick a page, and a missing key reads as 0, so any other value leaves the
        // pager on its first page.
        switch (data.getInt("db")){
            case 0:
                vp.setCurrentItem(0);
                break;
            case 1:
                vp.setCurrentItem(1);
                break;
            case 2:
                vp.setCurrentItem(2);
                break;
            case 3:
                vp.setCurrentItem(3);
                break;
        }
    }
    //way fragment to vp
    public void add_list(){
        list.add(new Fragment_db_0());
        list.add(new Fragment_db_1());
        list.add(new Fragment_db_2());
        list.add(new Fragment_db_3());
        //小圆标
        for (int a=0;a<4;a++){
            ImageView small_iv=new ImageView(this);
            // Each dot is 20 by 20 with 5 on either side; LayoutParams takes raw pixels, not dp.
            LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(20,20);
            params.setMargins(5,0,5,0);
            small_iv.setLayoutParams(params);
            // The tag holds the page index that onClick reads back, so dot a opens page a.
            small_iv.setTag(a);
            small_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int tag= (int) view.getTag();
                    vp.setCurrentItem(tag);
                    Method_java.getInstance().update_small_iv(list_vp_small_iv,tag);
                }
            });
            lin.addView(small_iv);
            list_vp_small_iv.add(small_iv);
        }
        //初始化小圆标的背景
        vp.post(new Runnable() {
            @Override
            public void run() {
                Method_java.getInstance().update_small_iv(list_vp_small_iv,vp.getCurrentItem());
            }
        });
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_db);
        Full_screen();
        find();
        add_list();
        new_ada();
        //用来保存VP页面
        vp.setOffscreenPageLimit(3);
    }
}
