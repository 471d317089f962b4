package cn.zensaro.biz.notification;

// How a received message came: pushed as it was sent, or fetched by a sync
public final class SyncDirection {
    public static final int realTime = 0;
    public static final int sync = 1;
}
