/*
 * Supplies a ViewPager with a fixed list of fragments, and when entry data exists, gives each
 * fragment the image url, tpid, urljs and tpname of the entry at the same index as its arguments
 * before returning it.
 */
package com.example.administrator.Ada_Sy.Ada_Sy;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.example.administrator.Nature.Nature_Sy.Fragment_Sy_Test_Welfare_Nature;

import java.util.ArrayList;
import java.util.List;

public class ViewPage_Test_AdaPter extends FragmentPagerAdapter {
    private List<Fragment> list=new ArrayList<>();
    private List<Fragment_Sy_Test_Welfare_Nature> list_1=new ArrayList<>();

    public ViewPage_Test_AdaPter(FragmentManager fragmentManager,List<Fragment> list,List<Fragment_Sy_Test_Welfare_Nature> list_1) {
        super(fragmentManager);
        this.list=list;
        this.list_1=list_1;
    }

    @Override
    public int getCount() {
        // The page count comes from the fragment list alone; list_1 is only read for arguments.
        return list.size();
    }

    @Override
    public Fragment getItem(int i) {
        // When list_1 is non-empty it must be at least as long as list, because the same index i
        // is used in both.
        if (list_1.size()>0) {
            Bundle bundle = new Bundle();
            bundle.putString("img", list_1.get(i).getUrl());
            bundle.putString("tpid",list_1.get(i).getTpid());
            bundle.putString("urljs",list_1.get(i).getUrljs());
            bundle.putString("tpname",list_1.get(i).getTpname());
            list.get(i).setArguments(bundle);
        }
        return list.get(i);
    }
}
