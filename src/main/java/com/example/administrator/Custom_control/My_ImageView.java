/*
 * PhotoView subclass with only the three standard view constructors, each forwarding to PhotoView,
 * so it can be inflated from XML or built in code.
 */
package com.example.administrator.Custom_control;

import android.content.Context;
import android.util.AttributeSet;

import uk.co.senab.photoview.PhotoView;

public class My_ImageView extends PhotoView {
    public My_ImageView(Context context) {
        super(context);
    }

    public My_ImageView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public My_ImageView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
    }
}
