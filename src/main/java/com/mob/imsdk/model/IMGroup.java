/*
 * Serializable data holder for a group. listConversations stores instances built by
 * GroupManager.toGroup, and updateGroup reads name, desc and notice from the stored copy so it can
 * skip fields that did not change. Every accessor stores or returns the field reference as is.
 */
package com.mob.imsdk.model;

import com.mob.tools.proguard.ClassKeeper;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 群组信息
 */
public class IMGroup implements ClassKeeper, Serializable {

    private String id;
    private String name;
    private String notice;
    private String desc;
    /**
     * ownerId and ownerInfo are set independently and are not checked against each other.
     */
    private String ownerId;

    /**
     * memberSize is kept apart from memberList; nothing here keeps it equal to the list's size,
     * and memberList may be null.
     */
    private int memberSize;
    private long createTime;

    /**
     * getMemberList returns the stored list itself, so changes a caller makes to it change this
     * group.
     */
    private ArrayList<IMUser> memberList;
    private IMUser ownerInfo;

    public long getCreateTime() {
        return createTime;
    }

    public String getDesc() {
        return desc;
    }

    public String getId() {
        return id;
    }

    public ArrayList<IMUser> getMemberList() {
        return memberList;
    }

    public int getMemberSize() {
        return memberSize;
    }

    public String getName() {
        return name;
    }

    public String getNotice() {
        return notice;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public IMUser getOwnerInfo() {
        return ownerInfo;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMemberList(ArrayList<IMUser> memberList) {
        this.memberList = memberList;
    }

    public void setMemberSize(int memberSize) {
        this.memberSize = memberSize;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public void setOwnerInfo(IMUser ownerInfo) {
        this.ownerInfo = ownerInfo;
    }
}
