/*
 * Static calls that start the SDK, sign a user in and out, read and edit the own profile, manage
 * conversations and send text messages. init must come first: it writes the application context,
 * cache path and screen density into static fields of JMessageApp, UnreadCounter and SdkContext,
 * and later calls such as login read them. Requests go through RequestDispatcher with a value from
 * ServerClock.nextId() each, and conversation work goes through ConversationManager and
 * ConversationDb.
 */
package cn.jpush.im.android.api;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import cn.jiguang.api.JCoreInterface;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;
import cn.zensaro.base.common.ServerClock;
import cn.zensaro.biz.JMessageApp;
import cn.zensaro.biz.SdkContext;
import cn.zensaro.biz.UnreadCounter;
import cn.zensaro.biz.UserSession;
import cn.zensaro.biz.callback.CallbackUtil;
import cn.zensaro.biz.callback.ContactListRequest;
import cn.zensaro.biz.conversation.ConversationManager;
import cn.zensaro.biz.conversation.UserInfoCache;
import cn.zensaro.biz.conversation2.ConversationDb;
import cn.zensaro.biz.conversation3.ChatMessage;
import cn.zensaro.biz.conversation3.LocalConversation;
import cn.zensaro.biz.request.RequestDispatcher;
import cn.zensaro.reflect.EventBus2;

// The chat SDK's entry points for the app; each hands on to the SDK's own classes
public final class JMessageClient {
    private static final String TAG = "JMessageClient";
    private static final String SDK_VERSION = "1.0.0";

    public static void init(Context context) {
        // Only the application context goes into the static fields, so a passed Activity is not
        // held by them.
        Context app = context.getApplicationContext();
        JMessageApp.appContext = app;
        JMessageApp.context = app;
        JMessageApp.cacheDir = app.getCacheDir().getAbsolutePath();
        JMessageApp.density = app.getResources().getDisplayMetrics().density;
        UnreadCounter.appContext = app;
        SdkContext.instance = new SdkContext(app);
    }

    public static String getSdkVersionString() {
        return SDK_VERSION;
    }

    // the receiver's public onEvent methods get the SDK's events
    public static void registerEventReceiver(Object receiver) {
        // A LinkageError is logged and swallowed, which leaves the receiver unregistered; other
        // exceptions reach the caller.
        try {
            EventBus2.getDefault().register(receiver);
        } catch (LinkageError e) {
            // MethodFinder, which finds the onEvent methods, cannot load: its strings are blank
            Log.e(TAG, "event receiver not registered: " + e);
        }
    }

    public static void unRegisterEventReceiver(Object receiver) {
        EventBus2.getDefault().unregister(receiver);
    }

    public static void login(String username, String password, BasicCallback callback) {
        // Reads JMessageApp.appContext, so init must have run; the outcome comes through the
        // callback.
        RequestDispatcher.login(JMessageApp.appContext, username, password, ServerClock.nextId(), callback);
    }

    public static void logout() {
        RequestDispatcher.logoutUser(UserSession.getUsername(), ServerClock.nextId());
    }

    public static UserInfo getMyInfo() {
        // Null when UserSession reports no login; otherwise the profile for the session uid, taken
        // from UserInfoCache.
        return UserSession.isLoggedIn() ? UserInfoCache.getInstance().getUser(UserSession.getUid()) : null;
    }

    public static void updateMyInfo(UserInfo.Field field, UserInfo info, BasicCallback callback) {
        // Only a nickname change is sent, and info is read only in this branch.
        if (field == UserInfo.Field.nickname) {
            RequestDispatcher.updateNickname(UserSession.getUid(), info.getNickname(), ServerClock.nextId(), callback);
        } else {
            // Other fields fail at once through the callback with code 871301 and the field name
            // followed by "cannot be updated"; nothing is sent.
            CallbackUtil.dispatchResult(callback, 871301, field + " cannot be updated");
        }
    }

    public static List<Conversation> getConversationList() {
        return ConversationDb.getAllConversations(new ArrayList<Conversation>());
    }

    public static Conversation getSingleConversation(String username) {
        // Uses this app's own key from JCoreInterface, whereas deleteSingleConversation takes the
        // key from the caller.
        return ConversationManager.getInstance().getSingleConversation(username, JCoreInterface.getAppKey());
    }

    public static void deleteSingleConversation(String username, String appKey) {
        ConversationManager.getInstance().deleteConversation(ConversationType.single, username, appKey);
    }

    public static void deleteGroupConversation(long groupId) {
        // Groups are keyed by the id as decimal text with an empty app key: 1001 becomes "1001".
        ConversationManager.getInstance().deleteConversation(ConversationType.group, String.valueOf(groupId), "");
    }

    // messages of this user raise no notification while their chat is on screen
    public static void enterSingleConversation(String username) {
        JMessageApp.currentChatTarget = username;
    }

    public static void exitConversation() {
        JMessageApp.currentChatTarget = "";
    }

    // a text message to a user, kept in the conversation with them; null while nobody is logged in
    public static Message createSingleTextMessage(String username, String text) {
        LocalConversation conversation = ConversationManager.getInstance().getOrCreateSingleConversation(username, JCoreInterface.getAppKey());
        return conversation == null ? null : conversation.createSendMessage(new TextContent(text));
    }

    public static void sendMessage(Message message) {
        // Any Message that is not a ChatMessage throws ClassCastException here.
        ChatMessage msg = (ChatMessage) message;
        // Single chats are addressed by the user id that ContactListRequest derives from username
        // and app key; group and chatroom ids are parsed from text, so "1001" gives 1001 and
        // non-numeric text throws NumberFormatException.
        long targetId = msg.getTargetType() == ConversationType.single
                ? ContactListRequest.toUserId(msg.getTargetID(), msg.getTargetAppKey())
                : Long.parseLong(msg.getTargetID());
        RequestDispatcher.SendResult result = RequestDispatcher.sendMessage(targetId, message, ServerClock.nextId());
        // A non-zero code marks the message send_fail and reports the code and text through a
        // status notice; zero marks it send_going.
        if (result.getCode() != 0) {
            msg.setStatus(MessageStatus.send_fail);
            CallbackUtil.notifyMessageStatus(msg.getTargetID(), msg.getTargetAppKey(), msg.getTargetType(), msg.getId(),
                    result.getCode(), result.getMessage());
        } else {
            msg.setStatus(MessageStatus.send_going);
        }
    }
}
