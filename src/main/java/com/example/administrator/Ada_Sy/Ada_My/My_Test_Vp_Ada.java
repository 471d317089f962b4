/*
 * Serves a fixed list of fragments to a ViewPager through FragmentPagerAdapter, with tab titles
 * taken from a parallel list of names.
 */
package com.example.administrator.Ada_Sy.Ada_My;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class My_Test_Vp_Ada extends FragmentPagerAdapter {
    private List<Fragment> list_fm ;
    private List<String> list_name ;
    public My_Test_Vp_Ada(FragmentManager fm,List<Fragment> list_fm,List<String> list_name) {
        super(fm);
        this.list_fm=list_fm;
        this.list_name=list_name;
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
        // Titles are looked up by the same position as the fragments, so list_name needs at least
        // as many entries as list_fm.
        return list_name.get(position);
    }
}
