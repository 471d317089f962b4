/*
 * Applies read receipts in two phases. prepare gathers receipts from other users into one entity
 * per target, appending message ids from later entries to the first. process marks those ids read
 * in the target's conversation. A type 3 target is a single chat, resolved through an asynchronous
 * user-name lookup; a type 4 target is a group. Either conversation is created if it does not
 * exist. Outcomes go through dispatchResult, and an empty map gives one code-0 result.
 */
package cn.zensaro.biz.receipt;

import cn.jiguang.api.JCoreInterface;
import cn.zensaro.biz.callback.ContactListRequest;
import cn.zensaro.biz.httptask.task.JsonModels;
import cn.zensaro.biz.conversation.ConversationManager;
import cn.zensaro.biz.conversation3.LocalConversation;
import cn.zensaro.biz.request.proto.MessageProto.ContactSyncEntry;
import cn.zensaro.common.log.Logger;
import cn.zensaro.util.JsonUtil;
import cn.jpush.im.api.BasicCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReadReceiptHandler extends SyncStrategy {
    private static final String tag;
    private static final String[] strings;

    /**
     * Keyed by target id. The first entity seen for a target is kept, and later ones only
     * contribute their message ids, so its other fields win.
     */
    private Map<Long, JsonModels.ReadReceiptEntity> receipts = new HashMap<>();

    public ReadReceiptHandler(List<ContactSyncEntry> list) {
        super(list);
    }

    @Override
    public final void prepare() {
        for (ContactSyncEntry contactSyncEntry : this.entries) {
            if (JCoreInterface.getUid() == contactSyncEntry.getFromUid()) {
                // Receipts sent by the current uid are skipped with a verbose log.
                Logger.verbose(tag, strings[3]);
            } else {
                JsonModels.ReadReceiptEntity readReceiptEntity = JsonUtil.fromJson(contactSyncEntry.getContent().toStringUtf8(), JsonModels.ReadReceiptEntity.class);
                // Message ids come from the sync entry's own list, not from the JSON content.
                readReceiptEntity.setMsgIds(contactSyncEntry.getMsgIdList());
                JsonModels.ReadReceiptEntity existingEntity = this.receipts.get(readReceiptEntity.target);
                Logger.info(tag, strings[1] + readReceiptEntity);
                // merge receipts for the same target
                if (existingEntity == null) {
                    this.receipts.put(readReceiptEntity.target, readReceiptEntity);
                } else {
                    // Example for target 9: entries with ids [1,2] then [3] pass [3] to
                    // addToMsgIdList on the entity that holds [1,2].
                    existingEntity.addToMsgIdList(readReceiptEntity.getMsgIds());
                }
            }
        }
        Logger.info(tag, strings[2] + this.receipts);
    }

    @Override
    public final void process(BasicCallback basicCallback) {
        if (this.receipts.isEmpty()) {
            // No receipts gathered: one dispatch with code 0 and strings[0].
            dispatchResult(basicCallback, 0, strings[0]);
            return;
        }
        for (final JsonModels.ReadReceiptEntity readReceiptEntity : this.receipts.values()) {
            // Captured as final so the callback can derive the app key from it.
            final Long targetId = readReceiptEntity.target;
            // Only types 3 and 4 are handled; any other type is skipped without a dispatch.
            if (3 == readReceiptEntity.type) {
                ContactListRequest.getUserNames(readReceiptEntity.target, new ContactListRequest.ContactListCallback<String>() {
                    @Override
                    public final void gotResult(int responseCode, String responseMessage, List<String> userNames) {
                        // Marks messages only for response code 0, on the first user name
                        // returned. The lookup's code and message are dispatched either way.
                        if (responseCode == 0 && !userNames.isEmpty()) {
                            LocalConversation singleConversation = ConversationManager.getInstance().getOrCreateSingleConversation(userNames.get(0), ContactListRequest.getAppKey(targetId));
                            if (singleConversation != null) {
                                singleConversation.markMessagesRead(readReceiptEntity.getMsgIds());
                            }
                        }
                        ReadReceiptHandler.this.dispatchResult(basicCallback, responseCode, responseMessage);
                    }
                });
            } else if (4 == readReceiptEntity.type) {
                // Unlike the read-count handler, this lookup creates the group conversation when
                // it is missing.
                LocalConversation groupConversation = ConversationManager.getInstance().getOrCreateGroupConversation(readReceiptEntity.target);
                if (groupConversation != null) {
                    groupConversation.markMessagesRead(readReceiptEntity.getMsgIds());
                }
                // Reported synchronously, once per group receipt.
                dispatchResult(basicCallback, 0, strings[0]);
            }
        }
    }

    // XOR-decodes the string table
    static {
        // stage -1 fills slot 0, then stages 0 to 2 fill slots 1 to 3. Stage 2 publishes the array
        // to strings and sets tag.
        String[] decoded = new String[4];
        String encoded = "";
        int stage = -1;
        int slot = 0;
        decoding:
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            int decodeNext;
            if (length <= 1) {
                decodeNext = 1;
            } else {
                decodeNext = 0;
            }
            while (true) {
                if (decodeNext != 0) {
                    int keyIndex = position;
                    while (true) {
                        char original = chars[position];
                        int keySlot = keyIndex % 5;
                        // Each char is XORed with one of five constants chosen by its index modulo
                        // 5.
                        chars[position] = (char) (original ^ (keySlot != 0 ? keySlot != 1 ? keySlot != 2 ? keySlot != 3 ? 44 : 71 : 67 : 115 : 56));
                        keyIndex++;
                        if (length != 0) {
                            break;
                        }
                        position = length;
                    }
                    position = keyIndex;
                    decodeNext = 0;
                    continue;
                }
                if (length <= position) {
                    String value = new String(chars).intern();
                    switch (stage) {
                        case 0:
                            decoded[slot] = value;
                            encoded = "";
                            stage = 1;
                            slot = 2;
                            break;
                        case 1:
                            decoded[slot] = value;
                            encoded = "";
                            stage = 2;
                            slot = 3;
                            break;
                        case 2:
                            decoded[slot] = value;
                            strings = decoded;
                            tag = ReadReceiptHandler.class.getSimpleName();
                            break decoding;
                        default:
                            decoded[slot] = value;
                            encoded = "";
                            stage = 0;
                            slot = 1;
                            break;
                    }
                    break;
                }
                decodeNext = 1;
            }
        }
    }
}
