package com.example.administrator.common;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.example.administrator.Ada_Sy.Ada_Sy.VP_Ada;

import java.util.ArrayList;

/**
 * The fragment pager of VP_Ada; the tab strip supplies the titles.
 */
public class CustomPagerAdapter extends VP_Ada {
    public CustomPagerAdapter(FragmentManager fm, ArrayList<Fragment> list) {
        super(fm, list);
    }
}
