/*
 * Hosts a tab bar over a two-page ViewPager, plus an icon that opens a centered popup. parper
 * inflates the layout, binds the views, builds the page list, attaches the adapter and gives the
 * hosting MainActivity a callback that switches pages by position. find must run before new_ada
 * and HD_main, because both use vp and mainActivity.
 */
package com.example.administrator.Fm_JH;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.example.administrator.Ada_Sy.Ada_JH.ViewPage_AdaPter;
import com.example.administrator.Fm_JH.JH_VP_Fm.JH_Vp_Fm_2_Test_Test_Test;
import com.example.administrator.Fm_JH.JH_VP_Fm.JH_Vp_Fm_3_Test_Test;
import com.example.administrator.MainActivity;
import com.example.administrator.My_Application;
import com.example.administrator.My_Interface.Test;
import com.example.administrator.My_Method.PopUtils;
import com.example.administrator.R;

import java.util.ArrayList;
import java.util.List;

public class Fragment_JH extends Fragment implements View.OnClickListener {
    private TabLayout tab;
    private ViewPager vp;
    private MainActivity mainActivity;
    private ImageView iv;
    /**
     * The pages in tab order: index 0 is JH_Vp_Fm_3_Test_Test and index 1 is
     * JH_Vp_Fm_2_Test_Test_Test.
     */
    private List<Fragment> list_fm = new ArrayList<>();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return parper(inflater,container);
    }
    public View parper(LayoutInflater inflater, @Nullable ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_jh, container, false);
        find(view);
        add_fm();
        new_ada();
        HD_main();
        return view;
    }
    private void add_fm() {
        list_fm.clear();
        list_fm.add(new JH_Vp_Fm_3_Test_Test());
        list_fm.add(new JH_Vp_Fm_2_Test_Test_Test());
    }
    /**
     * The popup is 75% of the stored window width and 80% of its height. The fragment's attached
     * root view is passed as its view argument, and the popup's button dismisses it.
     */
    private void my_dialog() {
        View guide_view = getView();
        new PopUtils(getActivity(), R.layout.dialog_zmgz,
                (int) (My_Application.getInstance().getWin_w() * 0.75),
                (int) (My_Application.getInstance().getWin_h() * 0.8),
                guide_view, Gravity.CENTER, 0, 0, true,
                new PopUtils.ClickListener() {
                    @Override
                    public void setUplistener(PopUtils.PopBuilder builder) {
                        Button popu_bt = (Button) builder.getView(R.id.dialog_zmgz_bt);
                        popu_bt.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                builder.dismiss();
                            }
                        });
                    }
                });
    }
    /**
     * MainActivity calls tt with a position; 0 to 2 are passed to setCurrentItem and any other
     * value is ignored.
     */
    public void HD_main() {
        mainActivity.setTest(new Test() {
            @Override
            public void tt(int position) {
                switch (position){
                    case 0:
                        vp.setCurrentItem(0);
                        break;
                    case 1:
                        vp.setCurrentItem(1);
                        break;
                    case 2:
                        vp.setCurrentItem(2);
                        break;
                }
            }
        });
    }
    public void find( View view) {
        tab = (TabLayout) view.findViewById(R.id.jh_tab);
        vp = view.findViewById(R.id.jh_vp);
        iv = view.findViewById(R.id.jh_yijian);
        // The host must be MainActivity, or this cast throws ClassCastException.
        mainActivity = (MainActivity) getActivity();
        iv.setOnClickListener(this);
    }
    public void new_ada(){
        ViewPage_AdaPter viewPage_adaPter = new ViewPage_AdaPter(getChildFragmentManager(),list_fm ,null );
        vp.setAdapter(viewPage_adaPter);
        // A limit of 2 covers both pages, so neither is destroyed while the user swipes between
        // them.
        vp.setOffscreenPageLimit(2);
        // Called after setAdapter, so the tabs are built from the adapter's pages.
        tab.setupWithViewPager(vp);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.jh_yijian:
                my_dialog();
                break;
        }
    }
}
