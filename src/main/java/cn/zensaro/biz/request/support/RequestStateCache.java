package cn.zensaro.biz.request.support;

import java.util.HashMap;
import java.util.Map;

// The state of requests that outlive one reply, dropped on logout
public final class RequestStateCache {
    private static final RequestStateCache INSTANCE = new RequestStateCache();
    private final Map<Long, Object> states = new HashMap<>();

    public static RequestStateCache getInstance() {
        return INSTANCE;
    }

    public synchronized void clear() {
        states.clear();
    }
}
