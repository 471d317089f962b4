/*
 * Last step when a group is created with members: the server's group map is converted and stored,
 * a group conversation is saved, and the outcome goes to the callback, with manager and callback
 * both reached through the parent's context.
 */
package com.mob.imsdk.chat;

import com.mob.imsdk.biz.ResultCallback;
import com.mob.imsdk.model.IMGroup;

import java.util.HashMap;

class CreateGroupFinalCallback extends ResultCallback {
    final CreateGroupIdsCallback parent;

    CreateGroupFinalCallback(CreateGroupIdsCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onError(int errorCode, Throwable t) {
        super.onError(errorCode, t);
        ImDataHelper.notifyError(parent.context.callback, errorCode, t == null? null: t.getMessage());
    }

    @Override
    public void onSuccess(Object data) {
        IMGroup model = GroupManager.toGroup((HashMap<String, Object>)data);
        parent.context.manager.saveConversation(model);
        ImDataHelper.notifyResult(parent.context.callback, model);
    }
}
