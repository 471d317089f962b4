/*
 * After a successful edit, patches the locally stored group, then reports success.
 */
package com.mob.imsdk.chat;

import com.mob.imsdk.MobIMCallback;
import com.mob.imsdk.model.IMGroup;
import com.mob.imsdk.storage.ChatDataManager;

/**
 * 修改成功后同步本地缓存的群信息
 */
final class UpdateGroupInfoCallback extends GroupResultCallback {
	final String gid;
	final String name;
	final String desc;
	final String notice;

	UpdateGroupInfoCallback(GroupManager manager, String gid, String name, String desc, String notice, MobIMCallback callback) {
		super(manager, callback);
		this.gid = gid;
		this.name = name;
		this.desc = desc;
		this.notice = notice;
	}

	@Override
	protected void handleSuccess(Object data) {
		IMGroup group = ChatDataManager.getGroup(gid);
		// A group not in local storage is skipped; the caller still gets success.
		if (group != null) {
			// An empty name keeps the old name, while an empty desc or notice replaces the old
			// value; only null keeps those.
			if (name != null && name.length() > 0) {
				group.setName(name);
			}
			if (desc != null) {
				group.setDesc(desc);
			}
			if (notice != null) {
				group.setNotice(notice);
			}
			ChatDataManager.updateGroup(group);
		}
		super.handleSuccess(data);
	}
}
