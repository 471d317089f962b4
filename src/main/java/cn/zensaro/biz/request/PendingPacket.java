/*
 * Pairs a request id with the packet sent under it.
 */
package cn.zensaro.biz.request;

import cn.zensaro.biz.request2.Packet;

public final class PendingPacket {
    public final long rid;
    public final Packet packet;

    public PendingPacket(long rid, Packet packet) {
        this.rid = rid;
        this.packet = packet;
    }
}
