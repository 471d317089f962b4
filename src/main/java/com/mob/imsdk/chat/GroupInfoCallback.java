/*
 * Handles a group-info reply asked of the server, operate 3 in getGroupInfo, by converting the map
 * with toGroup, which stores the group locally, and posting the group or the error to the
 * callback.
 */
package com.mob.imsdk.chat;

import com.mob.imsdk.MobIMCallback;
import com.mob.imsdk.biz.ResultCallback;

import java.util.HashMap;

class GroupInfoCallback extends ResultCallback {
    final GroupManager manager;
    final MobIMCallback callback;

    GroupInfoCallback(GroupManager manager, MobIMCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onError(int errorCode, Throwable t) {
        super.onError(errorCode, t);
        ImDataHelper.notifyError(callback, errorCode, t == null? null: t.getMessage());
    }

    @Override
    public void onSuccess(Object data) {
        ImDataHelper.notifyResult(callback, GroupManager.toGroup((HashMap<String, Object>)data));
    }
}
