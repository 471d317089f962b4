/*
 * Lets the signed-in user change their password and copy the password_moren value shown on screen.
 * onCreate builds the full-screen layout and binds the views with the spinner showing. It then
 * asks the server's get_password endpoint for password_moren, which fills the label and reveals
 * the content. The save button checks the three fields locally before posting the old and new
 * passwords to updateUser. On a "1" flag, update_user mirrors the new password into the "wg"
 * preferences and the screen closes; tapping the password_moren label copies the fetched value to
 * the clipboard.
 */
package com.example.administrator.Fm_my;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.BaseActivity;
import com.example.administrator.My_Application;
import com.example.administrator.R;
import com.github.androidprogresslayout.ProgressLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class My_Admin_Change_Activity extends BaseActivity implements View.OnClickListener
{
    private TextView admin_change_tv_save, admin_change_tv_moren;
    private EditText admin_change_et_old, admin_change_et_new, admin_change_et_new_aga;
    private ProgressLayout progressLayout;
    private ClipData mClipData;
    private ClipboardManager mClipboardManager;
    /**
     * Set from the get_password reply; as a field it stays null until that reply parses.
     */
    private String password_moren;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_pwd);
        Full_screen();
        find();
        get_moren_password();
    }

    private void Full_screen()
    {
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.hide();
        //去掉信息栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void find()
    {
        admin_change_tv_save = (TextView) findViewById(R.id.admin_change_tv_save);
        admin_change_et_old = (EditText) findViewById(R.id.admin_change_et_old);
        admin_change_et_new = (EditText) findViewById(R.id.admin_change_et_new);
        admin_change_et_new_aga = (EditText) findViewById(R.id.admin_change_et_new_aga);
        admin_change_tv_moren = (TextView) findViewById(R.id.admin_change_tv_moren);

        progressLayout = (ProgressLayout) findViewById(R.id.admin_change_progress);
        mClipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // The spinner stays until get_moren_password answers: a success or a parse error reveals
        // the content, while a network error shows an error text instead.
        progressLayout.showProgress();

        admin_change_tv_save.setOnClickListener(this);
        admin_change_tv_moren.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.admin_change_tv_save:
                // All three fields must be non-empty before any comparison or request is made; for
                // example, a blank confirmation field only shows the toast.
                if (admin_change_et_old.getText().toString().isEmpty() || admin_change_et_new.getText().toString().isEmpty() || admin_change_et_new_aga.getText().toString().isEmpty())
                    Toast.makeText(My_Admin_Change_Activity.this, "请输入完整信息，在执行操作", Toast.LENGTH_SHORT).show();
                else
                {
                    // Only the two new-password fields are compared here, and the old password is
                    // left for the server to check. On a mismatch all three fields are cleared,
                    // the old one too, so the user retypes everything.
                    if (admin_change_et_new.getText().toString().equals(admin_change_et_new_aga.getText().toString()))
                        get_okhttp_password();
                    else
                    {
                        Toast.makeText(My_Admin_Change_Activity.this, "2次输入的新密码不同，请重新输入", Toast.LENGTH_SHORT).show();
                        admin_change_et_old.setText("");
                        admin_change_et_new.setText("");
                        admin_change_et_new_aga.setText("");
                    }
                }
                break;
            case R.id.admin_change_tv_moren:
                // Copies whatever get_moren_password last stored to the clipboard as plain text.
                mClipData = ClipData.newPlainText("Simple test", password_moren);
                mClipboardManager.setPrimaryClip(mClipData);
                Toast.makeText(My_Admin_Change_Activity.this, "文本已经复制成功！", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    private void get_okhttp_password()
    {
        // Posts the uid of the first held user, together with the typed old and new passwords, to
        // updateUser.
        OkHttpUtils
                .post().url(My_Application.getInstance().getWg_url() + "updateUser").addParams("uid", (My_Application.getInstance().getList_user().get(0).getUid()) + "")
                .addParams("password", admin_change_et_old.getText().toString()).addParams("newpassword", admin_change_et_new.getText().toString())
                .build().execute(new StringCallback()
        {
            @Override
            public void onError(Call call, Exception e, int id)
            {
                Toast.makeText(My_Admin_Change_Activity.this, "连接失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id)
            {
                try
                {
                    // If flag or msg is absent, getString throws and the catch only prints the
                    // trace, so the screen stays open without a toast.
                    String flag = new JSONObject(response).getString("flag");
                    String msg = new JSONObject(response).getString("msg");

                    if (flag.equals("1"))
                    {
                        Toast.makeText(My_Admin_Change_Activity.this, "修改成功", Toast.LENGTH_SHORT).show();
                        // update_user runs before finish, so the new-password field still holds
                        // the value written to preferences.
                        update_user();
                        finish();
                    }
                    else
                        Toast.makeText(My_Admin_Change_Activity.this, msg, Toast.LENGTH_SHORT).show();
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    public void update_user()
    {
        // Keeps the "password" entry in the "wg" preferences in step with the server after a
        // successful change; after an SMS, QQ or WeChat sign-in ("three") it holds the platform id.
        SharedPreferences sp = getSharedPreferences("wg", MODE_PRIVATE);
        final SharedPreferences.Editor editor = sp.edit();
        // Only a stored mode of "password" gets the new value; a missing mode defaults to the
        // empty string and leaves the editor with no changes.
        if (sp.getString("mode", "").equals("password"))
            editor.putString("password", admin_change_et_new.getText().toString());
        editor.apply();
    }

    //获取默认密码
    private void get_moren_password()
    {
        // Uses the same uid source as the change request; the reply's password_moren key feeds the
        // label and the clipboard.
        OkHttpUtils.post().url(My_Application.getInstance().getWg_url() + "get_password").addParams("uid", My_Application.getInstance().getList_user().get(0).getUid()).build()
                .execute(new StringCallback()
                {
                    @Override
                    public void onError(Call call, Exception e, int id)
                    {
                        Toast.makeText(My_Admin_Change_Activity.this, "连接失败", Toast.LENGTH_SHORT).show();
                        // A network failure swaps the content for an error text, so the fields and
                        // the save button stay hidden.
                        progressLayout.showErrorText("连接失败");
                    }

                    @Override
                    public void onResponse(String response, int id)
                    {
                        try
                        {
                            password_moren = new JSONObject(response).getString("password_moren");
                            admin_change_tv_moren.setText("默认密码 : " + password_moren);
                            progressLayout.showContent();
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                            // A reply without password_moren still reveals the content, leaving
                            // the label with its layout text and password_moren null.
                            progressLayout.showContent();
                        }
                    }
                });

    }
}
