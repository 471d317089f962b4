/*
 * Holds a create-group request until run, when it resolves all member ids in one call and hands
 * itself to CreateGroupIdsCallback, which reaches name, desc and callback through it.
 */
package com.mob.imsdk.chat;

import com.mob.imsdk.MobIMCallback;

/**
 * 带成员建群: 先把成员id换成muid, 再由 CreateGroupIdsCallback 建群
 */
final class CreateGroupContext implements Runnable {
	final GroupManager manager;
	final String[] ids;
	final String name;
	final String desc;
	final MobIMCallback callback;

	CreateGroupContext(GroupManager manager, String[] ids, String name, String desc, MobIMCallback callback) {
		this.manager = manager;
		this.ids = ids;
		this.name = name;
		this.desc = desc;
		this.callback = callback;
	}

	public void run() {
		ImDataHelper.resolveIds(ids, new CreateGroupIdsCallback(this));
	}
}
