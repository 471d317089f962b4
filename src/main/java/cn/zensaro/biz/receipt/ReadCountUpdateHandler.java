/*
 * Works in two phases. prepare reduces sync entries sent by other users to one ReadCntUpdateEntity
 * per target, keeping the newest. process then moves the last-message date of a matching existing
 * conversation to that entity's time. Type 3 is a single chat, resolved through an asynchronous
 * user-name lookup; type 4 is a group looked up by id. process only reads the map prepare fills.
 * Called first, it finds the map empty and reports code 0 at once.
 */
package cn.zensaro.biz.receipt;

import cn.jiguang.api.JCoreInterface;
import cn.zensaro.biz.callback.ContactListRequest;
import cn.zensaro.biz.httptask.task.JsonModels;
import cn.zensaro.biz.conversation.ConversationManager;
import cn.zensaro.biz.request.proto.MessageProto.ContactSyncEntry;
import cn.zensaro.common.log.Logger;
import cn.zensaro.util.JsonUtil;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.api.BasicCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReadCountUpdateHandler extends SyncStrategy {
    private static final String tag;
    private static final String[] strings;

    /**
     * Keyed by target id; written by prepare and read by process.
     */
    private Map<Long, JsonModels.ReadCntUpdateEntity> readCounts = new HashMap<>();

    public ReadCountUpdateHandler(List<ContactSyncEntry> list) {
        super(list);
    }

    @Override
    public final void prepare() {
        for (ContactSyncEntry contactSyncEntry : this.entries) {
            // Updates that originate from the current uid are skipped with a verbose log.
            if (JCoreInterface.getUid() == contactSyncEntry.getFromUid()) {
                Logger.verbose(tag, strings[3]);
            } else {
                JsonModels.ReadCntUpdateEntity readCntUpdateEntity = JsonUtil.fromJson(contactSyncEntry.getContent().toStringUtf8(), JsonModels.ReadCntUpdateEntity.class);
                // mTime is overwritten with the entry's creation time, so the comparison below
                // orders updates by that time.
                readCntUpdateEntity.mTime = contactSyncEntry.getCtime();
                JsonModels.ReadCntUpdateEntity previousEntity = this.readCounts.get(readCntUpdateEntity.target);
                Logger.info(tag, strings[2] + readCntUpdateEntity);
                // keep only the newest update per target
                if (previousEntity == null || previousEntity.mTime < readCntUpdateEntity.mTime) {
                    this.readCounts.put(readCntUpdateEntity.target, readCntUpdateEntity);
                }
            }
        }
        Logger.info(tag, strings[4] + this.readCounts);
    }

    @Override
    public final void process(BasicCallback basicCallback) {
        // An empty map produces a single dispatch with code 0 and strings[0].
        if (this.readCounts.isEmpty()) {
            dispatchResult(basicCallback, 0, strings[0]);
            return;
        }
        for (final JsonModels.ReadCntUpdateEntity readCntUpdateEntity : this.readCounts.values()) {
            Logger.info(tag, strings[1] + readCntUpdateEntity);
            // Type 3 is a single chat and type 4 a group; entities of any other type get no update
            // and no dispatch.
            switch (readCntUpdateEntity.type) {
                case 3:
                    ContactListRequest.getUserNames(readCntUpdateEntity.target, new ContactListRequest.ContactListCallback<String>(false) {
                        @Override
                        public final void gotResult(int responseCode, String responseMessage, List<String> userNames) {
                            // Uses the first user name returned and only updates a conversation
                            // that already exists. The lookup's own response code and message are
                            // dispatched, whether or not anything changed.
                            if (userNames != null && !userNames.isEmpty()) {
                                String userName = userNames.get(0);
                                String appKey = ContactListRequest.getAppKey(readCntUpdateEntity.target);
                                if (ConversationManager.getInstance().getConversation(ConversationType.single, userName, appKey) != null) {
                                    ConversationManager.getInstance().updateLastMsgDate(ConversationType.single, userName, appKey, readCntUpdateEntity.mTime);
                                }
                            }
                            ReadCountUpdateHandler.this.dispatchResult(basicCallback, responseCode, responseMessage);
                        }
                    });
                    break;
                case 4:
                    // Group conversations are keyed by the id's decimal text, so target 12345
                    // becomes "12345".
                    String groupId = String.valueOf(readCntUpdateEntity.target);
                    if (ConversationManager.getInstance().getConversation(ConversationType.group, groupId, "") != null) {
                        ConversationManager.getInstance().updateLastMsgDate(ConversationType.group, groupId, "", readCntUpdateEntity.mTime);
                    }
                    // Reported synchronously, once per group entity.
                    dispatchResult(basicCallback, 0, strings[0]);
                    break;
            }
        }
    }

    // XOR-decodes the string table
    static {
        // stage -1 fills slot 0, then stages 0 to 3 fill slots 1 to 4. Stage 3 publishes the array
        // to strings and sets tag. Chars are XORed with one of five constants by index modulo 5.
        String[] decoded = new String[5];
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
                        chars[position] = (char) (original ^ (keySlot != 0 ? keySlot != 1 ? keySlot != 2 ? keySlot != 3 ? 119 : 62 : 52 : 78 : 83));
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
                            slot = 4;
                            encoded = "";
                            stage = 3;
                            break;
                        case 3:
                            decoded[slot] = value;
                            strings = decoded;
                            tag = ReadCountUpdateHandler.class.getSimpleName();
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
