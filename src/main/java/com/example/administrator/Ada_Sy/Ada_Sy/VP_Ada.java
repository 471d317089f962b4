package com.example.administrator.Ada_Sy.Ada_Sy;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager adapter over a list of fragments supplied by the caller, without page titles.
 */
public class VP_Ada extends FragmentPagerAdapter {
    private List<Fragment> list_fm;

    public VP_Ada(FragmentManager fm, List<Fragment> list) {
        super(fm);
        list_fm = list;
    }

    @Override
    public int getCount() {
        return list_fm.size();
    }

    @Override
    public Fragment getItem(int position) {
        return list_fm.get(position);
    }
}
