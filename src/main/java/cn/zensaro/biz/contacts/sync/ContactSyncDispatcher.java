/*
 * Picks a read-receipt sync handler for event types 200 and 201 and runs it in two phases.
 * execute2 decides the event type from target, or else from the first entry, and builds a
 * ReadCountUpdateHandler or ReadReceiptHandler over the entries before calling its sync(). finish
 * then calls sync(callback) on that same handler. The handler field carries state between the two
 * calls, so execute2 must run first, and finish does nothing when no handler was chosen.
 */
package cn.zensaro.biz.contacts.sync;

import cn.zensaro.biz.receipt.ReadCountUpdateHandler;
import cn.zensaro.biz.receipt.ReadReceiptHandler;
import cn.zensaro.biz.receipt.SyncStrategy;
import cn.zensaro.biz.protocol.request.MessageProto;
import cn.zensaro.common.log.Logger;
import cn.jpush.im.api.BasicCallback;

import java.util.List;

public class ContactSyncDispatcher extends GroupTask {
    // Strings are stored XOR-encoded and decoded once when the class loads.
    private static final String[] strings = {
            decode(""), decode("")
    };
    private static final String logTag = ContactSyncDispatcher.class.getSimpleName();

    private SyncStrategy handler = null;

    /**
     * Each character is XORed with one of five keys picked by its position modulo 5, and the
     * result is interned so equal decoded strings share one instance.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int keyIndex = index % 5;
            int key = keyIndex == 0 ? 61 : keyIndex == 1 ? 63 : keyIndex == 2 ? 76 : keyIndex == 3 ? 75 : 49;
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    static boolean isHandledType(int eventType) {
        // Accepts exactly 200 and 201, the two values execute2's switch builds a handler for.
        return (eventType >= 200 && eventType <= 201);
    }

    @Override
    protected final void execute2(String target, List<MessageProto.ContactSyncEntry> entries, int count) {
        // Stays 0 when target is null and entries are empty, or when parsing fails, and 0 then
        // takes the default branch and only logs a warning.
        int eventType = 0;
        try {
            if ((target != null)) {
                eventType = Integer.parseInt(target.split("")[1]);
            }
            else if (entries != null && !entries.isEmpty()) {
                eventType = entries.get(0).getType();
            }
        } catch (NumberFormatException e) {
            Logger.error(logTag, strings[1]);
        }

        switch (eventType) {
            case 200:
                this.handler = new ReadCountUpdateHandler(entries);
                break;
            case 201:
                this.handler = new ReadReceiptHandler(entries);
                break;
            default:
                Logger.warn(logTag, strings[0] + eventType);
                break;
        }

        if (this.handler != null) {
            this.handler.sync();
        }
    }

    @Override
    protected final void finish(List<MessageProto.ContactSyncEntry> entries, final BasicCallback callback) {
        if (this.handler != null) {
            this.handler.sync(callback);
        }
    }

}
