/*
 * Finds avatar files in the cache folder and decodes them into bitmaps, delivered through
 * CallbackUtil. The normal and big avatar paths share the same lookup and load steps and differ
 * only in the file suffix.
 */
package cn.zensaro.biz.callback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.File;

import cn.jpush.im.android.api.callback.GetAvatarBitmapCallback;
import cn.zensaro.biz.JMessageApp;
import cn.zensaro.util.FileUtil;

// Avatars kept in the cache folder under the last part of their media id; the big one has a suffix
public final class AvatarUtils {
    /**
     * Returns null for an empty media id, an unset cache folder, or a file that is not on disk, so
     * callers only ever receive existing files.
     */
    private static File fileOf(String mediaId, String suffix) {
        if (TextUtils.isEmpty(mediaId) || JMessageApp.cacheDir == null) {
            return null;
        }
        File file = new File(FileUtil.getCacheFile(JMessageApp.cacheDir, StringHelper.lastSegment(mediaId) + suffix));
        return file.exists() ? file : null;
    }

    public static File getAvatarFile(String mediaId) {
        return fileOf(mediaId, "");
    }

    public static File getBigAvatarFile(String mediaId) {
        return fileOf(mediaId, "_big");
    }

    private static void load(File file, GetAvatarBitmapCallback callback) {
        Bitmap bitmap = file == null ? null : BitmapFactory.decodeFile(file.getAbsolutePath());
        // A null file or a failed decode both yield code 871104, the text "no avatar file" and a
        // null bitmap. Success yields code 0, an empty message and the bitmap.
        CallbackUtil.dispatchResult(callback, bitmap == null ? 871104 : 0, bitmap == null ? "no avatar file" : "", bitmap);
    }

    public static void loadAvatarBitmap(String mediaId, GetAvatarBitmapCallback callback) {
        load(getAvatarFile(mediaId), callback);
    }

    public static void loadBigAvatarBitmap(String mediaId, GetAvatarBitmapCallback callback) {
        load(getBigAvatarFile(mediaId), callback);
    }
}
