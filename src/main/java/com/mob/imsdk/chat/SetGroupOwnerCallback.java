/*
 * Group callback holding a group id and owner; success and error handling are inherited unchanged.
 */
package com.mob.imsdk.chat;

import com.mob.imsdk.MobIMCallback;

final class SetGroupOwnerCallback extends GroupResultCallback {
	final String gid;
	final String owner;

	SetGroupOwnerCallback(GroupManager manager, String gid, String owner, MobIMCallback callback) {
		super(manager, callback);
		this.gid = gid;
		this.owner = owner;
	}
}
