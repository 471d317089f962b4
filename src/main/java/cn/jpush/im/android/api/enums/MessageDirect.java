/*
 * Whether a message was sent by this side or received.
 */
package cn.jpush.im.android.api.enums;

public enum MessageDirect {
    send, receive
}
