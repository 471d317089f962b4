/*
 * Adds a message id, read through getMessageId, to the request type it extends.
 */
package cn.zensaro.biz.request.proto.push;

public class ServerMessage extends cn.zensaro.biz.protocol.proto.RequestProto.ProtoMessageRequest {
    private long messageId;

    public long getMessageId() {
        return messageId;
    }
}
