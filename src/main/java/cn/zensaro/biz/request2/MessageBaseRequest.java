/*
 * Ends a message send: the two reply handlers take a code and text from a Packet or TaskResult,
 * the two failure notifiers take them directly, and all four hand them to finish. finish maps code
 * 0 to send_success and any other code to send_fail, sets that status, tells the message's status
 * callbacks, then drops this request from the dispatcher's pending table.
 */
package cn.zensaro.biz.request2;

import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.options.MessageSendingOptions;
import cn.zensaro.biz.callback.CallbackUtil;
import cn.zensaro.biz.conversation.ConversationManager;
import cn.zensaro.biz.conversation3.ChatMessage;
import cn.zensaro.biz.conversation3.LocalConversation;
import cn.zensaro.biz.request.RequestDispatcher;
import cn.zensaro.biz.request.command.ChatMessageRequest;

// A request that sends one message: its reply or failure sets the message's status and reaches the message's callbacks
public abstract class MessageBaseRequest extends ChatMessageRequest {
    public MessageBaseRequest(int type, long sessionId, long requestId) {
        super(type, sessionId, requestId);
    }

    protected final void handleMessageResponse(Packet packet, Message message, MessageSendingOptions options) {
        // The text is decoded from UTF-8 bytes; Packet.Status stores a null text as empty, so desc
        // is never null here.
        finish(message, packet.result.getCode(), packet.result.getMessage().toStringUtf8());
    }

    protected final void handleSendResponse(TaskResult result, Message message, MessageSendingOptions options) {
        finish(message, result.status.getCode(), result.status.getMessage().toStringUtf8());
    }

    protected final void notifyMessageFailure(Message message, int code, String desc) {
        finish(message, code, desc);
    }

    protected final void notifySendFailure(Message message, int code, String desc) {
        finish(message, code, desc);
    }

    private void finish(Message message, int code, String desc) {
        // Throws ClassCastException unless the message is a ChatMessage, before any status
        // changes.
        ChatMessage msg = (ChatMessage) message;
        LocalConversation conversation = ConversationManager.getInstance().getConversation(msg.getTargetType(), msg.getTargetID(), msg.getTargetAppKey());
        // A found conversation records the status itself, otherwise it is set on the message
        // alone; code 0 gives send_success either way, code 1 gives send_fail.
        if (conversation != null) {
            conversation.updateMessageStatus(msg, code == 0 ? MessageStatus.send_success : MessageStatus.send_fail);
        } else {
            msg.setStatus(code == 0 ? MessageStatus.send_success : MessageStatus.send_fail);
        }
        CallbackUtil.notifyMessageStatus(msg.getTargetID(), msg.getTargetAppKey(), msg.getTargetType(), msg.getId(), code, desc);
        // Runs after the callbacks, so a callback that throws leaves the request pending.
        RequestDispatcher.pendingRequests.remove(requestId);
    }
}
