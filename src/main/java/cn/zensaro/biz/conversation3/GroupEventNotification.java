/*
 * Builds group event notification content for the library's message model. Its constructors chain
 * into the private one, which fills the inherited fields and sets the content type to
 * eventNotification. The static factory create turns user ids into display names through
 * CallbackUtil.getDisplayNames and marks whether the current user is among the affected ids. For
 * member additions it also gathers a capped list of the other members' display names.
 */
package cn.zensaro.biz.conversation3;

import cn.zensaro.biz.UserSession;
import cn.zensaro.biz.callback.CallbackUtil;
import cn.zensaro.core.log.Logger;
import cn.jpush.im.android.api.content.EventNotificationContent;
import cn.jpush.im.android.api.enums.ContentType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GroupEventNotification extends EventNotificationContent {

    private static final String logMessage;
    private static final String TAG;

    static {
        // XOR-decodes the stored text with a five-value key
        char[] chars = "".toCharArray();
        int length = chars.length;
        int j = 0;
        if ((length <= 1) || (length > j))
            do {
                int i = j;
                for (; ; ) {
                    char c = chars[j];
                    int keyIndex = i % 5;
                    chars[j] = (char) (c ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 102 : 75 : 103 : 70 : 52));
                    i++;
                    if (length != 0) {
                        break;
                    }
                    j = length;
                }
                j = i;
            } while (length > j);

        logMessage = new String(chars).intern();
        TAG = GroupEventNotification.class.getSimpleName();
    }

    private GroupEventNotification(long groupID, long operator,
                                   EventNotificationType type, List<String> userNames, List<String> userDisplayNames, boolean isContainsMyself) {
        this.groupID = groupID;
        this.operator = operator;
        this.eventNotificationType = type;
        this.userNames = userNames;
        this.userDisplayNames = userDisplayNames;
        this.isContainsMyself = isContainsMyself;
        this.contentType = ContentType.eventNotification;
    }

    public GroupEventNotification(long groupID, long operator,
                                  EventNotificationType type, List<String> userNames, List<String> userDisplayNames, boolean isContainsMyself,
                                  List<String> otherMemberDisplayNames) {
        this(groupID, operator, type, userNames, userDisplayNames,
                isContainsMyself);
        this.otherMemberDisplayNames = otherMemberDisplayNames;
    }

    /**
     * Used for events described by free text: both name lists and the other-member list are null,
     * and text goes into extra.
     */
    public GroupEventNotification(long groupID, long operator,
                                  EventNotificationType type, boolean isContainsMyself, String text) {
        this(groupID, operator, type, null, null, isContainsMyself, null);
        this.extra = text;
    }

    public final void setCustom(String custom) {
        this.custom = custom;
    }

    /**
     * Returns null when either list is empty. For group_member_added, the affected uids are merged
     * into allUIDs, which changes the caller's set in place, or into a new set when allUIDs is
     * null. For other types, a null allUIDs leaves otherMemberDisplayNames null.
     */
    public static GroupEventNotification create(long groupID, long operator,
                                                EventNotificationType type, List<Long> uids, List<String> userNames,
                                                Set<Long> allUIDs) {
        if ((uids.isEmpty()) || (userNames.isEmpty())) {
            Logger.warn(TAG, logMessage);
            return null;
        }
        Set<Long> allNewMembers = allUIDs;
        if (type == EventNotificationContent.EventNotificationType.group_member_added) {
            if (allUIDs == null) {
                allNewMembers = new HashSet<>(uids);
            } else {
                allUIDs.addAll(uids);
            }
        }
        List userDisplayNames = CallbackUtil.getDisplayNames(groupID, uids);
        // Compares the current session uid against the affected uids to set isContainsMyself.
        boolean isContainsMyself = uids.contains(UserSession.getMyUid());

        List otherMemberDisplayNames = null;
        if (allNewMembers != null) {
            List otherMembers = null;
            // only the first 300 members are resolved to display names
            if (allNewMembers.size() > 300) {
                // Example: 450 ids are copied into an array of 450, and Arrays.copyOf keeps the
                // first 300 in the set's iteration order. The result is wrapped in a new ArrayList
                // because Arrays.asList gives a fixed-size list that the removals below could not
                // shrink.
                Long[] ids = new Long[allNewMembers.size()];
                allNewMembers.toArray(ids);
                otherMembers = new ArrayList(Arrays.asList(Arrays.copyOf(ids, 300)));
            } else {
                otherMembers = new ArrayList(allNewMembers);
            }
            // Removes the operator and the current user by value, so neither is listed among the
            // other members. Because this follows the cap, a list cut to 300 can end with 298 to
            // 300 ids.
            otherMembers.remove(Long.valueOf(operator));
            otherMembers.remove(Long.valueOf(UserSession.getMyUid()));
            otherMemberDisplayNames = CallbackUtil.getDisplayNames(groupID, otherMembers);
        }
        return new GroupEventNotification(groupID, operator, type, userNames,
                userDisplayNames, isContainsMyself, otherMemberDisplayNames);
    }

    /**
     * Null when the text constructor was used, or when create got no member set for an event other
     * than a member addition.
     */
    @Override
    public List<String> getOtherMemberDisplayNames() {
        return this.otherMemberDisplayNames;
    }

    @Override
    public List<String> getUserDisplayNames() {
        return this.userDisplayNames;
    }

}
