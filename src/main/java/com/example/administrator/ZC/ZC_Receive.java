/*
 * Chat broadcast receiver. A notification-click action reopens the chat with the stored
 * Information and satisfaction rating on. Any other action adds one to My_Application's unread
 * count, then tells the given fragment and MainActivity to refresh.
 */
package com.example.administrator.ZC;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.example.administrator.Fm_my.Fragment_MY;
import com.example.administrator.MainActivity;
import com.example.administrator.My_Application;
import com.sobot.chat.SobotApi;
import com.sobot.chat.api.model.Information;

public class ZC_Receive extends BroadcastReceiver {
    private Fragment_MY fragment_my_test;
    public ZC_Receive(Fragment_MY fragment_my_test) {
        this.fragment_my_test = fragment_my_test;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("sobot_notification_click")) {
            Information info = ZC_Information.getInstance().getInformation();
            info.setShowSatisfaction(true);
            //必填：第二个参数Information 为配置类。
            SobotApi.startSobotChat(context, info);
        } else {
            int unread = My_Application.getInstance().getZC_Server_unread() + 1;
            My_Application.getInstance().setZC_Server_unread(unread);
            // The cast requires the receiver to be registered with a MainActivity context.
            Activity activity = (Activity) context;
            MainActivity mainActivity = (MainActivity) activity;
            fragment_my_test.zc_server_unread();
            mainActivity.HD();
        }
    }
}
