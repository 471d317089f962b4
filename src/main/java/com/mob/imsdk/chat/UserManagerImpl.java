/*
 * Exposes blacklist and user lookups. Adding, removing, fetching the blacklist and fetching user
 * info each start a GroupApi async call with a ResultCallback task, which stores results where
 * needed and notifies the caller. checkBlack instead runs its task on TaskExecutor.
 */
package com.mob.imsdk.chat;

import com.mob.imsdk.IUserManager;
import com.mob.imsdk.MobIMCallback;
import com.mob.imsdk.biz.GroupApi;
import com.mob.imsdk.executor.TaskExecutor;
import com.mob.imsdk.model.IMUser;

import java.util.List;

public class UserManagerImpl implements IUserManager {

    public void addToBlacklist(String userId, MobIMCallback<Void> callback) {
        // Each call builds a new task, so every callback serves exactly one request.
        GroupApi.addBlacklistAsync(userId, new AddToBlacklistTask(this, userId, callback));
    }

    public void checkBlack(final String toId, final MobIMCallback<Boolean> callback) {
        TaskExecutor.execute(new CheckBlackTask(this, callback, toId));
    }

    public void getBlackList(MobIMCallback<List<IMUser>> callback) {
        GroupApi.getBlacklist(new GetBlackListTask(this, callback));
    }

    public void getUserInfo(String userId, MobIMCallback<IMUser> callback) {
        GroupApi.findUserAsync(userId, new GetUserInfoTask(this, callback));
    }

    public void removeFromBlacklist(String userId, MobIMCallback<Void> callback) {
        GroupApi.removeBlacklistAsync(userId, new RemoveFromBlacklistTask(this, userId, callback));
    }


}
