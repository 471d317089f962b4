/*
 * Turns IM broadcast intents into calls on one registered listener. Withdrawn-message,
 * received-message and connection-status actions are routed by action string to the matching
 * callback. onReceive logs every intent first, then drops all of them while no listener is set,
 * and setListener can replace or clear the listener at any time.
 */
package com.mob.imsdk.chat;

import android.content.Context;
import android.content.Intent;

import com.mob.imsdk.MobIMMessageReceiver;
import com.mob.imsdk.MobIMReceiver;
import com.mob.imsdk.biz.ErrorReporter;
import com.mob.imsdk.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

public final class ConnectStatusListener implements MobIMMessageReceiver, MobIMReceiver {

    /**
     * Must implement MobIMReceiver for connection callbacks and MobIMMessageReceiver for message
     * callbacks, since each forwarding method casts to the interface it needs.
     */
    private Object listener;

    public final void onReceive(Context context, Intent data) {
        ErrorReporter.getInstance().d("onReceive action: " + data.getAction() + ", extras = " + data.getExtras());

        if (listener == null) {
            return;
        }

        String action = data.getAction();
        if ("com.mob.im.intent.MSG_WITHDRAW".equals(action)) {
            String message = data.getStringExtra("msgWithDraw");
            String messageId = data.getStringExtra("id");
            // A withdraw is forwarded only when the msgWithDraw extra exists; the id extra may
            // still be null.
            if (message != null) {
                onMsgWithDraw(message, messageId);
                return;
            }
            return;
        }
        if ("com.mob.im.intent.MESSAGE_RECEIVED".equals(action)) {
            List<IMMessage> msgs = (ArrayList) data.getSerializableExtra("msg");
            // Null or empty message lists are dropped, so onMessageReceived always gets at least
            // one message.
            if (msgs != null && msgs.size() > 0) {
                onMessageReceived(msgs);
                return;
            }
            return;
        }
        if ("com.mob.im.intent.CONNECT_STATUS_CHANGED".equals(action)) {
            // Status 1 and 2 map straight to onConnected and onConnecting and 3 is a disconnect;
            // any other value is ignored, including the default 0 used when the extra is absent.
            int status = data.getIntExtra("status", 0);
            data.getStringExtra("json");

            if (status == 1) {
                onConnected();
            }

            if (status == 2) {
                onConnecting();
            }

            if (status == 3) {
                int code = data.getIntExtra("reason", 0);
                // Reason codes collapse to three disconnect codes: 2 and 6 give 9001, 5 gives
                // 9002, and 0, 1, 3, 4 or any unlisted reason give 9003. For example, reason 6
                // leads to onDisconnected(9001).
                switch (code) {
                    case 0:
                        onDisconnected(9003);
                        break;
                    case 1:
                    case 3:
                    case 4:
                        onDisconnected(9003);
                        break;
                    case 5:
                        onDisconnected(9002);
                        break;
                    case 2:
                    case 6:
                        onDisconnected(9001);
                        break;
                    default:
                        onDisconnected(9003);
                        break;
                }
            }
        }
        return;
    }

    public void setListener(Object listener) {
        this.listener = listener;
    }


    public void onConnected() {
        if (listener != null) {
            ((MobIMReceiver) listener).onConnected();
        }
    }

    public void onConnecting() {
        if (listener != null) {
            ((MobIMReceiver) listener).onConnecting();
        }
    }

    public void onDisconnected(int code) {
        if (listener != null) {
            ((MobIMReceiver) listener).onDisconnected(code);
        }
    }

    public void onMessageReceived(List<IMMessage> messages) {
        if (listener != null) {
            ((MobIMMessageReceiver) listener).onMessageReceived(messages);
        }
    }

    public void onMsgWithDraw(String msg, String messageId) {
        if (listener != null) {
            ((MobIMMessageReceiver) listener).onMsgWithDraw(msg, messageId);
        }
    }


}
