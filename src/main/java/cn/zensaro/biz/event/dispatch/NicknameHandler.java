/*
 * Applies a group member nickname change: the new nickname is parsed from the entry's UTF-8
 * description, written to GroupCache, and announced with a GroupMemNicknameChangedEvent; the
 * loaded user names are not used.
 */
package cn.zensaro.biz.event.dispatch;

import cn.zensaro.common.event.EventBus2;
import cn.zensaro.biz.callback.StringHelper;
import cn.zensaro.biz.conversation.GroupCache;
import cn.zensaro.biz.request.proto.MessageProto.ContactSyncEntry;
import cn.jpush.im.android.api.event.GroupMemNicknameChangedEvent;

import java.util.ArrayList;
import java.util.List;

public class NicknameHandler extends BaseUserListHandler {

    private static final String logTag = "";

    public NicknameHandler(ContactSyncEntry contactSyncEntry) {
        super(contactSyncEntry);
    }

    @Override
    protected final void onUsersLoaded(List<String> userNames) {
        List<Long> userList = request.getTargetUids();
        String nickname = StringHelper.parseNickname(request.getDescription().toStringUtf8());

        // Only the first target uid is updated, and only when there is a target and parsing
        // produced a nickname.
        if (!userList.isEmpty() && nickname != null) {

            GroupCache cache = GroupCache.getInstance();
            cache.updateMemberNickname(request.getGid(), userList.get(0), nickname);
        }
        // The event is posted even when the cache was not updated, in which case its nickname may
        // be null.
        List<GroupMemNicknameChangedEvent.ChangeEntity> entity = new ArrayList<GroupMemNicknameChangedEvent.ChangeEntity>();
        entity.add(new GroupMemNicknameChangedEvent.ChangeEntity(request.getFromUid(), request.getTargetUids(), nickname, request.getCreateTime()));

        GroupMemNicknameChangedEvent es = new GroupMemNicknameChangedEvent(request.getGid(), entity);

        EventBus2.getInstance().post(es);
    }
}
