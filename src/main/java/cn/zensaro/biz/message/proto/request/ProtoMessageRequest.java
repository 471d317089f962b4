/*
 * Read-only record of one server message: sender uid, message id, creation time and two byte
 * payloads.
 */
package cn.zensaro.biz.message.proto.request;

import com.google.protobuf.ByteString;

// a message record pushed by the server; ServerMessage and RequestProto.ProtoMessageRequest extend it
public class ProtoMessageRequest {
    private long fromUid;
    private long msgId;
    private long createTime;
    /**
     * Both payloads start as ByteString.EMPTY rather than null, so readers need no null check when
     * nothing else fills them.
     */
    private ByteString content = ByteString.EMPTY;
    private ByteString contentBytes = ByteString.EMPTY;

    public long getFromUid() {
        return fromUid;
    }

    public long getMsgId() {
        return msgId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public ByteString getContent() {
        return content;
    }

    public ByteString getContentBytes() {
        return contentBytes;
    }
}
