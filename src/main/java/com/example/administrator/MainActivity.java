/*
 * Hosts the bottom tab bar and swaps the home, category, cart and profile fragments inside
 * main_fl, keeping one visible and tracking it in fragment_from. The publish tab is the exception:
 * it opens FbActivity instead of switching fragments. The home fragment's Fm_HD callback switches
 * to the category tab and then asks the Test hook to show a page. onCreate registers ZC_Receive
 * for the customer-service broadcasts, and onDestroy unregisters it. HD recomputes the profile
 * badge from application-wide counters, and address and permission results are passed on to the
 * home fragment.
 */
package com.example.administrator;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.example.administrator.Fm_JH.Fragment_JH;
import com.example.administrator.Fm_Sy.Fragment_SY_Test;
import com.example.administrator.Fm_fb.FbActivity;
import com.example.administrator.Fm_my.Fragment_MY;
import com.example.administrator.My_Interface.Fm_HD;
import com.example.administrator.My_Interface.Test;
import com.example.administrator.My_Method.Method_java;
import com.example.administrator.Nature.Push_Nature;
import com.example.administrator.ZC.ZC_Receive;
import com.example.administrator.model.location.SelectLocationActivity;
import com.example.administrator.shoppingcart.ShoppingCartFragment;
import com.mob.imsdk.MobIMCallback;
import com.mob.imsdk.MobIM;

//主页：首页、分类、发布、购物车、我的
public class MainActivity extends BaseActivity implements View.OnClickListener {
    private Fragment_SY_Test fragmentSyTest;
    private Fragment_JH fragment_jh;
    private ShoppingCartFragment shoppingCartFragment;
    private Fragment_MY fragment_my;
    //当前显示的Fragment
    private Fragment fragment_from;
    private TextView tv_sy, tv_jh, tv_fb, tv_gwc, tv_my, tv_hd;
    //分类页的ViewPager切换
    private Test test;
    //智齿客服广播
    private ZC_Receive zc_receive;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        find();

        fragmentSyTest = new Fragment_SY_Test();
        fragment_jh = new Fragment_JH();
        shoppingCartFragment = ShoppingCartFragment.newInstance();
        fragment_my = new Fragment_MY();
        //首页的厨房、萌店跳到分类页对应的页面
        fragmentSyTest.setFm_hd(new Fm_HD() {
            @Override
            public void fm_hd(String id) {
                show(fragment_jh, tv_jh);
                // Runs the pending show transaction at once, so fragment_jh is attached before
                // test.tt switches its page; test must already have been set through setTest.
                getSupportFragmentManager().executePendingTransactions();
                // id must be a decimal integer string, otherwise parseInt throws
                // NumberFormatException.
                test.tt(Integer.parseInt(id));
            }
        });
        // The first fragment is added directly and fragment_from is set to match, so the first
        // later show_hide call hides it.
        getSupportFragmentManager().beginTransaction().add(R.id.main_fl, fragmentSyTest).commit();
        fragment_from = fragmentSyTest;
        select(tv_sy);

        zc_receive = new ZC_Receive(fragment_my);
        IntentFilter filter = new IntentFilter("sobot_notification_click");
        filter.addAction("sobot_unread_count");
        // On API 33 and above a runtime receiver is registered with an export flag;
        // RECEIVER_NOT_EXPORTED keeps these two actions to broadcasts from within the app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(zc_receive, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(zc_receive, filter);
        }
    }

    private void find() {
        tv_sy = findViewById(R.id.main_tv_sy);
        tv_jh = findViewById(R.id.main_tv_jh);
        tv_fb = findViewById(R.id.main_tv_fb);
        tv_gwc = findViewById(R.id.main_tv_gwc);
        tv_my = findViewById(R.id.main_tv_my);
        tv_hd = findViewById(R.id.main_tv_hd);
        tv_sy.setOnClickListener(this);
        tv_jh.setOnClickListener(this);
        tv_fb.setOnClickListener(this);
        tv_gwc.setOnClickListener(this);
        tv_my.setOnClickListener(this);
    }

    private void show(Fragment to, TextView tv) {
        // Tapping the tab that is already shown changes nothing but the highlight; otherwise
        // show_hide returns `to`, which becomes the current fragment.
        if (to != fragment_from) {
            fragment_from = Method_java.getInstance().show_hide(fragment_from, to, getSupportFragmentManager(), R.id.main_fl);
        }
        select(tv);
    }

    //选中的标签变色
    private void select(TextView tv) {
        // tv_fb is not in this array, so the publish tab is never highlighted, because it opens an
        // activity rather than a page.
        for (TextView t : new TextView[]{tv_sy, tv_jh, tv_gwc, tv_my}) {
            t.setSelected(t == tv);
            // The selected tab turns ARGB 0xffff5a5f and the others 0xff333333.
            t.setTextColor(t == tv ? 0xffff5a5f : 0xff333333);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_tv_sy:
                show(fragmentSyTest, tv_sy);
                break;
            case R.id.main_tv_jh:
                show(fragment_jh, tv_jh);
                break;
            case R.id.main_tv_fb:
                startActivity(new Intent(this, FbActivity.class));
                break;
            case R.id.main_tv_gwc:
                show(shoppingCartFragment, tv_gwc);
                // The cart reloads its data each time its tab is tapped, even when it is already
                // showing.
                shoppingCartFragment.refreshData();
                break;
            case R.id.main_tv_my:
                show(fragment_my, tv_my);
                break;
        }
    }

    /**
     * Must be called before the home page triggers fm_hd, because that callback calls test.tt
     * directly.
     */
    public void setTest(Test test) {
        this.test = test;
    }

    //刷新"我的"标签上的未读数：通知消息加智齿客服未读
    public void HD() {
        // Example: 2 unread customer-service messages plus push values 1 and 3 give 6, and the
        // badge shows "6"; a total of 0 hides it.
        int num = My_Application.getInstance().getZC_Server_unread();
        for (Push_Nature push_nature : My_Application.getInstance().getList_push()) {
            num += push_nature.getPush_value();
        }
        tv_hd.setText(num + "");
        tv_hd.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
    }

    //MobIM登录，IM id为"uid"+uid
    public void mob_im_login(int uid, String name, String url) {
        // The IM account id is the prefix "uid" plus the number, e.g. uid 42 logs in as "uid42";
        // the result is only logged.
        MobIM.login("uid" + uid, name, url, new MobIMCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Log.e("TAG", "mob_im_login_success");
            }

            @Override
            public void onError(int error, String errorMsg) {
                Log.e("TAG", "mob_im_login_error " + error + " " + errorMsg);
            }
        });
    }

    //选择地址的结果交给首页
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the address-picker request code is forwarded to the home fragment; other results
        // stop at super.
        if (requestCode == SelectLocationActivity.ADDRESS_REQUEST_CODE) {
            fragmentSyTest.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every permission result is forwarded to the home fragment, whatever its request code.
        fragmentSyTest.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in onCreate.
        unregisterReceiver(zc_receive);
    }
}
