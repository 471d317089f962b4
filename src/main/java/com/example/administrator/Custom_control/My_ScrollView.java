/*
 * A plain ScrollView that forwards each overscroll to an optional Check_ listener, passing the
 * vertical offset and whether that offset hit a bound.
 */
package com.example.administrator.Custom_control;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.example.administrator.My_Interface.Check_;

public class My_ScrollView extends ScrollView{
    private Check_ check_;
    public My_ScrollView(Context context) {
        super(context);
    }

    public My_ScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public My_ScrollView(Context context, AttributeSet attrs, int defStyleAttr ) {
        super(context, attrs, defStyleAttr );
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        // Super runs first, so the scroll is applied before the listener sees scrollY. With no
        // listener set, the view behaves like a normal ScrollView.
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        if( check_!= null){
            check_.check_(scrollY,clampedY);
        }
    }

    /**
     * Overwrites any previous listener, and null turns reporting off.
     */
    public void setCheck_(Check_ check_){
        this.check_ = check_;
    }
}
