/*
 * Implements the group operations by checking arguments, then handing each request to GroupApi
 * with its own ResultCallback, or queuing a task on TaskExecutor when member ids are given. Server
 * replies arrive as maps, which toGroup turns into IMGroup objects and by default stores through
 * ChatDataManager, with the owner and members stored too. The create-group callbacks call
 * saveConversation after the group is stored, so each new group also gets a local conversation.
 * Several methods treat an empty group id as a success with no request, while getGroupInfo and
 * joinGroup report it as error -2.
 */
package com.mob.imsdk.chat;

import android.text.TextUtils;

import com.mob.imsdk.IGroupManager;
import com.mob.imsdk.MobIMCallback;
import com.mob.imsdk.biz.GroupApi;
import com.mob.imsdk.biz.ResultCallback;
import com.mob.imsdk.executor.TaskExecutor;
import com.mob.imsdk.model.IMConversation;
import com.mob.imsdk.model.IMGroup;
import com.mob.imsdk.model.IMUser;
import com.mob.imsdk.storage.ChatDataManager;
import com.mob.tools.utils.ResHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GroupManager implements IGroupManager {

    public GroupManager() {
    }

    /**
     * Always stores the converted group; the two-argument form with false only converts.
     */
    public static IMGroup toGroup(HashMap<String, Object> map) {
        return toGroup(map, true);
    }

    public static IMGroup toGroup(HashMap<String, Object> map, boolean save) {
        if (map == null) {
            return null;
        }
        IMGroup group = new IMGroup();
        // String.valueOf accepts a numeric id from the server and turns it into text.
        group.setId(String.valueOf(map.get("id")));
        group.setName((String) map.get("name"));
        group.setDesc((String) map.get("desc"));
        group.setNotice((String) map.get("notice"));
        // The second argument to forceCast is the fallback: 0 for memberSize here, and the current
        // time for createAt.
        int memberSize = ResHelper.forceCast(map.get("memberSize"), 0);
        group.setMemberSize(memberSize);
        long createAt = ResHelper.forceCast(map.get("createAt"), System.currentTimeMillis());
        group.setCreateTime(createAt);

        //owner
        String ownerId = null;
        IMUser ownerInfo = null;
        HashMap<String, Object> ownerMap = (HashMap<String, Object>)map.get("owner");
        // toUser stores the owner through ChatDataManager.saveUser, so converting a group records
        // its owner even when save is false.
        IMUser owner = ImDataHelper.toUser(ownerMap);
        if (owner != null) {
            ownerId = owner.getId();
            ownerInfo = owner;
            group.setOwnerId(ownerId);
            group.setOwnerInfo(ownerInfo);
        }

        //member list
        List memberList = (List) map.get("list");
        // An absent or empty list leaves the group's member list unset.
        if (memberList != null && !memberList.isEmpty()) {
            ArrayList<IMUser> members = new ArrayList<IMUser>();
            // Each entry must be a map; toUser stores every member as it converts it, and a null
            // entry adds a null element to the list.
            for (HashMap<String, Object> memberMap : (List<HashMap<String, Object>>) memberList) {
                IMUser userInfo = ImDataHelper.toUser(memberMap);
                members.add(userInfo);
            }
            group.setMemberList(members);
        }

        if (save ) {
            ChatDataManager.saveGroup(group);
        }

        return group;
    }

    /**
     * Stores a group conversation built from the given group.
     *
     * @param group the group of the conversation
     */
    void saveConversation(final IMGroup group) {
        // A group without an id cannot key a conversation, so nothing is stored.
        if (group == null
                || TextUtils.isEmpty(group.getId())) {
            return;
        }

        IMConversation newConversation = new IMConversation();
        newConversation.setType(IMConversation.TYPE_GROUP);
        newConversation.setGroupInfo(group);
        newConversation.setCreateTime(group.getCreateTime());
        // The conversation takes the group's id, so it is stored under the same id as the group.
        newConversation.setId(group.getId());
        ChatDataManager.saveConversation(newConversation);
    }

    @Override
    public void createGroup(String name, String desc, String[] userIds, MobIMCallback<IMGroup> cb) {
        // Without members the group is created at once; with members a CreateGroupContext is
        // queued, and CreateGroupIdsCallback and CreateGroupFinalCallback read the name, desc,
        // manager and callback back from such a context.
        if (userIds == null || userIds.length < 1) {
            GroupApi.createGroup(name, desc, null, null, new CreateGroupCallback2(this, cb));
            return;
        }
        TaskExecutor.execute(new CreateGroupContext(this, userIds, name, desc, cb));
    }

    @Override
    public void exitGroup(final String gid, final MobIMCallback<Void> cb) {
        // An empty gid completes with a null result instead of an error.
        if (TextUtils.isEmpty(gid)) {
            ImDataHelper.notifyResult(cb, null);
            return;
        }

        GroupApi.leaveGroup(gid, new DeleteGroupCallback(this, gid, cb));
    }

    /**
     * Finds a group by its id.
     * @param gid group id
     * @param cb callback with group info if exist
     */
    @Override
    public void findGroup(String gid, MobIMCallback<IMGroup> cb) {
        // gid goes on unchecked, and the reply is handled by FindGroupCallback.
        GroupApi.findGroup(gid, new FindGroupCallback(this, cb));
    }

    @Override
    public void getGroupInfo(String gid, boolean updateFromServer, MobIMCallback<IMGroup> cb) {
        if (TextUtils.isEmpty(gid)) {
            ImDataHelper.notifyError(cb, -2, "groupId is null");
            return;
        }
        // By default operate 1 is sent with LocalGroupInfoCallback; with updateFromServer set,
        // operate 3 is sent with GroupInfoCallback, and both callbacks convert and store the reply
        // the same way.
        int operate = 1;
        ResultCallback task = new LocalGroupInfoCallback(this, cb);
        if (updateFromServer) {
            operate = 3;
            task = new GroupInfoCallback(this, cb);
        }
        GroupApi.getGroup(gid, operate, task);
    }

    @Override
    public void getGroupList(MobIMCallback<List<IMGroup>> cb) {
        GroupApi.listUserGroups(new GroupListCallback(this, cb));
    }

    @Override
    public void inviteUserIntoGroup(String gid, String[] managerIds, MobIMCallback<Void> cb) {
        // A missing gid or an empty id array completes with null and sends nothing.
        if (TextUtils.isEmpty(gid)
                || managerIds == null || managerIds.length < 1) {
            ImDataHelper.notifyResult(cb, null);
            return;
        }

        TaskExecutor.execute(new InviteMembersTask(this, managerIds, gid, cb));
    }

    @Override
    public void joinGroup(String gid, MobIMCallback<IMGroup> cb) {
        if (TextUtils.isEmpty(gid)) {
            ImDataHelper.notifyError(cb, -2, "groupId is null");
            return;
        }
        GroupApi.joinGroup(gid, new JoinGroupCallback(this, cb));
    }

    @Override
    public void removeUserFromGroup(String gid, String[] outNumbers, MobIMCallback<Void> cb) {
        if (TextUtils.isEmpty(gid)
                || outNumbers == null || outNumbers.length < 1) {
            ImDataHelper.notifyResult(cb, null);
            return;
        }

        TaskExecutor.execute(new RemoveMembersTask(this, outNumbers, gid, cb));

    }

    @Override
    public void transferGroup(String gid, String newAdmin, MobIMCallback<Void> cb) {
        // Only a null newAdmin is rejected here; an empty string is still sent.
        if (TextUtils.isEmpty(gid)
                || newAdmin == null) {
            ImDataHelper.notifyResult(cb, null);
            return;
        }

        GroupApi.transferGroupAsync(gid, newAdmin, new SetGroupOwnerCallback(this, gid, newAdmin, cb));
    }

    @Override
    public void updateGroupInfo(String gid, String name, String desc, String notice, MobIMCallback<Void> cb) {
        // name, desc and notice go through as given, and UpdateGroupInfoCallback receives them
        // too.
        if (TextUtils.isEmpty(gid)) {
            ImDataHelper.notifyResult(cb, null);
            return;
        }

        GroupApi.updateGroup(gid, name, desc, notice, new UpdateGroupInfoCallback(this, gid, name, desc, notice, cb));

    }

    @Override
    public void updateUserNickname(String id, String nickname, MobIMCallback<Void> cb) {
        // Both the id and the nickname must be non-empty; otherwise the call completes with null
        // and nothing is sent.
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(nickname)) {
            ImDataHelper.notifyResult(cb, null);
            return;
        }

        GroupApi.updateMemberNickname(id, null, nickname, new SetGroupNicknameCallback(this, cb, id, nickname));
    }
}
