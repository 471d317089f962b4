/*
 * Turns BasicCallback results into onProgressUpdate calls; calls without a numeric first result
 * are ignored.
 */
package cn.jpush.im.android.api.callback;

import cn.jpush.im.api.BasicCallback;

// Told how far an upload or download has come, from 0 to 1
public abstract class ProgressUpdateCallback extends BasicCallback {
    public ProgressUpdateCallback() {
    }

    public ProgressUpdateCallback(boolean runInUIThread) {
        super(runInUIThread);
    }

    public abstract void onProgressUpdate(double percent);

    @Override
    public void gotResult(int responseCode, String responseMessage) {
    }

    @Override
    public void gotResult(int responseCode, String responseMessage, Object... result) {
        // A first result that is not a Number, or no result at all, is ignored; an Integer 1
        // arrives as 1.0.
        if (result.length > 0 && result[0] instanceof Number) {
            onProgressUpdate(((Number) result[0]).doubleValue());
        }
    }
}
