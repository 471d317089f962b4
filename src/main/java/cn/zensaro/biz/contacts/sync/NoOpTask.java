/*
 * Fallback task for entries that TaskFactory routes to no specialised task. It keeps no state:
 * execute2 is empty, and finish runs an EventHandlerFactory handler for each entry whose app key
 * check passes. One result with code 0 and message strings[3] is sent after the whole list has
 * been processed, so an empty list reports at once.
 */
package cn.zensaro.biz.contacts.sync;

import cn.zensaro.biz.callback.CallbackUtil;
import cn.zensaro.biz.request.proto.MessageProto.ContactSyncEntry;
import cn.zensaro.biz.event.dispatch.EventHandlerFactory;
import cn.zensaro.common.log.Logger;
import cn.jpush.im.api.BasicCallback;

import java.util.List;

public final class NoOpTask extends GroupTask {

    @Override
    protected final void execute2(String str, List<ContactSyncEntry> list, int i) {
    }

    @Override
    protected final void finish(List<ContactSyncEntry> list, BasicCallback basicCallback) {
        // The app key check is repeated for each entry. A failing check logs an error with tag
        // strings[1] and message strings[0] and moves on to the next entry.
        for (ContactSyncEntry entry : list) {
            if (CallbackUtil.checkAppKey(strings[2])) {
                // The handler runs synchronously on the calling thread, before the next entry.
                EventHandlerFactory.createHandler(entry).run();
            } else {
                Logger.error(strings[1], strings[0]);
            }
        }
        // Code 0 is sent even when some or all entries failed the app key check.
        CallbackUtil.dispatchResult(basicCallback, 0, strings[3]);
    }

    /**
     * Four entries: slot 0 is the error message, 1 the log tag, 2 the app key argument, and 3 the
     * result message.
     */
    private static final String[] strings;

    // Decodes the string table.
    static {
        String[] decoded = new String[4];
        String encoded = "";
        // Stage -1 fills slot 0, and stages 0, 1 and 2 then fill slots 1, 2 and 3. Stage 2
        // publishes the array and ends the loop.
        int stage = -1;
        int slot = 0;
        outer:
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int index = 0;
            boolean decode = length <= 1;
            while (true) {
                if (decode) {
                    int position = index;
                    while (true) {
                        int keyIndex = position % 5;
                        // Each character is XORed with a key value picked by its position mod 5.
                        chars[index] = (char) (chars[index] ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 3 : 49 : 25 : 20 : 7));
                        position++;
                        if (length != 0) {
                            break;
                        }
                        index = length;
                    }
                    index = position;
                    decode = false;
                    continue;
                }
                if (length <= index) {
                    String value = new String(chars).intern();
                    if (stage != 0) {
                        if (stage != 1) {
                            if (stage == 2) {
                                decoded[slot] = value;
                                strings = decoded;
                                break outer;
                            }
                            decoded[slot] = value;
                            encoded = "";
                            stage = 0;
                            slot = 1;
                        } else {
                            decoded[slot] = value;
                            encoded = "";
                            stage = 2;
                            slot = 3;
                        }
                    } else {
                        decoded[slot] = value;
                        encoded = "";
                        stage = 1;
                        slot = 2;
                    }
                    break;
                }
                decode = true;
            }
        }
    }
}
