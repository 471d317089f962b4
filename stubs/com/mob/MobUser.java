/*
 * Stand-in for the Mob core user: the app user id with its Mob user id (muid) and profile, as the
 * chat SDK logs it in.
 */
package com.mob;

import java.util.HashMap;

public class MobUser {
	private final String id;
	private final String mobUserId;
	private final String nickName;
	private final String avatar;
	private final HashMap<String, Object> extraInfo;

	public MobUser(String id, String mobUserId, String nickName, String avatar, HashMap<String, Object> extraInfo) {
		this.id = id;
		this.mobUserId = mobUserId;
		this.nickName = nickName;
		this.avatar = avatar;
		this.extraInfo = extraInfo;
	}

	public String getId() {
		return id;
	}

	public String getMobUserId() {
		return mobUserId;
	}

	public String getNickName() {
		return nickName;
	}

	public String getAvatar() {
		return avatar;
	}

	public HashMap<String, Object> getExtraInfo() {
		return extraInfo;
	}
}
