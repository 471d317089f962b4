/*
 * Decodes image files at a reduced sample size and writes bitmaps to disk as PNG.
 * decodeSampledBitmap reads only the image bounds, hands them to computeSampleSize to pick
 * inSampleSize, then decodes again. saveThumbnail chains that decode, using a 150-pixel side, into
 * a write and then recycles the bitmap. The three save entry points all funnel into writeBitmap
 * and differ only in which STRINGS entry names the subdirectory. Most methods are static
 * synchronized, so they serialize on the class monitor.
 */
package cn.zensaro.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import cn.zensaro.core.log.Logger;

/**
 * 图片处理辅助类
 *
 */
public final class BitmapHelper2 {

    /**
     * Derives a sample size from the bounds in options and a target side of minSideLength times
     * scale. For a 4000x3000 image with minSideLength 150 and scale 1, targetWidth is 150 and
     * maxNumOfPixels is 22500. lowerBound is then ceil(sqrt(12000000/22500)) = 24 and upperBound
     * is min(26, 20) = 20. Since 20 < 24, the size starts at 24 and rounding leaves it at 24.
     */
    public static int computeSampleSize(BitmapFactory.Options options, float scale, int minSideLength) {
        Logger.debug(STRINGS[8], new StringBuilder(STRINGS[7]).append(scale).append(STRINGS[5]).append(minSideLength).toString());
        int targetWidth = (int) (minSideLength * scale);
        int maxNumOfPixels = (int) Math.pow(targetWidth, 2);
        double w = options.outWidth;
        double h = options.outHeight;
        // lowerBound is the smallest factor that keeps the pixel count at or under maxNumOfPixels;
        // upperBound is the largest factor that keeps both sides at or above targetWidth.
        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        int upperBound = (targetWidth == -1) ? 128 : (int) Math.min(Math.floor(w / targetWidth), Math.floor(h / targetWidth));

        int initialSize;
        if (upperBound < lowerBound) {
            // use the larger one when there is no overlapping zone.
            initialSize = lowerBound;
        } else if ((maxNumOfPixels == -1) && (targetWidth == -1)) {
            initialSize = 1;
        } else if (targetWidth == -1) {
            initialSize = lowerBound;
        } else {
            // When the two bounds overlap, upperBound is taken, so both sides stay at or above
            // targetWidth.
            initialSize = upperBound;
        }

        // round up to a power of two, or to a multiple of 8 above 8
        int roundedSize;
        // For example, initialSize 3 steps 1, 2, 4 and yields 4, while initialSize 21 gives
        // (21+7)/8*8 = 24.
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }

        Logger.debug(STRINGS[8], new StringBuilder(STRINGS[4]).append(options.outWidth).append(STRINGS[3])
                .append(options.outHeight).toString());
        Logger.debug(STRINGS[8], new StringBuilder(STRINGS[6]).append(roundedSize).toString());
        return roundedSize;
    }

    /**
     * Decode and sample down a bitmap from a file according to the requested size and scale.
     *
     * @param filename The full path of the file to decode
     * @return A bitmap sampled down from the original with the same aspect ratio
     */
    public static synchronized Bitmap decodeSampledBitmap(String filename, BitmapFactory.Options opts, int reqSize, float percent) {
        // A null opts is replaced, but a caller-supplied opts is modified in place and is left
        // with inJustDecodeBounds true and the file's bounds.
        if (opts == null) {
            opts = new BitmapFactory.Options();
        }
        opts.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call only fills outWidth and outHeight; its return
        // value is discarded.
        BitmapFactory.decodeFile(filename, opts);

        // A fresh Options object is used so that nothing else set on the caller's opts carries
        // into the real decode.
        BitmapFactory.Options myOptions = new BitmapFactory.Options();
        myOptions.inSampleSize = computeSampleSize(opts, percent, reqSize);
        myOptions.outWidth = opts.outWidth;
        myOptions.outHeight = opts.outHeight;
        myOptions.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filename, myOptions);
    }

    /**
     * 保存bitmap 图片
     */
    public static synchronized String saveBitmap(String filePath, Bitmap bitmap, String fileName) {
        return writeBitmap(filePath, bitmap, STRINGS[1], fileName);
    }

    /**
     * Returns the absolute path of the written file, or null when bitmap is null or a file
     * operation throws. Paths are joined by plain concatenation, first filePath + dirName for the
     * folder and then the folder + fileName for the file, so any separators must already be in the
     * arguments.
     */
    private static synchronized String writeBitmap(String filePath, Bitmap bitmap, String dirName, String fileName) {
        String result = null;
        if (bitmap == null) {
            return null;
        }
        FileOutputStream out = null;
        try {
            File filec = new File(filePath + "" + dirName);
            if (!filec.exists()) {
                // 如果文件夹不存在则创建
                filec.mkdirs();
            }
            // The absolute folder string has no trailing separator, so fileName needs a leading
            // separator to land inside the folder rather than extend the folder's name.
            File file = new File(filec.getAbsoluteFile() + "" + fileName);
            file.createNewFile();
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 80 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 80, out);

            out.flush();
            // The path is recorded only after compress and flush finish without throwing.
            result = file.getAbsolutePath();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed in finally so it is released on both success and failure.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * 保存缩略图
     *
     * @param fullPath  origin file path
     * @return 保存的文件路径, 解码失败时为null
     */
    public static String saveThumbnail(String fullPath, BitmapFactory.Options opts, float scale, String dir,
                                       String file_name) {
        // Save thumbnail image
        String thumbnail = null;

        // 150 is the minimum side length given to computeSampleSize, and scale multiplies it.
        Bitmap bitmap = decodeSampledBitmap(fullPath, opts, 150, scale);
        if (bitmap != null) {
            thumbnail = saveBitmapToCache(dir, bitmap, file_name);
            // recycle frees the pixel memory right after the write, so the bitmap must not be used
            // afterwards; when the decode fails, both steps are skipped and null is returned.
            bitmap.recycle();
        }
        return thumbnail;
    }

    /**
     * 保存图片
     */
    public static synchronized String saveBitmapToDir(String filePath, Bitmap bitmap, String fileName) {
        return writeBitmap(filePath, bitmap, STRINGS[2], fileName);
    }

    /**
     * 保存缩略图图片
     */
    private static synchronized String saveBitmapToCache(String filePath, Bitmap bitmap, String fileName) {
        return writeBitmap(filePath, bitmap, STRINGS[0], fileName);
    }

    /**
     * The table is built at class load. Index 8 tags the log calls, 3 through 7 label the logged
     * values, and 0, 1 and 2 name the subdirectories for the cache, saveBitmap and saveBitmapToDir
     * writes.
     */
    private static final String[] STRINGS = new String[]{decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode("")};

    // XORs each character with a repeating five-value key
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int k = i % 5;
            chars[i] = (char) (chars[i] ^ (k == 0 ? 36 : k == 1 ? 113 : k == 2 ? 78 : k == 3 ? 51 : 19));
        }
        // Running the result through the same key again restores the input, and intern lets equal
        // decoded strings share one instance.
        return new String(chars).intern();
    }
}
