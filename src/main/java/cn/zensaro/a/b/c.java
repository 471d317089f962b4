package cn.zensaro.a.b;

import cn.zensaro.reflect.EventBus2;

public final class c {
    private static final c INSTANCE = new c();

    public static c a() {
        return INSTANCE;
    }

    public void c(Object event) {
        EventBus2.getDefault().post(event);
    }
}
