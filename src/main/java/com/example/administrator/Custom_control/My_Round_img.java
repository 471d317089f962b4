/*
 * Universal Image Loader displayer that shows each loaded bitmap as a circle. It wraps the bitmap
 * in the library's CircleDrawable, using one configurable number.
 */
package com.example.administrator.Custom_control;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

public class My_Round_img implements BitmapDisplayer {
    protected final int circleSize;
    public My_Round_img() {
        this(0);
    }

    /**
     * The value is stored in circleSize and passed as both of CircleDrawable's extra arguments.
     * The no-argument constructor uses 0.
     */
    public My_Round_img(int strokeColor) {
        this.circleSize = strokeColor;
    }
    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        // Only ImageViewAware targets are accepted. Any other ImageAware fails with
        // IllegalArgumentException before anything is drawn.
        if (!(imageAware instanceof ImageViewAware)) {
            throw new IllegalArgumentException("ImageAware should wrap ImageView. ImageViewAware is expected.");
        }
        imageAware.setImageDrawable(new CircleBitmapDisplayer.CircleDrawable(bitmap, circleSize, circleSize));
    }
}
