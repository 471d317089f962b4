package cn.zensaro.biz.userdata;

import cn.zensaro.biz.conversation.ConversationManager;
import cn.zensaro.biz.conversation.UserInfoCache;

// Readies what belongs to a newly logged-in user, then lets the login go on
public final class UserDataInitializer {
    public interface Callback {
        void onInitialized();
    }

    public static void initialize(long userId, Callback callback) {
        ConversationManager.getInstance().clearCache();
        UserInfoCache.getInstance().clearCache();
        callback.onInitialized();
    }
}
