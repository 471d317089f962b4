/*
 * Parses a 16-byte big-endian head as an int command, a long request id and an int code, and wraps
 * the body in a TaskResult on demand.
 */
package cn.zensaro.biz.request;

import com.google.protobuf.ByteString;

import java.nio.ByteBuffer;

import cn.zensaro.biz.request2.Packet;
import cn.zensaro.biz.request2.TaskResult;

// A reply as the core hands it on: a head of command, request id and result code, then the body
public final class Response {
    private static final int HEAD_SIZE = 16;
    public final int code;
    private final int command;
    private final long rid;
    private final ByteBuffer body;

    public Response(byte[] head, ByteBuffer body) {
        ByteBuffer h = ByteBuffer.wrap(head);
        // A head under 16 bytes gives command 0, rid 0 and code -1; bytes past the 16th are
        // ignored. Example: 00000005 000000000000002A 00000000 reads as command 5, rid 42, code 0.
        boolean complete = head.length >= HEAD_SIZE;
        this.command = complete ? h.getInt() : 0;
        this.rid = complete ? h.getLong() : 0L;
        this.code = complete ? h.getInt() : -1;
        this.body = body;
    }

    public long getRid() {
        return rid;
    }

    public Packet getPacket() {
        // This is also true for a full head whose command is 0.
        if (command == 0) {
            return null;
        }
        // duplicate lets the copy read from position to limit without moving the body's own
        // position.
        TaskResult packet = new TaskResult(command, 1, rid, null, ByteString.copyFrom(body.duplicate()));
        packet.setStatus(new Packet.Status(code, ""));
        return packet;
    }

    @Override
    public String toString() {
        return "Response{cmd=" + command + ", rid=" + rid + ", code=" + code + '}';
    }
}
