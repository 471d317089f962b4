/*
 * Extends the library's group announcement model with setters that fill its inherited fields and a
 * publisher lookup that resolves the publisher's user record. getPublisher first requires
 * CallbackUtil.checkLoginAndKey to pass with the decoded checkArg. It then prefers UserInfoCache.
 * On a miss it stores a placeholder carrying only the publisher id and, when the session is
 * connected, starts a GetUserInfoTask whose callback copies the cache entry into the shared
 * userInfo field.
 */
package cn.zensaro.biz.conversation3;

import cn.zensaro.biz.UserSession;
import cn.zensaro.biz.callback.CallbackUtil;
import cn.zensaro.biz.conversation.UserInfoCache;
import cn.zensaro.biz.httptask.task.GetUserInfoTask;
import cn.zensaro.core.log.Logger;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.model.GroupAnnouncement;
import cn.jpush.im.android.api.model.UserInfo;

public class GroupAnnouncementInfo
        extends GroupAnnouncement {


    private static final String TAG;
    @SerializedName("user_info")
    @Expose
    protected UserInfo2 userInfo;
    /**
     * Set in the static block and used as the first argument of the login check in getPublisher.
     */
    private static final String checkArg;

    static {
        // XOR-decodes the stored text with a five-value key
        char[] chars = "".toCharArray();
        int length = chars.length;
        int j = 0;
        if ((length <= 1) || (length > j))
            do {
                // The inner for loop XORs one character per pass and breaks right away when length
                // is nonzero. i counts positions, so i % 5 picks the key, and the outer loop then
                // moves j to i until it reaches length.
                int i = j;
                for (; ; ) {
                    char c = chars[j];
                    int keyIndex = i % 5;
                    chars[j] = (char) (c ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 34 : 74 : 29 : 15 : 40));
                    i++;
                    if (length != 0) {
                        break;
                    }
                    j = length;
                }
                j = i;
            } while (length > j);

        checkArg = new String(chars).intern();
        TAG = GroupAnnouncementInfo.class.getSimpleName();
    }

    public GroupAnnouncementInfo() {
    }

    /**
     * roomID becomes the inherited groupID, and pubID becomes the publisher id that getPublisher
     * resolves.
     */
    public GroupAnnouncementInfo(long roomID, int announceID, String text,
                                 long pubID, long cTime) {
        this.groupID = roomID;
        this.announceID = announceID;
        this.text = text;
        this.publisher = pubID;
        this.ctime = cTime;
    }

    public final long getPublisherId() {
        return this.publisher;
    }

    public final void setAnnounceID(int announceID) {
        this.announceID = announceID;
    }

    public final void setPublisher(long publisher) {
        this.publisher = publisher;
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final void setTop(boolean isTop) {
        this.isTop = isTop;
    }

    /**
     * Returns the raw field without any lookup, so it stays null until deserialization or
     * getPublisher sets it.
     */
    public final UserInfo getUserInfo() {
        return this.userInfo;
    }

    public final void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public final void setTopTime(long topTime) {
        this.topTime = topTime;
    }

    public final void setGroupID(long groupID) {
        this.groupID = groupID;
    }

    @Override
    public UserInfo getPublisher() {
        // When the login check fails, the caller gets null rather than a placeholder.
        if (!CallbackUtil.checkLoginAndKey(checkArg, null)) {
            return null;
        }
        // A publisher id of 0 skips both the cache and the request: the first call stores a
        // UserInfo2 with user id 0, and later calls return that same object.
        if (this.publisher == 0L) {
            if (this.userInfo == null) {
                this.userInfo = new UserInfo2();
                this.userInfo.setUserID(0L);
            }
            return this.userInfo;
        }
        // A cache hit is returned directly and leaves userInfo untouched, so the field may still
        // hold an older placeholder.
        UserInfo cache = UserInfoCache.getInstance().getUser(this.publisher);
        if (cache != null) {
            return cache;
        }
        // When the field is already set, with a placeholder or an earlier result, no new request
        // starts and that field is returned at the end.
        if (this.userInfo == null) {
            UserInfo2 placeholder = new UserInfo2();
            placeholder.setUserID(this.publisher);
            // Offline, the placeholder is returned but not stored, so the next call made while
            // connected still starts a request.
            if (!UserSession.isConnected()) {
                return placeholder;
            }
            this.userInfo = placeholder;

            new GetUserInfoTask(this.publisher, new GetUserInfoCallback() {

                private static final String logMessage;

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
                                chars[j] = (char) (c ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 115 : 88 : 93 : 121 : 59));
                                i++;
                                if (length != 0) {
                                    break;
                                }
                                j = length;
                            }
                            j = i;
                        } while (length > j);

                    logMessage = new String(chars).intern();
                }

                @Override
                public final void gotResult(int status, String desc,
                                            UserInfo userInfo) {
                    // A success status with no user only logs. Any other outcome, including a
                    // nonzero status, replaces the field with the cache's current entry for the
                    // publisher. That entry is null if the cache has none, which lets a later
                    // getPublisher call start a fresh request.
                    if ((status == 0) && (userInfo == null)) {
                        Logger.info(GroupAnnouncementInfo.TAG, logMessage);
                        return;
                    }
                    GroupAnnouncementInfo.this.userInfo = UserInfoCache.getInstance().getUser(GroupAnnouncementInfo.this.publisher);
                }
            }, true, false, true).execute();
        }
        return this.userInfo;
    }

}
