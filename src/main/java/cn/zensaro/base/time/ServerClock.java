package cn.zensaro.base.time;

import cn.zensaro.biz.UserSession;

// The server's time, as the local clock moved since the session's server time base was taken
public class ServerClock {
    public static long currentTime() {
        return UserSession.getServerTimeBase() + (System.currentTimeMillis() - UserSession.getLocalTimeBase());
    }
}
