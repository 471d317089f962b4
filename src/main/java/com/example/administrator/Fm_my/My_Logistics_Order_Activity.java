/*
 * A menu of buttons, each opening another screen. find binds five buttons to this listener.
 * onClick picks the target Activity from the clicked view's id: kdniao_zm, kdniao_jh, kdniao_jm or
 * My_Logistics_Order_Check. The Intents carry no extras.
 */
package com.example.administrator.Fm_my;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.example.administrator.BaseActivity;
import com.example.administrator.Fm_my.kdniao_order.kdniao_jh;
import com.example.administrator.Fm_my.kdniao_order.kdniao_jm;
import com.example.administrator.Fm_my.kdniao_order.kdniao_zm;
import com.example.administrator.R;

public class My_Logistics_Order_Activity extends BaseActivity implements View.OnClickListener {
    /**
     * The buttons are kept only so find can bind their listeners.
     */
    private Button logistics_order_bt_zm,logistics_order_bt_jh,logistics_order_bt_jm,logistics_order_bt_all;
    private Button logistics_order_bt_order;
    private void Full_screen(){
        ActionBar actionBar = getSupportActionBar();
        //判断 actionBar 有无
        if (actionBar != null) {
            //隐藏掉整个 ActionBar
            actionBar.hide();
        }
        //全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
    /**
     * Must run after setContentView in onCreate, since findViewById looks in the layout already
     * set.
     */
    private void find(){
        logistics_order_bt_zm=(Button)findViewById(R.id.logistics_order_bt_zm);
        logistics_order_bt_jh=(Button)findViewById(R.id.logistics_order_bt_jh);
        logistics_order_bt_jm=(Button)findViewById(R.id.logistics_order_bt_jm);
        logistics_order_bt_all=(Button)findViewById(R.id.logistics_order_bt_all);
        logistics_order_bt_order=(Button)findViewById(R.id.logistics_order_bt_order);
        logistics_order_bt_zm.setOnClickListener(this);
        logistics_order_bt_jh.setOnClickListener(this);
        logistics_order_bt_jm.setOnClickListener(this);
        logistics_order_bt_all.setOnClickListener(this);
        logistics_order_bt_order.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        Intent i;
        // Each case only chooses the target, and the single startActivity call below serves them
        // all.
        switch (v.getId()){
            case R.id.logistics_order_bt_zm:{
                i=new Intent(My_Logistics_Order_Activity.this,kdniao_zm.class);
                break;
            }
            case R.id.logistics_order_bt_jh:{
                i=new Intent(My_Logistics_Order_Activity.this,kdniao_jh.class);
                break;
            }
            case R.id.logistics_order_bt_jm:{
                i=new Intent(My_Logistics_Order_Activity.this,kdniao_jm.class);
                break;
            }
            case R.id.logistics_order_bt_order:{
                i=new Intent(My_Logistics_Order_Activity.this,My_Logistics_Order_Check.class);
                break;
            }
            // Ids without a case return here. This also means i is never used unassigned, so
            // startActivity runs only once a target is chosen.
            default:
                return;
        }
        startActivity(i);
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistics_order);
        Full_screen();
        find();
    }
}
