/*
 * Replacement for banner 1.4's ImageLoader: the app's subclass draws one banner image into an
 * ImageView that the Banner creates.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
