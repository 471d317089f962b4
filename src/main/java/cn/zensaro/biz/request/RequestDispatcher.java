/*
 * Routes the client's operations to server requests and manages the session-wide state that those
 * requests depend on. Nearly every public method follows the same path. It reads the current uid
 * from UserSession, and a uid of 0 means no user is logged in, so it reports 871300 to the
 * callback and stops. Otherwise it builds a request object, attaches the callback, stores it in
 * pendingRequests under a long key and passes it to ResponseHandler.send. Receipt and
 * acknowledgement commands skip the guard, the callback and the map. login works on the Task
 * executor, and logoutUser and logoutReset clear caches and credentials. A main-looper
 * HeartbeatHandler sends a periodic sync acknowledgement; startHeartbeat and sendHeartbeat start
 * it and stopHeartbeat cancels it.
 */
package cn.zensaro.biz.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.jiguang.api.MultiSpHelper;
import cn.zensaro.biz.UnreadCounter;
import cn.zensaro.biz.UserSession;
import cn.zensaro.biz.callback.CallbackUtil;
import cn.zensaro.biz.callback.ContactListRequest;
import cn.zensaro.biz.callback.StringHelper;
import cn.zensaro.biz.conversation.ConversationManager;
import cn.zensaro.biz.conversation.GroupCache;
import cn.zensaro.biz.conversation.GroupMemberCache;
import cn.zensaro.biz.conversation.UserInfoCache;
import cn.zensaro.biz.conversation3.ChatMessage;
import cn.zensaro.biz.conversation3.LocalConversation;
import cn.zensaro.biz.download.MediaDownloader;
import cn.zensaro.biz.handler.ConversationMessageHandler;
import cn.zensaro.biz.handler.upload.UploadTask;
import cn.zensaro.biz.httptask.task.AbstractTask;
import cn.zensaro.biz.httptask.task.GetGroupMembersTask;
import cn.zensaro.biz.httptask.task.GetTokenTask;
import cn.zensaro.biz.notification.MessageNotifier;
import cn.zensaro.biz.notify.NotifyManager;
import cn.zensaro.biz.request.command.AddBlacklistRequest;
import cn.zensaro.biz.request.command.AddGroupMembersRequest;
import cn.zensaro.biz.request2.AddMemberRequest;
import cn.zensaro.biz.request.command.AddMembersToGroupRequest;
import cn.zensaro.biz.request2.BaseRequest;
import cn.zensaro.biz.request2.BatchDeleteRequest;
import cn.zensaro.biz.request.command.BlockedUsersRequest;
import cn.zensaro.biz.request.command.ChatMessageRequest;
import cn.zensaro.biz.request2.ChatRoomRequest;
import cn.zensaro.biz.request2.ClearUnreadCommand;
import cn.zensaro.biz.request.command.ContentMessageRequest;
import cn.zensaro.biz.request.command.CreateChatRoomRequest;
import cn.zensaro.biz.request2.CreateGroupRequest;
import cn.zensaro.biz.request.command.CreateGroupWithMembersRequest;
import cn.zensaro.biz.request.command.DeliveryReceiptCommand;
import cn.zensaro.biz.request.command.FileUploadRequest;
import cn.zensaro.biz.request.command.ForbidMembersRequest;
import cn.zensaro.biz.request.command.FriendAliasRequest;
import cn.zensaro.biz.request2.GroupAnnounceCommand;
import cn.zensaro.biz.request2.GroupApprovalRequest;
import cn.zensaro.biz.request.command.GroupAttributesRequest;
import cn.zensaro.biz.request.command.GroupInfoRequest;
import cn.zensaro.biz.request.command.GroupMemberAliasRequest;
import cn.zensaro.biz.request.command.GroupMemberIdsRequest;
import cn.zensaro.biz.request.command.GroupMemberInfoRequest;
import cn.zensaro.biz.request.command.GroupMemberInfoUpdateRequest;
import cn.zensaro.biz.request.command.GroupMemberLevelRequest;
import cn.zensaro.biz.request.command.GroupMembersRequest;
import cn.zensaro.biz.request.command.GroupMessageRequest;
import cn.zensaro.biz.request.command.GroupOwnerRequest;
import cn.zensaro.biz.request2.GroupQuitRequest;
import cn.zensaro.biz.request2.IdListCommand;
import cn.zensaro.biz.request.command.InviteGroupMembersRequest;
import cn.zensaro.biz.request.command.JoinGroupRequest;
import cn.zensaro.biz.request.command.KickGroupMemberRequest;
import cn.zensaro.biz.request.command.LeaveGroupRequest;
import cn.zensaro.biz.request2.LoginRequest;
import cn.zensaro.biz.request2.MarkReadCommand;
import cn.zensaro.biz.request.command.MemberAliasRequest;
import cn.zensaro.biz.request.command.MemberForbiddenRequest;
import cn.zensaro.biz.request2.MessageStatusCommand;
import cn.zensaro.biz.request2.PayloadCommand;
import cn.zensaro.biz.request2.ReadStateCommand;
import cn.zensaro.biz.request2.RemarkCommand;
import cn.zensaro.biz.request.command.RemoveGroupMembersRequest;
import cn.zensaro.biz.request2.SdkVersionCommand;
import cn.zensaro.biz.request2.SendMessageCommand;
import cn.zensaro.biz.request2.SendMessageRequest;
import cn.zensaro.biz.request2.SetNicknameRequest;
import cn.zensaro.biz.request2.SettingCommand;
import cn.zensaro.biz.request.command.UpdateMembersRequest;
import cn.zensaro.biz.request.command.UpdateUserInfoRequest;
import cn.zensaro.biz.request.command.UserInfoQueryRequest;
import cn.zensaro.biz.request.command.UserInfoRequest;
import cn.zensaro.biz.request.command.UserProfileRequest;
import cn.zensaro.biz.request2.LogoutRequest;
import cn.zensaro.biz.notify.PacketDispatcher;
import cn.zensaro.biz.request.support.PushServiceInitializer;
import cn.zensaro.biz.request.support.RequestStateCache;
import cn.zensaro.biz.sync.MessageSyncManager;
import cn.zensaro.biz.sync.UserEventHandler;
import cn.zensaro.common.concurrent.Task;
import cn.zensaro.common.log.Logger;
import cn.zensaro.storage.db.DbTransaction;
import com.google.protobuf.ByteString;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.CreateGroupCallback;
import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.content.CompoundContent;
import cn.jpush.im.android.api.content.FileContent;
import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.content.VoiceContent;
import cn.jpush.im.android.api.event.GroupApprovalEvent;
import cn.jpush.im.android.api.model.ChatRoomInfo;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.api.options.MessageSendingOptions;
import cn.jpush.im.api.BasicCallback;

import java.util.Collection;
import java.util.Collections;
import java.util.concurrent.ConcurrentHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Holds only static members, so all callers share one strings table, one pending map and one
 * heartbeat handler for the whole process.
 */
public final class RequestDispatcher {
    /**
     * Message table filled once by the static initializer. Every log call in the outer class uses
     * index 0 as its tag. Index 2 goes with error 871300, index 1 with error 871317, and index 56
     * is the message reported on success.
     */
    private static final String[] strings;
    /**
     * Created on the main looper, so its handleMessage runs on the main thread. Only message code
     * 1 is ever posted or removed in this class.
     */
    private static Handler heartbeatHandler;
    /**
     * Requests waiting for a server reply, keyed by a long that each method chooses. Most methods
     * use requestId, but some use another argument such as targetUid, changeValue, flag, ts, type,
     * time, groupOwner or toId. A second put with an equal key replaces the earlier entry. A
     * ConcurrentHashMap is used because entries are added from caller threads and from Task
     * executor threads, as login does.
     */
    public static Map<Long, BaseRequest> pendingRequests;

    /**
     * Mutable result returned by the send-message methods. A code of 0 means the request was
     * handed to ResponseHandler, and any other code is an error with no request sent. The setters
     * return this, so a call can set a value and return in one expression, as buildSendResult
     * does.
     */
    public static final class SendResult {
        private String message;
        private int code;

        public final SendResult setCode(int code) {
            this.code = code;
            return this;
        }

        public final SendResult setMessage(String message) {
            this.message = message;
            return this;
        }

        public final String getMessage() {
            return this.message;
        }

        public final int getCode() {
            return this.code;
        }
    }

    static {
        // Exactly 75 entries (five rows of fifteen), so indices 0 through 74, the highest used in
        // this class, are all in range.
        final String[] encoded = {
            "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""
        };
        final String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            // Every entry is unmasked with the same five-value key. HeartbeatHandler uses its own
            // key for its own table.
            decoded[index] = decode(encoded[index], 23, 60, 120, 46, 109);
        }
        strings = decoded;
        // The map and the handler are created in the static initializer, so they are non-null
        // before any static method of this class can run.
        RequestDispatcher.pendingRequests = new ConcurrentHashMap<>();
        RequestDispatcher.heartbeatHandler = new HeartbeatHandler(Looper.getMainLooper());
    }

    // string constants are stored XOR-masked with a rolling five-value key
    private static String decode(final String encoded, final int mask0, final int mask1, final int mask2, final int mask3, final int mask4) {
        final char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            // The character's index modulo 5 selects the key value. For example, index 7 gives 7 %
            // 5 = 2, so that character is XORed with mask2. Because XOR with the same value undoes
            // itself, decoding a decoded string with the same key gives back the input.
            final int position = index % 5;
            final int mask = position == 0 ? mask0 : position == 1 ? mask1 : position == 2 ? mask2 : position == 3 ? mask3 : mask4;
            chars[index] = (char) (chars[index] ^ mask);
        }
        // intern returns the JVM's canonical copy, so equal decoded strings share one String
        // instance.
        return new String(chars).intern();
    }

    /**
     * Sends without MessageSendingOptions; buildSendResult receives null options and passes them
     * on to the single and group request types.
     */
    public static SendResult sendMessage(final long gid, final Message message, final long requestId) {
        return buildSendResult(gid, null, message, requestId);
    }

    /**
     * Same as sendMessageOptionsFirst except for the parameter order; both forward unchanged to
     * buildSendResult.
     */
    public static SendResult sendMessageWithOptions(final long gid, final Message message, final MessageSendingOptions options, final long requestId) {
        return buildSendResult(gid, options, message, requestId);
    }

    public static SendResult sendMessageOptionsFirst(final long gid, final MessageSendingOptions options, final Message message, final long requestId) {
        return buildSendResult(gid, options, message, requestId);
    }

    /**
     * Clears client state in this order: notification state, handled packet ids, conversation,
     * user, contact, group and member caches, request state and the member-id cache, and finally
     * the credentials. stopHeartbeat must run before setUid(0L), because it acts only while the
     * uid is nonzero. Called after the reset, it would leave the heartbeat message queued and the
     * sync managers unclear. Once the uid is 0, every guarded method in this class rejects calls
     * with 871300.
     */
    public static void logoutReset() {
        NotifyManager.reset();
        MessageNotifier.getInstance().reset();
        PacketDispatcher.handledIds.clear();
        ConversationManager.getInstance().clearCache();
        UserInfoCache.getInstance().clearCache();
        ContactListRequest.clear();
        GroupCache.getInstance().clear();
        stopHeartbeat();
        GetTokenTask.resetFlag();
        GroupMemberCache.getInstance().clear();
        RequestStateCache.getInstance().clear();
        GetGroupMembersTask.clearGidCache();
        UserSession.setUsername("");
        UserSession.setPassword("");
        UserSession.setToken("");
        UserSession.setUid(0L);
    }

    /**
     * A type of 1 selects UserInfoRequest, and any other value, including 0, selects
     * UserProfileRequest. The map key is targetUid, so two concurrent lookups of the same user
     * keep only the later request in pendingRequests.
     */
    public static void getUserInfo(final int type, final long targetUid, final BasicCallback callback) {
        final long uid = UserSession.getUid();
        if (uid == 0L) {
            // The not-logged-in guard repeated through this class: it logs under tag strings[0],
            // reports 871300 through CallbackUtil.dispatchResult and returns before any request is
            // built or stored.
            Logger.debug(RequestDispatcher.strings[0], RequestDispatcher.strings[12]);
            CallbackUtil.dispatchResult(callback, 871300, RequestDispatcher.strings[2]);
            return;
        }
        BaseRequest request;
        if (type == 1) {
            request = new UserInfoRequest(targetUid, uid);
        }
        else {
            request = new UserProfileRequest(targetUid, uid);
        }
        request.setCallback(callback);
        RequestDispatcher.pendingRequests.put(targetUid, request);
        ResponseHandler.send(request);
    }

    /**
     * The pending entry is keyed by changeValue, not by a request id, so this key must not collide
     * with keys used by other requests that are in flight.
     */
    public static void updateGroupMemberInfo(final long gid, final int changeMemberInfo, final long changeValue, final BasicCallback callback) {
        final long uid = UserSession.getUid();
        if (uid == 0L) {
            Logger.debug(RequestDispatcher.strings[0], RequestDispatcher.strings[38] + uid);
            CallbackUtil.dispatchResult(callback, 871300, RequestDispatcher.strings[2]);
            return;
        }
        final BaseRequest request = new GroupMemberInfoUpdateRequest(gid, changeMemberInfo, changeValue, uid);
        request.setCallback(callback);
        RequestDispatcher.pendingRequests.put(changeValue, request);
        ResponseHandler.send(request);
    }

    /**
     * Unlike most methods, the not-logged-in branch has no return statement; the if/else structure
     * keeps the send path from running.
     */
    public static void updateGroupMemberAlias(final long gid, final int value, final String alias, final long requestId, final BasicCallback callback) {
        final long uid = UserSession.getUid();
        if (uid == 0L) {
            Logger.debug(RequestDispatcher.strings[0], RequestDispatcher.strings[47]);
            CallbackUtil.dispatchResult(callback, 871300, RequestDispatcher.strings[2]);
        }
        else {
            // When gid equals the current uid, nothing is sent and the callback gets 871317 with
            // strings[1]. For example, with uid 42, gid 42 is rejected and gid 7 is sent.
            if (gid != uid) {
                final BaseRequest request = new GroupMemberAliasRequest(gid, value, alias, requestId, uid);
                request.setCallback(callback);
                RequestDispatcher.pendingRequests.put(requestId, request);
                ResponseHandler.send(request);
                return;
            }
            Logger.debug(RequestDispatcher.strings[0], RequestDispatcher.strings[48] + uid);
            CallbackUtil.dispatchResult(callback, 871317, RequestDispatcher.strings[1]);
        }
    }

    /**
     * Builds a SettingCommand carrying the isSet flag for the given type, keyed by requestId.
     */
    public static void setGroupMemberFlag(final long gid, final int type, final boolean isSet, final long requestId, final BasicCallback callback) {
        final long uid = UserSession.getUid();
        if (uid == 0L) {
            Logger.debug(RequestDispatcher.strings[0], RequestDispatcher.strings[45] + uid);
            CallbackUtil.dispatchResult(callback, 871300, RequestDispatcher.strings[2]);
            return;
        }
        final BaseRequest request = new SettingCommand(gid, type, isSet, requestId, uid);
        request.setCallback(callback);
        RequestDispatcher.pendingRequests.put(requestId, request);
        ResponseHandler.send(request);
    }

    /**
     * Sends a MarkReadCommand without a login check, callback or pending entry. If no user is
     * logged in, uid 0 is sent as it is.
     */
    public static void sendReceipt(final long rid, final long cursor) {
        final long uid = UserSession.getUid();
        ResponseHandler.send(new MarkReadCommand(rid, cursor, uid));
    }

    /**
     * Sends a MessageStatusCommand without a guard, callback or pending entry. The heartbeat calls
     * this method with the sync keys and version taken from UserSession.
     */
    public static void sendEventAck(final long gid, final long type, final long eventId, final int state, final long receivedTime) {
        final long uid = UserSession.getUid();
        ResponseHandler.send(new MessageStatusCommand(gid, type, eventId, state, receivedTime, uid));
    }

    /**
     * The shared path for all group-attribute changes. sendGroupAttribute always calls it with
     * begin and end set to 0 and groupId equal to gid.
     */
    public static void updateGroupAttributes(final long gid, final long begin, final long end, final long groupId, final int ext, final String extValue, final long requestId, final BasicCallback callback) {
        final long uid = UserSession.getUid();
        if (uid == 0L) {
            Logger.debug(RequestDispatcher.strings[0], RequestDispatcher.strings[30] + uid);
            CallbackUtil.dispatchResult(callback, 871300, RequestDispatcher.strings[2]);
            return;
        }
        final BaseRequest request = new GroupAttributesRequest(gid, begin, end, groupId, ext, extValue, requestId, uid);
        request.setCallback(callback);
        RequestDispatcher.pendingRequests.put(requestId, request);
        ResponseHandler.send(request);
    }

    /**
     * Keyed by requestId; toId and requestId go to the request in the same order they arrive.
     */
    public static void removeGroupMember(final long gid, final long toId, final long requestId, final BasicCallback callback) {
        final long uid = UserSession.getUid();
        if (uid == 0L) {
            Logger.debug(RequestDispatcher.strings[0], RequestDispatcher.strings[26] + uid);
            CallbackUtil.dispatchResult(callback, 871300, RequestDispatcher.strings[2]);
            return;
        }
        final BaseRequest request = new AddMemberRequest(gid, toId, requestId, uid);
        request.setCallback(callback);
        RequestDispatcher.pendingRequests.put(requestId, request);
        ResponseHandler.send(request);
    }

    /**
     * Unlike its siblings, the guard here does not log. message must be a ChatMessage, because the
     * cast throws ClassCastException otherwise. The pending entry is keyed by msgServerTime.
     */
    public static void sendContentMessage(final long gid, final long msgServerTime, final LocalConversation localConversation, final Message message, final BasicCallback callback) {
        final long uid = UserSession.getUid();
        if (uid == 0L) {
            CallbackUtil.dispatchResult(callback, 871300, RequestDispatcher.strings[2]);
            return;
        }
        // The request receives both the LocalConversation and the message, along with the session
        // uid and msgServerTime.
        final BaseRequest request = new ContentMessageRequest(gid, uid, msgServerTime, localConversation, (ChatMessage)message);
        request.setCallback(callback);
        RequestDispatcher.pendingRequests.put(msgServerTime, request);
        ResponseHandler.send(request);
    }

    public static void leaveGroup(final long gid, final long requestId, final BasicCallback callback) {
        final long uid = UserSession.getUid();
        if (uid == 0L) {
            Logger.debug(RequestDispatcher.strings[0], RequestDispatcher.strings[33] + uid);
            CallbackUtil.dispatchResult(callback, 871300, RequestDispatcher.strings[2]);
            return;
        }
        final BaseRequest request = new LeaveGroupRequest(gid, requestId, uid);
        request.setCallback(callback);
        RequestDispatcher.pendingRequests.put(requestId, request);
        ResponseHandler.send(request);
    }

    /**
     * The first parameter, named uid, is only forwarded as the request's first argument. The
     * session uid is read into uid2 and passed last, as every other request here receives it.
     */
    public static void updateGroupName(final long uid, final long gid, final String name, final long requestId, final BasicCallback callback) {
        final long uid2 = UserSession.getUid();
        if (uid2 == 0L) {
            Logger.debug(RequestDispatcher.strings[0], RequestDispatcher.strings[22] + uid2);
            CallbackUtil.dispatchResult(callback, 871300, RequestDispatcher.strings[2]);
            return;
        }
        final BaseRequest request = new RemarkCommand(uid, gid, name, requestId, uid2);
        request.setCallback(callback);
        RequestDispatcher.pendingRequests.put(requestId, request);
        ResponseHandler.send(request);
    }

    /**
     * Keyed by requestId, with the session uid appended last as in the other builders.
     */
    public static void updateNickname(final long gid, final String name, final long requestId, final BasicCallback callback) {
        final long uid = UserSession.getUid();
        if (uid == 0L) {
            Logger.debug(RequestDispatcher.strings[0], RequestDispatcher.strings[17] + uid);
            CallbackUtil.dispatchResult(callback, 871300, RequestDispatcher.strings[2]);
            return;
        }
        final BaseRequest request = new SetNicknameRequest(gid, name, requestId, uid);
        request.setCallback(callback);
        RequestDispatcher.pendingRequests.put(requestId, request);
        ResponseHandler.send(request);
    }

    /**
     * The guard's log line appends the queried id instead of the session uid.
     */
    public static void queryGroupInfo(final long id, final long requestId, final BasicCallback callback) {
        final long uid = UserSession.getUid();
        if (uid == 0L) {
            Logger.debug(RequestDispatcher.strings[0], RequestDispatcher.strings[10] + id);
            CallbackUtil.dispatchResult(callback, 871300, RequestDispatcher.strings[2]);
            return;
        }
        final BaseRequest request = new GroupInfoRequest(id, requestId, uid);
        request.setCallback(callback);
        RequestDispatcher.pendingRequests.put(requestId, request);
        ResponseHandler.send(request);
    }

    /**
     * The last long, flag, serves both as the request's id argument and as the pending-map key.
     */
    public static void updateUserInfo(final long type, final String machineName, final String gender, final String year, final long flag, final BasicCallback callback) {
        final long uid = UserSession.getUid();
        if (uid == 0L) {
            Logger.debug(RequestDispatcher.strings[0], RequestDispatcher.strings[11] + uid);
            CallbackUtil.dispatchResult(callback, 871300, RequestDispatcher.strings[2]);
            return;
        }
        final BaseRequest request = new UpdateUserInfoRequest(type, machineName, gender, year, flag, uid);
        request.setCallback(callback);
        RequestDispatcher.pendingRequests.put(flag, request);
        ResponseHandler.send(request);
    }

    /**
     * ts is the pending-map key, and the request is a GroupAnnounceCommand built from friendUid,
     * nick and birth.
     */
    public static void setFriendFlag(final long friendUid, final String nick, final boolean birth, final long ts, final BasicCallback callback) {
        final long uid = UserSession.getUid();
        if (uid == 0L) {
            Logger.debug(RequestDispatcher.strings[0], RequestDispatcher.strings[8] + uid);
            CallbackUtil.dispatchResult(callback, 871300, RequestDispatcher.strings[2]);
            return;
        }
        final BaseRequest request = new GroupAnnounceCommand(friendUid, nick, birth, ts, uid);
        request.setCallback(callback);
        RequestDispatcher.pendingRequests.put(ts, request);
        ResponseHandler.send(request);
    }

    /**
     * groupUids is passed through unchanged; unlike createGroupWithMembers, this method does not
     * sort it.
     */
    public static void addGroupMembers(final long gid, final List<Long> groupUids, final long requestId, final BasicCallback callback) {
        final long uid = UserSession.getUid();
        if (uid == 0L) {
            Logger.debug(RequestDispatcher.strings[0], RequestDispatcher.strings[19] + uid);
            CallbackUtil.dispatchResult(callback, 871300, RequestDispatcher.strings[2]);
            return;
        }
        final BaseRequest request = new AddGroupMembersRequest(gid, groupUids, requestId, uid);
        request.setCallback(callback);
        RequestDispatcher.pendingRequests.put(requestId, request);
        ResponseHandler.send(request);
    }

    /**
     * addMembers is reordered in place with LongComparator before the request is built. The caller
     * therefore sees the new order, and the list must be mutable, because Collections.sort throws
     * UnsupportedOperationException on an unmodifiable list.
     */
    public static void createGroupWithMembers(final long gid, final List<Long> addMembers, final String removeMembers, final long requestId, final BasicCallback callback) {
        final long uid = UserSession.getUid();
        if (uid == 0L) {
            Logger.debug(RequestDispatcher.strings[0], RequestDispatcher.strings[41] + uid);
            CallbackUtil.dispatchResult(callback, 871300, RequestDispatcher.strings[2]);
            return;
        }
        Collections.sort(addMembers, new CallbackUtil.LongComparator());
        final BaseRequest request = new CreateGroupWithMembersRequest(gid, addMembers, removeMembers, requestId, uid);
        request.setCallback(callback);
        RequestDispatcher.pendingRequests.put(requestId, request);
        ResponseHandler.send(request);
    }

    /**
     * The first parameter, named uid, is the target and is passed first. The session uid is held
     * in fromUid and passed last.
     */
    public static void setGroupMemberForbidden(final long uid, final boolean forbid, final List<Long> toIds, final long requestId, final BasicCallback callback) {
        final long fromUid = UserSession.getUid();
        if (fromUid == 0L) {
            Logger.debug(RequestDispatcher.strings[0], RequestDispatcher.strings[50] + fromUid);
            CallbackUtil.dispatchResult(callback, 871300, RequestDispatcher.strings[2]);
        }
        else {
            final BaseRequest request = new MemberForbiddenRequest(uid, forbid, toIds, requestId, fromUid);
            request.setCallback(callback);
            RequestDispatcher.pendingRequests.put(requestId, request);
            ResponseHandler.send(request);
        }
    }

    /**
     * The work runs on the Task executor because checkLoginStatus can block for about 30 seconds.
     * The method returns at once, and all results reach the callback.
     */
    public static void login(final Context context, final String username, final String password, final long requestId, final BasicCallback callback) {
        Task.execute(new Callable<Object>() {
            // Decoded once for each Callable instance, with its own key. It is reported with code
            // 0 when the user is already logged in.
            private final String resultMessage = decode("", 43, 44, 83, 104, 115);

            @Override
            public final Object call() throws Exception {
                // When the stored status shows a failure, checkLoginStatus has already called the
                // callback, so this method only stops.
                if (!RequestDispatcher.checkLoginStatus(context, callback)) {
                    return null;
                }
                String md5;
                LoginRequest loginRequest;
                // If username matches the stored one, no request is sent and the callback gets
                // code 0 at once. Any other name starts a fresh login.
                if (!username.equals(UserSession.getUsername())) {
                    // Queued jobs and cached state from any previous session are dropped before
                    // the new login request is stored. The Task job running this code keeps
                    // running, because clearPendingTasks clears only the queues.
                    RequestDispatcher.clearPendingTasks();
                    RequestDispatcher.logoutReset();
                    // Only the hex MD5 of the password goes into the request, together with the
                    // SDK version string.
                    md5 = StringHelper.md5Hex(password);
                    loginRequest = new LoginRequest(username, md5, JMessageClient.getSdkVersionString(), requestId);
                    loginRequest.setCallback(callback);
                    RequestDispatcher.pendingRequests.put(requestId, loginRequest);
                    ResponseHandler.send(loginRequest);
                    return null;
                }
                else {
                    CallbackUtil.dispatchResult(callback, 0, resultMessage);
                    return null;
                }
            }
        });
    }

    /**
     * The login check comes before the null check, so a null uploadTask while logged out reports
     * 871300, not 871320.
     */
    public static void sendFile(final UploadTask uploadTask, final BasicCallback callback, final long requestId) {
        final long uid = UserSession.getUid();
        if (uid == 0L) {
            CallbackUtil.dispatchResult(callback, 871300, RequestDispatcher.strings[2]);
            return;
        }
        if (uploadTask == null) {
            Logger.error(RequestDispatcher.strings[0], RequestDispatcher.strings[43]);
            // A null task is logged at error level and reported as 871320 with strings[42];
            // nothing is stored.
            CallbackUtil.dispatchResult(callback, 871320, RequestDispatcher.strings[42]);
            return;
        }
        final BaseRequest request = new FileUploadRequest(uid, uploadTask, requestId);
        request.setCallback(callback);
        RequestDispatcher.pendingRequests.put(requestId, request);
        ResponseHandler.send(request);
    }

    /**
     * Unlike most methods, this one takes no request id. Its key comes from
     * CallbackUtil.getServerTime, so two uploads that read the same server time share a key, and
     * the later one replaces the earlier pending entry.
     */
    public static void uploadAvatarBytes(final ByteString arrayBytes, final boolean file, final RequestCallback<ByteString> callback) {
        final long uid = UserSession.getUid();
        if (uid == 0L) {
            Logger.debug(RequestDispatcher.strings[0], RequestDispatcher.strings[14]);
            CallbackUtil.dispatchResult(callback, 871300, RequestDispatcher.strings[2]);
            return;
        }
        if (arrayBytes == null) {
            Logger.severe(RequestDispatcher.strings[0], RequestDispatcher.strings[13]);
            // A null payload is reported as 871301 with strings[15] after a severe log.
            CallbackUtil.dispatchResult(callback, 871301, RequestDispatcher.strings[15]);
            return;
        }
        long requestId = CallbackUtil.getServerTime();
        final BaseRequest request = new PayloadCommand(uid, requestId, file, arrayBytes);
        request.setCallback(callback);
        RequestDispatcher.pendingRequests.put(requestId, request);
        ResponseHandler.send(request);
    }

    /**
     * The caller's time value is both the request's id and the pending-map key.
     */
    public static void createChatRoom(final ChatRoomInfo info, final long time, final RequestCallback<Conversation> callback) {
        final long uid = UserSession.getUid();
        if (uid == 0L) {
            Logger.debug(RequestDispatcher.strings[0], RequestDispatcher.strings[9]);
            CallbackUtil.dispatchResult(callback, 871300, RequestDispatcher.strings[2]);
            return;
        }
        final BaseRequest request = new CreateChatRoomRequest(info, uid, time);
        request.setCallback(callback);
        RequestDispatcher.pendingRequests.put(time, request);
        ResponseHandler.send(request);
    }

    /**
     * Fire-and-forget: there is no callback, and both a missing login and a state of 0 end with
     * only an error log.
     */
    public static void sendConversationReceipt(final Conversation conversation, final int state, final long seq) {
        final long uid = UserSession.getUid();
        if (uid == 0L || state == 0) {
            Logger.error(RequestDispatcher.strings[0], RequestDispatcher.strings[23] + uid + RequestDispatcher.strings[24] + state);
            return;
        }
        // The cast below depends on the conversation type: a single chat holds a UserInfo target
        // and a group chat holds a GroupInfo target.
        final Object targetInfo = conversation.getTargetInfo();
        long id = 0L;
        int type = 0;
        // A single chat sends the user id with type 3 and a group sends the group id with type 4.
        // A chat room only logs a warning. A type that matches no case would leave id and type at
        // 0 and still be sent.
        switch (conversation.getType()) {
            case single: {
                id = ((UserInfo)targetInfo).getUserID();
                type = 3;
                break;
            }
            case group: {
                id = ((GroupInfo)targetInfo).getGroupID();
                type = 4;
                break;
            }
            case chatroom: {
                Logger.warn(RequestDispatcher.strings[0], RequestDispatcher.strings[25]);
                return;
            }
        }
        final ReadStateCommand readStateCommand = new ReadStateCommand(id, type, state, seq, uid);
        ResponseHandler.send(readStateCommand);
    }

    /**
     * The LogoutRequest is sent first, with the uid read before logoutReset sets it to 0. The
     * conversation handler, executor queues, caches and unread counter are cleared afterwards. No
     * callback or pending entry is kept for the logout.
     */
    public static void logoutUser(final String username, final long requestId) {
        final long uid = UserSession.getUid();
        ResponseHandler.send(new LogoutRequest(username, requestId, uid));
        ConversationMessageHandler.clear();
        clearPendingTasks();
        logoutReset();
        UnreadCounter.reset();
    }

    /**
     * The request receives targetType first, then username, chatType and requestId; the pending
     * key is requestId.
     */
    public static void updateFriendAlias(final String username, final String chatType, final long targetType, final long requestId, final BasicCallback callback) {
        final long uid = UserSession.getUid();
        if (uid == 0L) {
            Logger.debug(RequestDispatcher.strings[0], RequestDispatcher.strings[28]);
            CallbackUtil.dispatchResult(callback, 871300, RequestDispatcher.strings[2]);
            return;
        }
        final BaseRequest request = new FriendAliasRequest(targetType, username, chatType, requestId, uid);
        request.setCallback(callback);
        RequestDispatcher.pendingRequests.put(requestId, request);
        ResponseHandler.send(request);
    }

    /**
     * The long parameter named callback is both the request's id and the pending-map key. The
     * CreateGroupCallback named granted is the object that receives the result, including the
     * 871300 rejection. groupType is passed to the request before time.
     */
    public static void createGroup(final String displayName, final String expires, final Integer value, final int time, final int groupType, final String requestId, final long callback, final CreateGroupCallback granted) {
        final long uid = UserSession.getUid();
        if (uid == 0L) {
            Logger.debug(RequestDispatcher.strings[0], RequestDispatcher.strings[36] + uid);
            CallbackUtil.dispatchResult(granted, 871300, RequestDispatcher.strings[2]);
            return;
        }
        final BaseRequest request = new CreateGroupRequest(displayName, expires, value, groupType, time, requestId, callback, uid);
        request.setCallback(granted);
        RequestDispatcher.pendingRequests.put(callback, request);
        ResponseHandler.send(request);
    }

    /**
     * The pending entry is keyed by the type argument, and the whole events collection goes into
     * one GroupApprovalRequest.
     */
    public static void approveGroupJoin(final Collection<GroupApprovalEvent> events, final long type, final BasicCallback callback) {
        final long uid = UserSession.getUid();
        if (uid == 0L) {
            Logger.debug(RequestDispatcher.strings[0], RequestDispatcher.strings[40] + uid);
            CallbackUtil.dispatchResult(callback, 871300, RequestDispatcher.strings[2]);
            return;
        }
        final BaseRequest request = new GroupApprovalRequest(events, uid, type);
        request.setCallback(callback);
        RequestDispatcher.pendingRequests.put(type, request);
        ResponseHandler.send(request);
    }

    /**
     * A list containing the caller's own uid is rejected with 871317. contains boxes uid to a Long
     * and compares with equals, so with uid 42 the list [7, 42] is refused and [7] is sent. A null
     * list throws NullPointerException at contains.
     */
    public static void addBlacklist(final List<Long> blacks, final long requestId, final BasicCallback callback) {
        final long uid = UserSession.getUid();
        if (uid == 0L) {
            Logger.debug(RequestDispatcher.strings[0], RequestDispatcher.strings[44] + uid);
            CallbackUtil.dispatchResult(callback, 871300, RequestDispatcher.strings[2]);
            return;
        }
        if (!blacks.contains(uid)) {
            final BaseRequest request = new AddBlacklistRequest(blacks, requestId, uid);
            request.setCallback(callback);
            RequestDispatcher.pendingRequests.put(requestId, request);
            ResponseHandler.send(request);
            return;
        }
        // The rejection logs the same strings[44] text as the not-logged-in guard, followed by the
        // uid.
        Logger.debug(RequestDispatcher.strings[0], RequestDispatcher.strings[44] + uid);
        CallbackUtil.dispatchResult(callback, 871317, RequestDispatcher.strings[1]);
    }

    /**
     * Returns true only when the stored status is 0. In every other case it calls the callback
     * itself and returns false, so callers only need to stop. The method blocks its thread, so it
     * must not run on the main looper.
     */
    public static boolean checkLoginStatus(final Context context, final BasicCallback callback) {
        // A value of -1 is the default for when nothing is stored under the strings[61] key yet.
        int logininStatus = MultiSpHelper.getInt(context, RequestDispatcher.strings[61], -1);
        long waitedTime = 0L;
        // poll every 2s, for at most 30s, until a status has been stored
        while (logininStatus == -1 && waitedTime < 30000L) {
            // An interrupt is printed and then ignored, so the loop keeps waiting rather than
            // ending early. waitedTime goes 0, 2000, up to 28000 before the last check, which
            // gives 15 sleeps, about 30 seconds in total.
            try {
                Thread.sleep(2000L);
            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }
            logininStatus = MultiSpHelper.getInt(context, RequestDispatcher.strings[61], -1);
            waitedTime += 2000L;
        }
        String statusMessage;
        int errorCode = logininStatus;
        boolean failed;
        // If no status appeared within the wait, the callback gets 871504 with strings[54].
        if (logininStatus == -1) {
            errorCode = 871504;
            statusMessage = RequestDispatcher.strings[54];
            failed = true;
        }
        else if (logininStatus != 0) {
            // Known statuses are mapped to client codes: 1005 to 871501, 1008 to 871502, 1009 to
            // 871503, 1006 to 871505 and 1007 to 871506. Any other nonzero status is reported as
            // the raw value with strings[62]; a stored 1234, for example, reaches the callback as
            // code 1234.
            switch (logininStatus) {
                case 1005: {
                    errorCode = 871501;
                    statusMessage = RequestDispatcher.strings[57];
                    break;
                }
                case 1008: {
                    errorCode = 871502;
                    statusMessage = RequestDispatcher.strings[58];
                    break;
                }
                case 1009: {
                    errorCode = 871503;
                    statusMessage = RequestDispatcher.strings[60];
                    break;
                }
                case 1006: {
                    errorCode = 871505;
                    statusMessage = RequestDispatcher.strings[59];
                    break;
                }
                case 1007: {
                    errorCode = 871506;
                    statusMessage = RequestDispatcher.strings[55];
                    break;
                }
                default: {
                    statusMessage = RequestDispatcher.strings[62];
                    break;
                }
            }
            failed = true;
        }
        else {
            // Status 0 means success. The callback is not called here, so the caller's own request
            // can produce the final result.
            statusMessage = RequestDispatcher.strings[56];
            errorCode = 0;
            failed = false;
        }

        if (failed) {
            CallbackUtil.dispatchResult(callback, errorCode, statusMessage);
        }
        return !failed;
    }

    /**
     * Returns false without sending anything when no user is logged in. Otherwise it returns true
     * after sending a SdkVersionCommand keyed by requestId, which has no callback attached.
     */
    public static boolean initPushService(final Context applicationContext, final String token, final long requestId) {
        final long uid = UserSession.getUid();
        if (uid == 0L) {
            return false;
        }
        // The stored strings[73] flag defaults to false, so the push service is initialized when
        // the strings[74] app-key check passes and the flag has not been stored as true.
        final boolean b = MultiSpHelper.getBoolean(applicationContext.getApplicationContext(), RequestDispatcher.strings[73], false);
        if (CallbackUtil.checkAppKey(RequestDispatcher.strings[74]) && !b) {
            PushServiceInitializer.init(applicationContext, true);
        }
        final SdkVersionCommand sdkVersionCommand = new SdkVersionCommand(token, requestId, uid);
        RequestDispatcher.pendingRequests.put(requestId, sdkVersionCommand);
        ResponseHandler.send(sdkVersionCommand);
        return true;
    }

    /**
     * Serializes a clone of the message, not the message itself, so that clearing local file paths
     * below leaves the caller's Message unchanged. Returns an error code without sending anything
     * when the user is logged out or the JSON check fails.
     */
    private static SendResult buildSendResult(final long gid, final MessageSendingOptions options, final Message message, final long requestId) {
        String content = null;
        SendResult result = new SendResult();
        final long uid = UserSession.getUid();
        if (uid == 0L) {
            result.setCode(871300);
            content = RequestDispatcher.strings[2];
            Logger.debug(RequestDispatcher.strings[0], RequestDispatcher.strings[66] + uid);
        }
        else {
            // clone returns Object, which is why the result is cast back to ChatMessage. The first
            // cast requires message to be a ChatMessage, and any other Message throws
            // ClassCastException.
            final ChatMessage sendingMessage = (ChatMessage)((ChatMessage)message).clone();
            // Local paths are cleared from the clone's content before serialization: the voice
            // path, the image path and thumbnail, and the file path. Other content types keep
            // their content unchanged here.
            switch (sendingMessage.getContentType()) {
                case voice: {
                    final VoiceContent voiceContent = (VoiceContent)sendingMessage.getContent();
                    voiceContent.setLocalPath(null);
                    break;
                }
                case image: {
                    final ImageContent imageContent = (ImageContent)sendingMessage.getContent();
                    imageContent.setLocalThumbnailPath(null);
                    imageContent.setLocalPath(null);
                    break;
                }
                case file: {
                    final FileContent fileContent = (FileContent)sendingMessage.getContent();
                    fileContent.setLocalPath(null);
                    break;
                }
            }
            // Compound content clears its own local information through clearLocalInfosWhenSend
            // before serialization.
            if (sendingMessage.getContent() instanceof CompoundContent) {
                ((CompoundContent)sendingMessage.getContent()).clearLocalInfosWhenSend();
            }
            String json = null;
            if (sendingMessage != null) {
                Logger.verbose(RequestDispatcher.strings[68], RequestDispatcher.strings[64] + sendingMessage.toString());
                json = sendingMessage.toJson();
                Logger.verbose(RequestDispatcher.strings[68], RequestDispatcher.strings[65] + json);
            }
            Logger.debug(RequestDispatcher.strings[0], RequestDispatcher.strings[67] + json.length());
            final String payload = json;
            // The serialized JSON must contain strings[69]. If it does not, the result is 871318
            // with strings[63] and no request is stored or sent.
            if (!payload.contains(RequestDispatcher.strings[69])) {
                result.setCode(871318);
                content = RequestDispatcher.strings[63];
                return result.setMessage(content);
            }

            ChatMessageRequest chatMessageRequest = null;
            // The request type is chosen from the original message's target type. A chat room
            // request takes uid before requestId and carries no options, unlike the single and
            // group requests. The original message, not the clone, goes into the request.
            switch (message.getTargetType()) {
                case single: {
                    chatMessageRequest = new SendMessageCommand(gid, json, requestId, uid, options, message);
                    break;
                }
                case group: {
                    chatMessageRequest = new GroupMessageRequest(gid, json, requestId, uid, options, message);
                    break;
                }
                case chatroom: {
                    chatMessageRequest = new SendMessageRequest(gid, json, uid, requestId, message);
                    break;
                }
            }
            RequestDispatcher.pendingRequests.put(requestId, chatMessageRequest);
            ResponseHandler.send(chatMessageRequest);
            // A code of 0 with strings[56] means only that the request was queued with
            // ResponseHandler; the server's answer comes later through the stored request.
            result.setCode(0);
            content = RequestDispatcher.strings[56];
        }
        result.setMessage(content);
        return result;
    }

    /**
     * Schedules one beat 2 seconds from now, but only when none is already queued and a user is
     * logged in. Repeated calls therefore never stack messages.
     */
    public static void sendHeartbeat() {
        if (!RequestDispatcher.heartbeatHandler.hasMessages(1) && 0L != UserSession.getUid()) {
            Logger.info(RequestDispatcher.strings[0], RequestDispatcher.strings[52]);
            RequestDispatcher.heartbeatHandler.sendEmptyMessageDelayed(1, 2000L);
        }
    }

    /**
     * Keyed by requestId; a missing login ends in the else structure, not with an early return.
     */
    public static void setGroupMemberLevel(final long gid, final int value, final long requestId, final BasicCallback callback) {
        final long uid = UserSession.getUid();
        if (uid == 0L) {
            Logger.debug(RequestDispatcher.strings[0], RequestDispatcher.strings[16] + uid);
            CallbackUtil.dispatchResult(callback, 871300, RequestDispatcher.strings[2]);
        }
        else {
            final BaseRequest request = new GroupMemberLevelRequest(gid, value, requestId, uid);
            request.setCallback(callback);
            RequestDispatcher.pendingRequests.put(requestId, request);
            ResponseHandler.send(request);
        }
    }

    /**
     * Same guard and key as updateGroupMemberAlias but without its gid-against-uid check, and it
     * builds a MemberAliasRequest.
     */
    public static void updateMemberAlias(final long gid, final int value, final String alias, final long requestId, final BasicCallback callback) {
        final long uid = UserSession.getUid();
        if (uid == 0L) {
            Logger.debug(RequestDispatcher.strings[0], RequestDispatcher.strings[39] + uid);
            CallbackUtil.dispatchResult(callback, 871300, RequestDispatcher.strings[2]);
        }
        else {
            final BaseRequest request = new MemberAliasRequest(gid, value, alias, requestId, uid);
            request.setCallback(callback);
            RequestDispatcher.pendingRequests.put(requestId, request);
            ResponseHandler.send(request);
        }
    }

    /**
     * The uid parameter is a target passed to ClearUnreadCommand. The session uid is read
     * separately and passed last. No guard, callback or pending entry.
     */
    public static void sendReadState(final long groupId, final long uid) {
        final long myUid = UserSession.getUid();
        ResponseHandler.send(new ClearUnreadCommand(groupId, uid, myUid));
    }

    /**
     * Builds a GroupQuitRequest from gid and requestId, stored under requestId.
     */
    public static void deleteFriend(final long gid, final long requestId, final BasicCallback callback) {
        final long uid = UserSession.getUid();
        if (uid == 0L) {
            Logger.debug(RequestDispatcher.strings[0], RequestDispatcher.strings[18] + uid);
            CallbackUtil.dispatchResult(callback, 871300, RequestDispatcher.strings[2]);
        }
        else {
            final BaseRequest request = new GroupQuitRequest(gid, requestId, uid);
            request.setCallback(callback);
            RequestDispatcher.pendingRequests.put(requestId, request);
            ResponseHandler.send(request);
        }
    }

    /**
     * groupUids goes to RemoveGroupMembersRequest unchanged, without the sort that
     * createGroupWithMembers applies.
     */
    public static void removeGroupMembers(final long gid, final List<Long> groupUids, final long requestId, final BasicCallback callback) {
        final long uid = UserSession.getUid();
        if (uid == 0L) {
            Logger.debug(RequestDispatcher.strings[0], RequestDispatcher.strings[5] + uid);
            CallbackUtil.dispatchResult(callback, 871300, RequestDispatcher.strings[2]);
        }
        else {
            final BaseRequest request = new RemoveGroupMembersRequest(gid, groupUids, requestId, uid);
            request.setCallback(callback);
            RequestDispatcher.pendingRequests.put(requestId, request);
            ResponseHandler.send(request);
        }
    }

    /**
     * Same self-inclusion check as addBlacklist: a users list holding the current uid is rejected
     * with 871317 and strings[1]; otherwise a BatchDeleteRequest is sent.
     */
    public static void addBlacklistUsers(final List<Long> users, final long requestId, final BasicCallback callback) {
        final long uid = UserSession.getUid();
        if (uid == 0L) {
            Logger.debug(RequestDispatcher.strings[0], RequestDispatcher.strings[6] + uid);
            CallbackUtil.dispatchResult(callback, 871300, RequestDispatcher.strings[2]);
            return;
        }
        if (!users.contains(uid)) {
            final BaseRequest request = new BatchDeleteRequest(users, requestId, uid);
            request.setCallback(callback);
            RequestDispatcher.pendingRequests.put(requestId, request);
            ResponseHandler.send(request);
            return;
        }
        Logger.debug(RequestDispatcher.strings[0], RequestDispatcher.strings[6] + uid);
        CallbackUtil.dispatchResult(callback, 871317, RequestDispatcher.strings[1]);
    }

    /**
     * Restarts the timer: any queued beat is removed before a new one is posted 30 seconds out, so
     * repeated calls push the next beat back rather than adding extra beats.
     */
    public static void startHeartbeat() {
        if (0L != UserSession.getUid()) {
            RequestDispatcher.heartbeatHandler.removeMessages(1);
            Logger.info(RequestDispatcher.strings[0], RequestDispatcher.strings[34]);
            RequestDispatcher.heartbeatHandler.sendEmptyMessageDelayed(1, 30000L);
        }
    }

    /**
     * Unguarded fire-and-forget, like sendReceipt: it sends the session uid as it is, with no
     * callback or pending entry.
     */
    public static void sendDeliveryReceipt(final long eventId, final long serverTime) {
        final long uid = UserSession.getUid();
        ResponseHandler.send(new DeliveryReceiptCommand(eventId, serverTime, uid));
    }

    /**
     * Keyed by requestId; the uid list is passed to GroupMemberIdsRequest as it is.
     */
    public static void updateGroupMemberIds(final long gid, final List<Long> uids, final long requestId, final BasicCallback callback) {
        final long uid = UserSession.getUid();
        if (uid == 0L) {
            Logger.debug(RequestDispatcher.strings[0], RequestDispatcher.strings[49] + uid);
            CallbackUtil.dispatchResult(callback, 871300, RequestDispatcher.strings[2]);
            return;
        }
        final BaseRequest request = new GroupMemberIdsRequest(gid, uids, requestId, uid);
        request.setCallback(callback);
        RequestDispatcher.pendingRequests.put(requestId, request);
        ResponseHandler.send(request);
    }

    /**
     * Does nothing when the uid is already 0, which is why logoutReset calls it before clearing
     * the uid. When it acts, it also clears MessageSyncManager and UserEventHandler state.
     */
    public static void stopHeartbeat() {
        if (0L != UserSession.getUid()) {
            Logger.info(RequestDispatcher.strings[0], RequestDispatcher.strings[53]);
            RequestDispatcher.heartbeatHandler.removeMessages(1);
            MessageSyncManager.getInstance().clear();
            UserEventHandler.getInstance().clear();
        }
    }

    /**
     * The guard's log line appends gid, not the session uid.
     */
    public static void getGroupMembers(final long gid, final long requestId, final BasicCallback callback) {
        final long uid = UserSession.getUid();
        if (uid == 0L) {
            Logger.debug(RequestDispatcher.strings[0], RequestDispatcher.strings[72] + gid);
            CallbackUtil.dispatchResult(callback, 871300, RequestDispatcher.strings[2]);
            return;
        }
        final BaseRequest request = new GroupMembersRequest(gid, requestId, uid);
        request.setCallback(callback);
        RequestDispatcher.pendingRequests.put(requestId, request);
        ResponseHandler.send(request);
    }

    /**
     * Keyed by requestId, with the login guard written as an if/else.
     */
    public static void updateMembers(final long gid, final List<Long> uids, final long requestId, final BasicCallback callback) {
        final long uid = UserSession.getUid();
        if (uid == 0L) {
            Logger.debug(RequestDispatcher.strings[0], RequestDispatcher.strings[51] + uid);
            CallbackUtil.dispatchResult(callback, 871300, RequestDispatcher.strings[2]);
        }
        else {
            final BaseRequest request = new UpdateMembersRequest(gid, uids, requestId, uid);
            request.setCallback(callback);
            RequestDispatcher.pendingRequests.put(requestId, request);
            ResponseHandler.send(request);
        }
    }

    /**
     * Like getGroupMembers, the log line carries gid; the request is a GroupMemberInfoRequest
     * under requestId.
     */
    public static void getGroupMemberInfo(final long gid, final long requestId, final BasicCallback callback) {
        final long uid = UserSession.getUid();
        if (uid == 0L) {
            Logger.debug(RequestDispatcher.strings[0], RequestDispatcher.strings[37] + gid);
            CallbackUtil.dispatchResult(callback, 871300, RequestDispatcher.strings[2]);
            return;
        }
        final BaseRequest request = new GroupMemberInfoRequest(gid, requestId, uid);
        request.setCallback(callback);
        RequestDispatcher.pendingRequests.put(requestId, request);
        ResponseHandler.send(request);
    }

    /**
     * Keyed by requestId; the uid list and gid go to BlockedUsersRequest.
     */
    public static void setBlockedUsers(final long gid, final List<Long> uids, final long requestId, final BasicCallback callback) {
        final long uid = UserSession.getUid();
        if (uid == 0L) {
            Logger.debug(RequestDispatcher.strings[0], RequestDispatcher.strings[29] + uid);
            CallbackUtil.dispatchResult(callback, 871300, RequestDispatcher.strings[2]);
        }
        else {
            final BaseRequest request = new BlockedUsersRequest(gid, uids, requestId, uid);
            request.setCallback(callback);
            RequestDispatcher.pendingRequests.put(requestId, request);
            ResponseHandler.send(request);
        }
    }

    /**
     * Drops jobs that are queued but not yet started on the Task, media download and HTTP
     * executors, and cancels database transactions. Jobs that are already running continue,
     * because only the queues are cleared. Each executor must be a ThreadPoolExecutor, or the cast
     * throws ClassCastException.
     */
    private static void clearPendingTasks() {
        ((ThreadPoolExecutor)Task.executor).getQueue().clear();
        DbTransaction.cancelAll();
        ((ThreadPoolExecutor)MediaDownloader.executor).getQueue().clear();
        ((ThreadPoolExecutor)AbstractTask.httpTaskExecutor).getQueue().clear();
    }

    /**
     * The guard logs toId, and the request is stored under requestId.
     */
    public static void queryUserInfo(final long toId, final long requestId, final BasicCallback callback) {
        final long uid = UserSession.getUid();
        if (uid == 0L) {
            Logger.debug(RequestDispatcher.strings[0], RequestDispatcher.strings[35] + toId);
            CallbackUtil.dispatchResult(callback, 871300, RequestDispatcher.strings[2]);
        }
        else {
            final BaseRequest request = new UserInfoQueryRequest(toId, requestId, uid);
            request.setCallback(callback);
            RequestDispatcher.pendingRequests.put(requestId, request);
            ResponseHandler.send(request);
        }
    }

    /**
     * The flag argument is both the request's id and the pending-map key.
     */
    public static void addChatRoomUsers(final long chatRoomId, final List<Long> uids, final long flag, final BasicCallback callback) {
        final long uid = UserSession.getUid();
        if (uid == 0L) {
            Logger.debug(RequestDispatcher.strings[0], RequestDispatcher.strings[46] + uid);
            CallbackUtil.dispatchResult(callback, 871300, RequestDispatcher.strings[2]);
            return;
        }
        final BaseRequest request = new IdListCommand(chatRoomId, uids, uid, flag);
        request.setCallback(callback);
        RequestDispatcher.pendingRequests.put(flag, request);
        ResponseHandler.send(request);
    }

    /**
     * Rejects with 871317 when the session uid equals gid, and stores the request under groupOwner
     * rather than under a request id.
     */
    public static void setGroupOwner(final long gid, final long groupOwner, final BasicCallback callback) {
        final long uid = UserSession.getUid();
        if (uid == 0L) {
            Logger.debug(RequestDispatcher.strings[0], RequestDispatcher.strings[20] + gid);
            CallbackUtil.dispatchResult(callback, 871300, RequestDispatcher.strings[2]);
        }
        else {
            if (uid == gid) {
                Logger.debug(RequestDispatcher.strings[0], RequestDispatcher.strings[21] + uid);
                CallbackUtil.dispatchResult(callback, 871317, RequestDispatcher.strings[1]);
                return;
            }
            final BaseRequest request = new GroupOwnerRequest(gid, groupOwner, uid);
            request.setCallback(callback);
            RequestDispatcher.pendingRequests.put(groupOwner, request);
            ResponseHandler.send(request);
        }
    }

    public static void addMembersToGroup(final long gid, final List<Long> uids, final long requestId, final BasicCallback callback) {
        final long uid = UserSession.getUid();
        if (uid == 0L) {
            Logger.debug(RequestDispatcher.strings[0], RequestDispatcher.strings[7] + uid);
            CallbackUtil.dispatchResult(callback, 871300, RequestDispatcher.strings[2]);
            return;
        }
        final BaseRequest request = new AddMembersToGroupRequest(gid, uids, uid, requestId);
        request.setCallback(callback);
        RequestDispatcher.pendingRequests.put(requestId, request);
        ResponseHandler.send(request);
    }

    /**
     * Takes no request id: the pending entry is keyed by toId, so two kicks of the same member
     * keep only the later request. Equal uid and gid are refused with 871317.
     */
    public static void kickGroupMember(final long gid, final long toId, final BasicCallback callback) {
        final long uid = UserSession.getUid();
        if (uid == 0L) {
            Logger.debug(RequestDispatcher.strings[0], RequestDispatcher.strings[3] + gid);
            CallbackUtil.dispatchResult(callback, 871300, RequestDispatcher.strings[2]);
            return;
        }
        if (uid == gid) {
            Logger.debug(RequestDispatcher.strings[0], RequestDispatcher.strings[4] + uid);
            CallbackUtil.dispatchResult(callback, 871317, RequestDispatcher.strings[1]);
            return;
        }
        final BaseRequest request = new KickGroupMemberRequest(gid, toId, uid);
        request.setCallback(callback);
        RequestDispatcher.pendingRequests.put(toId, request);
        ResponseHandler.send(request);
    }

    /**
     * uids and the session uid are passed before requestId, the same order that
     * AddMembersToGroupRequest uses.
     */
    public static void inviteGroupMembers(final long gid, final List<Long> uids, final long requestId, final BasicCallback callback) {
        final long uid = UserSession.getUid();
        if (uid == 0L) {
            Logger.debug(RequestDispatcher.strings[0], RequestDispatcher.strings[27] + uid);
            CallbackUtil.dispatchResult(callback, 871300, RequestDispatcher.strings[2]);
            return;
        }
        final BaseRequest request = new InviteGroupMembersRequest(gid, uids, uid, requestId);
        request.setCallback(callback);
        RequestDispatcher.pendingRequests.put(requestId, request);
        ResponseHandler.send(request);
    }

    /**
     * A gid equal to the session uid gets 871317 and is not sent; any other gid is sent as a
     * JoinGroupRequest.
     */
    public static void joinGroup(final long gid, final long requestId, final BasicCallback callback) {
        final long uid = UserSession.getUid();
        if (uid == 0L) {
            Logger.debug(RequestDispatcher.strings[0], RequestDispatcher.strings[32]);
            CallbackUtil.dispatchResult(callback, 871300, RequestDispatcher.strings[2]);
            return;
        }
        if (gid == uid) {
            Logger.debug(RequestDispatcher.strings[0], RequestDispatcher.strings[31] + uid);
            CallbackUtil.dispatchResult(callback, 871317, RequestDispatcher.strings[1]);
        }
        else {
            final BaseRequest request = new JoinGroupRequest(gid, requestId, uid);
            request.setCallback(callback);
            RequestDispatcher.pendingRequests.put(requestId, request);
            ResponseHandler.send(request);
        }
    }

    /**
     * The uid goes before requestId, as in the other list-based group requests built from this
     * package.
     */
    public static void forbidMembers(final long gid, final List<Long> toIds, final long requestId, final BasicCallback callback) {
        final long uid = UserSession.getUid();
        if (uid == 0L) {
            Logger.debug(RequestDispatcher.strings[0], RequestDispatcher.strings[70] + uid);
            CallbackUtil.dispatchResult(callback, 871300, RequestDispatcher.strings[2]);
            return;
        }
        final BaseRequest request = new ForbidMembersRequest(gid, toIds, uid, requestId);
        request.setCallback(callback);
        RequestDispatcher.pendingRequests.put(requestId, request);
        ResponseHandler.send(request);
    }

    /**
     * Builds a ChatRoomRequest keyed by the type argument, not by requestId, so two calls with the
     * same type share one pending slot.
     */
    public static void getFriendList(final long requestId, final long type, final BasicCallback callback) {
        final long uid = UserSession.getUid();
        if (uid == 0L) {
            Logger.debug(RequestDispatcher.strings[0], RequestDispatcher.strings[71]);
            CallbackUtil.dispatchResult(callback, 871300, RequestDispatcher.strings[2]);
            return;
        }
        final BaseRequest request = new ChatRoomRequest(requestId, uid, type);
        request.setCallback(callback);
        RequestDispatcher.pendingRequests.put(type, request);
        ResponseHandler.send(request);
    }

    // group changes of GroupInfoImpl: each is a group attribute request, the attribute named by its number
    private static void sendGroupAttribute(final long gid, final int attribute, final String value, final long requestId, final BasicCallback callback) {
        // Goes through updateGroupAttributes, so the login guard, the requestId key and the
        // ResponseHandler send all apply. begin and end are both 0.
        updateGroupAttributes(gid, 0L, 0L, gid, attribute, value, requestId, callback);
    }

    public static void updateGroupInfo(final long gid, final String name, final String desc, final String avatarMediaId, final long requestId, final BasicCallback callback) {
        // Only one field is sent per call. name takes precedence (attribute 1), then desc
        // (attribute 2), then avatarMediaId (attribute 3). For example, a null name with desc "x"
        // sends attribute 2 with the value "x"; when all three are null, attribute 3 is sent with
        // a null value.
        sendGroupAttribute(gid, name != null ? 1 : desc != null ? 2 : 3, name != null ? name : desc != null ? desc : avatarMediaId, requestId, callback);
    }

    public static void changeGroupType(final long gid, final int type, final long requestId, final BasicCallback callback) {
        // The integer type is sent as its decimal text, so 2 becomes "2".
        sendGroupAttribute(gid, 4, String.valueOf(type), requestId, callback);
    }

    public static void changeGroupAdmin(final long gid, final long newOwner, final long requestId, final BasicCallback callback) {
        // The new owner's id is sent as decimal text under attribute 5.
        sendGroupAttribute(gid, 5, String.valueOf(newOwner), requestId, callback);
    }

    public static void addGroupKeepers(final long gid, final List<Long> uids, final long requestId, final BasicCallback callback) {
        // String.valueOf on a list uses the list's toString, so [1, 2] is sent as "[1, 2]" and a
        // null list as "null".
        sendGroupAttribute(gid, 6, String.valueOf(uids), requestId, callback);
    }

    public static void removeGroupKeepers(final long gid, final List<Long> uids, final long requestId, final BasicCallback callback) {
        // Same list-to-text encoding as addGroupKeepers, under attribute 7.
        sendGroupAttribute(gid, 7, String.valueOf(uids), requestId, callback);
    }

    public static void addGroupBlacklist(final long gid, final List<Long> uids, final long requestId, final BasicCallback callback) {
        // The list is encoded as text in the same way, under attribute 8.
        sendGroupAttribute(gid, 8, String.valueOf(uids), requestId, callback);
    }

    public static void delGroupBlacklist(final long gid, final List<Long> uids, final long requestId, final BasicCallback callback) {
        // The list is encoded as text in the same way, under attribute 9.
        sendGroupAttribute(gid, 9, String.valueOf(uids), requestId, callback);
    }

    public static void publishGroupAnnouncement(final long gid, final String text, final boolean isTop, final long requestId, final BasicCallback callback) {
        // A top announcement uses attribute 11 and a normal one uses 10; the text is sent
        // unchanged.
        sendGroupAttribute(gid, isTop ? 11 : 10, text, requestId, callback);
    }

    public static void delGroupAnnouncement(final long gid, final int announceId, final long requestId, final BasicCallback callback) {
        // The announcement id is sent as decimal text under attribute 12.
        sendGroupAttribute(gid, 12, String.valueOf(announceId), requestId, callback);
    }

    public static void setTopAnnouncement(final long gid, final int announceId, final boolean isTop, final long requestId, final BasicCallback callback) {
        // isTop selects attribute 13 and false selects 14; both carry the announcement id as text.
        sendGroupAttribute(gid, isTop ? 13 : 14, String.valueOf(announceId), requestId, callback);
    }

    public static void blockGroupMessage(final long gid, final long requestId, final BasicCallback callback) {
        // Attribute 15 with "1"; unblockGroupMessage sends the same attribute with "0".
        sendGroupAttribute(gid, 15, "1", requestId, callback);
    }

    public static void unblockGroupMessage(final long gid, final long requestId, final BasicCallback callback) {
        // Same attribute as blockGroupMessage; only the value differs.
        sendGroupAttribute(gid, 15, "0", requestId, callback);
    }

    public static void setGroupNoDisturb(final long gid, final long requestId, final BasicCallback callback) {
        // Attribute 16 with "1"; clearGroupNoDisturb sends the same attribute with "0".
        sendGroupAttribute(gid, 16, "1", requestId, callback);
    }

    public static void clearGroupNoDisturb(final long gid, final long requestId, final BasicCallback callback) {
        // Same attribute as setGroupNoDisturb, with the value "0".
        sendGroupAttribute(gid, 16, "0", requestId, callback);
    }

    public static void setGroupMemSilence(final long gid, final boolean silence, final long uid, final long requestId, final BasicCallback callback) {
        // The uid parameter is the member being silenced, not the session user. true selects
        // attribute 17 and false selects 18.
        sendGroupAttribute(gid, silence ? 17 : 18, String.valueOf(uid), requestId, callback);
    }

    public static void setMemNickname(final long gid, final long uid, final String nickname, final long requestId, final BasicCallback callback) {
        // The value joins the member uid and the nickname with a colon, so uid 5 and nickname
        // "bob" give "5:bob". A colon inside the nickname is not escaped.
        sendGroupAttribute(gid, 19, uid + ":" + nickname, requestId, callback);
    }

    /**
     * Runs the periodic heartbeat. Each message with code 1 starts one acknowledgement on the Task
     * executor, and that task schedules the next beat.
     */
    private static final class HeartbeatHandler extends Handler
    {
        /**
         * A separate two-entry table, decoded with a different key from the outer class; index 0
         * is the log tag and index 1 the log text.
         */
        private static final String[] strings;

        static {
            final String[] encoded = { "", "" };
            final String[] decoded = new String[encoded.length];
            for (int index = 0; index < encoded.length; index++) {
                decoded[index] = decode(encoded[index], 75, 127, 17, 64, 90);
            }
            strings = decoded;
        }

        HeartbeatHandler(final Looper looper) {
            super(looper);
        }

        @Override
        public final void handleMessage(final android.os.Message msg) {
            // The acknowledgement runs on the Task executor instead of the main thread that
            // delivers this message. The next beat is posted 300000 ms (5 minutes) later, only
            // after sendEventAck returns. If the acknowledgement throws, no next beat is posted,
            // and the heartbeat stays stopped until startHeartbeat or sendHeartbeat runs again.
            if (msg.what == 1) {
                Logger.debug(HeartbeatHandler.strings[0], HeartbeatHandler.strings[1]);
                Task.execute(new Callable<Object>() {
                    @Override
                    public final Object call() throws Exception {
                        final long myUid = UserSession.getUid();
                        // The sync key, event key and receipt key for the current uid, the sync
                        // version and the current server time fill sendEventAck's gid, type,
                        // eventId, state and receivedTime parameters in that order.
                        sendEventAck(UserSession.getSyncKey(myUid), UserSession.getSyncEventKey(myUid), UserSession.getSyncReceiptKey(myUid), UserSession.getSyncVersion(), CallbackUtil.getServerTime());
                        HeartbeatHandler.this.sendEmptyMessageDelayed(1, 300000L);
                        return null;
                    }
                });
            }
            // Every message, including code 1, is also passed to Handler's default handleMessage.
            super.handleMessage(msg);
        }
    }
}
