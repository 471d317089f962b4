/*
 * Reacts to a sync entry that ends the current user's session by posting login state events on
 * EventBus2. A nonzero sender uid is treated as a logout and ends with JMessageClient.logout. A
 * zero sender means the account was disabled or deleted; that path instead resets
 * ConversationMessageHandler and RequestDispatcher.
 */
package cn.zensaro.biz.event.dispatch;

import cn.zensaro.common.event.EventBus2;
import cn.zensaro.common.log.Logger;
import cn.zensaro.biz.message.ConversationMessageHandler;
import cn.zensaro.biz.request.RequestDispatcher;
import cn.zensaro.biz.request.proto.MessageProto.ContactSyncEntry;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.LoginStateChangeEvent;
import cn.jpush.im.android.api.event.UserDeletedEvent;
import cn.jpush.im.android.api.event.UserLogoutEvent;
import cn.jpush.im.android.api.model.UserInfo;

public class LogoutHandler extends EventTask {

    private final static String logTag = LogoutHandler.class.getSimpleName();


    public LogoutHandler(ContactSyncEntry contactSyncEntry) {
        super(contactSyncEntry);
    }

    @Override
    protected final void perform() {
        // Read once before branching, so every event posted below carries the same user object.
        UserInfo selfInfo = JMessageClient.getMyInfo();
        long fromUid = request.getFromUid();
        if (0 != fromUid) {
            Logger.debug(logTag, "");
            EventBus2.getInstance().post(new UserLogoutEvent(selfInfo));
            // Both events are posted before logout is called.
            EventBus2.getInstance().post(new LoginStateChangeEvent(selfInfo, LoginStateChangeEvent.Reason.user_logout));
            JMessageClient.logout();
        } else {
            Logger.debug(logTag, "");
            // Extra 1 posts only a user_disabled state change; any other extra posts
            // UserDeletedEvent followed by a user_deleted state change.
            if (request.getExtra() == 1) {
                EventBus2.getInstance().post(new LoginStateChangeEvent(selfInfo, LoginStateChangeEvent.Reason.user_disabled));
            } else {
                EventBus2.getInstance().post(new UserDeletedEvent(selfInfo));
                EventBus2.getInstance().post(new LoginStateChangeEvent(selfInfo, LoginStateChangeEvent.Reason.user_deleted));
            }
            ConversationMessageHandler.reset();
            RequestDispatcher.logoutReset();
        }
    }
}
