/*
 * Group announcement fetch; the RequestCallback is kept as a plain BasicCallback and gets only the
 * unreachable code and text.
 */
package cn.zensaro.biz.httptask.task;

import java.util.List;

import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.model.GroupAnnouncement;

public class GetGroupAnnouncementsTask extends AbstractTask {
    public GetGroupAnnouncementsTask(long groupId, RequestCallback<List<GroupAnnouncement>> callback, boolean callbackOnUi) {
        super(callback);
    }
}
