/*
 * Builds request parameters for group, member, blacklist, user and conversation operations and
 * sends them through ApiClient. Each call starts from the base parameters, adds only the keys its
 * endpoint needs, and hands them to requestAsync with an action name and path; the caller's
 * ResultCallback receives the outcome. Calls that take a user id first resolve it on a background
 * thread through GroupIdsRequest and chain a second callback. The blocking paths, getGroupSync and
 * listConversations, run on the calling thread and turn a returned Throwable into an exception.
 */
package com.mob.imsdk.biz;

import android.text.TextUtils;

import com.mob.imsdk.executor.TaskExecutor;
import com.mob.imsdk.chat.GroupManager;
import com.mob.imsdk.chat.ImDataHelper;
import com.mob.imsdk.model.IMConversation;
import com.mob.imsdk.model.IMGroup;
import com.mob.imsdk.model.IMReminder;
import com.mob.imsdk.model.IMUser;
import com.mob.imsdk.storage.ChatDataManager;
import com.mob.tools.utils.ResHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 群组相关API
 */
public class GroupApi extends ApiClient {
    static HashMap<String, Object> newParams() {
        return getBaseParams();
    }

    /**
     * get, post and put all forward to requestAsync with the same arguments, so which one a method
     * calls does not change the request as shown here.
     */
    static void get(String action, String path, HashMap<String, Object> params, ResultCallback callback) {
        requestAsync(action, path, params, callback);
    }

    static void post(String action, String path, HashMap<String, Object> params, ResultCallback callback) {
        requestAsync(action, path, params, callback);
    }

    static void put(String action, String path, HashMap<String, Object> params, ResultCallback callback) {
        requestAsync(action, path, params, callback);
    }

    /**
     * requestWithMuidAndToken reports failure by returning a Throwable instead of throwing it;
     * this rethrows it so callers see failures as exceptions and only real results come back.
     */
    static Object getSync(String action, String path, HashMap<String, Object> params) throws Throwable {
        Object result = requestWithMuidAndToken(action, path, params);
        if (result instanceof Throwable) {
            throw (Throwable) result;
        }
        return result;
    }

    /**
     * Blocking counterpart of getGroup: the same action, path and keys, with last sent under the
     * key type.
     */
    public static Object getGroupSync(String groupId, int last) throws Throwable {
        HashMap<String, Object> params = newParams();
        params.put("groupId", groupId);
        params.put("type", last);
        return getSync("groupGet", "/group/get", params);
    }

    public static void listUserGroups(final ResultCallback res) {
        HashMap<String, Object> params = newParams();
        get("userGroups", "/user/groups", params, res);
    }

    public static void getGroup(String groupId, int last, ResultCallback res) {
        HashMap<String, Object> params = newParams();
        params.put("groupId", groupId);
        params.put("type", last);
        get("groupGet", "/group/get", params, res);
    }

    public static void leaveGroup(String groupId, final ResultCallback res) {
        HashMap<String, Object> params = newParams();
        params.put("groupId", groupId);
        get("memberOut", "/group/member/out", params, res);
    }

    // Resolves the ids in the background, then hands the result on to successCallback
    private static void fetchMuidAsync(String userId, ResultCallback failCallback, ResultCallback successCallback) {
        // GroupIdsRequest is run as a Runnable on the cached pool of TaskExecutor, so this method
        // returns before the lookup has run.
        GroupIdsRequest request = new GroupIdsRequest(userId, failCallback, successCallback);
        TaskExecutor.execute(request);
    }

    public static void transferGroupAsync(final String groupId, final String memberId, final ResultCallback res) {

        // res receives failures of the id lookup; the MemberInfoCallback built with groupId and
        // res takes over once the lookup succeeds.
        fetchMuidAsync(memberId, res, new MemberInfoCallback(groupId, res));
    }

    public static void updateMemberNickname(String groupId, String uid, String nickName, ResultCallback resultCallback) {
        HashMap<String, Object> params = newParams();
        params.put("nickname", nickName);
        params.put("groupId", groupId);
        // A null or empty uid sends no muid key and goes through get; otherwise muid is added and
        // put is used, which ends in the same requestAsync call.
        if (TextUtils.isEmpty(uid)) {
            get("memberNickname", "/group/member/update", params, resultCallback);
        } else {
            params.put("muid", uid);
            put("memberNickname", "/group/member/update", params, resultCallback);
        }
    }

    public static void updateGroup(String groupId, String name, String desc, String nickName, ResultCallback resultCallback) {
        HashMap<String, Object> params = newParams();
        // The locally stored copy of the group, if any, lets unchanged fields be left out; with no
        // stored copy every value that passes its null or empty check is sent.
        IMGroup currGroup = ChatDataManager.getGroup(groupId);
        String oldName = null;
        String oldDesc = null;
        String oldNotice = null;
        if (currGroup != null) {
            oldName = currGroup.getName();
            oldDesc = currGroup.getDesc();
            oldNotice = currGroup.getNotice();
        }
        // Name is skipped when null or empty, so it cannot be cleared here; desc and notice are
        // skipped only when null, so an empty string is still sent if it differs. Example: stored
        // name "A" and name "A" passed gives no name key.
        if (!TextUtils.isEmpty(name) && !name.equals(oldName)) {
            params.put("name", name);
        }
        if (desc != null && !desc.equals(oldDesc)) {
            params.put("desc", desc);
        }
        // The nickName argument is compared with the stored notice and sent under the notice key.
        if (nickName != null && !nickName.equals(oldNotice)) {
            params.put("notice", nickName);
        }
        // groupId is always added, so a call with nothing changed still makes a request carrying
        // only the base parameters and groupId.
        params.put("groupId", groupId);
        get("groupUpdate", "/group/update", params, resultCallback);

    }

    public static void createGroup(String name, String desc, String notice, String[] members, ResultCallback resultCallback) {
        HashMap<String, Object> params = newParams();
        // Name is left out when null or empty, notice and desc only when null; members is always
        // put, even when null.
        if (!TextUtils.isEmpty(name)) {
            params.put("name", name);
        }
        if (notice != null) {
            params.put("notice", notice);
        }
        if (desc != null) {
            params.put("desc", desc);
        }
        params.put("members", members);
        get("groupAdd", "/group/add", params, resultCallback);
    }

    public static void addMembers(String groupId, String[] members, ResultCallback resultCallback) {
        HashMap<String, Object> params = newParams();
        params.put("members", members);
        params.put("groupId", groupId);
        get("memberAdd", "/group/member/add", params, resultCallback);
    }

    public static void getBlacklist(ResultCallback resultCallback) {
        HashMap<String, Object> params = newParams();
        get("blacklist", "/blacklist/get", params, resultCallback);
    }

    public static void findGroup(String groupId, ResultCallback resultCallback) {
        HashMap<String, Object> params = newParams();
        params.put("groupId", groupId);
        get("groupFind", "/group/find", params, resultCallback);
    }

    /**
     * Unlike transferGroupAsync, this sends newOwnerId as memberId directly, with no background id
     * lookup first.
     */
    public static void transferGroup(String groupId, String newOwnerId, ResultCallback callback) {
        HashMap<String, Object> params = newParams();
        params.put("groupId", groupId);
        params.put("memberId", newOwnerId);
        post("groupTransfer", "/group/transfer", params, callback);
    }

    public static void removeMembers(String groupId, String[] members, ResultCallback resultCallback) {
        HashMap<String, Object> params = newParams();
        params.put("members", members);
        params.put("groupId", groupId);
        get("memberDel", "/group/member/del", params, resultCallback);
    }

    public static void joinGroup(String groupId, ResultCallback resultCallback) {
        HashMap<String, Object> params = newParams();
        params.put("groupId", groupId);
        get("memberInto", "/group/into", params, resultCallback);
    }

    /**
     * Adding to and removing from the blacklist and finding a user all run through the same
     * background id lookup before their own callbacks take over.
     */
    public static void addBlacklistAsync(String userId, ResultCallback resultCallback) {
        // resultCallback gets lookup failures; GroupInfoCallback is chained for the success case.
        fetchMuidAsync(userId, resultCallback, new GroupInfoCallback(resultCallback));
    }

    /**
     * Sends otherId as given; addBlacklistAsync instead resolves the user id through the
     * background lookup first.
     */
    public static void addBlacklist(String otherId, ResultCallback resultCallback) {
        HashMap<String, Object> params = newParams();
        params.put("otherId", otherId);
        post("addBlacklist", "/blacklist/add", params, resultCallback);
    }

    public static void removeBlacklistAsync(String userId, ResultCallback resultCallback) {
        // resultCallback gets lookup failures; GroupMembersCallback is chained for the success
        // case.
        fetchMuidAsync(userId, resultCallback, new GroupMembersCallback(resultCallback));

    }

    public static void removeBlacklist(String otherId, ResultCallback resultCallback) {
        HashMap<String, Object> params = newParams();
        params.put("otherId", otherId);
        post("delBlacklist", "/blacklist/del", params, resultCallback);
    }

    /**
     * synchronized lets only one thread at a time run the blocking fetch and the local store
     * updates below.
     */
    @SuppressWarnings("unchecked")
    public static synchronized List<IMConversation> listConversations() {
        try {
            HashMap<String, Object> params = newParams();
            // Blocks the calling thread; any failure, including a cast of an unexpected response
            // shape, is caught below, reported, and turned into a null return.
            Object res = getSync("conversationList", "/conversation/list", params);
            List<IMConversation> conversations = null;
            if (res != null) {
                HashMap<String, Object> map = (HashMap<String, Object>) res;
                List<HashMap<String, Object>> datas = (List<HashMap<String, Object>>) map.get("list");
                // A missing or empty list leaves conversations null, so callers get null both for
                // no conversations and for failure, never an empty list.
                if (datas != null && datas.size() > 0) {
                    conversations = new ArrayList<>();
                    IMConversation conversation;
                    for (HashMap<String, Object> member : datas) {
                        conversation = new IMConversation();
                        // String.valueOf turns a missing id into the text "null" rather than a
                        // null id.
                        conversation.setId(String.valueOf(member.get("id")));
                        int type = ResHelper.forceCast(member.get("type"), IMConversation.TYPE_USER);
                        conversation.setType(type);
                        conversation.setCreateTime(ResHelper.forceCast(member.get("createAt"), 0L));
                        // type picks which info parser runs: user info is only attached, while
                        // group and reminder info is also stored through ChatDataManager. Any
                        // other type leaves all three info fields unset, but the conversation is
                        // still added and stored.
                        if(type == IMConversation.TYPE_USER) {
                            HashMap<String, Object> m = (HashMap<String, Object>) member.get("info");
                            IMUser user = ImDataHelper.toUser(m);
                            conversation.setOtherInfo(user);

                        } else if(type == IMConversation.TYPE_GROUP) {
                            HashMap<String, Object> m = (HashMap<String, Object>) member.get("info");
                            IMGroup group = GroupManager.toGroup(m);
                            conversation.setGroupInfo(group);
                            ChatDataManager.saveGroup(group);
                        } else if(type == IMConversation.TYPE_REMINDER) {
                            HashMap<String, Object> m = (HashMap<String, Object>) member.get("info");
                            IMReminder reminder = ImDataHelper.toReminder(m);
                            conversation.setReminderInfo(reminder);
                            ChatDataManager.saveReminder(reminder);
                        }
                        conversations.add(conversation);
                        // Each parsed conversation is written to local storage as it is built, so
                        // a failure partway through leaves earlier entries stored while the method
                        // returns null.
                        ChatDataManager.updateConversation(conversation);
                    }
                }
            }
            return conversations;
        } catch (Throwable throwable) {
            ErrorReporter.getInstance().report(throwable);
        }
        return null;
    }

    public static void findUserAsync(String userId, ResultCallback resultCallback) {
        // resultCallback receives id lookup failures; GroupDetailCallback is chained for the
        // success case.
        fetchMuidAsync(userId, resultCallback, new GroupDetailCallback(resultCallback));
    }

    public static void findUser(String otherId, ResultCallback resultCallback) {
        HashMap<String, Object> params = newParams();
        params.put("otherId", otherId);
        // FindUserCallback converts the raw response map into an IMUser before resultCallback sees
        // it.
        post("findUser", "/user/find", params, new FindUserCallback(resultCallback));
    }
}
