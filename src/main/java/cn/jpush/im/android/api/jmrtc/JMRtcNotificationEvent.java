/*
 * Wraps an undecoded protobuf ByteString as an event payload, doing no parsing of its own.
 */
package cn.jpush.im.android.api.jmrtc;

import com.google.protobuf.ByteString;

public class JMRtcNotificationEvent {
    private final ByteString data;

    public JMRtcNotificationEvent(ByteString data) {
        this.data = data;
    }
}
