/*
 * Serializable reminder record: id, name, avatar and creation time, each with a plain getter and
 * setter.
 */
package com.mob.imsdk.model;

import com.mob.tools.proguard.ClassKeeper;

import java.io.Serializable;

/**
 * 系统提醒
 */
public class IMReminder implements ClassKeeper, Serializable {
	private String id;
	private String name;
	private String avatar;
	/**
	 * Fields stay null, or 0 for createTime, until set.
	 */
	private long createTime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
}
