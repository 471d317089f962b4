/*
 * Each subclass adds itself to ActivityCollector in onCreate and removes itself in onDestroy, both
 * after the superclass call, so finishAll can reach every open activity.
 */
package com.example.administrator;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

//所有活动的父类，由ActivityCollector统一管理
public class BaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollector.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.removeActivity(this);
    }
}
