/*
 * Describes a chat room through fields marked @Expose, so a Gson instance set to honour that
 * annotation reads and writes them. Only the id and name have getters here.
 */
package cn.jpush.im.android.api.model;

import com.google.gson.annotations.Expose;

import cn.jpush.im.android.api.callback.GetUserInfoCallback;

public abstract class ChatRoomInfo {
    @Expose
    protected long roomID;
    @Expose
    protected String name;
    @Expose
    protected String appkey;
    @Expose
    protected long ownerUID;
    @Expose
    protected int maxMemberCount;
    @Expose
    protected String desc;
    @Expose
    protected int totalMemberCount;
    @Expose
    protected int createTime;

    public long getRoomID() {
        return roomID;
    }

    public String getName() {
        return name;
    }

    /**
     * The owner is held only as ownerUID, so turning it into user info is left to subclasses and
     * reported through the callback.
     */
    public abstract void getOwnerInfo(GetUserInfoCallback callback);
}
