/*
 * Sends one chat message to a target id, with the whole message serialized to JSON as the exposed
 * text. Its start, reply and failure callbacks all report on that same message through
 * MessageBaseRequest's send helpers.
 */
package cn.zensaro.biz.request.command;

import com.google.gson.annotations.Expose;

import cn.zensaro.biz.conversation3.ChatMessage;
import cn.zensaro.biz.conversation3.LocalConversation;
import cn.zensaro.biz.request2.MessageBaseRequest;
import cn.zensaro.biz.request2.TaskResult;

// Sends a message whose media is already uploaded, to the conversation's target
public final class ContentMessageRequest extends MessageBaseRequest {
    @Expose
    long targetId;
    @Expose
    String text;
    /**
     * Not exposed, so it stays out of the body; the callbacks need the object itself to report the
     * send outcome.
     */
    private final ChatMessage message;

    public ContentMessageRequest(long targetId, long uid, long requestId, LocalConversation conversation, ChatMessage message) {
        super(0, uid, requestId);
        this.targetId = targetId;
        // The JSON string is taken once here, so later changes to message do not reach the body.
        this.text = message.toJson();
        this.message = message;
    }

    @Override
    public void start() {
        notifySendFailure(message, 871201, "");
    }

    @Override
    public void onResponse(TaskResult result) {
        // No sending options exist for this request, so null is passed where a group send passes
        // its options.
        handleSendResponse(result, message, null);
    }

    @Override
    public void onFailure(String desc) {
        notifySendFailure(message, 871300, desc);
    }
}
