/*
 * Pages through the given fragments. When a URL list is supplied, each fragment gets its URL under
 * "img" as it is handed out. Page titles come from a fixed two-entry array.
 */
package com.example.administrator.Ada_Sy.Ada_JH;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ViewPage_AdaPter extends FragmentPagerAdapter
{
    private List<String> list_url = new ArrayList<>();
   /**
    * Only positions 0 and 1 have titles, and getPageTitle indexes this array directly.
    */
   private String[] titles = new String[]{"厨房" , "萌店"};
   private List<Fragment> list = new ArrayList<>();

    public ViewPage_AdaPter(FragmentManager fm, List<Fragment> list , List<String> list_url) {
        super(fm);
        this.list = list;
        this.list_url = list_url;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Gives the fragment at this position the URL with the same index, so list_url needs at
        // least as many entries as list.
        if(list_url != null)
        {
            Bundle bundle = new Bundle();
            bundle.putString("img" , list_url.get(position));
            list.get(position).setArguments(bundle);
        }
        return list.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
