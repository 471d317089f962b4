package cn.zensaro.biz;

import android.content.Context;

import java.util.concurrent.atomic.AtomicInteger;

// The unread total of all conversations, and the folder of received pictures
public final class UnreadCounter {
    public static final String MESSAGE_PICTURE_CACHE = "pictures";
    public static Context appContext;
    private static final AtomicInteger version = new AtomicInteger();

    // a user row changed: titles and counts read before are stale
    public static void refresh() {
        version.incrementAndGet();
    }

    public static void reset() {
        version.set(0);
    }
}
