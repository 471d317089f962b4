/*
 * Shows a read-only list of My_Home_Vp_Fm_2_Nature items passed in as the serializable "data"
 * argument, using My_Home_Logistics_item_Ada with the application's image options. onCreateView
 * inflates the shared layout, reads the argument, adds a text empty view beside the list and then
 * attaches the adapter, after which the progress layout shows the content.
 */
package com.example.administrator.Fm_my.My_Test;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.Ada_Sy.Ada_My.My_Home_Logistics_item_Ada;
import com.example.administrator.My_Application;
import com.example.administrator.Nature.Nature_My.My_Home_Vp_Fm_2_Nature;
import com.example.administrator.R;
import com.github.androidprogresslayout.ProgressLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 这是加载的展示Fragment
 */

public class Fragment_My_Test_Jm_Fm_0 extends Fragment {
    private List<My_Home_Vp_Fm_2_Nature>list_1=new ArrayList<>();
    private ListView lv;
    private ProgressLayout progressLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=parper(inflater,container);
        get_data();
        init(view);
        new_ada();

        return view;
    }
    /**
     * 加载FM视图
     * @param inflater
     * @param container
     * @return
     */
    private View parper(LayoutInflater inflater, ViewGroup container) {
        return   inflater.inflate(R.layout.fragment_jh_0_fm,container,false);
    }

    /**
     * 接受参数
     */
    private void get_data() {
        // The caller's list replaces the empty default, and the adapter in new_ada is built from
        // whatever is stored here.
        list_1= (List<My_Home_Vp_Fm_2_Nature>) getArguments().getSerializable("data");

    }

    /**
     * 初始化
     */
    private void init(View view) {
        progressLayout= (ProgressLayout) view.findViewById(R.id.jg_0_fm_tv_progress);
        lv= (ListView) view.findViewById(R.id.jg_0_fm_lv);
        // The "no data" TextView is added beside the list so the empty view can be shown.
        TextView t=new TextView(getActivity());
        t.setText("暂无数据");
        ((ViewGroup) lv.getParent()).addView(t);
        lv.setEmptyView(t);
    }

    /**
     * 新建适配器
     */
    private void new_ada() {
        // No click handling is set in this fragment; rows behave as the adapter defines.
        My_Home_Logistics_item_Ada my_home_logistics_item_ada=new My_Home_Logistics_item_Ada(list_1,getActivity(), My_Application.getInstance().getOptions_5());
        lv.setAdapter(my_home_logistics_item_ada);
        progressLayout.showContent();

    }
}
