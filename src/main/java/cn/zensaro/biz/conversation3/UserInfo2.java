/*
 * Holds one user's profile and relation fields as plain getters and setters on top of
 * InternalUserInfo, so the SDK can hand it out as a UserInfo. Several setters write the same field
 * under a second name. getDisplayName picks the name to show from the note name, nickname and user
 * name. merge refreshes this object from a newer copy while the local note and friend fields keep
 * their values. setUserExtras turns a map into the JSON string that getExtrasString returns.
 */
package cn.zensaro.biz.conversation3;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.File;
import java.util.Map;

import cn.zensaro.biz.callback.AvatarUtils;
import cn.zensaro.biz.model.InternalUserInfo;

// A user row of the SDK's user table
public class UserInfo2 extends InternalUserInfo {
    private long userID;
    private String userName;
    private String nickname;
    private String appKey;
    private String notename;
    private String noteText;
    private String noteOthers;
    private String signature;
    private String birthdayString;
    private String region;
    private String address;
    private String avatar;
    /**
     * Starts as an empty string, and gender starts as unknown, so both read as set before any
     * setter runs; merge copies the two together so they stay in step.
     */
    private String genderString = "";
    private String extrasString;
    /**
     * Kept as ints; setStarred and setBlocked also write star and blacklist, so either setter name
     * updates the same value.
     */
    private int star;
    private int blacklist;
    private int noDisturb;
    private int flag;
    private Gender gender = Gender.unknown;
    private boolean friend;
    private boolean noteFlag;
    private int mTime;

    @Override
    public long getUserID() {
        return userID;
    }

    public void setUserID(long value) {
        userID = value;
    }

    @Override
    public String getUserName() {
        return userName;
    }

    public void setUserName(String value) {
        userName = value;
    }

    @Override
    public String getNickname() {
        return nickname;
    }

    @Override
    public void setNickname(String value) {
        nickname = value;
    }

    @Override
    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String value) {
        appKey = value;
    }

    public String getNotename() {
        return notename;
    }

    public void setNotename(String value) {
        notename = value;
    }

    public String getNoteText() {
        return noteText;
    }

    public void setNoteText(String value) {
        noteText = value;
    }

    public void setNoteOthers(String value) {
        noteOthers = value;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String value) {
        signature = value;
    }

    public String getBirthdayString() {
        return birthdayString;
    }

    public void setBirthdayString(String value) {
        birthdayString = value;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String value) {
        region = value;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String value) {
        address = value;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String value) {
        avatar = value;
    }

    public String getGenderString() {
        return genderString;
    }

    public void setGenderString(String value) {
        genderString = value;
    }

    public String getExtrasString() {
        return extrasString;
    }

    public void setExtrasString(String value) {
        extrasString = value;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int value) {
        star = value;
    }

    public int getBlacklist() {
        return blacklist;
    }

    public void setBlacklist(int value) {
        blacklist = value;
    }

    @Override
    public int getNoDisturb() {
        return noDisturb;
    }

    public void setNoDisturb(int value) {
        noDisturb = value;
    }

    public void setFlag(int value) {
        flag = value;
    }

    @Override
    public int getmTime() {
        return mTime;
    }

    public void setmTime(int mTime) {
        this.mTime = mTime;
    }

    /**
     * Writes the same field as setBirthdayString, so the last call of either one wins.
     */
    public void setBirthday(String birthday) {
        this.birthdayString = birthday;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public boolean isFriend() {
        return friend;
    }

    public void setFriend(boolean friend) {
        this.friend = friend;
    }

    public void setNoteFlag(boolean noteFlag) {
        this.noteFlag = noteFlag;
    }

    public void setBlocked(int blocked) {
        this.blacklist = blocked;
    }

    public void setStarred(int starred) {
        this.star = starred;
    }

    /**
     * Serializes the whole map with a new Gson into one JSON string, replacing any earlier extras
     * rather than adding to them.
     */
    public void setUserExtras(Map<String, String> extras) {
        this.extrasString = new Gson().toJson(extras);
    }

    @Override
    public File getAvatarFile() {
        // The file is looked up from the avatar string alone, so it follows whatever setAvatar or
        // merge last stored.
        return AvatarUtils.getAvatarFile(avatar);
    }

    @Override
    public String getDisplayName() {
        // Same as asking with the note name allowed.
        return getDisplayName(true);
    }

    @Override
    public String getDisplayName(boolean withNoteName) {
        // Order of choice: a non-empty note name if allowed, then a non-empty nickname, then the
        // user name. Example: notename "", nickname null and userName "u1" give "u1"; with
        // notename "Boss" and withNoteName false the result is still "u1".
        if (withNoteName && !TextUtils.isEmpty(notename)) {
            return notename;
        }
        return TextUtils.isEmpty(nickname) ? userName : nickname;
    }

    // takes the other's fields; the app key, blacklist and no-disturb flags only when asked
    public void merge(UserInfo2 other, boolean withAppKey, boolean withBlacklist, boolean withNoDisturb) {
        // notename, noteText, noteOthers, friend, noteFlag and flag are never copied, so they keep
        // their local values after a merge; gender and genderString are copied together so the two
        // stay in step.
        userID = other.userID;
        userName = other.userName;
        nickname = other.nickname;
        signature = other.signature;
        birthdayString = other.birthdayString;
        region = other.region;
        address = other.address;
        avatar = other.avatar;
        genderString = other.genderString;
        gender = other.gender;
        extrasString = other.extrasString;
        star = other.star;
        mTime = other.mTime;
        if (withAppKey) {
            appKey = other.appKey;
        }
        if (withBlacklist) {
            blacklist = other.blacklist;
        }
        if (withNoDisturb) {
            noDisturb = other.noDisturb;
        }
    }

    @Override
    public String toString() {
        // Shows only the id, user name, nickname and app key.
        return "UserInfo{userID=" + userID + ", userName=" + userName + ", nickname=" + nickname + ", appKey=" + appKey + '}';
    }
}
