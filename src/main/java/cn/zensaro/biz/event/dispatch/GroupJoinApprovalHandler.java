/*
 * Handles a group join approval: it records the newly added members locally and posts a
 * member-added event message. onUsersLoaded first sends the approval event and then calls
 * addGroupMembers. That method reloads the group from the server when the current user is among
 * those added or the cached group is incomplete; otherwise it merges the added ids into the cached
 * group itself. Both paths end in sendMemberAddedPrompt with the resulting full member set, which
 * writes the notification into the group conversation only when the contact flag is 0.
 */
package cn.zensaro.biz.event.dispatch;

import cn.zensaro.biz.UserSession;
import cn.zensaro.biz.conversation.ConversationManager;
import cn.zensaro.biz.conversation.GroupCache;
import cn.zensaro.biz.conversation2.ContactDbWriter;
import cn.zensaro.biz.conversation3.GroupEventNotification;
import cn.zensaro.biz.conversation3.GroupInfoImpl;
import cn.zensaro.biz.conversation3.GroupMemberDetail;
import cn.zensaro.biz.conversation3.LocalConversation;
import cn.zensaro.biz.httptask.task.GetGroupInfoTask;
import cn.zensaro.biz.notification.MessageNotifier;
import cn.zensaro.biz.request.proto.MessageProto;
import cn.zensaro.common.log.Logger;
import cn.jpush.im.android.api.callback.GetGroupInfoCallback;
import cn.jpush.im.android.api.content.EventNotificationContent;
import cn.jpush.im.android.api.event.GroupApprovedNotificationEvent;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.Message;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Handles group members added events.
 */
public class GroupJoinApprovalHandler extends BaseUserListHandler {
    private static final String[] STRINGS;
    private static final String TAG = GroupJoinApprovalHandler.class.getSimpleName();

    // decodes the obfuscated string table
    static {
        String[] encoded = {"", "", "", ""};
        String[] decoded = new String[4];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int round = pos % 5;
                chars[pos] = (char) (chars[pos] ^ (round == 0 ? 40 : round == 1 ? 29 : round == 2 ? 42 : round == 3 ? 23 : 76));
            }
            decoded[index] = new String(chars).intern();
        }
        STRINGS = decoded;
    }

    public GroupJoinApprovalHandler(MessageProto.ContactSyncEntry request) {
        super(request);
    }

    /**
     * Synchronized, so two calls on this instance run one after the other. mid is the request's
     * ctime and is passed through as the message's ctime.
     */
    private synchronized void addGroupMembers(final long fromUserId, final long gid, final long mid, final List<Long> added,
        List<String> addedNames, final long sendTime, final String data) {

        final long selfId = UserSession.getUserId();
        boolean includesSelf = false;

        // A self id of 0 never counts as included, even if 0 appears in the added list.
        if (0L != selfId && added.contains(selfId))
            includesSelf = true;

        // When the local copy of the group may be missing or out of date, it is fetched in full
        // rather than patched.
        if (includesSelf || GroupCache.getInstance().isGroupIncomplete(gid)) {
            Logger.error(TAG, STRINGS[0]);
            new GetGroupInfoTask(gid, new GetGroupInfoCallback(false) {

                @Override
                public final void gotResult(int status, String desc, GroupInfo info) {
                    Set<Long> currentMemberIds;

                    // On success the server's member set is used as it is, without merging in the
                    // added ids.
                    if (status == 0) {
                        currentMemberIds = ((GroupInfoImpl) info).getMemberIds();
                    }
                    else {
                        // On failure, a cached group gets the added ids merged into its member
                        // set, and updateMembersInfo is called with an empty map. Without a cached
                        // group, the set holds only the added ids.
                        GroupInfoImpl ginfo = GroupCache.getInstance().loadGroup(gid);

                        if (ginfo != null) {
                            currentMemberIds = ginfo.getMemberIds();
                            currentMemberIds.addAll(added);
                            Map<Long, GroupMemberDetail> members = new HashMap<>();
                            GroupCache.getInstance().updateMembersInfo(gid, members);
                        }
                        else
                            currentMemberIds = new HashSet(added);

                    }

                    sendMemberAddedPrompt(fromUserId, gid, mid, sendTime, added, addedNames, currentMemberIds, data);
                }
            }, true, true, true, false).execute();
        } else {
            // Local path: the cached members plus the added ids form the new set. Each added
            // member gets a GroupMemberDetail whose time is sendTime divided by 1000, so 12345678
            // becomes 12345 and the remainder is dropped.
            GroupInfoImpl ginfo = GroupCache.getInstance().loadGroup(gid);
            Set<Long> currentMemberIds;
            if (ginfo != null) {
                currentMemberIds = ginfo.getMemberIds();
                currentMemberIds.addAll(added);
                Map<Long, GroupMemberDetail> members = new LinkedHashMap<>();
                for (long memberId: added)
                    members.put(memberId, new GroupMemberDetail(memberId, sendTime / 1000));

                GroupCache.getInstance().addMembers(gid, members);
            } else
                currentMemberIds = new HashSet(added);

            sendMemberAddedPrompt(fromUserId, gid, mid, sendTime, added, addedNames, currentMemberIds, data);
        }
    }

    /**
     * GroupEventNotification.create may return null, and then nothing is written. Unlike the other
     * group handlers here, membership gives no override: a non-zero contact flag always suppresses
     * the message.
     */
    private static void sendMemberAddedPrompt(long sender, long gid, long mid, long sendTime, List<Long> added,
        List<String> addedNames, Set<Long> newMemberIds, String data) {

        GroupEventNotification notif = GroupEventNotification.create(gid, sender, EventNotificationContent.EventNotificationType.group_member_added,
                added, addedNames, newMemberIds);

        LocalConversation conversation = ConversationManager.getInstance().getOrCreateGroupConversation(gid);
        int flag = ContactDbWriter.getContactFlag(gid, STRINGS[1]);

        if (conversation == null && flag == 0 && notif != null)
            conversation = ConversationManager.getInstance().getGroupConversation(gid);

        if (conversation != null && flag == 0 && notif != null) {
            // The raw request payload is attached as custom data before the message is stored.
            notif.setCustom(data);
            Message message = conversation.receiveMessage(notif, "", STRINGS[2], "", sendTime, mid, "");
            MessageNotifier.getInstance().postMessageEvent(0, STRINGS[3], message);
        }
    }

    @Override
    protected final void onUsersLoaded(List<String> nicknames) {
        // The approval event is sent before any member bookkeeping, so it goes out even if the
        // later steps write nothing.
        GroupApprovedNotificationEvent.processAndSendGroupApprovedEvent(request);
        addGroupMembers(request.getUserId(), request.getGroupId(), request.getCTime(), request.getMemberIds(),
                nicknames, request.getSendTime(),request.getData().toStringUtf8());
    }
}
