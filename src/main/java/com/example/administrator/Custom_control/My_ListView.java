/*
 * A ListView that measures to the full height of all its rows instead of its parent's height
 * limit.
 */
package com.example.administrator.Custom_control;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class My_ListView extends ListView{
    public My_ListView(Context context) {
        super(context);
    }

    public My_ListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public My_ListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Replaces the parent's height spec with AT_MOST and a very large bound (Integer.MAX_VALUE
        // >> 2, small enough for the spec's size bits), so every row is measured.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
