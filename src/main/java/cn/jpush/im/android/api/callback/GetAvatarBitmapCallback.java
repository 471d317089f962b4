/*
 * Adapts BasicCallback's results to a typed gotResult that receives a Bitmap, or null when no
 * result came.
 */
package cn.jpush.im.android.api.callback;

import android.graphics.Bitmap;

import cn.jpush.im.api.BasicCallback;

public abstract class GetAvatarBitmapCallback extends BasicCallback {
    public GetAvatarBitmapCallback() {
    }

    public GetAvatarBitmapCallback(boolean runInUIThread) {
        super(runInUIThread);
    }

    public abstract void gotResult(int responseCode, String responseMessage, Bitmap result);

    @Override
    public void gotResult(int responseCode, String responseMessage) {
        // The cast selects the Bitmap overload; without it a null argument would match the
        // Object... form as well.
        gotResult(responseCode, responseMessage, (Bitmap) null);
    }

    @Override
    public void gotResult(int responseCode, String responseMessage, Object... result) {
        gotResult(responseCode, responseMessage, result.length > 0 ? (Bitmap) result[0] : null);
    }
}
