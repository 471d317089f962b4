/*
 * Group operations, each answered through MobIMCallback: create with initial members, join, find,
 * fetch info either from the server or not per updateFromServer, list, invite or remove members,
 * transfer ownership, edit name, description and notice, set a nickname in a group, and exit.
 */
package com.mob.imsdk;

import com.mob.imsdk.model.IMGroup;

import java.util.List;

public interface IGroupManager {
	void createGroup(String name, String desc, String[] userIds, MobIMCallback<IMGroup> cb);

	void exitGroup(String gid, MobIMCallback<Void> cb);

	void findGroup(String gid, MobIMCallback<IMGroup> cb);

	void getGroupInfo(String gid, boolean updateFromServer, MobIMCallback<IMGroup> cb);

	void getGroupList(MobIMCallback<List<IMGroup>> cb);

	void inviteUserIntoGroup(String gid, String[] userIds, MobIMCallback<Void> cb);

	void joinGroup(String gid, MobIMCallback<IMGroup> cb);

	void removeUserFromGroup(String gid, String[] userIds, MobIMCallback<Void> cb);

	void transferGroup(String gid, String newOwner, MobIMCallback<Void> cb);

	void updateGroupInfo(String gid, String name, String desc, String notice, MobIMCallback<Void> cb);

	void updateUserNickname(String gid, String nickname, MobIMCallback<Void> cb);
}
