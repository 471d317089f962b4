/*
 * Receives the map of app user ids to muids found while creating a group, keeps only the muids and
 * sends the actual create-group request, whose reply is handled by CreateGroupFinalCallback.
 */
package com.mob.imsdk.chat;

import com.mob.imsdk.biz.GroupApi;
import com.mob.imsdk.biz.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class CreateGroupIdsCallback extends ResultCallback {
    final CreateGroupContext context;

    CreateGroupIdsCallback(CreateGroupContext context) {
        this.context = context;
    }

    @Override
    public void onError(int errorCode, Throwable t) {
        super.onError(errorCode, t);
        // The incoming code and cause are replaced, so the caller always sees -3 with a fixed
        // message.
        ImDataHelper.notifyError(context.callback, -3, "get ids failed");
    }

    @Override
    public void onSuccess(Object data) {
        HashMap<String, String> users = (HashMap<String, String>) data;
        List<String> muids = new ArrayList<String>();
        // Only the values are kept, in the map's iteration order; the app user ids in the keys are
        // dropped.
        for (Map.Entry<String, String> user : users.entrySet()) {
            muids.add(user.getValue());
        }
        GroupApi.createGroup(context.name, context.desc, null, muids.toArray(new String[0]), new CreateGroupFinalCallback(this));
    }
}
