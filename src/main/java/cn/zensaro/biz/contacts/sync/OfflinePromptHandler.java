/*
 * Converts offline contact-sync prompts into local prompt messages. execute2 only records the user
 * id of each entry it receives in pendingUserIds. finish then fetches all those users in one
 * request and, if the returned list is as long as pendingUserIds, groups the entries by
 * conversation key and hands each group to sendPrompts. sendPrompts finds the conversation and
 * sender, writes one prompt message per entry and notifies. notifyDirectly chooses between posting
 * each message on its own or one batched OfflineMessageEvent per conversation, and when false it
 * also allows finish to skip a batch it has already recorded.
 */
package cn.zensaro.biz.contacts.sync;

import cn.zensaro.biz.callback.CallbackUtil;
import cn.zensaro.biz.callback.ContactListRequest;
import cn.zensaro.biz.conversation.ConversationManager;
import cn.zensaro.biz.conversation.GroupMemberCache;
import cn.zensaro.biz.conversation.UserInfoCache;
import cn.zensaro.biz.conversation3.LocalConversation;
import cn.zensaro.biz.conversation3.UserInfo2;
import cn.zensaro.biz.notification.MessageNotifier;
import cn.zensaro.biz.request.proto.MessageProto;
import cn.zensaro.common.event.EventBus2;
import cn.zensaro.common.log.Logger;
import cn.jpush.im.android.api.callback.GetUserInfoListCallback;
import cn.jpush.im.android.api.content.PromptContent;
import cn.jpush.im.android.api.event.OfflineMessageEvent;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Turns synced offline prompts into prompt messages of their conversations.
 */
public class OfflinePromptHandler extends GroupTask {
    private static final String[] STRINGS;
    private static final String TAG = OfflinePromptHandler.class.getSimpleName();
    /**
     * Insertion-ordered and free of duplicates, so a user who appears in several entries is
     * requested once; nothing in this class removes ids, so they accumulate for the handler's
     * lifetime.
     */
    private Set<Long> pendingUserIds = new LinkedHashSet();
    /**
     * When true, the prompts of one conversation are collected and posted together as one event;
     * when false, each prompt is posted on its own through MessageNotifier.
     */
    private boolean notifyDirectly;

    // decodes the obfuscated string table
    static {
        String[] encoded = {"", "", "", "", ""};
        String[] decoded = new String[5];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int round = pos % 5;
                chars[pos] = (char) (chars[pos] ^ (round == 0 ? 97 : round == 1 ? 11 : round == 2 ? 49 : round == 3 ? 115 : 47));
            }
            decoded[index] = new String(chars).intern();
        }
        STRINGS = decoded;
    }

    public OfflinePromptHandler(boolean notifyDirectly) {
        this.notifyDirectly = notifyDirectly;
    }

    /**
     * The key is split, and a result with more than one part is read as a single-chat key whose
     * first part is a user id; otherwise the first part is parsed as a group id. For a single chat
     * the sender is the same for the whole list, and a user missing from UserInfoCache leaves the
     * conversation null, so nothing is written.
     */
    private void sendPrompts(String key, List<MessageProto.ContactSyncEntry> prompts) {
        String[] tmp = key.split("");
        UserInfo2 user = null;
        LocalConversation conversation;
        if (tmp.length > 1) {
            long userId = Long.parseLong(tmp[0]);
            user = UserInfoCache.getInstance().getUser(userId);
            if (user != null)
                conversation = ConversationManager.getInstance().getSingleConversation(user.getUserName(), user.getAppKey());
            else
                conversation = null;
        }
        else {
            long groupId = Long.parseLong(tmp[0]);
            conversation = ConversationManager.getInstance().getGroupConversation(groupId);
        }

        if (conversation != null) {
            List<Message> unreads = new ArrayList<>();
            for (MessageProto.ContactSyncEntry item : prompts) {
                Logger.debug(TAG, STRINGS[2] + item.getCTime());
                // In a group conversation each prompt may come from a different user, so the
                // sender is looked up per entry by that entry's own user id.
                if (tmp.length <= 1)
                    user = UserInfoCache.getInstance().getUser(item.getUserId());

                String name = null;
                String uname = null;
                String appKey = null;
                // If the user is not cached, the display name, user name and app key stay null and
                // are passed on as null.
                if (user != null) {
                    name = user.getDisplayName();
                    uname = user.getUserName();
                    appKey = user.getAppKey();
                }

                PromptContent content = new PromptContent(name + STRINGS[0], PromptContent.PromptType.app_rprbs);
                Message mPrompt = conversation.receiveMessage(content, "", uname, appKey, item.getSendTime(), item.getCTime(), "");
                if (!notifyDirectly) {
                    MessageNotifier.getInstance().postMessageEvent(0, STRINGS[1], mPrompt);
                } else
                    unreads.add(mPrompt);
            }

            // Only the batched mode fills unreads, so in the other mode this event is never
            // posted.
            if (!unreads.isEmpty())
                EventBus2.getInstance().post(new OfflineMessageEvent(conversation, unreads));
        }
    }

    /**
     * Returns true only for status code 999 and false for every other value.
     */
    static boolean isRequestLimited(int status) {
        return (status == 999);
    }

    /**
     * Runs once per batch and only records user ids; the entries themselves are processed later
     * from the list given to finish, so all execute2 calls must come before finish.
     */
    @Override
    protected final void execute2(String key, List<MessageProto.ContactSyncEntry> prompts, int groupMode) {
        for (MessageProto.ContactSyncEntry item : prompts) {
            pendingUserIds.add(item.getUserId());
        }
    }

    @Override
    protected final void finish(final List<MessageProto.ContactSyncEntry> unreads, final BasicCallback callback) {

        // unreads must hold at least one entry, because the first entry's ctime is read here. When
        // notifyDirectly is false and GroupMemberCache already knows that ctime under id 0, the
        // whole batch is reported as success with code 0, and nothing is fetched or written.
        if (!notifyDirectly && GroupMemberCache.getInstance().isMember(0L, unreads.get(0).getCTime())) {
            Logger.warn(TAG, STRINGS[3] + unreads.get(0).getCTime());
            CallbackUtil.dispatchResult(callback, 0, STRINGS[1]);
        } else {
            ContactListRequest.fetchUsers(pendingUserIds, new GetUserInfoListCallback() {
                private static final String[] RESULT_STRINGS;

                // decodes the obfuscated string table
                static {
                    String[] encoded = {"", ""};
                    String[] decoded = new String[2];
                    for (int index = 0; index < encoded.length; index++) {
                        char[] chars = encoded[index].toCharArray();
                        for (int pos = 0; pos < chars.length; pos++) {
                            int round = pos % 5;
                            chars[pos] = (char) (chars[pos] ^ (round == 0 ? 76 : round == 1 ? 34 : round == 2 ? 88 : round == 3 ? 90 : 108));
                        }
                        decoded[index] = new String(chars).intern();
                    }
                    RESULT_STRINGS = decoded;
                }

                @Override
                public final void gotResult(final int status, String desc, List<UserInfo> result) {
                    // Continues only if the fetch returned exactly as many users as were
                    // requested. A null or shorter list fails the whole batch with code 871105,
                    // and no prompts are written.
                    if (result != null && result.size() == pendingUserIds.size()) {
                        Map<String, List<MessageProto.ContactSyncEntry>> cSyncOffPrompts = new HashMap<>();
                        // Entries whose source group is 0 are keyed by their user id and the rest
                        // by their source group id. Example: entries (user 5, group 0), (user 8,
                        // group 42) and (user 9, group 42) give two keys, one for user 5 with one
                        // entry and one for group 42 with two entries.
                        for (MessageProto.ContactSyncEntry item : unreads) {
                            String key;
                            if (item.getSourceGroupId() == 0)
                                key = item.getUserId() + STRINGS[4];
                            else
                                key = item.getSourceGroupId() + "";

                            List<MessageProto.ContactSyncEntry> prompts = cSyncOffPrompts.get(key);
                            if (prompts == null) prompts = new ArrayList<>();
                            prompts.add(item);

                            cSyncOffPrompts.put(key, prompts);
                        }

                        for (Map.Entry<String, List<MessageProto.ContactSyncEntry>> entry : cSyncOffPrompts.entrySet()) {
                            sendPrompts(entry.getKey(), entry.getValue());
                            // After its prompts are written, each group of entries is recorded in
                            // GroupMemberCache under id 0, the same id that the check at the start
                            // of finish reads.
                            GroupMemberCache.getInstance().addEntries(0L, entry.getValue());
                        }

                        // Success is reported once, after every conversation key has been handled.
                        CallbackUtil.dispatchResult(callback, 0, RESULT_STRINGS[1]);
                    } else
                        CallbackUtil.dispatchResult(callback, 871105, RESULT_STRINGS[0]);
                }
            });
        }
    }
}
