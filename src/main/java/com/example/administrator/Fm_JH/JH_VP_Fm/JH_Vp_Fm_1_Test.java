/*
 * Hosts a two-page banner pager with dot indicators that switches pages by itself every three
 * seconds, and below it two buttons that switch between the two subject list fragments.
 * onCreateView runs init to find the views and attach listeners, then add_fm to fill the page,
 * image and dot lists and attach the first child fragment. new_ada then gives the pager its
 * adapter, and updata_vp starts a background thread whose ticks reach handler on the main thread.
 * onDestroyView stops that thread and drops pending ticks.
 */
package com.example.administrator.Fm_JH.JH_VP_Fm;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.administrator.Ada_Sy.Ada_JH.ViewPage_AdaPter;
import com.example.administrator.Custom_control.My_ScrollView;
import com.example.administrator.Fm_Sy.Sy_Vp_Fm.Sy_Vp_Fm_1_Test;
import com.example.administrator.Fm_Sy.Sy_Vp_Fm.Sy_Vp_Fm_2_Test;
import com.example.administrator.My_Interface.Check_;
import com.example.administrator.My_Interface.JH_HD;
import com.example.administrator.My_Method.Method_java;
import com.example.administrator.R;

import java.util.ArrayList;
import java.util.List;

public class JH_Vp_Fm_1_Test extends Fragment implements View.OnClickListener {
    private ViewPager vp;
    private LinearLayout lin_small, lin;
    /**
     * One dot per banner page; index i matches pager page i.
     */
    private List<ImageView> list_small_iv = new ArrayList<>();
    private boolean is_top = false;
    /**
     * The child fragment now shown in jh_fm_s_h; each button click replaces it with the value
     * returned by show_hide.
     */
    private Fragment fragment_from = null;
    private My_ScrollView my_scrollView;
    /**
     * Banner images, index-aligned with list_fm_0.
     */
    private List<String> list_url = new ArrayList<>();
    private Check_ check_0, check_1;
    private JH_HD jh_hd_0;
    private List<Fragment> list_fm_0 = new ArrayList<>();
    /**
     * Fields outlive the view, so these two child fragments are created once and reused when the
     * view is recreated.
     */
    private List<Fragment> list_fm =new ArrayList<>();
    private FragmentManager mfm;
    private Button b1,b2;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_jh_0, container, false);
        init(view);
        add_fm();
        new_ada();
        updata_vp();
        return view;
    }

    private void init(View v) {
        my_scrollView = v.findViewById(R.id.jh_sc_scr);
        vp = (ViewPager) v.findViewById(R.id.jh_0_vp);
        b1=v.findViewById(R.id.jh_lv_b1);
        b2=v.findViewById(R.id.jh_lv_b2);
        lin=v.findViewById(R.id.jh_fm_s_h);
        lin_small = (LinearLayout) v.findViewById(R.id.jh_0_vp_lin_small);
        b1.setOnClickListener(this);
        b2.setOnClickListener(this);
        Method_java.getInstance().update_focus(vp);

        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the dots in step when the user swipes instead of waiting for a tick.
                Method_java.getInstance().update_small_iv(list_small_iv, position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });



    }

    private void add_fm() {
        // The lists are fields that survive onDestroyView, so clearing them keeps a recreated view
        // from getting doubled pages and dots.
        list_fm_0.clear();
        list_url.clear();
        list_small_iv.clear();
        if (list_fm.isEmpty()) {
            list_fm.add(new JH_Vp_Fm_1_1_Test_Test());
            list_fm.add(new JH_Vp_Fm_1_2_Test_Test());
        }
        list_fm_0.add(new Sy_Vp_Fm_1_Test());
        list_fm_0.add(new Sy_Vp_Fm_2_Test());
        list_url.add("drawable://" + R.drawable.jh_banner_0);
        list_url.add("drawable://" + R.drawable.jh_banner_1);
        // Two dots for two pages; each dot stores its index as its tag, and its click handler
        // reads it back to select that page.
        for (int i = 0; i < 2; i++) {
            ImageView iv = new ImageView(getActivity());
            // Sizes and margins are raw pixels: a 20 by 20 dot with 5 px on each side.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(20, 20);
            layoutParams.setMargins(5, 0, 5, 0);
            iv.setLayoutParams(layoutParams);
            iv.setTag(i);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int i = (int) v.getTag();
                    vp.setCurrentItem(i);
                    Method_java.getInstance().update_small_iv(list_small_iv, i);
                }
            });
            lin_small.addView(iv);
            list_small_iv.add(iv);
        }
        mfm=getChildFragmentManager();
        // Skips the add when the first child is already attached to this manager, so it is never
        // added twice; commitAllowingStateLoss lets the commit go through even after state has
        // been saved.
        if (!list_fm.get(0).isAdded()) {
            mfm.beginTransaction().add(R.id.jh_fm_s_h,list_fm.get(0)).commitAllowingStateLoss();
            fragment_from=list_fm.get(0);
        }
    }

    // Toggles the pager between its two pages on each tick from updata_vp
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                if (vp.getCurrentItem() == 0) {
                    vp.setCurrentItem(1);
                    Method_java.getInstance().update_small_iv(list_small_iv, 1);
                } else if (vp.getCurrentItem() == 1) {
                    vp.setCurrentItem(0);
                    Method_java.getInstance().update_small_iv(list_small_iv, 0);
                }
            }
        }
    };

    private void new_ada() {
        ViewPage_AdaPter pter = new ViewPage_AdaPter(getChildFragmentManager(), list_fm_0, list_url);
        vp.setAdapter(pter);
        // With a limit of 2, both banner pages stay alive, so auto-switching does not recreate
        // them.
        vp.setOffscreenPageLimit(2);
    }

    /**
     * Created anew by each updata_vp call, which runs once per onCreateView.
     */
    private Thread vp_thread;

    private void updata_vp() {
        // The loop sends a tick every 3000 ms until onDestroyView interrupts it.
        vp_thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    // SystemClock.sleep does not throw on interrupt but keeps the interrupt flag
                    // set, so the check below sees it; the loop exits at most 3000 ms after
                    // interrupt.
                    SystemClock.sleep(3000);
                    if (Thread.currentThread().isInterrupted()) {
                        break;
                    }
                    // The handler was created on the main thread with the fragment, so
                    // handleMessage runs there and may touch the pager.
                    handler.sendEmptyMessage(0);
                }
            }
        });
        vp_thread.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The thread is interrupted first, then any tick already queued is removed, so the pager
        // is not moved after its view is gone.
        vp_thread.interrupt();
        handler.removeMessages(0);
    }

    @Override
    public void onClick(View v) {
        // The chosen button's text turns #3A668D and the other turns white, marking which list is
        // shown.
        switch (v.getId()){
            case R.id.jh_lv_b1:
                fragment_from=Method_java.getInstance().show_hide(fragment_from,list_fm.get(0),mfm ,R.id.jh_fm_s_h);
                b1.setTextColor(Color.parseColor("#3A668D"));
                b2.setTextColor(Color.parseColor("#ffffff"));
                break;
            case R.id.jh_lv_b2:
                fragment_from=Method_java.getInstance().show_hide(fragment_from,list_fm.get(1),mfm ,R.id.jh_fm_s_h);
                b2.setTextColor(Color.parseColor("#3A668D"));
                b1.setTextColor(Color.parseColor("#ffffff"));
                break;
        }
    }

}
