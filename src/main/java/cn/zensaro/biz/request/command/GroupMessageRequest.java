/*
 * Sends a group message. The exposed body is only the group id and the text, while the Message and
 * its sending options stay local, so the callbacks can report the outcome for that message through
 * MessageBaseRequest's helpers.
 */
package cn.zensaro.biz.request.command;

import com.google.gson.annotations.Expose;

import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.options.MessageSendingOptions;
import cn.zensaro.biz.request2.MessageBaseRequest;
import cn.zensaro.biz.request2.TaskResult;

// Sends a message to a group
public final class GroupMessageRequest extends MessageBaseRequest {
    @Expose
    long groupId;
    /**
     * Supplied by the caller apart from message; nothing here derives one from the other or keeps
     * them in step.
     */
    @Expose
    String text;
    /**
     * Not exposed; kept only so that handleSendResponse can receive it together with the reply.
     */
    private final MessageSendingOptions options;
    private final Message message;

    public GroupMessageRequest(long groupId, String text, long sessionId, long requestId, MessageSendingOptions options, Message message) {
        super(0, requestId, sessionId);
        this.groupId = groupId;
        this.text = text;
        this.options = options;
        this.message = message;
    }

    @Override
    public void start() {
        notifySendFailure(message, 871201, "");
    }

    @Override
    public void onResponse(TaskResult result) {
        handleSendResponse(result, message, options);
    }

    @Override
    public void onFailure(String desc) {
        notifySendFailure(message, 871300, desc);
    }
}
