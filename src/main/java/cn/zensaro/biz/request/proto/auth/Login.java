/*
 * A login body built through its Builder. Each setter writes straight into the one Login the
 * builder owns, and build returns that very instance, so further setter calls on the same builder
 * change a Login already handed out.
 */
package cn.zensaro.biz.request.proto.auth;

import com.google.protobuf.ByteString;
import java.util.ArrayList;
import java.util.List;

public class Login {
    private int clientType;
    /**
     * Byte fields start as EMPTY, so an unset username, app key or password reads as an empty
     * ByteString rather than null; the setters store whatever they get, null included.
     */
    private ByteString username = ByteString.EMPTY;
    private ByteString appKey = ByteString.EMPTY;
    private ByteString password = ByteString.EMPTY;
    private List<DeviceEntry> devices = new ArrayList<>();

    public int getClientType() {
        return clientType;
    }

    public ByteString getUsername() {
        return username;
    }

    public ByteString getAppKey() {
        return appKey;
    }

    public ByteString getPassword() {
        return password;
    }

    public List<DeviceEntry> getDevicesList() {
        return devices;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final Login message = new Login();

        public Builder setClientType(int value) {
            message.clientType = value;
            return this;
        }

        public Builder setUsername(ByteString value) {
            message.username = value;
            return this;
        }

        public Builder setAppKey(ByteString value) {
            message.appKey = value;
            return this;
        }

        public Builder setPassword(ByteString value) {
            message.password = value;
            return this;
        }

        /**
         * Appends in iteration order after any devices already added; duplicates are kept.
         */
        public Builder addAllDevices(Iterable<? extends DeviceEntry> values) {
            for (DeviceEntry v : values) {
                message.devices.add(v);
            }
            return this;
        }

        /**
         * Clears first, so setDevices([a]) after addAllDevices([b]) leaves only a.
         */
        public Builder setDevices(Iterable<? extends DeviceEntry> values) {
            message.devices.clear();
            return addAllDevices(values);
        }

        public Login build() {
            return message;
        }
    }
}
