/*
 * Turns the group-list response into IMGroup objects for the caller.
 */
package com.mob.imsdk.chat;

import com.mob.imsdk.MobIMCallback;
import com.mob.imsdk.model.IMGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我加入的群: {list:[群]}
 */
final class GroupListCallback extends GroupResultCallback {
	GroupListCallback(GroupManager manager, MobIMCallback callback) {
		super(manager, callback);
	}

	@Override
	protected void handleSuccess(Object data) {
		ArrayList<IMGroup> groups = new ArrayList<IMGroup>();
		// The response must be a map; a missing list key yields an empty list, not null.
		List<HashMap<String, Object>> list = (List<HashMap<String, Object>>) ((HashMap<String, Object>) data).get("list");
		if (list != null) {
			for (HashMap<String, Object> map : list) {
				// Each entry is converted by GroupManager.toGroup, keeping response order.
				groups.add(GroupManager.toGroup(map));
			}
		}
		ImDataHelper.notifyResult(callback, groups);
	}
}
