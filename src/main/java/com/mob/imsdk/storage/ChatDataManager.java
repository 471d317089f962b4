/*
 * Static facade that routes chat persistence calls to seven store objects: conversations,
 * messages, groups, users, no-disturb flags, blacklist and reminders. init(context, uid), or the
 * lazy ensureInit path, points each store at the current user before it is queried, and most
 * public methods call ensureReady or ensureInit first. Saving or updating a message first resolves
 * its conversation, which may rename stored conversation ids, then writes the message with a
 * disturb marker taken from the no-disturb store. Reads of conversation lists refresh the attached
 * user, group or reminder info from their own stores. currentUid and needsInit are shared static
 * state, written by init under the class lock.
 */
package com.mob.imsdk.storage;

import android.content.Context;
import android.text.TextUtils;

import com.mob.MobSDK;
import com.mob.imsdk.biz.ErrorReporter;
import com.mob.imsdk.model.IMConversation;
import com.mob.imsdk.model.IMGroup;
import com.mob.imsdk.model.IMMessage;
import com.mob.imsdk.model.IMReminder;
import com.mob.imsdk.model.IMUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChatDataManager {
	/**
	 * Starts true so the first call through ensureInit opens the stores; init and ensureInit both
	 * clear it, so the lazy open runs at most once.
	 */
	private static boolean needsInit = true;
	/**
	 * Id of the signed-in user, set by init. When it is empty, saveConversation and
	 * updateConversation return 0 without touching a store; getConversationId uses it as the local
	 * side of fallback ids.
	 */
	private static String currentUid;

	private static ConversationDb conversationStore;
	private static MessageStore messageStore;
	private static GroupDb groupStore;
	private static UserStore userStore;
	private static NoDisturbDb disturbStore;
	private static BlacklistDb userStateStore;
	private static ReminderStore reminderStore;

	static {
		// The stores are created once per process and hold no user until init or ensureInit calls
		// their switchUser/switchOwner/init methods.
		conversationStore = new ConversationDb();
		messageStore = new MessageStore();
		groupStore = new GroupDb();
		userStore = new UserStore();
		disturbStore = new NoDisturbDb();
		userStateStore = new BlacklistDb();
		reminderStore = new ReminderStore();
	}

	public static int getUnreadCount(boolean groupOnly) {
		if(!ensureInit(false))return 0;

		// This path collects the id of every visible conversation, of any type, skipping null
		// entries and empty ids, and counts unread messages across those ids; an empty visible
		// list gives 0.
		if(groupOnly) {
			List<IMConversation> list = conversationStore.listVisibleConversations();
			if (list == null || list.isEmpty()) {
				return 0;
			}
			List<String> groupIds = new ArrayList<String>();
			for (IMConversation chat : list) {
				if (chat != null && !TextUtils.isEmpty(chat.getId())) {
					groupIds.add(chat.getId());
				}
			}

			return messageStore.countUnreadByConversations(groupIds.toArray(new String[]{}));
		}

		// Otherwise unread messages are counted across the whole message store.
		return messageStore.countUnread();
	}

	public static long saveConversation(IMConversation chat) {
		// The attached info is chosen by conversation type: the other user, the group or the
		// reminder; any other type is saved with null info.
		if(TextUtils.isEmpty(currentUid)) return 0l;

		Object otherObj = null;
		if(chat.getType() == IMConversation.TYPE_USER) {
			otherObj = chat.getOtherInfo();
		} else if(chat.getType() == IMConversation.TYPE_GROUP) {
			otherObj = chat.getGroupInfo();
		} else if(chat.getType() == IMConversation.TYPE_REMINDER){
			otherObj = chat.getReminderInfo();
		}
		long result = conversationStore.saveConversation(chat, otherObj);
		return result;
	}

	public static long saveGroup(IMGroup group) {
		if(group == null) return 0;

		ensureReady();
		return groupStore.saveGroup(group);
	}

	public static synchronized long saveMessage(IMMessage message) {
		ensureReady();

		// resolveConversation runs in receive mode (asSender false), so the peer is the sender,
		// and the conversation is saved before the message row is written.
		IMConversation chat = resolveConversation(message, false);
		// The disturb marker is -1 when the resolved conversation has no-disturb set and 0
		// otherwise; insertMessage stores it with the message.
		long disturb = 0;
		if(chat != null && isConversationDisturbed(chat)) {
			disturb = -1;
		}
		long result = messageStore.insertMessage(message, disturb);
		return result;
	}

	public static long saveReminder(IMReminder annoucement) {
		ensureReady();
		return reminderStore.save(annoucement);
	}

	public static synchronized long updateMessage(String id, IMMessage message) {
		return updateMessage(id, message, false);
	}

	public static synchronized long updateMessage(String oldId, IMMessage message, boolean reset) {
		ensureReady();
		// Resolves in send mode, so the peer is message.getTo(); this also sets the message's
		// conversation id before saveMessage writes it under oldId, with reset passed through
		// unchanged.
		resolveConversation(message, true);
		long result = messageStore.saveMessage(oldId, message, reset);
		return result;
	}

	public static long saveUser(String bundleId, String muid, IMUser user) {
		if(TextUtils.isEmpty(muid)) return 0l;
		ensureReady();
		long result = userStore.save(bundleId, muid, user);
		return result;
	}

	public static long deleteConversation(String chatId, boolean deleteSource) {
		ensureReady();

		// Messages and the conversation row are removed only when deleteSource is true; the group
		// row keyed by chatId is deleted either way, and its result is returned.
		if(deleteSource) {
			messageStore.deleteByConversation(chatId);
			conversationStore.removeConversation(chatId, true);
		}
		return groupStore.deleteGroup(chatId);
	}

	/**
	 * Works out the message's conversation id and writes it back into the message. For message
	 * types 1, 2 and 3 it saves a fresh conversation row with no-disturb off and the peer's user,
	 * group or reminder info; any other type just loads the stored conversation for the id.
	 * asSender picks the peer: getTo when sending, getFrom when receiving.
	 */
	private static synchronized IMConversation resolveConversation(IMMessage message, boolean asSender) {
		String conversationId = message.getConversationId();
		int type = message.getType();

		int conversationType = -1;
		switch (type) {
			// Type 2 compares the id built from sender and receiver with the id the message
			// carries. If the message carries a different one, the stored conversation and its
			// messages are moved from the built id to the carried id; otherwise a stored id for
			// the peer is looked up, falling back to the built id.
			case 2:
				conversationType = 2;
				String cid = buildConversationId(2, message.getFrom(), message.getTo());
				if (!TextUtils.isEmpty(conversationId) && !conversationId.equals(cid)) {
					conversationStore.renameConversation(cid, message.getConversationId());
					messageStore.changeConversationId(cid, message.getConversationId());
				} else {
					conversationId = getConversationId(asSender ? message.getTo() : message.getFrom(), 2);
					if(TextUtils.isEmpty(conversationId)) {
						conversationId = cid;
					}
				}
				break;
			case 3:
				conversationType = 3;
				break;
			case 1:
				conversationType = 1;
				break;
		}
		// Types 1 and 3 keep the carried id. When no id is set, the receiver id is used, so a
		// message to g1 with no conversation id lands in conversation g1.
		if(TextUtils.isEmpty(conversationId)) {
			conversationId = message.getTo();
		}
		message.setConversationId(conversationId);

		if(conversationType != -1) {
			IMConversation conversation = new IMConversation();
			conversation.setType(conversationType);
			conversation.setCreateTime(message.getCreateTime());
			conversation.setDisturb(false);
			conversation.setId(conversationId);

			Object other = null;
			if (message.getType() == IMMessage.TYPE_USER) {
				// When sending, the peer comes only from the user store; when receiving, a missing
				// stored user falls back to the sender info carried on the message.
				String uid = asSender ? message.getTo() : message.getFrom();
				other = getUserById(uid);
				if (other == null && !asSender) other = message.getFromUserInfo();
				if (other != null) conversation.setOtherInfo((IMUser) other);
			} else if (message.getType() == IMMessage.TYPE_GROUP) {
				other = getGroup(conversationId);
				if (other != null) conversation.setGroupInfo((IMGroup) other);
			} else if (message.getType() == IMMessage.TYPE_REMINDER) {
				other = getReminder(conversationId);
				if (other != null) conversation.setReminderInfo((IMReminder) other);
			}

			// The conversation row is saved with the attached info each time a message is
			// resolved.
			conversationStore.saveConversation(conversation, other);
			ErrorReporter.getInstance().d("createConversation conversationId " + conversationId + ", send = " + asSender);
			return conversation;
		} else {
			return getConversation(conversationId);
		}
	}

	public static IMMessage getLatestMessage(String cid) {
		return messageStore.getLatestMessage(cid);
	}

	public static Boolean updateAttachLocalPath(String messageId, String localPath) {
		ensureReady();
		// Loads the stored message, sets its attachment's local path and writes it back under the
		// same id. Returns false when no message has that id or when the save returns a value not
		// above 0.
		IMMessage message = messageStore.getMessageById(messageId);
		if(message == null) return false;
		message.getAttach().setLocalPath(localPath);

		long result = messageStore.saveMessage(messageId, message, false);
		if(result > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * For the user type the id joins both user ids. With currentUid "a",
	 * buildConversationId(TYPE_USER, "a", "b") gives "ab", while a first id other than currentUid
	 * gives just "b"; with no currentUid it gives otherId followed by my. Every other type uses
	 * otherId alone.
	 */
	private static String buildConversationId(int type, String my, String otherId) {
		if(type == IMConversation.TYPE_USER) {
			if(currentUid != null) {
				if(my.equals(currentUid)) {
					return my + otherId;
				} else {
					return otherId;
				}
			} else {
				return otherId + my;
			}
		} else {
			return otherId;
		}
	}

	public static HashMap<String, String> getMuidsByIds(String[] ids) {
		return userStore.getMuidsByIds(ids);
	}

	private static long getTotalCount() {
		// Returns messageStore.resetSendingMessages(); init calls this after every store has
		// switched to the new uid.
		return messageStore.resetSendingMessages();
	}

	public static List<IMConversation> getConversations() {
		ensureReady();

		// Lists every stored conversation, not only visible ones. Each attached group, user or
		// reminder is replaced with the current copy from its own store, and group copies have
		// their member list cleared. An entry is left as it is when the lookup finds nothing.
		List<IMConversation> list = conversationStore.listAllConversations();
		if(list != null && list.size() > 0) {
			for(IMConversation chat : list) {
				if(chat.getType() == IMConversation.TYPE_GROUP) {
					IMGroup old = chat.getGroupInfo();
					if(old != null) {
						IMGroup g = getGroup(old.getId());
						if (g != null) {
							g.setMemberList(null);
							chat.setGroupInfo(g);
						}
					}
				} else if(chat.getType() == IMConversation.TYPE_USER) {
					IMUser old = chat.getOtherInfo();
					if(old != null) {
						IMUser u = getUserById(old.getId());
						if(u != null) {
							chat.setOtherInfo(u);
						}
					}
				} else if(chat.getType() == IMConversation.TYPE_REMINDER) {
					IMReminder old = chat.getReminderInfo();
					if(old != null) {
						IMReminder r = getReminder(old.getId());
						if(r != null) {
							chat.setReminderInfo(r);
						}
					}
				}
			}
		}
		return list;
	}

	public static List<IMMessage> getMessages(String userOrGroupId, int type, int count, int offset) {
		ensureReady();
		// Pages by count and offset within the conversation resolved for the peer id and type.
		String conversationId = getConversationId(userOrGroupId, type);
		List<IMMessage> result = messageStore.getMessagesPage(conversationId, count, offset);
		return result;
	}

	public static List<IMMessage> getMessages(String userOrGroupId, int type, int count, long updateTime) {
		ensureReady();
		// Same conversation lookup, but messageStore.getMessagesBefore takes updateTime as its
		// bound and returns up to count messages.
		String conversationId = getConversationId(userOrGroupId, type);
		List<IMMessage> result = messageStore.getMessagesBefore(conversationId, count, updateTime);
		return result;
	}

	public static synchronized void init(Context context, String uid) {
		// needsInit is cleared first, so later ensureInit calls skip their lazy open. Each store
		// switches to uid before currentUid is set; userStore takes no uid and keeps one shared
		// table.
		needsInit = false;

		conversationStore.switchUser(context, uid);
		messageStore.switchOwner(context, uid);
		groupStore.switchUser(context, uid);
		reminderStore.init(context, uid);
		disturbStore.switchUser(context, uid);
		userStateStore.switchUser(context, uid);
		userStore.init(context);

		currentUid = uid;

		getTotalCount();
	}

	public static void saveBlacklistUsers(List<IMUser> users) {
		ensureReady();
		userStateStore.saveBlacklist(users);
	}

	public static boolean isDisturbed(int type, String id) {
		ensureReady();
		// A null or empty id counts as not disturbed, and the store is not queried.
		if(TextUtils.isEmpty(id))return false;
		boolean ret = disturbStore.isDisturbed(type, id);
		return ret;
	}

	public static boolean setDisturb(int type, String id, boolean disturb) {
		ensureReady();
		boolean result = disturbStore.setDisturb(type, id, disturb);
		// The message store's receipt status is updated only when the no-disturb store reports
		// success.
		if(result) {
			messageStore.updateReceiptStatus(id, type, disturb);
		}
		return result;
	}

	public static boolean removeConversation(String id, int type) {
		if(!ensureInit(false)) return false;

		// The peer id and type are mapped to a conversation id first; true means the store
		// returned a count above 0.
		long ret = conversationStore.removeConversation(getConversationId(id, type));
		return ret > 0l;
	}

	public static int getUnreadCountOf(String cid) {
		if(!ensureInit(false)) return 0;

		return messageStore.countUnreadInConversation(cid);
	}

	public static int getUnreadCountOf(String to, int type) {
		// Maps the peer id and type to a conversation id, then counts through
		// getUnreadCountOf(cid).
		String cid = getConversationId(to, type);
		return getUnreadCountOf(cid);
	}

	public static long updateConversation(IMConversation chat) {
		if(TextUtils.isEmpty(currentUid)) return 0l;

		// Same choice of attached info as saveConversation, but passes true as the third argument
		// to the conversation store.
		Object otherObj = null;
		if(chat.getType() == IMConversation.TYPE_USER) {
			otherObj = chat.getOtherInfo();
		} else if(chat.getType() == IMConversation.TYPE_GROUP) {
			otherObj = chat.getGroupInfo();
		} else if(chat.getType() == IMConversation.TYPE_REMINDER){
			otherObj = chat.getReminderInfo();
		}
		long result = conversationStore.saveConversation(chat, otherObj, true);
		return result;
	}

	public static long updateGroup(IMGroup group) {
		long result = saveGroup(group);
		return result;
	}

	public static List<IMConversation> getConversationsWithInfo() {
		ensureReady();

		// Same refresh as getConversations, but it starts from the visible conversation list.
		List<IMConversation> list = conversationStore.listVisibleConversations();
		if(list != null && list.size() > 0) {
			for(IMConversation chat : list) {
				if(chat.getType() == IMConversation.TYPE_GROUP) {
					IMGroup old = chat.getGroupInfo();
					if(old != null) {
						IMGroup g = getGroup(old.getId());
						if (g != null) {
							g.setMemberList(null);
							chat.setGroupInfo(g);
						}
					}
				} else if(chat.getType() == IMConversation.TYPE_USER) {
					IMUser old = chat.getOtherInfo();
					if(old != null) {
						IMUser u = getUserById(old.getId());
						if(u != null) {
							chat.setOtherInfo(u);
						}
					}
				} else if(chat.getType() == IMConversation.TYPE_REMINDER) {
					IMReminder old = chat.getReminderInfo();
					if(old != null) {
						IMReminder r = getReminder(old.getId());
						if(r != null) {
							chat.setReminderInfo(r);
						}
					}
				}
			}
		}
		return list;
	}

	public static void setUserState(String uid, boolean isFlag) {
		ensureReady();
		userStateStore.setBlacklisted(uid, isFlag);
	}

	// Lazily opens all stores with the last known uid if init() has not run yet.
	private static boolean ensureInit(boolean hasException) {
		if(needsInit) {
			synchronized(ChatDataManager.class) {
				needsInit = false;

				// Uses the context from MobSDK because callers pass none; currentUid may still be
				// null here when init has not run.
				conversationStore.switchUser(MobSDK.getContext(), currentUid);
				messageStore.switchOwner(MobSDK.getContext(), currentUid);
				groupStore.switchUser(MobSDK.getContext(), currentUid);
				reminderStore.init(MobSDK.getContext(), currentUid);
				disturbStore.switchUser(MobSDK.getContext(), currentUid);
				userStateStore.switchUser(MobSDK.getContext(), currentUid);
				userStore.init(MobSDK.getContext());
			}
		}
		return true;
	}

	public static IMMessage loadMessage(String messageId) {
		ensureReady();
		return messageStore.getMessageById(messageId);
	}

	public static boolean markAllRead() {
		if(!ensureInit(false)) return false;

		long result = messageStore.markAllRead();
		return result > 0;
	}

	public static boolean isConversationDisturbed(IMConversation chat) {
		ensureReady();

		int type = chat.getType();

		// User conversations are keyed by the other user's id, and all others by the conversation
		// id. A user conversation with no other info has a null id, so it counts as not disturbed.
		String id = null;
		if(type == IMConversation.TYPE_USER) {
			IMUser user = chat.getOtherInfo();
			id = user != null ? user.getId() : null;
		} else {
			id = chat.getId();
		}
		return isDisturbed(type, id);
	}

	public static boolean markConversationRead(String id, int type) {
		if(!ensureInit(false)) return false;

		// The peer id and type are resolved to a conversation id; true when the store reports more
		// than 0.
		long result = messageStore.markConversationRead(getConversationId(id, type));
		return result > 0;
	}

	public static synchronized long updateLocalNid(String oldId) {
		ensureReady();
		return messageStore.updateLocalNid(oldId);
	}

	public static List<IMReminder> getReminders() {
		ensureReady();
		return reminderStore.getAll();
	}

	public static boolean removeMessages(String friendId, int msgType) {
		if(!ensureInit(false)) return false;

		return messageStore.deleteByConversation(getConversationId(friendId, msgType)) > 0;
	}

	public static synchronized IMMessage queryMessage(String localId) {
		ensureReady();
		return messageStore.getByLocalNid(localId);
	}

	private static synchronized String getConversationId(String id, int chatType) {
		// Prefers the id the conversation store holds for (id, chatType). Only when none is found
		// is one built, with currentUid as the local side; for the user type, "a" and "b" give
		// "ab".
		String cid = conversationStore.findConversationId(id, chatType);
		if(TextUtils.isEmpty(cid)) {
			cid = buildConversationId(chatType, currentUid, id);
		}
		return cid;
	}

	private static boolean ensureReady() {
		return ensureInit(true);
	}

	public static synchronized boolean markFailedById(String messageId) {
		return messageStore.markFailedById(messageId) > 0;
	}

	public static IMConversation getConversation(String id) {
		ensureReady();

		IMConversation chat = conversationStore.getConversation(id);
		if(chat != null) {
			// The no-disturb flag is recomputed from the no-disturb store on every read and set on
			// the returned object.
			boolean disturb = isConversationDisturbed(chat);
			chat.setDisturb(disturb);
		}
		return chat;
	}

	public static int deleteById(String id) {
		if(!ensureInit(false)) return 0;

		return messageStore.deleteById(id);
	}

	public static int deleteByLocalNid(String localNid) {
		if(!ensureInit(false)) return 0;

		return messageStore.deleteByLocalNid(localNid);
	}

	public static boolean markReadById(String id) {
		if(!ensureInit(false)) return false;

		long result = messageStore.markReadById(id);
		return result > 0;
	}

	public static IMGroup getGroup(String groupId) {
		if(!ensureReady()) return null;

		return groupStore.getGroup(groupId);
	}

	public static IMReminder getReminder(String id) {
		ensureReady();
		return reminderStore.getById(id);
	}

	public static IMUser getUserByMuid(String muid) {
		IMUser user = userStore.getByMuid(muid);
		return user;
	}

	public static IMUser getUserById(String uid) {
		if(TextUtils.isEmpty(uid)) return null;

		IMUser user = userStore.getById(uid);
		return user;
	}

	public static String getFromById(String messageId) {
		if(TextUtils.isEmpty(messageId)) return null;

		String text = messageStore.getFromById(messageId);
		return text;
	}

	public static boolean isUserFlagged(String uid) {
		if(!ensureReady()) return false;

		boolean result = userStateStore.isBlacklisted(uid);

		return result;
	}

	public static void markPlayed(String msgId) {
		ensureReady();

		// A missing message is ignored. Otherwise the attachment's play flag is set and the whole
		// message is saved back under msgId with reset false.
		IMMessage message = messageStore.getMessageById(msgId);
		if(message != null) {
			message.getAttach().setPlay(true);
			messageStore.saveMessage(msgId, message, false);
		}
	}
}
