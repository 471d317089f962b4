/*
 * Pager page that loads one image URL into a zoomable PhotoView through Universal Image Loader.
 * onCreateView inflates the layout, reads the url argument that My_Banner_ViewPage set, then binds
 * the views and starts the image load. Tapping the photo finishes the host activity. When the page
 * is reported as no longer visible, the image is displayed again from the same URL.
 */
package com.example.administrator.My_Method;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.example.administrator.My_Application;
import com.example.administrator.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class My_Banner_ViewPage_Fm extends Fragment{
    private PhotoView img_scale_iv;//图片
    private LinearLayout img_scale_lin;//背景
    private String url;//缓存数据

    private void get_data() {
        // This needs arguments that contain "url"; getArguments returns null if setArguments was
        // never called.
        url=getArguments().getString("url");
    }
    /*
    * 方法名:parper
    * 作用:获取布局
    * */
    private View parper(LayoutInflater inflater, ViewGroup container){
        // attachToRoot is false because the pager adds the returned view to its own container.
        return inflater.inflate(R.layout.activity_img_scale,container,false);
    }

    /*
    * 方法名:initView
    * 作用:初始化View控件
    * */
    private void initView(View view) {
        img_scale_iv=view.findViewById(R.id.img_scale_iv);
        img_scale_lin=view.findViewById(R.id.img_scale_lin);
        ImageLoader.getInstance().displayImage(url,img_scale_iv,My_Application.getInstance().getOptions_5());
        //点击退出
        img_scale_iv.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                // Any tap on the photo closes the whole viewer activity, not just this page.
                getActivity().finish();
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=parper(inflater,container);
        get_data();
        initView(view);
        return view;
    }

    /**
     * ViewPage缓存
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The null check covers hints that arrive before onCreateView has bound the view, which a
        // pager can send while it is still setting up its pages.
        if(!isVisibleToUser){
            if(img_scale_iv!=null)
                ImageLoader.getInstance().displayImage(url,img_scale_iv,My_Application.getInstance().getOptions_5());
        }
    }
}
