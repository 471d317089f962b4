/*
 * Chooses the GroupTask subclass for a sync batch from its task type and event type. The checks
 * run in a fixed order and the first match wins. Task type 3 always gives a SyncTaskBase; later
 * branches accept either their task type or their own event types, so task type 7 with event type
 * 56 gives an ApprovalTask. Anything unmatched gets a NoOpTask.
 */
package cn.zensaro.biz.contacts.sync;

import cn.zensaro.common.log.Logger;

public class TaskFactory {

    public static GroupTask createTask(int taskType, int eventType) {
        // Debug line built as strings[1], the task type, strings[0], then the event type.
        Logger.debug(className, new StringBuilder(strings[1]).append(taskType).append(strings[0]).append(eventType).toString());
        if (3 == taskType) {
            return new SyncTaskBase();
        }
        if (6 == taskType || ApprovalTask.isApprovalEvent(eventType)) {
            return new ApprovalTask();
        }
        if (7 == taskType || RelationListSync.isRelationType(eventType)) {
            return new RelationListSync();
        }
        if (8 == taskType || ContactSyncDispatcher.isHandledType(eventType)) {
            return new ContactSyncDispatcher();
        }
        if (9 == taskType || OfflinePromptHandler.isRequestLimited(eventType)) {
            // The flag is true only when task type 9 chose this branch. It is false when the event
            // type alone matched.
            return new OfflinePromptHandler(9 == taskType);
        }
        return new NoOpTask();
    }

    /**
     * Two entries used to build the debug message, filled by the static block.
     */
    private static final String[] strings;
    private static final String className;

    // Decodes the string table.
    static {
        String[] decoded = new String[2];
        String encoded = "";
        // Stage -1 fills slot 0, and stage 0 fills slot 1, then publishes the array and className
        // and leaves the loop.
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
                        chars[index] = (char) (chars[index] ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 116 : 29 : 10 : 83 : 123));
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
                        decoded[slot] = value;
                        stage = 0;
                        slot = 1;
                        encoded = "";
                        break;
                    }
                    decoded[slot] = value;
                    strings = decoded;
                    className = TaskFactory.class.getSimpleName();
                    break outer;
                }
                decode = true;
            }
        }
    }
}
