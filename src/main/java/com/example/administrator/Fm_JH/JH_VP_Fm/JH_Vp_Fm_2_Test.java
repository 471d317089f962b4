/*
 * Hosts a page with an auto-advancing three-image banner, a pull-to-refresh scroll view, two
 * switchable child list fragments and a three-level category picker loaded from the server.
 * onCreateView inflates and binds the views, builds the banner pages and dot indicators, adds the
 * first child fragment, starts the category request, wires the child callbacks and starts a timer
 * thread whose messages the handler turns into page changes. The chosen category id is kept in
 * classification_type and pushed to the two static Fm_HD callbacks when a category is picked or
 * the user pulls to refresh. The static Check_ callbacks receive the scroll offset and whether the
 * scroll view sits at its bottom, and each callback is skipped while it is null.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.example.administrator.Ada_Sy.Ada_JH.JH_Vp_Fm_2_1_Ada;
import com.example.administrator.Ada_Sy.Ada_JH.ViewPage_AdaPter;
import com.example.administrator.Fm_Sy.Sy_Vp_Fm.Sy_Vp_Fm_1_Test;
import com.example.administrator.Fm_Sy.Sy_Vp_Fm.Sy_Vp_Fm_2_Test;
import com.example.administrator.Fm_Sy.Sy_Vp_Fm.Sy_Vp_Fm_3_Test;
import com.example.administrator.My_Application;
import com.example.administrator.My_Interface.Check_;
import com.example.administrator.My_Interface.Fm_HD;
import com.example.administrator.My_Interface.JH_HD;
import com.example.administrator.My_Method.Method_java;
import com.example.administrator.Nature.API_Nature;
import com.example.administrator.Nature.Menu_Items_Classification_Nature;
import com.example.administrator.Nature.My_Classification_Nature;
import com.example.administrator.Nature.Parameter_Two_Onew_Nature;
import com.example.administrator.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 将父Fm的依赖关系写到父Fm里面各个接口一一对应
 */

public class JH_Vp_Fm_2_Test extends Fragment implements View.OnClickListener,AdapterView.OnItemClickListener,View.OnTouchListener{

    private ViewPager my_vp;
    /**
     * Banner fragments handed to the ViewPager adapter; add_list fills it with three pages.
     */
    private List<Fragment> list_fm = new ArrayList<>();
    private List<String> list_str = new ArrayList<>();
    private LinearLayout lin_small;
    /**
     * Dot indicators, index-aligned with the banner pages; each dot's tag holds its page index.
     */
    private List<ImageView> list_small_iv = new ArrayList<>();
    private PullToRefreshScrollView my_scr;
    private Button my_bt_0,my_bt_1,my_bt_2;
    private LinearLayout my_lin,my_lin_lv;
    private ListView my_lv_0,my_lv_1,my_lv_2;
    private JH_Vp_Fm_2_1_Test fm_0;
    private JH_Vp_Fm_2_2_Test fm_1;
    private FragmentManager mfm;
    /**
     * Child fragment currently shown in the jh_1_fm_s_h container; show_hide receives it and
     * returns the fragment that is shown afterwards.
     */
    private Fragment fragment_from;
    /**
     * These are static, so a setter call on any instance replaces the callback that every instance
     * of this class uses.
     */
    private static Fm_HD fm_hd_0,fm_hd_1;
    /**
     * Both defaults match the fixed entry that resets the filter, so a refresh before any pick
     * sends that same id.
     */
    private String classification = "全部分类";
    private String classification_type = "876452850";
    private static Check_ check_0;
    private static Check_ check_1;

    //动态获取的三级类别及二级
    private List<My_Classification_Nature> list_classification = new ArrayList<>();
    /**
     * First-level names: one per loaded category in server order, followed by the two fixed
     * entries.
     */
    private List<String> list_lv_0 = new ArrayList<>();
    private JH_Vp_Fm_2_1_Ada lv_ada_0;
    private List<String> list_lv_1 = new ArrayList<>();
    private JH_Vp_Fm_2_1_Ada lv_ada_1;
    private List<String> list_lv_2 = new ArrayList<>();
    /**
     * Selection flags, one per row of list_lv_0, list_lv_1 and list_lv_2 respectively; after
     * update_list_boolean at most one flag in a list is true.
     */
    private List<Boolean> list_boolean_0=new ArrayList<>();
    private List<Boolean> list_boolean_1=new ArrayList<>();
    private List<Boolean> list_boolean_2=new ArrayList<>();
    private JH_Vp_Fm_2_1_Ada lv_ada_2;
    /**
     * Index-aligned with list_lv_2, so row n of the third list maps to the id at
     * list_lv_2_type.get(n).
     */
    private List<String> list_lv_2_type = new ArrayList<>();//类别ID

    /**
     * Handles timer, scroll and refresh messages on the thread that created the fragment, so the
     * timer thread never touches the views itself.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            //启动一个线程一直在睡眠，睡到一定程度，就移动
            switch (msg.what){
                // Advances the banner one page with wrap-around, 0 to 1, 1 to 2 and 2 back to 0,
                // and moves the highlighted dot to the same index.
                case 0:
                    {
                        if (my_vp.getCurrentItem()==0){
                            my_vp.setCurrentItem(1);
                            Method_java.getInstance().update_small_iv(list_small_iv,1);
                        }else if (my_vp.getCurrentItem()==1){
                            my_vp.setCurrentItem(2);
                            Method_java.getInstance().update_small_iv(list_small_iv,2);
                        }else if (my_vp.getCurrentItem()==2){
                            my_vp.setCurrentItem(0);
                            Method_java.getInstance().update_small_iv(list_small_iv,0);
                        }
                    }
                    break;
                // Scrolls the outer scroll view back to its top.
                case 1:
                    my_scr.getRefreshableView().fullScroll(ScrollView.FOCUS_UP);
                    break;
                // Sent by pull-to-refresh; reloads both children with the category id chosen most
                // recently.
                case 2:
                    {
                        if (fm_hd_0!=null){
                            fm_hd_0.fm_hd(classification_type);
                        }
                        if (fm_hd_1!=null){
                            fm_hd_1.fm_hd(classification_type);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Registers the children's scroll-to-top and end-refresh callbacks and reports
     * bottom-of-scroll state to the Check_ callbacks; it needs fm_0 and fm_1 from add_list and
     * my_scr from find, so it runs after both.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void get_interface() {
        fm_0.setJh_hd(new JH_HD() {
            @Override
            public void HD() {
                my_scr.getRefreshableView().fullScroll(ScrollView.FOCUS_UP);
            }
        });
        fm_0.setJh_hd_cancel(new JH_HD() {
            @Override
            public void HD() {
                // The children call this callback to close the refresh header that pull-to-refresh
                // opened.
                my_scr.onRefreshComplete();
            }
        });
        fm_1.setJh_hd(new JH_HD() {
            @Override
            public void HD() {
                my_scr.getRefreshableView().fullScroll(ScrollView.FOCUS_UP);
            }
        });
        fm_1.setJh_hd_cancel(new JH_HD() {
            @Override
            public void HD() {
                my_scr.onRefreshComplete();
            }
        });
        my_scr.getRefreshableView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_MOVE:
                        // At the bottom when offset plus visible height equals content height:
                        // content 2000 px and viewport 800 px give true at scrollY 1200 and false
                        // at 1199.
                        if (my_scr.getRefreshableView().getScrollY()+my_scr.getRefreshableView().getHeight()==my_scr.getRefreshableView().getChildAt(0).getMeasuredHeight()){
                            if (check_0!=null){
                                check_0.check_(my_scr.getRefreshableView().getScrollY(),true);
                            }
                            if (check_1!=null){
                                check_1.check_(my_scr.getRefreshableView().getScrollY(),true);
                            }
                        }else {
                            if (check_0!=null){
                                check_0.check_(my_scr.getRefreshableView().getScrollY(),false);
                            }
                            if (check_1!=null){
                                check_1.check_(my_scr.getRefreshableView().getScrollY(),false);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (my_scr.getRefreshableView().getScrollY()+my_scr.getRefreshableView().getHeight()==my_scr.getRefreshableView().getChildAt(0).getMeasuredHeight()){
                            if (check_0!=null){
                                check_0.check_(my_scr.getRefreshableView().getScrollY(),true);
                            }
                            if (check_1!=null){
                                check_1.check_(my_scr.getRefreshableView().getScrollY(),true);
                            }
                        }else {
                            if (check_0!=null){
                                check_0.check_(my_scr.getRefreshableView().getScrollY(),false);
                            }
                            if (check_1!=null){
                                check_1.check_(my_scr.getRefreshableView().getScrollY(),false);
                            }
                        }
                        break;
                }
                // Returning false leaves the event to the ScrollView, so scrolling and
                // pull-to-refresh keep working.
                return false;
            }
        });
    }

    /**
     * Timer thread started by updata_vp and interrupted in onDestroyView.
     */
    private Thread vp_thread;

    /**
     * The loop sends message 0 every 3000 ms until onDestroyView interrupts it.
     */
    private void updata_vp() {
        vp_thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true){
                    //每三秒睡眠
                    SystemClock.sleep(3000);
                    // SystemClock.sleep does not throw on interrupt; it finishes the full wait and
                    // keeps the interrupt flag, so the interrupt is seen here up to three seconds
                    // late and the loop exits before sending another message.
                    if (Thread.currentThread().isInterrupted()) {
                        break;
                    }
                    // Posts to the handler instead of moving the ViewPager, because the views
                    // belong to the main thread.
                    handler.sendEmptyMessage(0);
                }
            }
        });
        vp_thread.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        vp_thread.interrupt();
        // Drops any page-change message already queued before the interrupt took effect.
        handler.removeMessages(0);
    }

    /**
     * POSTs with no parameters to the base URL plus the queryGoodClass path. The banner and list
     * adapters are only set on success, so after a failure both stay empty and only a toast is
     * shown while the fragment is attached.
     */
    private void get_okhttp() {
        OkHttpUtils
                .post()
                .url(My_Application.getInstance().getWg_url()+ API_Nature.getInstance().queryGoodClass)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (getActivity() != null)
                            Toast.makeText(getActivity(),"连接失败",Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        // A reply that comes after the fragment is detached is dropped.
                        if (getActivity() == null) return;
                        // Order matters: parsing fills list_classification, ergodic_data derives
                        // list_lv_0 from it, and new_ada sizes the first-level flags from
                        // list_lv_0.
                        get_json_type(response);
                        ergodic_data();
                        new_ada();
                    }
                });
    }

    /**
     * Refills list_lv_0, so a load after the view is recreated lists each entry once; the two
     * fixed entries always come after the loaded ones.
     */
    private void ergodic_data() {
        list_lv_0.clear();
        for (int i=0;i<list_classification.size();i++){
            list_lv_0.add(list_classification.get(i).getOne_name());
        }
        list_lv_0.add("同城交换");
        list_lv_0.add("全部分类");
    }

    /**
     * Expects "listl" as an array of objects with "gcname1" and "lists2"; each "lists2" object has
     * "gcname2" and "lists3", and each "lists3" object has "gcname3", "gcid3" and "url". On a
     * JSONException parsing stops, and categories completed before the failing one stay in
     * list_classification.
     */
    private void get_json_type(String response) {
        list_classification.clear();
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("listl");
            for (int i=0;i<jsonArray.length();i++){
                JSONArray jsonArray_list2 = jsonArray.getJSONObject(i).getJSONArray("lists2");
                List<Menu_Items_Classification_Nature> list_m_items_c = new ArrayList<>();
                for (int j=0;j<jsonArray_list2.length();j++){
                    JSONArray jsonArray_list3 = jsonArray_list2.getJSONObject(j).getJSONArray("lists3");
                    List<Parameter_Two_Onew_Nature> list_p = new ArrayList<>();
                    for (int k=0;k<jsonArray_list3.length();k++){
                        Parameter_Two_Onew_Nature parameter_two_onew_nature = new Parameter_Two_Onew_Nature
                                (jsonArray_list3.getJSONObject(k).getString("gcname3")
                                        ,jsonArray_list3.getJSONObject(k).getString("gcid3")
                                        ,jsonArray_list3.getJSONObject(k).getString("url"));
                        list_p.add(parameter_two_onew_nature);
                    }
                    Menu_Items_Classification_Nature menu_items_classification_nature
                            = new Menu_Items_Classification_Nature(jsonArray_list2.getJSONObject(j).getString("gcname2"),"",list_p);
                    list_m_items_c.add(menu_items_classification_nature);
                }
                My_Classification_Nature my_classification_nature = new My_Classification_Nature
                        (jsonArray.getJSONObject(i).getString("gcname1")
                                ,list_m_items_c);
                list_classification.add(my_classification_nature);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the banner adapter and the three list adapters and attaches this fragment as the
     * item-click listener of all three lists.
     */
    private void new_ada() {
        //第一个Vp的Ada
        ViewPage_AdaPter vp_adapter = new ViewPage_AdaPter(getChildFragmentManager(),list_fm,list_str);;
        my_vp.setAdapter(vp_adapter);
        // A limit of 2 keeps all three banner pages alive, so wrapping from the last page back to
        // the first reuses existing fragments.
        my_vp.setOffscreenPageLimit(2);//设置预加载item数量

        // Example: four loaded categories plus two fixed entries give six rows and flags true
        // followed by five false; with nothing loaded, the first fixed entry is flagged.
        list_boolean_0.clear();
        for (int i=0;i<list_lv_0.size();i++){
            if (i==0){
                list_boolean_0.add(true);
            }else {
                list_boolean_0.add(false);
            }
        }
        lv_ada_0 = new JH_Vp_Fm_2_1_Ada(getActivity(),list_lv_0,list_boolean_0);
        my_lv_0.setAdapter(lv_ada_0);

        // The second and third adapters share the lists that onItemClick refills, so
        // notifyDataSetChanged is enough to show new rows.
        lv_ada_1 = new JH_Vp_Fm_2_1_Ada(getActivity(),list_lv_1,list_boolean_1);
        my_lv_1.setAdapter(lv_ada_1);


        lv_ada_2 = new JH_Vp_Fm_2_1_Ada(getActivity(),list_lv_2,list_boolean_2);
        my_lv_2.setAdapter(lv_ada_2);

        my_lv_0.setOnItemClickListener(this);
        my_lv_1.setOnItemClickListener(this);
        my_lv_2.setOnItemClickListener(this);
    }

    /**
     * Runs after find because it uses lin_small, my_vp and mfm.
     */
    private void add_list() {
        // A recreated view starts with three pages and dots again.
        list_fm.clear();
        list_str.clear();
        list_small_iv.clear();
        list_fm.add(new Sy_Vp_Fm_1_Test());
        list_fm.add(new Sy_Vp_Fm_2_Test());
        list_fm.add(new Sy_Vp_Fm_3_Test());

        // The two list fragments stay in the child manager while the view is recreated.
        if (fm_0 == null) {
            fm_0 = new JH_Vp_Fm_2_1_Test();
            fm_1 = new JH_Vp_Fm_2_2_Test();
        }

        list_str.add("drawable://" + R.drawable.jh_banner_1);
        list_str.add("drawable://" + R.drawable.jh_banner_0);
        list_str.add("drawable://" + R.drawable.jh_banner_2);

        // Three dots, each 20 by 20 px with 5 px margins on the left and right; clicking one jumps
        // to its page.
        for (int i=0;i<3;i++){
            ImageView small_iv = new ImageView(getActivity());
            LinearLayout.LayoutParams lin_p = new LinearLayout.LayoutParams(20,20);
            lin_p.setMargins(5,0,5,0);
            small_iv.setLayoutParams(lin_p);
            small_iv.setTag(i);
            small_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int vp_now = (int)v.getTag();
                    my_vp.setCurrentItem(vp_now);
                    Method_java.getInstance().update_small_iv(list_small_iv,vp_now);
                }
            });
            lin_small.addView(small_iv);
            list_small_iv.add(small_iv);
        }
        //开始是第一个Fm在上
        if (!fm_0.isAdded()) {
            fragment_from=fm_0;
            mfm.beginTransaction().add(R.id.jh_1_fm_s_h,fm_0).commitAllowingStateLoss();
        }
    }

    /**
     * Binds the views and the child fragment manager, then attaches the click, touch, refresh and
     * page listeners.
     */
    private void find(View parper) {
        my_scr = (PullToRefreshScrollView) parper.findViewById(R.id.jh_1_scr);
        my_vp = (ViewPager) parper.findViewById(R.id.jh_1_ip);
        my_bt_0 = (Button) parper.findViewById(R.id.jh_1_lv_b1);
        my_bt_1 = (Button) parper.findViewById(R.id.jh_1_lv_b2);
        my_bt_2 = (Button) parper.findViewById(R.id.jh_1_lv_b3);
        my_lin = (LinearLayout) parper.findViewById(R.id.jh_1_fm_s_h);
        my_lin_lv = (LinearLayout) parper.findViewById(R.id.jh_1_fm_s_h_lv);
        my_lv_0 = (ListView) parper.findViewById(R.id.jh_1_lv_lv_0);
        my_lv_1 = (ListView) parper.findViewById(R.id.jh_1_lv_lv_1);
        my_lv_2 = (ListView) parper.findViewById(R.id.jh_1_lv_lv_2);
        lin_small = (LinearLayout) parper.findViewById(R.id.jh_1_vp_lin_small);
        mfm = getChildFragmentManager();

        my_bt_0.setOnClickListener(this);
        my_bt_1.setOnClickListener(this);
        my_bt_2.setOnClickListener(this);

        // Lists use this fragment's onTouch so they can scroll inside the outer scroll view.
        my_lv_0.setOnTouchListener(this);
        my_lv_1.setOnTouchListener(this);
        my_lv_2.setOnTouchListener(this);
        //将my_lin的高度设为屏幕高度
        my_lin.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams lin_p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT
                        ,My_Application.getInstance().getWin_h());
                my_lin.setLayoutParams(lin_p);
            }
        });
        // Refresh can start only by pulling down from the top.
        my_scr.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        my_scr.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                handler.sendEmptyMessage(2);
            }
        });
        Method_java.getInstance().update_focus(my_vp);
        my_vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the dots in step with swipes as well as with timer advances.
                Method_java.getInstance().update_small_iv(list_small_iv,position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private View parper(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false because the framework attaches the returned view to the container
        // itself.
        View view = inflater.inflate(R.layout.fragment_jh_1, container, false);
        return view;
    }

    /**
     * The first two buttons switch the shown child fragment and swap highlight and white text
     * colours; the third opens or closes the category panel.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.jh_1_lv_b1:
                {
                    fragment_from = Method_java.getInstance().show_hide(fragment_from,fm_0,mfm,R.id.jh_1_fm_s_h);
                    my_bt_0.setTextColor(Color.parseColor("#3A668D"));
                    my_bt_1.setTextColor(Color.parseColor("#ffffff"));
                }
                break;
            case R.id.jh_1_lv_b2:
                {
                    fragment_from = Method_java.getInstance().show_hide(fragment_from,fm_1,mfm,R.id.jh_1_fm_s_h);
                    my_bt_1.setTextColor(Color.parseColor("#3A668D"));
                    my_bt_0.setTextColor(Color.parseColor("#ffffff"));
                }
                break;
            case R.id.jh_1_lv_b3:
                //控制LinearLayout的Visibility
                if (my_lin_lv.getVisibility()==View.VISIBLE){
                    my_lin_lv.setVisibility(View.INVISIBLE);
                    my_bt_2.setTextColor(Color.parseColor("#ffffff"));
                }else {
                    my_lin_lv.setVisibility(View.VISIBLE);
                    my_bt_2.setTextColor(Color.parseColor("#3A668D"));
                }
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters: views must be bound before add_list, add_list creates the children that
        // get_interface wires, and the timer starts last.
        View parper = parper(inflater,container);
        find(parper);
        add_list();
        get_okhttp();
        get_interface();
        updata_vp();
        return parper;
    }

    /**
     * Marks only index set_i; with four flags and set_i 2 the result is false, false, true, false,
     * and an index out of range clears them all. The list size never changes.
     */
    private void update_list_boolean(int set_i,List<Boolean> list_boolean) {
        for (int i=0;i<list_boolean.size();i++){
            if (i==set_i){
                list_boolean.set(i,true);
            }else {
                list_boolean.set(i,false);
            }
        }
    }

    /**
     * Drives the three-level picker: a first-level click lists second-level names, a second-level
     * click lists third-level names with their ids, and a third-level click applies the category.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()){
            case R.id.jh_1_lv_lv_0:
                // Any first-level click empties the lower two levels first, so stale rows from an
                // earlier pick never remain.
                list_lv_1.clear();
                list_boolean_1.clear();
                lv_ada_1.notifyDataSetChanged();
                list_boolean_2.clear();
                list_lv_2.clear();
                lv_ada_2.notifyDataSetChanged();
                // The two fixed entries close the panel at once, set the button text and store a
                // fixed id, then pass that id to both children.
                if (list_lv_0.get(position).equals("全部分类")){
                    my_lin_lv.setVisibility(View.INVISIBLE);
                    my_bt_2.setText("全部分类");
                    my_bt_2.setTextColor(Color.parseColor("#ffffff"));
                    classification = "全部分类";
                    classification_type = "876452850";
                    if(fm_hd_0!=null){
                        fm_hd_0.fm_hd("876452850");
                    }
                    if (fm_hd_1!=null){
                        fm_hd_1.fm_hd("876452850");
                    }
                }else if (list_lv_0.get(position).equals("同城交换")){
                    my_lin_lv.setVisibility(View.INVISIBLE);
                    my_bt_2.setText("同城交换");
                    my_bt_2.setTextColor(Color.parseColor("#ffffff"));
                    classification = "同城交换";
                    classification_type = "971633065";
                    if(fm_hd_0!=null){
                        fm_hd_0.fm_hd("971633065");
                    }
                    if (fm_hd_1!=null){
                        fm_hd_1.fm_hd("971633065");
                    }
                }else {
                    // Index i equals the clicked position because ergodic_data lists names in
                    // list_classification order, so flag i marks the clicked row; the first name
                    // that matches wins.
                    for (int i=0;i<list_classification.size();i++){
                        if (list_classification.get(i).getOne_name().equals(list_lv_0.get(position))){
                            //获取二级分类值
                            for (int j=0;j<list_classification.get(i).getList_type().size();j++){
                                list_lv_1.add(list_classification.get(i).getList_type().get(j).getName());
                                list_boolean_1.add(false);
                            }
                            update_list_boolean(i,list_boolean_0);
                            break;
                        }
                    }

                    lv_ada_0.notifyDataSetChanged();
                    lv_ada_1.notifyDataSetChanged();
                }
                break;
            case R.id.jh_1_lv_lv_1:
                // The clicked name is looked up across every first-level category, and the
                // matching entry's third-level names and ids are copied into the two parallel
                // lists.
                for (int k=0;k<list_classification.size();k++){
                    for (int j=0;j<list_classification.get(k).getList_type().size();j++){
                        if (list_lv_1.get(position).equals(list_classification.get(k).getList_type().get(j).getName())){
                            list_lv_2.clear();
                            list_boolean_2.clear();
                            list_lv_2_type.clear();
                            for (int l=0;l<list_classification.get(k).getList_type().get(j).getList().size();l++){
                                list_lv_2.add(list_classification.get(k).getList_type().get(j).getList().get(l).getType());
                                list_lv_2_type.add(list_classification.get(k).getList_type().get(j).getList().get(l).getValue());
                                list_boolean_2.add(false);
                            }
                            update_list_boolean(position,list_boolean_1);
                            break;
                        }
                    }
                }
                lv_ada_1.notifyDataSetChanged();
                lv_ada_2.notifyDataSetChanged();
                break;
            case R.id.jh_1_lv_lv_2:
                // The chosen name becomes the button text and its id, read at the same index, is
                // stored and sent to both children.
                my_lin_lv.setVisibility(View.INVISIBLE);
                my_bt_2.setText(list_lv_2.get(position));
                my_bt_2.setTextColor(Color.parseColor("#ffffff"));
                classification = list_lv_2.get(position);
                classification_type = list_lv_2_type.get(position);
                //将分类ID回调给子Fm
                if(fm_hd_0!=null){
                    fm_hd_0.fm_hd(list_lv_2_type.get(position));
                }
                if (fm_hd_1!=null){
                    fm_hd_1.fm_hd(list_lv_2_type.get(position));
                }
                break;
        }
    }

    /**
     * While a finger is down or moving, the list stops its parents from intercepting, so its own
     * scrolling beats the outer scroll view; the block is lifted on release or cancel, and
     * returning false lets the list still handle the event.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        switch (action){
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                v.getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                v.getParent().requestDisallowInterceptTouchEvent(false);
            break;
        }
        return false;
    }

    /**
     * Each setter writes the static field, so the last call from any instance decides which
     * callback runs.
     */
    public void setFm_hd_0(Fm_HD fm_hd_0) {
        this.fm_hd_0 = fm_hd_0;
    }

    public void setFm_hd_1(Fm_HD fm_hd_1) {
        this.fm_hd_1 = fm_hd_1;
    }

    public void setCheck_0(Check_ check_0) {
        this.check_0 = check_0;
    }

    public void setCheck_1(Check_ check_1) {
        this.check_1 = check_1;
    }

}
