/*
 * Records a newly published group announcement after the user list has loaded. The entry's UTF-8
 * JSON content is parsed into GroupAnnouncementInfo and stamped with the publisher uid and group
 * id. An optional group type is read from the same JSON, and the info is saved into GroupCache. A
 * GroupAnnouncementChangedEvent with one publish entry is then posted.
 */
package cn.zensaro.biz.event.dispatch;

import cn.zensaro.biz.conversation.GroupCache;
import cn.zensaro.biz.conversation3.GroupAnnouncementInfo;
import cn.zensaro.biz.request.proto.MessageProto.ContactSyncEntry;
import cn.zensaro.common.event.EventBus2;
import cn.zensaro.util.JsonUtil;
import com.google.gson.JsonObject;
import cn.jpush.im.android.api.event.GroupAnnouncementChangedEvent;

import java.util.ArrayList;
import java.util.List;

public class PublishAnnouncementHandler extends BaseUserListHandler {
    /**
     * Name of the JSON field that readIntField reads; built in the static block.
     */
    private static final String jsonKey;
    private static final String tag;

    public PublishAnnouncementHandler(ContactSyncEntry contactSyncEntry) {
        super(contactSyncEntry);
    }

    /**
     * Parses str into a JsonObject and returns the integer stored under jsonKey, or 0 when the key
     * is absent. Example: a value of 2 makes the caller call updateGroupType(gid, 2); an absent
     * key returns 0 and the update is skipped.
     */
    public static int readIntField(String str) {
        JsonObject json = JsonUtil.fromJson(str, JsonObject.class);
        if (json.has(jsonKey)) {
            return json.getAsJsonPrimitive(jsonKey).getAsInt();
        }
        return 0;
    }

    @Override
    protected final void onUsersLoaded(List<String> usernames) {
        String result = request.getContent().toStringUtf8();
        // The same JSON text is parsed twice: once here into the announcement and once by
        // readIntField.
        GroupAnnouncementInfo gai = JsonUtil.fromJsonExpose(result, GroupAnnouncementInfo.class);
        long groupID = request.getGid();
        gai.setPublisher(request.getFromUid());
        gai.setGroupID(groupID);
        int groupType = readIntField(result);
        if (groupType != 0) {
            // Runs before saveGroupInfo, so the type is already updated when the announcement is
            // stored.
            GroupCache.getInstance().updateGroupType(groupID, groupType);
        }
        GroupCache.getInstance().saveGroupInfo(gai);
        List<GroupAnnouncementChangedEvent.ChangeEntity> list = new ArrayList<>();
        // The single change entity carries the sender uid, the publish type, the saved info and
        // the entry's creation time.
        list.add(new GroupAnnouncementChangedEvent.ChangeEntity(request.getFromUid(), GroupAnnouncementChangedEvent.ChangeEntity.Type.publish_group_annoucement, gai, request.getCtime()));
        GroupAnnouncementChangedEvent groupAnnouncementChangedEvent = new GroupAnnouncementChangedEvent(request.getGid(), list);
        EventBus2.getInstance().post(groupAnnouncementChangedEvent);
    }

    // XOR-decodes the JSON key
    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int position = 0;
        if (length <= 1 || length > position) {
            do {
                int keyIndex = position;
                while (true) {
                    char original = chars[position];
                    int keySlot = keyIndex % 5;
                    chars[position] = (char) (original ^ (keySlot != 0 ? keySlot != 1 ? keySlot != 2 ? keySlot != 3 ? 80 : 43 : 100 : 27 : 69));
                    keyIndex++;
                    if (length != 0) {
                        break;
                    }
                    position = length;
                }
                position = keyIndex;
            } while (length > position);
        }
        jsonKey = new String(chars).intern();
        tag = PublishAnnouncementHandler.class.getSimpleName();
    }
}
