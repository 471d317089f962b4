/*
 * Shows one tab of the order screen: it reads the orders and matching profiles that the host
 * activity placed in its arguments and lists them through My_Zm_Order_Test_Ada.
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

import com.example.administrator.Ada_Sy.Ada_My.My_Zm_Order_Test_Ada;
import com.example.administrator.My_Application;
import com.example.administrator.Nature.Nature_My.My_Zm_Order_Test_Nature;
import com.example.administrator.Nature.Parameter_Two_Nature;
import com.example.administrator.R;
import com.github.androidprogresslayout.ProgressLayout;

import java.util.ArrayList;
import java.util.List;

public class Fragment_My_Test_Zm_Fm_0 extends Fragment {
    // 声明变量
    private ListView lv;
    private ProgressLayout progressLayout;
    private List<My_Zm_Order_Test_Nature> list_1 = new ArrayList<>();
    private List<Parameter_Two_Nature> list_canshu = new ArrayList<>();

    private View parper(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_jh_0_fm, container, false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = parper(inflater, container);
        get_data();
        init(view);
        new_ada();
        return view;
    }

    // 从activity中获取数据
    private void get_data() {
        // The host activity must have set arguments before this page is attached; otherwise
        // getArguments returns null and this throws. The casts are unchecked and rely on the
        // "data" and "user" keys holding those list types.
        list_1 = (List<My_Zm_Order_Test_Nature>) getArguments().getSerializable("data");
        list_canshu = (List<Parameter_Two_Nature>) getArguments().getSerializable("user");
    }

    //    初始化
    private void init(View view) {
        progressLayout = (ProgressLayout) view.findViewById(R.id.jg_0_fm_tv_progress);
        lv = (ListView) view.findViewById(R.id.jg_0_fm_lv);
        // 为listview设置无数据时的提示
        TextView emptyView = new TextView(getActivity());
        emptyView.setText("暂无数据");
        ((ViewGroup) lv.getParent()).addView(emptyView);
        lv.setEmptyView(emptyView);
    }

    // 设置adapter
    private void new_ada() {
        // Passes this tab's orders and profiles together, as paired by index in the host activity,
        // plus the shared image options from My_Application.
        My_Zm_Order_Test_Ada my_zm_order_test_ada = new My_Zm_Order_Test_Ada(list_1, getActivity(),
                My_Application.getInstance().getOptions_5(), list_canshu);
        lv.setAdapter(my_zm_order_test_ada);
        // The loading state ends as soon as the adapter is set, because the data already arrived
        // with the arguments.
        progressLayout.showContent();
    }

}
