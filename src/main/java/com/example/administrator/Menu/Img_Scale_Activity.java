/*
 * Shows one image full screen in a zoomable PhotoView, taking the image address from the "data"
 * intent extra. onCreate sets the window flags, reads the extra, then calls find, which loads the
 * image and wires the listeners. It then stretches the window to the display size. A tap on the
 * photo, a click on the background, or a touch-down on it each end the activity.
 */
package com.example.administrator.Menu;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.example.administrator.My_Application;
import com.example.administrator.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class Img_Scale_Activity extends Activity implements View.OnClickListener, PhotoViewAttacher.OnPhotoTapListener, View.OnTouchListener {
    private LinearLayout lin;
    private PhotoView iv;
    private String data;
   private PhotoViewAttacher photoViewAttacher;

    private void find() {
        lin = (LinearLayout) findViewById(R.id.img_scale_lin);
        iv = (PhotoView) findViewById(R.id.img_scale_iv);

        // The "data" string is handed straight to Universal Image Loader with the application's
        // shared display options.
        ImageLoader.getInstance().displayImage(data, iv, My_Application.getInstance().getOptions_7());
        lin.setBackgroundColor(0xff000000);

        lin.setOnClickListener(this);
        iv.setOnPhotoTapListener(this);
        lin.setOnTouchListener(this);

        // Posting defers the change until the view has been attached, so these MATCH_PARENT params
        // replace the layout's own after the first pass.
        iv.post(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                iv.setLayoutParams(linearParams);
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar; requestWindowFeature must come before setContentView, which is why
        // the order here matters.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_img_scale);
        data = this.getIntent().getStringExtra("data");
        find();
        set_act_hei();
        getWindow().getDecorView().setPadding(0,0,0,0);
    }
    //设置activity的高
    public void set_act_hei() {
        // Sizes the window to the display's full pixel size, so a 1080 by 1920 display gives a
        // 1080 by 1920 window.
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        android.view.WindowManager.LayoutParams attributes = getWindow().getAttributes();
        int height = dm.heightPixels;
        int width = dm.widthPixels;
        attributes.height = height;
        attributes.width = width;
        getWindow().setAttributes(attributes);
    }

    @Override
    public void onClick(View view) {
        Log.e("TAG","onclick");
        finish();
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        finish();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Only ACTION_DOWN closes the activity. Returning false leaves the touch unconsumed, so
        // the click listener on lin still receives it.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            Log.e("TAG","down");
            finish();
        }
        return false;
    }
}
