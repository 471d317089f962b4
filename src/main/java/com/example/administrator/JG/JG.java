/*
 * Keeps the IM profile in step with the app's: a changed nickname is sent to the chat SDK too.
 */
package com.example.administrator.JG;

import android.util.Log;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

public class JG {
    public static void update_nickname(String nickname) {
        UserInfo myInfo = JMessageClient.getMyInfo();
        if (myInfo == null) {
            Log.e("TAG", "极光未登录，昵称未同步");
            return;
        }
        myInfo.setNickname(nickname);
        JMessageClient.updateMyInfo(UserInfo.Field.nickname, myInfo, new BasicCallback() {
            @Override
            public void gotResult(int i, String s) {
                Log.e("TAG", "极光昵称修改 " + i + " " + s);
            }
        });
    }
}
