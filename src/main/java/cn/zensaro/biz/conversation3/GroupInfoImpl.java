/*
 * Implements a group's detail object. It keeps the group fields inherited from GroupInfo, plus an
 * in-memory member map, an owner id and a members-loaded flag, and it turns group management calls
 * into server requests. Member reads go through ensureMembersLoaded, which refills the map from
 * the cache when it is empty. When withAdmin is true and the cached set is incomplete, it also
 * starts a fetch whose callback rereads the cache into the map on success. Mutating calls check
 * preconditions through CallbackUtil, turn UserInfo objects or usernames into user ids and pass
 * the request to RequestDispatcher; some local fields change only after the server reports
 * success. Lazily read values (owner id, max member count, no-disturb and blocked flags) use -1 or
 * 0 to mean not yet read.
 */
package cn.zensaro.biz.conversation3;

import android.text.TextUtils;

import cn.jiguang.api.JCoreInterface;
import cn.zensaro.core.concurrent.Task;
import cn.zensaro.core.log.Logger;
import cn.zensaro.base.contract.ConversationContract;
import cn.zensaro.base.common.ServerClock;
import cn.zensaro.biz.JMessageApp;
import cn.zensaro.biz.UserSession;
import cn.zensaro.biz.callback.AvatarUtils;
import cn.zensaro.biz.callback.CallbackUtil;
import cn.zensaro.biz.callback.ContactListRequest;
import cn.zensaro.biz.callback.StringHelper;
import cn.zensaro.biz.callback.Validators;
import cn.zensaro.biz.conversation.GroupCache;
import cn.zensaro.biz.conversation2.ContactDbWriter;
import cn.zensaro.biz.download.AvatarUploader;
import cn.zensaro.biz.httptask.task.GetGroupAnnouncementsTask;
import cn.zensaro.biz.httptask.task.GetGroupBlacklistTask;
import cn.zensaro.biz.httptask.task.GetGroupInfoTask;
import cn.zensaro.biz.httptask.task.GetGroupMembersTask;
import cn.zensaro.biz.request.RequestDispatcher;
import cn.zensaro.util.FileUtil;
import cn.jpush.im.android.api.callback.GetAvatarBitmapCallback;
import cn.jpush.im.android.api.callback.GetGroupInfoCallback;
import cn.jpush.im.android.api.callback.GetGroupMembersCallback;
import cn.jpush.im.android.api.callback.PublishAnnouncementCallback;
import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.model.GroupAnnouncement;
import cn.jpush.im.android.api.model.GroupBasicInfo;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.GroupMemberInfo;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Group state lives in the inherited fields (groupID, groupName, noDisturb and others), and this
 * class adds member tracking and owner tracking on top of them.
 */
public class GroupInfoImpl extends GroupInfo implements ConversationContract {
    // Strings are stored XOR-masked with a five-value key and unmasked on class load
    private static final String[] STRINGS = decode(new String[]{
            "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", ""
    }, new int[]{81, 25, 54, 111, 78});
    /**
     * Separate tables with their own keys serve the member-fetch error log, the announcements
     * success message and the avatar-copy error log; each is unmasked the same way as STRINGS.
     */
    private static final String[] FETCH_MEMBERS_STRINGS = decode(new String[]{"", ""},
            new int[]{1, 16, 28, 125, 72});
    private static final String ANNOUNCEMENTS_CALLBACK_STRING = decode("", new int[]{19, 67, 42, 56, 82});
    private static final String[] AVATAR_CALLBACK_STRINGS = decode(new String[]{"", ""},
            new int[]{78, 23, 87, 42, 83});

    /**
     * Keyed by member user id. LinkedHashMap keeps insertion order, so unsorted member lists come
     * back in cache order or server order. The synchronized wrapper makes single calls atomic, and
     * readers iterate over a fresh ArrayList or LinkedHashSet copy rather than the live view.
     */
    private Map<Long, GroupMemberDetail> groupMembers = Collections.synchronizedMap(new LinkedHashMap<Long, GroupMemberDetail>());
    /**
     * -1 means not yet read. getOwnerId loads the value from the cache on demand, and resetOwnerId
     * puts it back to -1 so the next read reloads it.
     */
    private long ownerId = -1;
    /**
     * Set from GroupCache.isMembersLoaded after a cache load, or by setMembers and replaceMembers,
     * which make it false when any member has an update time of 0. It is read outside synchronized
     * blocks, for example by isMembersLoaded and buildMemberNames, so volatile keeps writes
     * visible to those readers.
     */
    private volatile boolean membersLoaded = false;

    /**
     * Unmasks each element with the same key and returns a new array of the same length and order.
     */
    private static String[] decode(String[] masked, int[] key) {
        String[] result = new String[masked.length];
        for (int i = 0; i < masked.length; i++) {
            result[i] = decode(masked[i], key);
        }
        return result;
    }

    /**
     * XORs each char with the key entry at its index modulo the key length. A six-char input uses
     * key[0] to key[4] and then key[0] again, and an empty input gives an empty string. The result
     * is interned, so equal unmasked strings share one instance.
     */
    private static String decode(String masked, int[] key) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ key[i % key.length]);
        }
        return new String(chars).intern();
    }

    /**
     * Shared by addGroupKeeper and removeGroupKeeper. The add flag picks both the precondition tag
     * and which RequestDispatcher call is made. A null list is answered with code 871301 and no
     * request is sent.
     */
    private void setGroupKeepers(List<UserInfo> userInfos, boolean add, BasicCallback callback) {
        if (!CallbackUtil.checkPreconditions(add ? STRINGS[48] : STRINGS[50], callback)) {
            return;
        }

        if (!CallbackUtil.checkNotNull(STRINGS[49], new Object[]{userInfos})) {
            CallbackUtil.dispatchResult(callback, 871301, STRINGS[2]);
            return;
        }

        // Only user ids are sent; they follow the order of the input list and duplicates are kept.
        List<Long> userIds = new ArrayList<Long>();
        for (UserInfo userInfo : userInfos) {
            userIds.add(userInfo.getUserID());
        }

        // The server time is read once and sent along with the request.
        long serverTime = CallbackUtil.getServerTime();
        if (add)
            RequestDispatcher.addGroupKeepers(groupID, userIds, serverTime, callback);
        else
            RequestDispatcher.removeGroupKeepers(groupID, userIds, serverTime, callback);
    }

    /**
     * There are three cases. An empty map triggers a full reload from the cache. A filled but
     * incomplete map triggers a fetch only when withAdmin is true. Otherwise the map is used as it
     * is. Passing false never starts a fetch.
     */
    private synchronized void ensureMembersLoaded(boolean withAdmin) {
    	if( groupMembers.size() == 0)
    		this.reloadMembers(withAdmin);
    	else if (!this.membersLoaded && withAdmin) {
            Logger.debug(STRINGS[13], STRINGS[12]);
            fetchMembers();
        }
    }

    /**
     * Runs under this object's lock, from clear to putAll. The fetch is started before putAll, so
     * the cached members, complete or not, are in the map right away and may be replaced later by
     * the fetch callback. If the cache has no members and withAdmin is false, the map stays empty
     * and the next read reloads again.
     */
    private synchronized void reloadMembers( boolean withAdmin ){
        groupMembers.clear();
        // The fully qualified conversation2.GroupCache is used for members here; it is a different
        // class from the imported conversation.GroupCache, which serves announcements.
        Map<Long, GroupMemberDetail> memberMap = cn.zensaro.biz.conversation2.GroupCache.loadMembers(groupID);
        this.membersLoaded = cn.zensaro.biz.conversation2.GroupCache.isMembersLoaded(groupID);
        if (memberMap!= null && !memberMap.isEmpty()) {
            if (!this.membersLoaded && withAdmin) {
                Logger.debug(STRINGS[13], STRINGS[12]);
                fetchMembers();
            }
            groupMembers.putAll(memberMap);
        } else {
            if (withAdmin) {
                Logger.debug(STRINGS[13], STRINGS[43]);
                fetchMembers();
            }
        }
    }

    /**
     * Passes true, so looking up a single member may start a member fetch. The returned value
     * comes from the map as it stands when ensureMembersLoaded returns.
     */
    private GroupMemberInfo getLoadedMemberById(long memberId) {
        ensureMembersLoaded(true);
        return groupMembers.get(memberId);
    }

    /**
     * Lazy read with -1 as the not-read sentinel. If the cache itself returns -1, the next call
     * loads again.
     */
    private long getOwnerId() {
        if (-1 == ownerId) {
            ownerId = cn.zensaro.biz.conversation2.GroupCache.loadOwnerId(groupID);
        }

        return ownerId;
    }

    /**
     * The callback ignores the returned user list and rereads members and the loaded flag from the
     * cache instead. An empty reread leaves the current map alone. On failure only an error is
     * logged, and membersLoaded keeps its value.
     */
    private synchronized void fetchMembers() {
        new GetGroupMembersTask(groupID, new GetGroupMembersCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage, List<UserInfo> result) {
                if (0 == responseCode) {
                    Map<Long, GroupMemberDetail> memberMap = cn.zensaro.biz.conversation2.GroupCache.loadMembers(groupID);
                    membersLoaded = cn.zensaro.biz.conversation2.GroupCache.isMembersLoaded(groupID);
                    if (memberMap != null && !memberMap.isEmpty()) {
                        groupMembers.clear();
                        groupMembers.putAll(memberMap);
                    }
                } else {
                    Logger.error(FETCH_MEMBERS_STRINGS[0], FETCH_MEMBERS_STRINGS[1]);
                }
            }
        }, false, false).execute();
    }

    /**
     * Makes getOwnerId reread the owner from the cache on its next call.
     */
    public final void resetOwnerId() {
        this.ownerId = -1;
    }

    public final void setId(int id) {
        this._id = id;
    }

    public final void setGroupId(long groupId) {
        this.groupID = groupId;
    }

    /**
     * Demotes the old owner to a plain member and promotes the new one by flag value; an id
     * missing from the map is skipped. With an empty map nothing changes, including ownerId, so
     * getOwnerId keeps its earlier value.
     */
    public final synchronized void updateRoles(long oldOwnerId, long newOwnerId) {
        if (groupMembers.size() > 0) {
            GroupMemberDetail oldDetail = groupMembers.get(oldOwnerId);
            if (oldDetail != null) oldDetail.setFlag(GroupMemberInfo.Type.group_member.getValue());
            GroupMemberDetail newDetail = groupMembers.get(newOwnerId);
            if (newDetail != null) newDetail.setFlag(GroupMemberInfo.Type.group_owner.getValue());
            this.ownerId = newOwnerId;
        }
    }

    /**
     * Changes only members already in memory; a null nickname or an empty map is ignored.
     */
    public final void setNickname(long userId, String nickname) {
        if (groupMembers.size() > 0 && nickname != null) {
            GroupMemberDetail detail = groupMembers.get(userId);
            if (detail != null) {
                detail.setNickname(nickname);
            }
        }
    }

    /**
     * Copies the basic group fields from another instance. noDisturb and isGroupBlocked are copied
     * only when the matching flag is true; otherwise this object keeps its own values. Members,
     * ownerId and _id are not touched.
     */
    public final void copyFrom(GroupInfoImpl detail, boolean isMuteLoaded, boolean isBlockLoaded) {
        this.groupID = detail.groupID;
        this.maxMemberCount = detail.maxMemberCount;
        this.groupDescription = detail.groupDescription;
        this.groupFlag = detail.groupFlag;
        this.groupLevel = detail.groupLevel;
        this.groupName = detail.groupName;
        this.avatarMediaID = detail.avatarMediaID;
        if (isMuteLoaded) this.noDisturb = detail.noDisturb;
        if (isBlockLoaded) this.isGroupBlocked = detail.isGroupBlocked;
    }

    public final void setGroupOwner(String owner) {
        this.groupOwner = owner;
    }

    /**
     * Rebuilds the map from the given members, each of which must be a GroupMemberDetail or the
     * cast throws ClassCastException. membersLoaded starts true and turns false once any member
     * has update time 0; members with times 5, 0 and 7 give false. A later member with the same
     * uid replaces an earlier one. A null or empty collection leaves the map empty and
     * membersLoaded unchanged.
     */
    public final synchronized <T extends GroupMemberInfo> void setMembers(Collection<T> memberList) {
        groupMembers.clear();
        if (memberList != null && !memberList.isEmpty()) {
            this.membersLoaded = true;
            for (T member : memberList) {
                if(((GroupMemberDetail) member).getUpdateTime() == 0)
                    this.membersLoaded = false;
                groupMembers.put(((GroupMemberDetail) member).getMemberUid(), (GroupMemberDetail) member);
            }
        }
    }

    /**
     * Sets the flag value type on each listed member held in memory. Ids not present, and an empty
     * map, are skipped, and nothing is added.
     */
    public final synchronized void setMemberType(List<Long> toBeUpdated, int type) {
        if (null != toBeUpdated) {
            if (groupMembers.size() > 0) {
                for (long memberId : toBeUpdated) {
                    GroupMemberDetail member = groupMembers.get(memberId);
                    if (member != null) {
                        member.setFlag(type);
                    }
                }
            }
        }
    }

    /**
     * Applies the silence flag only to listed members already in memory; a null list or an empty
     * map does nothing.
     */
    public final synchronized void setMemberSilence(List<Long> toBeUpdated, boolean keepSilence) {
        if (toBeUpdated != null) {
            if (groupMembers.size() > 0) {
                for (long memberId : toBeUpdated) {
                    GroupMemberDetail member = groupMembers.get(memberId);
                    if (member != null) {
                        member.setKeepSilence(keepSilence);
                    }
                }
            }
        }
    }

    /**
     * Follows the same rule as setMembers, but takes a map. membersLoaded is true only if the map
     * is non-empty and no member has update time 0. Given null or empty, the loop sees no values
     * and membersLoaded keeps its earlier value.
     */
    public final synchronized void replaceMembers(Map<Long, GroupMemberDetail> membersm) {
        groupMembers.clear();
        if (membersm != null && !membersm.isEmpty()) {
            this.membersLoaded = true;
            groupMembers.putAll(membersm);
        }
        for(GroupMemberDetail detail : groupMembers.values()){
            if(detail.getUpdateTime() == 0) {
                this.membersLoaded = false;
                break;
            }
        }
    }

    @Override
    public void addGroupBlacklist(List<UserInfo> blacklist, BasicCallback callback) {
        if (!CallbackUtil.checkPreconditions(STRINGS[1], callback)) {
            return;
        }

        if (!CallbackUtil.checkNotNull(STRINGS[1], new Object[]{blacklist})) {
            CallbackUtil.dispatchResult(callback, 871301, STRINGS[2]);
            return;
        }
        List<Long> userIds = new ArrayList<Long>();
        for (UserInfo userinfo : blacklist){
            userIds.add(userinfo.getUserID());
        }
        RequestDispatcher.addGroupBlacklist(groupID, userIds, CallbackUtil.getServerTime(), callback);

    }

    @Override
    public void addGroupKeeper(List<UserInfo> keepers, BasicCallback callback) {
        setGroupKeepers(keepers, true, callback);
    }

    /**
     * Uses the cache but never starts a network fetch, unlike getLoadedMemberById. Returns null
     * when the id is not in memory.
     */
    public final GroupMemberInfo getMemberById(long id) {
        ensureMembersLoaded(false);
        GroupMemberInfo member = groupMembers.get(id);
        return member;
    }

    /**
     * Returns a snapshot copy of the ids in map order. Later map changes do not affect it, and
     * callers may modify it freely.
     */
    public final Set<Long> getMemberIds() {
        ensureMembersLoaded(false);

        return new LinkedHashSet<Long>(groupMembers.keySet());
    }

    public final void setGroupLevel(int groupLevel) {
        this.groupLevel = groupLevel;
    }

    public final void setGroupName(String name) {
        this.groupName = name;
    }

    /**
     * Ids not in the map are ignored, and a null collection does nothing.
     */
    public final synchronized void removeMembers(Collection<Long> toBeRemoved) {
    	if (null != toBeRemoved)
            for (long memberId : toBeRemoved) {
                groupMembers.remove(memberId);
            }
    }

    /**
     * Adds members only when the map already holds some. With an empty map the given entries are
     * dropped, and the next read reloads the whole set from the cache. Existing entries with the
     * same id are replaced.
     */
    public final synchronized void addMembers(Map<Long, GroupMemberDetail> toBeAdded) {
        if (null != toBeAdded){
            if(groupMembers.size() > 0){
                groupMembers.putAll(toBeAdded);
            }
        }
    }

    public final void setGroupFlag(int flag) {
        this.groupFlag = flag;
    }

    public final void setGroupDescription(String desc) {
        this.groupDescription = desc;
    }

    /**
     * Reports the flag as it stands, without loading anything.
     */
    public final boolean isMembersLoaded() {
        return membersLoaded;
    }

    /**
     * Validates on the calling thread, then runs the lookup through getGroupMember, which may load
     * members, inside Task.submit. A user who is not a member in memory gets 871303. The request
     * carries that member's user id.
     */
    @Override
    public void changeGroupAdmin(final String username, final String appKey, final BasicCallback callback) {
        if (!CallbackUtil.checkPreconditions(STRINGS[51], callback)) {
            return;
        }
        if (!Validators.isValidUsername(username)) {
            CallbackUtil.dispatchResult(callback, 871303, STRINGS[32]);
            return;
        }

        Task.submit(new Runnable() {
            public void run() {
                GroupMemberInfo member = getGroupMember(username, appKey);
                if (null != member) {
                    final UserInfo user = member.getUserInfo();
                    RequestDispatcher.changeGroupAdmin(groupID, user.getUserID(), CallbackUtil.getServerTime(), callback);
                } else {
                    CallbackUtil.dispatchResult(callback, 871303, STRINGS[32]);
                }
            }
        });
    }

    /**
     * The type check runs before the precondition check, so a null or unknown type is reported
     * with 871301 even when preconditions would also fail. The enum is sent as its numeric value.
     */
    @Override
    public void changeGroupType(GroupBasicInfo.Type type, BasicCallback callback) {
        if (type == null || type == GroupBasicInfo.Type.unknown) {
            CallbackUtil.dispatchResult(callback, 871301, STRINGS[2]);
            return;
        }
        if (!CallbackUtil.checkPreconditions(STRINGS[55], callback)) {
            return;
        }
        int value = type.getValue();
        RequestDispatcher.changeGroupType(groupID, value, CallbackUtil.getServerTime(), callback);
    }

    public final void setMaxMemberCount(int count) {
        this.maxMemberCount = count;
    }

    public final void setAvatarMediaId(String mediaId) {
        this.avatarMediaID = mediaId;
    }

    /**
     * Only the precondition check is done; the notice id goes to the server as given.
     */
    @Override
    public void delGroupAnnouncement(final int noticeId, final BasicCallback callback) {
        if (!CallbackUtil.checkPreconditions(STRINGS[28], callback)) {
            return;
        }
        RequestDispatcher.delGroupAnnouncement(groupID, noticeId, CallbackUtil.getServerTime(), callback);
    }

    /**
     * Mirrors addGroupBlacklist with its own precondition tag, and sends the ids to the removal
     * request.
     */
    @Override
    public void delGroupBlacklist(List<UserInfo> blacklist, BasicCallback callback) {
        if (!CallbackUtil.checkPreconditions(STRINGS[30], callback)) {
            return;
        }

        if (!CallbackUtil.checkNotNull(STRINGS[30], new Object[]{blacklist})) {
            CallbackUtil.dispatchResult(callback, 871301, STRINGS[2]);
            return;

        }
        List<Long> userIds = new ArrayList<Long>();
        for (UserInfo userinfo : blacklist){
            userIds.add(userinfo.getUserID());
        }
        RequestDispatcher.delGroupBlacklist(groupID, userIds, CallbackUtil.getServerTime(), callback);
    }

    /**
     * Builds a label from up to five member display names. Members come from memory or the cache,
     * never a network fetch. They are sorted with GroupMemberComparator only when membersLoaded is
     * true; otherwise map order is kept. With no members it falls back to groupDeaultName, or to
     * the group id when that is empty, logging an error either way. Eight complete members give
     * the first five sorted names.
     */
    public final String buildMemberNames(String groupDeaultName) {
        final int MAX_PUSH_MEMBERS = 5;
        StringBuilder memberNames = new StringBuilder();
        // Load members from the cache if none are in memory
        ensureMembersLoaded(false);
        List<GroupMemberInfo> members = new ArrayList<GroupMemberInfo>(groupMembers.values());
        if (members.size() > 0 && this.membersLoaded) {
            // If user info is enough, sort the result
            Collections.sort(members, new CallbackUtil.GroupMemberComparator());
        }

        // Limit to MAX_PUSH_MEMBERS
        if (members.size() > MAX_PUSH_MEMBERS) {
            // subList is a view of the local copy, so trimming it does not touch the map.
            members = members.subList(0, MAX_PUSH_MEMBERS);
        }

        // members cannot be null at this point; the size test chooses between joining names and
        // the fallbacks.
        if (members != null && members.size() > 0){
            for (int i = 0; i < members.size(); i++) {
                memberNames.append(members.get(i).getDisplayName());
                // The separator goes only between names, never after the last one.
                if (i + 1 < members.size()) {
                	memberNames.append("");
                }
            }
        }else if(!TextUtils.isEmpty(groupDeaultName)){
        	Logger.error(STRINGS[6], STRINGS[45]);
        	memberNames.append(groupDeaultName);
        }else{
        	Logger.error(STRINGS[6], STRINGS[46]);
        	memberNames.append(getGroupID());
        }

        return memberNames.toString();
    }

    public final void setNoDisturbState(int flag) {
        this.noDisturb = flag;
    }

    public final void setGroupBlockedState(int blockState) {
        this.isGroupBlocked = blockState;
    }

    /**
     * When conversation.GroupCache does not report the group as missing, cached announcements are
     * returned as they are, without sorting. Otherwise, after a login check, they are fetched from
     * the server and sorted with AnnouncementComparator before dispatch. Server errors pass
     * through with the server's code and message.
     */
    @Override
    public void getAnnouncementsByOrder(final RequestCallback<List<GroupAnnouncement>> callback) {
        if (!CallbackUtil.checkLoginAndKey(STRINGS[9], callback)) {
            return;
        }

        // The returned instance is not used; the announcement lookups that follow are static
        // calls.
        GroupCache.getInstance();
        if (!GroupCache.isGroupMissing(groupID)) {
            GroupCache.getInstance();
        	List<GroupAnnouncement> as = GroupCache.loadAnnouncements(groupID);
            CallbackUtil.dispatchResult(callback, 0, STRINGS[10], as);
            return;
        }

        if (!UserSession.isLoggedIn()) {
            CallbackUtil.dispatchResult(callback, 871310, STRINGS[11]);
            return;
        }
        new GetGroupAnnouncementsTask(groupID, new RequestCallback<List<GroupAnnouncement>>() {
            @Override
            public void gotResult(int resultCode, String resultMsg, List<GroupAnnouncement> result) {
                if (0 == resultCode) {
                    // Sorts in place the list the task handed to the callback.
                    Collections.sort(result, new CallbackUtil.AnnouncementComparator());
                    CallbackUtil.dispatchResult(callback, 0, ANNOUNCEMENTS_CALLBACK_STRING, result);
                }else{
                    CallbackUtil.dispatchResult(callback, resultCode, resultMsg);
                }
            }
        }, false).execute();
    }

    @Override
    public void getAvatarBitmap(GetAvatarBitmapCallback callback) {
        // All four avatar accessors delegate to AvatarUtils with the current avatarMediaID, so
        // they pick up the new id once updateAvatar has set it.
        AvatarUtils.loadAvatarBitmap(avatarMediaID, callback);
    }

    @Override
    public File getAvatarFile() {
        return AvatarUtils.getAvatarFile(avatarMediaID);
    }

    @Override
    public void getBigAvatarBitmap(GetAvatarBitmapCallback callback) {
        AvatarUtils.loadBigAvatarBitmap(avatarMediaID, callback);
    }

    @Override
    public File getBigAvatarFile() {
        return AvatarUtils.getBigAvatarFile(avatarMediaID);
    }

    @Override
    public void getGroupBlackList(RequestCallback<List<UserInfo>> callback) {
        if (!CallbackUtil.checkPreconditions(STRINGS[29], callback)) {
            return;
        }
        // The caller's callback goes straight to the task, so results are neither filtered nor
        // stored here.
        new GetGroupBlacklistTask(groupID, callback, false).execute();
    }

    @Override
    public List<GroupMemberInfo> getGroupKeeperMemberInfos() {
        if (!CallbackUtil.checkLoginAndKey(STRINGS[35], null)) {
            return null;
        }
        ensureMembersLoaded(true);

        List<GroupMemberInfo> infoList = new ArrayList<GroupMemberInfo>();
        for (GroupMemberInfo memberInfo : new ArrayList<GroupMemberInfo>(groupMembers.values())) {
            if (memberInfo.getType() == GroupMemberInfo.Type.group_keeper) {
                infoList.add(memberInfo);
            }
        }

        if (infoList.size() > 0 && this.membersLoaded) {
            Collections.sort(infoList, new CallbackUtil.GroupMemberComparator());
        }

        return infoList;
    }

    @Override
    public List<UserInfo> getGroupKeepers() {
        if (!CallbackUtil.checkLoginAndKey(STRINGS[42], null)) {
            return null;
        }
        List<GroupMemberInfo> groupKeepers = getGroupKeeperMemberInfos();
        List<UserInfo> userinfoList = new ArrayList<UserInfo>();
        for (GroupMemberInfo info : groupKeepers)
            userinfoList.add(info.getUserInfo());
        return userinfoList;
    }

    @Override
    public GroupMemberInfo getGroupMember(String username, String appKey) {
        if (!CallbackUtil.checkLoginAndKey(STRINGS[53], null)) {
            return null;
        }
        if (username == null) {
            Logger.warn(STRINGS[6], STRINGS[52]);
            return null;
        }
        long userId = ContactListRequest.toUserId(username, TextUtils.isEmpty(appKey) ? JCoreInterface.getAppKey() : appKey).longValue();
        GroupMemberInfo member = getLoadedMemberById(userId);
        if (member == null) {
            Logger.info(STRINGS[6], STRINGS[54]);
        }
        return member;
    }

    @Override
    public UserInfo getGroupMemberInfo(String username) {
        return getGroupMemberInfo(username, JCoreInterface.getAppKey());
    }

    @Override
    public UserInfo getGroupMemberInfo(String username, String appKey) {
        if (!CallbackUtil.checkLoginAndKey(STRINGS[36], null)) {
            return null;
        }

        GroupMemberInfo member = getGroupMember(username, appKey);
        if (null == member) {
            return null;
        }

        return member.getUserInfo();
    }

    @Override
    public List<GroupMemberInfo> getGroupMemberInfos() {
        if (!CallbackUtil.checkLoginAndKey(STRINGS[27], null)) {
            return null;
        }
        ensureMembersLoaded(true);
        List<GroupMemberInfo> infoList = new ArrayList<GroupMemberInfo>(groupMembers.values());
        if (infoList.size() > 0 && this.membersLoaded) {
            Collections.sort(infoList, new CallbackUtil.GroupMemberComparator());
        }
        return infoList;
    }

    @Override
    public List<UserInfo> getGroupMembers() {
        if (!CallbackUtil.checkLoginAndKey(STRINGS[3], null)) {
            return null;
        }

        List<GroupMemberInfo> memberInfos = getGroupMemberInfos();
        List<UserInfo> userinfoList = new ArrayList<UserInfo>();
        for (GroupMemberInfo info : memberInfos) {
            userinfoList.add(info.getUserInfo());
        }

        return userinfoList;

    }

    @Override
    public String getGroupOwner() {
    	return ContactListRequest.toUsername(getOwnerId());
    }

    @Override
    public List<GroupMemberInfo> getGroupSilenceMemberInfos() {
        if (!CallbackUtil.checkLoginAndKey(STRINGS[24], null)) {
            return null;
        }

        ensureMembersLoaded(true);

        List<GroupMemberInfo> infoList = new ArrayList<GroupMemberInfo>();
        for (GroupMemberInfo memberInfo : new ArrayList<GroupMemberInfo>(groupMembers.values())) {
            if (memberInfo.isKeepSilence()) {
                infoList.add(memberInfo);
            }
        }
        if (infoList.size() > 0 && this.membersLoaded) {
            Collections.sort(infoList, new CallbackUtil.GroupMemberComparator());
        }

        return infoList;
    }

    @Override
    public List<UserInfo> getGroupSilenceMembers() {
        if (!CallbackUtil.checkLoginAndKey(STRINGS[0], null)) {
            return null;
        }
        List<UserInfo> userinfoList = new ArrayList<UserInfo>();
        List<GroupMemberInfo> silenceList = getGroupSilenceMemberInfos();
        for (GroupMemberInfo info : silenceList) {
            userinfoList.add(info.getUserInfo());
        }
        return userinfoList;
    }

    @Override
    public int getMaxMemberCount() {
        if (0 == this.maxMemberCount) {
            this.maxMemberCount = ContactDbWriter.readMaxMemberCount(groupID);
            if (0 == this.maxMemberCount) {
                Logger.error(STRINGS[6], STRINGS[25]);
                new GetGroupInfoTask(groupID, new GetGroupInfoCallback() {
                    @Override
                    public void gotResult(int resultCode, String responseMsg, GroupInfo result) {
                        if (0 == resultCode)
                            maxMemberCount = result.getMaxMemberCount();
                    }
                }, false, false).execute();
            }
        }
        return (0 == maxMemberCount) ? 500 : maxMemberCount;
    }

    @Override
    public int getNoDisturb() {
        if (-1 == noDisturb) {
            noDisturb = ContactDbWriter.readFlag(groupID, STRINGS[47]);
        }
        return noDisturb;
    }

    @Override
    public String getOwnerAppkey() {
        return ContactListRequest.toAppKey(getOwnerId());
    }

    @Override
    public GroupMemberInfo getOwnerMemberInfo() {
        if (!CallbackUtil.checkLoginAndKey(STRINGS[44], null)) {
            return null;
        }

        GroupMemberInfo member = getLoadedMemberById(getOwnerId());

        return member;
    }

    @Override
    public int isGroupBlocked() {
        if (-1 == isGroupBlocked) {
            isGroupBlocked = ContactDbWriter.readFlag(groupID, STRINGS[34]);
        }
        return isGroupBlocked;
    }

    @Override
    public boolean isKeepSilence(String username, String appKey) {
        if (!CallbackUtil.checkLoginAndKey(STRINGS[40], null)) {
            return false;
        }

        GroupMemberInfo member = getGroupMember(username, appKey);
        if (member == null) {
            Logger.debug(STRINGS[6], STRINGS[39]);
            return false;
        }

        return member.isKeepSilence();
    }

    @Override
    public void publishGroupAnnouncement(String text, Boolean isTop, PublishAnnouncementCallback callback) {
        if (!CallbackUtil.checkPreconditions(STRINGS[4], callback)) {
            return;
        }
        if (!Validators.isValidAnnouncement(text)) {
            CallbackUtil.dispatchResult(callback, 871306, STRINGS[5]);
            return;
        }
        RequestDispatcher.publishGroupAnnouncement(groupID, text, isTop.booleanValue(), CallbackUtil.getServerTime(), callback);
    }

    @Override
    public void removeGroupKeeper(List<UserInfo> keepers, BasicCallback callback) {
        setGroupKeepers(keepers, false, callback);
    }

    @Override
    public void setBlockGroupMessage(final int userControl, final BasicCallback callback) {
        if (userControl == 1) {
            RequestDispatcher.blockGroupMessage(groupID, ServerClock.nextId(), callback);
        } else {
            RequestDispatcher.unblockGroupMessage(groupID, ServerClock.nextId(), callback);
        }
    }

    @Override
    public void setGroupMemSilence(String username, String appKey, final boolean keepSilence,
            final BasicCallback callback) {
        if (!CallbackUtil.checkPreconditions(STRINGS[41], callback)) {
            return;
        }

        if (!Validators.isValidUsername(username)) {
            CallbackUtil.dispatchResult(callback, 871303, STRINGS[32]);
            return;
        }

        Task.submit(new Runnable() {
            public void run() {
                GroupMemberInfo member = getGroupMember(username, appKey);
                if (member != null) {
                    RequestDispatcher.setGroupMemSilence(groupID, keepSilence, member.getUserInfo().getUserID(),
                            CallbackUtil.getServerTime(), callback);
                } else {
                    CallbackUtil.dispatchResult(callback, 871303, STRINGS[32]);
                }
            }
        });
    }

    @Override
    public void setMemNickname(String username, String appKey, String nickname, BasicCallback callback) {
        if (!CallbackUtil.checkPreconditions(STRINGS[33], callback)) {
            return;
        }

        if (!Validators.isValidUsername(username)) {
            CallbackUtil.dispatchResult(callback, 871303, STRINGS[32]);
            return;
        }

        if (!Validators.isValidName(nickname)) {
            CallbackUtil.dispatchResult(callback, 871305, STRINGS[31]);
            return;
        }
        Task.submit(new Runnable() {
            public void run() {
                GroupMemberInfo member = getGroupMember(username, appKey);
                if (null != member) {
                    UserInfo user = member.getUserInfo();
                    RequestDispatcher.setMemNickname(groupID, user.getUserID(), nickname, CallbackUtil.getServerTime(), callback);
                } else {
                    CallbackUtil.dispatchResult(callback, 871303, STRINGS[32]);
                }
            }
        });
    }

    @Override
    public void setNoDisturb(final int flag, final BasicCallback callback) {
        if (1 == flag) {
            RequestDispatcher.setGroupNoDisturb(groupID, ServerClock.nextId(), callback);
        } else {
            RequestDispatcher.clearGroupNoDisturb(groupID, ServerClock.nextId(), callback);
        }
    }

    @Override
    public void setTopAnnouncement(int annId, boolean isTop, BasicCallback callback) {
        if (!CallbackUtil.checkPreconditions(STRINGS[26], callback)) {
            return;
        }
        RequestDispatcher.setTopAnnouncement(groupID, annId, isTop, CallbackUtil.getServerTime(), callback);
    }

    @Override
    public String toString() {
        return STRINGS[17] + _id + STRINGS[14] + groupID + STRINGS[18]
                + ownerId + '\'' + STRINGS[15] + groupName + '\''
                + STRINGS[16] + groupDescription + '\'' + STRINGS[22]
                + groupLevel + STRINGS[20] + groupFlag + STRINGS[21] + maxMemberCount
                + STRINGS[23] + avatarMediaID + STRINGS[19] + this.getGroupType() + '}';
    }

    @Override
    public void updateAvatar(File avatarImage, String format, final BasicCallback callback) {
        if (!CallbackUtil.checkPreconditions(STRINGS[7], callback)) {
            return;
        }
        if (avatarImage == null || !avatarImage.exists()) {
            Logger.verbose(STRINGS[6], STRINGS[8]);
            CallbackUtil.dispatchResult(callback, 871301, STRINGS[2]);
            return;
        }

        // The new instance is thrown away; upload is a static call.
        new AvatarUploader();
        AvatarUploader.upload(avatarImage, format, new AvatarUploader.UploadCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage,
                                  final String mediaId) {
                // A null media id stops the chain even when the code is 0, passing on the upload's
                // own code and message.
                if (responseCode != 0 || mediaId == null) {
                    CallbackUtil.dispatchResult(callback, responseCode, responseMessage);
                    return;
                }

                RequestDispatcher.updateGroupInfo(groupID, null, null, mediaId, CallbackUtil.getServerTime(), new BasicCallback(false) {
                            public void gotResult(int status, String descMessage) {
                                if (status == 0) {
                                    setAvatarMediaId(mediaId);
                                    // Copy file to cache
                                    try {
                                        FileUtil.copyFile(avatarImage, new File(FileUtil.getCacheFile(JMessageApp.cacheDir, StringHelper.lastSegment(mediaId))));
                                    } catch (IOException e) {
                                        Logger.error(AVATAR_CALLBACK_STRINGS[0], AVATAR_CALLBACK_STRINGS[1], e);
                                    }
                                }
                                CallbackUtil.dispatchResult(callback, status, descMessage);
                            }
                        });
            }
        });
    }

    @Override
    public void updateDescription(final String description, final BasicCallback callback) {
        if (!CallbackUtil.checkPreconditions(STRINGS[38], callback)) {
            return;
        }

        if (!CallbackUtil.checkNotEmpty(STRINGS[37], new String[]{description})) {
            CallbackUtil.dispatchResult(callback, 871301, STRINGS[2]);
            return;
        }

        if (!Validators.isValidDescription(description)) {
            CallbackUtil.dispatchResult(callback, 871306, STRINGS[5]);
            return;
        }

        RequestDispatcher.updateGroupInfo(groupID, null, description, null, CallbackUtil.getServerTime(),
                new BasicCallback() {
                    public void gotResult(int status, String descMessage) {
                        if (status == 0) {
                            setGroupDescription(description);
                        }
                        CallbackUtil.dispatchResult(callback, status, descMessage);
                    }
                });

    }

    @Override
    public void updateName(final String name, final BasicCallback callback) {
        if (!CallbackUtil.checkPreconditions(STRINGS[37], callback)) {
            return;
        }

        if (!CallbackUtil.checkNotEmpty(STRINGS[37], new String[]{name})) {
            CallbackUtil.dispatchResult(callback, 871301, STRINGS[2]);
            return;
        }

        if (!Validators.isValidName(name)) {
            CallbackUtil.dispatchResult(callback, 871305, STRINGS[31]);
            return;
        }

        RequestDispatcher.updateGroupInfo(groupID, name, null, null, CallbackUtil.getServerTime(),
                new BasicCallback() {
                    @Override
                    public void gotResult(int resultCode, String responseMessage) {
                        if (resultCode == 0) {
                            setGroupName(name);
                        }
                        CallbackUtil.dispatchResult(callback, resultCode, responseMessage);
                    }
                });
    }
}
