/*
 * Blacklist and profile lookups by user id: add to, remove from, check and list the blacklist, and
 * fetch one user's info.
 */
package com.mob.imsdk;

import com.mob.imsdk.model.IMUser;

import java.util.List;

public interface IUserManager {
	void addToBlacklist(String userId, MobIMCallback<Void> callback);

	void checkBlack(String userId, MobIMCallback<Boolean> callback);

	void getBlackList(MobIMCallback<List<IMUser>> callback);

	void getUserInfo(String userId, MobIMCallback<IMUser> callback);

	void removeFromBlacklist(String userId, MobIMCallback<Void> callback);
}
