package cn.zensaro.biz.event.dispatch;

import cn.zensaro.biz.request.proto.MessageProto.ContactSyncEntry;
import cn.zensaro.common.log.Logger;

// An event that asks nothing of this device beyond being marked as taken
public class RoomEventHandler extends EventTask {
    public RoomEventHandler(ContactSyncEntry request) {
        super(request);
    }

    @Override
    protected void perform() {
        Logger.debug("RoomEventHandler", "event " + request.getEventType() + " taken");
    }
}
