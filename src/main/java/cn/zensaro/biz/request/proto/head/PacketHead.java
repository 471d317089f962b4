/*
 * Holds the header of a packet; its one SendInfo is created with the head, so getSendInfo returns
 * the same non-null object on every call.
 */
package cn.zensaro.biz.request.proto.head;

public class PacketHead {
    private SendInfo sendInfo = new SendInfo();

    public SendInfo getSendInfo() {
        return sendInfo;
    }

    public static class SendInfo {
        private int count;
        private int sendId;

        public int getCount() {
            return count;
        }

        public int getSendId() {
            return sendId;
        }
    }
}
