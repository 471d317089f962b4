/*
 * Shows one goods item's detail screen and handles the actions a user can take on it: buying with
 * the in-app currency, asking for an exchange, collecting, following the seller, sharing,
 * chatting, reporting and adding to the cart. onCreate binds the views in find(), then sends the
 * goods request. Its response fills list_0, a one-entry list that every later request and click
 * handler reads at index 0, and only after that does it chain the seller, follow and collection
 * requests and the adapters. The recommendation list and the user's liked-goods ids load in
 * parallel and meet in new_ada_1, while the seller and follow requests meet through is_success to
 * close the progress dialog. A countdown started from the goods response closes the screen when it
 * runs out.
 */
package com.example.administrator.Fm_JH;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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
import com.example.administrator.Ada_Sy.Ada_JH.Fragment_SY_JH_Test_Ada;
import com.example.administrator.Ada_Sy.My_Common_Ada;
import com.example.administrator.BaseActivity;
import com.example.administrator.Custom_control.My_GridView;
import com.example.administrator.Custom_control.My_ListView;
import com.example.administrator.Fm_my.My_Adress_Activity;
import com.example.administrator.Fm_my.My_Monkey_Activity;
import com.example.administrator.Holder_JH.Holder_JH.My_Common_Holder;
import com.example.administrator.ImgaeLoader_Attribute.ReleaseBitmap;
import com.example.administrator.My_Application;
import com.example.administrator.My_Method.Method_java;
import com.example.administrator.My_Method.My_Banner_ViewPage;
import com.example.administrator.My_Method.PopUtils;
import com.example.administrator.Nature.Nature_JH.Fragment_SY_JH_Nature;
import com.example.administrator.Nature.Nature_JH.Fragment_SY_JH_Test_Nature;
import com.example.administrator.Nature.Parameter_Three_Nature;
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

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This screen is the click listener for every bound view and for the image in the currency dialog.
 * Once init() registers it, it also supplies RongIM with user info, and it handles clicks on the
 * banner.
 */
public class Fragment_SY_JH extends BaseActivity implements View.OnClickListener,
        RongIM.UserInfoProvider, OnBannerListener {
    //返回按钮
    private ImageView details_jh_iv_back;
    //分享按钮
    private ImageView details_jh_iv_fx;
    //商品名称
    private TextView details_jh_tv_jieshao;
    /**
     * Plain price text. It is hidden for goods of type 2 and 3, where the group-buy or flash-sale
     * panel shows the price instead.
     */
    private TextView details_jh_tv_pri;
    /**
     * Filled from the position field of the goods response.
     */
    private TextView details_jh_tv_position;
    //新旧
    private TextView details_jh_tv_new;
    //收藏
    private TextView details_jh_tv_shoucang;
    //描述
    private TextView details_jh_tv_miaoshu;
    //用户姓名
    private TextView details_jh_tv_name;
    //用户签名
    private TextView details_jh_tv_sign;
    //收藏
    private LinearLayout details_jh_lin_shoucang;
    /**
     * Shows a fixed prefix followed by the size field. It keeps its layout text when that field is
     * empty.
     */
    private TextView details_jm_tv_size;
    //图文界面
    private LinearLayout details_jh_lin_tupian;
    //推荐
    private LinearLayout details_jh_lin_tuijian;
    /**
     * A second share trigger. onClick sends it to my_share together with the share button.
     */
    private ImageView details_jh_iv_loge;
    //用户头像
    private ImageView details_jh_iv_tx;
    /**
     * Four guarantee slots. They are filled in order from the first four typeDetail entries, and
     * each one opens DB with its slot index 0 to 3 as the db extra.
     */
    private TextView details_jh_iv_db_0;
    private TextView details_jh_iv_db_1;
    private TextView details_jh_iv_db_2;
    private TextView details_jh_iv_db_3;
    //客服小图标
    private ImageView details_jh_iv_kefu;
    //评论
    private LinearLayout details_jh_tv_pl;
    //申请交换
    private Button details_jh_bt_shenqing;
    //关注
    private Button details_jh_bt_like;
    /**
     * Starts the currency purchase through show_dialog_gao. It runs only after the login,
     * ownership and stock checks in onClick pass.
     */
    private Button details_jh_bt_mianfei;
    /**
     * Views of the type 3 panel: the price, the subsidy text and an hour, minute and second
     * countdown.
     */
    private TextView tvPrice, tvBootPrice, tvSecond, tvMin, tvHour;
    /**
     * Views of the type 2 panel: the discounted price and its own hour, minute and second
     * countdown.
     */
    private TextView tvGroupPrice, tvGroupSecond, tvGroupMin, tvGroupHour;
    /**
     * Made visible only when the goods response has ty 3.
     */
    private RelativeLayout rlSecKill;
    /**
     * Cleared and rebuilt from the buyrules string on every parse, with one inflated row per rule.
     */
    private LinearLayout llDiscount;
    /**
     * For type 2 goods, shows the original price with a strike-through.
     */
    private TextView tvBootGroupPrice;
    /**
     * Made visible only when the goods response has ty 2.
     */
    private RelativeLayout rlGroupBuying;
    /**
     * The type 2 list of rule rows, rebuilt the same way as llDiscount.
     */
    private LinearLayout llGroupDiscount;
    /**
     * Adds the single list_0 entry to the shared cart held by Constant.
     */
    private Button btnShoppingCart;

    /**
     * Whether the current goods is in the user's collection. It decides between the add and remove
     * calls on the collect click, and every path that sets it also sets the heart icon to match.
     */
    private boolean like_is = false;
    //获取商品ID
    private String data = "";
    //商品图片
    private List<String> list = new ArrayList<>();
    /**
     * Lists all goods images. new_ada fills it from list after the goods parse.
     */
    private My_ListView my_lv;
    /**
     * Shows the size of the list_0 entry once get_json has built it.
     */
    private TextView details_jh_tv_size;
    /**
     * Shows the type of the list_0 entry once get_json has built it.
     */
    private TextView details_jh_tv_type;
    //加载banner图
    private Banner details_jh_iv_banner;
    /**
     * Show the common and special fields of the goods response. Each view keeps its layout text
     * when its field is empty.
     */
    private TextView tvCommon;
    private TextView tvSpecial;
    //正品保证
    private TextView tvAuthenticity;
    /**
     * Shows the returnpolicy field. It is set only when that field is non-empty.
     */
    private TextView tvReturnpolicy;
    /**
     * Icons for guarantee slots 0 to 3. Each one loads the url of the typeDetail entry with the
     * same index.
     */
    private ImageView ivOpration0;
    private ImageView ivOpration1;
    private ImageView ivOpration2;
    private ImageView ivOpration3;
    /**
     * Opens the report popup with the goods id, for logged-in users only.
     */
    private LinearLayout details_jh_tv_more;
    /**
     * Recommended goods parsed from goodsRm. Entries are only ever appended, never cleared.
     */
    private List<Fragment_SY_JH_Test_Nature> list_1 = new ArrayList<>();
    //商品信息
    private List<Fragment_SY_JH_Nature> list_0 = new ArrayList<>();
    //用户信息
    private List<User_Nature> list_user = new ArrayList<>();
    /**
     * Uids the logged-in user follows. When the seller's uid is among them, the follow button
     * shows the followed text.
     */
    private List<String> list_uid = new ArrayList<>();
    /**
     * Goods ids the logged-in user has liked. They are handed to the recommendation adapter
     * together with list_1.
     */
    private List<String> list_gid = new ArrayList<>();
    //推荐适配器
    private Fragment_SY_JH_Test_Ada arrayadapter;
    /**
     * Created in find(). It is closed once both the seller request and the follow check have
     * reported in through is_success, and the collect and follow calls show and close it again.
     */
    private ProgressDialog progressDialog;
    //验证是否成功
    private Boolean is_success = false;
    /**
     * For a logged-in user, the first new_ada_1 call only sets this flag, so the adapter is built
     * on the second call, after both the recommendations and the liked ids have arrived.
     */
    private Boolean is_zan = false;
    //接收用户id
    private String uid = "";
    //接收用户名
    private String uname = "";
    //接收用户头像
    private String img_url = "";
    //融云用户集合
    private List<Parameter_Three_Nature> list_ = new ArrayList<>();
    //规格选择父容器
    private ScrollView scr;
    //图片释放
    private ReleaseBitmap releaseBitmap;
    //普通加载
    private DisplayImageOptions options;
    /**
     * Image options for the seller's round avatar.
     */
    private DisplayImageOptions options_round;
    /**
     * Price used for purchases. It is set from the price field and replaced by boot for type 2
     * goods, and it is read by the size popup, the address screen and show_dialog_gao.
     */
    private String price;
    /**
     * Grid of recommended goods. Its adapter is set only by new_ada_1.
     */
    private My_GridView details_jh_gv;
    /**
     * List of type and value rows taken from the list_0 entry's parameter list.
     */
    private My_ListView details_jh_lv_baby_parameter;

    /**
     * Text placed in front of the share title. It stays empty unless the response has a non-empty
     * share field.
     */
    private String share = "";
    /**
     * Heart icon kept in step with like_is by the collection check and the add and remove calls.
     */
    private ImageView details_jh_iv_shoucang;

    /**
     * Only one countdown is kept. setTime cancels any earlier one before it starts a new one.
     */
    private CountDownTimer countDownTimer;

    /**
     * 购买  零元购提交订单接口并支付
     */
    private void addOrder(String price) {
        // First step of the currency purchase. The server creates an order for the list_0 goods,
        // the given price and the logged-in user and returns an oid, which currPay then settles. A
        // network error does nothing.
        OkHttpUtils.post()
                .url(My_Application.getInstance().getWg_url() + "addOrder")
                .addParams("gid", list_0.get(0).getGid())
                .addParams("price", price)
                .addParams("uid", My_Application.getInstance().getList_user().get(0).getUid())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject object = new JSONObject(response);
                            // Any flag other than 1 means no order was made. A missing flag or oid
                            // throws JSONException, which is only printed.
                            if (object.getString("flag").equals("1")) {
                                String oid = object.getString("oid");
                                // The second request starts only after the order exists, because
                                // it needs the oid returned here.
                                currPay(oid);
                            } else {
                                Toast.makeText(Fragment_SY_JH.this, "购买失败", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 购买  真实支付接口
     * oid
     * uid
     */
    private void currPay(String oid) {
        // Settles the order made by addOrder for the logged-in user, using the same uid that
        // created it.
        OkHttpUtils.post()
                .url(My_Application.getInstance().getWg_url() + "currPay")
                .addParams("oid", oid)
                .addParams("uid", My_Application.getInstance().getList_user().get(0).getUid())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject object = new JSONObject(response);
                            if (object.getString("flag").equals("1")) {
                                Toast.makeText(Fragment_SY_JH.this, "购买成功", Toast.LENGTH_SHORT).show();
                                // On success the screen closes, so no further state on it is
                                // updated.
                                finish();
                            } else {
                                Toast.makeText(Fragment_SY_JH.this, "购买失败", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 查找
     */
    private void find() {
        //传入普通加载参数
        options = My_Application.getInstance().getOptions_5();
        //传入圆形加载
        options_round = My_Application.getInstance().getOptions_6();
        // scr also serves as the anchor view for the size popup in showSelectSize.
        scr = (ScrollView) findViewById(R.id.details_jh_scr);
        details_jh_iv_back = (ImageView) findViewById(R.id.details_jh_iv_back);
        details_jh_iv_fx = (ImageView) findViewById(R.id.details_jh_iv_fx);
        details_jh_iv_loge = (ImageView) findViewById(R.id.details_jh_iv_loge);
        details_jh_iv_tx = (ImageView) findViewById(R.id.details_jh_iv_tx);
        details_jh_iv_db_0 = (TextView) findViewById(R.id.details_jh_iv_db_0);
        details_jh_iv_db_1 = (TextView) findViewById(R.id.details_jh_iv_db_1);
        details_jh_iv_db_2 = (TextView) findViewById(R.id.details_jh_iv_db_2);
        details_jh_iv_db_3 = (TextView) findViewById(R.id.details_jh_iv_db_3);
        details_jh_iv_kefu = (ImageView) findViewById(R.id.details_jh_iv_kefu);
        details_jh_bt_mianfei = (Button) findViewById(R.id.details_jh_bt_mianfei);
        btnShoppingCart = findViewById(R.id.btnShoppingCart);
        tvCommon = (TextView) findViewById(R.id.tvCommon);
        tvSpecial = (TextView) findViewById(R.id.tvSpecial);
        tvAuthenticity = (TextView) findViewById(R.id.tvAuthenticity);
        tvReturnpolicy = (TextView) findViewById(R.id.tvReturnpolicy);
        ivOpration0 = (ImageView) findViewById(R.id.ivOpration0);
        ivOpration1 = (ImageView) findViewById(R.id.ivOpration1);
        ivOpration2 = (ImageView) findViewById(R.id.ivOpration2);
        ivOpration3 = (ImageView) findViewById(R.id.ivOpration3);
        details_jh_tv_jieshao = (TextView) findViewById(R.id.details_jh_tv_jieshao);
        details_jh_tv_pri = (TextView) findViewById(R.id.details_jh_tv_pri);
        details_jh_tv_position = (TextView) findViewById(R.id.details_jh_tv_position);
        details_jh_tv_new = (TextView) findViewById(R.id.details_jh_tv_new);
        details_jh_tv_shoucang = (TextView) findViewById(R.id.details_jh_tv_shoucang);
        details_jh_iv_shoucang = (ImageView) findViewById(R.id.details_jh_iv_shoucang);
        details_jh_lin_shoucang = (LinearLayout) findViewById(R.id.details_jh_lin_shoucang);
        details_jh_tv_pl = (LinearLayout) findViewById(R.id.details_jh_tv_pl);
        details_jh_tv_miaoshu = (TextView) findViewById(R.id.details_jh_tv_miaoshu);
        details_jh_tv_name = (TextView) findViewById(R.id.details_jh_tv_name);
        details_jh_tv_sign = (TextView) findViewById(R.id.details_jh_tv_sign);
        details_jh_bt_shenqing = (Button) findViewById(R.id.details_jh_bt_shenqing);
        details_jh_bt_like = (Button) findViewById(R.id.details_jh_bt_like);

        tvPrice = findViewById(R.id.tvPrice);
        tvBootPrice = findViewById(R.id.tvBootPrice);
        tvBootGroupPrice = findViewById(R.id.tvBootGroupPrice);

        tvSecond = findViewById(R.id.tvSecond);
        tvMin = findViewById(R.id.tvMin);
        tvHour = findViewById(R.id.tvHour);
        rlSecKill = findViewById(R.id.rlSecKill);
        llDiscount = findViewById(R.id.llDiscount);

        tvGroupPrice = findViewById(R.id.tvGroupPrice);
        tvGroupSecond = findViewById(R.id.tvGroupSecond);
        tvGroupMin = findViewById(R.id.tvGroupMin);
        tvGroupHour = findViewById(R.id.tvGroupHour);
        llGroupDiscount = findViewById(R.id.llGroupDiscount);
        rlGroupBuying = findViewById(R.id.rlGroupBuying);


        details_jm_tv_size = (TextView) findViewById(R.id.details_jm_tv_size);
        details_jh_lin_tupian = (LinearLayout) findViewById(R.id.details_jh_lin_tupian);
        details_jh_lin_tuijian = (LinearLayout) findViewById(R.id.details_jh_lin_tuijian);
        details_jh_gv = (My_GridView) findViewById(R.id.details_jh_gv);
        // The dialog kept here is closed later by the is_success handshake, not by find().
        progressDialog = Method_java.getInstance().show_progress(this);
        my_lv = (My_ListView) findViewById(R.id.details_jh_lv);
        details_jh_tv_size = (TextView) findViewById(R.id.details_jh_tv_size);
        details_jh_tv_type = (TextView) findViewById(R.id.details_jh_tv_type);
        details_jh_tv_more = (LinearLayout) findViewById(R.id.details_jh_tv_more);
        details_jh_iv_banner = (Banner) findViewById(R.id.details_jh_iv_banner);
        details_jh_lv_baby_parameter = (My_ListView) findViewById(R.id.details_jh_lv_baby_parameter);
        //选择对应型号
        findViewById(R.id.details_jm_lin_size).setOnClickListener(this);
        //图片释放
        releaseBitmap = new ReleaseBitmap();
        //点击事件触发
        details_jh_iv_back.setOnClickListener(this);
        details_jh_iv_fx.setOnClickListener(this);
        details_jh_iv_db_0.setOnClickListener(this);
        details_jh_iv_db_1.setOnClickListener(this);
        details_jh_iv_db_2.setOnClickListener(this);
        details_jh_iv_db_3.setOnClickListener(this);
        details_jh_iv_kefu.setOnClickListener(this);
        details_jh_tv_pl.setOnClickListener(this);
        details_jh_bt_shenqing.setOnClickListener(this);
        details_jh_bt_like.setOnClickListener(this);
        details_jh_iv_loge.setOnClickListener(this);
        details_jh_tv_more.setOnClickListener(this);
        details_jh_lin_shoucang.setOnClickListener(this);
        details_jh_bt_mianfei.setOnClickListener(this);
        btnShoppingCart.setOnClickListener(this);

        details_jh_iv_tx.setOnClickListener(this);
        //banner
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, My_Application.getInstance()
                .getWin_w());
        // The banner is given full width and a height equal to getWin_w(), the same value
        // showSelectSize uses as the popup width.
        details_jh_iv_banner.setLayoutParams(layoutParam);

        Method_java.getInstance().update_focus(details_jh_iv_banner);
    }

    /**
     * 获取全局 传过来的数据
     */
    private void get_data() {
        // Any non-null state extra hides the exchange button. Its value is never read.
        if (getIntent().getStringExtra("state") != null) {
            details_jh_bt_shenqing.setVisibility(View.GONE);
        }
    }

    /**
     * 解析 数据
     */
    private void get_json(String response) {
        try {
            //创建一个json对象
            JSONObject object = new JSONObject(response);
            // listimg, ty, price and typeDetail must all be present. A missing one throws and ends
            // the parse before list_0 gets its entry.
            JSONArray array = object.getJSONArray("listimg");
            int type = object.getInt("ty");
            price = object.getString("price");
            JSONArray array_1 = object.getJSONArray("typeDetail");
            // Entry i of typeDetail fills guarantee slot i with its name and icon. Entries past
            // index 3 match no case and are skipped.
            if (array_1 != null && array_1.length() > 0) {
                for (int i = 0; i < array_1.length(); i++) {
                    JSONObject jsonObject = null;
                    jsonObject = array_1.getJSONObject(i);
                    String tyFis = jsonObject.getString("name");
                    String tyFisImg = jsonObject.getString("url");
                    switch (i) {
                        case 0:
                            details_jh_iv_db_0.setText("" + tyFis);
                            ImageLoader.getInstance().displayImage(tyFisImg, ivOpration0, My_Application.getInstance().getOptions_5());
                            break;
                        case 1:
                            details_jh_iv_db_1.setText("" + tyFis);
                            ImageLoader.getInstance().displayImage(tyFisImg, ivOpration1, My_Application.getInstance().getOptions_5());
                            break;
                        case 2:
                            details_jh_iv_db_2.setText("" + tyFis);
                            ImageLoader.getInstance().displayImage(tyFisImg, ivOpration2, My_Application.getInstance().getOptions_5());
                            break;
                        case 3:
                            details_jh_iv_db_3.setText("" + tyFis);
                            ImageLoader.getInstance().displayImage(tyFisImg, ivOpration3, My_Application.getInstance().getOptions_5());
                            break;
                    }
                }
            }

            // This local variable shadows the field, and it is copied across only when non-empty,
            // so an empty value keeps the earlier text.
            String share = object.getString("share");
            if (!TextUtils.isEmpty(share)) {
                this.share = share;
            }

            String common = object.getString("common");
            if (!TextUtils.isEmpty(common)) {
                tvCommon.setText(common);
            }
            String special = object.getString("special");
            if (!TextUtils.isEmpty(special)) {
                tvSpecial.setText(special);
            }
            String authenticity = object.getString("authenticity");
            if (!TextUtils.isEmpty(authenticity)) {
                tvAuthenticity.setText(authenticity);
            }
            String returnpolicy = object.getString("returnpolicy");
            if (!TextUtils.isEmpty(returnpolicy)) {
                tvReturnpolicy.setText(returnpolicy);
            }
            String size_ = object.getString("size");
            if (!TextUtils.isEmpty(size_)) {
                details_jm_tv_size.setText("已选 : " + size_);
            }

//            1常规
//            2零元购
//            3绑定抢购
            if (type == 2) {
                //零元购
                long time = object.getLong("time");
                String buyRules = object.getString("buyrules");
                String boot = object.getString("boot");

                rlGroupBuying.setVisibility(View.VISIBLE);
                details_jh_tv_pri.setVisibility(View.GONE);
                tvBootGroupPrice.setText("￥" + object.getString("price"));
                // Setting the flags replaces the paint's existing flags, so anti-alias is set
                // again together with strike-through.
                tvBootGroupPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                tvGroupPrice.setText("￥" + boot);
                price = boot;
                llGroupDiscount.removeAllViews();
                // time is the countdown length in milliseconds given to CountDownTimer. A value of
                // zero or less starts no countdown.
                setTime(time, tvGroupHour, tvGroupMin, tvGroupSecond);
                if (!TextUtils.isEmpty(buyRules)) {
                    // split takes a regular expression, so the pipe is escaped. "A|B" gives two
                    // rows, A and B, and split drops any trailing empty pieces.
                    String[] rules = buyRules.split("\\|");
                    for (int i = 0; i < rules.length; i++) {
                        String rule = rules[i];
                        // The row is inflated against the container for its layout params but not
                        // attached, then added explicitly.
                        View view = getLayoutInflater().inflate(R.layout.layout_discount_item, llGroupDiscount, false);
                        ((TextView) view.findViewById(R.id.tvTitle)).setText(rule);
                        llGroupDiscount.addView(view);
                    }
                }
            } else if (type == 3) {
                long time = object.getLong("time");
                String buyRules = object.getString("buyrules");
                String boot = object.getString("boot");
                rlSecKill.setVisibility(View.VISIBLE);
                details_jh_tv_pri.setVisibility(View.GONE);
                setTime(time, tvHour, tvMin, tvSecond);
                tvPrice.setText("￥" + object.getString("price"));
                tvBootPrice.setText("已补" + boot + "元");
                llDiscount.removeAllViews();
                if (!TextUtils.isEmpty(buyRules)) {
                    String[] rules = buyRules.split("\\|");
                    for (int i = 0; i < rules.length; i++) {
                        String rule = rules[i];
                        View view = getLayoutInflater().inflate(R.layout.layout_discount_item, llDiscount, false);
                        ((TextView) view.findViewById(R.id.tvTitle)).setText(rule);
                        llDiscount.addView(view);
                    }
                }
            }

            // Image urls are appended to list. The field is never cleared, so each parse adds to
            // what is already there.
            for (int i = 0; i < array.length(); i++) {
                JSONObject object_1 = array.getJSONObject(i);
                //图片链接
                String listImg_ims_url = object_1.getString("url");
                list.add(listImg_ims_url);
            }

            if (list.size() > 0) {
                String listImg_main_none = object.getString("main_none");
            }
            details_jh_tv_jieshao.setText(object.getString("gname"));
            details_jh_tv_pri.setText(object.getString("price"));
            details_jh_tv_new.setText(object.getString("neworold"));
            //描述
            details_jh_tv_miaoshu.setText(object.getString("remark"));
            details_jh_tv_shoucang.setText(object.getString("freight"));
            details_jh_tv_position.setText(object.getString("position"));

            List<String> banners = new ArrayList<>();
            // The banner shows at most five images. With eight images it shows indexes 0 to 4, and
            // with five or fewer it shows all of them; OnBannerClick rebuilds the same selection.
            if (list.size() > 5) {
                banners.add(list.get(0));
                banners.add(list.get(1));
                banners.add(list.get(2));
                banners.add(list.get(3));
                banners.add(list.get(4));
            } else {
                banners.addAll(list);
            }
            Method_java.getInstance().my_banner(details_jh_iv_banner, banners, this);
            // list_0 gets its one entry here, and every later list_0.get(0) depends on this line
            // having run. The last two constructor arguments are passed null.
            list_0.add(new Fragment_SY_JH_Nature(
                    object.getString("pubtime"),
                    object.getString("uid"),
                    object.getString("price"),
                    object.getString("repertory"),
                    object.getString("remark"),
                    object.getString("freight"),
                    object.getString("gname"),
                    object.getString("gid"), object.getString("praise"),
                    object.getString("gcid"), object.getString("neworold"),
                    object.getString("position"), object.getString("main_none"),
                    object.getString("type"), object.getString("size"),
                    null, null));
            // Read back from the new entry rather than from the response, so both views show what
            // the entry stores.
            details_jh_tv_size.setText(list_0.get(0).getSize());
            details_jh_tv_type.setText(list_0.get(0).getType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 推荐解析
     */
    private void get_json_1(String response) {
        try {
            JSONObject object = new JSONObject(response);
            // Every listed key is required in each goodsRm element. A missing key ends the loop
            // and keeps the items already added.
            JSONArray array = object.getJSONArray("goodsRm");
            for (int i = 0; i < array.length(); i++) {
                list_1.add(new Fragment_SY_JH_Test_Nature(
                        array.getJSONObject(i).getString("pubtime"),
                        array.getJSONObject(i).getString("uid"),
                        array.getJSONObject(i).getString("price"),
                        array.getJSONObject(i).getString("repertory"),
                        array.getJSONObject(i).getString("remark"),
                        array.getJSONObject(i).getString("turnover"),
                        array.getJSONObject(i).getString("freight"),
                        array.getJSONObject(i).getString("gname"),
                        array.getJSONObject(i).getString("gid"),
                        array.getJSONObject(i).getString("praise"),
                        array.getJSONObject(i).getString("gcid"),
                        array.getJSONObject(i).getString("url"),
                        array.getJSONObject(i).getString("neworold"),
                        null));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 用户解析
     */
    private void get_json_2(String response) {
        try {
            JSONObject object = new JSONObject(response);
            // Appends the seller entry, which get_okhttp_2 reads at index 0. The currency field is
            // passed as both of the last two arguments.
            list_user.add(new User_Nature(
                    object.getString("uid"),
                    object.getString("uname"),
                    object.getString("url"),
                    object.getString("signature"),
                    object.getString("grade"),
                    object.getString("attentionnum"),
                    object.getString("fansnum"),
                    object.getString("first"),
                    object.getString("currency"),
                    object.getString("currency"))
            );
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void get_json_3(String response) {
        try {
            JSONObject object = new JSONObject(response);
            // Each listg element adds its uids value to list_uid, and the follow check in
            // get_okhttp_3 compares the seller's uid against these values.
            JSONArray array = object.getJSONArray("listg");
            for (int i = 0; i < array.length(); i++) {
                list_uid.add(array.getJSONObject(i).getString("uids"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取 商品数据
     */
    private void get_okhttp() {
        try {
            // data is read from the intent extra here and sent as the gid of the goods request.
            // The report popup also reuses it.
            data = getIntent().getStringExtra("data");
            OkHttpUtils
                    .post()
                    .url(My_Application.getInstance().getWg_url() + "getgood")
                    .addParams("gid", data)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Toast.makeText(Fragment_SY_JH.this, "链接失败", Toast.LENGTH_SHORT).show();
                            dismissProgress();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // An empty body, or a body that contains "failure" anywhere, is
                            // treated as no goods: a toast is shown and the screen closes.
                            if (!TextUtils.isEmpty(response) && !response.contains("failure")) {
                                get_json(response);
                                // The order matters. get_json must fill list_0 before the
                                // analytics event, the seller request, the follow check and the
                                // adapters read index 0.
                                set_event(list_0.get(0).getType(), list_0.get(0).getPrice(), list_0.get(0).getGname(), list_0.get(0).getGid());
                                get_okhttp_2();
                                get_okhttp_3();
                                // The collection check runs only for logged-in users, because it
                                // sends the current user's uid.
                                if (My_Application.getInstance().isLogin()) {
                                    get_okhttp_4();
                                }
                                new_ada();
                                new_ada_details();
                            } else {
                                ToastUtil.showToast(Fragment_SY_JH.this, "数据异常");
                                finish();
                            }
                        }
                    });
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取 推荐商品数据
     */
    private void get_okhttp_1() {
        OkHttpUtils
                .post()
                .url(My_Application.getInstance().getWg_url() + "queryGoodsListRm")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(Fragment_SY_JH.this, "连接失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The adapter step goes through new_ada_1. For logged-in users that step
                        // also waits for the liked ids from get_okhttp_5.
                        get_json_1(response);
                        new_ada_1();
                    }
                });
    }

    /**
     * 获取 用户数据
     */
    private void get_okhttp_2() {
        // Looks up the seller by the uid stored in the list_0 entry.
        OkHttpUtils
                .post()
                .url(My_Application.getInstance().getWg_url() + "userget")
                .addParams("uid", list_0.get(0).getUid())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(Fragment_SY_JH.this, "链接失败", Toast.LENGTH_SHORT).show();
                        if (is_success) {
                            dismissProgress();
                        } else {
                            is_success = true;
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        get_json_2(response);
                        details_jh_tv_name.setText(list_user.get(0).getUname());
                        // An empty signature shows a placeholder text instead.
                        if (!list_user.get(0).getSignature().isEmpty() && !(list_user.get(0).getSignature().equals(""))) {
                            details_jh_tv_sign.setText(list_user.get(0).getSignature());
                        } else {
                            details_jh_tv_sign.setText("暂无签名");
                        }
                        ImageLoader.getInstance().displayImage(list_user.get(0).getUrl(), details_jh_iv_tx, options_round);
                        uid = list_user.get(0).getUid();
                        uname = list_user.get(0).getUname();
                        img_url = list_user.get(0).getUrl();
                        // init() is called here because it needs the seller's uid, name and
                        // avatar, which were stored just before.
                        init();
                        // Handshake with get_okhttp_3: whichever request finishes second dismisses
                        // the dialog, and the first one only sets the flag.
                        if (is_success) {
                            dismissProgress();
                        } else {
                            is_success = true;
                        }
                    }
                });
    }

    private void get_okhttp_3() {
        // Logged-out users skip the request but still take their turn in the is_success handshake.
        if (My_Application.getInstance().isLogin()) {
            OkHttpUtils.post()
                    .url(My_Application.getInstance().getWg_url() + "queryUidFollow")
                    .addParams("uid", "" + My_Application.getInstance().getList_user().get(0).getUid())
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Toast.makeText(Fragment_SY_JH.this, "链接失败", Toast.LENGTH_SHORT).show();
                            if (is_success) {
                                dismissProgress();
                            } else {
                                is_success = true;
                            }
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            get_json_3(response);
                            // Stops at the first uid that matches the seller. With no match, the
                            // button keeps its layout text.
                            for (int i = 0; i < list_uid.size(); i++) {
                                if (list_0.get(0).getUid().equals(list_uid.get(i))) {
                                    details_jh_bt_like.setText("已关注");
                                    break;
                                }
                            }
                            if (is_success) {
                                dismissProgress();
                            } else {
                                is_success = true;
                            }
                        }
                    });
        } else {
            if (is_success) {
                dismissProgress();
            } else {
                is_success = true;
            }
        }
    }

    /**
     * 验证商品是否被收藏
     */
    private void get_okhttp_4() {
        OkHttpUtils.post()
                .url(My_Application.getInstance().getWg_url() + "queryUserCollection")
                .addParams("uid", "" + My_Application.getInstance().getList_user().get(0).getUid())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject object = new JSONObject(response);
                            JSONArray array = object.getJSONArray("list");
                            // A matching gid sets the collected state and stops the loop. Reaching
                            // the last element without a match sets the uncollected state. An
                            // empty list changes nothing, so like_is stays at its default of
                            // false.
                            for (int i = 0; i < array.length(); i++) {
                                if (array.getJSONObject(i).getString("gid").equals(list_0.get(0).getGid())) {
                                    details_jh_iv_shoucang.setImageResource(R.drawable.like_true);
                                    like_is = true;
                                    break;
                                }
                                if (i == array.length() - 1) {
                                    details_jh_iv_shoucang.setImageResource(R.drawable.like_false);
                                    like_is = false;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Loads the goods ids the user has liked, for the recommendation adapter. onCreate calls it
     * only when the user is logged in, which is the case where new_ada_1 waits for a second call.
     */
    private void get_okhttp_5() {
        OkHttpUtils.post()
                .url(My_Application.getInstance().getWg_url() + "IncensesUidSelect")
                .addParams("uid", "" + My_Application.getInstance().getList_user().get(0).getUid())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        new_ada_1();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject object = new JSONObject(response);
                            JSONArray array = object.getJSONArray("list");
                            for (int i = 0; i < array.length(); i++) {
                                list_gid.add(array.getJSONObject(i).getString("gid"));
                            }
                            // This is the second of the two calls new_ada_1 waits for when the
                            // user is logged in.
                            new_ada_1();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            new_ada_1();
                        }
                    }
                });
    }

    /**
     * 购买alert参数接口
     */
    private void get_okhttp_6() {
        // The ordernum parameter is the result of get_time_2() with the user's uid appended.
        OkHttpUtils
                .post()
                .url(My_Application.getInstance().getWg_url() + "addPayOrder")
                .addParams("gid2", list_0.get(0).getGid())
                .addParams("ordernum", Method_java.getInstance().get_time_2() + My_Application.getInstance().getList_user().get(0).getUid())
                .addParams("uid", My_Application.getInstance().getList_user().get(0).getUid())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Method_java.getInstance().show_toast(Fragment_SY_JH.this, "");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject object = new JSONObject(response);
                            String flag = object.getString("flag");
                            if (flag.equals("1")) {
                                //申请成功
                                Toast.makeText(Fragment_SY_JH.this, "交换成功，等待对方确认", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent();
                                // On success it passes an empty list and the code 6 to intent_jh
                                // before closing this screen.
                                Method_java.getInstance().intent_jh(Fragment_SY_JH.this, new ArrayList<>(), intent, 6, 0);
                                finish();
                            } else {
                                Toast.makeText(Fragment_SY_JH.this, "交换失败", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 收藏接口
     */
    private void get_okhttp_freight_add() {
        // Shows the dialog while the request runs. On success the count in details_jh_tv_shoucang,
        // which comes from the freight field, goes up by one, for example 12 becomes 13.
        progressDialog.show();
        OkHttpUtils.post()
                .url(My_Application.getInstance().getWg_url() + "CollectionAdd")
                .addParams("uid", "" + My_Application.getInstance().getList_user().get(0).getUid())
                .addParams("gid", list_0.get(0).getGid())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dismissProgress();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject object = new JSONObject(response);
                            String flag = object.getString("flag");
                            if (flag.equals("1")) {
                                Toast.makeText(Fragment_SY_JH.this, "收藏成功", Toast.LENGTH_SHORT).show();
                                int i = Integer.parseInt(list_0.get(0).getFreight()) + 1;
                                details_jh_tv_shoucang.setText("" + i);
                                // The stored entry is updated as well, so the next add or remove
                                // starts from the new count.
                                list_0.get(0).setFreight("" + i);
                                Method_java.getInstance().user_Lovenum_add_or_del("+");
                                details_jh_iv_shoucang.setImageResource(R.drawable.like_true);
                                like_is = true;
                            } else {
                                Toast.makeText(Fragment_SY_JH.this, "收藏失败", Toast.LENGTH_SHORT).show();
                            }
                            dismissProgress();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 取消收藏接口
     */
    private void get_okhttp_freight_del() {
        // Mirror of the add call: on success the count goes down by one, and the icon and like_is
        // switch back to uncollected.
        progressDialog.show();
        OkHttpUtils.post()
                .url(My_Application.getInstance().getWg_url() + "delCollection")
                .addParams("uid", "" + My_Application.getInstance().getList_user().get(0).getUid())
                .addParams("gid", list_0.get(0).getGid())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dismissProgress();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject object = new JSONObject(response);
                            String flag = object.getString("flag");
                            if (flag.equals("1")) {
                                Toast.makeText(Fragment_SY_JH.this, "取消收藏成功", Toast.LENGTH_SHORT).show();
                                int i = Integer.parseInt(list_0.get(0).getFreight()) - 1;
                                details_jh_tv_shoucang.setText("" + i);
                                list_0.get(0).setFreight("" + i);
                                Method_java.getInstance().user_Lovenum_add_or_del("-");
                                details_jh_iv_shoucang.setImageResource(R.drawable.like_false);
                                like_is = false;
                            } else {
                                Toast.makeText(Fragment_SY_JH.this, "取消收藏失败", Toast.LENGTH_SHORT).show();
                            }
                            dismissProgress();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 关注
     */
    private void get_okhttp_gz() {
        // Follows the seller. The button text doubles as the state: onClick compares it with the
        // unfollowed label to choose between follow and unfollow.
        progressDialog.show();
        OkHttpUtils.post()
                .url(My_Application.getInstance().getWg_url() + "FollowFAdd")
                .addParams("uid", "" + My_Application.getInstance().getList_user().get(0).getUid())
                .addParams("uidF", list_0.get(0).getUid())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(Fragment_SY_JH.this, "连接失败", Toast.LENGTH_SHORT).show();
                        dismissProgress();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject object = new JSONObject(response);
                            String flag = object.getString("flag");
                            if (flag.equals("1")) {
                                Toast.makeText(Fragment_SY_JH.this, "关注成功", Toast.LENGTH_SHORT).show();
                                Method_java.getInstance().user_Attentionnum_add_or_del("+");
                                details_jh_bt_like.setText("已关注");
                            } else {
                                Toast.makeText(Fragment_SY_JH.this, "关注失败", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Dismissed on every response path, including a parse error.
                        dismissProgress();
                    }
                });
    }

    /**
     * 取消关注
     */
    private void get_okhttp_gz_del() {
        // Unfollows the seller. On success the button text goes back to the unfollowed label, so
        // the next click follows again.
        progressDialog.show();
        OkHttpUtils.post()
                .url(My_Application.getInstance().getWg_url() + "FollowFDel")
                .addParams("uid", "" + My_Application.getInstance().getList_user().get(0).getUid())
                .addParams("uidF", list_0.get(0).getUid())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(Fragment_SY_JH.this, "连接失败", Toast.LENGTH_SHORT).show();
                        dismissProgress();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject object = new JSONObject(response);
                            String flag = object.getString("flag");
                            if (flag.equals("1")) {
                                Toast.makeText(Fragment_SY_JH.this, "取消关注成功", Toast.LENGTH_SHORT).show();
                                Method_java.getInstance().user_Attentionnum_add_or_del("-");
                                details_jh_bt_like.setText("关注");
                            } else {
                                Toast.makeText(Fragment_SY_JH.this, "取消关注失败", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        dismissProgress();
                    }
                });
    }

    /**
     * 初始化 融云参数
     */
    private void init() {
        // Runs only for logged-in users. It appends two entries to list_, the current user and
        // then the seller, and makes this screen RongIM's user-info provider with caching turned
        // on.
        if (My_Application.getInstance().isLogin()) {
            //自己
            list_.add(new Parameter_Three_Nature(
                    My_Application.getInstance().getList_user().get(0).getUrl(),
                    My_Application.getInstance().getList_user().get(0).getUname(),
                    My_Application.getInstance().getList_user().get(0).getUid()));
            //对方
            list_.add(new Parameter_Three_Nature(
                    img_url, uname, uid));
            RongIM.setUserInfoProvider(this, true);
        }
    }

    /**
     * 在线交换
     */
    private void logisticsIssueOrdernumAdd() {
        // Opens the address screen with add set to 3, the purchase price (boot for type 2 goods),
        // the goods id under the key named by type_key, and the size.
        String size = list_0.get(0).getSize();

        Intent intent = new Intent(Fragment_SY_JH.this, My_Adress_Activity.class);
        intent.putExtra("add", "3");
        intent.putExtra("monkey", price);
        intent.putExtra("type_value", list_0.get(0).getGid());
        intent.putExtra("type_key", "lid");
        intent.putExtra("size", size);
        startActivity(intent);

    }

    /**
     * 分享
     */
    private void my_share() {
        // The share title is the share prefix, the goods name and a fixed phrase, and the image is
        // main_none. Only a completed share does anything: a toast and a report through
        // erver_data_share. Errors and cancels are ignored.
        Method_java.getInstance().shareToDifferentPlatform(this, new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        Method_java.getInstance().show_toast(Fragment_SY_JH.this, "分享成功");
                        Method_java.getInstance().erver_data_share(Fragment_SY_JH.this);
                    }

                    @Override
                    public void onError(Platform platform, int errorCode, Throwable throwable) {
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                    }
                }, share + "  " + list_0.get(0).getGname() + "  ，帮我攒人气", "示例商城", "这是我的钟意的宝贝 " + list_0.get(0).getGname(),
                list_0.get(0).getMain_none());
    }

    /**
     * 商品图片列表
     */
    private void new_ada() {
        // Built once from list after the goods parse has filled it.
        Fragment_SY_JH_Test_1_Ada ada = new Fragment_SY_JH_Test_1_Ada(Fragment_SY_JH.this,
                My_Application.getInstance().getOptions_5(), list);
        my_lv.setAdapter(ada);
    }

    /**
     * 推荐商品
     */
    private void new_ada_1() {
        // A logged-in user's first call only sets is_zan. The second call, whichever of
        // get_okhttp_1 or get_okhttp_5 finishes later, builds the adapter. Logged-out users build
        // it on every call.
        if (is_zan) {
            //刷新
            arrayadapter = new Fragment_SY_JH_Test_Ada(list_1, this, My_Application.getInstance().getOptions_5(), list_gid);
            details_jh_gv.setAdapter(arrayadapter);
        } else {
            if (My_Application.getInstance().isLogin()) {
                is_zan = true;
            } else {
                //刷新
                arrayadapter = new Fragment_SY_JH_Test_Ada(list_1, this, My_Application.getInstance().getOptions_5(), list_gid);
                details_jh_gv.setAdapter(arrayadapter);
            }
        }
    }

    /**
     * 展示详情
     */
    private void new_ada_details() {
        // One row per item in the list_0 entry's parameter list, showing its type and value.
        details_jh_lv_baby_parameter.setAdapter(new My_Common_Ada<Parameter_Two_Nature>(this, list_0.get(0).getList_baby_parameter(), R.layout.other_tv_two) {
            @Override
            public void convert(My_Common_Holder helper, Parameter_Two_Nature item, int position) {
                helper.setText(R.id.other_tv_two_type, item.getType());
                helper.setText(R.id.other_tv_two_value, item.getValue());
            }
        });
    }

    /**
     * 抢购倒计时
     */
    private void setTime(long mis, final TextView tvHour, final TextView tvMin, final TextView tvSecond) {
        // A time of zero or less returns at once, with no countdown and no later finish().
        if (mis <= 0) {
            return;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(mis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole days are dropped first, so hours stay between 0 and 23. For example,
                // 90061000 ms is one day, one hour, one minute and one second, and shows 1, 1, 1.
                millisUntilFinished -= (millisUntilFinished / (1000 * 60 * 60 * 24)) * (1000 * 60 * 60 * 24);
                long hour = millisUntilFinished / (1000 * 60 * 60);
                millisUntilFinished -= (hour * (1000 * 60 * 60));

                long min = millisUntilFinished / (1000 * 60);
                millisUntilFinished -= (min * (1000 * 60));

                long second = millisUntilFinished / (1000);
                tvHour.setText(String.valueOf(hour));
                tvMin.setText(String.valueOf(min));
                tvSecond.setText(String.valueOf(second));
            }

            @Override
            public void onFinish() {
                // When the countdown runs out, the screen closes.
                finish();
            }
        };
        countDownTimer.start();
    }

    /**
     * 统计
     */
    private void set_event(String type, String price, String goods_name, String goods_id) {
        // style is the value of the first parameter whose type is 款式. It stays empty if there is
        // none.
        String style = "";
        for (int i = 0; i < list_0.get(0).getList_baby_parameter().size(); i++) {
            if (list_0.get(0).getList_baby_parameter().get(i).getType().equals("款式")) {
                style = list_0.get(0).getList_baby_parameter().get(i).getValue();
                break;
            }
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("type", type);
        hashMap.put("price", price);
        hashMap.put("goods_name", goods_name);
        hashMap.put("style", style);
        hashMap.put("goods_id", goods_id);
        // Sends the analytics event JH with the type, price, name, style and id of the goods.
        MobclickAgent.onEvent(this, "JH", hashMap);
    }

    private void showSelectSize() {
        // Opens a bottom popup anchored to scr, with width getWin_w() and wrap-content height. The
        // close and confirm buttons both only dismiss it.
        new PopUtils(this, R.layout.layout_select_size_popupwindow, My_Application.getInstance().getWin_w(), ViewGroup.LayoutParams.WRAP_CONTENT, scr, Gravity.BOTTOM, 0, 0, new PopUtils.ClickListener() {
            @Override
            public void setUplistener(final PopUtils.PopBuilder builder) {
                //控件
                ImageView other_img_size_iv = (ImageView) builder.getView(R.id.other_img_size_iv);
                TextView other_img_size_tv_price = (TextView) builder.getView(R.id.other_img_size_tv_price);
                TextView other_img_size_tv_repertory = (TextView) builder.getView(R.id.other_img_size_tv_repertory);
                final TextView other_img_size_tv_remark = (TextView) builder.getView(R.id.other_img_size_tv_remark);
                final TextView tvSize = (TextView) builder.getView(R.id.tvSize);
                View ivClose = builder.getView(R.id.other_img_size_iv_close);
                ivClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        builder.dismiss();
                    }
                });
                View sure = builder.getView(R.id.other_jm_popupwindow_bt);
                sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        builder.dismiss();
                    }
                });
                //数据
                ImageLoader.getInstance().displayImage(list.get(0), other_img_size_iv,
                        My_Application.getInstance().getOptions_5());
                other_img_size_tv_price.setText("￥" + price);
                other_img_size_tv_repertory.setText("库存：" + list_0.get(0).getRepertory());
                other_img_size_tv_remark.setText("已选：");
                tvSize.setText(list_0.get(0).getSize());
                // Tapping the single size option outlines it and fills the selected line with the
                // stored size.
                tvSize.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tvSize.setBackgroundResource(R.drawable.my_miaobian_black);
                        other_img_size_tv_remark.setText("已选：" + list_0.get(0).getSize());
                    }
                });
            }
        });
    }

    /**
     * 申请交换对话框
     */
    private void show_dialog() {
        // The goods name is coloured red inside the message. Its start is found with indexOf,
        // which gives the first place the name appears.
        String message = ("您是否申请与 -- " + list_0.get(0).getGname() + " -- 进行免费拿.\n申请成功后，可前往 我的--萌店订单，查看订单详情");
        int start = message.indexOf(list_0.get(0).getGname());
        ColorStateList csl = ColorStateList.valueOf(Color.RED);
        SpannableStringBuilder builder = new SpannableStringBuilder(message);
        TextAppearanceSpan span = new TextAppearanceSpan(null, Typeface.NORMAL, 0, csl, null);
        builder.setSpan(span, start, start + list_0.get(0).getGname().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setTitle("申请交换");
        builder1.setMessage(builder);
        builder1.setPositiveButton("购买", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Fragment_SY_JH.this, Jh_Choose_Order_Activity.class);
                intent.putExtra("gid2", list_0.get(0).getGid());
                intent.putExtra("price", list_0.get(0).getPrice());
                startActivity(intent);
            }
        });
        // The neutral button has no listener, so pressing it only closes the dialog.
        builder1.setNeutralButton("免费拿", null);
        builder1.show();
    }

    /**
     * 零元购
     */
    private void show_dialog_gao() {
        // The amount shown is price times ten, for example "5" shows as 50.0. An unparsable price
        // is shown unchanged.
        String price = this.price;
        try {
            price = String.valueOf(Double.parseDouble(price) * 10);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String message = ("您是否确定使用" + price + "糕币进行免费拿.\n申请成功后，可前往我的订单，查看订单详情");
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);

        View view = View.inflate(this, R.layout.fragment_sy_jh_dialog, null);
        TextView tvMonkey = (TextView) view.findViewById(R.id.fragment_sy_jh_dialog_tv_monkey);
        TextView tvRemark = (TextView) view.findViewById(R.id.fragment_sy_jh_dialog_tv_remark);
        ImageView ivDialog = (ImageView) view.findViewById(R.id.fragment_sy_jh_dialog_iv);
        // Shows the user's current currency balance next to the message.
        tvMonkey.setText(My_Application.getInstance().getList_user().get(0).getCurrency());
        tvRemark.setText(message);
        // onClick handles this image's id and opens the currency screen.
        ivDialog.setOnClickListener(this);
        builder1.setView(view);
        AlertDialog dialog = builder1.show();
        view.findViewById(R.id.tvClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        view.findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        // Copied into a local variable so the click listener below can capture it.
        String finalPrice = price;
        view.findViewById(R.id.tvSure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compares the user's currency with the raw price field of the list_0 entry. Only
                // a strictly greater balance places the order, and addOrder is sent the tenfold
                // figure.
                Double monkey = Double.valueOf(My_Application.getInstance().getList_user().get(0).getCurrency());
                Double price = Double.valueOf(list_0.get(0).getPrice());
                if (monkey > price) {
                    addOrder(finalPrice);
                } else {
                    Method_java.getInstance().show_toast(Fragment_SY_JH.this, "您的糕币不足，无法进行交易请发布更多商品获取糕币");
                }
            }
        });
    }

    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void wx_share_() {
    }


    @Override
    public void OnBannerClick(int position) {
        // Rebuilds the same capped list the banner was given, so position points at the same image
        // in the viewer.
        ArrayList<String> bannerList = new ArrayList<>();
        if (list.size() > 5) {
            bannerList.add(list.get(0));
            bannerList.add(list.get(1));
            bannerList.add(list.get(2));
            bannerList.add(list.get(3));
            bannerList.add(list.get(4));
        } else {
            bannerList.addAll(list);
        }
        Intent intent = new Intent(Fragment_SY_JH.this, My_Banner_ViewPage.class)
                .putExtra("position", "" + position)
                .putExtra("data", bannerList);
        startActivity(intent);
    }

    /**
     * 融云提供头像用户名 参数
     */
    @Override
    public UserInfo getUserInfo(String userId) {
        // Returns the list_ entry whose uid matches, using its name and avatar url, or null when
        // neither the user nor the seller matches.
        for (Parameter_Three_Nature parameter_two_nature : list_) {
            if (parameter_two_nature.getThree().equals(userId)) {
                return new UserInfo(parameter_two_nature.getThree(), parameter_two_nature.getTwo(), Uri.parse(parameter_two_nature.getOne()));
            }
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        // Each branch sets at most one toast, and it is shown once after the switch.
        Toast toast = null;
        Intent intent = null;
        switch (v.getId()) {
            case R.id.btnShoppingCart:
                // Guarded, so a click made before the goods response arrives does nothing.
                if (list_0 != null && !list_0.isEmpty()) {
                    Fragment_SY_JH_Nature nature = list_0.get(0);
                    Constant.addShoppingCart(nature);
                    ToastUtil.showToast(this, "加入购物车成功");
                }
                break;
            case R.id.details_jm_lin_size://规格选择
                showSelectSize();
                break;
            case R.id.details_jh_iv_fx://分享
            case R.id.details_jh_iv_loge://分享
                my_share();
                break;
            case R.id.details_jh_iv_db_0:
                intent = new Intent(this, DB.class);
                intent.putExtra("db", 0);
                startActivity(intent);
                break;
            case R.id.details_jh_iv_db_1:
                intent = new Intent(this, DB.class);
                intent.putExtra("db", 1);
                startActivity(intent);
                break;
            case R.id.details_jh_iv_db_2:
                intent = new Intent(this, DB.class);
                intent.putExtra("db", 2);
                startActivity(intent);
                break;
            case R.id.details_jh_iv_db_3:
                intent = new Intent(this, DB.class);
                intent.putExtra("db", 3);
                startActivity(intent);
                break;
            case R.id.details_jh_iv_back://返回
                finish();
                break;
            case R.id.details_jh_iv_kefu://客服
                if (My_Application.getInstance().isLogin()) {
                    // Blocked for the user's own goods. Otherwise it opens chat with the seller's
                    // uid, prefixed by "uid", and the seller name from list_user.
                    if (!My_Application.getInstance().getList_user().get(0).getUid().equals(list_0.get(0).getUid())) {
                        Method_java.getInstance().Into_JG_IM(
                                "uid" + list_0.get(0).getUid(), list_user.get(0).getUname(), Fragment_SY_JH.this);
                    } else {
                        toast = Toast.makeText(this, "这是您的账号，无法执行操作", Toast.LENGTH_SHORT);
                    }
                } else {
                    toast = Toast.makeText(this, "请先登录，在执行操作", Toast.LENGTH_SHORT);
                }
                break;
            case R.id.details_jh_tv_pl://评论
                intent = new Intent(this, Baby_Evaluation_JH_Test_Test_Activity.class)
                        .putExtra("gid", list_0.get(0).getGid())
                        .putExtra("type", "jh");
                startActivity(intent);
                break;
            case R.id.details_jh_bt_shenqing://交换-----
                if (My_Application.getInstance().isLogin()) {
                    // Only the exact repertory string "0" blocks the exchange; any other text goes
                    // on to the address screen.
                    if (!list_0.get(0).getRepertory().equals("0")) {
                        //发布交换
                        logisticsIssueOrdernumAdd();
                    } else {
                        toast = Toast
                                .makeText(
                                        this,
                                        "该商品已经被抢购完啦，请选择其他商品",
                                        Toast.LENGTH_SHORT);
                    }
                } else {
                    toast = Toast.makeText(this, "请先登录，在执行操作", Toast.LENGTH_SHORT);
                }
                break;
            case R.id.details_jh_bt_like://关注
                if (My_Application.getInstance().isLogin()) {
                    if (!My_Application.getInstance().getList_user().get(0).getUid().equals(list_0.get(0).getUid())) {
                        // Chooses between follow and unfollow from the button's current text.
                        if (details_jh_bt_like.getText().toString().equals("关注")) {
                            get_okhttp_gz();
                        } else {
                            get_okhttp_gz_del();
                        }
                    } else {
                        toast = Toast.makeText(this, "这是您账号，无法执行操作", Toast.LENGTH_SHORT);
                    }
                } else {
                    toast = Toast.makeText(this, "请先登录，在执行操作", Toast.LENGTH_SHORT);
                }
                break;
            case R.id.details_jh_tv_more:
                if (My_Application.getInstance().isLogin()) {
                    Method_java.getInstance()
                            .show_PopupWindow_report_shape(
                                    this, data, "jh",
                                    R.layout.activity_details_zm);
                } else {
                    toast = Toast.makeText(this, "请先登录，在执行操作", Toast.LENGTH_SHORT);
                }
                break;
            case R.id.details_jh_bt_mianfei://拿零元购
                if (My_Application.getInstance().isLogin()) {
                    // Compares the seller's uid with the current user's uid turned into a string,
                    // so the user cannot buy their own goods.
                    if (!list_0.get(0).getUid().equals("" + My_Application.getInstance().getList_user().get(0).getUid())) {
                        if (!list_0.get(0).getRepertory().equals("0")) {
                            //零元购
                            show_dialog_gao();
                        } else {
                            toast = Toast
                                    .makeText(
                                            this,
                                            "该商品已经被抢购完啦，请选择其他商品",
                                            Toast.LENGTH_SHORT);
                        }
                    } else {
                        toast = Toast.makeText(this, "这是您自己发布的商品", Toast.LENGTH_SHORT);
                    }
                } else {
                    toast = Toast.makeText(this, "请先登录，在执行操作", Toast.LENGTH_SHORT);
                }
                break;
            // Tap on the image in the currency dialog, which registered this screen as its
            // listener.
            case R.id.fragment_sy_jh_dialog_iv:
                intent = new Intent(this, My_Monkey_Activity.class);
                startActivity(intent);
                break;
            case R.id.details_jh_lin_shoucang://收藏
                if (My_Application.getInstance().isLogin()) {
                    if (!My_Application.getInstance().getList_user().get(0).getUid().equals(list_0.get(0).getUid())) {
                        // like_is decides which of the two calls runs, so it must already reflect
                        // the collection check.
                        if (like_is) {
                            //取消收藏
                            get_okhttp_freight_del();
                        } else {
                            //收藏
                            get_okhttp_freight_add();
                        }
                    } else {
                        toast = Toast.makeText(this, "这是您的商品，无法执行操作", Toast.LENGTH_SHORT);
                    }
                } else {
                    toast = Toast.makeText(this, "请先登录，在执行操作", Toast.LENGTH_SHORT);
                }
                break;
        }
        if (toast != null) {
            toast.show();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // find() must run after setContentView and before get_data and the requests, because all
        // of them use the bound views.
        setContentView(R.layout.activity_details_jh);
        //查询
        find();
        //查询数据
        get_data();
        //进行网络请求
        get_okhttp();
        // The recommendations load alongside the goods request and do not wait for it.
        get_okhttp_1();
        if (My_Application.getInstance().isLogin()) {
            get_okhttp_5();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is closed if it is still showing and then dropped, and the images are
        // released through releaseBitmap.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
        releaseBitmap.cleanBitmapList();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
