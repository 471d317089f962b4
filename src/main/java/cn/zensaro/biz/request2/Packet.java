/*
 * Models one packet with a command number, version, session id, extra text, body and a result
 * Status. The result starts as code 0 with an empty message; setResult replaces it and keeps
 * response pointing at the same Status.
 */
package cn.zensaro.biz.request2;

import com.google.protobuf.ByteString;

import cn.zensaro.biz.request.proto.head.PacketHead;

// One command to or from the IM server: its number, the session it belongs to, its body and, for a reply, its result
public class Packet {
    public static final class Status {
        private final int code;
        private final ByteString message;

        public Status(int code, String message) {
            this.code = code;
            // A null message becomes the empty string before UTF-8 encoding, so getMessage never
            // returns null.
            this.message = ByteString.copyFromUtf8(message == null ? "" : message);
        }

        public int getCode() {
            return code;
        }

        public ByteString getMessage() {
            return message;
        }
    }

    private final int command;
    private final int version;
    private final long sessionId;
    private final String extra;
    private final Object body;
    private final PacketHead head = new PacketHead();
    public long uid;
    public Status result = new Status(0, "");
    /**
     * Starts as the same object as result; assigning result directly instead of through setResult
     * leaves response on the old Status.
     */
    public Status response = result;

    public Packet(int command, int version, long sessionId, String extra, Object body) {
        this.command = command;
        this.version = version;
        this.sessionId = sessionId;
        this.extra = extra;
        this.body = body;
    }

    public final void setResult(Status status) {
        result = status;
        response = status;
    }

    public final int getCommand() {
        return command;
    }

    public final long getSessionId() {
        return sessionId;
    }

    public final PacketHead getHead() {
        return head;
    }

    public Object getBody() {
        return body;
    }

    @Override
    public String toString() {
        // Shows only command, session and result code, for example Packet{cmd=5, sid=9, code=0}.
        return "Packet{cmd=" + command + ", sid=" + sessionId + ", code=" + result.getCode() + '}';
    }
}
