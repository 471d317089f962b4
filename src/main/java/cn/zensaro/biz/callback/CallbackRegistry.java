/*
 * Stores lists of completion and progress callbacks under a string key built from the conversation
 * target and the message id. Every public method synchronises on the class, so adds, reads and
 * removals on both maps never interleave. Readers get copies of the lists, and a removal drops all
 * callbacks of one kind for a message at once.
 */
package cn.zensaro.biz.callback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.jpush.im.android.api.callback.ProgressUpdateCallback;
import cn.jpush.im.api.BasicCallback;

// The callbacks waiting on each message, by conversation target and message id
public final class CallbackRegistry {
    private static final Map<String, List<BasicCallback>> completion = new HashMap<>();
    private static final Map<String, List<ProgressUpdateCallback>> progress = new HashMap<>();

    /**
     * For example, target "u1", key "app" and message 7 give "u1/app/7", so the same triple always
     * reaches the same list.
     */
    private static String key(String targetId, String targetKey, int messageId) {
        return targetId + "/" + targetKey + "/" + messageId;
    }

    public static synchronized void addCompletionCallback(String targetId, String targetKey, int messageId, BasicCallback callback) {
        String k = key(targetId, targetKey, messageId);
        // The list is created with the first callback for a message; later callbacks append in
        // order, duplicates included.
        if (!completion.containsKey(k)) {
            completion.put(k, new ArrayList<BasicCallback>());
        }
        completion.get(k).add(callback);
    }

    public static synchronized Collection<BasicCallback> getCompletionCallbacks(String targetId, String targetKey, int messageId) {
        List<BasicCallback> list = completion.get(key(targetId, targetKey, messageId));
        // Returns a copy so callers can run the callbacks outside the lock while others register.
        // Null, not an empty list, means none are registered.
        return list == null ? null : new ArrayList<>(list);
    }

    public static synchronized Collection<ProgressUpdateCallback> getProgressCallbacks(String targetId, String targetKey, int messageId) {
        List<ProgressUpdateCallback> list = progress.get(key(targetId, targetKey, messageId));
        return list == null ? null : new ArrayList<>(list);
    }

    public static synchronized void removeCompletionCallbacks(String targetId, String targetKey, int messageId) {
        completion.remove(key(targetId, targetKey, messageId));
    }

    public static synchronized void removeProgressCallbacks(String targetId, String targetKey, int messageId) {
        progress.remove(key(targetId, targetKey, messageId));
    }
}
