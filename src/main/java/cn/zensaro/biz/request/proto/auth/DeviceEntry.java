/*
 * Holds one device's login record: device id, platform, latest type, login time, and login and
 * online status codes. Each field is a primitive defaulting to zero, and there are getters only.
 */
package cn.zensaro.biz.request.proto.auth;

public class DeviceEntry {
    private long deviceId;
    private int platform;
    private int latestType;
    private long loginTime;
    private int loginStatus;
    private int onlineStatus;

    public long getDeviceId() {
        return deviceId;
    }

    public int getPlatform() {
        return platform;
    }

    public int getLatestType() {
        return latestType;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public int getLoginStatus() {
        return loginStatus;
    }

    public int getOnlineStatus() {
        return onlineStatus;
    }
}
