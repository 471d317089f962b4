/*
 * Shows the user's own invitation code and lets them submit someone else's. onCreate binds the
 * views and immediately requests userget for the first logged-in user, whose first field fills
 * code_tv_code. The button posts the typed code to setUserActivation and maps the returned flag to
 * a toast. Both requests share one ProgressDialog, which is dismissed in each callback and again
 * in onDestroy.
 */
package com.example.administrator.Fm_my;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.BaseActivity;
import com.example.administrator.My_Application;
import com.example.administrator.My_Method.Method_java;
import com.example.administrator.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class My_Code_Activity extends BaseActivity implements View.OnClickListener {
    private Button code_bt_code;
    private EditText code_ed_code;
    private TextView code_tv_code;
    /**
     * The user's own invitation code from the last userget response; set_data copies it into
     * code_tv_code.
     */
    private String first;
    private ClipboardManager mClipboardManager;
    private ClipData mClipData;
    private ProgressDialog progressDialog;


    /**
     * 展示全屏
     */
    private void Full_screen() {
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) supportActionBar.hide();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void find() {
        code_tv_code = (TextView) findViewById(R.id.code_tv_code);
        code_ed_code = (EditText) findViewById(R.id.code_ed_code);
        code_bt_code = (Button) findViewById(R.id.code_bt_code);
        // The dialog comes from Method_java and is dismissed at once, so the screen opens without
        // it. The later dismiss calls in the callbacks have no effect while it is already hidden.
        progressDialog = Method_java.getInstance().show_progress(this);
        progressDialog.dismiss();
        code_bt_code.setOnClickListener(this);
        code_tv_code.setOnClickListener(this);
        // Clipboard used by the copy branch in onClick.
        mClipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
    }

    /**
     * 获取邀请码
     */
    private void get_okhttp() {
        // The uid comes from the first entry of the application's user list, which must not be
        // empty. On success the JSON field first is stored and shown. A body without that field
        // only prints a stack trace and leaves the text unchanged. Both outcomes dismiss the
        // dialog.
        OkHttpUtils.post()
                .url(My_Application.getInstance().getWg_url() + "userget")
                .addParams("uid", My_Application.getInstance().getList_user().get(0).getUid() + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(My_Code_Activity.this, "连接失败", Toast.LENGTH_SHORT).show();
                        if (progressDialog != null) progressDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            first = jsonObject.getString("first");
                            set_data();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (progressDialog != null) progressDialog.dismiss();
                    }
                });
    }

    /**
     * 填写邀请码
     */
    private void get_okhttp_1() {
        OkHttpUtils.post()
                .url(My_Application.getInstance().getWg_url() + "setUserActivation")
                .addParams("uid", My_Application.getInstance().getList_user().get(0).getUid() + "")
                .addParams("youfirst", code_ed_code.getText().toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(My_Code_Activity.this, "连接失败", Toast.LENGTH_SHORT).show();
                        if (progressDialog != null) progressDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Flag 0 shows a failure toast, 1 a success toast, and 2 a toast
                            // saying a code was already filled in. Any other value shows an empty
                            // toast.
                            switch (jsonObject.getString("flag")) {
                                case "0":
                                    Method_java.getInstance().show_toast(My_Code_Activity.this, "邀请码填写失败");
                                    break;
                                case "1":
                                    Method_java.getInstance().show_toast(My_Code_Activity.this, "邀请码填写成功");
                                    break;
                                case "2":
                                    Method_java.getInstance().show_toast(My_Code_Activity.this, "您已填写过邀请码，请勿重复填写");
                                    break;
                                default:
                                    Method_java.getInstance().show_toast(My_Code_Activity.this, "");
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (progressDialog != null) progressDialog.dismiss();
                    }
                });
    }




    private void set_data(){
        code_tv_code.setText(first);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code);
        // Keeps the keyboard hidden on entry even though the layout contains an EditText.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        Full_screen();
        // find() must run first, because the userget callback uses progressDialog and
        // code_tv_code.
        find();
        get_okhttp();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.code_bt_code:
                // Blank or whitespace-only input is rejected locally without sending a request.
                if (!code_ed_code.getText().toString().trim().isEmpty()){
                    get_okhttp_1();
                }else {
                    Method_java.getInstance().show_toast(this,"请先输入邀请码");
                }
                break;
            case R.id.code_tv_code:
                // This branch puts the displayed code on the system clipboard as plain text with
                // the label Simple test.
                mClipData = ClipData.newPlainText("Simple test", code_tv_code.getText().toString());
                mClipboardManager.setPrimaryClip(mClipData);
                Method_java.getInstance().show_toast(this,"邀请码已复制");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // dismissed first and then the field is cleared.
        if (progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
        progressDialog = null;
    }
}
