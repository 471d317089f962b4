package cn.zensaro.biz.message;

import cn.jpush.im.android.api.enums.ConversationType;
import cn.zensaro.common.log.Logger;

// Told when the sending of a message is over, whatever its result
public class ConversationMessageHandler {
    public static void onSendFinished(String targetId, String targetKey, ConversationType type, int messageId) {
        Logger.debug("ConversationMessageHandler", "send finished: " + type + " " + targetId + " #" + messageId);
    }

    public static void reset() {
    }
}
