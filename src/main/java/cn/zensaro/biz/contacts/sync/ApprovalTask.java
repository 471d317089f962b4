/*
 * Turns contact sync entries of types 56, 57 and 58 into group approval events on EventBus2.
 * GroupTask.submit calls execute2 and then finish. execute2 gathers every sender and recipient uid
 * into pendingUids, and finish fetches all of them in one user info request. When that request
 * answers, each entry goes through processEvent, and result code 0 is sent to the caller.
 * processEvent skips entries whose event id GroupMemberCache already holds under key 0, and
 * records each id it handles there, so repeated syncs don't post twice.
 */
package cn.zensaro.biz.contacts.sync;

import android.text.TextUtils;

import cn.zensaro.biz.callback.CallbackUtil;
import cn.zensaro.biz.callback.ContactListRequest;
import cn.zensaro.biz.request.proto.MessageProto.ContactSyncEntry;
import cn.zensaro.biz.conversation.GroupMemberCache;
import cn.zensaro.common.eventbus.EventBus2;
import cn.zensaro.util.JsonUtil;
import cn.zensaro.common.log.Logger;
import com.google.gson.JsonObject;
import cn.jpush.im.android.api.callback.GetUserInfoListCallback;
import cn.jpush.im.android.api.event.GroupApprovalEvent;
import cn.jpush.im.android.api.event.GroupApprovalRefuseEvent;
import cn.jpush.im.android.api.event.GroupApprovedNotificationEvent;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ApprovalTask extends GroupTask {
    /**
     * Filled by execute2 and read by finish. The LinkedHashSet drops duplicate uids and keeps
     * first-seen order, so a uid that is both a sender and a recipient is requested once.
     */
    private final Set<Long> pendingUids = new LinkedHashSet<>();
    /**
     * Assigned at the end of the static block, after the string table is built.
     */
    private static final String TAG;

    private void processEvent(ContactSyncEntry contactSyncEntry) {
        long approvalEventId;
        if (CallbackUtil.checkAppKey(strings[1])) {
            // Log prefix strings[3] followed by the event id.
            Logger.info(TAG, new StringBuilder(strings[3]).append(contactSyncEntry.getEventId()).toString());
            // An id already in the cache was handled by an earlier sync. Returning here means no
            // event is posted and the cache entry is not rewritten.
            if (GroupMemberCache.getInstance().isMember(0L, contactSyncEntry.getEventId())) {
                Logger.warn(TAG, new StringBuilder(strings[4]).append(contactSyncEntry.getEventId()).toString());
                return;
            }
            // Type 56 builds a GroupApprovalEvent and type 57 builds a GroupApprovalRefuseEvent,
            // and both are posted later from the user info callback. Type 58 posts a
            // GroupApprovedNotificationEvent directly.
            switch (contactSyncEntry.getEventType()) {
                case 56:
                    GroupApprovalEvent.Builder builder = new GroupApprovalEvent.Builder();
                    // A type 56 entry with a null or empty recipient list posts nothing, yet it
                    // still reaches addMember below, so it counts as handled.
                    if (contactSyncEntry.getToUidList() != null && !contactSyncEntry.getToUidList().isEmpty()) {
                        builder.setcTime(contactSyncEntry.getCTime()).setDesc(contactSyncEntry.getDesc().toStringUtf8()).setEventId(contactSyncEntry.getEventId()).setEventType(contactSyncEntry.getEventType()).setExtra(contactSyncEntry.getExtra()).setGid(contactSyncEntry.getGid()).setFromUid(contactSyncEntry.getFromUid()).setToUidList(contactSyncEntry.getToUidList()).setFromGid(contactSyncEntry.getFromGid()).setReturnCode(contactSyncEntry.getReturnCode());
                        // The event is not posted here. ApprovalCallback adds the sender's name
                        // and app key and posts it only if the lookup returns a user.
                        ContactListRequest.requestUserInfo(contactSyncEntry.getFromUid(), new ApprovalCallback(this, builder));
                    }
                    break;
                case 57:
                    GroupApprovalRefuseEvent.Builder refuseBuilder = new GroupApprovalRefuseEvent.Builder();
                    // Unlike type 56, a refusal is built whatever its recipient list holds.
                    refuseBuilder.setcTime(contactSyncEntry.getCTime()).setDesc(contactSyncEntry.getDesc().toStringUtf8()).setEventId(contactSyncEntry.getEventId()).setEventType(contactSyncEntry.getEventType()).setExtra(contactSyncEntry.getExtra()).setGid(contactSyncEntry.getGid()).setFromUid(contactSyncEntry.getFromUid()).setToUidList(contactSyncEntry.getToUidList()).setFromGid(contactSyncEntry.getFromGid()).setReturnCode(contactSyncEntry.getReturnCode());
                    ContactListRequest.requestUserInfo(contactSyncEntry.getFromUid(), new ApprovalRefuseCallback(this, refuseBuilder));
                    break;
                case 58:
                    // Stays 0 when the desc is empty or its JSON has no key strings[2].
                    approvalEventId = 0L;
                    String descJson = contactSyncEntry.getDesc().toStringUtf8();
                    if (!TextUtils.isEmpty(descJson)) {
                        JsonObject jsonObject = JsonUtil.fromJson(descJson, JsonObject.class);
                        // For example, a desc whose JSON maps key strings[2] to 12 yields
                        // approvalEventId 12.
                        if (jsonObject.has(strings[2])) {
                            approvalEventId = jsonObject.getAsJsonPrimitive(strings[2]).getAsLong();
                        }
                    }
                    EventBus2.getInstance().post(new GroupApprovedNotificationEvent(false, approvalEventId, contactSyncEntry.getFromGid(), contactSyncEntry.getFromUid(), contactSyncEntry.getToUidList()));
                    break;
                default:
                    // An unknown type is only logged, but it still falls through to addMember and
                    // is marked handled.
                    Logger.error(TAG, new StringBuilder(strings[0]).append(contactSyncEntry.getEventType()).toString());
                    break;
            }
            // Runs for every type that passed the checks above. It runs before the user info
            // callbacks for types 56 and 57 fire, so the id is recorded even if those callbacks
            // never post.
            GroupMemberCache.getInstance().addMember(0L, contactSyncEntry.getEventId(), contactSyncEntry.getCTime());
            return;
        }
        Logger.error(TAG, strings[5]);
    }

    /**
     * TaskFactory uses this to send entries of these three types to an ApprovalTask even when the
     * task type differs.
     */
    static boolean isApprovalEvent(int eventType) {
        return eventType == 56 || eventType == 57 || eventType == 58;
    }

    @Override
    protected final void execute2(String str, List<ContactSyncEntry> list, int i) {
        for (ContactSyncEntry contactSyncEntry : list) {
            this.pendingUids.add(contactSyncEntry.getFromUid());
            this.pendingUids.addAll(contactSyncEntry.getToUidList());
        }
    }

    @Override
    protected final void finish(final List<ContactSyncEntry> list, final BasicCallback basicCallback) {
        // A single batch lookup covers every collected uid. The callback ignores responseCode and
        // the returned list and processes all entries in any case.
        ContactListRequest.requestUserInfo(this.pendingUids, new GetUserInfoListCallback(false) {
            private static final String strings;

            @Override
            public final void gotResult(int responseCode, String responseMessage, List<UserInfo> userInfoList) {
                for (ContactSyncEntry contactSyncEntry : list) {
                    ApprovalTask.this.processEvent(contactSyncEntry);
                }
                // Code 0 is reported after every entry has been processed, whatever the lookup
                // returned.
                CallbackUtil.dispatchResult(basicCallback, 0, strings);
            }

            // Decodes the result message.
            static {
                // Builds the message passed with the result by XORing each character with a
                // five-value key chosen by position mod 5.
                char[] chars = "".toCharArray();
                int length = chars.length;
                int index = 0;
                if (length <= 1 || length > index) {
                    do {
                        int position = index;
                        while (true) {
                            int keyIndex = position % 5;
                            chars[index] = (char) (chars[index] ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 34 : 46 : 34 : 69 : 58));
                            position++;
                            if (length != 0) {
                                break;
                            }
                            index = length;
                        }
                        index = position;
                    } while (length > index);
                }
                strings = new String(chars).intern();
            }
        });
    }

    /**
     * Six entries. Slot 0 is the unknown-type log prefix, 1 is the app key argument, 2 is the desc
     * JSON key, 3 and 4 are log prefixes, and 5 is the app key error message.
     */
    private static final String[] strings;

    // Decodes the string table.
    static {
        String[] decoded = new String[6];
        String encoded = "";
        // Each outer pass fills one slot. Stage -1 fills slot 0, and stages 0 to 4 then fill slots
        // 1 to 5 in order.
        int stage = -1;
        int slot = 0;
        outer:
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int index = 0;
            // Each character is XORed with a key value picked by its position mod 5.
            boolean decode = length <= 1;
            while (true) {
                if (decode) {
                    int position = index;
                    while (true) {
                        int keyIndex = position % 5;
                        chars[index] = (char) (chars[index] ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 56 : 103 : 87 : 100 : 97));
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
                // Once every character is processed, the string is interned and stored in the
                // current slot, and the stage advances.
                if (length <= index) {
                    String value = new String(chars).intern();
                    if (stage != 0) {
                        if (stage != 1) {
                            if (stage != 2) {
                                if (stage != 3) {
                                    // The final stage stores slot 5, publishes the array and sets
                                    // TAG before leaving both loops.
                                    if (stage == 4) {
                                        decoded[slot] = value;
                                        strings = decoded;
                                        TAG = ApprovalTask.class.getSimpleName();
                                        break outer;
                                    }
                                    decoded[slot] = value;
                                    encoded = "";
                                    stage = 0;
                                    slot = 1;
                                } else {
                                    decoded[slot] = value;
                                    slot = 5;
                                    encoded = "";
                                    stage = 4;
                                }
                            } else {
                                decoded[slot] = value;
                                encoded = "";
                                stage = 3;
                                slot = 4;
                            }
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
