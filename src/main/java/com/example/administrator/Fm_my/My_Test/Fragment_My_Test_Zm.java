/*
 * Builds a full-screen tabbed screen listing the current user's orders. It reads the tab count,
 * tab titles, header text and first tab from the launching Intent, then posts the user's uid to
 * the order query endpoint and parses the returned orders. For each order it requests the profile
 * of the other party and collects uid/url pairs. Only when the number of parsed profile replies
 * equals the order count does it build one page per tab, split orders by state into six groups
 * with their profiles, and attach the ViewPager adapter. Tapping the header row opens a rules
 * popup.
 */
package com.example.administrator.Fm_my.My_Test;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.Ada_Sy.Ada_My.My_Test_Vp_Ada;
import com.example.administrator.BaseActivity;
import com.example.administrator.My_Application;
import com.example.administrator.My_Method.PopUtils;
import com.example.administrator.Nature.Nature_My.My_Zm_Order_Test_Nature;
import com.example.administrator.Nature.Parameter_Two_Nature;
import com.example.administrator.R;
import com.github.androidprogresslayout.ProgressLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launching Intent must carry "length", "list", "name" and "num", and the app must hold at
 * least one user in getList_user, since the request and the grouping read entry 0.
 */
public class Fragment_My_Test_Zm extends BaseActivity implements View.OnClickListener {
    private TextView tv;
    private TabLayout tab;
    private ViewPager vp;
    private List<Fragment> list_fm = new ArrayList<>();
    /**
     * Number of tabs as text, parsed in add_fm. It must parse to at least 6 because give_fm_data
     * sets arguments on fragments 0 to 5.
     */
    private String length = "";
    private List<String> list_name = new ArrayList<>();
    private String name = "";
    /**
     * Index of the tab to open first, parsed in new_ada; for example "2" opens the third tab.
     */
    private String num = "";
    /**
     * Orders in the order the server listed them; get_json appends to it and never clears it.
     */
    private List<My_Zm_Order_Test_Nature> list_1 = new ArrayList<>();
    /**
     * Counterpart profiles, appended in the order their replies arrive, not in list_1 order.
     * update_list later replaces this with a rebuilt list.
     */
    private List<Parameter_Two_Nature> list_canshu = new ArrayList<>();
    /**
     * Count of profile replies handled so far. Reaching list_1.size() is the signal that every
     * counterpart has answered.
     */
    private int key = 0;
    private LinearLayout lin;
    private ProgressLayout progressLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_0_test_vp);
        Full_screen();
        // get_data must run before the callbacks because add_fm reads length and name. init must
        // also run before get_okhttp, since the response handlers use tv, tab and vp.
        get_data();
        init();
        get_okhttp();
    }

    private void Full_screen() {
        //去除标题栏
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        //去除状态栏
        android.view.Window window = getWindow();
        // FLAG_FULLSCREEN hides the status bar; the action bar is hidden separately above because
        // the flag does not affect it.
        window.setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN, android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    //获取数据
    private void get_data() {
        //获取长度
        this.length = getIntent().getStringExtra("length");
        // Tab titles, handed to the pager adapter together with the fragments in new_ada.
        list_name = getIntent().getStringArrayListExtra("list");
        name = getIntent().getStringExtra("name");
        num = getIntent().getStringExtra("num");
    }

    //获取json
    private void get_json(String response) {
        // Each element of "listm" must carry all 21 keys as strings. getString throws on a missing
        // key, and the catch then stops the loop, leaving only the orders parsed before the bad
        // element in list_1.
        try {
            // 总的json
            JSONObject jsonObject = new JSONObject(response);
            // 获取json数组
            JSONArray jsonArray = jsonObject.getJSONArray("listm");
            for (int i = 0; i < jsonArray.length(); i++) {
                this.list_1.add(new My_Zm_Order_Test_Nature(jsonArray.getJSONObject(i).getString("fromuser"),
                        jsonArray.getJSONObject(i).getString("remark"),
                        jsonArray.getJSONObject(i).getString("uname"),
                        jsonArray.getJSONObject(i).getString("proname"),
                        jsonArray.getJSONObject(i).getString("ordernum"),
                        jsonArray.getJSONObject(i).getString("state"),
                        jsonArray.getJSONObject(i).getString("plodid"),
                        jsonArray.getJSONObject(i).getString("touser"),
                        jsonArray.getJSONObject(i).getString("class_"),
                        jsonArray.getJSONObject(i).getString("neworold"),
                        jsonArray.getJSONObject(i).getString("url"),
                        jsonArray.getJSONObject(i).getString("paymoney"),
                        jsonArray.getJSONObject(i).getString("product"),
                        jsonArray.getJSONObject(i).getString("pubtime"),
                        jsonArray.getJSONObject(i).getString("price"),
                        jsonArray.getJSONObject(i).getString("ploid"),
                        jsonArray.getJSONObject(i).getString("address"),
                        jsonArray.getJSONObject(i).getString("shouname"),
                        jsonArray.getJSONObject(i).getString("money"),
                        jsonArray.getJSONObject(i).getString("address_phone"),
                        jsonArray.getJSONObject(i).getString("address_name")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    // 进行网络请求
    private void get_okhttp() {
        // Posts only the current user's uid; the reply is a JSON object whose "listm" array holds
        // the orders.
        OkHttpUtils
                .post()
                .url(My_Application.getInstance().getWg_url() + "queryPlorders")
                //进行拼接
                .addParams("uid", "" + My_Application.getInstance().getList_user().get(0).getUid())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure no pages are built, so the pager stays empty.
                        Toast.makeText(getApplicationContext(), "连接失败", Toast.LENGTH_SHORT).show();
                        if (progressLayout != null) {
                            progressLayout.showErrorText("连接失败");
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        get_json(response);
                        // 逐个请求订单对方的用户信息
                        for (int i = 0; i < list_1.size(); i++) {
                            // The counterpart is whichever side is not the current user. Example:
                            // with my uid 7, an order from 7 to 12 requests profile 12, and an
                            // order from 12 to 7 requests 12 as well.
                            if (list_1.get(i).getFromuser().equals("" + My_Application.getInstance().getList_user().get(0).getUid())) {
                                get_okhttp_1(list_1.get(i).getTouser());
                            } else {
                                get_okhttp_1(list_1.get(i).getFromuser());
                            }
                        }
                        // 服务器没数据
                        if (list_1.size() < 1) {
                            if (progressLayout != null) {
                                progressLayout.showContent();
                            }
                            add_fm();
                            //绑定数据
                            give_fm_data();
                            update_list();
                            new_ada();
                        }
                        if (progressLayout != null) {
                            progressLayout.showContent();
                        }
                    }
                });
    }

    /**
     * Fetches one user's profile; the reply object must contain "uid" and "url", stored as the
     * type/value pair of a Parameter_Two_Nature.
     */
    private void get_okhttp_1(final String tuid) {
        OkHttpUtils
                .post()
                .url(My_Application.getInstance().getWg_url() + "userget")
                .addParams("uid", tuid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        add_reply(new Parameter_Two_Nature(tuid, ""));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            add_reply(new Parameter_Two_Nature(jsonObject.getString("uid"),
                                    jsonObject.getString("url")));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            add_reply(new Parameter_Two_Nature(tuid, ""));
                        }
                    }
                });
    }

    /**
     * Stores one profile reply; a failed one comes with an empty url. Every reply, failed or not,
     * is counted. Because replies arrive in any order, the last one to arrive triggers the page
     * build, whichever order it belongs to.
     */
    private void add_reply(Parameter_Two_Nature profile) {
        list_canshu.add(profile);
        key++;
        if (key == list_1.size()) {
            //添加界面
            add_fm();
            update_list();
            //绑定数据
            give_fm_data();
            new_ada();
        }
    }

    //    添加界面
    private void add_fm() {
        // Throws NumberFormatException if the Intent carried no numeric "length". The fragments
        // are appended, so a second call would double the tabs.
        int length_1 = Integer.parseInt(length);
        for (int i = 0; i < length_1; i++) {
            list_fm.add(new Fragment_My_Test_Zm_Fm_0());
        }
        //赋值
        tv.setText(name);
    }

    //    给fm赋值
    private void give_fm_data() {
        List<My_Zm_Order_Test_Nature> list_2 = new ArrayList<>();
        List<My_Zm_Order_Test_Nature> list_3 = new ArrayList<>();
        List<My_Zm_Order_Test_Nature> list_4 = new ArrayList<>();
        List<My_Zm_Order_Test_Nature> list_5 = new ArrayList<>();
        List<My_Zm_Order_Test_Nature> list_6 = new ArrayList<>();
        List<My_Zm_Order_Test_Nature> list_7 = new ArrayList<>();
        List<Parameter_Two_Nature> list_8 = new ArrayList<>();
        List<Parameter_Two_Nature> list_9 = new ArrayList<>();
        List<Parameter_Two_Nature> list_10 = new ArrayList<>();
        List<Parameter_Two_Nature> list_11 = new ArrayList<>();
        List<Parameter_Two_Nature> list_12 = new ArrayList<>();
        List<Parameter_Two_Nature> list_13 = new ArrayList<>();
        // 按订单状态分组
        for (int i = 0; i < list_1.size(); i++) {
            // State to tab: "0" to tab 0, "1" to tab 1, "2" or "8" to tab 2, "3" to tab 3, "4" to
            // tab 4 when the order is sent to me, and everything else to tab 5. For example,
            // states "1","8","5" place orders in tabs 1, 2 and 5.
            if (list_1.get(i).getState().equals("0")) {
                list_2.add(list_1.get(i));
                list_8.add(list_canshu.get(i));
            } else if (list_1.get(i).getState().equals("1")) {
                list_3.add(list_1.get(i));
                list_9.add(list_canshu.get(i));
            } else if (list_1.get(i).getState().equals("2") || list_1.get(i).getState().equals("8")) {
                list_4.add(list_1.get(i));
                list_10.add(list_canshu.get(i));
            } else if (list_1.get(i).getState().equals("3")) {
                list_5.add(list_1.get(i));
                list_11.add(list_canshu.get(i));
            } else if (list_1.get(i).getState().equals("4") && list_1.get(i).getTouser().equals(My_Application.getInstance().getList_user().get(0).getUid())) {
                list_6.add(list_1.get(i));
                list_12.add(list_canshu.get(i));
            } else {
                list_7.add(list_1.get(i));
                list_13.add(list_canshu.get(i));
            }
        }

        // 赋值
        Bundle bundle_1 = new Bundle();
        Bundle bundle_2 = new Bundle();
        Bundle bundle_3 = new Bundle();
        Bundle bundle_4 = new Bundle();
        Bundle bundle_5 = new Bundle();
        Bundle bundle_6 = new Bundle();

        bundle_1.putSerializable("data", (Serializable) list_2);
        bundle_1.putSerializable("user", (Serializable) list_8);
        bundle_2.putSerializable("data", (Serializable) list_3);
        bundle_2.putSerializable("user", (Serializable) list_9);
        bundle_3.putSerializable("data", (Serializable) list_4);
        bundle_3.putSerializable("user", (Serializable) list_10);
        bundle_4.putSerializable("data", (Serializable) list_5);
        bundle_4.putSerializable("user", (Serializable) list_11);
        bundle_5.putSerializable("data", (Serializable) list_6);
        bundle_5.putSerializable("user", (Serializable) list_12);
        bundle_6.putSerializable("data", (Serializable) list_7);
        bundle_6.putSerializable("user", (Serializable) list_13);

        // Arguments are set here, before new_ada attaches the fragments, so each page finds them
        // in onCreateView.
        list_fm.get(0).setArguments(bundle_1);
        list_fm.get(1).setArguments(bundle_2);
        list_fm.get(2).setArguments(bundle_3);
        list_fm.get(3).setArguments(bundle_4);
        list_fm.get(4).setArguments(bundle_5);
        list_fm.get(5).setArguments(bundle_6);
    }

    private void init() {
        //获取组件
        tv = (TextView) findViewById(R.id.my_0_test_vp_tv);
        tab = (TabLayout) findViewById(R.id.my_0_test_vp_tab);
        vp = (ViewPager) findViewById(R.id.my_0_test_vp_vp);
        lin = (LinearLayout) findViewById(R.id.my_0_test_vp_lin);
        // The header row is forced visible and is the only click target handled by onClick.
        lin.setVisibility(View.VISIBLE);
        lin.setOnClickListener(this);
    }

    // 设置adapter
    private void new_ada() {
        // The adapter pairs fragments with list_name by position, so the title list should have
        // one entry per tab.
        My_Test_Vp_Ada test_vp_ada = new My_Test_Vp_Ada(getSupportFragmentManager(), list_fm, list_name);
        vp.setAdapter(test_vp_ada);
        tab.setupWithViewPager(vp);
        // Setting the limit to size minus 1 keeps every page alive, so switching tabs never
        // recreates a page. With 6 tabs the limit is 5.
        vp.setOffscreenPageLimit(list_fm.size() - 1);
        // Throws NumberFormatException if "num" was missing or not a number.
        vp.setCurrentItem(Integer.parseInt(num));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_0_test_vp_lin:
                //显示提示造梦规则的dialog
                show_dialog();
                break;
        }
    }

    private void show_dialog() {
        // A separate inflated copy of the screen layout, passed to PopUtils as its view argument.
        View va = LayoutInflater.from(this).inflate(R.layout.activity_my_0_test_vp, null);
        // The popup is 80% of the window width stored in My_Application, and its height wraps its
        // content.
        int Width_windows = (int) (My_Application.getInstance().getWin_w() * 0.8);
        new PopUtils(this, R.layout.dialog_zmgz, Width_windows, ViewGroup.LayoutParams.WRAP_CONTENT, va, Gravity.CENTER, 0, 0,
                new PopUtils.ClickListener() {
                    @Override
                    public void setUplistener(final PopUtils.PopBuilder builder) {
                        builder.setText(R.id.dialog_zmgz_tv_name, "造梦规则");
                        // 设置内容
                        builder.setText(R.id.dialog_zmgz_tv_msg, "   用户在造梦区域处发布造梦或加入造梦后。糖饼会在后台为您自动匹配最合适的物品，一旦当前造梦的" +
                                "造梦商品全部匹配完成后，糖饼将会生成造梦订单。(用户需要支付对应商品的保证金，然后等待对方发货)" +
                                "或者(等待对方支付宝保证金，然后我方进行发货)。\n" +
                                "待所有造梦商品都确认收货后，" +
                                "糖饼将会结束此造梦，" +
                                "此时将会将用户所支付的保证金退回用户对应的支付宝账号中，" +
                                "糖饼不收取任何费用，" +
                                "若收货过程中，用户发现商品不符合描述，可向糖饼客服进行申述。\n" +
                                "若情况符合，糖饼将进行调商，或将对方所支付的保证金作为补偿发到用户的支付宝账号");
                        //关闭弹窗
                        ((Button) builder.getView(R.id.dialog_zmgz_bt)).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The popup closes only through its own button here.
                                builder.dismiss();
                            }
                        });
                    }
                }) {
        };
    }

    /**
     * 设置参数
     */
    private void update_list() {
        List<Parameter_Two_Nature> list_canshu_1 = new ArrayList<>();
        for (int i = 0; i < list_1.size(); i++) {
            for (int j = 0; j < list_canshu.size(); j++) {
                //判断是否是 自己发布的订单
                if (list_1.get(i).getFromuser().equals("" + My_Application.getInstance().getList_user().get(0).getUid()) && list_canshu.get(j).getType().equals(list_1.get(i).getTouser())) {
                    list_canshu_1.add(new Parameter_Two_Nature(list_canshu.get(j).getType(), list_canshu.get(j).getValue()));
                    break;
                } else {
                    if (list_1.get(i).getTouser().equals("" + My_Application.getInstance().getList_user().get(0).getUid()) && list_canshu.get(j).getType().equals(list_1.get(i).getFromuser())) {
                        list_canshu_1.add(new Parameter_Two_Nature(list_canshu.get(j).getType(), list_canshu.get(j).getValue()));
                        break;
                    }
                }
            }
        }
        // The rebuilt list replaces the old one, so give_fm_data reads profiles in list_1 order.
        list_canshu.clear();
        list_canshu = list_canshu_1;
    }
}
