/*
 * Serializable model of one chat message, with two nested serializable types: Attach for a
 * message's payload and WarnData for a group event. The outer class keeps the conversation, sender
 * and receiver ids, a text body, a type, a send status, a read flag and a creation time, and
 * optionally the sender's IMUser. String fields start as empty strings and object fields as null;
 * every accessor stores or returns the field as is, with no checks or copies.
 */
package com.mob.imsdk.model;

import com.mob.tools.proguard.ClassKeeper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 聊天消息
 */
public class IMMessage implements ClassKeeper, Serializable {

    /**
     * status is a plain int, so a new message holds 0 and reads as STATUS_SUCCESS until setStatus
     * runs.
     */
    public static final int STATUS_SUCCESS = 0; //成功
    public static final int STATUS_FAILED = 1; //失败
    public static final int STATUS_SEND_ING = 2; //发送中
    public static final int STATUS_WITHDRAW = 3; //撤回

    /**
     * String fields default to the empty string so getters return "" rather than null until a
     * setter stores null.
     */
    private String conversationId = "";
    private String id = "";
    private String from = "";
    private String to = "";
    private String body = "";
    /**
     * A new message holds type 0, which none of the TYPE_ values below uses.
     */
    private int type;

    private Attach attach;
    private long createTime = 0;

    private boolean read = false;
    private int status;

    private String localnid = "";

    /**
     * fromUserInfo is an IMUser reference stored apart from the from id; nothing here keeps the
     * two consistent.
     */
    private IMUser fromUserInfo;

    private WarnData warnData;

    public Attach getAttach() {
        return attach;
    }

    public String getBody() {
        return body;
    }

    public String getConversationId() {
        return conversationId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getFrom() {
        return from;
    }

    public IMUser getFromUserInfo() {
        return fromUserInfo;
    }

    public String getId() {
        return id;
    }

    public String getLocalnid() {
        return localnid;
    }

    public int getStatus() {
        return status;
    }

    public String getTo() {
        return to;
    }

    public int getType() {
        return type;
    }

    public WarnData getWarnData() {
        return warnData;
    }

    public boolean isRead() {
        return read;
    }

    public void setAttach(Attach attach) {
        this.attach = attach;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setFromUserInfo(IMUser fromUserInfo) {
        this.fromUserInfo = fromUserInfo;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLocalnid(String localnid) {
        this.localnid = localnid;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setWarnData(WarnData warnData) {
        this.warnData = warnData;
    }

    /**
     * 消息类型
     */
    public static final int TYPE_GROUP = 3;
    /**
     * These match IMConversation's TYPE_REMINDER, TYPE_USER and TYPE_GROUP; 4 is not used and
     * TYPE_WARN = 5 exists only here.
     */
    public static final int TYPE_USER = 2;
    public static final int TYPE_REMINDER = 1;
    public static final int TYPE_WARN = 5;

    /**
     * Holds every kind of payload in one class: type takes one of the constants below, and all the
     * other fields exist whatever the type. As a static nested class it serializes on its own,
     * without an enclosing message.
     */
    public static class Attach implements ClassKeeper, Serializable {

        public static final int IMAGE = 1;
        public static final int AUDIO = 2;
        public static final int VIDEO = 3;
        public static final int LOCATION = 4;
        public static final int FILE = 5;
        public static final int ANCHOR = 6;
        public static final int TEXT = 7;

        private String body;
        /**
         * duration starts at 0 and latitude, longitude and size at their zero defaults, so an
         * unset value cannot be told apart from a real zero.
         */
        private int duration = 0;
        private double latitude;
        private double longitude;

        private String name;
        private long size;
        private String thumbnail;
        private int type;

        /**
         * getUserIds returns the stored list itself, so changes a caller makes to it affect this
         * attachment.
         */
        private ArrayList<String> userIds;

        /**
         * Neither isPlay nor localPath is transient, so both are written out when an Attach is
         * serialized.
         */
        private boolean isPlay = false;
        private String localPath = null;

        public String getBody() {
            return body;
        }

        public int getDuration() {
            return duration;
        }

        public double getLatitude() {
            return latitude;
        }

        public String getLocalPath() {
            return localPath;
        }

        public double getLongitude() {
            return longitude;
        }

        public String getName() {
            return name;
        }

        public long getSize() {
            return size;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public int getType() {
            return type;
        }

        public ArrayList<String> getUserIds() {
            return userIds;
        }

        public boolean isPlay() {
            return isPlay;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public void setLocalPath(String localPath) {
            this.localPath = localPath;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPlay(boolean play) {
            isPlay = play;
        }

        public void setSize(long size) {
            this.size = size;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUserIds(ArrayList<String> userIds) {
            this.userIds = userIds;
        }
    }

    /**
     * Describes a group event: type holds one of the WARN_ codes and data carries its details as a
     * raw map.
     */
    public static class WarnData implements ClassKeeper, Serializable {

        //群提醒类型
        public static final int WARN_CREATE_GROUP = 2; //群创建
        public static final int WARN_GROUP_NAME_CHANGED = 3; //群名称修改
        public static final int WARN_GROUP_NOTICE_CHANGED = 4; //群公告修改
        public static final int WARN_GROUP_OWNER_CHANGED = 5; //群主变化
        public static final int WARN_GROUP_REMOVED = 6; //群解散
        public static final int WARN_GROUP_MEMBER_JOINED = 7; //群成员加入
        public static final int WARN_GROUP_MEMBER_INVITED = 8; //群邀请
        public static final int WARN_GROUP_MEMBER_OUT = 9; //群成员退群
        public static final int WARN_GROUP_MEMBER_REMOVED = 10; //群成员移除
        /**
         * Codes run from 2 to 11; 1 is not defined, and a new WarnData holds 0 until setType runs.
         */
        public static final int WARN_GROUP_YOU_REMOVED = 11; //移除某个用户

        /**
         * 群数据
         */
        private int type; //提醒类型
        /**
         * data is stored and returned as the same map, and it serializes only if every value in it
         * is serializable.
         */
        private HashMap<String, Object> data; //提醒信息
        private long createTime; //创建时间

        public long getCreateTime() {
            return createTime;
        }

        public HashMap<String, Object> getData() {
            return data;
        }

        public int getType() {
            return type;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setData(HashMap<String, Object> data) {
            this.data = data;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

}
