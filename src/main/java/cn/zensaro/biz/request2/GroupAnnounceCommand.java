/*
 * Publishes a group announcement. buildPacket puts the group id and UTF-8 text into a
 * GroupAnnouncement, and onResponse handles the reply inside a Task.call callable. On status 0 it
 * combines the reply's announce id and ctime with this command's fields into a
 * GroupAnnouncementInfo and saves it in GroupCache. When sendToChat is set, it also posts the text
 * into the group conversation with the announcement fields attached as a JSON extra. Each path
 * ends in exactly one notifyFailure call, and the overload used shows how far the flow got.
 */
package cn.zensaro.biz.request2;

import cn.zensaro.biz.conversation.ConversationManager;
import cn.zensaro.biz.conversation.GroupCache;
import cn.zensaro.biz.conversation3.GroupAnnouncementInfo;
import cn.zensaro.biz.conversation3.LocalConversation;
import cn.zensaro.biz.request.proto.group.GroupAnnouncement;
import cn.zensaro.common.task.Task;
import cn.zensaro.util.JsonUtil;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.protobuf.ByteString;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.api.BasicCallback;

import java.util.concurrent.Callable;

public class GroupAnnounceCommand extends BaseRequest {
    /**
     * Filled once by the static block below. Entry 0 is the text start() reports, and entries 1 to
     * 5 are the JSON property names used when the announcement is copied into a chat message.
     */
    static final String[] strings;
    private static final String tag = GroupAnnounceCommand.class.getSimpleName();
    @Expose
    long groupId;
    @Expose
    String text;
    boolean sendToChat;

    // XOR-decode the obfuscated string constants
    static {
        String[] encoded = {"", "", "", "", "", ""};
        String[] table = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] k = encoded[n].toCharArray();
            for (int i = 0; i < k.length; i++) {
                int key;
                // The key cycles by i % 5, so position 7 uses case 2 (88) and position 10 starts
                // the cycle again at 68.
                switch (i % 5) {
                    case 0: key = 68; break;
                    case 1: key = 60; break;
                    case 2: key = 88; break;
                    case 3: key = 106; break;
                    default: key = 120; break;
                }
                k[i] = (char) (k[i] ^ key);
            }
            // Interning makes each table entry the canonical String instance for its value.
            table[n] = new String(k).intern();
        }
        strings = table;
    }

    /**
     * The id argument becomes groupId. sessionId and requestId reach super in the opposite order
     * from how they are passed in.
     */
    public GroupAnnounceCommand(long id, String text, boolean sendToChat, long sessionId, long requestId) {
        super(86, requestId, sessionId);
        this.groupId = id;
        this.text = text;
        this.sendToChat = sendToChat;
    }

    @Override
    final TaskResult buildPacket(long requestId, String sessionId) {
        GroupAnnouncement.Builder b = GroupAnnouncement.newBuilder();

        b.setGroupId(this.groupId);
        // Without text the packet goes out with no text field, because copyFromUtf8 would throw on
        // null.
        if (this.text != null) {
            b.setText(ByteString.copyFromUtf8(this.text));
        }
        return new TaskResult(86, 1, requestId, sessionId, b.build());
    }

    @Override
    public final void start() {
        notifyFailure(871201, strings[0]);
    }

    @Override
    public final void onResponse(final TaskResult r) {
        // The reply is processed inside a Task.call callable, and the values it needs are read
        // from the command and from r inside call().
        Task.call(new Callable() {
            private static final String extraKey;

            // XOR-decode the obfuscated extra key
            static {
                // Uses the same per-position XOR as the outer table, with keys 86, 97, 23, 75 and
                // 3. The result is the key under which the announcement JSON is stored on the chat
                // content.
                char[] k = "".toCharArray();
                for (int i = 0; i < k.length; i++) {
                    int key;
                    switch (i % 5) {
                        case 0: key = 86; break;
                        case 1: key = 97; break;
                        case 2: key = 23; break;
                        case 3: key = 75; break;
                        default: key = 3; break;
                    }
                    k[i] = (char) (k[i] ^ key);
                }
                extraKey = new String(k).intern();
            }

            @Override
            public Object call() throws Exception {
                int code = r.status.getCode();
                // The status message arrives as bytes and is read as UTF-8. Both code and err_msg
                // are captured so the send callback later reports the server's result.
                String err_msg = r.status.getMessage().toStringUtf8();
                if (code == 0) {
                    int announceId = ((GroupAnnouncement) r.getBody()).getAnnounceId();
                    long ctime = ((GroupAnnouncement) r.getBody()).getCtime();
                    // The server-assigned announceId and ctime are combined with the group id,
                    // text and sessionId that this command holds.
                    final GroupAnnouncementInfo groupAnnouncementInfo = new GroupAnnouncementInfo(GroupAnnounceCommand.this.groupId, announceId, GroupAnnounceCommand.this.text, GroupAnnounceCommand.this.sessionId, ctime);
                    GroupCache.getInstance().saveGroupInfo(groupAnnouncementInfo);

                    if (GroupAnnounceCommand.this.sendToChat) {
                        // If getOrCreate returns null, a plain lookup is tried. When both return
                        // null, or createSendMessage returns null, the flow falls through to the
                        // three-argument notifyFailure without sending anything.
                        LocalConversation conversation = ConversationManager.getInstance().getOrCreateGroupConversation(GroupAnnounceCommand.this.groupId);
                        if (conversation == null) {
                            conversation = ConversationManager.getInstance().getGroupConversation(GroupAnnounceCommand.this.groupId);
                        }

                        if (conversation != null) {
                            Message message;
                            TextContent announcementContent;
                            JsonObject jsonObject;
                            announcementContent = new TextContent(GroupAnnounceCommand.this.text);
                            jsonObject = new JsonObject();
                            // Property names come from fixed table indexes paired with the
                            // announcement getters, so reordering the table changes the JSON keys.
                            jsonObject.addProperty(GroupAnnounceCommand.strings[3], groupAnnouncementInfo.getAnnounceID());
                            jsonObject.addProperty(GroupAnnounceCommand.strings[5], groupAnnouncementInfo.getText());
                            jsonObject.addProperty(GroupAnnounceCommand.strings[1], groupAnnouncementInfo.getPublisherId());
                            jsonObject.addProperty(GroupAnnounceCommand.strings[4], groupAnnouncementInfo.getCtime());
                            jsonObject.addProperty(GroupAnnounceCommand.strings[2], groupAnnouncementInfo.getGroupID());
                            announcementContent.setStringExtra(extraKey, JsonUtil.toJson(jsonObject));

                            message = conversation.createSendMessage(announcementContent);
                            if (null != message) {
                                // The callback ignores the chat send's own status and desc. It
                                // reports the announcement code and err_msg together with the info
                                // and the Message, so the caller hears back only after the send
                                // completes.
                                message.setOnSendCompleteCallback(new BasicCallback() {
                                    @Override
                                    public void gotResult(int status, String desc) {
                                        GroupAnnounceCommand.this.notifyFailure(code, err_msg, groupAnnouncementInfo, message);
                                    }
                                });
                                JMessageClient.sendMessage(message);
                                // Returning here skips the notifyFailure below, which leaves the
                                // send callback as the only report on this path.
                                return null;
                            }
                        }
                    }

                    // Reached on status 0 when sendToChat is false or when no conversation or
                    // message could be created.
                    GroupAnnounceCommand.this.notifyFailure(code, err_msg, groupAnnouncementInfo);
                } else {
                    // Non-zero status: nothing is cached or sent, and only the server code and
                    // text are reported.
                    GroupAnnounceCommand.this.notifyFailure(code, err_msg);
                }
                return null;
            }

        });
    }

    @Override
    public final void onFailure(String msg) {
        // Transport failures are reported with the fixed code 871300 and the given text instead of
        // a server status.
        notifyFailure(871300, msg);
    }
}
