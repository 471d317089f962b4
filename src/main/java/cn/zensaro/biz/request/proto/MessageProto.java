/*
 * Read-only message and event bodies. A Member, or a MessageItem built on it, bundles sender, ids,
 * Options, Content and Meta; Content adds a Notification and JSON bytes to ProtoContent's raw
 * bytes. Command, ConfirmMessage and Relation carry control data, and ContactSyncEntry holds one
 * contact or group event behind many aliased getters. Byte and list fields start empty, while
 * nested object fields start null, so callers must check getOptions, getContent, getMeta and
 * getNotification before reading through them.
 */
package cn.zensaro.biz.request.proto;

import com.google.protobuf.ByteString;
import java.util.ArrayList;
import java.util.List;

// the slice's message and event bodies; the other MessageProto names extend this one
public class MessageProto {
    /**
     * Each ByteString field defaults to EMPTY, and enabled defaults to false, so a notification
     * whose fields were never set reads as disabled with empty texts.
     */
    public static class Notification {
        private boolean enabled;
        private ByteString title = ByteString.EMPTY;
        private ByteString text = ByteString.EMPTY;
        private ByteString atPrefix = ByteString.EMPTY;

        public boolean getEnabled() {
            return enabled;
        }

        public ByteString getTitle() {
            return title;
        }

        public ByteString getText() {
            return text;
        }

        public ByteString getAtPrefix() {
            return atPrefix;
        }
    }

    public static class ProtoContent {
        private ByteString contentBytes = ByteString.EMPTY;

        public ByteString getContentBytes() {
            return contentBytes;
        }
    }

    /**
     * Inherits getContentBytes, so it holds the raw content bytes and a separate JSON ByteString
     * side by side; notification starts null.
     */
    public static class Content extends ProtoContent {
        private Notification notification;
        private ByteString json = ByteString.EMPTY;

        public Notification getNotification() {
            return notification;
        }

        public ByteString getJson() {
            return json;
        }
    }

    public static class Meta {
        private long msgId;
        private long senderId;
        private long timestamp;

        public long getMsgId() {
            return msgId;
        }

        public long getSenderId() {
            return senderId;
        }

        public long getTimestamp() {
            return timestamp;
        }
    }

    public static class Options {
        private boolean noNotification;

        public boolean getNoNotification() {
            return noNotification;
        }
    }

    /**
     * fromUid, msgId and createTime are fields of their own beside Meta's senderId, msgId and
     * timestamp; nothing here ties the two sets together.
     */
    public static class Member {
        private long fromUid;
        private long msgId;
        private long createTime;
        private Options options;
        private Content content;
        private Meta meta;

        public long getFromUid() {
            return fromUid;
        }

        public long getMsgId() {
            return msgId;
        }

        public long getCreateTime() {
            return createTime;
        }

        public Options getOptions() {
            return options;
        }

        public Content getContent() {
            return content;
        }

        public Meta getMeta() {
            return meta;
        }
    }

    /**
     * Adds messageId next to the inherited msgId; the two getters read different fields.
     */
    public static class MessageItem extends Member {
        private long messageId;

        public long getMessageId() {
            return messageId;
        }
    }

    /**
     * The app key is held as a long; extras defaults to EMPTY and ctype to 0.
     */
    public static class Command {
        private long appKey;
        private long uid;
        private int ctype;
        private ByteString extras = ByteString.EMPTY;

        public long getAppKey() {
            return appKey;
        }

        public long getUid() {
            return uid;
        }

        public int getCtype() {
            return ctype;
        }

        public ByteString getExtras() {
            return extras;
        }
    }

    /**
     * getMessageList returns the live list, which is empty by default, never null.
     */
    public static class ConfirmMessage {
        private List<MessageItem> message = new ArrayList<>();

        public List<MessageItem> getMessageList() {
            return message;
        }
    }

    public static class Relation {
        private int state;

        /**
         * A bare int state that defaults to 0.
         */
        public int getState() {
            return state;
        }
    }

    // one contact, group or relation event; the callers read its fields under several names
    public static class ContactSyncEntry {
        private long eventId;
        private int eventType;
        private int type;
        private int extra;
        private int returnCode;
        private int status;
        private int listType;
        private long seq;
        /**
         * cTime and createTime are separate: getCTime and getCtime both read cTime, while
         * getCreateTime and getSendTime both read createTime.
         */
        private long cTime;
        private long createTime;
        /**
         * gid backs getGid, getGroupId and getSourceGroupId; fromGid has only its own getter.
         */
        private long gid;
        private long fromGid;
        /**
         * fromUid backs getFromUid, getUserId and getUid, so all three always return the same
         * value.
         */
        private long fromUid;
        /**
         * uids backs five list getters, each returning this same live list, so a change made
         * through one shows in all.
         */
        private List<Long> uids = new ArrayList<>();
        private List<Long> msgIds = new ArrayList<>();
        /**
         * payload backs getDesc, getDescription, getContent, getData and getPayload; it defaults
         * to EMPTY, never null.
         */
        private ByteString payload = ByteString.EMPTY;

        public long getEventId() {
            return eventId;
        }

        public int getEventType() {
            return eventType;
        }

        public int getType() {
            return type;
        }

        public int getExtra() {
            return extra;
        }

        public int getReturnCode() {
            return returnCode;
        }

        public int getStatus() {
            return status;
        }

        public int getListType() {
            return listType;
        }

        public long getSeq() {
            return seq;
        }

        public long getCTime() {
            return cTime;
        }

        public long getCtime() {
            return cTime;
        }

        public long getCreateTime() {
            return createTime;
        }

        public long getSendTime() {
            return createTime;
        }

        public long getGid() {
            return gid;
        }

        public long getGroupId() {
            return gid;
        }

        public long getSourceGroupId() {
            return gid;
        }

        public long getFromGid() {
            return fromGid;
        }

        public long getFromUid() {
            return fromUid;
        }

        public long getUserId() {
            return fromUid;
        }

        public long getUid() {
            return fromUid;
        }

        public List<Long> getToUidList() {
            return uids;
        }

        public List<Long> getTargetUidList() {
            return uids;
        }

        public List<Long> getTargetUids() {
            return uids;
        }

        public List<Long> getMemberIds() {
            return uids;
        }

        public List<Long> getUids() {
            return uids;
        }

        /**
         * Returns only the first id, or 0 for an empty list: ids [7, 9] give 7 and [] gives 0.
         */
        public long getMsgId() {
            return msgIds.isEmpty() ? 0L : msgIds.get(0);
        }

        public List<Long> getMsgIdList() {
            return msgIds;
        }

        public ByteString getDesc() {
            return payload;
        }

        public ByteString getDescription() {
            return payload;
        }

        public ByteString getContent() {
            return payload;
        }

        public ByteString getData() {
            return payload;
        }

        public ByteString getPayload() {
            return payload;
        }
    }
}
