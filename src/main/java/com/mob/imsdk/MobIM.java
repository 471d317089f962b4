/*
 * Static facade over one shared set of SDK objects: login, logout and setReceiver forward to the
 * single ImSdkImpl, and the getters hand out singleton chat, group and user managers. All four are
 * built when the class initializes, so the first use of MobIM also runs ImSdkImpl's constructor.
 */
package com.mob.imsdk;

import com.mob.imsdk.chat.ChatManagerImpl;
import com.mob.imsdk.chat.GroupManager;
import com.mob.imsdk.chat.ImSdkImpl;
import com.mob.imsdk.chat.UserManagerImpl;

/**
 * 即时通讯入口; 使用前先调用 MobSDK.init(context, appkey)
 */
public class MobIM {
	public static final int SDK_VERSION_CODE = 1;
	private static final ImSdkImpl sdk = new ImSdkImpl();
	private static final ChatManagerImpl chatManager = new ChatManagerImpl();
	private static final GroupManager groupManager = new GroupManager();
	private static final UserManagerImpl userManager = new UserManagerImpl();

	/** 以应用的用户id登录并连接服务器, 切换用户时先退出上一个用户 */
	public static void login(String userId, String nickname, String avatar, MobIMCallback<Void> callback) {
		sdk.login(userId, nickname, avatar, callback);
	}

	public static void logout() {
		sdk.logout();
	}

	/** 设置唯一的监听, 传 null 取消 */
	public static void setReceiver(MobIMReceiver receiver) {
		sdk.setReceiver(receiver);
	}

	/**
	 * Every call returns the same instance, so state held by a manager is shared by all callers.
	 */
	public static IChatManager getChatManager() {
		return chatManager;
	}

	public static IGroupManager getGroupManager() {
		return groupManager;
	}

	public static IUserManager getUserManager() {
		return userManager;
	}
}
