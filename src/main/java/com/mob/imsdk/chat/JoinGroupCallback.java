/*
 * Passes the joined group's data to the callback after toGroup converts and stores it; errors keep
 * the server's code and the cause's message, or a null message when there is no cause.
 */
package com.mob.imsdk.chat;

import com.mob.imsdk.MobIMCallback;
import com.mob.imsdk.biz.ResultCallback;

import java.util.HashMap;

class JoinGroupCallback extends ResultCallback {
    final GroupManager manager;
    final MobIMCallback callback;

    JoinGroupCallback(GroupManager manager, MobIMCallback callback) {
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
