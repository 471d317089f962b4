package com.example.administrator.My_RecyclerView;

import android.view.View;

/**
 * Tells HeaderScrollView whether the inner list of the current page is scrolled to its top.
 */
public class HeaderScrollHelper {
    private ScrollableContainer container;

    public interface ScrollableContainer {
        View getScrollableView();
    }

    public void setCurrentScrollableContainer(ScrollableContainer container) {
        this.container = container;
    }

    public boolean isTop() {
        return container == null || !container.getScrollableView().canScrollVertically(-1);
    }
}
