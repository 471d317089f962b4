/*
 * Adapts BasicCallback's results to a typed gotResult carrying the GroupAnnouncement, or null when
 * none came.
 */
package cn.jpush.im.android.api.callback;

import cn.jpush.im.android.api.model.GroupAnnouncement;
import cn.jpush.im.api.BasicCallback;

public abstract class PublishAnnouncementCallback extends BasicCallback {
    public PublishAnnouncementCallback() {
    }

    public PublishAnnouncementCallback(boolean runInUIThread) {
        super(runInUIThread);
    }

    public abstract void gotResult(int responseCode, String responseMessage, GroupAnnouncement result);

    @Override
    public void gotResult(int responseCode, String responseMessage) {
        gotResult(responseCode, responseMessage, (GroupAnnouncement) null);
    }

    @Override
    public void gotResult(int responseCode, String responseMessage, Object... result) {
        // Only the first result counts: an empty array gives null, and a first item of another
        // type throws ClassCastException.
        gotResult(responseCode, responseMessage, result.length > 0 ? (GroupAnnouncement) result[0] : null);
    }
}
