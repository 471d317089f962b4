/*
 * Shows one full-screen image that spans the window width, with its height left to follow the
 * image, capped at five times that width.
 */
package com.example.administrator.Fm_Sy;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.example.administrator.BaseActivity;
import com.example.administrator.My_Application;
import com.example.administrator.R;

public class ZmlcActivity extends BaseActivity {
    private ImageView iv;
    private void Full_screen(){
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//状态栏覆盖代码
    }
    private void init(){
        iv=findViewById(R.id.zmlc_iv);
        // Width and max width come from My_Application's window width, so, for example, 1080 px
        // gives a max height of 5400 px.
        ViewGroup.LayoutParams layoutParams=iv.getLayoutParams();
        layoutParams.width= My_Application.getInstance().getWin_w();
        layoutParams.height=ViewGroup.LayoutParams.WRAP_CONTENT;
        iv.setLayoutParams(layoutParams);
        iv.setMaxWidth(My_Application.getInstance().getWin_w());
        iv.setMaxHeight(My_Application.getInstance().getWin_w()*5);
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zmlc);
        init();
        Full_screen();
    }
}
