/*
 * Stand-in for MarqueeView: only its item click listener interface is used by the app, which
 * creates no MarqueeView.
 */
package com.sunfusheng.marqueeview;

import android.widget.TextView;

public class MarqueeView {
    public interface OnItemClickListener {
        void onItemClick(int position, TextView textView);
    }
}
