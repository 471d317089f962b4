/*
 * One shared instance remembers the state from the latest Relation passed to update.
 */
package cn.zensaro.biz.notify;

import cn.zensaro.biz.request.proto.MessageProto;
import cn.zensaro.common.log.Logger;

// Keeps the relation state that the server last announced
public final class ConversationContract {
    private static final ConversationContract INSTANCE = new ConversationContract();
    /**
     * volatile, so a state written by update on one thread is seen by reads on other threads.
     */
    private volatile int state;

    public static ConversationContract getInstance() {
        return INSTANCE;
    }

    public void update(MessageProto.Relation relation) {
        state = relation.getState();
        Logger.debug("ConversationContract", "relation state " + state);
    }
}
