/*
 * Extends the library's group member model with setters for its inherited fields and a lookup that
 * fills a cached UserInfo2. getUserInfo reads UserInfoCache on first use. On a miss it starts a
 * GetUserInfoTask and returns an unsaved placeholder holding only the uid, so it never returns
 * null, and getDisplayName relies on that when no nickname is set. toString joins the fields with
 * five text parts that the static block decodes in order.
 */
package cn.zensaro.biz.conversation3;

import android.text.TextUtils;

import cn.zensaro.biz.conversation.UserInfoCache;
import cn.zensaro.biz.httptask.task.GetUserInfoTask;
import cn.jpush.im.android.api.model.GroupMemberInfo;
import cn.jpush.im.android.api.model.UserInfo;

public class GroupMemberDetail
        extends GroupMemberInfo {

    /**
     * Filled only by getUserInfo from the cache; placeholders are never stored here.
     */
    protected UserInfo2 userInfo;

    public GroupMemberDetail() {
    }

    public GroupMemberDetail(long uid, long cTime) {
        this.uid = uid;
        this.cTime = cTime;
    }

    public final long getUid() {
        return this.uid;
    }

    public final void setFlag(int flag) {
        this.flag = flag;
    }

    public final void setGroupID(long groupID) {
        this.groupID = groupID;
    }

    public final void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public final void setKeepSilence(boolean keepSilence) {
        this.keepSilence = keepSilence;
    }

    public final int getFlag() {
        return this.flag;
    }

    public final long getCTime() {
        return this.cTime;
    }

    /**
     * A non-empty nickname wins. An empty or null one falls back to the user record, which may be
     * the placeholder that holds only the uid.
     */
    @Override
    public String getDisplayName() {
        if (!TextUtils.isEmpty(this.nickname)) {
            return this.nickname;
        }
        return getUserInfo().getDisplayName();
    }

    @Override
    public GroupMemberInfo.Type getType() {
        // Maps the stored flag value to the member type through the library's lookup.
        return GroupMemberInfo.Type.getTypeFromValue(this.flag);
    }

    @Override
    public UserInfo getUserInfo() {
        // Once the field holds a cache hit, it is returned from then on without another lookup.
        if (this.userInfo == null) {
            this.userInfo = UserInfoCache.getInstance().getUser(this.uid);
            if (this.userInfo == null) {
                // With a null callback the result is not written back here. The next call reads
                // the cache again, and each call made while the cache still misses starts another
                // request.
                new GetUserInfoTask(this.uid, null, true, false, false).execute();
                UserInfo2 placeholder = new UserInfo2();
                placeholder.setUserID(this.uid);
                return placeholder;
            }
        }
        return this.userInfo;
    }

    @Override
    public String toString() {
        // Parts are used in the order 0, 4, 3, 1, 2, placed before groupID, uid, flag, keepSilence
        // and cTime respectively, and a closing brace ends the string.
        return toStringParts[0] + this.groupID + toStringParts[4] + this.uid + toStringParts[3] + this.flag
                + toStringParts[1] + this.keepSilence + toStringParts[2] + this.cTime + '}';
    }

    private static final String[] toStringParts;

    static {
        // decodes the five stored parts one after another
        String[] parts = new String[5];
        String encoded = "";
        // step starts at -1 and advances to 0, 1, 2 and 3 after each decoded string, while index
        // runs 0 through 4. parts therefore fills in order, and toStringParts is assigned only
        // after the fifth string, at step 3.
        int step = -1;
        int index = 0;
        decoding:
        while (true) {
            char[] chars = encoded.toCharArray();
            int length;
            int size = length = chars.length;
            int j = 0;
            int pending;
            // A set pending flag makes the XOR pass run before the length check. For longer input
            // the length check comes first and sets pending while characters remain.
            if (size <= 1) {
                pending = 1;
            } else {
                pending = 0;
            }
            while (true) {
                if (pending != 0) {
                    int i = j;
                    while (true) {
                        char c = chars[j];
                        int keyIndex = i % 5;
                        // The key by position mod 5 is 3, 16, 16, 108, 43.
                        int key = 16;
                        if (keyIndex != 0) {
                            if (keyIndex != 1 && keyIndex != 2) {
                                key = keyIndex != 3 ? 43 : 108;
                            }
                        } else {
                            key = 3;
                        }
                        chars[j] = (char) (c ^ key);
                        i++;
                        if (length != 0) {
                            break;
                        }
                        j = length;
                    }
                    j = i;
                    pending = 0;
                    continue;
                }
                // When j has reached length the string is complete: it is interned and stored, and
                // the next encoded value and step are set before breaking back to the outer loop.
                if (length <= j) {
                    String decoded = new String(chars).intern();
                    if (step != 0) {
                        if (step != 1) {
                            if (step != 2) {
                                if (step == 3) {
                                    parts[index] = decoded;
                                    toStringParts = parts;
                                    break decoding;
                                }
                                parts[index] = decoded;
                                encoded = "";
                                step = 0;
                                index = 1;
                            } else {
                                parts[index] = decoded;
                                index = 4;
                                encoded = "";
                                step = 3;
                            }
                        } else {
                            parts[index] = decoded;
                            encoded = "";
                            step = 2;
                            index = 3;
                        }
                    } else {
                        parts[index] = decoded;
                        encoded = "";
                        step = 1;
                        index = 2;
                    }
                    break;
                }
                pending = 1;
            }
        }
    }


}
