/*
 * An announcement in a group with its id, text, publisher uid, creation time, and its isTop flag
 * and topTime. The fields are marked @Expose for Gson and are read through plain getters.
 */
package cn.jpush.im.android.api.model;

import com.google.gson.annotations.Expose;

public abstract class GroupAnnouncement {
    @Expose
    protected long groupID;
    @Expose
    protected int announceID;
    @Expose
    protected String text;
    @Expose
    protected long publisher;
    @Expose
    protected long ctime;
    @Expose
    protected boolean isTop;
    @Expose
    protected long topTime;

    public long getGroupID() {
        return groupID;
    }

    public int getAnnounceID() {
        return announceID;
    }

    public String getText() {
        return text;
    }

    public long getCtime() {
        return ctime;
    }

    public boolean isTop() {
        return isTop;
    }

    public long getTopTime() {
        return topTime;
    }

    /**
     * The publisher is stored only as a uid, so resolving it to a UserInfo is left to subclasses.
     */
    public abstract UserInfo getPublisher();
}
