/*
 * Shows one tab's share of exchange orders. The host activity stores a serialized order list under
 * "data" as the fragment's arguments. onCreateView inflates the layout, reads that list, binds the
 * views and attaches a My_JH_Order_Test_Ada adapter to the ListView.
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

import com.example.administrator.Ada_Sy.Ada_JH.My_JH_Order_Test_Ada;
import com.example.administrator.My_Application;
import com.example.administrator.Nature.Nature_JH.My_JH_Order_Test_Nature;
import com.example.administrator.R;
import com.github.androidprogresslayout.ProgressLayout;

import java.util.ArrayList;
import java.util.List;

//交换中心的fragment
public class Fragment_My_Test_Jh_Fm_0 extends Fragment {
    private ListView lv;
    /**
     * get_data replaces this with the list from the arguments before new_ada runs, so the initial
     * empty list is never displayed.
     */
    private List<My_JH_Order_Test_Nature> list_1 = new ArrayList<>();//list1
    private ProgressLayout progressLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The steps run in this order because init needs the inflated root, and new_ada needs both
        // the bound views and list_1.
        View rootView = parper(inflater, container);

        //------------------------------------------------------------------
        //获取数据
        get_data();
        //------------------------------------------------------------------
        //初始化
        init(rootView);
        //------------------------------------------------------------------
        //new ada
        new_ada();
        //------------------------------------------------------------------
        //返回值
        return rootView;
    }

//--------------------------------------------------------------------
    //获取数据
    private void get_data() {
        // getArguments returns null unless setArguments was called before the fragment was
        // attached, and the next line would then throw; the host sets the arguments in
        // give_fm_data. The unchecked cast expects a list of My_JH_Order_Test_Nature.
        Bundle args = getArguments();
        list_1 = (List<My_JH_Order_Test_Nature>) args.getSerializable("data");
    }

    //-----------------------------------------------------
    //项目根布局
    private View parper(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_jh_0_fm, container, false);//为了获取root布局
        return view;
    }

    //-----------------------------------------------------
    //初始化
    private void init(View view) {
        progressLayout = (ProgressLayout) view.findViewById(R.id.jg_0_fm_tv_progress);
        lv = (ListView) view.findViewById(R.id.jg_0_fm_lv);
        // A divider height of 0 removes the gaps between rows.
        lv.setDividerHeight(0);

        TextView textTips = new TextView(getActivity());
        textTips.setText("暂无数据");
        ((ViewGroup) lv.getParent()).addView(textTips);
        lv.setEmptyView(textTips);//设置没有数据的提示
    }

    //------------------------------------------------------------------
    //new ada
    private void new_ada() {
        // Image options come from My_Application's getOptions_5. A new adapter is built each time
        // the view is created, so a recreated view reads the arguments again.
        My_JH_Order_Test_Ada ada = new My_JH_Order_Test_Ada(getActivity(), list_1, My_Application.getInstance().getOptions_5());
        lv.setAdapter(ada);
        // The list is already in memory, so the progress layout switches straight to its content.
        progressLayout.showContent();//设置没有错误
    }

}
