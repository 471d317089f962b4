/*
 * Edits the signed-in user's uname and signature. onCreate builds the full-screen layout, binds
 * the two fields and the save view, and fills them from the first user held by My_Application.
 * Saving posts to updateUser only what is needed: uid and signature always, and uname only when it
 * differs from the held one. A "1" flag copies the accepted values back into the held user and,
 * for a new name, into the "wg" preferences and JG.update_nickname. It then passes the sent map to
 * any listener set through setMy_map and closes the screen.
 */
package com.example.administrator.Fm_my;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.BaseActivity;
import com.example.administrator.JG.JG;
import com.example.administrator.My_Application;
import com.example.administrator.My_Interface.My_Map;
import com.example.administrator.My_Method.Method_java;
import com.example.administrator.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class My_Admin_Update_User_Activity extends BaseActivity implements View.OnClickListener
{
    private TextView tv;
    private EditText et_name, et_sigin;

    /**
     * Static, so a listener set through setMy_map on any instance is seen by every later instance
     * and stays until it is replaced.
     */
    private static My_Map my_map;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_user);
        Full_screen();
        find();
        set_data();
    }

    private void Full_screen()
    {
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.hide();
        //去掉信息栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void find()
    {
        tv = (TextView) findViewById(R.id.update_user_tv_save);
        et_name = (EditText) findViewById(R.id.update_user_ed_name);
        et_sigin = (EditText) findViewById(R.id.update_user_ed_sigin);

        tv.setOnClickListener(this);
    }

    private void set_data()
    {
        et_name.setText(My_Application.getInstance().getList_user().get(0).getUname());
        et_sigin.setText(My_Application.getInstance().getList_user().get(0).getSignature());
    }

    @Override
    public void onClick(View v)
    {
        // Only the save view has this listener, so the view id is not checked.
        get_okhttp();
    }

    private void get_okhttp()
    {
        // Final so that the callback reads the exact values that were sent.
        final Map<String, String> params = new HashMap<>();
        params.put("uid", My_Application.getInstance().getList_user().get(0).getUid() + "");
        // Example: with a held name of "Tom" and the field still "Tom", only uid and signature are
        // sent, so the name branch below is skipped; changing the field to "Tim" adds uname=Tim.
        if (!et_name.getText().toString().equals(My_Application.getInstance().getList_user().get(0).getUname()))
            params.put("uname", et_name.getText().toString());
        params.put("signature", et_sigin.getText().toString());

        OkHttpUtils.post().url(My_Application.getInstance().getWg_url() + "updateUser")
                .params(params).build().execute(new StringCallback()
        {
            @Override
            public void onError(Call call, Exception e, int id)
            {
                Toast.makeText(My_Admin_Update_User_Activity.this, "修改失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id)
            {
                try
                {
                    String flag = new JSONObject(response).getString("flag");
                    String msg = new JSONObject(response).getString("msg");

                    if (flag.equals("1"))
                    {
                        // Checks the sent map rather than the field, so the name, the preferences
                        // and JG.update_nickname are touched only when the server was asked to
                        // change the name.
                        if (params.get("uname") != null)
                        {
                            JG.update_nickname(My_Admin_Update_User_Activity.this.et_name.getText().toString());
                            // the held user and the saved login take the new name
                            My_Application.getInstance().getList_user().get(0).setUname(params.get("uname"));
                            getSharedPreferences("wg", MODE_PRIVATE).edit().putString("uname", params.get("uname")).apply();
                        }
                        // The signature is always sent, so it is always copied back on success.
                        My_Application.getInstance().getList_user().get(0).setSignature(params.get("signature"));
                        // The listener gets the same map, which lacks uname when the name was
                        // unchanged.
                        if (my_map != null)
                            my_map.My_Map(params);
                        Method_java.getInstance().show_toast(My_Admin_Update_User_Activity.this, "修改成功");
                        finish();
                    }
                    else
                        Toast.makeText(My_Admin_Update_User_Activity.this, msg, Toast.LENGTH_SHORT).show();
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    public void setMy_map(My_Map my_map)
    {
        My_Admin_Update_User_Activity.my_map = my_map;
    }
}
