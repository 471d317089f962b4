/*
 * Shows a pager of guide pages, one fragment per drawable id in img, and records a flag in the
 * "wg" preferences. Each fragment gets its drawable id as the "data" argument, and the button
 * closes the activity.
 */
package com.example.administrator;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.example.administrator.Ada_Sy.Ada_Sy.VP_Ada;
import com.example.administrator.My_Method.Method_java;
import com.example.administrator.Wan_Gao_DanBao.Novice_Guide_Fragment;

import java.util.ArrayList;
import java.util.List;

//新手引导，首次打开APP时显示一次
public class Novice_Guide extends BaseActivity {
    /**
     * Array order is page order; adding an id adds a page.
     */
    private int[] img = {R.drawable.sy_test_jh, R.drawable.sy_test_zm, R.drawable.sy_test_danbao};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_novice_guide);
        Method_java.getInstance().Full_screen(this);
        //已显示过引导
        getSharedPreferences("wg", Context.MODE_PRIVATE).edit().putString("first_open", "1").apply();

        List<Fragment> list_fm = new ArrayList<>();
        for (int i : img) {
            Novice_Guide_Fragment fragment = new Novice_Guide_Fragment();
            Bundle bundle = new Bundle();
            bundle.putInt("data", i);
            fragment.setArguments(bundle);
            list_fm.add(fragment);
        }
        ViewPager vp = findViewById(R.id.novice_guide_vp);
        vp.setAdapter(new VP_Ada(getSupportFragmentManager(), list_fm));
        //进入APP
        findViewById(R.id.novice_guide_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
