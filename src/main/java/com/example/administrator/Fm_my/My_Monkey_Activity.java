/*
 * Shows the user's currency balance and daily sign-in state, and offers sign-in, share actions, a
 * follow prompt and links to other screens. onCreate builds the views and fetches the account
 * state with get_okhttp, then turns on pull-to-refresh, which repeats the same fetch. is_sign_in
 * and first are filled from that response and read later by the click handler and the invite
 * share, so taps made before the first response use their defaults. Every request uses the uid of
 * the first entry in the application's user list, which must already be filled.
 */
package com.example.administrator.Fm_my;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.example.administrator.BaseActivity;
import com.example.administrator.Fm_fb.FbActivity;
import com.example.administrator.My_Application;
import com.example.administrator.My_Method.Method_java;
import com.example.administrator.Nature.API_Nature;
import com.example.administrator.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class My_Monkey_Activity extends BaseActivity implements View.OnClickListener {
    private TextView monkey_tv_monkey;
    private Button   monkey_tv_gao_details;
    private Button   monkey_tv_sign_in;
    private Button   monkey_bt_0;
    private Button   monkey_bt_1;
    private Button   monkey_bt_2;
    private Button   monkey_bt_3;
    private Button   monkey_bt_4;
    private SmartRefreshLayout monkey_tv_monkey_smart;
    private ProgressDialog     progressDialog;
    private ClipboardManager        mClipboardManager; //剪切板管理工具类
    private ClipData                mClipData;
    /**
     * Starts true, so sign-in taps are refused until the server reports logstate "0".
     */
    private Boolean is_sign_in = true;
    /**
     * Invite code taken from the "first" field of the account response; it stays null until that
     * response arrives and is placed in the invite share text.
     */
    private String  first;


    private void Full_screen() {
        ActionBar bar = getSupportActionBar();
        if (bar != null)
            bar.hide();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

    }

    private void get_okhttp() {
        // The dialog is dismissed on both the error path and the success path; on success the
        // refresh animation is also finished.
        progressDialog.show();
        OkHttpUtils.post()
                .url(My_Application.getInstance().getWg_url()+API_Nature.getInstance().userget)
                .addParams("uid", "" + My_Application.getInstance().getList_user().get(0).getUid())

                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
             Toast.makeText( My_Monkey_Activity.this,"连接失败",Toast.LENGTH_SHORT).show();
             if (progressDialog != null) progressDialog.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    // Each field reparses the whole response; a missing key throws JSONException
                    // and skips the remaining assignments, but the dialog and refresh are still
                    // closed after the catch.
                    String currency=new JSONObject(response).getString("currency");
                    first=new JSONObject(response).getString("first");
                    monkey_tv_monkey.setText( currency);
                    // Also stores the balance in the cached user object, so other code reading the
                    // application singleton sees the new value.
                    My_Application.getInstance().getList_user().get(0).setCurrency(currency);
                    String  logstate=new JSONObject(response).getString("logstate");
                    //0未签到  1已签到
                    if (logstate.equals("0")){
                        is_sign_in=false;  //可以签到
                        monkey_tv_sign_in.setText( "签到");
                    }else {
                        is_sign_in=true;
                        monkey_tv_sign_in.setText( "已签到");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (progressDialog != null) progressDialog.dismiss();
                monkey_tv_monkey_smart.finishRefresh();

            }
        });
    }
    private void get_okhttp_sign_in() {
        OkHttpUtils.post()
                .url(My_Application.getInstance().getWg_url()+API_Nature.getInstance().qiandao)
                .addParams("uid", My_Application.getInstance().getList_user().get(0).getUid())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Method_java.getInstance().show_toast(My_Monkey_Activity.this,"");
            }

            @Override
            public void onResponse(String response, int id) {
                // The new balance is computed locally from the shown text instead of being fetched
                // again: with 120 shown and a reward of 5, the label becomes 125. The label must
                // hold a plain integer for this to parse.
                int currency= Integer.parseInt(monkey_tv_monkey.getText().toString())  ; //当前账号原有货币
                try {
                    String  logstate=new JSONObject(response).getString("flag");
                    // Only flag "1" counts as success; is_sign_in is then set, so further taps
                    // show the already-signed-in toast.
                    if (logstate.equals("1")){
                        // Here "currency" is the reward amount added to the shown balance, not a
                        // new total.
                        String oldprice=new JSONObject(response).getString("currency");
                        Method_java.getInstance().show_toast(My_Monkey_Activity.this,"签到成功,获得 "+oldprice+"  糕币!!" );
                        currency+=Integer.parseInt(oldprice);
                         monkey_tv_monkey.setText(currency+"");
                        is_sign_in=true;
                    } else{
                        Method_java.getInstance().show_toast(My_Monkey_Activity.this,"签到失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initView() {
        monkey_tv_monkey = (TextView) findViewById(R.id.monkey_tv_monkey);
        monkey_tv_gao_details =   findViewById(R.id.monkey_tv_gao_details);
        monkey_tv_sign_in =   findViewById(R.id.monkey_tv_sign_in);
        monkey_bt_0 =   findViewById(R.id.monkey_bt_0);
        monkey_bt_1 =   findViewById(R.id.monkey_bt_1);
        monkey_bt_2 =   findViewById(R.id.monkey_bt_2);
        monkey_bt_3 =   findViewById(R.id.monkey_bt_3);
        monkey_bt_4 =   findViewById(R.id.monkey_bt_4);
        monkey_tv_monkey_smart =   findViewById(R.id.monkey_tv_monkey_smart);
    //剪切板
        mClipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
//进度框
        progressDialog=Method_java.getInstance().show_progress(this);
        // Dismissed right after creation, so it stays hidden until get_okhttp shows it; onDestroy
        // dismisses it and clears the field.
        progressDialog.dismiss();

        monkey_bt_0.setOnClickListener(this);
        monkey_bt_1.setOnClickListener(this);
        monkey_bt_2.setOnClickListener(this);
        monkey_bt_3.setOnClickListener(this);
        monkey_bt_4.setOnClickListener(this);
        monkey_tv_sign_in.setOnClickListener(this);
        monkey_tv_gao_details.setOnClickListener(this);



    }

    private void my_first() {
        // Shares an invite message built around the code in first; only completion gives feedback,
        // while errors and cancels are ignored.
        Method_java.getInstance().shareToDifferentPlatform(this, new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

                Method_java.getInstance().show_toast(My_Monkey_Activity.this,"分享成功");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        }, "快来填写我的邀请码 "+first+" 领糕币免费换商品,注册就送糕币","碗糕","这是我的邀请码 "+first);
    }

    private void my_refresh() {
        // Only pull-down refresh is used; each refresh reruns get_okhttp, which finishes the
        // refresh animation when the response arrives.
        monkey_tv_monkey_smart.setEnableLoadmore(false);
        monkey_tv_monkey_smart.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                get_okhttp();
            }
        });
    }

    private void my_share() {
        String share="每日分享得糕币啦，再不行动你就赶不上我啦";
        // Unlike the invite share, a completed daily share also calls erver_data_share with this
        // activity.
        Method_java.getInstance().shareToDifferentPlatform(this, new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Method_java.getInstance().show_toast(My_Monkey_Activity.this,"分享成功");
                Method_java.getInstance().erver_data_share(My_Monkey_Activity.this);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        }, share,"碗糕",share);
    }
    private void open_wechar(){
        try {
            Intent intent = new Intent();
            // Launches the named package's launcher activity directly by component; if that app is
            // absent, startActivity throws and the catch shows an install hint instead.
            ComponentName cmp = new ComponentName("com.tencent.mm","com.tencent.mm.ui.LauncherUI");
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // NEW_TASK starts the other app in its own task instead of on this activity's back
            // stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            startActivity(intent);
        } catch (Exception e) {
            Method_java.getInstance().show_toast(My_Monkey_Activity.this,"检查到您手机没有安装微信，请安装后使用该功能");
        }
    }


    private void show_dialog(){
        // Copies the fixed text to the clipboard before asking, so it is copied whether or not the
        // user goes on.
        mClipData = ClipData.newPlainText("Simple test", "gh_0123456789ab");
        mClipboardManager.setPrimaryClip(mClipData);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("碗糕");
        builder.setMessage("已复制碗糕公众号,是否前往微信进行关注");
        builder.setPositiveButton("前往微信", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                open_wechar();
            }
        });
        // A null listener just closes the dialog.
        builder.setNeutralButton("下次", null);
        builder.show();
    }
    /**
     * 跳转到应用市场
     *
     * @param context
     * @param packageName
     */
    public void goToMarket(Context context, String packageName) {
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_TASK lets this start from any Context passed in, not only from an Activity.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        goToMarket.setClassName(packageName, "com.tencent.pangu.link.LinkProxyActivity");
        context.startActivity(goToMarket);
    }
    @Override
    public void onClick(View view) {
        Intent intent;
        // monkey_bt_1 and monkey_bt_2 both open FbActivity; sign-in sends a request only when
        // is_sign_in is false.
        switch (view.getId()) {
            case R.id.monkey_bt_0://关注微信公众号
                show_dialog();
                break;
            case R.id.monkey_bt_1://前往商城
                intent = new Intent(My_Monkey_Activity.this, FbActivity.class);
                startActivity(intent);
                break;
            case R.id.monkey_bt_2://商城
                intent = new Intent(My_Monkey_Activity.this, FbActivity.class);
                startActivity(intent);
                break;
            case R.id.monkey_bt_3:
                my_first();
                break;
            case R.id.monkey_bt_4:
                my_share();
                break;
            case R.id.monkey_tv_gao_details:
                intent = new Intent(My_Monkey_Activity.this, My_Monkey_Details_Activity.class);
                startActivity(intent);
                break;
            case R.id.monkey_tv_sign_in:
                // is_sign_in reflects the last account fetch or a successful sign-in in this
                // screen.
                if (is_sign_in){
                    Method_java.getInstance().show_toast(My_Monkey_Activity.this,"您当天已签到，可在第二天再进行签到");
                }else {
                    get_okhttp_sign_in();
                }
                break;
        }
    }
    @Override

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monkey);
        initView();
        Full_screen();
        // The first load runs before my_refresh registers the listener, so it shows the progress
        // dialog rather than the refresh header.
        get_okhttp();
        my_refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing a dialog that is still showing before the window goes away avoids a
        // leaked-window error; the reference is then dropped.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }
}
