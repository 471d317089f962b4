/*
 * Shows a one-to-one chat with the user passed in the launching intent: it loads the history page
 * by page, sends typed text and appends messages that arrive through EventBus. Two lists are kept
 * in step. imMessages_data holds the messages the adapter renders, and list_msg_success holds one
 * flag per position that shows or hides the sending spinner. onCreate must read the intent before
 * it builds the views, because the title comes from otherInfo. new_ada builds the adapter once and
 * only notifies it after that. Pull-to-refresh raises the page counter and fetches older messages,
 * and pausing the screen marks the conversation as read.
 */
package com.example.administrator.Mob_IM;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.administrator.Ada_Sy.My_Common_Ada;
import com.example.administrator.BaseActivity;
import com.example.administrator.Envet_Bus.MessageEvent;
import com.example.administrator.Holder_JH.Holder_JH.My_Common_Holder;
import com.example.administrator.My_Application;
import com.example.administrator.My_Method.Method_java;
import com.example.administrator.R;
import com.mob.imsdk.MobIM;
import com.mob.imsdk.MobIMCallback;
import com.mob.imsdk.model.IMConversation;
import com.mob.imsdk.model.IMMessage;
import com.mob.imsdk.model.IMUser;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Mob_IM_Chat extends BaseActivity implements View.OnClickListener {


    /**
     * Peer user read from the "data" extra; every chat-manager call here uses its id as the
     * conversation id.
     */
    private IMUser otherInfo;
    private Button monkey_tv_monkey_details_bt;
    private EditText monkey_tv_monkey_details_et;
    private LinearLayout monkey_tv_monkey_details_lin;
    private ListView monkey_tv_monkey_details_lv;
    private TextView monkey_tv_monkey_details_tv;
    private SmartRefreshLayout monkey_tv_monkey_details_smart;
    /**
     * Page number for history fetches; it starts at 1, goes up by one on each pull-down and is
     * lowered again when that fetch fails.
     */
    private int start_=1;


    private void clear_tips(){
        MobIM.getChatManager().markConversationAllMessageAsRead(otherInfo.getId(), IMConversation.TYPE_USER);
    }
    private void get_IM_Chat_msg(){
        // Asks for up to 20 messages for the current page, and the same 20 is used below to decide
        // whether more pages remain.
        MobIM.getChatManager().getMessageList(otherInfo.getId(), IMConversation.TYPE_USER, 20, start_, new MobIMCallback<List<IMMessage>>() {
            @Override
            public void onSuccess(List<IMMessage> imMessages) {
                if (imMessages != null&&imMessages.size()>=1) {
                    // The batch is reversed first. The first page is then appended in that order,
                    // while a later page is inserted at the front in that same order, ahead of
                    // what is already shown.
                    Collections.reverse(imMessages);
                    for (int i = 0; i <imMessages.size() ; i++) {
                        if (start_==1){
                            imMessages_data.add(imMessages.get(i));
                        }else {
                            imMessages_data.add(i,imMessages.get(i));
                        }
                        // One true flag per loaded message keeps list_msg_success the same length
                        // as imMessages_data, at the same position as its message.
                        list_msg_success.add(start_==1?list_msg_success.size():i,true);
                    }
                    // Holding fewer messages than full pages would give means the history has run
                    // out. For example, on page 2 with 35 messages held, 35 < 40, so pull-down is
                    // switched off.
                    if (imMessages_data.size()<start_*20){
                        monkey_tv_monkey_details_smart.setEnableRefresh(false);
                    }
                }else {
                    monkey_tv_monkey_details_smart.finishRefresh();
                    // When nothing comes back, the running pull animation is ended and no further
                    // pulls are allowed.
                    monkey_tv_monkey_details_smart.setEnableRefresh(false);
                }
                // Runs in both branches, so the first call creates the adapter and later calls
                // refresh it and end the pull animation.
                new_ada();
            }

            @Override
            public void onError(int error, String errorMsg) {
                Log.e("TAG","获取聊天记录失败");
                monkey_tv_monkey_details_smart.finishRefresh();
                if (start_>1){
                    start_--;
                }
            }
        });
    }
    private void get_data(){
        otherInfo = (IMUser) getIntent().getSerializableExtra("data");
    }
    private void initView(){
        monkey_tv_monkey_details_lv = (ListView) findViewById(R.id.monkey_tv_monkey_details_lv);
        monkey_tv_monkey_details_smart = (SmartRefreshLayout) findViewById(R.id.monkey_tv_monkey_details_smart);
        monkey_tv_monkey_details_tv = (TextView) findViewById(R.id.monkey_tv_monkey_details_tv);
        monkey_tv_monkey_details_lin = (LinearLayout) findViewById(R.id.monkey_tv_monkey_details_lin);
        monkey_tv_monkey_details_et = (EditText) findViewById(R.id.monkey_tv_monkey_details_et);
        monkey_tv_monkey_details_bt = (Button) findViewById(R.id.monkey_tv_monkey_details_bt);
        monkey_tv_monkey_details_tv.setText(otherInfo.getNickname());
        monkey_tv_monkey_details_lin.setVisibility(View.VISIBLE);
        // Always-scroll transcript mode keeps the list pinned to the newest row whenever the data
        // changes.
        monkey_tv_monkey_details_lv.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        monkey_tv_monkey_details_lv.setDividerHeight(20);
        monkey_tv_monkey_details_bt.setOnClickListener(this);
    }
    private My_Common_Ada my_common_ada;
    private List<IMMessage> imMessages_data= new ArrayList<>();
    // send state of each message, kept parallel to imMessages_data
    private List<Boolean> list_msg_success= new ArrayList<>();
    private void new_ada(){
        if (my_common_ada==null){
            // The adapter is given imMessages_data itself, and that field is never reassigned,
            // only changed in place, so the later notifyDataSetChanged calls show the additions.
            my_common_ada=new My_Common_Ada<IMMessage>(Mob_IM_Chat.this,imMessages_data,R.layout.mob_im_chat) {
                @Override
                public void convert(My_Common_Holder holder, IMMessage iMMessage, int i) {
                    // A row counts as the local user's when the sender id equals "uid" followed by
                    // the uid of the first entry in the application's user list. Such rows use the
                    // my_* views; all others use the peer views.
                    if (iMMessage.getFromUserInfo().getId().equals("uid"+My_Application.getInstance().getList_user().get(0).getUid())){
                        holder.getview(R.id.mob_im_chat_my_lin).setVisibility(View.VISIBLE);
                        holder.getview(R.id.mob_im_chat_peo_lin).setVisibility(View.GONE);
                        ProgressBar pro=(ProgressBar) holder.getview(R.id.mob_im_chat_my_pro);
                        // The spinner stays visible while the flag at this position is false, that
                        // is, from sending until the SDK reports success.
                        if (list_msg_success.get(i)==true){
                            pro.setVisibility(View.GONE);
                        }else {
                            pro.setVisibility(View.VISIBLE);
                        }
                        holder.setImageLoader(R.id.mob_im_chat_my_iv,iMMessage.getFromUserInfo().getAvatar(),My_Application.getInstance().getOptions_4());
                        holder.setText(R.id.mob_im_chat_my_msg,iMMessage.getBody());
                    }else {
                        holder.getview(R.id.mob_im_chat_my_lin).setVisibility(View.GONE);
                        holder.getview(R.id.mob_im_chat_peo_lin).setVisibility(View.VISIBLE);
                        holder.getview(R.id.mob_im_chat_peo_pro).setVisibility(View.GONE);
                        holder.setImageLoader(R.id.mob_im_chat_peo_iv,iMMessage.getFromUserInfo().getAvatar(),My_Application.getInstance().getOptions_8());
                        holder.setText(R.id.mob_im_chat_peo_msg,iMMessage.getBody());
                    }
                }
            };
            monkey_tv_monkey_details_lv.setAdapter(my_common_ada);
            monkey_tv_monkey_details_lv.setSelection(monkey_tv_monkey_details_lv.getBottom());
        }else {
            my_common_ada.notifyDataSetChanged();
            monkey_tv_monkey_details_smart.finishRefresh();

        }
    }
    private void send_msg(String conversationId,String msg){
        Log.e("TAG",""+conversationId+"  "+msg);
        IMMessage imMessage=MobIM.getChatManager().createTextMessage(conversationId,msg, IMMessage.TYPE_USER);
        imMessage.setCreateTime(System.currentTimeMillis());
        imMessage.setStatus(IMMessage.STATUS_SEND_ING);
        // The message is shown at once, before the SDK confirms it, and the input box is then
        // emptied.
        imMessages_data.add(imMessage);
        new_ada();
        monkey_tv_monkey_details_et.setText("");
        // The false flag goes in at the same index as the new message. The callback looks the
        // message up again, so a success flips exactly this entry even after older pages shift it.
        list_msg_success.add(false);
        send_msg_call(imMessage);
    }
    private void send_msg_call(final IMMessage imMessage){
        MobIM.getChatManager().sendMessage(imMessage, new MobIMCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Log.e("TAG","send_msg_success       ");
                // Only this message's current index is marked. onError leaves the flag false, so a
                // failed message keeps its spinner.
                list_msg_success.set(imMessages_data.indexOf(imMessage),true);
                my_common_ada.notifyDataSetChanged();
                monkey_tv_monkey_details_lv.setSelection(monkey_tv_monkey_details_lv.getBottom());
            }

            @Override
            public void onError(int error, String errorMsg) {
                Log.e("TAG","send_msg_error    "+error+"   "+errorMsg);
            }
        });
    }
    private void set_onrefresh(){
        // Only pull-down is used, and it loads older pages; load-more at the bottom is turned off.
        monkey_tv_monkey_details_smart.setEnableLoadmore(false);
        monkey_tv_monkey_details_smart.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                start_++;
                get_IM_Chat_msg();
            }
        });
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.activity_monkey_details);
        Method_java.getInstance().Full_screen(Mob_IM_Chat.this);
        // Registered here and unregistered in onDestroy, so incoming messages are received for the
        // whole life of the activity, even while it is paused.
        EventBus.getDefault().register(this);
        // Order matters: otherInfo must be set before initView reads its nickname, and the refresh
        // listener is attached before the first page loads.
        get_data();
        initView();
        set_onrefresh();
        get_IM_Chat_msg();
    }
    @Override
    protected void onStart() {
        super.onStart();

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Marks this conversation's messages as read each time the screen is left, so the
        // conversation list shows fresh unread counts.
        clear_tips();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Envet(MessageEvent m){
       // Appends the event's message with a true flag, keeping both lists the same length; a
       // message from another user stays for the conversation list.
       if (!otherInfo.getId().equals(m.getImMessage().getFromUserInfo().getId())) return;
       imMessages_data.add(m.getImMessage());
       list_msg_success.add(true);
      new_ada();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.monkey_tv_monkey_details_bt:
                monkey_tv_monkey_details_lv.setSelection(monkey_tv_monkey_details_lv.getBottom());
                // Text of 5000 characters or more is refused with a toast, while 4999 characters
                // are still sent.
                if (monkey_tv_monkey_details_et.getText().toString().length()>=5000){
                    Method_java.getInstance().show_toast(Mob_IM_Chat.this,"数字长度超过5000，请重新编辑");
                }else {
                    send_msg(otherInfo.getId(), monkey_tv_monkey_details_et.getText().toString());
                }
                break;
        }
    }

}
