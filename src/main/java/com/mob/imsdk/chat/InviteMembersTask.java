/*
 * Runnable that resolves member ids and sends the muids to the server, then, as its own
 * GroupResultCallback, relays the server's result; subclasses change only request.
 */
package com.mob.imsdk.chat;

import com.mob.imsdk.MobIMCallback;
import com.mob.imsdk.biz.GroupApi;
import com.mob.imsdk.biz.ResultCallback;

import java.util.HashMap;

/**
 * 把成员id换成muid后拉人进群, 结果回调给调用者
 */
class InviteMembersTask extends GroupResultCallback implements Runnable {
	final String[] ids;
	final String gid;

	InviteMembersTask(GroupManager manager, String[] ids, String gid, MobIMCallback callback) {
		super(manager, callback);
		this.ids = ids;
		this.gid = gid;
	}

	public void run() {
		ImDataHelper.resolveIds(ids, new ResultCallback() {
			@Override
			protected void handleError(int code, Throwable t) {
				// Any resolve failure reaches the caller as -3, whatever the original code.
				ImDataHelper.notifyError(callback, -3, "get ids failed");
			}

			@Override
			protected void handleSuccess(Object data) {
				// Only the map's values, the muids, are sent.
				request(((HashMap<String, String>) data).values().toArray(new String[0]));
			}
		});
	}

	void request(String[] muids) {
		GroupApi.addMembers(gid, muids, this);
	}
}
