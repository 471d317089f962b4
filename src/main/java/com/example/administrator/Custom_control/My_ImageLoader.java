/*
 * Banner image loader that stretches each image to fill its ImageView. It loads a local drawable
 * resource id directly and hands any other path to Universal Image Loader with the app's shared
 * display options.
 */
package com.example.administrator.Custom_control;

import android.content.Context;
import android.widget.ImageView;

import com.example.administrator.My_Application;
import com.youth.banner.loader.ImageLoader;

public class My_ImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        String url = (String) path;
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        if (url.contains("drawable")){
            imageView.setImageResource(Integer.parseInt(url.replaceAll("drawable://","")));
        }else {
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().
                    displayImage(url, imageView, My_Application.getInstance().getOptions_5());
        }
    }
}
