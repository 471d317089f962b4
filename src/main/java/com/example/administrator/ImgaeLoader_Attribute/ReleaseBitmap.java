package com.example.administrator.ImgaeLoader_Attribute;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Frees the bitmaps Universal Image Loader holds in memory when an image-heavy screen closes.
 */
public class ReleaseBitmap {
    public void cleanBitmapList() {
        ImageLoader.getInstance().clearMemoryCache();
    }
}
