package cn.zensaro.biz.request2;

import com.google.protobuf.ByteString;

// A packet whose result the requests read as status, and whose body may be raw bytes
public class TaskResult extends Packet {
    public Status status = result;
    private final boolean needsAck;

    public TaskResult(int command, int version, long sessionId, String extra, Object body) {
        super(command, version, sessionId, extra, body);
        this.needsAck = true;
    }

    public TaskResult(long sessionId, String extra, boolean needsAck, ByteString body) {
        super(1000, 1, sessionId, extra, body);
        this.needsAck = needsAck;
    }

    public final void setStatus(Status value) {
        setResult(value);
        status = value;
    }

    public final Object getData() {
        return getBody();
    }
}
