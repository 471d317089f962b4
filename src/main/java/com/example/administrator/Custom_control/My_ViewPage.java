/*
 * ViewPager whose interception of touches from its pages can be switched at runtime through
 * setSlide. Interception starts switched off.
 */
package com.example.administrator.Custom_control;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class My_ViewPage extends ViewPager{
    private boolean isSlide = false;
    public My_ViewPage(Context context) {
        super(context);
    }
    public My_ViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event){
        // The pager claims a touch sequence from its children only while isSlide is true.
        return isSlide ;
    }

    public void setSlide(boolean isSlide){
        this.isSlide = isSlide;
    }
}
