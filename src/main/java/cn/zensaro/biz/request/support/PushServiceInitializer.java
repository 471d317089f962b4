package cn.zensaro.biz.request.support;

import android.content.Context;

import cn.zensaro.common.log.Logger;

// Starts the push service of the cn.jiguang core; the stand-in core has none to start
public final class PushServiceInitializer {
    public static void init(Context context, boolean fromIm) {
        Logger.info("PushServiceInitializer", "no push service in this build");
    }
}
