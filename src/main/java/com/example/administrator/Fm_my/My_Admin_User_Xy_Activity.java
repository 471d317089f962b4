/*
 * Shows a static layout under a fixed title with no other logic; as a BaseActivity it is tracked
 * in ActivityCollector, so finishAll closes it.
 */
package com.example.administrator.Fm_my;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.example.administrator.BaseActivity;
import com.example.administrator.R;

//用户协议
public class My_Admin_User_Xy_Activity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_admin_user_xy);
        setTitle("用户协议");
    }
}
