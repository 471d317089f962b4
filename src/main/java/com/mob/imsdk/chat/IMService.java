/*
 * Keeps one long-lived TCP connection to a chat server. It fetches a token and server address,
 * authenticates with a freshly generated key, then loops reading length-prefixed packets and turns
 * them into messages, withdraw results and status changes. Outgoing messages, acks, withdraw
 * requests and pings all go through sendData, which writes the same header of four ints (total,
 * CRC32, body length, protocol code) followed by the body. Decoded packets and status codes are
 * posted to a Handler on its own looper thread, whose callback is an ImMessageHandler holding this
 * instance. Ping and IP-check alarms, network changes and the unanswered-ping counter can close
 * the socket, which ends the read loop and sends connect into its reconnect tail.
 */
package com.mob.imsdk.chat;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.mob.MobSDK;
import com.mob.imsdk.MobIM;
import com.mob.imsdk.MobIMCallback;
import com.mob.imsdk.biz.ApiClient;
import com.mob.imsdk.biz.ErrorReporter;
import com.mob.imsdk.biz.GroupApi;
import com.mob.imsdk.biz.ServerTime;
import com.mob.imsdk.model.IMGroup;
import com.mob.imsdk.model.IMMessage;
import com.mob.imsdk.model.IMReminder;
import com.mob.imsdk.model.IMUser;
import com.mob.imsdk.storage.ChatDataManager;
import com.mob.imsdk.utils.ByteUtils;
import com.mob.tools.MobHandlerThread;
import com.mob.tools.utils.DeviceHelper;
import com.mob.tools.utils.ResHelper;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.zip.CRC32;

/**
 * ChatServer
 *
 */
public class IMService {

    /**
     * Created lazily by getInstance and never replaced.
     */
    private static IMService instance;

    /**
     * Receives status and message intents. While it is null, dispatched messages are neither
     * delivered nor acknowledged.
     */
    private ConnectStatusListener innerReceiver;

    /**
     * -1 means no type has been seen yet, and onNetworkChanged only records the first value it
     * gets. 0 is what getNetworkTypeCode returns when there is no usable network.
     */
    private int networkType = -1;

    private String ipAddress = null;

    /**
     * Starts true, so nothing connects until start(). The read loop, disconnectSocket and the tail
     * of connect all check it to decide whether to keep going.
     */
    private boolean isStopped = true;

    /**
     * lock
     */
    Lock lock = new ReentrantLock();

    /**
     * Filled from the auth map in connect. A port of 0 is treated as a failed auth.
     */
    private int port = 0;
    private String serverIp = null;

    /**
     * Each connect call creates a new socket, and its finally block, stop and disconnectSocket set
     * the field back to null. sendData dereferences it without a null check, so a send while it is
     * null throws to the caller.
     */
    private Socket socket;
    /**
     * Cleared in connect's finally block. ping only sends while it is non-empty, so pings stop
     * once a connection ends.
     */
    private String token;
    /**
     * Seconds between pings. It is replaced by the server's value only when that value is
     * positive; 180 becomes 180000 ms in schedulePing.
     */
    private int heartbeatInterval = 180;
    /**
     * Seconds between IP checks: 3600, which is 3600000 ms once scheduled.
     */
    private int ipCheckInterval = 60 * 60;
    private BroadcastReceiver pingReceiver;
    /**
     * Counts consecutive reconnects. It is reset to 0 after a successful auth and after the code
     * gives up with status 4.
     */
    private int reconnectCount = 0;

    /**
     * Regenerated on every connect. It goes to the server RSA-encrypted inside the auth request
     * and is then used to encode and decode every later packet on that socket.
     */
    byte[] secretKey = null;

    /**
     * Pings written without a reply. sendData success raises it, and a 39321 packet with cd 200
     * lowers it, floored at 0. startConnectThread resets it.
     */
    private int pingSendCount = 0;

    /**
     * Pending send callbacks keyed by request id. An entry is added only after the packet has been
     * written.
     */
    HashMap<String, MobIMCallback<Void>> sendCallbacks = new HashMap<String, MobIMCallback<Void>>();
    /**
     * Withdraw callbacks keyed by message id. An existing entry blocks a second withdraw of the
     * same message, and the entry is removed when a 39253 reply carrying that id arrives.
     */
    private HashMap<String, MobIMCallback<Void>> withdrawCallbacks = new HashMap<String, MobIMCallback<Void>>();

    /**
     * Handler
     */
    Handler handler;

    private IMService() {

        // the handler runs on its own looper thread
        MobHandlerThread thread = new MobHandlerThread();
        // The thread is started before getLooper is called, so the Handler is bound to this
        // thread's looper rather than the caller's.
        thread.start();

        handler = new Handler(thread.getLooper(), createCallback());
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public synchronized static IMService getInstance() {
        if (instance == null) {
            instance = new IMService();
        }
        return instance;
    }

    /**
     * Turns a pushed map into an IMMessage. It returns null for an empty or null map, for an
     * unaccepted tp, and for a user message not addressed to the current muid. Group lookups
     * inside run synchronously on the calling thread, and their failures are logged without
     * dropping the message.
     */
    IMMessage parseMessage(HashMap<String, Object> pushIdmsg) {

        if (pushIdmsg == null || pushIdmsg.isEmpty()) {
            return null;
        }

        // A missing or non-numeric tp becomes 0, so it is rejected unless 0 is one of the four
        // accepted type constants.
        int type = ResHelper.forceCast(pushIdmsg.get("tp"), 0);
        if (type != IMMessage.TYPE_USER && type != IMMessage.TYPE_GROUP && type != IMMessage.TYPE_REMINDER && type != IMMessage.TYPE_WARN) {
            return null;
        }

        long createTime = ResHelper.forceCast(pushIdmsg.get("ct"), 0L);

        // String.valueOf turns a missing id into the text "null" rather than a null reference.
        String id = String.valueOf(pushIdmsg.get("id"));

        String conversationId = (String) pushIdmsg.get("cid");

        String to = (String) pushIdmsg.get("t");

        // The recipient is compared with getMuid, not getCurrentUserId; dispatch later rewrites
        // the recipient of user messages to getCurrentUserId.
        if (type == IMMessage.TYPE_USER && (TextUtils.isEmpty(to) || !to.equals(ImSdkImpl.getMuid()))) {
            return null;
        }

        String body = (String) pushIdmsg.get("bd");

        IMMessage imMessage = new IMMessage();
        imMessage.setCreateTime(createTime);
        imMessage.setType(type);
        imMessage.setId(id);
        imMessage.setConversationId(conversationId);
        imMessage.setBody(body);
        imMessage.setTo(to);

        // Warn messages need an "rs" map. WarnData is built only when its cd is 200. Otherwise the
        // message carries no warn data, and dispatchMessagesWithRetry then skips saving it.
        if (type == IMMessage.TYPE_WARN) {

            HashMap<String, Object> warnDataMap = (HashMap<String, Object>) pushIdmsg.get("rs");

            int warnDateType = ResHelper.forceCast(warnDataMap.get("tp"), 0);
            long warnDataCreateTime = ResHelper.forceCast(warnDataMap.get("ct"), 0L);
            int cd = ResHelper.forceCast(warnDataMap.get("cd"), 0);
            String nid = String.valueOf(warnDataMap.get("id"));

            // Each warn type adds its own keys next to "id", which is always set to the rs id.
            if (cd == 200) {

                IMMessage.WarnData warnData = new IMMessage.WarnData();
                warnData.setType(warnDateType);
                warnData.setCreateTime(warnDataCreateTime);
                HashMap<String,Object> hashMap = new HashMap<>();
                hashMap.put("id",nid);

                // The group is fetched with argument 3 and its member list cleared before it goes
                // into the data map. If the fetch fails, the error is logged and the warn goes out
                // without a "group" entry.
                if (warnDateType == IMMessage.WarnData.WARN_CREATE_GROUP) {
                    try {
                        HashMap<String,Object> map = (HashMap<String,Object>)GroupApi.getGroupSync(nid,3);
                        IMGroup group = GroupManager.toGroup(map);
                        group.setMemberList(null);
                        hashMap.put("group",group);
                    } catch (Throwable t) {
                        ErrorReporter.getLogger().d(t);
                    }

                } else if (warnDateType == IMMessage.WarnData.WARN_GROUP_NAME_CHANGED) {
                    hashMap.put("name",warnDataMap.get("name"));
                    HashMap<String,Object> ownerMap = (HashMap<String,Object>)warnDataMap.get("owner");
                    IMUser imUser = ImDataHelper.toUser(ownerMap);
                    hashMap.put("user",imUser);
                } else if (warnDateType == IMMessage.WarnData.WARN_GROUP_NOTICE_CHANGED) {
                    hashMap.put("notice",warnDataMap.get("notice"));
                    HashMap<String,Object> ownerMap = (HashMap<String,Object>)warnDataMap.get("owner");
                    IMUser imUser = ImDataHelper.toUser(ownerMap);
                    hashMap.put("user",imUser);
                } else if (warnDateType == IMMessage.WarnData.WARN_GROUP_OWNER_CHANGED) {
                    IMUser oldOwner = ImDataHelper.toUser((HashMap<String,Object>)warnDataMap.get("oldOwner"));
                    IMUser newOwner = ImDataHelper.toUser((HashMap<String,Object>)warnDataMap.get("newOwner"));

                    hashMap.put("oldOwner",oldOwner);
                    hashMap.put("newOwner",newOwner);
                } else if (warnDateType == IMMessage.WarnData.WARN_GROUP_REMOVED) {
                    HashMap<String,Object> ownerMap = (HashMap<String,Object>)warnDataMap.get("owner");
                    IMUser owner = ImDataHelper.toUser(ownerMap);
                    hashMap.put("name",warnDataMap.get("name"));
                    hashMap.put("owner",owner);
                } else if (warnDateType == IMMessage.WarnData.WARN_GROUP_MEMBER_JOINED) {
                    hashMap.put("user",ImDataHelper.toUser((HashMap<String,Object>)warnDataMap.get("user")));
                } else if (warnDateType == IMMessage.WarnData.WARN_GROUP_MEMBER_INVITED) {
                    // The fetched group is passed to GroupManager.toGroup but is not put into the
                    // data map; only "inviter" and "users" are added.
                    try {
                        HashMap<String,Object> groupMap = (HashMap<String,Object>)GroupApi.getGroupSync(nid,3);
                        GroupManager.toGroup(groupMap);
                    } catch (Throwable t) {
                        ErrorReporter.getLogger().d(t);
                    }
                    IMUser inviter = ImDataHelper.toUser((HashMap<String, Object>) warnDataMap.get("invite"));
                    hashMap.put("inviter",inviter);

                    // The users list is converted one entry at a time. The "users" key is left out
                    // when the list is missing or empty.
                    ArrayList<HashMap<String,Object>> users = (ArrayList<HashMap<String,Object>>)warnDataMap.get("users");
                    if (null != users && users.size() > 0) {
                        ArrayList<IMUser> beneficiaries = new ArrayList<IMUser>();
                        for (HashMap<String,Object> map : users) {
                            IMUser user = ImDataHelper.toUser(map);
                            beneficiaries.add(user);
                        }
                        hashMap.put("users",beneficiaries);
                    }

                } else if (warnDateType == IMMessage.WarnData.WARN_GROUP_MEMBER_OUT) {
                    IMUser user = ImDataHelper.toUser((HashMap<String, Object>) warnDataMap.get("user"));
                    hashMap.put("user",user);
                } else if (warnDateType == IMMessage.WarnData.WARN_GROUP_MEMBER_REMOVED) {
                    hashMap.put("owner",ImDataHelper.toUser((HashMap<String, Object>) warnDataMap.get("owner")));
                    ArrayList<HashMap<String,Object>> users = (ArrayList<HashMap<String,Object>>)warnDataMap.get("users");
                    if (null != users && users.size() > 0) {
                        ArrayList<IMUser> beneficiaries = new ArrayList<IMUser>();
                        for (HashMap<String,Object> map : users) {
                            IMUser user = ImDataHelper.toUser(map);
                            beneficiaries.add(user);
                        }
                        hashMap.put("users",beneficiaries);
                    }
                } else if (warnDateType == IMMessage.WarnData.WARN_GROUP_YOU_REMOVED) {
                    // The local conversation for the group id is deleted, with flag false, before
                    // the warn data is built.
                    ChatDataManager.deleteConversation(nid,false);

                    IMUser user = ImDataHelper.toUser((HashMap<String, Object>) warnDataMap.get("owner"));
                    hashMap.put("owner",user);
                    hashMap.put("name",warnDataMap.get("name"));
                }
                warnData.setData(hashMap);
                imMessage.setWarnData(warnData);
            }
        } else if (type == IMMessage.TYPE_REMINDER) {
            // For reminders, the conversation id is replaced by the reminder id when that id is
            // non-empty and differs from cid.
            HashMap<String, Object> cmdData = (HashMap<String, Object>) pushIdmsg.get("re");
            if (cmdData != null) {
                IMReminder imReminder = ImDataHelper.toReminder(cmdData);
                if (imReminder != null && !TextUtils.isEmpty(imReminder.getId()) && !imReminder.getId().equals(conversationId)) {
                    imMessage.setConversationId(imReminder.getId());
                }
            }
        } else {

            // make sure an unknown group is fetched from the server
            if (type == IMMessage.TYPE_GROUP && ChatDataManager.getGroup(conversationId) == null) {
                // Runs only for a group message whose group is not stored locally, so a first
                // message from an unknown group costs a synchronous fetch.
                try {
                    HashMap<String,Object> group = (HashMap<String,Object>)GroupApi.getGroupSync(conversationId,3);
                    GroupManager.toGroup(group);
                } catch (Throwable t) {
                    ErrorReporter.getLogger().d(t);
                }
            }

            // sender id
            String from = (String) pushIdmsg.get("f");

            // sender info
            HashMap<String, Object> senderMap = (HashMap<String, Object>) pushIdmsg.get("u");
            // Sender info stays unset when "u" is absent; dispatch then looks the sender up by the
            // "f" id.
            IMUser sender = null;
            if (senderMap != null) {
                sender = ImDataHelper.toUser(senderMap);
            }

            imMessage.setFrom(from);
            if (sender != null) {
                imMessage.setFromUserInfo(sender);
            }

            // attachment
            HashMap<String, Object> acData = (HashMap<String, Object>) pushIdmsg.get("ac");
            // Only attachment types 1 to 6 are accepted. Any other type returns the message as
            // built so far, with no attach.
            if (acData != null) {
                int acType = ResHelper.forceCast(acData.get("tp"), 0);
                if (acType != 1 && acType != 3 &&
                        acType != 2 && acType != 4 &&
                        acType != 5 && acType != 6) {
                    return imMessage;
                }
                IMMessage.Attach attach = new IMMessage.Attach();
                String base64 = (String) acData.get("bd");

                attach.setBody(base64);
                attach.setType(acType);

                // Duration and size are set only when positive, so a missing key (read as 0)
                // leaves the attach default.
                int duration = ResHelper.forceCast(acData.get("tl"), 0);
                if (duration > 0) {
                    attach.setDuration(duration);
                }

                String thumbnail = (String) acData.get("pc");
                attach.setThumbnail(thumbnail);

                String name = (String) acData.get("fn");
                attach.setName(name);

                long size = ResHelper.forceCast(acData.get("se"), 0L);
                if (size > 0) {
                    attach.setSize(size);
                }

                double longitude = ResHelper.forceCast(acData.get("lng"), 0D);
                double latitude = ResHelper.forceCast(acData.get("lat"), 0D);
                // Coordinates are kept only when both are greater than zero. A zero or negative
                // value in either one leaves both unset.
                if (longitude > 0 && latitude > 0) {
                    attach.setLongitude(longitude);
                    attach.setLatitude(latitude);
                }

                try {
                    // The list cast is wrapped in try, so a wrongly typed "ids" value is logged
                    // and the attachment is kept without user ids.
                    if (acData.containsKey("ids") && acData.get("ids") != null){
                        attach.setUserIds((ArrayList<String>)acData.get("ids"));
                    }
                } catch (Throwable t) {
                    ErrorReporter.getLogger().d(t);
                }

                imMessage.setAttach(attach);
            }
        }

        return imMessage;
    }

    /**
     * Builds the json of an outgoing message.
     *
     * @param rid        message id
     * @param message    message to send
     * @param groupOrUid receiver id
     * @return json
     */
    private static String buildMessageJson(String rid, IMMessage message, String groupOrUid) {
        // Puts the message fields under "ms". Example: text with no attach gives
        // {"ms":{"tp":..,"nid":rid,"t":receiver,"bd":body}}.
        HashMap<String, Object> protocolMsg = new HashMap<String, Object>();
        HashMap<String, Object> messageData = new HashMap<String, Object>();

        protocolMsg.put("ms", messageData);
        messageData.put("tp", message.getType());
        messageData.put("nid", rid);
        messageData.put("t", groupOrUid);
        messageData.put("bd", message.getBody());

        if (message.getAttach() != null) {
            HashMap<String, Object> acData = new HashMap<String, Object>();
            acData.put("tp", message.getAttach().getType());
            acData.put("bd", message.getAttach().getBody());

            // Extra attach keys depend on the type: audio adds tl; video adds tl, se and pc; file
            // adds se and fn; location adds lng and lat; anchor adds ids. Other types send only tp
            // and bd.
            if (message.getAttach().getType() == IMMessage.Attach.AUDIO) {
                acData.put("tl", message.getAttach().getDuration());
            }

            if (message.getAttach().getType() == IMMessage.Attach.VIDEO) {
                acData.put("tl", message.getAttach().getDuration());
                acData.put("se", message.getAttach().getSize());
                acData.put("pc", message.getAttach().getThumbnail());
            }

            if (message.getAttach().getType() == IMMessage.Attach.FILE) {
                acData.put("se", message.getAttach().getSize());
                acData.put("fn", message.getAttach().getName());
            }

            if (message.getAttach().getType() == IMMessage.Attach.LOCATION) {
                acData.put("lng", message.getAttach().getLongitude());
                acData.put("lat", message.getAttach().getLatitude());
            }

            if (message.getAttach().getType() == IMMessage.Attach.ANCHOR) {
                acData.put("ids", message.getAttach().getUserIds());
            }

            messageData.put("ac", acData);
        }
        return ApiClient.JsonHelper.fromHashMap(protocolMsg);
    }

    /**
     * Builds the json of a service request.
     *
     * @param siTp request type
     * @param ns   service name
     * @param ag   arguments
     * @return json
     */
    private static String buildRequestJson(String siTp, String ns, String k, String id, String from, String t, String rs, String er, HashMap<String, Object> ag) {
        // Puts the request under "sv". The withdraw call produces
        // {"sv":{"tp":"1","ns":"msg.withdraw","ag":{"cid":..,"id":..}}}.
        HashMap<String, Object> protocolMsg = new HashMap<String, Object>();
        HashMap<String, Object> statefulData = new HashMap<String, Object>();

        protocolMsg.put("sv", statefulData);
        statefulData.put("tp", siTp);
        // Each optional string key is written only when non-empty, so null and "" both leave the
        // key out.
        if (!TextUtils.isEmpty(ns)) {
            statefulData.put("ns", ns);
        }
        if (!TextUtils.isEmpty(rs)) {
            statefulData.put("rs", rs);
        }
        if (!TextUtils.isEmpty(t)) {
            statefulData.put("t", t);
        }
        if (!TextUtils.isEmpty(k)) {
            statefulData.put("k", k);
        }
        if (!TextUtils.isEmpty(id)) {
            statefulData.put("id", id);
        }
        if (!TextUtils.isEmpty(from)) {
            statefulData.put("f", from);
        }
        if (!TextUtils.isEmpty(er)) {
            statefulData.put("er", er);
        }
        // "ag" is always put, even when the map passed in is null.
        statefulData.put("ag", ag);
        return ApiClient.JsonHelper.fromHashMap(protocolMsg);
    }

    /**
     * Builds the json that acknowledges received messages.
     *
     * @param nidList message ids
     * @param ct      time
     * @return json
     */
    private static String buildAckJson(List<String> nidList, long ct) {
        // The time "ct" is System.currentTimeMillis from the caller, not the server time used in
        // auth.
        HashMap<String, Object> protocolMsg = new HashMap<String, Object>();
        HashMap<String, Object> messageData = new HashMap<String, Object>();

        protocolMsg.put("ms", messageData);
        messageData.put("ids", nidList);
        messageData.put("ct", ct);

        return ApiClient.JsonHelper.fromHashMap(protocolMsg);
    }

    /**
     * Decodes and verifies a packet read from the socket.
     */
    private HashMap<String, Object> parseResponse(int total, int contentId, int bodyLen, int option, byte[] body, int protocol) {

        // Decodes the body before verifying it. It returns the parsed map only when option equals
        // the expected protocol. Every other outcome returns null: a failed check, a decode error,
        // or any other option, where the only possible effect is the ping-reply bookkeeping. All
        // errors are logged rather than thrown.
        String json = null;

        try {
            // These three options carry plain UTF-8 bodies. 39285 is decrypted with flag true and
            // every other option with flag false, both using secretKey.
            if (option == 39312 || option == 39249 || option == 39252) {
                json = new String(body, "utf-8").trim();
            } else if (option == 39285) {
                json = ApiClient.decryptAes(secretKey, body, true);
            } else {
                json = ApiClient.decryptAes(secretKey, body, false);
            }

            try {
                // total must be bodyLen plus 12 and the body must have bodyLen bytes. Example: a
                // 200-byte body needs total 212.
                if (total != bodyLen + 12) {
                    throw new Throwable("data verify failed total = " + total + ", bodyLen = " + bodyLen);
                } else if (body.length != bodyLen) {
                    throw new Throwable("data verify failed receivedBody = " + body.length + ", bodyLen = " + bodyLen);
                }

                // The CRC is taken over the decoded JSON text, matching sendData, which computes
                // it over the JSON before encoding. The value is cast to int so it compares with
                // the signed int read from the stream.
                CRC32 crc32 = new CRC32();
                crc32.update(json.getBytes("utf-8"));
                int calcCrc = (int) crc32.getValue();
                if (contentId != calcCrc) {
                    throw new Throwable("data verify failed crc32 = " + calcCrc + ", contentId = " + contentId);
                }

                ErrorReporter.getLogger().d("imService option = " + option + ", protocol = " + protocol + ", response = " + json);

                // connect's read loop passes the option itself as the expected protocol for the
                // types it handles, so those always return a map once verified. The catch-all
                // branch passes -1, so only the ping-reply side effect can happen there.
                if (option == protocol) {
                    return ApiClient.JsonHelper.fromJson(json);
                } else if (option != 39249 && option == 39321) {
                    HashMap<String, Object> hashMap = ApiClient.JsonHelper.fromJson(json);
                    int code = (Integer) hashMap.get("cd");
                    if (code == 200) { // ping answered
                        // The decrement is floored at 0, so extra replies cannot build up credit
                        // for later pings.
                        if (--pingSendCount < 0) {
                            pingSendCount = 0;
                        }
                    }
                }
            } catch (Throwable t) {
                ErrorReporter.getLogger().d(t);
            }
        } catch (Throwable t) {
            ErrorReporter.getLogger().d(t);
        }
        return null;
    }

    /**
     * Forwards to the current listener through ImDataHelper, even when the listener is null.
     */
    void notifyConnectStatus(int status, int reason, String desc) {
        ErrorReporter.getLogger().d("connectStatusChanged resson = " + reason + ", json = " + desc + ", status = " + status + ", innerReceiver = " + this.innerReceiver);
        ImDataHelper.sendConnectStatus(this.innerReceiver, status, reason, desc);
    }

    /**
     * Posts what 3 to the handler thread with the status in arg1 and desc in obj when desc is
     * non-empty. Statuses used here: 1 no network, 2 not logged in, 3 auth failed, 4 gave up
     * reconnecting, 5 logged in elsewhere, 6 stopped, or a server cd after a rejected auth.
     */
    private void sendStatusMessage(int status, String desc) {

        Message message = new android.os.Message();
        message.what = 3;
        message.arg1 = status;
        if (!TextUtils.isEmpty(desc)) {
            message.obj = desc;
        }
        handler.sendMessage(message);
    }

    /**
     * Writes an outgoing message with protocol 39280. The callback is stored only after the write
     * succeeds. On any failure the message is marked failed, updated in storage under rid, and the
     * callback gets error -3.
     */
    final void sendMessageData(String rid, IMMessage message, String groupOrUid, MobIMCallback<Void> callback) {
        try {
            String json = buildMessageJson(rid, message, groupOrUid);
            if (sendData(39280, secretKey, json, false, true)) {
                sendCallbacks.put(rid, callback);
            } else {
                ErrorReporter.getLogger().d("IMService sendMessage send data error");
                message.setStatus(IMMessage.STATUS_FAILED);
                ChatDataManager.updateMessage(rid, message);
                ChatDataManager.updateLocalNid(rid);
                ImDataHelper.notifyError(callback, -3, "send data error");
            }
        } catch (Throwable t) {
            ErrorReporter.getLogger().d(t);
            ErrorReporter.getLogger().d("IMService sendMessage server busy 2");
            message.setStatus(IMMessage.STATUS_FAILED);
            ChatDataManager.updateMessage(rid, message);
            ChatDataManager.updateLocalNid(rid);
            // Removes any entry for rid so a failed send leaves no pending callback behind.
            sendCallbacks.remove(rid);
            ImDataHelper.notifyError(callback, -3, "server 2 busy");
        }
    }

    /**
     * Entry point that allows one retry pass for messages whose sender could not be resolved.
     */
    void dispatchMessages(ArrayList<IMMessage> msgList) {
        dispatchMessagesWithRetry(msgList, true);
    }

    /**
     * Resolves senders, saves messages, hands delivered ones to the listener in a single intent
     * and acks their ids. Messages without a resolvable sender are collected and, when doError is
     * true, retried once with doError false. Example: five messages with two unknown senders give
     * three delivered and acked, and the two are tried once more.
     */
    private void dispatchMessagesWithRetry(ArrayList<IMMessage> msgList, boolean doError) {
        if (msgList != null && !msgList.isEmpty()) {

            ArrayList<IMMessage> messageList = new ArrayList<IMMessage>();
            ArrayList<IMMessage> errorList = new ArrayList<IMMessage>();

            List<String> nidList = new ArrayList<String>();

            // Declared outside the loop and changed only by warn messages.
            boolean save = true;
            for (IMMessage msg : msgList) {

                IMUser from = msg.getFromUserInfo();
                // Warn messages are marked for saving only if they carry warn data. Reminders skip
                // sender resolution.
                if (msg.getType() == IMMessage.TYPE_WARN) {
                    IMMessage.WarnData warnData = msg.getWarnData();
                    save = warnData != null;
                } else if (msg.getType() != IMMessage.TYPE_REMINDER) {
                    if (msg.getType() == IMMessage.TYPE_USER) {
                        // User messages are re-addressed to the current user id before saving.
                        msg.setTo(ImSdkImpl.getCurrentUserId());
                    }

                    // Embedded sender info wins. Otherwise group messages use fetchUserOrGroup
                    // with the sender and group ids, and others use fetchUser.
                    if (from != null) {
                        msg.setFrom(from.getId());
                    } else {
                        if (msg.getType() == IMMessage.TYPE_GROUP) {
                            from = ImDataHelper.fetchUserOrGroup(msg.getFrom(), msg.getTo());
                        } else {
                            from = ImDataHelper.fetchUser(msg.getFrom());
                        }

                        // An unresolved sender puts the message on the error list. It is neither
                        // saved, delivered nor acked in this pass.
                        if (from == null || TextUtils.isEmpty(from.getId())) { // sender unknown, retried later
                            errorList.add(msg);
                            continue;
                        }
                        ErrorReporter.getLogger().d("imService received msg from user = " + ApiClient.JsonHelper.fromObject(from));
                        msg.setFrom(from.getId());

                        msg.setFromUserInfo(from);
                    }
                }
                // Every message reaching this point is acked and marked successful, whether or not
                // it was saved.
                nidList.add(msg.getId());

                msg.setStatus(IMMessage.STATUS_SUCCESS);

                if (save) {
                    ChatDataManager.saveMessage(msg);
                }
                messageList.add(msg);
            }

            // Acks are sent only together with delivery, so without a listener nothing is
            // acknowledged.
            if (innerReceiver != null && !messageList.isEmpty()) {
                Intent intent = new Intent("com.mob.im.intent.MESSAGE_RECEIVED");
                intent.putExtra("msg", messageList);
                innerReceiver.onReceive(MobSDK.getContext(), intent);

                sendAck(nidList);
            }

            ErrorReporter.getLogger().d("imService errorMsgList = " + errorList.toString() + ", doError = " + doError);
            // The retry pass runs with doError false, so messages still unresolved there are
            // dropped after logging.
            if (doError && errorList.size() > 0) {
                dispatchMessagesWithRetry(errorList, false);
            }
        }
    }

    /**
     * Send errors are logged, not thrown, so a failed ack does not stop delivery.
     */
    private void sendAck(List<String> nidList) {
        if (nidList != null && !nidList.isEmpty()) {
            final String json = buildAckJson(nidList, System.currentTimeMillis());
            try {
                sendData(39283, secretKey, json, false, true);
            } catch (Throwable t) {
                ErrorReporter.getLogger().d(t);
            }
        }
    }

    /**
     * Opens the socket, authenticates and reads packets until stopped; reconnects on failure.
     *
     * @param update      forces a new token
     * @param immediately reconnect without delay
     */
    @SuppressWarnings("unchecked")
    void connect(boolean update, boolean immediately) {

        // Blocks the calling thread for the life of the connection. Failures before the socket
        // exists post a status and return without retrying. Failures after it, and the end of the
        // read loop, fall through to the reconnect tail at the bottom, which calls connect again
        // on the same thread.
        ErrorReporter.getLogger().d("imService newTcpSocket forceUpdateToken = " + update + ", thread = " + Thread.currentThread().getId() + ", immediately = " + immediately);

        // Posts what 2 to the handler, as the delayed retry path does before sleeping.
        if (immediately) {
            handler.sendEmptyMessage(2);
        }

        // Stored so onNetworkChanged can tell whether the type really changed.
        networkType = getNetworkTypeCode();
        if (networkType == 0) {
            ErrorReporter.getLogger().d("imService network disable");
            sendStatusMessage(1, "{\"network disable\"");
            return;
        }

        String userId = ImSdkImpl.getCurrentUserId();
        if (TextUtils.isEmpty(userId)) {
            ErrorReporter.getLogger().d("imService user not login");
            sendStatusMessage(2, "{\"user not login\"}");
            return;
        }

        // update true asks for a new token rather than a cached one.
        final HashMap<String, Object> auth = ApiClient.refreshToken(update);
        if (auth == null) {
            ErrorReporter.getLogger().d("imService auth 1 failed");
            sendStatusMessage(3, "{\"auth 1 failed\"}");
            return;
        }

        // heartbeat interval from the server
        int hb = ApiClient.getHeartbeatInterval();
        // A missing or zero heartbeat keeps the previous interval.
        if (hb > 0) {
            heartbeatInterval = hb;
        }

        token = (String) auth.get("token");
        serverIp = (String) auth.get("addr");
        port = ResHelper.forceCast(auth.get("port"), 0);
        ErrorReporter.getLogger().d("imService serverIp = " + serverIp + ", port = " + port + ", muid = " + ImSdkImpl.getMuid() + ", heartbeat = " + hb);

        // A missing token, address or port clears the cached token, so the next attempt requests a
        // new one.
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(serverIp) || port == 0) {
            ApiClient.clearToken();
            ErrorReporter.getLogger().d("imService auth 2 failed");
            sendStatusMessage(3, "{\"auth 2 failed\"}");
            return;
        }

        // A new key per connection; nothing from a previous socket is reused.
        secretKey = ApiClient.generateKey();

        socket = new Socket();

        InputStream input = null;
        DataInputStream in = null;

        try {
            // Options are set before connect. Keep-alive is set again after connecting.
            if (!socket.getKeepAlive()) {
                socket.setKeepAlive(true);
            }
            if (!socket.getOOBInline()) {
                socket.setOOBInline(true);
            }

            if (!socket.getTcpNoDelay()) {
                socket.setTcpNoDelay(true);
            }
            if (!socket.getReuseAddress()) {
                socket.setReuseAddress(true);
            }

            // connect
            InetSocketAddress socketAddress = new InetSocketAddress(serverIp, port);
            try {
                // Called without a timeout argument. A failure sets immediately so the reconnect
                // tail skips its two-second wait.
                socket.connect(socketAddress);
            } catch (Throwable t) {
                immediately = true;
                throw t;
            }
            // A 60 s read timeout applies only while waiting for the auth reply. It is cleared to
            // 0 (no timeout) after success, so an idle connection is checked only by pings.
            socket.setSoTimeout(60 * 1000);
            socket.setKeepAlive(true);

            // authenticate with the token
            HashMap<String, Object> hashMap = new HashMap<String, Object>();
            hashMap.put("appkey", MobSDK.getAppkey());
            hashMap.put("plat", 1);
            hashMap.put("duid", ApiClient.getDuid());
            hashMap.put("muid", ImSdkImpl.getMuid());
            hashMap.put("token", token);
            // The key travels inside this body, so the auth packet at 703 is written as plain
            // UTF-8 rather than encoded with it.
            hashMap.put("secretKey", ApiClient.encryptWithRsa(secretKey));

            long st = ServerTime.getServerTime();
            if (st > 0) {
                hashMap.put("ct", st);
            }

            String json = buildRequestJson("gt", "conn.auth", null, null, null, null, null, null, hashMap);
            // Protocol 39248 with bodyEncode false. A false result sets immediately and jumps to
            // the catch.
            if (!sendData(39248, secretKey, json, false, false)) {
                immediately = true;
                throw new Throwable("send data error");
            }
            input = socket.getInputStream();
            in = new DataInputStream(input);

            // read the auth response
            int total = in.readInt();
            // DataInputStream reads the four header ints big-endian, in the order sendData writes
            // them.
            int contentId = in.readInt();
            int bodyLen = in.readInt();
            int option = in.readInt();

            // Reads exactly bodyLen bytes, so the next header starts at the right place in the
            // stream.
            byte[] body = readBody(in, bodyLen);
            ErrorReporter.getLogger().d("imService total = " + total + ", contentId = " + contentId + ", bodyLen = " + bodyLen + ", option = " + option);
            // Expects protocol 39249. A null result or a missing "sv"/"rs" map throws at the next
            // lines, which sends control to the outer catch and then to the reconnect tail.
            HashMap<String, Object> authMap = parseResponse(total, contentId, bodyLen, option, body, 39249);
            HashMap<String, Object> protocolData = (HashMap<String, Object>) authMap.get("sv");
            HashMap<String, Object> statefulData = (HashMap<String, Object>) protocolData.get("rs");
            int cd = (Integer) statefulData.get("cd");
            // A cd of 200 posts what 1 to the handler and enters the read loop; any other cd goes
            // to the retry check below.
            if (cd == 200) {
                handler.sendEmptyMessage(1);

                socket.setSoTimeout(0);
                // receive loop
                ErrorReporter.getLogger().d("imService receive ing isStopped = " + isStopped);
                // Reset only after a successful auth, so failures before that keep adding up.
                reconnectCount = 0;

                // stop() and disconnectSocket close the socket, which makes the blocked read
                // throw. The catch then sets immediately and breaks out.
                while (!isStopped) {
                    try {
                        // Wrapping the same stream again each pass loses no bytes, because
                        // DataInputStream keeps no buffer of its own.
                        input = socket.getInputStream();
                        in = new DataInputStream(input);

                        total = in.readInt();
                        contentId = in.readInt();
                        bodyLen = in.readInt();
                        option = in.readInt();
                        body = readBody(in, bodyLen);

                        // These four options are verified here and posted to the handler as what
                        // 1001, with the option in arg1 and the map in obj; a null map posts
                        // nothing.
                        if (option == 39281 ||
                                option == 39282 || option == 39285 || option == 39284) {
                            HashMap<String, Object> parsed = parseResponse(total, contentId, bodyLen, option, body, option);
                            ErrorReporter.getLogger().d("imService msg received handler1 = " + handler + ", map = " + parsed);
                            if (parsed != null) {
                                android.os.Message message = new android.os.Message();
                                message.arg1 = option;
                                message.what = 1001;
                                message.obj = parsed;
                                boolean r = handler.sendMessage(message);
                                ErrorReporter.getLogger().d("imService msg received handler send result = " + r);
                            }
                        } else if (option == 39253) {
                            HashMap<String, Object> parse = parseResponse(total, contentId, bodyLen, option, body, option);
                            HashMap<String, Object> sv = (HashMap<String, Object>) parse.get("sv");
                            HashMap<String, Object> ag;
                            HashMap<String, Object> rs;
                            Intent intent;
                            String proType = String.valueOf(sv.get("tp"));
                            if ("3".equals(proType)) {
                                rs = (HashMap<String, Object>) sv.get("rs");
                                int type = ResHelper.forceCast(rs.get("tp"), -1);
                                // Type 1 posts status 5 with plat and createAt as JSON. The return
                                // still runs finally, closing the socket, but skips the reconnect
                                // tail.
                                if (type == 1) {
                                    // logged in on another device
                                    int platform = ResHelper.forceCast(rs.get("plat"), 0);
                                    long createAt = ResHelper.forceCast(rs.get("createAt"), 0L);
                                    HashMap<String, Object> resultData = new HashMap<String, Object>();
                                    resultData.put("lastLoginDevice", platform);
                                    resultData.put("lastLoginTime", createAt);
                                    ErrorReporter.getLogger().d("imService im login in other device");
                                    sendStatusMessage(5, ApiClient.JsonHelper.fromHashMap(resultData));
                                    return;
                                } else if (type == 2) {
                                    // a message was withdrawn
                                    String id = String.valueOf(rs.get("id"));
                                    // Type 2 delivers a withdraw-status placeholder and acks it
                                    // using the packet's own sv id, not the message id. The stored
                                    // copy is updated only if it has a recipient.
                                    String cid = String.valueOf(rs.get("cid"));
                                    long createAt = ResHelper.forceCast(rs.get("createAt"), 0L);
                                    List<String> nidList = new ArrayList<String>();
                                    nidList.add(String.valueOf(sv.get("id")));

                                    ArrayList<IMMessage> messageList = new ArrayList<IMMessage>();
                                    IMMessage msg = new IMMessage();
                                    msg.setId(id);
                                    msg.setConversationId(cid);
                                    msg.setCreateTime(createAt);
                                    msg.setStatus(IMMessage.STATUS_WITHDRAW);
                                    messageList.add(msg);

                                    IMMessage sourceMsg = ChatDataManager.loadMessage(id);
                                    if ( sourceMsg != null && !TextUtils.isEmpty(sourceMsg.getTo()) ) {
                                        sourceMsg.setStatus(IMMessage.STATUS_WITHDRAW);
                                        ChatDataManager.updateMessage(id, sourceMsg);
                                    }

                                    if (innerReceiver != null && !messageList.isEmpty()) {
                                        intent = new Intent("com.mob.im.intent.MESSAGE_RECEIVED");
                                        intent.putExtra("msg", messageList);
                                        innerReceiver.onReceive(MobSDK.getContext(), intent);

                                        sendAck(nidList);
                                    }

                                    // When the message's owner is known and has a nickname, a
                                    // separate withdraw intent with that nickname and the id is
                                    // sent, and the message is deleted through the chat manager.
                                    String own = MobIM.getChatManager().getUserIdByMsgServerId(id);
                                    if ( own != null ) {
                                        String nick = MobIM.getChatManager().getUserInfoById(own).getNickname();
                                        if ( nick != null && innerReceiver != null) {
                                            intent = new Intent("com.mob.im.intent.MSG_WITHDRAW");
                                            intent.putExtra("msgWithDraw",nick);
                                            intent.putExtra("id",id);
                                            innerReceiver.onReceive(MobSDK.getContext(), intent);
                                            MobIM.getChatManager().delMessage(id);
                                        }
                                    }

                                }
                            } else if ("get".equals(proType)) {
                                // The callback is removed whether or not it exists, and the result
                                // is read from the top-level "rs", not from sv. A cd of 200 marks
                                // the stored message withdrawn.
                                ag = (HashMap<String, Object>) sv.get("ag");
                                String id = String.valueOf(ag.get("id"));

                                MobIMCallback<Void> callback = withdrawCallbacks.remove(id);

                                if (callback != null) {
                                    rs = (HashMap<String, Object>) parse.get("rs");
                                    int withdrawCode = ResHelper.forceCast(rs.get("cd"), -1);
                                    if (withdrawCode == 200) {
                                        IMMessage message = ChatDataManager.loadMessage(id);
                                        message.setStatus(IMMessage.STATUS_WITHDRAW);
                                        ChatDataManager.updateMessage(id, message);
                                        ImDataHelper.notifyResult(callback, null);
                                    } else {
                                        ImDataHelper.notifyError(callback, -1, String.valueOf(rs.get("bd")));
                                    }
                                }
                            } else if ("1".equals(proType)) {
                                // Handled the same way as "get": the callback is removed by the ag
                                // id, and a cd of 200 marks the stored message withdrawn before
                                // notifying success.
                                ag = (HashMap<String, Object>) sv.get("ag");
                                String id = String.valueOf(ag.get("id"));

                                // result of our own withdraw request
                                MobIMCallback<Void> callback = withdrawCallbacks.remove(id);

                                if (callback != null) {
                                    rs = (HashMap<String, Object>) parse.get("rs");
                                    int withdrawCode = ResHelper.forceCast(rs.get("cd"), -1);
                                    if (withdrawCode == 200) {
                                        IMMessage message = ChatDataManager.loadMessage(id);
                                        message.setStatus(IMMessage.STATUS_WITHDRAW);
                                        ChatDataManager.updateMessage(id, message);
                                        ImDataHelper.notifyResult(callback, null);
                                    } else {
                                        ImDataHelper.notifyError(callback, -1, String.valueOf(rs.get("bd")));
                                    }
                                }
                            }
                        } else if (option == 39312) {
                            // 39312 bodies are plain text, so the plain-text branch of
                            // parseResponse handles them.
                            HashMap<String, Object> parse = parseResponse(total, contentId, bodyLen, option, body, 39312);
                            if (parse != null) {
                                int code = ResHelper.forceCast(parse.get("cd"), 0);
                                // update is set before breaking, so the reconnect tail passes it
                                // on and the next connect asks for a new token.
                                if (code == 4110006) { // reconnect with a new token
                                    update = true;
                                    break;
                                }
                            }
                        } else {
                            // Used only for verification and for the ping-reply counter; the
                            // result is discarded.
                            parseResponse(total, contentId, bodyLen, option, body, -1);

                        }
                    } catch (Throwable t) {
                        ErrorReporter.getLogger().d(t);
                        immediately = true;
                        break;
                    }
                }

            } else {
                // For these auth codes the method calls itself at once with a new token and
                // returns. This path does not raise reconnectCount. Any other code posts that cd
                // as the status and does not retry.
                if (cd == 4110006 ||
                        cd == 4110004 ||
                        cd == 4110008 ||
                        cd == 5110206 ||
                        cd == 5110204 ||
                        cd == 5110205 ||
                        cd == 5110223) { // retry with a new token
                    connect(true, true);
                    return;
                }
                ErrorReporter.getLogger().d("imService socket connect failed");
                sendStatusMessage(cd, "{\"socket connect failed\"}");
                return;
            }
        } catch (Throwable t) {
            // Errors from socket setup, auth or reading end up here and are only logged; the
            // reconnect tail below decides what happens next.
            ErrorReporter.getLogger().d(t);
        } finally {
            // release the connection
            try {
                // The finally block also runs on the early returns above, so the socket is closed
                // and the token cleared on every way out of the try.
                if (in != null) {
                    in.close();
                }
                if (input != null) {
                    input.close();
                }
            } catch (Throwable t) {
                ErrorReporter.getLogger().d(t);
            }

            try {
                socket.close();
            } catch (Throwable t) {
                ErrorReporter.getLogger().d(t);
            }
            // Clearing the socket makes sendMessage and isAlive see the connection as down.
            socket = null;
            token = null;
        }

        ErrorReporter.getLogger().d("imService disconnect forceUpdateToken = " + update + ", isStopped = " + isStopped + ", immediatelyReconnect = " + immediately);
        // A stopped service posts status 6 and does not reconnect.
        if (isStopped) {
            ErrorReporter.getLogger().d("imService user logout");
            sendStatusMessage(6, "{\"user logout\"}");
            return;
        }
        // give up after more than 3 reconnects
        if (reconnectCount > 3) {
            reconnectCount = 0;
            ErrorReporter.getLogger().d("imService socket exception");
            sendStatusMessage(4, "{\"socket exception\"}");
        } else {
            // Trace without a successful auth: a failure at count 0 retries with 1, and so on up
            // to 4. The next failure sees 4 > 3, resets to 0 and posts status 4, so there are four
            // retries.
            reconnectCount++;

            // The delayed path posts what 2 and waits two seconds. The retry passes immediately
            // false so the next call does not post what 2 again at its start.
            if (!immediately) {
                handler.sendEmptyMessage(2);
                try {
                    Thread.sleep(2 * 1000);
                } catch (Throwable t) {
                }
            }

            // Recursive on the same thread, and keeps update so a token-refresh request carries
            // over.
            connect(update, false);
        }
    }

    /**
     * Writes a packet: total length, crc, body length, protocol, body.
     *
     * @param opt        protocol
     * @param key        secret key
     * @param jsonData   body
     * @param compress   passed to the encoder
     * @param bodyEncode encode the body with the key
     * @return true if the packet was written
     * @throws Throwable on write errors
     */
    private boolean sendData(int opt, byte[] key, String jsonData, boolean compress, boolean bodyEncode) throws Throwable {

        // The CRC is computed over the JSON text before encoding, matching the check in
        // parseResponse.
        int contentId = 0;
        byte[] data = null;
        try {
            if (jsonData != null) {
                CRC32 crc32 = new CRC32();
                crc32.update(jsonData.getBytes("utf-8"));
                contentId = (int) crc32.getValue();

                if (bodyEncode) {
                    data = ApiClient.encryptPayload(key, jsonData, compress);
                } else {
                    data = jsonData.getBytes("utf-8");
                }
            }
        } catch (Throwable t) {
            ErrorReporter.getLogger().d(t);
        }

        // A null jsonData or an encoding error leaves contentId at 0, which is treated as failure
        // below.
        int contentLen = data == null ? 0 : data.length;

        // Returns false without touching the socket, so a failure to build the packet never writes
        // a partial header.
        if (contentId == 0) {
            ErrorReporter.getLogger().d("imService data sent failed");
            return false;
        }

        ErrorReporter.getLogger().d("imService send contentLen = " + contentLen + ", contentId = " + contentId + ", encode = " + bodyEncode + ", zip = " + compress + ", protocol = " + opt);

        OutputStream os = null;

        // The header is written before the body. Example: a 100-byte body is sent as 112, crc,
        // 100, opt, then the 100 bytes.
        os = socket.getOutputStream();
        // total length
        os.write(ByteUtils.intToBytes(contentLen + 12));
        // crc
        os.write(ByteUtils.intToBytes(contentId));
        // body length
        os.write(ByteUtils.intToBytes(contentLen));
        // protocol
        os.write(ByteUtils.intToBytes(opt));

        // body
        os.write(data);
        // Errors from the socket propagate to the caller instead of returning false.
        os.flush();

        ErrorReporter.getLogger().d("imService data sent");

        return true;
    }

    private Handler.Callback createCallback() {
        return new ImMessageHandler(this);
    }

    /**
     * Loops because one read may return fewer bytes than asked. A stream that ends early throws
     * EOFException, and a negative length throws before anything is read. The initial capacity is
     * capped at 8192 so a large declared length is not allocated up front. Example: len 20000 may
     * read 8192, 8192 and 3616 bytes.
     */
    private static byte[] readBody(DataInputStream in, int len) throws IOException {
        if (len < 0) {
            throw new IOException("invalid body length = " + len);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(len, 8192));
        byte[] buf = new byte[8192];
        int remaining = len;
        while (remaining > 0) {
            int n = in.read(buf, 0, Math.min(buf.length, remaining));
            if (n < 0) {
                throw new EOFException();
            }
            out.write(buf, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }

    /**
     * Does nothing when stopped or when no user is logged in.
     */
    private void disconnectSocket() {
        if (isStopped) {
            return;
        }

        String currentUserId = ImSdkImpl.getCurrentUserId();
        if (TextUtils.isEmpty(currentUserId)) {
            return;
        }

        // Closing an open socket makes connect's read loop throw and take the reconnect path. When
        // no open socket exists, a new connect thread is started instead.
        if (socket != null && !socket.isClosed()) {
            try {
                socket.close();
            } catch (Throwable t) {
                ErrorReporter.getLogger().d(t);
            }
            socket = null;
        } else {
            // A socket that is present but already closed is dropped and replaced by a new connect
            // thread.
            socket = null;
            startConnectThread();
        }
    }

    private void startConnectThread() {

        // Reset so a new connection starts with no unanswered pings.
        pingSendCount = 0;

        networkType = getNetworkTypeCode();
        if (networkType == 0) {
            ErrorReporter.getLogger().d("imService network disable");
            sendStatusMessage(1, "{\"network disable\"");
            return;
        }

        // A TimedLockThread holding this instance is started. Nothing here stops a second one from
        // starting while another connect is running.
        Thread connectThread = new TimedLockThread(this);
        connectThread.start();
    }

    /**
     * Registers the ping receiver and schedules both alarms; only the ping action is registered
     * here.
     */
    final void registerReceivers() {
        pingReceiver = createPingReceiver();
        MobSDK.getContext().registerReceiver(pingReceiver, new IntentFilter("com.mob.push.intent.PING"));

        schedulePing();

        scheduleIpCheck();
    }

    final void unregisterReceivers() {
        if (pingReceiver != null) {
            MobSDK.getContext().unregisterReceiver(pingReceiver);
            pingReceiver = null;
        }
    }

    /**
     * Records the first real IP. After that, any change closes or restarts the connection through
     * disconnectSocket. It does not reschedule itself.
     */
    final void checkIpChanged() {
        String localIp = DeviceHelper.getInstance(MobSDK.getContext()).getIPAddress();
        if (this.ipAddress != null && !"0.0.0.0".equals(this.ipAddress)) {
            if (!this.ipAddress.equals(localIp)) {
                this.ipAddress = localIp;
                disconnectSocket();
            }
        } else {
            this.ipAddress = localIp;
        }
    }

    private BroadcastReceiver createPingReceiver() {
        return new PingReceiver(this);
    }

    /**
     * Trace with no replies: three calls write pings and raise the count to 3, and the fourth call
     * sees 3 > 2 and disconnects. A thrown send also disconnects.
     */
    final void ping() {
        try {
            ErrorReporter.getLogger().d("imService ping pingSendCounts = " + pingSendCount);
            // too many unanswered pings
            if (pingSendCount > 2) {
                disconnectSocket();
                return;
            }
            // Only while connected with a token. Otherwise nothing is sent and no further ping
            // alarm is set from here.
            if (socket != null && !TextUtils.isEmpty(token)) {
                if (sendData(39320, secretKey, token, false, true)) {
                    pingSendCount++;
                }

                // Rescheduled even when sendData returned false, so the heartbeat continues.
                schedulePing();
            }

        } catch (Throwable t) {
            ErrorReporter.getLogger().d(t);
            disconnectSocket();
        }
    }

    /**
     * Uses elapsed-realtime wakeup alarms: exact and allowed while idle from API 23, exact from
     * API 19, and inexact below that.
     */
    private void schedulePing() {
        Intent alarmIntent = new Intent("com.mob.push.intent.PING");
        // Request code 0 with FLAG_UPDATE_CURRENT, so rescheduling reuses the same PendingIntent
        // instead of adding a second alarm.
        PendingIntent alarmOperation = PendingIntent.getBroadcast(MobSDK.getContext(), 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = (AlarmManager) MobSDK.getContext().getSystemService(Context.ALARM_SERVICE);

        // The multiplication is done in long; 180 s gives 180000 ms.
        long interval = heartbeatInterval * 1000L;
        long triggerAtTime = SystemClock.elapsedRealtime() + interval;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, alarmOperation);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, alarmOperation);
        } else {
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, alarmOperation);
        }
    }

    /**
     * Same pattern as schedulePing with a different action, so the two PendingIntents stay
     * distinct despite sharing request code 0.
     */
    final void scheduleIpCheck() {
        Intent alarmIntent = new Intent("com.mob.push.intent.CHECK_IP");
        PendingIntent alarmOperation = PendingIntent.getBroadcast(MobSDK.getContext(), 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = (AlarmManager) MobSDK.getContext().getSystemService(Context.ALARM_SERVICE);

        long interval = ipCheckInterval * 1000L;
        long triggerAtTime = SystemClock.elapsedRealtime() + interval;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, alarmOperation);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, alarmOperation);
        } else {
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, alarmOperation);
        }
    }

    /**
     * wifi maps to 1, 4G to 4, 3G to 3 and 2G to 2, ignoring case. Anything else, null included,
     * maps to 0, which callers treat as no network.
     */
    private int getNetworkTypeCode() {
        String type = DeviceHelper.getInstance(MobSDK.getContext()).getNetworkType();
        int typeCode;
        if ("wifi".equalsIgnoreCase(type)) {
            typeCode = 1;
        } else if ("4G".equalsIgnoreCase(type)) {
            typeCode = 4;
        } else if ("3G".equalsIgnoreCase(type)) {
            typeCode = 3;
        } else if ("2G".equalsIgnoreCase(type)) {
            typeCode = 2;
        } else {
            typeCode = 0;
        }
        return typeCode;
    }

    /**
     * Ignores reports of the same type. The first report after start-up is only recorded; any
     * later change refreshes the IP and calls disconnectSocket.
     */
    protected final void onNetworkChanged(int typeCode) {
        if (typeCode == this.networkType) {
            return;
        }
        this.ipAddress = DeviceHelper.getInstance(MobSDK.getContext()).getIPAddress();

        ErrorReporter.getLogger().d("onNetworkChanged type = " + typeCode + ", lastNetworkType = " + this.networkType);
        if (this.networkType == -1) {
            this.networkType = typeCode;
            return;
        }

        this.networkType = typeCode;
        disconnectSocket();
    }

    public void setInnerReceiver(ConnectStatusListener listener) {
        this.innerReceiver = listener;
    }

    /**
     * Marks the message as sending, gives it an id if it has none, and stores it before checking
     * the connection. A closed or unconnected socket marks it failed and reports -3 without
     * retrying.
     */
    public void sendMessage(final IMMessage message, final MobIMCallback<Void> callback) {
        if (message == null) {
            ErrorReporter.getLogger().d("IMService sendMessage message is null");
            ImDataHelper.notifyError(callback, -3, "message is null");
            return;
        }

        message.setStatus(IMMessage.STATUS_SEND_ING);

        // The generated request id becomes both the message id and the key later used in
        // sendCallbacks.
        String rid = message.getId();
        if (TextUtils.isEmpty(rid)) {
            rid = ImDataHelper.generateRequestId();
            message.setId(rid);
        }
        ChatDataManager.updateMessage(rid, message);
        ChatDataManager.updateLocalNid(rid);

        // isConnected stays true after close, so isClosed is checked as well.
        if (socket == null || socket.isClosed() || !socket.isConnected()) {
            ErrorReporter.getLogger().d("IMService sendMessage server is stopped");
            message.setStatus(IMMessage.STATUS_FAILED);
            ChatDataManager.updateMessage(rid, message);
            ImDataHelper.notifyError(callback, -3, "server is stopped");
            return;
        }

        // User messages resolve the recipient id first and send through SendMessageTask; other
        // types send straight to getTo.
        if (message.getType() == IMMessage.TYPE_USER) {
            ImDataHelper.resolveId(message.getTo(), new SendMessageTask(this, rid, message, callback));
        } else {
            sendMessageData(rid, message, message.getTo(), callback);
        }
    }

    /**
     * Withdraws a sent message.
     *
     * @param conversationId conversation id
     * @param id             message id
     * @param callback       result callback
     */
    public void withdrawMessage(String conversationId, String id, MobIMCallback<Void> callback) {
        // The callback is registered before sending so the 39253 reply can find it. A send failure
        // or exception reports -3 through the callback.
        try {
            if (withdrawCallbacks.containsKey(id)) {
                ImDataHelper.notifyError(callback, -3, "The message is withdrawing.");
                return;
            }
            // Keyed by the message id, which the reply carries back in its "ag" map.
            withdrawCallbacks.put(id, callback);
            HashMap<String, Object> ag = new HashMap<String, Object>();
            ag.put("cid", conversationId);
            ag.put("id", id);
            String json = buildRequestJson("1", "msg.withdraw", null, null, null, null, null, null, ag);
            if (!sendData(39253, secretKey, json, false, true)) {
                ImDataHelper.notifyError(callback, -3, "Send data error.");
            }
        } catch (Throwable t) {
            ImDataHelper.notifyError(callback, -3, "Send data error.");
        }
    }

    /**
     * The flag is set before the socket is closed, so the read loop that breaks on the close sees
     * it, and connect posts status 6 instead of reconnecting.
     */
    public void stop() {
        isStopped = true;
        if ( this.socket != null ) {
            try {
                socket.close();
            } catch (Throwable t) {
                ErrorReporter.getLogger().d(t);
            }
            socket = null;
        }
    }

    /**
     * Clears the stop flag before starting the connect thread, which the loop and the reconnect
     * tail rely on.
     */
    public void start() {
        isStopped = false;
        startConnectThread();
    }

    /**
     * Alive means not stopped with a socket present and not closed.
     */
    public boolean isAlive() {
        boolean isAlive = false;
        if (!isStopped && socket != null && !socket.isClosed()) {
            isAlive = true;
        }
        ErrorReporter.getLogger().d("imService checkIMServiceAlived result = " + isAlive + ", isStopped = " + isStopped);
        // Any false result starts a connect thread, including after stop(), when connect itself
        // returns early once the flag is seen.
        if (!isAlive) {
            startConnectThread();
        }
        return isAlive;
    }

}
