/*
 * Turns BasicCallback's results into onComplete calls carrying the downloaded File, or null when
 * none was given.
 */
package cn.jpush.im.android.api.callback;

import java.io.File;

import cn.jpush.im.api.BasicCallback;

public abstract class DownloadCompletionCallback extends BasicCallback {
    public DownloadCompletionCallback() {
    }

    public DownloadCompletionCallback(boolean runInUIThread) {
        super(runInUIThread);
    }

    public abstract void onComplete(int responseCode, String responseMessage, File file);

    @Override
    public void gotResult(int responseCode, String responseMessage) {
        onComplete(responseCode, responseMessage, null);
    }

    @Override
    public void gotResult(int responseCode, String responseMessage, Object... result) {
        // Uses only the first result: an empty array yields a null file, and a first item that is
        // not a File throws ClassCastException.
        onComplete(responseCode, responseMessage, result.length > 0 ? (File) result[0] : null);
    }
}
