/*
 * Registers or logs in a user by phone number through SMS verification. Tapping the send button
 * requests a code through SMSSDK and starts a 60-second countdown on that button, and tapping
 * submit sends the typed code back. SMSSDK results arrive in eventHandler, which re-posts them to
 * the main thread. Once verification succeeds, it posts the number to the server's "useradds"
 * endpoint. The JSON reply fills list_user, which is published to My_Application as the logged-in
 * user and saved to shared preferences. Then the open activities are finished and MainActivity is
 * started. eventHandler is registered in onCreate and unregistered in onDestroy.
 */
package com.example.administrator;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.example.administrator.Fm_my.My_Admin_User_Xy_Activity;
import com.example.administrator.My_Method.Method_java;
import com.example.administrator.Nature.User_Nature;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisteredActivity extends BaseActivity implements View.OnClickListener {
    private Button sendCodeButton;
    private Button submitButton;
    private EditText phoneEdit;
    private boolean flag;
    /**
     * Seconds left on the resend countdown. It is reset to 60 each time a code is sent and lowered
     * only by handler_1 on the main thread.
     */
    private int time = 60;
    private TextView test_my_1_tv_xy;
    private ProgressDialog progressDialog;//进度条
    private LoginActivity loginActivity;
    private EditText codeEdit;
    /**
     * Entry 0 is read by set_data_4 and, through My_Application, by update_sql. An empty list
     * after parsing means the login failed.
     */
    private List<User_Nature> list_user = new ArrayList<>();//保存服务器返回的用户数据
    /**
     * 短信平台发送短信
     */
    private EventHandler eventHandler = new EventHandler() {
        // Packs the SDK's event, result and data into a Message and hands it to a new Handler
        // bound to the main looper. This makes the toasts, the progress dialog and the button
        // changes below run on the UI thread, whatever thread this callback is called from.
        @Override
        public void afterEvent(int event, int result, Object data) {
            Message msg = new Message();//数据msg
            msg.arg1 = event;
            msg.arg2 = result;
            msg.obj = data;
            new Handler(Looper.getMainLooper(), new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    int event = msg.arg1;
                    int result = msg.arg2;
                    Object data = msg.obj;
                    if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {//已经发送拿到验证码
                        if (result == SMSSDK.RESULT_COMPLETE) {//操作成功
                            if (progressDialog != null && progressDialog.isShowing()) {//进度条不为空 并且为显示状态
                                progressDialog.dismiss();//隐藏进度条
                            }
                            // For a completed code request, data is a Boolean. When it is true, no
                            // countdown runs and the server registration in get_okhttp starts at
                            // once.
                            boolean smart = (Boolean) data;
                            if (smart) {//如果是验证过的手机号，则不会发送验证码，而验证成功（返回true）
                                Method_java.getInstance().show_toast(RegisteredActivity.this, "验证成功");
                                get_okhttp();
                                return false;
                            }
                            Toast.makeText(RegisteredActivity.this, "验证码已发送", Toast.LENGTH_SHORT).show();//提示 获取验证码成功
                            // Otherwise the button shows 60 and updata_time starts a worker that
                            // ticks it down once per second.
                            time = 60;
                            sendCodeButton.setText("" + time);//设置时长
                            updata_time();//等待60秒可点击
                        } else {
                            ((Throwable) data).printStackTrace();
                            if (progressDialog != null && progressDialog.isShowing()) {//进度条不为空 并且为显示状态
                                progressDialog.dismiss();//隐藏进度条
                            }
                            Toast.makeText(RegisteredActivity.this, "验证码发送失败", Toast.LENGTH_SHORT).show();
                        }
                    } else if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {//提交验证码
                        // A completed submission triggers the same server registration as an
                        // already-verified number. A failed one only prints the Throwable's trace
                        // and shows a toast.
                        if (result == SMSSDK.RESULT_COMPLETE) {
                            Toast.makeText(RegisteredActivity.this, "验证成功", Toast.LENGTH_SHORT).show();
                            get_okhttp();
                        } else {//验证失败
                            ((Throwable) data).printStackTrace();
                            Toast.makeText(RegisteredActivity.this, "验证失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    return false;
                }
            }).sendMessage(msg);
        }
    };
    /*服务器返回用户信息解剖*/
    private void get_json_4(String resulet){
        // Parses the server reply as one JSON object and appends a User_Nature built from its ten
        // string fields to list_user. A non-JSON reply or a missing field throws JSONException,
        // which is printed, and nothing is added, so the caller sees an empty list. The success
        // toast appears as soon as the reply parses as JSON, even if a field is then missing.
        try {
            JSONObject jsonObject = new JSONObject(resulet);//json对象
            Toast.makeText(RegisteredActivity.this, "第三方登陆成功",Toast.LENGTH_SHORT).show();
            list_user.add(new User_Nature(
                    jsonObject.getString("uid"),//用户主键
                    jsonObject.getString("uname"),//用户昵称
                    jsonObject.getString("url"),//用户url
                    jsonObject.getString("signature"),//用户签名
                    jsonObject.getString("grade"),//用户等级
                    jsonObject.getString("attentionnum"),//用户关注度
                    jsonObject.getString("fansnum"),//用户粉丝
                    jsonObject.getString("lovenum"),//用户喜欢
                    jsonObject.getString("state"),//用户状态
                    jsonObject.getString("currency")//用户货币
            ));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * okhttp使用
     */
    private void get_okhttp(){
        // Posts to the base URL plus "useradds" with three parameters: sid is "phone" followed by
        // the trimmed number, uname is the number as typed, and phone_id is a device id from
        // Method_java. For a typed number N, sid is "phoneN". When a reply leaves list_user
        // non-empty, set_data_4 runs, then update_sql stores that same "phoneN" under "password"
        // with mode "three".
        OkHttpUtils.post().url(My_Application.getInstance().getWg_url()+"useradds")
                .addParams("sid","phone" + phoneEdit.getText().toString().trim())
                .addParams("uname",phoneEdit.getText().toString())
                .addParams("phone_id", Method_java.getInstance().getUniqueId(RegisteredActivity.this))
               .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(RegisteredActivity.this, "连接失败", Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        get_json_4(response);
                        // list_user stays empty when get_json_4 could not parse the reply. That
                        // case is reported as a failed login and nothing is stored.
                        if (list_user.isEmpty()) {
                            Toast.makeText(RegisteredActivity.this, "登陆失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        set_data_4();
                        update_sql("phone" + phoneEdit.getText().toString().trim(),"three");
                    }
                });
    }
    /*第三方登陆列表*/
    private void set_data_4(){
        // Appends a second User_Nature with the same field values as entry 0, then hands the list
        // to My_Application along with the logged-in flag. This must run before update_sql, which
        // reads the user name back through My_Application. ActivityCollector.finishAll closes the
        // tracked activities, and MainActivity is then started as the new screen.
        list_user.add(new User_Nature(
                list_user.get(0).getUid(),
                list_user.get(0).getUname(),
                list_user.get(0).getUrl(),
                list_user.get(0).getSignature(),
                list_user.get(0).getGrade(),
                list_user.get(0).getAttentionnum(),
                list_user.get(0).getFansnum(),
                list_user.get(0).getLovenum(),
                list_user.get(0).getState(),
                list_user.get(0).getCurrency()
        ));
        /*finish activity*/
        RegisteredActivity.this.finish();
        /*app专有声明*/
        My_Application.getInstance().setLogin(true);
        My_Application.getInstance().setList_user(list_user);
        /*杀死所有activity*/
        ActivityCollector.finishAll();
        /*启动另外一个activity*/
        startActivity(new Intent(RegisteredActivity.this, MainActivity.class));
    }
    /**
     * 主线程里更新控件数据
     */
    @SuppressLint("HandlerLeak")
    private Handler handler_1 = new Handler() {
        // Runs on the main thread for messages from updata_time's worker. Message 0 is one tick:
        // it lowers time by one, shows it and keeps the button disabled. Message 1 ends the
        // countdown and restores the label and the button.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    time--;
                    sendCodeButton.setText("" + time);// 线程无法更改主线程的UI所以使用handler
                    sendCodeButton.setEnabled(false);// 正在计时 不能点击获取按钮
                    break;
                case 1:
                    sendCodeButton.setText("发送验证码");
                    sendCodeButton.setEnabled(true);// 计时完成 可以点击获取按钮
                    break;
            }
        }
    };
    /**
     * SMSSDK 依赖方法
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout must be set before find looks up views. The SMS handler is registered last,
        // so its results only reach widgets that already exist.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_my_1);
        My_Application.getInstance().add_act(this);//管理类加入进程
        /*全屏*/
        Full_screen();
        /*控件*/
        find();
        /*短信服务器 注册事件处理*/
        SMSSDK.registerEventHandler(eventHandler);
    }
    /**
     * SMSSDK 依赖方法
     */
    @Override
    protected void onDestroy() {
        // Each step pairs with onCreate: it removes this activity from the application's tracking,
        // closes a still-visible progress dialog and unregisters eventHandler.
        super.onDestroy();
        My_Application.getInstance().remove_act(this);
        if (progressDialog != null && progressDialog.isShowing()) {//进度条不为空 并且为显示状态
            progressDialog.dismiss();//隐藏进度条
        }
        progressDialog = null;//最后 不使用的时候置空
        SMSSDK.unregisterEventHandler(eventHandler);
    }
    /*全屏*/
    private void Full_screen(){
        // Hides the support action bar when the theme provides one and sets the window's
        // full-screen flag, which hides the status bar.
        ActionBar actionBar = getSupportActionBar();//没有actionBar则为空
        if (actionBar != null){
            actionBar.hide();//隐藏ActionBar
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
    /**
     * 控件
     */
    public void find() {
        // Binds the phone, code, send, submit and agreement views and routes their clicks to
        // onClick.
        phoneEdit = (EditText) findViewById(R.id.test_my_1_et_0);
        codeEdit = (EditText) findViewById(R.id.test_my_1_et_1);
        sendCodeButton = (Button) findViewById(R.id.test_my_1_bt_0);
        submitButton = (Button) findViewById(R.id.test_my_1_bt_1);
        test_my_1_tv_xy = (TextView) findViewById(R.id.test_my_1_tv_xy);//用户协议
        // 绑定监听器,实现具体的方法
        sendCodeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        test_my_1_tv_xy.setOnClickListener(this);
        /*实例化*/
        progressDialog = Method_java.getInstance().show_progress(RegisteredActivity.this);
        progressDialog.dismiss();
    }
    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // The send button requires a non-empty number of exactly 11 characters and requests a code
        // with country code 86. Any other length only shows a toast. The submit button sends the
        // number and the typed code with no local checks, and its result arrives in eventHandler
        // as EVENT_SUBMIT_VERIFICATION_CODE.
        switch (v.getId()) {
            case R.id.test_my_1_bt_0:
                if (!phoneEdit.getText().toString().isEmpty() && phoneEdit.getText().toString().length() == 11) {
                    progressDialog.show();
                    SMSSDK.getVerificationCode("86", phoneEdit.getText().toString());// 获取短信验证码
                    break;
                } else {
                    Method_java.getInstance().show_toast(RegisteredActivity.this, "请确保手机号码无误，在发送验证码");
                    return;
                }
            case R.id.test_my_1_bt_1:
                SMSSDK.submitVerificationCode("86", phoneEdit.getText().toString(), codeEdit.getText().toString());// 提交短信验证码
                break;
            case R.id.test_my_1_tv_xy:
                startActivity(new Intent(RegisteredActivity.this,My_Admin_User_Xy_Activity.class));//用户协议
                break;
        }
    }
    /**
     * 更新时间
     */
    private void updata_time() {
        // Starts a background thread that sleeps one second between tick messages while time is
        // above zero, then sends the reset message. Only handler_1 changes time, on the main
        // thread, so the loop ends once the handled ticks have brought time to zero.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (time > 0) {
                    SystemClock.sleep(1000);// 线程睡眠1秒
                    handler_1.sendEmptyMessage(0);// 通知 handler重写更新控件
                }
                handler_1.sendEmptyMessage(1);
            }
        }).start();
    }
    /**
     * 更新本地账号密码信息
     */
    private void update_sql(String uname,String unmodeame) {
        // Writes three strings to the private "wg" preferences: the name of the first user held by
        // My_Application, the given login id under "password", and the mode tag. apply saves them
        // without blocking the caller.
        SharedPreferences.Editor editor =
                getSharedPreferences("wg",MODE_PRIVATE).edit();
        editor.putString("uname",My_Application.getInstance().getList_user().get(0).getUname());
        editor.putString("password",uname);
        editor.putString("mode",unmodeame);
        editor.apply();
    }
}
