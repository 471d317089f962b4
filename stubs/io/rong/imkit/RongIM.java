/*
 * Stand-in for RongCloud IMKit: there is no IM server here. connect succeeds for a non-empty token
 * (the token stands for the user id) and reports onTokenIncorrect for an empty one; the chat
 * screens open RongChatActivity, titled with the provider's name for the target when it has one.
 * The listeners are only kept.
 */
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.util.Map;

public class RongIM {
    private static final RongIM instance = new RongIM();
    private static UserInfoProvider userInfoProvider;
    private static RongIMClient.ConnectionStatusListener connectionStatusListener;
    private static RongIMClient.OnReceiveMessageListener onReceiveMessageListener;

    public static RongIM getInstance() {
        return instance;
    }

    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        if (TextUtils.isEmpty(token)) {
            callback.onTokenIncorrect();
        } else {
            callback.onSuccess(token);
        }
    }

    public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
        connectionStatusListener = listener;
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        onReceiveMessageListener = listener;
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
    }

    public void startConversationList(Context context, Map<String, Boolean> supportedConversation) {
        open(context, "会话列表");
    }

    public void startPrivateChat(Context context, String targetUserId, String title) {
        UserInfo info = userInfoProvider == null ? null : userInfoProvider.getUserInfo(targetUserId);
        open(context, info == null ? title : info.getName());
    }

    private void open(Context context, String title) {
        context.startActivity(new Intent(context, RongChatActivity.class).putExtra("title", title));
    }

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }
}
