package cn.zensaro.biz.request;

import cn.jiguang.api.JCoreInterface;
import cn.zensaro.biz.notify.PacketDispatcher;
import cn.zensaro.biz.request2.BaseRequest;
import cn.zensaro.biz.request2.Packet;
import cn.zensaro.common.log.Logger;
import cn.zensaro.common.task.Task;

// Hands requests to the cn.jiguang core, which carries them to the IM server, and replies back to their requests
public final class ResponseHandler {
    private static final String TAG = "ResponseHandler";

    public static void send(BaseRequest request) {
        final PendingPacket pending = request.newPacket(JCoreInterface.getAppKey());
        Logger.debug(TAG, "send " + pending.packet);
        if (JCoreInterface.getUid() == 0L) {
            // the core has no connection to a server: the request's session ends without a reply
            Task.post(() -> PacketDispatcher.closeSession(pending.rid));
        }
    }

    public static void handle(long rid, Packet packet) {
        BaseRequest request = RequestDispatcher.pendingRequests.get(rid);
        if (request != null) {
            request.handleResponse(packet);
        } else {
            Logger.debug(TAG, "no request waits for " + rid);
        }
    }

    // a response whose packet could not be read is read once more
    public static boolean checkRetry(Response response) {
        return response.getPacket() == null;
    }
}
