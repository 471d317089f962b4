/*
 * Narrows BasicCallback's untyped results to one Long result, which the subclass receives through
 * the abstract three-argument gotResult.
 */
package cn.jpush.im.android.api.callback;


import cn.jpush.im.api.BasicCallback;

public abstract class CreateGroupCallback extends BasicCallback {
    public CreateGroupCallback() {
    }

    public CreateGroupCallback(boolean runInUIThread) {
        super(runInUIThread);
    }

    public abstract void gotResult(int responseCode, String responseMessage, Long result);

    @Override
    public void gotResult(int responseCode, String responseMessage) {
        // The cast picks the Long overload, since a bare null would also match the Object... form.
        gotResult(responseCode, responseMessage, (Long) null);
    }

    @Override
    public void gotResult(int responseCode, String responseMessage, Object... result) {
        gotResult(responseCode, responseMessage, result.length > 0 ? (Long) result[0] : null);
    }
}
