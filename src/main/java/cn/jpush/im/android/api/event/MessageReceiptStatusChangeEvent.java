/*
 * Holds per-message receipt data in a nested class that keeps a server message id with its
 * unReceiptCnt count and that count's unReceiptMtime time, all fixed at construction.
 */
package cn.jpush.im.android.api.event;

public class MessageReceiptStatusChangeEvent {
    public static class MessageReceiptMeta {
        private final long serverMsgId;
        private final int unReceiptCnt;
        private final long unReceiptMtime;

        public MessageReceiptMeta(long serverMsgId, int unReceiptCnt, long unReceiptMtime) {
            this.serverMsgId = serverMsgId;
            this.unReceiptCnt = unReceiptCnt;
            this.unReceiptMtime = unReceiptMtime;
        }
    }
}
