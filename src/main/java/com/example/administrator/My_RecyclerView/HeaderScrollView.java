/*
 * Scrolls this whole layout between 0 and the first child's height, so that child works as a
 * header above the rest. onInterceptTouchEvent takes over a drag only when the header can still
 * move that way: upward while scrollY is below the header height, downward while scrollY is above
 * 0 and the helper reports the inner view at its top. onTouchEvent then scrolls by each move's
 * delta, and both methods share lastY.
 */
package com.example.administrator.My_RecyclerView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Vertical layout whose first child is a header: dragging up scrolls the header away before the
 * inner list scrolls, and dragging down brings it back once the list is at its top.
 */
public class HeaderScrollView extends LinearLayout {
    private final HeaderScrollHelper helper = new HeaderScrollHelper();
    private final int touchSlop;
    private float lastY;

    public HeaderScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setCurrentScrollableContainer(HeaderScrollHelper.ScrollableContainer container) {
        helper.setCurrentScrollableContainer(container);
    }

    private int maxY() {
        return getChildCount() > 0 ? getChildAt(0).getHeight() : 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            lastY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // lastY is set only on DOWN here, so dy is the total drag since the finger went down;
            // drags within touchSlop return false and leave the events to the children.
            float dy = lastY - ev.getY();
            if (dy > touchSlop) {
                return getScrollY() < maxY();
            }
            if (dy < -touchSlop) {
                return getScrollY() > 0 && helper.isTop();
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            int y = getScrollY() + (int) (lastY - ev.getY());
            // Example: header 300, scrollY 280 and a 50 px upward move give y 330, which is
            // clamped to 300.
            scrollTo(0, Math.max(0, Math.min(maxY(), y)));
        }
        lastY = ev.getY();
        return true;
    }
}
