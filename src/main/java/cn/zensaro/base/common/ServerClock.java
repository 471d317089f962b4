package cn.zensaro.base.common;

import java.util.concurrent.atomic.AtomicLong;

public class ServerClock extends cn.zensaro.base.time.ServerClock {
    private static final AtomicLong last = new AtomicLong();

    // a request id: the server time, kept unique by stepping past the last one given
    public static long nextId() {
        long now = currentTime();
        return last.updateAndGet(prev -> Math.max(prev + 1, now));
    }
}
