/*
 * Applies a set-top change to a group announcement once users are loaded. The entry's JSON content
 * is parsed into GroupAnnouncementInfo, and the entry's group id is applied to it. GroupCache then
 * gets the announcement id, top flag and top time. An event with one set_top_announcement entity
 * follows.
 */
package cn.zensaro.biz.event.dispatch;

import cn.zensaro.biz.conversation.GroupCache;
import cn.zensaro.biz.conversation3.GroupAnnouncementInfo;
import cn.zensaro.biz.request.proto.MessageProto.ContactSyncEntry;
import cn.zensaro.common.event.EventBus2;
import cn.zensaro.util.JsonUtil;
import cn.jpush.im.android.api.event.GroupAnnouncementChangedEvent;

import java.util.ArrayList;
import java.util.List;

public class SetTopAnnouncementHandler extends BaseUserListHandler {
    private static final String tag = "";

    public SetTopAnnouncementHandler(ContactSyncEntry contactSyncEntry) {
        super(contactSyncEntry);
    }

    @Override
    protected final void onUsersLoaded(List<String> usernames) {
        String event = request.getContent().toStringUtf8();
        GroupAnnouncementInfo gai = JsonUtil.fromJsonExpose(event, GroupAnnouncementInfo.class);
        // Must run before updateGroupFlags reads getGroupID; the entry's group id replaces any
        // value parsed from the JSON.
        gai.setGroupID(request.getGid());
        GroupCache.getInstance().updateGroupFlags(gai.getGroupID(), gai.getAnnounceID(), gai.isTop(), gai.getTopTime());
        List<GroupAnnouncementChangedEvent.ChangeEntity> list = new ArrayList<>();
        list.add(new GroupAnnouncementChangedEvent.ChangeEntity(request.getFromUid(), GroupAnnouncementChangedEvent.ChangeEntity.Type.set_top_announcement, gai, request.getCtime()));
        GroupAnnouncementChangedEvent groupAnnouncementChangedEvent = new GroupAnnouncementChangedEvent(request.getGid(), list);
        EventBus2.getInstance().post(groupAnnouncementChangedEvent);
    }
}
