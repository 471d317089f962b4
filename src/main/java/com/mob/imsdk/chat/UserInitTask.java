/*
 * Restores the logged-in user from UserCache while holding ImSdkImpl.stateLock. When both a user
 * and a muid are present, it fills ImSdkImpl's static session fields, saves the user info,
 * registers the network listener and starts IMService. Otherwise it only registers the network
 * listener and sends connect status 3 with reason 6, marked user not login.
 */
package com.mob.imsdk.chat;

import android.text.TextUtils;

import com.mob.imsdk.biz.ErrorReporter;
import com.mob.imsdk.biz.UserCache;
import com.mob.imsdk.model.IMUser;

import java.util.HashMap;

class UserInitTask implements Runnable {
	final ImSdkImpl session;

	UserInitTask(ImSdkImpl session) {
		this.session = session;
	}

	public void run() {
		try{
			ImSdkImpl.stateLock.lock();
			HashMap<String, Object> res = UserCache.getUser();
			IMUser user = ImDataHelper.toUser(res);
			String muid = ImDataHelper.getMuid(res);
			if (user != null && !TextUtils.isEmpty(muid)) {
				ImSdkImpl.muid = muid;
				ImSdkImpl.currentUser = user;
				ImSdkImpl.userId = user.getId();
				session.saveUserInfo(null);
				session.registerNetworkListener();
				IMService.getInstance().start();
				ErrorReporter.getInstance().d("user init success muid = "
					+ ImSdkImpl.muid
					+ ", userId = "
					+ ImSdkImpl.userId);
			} else {
				session.registerNetworkListener();
				ImDataHelper.sendConnectStatus(session.networkHolder, 3, 6, "{\"user not login\"}");
			}
		}finally {
			ImSdkImpl.stateLock.unlock();
		}
	}
}
