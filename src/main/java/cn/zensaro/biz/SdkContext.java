package cn.zensaro.biz;

import android.content.Context;

// Set by JMessageClient.init; null until the SDK is initialised
public final class SdkContext {
    public static SdkContext instance;

    public final Context context;

    public SdkContext(Context context) {
        this.context = context;
    }
}
