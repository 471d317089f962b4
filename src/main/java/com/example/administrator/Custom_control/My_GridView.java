/*
 * A GridView that lays out the full height of all its cells instead of limiting itself to the
 * height its parent offers.
 */
package com.example.administrator.Custom_control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class My_GridView extends GridView {
    public My_GridView(Context context) {
        super(context);
    }

    public My_GridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public My_GridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The incoming height spec is ignored. AT_MOST with a bound of Integer.MAX_VALUE >> 2,
        // which fits in the spec's size bits, lets the grid measure its whole content height.
        super.onMeasure(widthMeasureSpec,View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,MeasureSpec.AT_MOST));
    }
}
