/*
 * Opens JG_IM_Chat when an IM notification is tapped. The constructor registers the instance with
 * JMessageClient, which then delivers NotificationClickEvent to onEvent. onEvent passes the target
 * user's user name as "uid" and nickname as "uname", the same extras the conversation list sends.
 */
package com.example.administrator.JG;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.NotificationClickEvent;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;

public class NotificationClickEventre {
    private Context context;

    public NotificationClickEventre(Context context) {
        this.context = context;
        // Registration happens as soon as an instance exists, and from then on JMessageClient
        // holds this object as a receiver.
        JMessageClient.registerEventReceiver(this);
    }
    /**
     * 点击通知触发此事件
     */
    public void onEvent(NotificationClickEvent event){
        Intent intent = new Intent(context, JG_IM_Chat.class);
        Message msg = event.getMessage();
        UserInfo userInfo = (UserInfo) msg.getTargetInfo();
        Log.e("TAG","通知栏点击 "+msg.getTargetID());
        //极光id
        intent.putExtra("uid",userInfo.getUserName());
        //用户名
        intent.putExtra("uname",userInfo.getNickname());
        context.startActivity(intent);
    }
}
