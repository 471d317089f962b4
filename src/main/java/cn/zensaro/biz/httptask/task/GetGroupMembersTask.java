/*
 * Member-list fetch that records every group id it is built for in a static set, which
 * clearGidCache empties.
 */
package cn.zensaro.biz.httptask.task;

import java.util.HashSet;
import java.util.Set;

import cn.jpush.im.android.api.callback.GetGroupMembersCallback;

public class GetGroupMembersTask extends AbstractTask {
    private static final Set<Long> requested = new HashSet<>();

    public GetGroupMembersTask(long groupId, GetGroupMembersCallback callback, boolean callbackOnUi, boolean force) {
        super(callback);
        // The id is added on construction, whether or not execute runs; a repeated id stays one
        // entry.
        requested.add(groupId);
    }

    public GetGroupMembersTask(long groupId, boolean callbackOnUi, boolean force) {
        this(groupId, null, callbackOnUi, force);
    }

    public static void clearGidCache() {
        requested.clear();
    }
}
