package cn.jpush.im.android.helpers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.zensaro.biz.notify.PacketDispatcher;

// Receives the intent of a tapped chat notification and hands it to the SDK
public class IMReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        PacketDispatcher.handleNotificationClick(context, intent);
    }
}
