/*
 * Settings screen opened from the profile tab, with five clickable rows: change password, log out,
 * edit profile, about, and clear image cache. onCreate registers the activity with My_Application,
 * which onDestroy undoes, then hides the action bar, goes full screen and binds all five rows to
 * onClick. Logging out starts LoginActivity in a fresh task, signs off the analytics profile,
 * deletes the stored credentials and clears the login flag.
 */
package com.example.administrator.Fm_my;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.example.administrator.BaseActivity;
import com.example.administrator.LoginActivity;
import com.example.administrator.My_Application;
import com.example.administrator.My_Method.Method_java;
import com.example.administrator.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

public class My_Admin_Activity extends BaseActivity implements View.OnClickListener{
    private LinearLayout admin_bt_change,admin_bt_exit,admin_bt_msg,admin_bt_xy ,  admin_bt_clean  ;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin);
        My_Application.getInstance().add_act(this);
        Full_screen();
        find();
    }

    /**
     * Must run after setContentView; hides the support action bar if there is one and sets the
     * window's full-screen flag to drop the status bar.
     */
    private void Full_screen() {
        ActionBar supportActionBar = getSupportActionBar();   /** 获取支持库 V7 中的ActionBar  在 setContentView之后调用 */
        if (supportActionBar != null) {
            supportActionBar.hide();
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);  //全屏
    }

    public void find()
    {
        admin_bt_change=(LinearLayout)findViewById(R.id.admin_bt_change);
        admin_bt_exit=(LinearLayout)findViewById(R.id.admin_bt_exit);
        admin_bt_msg=(LinearLayout)findViewById(R.id.admin_bt_msg);
        admin_bt_xy=(LinearLayout)findViewById(R.id.admin_bt_xy);
        admin_bt_clean=(LinearLayout)findViewById(R.id.admin_bt_clean);

        admin_bt_change.setOnClickListener(this);
        admin_bt_exit.setOnClickListener(this);
        admin_bt_msg.setOnClickListener(this);
        admin_bt_xy.setOnClickListener(this);
        admin_bt_clean.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        Intent intent;
        switch (v.getId())
        {
            case R.id.admin_bt_change:          //跳转到修改密码界面
                intent=new Intent(this,My_Admin_Change_Activity.class);
                break;

            case R.id.admin_bt_exit:            //退出登录
                intent=new Intent(this, LoginActivity.class);
                // NEW_TASK together with CLEAR_TASK removes every activity in the current task, so
                // pressing back on the login screen cannot return to logged-in screens.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                MobclickAgent.onProfileSignOff();  //友盟统计登录退出
                update_user();                      //清除SharedPreferences里保存的登录信息
                // The in-memory login flag is cleared last, after the stored credentials have been
                // removed.
                My_Application.getInstance().setLogin(false);
                return;

            case R.id.admin_bt_msg:            //跳转到个人信息修改界面
                intent=new Intent(this, My_Admin_Update_User_Activity.class);
                break;

            case R.id.admin_bt_xy:             //跳转到关于我们
                intent=new Intent(this,My_Admin_User_Xy_Activity.class);
                break;

            case R.id.admin_bt_clean:
                // Asks for confirmation first; only the positive button clears ImageLoader's
                // memory and disk caches, and the negative button has no listener, so it just
                // closes the dialog.
                AlertDialog.Builder builder =new AlertDialog.Builder(this);
                builder.setTitle("清除缓存");
                builder.setMessage("您是否确定清除缓存，清除后所有图片将会重新加载，可能会影响加载速度和流量。");
                builder.setPositiveButton("清除缓存", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ImageLoader.getInstance().clearMemoryCache();
                        ImageLoader.getInstance().clearDiskCache();
                        Method_java.getInstance().show_toast(My_Admin_Activity.this,"清除缓存成功");
                    }
                });
                builder.setNegativeButton("我再考虑考虑",null);
                builder.show();
                return;

            default:
                return;
        }
        startActivity(intent);
    }

    /**
     * Removes the uname, password and mode keys from the private "wg" preferences; apply writes in
     * the background, and other keys in that file are left in place.
     */
    public void update_user()
    {
        SharedPreferences.Editor editor = getSharedPreferences("wg",MODE_PRIVATE).edit();
        editor.remove("uname");
        editor.remove("password");
        editor.remove("mode");
        editor.apply();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with add_act in onCreate so My_Application stops holding this finished activity.
        My_Application.getInstance().remove_act(this);
    }
}
