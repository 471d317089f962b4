/*
 * Shows orders in a single-column RecyclerView and lets the host activity feed it through
 * Zm_Order_Interface. Pull-to-refresh is off, and load-more starts off. A load-more gesture asks
 * the host for data, and each delivery replaces the list and decides whether load-more stays
 * enabled. The host must be a Fragment_My_Test_Zm_Test.
 */
package com.example.administrator.Fm_my.My_Test;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.example.administrator.Ada_Sy.Ada_My.Fragment_My_Test_Zm_Fm_0_Test_Ada;
import com.example.administrator.My_Interface.Zm_Order_Interface;
import com.example.administrator.Nature.Nature_My.Fragment_My_Test_Zm_Nature_Test;
import com.example.administrator.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

public class Fragment_My_Test_Zm_Fm_0_Test extends Fragment implements Zm_Order_Interface {
    private RecyclerView jh_2_test_test_recy;
    private SmartRefreshLayout jh_2_test_test_scr;
    //进度条
    private ImageView wg_progress_iv;
    // 数据集合
    private List<Fragment_My_Test_Zm_Nature_Test> list_data = new ArrayList<>();
    // 引入适配器
    private Fragment_My_Test_Zm_Fm_0_Test_Ada arrayadapter;
    //    活动声明
    private Fragment_My_Test_Zm_Test fragment_my_test_zm_test;
    // 声明布尔变量
    private Boolean refresh = false;

    /**
     * 加载布局
     **/
    private View parper(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_jh_2_test_test, container, false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = parper(inflater, container);
        initView(view);
        my_refresh();
        new_ada();
        return view;
    }

    //    初始化
    private void initView(View view) {
        jh_2_test_test_recy = (RecyclerView) view.findViewById(R.id.jh_2_test_test_recy);
        jh_2_test_test_scr = (SmartRefreshLayout) view.findViewById(R.id.jh_2_test_test_scr);
        wg_progress_iv = (ImageView) view.findViewById(R.id.wg_progress_iv);
        Animation tr = AnimationUtils.loadAnimation(getActivity(), R.anim.load_animation);
        wg_progress_iv.startAnimation(tr);
        // A span count of 1 makes the grid behave as a plain vertical list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 1);
        jh_2_test_test_recy.setLayoutManager(gridLayoutManager);
        //绑定活动,统一接口
        fragment_my_test_zm_test = (Fragment_My_Test_Zm_Test) getActivity();
    }

    /**
     * 载入更多
     **/
    private void my_refresh() {
        jh_2_test_test_scr.setEnableRefresh(false);
        // Load-more stays disabled until a delivery passes true to get_zm_order_interface.
        jh_2_test_test_scr.setEnableLoadmore(refresh);
        jh_2_test_test_scr.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                //数据请求
                fragment_my_test_zm_test.zm_order_msg_interface();
            }
        });
    }

    //设置adapter
    private void new_ada() {
        // Creates the adapter only once, so a recreated view does not replace an existing adapter.
        if (arrayadapter == null) {
            arrayadapter = new Fragment_My_Test_Zm_Fm_0_Test_Ada(getActivity(), list_data);
        }
        jh_2_test_test_recy.setAdapter(arrayadapter);
        // The host hands each page its orders before the pages are shown, so the list is loaded.
        wg_progress_iv.clearAnimation();
        wg_progress_iv.setVisibility(View.GONE);
    }

    // 重写接口
    @Override
    public void get_zm_order_interface(List<Fragment_My_Test_Zm_Nature_Test> list, Boolean refresh) {
        list_data.clear();
        list_data.addAll(list);
        if (arrayadapter != null) {
            arrayadapter.notifyDataSetChanged();
            jh_2_test_test_scr.finishLoadmore();
            jh_2_test_test_scr.setEnableLoadmore(refresh);
            this.refresh = refresh;
        } else {
            this.refresh = refresh;
        }
    }
}
