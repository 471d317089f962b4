/*
 * Keeps one in-memory copy of each conversation in front of ConversationDb. Reads try the cache
 * first and fall back to the table, caching only what is found. Creates, deletes, title, extra and
 * last-message updates change both the cache and the table, while date and target updates touch
 * only the cache. Every lookup goes through one string key built from type, target and app key,
 * and each cache access locks the single shared instance.
 */
package cn.zensaro.biz.conversation;

import android.content.ContentValues;

import java.util.HashMap;
import java.util.Map;

import cn.jiguang.api.JCoreInterface;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.zensaro.biz.callback.CallbackUtil;
import cn.zensaro.biz.conversation2.ConversationDb;
import cn.zensaro.biz.conversation3.ChatMessage;
import cn.zensaro.biz.conversation3.LocalConversation;

// The conversations read so far, each kept once, in front of the conversation table
public final class ConversationManager {
    private static final ConversationManager INSTANCE = new ConversationManager();
    /**
     * Holds only conversations that were found or created, never null values.
     */
    private final Map<String, LocalConversation> cache = new HashMap<>();

    public static ConversationManager getInstance() {
        return INSTANCE;
    }

    /**
     * Builds the cache key. A single conversation with a null or empty app key takes the key
     * JCoreInterface reports, so "bob" with null and "bob" with that key share one entry. Group
     * and chatroom keys drop the app key, so group 42 with any app key maps to one entry ending in
     * "/42/".
     */
    private static String key(ConversationType type, String targetId, String appKey) {
        if (type == ConversationType.single && (appKey == null || appKey.isEmpty())) {
            appKey = JCoreInterface.getAppKey();
        }
        return type + "/" + targetId + "/" + (type == ConversationType.single ? appKey : "");
    }

    public synchronized void clearCache() {
        cache.clear();
    }

    // the cached or stored conversation; null when there is none
    public synchronized LocalConversation getConversation(ConversationType type, String targetId, String appKey) {
        String k = key(type, targetId, appKey);
        LocalConversation c = cache.get(k);
        // On a miss the table is read, and a conversation absent there is not cached, so every
        // later lookup for it reads the table again.
        if (c == null) {
            c = ConversationDb.getConversation(type, targetId, appKey);
            if (c != null) {
                cache.put(k, c);
            }
        }
        return c;
    }

    public LocalConversation getOrCreateConversation(ConversationType type, String targetId, String appKey) {
        return getConversation(type, targetId, appKey);
    }

    public LocalConversation getSingleConversation(String username, String appKey) {
        return getConversation(ConversationType.single, username, appKey);
    }

    public LocalConversation getGroupConversation(long groupId) {
        return getConversation(ConversationType.group, String.valueOf(groupId), "");
    }

    /**
     * A null roomId becomes the target "null" through String.valueOf.
     */
    public LocalConversation getChatRoomConversation(Long roomId) {
        return getConversation(ConversationType.chatroom, String.valueOf(roomId), "");
    }

    /**
     * A non-null result from obtainConversation replaces any cached entry under the same key.
     */
    public synchronized LocalConversation createConversation(ConversationType type, String targetId, String appKey, String title, long lastMsgDate) {
        LocalConversation c = ConversationDb.obtainConversation(type, targetId, appKey, title, lastMsgDate, true);
        if (c != null) {
            cache.put(key(type, targetId, appKey), c);
        }
        return c;
    }

    public LocalConversation createGroupConversation(long groupId) {
        // A new group conversation gets no title and the corrected current time from CallbackUtil
        // as its last message date.
        return createConversation(ConversationType.group, String.valueOf(groupId), "", null, CallbackUtil.getCorrectedTime());
    }

    public LocalConversation getOrCreateSingleConversation(String username, String appKey) {
        LocalConversation c = getSingleConversation(username, appKey);
        // Creates only when neither the cache nor the table has the conversation.
        return c != null ? c : createConversation(ConversationType.single, username, appKey, null, CallbackUtil.getCorrectedTime());
    }

    public LocalConversation getOrCreateGroupConversation(long groupId) {
        LocalConversation c = getGroupConversation(groupId);
        return c != null ? c : createGroupConversation(groupId);
    }

    public synchronized void deleteConversation(ConversationType type, String targetId, String appKey) {
        // The cache entry is dropped first. The cached conversation's own app key, or null when it
        // was not cached, goes to the table delete along with the caller's app key.
        LocalConversation c = cache.remove(key(type, targetId, appKey));
        ConversationDb.deleteConversation(type, targetId, appKey, c == null ? null : c.getAppKey());
    }

    public synchronized void updateLastMessage(ConversationType type, String targetId, String appKey, ChatMessage message) {
        // The cached date is overwritten with the message's create time even when that is older,
        // and the table receives the message too.
        LocalConversation c = cache.get(key(type, targetId, appKey));
        if (c != null) {
            c.setLastMsgDate(message.getCreateTime());
        }
        ConversationDb.updateLatestMessage(type, targetId, appKey, message);
    }

    public synchronized void updateLastMsgDate(ConversationType type, String targetId, String appKey, long date) {
        LocalConversation c = cache.get(key(type, targetId, appKey));
        // Only moves the cached date forward and writes nothing to the table: with 100 cached, 90
        // leaves 100 and 120 sets 120. An uncached conversation is left alone.
        if (c != null && date > c.getLastMsgDate()) {
            c.setLastMsgDate(date);
        }
    }

    /**
     * An uncached conversation is changed only in the table. updateConversationExtra follows the
     * same pattern.
     */
    public synchronized void updateDisplayName(ConversationType type, String targetId, String appKey, String title) {
        LocalConversation c = cache.get(key(type, targetId, appKey));
        if (c != null) {
            c.setTitle(title);
        }
        ConversationDb.updateTitle(type, targetId, appKey, title);
    }

    public synchronized void updateConversationExtra(ConversationType type, String targetId, String appKey, String extra) {
        LocalConversation c = cache.get(key(type, targetId, appKey));
        if (c != null) {
            c.setExtra(extra);
        }
        ConversationDb.updateExtra(type, targetId, appKey, extra);
    }

    // a user's row changed: the conversation with them is read again, with its new target
    public synchronized void updateTargetInfo(String username, String appKey, ContentValues values) {
        cache.remove(key(ConversationType.single, username, appKey));
    }
}
