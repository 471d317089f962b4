/*
 * Runs the login screen, which offers a username and password login against the backend and a QQ
 * or WeChat login through ShareSDK. ShareSDK callbacks reach the UI only as messages to handler. A
 * password login stores one User_Nature in list_user, then starts three parallel requests that
 * each rebuild element 0 with a follow, fan or favourite count. A third-party login registers the
 * platform id with the backend, stores the returned profile, and replaces an empty server avatar
 * with the platform's picture. Both paths end in update_sql, which saves the login to preferences
 * and sends message 6 to close every activity and open MainActivity.
 */
package com.example.administrator;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.example.administrator.My_Method.Method_java;
import com.example.administrator.Nature.User_Nature;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import io.rong.imkit.RongIM;
import io.rong.imkit.utils.SystemUtils;
import io.rong.imlib.RongIMClient;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The PlatformActionListener callbacks never touch views themselves; they only post message codes
 * to handler, which shows the toasts and dismisses the dialog.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener,PlatformActionListener {
    //返回按钮、三方登录按钮、登录按钮、注册按钮
    private ImageView img_back,img_i1,img_i2,img_i3;
    private Button by_dl,bt_zc;
    //进度条
    private ProgressDialog progressDialog;
    //帐号、密码，测试
    private EditText ed_name, ed_psd;
    private ImageView iv_test;
    //个人信息
    private String uname,signature,url;
    /**
     * The three counts start at 0. Each get_json_1..3 sets one of them and rebuilds element 0 with
     * all three, so whichever response arrives last still carries the counts from the earlier
     * ones.
     */
    private int fansnum = 0,attentionnum = 0, lovenum = 0,uid,grade,currency;
    private int state;
    //用户数据
    private List<User_Nature> list_user = new ArrayList<>();
    //第三方标注
    private String login_name = "",flag;
    //第三方登陆
    private Platform sina;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Codes 1, 2 and 3 come from onCancel, onComplete and onError. Code 6 comes from
            // update_sql or from sql_login's parse-error branch. Case 2 leaves the dialog showing
            // because doLogined starts another request.
            switch (msg.what) {
                case 1:
                    Toast.makeText(LoginActivity.this, "取消授权", Toast.LENGTH_SHORT).show();
                    Log.e("logins", "取消授权");
                    progressDialog.dismiss();
                    break;
                case 2:
                    Toast.makeText(LoginActivity.this, "授权成功", Toast.LENGTH_SHORT).show();
                    Log.e("logins", "授权成功");
                    // onComplete packs Object[]{platform name, user info map}. Only the name is
                    // passed on, and doLogined reads the data again from the platform's own store.
                    Object[] objs = (Object[])msg.obj;
                    String platform = (String)objs[0];
                    @SuppressWarnings("unchecked")
                    HashMap<String, Object> res = (HashMap<String, Object>)objs[1];
                    doLogined(platform);
                    break;
                case 3:
                    Toast.makeText(LoginActivity.this, "授权失败", Toast.LENGTH_SHORT).show();
                    Log.e("logins", "授权失败");
                    progressDialog.dismiss();
                    break;
                case 6:
                    progressDialog.dismiss();
                    // Closing the collected activities first means Back on the main page does not
                    // return to this login screen.
                    ActivityCollector.finishAll();//把活动都关掉，再打开主页
                    finish();
                    startActivity(new Intent(LoginActivity.this,MainActivity.class));
                    break;
            }
        }
    };

    //去掉标题栏
    private void Full_screen(){
        //隐藏标题栏
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar returns null when the theme has no action bar.
        if (actionBar != null) {
            actionBar.hide(); }
        //取消状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    //第三方登陆，授权
    private void authorize(Platform plat) {
        if (plat == null) {
            return; }
        plat.setPlatformActionListener(this);
        // showUser(null) asks for the current user's info, which is why every callback below
        // filters on ACTION_USER_INFOR.
        plat.SSOSetting(true);
        plat.showUser(null);
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> arg2) {
        // Callbacks for other platform actions are ignored and post no message.
        if (action == Platform.ACTION_USER_INFOR) {
            Message msg = new Message();
            msg.what = 2;
            msg.obj = new Object[] {platform.getName(), arg2};
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onCancel(Platform platform, int action) {
        if (action == Platform.ACTION_USER_INFOR) {
            handler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        if (action == Platform.ACTION_USER_INFOR) {
            handler.sendEmptyMessage(3);
        }
        // The stack trace is printed for every error, whatever the action.
        t.printStackTrace();
    }

    //第三方登錄
    public void login(String plat) {
        // Clears the previous platform's stored authorization before the new platform is fetched
        // and authorized.
        if (sina != null)
            sina.removeAccount(true);
        sina = ShareSDK.getPlatform(plat);
        authorize(sina);
    }

    //连接融云服务器
    private void connect(String token) {
        // Connects only when running in the app's main process, whose name equals the package
        // name. In any other process the call is skipped.
        if (getApplicationInfo().packageName.equals(SystemUtils.getCurProcessName(getApplicationContext()))) {
            /**
             * 建立与服务器的连接
             */
            RongIM.connect(token, new RongIMClient.ConnectCallback() {
                /**
                 * Token 错误，在线上环境下主要是因为 Token 已经过期，您需要向 App Server 重新请求一个新的 Token
                 */
                @Override
                public void onTokenIncorrect() {
                    Log.e("TAG", "onTokenIncorrect");
                }

                /**
                 * 连接融云成功
                 */
                @Override
                public void onSuccess(String userid) {
                    Log.e("TAG", "--onSuccess" + "       " + userid);
                }

                /**
                 * 连接融云失败
                 * @param errorCode 错误码
                 */
                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    Log.e("TAG", "error");
                }
            });
        }
    }

    /**
     * Builds the id sent to the backend from the platform's local store. For example, an empty
     * unionid makes uid the platform userId. A non-empty unionid is used as it is.
     */
    private void doLogined(String platform) {
        String uid="";
        Platform plat = ShareSDK.getPlatform(platform);
        if (platform != null) {
            String qqid = plat.getDb().get("unionid");//得到唯一id
            if (TextUtils.isEmpty(qqid)){//unionid为空，则使用userId,否则用qqid
                uid = plat.getDb().getUserId(); //获取用户账号
            }
            else {
                uid = qqid;
            }
            // These locals shadow the fields. The field uname is only set later, by get_json_4.
            String uname = plat.getDb().getUserName();
            String url=plat.getDb().getUserIcon();
            //登陆后台服务器注册，并把用户数据存入本地
            get_okhttp_4(uid,uname,url);
        }
    }

    /**
     * Every download goes to the same file name under the external storage directory, so each new
     * avatar overwrites the last. Only a successful download is uploaded, through update_img.
     */
    private void download_img(String url){
        //下载圖片
        String imgName = "user_tx.jpg";
        String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/wangao/images/";
        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(new FileCallBack(dir, imgName) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("TAG","下载失败");
                    }
                    @Override
                    public void onResponse(File response, int id) {
                        update_img(response);
                    }
                });
    }

    private void find(){
        //绑定界面控件
        img_back = (ImageView) findViewById(R.id.login_back);
        img_i1 = (ImageView) findViewById(R.id.login_i1);
        img_i2 = (ImageView) findViewById(R.id.login_i2);
        img_i3 = (ImageView) findViewById(R.id.login_i3);
        ed_name = (EditText)findViewById(R.id.login_name);
        ed_psd = (EditText)findViewById(R.id.login_psd);
        by_dl = (Button)findViewById(R.id.login_btn_dl);
        bt_zc = (Button)findViewById(R.id.login_btn_zc);
        iv_test = (ImageView)findViewById(R.id.login_iv_test);//测试
        //dialog,默认影藏
        progressDialog = Method_java.getInstance().show_progress(this);
        progressDialog.dismiss();
        //注册点击事件
        by_dl.setOnClickListener(this);
        bt_zc.setOnClickListener(this);
        img_back.setOnClickListener(this);
        img_i1.setOnClickListener(this);
        img_i2.setOnClickListener(this);
        img_i3.setOnClickListener(this);
    }

    /**
     * The numeric fields arrive as strings and go through Integer.parseInt. The JSONException
     * catch does not cover a NumberFormatException from a non-numeric value.
     */
    private void get_json(String response){
        //解析登录返回的数据
        JSONObject object;
        try {
            object = new JSONObject(response);
            flag = object.getString("flag");
            if (flag.equals("1")) {
                //获取数据，插入到模型对象里
                uname = object.getString("uname");
                signature = object.getString("signature");
                url = object.getString("url");
                uid = Integer.parseInt(object.getString("uid"));
                state = Integer.parseInt(object.getString("state"));
                grade = Integer.parseInt(object.getString("grade"));
                currency = Integer.parseInt(object.getString("currency"));
                //设置数据
                Toast.makeText(LoginActivity.this,"登陆成功", Toast.LENGTH_SHORT).show();
                // The argument order is uid, uname, url, signature, grade, attention, fans, love,
                // state, currency. The three counts are "0" until get_json_1..3 replace them.
                list_user.add(new User_Nature(uid+"",uname,url,signature,grade+"","0","0","0",state+"",currency+""));
                My_Application.getInstance().setLogin(true);//设置登陆成功
                My_Application.getInstance().setList_user(list_user);//复制一份数据说到数据模型中
            }
            else {
                Toast.makeText(LoginActivity.this,"账号或者密码错误，请重新输入",Toast.LENGTH_SHORT).show();
                ed_name.setText("");
                ed_psd.setText("");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the user as logged in for the third-party path, after get_json_4 has filled list_user.
     */
    private void set_data_4(){
        My_Application.getInstance().setLogin(true);
        My_Application.getInstance().setList_user(list_user);//复制一份数据说到数据模型中
    }

    private void get_json_1(String response){
        //获取用户关注数量
        JSONObject object;
        try {
            object = new JSONObject(response);
            // The count is just the array length. For example, three entries under "listg" make
            // attentionnum 3.
            JSONArray array = object.getJSONArray("listg");
            attentionnum = array.length();
            //设置数据
            list_user.set(0,new User_Nature(uid+"",uname,url,signature,grade+"",attentionnum+"",fansnum+"",lovenum+"",state+"",currency+""));
            My_Application.getInstance().setList_user(list_user);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void get_json_2(String response){
        //获取粉丝数量
        JSONObject object;
        try {
            object = new JSONObject(response);
            JSONArray array = object.getJSONArray("listg");
            fansnum = array.length();
            //设置数据
            list_user.set(0,new User_Nature(uid+"",uname,url,signature,grade+"",attentionnum+"",fansnum+"",lovenum+"",state+"",currency+""));
            My_Application.getInstance().setList_user(list_user);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void get_json_3(String response){
        //获取喜欢数量
        JSONObject object;
        try {
            object = new JSONObject(response);
            // Favourites use the key "list", unlike the "listg" key of the follow and fan replies.
            JSONArray array = object.getJSONArray("list");
            lovenum = array.length();
            //设置数据
            list_user.set(0,new User_Nature(uid+"",uname,url,signature,grade+"",attentionnum+"",fansnum+"",lovenum+"",state+"",currency+""));
            My_Application.getInstance().setList_user(list_user);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * All ten fields are copied as strings without parsing. The toast is shown before any field is
     * read, so it appears even when a later getString throws. In that case nothing is added and
     * list_user stays empty, which get_okhttp_4 checks.
     */
    private void get_json_4(String response){
        //获取用户数据，放入数据模型中
        JSONObject object = null;
        String uid,uname,url,signature;
        try {
            object = new JSONObject(response);
            Toast.makeText(LoginActivity.this,"第三方登陆成功",Toast.LENGTH_SHORT).show();
            uid = object.getString("uid");
            uname = object.getString("uname");
            url = object.getString("url");
            signature = object.getString("signature");

            list_user.add(new User_Nature(uid,uname,url,signature,object.getString("grade"),object.getString("attentionnum"),object.getString("fansnum"),object.getString("lovenum"),object.getString("state"),object.getString("currency")));
            // Setting the field is what lets update_sql save the third-party user's name. The int
            // field uid is not touched on this path.
            this.uname = object.getString("uname");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the int field uid set by get_json. Errors are ignored, so the count stays at its last
     * value.
     */
    private void get_okhttp_1(){
        //获取关注数量
        OkHttpUtils.post()
                .url(My_Application.getInstance().getWg_url()+ "queryUidFollow")
                .addParams("uid",uid+"")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        get_json_1(response);
                    }
                });
    }

    private void get_okhttp_2(){
        //获取粉丝数量
        OkHttpUtils.post()
                .url(My_Application.getInstance().getWg_url()+ "queryUidFollows")
                .addParams("uidF",uid+"")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        get_json_2(response);
                    }
                });
    }

    private void get_okhttp_3(){
        //获取喜欢数量
        OkHttpUtils.post()
                .url(My_Application.getInstance().getWg_url()+ "queryUserCollection")
                .addParams("uid",uid+"")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        get_json_3(response);
                    }
                });
    }

    /**
     * The sid is the prefix plus the platform id. For example, login_name "QQ" and id "abc" give
     * "QQabc". phone_id comes from Method_java's device id.
     */
    private void get_okhttp_4(final String uid_uuid, String name, final String image_url){
        //网站第三方获取数据，有头像，判断无头像后，下载头像
        OkHttpUtils.post()
                .url(My_Application.getInstance().getWg_url()+"useradds")
                .addParams("sid",login_name+uid_uuid)
                .addParams("uname",name)
                .addParams("phone_id",Method_java.getInstance().getUniqueId(LoginActivity.this))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(LoginActivity.this,"连接失败",Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        get_json_4(response);
                        // An empty list means get_json_4 failed to parse. Dismissing here stops
                        // the flow before any element 0 is read.
                        if (list_user.isEmpty()) {
                            progressDialog.dismiss();
                            return;
                        }
                        set_data_4();
                        // An absent avatar can come back as the text "null", which is what
                        // org.json's getString returns for a JSON null, or as an empty string.
                        // Either way the platform's icon url is downloaded and then uploaded.
                        if (list_user.get(0).getUrl().equals("null") || list_user.get(0).getUrl().isEmpty() || list_user.get(0).getUrl().equals("")) {
                            download_img(image_url);
                        }
                        // The prefixed sid is saved in the password slot with mode "three".
                        // Navigation goes ahead without waiting for the avatar download or upload.
                        update_sql(login_name + uid_uuid, "three");
                    }
            });
    }

    /**
     * The reply nests the token as {"token":{"token":...}}. A parse failure prints the trace and
     * does not connect.
     */
    private void get_okhttp_5(){
        //获取融云token，进行连接
        OkHttpUtils.post()
                .url(My_Application.getInstance().getWg_url()+"gettoken")
                .addParams("uid",uid+"")
                .addParams("type","1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("TAG","error");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            Log.e("TAG",response);
                            JSONObject object_two = new JSONObject(response);
                            JSONObject object = object_two.getJSONObject("token");
                            String token = object.getString("token");
                            //连接融云
                            connect(token);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Success is decided by "flag" here, before get_json parses the same response again.
     */
    private void sql_login(final String name, final String psd){
        //登录网站后台，获取用户数据，并存入本地
        OkHttpUtils.post()
                .url(My_Application.getInstance().getWg_url()+ "userLogin")
                .addParams("uname",name)
                .addParams("password",psd)
                .addParams("phone_id",Method_java.getInstance().getUniqueId(LoginActivity.this))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(LoginActivity.this, "连接失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JSONObject object;
                        try {
                            object = new JSONObject(response);
                            String flag_result = object.getString("flag");
                            if (flag_result.equals("1")) {
                                //设置数据
                                get_json(response);
                                // The three count requests run in parallel with no order between
                                // them. update_sql then sends message 6 at once, so the main page
                                // may open before the counts arrive. Late replies still update
                                // My_Application.
                                get_okhttp_1();//获取用户详细数据
                                get_okhttp_2();
                                get_okhttp_3();
                                //更新本地数据
                                update_sql(psd,"password");
                            } else {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                                Toast.makeText(LoginActivity.this, "账号密码错误", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // A reply that is not valid JSON hides the dialog and goes to the main
                            // page only if the user is already logged in.
                            e.printStackTrace();
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            if (My_Application.getInstance().isLogin()) {
                                handler.sendEmptyMessage(6);//进入主页
                            }
                        }
                    }
                });
    }

    /**
     * The uid comes from element 0 of My_Application's user list, which set_data_4 filled before
     * the download started. The reply's flag is only logged.
     */
    private void update_img(File file){
        //更新头像
        OkHttpUtils.post()
                .url(My_Application.getInstance().getWg_url()+ "saveImage")
                .addFile("photo", file.getName(),file)
                .addParams("uid",My_Application.getInstance().getList_user().get(0).getUid()+"")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("TAG","上传失败");
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        JSONObject object = null;
                        String flag;
                        try {
                            object = new JSONObject(response);
                            flag = object.getString("flag");
                            Log.e("TAG",flag+"  tx");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Runs on the UI thread because callers sit in network callbacks. apply writes asynchronously,
     * so message 6 can be sent before the write finishes. uname comes from the field, filled by
     * get_json or get_json_4.
     */
    private void update_sql(final String password, final String mode){
        //更新本地数据
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //通过键值对存储数据,存储模式私有，外面无法调用
                SharedPreferences.Editor editor=getSharedPreferences("wg", MODE_PRIVATE).edit();
                editor.putString("uname", uname);
                editor.putString("password", password);
                editor.putString("mode", mode);
                editor.apply();
                handler.sendEmptyMessage(6);
            }
        });
    }

    //点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_back:
                //返回键
                finish();
                break;
            case R.id.login_btn_dl:
                //登录
                if (TextUtils.isEmpty(ed_name.getText()) || TextUtils.isEmpty(ed_psd.getText())) {
                    Toast.makeText(LoginActivity.this, "请输入用户名和密码", Toast.LENGTH_SHORT).show();
                } else {
                    progressDialog.show();
                    sql_login(ed_name.getText().toString(), ed_psd.getText().toString());
                }
                break;
            case R.id.login_btn_zc:
                startActivity(new Intent(LoginActivity.this,RegisteredActivity.class));
                break;
            case R.id.login_i3:
                progressDialog.show();
                // login_name is set after login starts, which works because it is first read in
                // get_okhttp_4, only after authorization succeeds.
                login(Wechat.NAME);
                login_name = "Wechat";
                Log.e("name", Wechat.NAME);
                break;
            case R.id.login_i1:
                progressDialog.show();
                login(QQ.NAME);
                login_name = "QQ";
                Log.e("name", QQ.NAME);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Registers this activity with My_Application. onDestroy removes it again.
        My_Application.getInstance().add_act(this);
        find();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any platform authorization when the screen is destroyed, so the next third-party
        // login authorizes again.
        if (sina != null)
            sina.removeAccount(true);
        My_Application.getInstance().remove_act(this);
    }
}
