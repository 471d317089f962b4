package cn.zensaro.biz.request.packet;

import cn.zensaro.biz.request2.Packet;

// A request that waits for its reply, or for its session to close without one
public interface PendingRequest {
    void onResponse(Packet packet);

    void onClosed();
}
