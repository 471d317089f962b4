/*
 * A product-detail screen, built as an Activity. onCreate reads the item id from the Intent extra
 * "data", binds the views, then starts three independent POST requests: the user's follow list,
 * the item detail and a recommendation list. It also installs a scroll listener that links the
 * scroll view to the three-tab bar. The detail response is parsed into list_1, and its first entry
 * drives every later step: price and countdown blocks, the image banner, list adapters, the
 * seller-profile request, analytics, the size popup, buying and sharing. The size popup writes the
 * shared field size, and the buy button reads it, so a size must be picked before buying.
 */
package com.example.administrator.Fm_JM;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.example.administrator.Ada_Sy.Ada_JH.Fragment_SY_JH_Test_1_Ada;
import com.example.administrator.Ada_Sy.Ada_JH.Fragment_SY_JM_Ada;
import com.example.administrator.Ada_Sy.My_Common_Ada;
import com.example.administrator.BaseActivity;
import com.example.administrator.Buyers_Need_To_Know;
import com.example.administrator.Custom_control.My_GridView;
import com.example.administrator.Custom_control.My_ListView;
import com.example.administrator.Custom_control.My_ScrollView;
import com.example.administrator.Fm_JH.Baby_Evaluation_JH_Test_Test_Activity;
import com.example.administrator.Fm_my.My_Adress_Activity;
import com.example.administrator.Holder_JH.Holder_JH.My_Common_Holder;
import com.example.administrator.ImgaeLoader_Attribute.ReleaseBitmap;
import com.example.administrator.My_Application;
import com.example.administrator.My_Interface.Check_;
import com.example.administrator.My_Interface.Fm_HD;
import com.example.administrator.My_Method.Method_java;
import com.example.administrator.My_Method.My_Banner_ViewPage;
import com.example.administrator.My_Method.PopUtils;
import com.example.administrator.Nature.Nature_JH.JH_Vp_Fm_3_Test_1_Nature;
import com.example.administrator.Nature.Nature_JM.Fragment_SY_JM_Nature;
import com.example.administrator.Nature.Nature_JM.Fragment_SY_JM_Size_Nature;
import com.example.administrator.Nature.Parameter_Two_Nature;
import com.example.administrator.Nature.User_Nature;
import com.example.administrator.R;
import com.example.administrator.Wan_Gao_DanBao.DB;
import com.example.administrator.common.Constant;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sobot.chat.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Click, banner and tab callbacks all route back to this Activity, so one onClick switch handles
 * the buttons, the guarantee items and the recommended-product cells.
 */
public class Fragment_SY_JM  extends BaseActivity implements View.OnClickListener,OnBannerListener,TabLayout.OnTabSelectedListener {

    private ImageView details_jh_iv_tx; //头像
    private TextView details_jh_tv_name,details_jm_tv_position;
    private TextView details_jh_tv_sign;  //签名
    private Button details_jh_bt_like;
    private My_ListView my_lv,details_jm_lv_baby_parameter;
    private TextView details_jm_tv_recommend;
    private ImageView details_jm_iv_main,details_jm_iv_share;
    private TextView details_jm_tv_baby_details;
    private TextView details_jm_tv_size,details_jm_tv_type;
    private TextView details_jm_tv_pri_old;
    private TextView details_jm_tv_new_old;
    private My_GridView details_jm_gv_recommend;
    private TextView details_jm_tv_pri_discount;
    /**
     * Item id taken from the launching Intent; it is sent as the "lid" parameter of the detail
     * request.
     */
    private String data="";
    private ImageView ivOpration0,ivOpration1,ivOpration2,ivOpration3;
    private ProgressDialog progressDialog;
    private TextView details_jm_tv_pri,details_jm_tv_remark;
    private TextView details_jm_iv_db_0,details_jm_iv_db_1,details_jm_iv_db_2,details_jm_iv_db_3;
    private ReleaseBitmap releaseBitmap;
    private DisplayImageOptions options;
    private TextView details_jm_tv_name;
    private ImageView details_jm_iv_loge,details_jm_iv_kf;
    private Button bt,btnShoppingCart;
    /**
     * Parsed detail records; only index 0 is ever read, and emptiness is the signal that parsing
     * failed.
     */
    private List<Fragment_SY_JM_Nature> list_1=new ArrayList<>();
    /**
     * Category id copied from the detail JSON; add_list_size picks its size set by comparing
     * against it.
     */
    private String cid="";
    private Fragment_SY_JM_Ada arrayadapter;
    /**
     * Merged size/stock list handed to the size popup adapter; rebuilt by set_list_size each time
     * the popup opens.
     */
    private List<Parameter_Two_Nature> list_size=new ArrayList<>();
    private Banner details_jm_banner;
    /**
     * Currently chosen size; the empty string means nothing is chosen, which blocks the buy
     * request and the popup's confirm button.
     */
    private String size="";
    private TabLayout details_jm_tablayout;
    private int scrollview_scrto=0;
    private My_ScrollView details_jm_scrollview;
    /**
     * Seller profiles parsed from the userget response; index 0 supplies the name, avatar and chat
     * target.
     */
    private List<User_Nature> list_user=new ArrayList<>();
    /**
     * Followed ids returned by queryUidFollow, checked for the value "1" to preset the follow
     * button.
     */
    private List<String> list_uid=new ArrayList<>();
    /**
     * All banner image URLs from "listimg"; the banner and the full-screen viewer both show at
     * most the first five.
     */
    private List<String> list_str=new ArrayList<>();
    private LinearLayout details_jm_lin_buys,details_jm_lin_size;
    /**
     * Recommended items in adapter order, so a cell's position tag indexes straight into this
     * list.
     */
    private List<JH_Vp_Fm_3_Test_1_Nature> list_recommend=new ArrayList<>();
    private TextView tvBootPrice,tvPrice,tvBootGroupPrice,tvGroupPrice;
    private TextView tvSecond,tvMin,tvHour,tvGroupSecond,tvGroupMin,tvGroupHour,tvService;
    private RelativeLayout rlSecKill,rlGroupBuying;
    private LinearLayout llDiscount,llGroupDiscount,llPrice;
    /**
     * Single countdown shared by the group-buy and flash-sale blocks; setTime cancels any previous
     * one and onDestroy cancels it.
     */
    private CountDownTimer countDownTimer;
    /**
     * Prefix for the share text, replaced only when the detail JSON carries a non-empty "share"
     * value.
     */
    private String share="";
    private TextView tvCommon,tvSpecial,tvAuthenticity,tvReturnpolicy;
    /**
     * Purchase notes text forwarded to the buyer-notice screen when non-empty.
     */
    private String instructions;

    //填充尺码
    private void add_list_size(List<String> list_label, List<String> list_data){

        // The first list receives the size labels, and the second receives one "data" placeholder
        // per label, so both end up the same length. Categories 57 to 60 get 14 shoe sizes (35 to
        // 48). Category 61 gets 8 clothing labels. Otherwise the server's own size types are used,
        // and when those are unavailable a single one-size label is used. The 14 and 8 counts are
        // what set_list_size recognizes.
        if (cid.equals("57")|| cid.equals("58")|| cid.equals("59")|| cid.equals("60")){//填充鞋码

            list_label.add("35");
            list_label.add("36");
            list_label.add("37");
            list_label.add("38");
            list_label.add("39");
            list_label.add("40");
            list_label.add("41");
            list_label.add("42");
            list_label.add("43");
            list_label.add("44");
            list_label.add("45");
            list_label.add("46");
            list_label.add("47");
            list_label.add("48");

            // Only six placeholders are added here; the shared tail below adds eight more, giving
            // 14 to match the 14 shoe labels.
            list_data.add("data");
            list_data.add("data");
            list_data.add("data");
            list_data.add("data");
            list_data.add("data");
            list_data.add("data");
        }else if (cid.equals("61")){//填充衣服

            // Eight labels, with XXXL listed twice, so the count matches the eight tail
            // placeholders and the size-8 branch of set_list_size.
            list_label.add("XS");
            list_label.add("S");
            list_label.add("M");
            list_label.add("L");
            list_label.add("XL");
            list_label.add("XXL");
            list_label.add("XXXL");
            list_label.add("XXXL");

        }else if (list_1!=null&&!list_1.isEmpty()&&list_1.get(0).getList_size()!=null) {

            // Server-defined sizes: one label per entry, in server order, and an early return
            // skips the eight shared placeholders below.
            for (int i=0;i<list_1.get(0).getList_size().size();i++){

                list_label.add(list_1.get(0).getList_size().get(i).getType());
                list_data.add("data");

            }

            return;
        }else {

            // No category match and no server sizes: a single one-size label, which set_list_size
            // handles through its size-1 branch.
            list_label.add("均码");
            list_data.add("data");

            return;
        }


        // Shared tail for the shoe and clothing branches only; the other two branches return
        // before reaching it.
        list_data.add("data");
        list_data.add("data");
        list_data.add("data");
        list_data.add("data");
        list_data.add("data");
        list_data.add("data");
        list_data.add("data");
        list_data.add("data");
    }

    //找控件
    private void find(){

        // The guarantee text views, their icons and the llOpration containers all open the same DB
        // screen, indexed 0 to 3, in onClick.
        details_jm_iv_loge=findViewById(R.id.details_jm_iv_loge);
        details_jm_iv_db_0=findViewById(R.id.details_jm_iv_db_0);
        details_jm_iv_db_1=findViewById(R.id.details_jm_iv_db_1);
        details_jm_iv_db_2=findViewById(R.id.details_jm_iv_db_2);
        details_jm_iv_db_3=findViewById(R.id.details_jm_iv_db_3);
        tvCommon = findViewById(R.id.tvCommon);
        tvSpecial = findViewById(R.id.tvSpecial);
        tvAuthenticity = findViewById(R.id.tvAuthenticity);
        tvReturnpolicy = findViewById(R.id.tvReturnpolicy);
        ivOpration0 = findViewById(R.id.ivOpration0);
        ivOpration1 = findViewById(R.id.ivOpration1);
        ivOpration2 = findViewById(R.id.ivOpration2);
        ivOpration3 = findViewById(R.id.ivOpration3);


        details_jm_scrollview=findViewById(R.id.details_jm_scrollview);
        details_jm_iv_kf=findViewById(R.id.details_jm_iv_kf);
        details_jm_tv_name=findViewById(R.id.details_jm_tv_name);
        details_jm_tv_pri=findViewById(R.id.details_jm_tv_pri);
        details_jm_tv_remark=findViewById(R.id.details_jm_tv_remark);
        details_jm_tv_position=findViewById(R.id.details_jm_tv_position);
        btnShoppingCart=findViewById(R.id.btnShoppingCart);
        bt=findViewById(R.id.details_jm_bt_buy);
        // The progress dialog is created here, before any request is sent, because request
        // callbacks and onDestroy dismiss it.
        progressDialog=Method_java.getInstance().show_progress(this);

        my_lv=findViewById(R.id.details_jm_lv);

        details_jm_lin_size=findViewById(R.id.details_jm_lin_size);
        details_jm_tv_type=findViewById(R.id.details_jm_tv_type);
        details_jm_tv_size=findViewById(R.id.details_jm_tv_size);
        details_jm_tv_new_old=findViewById(R.id.details_jm_tv_new_old);

        details_jh_iv_tx=findViewById(R.id.details_jh_iv_tx);
        details_jh_tv_name=findViewById(R.id.details_jh_tv_name);
        details_jh_tv_sign=findViewById(R.id.details_jh_tv_sign);
        details_jh_bt_like=findViewById(R.id.details_jh_bt_like);

        details_jm_banner=findViewById(R.id.details_jm_banner);

        details_jm_tablayout=findViewById(R.id.details_jm_tablayout);
        details_jm_tv_pri_old=findViewById(R.id.details_jm_tv_pri_old);

        details_jm_iv_main=findViewById(R.id.details_jm_iv_main);

        details_jm_lv_baby_parameter=findViewById(R.id.details_jm_lv_baby_parameter);

        details_jm_gv_recommend=findViewById(R.id.details_jm_gv_recommend);

        details_jm_tv_recommend=findViewById(R.id.details_jm_tv_recommend);

        details_jm_tv_pri_discount=findViewById(R.id.details_jm_tv_pri_discount);

        details_jm_tv_baby_details=findViewById(R.id.details_jm_tv_baby_details);

        details_jm_iv_share=findViewById(R.id.details_jm_iv_share);

        details_jm_lin_buys=findViewById(R.id.details_jm_lin_buys);

        tvPrice = findViewById(R.id.tvPrice);
        tvBootPrice = findViewById(R.id.tvBootPrice);
        tvBootGroupPrice = findViewById(R.id.tvBootGroupPrice);
        tvSecond = findViewById(R.id.tvSecond);
        tvMin = findViewById(R.id.tvMin);
        tvHour = findViewById(R.id.tvHour);
        tvGroupSecond = findViewById(R.id.tvGroupSecond);
        tvGroupMin = findViewById(R.id.tvGroupMin);
        tvGroupHour = findViewById(R.id.tvGroupHour);
        rlSecKill = findViewById(R.id.rlSecKill);
        llDiscount = findViewById(R.id.llDiscount);
        tvGroupPrice = findViewById(R.id.tvGroupPrice);
        llGroupDiscount = findViewById(R.id.llGroupDiscount);
        rlGroupBuying = findViewById(R.id.rlGroupBuying);
        llPrice = findViewById(R.id.llPrice);
        tvService = findViewById(R.id.tvService);

        // Default location text; get_json overwrites it when the detail JSON contains a non-empty
        // "posittion" key.
        details_jm_tv_position.setText("厦门市");


        // Banner height is set to the window width, so the carousel is square at full width.
        RelativeLayout.LayoutParams params_1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,My_Application.getInstance().getWin_w());

        details_jm_banner.setLayoutParams(params_1);

        bt.setOnClickListener(this);

        btnShoppingCart.setOnClickListener(this);

        details_jm_iv_db_0.setOnClickListener(this);

        details_jm_iv_db_1.setOnClickListener(this);

        details_jm_iv_db_2.setOnClickListener(this);

        details_jm_iv_db_3.setOnClickListener(this);
        findViewById(R.id.llOpration0).setOnClickListener(this);
        findViewById(R.id.llOpration1).setOnClickListener(this);
        findViewById(R.id.llOpration2).setOnClickListener(this);
        findViewById(R.id.llOpration3).setOnClickListener(this);

        details_jm_iv_kf.setOnClickListener(this);

        details_jm_lin_size.setOnClickListener(this);

        details_jh_bt_like.setOnClickListener(this);

        details_jh_iv_tx.setOnClickListener(this);

        details_jm_iv_main.setOnClickListener(this);

        details_jm_lin_buys.setOnClickListener(this);

        details_jm_iv_share.setOnClickListener(this);

        findViewById(R.id.details_jh_tv_pl).setOnClickListener(this);

        options= My_Application.getInstance().getOptions_7();

        releaseBitmap=new ReleaseBitmap();

        // The listener is added before the three tabs, so each tab added is reported to
        // onTabSelected like any other selection.
        details_jm_tablayout.addOnTabSelectedListener(this);

        details_jm_tablayout.addTab(details_jm_tablayout.newTab().setText("宝贝"));
        details_jm_tablayout.addTab(details_jm_tablayout.newTab().setText("详情"));
        details_jm_tablayout.addTab(details_jm_tablayout.newTab().setText("推荐"));

        // The original price is drawn with a strike-through to contrast with the current price.
        details_jm_tv_pri_old.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        Method_java.getInstance().update_focus(details_jm_banner);

    }

    //得到数据
    private void get_data() {
        //找到参数
        data= getIntent().getStringExtra("data");

    }

    //得到接口
    private void get_interface() {

        // Scroll callback. At the top (y at or below 0) the tab bar is hidden and reset to tab 0.
        // Up to 40% of the window height, the bar fades in with alpha y / (0.4 × height). Beyond
        // that, the tab is chosen by which section top, minus the bar height, has been scrolled
        // past.
        details_jm_scrollview.setCheck_(new Check_() {
            @Override
            public void check_(int scroll_to_y, boolean is_scroll) {

                scrollview_scrto = scroll_to_y;

                if (scroll_to_y <= 0) {

                    details_jm_tablayout.setScrollPosition(0,0, true);

                    details_jm_tablayout.setVisibility(View.GONE);

                } else {

                    // Fade distance: for a 2000 px window, v = 800, so y = 200 gives v1 = 25 and
                    // an alpha of 0.25.
                    double v = My_Application.getInstance().getWin_h() * 0.4;

                    details_jm_tablayout.setVisibility(View.VISIBLE);

                    if (scroll_to_y < v) {

                        double v1 = scroll_to_y * 100 / v;

                        details_jm_tablayout.setAlpha((float) (v1 * 0.01));

                        details_jm_tablayout.setScrollPosition(0,0, true);

                    } else {

                        // The recommendation section is tested first so that, once both thresholds
                        // are passed, tab 2 wins over tab 1.
                        if (scroll_to_y > details_jm_tv_recommend.getTop() - details_jm_tablayout.getHeight()) {

                            details_jm_tablayout.setScrollPosition(2,0, true);

                        } else {
                            if (scroll_to_y > details_jm_tv_baby_details.getTop() - details_jm_tablayout.getHeight()) {

                                details_jm_tablayout.setScrollPosition(1,0, true);

                            } else {

                                details_jm_tablayout.setScrollPosition(0,0, true);

                            }
                        }
                    }
                }
            }
        });
    }

    //解析json
    private void get_json(String data) {

        // This local list shadows the field of the same name; it gathers the parsed sizes and goes
        // into the new nature object, while the field is only filled later by set_list_size.
        List<Parameter_Two_Nature> list_size=new ArrayList<>();

        JSONObject jsonObject=null;

        try {

            // Every getString, getInt and getJSONArray on a missing key throws JSONException.
            // Parsing then stops in the catch block before list_1.add, leaving list_1 empty, so
            // the response handler reports bad data and closes the screen. Views updated before
            // the throw keep their new values.
            jsonObject=new JSONObject(data);



            JSONArray listimg = jsonObject.getJSONArray("listimg");

            JSONArray listsize = jsonObject.getJSONArray("listsize");

            // Sale mode: 2 shows the group-buy block and 3 the flash-sale block, each hiding the
            // normal price row. Any other value keeps the normal price row.
            int ty = jsonObject.getInt("ty");
            if (ty == 2) {
                // "time" is the remaining milliseconds handed to setTime; zero or negative leaves
                // the countdown fields untouched.
                long time = jsonObject.getLong("time");
                String buyrules = jsonObject.getString("buyrules");
                String boot = jsonObject.getString("boot");
                rlGroupBuying.setVisibility(View.VISIBLE);
                llPrice.setVisibility(View.GONE);
                tvBootGroupPrice.setText("￥" + jsonObject.getString("price_old"));
                tvBootGroupPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                tvGroupPrice.setText("￥" + boot);
                // Old rows are removed before inflating, so the rules never accumulate across
                // parses.
                llGroupDiscount.removeAllViews();
                setTime(time, tvGroupHour, tvGroupMin, tvGroupSecond);
                if (!TextUtils.isEmpty(buyrules)) {
                    // Rules are pipe-separated; the pipe is escaped because split takes a regular
                    // expression. For example, "a|b" gives two rows.
                    String[] split = buyrules.split("\\|");
                    for (int i = 0; i < split.length; i++) {
                        View view = getLayoutInflater().inflate(R.layout.layout_discount_item, llGroupDiscount, false);
                        TextView tvTitle = view.findViewById(R.id.tvTitle);
                        tvTitle.setText(split[i]);
                        llGroupDiscount.addView(view);
                    }
                }
            } else if (ty == 3) {
                long time = jsonObject.getLong("time");
                String buyrules = jsonObject.getString("buyrules");
                String boot = jsonObject.getString("boot");

                rlSecKill.setVisibility(View.VISIBLE);
                llPrice.setVisibility(View.GONE);
                setTime(time, tvHour, tvMin, tvSecond);
                tvPrice.setText("￥" + jsonObject.getString("price"));
                tvBootPrice.setText("已补" + boot + "元");
                // Cleared before adding rows, as in the group-buy branch, so repeated parses do
                // not duplicate rule rows.
                llDiscount.removeAllViews();
                if (!TextUtils.isEmpty(buyrules)) {
                    String[] split = buyrules.split("\\|");
                    for (int i = 0; i < split.length; i++) {
                        View view = getLayoutInflater().inflate(R.layout.layout_discount_item, llDiscount, false);
                        TextView tvTitle = view.findViewById(R.id.tvTitle);
                        tvTitle.setText(split[i]);
                        llDiscount.addView(view);
                    }
                }
            }

            JSONArray typeDetail = jsonObject.getJSONArray("typeDetail");
            // At most four entries are shown, one per guarantee slot; entries beyond index 3 fall
            // through the switch and are ignored.
            if (typeDetail!=null&&typeDetail.length()>0) {
                for (int i = 0; i < typeDetail.length(); i++) {
                    JSONObject object = typeDetail.getJSONObject(i);
                    String name = object.getString("name");
                    String url = object.getString("url");
                    switch (i){
                        case 0:
                            details_jm_iv_db_0.setText("" + name);
                            ImageLoader.getInstance().displayImage(url,ivOpration0,My_Application.getInstance().getOptions_5());
                            break;
                        case 1:
                            details_jm_iv_db_1.setText("" + name);
                            ImageLoader.getInstance().displayImage(url,ivOpration1,My_Application.getInstance().getOptions_5());
                            break;
                        case 2:
                            details_jm_iv_db_2.setText("" + name);
                            ImageLoader.getInstance().displayImage(url,ivOpration2,My_Application.getInstance().getOptions_5());

                            break;
                        case 3:
                            details_jm_iv_db_3.setText("" + name);
                            ImageLoader.getInstance().displayImage(url,ivOpration3,My_Application.getInstance().getOptions_5());
                            break;
                    }
                }
            }

            // "share", "common", "special", "authenticity" and "returnpolicy" are required keys,
            // but empty values keep the current text.
            String share = jsonObject.getString("share");
            if (!TextUtils.isEmpty(share)){
                this.share = share;
            }
            String common = jsonObject.getString("common");
            if (!TextUtils.isEmpty(common)){
                tvCommon.setText(common);
            }
            String special = jsonObject.getString("special");
            if (!TextUtils.isEmpty(special)){
                tvSpecial.setText(special);
            }
            String authenticity = jsonObject.getString("authenticity");
            if (!TextUtils.isEmpty(authenticity)){
                tvAuthenticity.setText(authenticity);
            }
            String returnpolicy = jsonObject.getString("returnpolicy");
            if (!TextUtils.isEmpty(returnpolicy)){
                tvReturnpolicy.setText(returnpolicy);
            }
            // "instructions" is stored even when empty; onClick checks emptiness before forwarding
            // it.
            instructions = jsonObject.getString("instructions");
            // "servi" and "posittion" are optional, guarded by has() so their absence does not
            // abort parsing.
            if (jsonObject.has("servi")){
                String servi = jsonObject.getString("servi");
                if (!TextUtils.isEmpty(servi)){
                    tvService.setText(servi);
                }
            }
            if (jsonObject.has("posittion")){
                String posittion = jsonObject.getString("posittion");
                if (!TextUtils.isEmpty(posittion)){
                    details_jm_tv_position.setText(posittion);
                }
            }


            // URLs are appended to the field list_str without clearing, so every successful parse
            // adds to the images already held.
            for (int i = 0; i < listimg.length(); i++) {

                String url = listimg.getJSONObject(i).getString("url");

                list_str.add(url);

            }

            if (listsize!=null){

                // With exactly one size option, it is preselected so the user can buy without
                // opening the size popup.
                if (listsize.length()==1){
                    size =  listsize.getJSONObject(0).getString("size");
                   details_jm_tv_size.setText("已选 : "+size);
                }

                for (int i = 0; i < listsize.length(); i++){

                    // Each size entry pairs the size label with its stock count "num", both kept
                    // as strings.
                    Parameter_Two_Nature nature=new Parameter_Two_Nature(
                            listsize.getJSONObject(i).getString("size")
                            ,listsize.getJSONObject(i).getString("num"));

                    list_size.add(nature);
                }
            }

            // The parameter list starts empty and nothing in this method fills it, so the
            // parameter adapter and the style lookup in set_event iterate an empty list unless the
            // nature object adds entries.
            List<Parameter_Two_Nature> list_parameter=new ArrayList<>();

            Fragment_SY_JM_Nature nature=new Fragment_SY_JM_Nature(
                       jsonObject.getString("uid"),
                    jsonObject.getString("pubtime"),
                jsonObject.getString("lid"),
                    jsonObject.getString("lname"),
                    jsonObject.getString("price"),
                    jsonObject.getString("price_old"),
                    jsonObject.getString("logcompany"),
                    jsonObject.getString("remark"),
                    jsonObject.getString("lognum"),
                    jsonObject.getString("newrold"),
                    jsonObject.getString("url"),
                    jsonObject.getString("repertory"),
                    jsonObject.getString("main_none"),
                    jsonObject.getString("type"),
                    jsonObject.getString("cid"),
                    list_str,
                    list_size,
                    list_parameter);

            // Added only after every field read above has succeeded, so list_1 holds either a
            // complete record or nothing.
            list_1.add(nature);

            cid=jsonObject.getString("cid");

        } catch (JSONException e) {

            e.printStackTrace();
        }

    }

    //解析用户json
    private void get_json_2(String data) {

        JSONObject jsonObject=null;

        try {

            // Any missing key throws before list_user.add, leaving list_user empty; the caller
            // treats that as no profile.
            jsonObject=new JSONObject(data);

            User_Nature nature=new User_Nature(
                    jsonObject.getString("uid"),
                    jsonObject.getString("uname"),
                    jsonObject.getString("url"),
                    jsonObject.getString("signature"),
                    jsonObject.getString("grade"),
                    jsonObject.getString("attentionnum"),
                    jsonObject.getString("fansnum"),
                    jsonObject.getString("first"),
                    jsonObject.getString("currency"),
                    jsonObject.getString("currency"));

            list_user.add(nature);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    //解析是否关注json
    private void get_json_3(String data) {

        JSONObject jsonObject=null;

        try {
            // Each "uids" value in the "listg" array is appended to list_uid; a missing array
            // leaves the list as it was.
            jsonObject=new JSONObject(data);
            JSONArray listg = jsonObject.getJSONArray("listg");

            for (int i = 0; i < listg.length(); i++) {

                String uids = listg.getJSONObject(i).getString("uids");
                list_uid.add(uids);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //解析猜你喜欢
    private void get_json_recommend(String data) {

        JSONObject jsonObject=null;

        try {
            // Items from the "LogRm" array are appended to list_recommend in order; a bad entry
            // stops parsing, but earlier entries stay.
            jsonObject=new JSONObject(data);
            JSONArray logRM = jsonObject.getJSONArray("LogRm");

            for (int i = 0;i<logRM.length();i++){

                JH_Vp_Fm_3_Test_1_Nature nature=new JH_Vp_Fm_3_Test_1_Nature(
                        logRM.getJSONObject(i).getString("sign"),
                        logRM.getJSONObject(i).getString("lid"),
                        logRM.getJSONObject(i).getString("lname"),
                        logRM.getJSONObject(i).getString("price"),
                        logRM.getJSONObject(i).getString("url"),
                        logRM.getJSONObject(i).getString("uid"));

                list_recommend.add(nature);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    //网络解析
    private void get_okhttp() {

        // Detail request for the item id. Empty bodies and any body containing "failure" close the
        // screen. On success the order is: parse, profile request, analytics event, view binding,
        // adapters, then dismiss the dialog.
        OkHttpUtils.post()

                .url(My_Application.getInstance().getWg_url()+ "logisticsQueryLid")

                .addParams("lid",data)

                .build()

                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        Toast.makeText(Fragment_SY_JM.this,"连接失败",Toast.LENGTH_SHORT).show();

                        if (progressDialog != null) progressDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        if (!TextUtils.isEmpty(response)&&!response.contains("failure")) {

                            get_json(response);

                            // Parsing failed (see get_json), so every list_1.get(0) below would
                            // throw; the screen is closed instead.
                            if (list_1.isEmpty()) {

                                ToastUtil.showToast(Fragment_SY_JM.this,"数据异常");

                                finish();

                                return;
                            }

                            // The seller profile needs the owner uid, which is only known after
                            // the detail parse.
                            get_okhttp_office(list_1.get(0).getUid());

                            //并记录用户行为
                            set_event(list_1.get(0).getType(),list_1.get(0).getPrice(),list_1.get(0).getLname(),list_1.get(0).getLid());

                            // list_str is passed in but set_data reads the same field, so both
                            // refer to the images gathered by get_json.
                            set_data(list_str);

                            new_ada();

                            if (progressDialog != null) progressDialog.dismiss();
                        }else {

                            ToastUtil.showToast(Fragment_SY_JM.this,"数据异常");

                            finish();
                        }
                    }
                });
    }

    //主页接口
    private void get_okhttp_office(String uid) {

        // Seller profile request; a failed parse leaves list_user empty and the header keeps its
        // layout defaults.
        OkHttpUtils.post()

                .url(My_Application.getInstance().getWg_url()+"userget")

                .addParams("uid", uid)

                .build()

                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        Toast.makeText(Fragment_SY_JM.this,"链接失败",Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onResponse(String response, int id) {

                        get_json_2(response);

                        if (list_user.isEmpty()) {
                            return;
                        }

                        details_jh_tv_name.setText(list_user.get(0).getUname());

                        // An empty signature is replaced with a placeholder text so the line is
                        // never blank.
                        if (!list_user.get(0).getSignature().isEmpty()&&!list_user.get(0).getSignature().equals("")){

                            details_jh_tv_sign.setText(list_user.get(0).getSignature());
                        }else
                            details_jh_tv_sign.setText("暂无签名");

                        ImageLoader.getInstance().displayImage(list_user.get(0).getUrl(),details_jh_iv_tx,My_Application.getInstance().getOptions_8());

                        details_jh_tv_name.setText(list_user.get(0).getUname());
                    }
                });
    }

    //关注
    private void get_okhttp_gz() {

        // The dialog is shown before sending and dismissed on both error and response, including
        // after a parse exception.
        progressDialog.show();

        // The logged-in user's id is read from the app's first user entry, so callers must check
        // isLogin first, as onClick does.
        OkHttpUtils.post()

                .url(My_Application.getInstance().getWg_url()+"FollowFAdd")

                .addParams("uid", ""+My_Application.getInstance().getList_user().get(0).getUid())

                .addParams("uidF", "1")

                .build()

                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        Toast.makeText(Fragment_SY_JM.this,"连接失败",Toast.LENGTH_SHORT).show();

                        if (progressDialog != null) progressDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        try {

                            JSONObject jsonObject=new JSONObject(response);

                            // Only flag "1" counts as success; it updates the global follow
                            // counter with "+" and changes the button text, which onClick uses to
                            // choose follow or unfollow.
                            if (jsonObject.getString("flag").equals("1")){

                                Toast.makeText(Fragment_SY_JM.this,"关注成功",Toast.LENGTH_SHORT).show();

                                //关注的方法
                                Method_java.getInstance().user_Attentionnum_add_or_del("+");

                                details_jh_bt_like.setText("已关注");

                            } else

                                Toast.makeText(Fragment_SY_JM.this,"关注失败",Toast.LENGTH_SHORT).show();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (progressDialog != null) progressDialog.dismiss();
                    }
                });
    }

    //取消关注
    private void get_okhttp_gz_del() {
        // Mirror of the follow request, posting to FollowFDel; success decrements the counter with
        // "-" and restores the follow label.
        progressDialog.show();
        OkHttpUtils.post()
                .url(My_Application.getInstance().getWg_url()+"FollowFDel")
                .addParams("uid", ""+ My_Application.getInstance().getList_user().get(0).getUid())
                .addParams("uidF", "1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(Fragment_SY_JM.this,"连接失败",Toast.LENGTH_SHORT).show();
                        if (progressDialog != null) progressDialog.dismiss();
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        try {

                            JSONObject jsonObject=new JSONObject(response);

                            if (jsonObject.getString("flag").equals("1")){
                                Toast.makeText(Fragment_SY_JM.this,"取消关注成功",Toast.LENGTH_SHORT).show();
                                //关注的方法
                                Method_java.getInstance().user_Attentionnum_add_or_del("-");
                                details_jh_bt_like.setText("关注");
                            } else
                                Toast.makeText(Fragment_SY_JM.this,"取消关注失败",Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (progressDialog != null) progressDialog.dismiss();
                    }
                });
    }

    //是否关注网络请求
    private void get_okhttp_query_gz() {
        // Runs only when logged in, because the uid comes from the app's stored user list.
        if (My_Application.getInstance().isLogin()) {
            OkHttpUtils.post()
                    .url(My_Application.getInstance().getWg_url() + "queryUidFollow")
                    .addParams("uid", "" + My_Application.getInstance().getList_user().get(0).getUid())
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Toast.makeText(Fragment_SY_JM.this, "链接失败", Toast.LENGTH_SHORT).show();
                        }
                        @Override
                        public void onResponse(String response, int id) {
                            get_json_3(response);
                            // The first id equal to "1", the same fixed value the follow requests
                            // send as uidF, marks the button as already followed; with no match
                            // the label keeps its layout default.
                            for (int i = 0; i < list_uid.size(); i++) {
                                if (list_uid.get(i).equals("1")) {
                                    details_jh_bt_like.setText("已关注");
                                    return;
                                }
                            }
                        }
                    });
        }
    }

    //网络请求猜你喜欢详情 -- List.gv
    private void get_okhttp_recommend() {

        // Recommendation request with no parameters; the grid is rebuilt from whatever
        // list_recommend holds after parsing.
        OkHttpUtils.post()

                .url(My_Application.getInstance().getWg_url()+ "logisticsrecommend")

                .build()

                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        Method_java.getInstance().show_toast(Fragment_SY_JM.this, "");

                    }

                    @Override
                    public void onResponse(String response, int id) {

                        get_json_recommend(response);

                        new_ada_recommend();

                    }
                });
    }

    //宝贝余量接口
    private void get_okhttp_repertory() {

        // Stock check for the selected size, sent with is_pay "0". Flag "1" opens the address
        // screen with the price, item id and size. Any other flag reports that the item has
        // already been ordered.
        OkHttpUtils.post()

                .url(My_Application.getInstance().getWg_url()+ "getLogisticsReertory")

                .addParams("lid",list_1.get(0).getLid())//商品的id

                .addParams("is_pay","0")

                .addParams("size",size)//尺寸

                .build()

                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {


                        Toast.makeText(Fragment_SY_JM.this,"连接失败",Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onResponse(String response, int id) {

                        try {

                            JSONObject jsonObject=new JSONObject(response);

                            if (jsonObject.getString("flag").equals("1")){

                                Intent intent=new Intent(Fragment_SY_JM.this,My_Adress_Activity.class);

                                intent.putExtra("add","3");

                                intent.putExtra("monkey",list_1.get(0).getPrice());

                                intent.putExtra("type_value",list_1.get(0).getLid());

                                intent.putExtra("type_key","lid");

                                intent.putExtra("size",size);

                                startActivity(intent);

                            }else {

                                Toast.makeText(Fragment_SY_JM.this,"当前商品已被抢先一步订购了",Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    //适配器
    private void new_ada() {

        //set_my_lv_data
        Fragment_SY_JH_Test_1_Ada mm = new Fragment_SY_JH_Test_1_Ada(this, My_Application.getInstance().getOptions_5(), list_1.get(0).getList());

        // First adapter: the image list from the detail record, displayed with the shared
        // options_5 image settings.
        my_lv.setAdapter(mm);

        // Parameter rows are bound as type/value pairs into the two-text layout.
        My_Common_Ada<Parameter_Two_Nature> my_common_ada=new My_Common_Ada<Parameter_Two_Nature>(this,list_1.get(0).getList_baby_parameter(),R.layout.other_tv_two) {
            @Override
            public void convert(My_Common_Holder my_common_holder, Parameter_Two_Nature parameter_two_nature, int position) {
                my_common_holder.setText(R.id.other_tv_two_type,parameter_two_nature.getType());
                my_common_holder.setText(R.id.other_tv_two_value,parameter_two_nature.getValue());
            }
        };
        details_jm_lv_baby_parameter.setAdapter(my_common_ada);
    }


    //猜你喜欢
    private void new_ada_recommend() {
        // Each cell stores its adapter position as a tag and shares this Activity's click
        // listener, so onClick can look up the product in list_recommend.
        My_Common_Ada<JH_Vp_Fm_3_Test_1_Nature> my_common_ada=new My_Common_Ada<JH_Vp_Fm_3_Test_1_Nature>(this,list_recommend,R.layout.fragment_jh_2_gv_test_item) {
            @Override
            public void convert(My_Common_Holder my_common_holder, JH_Vp_Fm_3_Test_1_Nature m, int position) {

                my_common_holder.setImageLoader(R.id.jh_2_gv_test_iv,m.getUrl(),My_Application.getInstance().getOptions_5());
                my_common_holder.setText(R.id.jh_2_gv_test_tv_0,m.getLname());
                my_common_holder.setText(R.id.jh_2_gv_test_tv_3,m.getPrice());
                // The secondary row in the shared cell layout is hidden for this screen.
                my_common_holder.getview(R.id.jh_2_gv_test_lin).setVisibility(View.GONE);
                //添加监听
                my_common_holder.setTag(R.id.jh_2_gv_test_lin_main,position);
                my_common_holder.setOnClickListener(R.id.jh_2_gv_test_lin_main,Fragment_SY_JM.this);
            }
        };
        details_jm_gv_recommend.setAdapter(my_common_ada);
    }

    /**
     * Counts down to zero in one-second ticks and closes the screen when it ends. A non-positive
     * duration starts no timer, and any running timer is cancelled first so only one updates the
     * views.
     */
    private void setTime(long mills, TextView hourView, TextView minView, TextView secView) {
        if (mills <= 0) {
            return;
        }
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(mills, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                //直接拿到时分秒
                long l = millisUntilFinished % (1000 * 60 * 60 * 24);
                // The remainder is taken modulo one day, so only hours below 24 are shown. For
                // example, 3,723,000 ms gives 1 hour, 2 minutes and 3 seconds.
                long hour = l / (1000 * 60 * 60);
                long min = (l - hour * 60 * 60 * 1000) / (1000 * 60);
                long second = (l - hour * 60 * 60 * 1000 - min * 60 * 1000) / 1000;
                hourView.setText(String.valueOf(hour));
                minView.setText(String.valueOf(min));
                secView.setText(String.valueOf(second));
            }
            @Override
            public void onFinish() {
                finish();
            }
        }.start();
    }

    /**
     * Binds the first detail record to the header views, the square main image, the discount label
     * and the banner.
     */
    private void set_data(List<String>list_str){

        details_jm_tv_name.setText(list_1.get(0).getLname());
        details_jm_tv_pri.setText(list_1.get(0).getPrice());
        details_jm_tv_remark.setText(list_1.get(0).getRemark());
        details_jm_tv_type.setText(""+list_1.get(0).getType());

        //如果没有分类标签,那么就其他
        if (list_1.get(0).getNewrold().equals("null")||list_1.get(0).getNewrold().equals(""))

            details_jm_tv_new_old.setText("其他");

        else
            details_jm_tv_new_old.setText(list_1.get(0).getNewrold());


        details_jm_tv_pri_old.setText("￥"+list_1.get(0).getPrice_old());

        // Square main image: height equals the window width, with 40 px side margins.
        LinearLayout.LayoutParams params_1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,My_Application.getInstance().getWin_w());
        params_1.setMargins(40,0,40,0);

        details_jm_iv_main.setLayoutParams(params_1);

        ImageLoader.getInstance().displayImage(list_1.get(0).getMain_none(),details_jm_iv_main,My_Application.getInstance().getOptions_5());

        // Discount as a two-decimal ratio, rounded via ×100 and /100; price 80 and old price 100
        // give 0.8, shown as "0.8折". Both prices must be numeric strings, or parseFloat throws.
        float v = (float) Math.round((Float.parseFloat(list_1.get(0).getPrice())/Float.parseFloat(list_1.get(0).getPrice_old()))*100)/100;

        details_jm_tv_pri_discount.setText(""+v+"折");

        List<String> list_img=new ArrayList<>();
        // The banner shows at most five images: with more than five, only the first five are
        // copied.
        if (list_str.size()>5){
            list_img.add(list_str.get(0));
            list_img.add(list_str.get(1));
            list_img.add(list_str.get(2));
            list_img.add(list_str.get(3));
            list_img.add(list_str.get(4));
        }else
            list_img.addAll(list_str);

        Method_java.getInstance().my_banner(details_jm_banner,list_img,this);

    }

    //记录用户行为的方法
    private void set_event(String type,String price,String name,String id) {

        // The style value comes from the first parameter whose type is "款式"; without one it stays
        // empty.
        String s = "";

        for (int i = 0; i <list_1.get(0).getList_baby_parameter().size(); i++) {

            if (list_1.get(0).getList_baby_parameter().get(i).getType().equals("款式")) {

                s = list_1.get(0).getList_baby_parameter().get(i).getValue();

                break;
            }
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("type",type);
        map.put("price",price);
        map.put("style",s);
        map.put("goods_name",name);
        map.put("goods_id",id);

        // Sends the item's type, price, style, name and id as the analytics event "JM".
        MobclickAgent.onEvent(Fragment_SY_JM.this,"JM", map);
    }

    /**
     * Rebuilds the field list_size from the label list. For 14 or 8 labels, each label takes the
     * matching server size entry, or a new entry with stock "0" when none matches. One label takes
     * the first server entry directly. Any other count leaves the list empty.
     */
    private void set_list_size(List<String> list_all){

        list_size.clear();

        if (list_all.size()==14){//把所有的数据全部替换

            for (int i = 0; i <list_all.size(); i++){

                for (int j = 0; j <list_1.get(0).getList_size().size(); j++){

                    // The else branch fires only on the last server entry, so a label gets its "0"
                    // placeholder once, after every entry has failed to match.
                    if (list_all.get(i).equals(list_1.get(0).getList_size().get(j).getType())){

                        list_size.add(list_1.get(0).getList_size().get(j));

                        break;

                    }  else if(j == list_1.get(0).getList_size().size()-1){

                        //把遍历到最大值还没找到对应的尺码的东西添加进去
                        Parameter_Two_Nature nature=new Parameter_Two_Nature(list_all.get(i),"0");
                        list_size.add(nature);
                    }
                }
            }
        }else if (list_all.size()==8){//把所有的数据全部替换

            for (int i = 0; i <list_all.size(); i++){

                for (int j = 0; j <list_1.get(0).getList_size().size(); j++){

                    if (list_all.get(i).equals(list_1.get(0).getList_size().get(j).getType())){

                        list_size.add(list_1.get(0).getList_size().get(j));

                        break;

                    }  else if(j == list_1.get(0).getList_size().size()-1){

                        //把遍历到最大值还没找到对应的尺码的东西添加进去
                        Parameter_Two_Nature nature=new Parameter_Two_Nature(list_all.get(i),"0");
                        list_size.add(nature);
                    }
                }
            }
        }else if (list_all.size()==1){//直接替换

            // Assumes the server sent at least one size, because it reads index 0 without a check.
            list_size.add(list_1.get(0).getList_size().get(0));

        }
    }


    //底部弹出，尺码
    private void show_PoPupWindow_size() {

        // Bottom popup at full window width and 70% of window height. Each opening rebuilds the
        // labels, the merged stock list and the adapter from list_1.
        View inflate = LayoutInflater.from(this).inflate(R.layout.activity_details_jm, null);

        int win_w = My_Application.getInstance().getWin_w();

        double v = My_Application.getInstance().getWin_h() * 0.7;

        PopUtils.ClickListener clickListener=new PopUtils.ClickListener() {
            @Override
            public void setUplistener(PopUtils.PopBuilder popBuilder) {

                RecyclerView rv_0=popBuilder.getView(R.id.other_jm_popupwindow_recy);

                Button bt_0=popBuilder.getView(R.id.other_jm_popupwindow_bt);

                List<String> list_size_des=new ArrayList<>();

                // The adapter's description list starts with an image row and a text row;
                // add_list_size then appends one "data" entry per size label.
                list_size_des.add("img");
                list_size_des.add("textview");

                List<String> list_size_data=new ArrayList<>();
                // Labels go into list_size_data and placeholders into list_size_des, following
                // add_list_size's parameter order.
                add_list_size(list_size_data,list_size_des);
                //设置尺寸的数据
                set_list_size(list_size_data);

                List<Fragment_SY_JM_Size_Nature> list_size=new ArrayList<>();
                // Header row of the popup: the item image, price, stock and an empty selection
                // prefix.
                Fragment_SY_JM_Size_Nature nature=new Fragment_SY_JM_Size_Nature(list_1.get(0).getUrl(),""+list_1.get(0).getPrice(),"库存 : "+list_1.get(0).getRepertory(),"已选 : ");

                list_size.add(nature);

                arrayadapter=new Fragment_SY_JM_Ada(list_size_des,list_size_data,list_size,Fragment_SY_JM.this,My_Application.getInstance().getOptions_5(),Fragment_SY_JM.this.list_size);
                arrayadapter.setFm_hd(new Fm_HD() {

                    @Override
                    public void fm_hd(String s) {


                        // Any value other than "close" is taken as the chosen size. "close" clears
                        // the choice, resets the label and dismisses the popup.
                        if (!s.equals("close"))

                            size=s;

                        else {

                            size="";

                            details_jm_tv_size.setText("尺寸规格");

                            popBuilder.dismiss();
                        }
                    }
                });

                GridLayoutManager gridLayoutManager=new GridLayoutManager(Fragment_SY_JM.this,7);
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                       // The grid has 7 spans. View type 3, the size cells, takes one span, so
                       // seven sizes fit per row. Every other view type fills the whole row.
                       return  rv_0.getAdapter().getItemViewType(position)!=3 ? 7 : 1;
                    }
                });
                rv_0.setLayoutManager(gridLayoutManager);
                //给RecyclerView设置适配器
                rv_0.setAdapter(arrayadapter);

                bt_0.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Confirming requires a chosen size; the label then shows it and the popup
                        // closes.
                        if (size.equals("")){
                            Toast.makeText(Fragment_SY_JM.this,"请先选择尺寸", Toast.LENGTH_SHORT).show();
                        }else {

                            details_jm_tv_size.setText("已选 : "+size);

                            //消失
                            popBuilder.dismiss();
                        }
                    }
                });
            }
        };

        new PopUtils(this, R.layout.other_jm_popupwindow,win_w,(int)v,inflate, Gravity.BOTTOM,0,0, clickListener  ) {
        };

    }

    //轮播图点击监听事件
    @Override
    public void OnBannerClick(int position) {

        // Uses the same five-image cap as set_data, so a tapped position matches the image shown
        // in the banner.
        ArrayList<String> list_img=new ArrayList<>();
        if (list_str.size()>5){
            list_img.add(list_str.get(0));
            list_img.add(list_str.get(1));
            list_img.add(list_str.get(2));
            list_img.add(list_str.get(3));
            list_img.add(list_str.get(4));
        }else
            list_img.addAll(list_str);

        // Sends the position as a string plus the trimmed URL list to the full-screen viewer.
        Intent intent=new Intent(Fragment_SY_JM.this,My_Banner_ViewPage.class).putExtra("position",""+position).putExtra("data", list_img);

        startActivity(intent);
    }

    //建立监听事件
    @Override
    public void onClick(View v) {

        Fragment_SY_JM_Nature nature;
        // nature is null when the detail parse failed or has not finished; branches that need item
        // data break early on null.
        nature = list_1.isEmpty() ? null : list_1.get(0);
        Intent intent;

        switch (v.getId()){
            case R.id.btnShoppingCart:
                if (list_1!= null && !list_1.isEmpty()) {
                    // Adds the whole first detail record to the shared cart.
                    Constant.addShoppingCart(nature);
                    ToastUtil.showToast(this,"加入购物车成功");
                }
                break;
            case R.id.details_jm_iv_db_0:
                intent = new Intent(this,DB.class);
                intent.putExtra("db",0);
                startActivity(intent);
                break;

            case R.id.details_jm_iv_db_1:
                intent = new Intent(this,DB.class);
                intent.putExtra("db",1);
                startActivity(intent);
                break;

            case R.id.details_jm_iv_db_2:
                intent = new Intent(this,DB.class);
                intent.putExtra("db",2);
                startActivity(intent);
                break;

            case R.id.details_jm_iv_db_3:
                intent = new Intent(this,DB.class);
                intent.putExtra("db",3);
                startActivity(intent);
                break;

            case R.id.llOpration0:
                intent = new Intent(this,DB.class);
                intent.putExtra("db",0);
                startActivity(intent);
                break;
            case R.id.llOpration1:
                intent = new Intent(this,DB.class);
                intent.putExtra("db",1);
                startActivity(intent);
                break;
            case R.id.llOpration2:
                intent = new Intent(this,DB.class);
                intent.putExtra("db",2);
                startActivity(intent);
                break;
            case R.id.llOpration3:
                intent = new Intent(this,DB.class);
                intent.putExtra("db",3);
                startActivity(intent);
                break;

            case R.id.details_jm_iv_kf:

                // Chat needs both the item and the seller profile, and is refused when the
                // logged-in user owns the item.
                if (nature == null || list_user.isEmpty()) break;

                if (My_Application.getInstance().isLogin()) {

                    //不是自己的账号才能聊天
                    if (!My_Application.getInstance().getList_user().get(0).getUid().equals(nature.getUid())) {

                        //聊天模块
                        Method_java.getInstance().Into_JG_IM("uid" + nature.getUid(), list_user.get(0).getUname(), Fragment_SY_JM.this);

                    } else

                        Toast.makeText(Fragment_SY_JM.this,"这是您的账号，无法执行操作",Toast.LENGTH_SHORT).show();


                } else

                    Toast.makeText(Fragment_SY_JM.this,"请先登录，在执行操作",Toast.LENGTH_SHORT).show();


                break;

            case R.id.details_jm_iv_loge:
            case R.id.details_jm_iv_main:
                //显示
                if (nature == null) break;
                Method_java.getInstance().show_PopupWindow(nature.getMain_none(),this,R.layout.activity_details_jm);
                break;

            case R.id.details_jh_bt_like:


                if (My_Application.getInstance().isLogin()) {

                    // The button label doubles as follow state: the plain follow text sends a
                    // follow request, and any other text sends an unfollow request.
                    if (details_jh_bt_like.getText().toString().trim().equals("关注"))

                        get_okhttp_gz();

                    else

                        get_okhttp_gz_del();

                }else
                    Method_java.getInstance().show_toast(this,"请先登录，在执行操作");

                break;

            case R.id.details_jh_iv_tx://主页
                break;

            case R.id.details_jm_bt_buy:

                // Buying needs a login and a chosen size. Without a size the user is told to
                // choose one, and without a login to sign in.
                if (My_Application.getInstance().isLogin()&&!size.equals("")) {

                    //购买请求
                    get_okhttp_repertory();
                }else{

                    if (My_Application.getInstance().isLogin())

                        Toast.makeText(this,"请先选择尺寸，在执行操作", Toast.LENGTH_SHORT).show();
                    else

                        Toast.makeText(this,"请先登录，在执行操作", Toast.LENGTH_SHORT).show();
                }

                break;

            case R.id.details_jh_tv_pl://查看更多评论

                if (nature == null) break;

                Intent intent_1=new Intent(Fragment_SY_JM.this, Baby_Evaluation_JH_Test_Test_Activity.class).putExtra("gid",list_1.get(0).getLid()).putExtra("type","jh");

                startActivity(intent_1);

                break;

            case R.id.jh_2_gv_test_lin_main://点击推荐商品

                // The tag is the adapter position set in new_ada_recommend; it opens another
                // instance of this screen for that product's id.
                int index = (int) v.getTag();

                Intent intent_2=new Intent(Fragment_SY_JM.this, Fragment_SY_JM.class).putExtra("data",list_recommend.get(index).getLid());

                startActivity(intent_2);
                break;

            case R.id.details_jm_lin_buys:

                Intent intent_3=new Intent(Fragment_SY_JM.this, Buyers_Need_To_Know.class);
                // The instructions extra is added only when non-empty.
                if (!TextUtils.isEmpty(instructions)){
                    intent_3.putExtra("data",instructions);
                }
                startActivity(intent_3);



                break;

            case R.id.details_jm_iv_share://分享
                if (nature == null) break;
                Fragment_SY_JM.this.my_share();
                break;

            case R.id.details_jm_lin_size://选择尺码

                if (nature == null) break;

                show_PoPupWindow_size();

                break;
        }
    }

    /**
     * Shares the item name and main image with a title and description. The share prefix comes
     * from the detail JSON. Success shows a toast and reports the share; errors and cancels are
     * ignored.
     */
    private void my_share() {

        Method_java.getInstance().shareToDifferentPlatform(Fragment_SY_JM.this, new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

                Method_java.getInstance().show_toast(Fragment_SY_JM.this, "分享成功");

                //贡献数据
                Method_java.getInstance().erver_data_share(Fragment_SY_JM.this);

            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        },share+"  "+list_1.get(0).getLname()+"  ，帮我攒人气","优品","这是我的钟意的宝贝 "+ list_1.get(0).getLname(),list_1.get(0).getMain_none());
    }

    //onCreate
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before find binds views, and find must run before the requests
        // and scroll listener because their callbacks touch those views.
        setContentView(R.layout.activity_details_jm);

        get_data();

        find();

        // The three requests are sent at once and may finish in any order; each updates only its
        // own views.
        get_okhttp_query_gz();

        get_okhttp();

        get_okhttp_recommend();

        get_interface();
    }

    //onDestory

    @Override
    protected void onDestroy() {
        // Dismisses a visible dialog, cancels the countdown so onFinish cannot run after
        // destruction, and releases bitmaps.
        super.onDestroy();
        if(progressDialog!=null&&progressDialog.isShowing()){
            progressDialog.dismiss();
        }
        progressDialog=null;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        releaseBitmap.cleanBitmapList();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

        // Tab 0 scrolls to the top and hides the bar. Tabs 1 and 2 show the bar fully opaque and
        // scroll so that the section starts just below it.
        switch (tab.getPosition()){

            case 0:
                details_jm_scrollview.fullScroll(ScrollView.FOCUS_UP);
                details_jm_tablayout.setVisibility(View.GONE);
                break;

            case 1:

                details_jm_tablayout.setVisibility(View.VISIBLE);

                details_jm_tablayout.setAlpha(1.0F);

                details_jm_scrollview.scrollTo( 0,details_jm_tv_baby_details.getTop()-details_jm_tablayout.getHeight());
                break;

            case 2:

                details_jm_tablayout.setVisibility(View.VISIBLE);

                details_jm_tablayout.setAlpha(1.0F);

                details_jm_scrollview.scrollTo( 0,details_jm_tv_recommend.getTop()-details_jm_tablayout.getHeight());
                break;
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
