/*
 * Snapshot of one device: its id, platform, latestType code, last login time, and login and online
 * status codes. All are set once in the constructor and have no getters, and the int codes carry
 * no meaning in this class.
 */
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.enums.PlatformType;

public class DeviceInfo {
    private final long deviceID;
    private final PlatformType platformType;
    private final int latestType;
    private final long latestLoginTime;
    private final int loginStatus;
    private final int onlineStatus;

    public DeviceInfo(long deviceID, PlatformType platformType, int latestType, long latestLoginTime, int loginStatus, int onlineStatus) {
        this.deviceID = deviceID;
        this.platformType = platformType;
        this.latestType = latestType;
        this.latestLoginTime = latestLoginTime;
        this.loginStatus = loginStatus;
        this.onlineStatus = onlineStatus;
    }
}
