/*
 * clear only runs the reset inherited from the message package handler.
 */
package cn.zensaro.biz.handler;

public class ConversationMessageHandler extends cn.zensaro.biz.message.ConversationMessageHandler {
    public static void clear() {
        reset();
    }
}
