/*
 * Shows a user's profile page for the id passed in the "data" intent extra, with a header (avatar,
 * name and three counters), a three-tab ViewPager of fragments and a chat/follow button bar.
 * onCreate must call get_data, find, init and get_okhttp in that order, because data has to be set
 * before every later step and request reads it. find either fills the header from the logged-in
 * user's cached record or fetches another user's profile and follow status. The main request's
 * response parses three lists, builds the fragments from them, attaches the adapter and only then
 * wires the fragments' height callbacks. The class also answers the chat library's user-info
 * lookups from list_.
 */
package com.example.administrator.Fm_my;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.Ada_Sy.Ada_My.Gv_My_Ada;
import com.example.administrator.BaseActivity;
import com.example.administrator.Fm_my.My_Home_Fragment.My_Home_Vp_Test_Fm_0;
import com.example.administrator.Fm_my.My_Home_Fragment.My_Home_Vp_Test_Fm_1;
import com.example.administrator.Fm_my.My_Home_Fragment.My_Home_Vp_Test_Fm_2;
import com.example.administrator.ImgaeLoader_Attribute.ReleaseBitmap;
import com.example.administrator.My_Application;
import com.example.administrator.My_Interface.Lv_Item_h;
import com.example.administrator.My_Method.Method_java;
import com.example.administrator.Nature.Nature_My.My_Home_Vp_Fm_0_Nature;
import com.example.administrator.Nature.Nature_My.My_Home_Vp_Fm_1_Nature;
import com.example.administrator.Nature.Nature_My.My_Home_Vp_Fm_2_Nature;
import com.example.administrator.Nature.Parameter_Three_Nature;
import com.example.administrator.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*个人主页页面*/
public class My_Home_Test_Activity extends BaseActivity implements View.OnClickListener, RongIM.UserInfoProvider {
    private TabLayout tab;
    /**
     * Pages in adapter order, filled once by add_fm with fm_0, fm_1 and fm_2, which become tabs 0
     * to 2.
     */
    private List<Fragment> list_fm = new ArrayList<>();
    private My_Home_Vp_Test_Fm_0 fm_0;
    private My_Home_Vp_Test_Fm_1 fm_1;
    private My_Home_Vp_Test_Fm_2 fm_2;
    private ViewPager vp;
    private TextView tv, my_home_tv_gz, my_home_tv_fs, my_home_tv_sc;
    private ImageView iv;
    private LinearLayout lin, bottom_lin;
    private Button bottom_bt_0, bottom_bt_1;
    private ReleaseBitmap releaseBitmap;
    /**
     * Profile owner's id; get_data replaces the "000" default before anything reads it, and find
     * compares it with the logged-in uid to decide whose page this is.
     */
    private String data = "000";
    /**
     * get_json fills each list from one JSON array: list_fm_0 from listg, list_fm_1 from listm and
     * list_fm_2 from listl.
     */
    private List<My_Home_Vp_Fm_0_Nature> list_fm_0 = new ArrayList<>();
    private List<My_Home_Vp_Fm_1_Nature> list_fm_1 = new ArrayList<>();
    private List<My_Home_Vp_Fm_2_Nature> list_fm_2 = new ArrayList<>();
    /**
     * uname and img_url hold the other user's name and avatar once get_okhttp_1 responds; onClick
     * passes uname to the chat call.
     */
    private String uid = "", uname = "", img_url = "";
    /**
     * Index 0 holds the logged-in user and index 1 the profile owner; getUserInfo searches it by
     * id.
     */
    private List<Parameter_Three_Nature> list_ = new ArrayList<>();//用于存放用户ID和头像以及姓名的容器

    /*全屏显示*/
    private void Full_screen(){
        // Hides the action bar when the theme provides one, then sets FLAG_FULLSCREEN on the
        // window so the status bar is hidden as well.
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null){
            actionBar.hide();
        }
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /*在这编写代码，获取控件*/
    private void find(){
        iv = (ImageView) findViewById(R.id.my_home_iv);//个人主页顶部头像
        tv = (TextView) findViewById(R.id.my_home_tv);//个人主页顶部昵称
        vp = (ViewPager) findViewById(R.id.my_home_vp);//viewpager
        tab = (TabLayout) findViewById(R.id.my_home_tab);//tab
        lin = (LinearLayout) findViewById(R.id.my_home_lin);
        bottom_bt_0 = (Button) findViewById(R.id.my_home_bottom_bt_0);//聊天
        bottom_bt_1 = (Button) findViewById(R.id.my_home_bottom_bt_1);//关注或取消关注
        bottom_lin = (LinearLayout) findViewById(R.id.my_home_bottom_lin);//聊天、关注按钮栏
        my_home_tv_gz = (TextView) findViewById(R.id.my_home_tv_gz);//关注数
        my_home_tv_fs = (TextView) findViewById(R.id.my_home_tv_fs);//粉丝数
        my_home_tv_sc = (TextView) findViewById(R.id.my_home_tv_sc);//被收藏数
        // With three pages, a limit of 2 keeps every fragment alive whichever tab is shown, so
        // none is rebuilt on a swipe.
        vp.setOffscreenPageLimit(2);//viewpager预加载页面
        releaseBitmap = new ReleaseBitmap();//构造方法
        // Logged-out visitors see the bar and the owner's info but no follow-state request, since
        // that request needs a logged-in uid; onClick checks login again before acting.
        if (!My_Application.getInstance().isLogin()){//是否登录为否
            bottom_lin.setVisibility(View.VISIBLE);//显示出聊天、关注按钮
            get_okhttp_1();//网络请求，获取其他用户的信息
        }else {
            // The uid is turned into a string before the comparison: a logged-in uid of 42 becomes
            // "42", so data "42" means the user's own page, whose header comes from the cached
            // record with no request; any other id triggers both requests.
            if (!data.equals((My_Application.getInstance().getList_user().get(0).getUid())+"")){
                bottom_lin.setVisibility(View.VISIBLE);//显示出聊天、关注按钮
                get_okhttp_1();//网络请求，获取其他用户的信息
                get_okhttp_2();//网络请求，判断是否已关注
            }else {
                // On the user's own page the counters come from the cached user at index 0 of
                // getList_user, not from the server.
                ImageLoader.getInstance().displayImage(My_Application.getInstance().getList_user().get(0).getUrl(), iv, My_Application.getInstance().getOptions_6());
                tv.setText(My_Application.getInstance().getList_user().get(0).getUname());
                my_home_tv_gz.setText(My_Application.getInstance().getList_user().get(0).getAttentionnum());
                my_home_tv_fs.setText(My_Application.getInstance().getList_user().get(0).getFansnum());
                my_home_tv_sc.setText(My_Application.getInstance().getList_user().get(0).getLovenum());
            }
        }
        // The listeners are set on every branch, so both bar buttons always route to onClick.
        bottom_bt_0.setOnClickListener(this);
        bottom_bt_1.setOnClickListener(this);
    }

    /*初始化*/
    private void init(){
        if (My_Application.getInstance().isLogin()){
            // Runs after get_data and find. Passing true when registering the provider lets the
            // chat library cache what getUserInfo returns.
            list_.add(new Parameter_Three_Nature(My_Application.getInstance().getList_user().get(0).getUrl(),My_Application.getInstance().getList_user().get(0).getUname(),My_Application.getInstance().getList_user().get(0).getUid()));//登录用户的头像、昵称、ID
            // Stores data together with the values uname and img_url hold at this call; strings
            // are immutable, so get_okhttp_1 replaces this entry once its response arrives.
            list_.add(new Parameter_Three_Nature(img_url,uname,data));//其他用户的头像、昵称、ID
            RongIM.setUserInfoProvider(this, true);
        }
    }

    /*获取上一个页面传递过来的数据*/
    private void get_data(){
        // Replaces the "000" default; getStringExtra returns null when the caller set no "data"
        // extra.
        data = getIntent().getStringExtra("data");
    }

    /**
     * Gives each page its parsed list under "data" and the profile id under "uid"; the cast
     * succeeds because ArrayList implements Serializable. It must run after get_json so the lists
     * hold the response, and only once, because it appends to list_fm.
     */
    private void add_fm(){
        fm_0 = new My_Home_Vp_Test_Fm_0();
        fm_1 = new My_Home_Vp_Test_Fm_1();
        fm_2 = new My_Home_Vp_Test_Fm_2();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", (Serializable) list_fm_0);//商品
        bundle.putString("uid",data);//用户ID
        fm_0.setArguments(bundle);
        Bundle bundle1 = new Bundle();
        bundle1.putSerializable("data", (Serializable) list_fm_1);
        bundle1.putString("uid",data);
        fm_1.setArguments(bundle1);
        Bundle bundle2 = new Bundle();
        bundle2.putSerializable("data", (Serializable) list_fm_2);
        bundle2.putString("uid",data);
        fm_2.setArguments(bundle2);
        list_fm.add(fm_0);
        list_fm.add(fm_1);
        list_fm.add(fm_2);
    }

    /*viewpager适配器*/
    private void new_ada(){
        // setupWithViewPager creates one tab per adapter page, so the tab count follows list_fm.
        Gv_My_Ada gv_my_ada = new Gv_My_Ada(getSupportFragmentManager(),list_fm);
        vp.setAdapter(gv_my_ada);
        tab.setupWithViewPager(vp);
    }

    /*接口回调*/
    private void get_interface(){
        /*商品*/
        fm_0.setLv_item_h(new Lv_Item_h() {
            @Override
            public void lv_item_h(int lv_item_h) {
                // Each fragment reports a height in pixels, and lin is resized to full width and
                // that height: a report of 1200 makes lin 1200 px tall, after which update_focus
                // is given the header avatar. fm_0 to fm_2 are non-null here only because
                // get_interface runs after add_fm.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, lv_item_h);
                lin.setLayoutParams(layoutParams);
                Method_java.getInstance().update_focus(iv);
            }
        });
        fm_1.setLv_item_h(new Lv_Item_h() {
            @Override
            public void lv_item_h(int lv_item_h) {
                // Same resize for the second page, so whichever page reports last sets lin's
                // height.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, lv_item_h);
                lin.setLayoutParams(layoutParams);
                Method_java.getInstance().update_focus(iv);
            }
        });
        fm_2.setLv_item_h(new Lv_Item_h() {
            @Override
            public void lv_item_h(int lv_item_h) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, lv_item_h);
                lin.setLayoutParams(layoutParams);
                Method_java.getInstance().update_focus(iv);
            }
        });
    }

    /*对json解析*/
    private void get_json(String string){
        // A missing key throws JSONException and ends parsing at that point; lists already filled
        // keep their items, and onResponse still builds the fragments from them.
        try {
            JSONObject jsonObject = new JSONObject(string);
            /*listg*/
            JSONArray array_g = jsonObject.getJSONArray("listg");
            for(int i = 0;i < array_g.length();i ++){
                // Reads each goods object by key; the two fixed arguments, an empty string and
                // null, do not come from the response.
                My_Home_Vp_Fm_0_Nature my_home_vp_fm_0_nature = new My_Home_Vp_Fm_0_Nature(array_g.getJSONObject(i).getString("pubtime"),
                        array_g.getJSONObject(i).getString("uid"),
                        array_g.getJSONObject(i).getString("price"),
                        array_g.getJSONObject(i).getString("repertory"),
                        array_g.getJSONObject(i).getString("remark"),
                        array_g.getJSONObject(i).getString("turnover"),
                        array_g.getJSONObject(i).getString("freight"),
                        array_g.getJSONObject(i).getString("gname"),
                        array_g.getJSONObject(i).getString("gid"),
                        array_g.getJSONObject(i).getString("praise"),
                        "",
                        array_g.getJSONObject(i).getString("urlg"),
                        array_g.getJSONObject(i).getString("neworold"),
                        null);
                list_fm_0.add(my_home_vp_fm_0_nature);//listg
            }
            /*listl*/
            JSONArray array_l = jsonObject.getJSONArray("listl");
            for (int i = 0;i < array_l.length();i ++){
                // Objects from listl go to the third page's list, while listm below feeds the
                // second page; the first constructor argument is always empty.
                My_Home_Vp_Fm_2_Nature my_home_vp_fm_2_nature = new My_Home_Vp_Fm_2_Nature("",
                        array_l.getJSONObject(i).getString("lid"),
                        array_l.getJSONObject(i).getString("lname"),
                        array_l.getJSONObject(i).getString("price"),
                        array_l.getJSONObject(i).getString("logcompany"),
                        array_l.getJSONObject(i).getString("lognum"),
                        array_l.getJSONObject(i).getString("url"));
                list_fm_2.add(my_home_vp_fm_2_nature);//listl
            }
            /*listm*/
            JSONArray array_m = jsonObject.getJSONArray("listm");
            for (int i = 0;i < array_m.length();i ++){
                // All nineteen keys are read with getString, so one absent key in any object stops
                // the parse.
                My_Home_Vp_Fm_1_Nature my_home_vp_fm_1_nature = new My_Home_Vp_Fm_1_Nature(array_m.getJSONObject(i).getString("uid"),
                        array_m.getJSONObject(i).getString("isrecommend"),
                        array_m.getJSONObject(i).getString("contents"),
                        array_m.getJSONObject(i).getString("remark"),
                        array_m.getJSONObject(i).getString("uname"),
                        array_m.getJSONObject(i).getString("proname"),
                        array_m.getJSONObject(i).getString("gcid"),
                        array_m.getJSONObject(i).getString("neworold"),
                        array_m.getJSONObject(i).getString("url"),
                        array_m.getJSONObject(i).getString("pubtime"),
                        array_m.getJSONObject(i).getString("story"),
                        array_m.getJSONObject(i).getString("adid"),
                        array_m.getJSONObject(i).getString("price"),
                        array_m.getJSONObject(i).getString("plid"),
                        array_m.getJSONObject(i).getString("proid"),
                        array_m.getJSONObject(i).getString("praise"),
                        array_m.getJSONObject(i).getString("want"),
                        array_m.getJSONObject(i).getString("end"),
                        array_m.getJSONObject(i).getString("subid")
                        );
                list_fm_1.add(my_home_vp_fm_1_nature);//listm
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*网络请求*/
    private void get_okhttp(){
        // Fetches all three page lists for the profile id in one call. The fragments are created
        // only in this response, so a failed request leaves the pager without an adapter and shows
        // a toast.
        OkHttpUtils.post()
                .url(My_Application.getInstance().getWg_url()+ "qureygoodUid")
                .addParams("uid",data)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(My_Home_Test_Activity.this,"连接失败",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                // Order matters: parsing fills the lists, add_fm builds the fragments from them,
                // new_ada attaches them, and get_interface needs fm_0 to fm_2 to exist.
                get_json(response);
                add_fm();
                new_ada();
                get_interface();
            }
        });
    }

    /*网络请求，获取其他用户的信息*/
    private void get_okhttp_1(){
        OkHttpUtils.post()
                .url(My_Application.getInstance().getWg_url()+ "userget")
                .addParams("uid",data)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(My_Home_Test_Activity.this,"连接失败",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Keeps name and avatar in fields so onClick and chat can use them after this
                    // callback returns.
                    uname = jsonObject.getString("uname");
                    img_url = jsonObject.getString("url");
                    if (list_.size() > 1){
                        list_.set(1, new Parameter_Three_Nature(img_url,uname,data));
                    }
                    ImageLoader.getInstance().displayImage(img_url, iv, My_Application.getInstance().getOptions_6());
                    tv.setText(uname);
                    // Counters are shown exactly as the server sends them, as strings.
                    my_home_tv_gz.setText(jsonObject.getString("attentionnum"));
                    my_home_tv_fs.setText(jsonObject.getString("fansnum"));
                    my_home_tv_sc.setText(jsonObject.getString("lovenum"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /*网络请求，判断是否已关注该用户*/
    private void get_okhttp_2(){
        // Requests the logged-in user's follow list, then labels the follow button by whether data
        // appears in it under "uids".
        OkHttpUtils.post()
                .url(My_Application.getInstance().getWg_url()+ "queryUidFollow")
                .addParams("uid", My_Application.getInstance().getList_user().get(0).getUid()+"")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(My_Home_Test_Activity.this,"连接失败",Toast.LENGTH_SHORT).show();
                bottom_bt_1.setEnabled(false);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray array_string = jsonObject.getJSONArray("listg");
                    // The loop stops at the first match, so the label ends as "已关注" if any entry
                    // matches and as "关注" otherwise: entries "7" and "42" with data "42" set "关注"
                    // and then "已关注". An empty array leaves the label unchanged.
                    for(int i = 0;i < array_string.length();i ++){
                        if (data.equals(array_string.getJSONObject(i).getString("uids"))){
                            bottom_bt_1.setText("已关注");
                            break;
                        }else{
                            bottom_bt_1.setText("关注");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /*网络请求,关注*/
    private void get_okhttp_gz(){
        // Follows the profile owner (uidF) as the logged-in user (uid); only flag "1" counts as
        // success, which switches the label to followed and passes "+" to update the cached
        // following count.
        OkHttpUtils.post()
                .url(My_Application.getInstance().getWg_url()+ "FollowFAdd")
                .addParams("uid", My_Application.getInstance().getList_user().get(0).getUid()+"")
                .addParams("uidF",data)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(My_Home_Test_Activity.this,"连接失败",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString throws when "flag" is absent, so such a response shows neither
                    // toast.
                    if (jsonObject.getString("flag").equals("1")){
                        Toast.makeText(My_Home_Test_Activity.this,"关注成功",Toast.LENGTH_SHORT).show();
                        bottom_bt_1.setText("已关注");
                        Method_java.getInstance().user_Attentionnum_add_or_del("+");
                    }else{
                        Toast.makeText(My_Home_Test_Activity.this,"关注失败",Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /*网络请求,取消关注*/
    private void get_okhttp_gz_del(){
        // Mirrors get_okhttp_gz with the same parameters; on flag "1" it sets the label back to
        // "关注" and passes "-".
        OkHttpUtils.post()
                .url(My_Application.getInstance().getWg_url()+ "FollowFDel")
                .addParams("uid", My_Application.getInstance().getList_user().get(0).getUid()+"")
                .addParams("uidF",data)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(My_Home_Test_Activity.this,"连接失败",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("flag").equals("1")){
                        Toast.makeText(My_Home_Test_Activity.this,"取消关注成功",Toast.LENGTH_SHORT).show();
                        bottom_bt_1.setText("关注");
                        Method_java.getInstance().user_Attentionnum_add_or_del("-");
                    }else{
                        Toast.makeText(My_Home_Test_Activity.this,"取消关注失败",Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_my_home);
        Full_screen();//全屏
        get_data();//获取上一个页面传递过来的数据
        // find reads data for its own-page check and its requests, so it must follow get_data.
        find();//获取到控件
        init();//初始化
        // Page content is built only when this request responds, after the header logic in find
        // has already started its own requests.
        get_okhttp();//网络请求
    }

    /*点击事件*/
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.my_home_bottom_bt_0://点击进入聊天
                // The chat target id is "uid" followed by the profile id, e.g. "uid42".
                if (My_Application.getInstance().isLogin()){
                    Method_java.getInstance().Into_JG_IM("uid"+data,uname,My_Home_Test_Activity.this);
                }else{
                    Method_java.getInstance().show_toast(My_Home_Test_Activity.this,"请先登录，在执行操作");
                }
                break;
            case R.id.my_home_bottom_bt_1://点击关注或取消关注
                if (My_Application.getInstance().isLogin()){
                    // The button label is the only follow state: a label of exactly "关注" sends a
                    // follow request, and any other label sends an unfollow.
                    if (((TextView)v).getText().toString().equals("关注")){
                        get_okhttp_gz();
                    }else {
                        get_okhttp_gz_del();
                    }
                }else {
                    Method_java.getInstance().show_toast(My_Home_Test_Activity.this,"请先登录，在执行操作");
                }
                break;
        }
    }

    /*Activity销毁的时候，调用*/
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // releaseBitmap is created in find, which onCreate calls before this can run.
        releaseBitmap.cleanBitmapList();
    }

    /*融云获取用户信息*/
    @Override
    public UserInfo getUserInfo(String s) {
        UserInfo info;
        // Linear search of list_ by id, returning the first match's id, name and avatar parsed as
        // a Uri, or null when the id is not listed.
        for (int j = 0;j < list_.size();j ++){
            if(list_.get(j).getThree().equals(s)){
                info = new UserInfo(list_.get(j).getThree(),list_.get(j).getTwo(), Uri.parse(list_.get(j).getOne()));
                return info;
            }
        }
        return null;
    }
}
