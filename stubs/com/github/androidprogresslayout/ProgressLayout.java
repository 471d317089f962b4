/*
 * Replacement for AndroidProgressLayout's ProgressLayout: a RelativeLayout that shows either its
 * own children (the content), a centred ProgressBar, or a centred error text.
 */
package com.github.androidprogresslayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ProgressLayout extends RelativeLayout {
    private final ProgressBar progressBar;
    private final TextView errorText;

    public ProgressLayout(Context context) {
        this(context, null);
    }

    public ProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(GONE);
        addView(progressBar, params);
        errorText = new TextView(context);
        errorText.setVisibility(GONE);
        addView(errorText, new LayoutParams(params));
    }

    public void showProgress() {
        show(progressBar);
    }

    public void showContent() {
        show(null);
    }

    public void showErrorText(String text) {
        errorText.setText(text);
        show(errorText);
    }

    public boolean isContent() {
        return progressBar.getVisibility() != VISIBLE && errorText.getVisibility() != VISIBLE;
    }

    private void show(View shown) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean own = child == progressBar || child == errorText;
            child.setVisibility((own ? child == shown : shown == null) ? VISIBLE : GONE);
        }
    }
}
