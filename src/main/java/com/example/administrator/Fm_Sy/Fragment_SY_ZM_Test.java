/*
 * Shows the detail screen for one plan, identified by the "plid" intent extra. onCreate binds the
 * views and issues get_okhttp_1, and only that request's success callback fills the header and
 * starts everything else in a fixed order: the follow-state check, the owner profile, the
 * countdown thread, the pull listener, the bottom fragments, the participant avatars and the "fm"
 * jump. The plan record it stores in jh_vp_fm_1_2_details_nature is read by most later steps and
 * click cases, so they assume that first request has already succeeded. A main-thread Handler
 * takes numbered messages from the countdown thread, the pull-to-refresh listener and fm_0's
 * callbacks, and uses them to switch between the top detail panel and the bottom story panel. One
 * onClick serves every view: it either opens another activity, starts a RongIM private chat or
 * follows and unfollows the plan owner.
 */
package com.example.administrator.Fm_Sy;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.BaseActivity;
import com.example.administrator.Fm_Sy.Sy_Zm_Fragment.Baby_Evaluation_Test_Activity;
import com.example.administrator.Fm_Sy.Sy_Zm_Fragment.Fragment_Sy_Zm_buttom_0;
import com.example.administrator.Fm_Sy.Sy_Zm_Fragment.Fragment_Sy_Zm_buttom_1;
import com.example.administrator.Fm_Sy.Sy_Zm_Fragment.Fragment_Sy_Zm_buttom_2;
import com.example.administrator.Fm_my.My_Home_Test_Activity;
import com.example.administrator.My_Application;
import com.example.administrator.My_Interface.Fm_HD;
import com.example.administrator.My_Interface.JH_HD;
import com.example.administrator.My_Interface.Lv_Item_h;
import com.example.administrator.My_Method.Method_java;
import com.example.administrator.My_Method.My_Time;
import com.example.administrator.Nature.Nature_JH.Fragment_SY_Test_Item_Nature;
import com.example.administrator.Nature.Nature_JH.JH_Vp_Fm_1_2_Details_Nature;
import com.example.administrator.Nature.Nature_Sy.My_List_Test_Nature;
import com.example.administrator.Nature.Parameter_Three_Nature;
import com.example.administrator.R;
import com.example.administrator.Wan_Gao_DanBao.DB;
import com.github.androidprogresslayout.ProgressLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * The activity is its own click listener for every bound view, and also its own RongIM user-info
 * provider and receive listener; init registers the RongIM roles only when a user is logged in.
 */
public class Fragment_SY_ZM_Test extends BaseActivity implements View.OnClickListener, RongIMClient.OnReceiveMessageListener, RongIM.UserInfoProvider {
    private RelativeLayout details_zm_lin_top;
    private ImageView details_zm_iv_0;
    private ImageView details_zm_iv_paihang, details_zm_iv_kefu, details_zm_iv_user_img;
    private TextView details_zm_tv_mc_0, details_zm_tv_mc_1, details_zm_tv_want_1, details_zm_tv_mc_position, details_zm_tv_mc_zhichi;
    private TextView details_zm_tv_time, details_zm_tv_class_;
    private LinearLayout details_zm_lin_top_lin;
    private LinearLayout details_zm_lin_buttom;
    private Button details_zm_bt_zm, details_zm_iv_user_gz;
    /**
     * These are two-step arming flags. The first code-2 message only sets vis_0 and shows a hint,
     * and a later code-2 message does the actual switch; vis_1 plays the same role for code 3.
     * Nothing in this class sets them back to false, so once armed, every later message of that
     * code switches at once.
     */
    private boolean vis_0 = false;
    private boolean vis_1 = false;
    private HorizontalScrollView details_zm_list_hor_scr;
    private ImageView list_iv_0, list_iv_1, list_iv_2, list_iv_3, list_iv_4, list_iv_5, list_iv_6;
    private Fragment_Sy_Zm_buttom_0 fm_0;
    private Fragment_Sy_Zm_buttom_1 fm_1;
    private Fragment_Sy_Zm_buttom_2 fm_2;
    private FragmentManager mfm;
    private Fragment my_from;
    /**
     * Holds fm_0, fm_1 and fm_2 in that order. The three story tabs index it with 0, 1 and 2, so
     * the add order in buttom_fm must match the tab order.
     */
    private List<Fragment> list_fm = new ArrayList<>();
    private TextView details_zm_tv_size, details_zm_tv_mc_type;
    /**
     * Participant entries parsed by get_json. They are appended and never cleared, and set_data
     * reads fixed indexes 0 through 6 from here.
     */
    private List<My_List_Test_Nature> list_1 = new ArrayList<>();
    private TextView details_zm_iv_user_name;
    private LinearLayout details_zm_lin_user;
    private TextView details_zm_iv_user_pl;
    private TextView details_zm_iv_db_0, details_zm_iv_db_1, details_zm_iv_db_2, details_zm_iv_db_3;
    /**
     * Nothing in this class adds to this list. While it stays empty, buttom_fm hands fm_0 the plan
     * id instead of serialized data.
     */
    private List<Fragment_SY_Test_Item_Nature> list_sy_nature = new ArrayList<>();
    /**
     * Set from the plan response in get_json_1 and forwarded to Fragment_SY_ZM_Add by both entry
     * buttons. It stays empty until that response has been parsed.
     */
    private String gcid = "";
    //    获取个人信息
    private String uid = "";
    /**
     * Along with uid above and img_url below, this is copied from the plan record in get_okhttp_1.
     * These values are the private-chat target and also feed the owner entry that init puts in
     * list_.
     */
    private String uname = "";
    private String img_url = "";
    /**
     * Holds the avatar, name and id triples that getUserInfo searches by id. init adds the
     * logged-in user first and the plan owner second.
     */
    private List<Parameter_Three_Nature> list_ = new ArrayList<>();
    private TextView details_zm_iv_user_sign;
    //    当前版本上下滑动框
    public TextView zm_details_scr_tv_0, zm_details_scr_tv_1, zm_details_scr_tv_2;
    private Button zm_details_scr_bt;
    private PullToRefreshScrollView my_scrollView;
    private ImageView zm_details_scr_iv;
    /**
     * Set on this instance only; released with it.
     * zm_story reports the measured height of the tab row plus the button to it.
     */
    private Lv_Item_h lv_item_h;
    //    计时器
    private My_Time my_time;
    /**
     * Holds the countdown text last written by the timer thread. Both entry buttons read it on the
     * main thread and refuse entry once it equals the end text that stops the loop.
     */
    private String time = "";
    /**
     * Both values come from the launching intent. fm is only tested for null, in update_tiaozhuan.
     */
    private String plid = "", fm = "";
    private JH_Vp_Fm_1_2_Details_Nature jh_vp_fm_1_2_details_nature;
    private ProgressLayout progressLayout;
    /**
     * Holds the ids of users followed by the logged-in user, from queryUidFollow. get_okhttp_2
     * compares them with the plan owner's id.
     */
    private List<String> list_uid = new ArrayList<>();
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The timer thread puts the formatted countdown string in obj, and setting it
                    // here keeps the TextView update on the UI thread.
                    details_zm_tv_time.setText((String) msg.obj);
                    break;
                case 2:
                    // Clears any queued copies of code 2 first, so a burst of triggers leads to at
                    // most this one switch.
                    handler.removeMessages(2);
                    if (vis_0) {
//                                隐藏顶部
                        details_zm_lin_top.setVisibility(View.GONE);
//                                显示底部
                        details_zm_lin_buttom.setVisibility(View.VISIBLE);
                        // The -1 width is MATCH_PARENT. The height is the window height from
                        // My_Application, so the bottom panel fills a full screen once the top
                        // panel is gone.
                        LinearLayout.LayoutParams lin_par = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, My_Application.getInstance().getWin_h());
                        details_zm_lin_buttom.setLayoutParams(lin_par);
                    } else {
                        vis_0 = true;
//                                底部Scroll滑动
                        Toast.makeText(Fragment_SY_ZM_Test.this, "再次滑动到底部，显示造梦轮次", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 3:
                    handler.removeMessages(3);
                    // The second code-3 message brings the top panel back, and the break keeps it
                    // from re-arming the flag it already holds.
                    if (vis_1) {
                        details_zm_lin_top.setVisibility(View.VISIBLE);
                        details_zm_lin_buttom.setVisibility(View.GONE);
                        break;
                    }
                    vis_1 = true;
                    break;
                case 4:
                    details_zm_lin_top.setVisibility(View.VISIBLE);
                    details_zm_lin_buttom.setVisibility(View.GONE);
                    break;
                case 5:
                    String url = (String) msg.obj;
                    // Loads the URL carried in obj into the owner avatar with options_7. This is a
                    // different display option set from the one get_okhttp_query_user uses for the
                    // same view.
                    ImageLoader.getInstance().displayImage(url, details_zm_iv_user_img, My_Application.getInstance().getOptions_7());
                    break;
                case 6:
                    details_zm_lin_top.setVisibility(View.GONE);
                    details_zm_lin_buttom.setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams lin_par = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, My_Application.getInstance().getWin_h());
                    details_zm_lin_buttom.setLayoutParams(lin_par);
                    // Ends the footer indicator that the PULL_FROM_END gesture started in
                    // show_hint. Without this call the refresh spinner would stay on screen.
                    my_scrollView.onRefreshComplete();
                    break;
            }
        }
    };

    /**
     * Hides the support action bar when one exists and sets FLAG_FULLSCREEN to remove the status
     * bar. onCreate calls it right after setContentView.
     */
    private void Full_screen() {
        ActionBar actionBar=getSupportActionBar();
        if (actionBar!=null){
            actionBar.hide();
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    // 找到各个控件
    private void find() {
        // Besides binding views, find sizes the main image, builds the story panel through
        // zm_story, registers every click target and leaves the progress overlay visible. The
        // overlay stays until get_okhttp succeeds or either request fails.
        progressLayout = (ProgressLayout) findViewById(R.id.details_zm_progress);
//        Scrollview
        my_scrollView = (PullToRefreshScrollView) findViewById(R.id.details_zm_scr);
//        顶部ImageView
        details_zm_iv_0 = (ImageView) findViewById(R.id.details_zm_iv_0);
        details_zm_iv_paihang = (ImageView) findViewById(R.id.details_zm_iv_paihang);
        details_zm_iv_db_0 = (TextView) findViewById(R.id.details_zm_iv_db_0);
        details_zm_iv_db_1 = (TextView) findViewById(R.id.details_zm_iv_db_1);
        details_zm_iv_db_2 = (TextView) findViewById(R.id.details_zm_iv_db_2);
        details_zm_iv_db_3 = (TextView) findViewById(R.id.details_zm_iv_db_3);
        details_zm_iv_kefu = (ImageView) findViewById(R.id.details_zm_iv_kefu);
//        获取用户信息
        details_zm_iv_user_img = (ImageView) findViewById(R.id.details_zm_iv_user_img);
        details_zm_iv_user_name = (TextView) findViewById(R.id.details_zm_iv_user_name);
        details_zm_lin_user = (LinearLayout) findViewById(R.id.details_zm_lin_user);
        details_zm_iv_user_pl = (TextView) findViewById(R.id.details_zm_iv_user_pl);
        details_zm_iv_user_gz = (Button) findViewById(R.id.details_zm_iv_user_gz);
        details_zm_iv_user_sign = (TextView) findViewById(R.id.details_zm_iv_user_sign);
//        商品点击反馈
        details_zm_lin_top_lin = (LinearLayout) findViewById(R.id.details_zm_lin_top_lin);
//        查看商品
        details_zm_tv_mc_zhichi = (TextView) findViewById(R.id.details_zm_tv_mc_zhichi);
        details_zm_tv_mc_0 = (TextView) findViewById(R.id.details_zm_tv_mc_0);
        details_zm_tv_mc_1 = (TextView) findViewById(R.id.details_zm_tv_mc_1);
        details_zm_tv_want_1 = (TextView) findViewById(R.id.details_zm_tv_want_1);
        details_zm_tv_mc_position = (TextView) findViewById(R.id.details_zm_tv_mc_position);
//        时间
        details_zm_tv_time = (TextView) findViewById(R.id.details_zm_tv_time);
        details_zm_tv_class_ = (TextView) findViewById(R.id.details_zm_tv_class_);
//        顶部Lin
        details_zm_lin_top = (RelativeLayout) findViewById(R.id.details_zm_lin_top);
//        底部Lin
        details_zm_lin_buttom = (LinearLayout) findViewById(R.id.details_zm_lin_buttom);
//        底部一个造梦Bt
        details_zm_bt_zm = (Button) findViewById(R.id.details_zm_bt_zm);
//        List
        details_zm_list_hor_scr = (HorizontalScrollView) findViewById(R.id.details_zm_list_hor_scr);
        list_iv_0 = (ImageView) findViewById(R.id.details_zm_list_iv_0);
        list_iv_1 = (ImageView) findViewById(R.id.details_zm_list_iv_1);
        list_iv_2 = (ImageView) findViewById(R.id.details_zm_list_iv_2);
        list_iv_3 = (ImageView) findViewById(R.id.details_zm_list_iv_3);
        list_iv_4 = (ImageView) findViewById(R.id.details_zm_list_iv_4);
        list_iv_5 = (ImageView) findViewById(R.id.details_zm_list_iv_5);
        list_iv_6 = (ImageView) findViewById(R.id.details_zm_list_iv_6);
//        尺寸规格
        details_zm_tv_size = (TextView) findViewById(R.id.details_zm_tv_size);
//        商品类型
        details_zm_tv_mc_type = (TextView) findViewById(R.id.details_zm_tv_mc_type);
//        设置第一张大图占停比
        LinearLayout.LayoutParams lin_par = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (My_Application.getInstance().getWin_h() * 0.4));
        // The main image is given 40 percent of the window height, so a 1920 px tall window gives
        // it 768 px.
        details_zm_iv_0.setLayoutParams(lin_par);
        // zm_story must run after details_zm_lin_buttom is bound, because it resets that layout's
        // params and adds the inflated panel into it.
        zm_story();
//        设置监听
        details_zm_bt_zm.setOnClickListener(this);
        details_zm_lin_top_lin.setOnClickListener(this);
        details_zm_iv_kefu.setOnClickListener(this);
        details_zm_iv_db_0.setOnClickListener(this);
        details_zm_iv_db_1.setOnClickListener(this);
        details_zm_iv_db_2.setOnClickListener(this);
        details_zm_iv_db_3.setOnClickListener(this);
        details_zm_iv_paihang.setOnClickListener(this);
        details_zm_iv_user_pl.setOnClickListener(this);
        details_zm_iv_user_gz.setOnClickListener(this);
        details_zm_lin_user.setOnClickListener(this);
        details_zm_iv_0.setOnClickListener(this);
        details_zm_list_hor_scr.setOnClickListener(this);
        list_iv_0.setOnClickListener(this);
        list_iv_1.setOnClickListener(this);
        list_iv_2.setOnClickListener(this);
        list_iv_3.setOnClickListener(this);
        list_iv_4.setOnClickListener(this);
        list_iv_5.setOnClickListener(this);
        list_iv_6.setOnClickListener(this);
        progressLayout.showProgress();
    }

    private void get_data() {
        // getStringExtra returns null when a key is absent. A null fm keeps the top panel in
        // front, and plid is sent as a request parameter as it stands.
        plid = getIntent().getStringExtra("plid");
        fm = getIntent().getStringExtra("fm");
    }

    /**
     * fm_0 is dereferenced here, so this must run after buttom_fm has created it. The first
     * callback brings back the top panel through code 4, and the second writes the chosen round
     * number into the round label.
     */
    private void get_interface() {
//        接口回调
//        底部ListView滑动到顶部
        fm_0.setJh_hd(new JH_HD() {
            @Override
            public void HD() {
                handler.sendEmptyMessage(4);
            }
        });
//        选择轮次显示
        fm_0.setFm_hd(new Fm_HD() {
            @Override
            public void fm_hd(String b) {
                details_zm_tv_class_.setText("第" + b + "轮");
            }
        });
    }

    /**
     * Appends one entry per element of the "list" array. A missing key throws a JSONException that
     * ends the loop at that element, so entries added before it are kept and the error is only
     * printed.
     */
    private void get_json(String http) {
        try {
            JSONObject jsonObject = new JSONObject(http);
            JSONArray jsonArray = jsonObject.getJSONArray("list");
            for (int i = 0; i < jsonArray.length(); i++) {
                list_1.add(new My_List_Test_Nature(jsonArray.getJSONObject(i).getString("uid"), jsonArray.getJSONObject(i).getString("url"),
                        jsonArray.getJSONObject(i).getString("uname"), jsonArray.getJSONObject(i).getString("praise"), jsonArray.getJSONObject(i).getString("proid")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each array element replaces the shared plan record and gcid, so with several elements the
     * last one wins. With an empty array the record is not assigned, and the callback closes the
     * screen.
     */
    private void get_json_1(String http) {
        try {
            JSONObject jsonObject = new JSONObject(http);
            JSONArray jsonArray = jsonObject.getJSONArray("list");
            for (int i = 0; i < jsonArray.length(); i++) {
                jh_vp_fm_1_2_details_nature = new JH_Vp_Fm_1_2_Details_Nature(jsonArray.getJSONObject(i).getString("uid"), jsonArray.getJSONObject(i).getString("contents"),
                        jsonArray.getJSONObject(i).getString("remark"), jsonArray.getJSONObject(i).getString("uname"), jsonArray.getJSONObject(i).getString("proname"),
                        jsonArray.getJSONObject(i).getString("neworold"), jsonArray.getJSONObject(i).getString("story"), jsonArray.getJSONObject(i).getString("price"),
                        jsonArray.getJSONObject(i).getString("plid"), jsonArray.getJSONObject(i).getString("proid"), jsonArray.getJSONObject(i).getString("praise"),
                        jsonArray.getJSONObject(i).getString("want"), jsonArray.getJSONObject(i).getString("url"),
                        jsonArray.getJSONObject(i).getString("time"), jsonArray.getJSONObject(i).getString("starttime"), jsonArray.getJSONObject(i).getString("position"),
                        jsonArray.getJSONObject(i).getString("main_scale"), jsonArray.getJSONObject(i).getString("main_none"), jsonArray.getJSONObject(i).getString("type"),
                        jsonArray.getJSONObject(i).getString("size"), null);
                gcid = jsonArray.getJSONObject(i).getString("gcid");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects the "uids" value of every element in the "listg" array into list_uid. A parse error
     * keeps whatever ids were already added.
     */
    private void get_json_2(String http) {
        try {
            JSONObject jsonObject = new JSONObject(http);
            JSONArray jsonArray = jsonObject.getJSONArray("listg");
            for (int i = 0; i < jsonArray.length(); i++) {
                list_uid.add(jsonArray.getJSONObject(i).getString("uids"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the participant list for the plan. On success it fills the seven avatar slots and
     * swaps the progress overlay for the content; on failure the overlay shows an error text
     * instead.
     */
    private void get_okhttp() {
        OkHttpUtils.post().url(My_Application.getInstance().getWg_url() + "queryuserorder")
                .addParams("plid", plid)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(Fragment_SY_ZM_Test.this, "连接失败", Toast.LENGTH_SHORT).show();
                progressLayout.showErrorText("连接失败");
            }

            @Override
            public void onResponse(String response, int id) {
                // The response must be parsed before set_data runs, because set_data reads list_1
                // by index.
                get_json(response);
                set_data();
                progressLayout.showContent();
            }
        });
    }

    /**
     * This is the root of the whole screen's loading: every other request and setup step is
     * started from its success callback.
     */
    private void get_okhttp_1() {
        OkHttpUtils.post().url(My_Application.getInstance().getWg_url() + "queryPlanByIdOne")
                .addParams("plid", plid)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(Fragment_SY_ZM_Test.this, "连接失败", Toast.LENGTH_SHORT).show();
                progressLayout.showErrorText("连接失败");
            }

            @Override
            public void onResponse(String response, int id) {
                get_json_1(response);
                // Without a plan nothing on this screen can work, so it closes.
                if (jh_vp_fm_1_2_details_nature == null) {
                    Method_java.getInstance().show_toast(Fragment_SY_ZM_Test.this, "加载失败");
                    finish();
                    return;
                }
                // The main_none field is used as the URL of the large top image.
                ImageLoader.getInstance().displayImage(jh_vp_fm_1_2_details_nature.getMain_none(), details_zm_iv_0, My_Application.getInstance().getOptions_7());
                details_zm_iv_user_name.setText(jh_vp_fm_1_2_details_nature.getUname());
                details_zm_tv_mc_0.setText(jh_vp_fm_1_2_details_nature.getProname());
                details_zm_tv_mc_1.setText("商品描述 : " + jh_vp_fm_1_2_details_nature.getRemark());
                details_zm_tv_want_1.setText("想要获得的商品 : " + jh_vp_fm_1_2_details_nature.getContents());
                details_zm_tv_size.setText("尺寸规格 : " + jh_vp_fm_1_2_details_nature.getSize());
                details_zm_tv_mc_type.setText("商品类型 : " + jh_vp_fm_1_2_details_nature.getType());
                // A praise value of the literal text "null" counts as 0. Any other non-numeric
                // text makes parseInt throw, and that exception is not caught here.
                int praise = 0;
                if (!jh_vp_fm_1_2_details_nature.getPraise().equals("null")) {
                    praise = Integer.parseInt(jh_vp_fm_1_2_details_nature.getPraise());
                }
                // The ints are added before the string is joined, because + is left-associative.
                // With praise 3 the sum is 9 + 2 * 3 = 15, and the label reads 15 followed by the
                // support text.
                details_zm_tv_mc_zhichi.setText(9 + 2 * praise + "人参与支持");
                details_zm_tv_mc_position.setText("商品地址 : " + jh_vp_fm_1_2_details_nature.getPosition());
                uid = jh_vp_fm_1_2_details_nature.getUid();
                uname = jh_vp_fm_1_2_details_nature.getUname();
                img_url = jh_vp_fm_1_2_details_nature.getProurl();
                // This order matters: the follow check and the owner profile need the record,
                // get_interface dereferences fm_0 and so must follow buttom_fm, and
                // update_tiaozhuan runs last so its panel choice is the final one applied.
                get_okhttp_2();
                get_okhttp_query_user();
                time_updata();
                show_hint();
                buttom_fm();
                get_okhttp();
                get_interface();
                update_tiaozhuan();
            }
        });
    }

    /**
     * Runs only when someone is logged in, and treats the first element of getList_user as the
     * current user. A failure shows a toast and leaves the follow label unchanged.
     */
    private void get_okhttp_2() {
        if (My_Application.getInstance().isLogin()) {
            OkHttpUtils.post().url(My_Application.getInstance().getWg_url() + "queryUidFollow")
                    .addParams("uid", My_Application.getInstance().getList_user().get(0).getUid() + "")
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Toast.makeText(Fragment_SY_ZM_Test.this, "链接失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(String response, int id) {
                    get_json_2(response);
                    for (int i = 0; i < list_uid.size(); i++) {
                        // The first match with the owner's id flips the label to the followed text
                        // and stops the scan. With no match the button keeps the text from its
                        // layout.
                        if (jh_vp_fm_1_2_details_nature.getUid().equals(list_uid.get(i))) {
                            details_zm_iv_user_gz.setText("已关注");
                            break;
                        }
                    }
                }
            });
        }
    }

    /**
     * A response flag of "1" counts as success: it bumps the follow counter through Method_java
     * and flips the label. onClick later reads that label to choose between add and delete, so the
     * label is the only follow state this screen keeps.
     */
    private void get_okhttp_gz_add() {
        OkHttpUtils.post().url(My_Application.getInstance().getWg_url() + "FollowFAdd")
                .addParams("uid", My_Application.getInstance().getList_user().get(0).getUid() + "")
                .addParams("uidF", jh_vp_fm_1_2_details_nature.getUid())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(Fragment_SY_ZM_Test.this, "连接失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("flag").equals("1")) {
                        Toast.makeText(Fragment_SY_ZM_Test.this, "关注成功", Toast.LENGTH_SHORT).show();
                        Method_java.getInstance().user_Attentionnum_add_or_del("+");
                        details_zm_iv_user_gz.setText("已关注");
                    } else {
                        Toast.makeText(Fragment_SY_ZM_Test.this, "关注失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Mirrors get_okhttp_gz_add. A flag of "1" decrements the counter and restores the plain
     * follow label, so the next click adds again.
     */
    private void get_okhttp_gz_del() {
        OkHttpUtils.post().url(My_Application.getInstance().getWg_url() + "FollowFDel")
                .addParams("uid", My_Application.getInstance().getList_user().get(0).getUid() + "")
                .addParams("uidF", jh_vp_fm_1_2_details_nature.getUid())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(Fragment_SY_ZM_Test.this, "连接失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("flag").equals("1")) {
                        Toast.makeText(Fragment_SY_ZM_Test.this, "取消关注成功", Toast.LENGTH_SHORT).show();
                        Method_java.getInstance().user_Attentionnum_add_or_del("-");
                        details_zm_iv_user_gz.setText("关注");
                    } else {
                        Toast.makeText(Fragment_SY_ZM_Test.this, "取消关注失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Loads the owner's avatar and signature by the owner id from the plan record. A missing key
     * throws, the error is only printed, and the avatar may already be loading at that point.
     */
    private void get_okhttp_query_user() {
        OkHttpUtils.post().url(My_Application.getInstance().getWg_url() + "userget")
                .addParams("uid", jh_vp_fm_1_2_details_nature.getUid())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(Fragment_SY_ZM_Test.this, "连接失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String url = jsonObject.getString("url");
                    ImageLoader.getInstance().displayImage(url, details_zm_iv_user_img, My_Application.getInstance().getOptions_6());
                    // An empty signature shows placeholder text, and any other value is shown as
                    // it is.
                    if (jsonObject.getString("signature").isEmpty() || jsonObject.getString("signature").equals("")) {
                        details_zm_iv_user_sign.setText("暂无签名");
                    } else {
                        details_zm_iv_user_sign.setText(jsonObject.getString("signature"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //   初始化
    private void init() {
        // With a login, the current user and the owner go into list_ so that getUserInfo can
        // answer for both, and the activity registers as RongIM's user-info provider and receive
        // listener. Without a login nothing is registered.
        if (My_Application.getInstance().isLogin()) {
            list_.add(new Parameter_Three_Nature(My_Application.getInstance().getList_user().get(0).getUrl(), My_Application.getInstance().getList_user().get(0).getUname(), My_Application.getInstance().getList_user().get(0).getUid()));
            list_.add(new Parameter_Three_Nature(img_url, uname, uid));
            RongIM.setUserInfoProvider(this, true);
//    动态监听接收信息
            RongIM.setOnReceiveMessageListener(this);
        }
    }

    /**
     * Fills seven fixed slots by index. If the list has fewer entries, the first missing index
     * throws and the catch stops the rest. For example, with 4 entries slots 0 to 3 load and slots
     * 4 to 6 keep their default content.
     */
    private void set_data() {
        try {
            ImageLoader.getInstance().displayImage(list_1.get(0).getUrl(), list_iv_0, My_Application.getInstance().getOptions_6());
            ImageLoader.getInstance().displayImage(list_1.get(1).getUrl(), list_iv_1, My_Application.getInstance().getOptions_6());
            ImageLoader.getInstance().displayImage(list_1.get(2).getUrl(), list_iv_2, My_Application.getInstance().getOptions_6());
            ImageLoader.getInstance().displayImage(list_1.get(3).getUrl(), list_iv_3, My_Application.getInstance().getOptions_6());
            ImageLoader.getInstance().displayImage(list_1.get(4).getUrl(), list_iv_4, My_Application.getInstance().getOptions_6());
            ImageLoader.getInstance().displayImage(list_1.get(5).getUrl(), list_iv_5, My_Application.getInstance().getOptions_6());
            ImageLoader.getInstance().displayImage(list_1.get(6).getUrl(), list_iv_6, My_Application.getInstance().getOptions_6());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a focusable popup 75 percent of the window tall, holding a zoomable PhotoView.
     * Tapping the photo calls finish(), which closes the whole activity, not just the popup.
     */
    private void show_PopupWindow(String url) {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_img_scale, null);
        PopupWindow popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, (int) (My_Application.getInstance().getWin_h() * 0.75), true);
        popupWindow.setContentView(view);
        PhotoView iv_new_pl_img = (PhotoView) view.findViewById(R.id.img_scale_iv);
        iv_new_pl_img.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (My_Application.getInstance().getWin_h() * 0.75)));
        ImageLoader.getInstance().displayImage(url, iv_new_pl_img, My_Application.getInstance().getOptions_5());
        iv_new_pl_img.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float v, float v1) {
                finish();
            }
        });
        // The transparent background and outside touch are set together so that taps outside the
        // popup can dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        View view_0 = LayoutInflater.from(this).inflate(R.layout.activity_details_zm, null);
        popupWindow.showAtLocation(view_0, Gravity.CENTER_VERTICAL, 0, 0);
    }

    /**
     * Any non-null fm extra opens the screen with the bottom panel showing. Unlike codes 2 and 6,
     * it leaves the panel's height as it is.
     */
    private void update_tiaozhuan() {
        if (fm != null) {
//                                隐藏顶部
            details_zm_lin_top.setVisibility(View.GONE);
//                                显示底部
            details_zm_lin_buttom.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Creates the three bottom fragments. fm_0 gets either the serialized list or the plan id, and
     * fm_1 additionally gets the story text.
     */
    public void buttom_fm() {
        mfm = getSupportFragmentManager();
        fm_0 = new Fragment_Sy_Zm_buttom_0();
        fm_1 = new Fragment_Sy_Zm_buttom_1();
        fm_2 = new Fragment_Sy_Zm_buttom_2();
        Bundle b = new Bundle();
        if (list_sy_nature.size() > 0) {
            b.putSerializable("data", (Serializable) list_sy_nature);
        } else {
            // This branch reads the plan record without a null check, so it assumes get_json_1 has
            // already assigned it.
            b.putString("plid", jh_vp_fm_1_2_details_nature.getPlid());
        }
        fm_0.setArguments(b);
        String zm_story = "";
        if (jh_vp_fm_1_2_details_nature != null) {
            zm_story = jh_vp_fm_1_2_details_nature.getStory();
        } else {
            zm_story = list_sy_nature.get(0).getStory();
        }
        // One Bundle object is passed to both fm_0 and fm_1, and the story key is added after
        // fm_0.setArguments has already received it.
        b.putString("story", zm_story);
        fm_1.setArguments(b);
        my_from = fm_0;
        // Only fm_0 is attached here, and my_from records it as the fragment on screen for
        // Method_java.show_hide. The call runs inside a network callback, where state may already
        // be saved, which is why commitAllowingStateLoss is used instead of commit.
        mfm.beginTransaction().add(R.id.zm_details_scr_lin, fm_0).commitAllowingStateLoss();
        list_fm.add(fm_0);
        list_fm.add(fm_1);
        list_fm.add(fm_2);
    }

    @Override
    public UserInfo getUserInfo(String s) {
        for (Parameter_Three_Nature p : list_) {
            if (p.getThree().equals(s)) {
                return new UserInfo(p.getThree(), p.getTwo(), Uri.parse(p.getOne()));
            }
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        Intent in = null;
        switch (v.getId()) {
            case R.id.details_zm_iv_paihang:
                in = new Intent(this, My_List_Test_Test_Activity.class);
                in.putExtra("plid", plid);
                break;
//            联系用户
            case R.id.details_zm_iv_kefu:
                if (My_Application.getInstance().isLogin()) {
                    // The logged-in user's id is compared with the owner's id, so that nobody
                    // opens a chat with their own account.
                    if (!My_Application.getInstance().getList_user().get(0).getUid().equals(jh_vp_fm_1_2_details_nature.getUid())) {

                        RongIM.getInstance().startPrivateChat(this, uid, uname);
                    } else {
                        Toast toast = Toast.makeText(this, "这是您自己的账号，无法执行操作", Toast.LENGTH_SHORT);
                        toast.show();
                    }
                } else {
                    Toast toast = Toast.makeText(this, "请先登录，在执行操作", Toast.LENGTH_SHORT);
                    toast.show();
                }
                break;
//            商品评论
            case R.id.details_zm_iv_user_pl:
                in = new Intent(this, Baby_Evaluation_Test_Activity.class);
                in.putExtra("proid", jh_vp_fm_1_2_details_nature.getProid());
                in.putExtra("proname", jh_vp_fm_1_2_details_nature.getProname());
                in.putExtra("uid", jh_vp_fm_1_2_details_nature.getUid());
                break;
            case R.id.details_zm_iv_user_gz:
                if (My_Application.getInstance().isLogin()) {
                    if (!My_Application.getInstance().getList_user().get(0).getUid().equals(jh_vp_fm_1_2_details_nature.getUid())) {
                        // The current label decides the action: the plain follow text triggers an
                        // add, and any other text triggers a delete.
                        if (details_zm_iv_user_gz.getText().equals("关注")) {
                            get_okhttp_gz_add();
                        } else {
                            get_okhttp_gz_del();
                        }
                    } else {
                        Toast toast = Toast.makeText(this, "这是您自己的账号，无法执行操作", Toast.LENGTH_SHORT);
                        toast.show();
                    }
                } else {
                    Toast toast = Toast.makeText(this, "请先登录，在执行操作", Toast.LENGTH_SHORT);
                    toast.show();
                }
                break;
//            用户信息点击
            case R.id.details_zm_lin_user:
                if (My_Application.getInstance().isLogin()) {
                    in = new Intent(this, My_Home_Test_Activity.class).putExtra("data", My_Application.getInstance().getList_user().get(0).getUid());
                } else {
                    Toast toast = Toast.makeText(this, "请先登录，在执行操作", Toast.LENGTH_SHORT);
                    toast.show();
                }
                break;
//            点击查看大方块图
            case R.id.details_zm_iv_0:
                // Shows the product image in a popup through Method_java, anchored on a layout
                // inflated from activity_details_zm.
                Method_java.getInstance().show_PopupWindow(jh_vp_fm_1_2_details_nature.getProurl(), this, R.layout.activity_details_zm);
                break;
            case R.id.details_zm_iv_db_0:
                in = new Intent(this, DB.class);
                // The four guarantee labels open the same DB screen, told apart only by the "db"
                // extra, which runs from 0 to 3.
                in.putExtra("db", 0);
                break;
            case R.id.details_zm_iv_db_1:
                in = new Intent(this, DB.class);
                in.putExtra("db", 1);
                break;
            case R.id.details_zm_iv_db_2:
                in = new Intent(this, DB.class);
                in.putExtra("db", 2);
                break;
            case R.id.details_zm_iv_db_3:
                in = new Intent(this, DB.class);
                in.putExtra("db", 3);
                break;
            case R.id.details_zm_lin_top_lin:
                if (My_Application.getInstance().isLogin()) {
                    Method_java.getInstance().show_PopupWindow_report_shape(this, plid, "zm", R.layout.activity_details_zm);
                } else {
                    Toast toast = Toast.makeText(this, "请先登录，在执行操作", Toast.LENGTH_SHORT);
                    toast.show();
                }
                break;
//            底部虚线造梦按钮
            case R.id.details_zm_bt_zm:
                if (My_Application.getInstance().isLogin()) {
                    // The timer thread writes time. Before its first tick the value is still
                    // empty, so entry is allowed; once the end text arrives, entry is refused.
                    if (time.equals("活动结束")) {
                        Toast toast = Toast.makeText(this, "很抱歉，当前造梦活动已经结束了，可联系示例客服查看其它造梦活动", Toast.LENGTH_SHORT);
                        toast.show();
                    } else {
                        in = new Intent(this, Fragment_SY_ZM_Add.class);
                        in.putExtra("gcid", gcid);
                        in.putExtra("plid", plid);
                    }
                } else {
                    Toast toast = Toast.makeText(this, "请先登录，在执行操作", Toast.LENGTH_SHORT);
                    toast.show();
                }
                break;
//            下方俩行已参与的用户
            case R.id.details_zm_list_hor_scr:
                in = new Intent(this, My_List_Test_Test_Activity.class);
                in.putExtra("plid", plid);
                break;
            case R.id.details_zm_list_iv_0:
                in = new Intent(this, My_List_Test_Test_Activity.class);
                in.putExtra("plid", plid);
                break;
            case R.id.details_zm_list_iv_1:
                in = new Intent(this, My_List_Test_Test_Activity.class);
                in.putExtra("plid", plid);
                break;
            case R.id.details_zm_list_iv_2:
                in = new Intent(this, My_List_Test_Test_Activity.class);
                in.putExtra("plid", plid);
                break;
            case R.id.details_zm_list_iv_3:
                in = new Intent(this, My_List_Test_Test_Activity.class);
                in.putExtra("plid", plid);
                break;
            case R.id.details_zm_list_iv_4:
                in = new Intent(this, My_List_Test_Test_Activity.class);
                in.putExtra("plid", plid);
                break;
            case R.id.details_zm_list_iv_5:
                in = new Intent(this, My_List_Test_Test_Activity.class);
                in.putExtra("plid", plid);
                break;
            case R.id.details_zm_list_iv_6:
                in = new Intent(this, My_List_Test_Test_Activity.class);
                in.putExtra("plid", plid);
                break;
//            故事
            case R.id.zm_details_scr_tv_0:
                // show_hide returns the fragment now on screen, and it is stored back into my_from
                // for the next switch. The chosen tab gets the highlight color, and the other two
                // are reset to black.
                my_from = Method_java.getInstance().show_hide(my_from, list_fm.get(0), mfm, R.id.zm_details_scr_lin);
                zm_details_scr_tv_0.setTextColor(Color.parseColor("#1B4A6C"));
                zm_details_scr_tv_1.setTextColor(Color.parseColor("#000000"));
                zm_details_scr_tv_2.setTextColor(Color.parseColor("#000000"));
                break;
//            用户故事
            case R.id.zm_details_scr_tv_1:
                my_from = Method_java.getInstance().show_hide(my_from, list_fm.get(1), mfm, R.id.zm_details_scr_lin);
                zm_details_scr_tv_1.setTextColor(Color.parseColor("#1B4A6C"));
                zm_details_scr_tv_0.setTextColor(Color.parseColor("#000000"));
                zm_details_scr_tv_2.setTextColor(Color.parseColor("#000000"));
                break;
//            语音故事
            case R.id.zm_details_scr_tv_2:
                my_from = Method_java.getInstance().show_hide(my_from, list_fm.get(2), mfm, R.id.zm_details_scr_lin);
                zm_details_scr_tv_2.setTextColor(Color.parseColor("#1B4A6C"));
                zm_details_scr_tv_1.setTextColor(Color.parseColor("#000000"));
                zm_details_scr_tv_0.setTextColor(Color.parseColor("#000000"));
                break;
//            跳转造梦页面
            case R.id.zm_details_scr_bt:
                // This is the same login and end-of-activity check as the dashed bottom button,
                // leading to the same add screen with the same extras.
                if (My_Application.getInstance().isLogin()) {
                    if (time.equals("活动结束")) {
                        Toast toast = Toast.makeText(this, "很抱歉，当前造梦活动已经结束了，可联系示例客服查看其它造梦活动", Toast.LENGTH_SHORT);
                        toast.show();
                    } else {
                        in = new Intent(this, Fragment_SY_ZM_Add.class);
                        in.putExtra("gcid", gcid);
                        in.putExtra("plid", plid);
                    }
                } else {
                    Toast toast = Toast.makeText(this, "请先登录，在执行操作", Toast.LENGTH_SHORT);
                    toast.show();
                }
                break;
//            联系卖家
            case R.id.zm_details_scr_iv:
                if (My_Application.getInstance().isLogin()) {
                    // This is the same self-check as the contact icon in the header. Both start a
                    // chat with the uid and uname copied from the plan record.
                    if (!My_Application.getInstance().getList_user().get(0).getUid().equals(jh_vp_fm_1_2_details_nature.getUid())) {

                        RongIM.getInstance().startPrivateChat(this, uid, uname);
                    } else {
                        Toast toast = Toast.makeText(this, "这是您自己的账号，无法执行操作", Toast.LENGTH_SHORT);
                        toast.show();
                    }
                } else {
                    Toast toast = Toast.makeText(this, "请先登录，在执行操作", Toast.LENGTH_SHORT);
                    toast.show();
                }
                break;
        }
        if (in != null) {
            startActivity(in);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: the layout must exist before find, and get_data must run before
        // get_okhttp_1 because plid is that request's parameter.
        setContentView(R.layout.activity_details_zm);
        Full_screen();
        get_data();
        find();
        get_okhttp_1();
        init();
    }

    @Override
    public boolean onReceived(io.rong.imlib.model.Message message, int i) {
        // Always returns false and does nothing with the incoming message.
        return false;
    }

    public void setLv_item_h(Lv_Item_h lv_item_h) {
        // Sets the listener on this instance only.
        this.lv_item_h = lv_item_h;
    }

    /**
     * PULL_FROM_END makes only an upward pull at the bottom trigger the listener. Each trigger
     * posts code 6, which switches straight to the bottom panel and ends the refresh state.
     */
    public void show_hint() {
        // 设置模式为滑动到底部刷新
        my_scrollView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_END);
        // 添加事件监听器（滑动到底部）
        my_scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                handler.sendEmptyMessage(6);
            }
        });
    }

    private volatile boolean time_stop = false;

    /**
     * Starts a background thread that asks My_Time for the countdown text about once a second and
     * posts it as code 1. The loop ends when the end text comes back or onDestroy sets time_stop.
     */
    public void time_updata() {
        //        刷新当前时间
        my_time = new My_Time(jh_vp_fm_1_2_details_nature.getStart_time(), jh_vp_fm_1_2_details_nature.getTime());
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean qiao = true;
                while (qiao && !time_stop) {
                    time = my_time.get_time();
                    if (time.equals("活动结束")) {
                        // 交给主线程更新界面
                        handler.obtainMessage(1, time).sendToTarget();
                        qiao = false;
                        break;
                    }
                    Message message = new Message();
                    message.obj = time;
                    message.what = 1;
                    handler.sendMessage(message);//发送消息
                    // The loop waits 1000 ms between ticks.
                    SystemClock.sleep(1000);
                }
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        time_stop = true;
    }

    /**
     * Inflates the story panel, which holds three tabs, a contact icon and an entry button, wires
     * them to this activity's onClick and adds the panel into the bottom layout.
     */
    public void zm_story() {
        View view = View.inflate(this, R.layout.activity_zm_details_scr, null);
        LinearLayout.LayoutParams lin_par = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(lin_par);
        // The same match-parent params object is used for the bottom layout too. Message codes 2
        // and 6 later replace it with a window-height one.
        details_zm_lin_buttom.setLayoutParams(lin_par);
        zm_details_scr_tv_0 = (TextView) view.findViewById(R.id.zm_details_scr_tv_0);
        zm_details_scr_tv_1 = (TextView) view.findViewById(R.id.zm_details_scr_tv_1);
        zm_details_scr_tv_2 = (TextView) view.findViewById(R.id.zm_details_scr_tv_2);
        zm_details_scr_iv = (ImageView) view.findViewById(R.id.zm_details_scr_iv);
        zm_details_scr_bt = (Button) view.findViewById(R.id.zm_details_scr_bt);
        zm_details_scr_tv_0.setOnClickListener(this);
        zm_details_scr_tv_1.setOnClickListener(this);
        zm_details_scr_tv_2.setOnClickListener(this);
        zm_details_scr_iv.setOnClickListener(this);
        zm_details_scr_bt.setOnClickListener(this);
        // 布局完成后把标签与按钮的高度之和回传
        zm_details_scr_tv_0.post(new Runnable() {
            @Override
            public void run() {
                zm_details_scr_bt.post(new Runnable() {
                    @Override
                    public void run() {
                        int h = zm_details_scr_tv_0.getHeight() + zm_details_scr_bt.getHeight();
                        if (lv_item_h != null) {
                            lv_item_h.lv_item_h(h);
                        }
                    }
                });
            }
        });
        // The panel is added only after its listeners are set, so the tabs respond from the first
        // frame it appears.
        details_zm_lin_buttom.addView(view);
    }
}
