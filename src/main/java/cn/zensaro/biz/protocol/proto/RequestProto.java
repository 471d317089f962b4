/*
 * Nests a ProtoMessageRequest that adds nothing to the message.proto.request one.
 */
package cn.zensaro.biz.protocol.proto;

public class RequestProto {
    public static class ProtoMessageRequest extends cn.zensaro.biz.message.proto.request.ProtoMessageRequest {
    }
}
