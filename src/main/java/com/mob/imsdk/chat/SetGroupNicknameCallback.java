/*
 * Group callback holding a group id and nickname; success and error handling are inherited
 * unchanged.
 */
package com.mob.imsdk.chat;

import com.mob.imsdk.MobIMCallback;

final class SetGroupNicknameCallback extends GroupResultCallback {
	final String gid;
	final String nickname;

	SetGroupNicknameCallback(GroupManager manager, MobIMCallback callback, String gid, String nickname) {
		super(manager, callback);
		this.gid = gid;
		this.nickname = nickname;
	}
}
