/*
 * Sends a text message to a target id, with notification settings and delivery flags taken from
 * MessageSendingOptions. The reply, the Message and the options are passed to handleSendResponse.
 * start and onFailure report through notifySendFailure with the same Message, so every outcome is
 * tied to that object.
 */
package cn.zensaro.biz.request2;

import cn.zensaro.biz.request.proto.message.MessageFlags;
import cn.zensaro.biz.request.proto.message.NotificationSetting;
import cn.zensaro.biz.request.proto.message.ProtoContent;
import cn.zensaro.biz.request.proto.message.SendMessageRequest;
import com.google.gson.annotations.Expose;
import com.google.protobuf.ByteString;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.options.MessageSendingOptions;

public final class SendMessageCommand extends MessageBaseRequest {
    private static final String stringTable;

    // XOR-decode the obfuscated error message
    static {
        // Keys 19, 30, 87, 116 and 114 cycle by i % 5. start() reports the result with code
        // 871201.
        char[] k = "".toCharArray();
        for (int i = 0; i < k.length; i++) {
            int key;
            switch (i % 5) {
                case 0: key = 19; break;
                case 1: key = 30; break;
                case 2: key = 87; break;
                case 3: key = 116; break;
                default: key = 114; break;
            }
            k[i] = (char) (k[i] ^ key);
        }
        stringTable = new String(k).intern();
    }

    @Expose
    long chatId;

    @Expose
    String text;

    MessageSendingOptions sendingOptions;
    private Message message;

    /**
     * targetId is stored as chatId. msg is the Message that every callback reports against.
     */
    public SendMessageCommand(long targetId, String text, long sessionId, long requestId, MessageSendingOptions options, Message msg) {
        super(3, requestId, sessionId);
        this.chatId = targetId;
        this.text = text;
        this.sendingOptions = options;
        this.message = msg;
    }

    @Override
    final TaskResult buildPacket(long requestId, String sessionId) {
        SendMessageRequest.Builder b = SendMessageRequest.newBuilder().setTargetId(this.chatId);
        // Defaults are created here and kept in the field, so onResponse later passes the same
        // instance to handleSendResponse.
        if (this.sendingOptions == null) {
            this.sendingOptions = new MessageSendingOptions();
        }

        // With null text the request carries only the target id: no content, notification settings
        // or flags.
        if (this.text != null) {
            // Notification text and title go through copyFromUtf8, so when text is set the options
            // must return non-null strings for both.
            NotificationSetting notificationContent = NotificationSetting.newBuilder().setCustomEnabled(this.sendingOptions.isCustomNotficationEnabled()).setText(ByteString.copyFromUtf8(this.sendingOptions.getNotificationText())).setTitle(ByteString.copyFromUtf8(this.sendingOptions.getNotificationTitle())).build();
            ProtoContent protoContent = ProtoContent.newBuilder().setText(ByteString.copyFromUtf8(this.text)).setNotification(notificationContent).build();
            // Two options are inverted: retainOffline true gives noOffline false, and
            // showNotification true gives noNotification false. needReadReceipt maps across
            // unchanged.
            MessageFlags flags = MessageFlags.newBuilder().setNoOffline(!this.sendingOptions.isRetainOffline()).setNoNotification(!this.sendingOptions.isShowNotification()).setNeedReceipt(this.sendingOptions.isNeedReadReceipt()).build();
            b.setContent(protoContent);
            b.setFlags(flags);
        }

        return new TaskResult(3, 1, requestId, sessionId, b.build());
    }

    @Override
    public final void start() {
        notifySendFailure(message, 871201, stringTable);
    }

    @Override
    public final void onResponse(TaskResult r) {
        handleSendResponse(r, this.message, this.sendingOptions);
    }

    @Override
    public final void onFailure(String msg) {
        notifySendFailure(this.message, 871300, msg);
    }
}
