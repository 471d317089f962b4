/*
 * Forwards a found group to the callback after converting it with toGroup, which also stores the
 * group locally, but unlike group creation no conversation is saved.
 */
package com.mob.imsdk.chat;

import com.mob.imsdk.MobIMCallback;
import com.mob.imsdk.biz.ResultCallback;

import java.util.HashMap;

class FindGroupCallback extends ResultCallback {
    final GroupManager manager;
    final MobIMCallback callback;

    FindGroupCallback(GroupManager manager, MobIMCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onError(int errorCode, Throwable t) {
        super.onError(errorCode, t);
        // The server's error code is kept, and a missing cause gives a null message.
        ImDataHelper.notifyError(callback, errorCode, t == null? null: t.getMessage());
    }

    @Override
    public void onSuccess(Object data) {
        ImDataHelper.notifyResult(callback, GroupManager.toGroup((HashMap<String, Object>)data));
    }
}
