/*
 * Full-screen activity that shows a swipeable set of images and opens at a chosen index. onCreate
 * reads the image URL list and the starting position from the launching Intent, binds the views,
 * then builds one My_Banner_ViewPage_Fm per URL and hands them to a VP_Ada pager adapter. A
 * page-change listener keeps a "current/total" counter in step as the user swipes. get_data must
 * run before add_fm, because add_fm reads both list_str and positon.
 */
package com.example.administrator.My_Method;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.example.administrator.Ada_Sy.Ada_Sy.VP_Ada;
import com.example.administrator.BaseActivity;
import com.example.administrator.R;

import java.util.ArrayList;
import java.util.List;

public class My_Banner_ViewPage extends BaseActivity{
    private ViewPager activity_my_banner_viewpage_banner;//轮播图
    private TextView activity_my_banner_viewpage_tv_count;//当前页数/总页数
    /**
     * Holds one fragment per URL in list order, so each pager index equals its URL index.
     */
    private List<Fragment>list_fm=new ArrayList<>();//数据源
    private List<String> list_str;//列表数据
    private int positon=0;//当前为第几页

    /**
     * Each fragment receives its URL and its index as string arguments.
     */
    private void add_fm() {
        for(int i=0;i<list_str.size();i++){
            Bundle bundle=new Bundle();
            bundle.putString("url",list_str.get(i));
            bundle.putString("position",""+i);
            Fragment fm=new My_Banner_ViewPage_Fm();
            fm.setArguments(bundle);
            list_fm.add(fm);
        }
        VP_Ada vp_ada=new VP_Ada(getSupportFragmentManager(),list_fm);
        activity_my_banner_viewpage_banner.setAdapter(vp_ada);
        // The pager index is zero-based and the counter is one-based; for example, starting
        // position 2 with 5 URLs selects the third page and shows "3/5".
        activity_my_banner_viewpage_banner.setCurrentItem(positon);
        activity_my_banner_viewpage_tv_count.setText((positon+1)+"/"+list_str.size());

        activity_my_banner_viewpage_banner.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // This updates only on a settled selection, so the counter does not change partway
                // through a drag.
                activity_my_banner_viewpage_tv_count.setText((position+1)+"/"+list_str.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void get_data() {
        // The Intent must carry position as a numeric string and data as a string list; parseInt
        // throws on a null or non-numeric value.
        positon=Integer.parseInt(getIntent().getStringExtra("position"));
        list_str=getIntent().getStringArrayListExtra("data");
    }

    private void initView() {
        activity_my_banner_viewpage_banner= findViewById(R.id.activity_my_banner_viewpage_banner);
        activity_my_banner_viewpage_tv_count=findViewById(R.id.activity_my_banner_viewpage_tv_count);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_banner_viewpage);
        Method_java.getInstance().Full_screen(My_Banner_ViewPage.this);
        // Order matters: the data is read before the views are bound, and add_fm needs both.
        get_data();
        initView();
        add_fm();
    }
}
