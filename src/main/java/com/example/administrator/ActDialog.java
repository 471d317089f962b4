/*
 * Shown as a dialog, this activity logs the user out as soon as it is created: it removes the
 * stored name, password and mode from the "wg" preferences and marks the application as logged
 * out. Back presses are swallowed and outside touches do not close it, so tapping the text view is
 * the only way out. That tap closes every activity tracked by ActivityCollector, then this one,
 * and opens LoginActivity.
 */
package com.example.administrator;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

public class ActDialog extends Activity implements View.OnClickListener {
    private TextView actdialog_tv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(android.R.id.title).setVisibility(View.GONE);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        int win_w = My_Application.getInstance().getWin_w();
        // The window takes 85% of the width stored on the application, so 1080 gives (int) 918.0 =
        // 918, while the height wraps its content.
        attributes.width = (int) (win_w * 0.85);
        getWindow().setAttributes(attributes);
        setContentView(R.layout.actdialog);
        setFinishOnTouchOutside(false);
        init();
        // This runs in onCreate, so the credentials are already gone before the user taps
        // anything.
        clear_user_sql();
    }

    /**
     * An empty body stops the back key from closing the dialog.
     */
    @Override
    public void onBackPressed() {

    }

    private void clear_user_sql() {
        SharedPreferences.Editor edit = getSharedPreferences("wg", MODE_PRIVATE).edit();
        edit.remove("uname");
        edit.remove("password");
        edit.remove("mode");
        edit.apply();
        My_Application.getInstance().setLogin(false);
    }

    private void init() {
        actdialog_tv = (TextView) findViewById(R.id.actdialog_tv);
        actdialog_tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actdialog_tv:
                ActivityCollector.finishAll();
                finish();
                // Because finish() only schedules the close, this activity can still start the
                // login screen afterwards.
                startActivity(new Intent(this, LoginActivity.class));
                break;
        }
    }
}
