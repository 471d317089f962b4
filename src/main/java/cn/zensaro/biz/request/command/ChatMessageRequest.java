package cn.zensaro.biz.request.command;

import cn.zensaro.biz.request2.BaseRequest;
import cn.zensaro.biz.request2.TaskResult;

// A request whose body is its @Expose fields and whose reply code goes straight to its callback
public abstract class ChatMessageRequest extends BaseRequest {
    public ChatMessageRequest(int type, long sessionId, long requestId) {
        super(type, sessionId, requestId);
    }

    @Override
    public void start() {
        notifyFailure(871201, "");
    }

    @Override
    public void onResponse(TaskResult result) {
        notifyFailure(result.status.getCode(), result.status.getMessage().toStringUtf8());
    }

    @Override
    public void onFailure(String message) {
        notifyFailure(871300, message);
    }
}
