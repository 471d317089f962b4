/*
 * Adapts the server reply for a group created without initial members: the map becomes an IMGroup,
 * which toGroup stores, a group conversation is saved through the manager, and the result or error
 * is posted to the caller's callback.
 */
package com.mob.imsdk.chat;

import com.mob.imsdk.MobIMCallback;
import com.mob.imsdk.biz.ResultCallback;
import com.mob.imsdk.model.IMGroup;

import java.util.HashMap;

class CreateGroupCallback2 extends ResultCallback {
    final GroupManager manager;
    final MobIMCallback callback;

    CreateGroupCallback2(GroupManager manager, MobIMCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onError(int errorCode, Throwable t) {
        super.onError(errorCode, t);
        // A null Throwable gives a null message, and the error code passes through unchanged.
        ImDataHelper.notifyError(callback, errorCode, t == null? null: t.getMessage());
    }

    @Override
    public void onSuccess(Object data) {
        IMGroup model = GroupManager.toGroup((HashMap<String, Object>)data);


        manager.saveConversation(model);

        ImDataHelper.notifyResult(callback, model);
    }
}
