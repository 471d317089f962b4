/* Stand-in for Sobot's chat screen: one TextView saying the service is offline. */
package com.sobot.chat;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class SobotChatActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        textView.setText("在线客服暂不可用");
        setContentView(textView);
    }
}
