/*
 * A pull-to-refresh scroll view that reports each overscroll to a registered Check_ listener,
 * passing the vertical offset and whether that offset was clamped at a bound. The constructors
 * only forward to the library base class.
 */
package com.example.administrator.Custom_control;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import com.example.administrator.My_Interface.Check_;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class MY_ScrollView_Pull extends PullToRefreshScrollView{
    private Check_ check_;
    public MY_ScrollView_Pull(Context context) {
        super(context);
    }

    public MY_ScrollView_Pull(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MY_ScrollView_Pull(Context context, PullToRefreshBase.Mode mode) {
        super(context, mode);
    }

    public MY_ScrollView_Pull(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.AnimationStyle style) {
        super(context, mode, style);
    }


    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        // The base handling runs first, and the listener is then given scrollY and clampedY.
        // Nothing is reported until setCheck_ has supplied a listener.
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        if( check_!= null){
                check_.check_(scrollY,clampedY);
        }
    }

    /**
     * Replaces any earlier listener, and passing null stops the reports. Each call also writes a
     * log entry.
     */
    public void setCheck_(Check_ check_){
        Log.e("TAG","check");
        this.check_ = check_;
    }
}
