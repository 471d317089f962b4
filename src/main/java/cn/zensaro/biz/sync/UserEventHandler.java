/*
 * A single shared instance takes a pushed packet whose body is a list and runs, in list order on
 * the calling thread, the handler that EventHandlerFactory builds for each entry.
 */
package cn.zensaro.biz.sync;

import java.util.List;

import cn.zensaro.biz.event.dispatch.EventHandlerFactory;
import cn.zensaro.biz.request.proto.MessageProto.ContactSyncEntry;
import cn.zensaro.biz.request2.Packet;

// Runs the handler of each event that a pushed packet carries
public final class UserEventHandler {
    private static final UserEventHandler INSTANCE = new UserEventHandler();

    public static UserEventHandler getInstance() {
        return INSTANCE;
    }

    public void handle(Packet packet) {
        // A body of any other type is ignored.
        if (packet.getBody() instanceof List) {
            for (Object entry : (List<?>) packet.getBody()) {
                EventHandlerFactory.createHandler((ContactSyncEntry) entry).run();
            }
        }
    }

    public void clear() {
    }
}
