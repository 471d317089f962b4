/*
 * Pager adapter that serves fragments from the caller's list and labels pages from a fixed
 * three-title array, so getPageTitle throws ArrayIndexOutOfBoundsException if the list holds more
 * than three fragments.
 */
package com.example.administrator.Ada_Sy.Ada_My;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class Gv_My_Ada extends FragmentPagerAdapter {
    private List<Fragment> list_fm = new ArrayList<>();
    private String[] titles = {"交换商品", "造梦商品", "寄售商品"};

    public Gv_My_Ada(FragmentManager fm, List<Fragment> list) {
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

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
