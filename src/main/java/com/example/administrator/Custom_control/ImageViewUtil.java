/*
 * Sizes an ImageView against the screen: it reads the display's pixel size and the drawable's
 * intrinsic size, compares their width-to-height ratios and gives the view new RelativeLayout
 * params. Callers share one instance from getInstance.
 */
package com.example.administrator.Custom_control;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class ImageViewUtil {
    private  static ImageViewUtil imageViewUtil;
    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static ImageViewUtil getInstance(){
        if( imageViewUtil == null){
            imageViewUtil = new ImageViewUtil();
        }
        return imageViewUtil;
    }
    /*
        * ImageView上铺全屏
        **/
    public void matchAll(Context context,ImageView imageView){
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        // The view must already hold a drawable, because its intrinsic size drives the result.
        Drawable drawable = imageView.getDrawable();
        int imgWidth = drawable.getIntrinsicWidth();
        int imgHeight = drawable.getIntrinsicHeight();
        float imgScale = (float) imgWidth / imgHeight;
        float screenScaleType = (float) screenWidth / screenHeight;
        if(screenScaleType > imgScale){
            screenWidth = (int)(imgWidth / (imgHeight / (float)screenHeight));
        }else if(screenScaleType < imgScale){
            // Example: a 1080x1920 screen (ratio 0.5625) and a 400x600 image (0.667) take this
            // branch, so the height becomes 600 / (400/1080) = 1620 while the width stays 1080.
            // When the ratios are equal, both branches are skipped and the full screen size is
            // kept.
            screenHeight = (int)(imgHeight / (imgWidth / (float) screenWidth));
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth,screenHeight);
        imageView.setLayoutParams(layoutParams);
    }
}
