/*
 * Shows the detail page of one plan, identified by the "plid" intent extra, with a header, a
 * countdown, a participant strip and three tabbed bottom fragments. onCreate reads the extras,
 * binds the views, then starts the queryPlanByIdOne request, and nearly everything else is started
 * from that response once get_json_1 has filled jh_vp_fm_1_2_details_nature. Most later methods
 * read that object, so they are only safe after the first response. A background countdown thread
 * and the pull gesture drive the UI only by sending message codes to the handler. The time field
 * is written by that thread and read by the click handlers and get_Time.
 */
package com.example.administrator.Fm_Sy;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.example.administrator.Ada_Sy.My_Common_Ada;
import com.example.administrator.BaseActivity;
import com.example.administrator.Custom_control.My_ListView;
import com.example.administrator.Fm_JH.Baby_Evaluation_JH_Test_Test_Activity;
import com.example.administrator.Fm_Sy.Sy_Zm_Fragment.Fragment_Sy_Zm_buttom_0_Test_Test;
import com.example.administrator.Fm_Sy.Sy_Zm_Fragment.Fragment_Sy_Zm_buttom_1;
import com.example.administrator.Fm_Sy.Sy_Zm_Fragment.Fragment_Sy_Zm_buttom_2;
import com.example.administrator.Fm_fb.Fb_zm_Test_Activity;
import com.example.administrator.Fm_my.My_Home_Test_Activity;
import com.example.administrator.Holder_JH.Holder_JH.My_Common_Holder;
import com.example.administrator.My_Application;
import com.example.administrator.My_Interface.Fm_HD;
import com.example.administrator.My_Interface.JH_HD;
import com.example.administrator.My_Interface.Lv_Item_h;
import com.example.administrator.My_Interface.Zm_Time;
import com.example.administrator.My_Method.Method_java;
import com.example.administrator.My_Method.My_Time;
import com.example.administrator.Nature.Nature_JH.Fragment_SY_Test_Item_Nature;
import com.example.administrator.Nature.Nature_JH.JH_Vp_Fm_1_2_Details_Nature;
import com.example.administrator.Nature.Nature_Sy.My_List_Test_Nature;
import com.example.administrator.Nature.Parameter_Three_Nature;
import com.example.administrator.Nature.Parameter_Two_Nature;
import com.example.administrator.Nature.Time_Nature;
import com.example.administrator.R;
import com.example.administrator.Wan_Gao_DanBao.DB;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


public class Fragment_SY_ZM_Test_Test  extends BaseActivity implements  View.OnClickListener, RongIM.UserInfoProvider, RongIMClient.OnReceiveMessageListener, Zm_Time {

    /**
     * View fields below are bound in initView or zm_story and used from the network callbacks, the
     * handler and onClick.
     */
    private LinearLayout details_zm_test_test_lin_pl;
    private LinearLayout details_zm_test_test_lin_ph;
    private LinearLayout details_zm_test_test_lin_more;
    private LinearLayout details_zm_test_test_lin_buttom;
    private PullToRefreshScrollView details_zm_test_test_scr;
    private LinearLayout details_zm_test_test_lin_top;
    private ImageView details_zm_test_test_iv_kefu;
    private Button details_zm_test_test_bt_zm;
    private TextView details_zm_test_test_tv_state;
    private My_ListView details_zm_test_test_lv_baby_parameter;
    /**
     * Group id taken from the last entry of the plan response's "list" array; buttom_fm passes it
     * to fm_0 when list_sy_nature is empty.
     */
    private String gcid = "";
    private TextView details_zm_test_test_tv_class;
    private ProgressDialog progressDialog;
    private Button details_zm_test_test_bt_gz;
    /**
     * uid, uname and img_url hold the plan owner's id, name and product image url, copied from the
     * parsed plan in the queryPlanByIdOne response; they stay empty strings until then.
     */
    private String uid = "";
    private String uname = "";
    private String img_url = "";
    /**
     * Entries for the chat user-info provider: getUserInfo matches on the third value (a uid) and
     * builds a UserInfo from the second (name) and first (image url).
     */
    private List<Parameter_Three_Nature> list_ = new ArrayList<>();
    private TextView details_zm_test_test_iv_db_0;
    private TextView details_zm_test_test_iv_db_1;
    private TextView details_zm_test_test_iv_db_2;
    private TextView details_zm_test_test_iv_db_3;
    /**
     * Fragment manager and the three bottom fragments are created together in buttom_fm; fm_0 also
     * supplies the want value and the round and panel callbacks.
     */
    private FragmentManager mfm;
    private Fragment_Sy_Zm_buttom_0_Test_Test fm_0;
    private Fragment_Sy_Zm_buttom_1 fm_1;
    private Fragment_Sy_Zm_buttom_2 fm_2;
    /**
     * Plan id from the intent; it is sent with every plan-scoped request and passed on to the
     * screens this page opens.
     */
    private String plid = "";
    /**
     * Only whether this extra is null matters: update_tiaozhuan opens the bottom panel when it is
     * present.
     */
    private String fm = "";
    private My_Time my_time;
    private volatile boolean time_stop = false;
    /**
     * Set to "活动结束" by the countdown thread when the remaining time reaches zero; the join buttons
     * and get_Time compare against that exact text.
     */
    private String time = "";
    private ImageView details_zm_test_test_iv_name;
    private TextView details_zm_test_test_tv_name;
    private TextView details_zm_test_test_tv_sign;
    private ImageView details_zm_test_test_iv;
    private ImageView details_zm_test_test_iv_share;
    private TextView details_zm_test_test_tv_gname;
    private TextView details_zm_test_test_tv_remark;
    private ImageView details_zm_test_test_iv_0;
    private ImageView details_zm_test_test_iv_1;
    private ImageView details_zm_test_test_iv_2;
    private ImageView details_zm_test_test_iv_3;
    private ImageView details_zm_test_test_iv_4;
    private ImageView details_zm_test_test_iv_5;
    private ImageView details_zm_test_test_iv_6;
    private TextView details_zm_test_test_tv_praise;
    private TextView details_zm_test_test_tv_type;
    private TextView details_zm_test_test_tv_size;
    private TextView details_zm_test_test_tv_position;
    private TextView details_zm_test_test_tv_want;
    private TextView details_zm_test_test_tv_time_d;
    private TextView details_zm_test_test_tv_time_h;
    private TextView details_zm_test_test_tv_time_m;
    private TextView details_zm_test_test_tv_time_s;
    /**
     * Uids returned by queryUidFollow; get_okhttp_2 checks whether the plan owner is among them.
     */
    private List<String> list_uid = new ArrayList<>();
    /**
     * Participants from queryuserorder, in response order; set_data shows the first seven, and the
     * chat and share actions read entry 0.
     */
    private List<My_List_Test_Nature> list_1 = new ArrayList<>();
    public TextView  zm_details_scr_tv_0;
    public TextView zm_details_scr_tv_1;
    public TextView zm_details_scr_tv_2;
    private ImageView zm_details_scr_iv;
    private Button zm_details_scr_bt;
    /**
     * The bottom fragment currently shown; each tab click hands it to show_hide and stores the
     * fragment that call returns.
     */
    private Fragment my_from;
    /**
     * Filled by buttom_fm in the order fm_0, fm_1, fm_2, so tab index 0–2 in onClick picks the
     * matching fragment.
     */
    private List<Fragment> list_fm =new ArrayList<>();
    /**
     * When non-empty, buttom_fm passes this list to fm_0 instead of plid and gcid, and reads the
     * story from its first entry if no plan was parsed.
     */
    private List<Fragment_SY_Test_Item_Nature> list_sy_nature= new ArrayList<>();
    /**
     * The plan parsed by get_json_1; when the response holds several entries, the last one wins.
     */
    private JH_Vp_Fm_1_2_Details_Nature jh_vp_fm_1_2_details_nature;
    /**
     * Set on this instance only through setFm and setLv_item_h; released with it. lv_item_h
     * receives the header height computed in zm_story.
     */
    private Fm_HD fm_hd;
    private Lv_Item_h lv_item_h;


    private void get_data() {
        // getStringExtra returns null when the extra is absent, so plid and fm may be null rather
        // than empty after this.
        plid=getIntent().getStringExtra("plid");
        fm=getIntent().getStringExtra("fm");
    }

    private void get_interface() {
        // Must run after buttom_fm has created fm_0. It is called from the plan response after
        // buttom_fm for that reason.
        fm_0.setJh_hd(new JH_HD() {
            @Override
            public void HD() {
               // Code 4 makes the handler slide the bottom panel away and bring the top panel in.
               handler.sendEmptyMessage(4);
            }
        });
        fm_0.setFm_hd(new Fm_HD() {
            @Override
            public void fm_hd(String data) {
                // Shows the round number the fragment reports, e.g. data "3" gives "第3轮".
                details_zm_test_test_tv_class.setText("第"+data+"轮");
            }
        });

    }


    /**
     * 获取成为造梦家详情列表
     */
    private void get_json(String data) {
        try {
            // Appends to list_1 without clearing it. A missing key throws JSONException, which is
            // caught, so the entries parsed before the failing one stay in the list.
            JSONArray list = new JSONObject(data).getJSONArray("list");
            for (int i = 0; i < list.length(); i++) {
                list_1.add(new My_List_Test_Nature(list.getJSONObject(i).getString("uid"), list.getJSONObject(i).getString("url"), list.getJSONObject(i).getString("uname"), list.getJSONObject(i).getString("praise"), list.getJSONObject(i).getString("proid")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 初始化界面详情====宝贝详情与造梦宣言
     */
    private void get_json_1(String data) {
        try {
            JSONArray list = new JSONObject(data).getJSONArray("list");
            // The response text is parsed a second time to read "details". Both arrays must exist
            // or nothing is built.
            JSONArray details = new JSONObject(data).getJSONArray("details");
            List<Parameter_Two_Nature> list1 = new ArrayList<>();
            // Every plan object built below shares this one list of type/value pairs.
            for (int i = 0; i < details.length(); i++) {
                list1.add(new Parameter_Two_Nature(details.getJSONObject(i).getString("type"), details.getJSONObject(i).getString("value")));
            }
            // Each iteration replaces the plan object and gcid, so after the loop both come from
            // the last entry. If "list" is empty, both fields keep their previous values.
            for (int i = 0; i < list.length(); i++) {
                jh_vp_fm_1_2_details_nature =  new JH_Vp_Fm_1_2_Details_Nature(list.getJSONObject(i).getString("uid"), list.getJSONObject(i).getString("contents"), list.getJSONObject(i).getString("remark"), list.getJSONObject(i).getString("uname"), list.getJSONObject(i).getString("proname"), list.getJSONObject(i).getString("neworold"), list.getJSONObject(i).getString("story"), list.getJSONObject(i).getString("price"), list.getJSONObject(i).getString("plid"), list.getJSONObject(i).getString("proid"), list.getJSONObject(i).getString("praise"), list.getJSONObject(i).getString("want"), list.getJSONObject(i).getString("url"), list.getJSONObject(i).getString("time"), list.getJSONObject(i).getString("starttime"), list.getJSONObject(i).getString("position"), list.getJSONObject(i).getString("main_scale"), list.getJSONObject(i).getString("main_none"), list.getJSONObject(i).getString("type"), list.getJSONObject(i).getString("size"), list1);
                gcid = list.getJSONObject(i).getString("gcid");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断当前用户是否关注了
     */
    private void get_json_2(String data) {
        // Adds each "uids" value to list_uid. Earlier entries are kept, so repeated calls only
        // grow the list.
        try {
            JSONArray listg = new JSONObject(data).getJSONArray("listg");
            for (int i = 0; i < listg.length(); i++) {
                list_uid.add(listg.getJSONObject(i).getString("uids"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void set_event(String type, String price, String proname, String plid) {
        String style = "";
        // Takes the value of the first parameter whose type is "款式"; if none matches, style stays
        // the empty string.
        for (int i = 0; i < jh_vp_fm_1_2_details_nature.getList_baby_parameter().size(); i++) {
            if (jh_vp_fm_1_2_details_nature.getList_baby_parameter().get(i).getType().equals("款式")) {
                style = jh_vp_fm_1_2_details_nature.getList_baby_parameter().get(i).getValue();
                break;
            }
        }
        // Event attributes for the "ZM" analytics event. For example, a parameter list holding
        // type "款式" with value "A" sends style "A" along with the other four arguments as given.
        HashMap<String, String> map = new HashMap<>();
        map.put("type", type);//类型
        map.put("price", price);//原价
        map.put("style", style);//款式
        map.put("goods_name", proname);//产品名称
        map.put("goods_id", plid);//商品ID==产品id
        MobclickAgent.onEvent(this, "ZM", map);
    }


    private void set_data() {
        try {
            // Slots 0–6 are filled in order. If list_1 has fewer than seven entries, the first
            // missing index throws IndexOutOfBoundsException, which the catch below absorbs. The
            // earlier slots are filled and the rest keep whatever they showed before.
            ImageLoader.getInstance().displayImage(list_1.get(0).getUrl(), details_zm_test_test_iv_0, My_Application.getInstance().getOptions_6());
            ImageLoader.getInstance().displayImage(list_1.get(1).getUrl(), details_zm_test_test_iv_1, My_Application.getInstance().getOptions_6());
            ImageLoader.getInstance().displayImage(list_1.get(2).getUrl(), details_zm_test_test_iv_2, My_Application.getInstance().getOptions_6());
            ImageLoader.getInstance().displayImage(list_1.get(3).getUrl(), details_zm_test_test_iv_3, My_Application.getInstance().getOptions_6());
            ImageLoader.getInstance().displayImage(list_1.get(4).getUrl(), details_zm_test_test_iv_4, My_Application.getInstance().getOptions_6());
            ImageLoader.getInstance().displayImage(list_1.get(5).getUrl(), details_zm_test_test_iv_5, My_Application.getInstance().getOptions_6());
            ImageLoader.getInstance().displayImage(list_1.get(6).getUrl(), details_zm_test_test_iv_6, My_Application.getInstance().getOptions_6());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void get_okhttp() {
        OkHttpUtils
                .post()
                .url(My_Application.getInstance().getWg_url() + "queryuserorder")
                .addParams("plid", plid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Failures only show a toast with empty text; list_1 stays as it was.
                        Method_java.getInstance().show_toast(Fragment_SY_ZM_Test_Test.this, "");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        get_json(response);
                        set_data();
                    }
                });
    }

    private void get_okhttp_1() {
        // The dialog stays up until the response is handled or the request fails.
        progressDialog.show();
        OkHttpUtils
                .post()
                .url(My_Application.getInstance().getWg_url() + "queryPlanByIdOne")
                .addParams("plid", plid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Method_java.getInstance().show_toast(Fragment_SY_ZM_Test_Test.this, "");
                        // The null check matters because onDestroy sets progressDialog to null,
                        // and a failure can arrive after that.
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Parsing must come first: every line below reads the plan object that
                        // get_json_1 sets.
                        get_json_1(response);
                        // Without a plan nothing on this screen can work, so it closes.
                        if (jh_vp_fm_1_2_details_nature == null) {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            Method_java.getInstance().show_toast(Fragment_SY_ZM_Test_Test.this, "加载失败");
                            finish();
                            return;
                        }
                        ImageLoader.getInstance().displayImage(jh_vp_fm_1_2_details_nature.getMain_none(), details_zm_test_test_iv, My_Application.getInstance().getOptions_7());
                        details_zm_test_test_tv_name.setText(jh_vp_fm_1_2_details_nature.getUname());
                        details_zm_test_test_tv_gname.setText(jh_vp_fm_1_2_details_nature.getProname());
                        details_zm_test_test_tv_remark.setText(jh_vp_fm_1_2_details_nature.getRemark());
                        details_zm_test_test_tv_want.setText("");
                        details_zm_test_test_tv_size.setText(jh_vp_fm_1_2_details_nature.getSize());
                        details_zm_test_test_tv_type.setText(jh_vp_fm_1_2_details_nature.getType());
                        // getString gives the text "null" when the JSON value is null, and that
                        // case shows 0. For example, "null" gives 0 and "12" gives 12.
                        int praise=0;
                        if(!jh_vp_fm_1_2_details_nature.getPraise().equals("null")){
                           praise=Integer.parseInt(jh_vp_fm_1_2_details_nature.getPraise());
                        }
                        details_zm_test_test_tv_praise.setText(""+praise);
                        details_zm_test_test_tv_position.setText(jh_vp_fm_1_2_details_nature.getPosition());
                        // The owner's id, name and image url are kept in fields for the chat
                        // provider, the profile click and the chat title.
                        uid = jh_vp_fm_1_2_details_nature.getUid();
                        uname = jh_vp_fm_1_2_details_nature.getUname();
                        img_url = jh_vp_fm_1_2_details_nature.getProurl();
                        if (list_.size() > 1) {
                            list_.set(1, new Parameter_Three_Nature(img_url, uname, uid));
                        }
                        set_event(jh_vp_fm_1_2_details_nature.getType(), jh_vp_fm_1_2_details_nature.getPrice(), jh_vp_fm_1_2_details_nature.getProname(), jh_vp_fm_1_2_details_nature.getPlid());
                        // The order matters. buttom_fm creates fm_0, and get_interface then
                        // registers callbacks on it. The follow, profile, countdown and
                        // participant requests all read the plan just parsed.
                        new_ada_details();
                        get_okhttp_2();
                        get_okhttp_query_user();
                        time_updata();
                        show_hint();//上啦刷新
                        buttom_fm();
                        get_okhttp();
                        get_interface();
                        update_tiaozhuan();
                        // Dismissed only after the whole chain has run, so the dialog covers the
                        // time spent building the bottom fragments.
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }
                });
    }

    private void get_okhttp_2() {
        // Only a logged-in user has a follow list. Otherwise the follow button keeps its layout
        // text.
        if(My_Application.getInstance().isLogin()){
            OkHttpUtils
                    .post()
                    .url(My_Application.getInstance().getWg_url() + "queryUidFollow")
                    .addParams("uid", "" + My_Application.getInstance().getList_user().get(0).getUid())
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Method_java.getInstance().show_toast(Fragment_SY_ZM_Test_Test.this, "");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            get_json_2(response);
                            // Stops at the first match. Without a match the button keeps its
                            // current text, which onClick compares with "关注" to choose follow or
                            // unfollow.
                            for (int i = 0; i < list_uid.size(); i++) {
                                if (jh_vp_fm_1_2_details_nature.getUid().equals(list_uid.get(i))) {
                                    details_zm_test_test_bt_gz.setText("已关注");
                                    break;
                                }
                            }
                        }
                    });
        }
    }

    /**
     * 关注
     */
    private void get_okhttp_gz_add() {
        progressDialog.show();
        OkHttpUtils
                .post()
                .url(My_Application.getInstance().getWg_url() + "FollowFAdd")
                .addParams("uid", "" + My_Application.getInstance().getList_user().get(0).getUid())
                .addParams("uidF", jh_vp_fm_1_2_details_nature.getUid())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Method_java.getInstance().show_toast(Fragment_SY_ZM_Test_Test.this, "");
                        if (progressDialog != null) progressDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // Only a "flag" of "1" counts as success. Any other value shows the
                            // failure toast and leaves the button text and local count unchanged.
                            if (new JSONObject(response).getString("flag").equals("1")) {
                                Toast.makeText(Fragment_SY_ZM_Test_Test.this, "关注成功", Toast.LENGTH_SHORT).show();
                                // Keeps the locally held follow count in step with the server
                                // after a successful follow.
                                Method_java.getInstance().user_Attentionnum_add_or_del("+");
                                details_zm_test_test_bt_gz.setText("已关注");
                            } else {
                                Toast.makeText(Fragment_SY_ZM_Test_Test.this, "关注失败", Toast.LENGTH_SHORT).show();
                            }
                            // The dialog is dismissed on every path, including a response without
                            // "flag", which goes to the catch.
                            if (progressDialog != null) progressDialog.dismiss();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (progressDialog != null) progressDialog.dismiss();
                        }
                    }
                });
    }
    /**
     * 取消关注
     */
    private void get_okhttp_gz_del() {
        progressDialog.show();
        OkHttpUtils
                .post()
                .url(My_Application.getInstance().getWg_url() + "FollowFDel")
                .addParams("uid", "" + My_Application.getInstance().getList_user().get(0).getUid())
                .addParams("uidF", jh_vp_fm_1_2_details_nature.getUid())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Method_java.getInstance().show_toast(Fragment_SY_ZM_Test_Test.this, "");
                        if (progressDialog != null) progressDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            if (new JSONObject(response).getString("flag").equals("1")) {
                                Toast.makeText(Fragment_SY_ZM_Test_Test.this, "取消关注成功", Toast.LENGTH_SHORT).show();
                                // The "-" argument lowers the locally held follow count by one.
                                Method_java.getInstance().user_Attentionnum_add_or_del("-");
                                details_zm_test_test_bt_gz.setText("关注");
                            } else {
                                Toast.makeText(Fragment_SY_ZM_Test_Test.this, "取消关注失败", Toast.LENGTH_SHORT).show();
                            }
                            if (progressDialog != null) progressDialog.dismiss();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (progressDialog != null) progressDialog.dismiss();
                        }
                    }
                });
    }
    /**
     * 获取用户头像签名
     */
    private void get_okhttp_query_user(){
        OkHttpUtils
                .post()
                .url(My_Application.getInstance().getWg_url()+"userget")
                .addParams("uid",jh_vp_fm_1_2_details_nature.getUid())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Method_java.getInstance().show_toast(Fragment_SY_ZM_Test_Test.this,"");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject p=new JSONObject(response);
                            ImageLoader.getInstance().displayImage(p.getString("url"),details_zm_test_test_iv_name,My_Application.getInstance().getOptions_6());
                            // An empty signature shows the placeholder "暂无签名". Both checks test
                            // the same empty-string case.
                            if(p.getString("signature").isEmpty()||p.getString("signature").equals("")){
                                details_zm_test_test_tv_sign.setText("暂无签名");
                            }else{
                                details_zm_test_test_tv_sign.setText(p.getString("signature"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Runs on the main thread and applies updates sent by the countdown thread, the pull gesture
     * and fm_0's callback. Codes without a case, such as 3 or 5, are ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Code 1 carries one countdown tick as a Time_Nature in msg.obj, split into
                    // day, hour, minute and second strings.
                    Time_Nature bb = (Time_Nature) msg.obj;
                    details_zm_test_test_tv_time_d.setText(bb.getDay());
                    details_zm_test_test_tv_time_h.setText(bb.getHours());
                    details_zm_test_test_tv_time_m.setText(bb.getMinutes());
                    details_zm_test_test_tv_time_s.setText(bb.getSs());
                    break;
                case 2:
                    // Code 2 is sent once, when the countdown thread sees every part at "0".
                    details_zm_test_test_tv_state.setText("活动结束");
                    break;
                case 4:
                    // Code 4 moves the bottom panel from its place down by its own height (0 to 1)
                    // while the top panel enters from one height above (-1 to 0), both over 1.5 s.
                    // Visibility is switched straight after the animations start.
                    final Animation animation_trans_y = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
                    animation_trans_y.setDuration(1500);
                    final Animation animation_trans_y_1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f);
                    animation_trans_y_1.setDuration(1500);
                    details_zm_test_test_lin_buttom.startAnimation(animation_trans_y);
                    details_zm_test_test_lin_top.startAnimation(animation_trans_y_1);
                    details_zm_test_test_lin_top.setVisibility(View.VISIBLE);
                    details_zm_test_test_lin_buttom.setVisibility(View.GONE);
                    break;
                case 6:
                    // Code 6 is the reverse of code 4: the top panel leaves upward (0 to -1) and
                    // the bottom panel enters from one height below (1 to 0). It first ends the
                    // pull-to-refresh state so the scroll view stops showing its loading footer.
                    final Animation animation_trans_y_2 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1f);
                    animation_trans_y_2.setDuration(1500);
                    final Animation animation_trans_y_3 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
                    animation_trans_y_3.setDuration(1500);
                    details_zm_test_test_scr.onRefreshComplete();
                    details_zm_test_test_lin_top.startAnimation(animation_trans_y_2);
                    details_zm_test_test_lin_buttom.startAnimation(animation_trans_y_3);
                    details_zm_test_test_lin_buttom.setVisibility(View.VISIBLE);
                    details_zm_test_test_lin_top.setVisibility(View.GONE);
                    break;

            }
        }
    };

    private void init() {
        // The two entries are the current user and the plan owner. init() runs right after the
        // plan request is started, so the plan response replaces the owner entry once uid, uname
        // and img_url are known.
        if(My_Application.getInstance().isLogin()){
            list_.add(new Parameter_Three_Nature(My_Application.getInstance().getList_user().get(0).getUrl(), My_Application.getInstance().getList_user().get(0).getUname(), My_Application.getInstance().getList_user().get(0).getUid()));
            list_.add(new Parameter_Three_Nature(img_url, uname, uid));
            // Registers this activity as the chat library's user-info provider and message
            // listener; the second argument is passed as true.
            RongIM.setUserInfoProvider(this, true);
            RongIM.setOnReceiveMessageListener(this);
        }
    }

    private void initView() {
        details_zm_test_test_iv_name = (ImageView) findViewById(R.id.details_zm_test_test_iv_name);
        details_zm_test_test_tv_name = (TextView) findViewById(R.id.details_zm_test_test_tv_name);
        details_zm_test_test_tv_sign = (TextView) findViewById(R.id.details_zm_test_test_tv_sign);
        details_zm_test_test_bt_gz = (Button) findViewById(R.id.details_zm_test_test_bt_gz);
        details_zm_test_test_iv = (ImageView) findViewById(R.id.details_zm_test_test_iv);
        details_zm_test_test_iv_share = (ImageView) findViewById(R.id.details_zm_test_test_iv_share);
        details_zm_test_test_tv_gname = (TextView) findViewById(R.id.details_zm_test_test_tv_gname);
        details_zm_test_test_tv_remark = (TextView) findViewById(R.id.details_zm_test_test_tv_remark);
        details_zm_test_test_iv_0 = (ImageView) findViewById(R.id.details_zm_test_test_iv_0);
        details_zm_test_test_iv_1 = (ImageView) findViewById(R.id.details_zm_test_test_iv_1);
        details_zm_test_test_iv_2 = (ImageView) findViewById(R.id.details_zm_test_test_iv_2);
        details_zm_test_test_iv_3 = (ImageView) findViewById(R.id.details_zm_test_test_iv_3);
        details_zm_test_test_iv_4 = (ImageView) findViewById(R.id.details_zm_test_test_iv_4);
        details_zm_test_test_iv_5 = (ImageView) findViewById(R.id.details_zm_test_test_iv_5);
        details_zm_test_test_iv_6 = (ImageView) findViewById(R.id.details_zm_test_test_iv_6);
        details_zm_test_test_tv_praise = (TextView) findViewById(R.id.details_zm_test_test_tv_praise);
        details_zm_test_test_tv_type = (TextView) findViewById(R.id.details_zm_test_test_tv_type);
        details_zm_test_test_tv_size = (TextView) findViewById(R.id.details_zm_test_test_tv_size);
        details_zm_test_test_tv_position = (TextView) findViewById(R.id.details_zm_test_test_tv_position);
        details_zm_test_test_tv_want = (TextView) findViewById(R.id.details_zm_test_test_tv_want);
        details_zm_test_test_iv_db_0 = (TextView) findViewById(R.id.details_zm_test_test_iv_db_0);
        details_zm_test_test_iv_db_1 = (TextView) findViewById(R.id.details_zm_test_test_iv_db_1);
        details_zm_test_test_iv_db_2 = (TextView) findViewById(R.id.details_zm_test_test_iv_db_2);
        details_zm_test_test_iv_db_3 = (TextView) findViewById(R.id.details_zm_test_test_iv_db_3);
        details_zm_test_test_lin_pl = (LinearLayout) findViewById(R.id.details_zm_test_test_lin_pl);
        details_zm_test_test_lin_more = (LinearLayout) findViewById(R.id.details_zm_test_test_lin_more);
        details_zm_test_test_lin_buttom = (LinearLayout) findViewById(R.id.details_zm_test_test_lin_buttom);
        details_zm_test_test_scr = (PullToRefreshScrollView) findViewById(R.id.details_zm_test_test_scr);
        details_zm_test_test_lin_ph = (LinearLayout) findViewById(R.id.details_zm_test_test_lin_ph);
        details_zm_test_test_lin_top = (LinearLayout) findViewById(R.id.details_zm_test_test_lin_top);
        details_zm_test_test_iv_kefu = (ImageView) findViewById(R.id.details_zm_test_test_iv_kefu);
        details_zm_test_test_bt_zm = (Button) findViewById(R.id.details_zm_test_test_bt_zm);
        details_zm_test_test_tv_state = (TextView) findViewById(R.id.details_zm_test_test_tv_state);
        details_zm_test_test_lv_baby_parameter = (My_ListView) findViewById(R.id.details_zm_test_test_lv_baby_parameter);
        details_zm_test_test_tv_time_d = (TextView) findViewById(R.id.details_zm_test_test_tv_time_d);
        details_zm_test_test_tv_time_h = (TextView) findViewById(R.id.details_zm_test_test_tv_time_h);
        details_zm_test_test_tv_time_m = (TextView) findViewById(R.id.details_zm_test_test_tv_time_m);
        details_zm_test_test_tv_time_s = (TextView) findViewById(R.id.details_zm_test_test_tv_time_s);
        details_zm_test_test_tv_class = (TextView) findViewById(R.id.details_zm_test_test_tv_class);
        // The dialog is created here and shown by the requests. onDestroy dismisses it and clears
        // it.
        progressDialog = Method_java.getInstance().show_progress(this);
        // The main image spans the width and its height is the value from getWin_w().
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,My_Application.getInstance().getWin_w());
        details_zm_test_test_iv.setLayoutParams(params);
        Method_java.getInstance().update_focus(details_zm_test_test_iv);
        // Needs details_zm_test_test_lin_buttom already bound, because zm_story sets its layout
        // params and adds the inflated header to it.
        zm_story();//造梦和详情
        details_zm_test_test_bt_gz.setOnClickListener(this);
        details_zm_test_test_iv.setOnClickListener(this);
        details_zm_test_test_iv_kefu.setOnClickListener(this);
        details_zm_test_test_bt_zm.setOnClickListener(this);
        details_zm_test_test_iv_0.setOnClickListener(this);
        details_zm_test_test_iv_1.setOnClickListener(this);
        details_zm_test_test_iv_2.setOnClickListener(this);
        details_zm_test_test_iv_3.setOnClickListener(this);
        details_zm_test_test_iv_4.setOnClickListener(this);
        details_zm_test_test_iv_5.setOnClickListener(this);
        details_zm_test_test_iv_6.setOnClickListener(this);
        details_zm_test_test_iv_db_0.setOnClickListener(this);
        details_zm_test_test_iv_db_1.setOnClickListener(this);
        details_zm_test_test_iv_db_2.setOnClickListener(this);
        details_zm_test_test_iv_db_3.setOnClickListener(this);
        details_zm_test_test_lin_pl.setOnClickListener(this);
        details_zm_test_test_lin_more.setOnClickListener(this);
        details_zm_test_test_lin_ph.setOnClickListener(this);
        details_zm_test_test_iv_name.setOnClickListener(this);
        details_zm_test_test_iv_share.setOnClickListener(this);
    }

    private void new_ada_details() {
        // The adapter is filled with the plan's parameter pairs, but the list itself is kept
        // hidden.
        details_zm_test_test_lv_baby_parameter.setVisibility(View.GONE);
        details_zm_test_test_lv_baby_parameter.setAdapter(new My_Common_Ada<Parameter_Two_Nature>(this, jh_vp_fm_1_2_details_nature.getList_baby_parameter(), R.layout.other_tv_two) {
            @Override
            public void convert(My_Common_Holder h, Parameter_Two_Nature bb, int position) {
                // Each row shows one parameter's type and value.
                h.setText(R.id.other_tv_two_type, bb.getType());
                h.setText(R.id.other_tv_two_value, bb.getValue());
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.details_zm_test_test_iv_name://进入个人中心
                // Opens the plan owner's home page, passing the owner's uid as the "data" extra.
                Intent my_intent3 = new Intent(Fragment_SY_ZM_Test_Test.this, My_Home_Test_Activity.class).putExtra("data", uid + "");
                startActivity(my_intent3);
                break;
            case R.id.details_zm_test_test_iv_share://分享
                my_share();
                break;
            case R.id.details_zm_test_test_bt_gz:
                // Three cases. A logged-in user other than the owner toggles follow by the button
                // text. The owner gets a "your own account" toast. A visitor who is not logged in
                // is asked to log in first.
                if (My_Application.getInstance().isLogin()&&!My_Application.getInstance().getList_user().get(0).getUid().equals(jh_vp_fm_1_2_details_nature.getUid())) {
                    if(details_zm_test_test_bt_gz.getText().equals("关注")){
                        get_okhttp_gz_add();
                    }else{
                        get_okhttp_gz_del();
                    }
                }else if(My_Application.getInstance().isLogin()){
                    Toast.makeText(Fragment_SY_ZM_Test_Test.this, "这是您自己的账号，无法执行操作", Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(Fragment_SY_ZM_Test_Test.this, "请先登录，在执行操作", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.details_zm_test_test_lin_pl:
                // The comments screen gets the plan id under "gid" and the type "zm".
                Intent my_intent10 = new Intent(Fragment_SY_ZM_Test_Test.this, Baby_Evaluation_JH_Test_Test_Activity.class).putExtra("gid", plid).putExtra("type","zm");
                startActivity(my_intent10);
                break;
            case R.id.details_zm_test_test_iv:
                // Shows the product image url in a popup anchored on this page's layout.
                Method_java.getInstance().show_PopupWindow(jh_vp_fm_1_2_details_nature.getProurl(), Fragment_SY_ZM_Test_Test.this, R.layout.activity_details_zm);
                break;
            case R.id.details_zm_test_test_lin_ph:
                Intent my_intent6 = new Intent(Fragment_SY_ZM_Test_Test.this, My_List_Test_Test_Activity.class);
                my_intent6.putExtra("plid", plid);
                startActivity(my_intent6);
                break;
            case R.id.details_zm_test_test_iv_kefu:
                if (My_Application.getInstance().isLogin()&&!My_Application.getInstance().getList_user().get(0).getUid().equals(jh_vp_fm_1_2_details_nature.getUid())) {
                    // The chat target id is "uid" followed by the owner's uid, e.g.
                    // "42" gives "uid42". The owner's name is used as the title.
                    Method_java.getInstance().Into_JG_IM("uid" + uid, uname, Fragment_SY_ZM_Test_Test.this);
                }else if(My_Application.getInstance().isLogin()){
                    Toast.makeText(Fragment_SY_ZM_Test_Test.this, "这是您自己的账号，无法执行操作", Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(Fragment_SY_ZM_Test_Test.this, "请先登录，在执行操作", Toast.LENGTH_SHORT).show();
                }
                break;
            // All seven participant thumbnails open the same list screen with the same plid,
            // whichever slot was tapped.
            case R.id.details_zm_test_test_iv_0:
                Intent my_intent0 = new Intent(Fragment_SY_ZM_Test_Test.this, My_List_Test_Test_Activity.class);
                my_intent0.putExtra("plid", plid);
                startActivity(my_intent0);
                break;
            case R.id.details_zm_test_test_iv_1:
                Intent my_intent1 = new Intent(Fragment_SY_ZM_Test_Test.this, My_List_Test_Test_Activity.class);
                my_intent1.putExtra("plid", plid);
                startActivity(my_intent1);
                break;
            case R.id.details_zm_test_test_iv_2:
                Intent my_intent2 = new Intent(Fragment_SY_ZM_Test_Test.this, My_List_Test_Test_Activity.class);
                my_intent2.putExtra("plid", plid);
                startActivity(my_intent2);
                break;
            case R.id.details_zm_test_test_iv_3:
                Intent my_intent3_1 = new Intent(Fragment_SY_ZM_Test_Test.this, My_List_Test_Test_Activity.class);
                my_intent3_1.putExtra("plid", plid);
                startActivity(my_intent3_1);
                break;
            case R.id.details_zm_test_test_iv_4:
                Intent my_intent4 = new Intent(Fragment_SY_ZM_Test_Test.this, My_List_Test_Test_Activity.class);
                my_intent4.putExtra("plid", plid);
                startActivity(my_intent4);
                break;
            case R.id.details_zm_test_test_iv_5:
                Intent my_intent5 = new Intent(Fragment_SY_ZM_Test_Test.this, My_List_Test_Test_Activity.class);
                my_intent5.putExtra("plid", plid);
                startActivity(my_intent5);
                break;
            case R.id.details_zm_test_test_iv_6:
                Intent my_intent7 = new Intent(Fragment_SY_ZM_Test_Test.this, My_List_Test_Test_Activity.class);
                my_intent7.putExtra("plid", plid);
                startActivity(my_intent7);
                break;
            // The four links open DB, passing their index 0–3 as the int extra "db".
            case R.id.details_zm_test_test_iv_db_0:
                Intent my_intent8 = new Intent(Fragment_SY_ZM_Test_Test.this, DB.class);
                my_intent8.putExtra("db", 0);
                startActivity(my_intent8);
                break;
            case R.id.details_zm_test_test_iv_db_1:
                Intent my_intent80 = new Intent(Fragment_SY_ZM_Test_Test.this, DB.class);
                my_intent80.putExtra("db", 1);
                startActivity(my_intent80);
                break;
            case R.id.details_zm_test_test_iv_db_2:
                Intent my_intent81 = new Intent(Fragment_SY_ZM_Test_Test.this, DB.class);
                my_intent81.putExtra("db", 2);
                startActivity(my_intent81);
                break;
            case R.id.details_zm_test_test_iv_db_3:
                Intent my_intent82 = new Intent(Fragment_SY_ZM_Test_Test.this, DB.class);
                my_intent82.putExtra("db", 3);
                startActivity(my_intent82);
                break;
            case R.id.details_zm_test_test_lin_more:
                // Reporting or sharing through the popup needs a login; plid and the type "zm"
                // identify the plan.
                if (My_Application.getInstance().isLogin()) {
                    Method_java.getInstance().show_PopupWindow_report_shape(Fragment_SY_ZM_Test_Test.this, plid,"zm",R.layout.activity_details_zm);
                } else {
                    Toast.makeText(this, "请先登录，在执行操作", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.details_zm_test_test_bt_zm:
                if (My_Application.getInstance().isLogin()) {
                    // Once the countdown has set time to "活动结束", joining is refused. Otherwise the
                    // join screen gets plid and fm_0's want value.
                    if(time.equals("活动结束")){
                        Toast.makeText(Fragment_SY_ZM_Test_Test.this,"很抱歉，当前造梦活动已经结束了，可联系示例客服查看其它造梦活动", Toast.LENGTH_SHORT).show();
                    }else{
                        Intent my_intent = new Intent(Fragment_SY_ZM_Test_Test.this, Fb_zm_Test_Activity.class).putExtra("zm_join", "zm_join").putExtra("plid",plid).putExtra("want",fm_0.zm_want());
                        startActivity(my_intent);
                    }
                } else {
                    Toast.makeText(this, "请先登录，在执行操作", Toast.LENGTH_SHORT).show();
                }
                break;
            // The header's chat icon behaves like the customer-service icon above.
            case R.id.zm_details_scr_iv:
                if(My_Application.getInstance().isLogin()&&!My_Application.getInstance().getList_user().get(0).getUid().equals(jh_vp_fm_1_2_details_nature.getUid())){
                    Method_java.getInstance().Into_JG_IM("uid" + uid, uname, this);
                }else if(My_Application.getInstance().isLogin()){
                    Toast.makeText(Fragment_SY_ZM_Test_Test.this, "这是您自己的账号，无法执行操作", Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(Fragment_SY_ZM_Test_Test.this, "请先登录，在执行操作", Toast.LENGTH_SHORT).show();
                }
                break;
            // The header's join button behaves like the main join button above.
            case R.id.zm_details_scr_bt:
                if (My_Application.getInstance().isLogin()) {
                    if(time.equals("活动结束")){
                        Toast.makeText(Fragment_SY_ZM_Test_Test.this,"很抱歉，当前造梦活动已经结束了，可联系示例客服查看其它造梦活动", Toast.LENGTH_SHORT).show();
                    }else{
                        Intent my_intent = new Intent(Fragment_SY_ZM_Test_Test.this, Fb_zm_Test_Activity.class).putExtra("zm_join", "zm_join").putExtra("plid",plid).putExtra("want",fm_0.zm_want());
                        startActivity(my_intent);
                    }
                } else {
                    Toast.makeText(this, "请先登录，在执行操作", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.zm_details_scr_tv_0:
                // Tab 0 shows list_fm's first fragment. The chosen tab text turns black (#000000)
                // and the others grey (#7f7f7f).
                my_from=Method_java.getInstance().show_hide(my_from, list_fm.get(0), mfm, R.id.zm_details_scr_lin);
                zm_details_scr_tv_0.setTextColor(Color.parseColor("#000000"));
                zm_details_scr_tv_1.setTextColor(Color.parseColor("#7f7f7f"));
                zm_details_scr_tv_2.setTextColor(Color.parseColor("#7f7f7f"));
                break;
            case R.id.zm_details_scr_tv_1:
                my_from=Method_java.getInstance().show_hide(my_from, list_fm.get(1), mfm, R.id.zm_details_scr_lin);
                zm_details_scr_tv_1.setTextColor(Color.parseColor("#000000"));
                zm_details_scr_tv_0.setTextColor(Color.parseColor("#7f7f7f"));
                zm_details_scr_tv_2.setTextColor(Color.parseColor("#7f7f7f"));
                break;
            case R.id.zm_details_scr_tv_2:
                my_from=Method_java.getInstance().show_hide(my_from, list_fm.get(2), mfm, R.id.zm_details_scr_lin);
                zm_details_scr_tv_2.setTextColor(Color.parseColor("#000000"));
                zm_details_scr_tv_1.setTextColor(Color.parseColor("#7f7f7f"));
                zm_details_scr_tv_0.setTextColor(Color.parseColor("#7f7f7f"));
                break;
            default:
                break;
        }
    }

    @Override
    protected  void onCreate(@Nullable Bundle savedInstanceState) {
        // The order matters. get_data sets plid before the request needs it, and initView binds
        // the views and creates the progress dialog that get_okhttp_1 shows right away.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_zm_test_test);
        get_data();
        initView();
        get_okhttp_1();
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        time_stop = true;
        // Dismissing before clearing the field avoids leaving a dialog attached to a destroyed
        // window. Callbacks that arrive later then find null.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;

    }

    /**
     * 获取用户信息
     */
    @Override
    public UserInfo getUserInfo(String s) {
        // Looks up the requested uid among the two list_ entries. For example, s equal to the
        // owner's uid returns the owner's name and image url. Any other id returns null.
        for (int i = 0; i < list_.size(); i++) {
            if (list_.get(i).getThree().equals(s)) {
                return new UserInfo(list_.get(i).getThree(), list_.get(i).getTwo(), Uri.parse(list_.get(i).getOne()));
            }
        }
        return null;
    }

    /**
     * 接收新消息
     */
    @Override
    public boolean onReceived(io.rong.imlib.model.Message message, int i) {
        // Returning false leaves received messages to the chat library's normal handling.
        return false;
    }

    public void setFm(Fm_HD fm_hd) {
        this.fm_hd = fm_hd;
    }

    public void setLv_item_h(Lv_Item_h lv_item_h) {
        this.lv_item_h = lv_item_h;
    }

    /**
     * Builds the three bottom fragments and shows only fm_0. commitAllowingStateLoss lets the
     * transaction proceed even if this network callback arrives after the state was saved.
     */
    public void buttom_fm() {
        mfm = getSupportFragmentManager();
        fm_0 = new Fragment_Sy_Zm_buttom_0_Test_Test();
        fm_1 = new Fragment_Sy_Zm_buttom_1();
        fm_2 = new Fragment_Sy_Zm_buttom_2();
        Bundle b = new Bundle();
        // fm_0 gets either the preloaded list or the plid and gcid to load with. fm_1 gets the
        // same Bundle with "story" added, and fm_2 gets no arguments.
        if(list_sy_nature.size()>0){
            b.putSerializable("data", (Serializable) list_sy_nature);
        }else{
            b.putString("plid", jh_vp_fm_1_2_details_nature.getPlid());
            b.putString("gcid", gcid);
        }
        fm_0.setArguments(b);
        // Uses the parsed plan's story when a plan exists, otherwise the first preloaded entry's.
        b.putString("story", jh_vp_fm_1_2_details_nature!=null?jh_vp_fm_1_2_details_nature.getStory():list_sy_nature.get(0).getStory());
        fm_1.setArguments(b);
        my_from=fm_0;
        mfm.beginTransaction().add(R.id.zm_details_scr_lin,fm_0).commitAllowingStateLoss();
        // The adding order fixes the tab mapping used in onClick.
        list_fm.add(fm_0);
        list_fm.add(fm_1);
        list_fm.add(fm_2);
    }

    public void show_hint() {
        // Only pulling up at the end of the scroll view triggers refresh. That pull sends code 6,
        // which switches from the top panel to the bottom one.
        details_zm_test_test_scr.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        details_zm_test_test_scr.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                handler.sendEmptyMessage(6);
            }
        });
    }

    @Override
    public String get_Time() {
        // Gives "活动结束" once the countdown has ended and "1" in every other case, including before
        // the countdown starts.
        if(time.equals("活动结束")){
            return time;
        }
        return "1";
    }

    public void time_updata() {
        // Built from the plan's start time and duration; each get_time_details call reports what
        // remains at that moment.
        my_time = new My_Time(jh_vp_fm_1_2_details_nature.getStart_time(), jh_vp_fm_1_2_details_nature.getTime());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Polls about once a second on a background thread and only talks to the UI
                // through the handler. For example, a tick of 0 d 0 h 0 m 5 s is posted as code 1,
                // while 0/0/0/0 sets time, posts code 2 and ends the loop.
                while (!time_stop) {
                    Time_Nature bb = my_time.get_time_details();
                    if (bb.getDay().equals("0") && bb.getHours().equals("0") && bb.getMinutes().equals("0") && bb.getSs().equals("0")) {
                        // Written from this thread and read on the main thread by get_Time and the
                        // join buttons.
                        time = "活动结束";
                        Log.e("TAG","ccccc"+time);
                        handler.sendEmptyMessage(2);
                        break;
                    } else {
                        Message msg = new Message();
                        msg.obj = bb;
                        msg.what = 1;
                        handler.sendMessage(msg);
                    }
                    SystemClock.sleep(1000);
                }
            }
        }).start();
    }

    /**
     * 分享
     */
    private void my_share() {
        final String share_name = list_1.isEmpty() ? uname : list_1.get(0).getUname();
        // A completed share shows a toast and then reports the share through erver_data_share.
        // Errors and cancels do nothing.
        Method_java.getInstance().shareToDifferentPlatform(this, new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
                Method_java.getInstance().show_toast(Fragment_SY_ZM_Test_Test.this,"分享成功");
                Method_java.getInstance().erver_data_share(Fragment_SY_ZM_Test_Test.this);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        }, "快来看看我的宝贝  " +share_name + "  ，帮我攒人气", "示例", "这是我的钟意的宝贝 " + share_name);
    }

    public void zm_story() {
        // The header holds the three tab labels, a chat icon and a join button, all routed to
        // onClick. It is added to the bottom panel at the end.
        View head =View.inflate(this, R.layout.activity_zm_details_scr, null);
        // One fill-parent params object is given to both the header and the bottom panel.
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);
        head.setLayoutParams(params);
        details_zm_test_test_lin_buttom.setLayoutParams(params);
        zm_details_scr_tv_0=(TextView)head.findViewById(R.id.zm_details_scr_tv_0);
        zm_details_scr_tv_1=(TextView)head.findViewById(R.id.zm_details_scr_tv_1);
        zm_details_scr_tv_2=(TextView)head.findViewById(R.id.zm_details_scr_tv_2);
        zm_details_scr_iv=(ImageView)head.findViewById(R.id.zm_details_scr_iv);
        zm_details_scr_bt=(Button)head.findViewById(R.id.zm_details_scr_bt);
        zm_details_scr_tv_0.setOnClickListener(this);
        zm_details_scr_tv_1.setOnClickListener(this);
        zm_details_scr_tv_2.setOnClickListener(this);
        zm_details_scr_iv.setOnClickListener(this);
        zm_details_scr_bt.setOnClickListener(this);
        // report the combined height of the tab row and button once laid out
        zm_details_scr_tv_0.post(new Runnable() {
            @Override
            public void run() {
               // The second post queues the height read behind the button's own pending work. For
               // example, a 40 px tab row and a 120 px button pass 160 to lv_item_h, if it is set.
               zm_details_scr_bt.post(new Runnable() {
                   @Override
                   public void run() {
                       final int r=zm_details_scr_tv_0.getHeight()+zm_details_scr_bt.getHeight();
                       if(lv_item_h!=null){
                           lv_item_h.lv_item_h(r);
                       }
                   }
               });
            }
        });
        // Adding the header last means the listeners and the height callback are all in place
        // before it can be laid out.
        details_zm_test_test_lin_buttom.addView(head);
    }

    private void update_tiaozhuan() {
        // Any value for the "fm" extra, even empty, opens the page on the bottom panel with no
        // animation. This is the same end state that code 6 reaches.
        if(fm!=null){
            details_zm_test_test_lin_top.setVisibility(View.GONE);
            details_zm_test_test_lin_buttom.setVisibility(View.VISIBLE);
        }
    }
}
