/* Stand-in for the Sobot customer-service SDK: there is no service here; the chat opens SobotChatActivity. */
package com.sobot.chat;

import android.content.Context;
import android.content.Intent;

import com.sobot.chat.api.model.Information;

public class SobotApi {
    public static void startSobotChat(Context context, Information information) {
        context.startActivity(new Intent(context, SobotChatActivity.class));
    }
}
