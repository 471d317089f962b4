/*
 * Shows two pages of MyClassFragment in a swipeable pager with a tab strip. The first page is
 * created with type 1 and the second with type 2. The titles array is passed alongside the
 * fragment list, so title i labels page i, and both must stay in the same order.
 */
package com.example.administrator.model.myclass;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.example.administrator.BaseActivity;
import com.example.administrator.R;
import com.example.administrator.common.CustomPagerAdapter;
import com.example.administrator.databinding.ActivityMyClassBinding;
import com.example.administrator.model.myclass.fragment.MyClassFragment;

import java.util.ArrayList;

public class MyClassActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityMyClassBinding viewDataBinding = DataBindingUtil.setContentView(this, R.layout.activity_my_class);
        String[] title = new String[]{"厨房", "萌店"};
        ArrayList<Fragment> list = new ArrayList<>();
        list.add(MyClassFragment.newInstance(1));
        list.add(MyClassFragment.newInstance(2));//1.厨房，2.萌店
        CustomPagerAdapter pagerAdapter = new CustomPagerAdapter(getSupportFragmentManager(), list);
        viewDataBinding.vp.setAdapter(pagerAdapter);
        viewDataBinding.tab.setViewPager(viewDataBinding.vp, title);
    }
}
