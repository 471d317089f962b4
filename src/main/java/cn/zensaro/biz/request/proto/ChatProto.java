/*
 * Read-only holders for conversation sync data. A ConvProto wraps a group id, a status code and a
 * ConvList, which holds a total and one ConvMsgProto per conversation; each of those lists new and
 * removed MsgProto records. Every class here only exposes getters over private fields.
 */
package cn.zensaro.biz.request.proto;

import com.google.protobuf.ByteString;
import java.util.ArrayList;
import java.util.List;

public class ChatProto {
    public static class MsgProto {
        private long msgId;
        private long timestamp;
        private long senderId;

        public long getMsgId() {
            return msgId;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public long getSenderId() {
            return senderId;
        }
    }

    public static class ConvMsgProto {
        /**
         * The key starts as ByteString.EMPTY and both lists start empty, so these getters never
         * return null; ConvProto's convList has no default and can be null.
         */
        private ByteString key = ByteString.EMPTY;
        private List<MsgProto> newMessages = new ArrayList<>();
        private List<MsgProto> removedMessages = new ArrayList<>();

        public ByteString getKey() {
            return key;
        }

        public List<MsgProto> getNewMessagesList() {
            return newMessages;
        }

        public List<MsgProto> getRemovedMessagesList() {
            return removedMessages;
        }

        /**
         * Returns the same live list as getNewMessagesList, so a change made through either name
         * shows in both; likewise for the removed-message getters.
         */
        public List<MsgProto> getNewMessages() {
            return newMessages;
        }

        public List<MsgProto> getRemovedMessages() {
            return removedMessages;
        }
    }

    public static class ConvList {
        private int total;
        private List<ConvMsgProto> convs = new ArrayList<>();

        /**
         * total is its own int field, not derived from the size of convs, so the two can differ.
         */
        public int getTotal() {
            return total;
        }

        public List<ConvMsgProto> getConvsList() {
            return convs;
        }

        public List<ConvMsgProto> getConvs() {
            return convs;
        }
    }

    public static class ConvProto {
        private long groupId;
        private int statusCode;
        private ConvList convList;

        public long getGroupId() {
            return groupId;
        }

        public int getStatusCode() {
            return statusCode;
        }

        public ConvList getConvList() {
            return convList;
        }
    }
}
