/*
 * The chat with one IM user: "uid" is their IM user name and "uname" the name shown as the title.
 * It lists the messages of the conversation and sends what is typed into the box.
 */
package com.example.administrator.JG;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.example.administrator.BaseActivity;
import com.example.administrator.R;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.api.BasicCallback;

/**
 * Registers itself with JMessageClient in onCreate and unregisters in onDestroy, so
 * onEventMainThread only receives events while this screen exists.
 */
public class JG_IM_Chat extends BaseActivity implements View.OnClickListener {
    private ListView jg_im_chat_lv;
    private EditText jg_im_chat_et;
    private Button jg_im_chat_bt;
    private String uid, uname;
    /**
     * Backing list of the adapter itself: rows are added to or cleared from this list, and each
     * change needs adapter.notifyDataSetChanged() to reach the ListView.
     */
    private List<String> list_data = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    /** A row reads "我：" for own messages and the other's name for theirs; only text is shown. */
    private String row(Message message) {
        // Any content that is not TextContent shows the placeholder "[消息]" instead of its text.
        String text = message.getContent() instanceof TextContent ? ((TextContent) message.getContent()).getText() : "[消息]";
        return (message.getDirect() == MessageDirect.send ? "我" : uname) + "：" + text;
    }

    private void initView() {
        jg_im_chat_lv = (ListView) findViewById(R.id.jg_im_chat_lv);
        jg_im_chat_et = (EditText) findViewById(R.id.jg_im_chat_et);
        jg_im_chat_bt = (Button) findViewById(R.id.jg_im_chat_bt);
        jg_im_chat_bt.setOnClickListener(this);
        // The adapter must exist before get_message_data runs, because that method calls
        // notifyDataSetChanged on it.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, list_data);
        jg_im_chat_lv.setAdapter(adapter);
    }

    private void get_message_data() {
        // Cleared first so a reload rebuilds the rows instead of appending duplicates.
        list_data.clear();
        Conversation conversation = JMessageClient.getSingleConversation(uid);
        // A null conversation, meaning no chat with uid exists yet, leaves the list empty but
        // still refreshes the adapter.
        if (conversation != null) {
            for (Message message : conversation.getAllMessage()) {
                list_data.add(row(message));
            }
            // Unread count is reset only after the history has been loaded into the list.
            conversation.resetUnreadCount();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jg_im_chat);
        uid = getIntent().getStringExtra("uid");
        uname = getIntent().getStringExtra("uname");
        setTitle(uname);
        initView();
        get_message_data();
        JMessageClient.registerEventReceiver(this);
        // Tells the SDK which single conversation is open; exitConversation in onDestroy undoes
        // this.
        JMessageClient.enterSingleConversation(uid);
    }

    @Override
    protected void onDestroy() {
        // Leaves the conversation and unregisters before super.onDestroy, so no message event
        // targets a destroyed activity.
        JMessageClient.exitConversation();
        JMessageClient.unRegisterEventReceiver(this);
        super.onDestroy();
    }

    /** Messages from this user arrive here while the screen is open. */
    public void onEventMainThread(MessageEvent event) {
        Message message = event.getMessage();
        // The event carries messages from every conversation; only those whose target id equals
        // uid are appended here.
        if (message != null && uid.equals(message.getTargetID())) {
            list_data.add(row(message));
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        String text = jg_im_chat_et.getText().toString().trim();
        // Blank or whitespace-only input sends nothing and leaves the box as it is.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Message message = JMessageClient.createSingleTextMessage(uid, text);
        // A null message is treated as not logged in, as the toast says, and nothing is sent or
        // shown.
        if (message == null) {
            Toast.makeText(this, "聊天未登录，发送失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // The callback reports only failures (a non-zero code); a successful send is silent.
        message.setOnSendCompleteCallback(new BasicCallback() {
            @Override
            public void gotResult(int i, String s) {
                if (i != 0) {
                    Toast.makeText(JG_IM_Chat.this, "发送失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
        JMessageClient.sendMessage(message);
        // The row is added right after sendMessage, without waiting for the send callback.
        list_data.add(row(message));
        adapter.notifyDataSetChanged();
        jg_im_chat_et.setText("");
    }
}
