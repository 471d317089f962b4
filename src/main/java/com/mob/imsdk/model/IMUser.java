/*
 * Serializable user record: id, avatar, nickname, a separate group nickname and a free-form extra
 * map, each with a plain getter and setter.
 */
package com.mob.imsdk.model;

import com.mob.tools.proguard.ClassKeeper;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 用户信息; 字段名即本地存储的 JSON 键
 */
public class IMUser implements ClassKeeper, Serializable {
	private String id;
	private String avatar;
	private String nickname;
	private String groupNickname;
	/**
	 * Held by reference: getExtra returns this same map, so changes made through it change this
	 * user.
	 */
	private HashMap<String, Object> extra;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getGroupNickname() {
		return groupNickname;
	}

	public void setGroupNickname(String groupNickname) {
		this.groupNickname = groupNickname;
	}

	public HashMap<String, Object> getExtra() {
		return extra;
	}

	public void setExtra(HashMap<String, Object> extra) {
		this.extra = extra;
	}
}
