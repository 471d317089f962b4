/*
 * Owns process-wide login state in static fields. login runs on TaskExecutor: it maps the app user
 * id to a muid, stops IMService and clears the token, sets muid, userId and currentUser under
 * stateLock while pointing local storage at the new user, registers the network receiver, restarts
 * IMService and reports success. logout clears the same state synchronously and stops the service.
 */
package com.mob.imsdk.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.mob.MobSDK;
import com.mob.MobUser;
import com.mob.imsdk.MobIMCallback;
import com.mob.imsdk.MobIMReceiver;
import com.mob.imsdk.biz.ApiClient;
import com.mob.imsdk.biz.UserCache;
import com.mob.imsdk.executor.TaskExecutor;
import com.mob.imsdk.model.IMUser;
import com.mob.imsdk.storage.ChatDataManager;
import com.mob.tools.utils.DeviceHelper;

import java.util.HashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 登录状态: 当前用户的muid与应用用户id, 登录/退出, 网络变化监听
 */
public class ImSdkImpl {
	static String muid;
	static String userId;
	static IMUser currentUser;
	/**
	 * Held by login and logout so the user fields change together.
	 */
	static final Lock stateLock = new ReentrantLock();
	private static boolean enabled;

	/**
	 * Given to IMService as its inner receiver; setReceiver changes which MobIMReceiver it
	 * forwards to.
	 */
	final ConnectStatusListener networkHolder = new ConnectStatusListener();
	private BroadcastReceiver networkReceiver;

	public ImSdkImpl() {
		enabled = true;
		IMService.getInstance().setInnerReceiver(networkHolder);
		TaskExecutor.execute(new UserInitTask(this));
	}

	public static String getMuid() {
		return muid;
	}

	public static String getCurrentUserId() {
		return userId;
	}

	/** SDK 已初始化; 此时切换用户会清除上一个用户的本地数据 */
	public static boolean isEnabled() {
		return enabled;
	}

	public void setReceiver(MobIMReceiver receiver) {
		networkHolder.setListener(receiver);
	}

	/** 保存登录用户(null 表示沿用已缓存的)并切换到该用户的本地数据 */
	void saveUserInfo(HashMap<String, Object> user) {
		if (user != null) {
			UserCache.setUser(user);
		}
		// Reads the static userId, so login must set userId before calling this.
		ChatDataManager.init(MobSDK.getContext(), userId);
	}

	synchronized void registerNetworkListener() {
		// Repeated logins reuse the first receiver instead of registering another.
		if (networkReceiver != null) {
			return;
		}
		networkReceiver = new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				String type = DeviceHelper.getInstance(context).getNetworkType();
				// wifi maps to 1, 4G to 4, and any other type, including none, to 0.
				IMService.getInstance().onNetworkChanged("wifi".equals(type) ? 1 : "4G".equals(type) ? 4 : 0);
			}
		};
		MobSDK.getContext().registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	public void login(final String id, final String nickname, final String avatar, final MobIMCallback<Void> callback) {
		TaskExecutor.execute(new Runnable() {
			public void run() {
				HashMap<String, String> ids = MobSDK.exchangeIds(new String[]{id});
				String mid = ids == null ? null : ids.get(id);
				// A null map or a missing or empty muid fails with -3 before anything is stopped,
				// so the previous session stays up.
				if (TextUtils.isEmpty(mid)) {
					ImDataHelper.notifyError(callback, -3, "get ids failed");
					return;
				}
				// The old connection and token go first; start follows only after the new user is
				// saved.
				IMService.getInstance().stop();
				ApiClient.clearToken();
				HashMap<String, Object> user = ImDataHelper.toUserMap(new MobUser(id, mid, nickname, avatar, null));
				stateLock.lock();
				try {
					muid = mid;
					userId = id;
					saveUserInfo(user);
					currentUser = ImDataHelper.toUser(user);
				} finally {
					stateLock.unlock();
				}
				registerNetworkListener();
				IMService.getInstance().start();
				ImDataHelper.notifyResult(callback, null);
			}
		});
	}

	/**
	 * Runs on the caller's thread, unlike login; with UserCache emptied,
	 * DefaultParamSource.getLoginParams returns null.
	 */
	public void logout() {
		stateLock.lock();
		try {
			muid = null;
			userId = null;
			currentUser = null;
			UserCache.setUser(null);
		} finally {
			stateLock.unlock();
		}
		IMService.getInstance().stop();
		ApiClient.clearToken();
	}
}
