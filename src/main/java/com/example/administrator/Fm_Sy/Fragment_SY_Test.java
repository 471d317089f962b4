/*
 * Builds the home screen: on view creation it restores a saved login from SharedPreferences,
 * starts a single Baidu location fix, and loads content through pull-to-refresh. The banner and
 * entry grid come from the "qtQueryType" endpoint, while flash-sale and group-buy goods come from
 * MainViewmodel, whose MainContract callbacks rebuild the llSeckill and llBuyGroup containers. A
 * successful auto-login fills the profile fields and list_user and publishes them to
 * My_Application. It then fires parallel requests for follow, fan and collection counts, notices
 * and an IM token, and each count response rebuilds element 0 of list_user from the shared fields.
 * One CountDownTimer drives the flash-sale countdown and is cancelled, together with the location
 * client, when the view is destroyed.
 */
package com.example.administrator.Fm_Sy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.databinding.DataBindingUtil;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.example.administrator.Ada_Sy.Ada_Sy.Sy_GridView_Ada;
import com.example.administrator.Custom_control.My_GridView;
import com.example.administrator.Fm_JH.Fragment_SY_JH;
import com.example.administrator.Fm_JM.Fragment_SY_JM;
import com.example.administrator.Fm_Sy.bean.GoodBean;
import com.example.administrator.Fm_Sy.viewmodel.MainContract;
import com.example.administrator.Fm_Sy.viewmodel.MainViewmodel;
import com.example.administrator.Fm_my.My_Monkey_Activity;
import com.example.administrator.ActDialog;
import com.example.administrator.MainActivity;
import com.example.administrator.My_Application;
import com.example.administrator.My_Interface.Fm_HD;
import com.example.administrator.My_Interface.Lv_Item_h;
import com.example.administrator.My_Method.Method_java;
import com.example.administrator.Nature.Nature_JH.Fragment_SY_Test_Item_Nature;
import com.example.administrator.Nature.Nature_Sy.Fragment_Sy_Test_Welfare_Nature;
import com.example.administrator.Nature.Parameter_Two_Nature;
import com.example.administrator.Nature.Push_Nature;
import com.example.administrator.Nature.User_Nature;
import com.example.administrator.Novice_Guide;
import com.example.administrator.R;
import com.example.administrator.WG_Special_Activity;
import com.example.administrator.databinding.LayoutGroupBuyBinding;
import com.example.administrator.databinding.LayoutSecondKillBinding;
import com.example.administrator.databinding.LayoutSecondKillItemBinding;
import com.example.administrator.model.location.SelectLocationActivity;
import com.mob.pushsdk.MobPush;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sunfusheng.marqueeview.MarqueeView;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.zaaach.citypicker.CityPicker;
import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.HotCity;
import com.zaaach.citypicker.model.LocatedCity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.rong.imkit.RongIM;
import io.rong.imkit.utils.SystemUtils;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_SY_Test extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener,View.OnTouchListener,MarqueeView.OnItemClickListener,ViewPager.OnPageChangeListener, OnBannerListener, Lv_Item_h
{
    /**
     * Created in onCreateView, after the views are found and before autoRefresh fires the listener
     * that calls it; it is null before then, which is why onFinish checks it.
     */
    private MainViewmodel viewmodel;

    private ImageView tv_0, ivOffice;
    private Banner banner;
    private My_GridView gv_0;
    private EditText et_0;
    private LinearLayout lin_top, llSeckill, llBuyGroup;
    private TextView tv_position,tvBottomTip;
    private MainActivity mainActivity;
    private SmartRefreshLayout refreshLayout;

    //    图片
    private List<ImageView> list_vp_small_1_iv = new ArrayList<>();
    /**
     * Banner entries parsed from "listh.listhl"; their order matches the URLs handed to the banner
     * in new_ada, so a banner position is also an index into this list.
     */
    private List<Fragment_Sy_Test_Welfare_Nature> list_str_test = new ArrayList<>();
    /**
     * Four fixed grid entries added by add_list; their order is relied on by onItemClick, where
     * positions 0 and 1 go to fm_hd, 2 opens the special page and 3 the currency page.
     */
    private List<Parameter_Two_Nature> list_gv_0 = new ArrayList<>();

    /**
     * Screen size in pixels, set by add_list; win_wi stays 0 until then and feeds the item width
     * computed in showGood.
     */
    private int win_hei = 0, win_wi = 0;
    /**
     * Indexed in onClick by the int tag of the clicked view; only the first element of the chosen
     * inner list is read, for its plid.
     */
    private List<List<Fragment_SY_Test_Item_Nature>> list_zm_1_test = new ArrayList<>();

    //    用户资料
    private int key = 0, fansnum = 0, attentionnum = 0, lovenum = 0, uid, state_, grade, currency;
    private String uname, signature, url, flag;
    /**
     * Element 0 is the logged-in user; the count parsers replace it with set(0, ...), so a login
     * parser must have added at least one element first.
     */
    private List<User_Nature> list_user = new ArrayList<>();
    /**
     * Notice entries appended by get_json_msg and published to My_Application after each notice
     * response.
     */
    private List<Push_Nature> list_push = new ArrayList<>();

    private Sy_GridView_Ada arrayAdapter;

    //    地理位置定位
    private LocationClient mLocationClient;
    /**
     * Optional callback installed through setFm_hd; when it is set, taps on grid positions 0 and 1
     * go to it instead of opening an activity.
     */
    private Fm_HD fm_hd;
    /**
     * Last province reported by the location listener; show_city_position passes it to the city
     * picker as part of the located city.
     */
    private String province;
    /**
     * At most one countdown is live: setTime cancels the previous timer before replacing it, and
     * onDestroyView cancels it so no further ticks write to the old text view.
     */
    private CountDownTimer countDownTimer;


    /**
     * Created on the thread that builds the fragment, so the messages it receives are handled
     * there. A message with what 5 carries a picked city name, which becomes both the stored
     * position and the label text. A message with what 4 is sent when the IM connection reports
     * the account was signed in elsewhere, and it opens ActDialog.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            if (msg.what == 5)
            {
                String str = (String) msg.obj;
                My_Application.getInstance().setPosition(str);
                tv_position.setText(str);
            }
            else if (msg.what == 4)
            {
                startActivity(new Intent(getActivity(), ActDialog.class));
            }
        }
    };


    /**
     * The order of steps matters. find must run first, because the location callback writes
     * tv_position and the viewmodel callbacks use refreshLayout; add_list sets win_wi before any
     * flash-sale row is laid out; the viewmodel is assigned before autoRefresh triggers the
     * listener that queries it.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = parper(inflater, container);

        find(view);

        user_first();

        query_sql();

        add_list();

        get_position();


        // Each contract callback stops the refresh indicator and then rebuilds its own section;
        // the bottom tip becomes visible only once group-buy data has arrived.
        viewmodel = new MainViewmodel(new MainContract()
        {
            @Override
            public void showSeckill(List<GoodBean> kitchenGoods, List<GoodBean> shopGoods, long countdownMillis)
            {
                refreshLayout.finishRefresh();
                dealSeckill(llSeckill, kitchenGoods, shopGoods, countdownMillis);
            }

            @Override
            public void showBuyGroup(List<GoodBean> kitchenGoods, List<GoodBean> shopGoods)
            {
                refreshLayout.finishRefresh();

                dealBuyGroup(llBuyGroup, kitchenGoods, shopGoods);
                tvBottomTip.setVisibility(View.VISIBLE);
            }
        });

        // One pull starts five independent requests: the home JSON plus the four viewmodel
        // queries. Whichever finishes first ends the refresh animation, so the indicator can stop
        // before every section is filled.
        refreshLayout.setOnRefreshListener(new OnRefreshListener()
        {
            @Override
            public void onRefresh(RefreshLayout refreshlayout)
            {
                get_okhttp_0();

                viewmodel.queryGoodSecondskill();
                viewmodel.queryLogSecondskill();

                viewmodel.queryGoodAbulk();
                viewmodel.queryLogAbulk();
            }
        });
        // Triggers the refresh listener once without a user gesture, so the first content load
        // goes through the same path as a manual pull.
        refreshLayout.autoRefresh();
        return view;
    }

    /**
     * Inflates without attaching to the container, because the fragment manager attaches the
     * returned view itself.
     */
    private View parper(LayoutInflater inflater, ViewGroup container)
    {
        return inflater.inflate(R.layout.fragment_sy_test, container, false);
    }

    /**
     * Cancels the countdown and stops the location client before the view goes away, so neither
     * the timer's ticks nor a late location fix touch views that are no longer shown.
     */
    @Override
    public void onDestroyView()
    {
        if (countDownTimer != null)
        {
            countDownTimer.cancel();
        }
        if (mLocationClient != null)
        {
            mLocationClient.stop();
        }
        super.onDestroyView();
    }

    /**
     * Always clears the container first, then returns early when no time remains, so a zero or
     * negative countdown leaves the flash-sale section empty. Otherwise it inflates the header,
     * starts the countdown, wires the two tabs and shows the kitchen tab. The listeners capture
     * both lists, so switching tabs redraws from the same data without a new request.
     */
    private void dealSeckill(LinearLayout layout, List<GoodBean> kitchenGoods, List<GoodBean> shopGoods, long countdownMillis)
    {
        layout.removeAllViews();
        if (countdownMillis <= 0)
        {
            return;
        }
        LayoutSecondKillBinding binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.layout_second_kill, layout, false);

        setTime(layout, countdownMillis, binding.tvTime);

        // Selecting the kitchen tab turns its text black, dims the shop tab, shows only the
        // kitchen underline, and redraws the goods as type 1.
        binding.tvKitchen.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // getContext is null once the fragment is detached; returning here avoids passing
                // null to ContextCompat.getColor.
                if (getContext() == null)
                {
                    return;
                }

                binding.tvKitchen.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                binding.tvShop.setTextColor(ContextCompat.getColor(getContext(), R.color.cl_content));

                binding.vKitchenLine.setVisibility(View.VISIBLE);
                binding.vShopLine.setVisibility(View.GONE);
                showGood(1, binding, kitchenGoods, shopGoods);
            }
        });
        // Mirror of the kitchen tab: it highlights the shop tab and redraws the goods as type 2
        // from the captured shop list.
        binding.tvShop.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (getContext() == null)
                {
                    return;
                }
                binding.tvShop.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                binding.tvKitchen.setTextColor(ContextCompat.getColor(getContext(), R.color.cl_content));

                binding.vKitchenLine.setVisibility(View.GONE);
                binding.vShopLine.setVisibility(View.VISIBLE);
                showGood(2, binding, kitchenGoods, shopGoods);
            }
        });
        // Kitchen goods are drawn first, before the header is added to the container, so the
        // section appears already filled.
        showGood(1, binding, kitchenGoods, shopGoods);
        layout.addView(binding.getRoot());
    }

    /**
     * Counts down in one-second steps and writes the remaining time into textView; when it reaches
     * zero it clears the section and asks for fresh data.
     */
    @SuppressLint("DefaultLocale")
    private void setTime(LinearLayout layout, long millisInFuture, final TextView textView)
    {
        if (millisInFuture <= 0)
        {
            return;
        }
        // Each refresh that returns a positive countdown replaces the running timer, so two timers
        // never write the same label.
        if (countDownTimer != null)
        {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(millisInFuture, 1000)
        {
            @Override
            public void onTick(long millisUntilFinished)
            {
                // Drops whole days, so only the time left within the current day is shown. For
                // example, 90,061,000 ms is 1 day plus 3,661,000 ms; that gives 1 hour with 61,000
                // left, then 1 minute with 1,000 left, then 1 second, displayed as "1:1:1". Fields
                // use %d, so they are not zero-padded.
                millisUntilFinished -= millisUntilFinished / (24 * 60 * 60 * 1000) * (24 * 60 * 60 * 1000);

                long finished = (millisUntilFinished / (60 * 60 * 1000));
                millisUntilFinished -= finished * (60 * 60 * 1000);
                long finished1 = (millisUntilFinished / (60 * 1000));
                millisUntilFinished -= finished1 * (60 * 1000);
                long downTime = millisUntilFinished / 1000;  //显示秒
                textView.setText(String.format("距本场结束 %d:%d:%d", finished, finished1, downTime));
            }

            // When the sale ends, the section is removed and all four viewmodel queries run again.
            // The null check covers a timer that fires before the viewmodel exists.
            @Override
            public void onFinish()
            {
                layout.removeAllViews();
                if (viewmodel != null)
                {
                    viewmodel.queryGoodSecondskill();
                    viewmodel.queryLogSecondskill();
                    viewmodel.queryGoodAbulk();
                    viewmodel.queryLogAbulk();
                }
            }
        }.start();
    }

    /**
     * Unlike dealSeckill it has no countdown and no early exit: the group-buy header is always
     * inflated and added, even when both lists are empty.
     */
    private void dealBuyGroup(LinearLayout layout, List<GoodBean> kitchenGoods, List<GoodBean> shopGoods)
    {
        layout.removeAllViews();

        LayoutGroupBuyBinding binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.layout_group_buy, layout, false);

        binding.tvKitchen.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (getContext() == null)
                {
                    return;
                }

                binding.tvKitchen.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                binding.tvShop.setTextColor(ContextCompat.getColor(getContext(), R.color.cl_content));

                binding.vKitchenLine.setVisibility(View.VISIBLE);
                binding.vShopLine.setVisibility(View.GONE);
                showGroupGood(1, binding, kitchenGoods, shopGoods);
            }
        });
        binding.tvShop.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (getContext() == null)
                {
                    return;
                }
                binding.tvShop.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                binding.tvKitchen.setTextColor(ContextCompat.getColor(getContext(), R.color.cl_content));

                binding.vKitchenLine.setVisibility(View.GONE);
                binding.vShopLine.setVisibility(View.VISIBLE);
                showGroupGood(2, binding, kitchenGoods, shopGoods);
            }
        });
        // Starts on the kitchen tab, matching the initial state drawn by dealSeckill.
        showGroupGood(1, binding, kitchenGoods, shopGoods);
        layout.addView(binding.getRoot());
    }

    /**
     * Rebuilds the row from scratch on every call. Each item is one third of the screen width
     * after subtracting the pixel value dip2px returns for 50; for example, on a 1080 px wide
     * screen where dip2px returns 150, each item is (1080 - 150) / 3 = 310 px wide.
     */
    private void showGood(int type, LayoutSecondKillBinding binding, List<GoodBean> kitchenGoods, List<GoodBean> shopGoods)
    {
        binding.llContent.removeAllViews();

        int itemWidth = (win_wi - Method_java.getInstance().dip2px(getContext(), 50)) / 3;
        switch (type)
        {
            case 1:
                // An empty list leaves the row blank, because the old items were already removed
                // above.
                if (kitchenGoods.isEmpty())
                {
                    return;
                }
                for (int i = 0; i < kitchenGoods.size(); i++)
                {
                    GoodBean goodBean = kitchenGoods.get(i);
                    // Inflated against the section root so layout params can be resolved, but not
                    // attached; the view is added to llContent at the end of the loop.
                    LayoutSecondKillItemBinding root = DataBindingUtil.inflate(getLayoutInflater(), R.layout.layout_second_kill_item, (ViewGroup) binding.getRoot(), false);
                    ImageLoader.getInstance().displayImage("" + goodBean.getUrl(), root.ivGood1, My_Application.getInstance().getOptions_5());

                    // setFlags replaces every paint flag, so the old price ends up with only
                    // strike-through and anti-aliasing.
                    root.tvOldPrice1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

                    // Kitchen goods take their title from getLname, while shop goods use getGname;
                    // the empty-string prefix turns any value, including null, into text.
                    root.tvGoodTitle1.setText("" + goodBean.getLname());
                    root.tvGoodPrice1.setText("￥" + goodBean.getPrice());
                    root.tvStock1.setText("仅剩" + goodBean.getRepertory() + "份");
                    root.tvOldPrice1.setText("￥" + goodBean.getBoot());
                    root.llGood1.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            jumpGoodDetail(goodBean);
                        }
                    });

                    // Fixed width and full height, so three items fill the screen width and
                    // further items extend the row.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT);
                    root.llGood1.setLayoutParams(layoutParams);
                    binding.llContent.addView(root.getRoot());
                }
                break;
            case 2:
                if (shopGoods.isEmpty())
                {
                    return;
                }
                for (int i = 0; i < shopGoods.size(); i++)
                {
                    // Same steps as the kitchen case, but the title comes from getGname and the
                    // old price is set before the stock text.
                    GoodBean goodBean = shopGoods.get(i);

                    LayoutSecondKillItemBinding root = DataBindingUtil.inflate(getLayoutInflater(), R.layout.layout_second_kill_item, (ViewGroup) binding.getRoot(), false);
                    ImageLoader.getInstance().displayImage("" + goodBean.getUrl(), root.ivGood1, My_Application.getInstance().getOptions_5());

                    root.tvGoodTitle1.setText("" + goodBean.getGname());
                    root.tvGoodPrice1.setText("￥" + goodBean.getPrice());
                    root.tvOldPrice1.setText("￥" + goodBean.getBoot());
                    root.tvStock1.setText("仅剩" + goodBean.getRepertory() + "份");
                    root.llGood1.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            jumpGoodDetail(goodBean);
                        }
                    });

                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT);
                    root.llGood1.setLayoutParams(layoutParams);
                    binding.llContent.addView(root.getRoot());
                }
                break;
        }
    }

    /**
     * Unlike showGood, it reuses the existing children of llContent. The first N children are
     * filled or created by showGoodGroup, and any surplus children are hidden. For example,
     * showing 5 kitchen goods and then 3 shop goods reuses children 0 to 2 and hides 3 and 4. An
     * empty list hides every child.
     */
    private void showGroupGood(int type, LayoutGroupBuyBinding binding, List<GoodBean> kitchenGoods, List<GoodBean> shopGoods)
    {
        switch (type)
        {
            case 1:
                if (kitchenGoods.isEmpty())
                {
                    // Children are hidden rather than removed, so switching back to a non-empty
                    // list can reuse them.
                    for (int i = 0; i < binding.llContent.getChildCount(); i++)
                    {
                        binding.llContent.getChildAt(i).setVisibility(View.GONE);
                    }
                    return;
                }
                for (int i = 0; i < kitchenGoods.size(); i++)
                {
                    GoodBean goodBean = kitchenGoods.get(i);
                    showGoodGroup(binding.llContent, i, goodBean);
                }
                // Hides the leftovers from a longer list shown earlier; the loop starts at the
                // first index past the current list.
                if (binding.llContent.getChildCount() > kitchenGoods.size())
                {
                    for (int i = kitchenGoods.size(); i < binding.llContent.getChildCount(); i++)
                    {
                        binding.llContent.getChildAt(i).setVisibility(View.GONE);
                    }
                }
                break;
            case 2:
                if (shopGoods.isEmpty())
                {
                    for (int i = 0; i < binding.llContent.getChildCount(); i++)
                    {
                        binding.llContent.getChildAt(i).setVisibility(View.GONE);
                    }
                    return;
                }
                for (int i = 0; i < shopGoods.size(); i++)
                {
                    GoodBean goodBean = shopGoods.get(i);

                    showGoodGroup(binding.llContent, i, goodBean);

                }
                if (binding.llContent.getChildCount() > shopGoods.size())
                {
                    for (int i = shopGoods.size(); i < binding.llContent.getChildCount(); i++)
                    {
                        binding.llContent.getChildAt(i).setVisibility(View.GONE);
                    }
                }
                break;
        }
    }

    /**
     * If a child already exists at index i, it is reused and made visible again, since it may have
     * been hidden earlier; otherwise a new item is inflated and appended. Callers pass i in
     * ascending order from 0, so an appended view lands exactly at index i. The click listener is
     * replaced on every call, so a reused view always opens the good it currently shows.
     */
    private void showGoodGroup(LinearLayout layout, int i, GoodBean goodBean)
    {
        View root;
        if (layout.getChildCount() > i)
        {
            root = layout.getChildAt(i);
            root.setVisibility(View.VISIBLE);
        }
        else
        {
            root = getLayoutInflater().inflate(R.layout.layout_group_buy_item, layout, false);
            layout.addView(root);
        }
        ImageView ivGood = root.findViewById(R.id.ivGood);
        TextView tvGoodTitle = root.findViewById(R.id.tvGoodTitle);
        TextView tvGoodPrice = root.findViewById(R.id.tvGoodPrice);
        TextView tvPraise = root.findViewById(R.id.tvPraise);
        TextView tvOldPrice = root.findViewById(R.id.tvOldPrice);

        // Resets the paint flags on every reuse; setFlags replaces the whole set, leaving
        // strike-through and anti-aliasing.
        tvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        ImageLoader.getInstance().displayImage("" + goodBean.getUrl(), ivGood, My_Application.getInstance().getOptions_5());
        // Uses the lname title when it is non-empty and falls back to gname otherwise, which lets
        // one item layout serve both kitchen and shop goods.
        tvGoodTitle.setText("" + (TextUtils.isEmpty(goodBean.getLname()) ? goodBean.getGname() : goodBean.getLname()));
        tvGoodPrice.setText("￥" + goodBean.getPrice());
        tvOldPrice.setText("￥" + goodBean.getPrice_old());
        // Shows the praise count followed by the label text.
        tvPraise.setText(goodBean.getPraise() + "人想买");

        root.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                jumpGoodDetail(goodBean);
            }
        });
    }

    /**
     * A good with a non-empty lid opens Fragment_SY_JM with that lid; otherwise a non-empty gid
     * opens Fragment_SY_JH with the gid. Both are passed to Intents, so they are activities. When
     * both ids are empty nothing happens, and a detached fragment returns early.
     */
    private void jumpGoodDetail(GoodBean bean)
    {
        if (getContext() == null)
        {
            return;
        }

        if (!TextUtils.isEmpty(bean.getLid()))
        {
            getContext().startActivity(new Intent(getContext(), Fragment_SY_JM.class).putExtra("data", bean.getLid()));
        }
        else if (!TextUtils.isEmpty(bean.getGid()))
        {
            getContext().startActivity(new Intent(getContext(), Fragment_SY_JH.class).putExtra("data", bean.getGid()));
        }
    }

    private void find(View view)
    {

        // Casts the host, so this fragment must live inside MainActivity; the login and notice
        // callbacks later call mob_im_login and HD on it.
        mainActivity = ((MainActivity) getActivity());

        banner = ((Banner) view.findViewById(R.id.sy_test_banner));
        ivOffice = ((ImageView) view.findViewById(R.id.ivOffice));
        gv_0 = ((My_GridView) view.findViewById(R.id.sy_test_gv_0));


        lin_top = view.findViewById(R.id.sy_test_lin_top);
        et_0 = view.findViewById(R.id.sy_test_lin_top_et_sousuo);

        tv_0 = view.findViewById(R.id.sy_test_lin_top_tv_fenxiang);
        tv_position = view.findViewById(R.id.sy_test_lin_top_tv_add);
        llSeckill = view.findViewById(R.id.llSeckill);
        llBuyGroup = view.findViewById(R.id.llBuyGroup);
        tvBottomTip = view.findViewById(R.id.tvBottomTip);

        refreshLayout = view.findViewById(R.id.refreshLayout);
        // Only pull-to-refresh is enabled; loading more at the bottom is switched off.
        refreshLayout.setEnableLoadmore(false);

        // The share icon, search bar, search field and position label all route through onClick;
        // the search bar and the search field open the same Query_Goods screen.
        tv_0.setOnClickListener(this);
        et_0.setOnClickListener(this);
        lin_top.setOnClickListener(this);

        tv_position.setOnClickListener(this);

    }

    /**
     * Fills the grid data in the order onItemClick expects and records the screen size used for
     * flash-sale item widths. It must run before any showGood call, or win_wi would still be 0.
     */
    private void add_list()
    {
        // The drawable resource id is stored as a decimal string together with the label.
        list_gv_0.add(new Parameter_Two_Nature("" + R.drawable.sy_gv_kitchen, "厨房"));
        list_gv_0.add(new Parameter_Two_Nature("" + R.drawable.sy_gv_shop, "萌店"));
        list_gv_0.add(new Parameter_Two_Nature("" + R.drawable.sy_gv_special, "专题"));
        list_gv_0.add(new Parameter_Two_Nature("" + R.drawable.sy_gv_monkey, "碗糕币"));

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        win_hei = dm.heightPixels;
        win_wi = dm.widthPixels;

    }

    //    查看是否存在于本地
    private void query_sql()
    {
        SharedPreferences preferences = getActivity().getSharedPreferences("wg", Context.MODE_PRIVATE);
        String mode = preferences.getString("mode", "kesou");

        Log.e("TAG", mode + "  mode : ");

        if (mode.equals("password"))
        {
            String uname = preferences.getString("uname", "kesou");
            String password = preferences.getString("password", "kesou");

            sql_login_password(uname, password);
        }
        else if (mode.equals("three"))
        {
            String sid = preferences.getString("uname", "kesou");
            String type = preferences.getString("password", "kesou");

            sql_login_other(sid, type);
        }

    }

    //    首次开启APP
    private void user_first()
    {
        SharedPreferences preferences = getActivity().getSharedPreferences("wg", Context.MODE_PRIVATE);
        String first = preferences.getString("first_open", "kesou");
        SharedPreferences.Editor editor = preferences.edit();

        if ((first.equals("kesou")))
        {
            startActivity(new Intent(getActivity(), Novice_Guide.class));
        }
    }

    //    首页数据
    private void get_okhttp_0()
    {
        // POSTs to the base URL plus "qtQueryType". Both the error and the success path stop the
        // refresh indicator. On success, the response is parsed before new_ada rebuilds the grid
        // and banner, so the banner gets the freshly parsed list.
        OkHttpUtils.post().url(My_Application.getInstance().getWg_url() + "qtQueryType").build().execute(new StringCallback()
        {
            @Override
            public void onError(Call call, Exception e, int id)
            {
                refreshLayout.finishRefresh();
            }

            @Override
            public void onResponse(String response, int id)
            {
                refreshLayout.finishRefresh();
                get_json(response);
                new_ada();
            }
        });
    }

    //    解析Json数据
    private void get_json(String str)
    {
        try
        {
            JSONObject object = new JSONObject(str);

            if (object.has("url"))
            {
                String html = object.getString("url");
                ImageLoader.getInstance().displayImage(html, ivOffice, My_Application.getInstance().getOptions_5());
            }

            JSONArray array_1 = object.getJSONObject("listh").getJSONArray("listhl");
            Log.d("分析数据", "get_json: " + array_1.toString());

            list_str_test.clear();
            for (int i = 0; i < array_1.length(); i++)
            {
                // Banner entries keep the integer "sign"; OnBannerClick opens a detail screen only
                // when it is 1.
                list_str_test.add(new Fragment_Sy_Test_Welfare_Nature(array_1.getJSONObject(i).getString("url"), array_1.getJSONObject(i).getString("tpid"), array_1.getJSONObject(i).getString("urljs"), array_1.getJSONObject(i).getString("tpname"), array_1.getJSONObject(i).getInt("sign")));
            }

            JSONArray array_2 = object.getJSONObject("listhb").getJSONArray("listhbl");
            // Built as a fresh list and handed to My_Application whole, so the stored list is
            // replaced rather than appended to.
            List<Fragment_Sy_Test_Welfare_Nature> list_hb = new ArrayList<>();

            for (int i = 0; i < array_2.length(); i++)
            {
                list_hb.add(new Fragment_Sy_Test_Welfare_Nature(array_2.getJSONObject(i).getString("url"), array_2.getJSONObject(i).getString("tpid"), array_2.getJSONObject(i).getString("urljs"), array_2.getJSONObject(i).getString("tpname")));
            }

            My_Application.getInstance().setList_hb(list_hb);

        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    //    查询用户的关注人
    private void get_okhttp_1_sql()
    {
        // Sends the uid field, which a login parser has set by the time this runs; errors are
        // silently ignored.
        OkHttpUtils.post().url(My_Application.getInstance().getWg_url() + "queryUidFollow").addParams("uid", uid + "").build().execute(new StringCallback()
        {
            @Override
            public void onError(Call call, Exception e, int id)
            {
            }

            @Override
            public void onResponse(String response, int id)
            {
                get_json_1_sql(response);

            }
        });
    }

    /**
     * The follow count is the length of "listg". Element 0 is rebuilt from all current fields, so
     * counts from other responses are kept. For example, with fans already at 3, a follow response
     * of 5 entries yields attention 5 and fans 3.
     */
    private void get_json_1_sql(String str)
    {
        try
        {
            JSONObject object = new JSONObject(str);
            JSONArray array = object.getJSONArray("listg");

            attentionnum = array.length();

            list_user.set(0, new User_Nature(uid + "", uname, url, signature, grade + "", attentionnum + "", fansnum + "", lovenum + "", state_ + "", currency + ""));
            My_Application.getInstance().setList_user(list_user);

        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

    }

    //    查询当前用户的粉丝数
    private void get_okhttp_2_sql()
    {
        // Reads the uid from the user published in My_Application instead of the field; after a
        // login parse both hold the same value.
        OkHttpUtils.post().url(My_Application.getInstance().getWg_url() + "queryUidFollows").addParams("uidF", My_Application.getInstance().getList_user().get(0).getUid() + "").build().execute(new StringCallback()
        {
            @Override
            public void onError(Call call, Exception e, int id)
            {

            }

            @Override
            public void onResponse(String response, int id)
            {
                get_json_2_sql(response);
            }
        });
    }

    /**
     * The fan count is the length of "listg" in this response. Element 0 is rebuilt with the
     * latest values of all fields and republished.
     */
    private void get_json_2_sql(String str)
    {
        try
        {
            JSONObject object = new JSONObject(str);
            JSONArray array = object.getJSONArray("listg");
            fansnum = array.length();

            list_user.set(0, new User_Nature(uid + "", uname, url, signature, grade + "", attentionnum + "", fansnum + "", lovenum + "", state_ + "", currency + ""));
            My_Application.getInstance().setList_user(list_user);

        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

    }

    //    查询用户收藏的数量
    private void get_okhttp_3_sql()
    {
        // Asks for the user's collection list; only its length is used.
        OkHttpUtils.post().url(My_Application.getInstance().getWg_url() + "queryUserCollection").addParams("uid", My_Application.getInstance().getList_user().get(0).getUid() + "").build().execute(new StringCallback()
        {
            @Override
            public void onError(Call call, Exception e, int id)
            {

            }

            @Override
            public void onResponse(String response, int id)
            {
                get_json_3_sql(response);
            }
        });
    }

    /**
     * The collection count is the length of "list"; like the other count parsers, it rebuilds
     * element 0 and republishes the whole list.
     */
    private void get_json_3_sql(String str)
    {
        try
        {
            JSONObject object = new JSONObject(str);
            JSONArray array = object.getJSONArray("list");
            lovenum = array.length();

            list_user.set(0, new User_Nature(uid + "", uname, url, signature, grade + "", attentionnum + "", fansnum + "", lovenum + "", state_ + "", currency + ""));
            My_Application.getInstance().setList_user(list_user);

        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Appends a field-by-field copy of element 0, marks the session as logged in, and republishes
     * the list.
     */
    private void set_data_4_sql()
    {
        list_user.add(new User_Nature(list_user.get(0).getUid(), list_user.get(0).getUname(), list_user.get(0).getUrl(), list_user.get(0).getSignature(), list_user.get(0).getGrade(), list_user.get(0).getAttentionnum(), list_user.get(0).getFansnum(), list_user.get(0).getLovenum(), list_user.get(0).getState(), list_user.get(0).getCurrency()));
        My_Application.getInstance().setLogin(true);
        My_Application.getInstance().setList_user(list_user);
    }

    //    获取融云token
    private void get_okhttp_5_sql()
    {
        // Requests an IM token for the published user with type "1"; the token is read from the
        // nested path token.token and passed to connect, and a parse failure is only printed.
        OkHttpUtils.post().url(My_Application.getInstance().getWg_url() + "gettoken").addParams("uid", My_Application.getInstance().getList_user().get(0).getUid() + "").addParams("type", "1").build().execute(new StringCallback()
        {
            @Override
            public void onError(Call call, Exception e, int id)
            {

            }

            @Override
            public void onResponse(String response, int id)
            {
                try
                {
                    String token = new JSONObject(response).getJSONObject("token").getString("token");
                    connect(token);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    //    连接融云服务器
    private void connect(String token)
    {
        if (getActivity() == null)
        {
            return;
        }
        if (getActivity().getApplicationInfo() != null & getActivity().getApplicationInfo().packageName.equals(SystemUtils.getCurProcessName(getActivity().getApplicationContext())))
        {
            RongIM.connect(token, new RongIMClient.ConnectCallback()
            {
                @Override
                public void onError(RongIMClient.ErrorCode errorCode)
                {
                    Log.e("TAG", "error");
                }

                @Override
                public void onSuccess(String userid)
                {
                    Log.e("TAG", "--onSuccess       " + userid);
                    // The kicked-offline listener is registered only after a successful
                    // connection.
                    is_login();
                }

                @Override
                public void onTokenIncorrect()
                {
                    Log.e("TAG", "onTokenIncorrect");
                }
            });
        }
    }

    //    监听账号在其他设备登录
    private void is_login()
    {
        if (My_Application.getInstance().isLogin())
        {
            RongIM.setConnectionStatusListener(new RongIMClient.ConnectionStatusListener()
            {
                @Override
                public void onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus)
                {
                    switch (connectionStatus)
                    {
                        case KICKED_OFFLINE_BY_OTHER_CLIENT:
                            handler.sendEmptyMessage(4);
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }


    //    自动登录第三方
    private void sql_login_other(final String sid, final String type)
    {
        OkHttpUtils.post().url(My_Application.getInstance().getWg_url() + "useradds").addParams("sid", type).addParams("uname", sid).addParams("phone_id", Method_java.getInstance().getUniqueId(getActivity())).build().execute(new StringCallback()
        {
            @Override
            public void onError(Call call, Exception e, int id)
            {
                Toast.makeText(getActivity(), "连接失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id)
            {
                get_json_4_sql(response);
                // list_user is empty only when get_json_4_sql failed before adding the user, in
                // which case nothing further is started.
                if (list_user.isEmpty())
                {
                    return;
                }

                get_okhttp_1_sql();
                get_okhttp_2_sql();
                get_okhttp_3_sql();
                get_okhttp_5_sql();

                mainActivity.mob_im_login(uid, sid, url);

                MobclickAgent.onProfileSignIn(type.toUpperCase(), uid + "");

            }
        });

    }

    /**
     * Fills the profile fields from the response, with the three counts starting at 0, and
     * publishes the user as logged in. It also sets the push alias "push_uid_" followed by the uid
     * and starts the notice query. Unlike get_json_sql, it does not check a "flag" value.
     */
    private void get_json_4_sql(String str)
    {
        try
        {
            JSONObject object = new JSONObject(str);

            uname = object.getString("uname");
            signature = object.getString("signature");
            url = object.getString("url");
            uid = Integer.parseInt(object.getString("uid"));
            state_ = Integer.parseInt(object.getString("state"));
            grade = Integer.parseInt(object.getString("grade"));
            currency = Integer.parseInt(object.getString("currency"));

            list_user.add(new User_Nature(uid + "", uname, url, signature, grade + "", 0 + "", 0 + "", 0 + "", state_ + "", currency + ""));

            MobPush.setAlias("push_uid_" + uid);
            My_Application.getInstance().setLogin(true);
            My_Application.getInstance().setList_user(list_user);
            get_okhttp_msg(uid);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

    }

    //    自动登录密码登录
    private void sql_login_password(final String uname, final String password)
    {
        OkHttpUtils.post().url(My_Application.getInstance().getWg_url() + "userLogin").addParams("uname", uname).addParams("password", password).addParams("phone_id", Method_java.getInstance().getUniqueId(getActivity())).build().execute(new StringCallback()
        {
            @Override
            public void onError(Call call, Exception e, int id)
            {
                Toast.makeText(getActivity(), "连接失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id)
            {
                try
                {
                    JSONObject object = new JSONObject(response);
                    String flag = object.getString("flag");
                    if (flag.equals("1"))
                    {
                        get_json_sql(response);

                        get_okhttp_1_sql();
                        get_okhttp_2_sql();
                        get_okhttp_3_sql();
                        get_okhttp_5_sql();

                        mainActivity.mob_im_login(uid, uname, url);
                        MobclickAgent.onProfileSignIn(uid + "");

                    }

                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Stores "flag" in the field. For "1" it parses and publishes the user exactly as
     * get_json_4_sql does; for any other value it marks the session as logged out.
     */
    private void get_json_sql(String str)
    {
        try
        {
            JSONObject object = new JSONObject(str);

            flag = object.getString("flag");

            if (flag.equals("1"))
            {
                uname = object.getString("uname");
                signature = object.getString("signature");
                url = object.getString("url");
                uid = Integer.parseInt(object.getString("uid"));
                state_ = Integer.parseInt(object.getString("state"));
                grade = Integer.parseInt(object.getString("grade"));
                currency = Integer.parseInt(object.getString("currency"));

                list_user.add(new User_Nature(uid + "", uname, url, signature, grade + "", 0 + "", 0 + "", 0 + "", state_ + "", currency + ""));
                My_Application.getInstance().setLogin(true);
                My_Application.getInstance().setList_user(list_user);

                MobPush.setAlias("push_uid_" + uid);
                get_okhttp_msg(uid);
            }
            else
            {
                My_Application.getInstance().setLogin(false);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

    }

    //    查询通知消息
    private void get_okhttp_msg(int uid)
    {
        // After a successful response the parsed notices are published and MainActivity.HD is
        // called; an error shows a toast with empty text.
        OkHttpUtils.post().url(My_Application.getInstance().getWg_url() + "queryNotice").addParams("uid", uid + "").build().execute(new StringCallback()
        {
            @Override
            public void onError(Call call, Exception e, int id)
            {
                Method_java.getInstance().show_toast(getActivity(), "");
            }

            @Override
            public void onResponse(String response, int id)
            {
                get_json_msg(response);
                My_Application.getInstance().setList_push(list_push);
                mainActivity.HD();

            }
        });
    }

    /**
     * Appends one Push_Nature per "notice" entry, with "value" parsed from a string into an int.
     */
    private void get_json_msg(String str)
    {
        try
        {
            JSONObject object = new JSONObject(str);
            JSONArray array = object.getJSONArray("notice");

            for (int i = 0; i < array.length(); i++)
            {
                String type = array.getJSONObject(i).getString("type");
                int value = Integer.parseInt(array.getJSONObject(i).getString("value"));

                list_push.add(new Push_Nature(type, value));
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

    }


    //    地址定位
    private void get_position()
    {
//        验证储存的权限
        Method_java.getInstance().verifyStoragePermissions(getActivity());

        mLocationClient = new LocationClient(getActivity().getApplicationContext());

        set_LocationClientOption();
//        注册监听地图
        mLocationClient.registerLocationListener(new BDAbstractLocationListener()
        {
            @Override
            public void onReceiveLocation(BDLocation bdLocation)
            {
                // The location type code decides the label. Code 62 stores and shows a fixed city
                // name. Codes 161 and 61 store the city and show the first POI name, falling back
                // to the city. Any other code leaves the label and stored position unchanged.
                int i = bdLocation.getLocType();
                province = bdLocation.getProvince();
//                Poi:周边信息
                List<Poi> poiList = bdLocation.getPoiList();

                String city = bdLocation.getCity(), location = "";
                // Guards against a null or empty POI list and a null first entry; location stays
                // "" in those cases, so the city is shown instead.
                if (poiList != null && !poiList.isEmpty())
                {
                    if (poiList.get(0) != null)
                    {
                        location = poiList.get(0).getName();
                    }
                }

                if (i == 62)
                {
                    My_Application.getInstance().setPosition("厦门市");
                    tv_position.setText("厦门市");
                }
                else if (i == 161 || i == 61)
                {

                    My_Application.getInstance().setPosition(city);
                    tv_position.setText(!TextUtils.isEmpty(location) ? location : city);
                }

            }
        });

// 开启定位
        mLocationClient.start();
    }

    //    城市选择
    private void show_city_position()
    {
        // Fixed hot-city entries, each with a name, a province and an id string, are offered in
        // the picker.
        List<HotCity> hotCities = new ArrayList<>();
        hotCities.add(new HotCity("北京", "北京", "101010100"));
        hotCities.add(new HotCity("上海", "上海", "101020100"));
        hotCities.add(new HotCity("广州", "广东", "101280101"));
        hotCities.add(new HotCity("厦门", "福建", "101280603"));
        hotCities.add(new HotCity("杭州", "浙江", "101210101"));

        // The located city is built from the stored position and the last province. A pick is
        // forwarded to the handler as message 5, which stores the name and updates the label.
        // onLocate answers the picker after two seconds with a fixed located city.
        CityPicker.from(this)
                .enableAnimation(false)
                .setLocatedCity(new LocatedCity(My_Application.getInstance().getPosition(), province, "101210103"))
                .setHotCities(hotCities)
                .setOnPickListener(new OnPickListener()
                {
                    @Override
                    public void onPick(int position, City data)
                    {
                        Toast.makeText(getActivity(), data.getName(), Toast.LENGTH_SHORT).show();

                        Message message = new Message();
                        message.what = 5;
                        message.obj = data.getName();
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onLocate()
                    {
                        new Handler().postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                CityPicker.from(Fragment_SY_Test.this).locateComplete(new LocatedCity("深圳", "广东", "101280601"), 132);
                                Toast.makeText(getActivity(), " 哈哈哈", Toast.LENGTH_SHORT).show();
                            }
                        }, 2000);
                    }

                    @Override
                    public void onCancel()
                    {

                    }
                })
                .show();
    }

    /**
     * Handles only request code 1 and reads grantResults at indexes 3 and 1, so that request must
     * have asked for at least four permissions. 0 and -1 are the platform's granted and denied
     * values.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 1)
        {
            // When the permission at index 3 is granted, the location client is restarted so a fix
            // can be taken now that access is allowed.
            if (grantResults[3] == 0)
            {
                mLocationClient.restart();
            }

            // When the permission at index 1 is denied, a non-cancelable dialog sends the user to
            // this app's system settings page and then finishes the host activity.
            if (grantResults[1] == -1)
            {
                AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                dialog.setTitle("碗糕提示");
                dialog.setMessage("用户发布商品时需要上传商品图片，请允许 SD卡 权限操作");
                dialog.setPositiveButton("去授权", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        Intent localIntent = new Intent();

                        localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        localIntent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
                        startActivity(localIntent);
                        getActivity().finish();
                    }
                });
                dialog.setCancelable(false);
                dialog.show();

            }
        }
    }


    /**
     * Must run after mLocationClient is created and before start. With the span at 0 and GPS
     * enabled, each start yields a single fix, which get_position's listener turns into the
     * position label.
     */
    private void set_LocationClientOption()
    {
        LocationClientOption option = new LocationClientOption();
// 可选，设置定位模式，默认高精度
// LocationMode.Hight_Accuracy：高精度；
// LocationMode. Battery_Saving：低功耗；
// LocationMode. Device_Sensors：仅使用设备；
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
// 需要周边POI信息和地址信息
        option.setIsNeedLocationPoiList(true);
        option.setIsNeedAddress(true);
// 可选，设置返回经纬度坐标类型，默认bd09ll
// bd09ll：百度经纬度坐标；
// bd09：百度墨卡托坐标；
// gcj02：国测局经纬度坐标；
        option.setCoorType("bd09ll");
// 可选，设置发起定位请求的间隔，int类型，单位ms
// 如果设置为0，则代表单次定位，即仅定位一次，默认为0
        option.setScanSpan(0);
// 可选，设置是否使用gps，false：否；true：是，默认为false
        option.setOpenGps(true);
// 可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果，默认false
        option.setLocationNotify(true);
// 可选，定位SDK内部是一个service，并放到了独立进程。
// 设置是否在stop的时候杀死这个进程，默认（建议）不杀死，即setIgnoreKillProcess(true)
        option.setIgnoreKillProcess(false);
// 可选，设置是否收集Crash信息，默认收集，即参数为false
        option.SetIgnoreCacheException(false);
// 可选，设置WiFi缓存的有效期
// 如果设置了该接口，首次启动定位时，会先判断当前WiFi是否超出有效期，若超出有效期，会先重新扫描WiFi，然后定位
        option.setWifiCacheTimeOut(5 * 60 * 1000);
// 可选，设置是否允许模拟GPS结果

        option.setEnableSimulateGps(false);
        mLocationClient.setLocOption(option);
    }

    /**
     * Only a completed share has an effect: a success toast plus a report through
     * erver_data_share. Errors and cancellations are ignored, and the three strings are the share
     * text, title and description passed to Method_java.
     */
    private void my_share()
    {
        Method_java.getInstance().shareToDifferentPlatform(getActivity(), new PlatformActionListener()
        {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap)
            {
                Method_java.getInstance().show_toast(getActivity(), "分享成功");
                Method_java.getInstance().erver_data_share(getActivity());
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable)
            {

            }

            @Override
            public void onCancel(Platform platform, int i)
            {

            }
        }, "碗糕APP来啦，快来帮我挑选合适的宝贝", "碗糕", "好喜欢这里的宝贝哦，快来加入吧");
    }


    /**
     * Cases that do their own work return early; the rest only choose an Intent and share the
     * single startActivity at the end. Unknown ids return without action.
     */
    @Override
    public void onClick(View v)
    {
        Intent intent;

        switch (v.getId())
        {
            case R.id.sy_test_lin_top:
                intent = new Intent(getActivity(), Query_Goods.class);
                break;

            case R.id.sy_test_lin_top_et_sousuo:
                intent = new Intent(getActivity(), Query_Goods.class);
                break;

            case R.id.sy_test_lin_top_tv_fenxiang:
                my_share();
                return;

            case R.id.sy_test_lin_top_tv_add:
                // Passes the current label text, or "" when the label is empty, to the location
                // selection screen.
                String address = TextUtils.isEmpty(tv_position.getText()) ? "" : tv_position.getText().toString();
                SelectLocationActivity.startActivity(getActivity(), address);
                MobPush.getAlias();
                return;


            case R.id.other_sy_zm_story_iv_yijian:
                intent = new Intent(getActivity(), ZmlcActivity.class);
                break;

            // The clicked view's tag must be an Integer index into list_zm_1_test; the first item
            // of that inner list supplies the plid.
            case R.id.other_sy_zm_story_iv_main:
                int potion_1 = (int) v.getTag();
                String plid = list_zm_1_test.get(potion_1).get(0).getPlid();

                intent = new Intent(getActivity(), Fragment_SY_ZM_Test_Test.class)
                        .putExtra("plid", plid);
                break;

            // Opens the same screen as the main story image but adds an "fm" extra.
            case R.id.sy_hor_sc_0_re:
                int potion_2 = (int) v.getTag();
                String plid_1 = list_zm_1_test.get(potion_2).get(0).getPlid();
                intent = new Intent(getActivity(), Fragment_SY_ZM_Test_Test.class)
                        .putExtra("plid", plid_1)
                        .putExtra("fm", "fm");

                break;

            default:
                return;
        }

        startActivity(intent);
    }


    /**
     * Returns false so touches are never consumed and reach the view's normal handling.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event)
    {


        return false;
    }

//    GridView 监听

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        if (fm_hd != null & position < 2)
        {
            fm_hd.fm_hd(position + "");
        }
        else
        {
            Intent intent;
            if (position == 2)
            {
                intent = new Intent(getActivity(), WG_Special_Activity.class);
            }
            else if (position == 3)
            {
                if (!My_Application.getInstance().isLogin())
                {
                    Method_java.getInstance().show_toast(getActivity(), "请先登录，在执行操作");
                    return;
                }
                intent = new Intent(getActivity(), My_Monkey_Activity.class);
            }
            else
            {
                return;
            }

            startActivity(intent);

        }
    }

    @Override
    public void onItemClick(int position, TextView textView)
    {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {

    }

    /**
     * Updates the indicator images in list_vp_small_1_iv to mark the newly selected page.
     */
    @Override
    public void onPageSelected(int position)
    {
        Method_java.getInstance().update_small_iv(list_vp_small_1_iv, position);
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {

    }


//    Banner

    @Override
    public void OnBannerClick(int position)
    {
        Fragment_Sy_Test_Welfare_Nature nature_test = list_str_test.get(position);
        if (nature_test != null)
        {
            if (nature_test.getSign() == 1)
            {
                startActivity(new Intent(getActivity(), Sy_Tpid_Activity.class)
                        .putExtra("urljs", nature_test.getUrljs())
                        .putExtra("img", nature_test.getUrl())
                        .putExtra("tpid", nature_test.getTpid())
                        .putExtra("tpname", nature_test.getTpname()));
            }
        }
    }

    /**
     * Creates a new adapter and re-registers the item listener on every home refresh. It builds
     * the banner URL list in list_str_test order so banner clicks map back to the right entry.
     */
    private void new_ada()
    {
        arrayAdapter = new Sy_GridView_Ada(getActivity(), My_Application.getInstance().getOptions_4(), list_gv_0);
        gv_0.setAdapter(arrayAdapter);
        gv_0.setOnItemClickListener(this);

        List<String> urls;
        urls = new ArrayList<>();
        for (int i = 0; i < list_str_test.size(); i++)
        {
            urls.add(list_str_test.get(i).getUrl());
        }
        Method_java.getInstance().my_banner(banner, urls, this);
    }



    @Override
    public void lv_item_h(int positon)
    {

    }

    /**
     * Lets the host take over grid positions 0 and 1; without it, those two grid entries do
     * nothing.
     */
    public void setFm_hd(Fm_HD fm_hd)
    {
        this.fm_hd = fm_hd;
    }

    /**
     * Any request code is accepted: an OK result with an "address" extra replaces the position
     * label. The null check covers a result that arrives while no view exists. Unlike the handler
     * path, My_Application's stored position is not changed here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null)
        {
            switch (requestCode)
            {

                default:
                    if (data.hasExtra("address") && tv_position != null)
                    {

                        String address = data.getStringExtra("address");
                        tv_position.setText(address + "");

                    }
                    break;
            }
        }
    }
}
