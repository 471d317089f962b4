/*
 * Ends the local session when a password-change entry arrives. It reads the signed-in user's info
 * and logs a warning. It then posts a LoginStateChangeEvent with reason user_password_change and
 * calls logout last, so the event is issued before the session ends.
 */
package cn.zensaro.biz.event.dispatch;

import cn.zensaro.biz.request.proto.MessageProto.ContactSyncEntry;
import cn.zensaro.common.event.EventBus2;
import cn.zensaro.common.log.Logger;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.LoginStateChangeEvent;
import cn.jpush.im.android.api.model.UserInfo;

public class PasswordChangeHandler extends EventTask {
    private static final String tag;
    private static final String message;

    public PasswordChangeHandler(ContactSyncEntry contactSyncEntry) {
        super(contactSyncEntry);
    }

    @Override
    protected final void perform() {
        // Read before logout so the event carries the user who was signed in.
        UserInfo userInfo = JMessageClient.getMyInfo();
        Logger.warn(tag, message);
        EventBus2.getInstance().post(new LoginStateChangeEvent(userInfo, LoginStateChangeEvent.Reason.user_password_change));
        JMessageClient.logout();
    }

    // XOR-decodes the log message
    static {
        // Builds message by XORing each char with one of five constants chosen by index modulo 5,
        // then interning the result; tag is set afterwards.
        char[] chars = "".toCharArray();
        int length = chars.length;
        int position = 0;
        if (length <= 1 || length > position) {
            do {
                int keyIndex = position;
                while (true) {
                    char original = chars[position];
                    int keySlot = keyIndex % 5;
                    chars[position] = (char) (original ^ (keySlot != 0 ? keySlot != 1 ? keySlot != 2 ? keySlot != 3 ? 77 : 26 : 28 : 41 : 107));
                    keyIndex++;
                    if (length != 0) {
                        break;
                    }
                    position = length;
                }
                position = keyIndex;
            } while (length > position);
        }
        message = new String(chars).intern();
        tag = PasswordChangeHandler.class.getSimpleName();
    }
}
