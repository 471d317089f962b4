/*
 * Handles messages posted to an IMService handler, split by what into server payloads (1001) and
 * connection events (1, 2, 3, 4). For 1001, arg1 selects a send receipt, one pushed message or a
 * batch of pushed messages. Receipts complete the pending callback held in imService.sendCallbacks
 * and update the stored message, while pushed messages are parsed and dispatched through
 * imService. Every path returns false, and any Throwable is caught and logged.
 */
package com.mob.imsdk.chat;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mob.imsdk.MobIMCallback;
import com.mob.imsdk.biz.ErrorReporter;
import com.mob.imsdk.model.IMMessage;
import com.mob.imsdk.storage.ChatDataManager;
import com.mob.tools.utils.ResHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class ImMessageHandler implements Handler.Callback {
	final IMService imService;

	ImMessageHandler(IMService imService) {
		this.imService = imService;
	}

	/**
	 * Returning false lets the Handler run its own handleMessage as well, under Android's
	 * Handler.Callback contract.
	 */
	public boolean handleMessage(Message msg) {
		try {
			ErrorReporter.getInstance().d("imService message msg.what = " + msg.what + ", arg1 = " + msg.arg1 + ", obj = " + msg.obj);
			if (msg.what == 1001) {
				if (msg.arg1 == 39281) {
					HashMap<String, Object> result = (HashMap<String, Object>) msg.obj;
					if (result == null) {
						return false;
					}
					HashMap<String, Object> content = (HashMap<String, Object>) result.get("ms");
					if (content == null) {
						return false;
					}
					int type = ResHelper.forceCast(content.get("tp"), 0);
					if (type != IMMessage.TYPE_USER 
						&& type != IMMessage.TYPE_GROUP) {
						return false;
					}
					String fromId = (String) content.get("f");
					ErrorReporter.getInstance().d("imService message receipt from = " + fromId + ", muid = " + ImSdkImpl.getMuid());
					// Only receipts for messages sent by the current muid are handled; others are
					// ignored, and their pending callback stays registered.
					if (fromId == null || !fromId.equals(ImSdkImpl.getMuid())) {
						return false;
					}
					
					String mid = (String) content.get("nid");
					HashMap<String, Object> rs = (HashMap<String, Object>) content.get("rs");
					// The callback is removed by the local id (nid) before the outcome is known,
					// so both the failure path and the success path below consume it.
					MobIMCallback callback = imService.sendCallbacks.remove(mid);
					// An rs map means the server rejected the send: the stored message is marked
					// failed, and its cd code and bd text go to the caller.
					if (rs != null) {
						int code = ResHelper.forceCast(rs.get("cd"), 0);
						String errorText = (String) rs.get("bd");
						ChatDataManager.markFailedById(mid);
						ImDataHelper.notifyError(callback, code, errorText);
						return false;
					}
					
					long ct = ResHelper.forceCast(content.get("ct"), 0L);
					String id = String.valueOf(content.get("id"));
					String chatId = (String) content.get("cid");
					
					IMMessage message = ChatDataManager.loadMessage(mid);
					// If there is no stored copy with a recipient, the receipt is dropped, and the
					// callback removed above is not notified.
					if (message == null || TextUtils.isEmpty(message.getTo())) {
						return false;
					}
					
					IMMessage confirmed = new IMMessage();
					confirmed.setType(type);
					confirmed.setCreateTime(ct);
					confirmed.setId(id);
					confirmed.setConversationId(chatId);
					confirmed.setStatus(IMMessage.STATUS_SUCCESS);
					confirmed.setTo(message.getTo());
					if (!TextUtils.isEmpty(message.getFrom())) {
						confirmed.setFrom(message.getFrom());
					}
					// The sender is kept from the stored copy, falling back to the current user id
					// when that copy has none.
					if (TextUtils.isEmpty(confirmed.getFrom())) {
						confirmed.setFrom(ImSdkImpl.getCurrentUserId());
					}
					
					HashMap<String, Object> u = (HashMap<String, Object>) content.get("u");
					if (u != null) {
						ImDataHelper.toUser(u);
					}
					
					// The stored message is replaced with the confirmed server fields before the
					// caller hears of success.
					ChatDataManager.updateMessage(mid, confirmed, true);
					ChatDataManager.updateLocalNid(mid);
					ImDataHelper.notifyResult(callback, null);
					return false;
				} else if (msg.arg1 == 39282) {
					HashMap<String, Object> result = (HashMap<String, Object>) msg.obj;
					if (result == null) {
						return false;
					}
					HashMap<String, Object> content = (HashMap<String, Object>) result.get("ms");
					if (content == null) {
						return false;
					}
					IMMessage received = imService.parseMessage(content);
					if (received == null) {
						return false;
					}
					ArrayList<IMMessage> list = new ArrayList<IMMessage>();
					list.add(received);
					imService.dispatchMessages(list);
					return false;
				} else if (msg.arg1 == 39285 
					|| msg.arg1 == 39284) {
					HashMap<String, Object> result = (HashMap<String, Object>) msg.obj;
					if (result == null || result.size() <= 0) {
						return false;
					}
					// Batch payloads carry their messages under fakelist. Entries whose ms map
					// fails to parse are skipped, and the result is dispatched even when it is
					// empty.
					List<HashMap<String, Object>> fakelist = (List<HashMap<String, Object>>) result.get("fakelist");
					if (fakelist == null || fakelist.size() <= 0) {
						return false;
					}
					ArrayList<IMMessage> array = new ArrayList<IMMessage>();
					for (HashMap<String, Object> entry : fakelist) {
						HashMap<String, Object> content = (HashMap<String, Object>) entry.get("ms");
						IMMessage received = imService.parseMessage(content);
						if (received != null) {
							array.add(received);
						}
					}
					imService.dispatchMessages(array);
					return false;
				}
				return false;
			} else if (msg.what == 1) {
				// Receivers are registered before status 1 is announced. On status 3 they are
				// unregistered first, and arg1 and obj are passed on as the reason and the text.
				imService.registerReceivers();
				imService.notifyConnectStatus(1, 0, null);
				return false;
			} else if (msg.what == 3) {
				imService.unregisterReceivers();
				imService.notifyConnectStatus(3, msg.arg1, (String) msg.obj);
				return false;
			} else if (msg.what == 2) {
				imService.notifyConnectStatus(2, 0, (String) msg.obj);
				return false;
			} else if (msg.what == 4) {
				imService.ping();
				return false;
			}
		} catch (Throwable t) {
			ErrorReporter.getInstance().d(t);
		}
		return false;
	}
}
