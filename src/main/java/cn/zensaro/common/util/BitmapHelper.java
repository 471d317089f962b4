package cn.zensaro.common.util;

import android.graphics.BitmapFactory;

public final class BitmapHelper {
    // the power of two by which an image must shrink to fit maxSide, but not below minSide
    public static int computeSampleSize(BitmapFactory.Options options, int maxSide, int minSide) {
        int side = Math.max(options.outWidth, options.outHeight);
        int size = 1;
        while (side > maxSide * size && side / (size * 2) >= minSide) {
            size *= 2;
        }
        return size;
    }
}
