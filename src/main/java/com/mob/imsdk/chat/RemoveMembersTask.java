/*
 * Reuses the invite flow, id resolving, error mapping and result relay, swapping only the final
 * request for a member removal.
 */
package com.mob.imsdk.chat;

import com.mob.imsdk.MobIMCallback;
import com.mob.imsdk.biz.GroupApi;

/**
 * 把成员id换成muid后移出群
 */
final class RemoveMembersTask extends InviteMembersTask {
	RemoveMembersTask(GroupManager manager, String[] ids, String gid, MobIMCallback callback) {
		super(manager, ids, gid, callback);
	}

	@Override
	void request(String[] muids) {
		GroupApi.removeMembers(gid, muids, this);
	}
}
