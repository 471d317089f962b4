/*
 * Handles deletion of a group announcement. It parses the announcement from the request's
 * description JSON and removes it from GroupCache by group id and announcement id. It then posts
 * one GroupAnnouncementChangedEvent describing the deletion.
 */
package cn.zensaro.biz.event.dispatch;

import cn.zensaro.biz.conversation.GroupCache;
import cn.zensaro.biz.event.proto.MessageProto;
import cn.zensaro.biz.conversation3.GroupAnnouncementInfo;
import cn.zensaro.common.event.EventCenter;
import cn.zensaro.util.JsonUtil;
import cn.jpush.im.android.api.event.GroupAnnouncementChangedEvent;

import java.util.ArrayList;
import java.util.List;

public class GroupAnnouncementDelete extends BaseUserListHandler
{
  private static final String EMPTY = "";

  public GroupAnnouncementDelete(MessageProto.ContactSyncEntry request) {
    super(request);
  }

  @Override
  protected final void onUsersLoaded(List<String> uids)
  {
    GroupAnnouncementInfo info = JsonUtil.fromJson(
      this.request.getDescription().toStringUtf8(), GroupAnnouncementInfo.class);

    GroupCache.getInstance().deleteAnnouncement(this.request.getGid(), info
      .getAnnounceID());

    // The group id is taken from the request, so the posted announcement carries it whatever the
    // JSON held.
    info.setGroupID(this.request.getGid());
    List<GroupAnnouncementChangedEvent.ChangeEntity> changeEntities = new ArrayList<>();
    // Exactly one change entry is built; it credits the deletion to the sender uid at the
    // request's ctime.
    changeEntities.add(new GroupAnnouncementChangedEvent.ChangeEntity(this.request
      .getFromUid(), 
      GroupAnnouncementChangedEvent.ChangeEntity.Type.delete_group_announcement, 
      info, this.request
      .getCtime()));
    GroupAnnouncementChangedEvent event = new GroupAnnouncementChangedEvent(
      this.request.getGid(), changeEntities);
    EventCenter.getInstance().post(event);
  }
}
