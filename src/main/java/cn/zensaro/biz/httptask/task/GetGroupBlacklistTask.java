/*
 * Group blacklist fetch; the RequestCallback is kept as a plain BasicCallback and gets only the
 * unreachable result.
 */
package cn.zensaro.biz.httptask.task;

import java.util.List;

import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.model.UserInfo;

public class GetGroupBlacklistTask extends AbstractTask {
    public GetGroupBlacklistTask(long groupId, RequestCallback<List<UserInfo>> callback, boolean callbackOnUi) {
        super(callback);
    }
}
