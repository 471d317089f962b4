/*
 * Holds receipt data for one group message: local and server message ids, an unreceipt count and a
 * time. Every field is a primitive that defaults to zero.
 */
package cn.zensaro.biz.request.proto;

public class EventProto {
    public static class ProtoGroupMember {
        private long msgId;
        private long serverMsgId;
        private int unreceiptCount;
        private long unreceiptMtime;

        public long getMsgId() {
            return msgId;
        }

        public long getServerMsgId() {
            return serverMsgId;
        }

        public int getUnreceiptCount() {
            return unreceiptCount;
        }

        public long getUnreceiptMtime() {
            return unreceiptMtime;
        }
    }
}
