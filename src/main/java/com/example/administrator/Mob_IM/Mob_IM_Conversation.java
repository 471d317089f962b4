/*
 * Lists the locally stored IM conversations and opens Mob_IM_Chat for the one that is tapped. Data
 * comes from getAllLocalConversations into imConversations_data, which new_ada wraps in an adapter
 * on the first load and only refreshes after that. Loading happens in onStart, in onResume when it
 * registers again after a pause, and on every MessageEvent received while the screen is registered
 * with EventBus.
 */
package com.example.administrator.Mob_IM;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.Ada_Sy.My_Common_Ada;
import com.example.administrator.BaseActivity;
import com.example.administrator.Envet_Bus.MessageEvent;
import com.example.administrator.Holder_JH.Holder_JH.My_Common_Holder;
import com.example.administrator.My_Application;
import com.example.administrator.My_Interface.JH_HD;
import com.example.administrator.My_Method.Method_java;
import com.example.administrator.R;
import com.github.androidprogresslayout.ProgressLayout;
import com.mob.imsdk.MobIM;
import com.mob.imsdk.MobIMCallback;
import com.mob.imsdk.model.IMConversation;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Mob_IM_Conversation extends BaseActivity implements AdapterView.OnItemClickListener , JH_HD {


    private ListView lv;
    private TextView tv;
    private ProgressLayout progressLayout;

    private void init(){
        lv = (ListView) findViewById(R.id.jg_0_fm_lv);
        tv = (TextView) findViewById(R.id.jg_0_fm_tv);
        progressLayout= (ProgressLayout) findViewById(R.id.jg_0_fm_tv_progress);
        progressLayout.showContent();
        lv.setOnItemClickListener(this);
        tv.setVisibility(View.VISIBLE);
        tv.setText("会话列表");
    }
    /**
     * Backing list for the adapter. It is cleared and refilled rather than replaced, so the
     * adapter built on it sees every reload.
     */
    private List<IMConversation> imConversations_data= new ArrayList<>();
    private void get_conversation_data(){
      MobIMCallback mobIMCallback=new MobIMCallback<List<IMConversation>>() {
          @Override
          public void onSuccess(List<IMConversation> imConversations) {
              if (imConversations == null) imConversations = new ArrayList<>(); // the SDK answers null when there is no conversation
              // The isEmpty check keeps the log from reading index 0 of an empty result.
              Log.e("TAG", "receive_msg_success "+imConversations.size()+(imConversations.isEmpty()?"":imConversations.get(0).getLastMessage().toString()));
              // Clearing first makes each fetch a full replacement, so conversations are never
              // duplicated across reloads.
              imConversations_data.clear();
              for (int i = 0; i <imConversations.size() ; i++) {
                  imConversations_data.add(imConversations.get(i));
              }
              new_ada(imConversations_data);
          }

          @Override
          public void onError(int error, String errorMsg) {
              Log.e("TAG", "receive_msg_error   "+error+"   "+errorMsg);
          }
      };
        MobIM.getChatManager().getAllLocalConversations(mobIMCallback);
    }
    private My_Common_Ada my_common_ada;
    private void new_ada(List<IMConversation> imConversations) {
        if (my_common_ada == null) {
            my_common_ada = new My_Common_Ada<IMConversation>(Mob_IM_Conversation.this, imConversations,R.layout.mob_im_conversation) {
                @Override
                public void convert(My_Common_Holder holder, IMConversation iMConversation, int i) {
                    holder.setImageLoader(R.id.mob_im_conversation_iv,iMConversation.getOtherInfo().getAvatar(),My_Application.getInstance().getOptions_4());
                    holder.setText(R.id.mob_im_conversation_tv_name,iMConversation.getOtherInfo().getNickname());
                    // The time shown is the conversation's creation time, not the time of its last
                    // message.
                    holder.setText(R.id.mob_im_conversation_tv_time,getDateToString(iMConversation.getCreateTime(),"yyyy-MM-dd HH:mm:ss"));
                    holder.setText(R.id.mob_im_conversation_tv_msg,iMConversation.getLastMessage().getBody());
                    if (iMConversation.getUnreadMsgCount()>0){
                        holder.getview(R.id.mob_im_conversation_tv_tips).setVisibility(View.VISIBLE);
                        // Unread counts above 99 are shown as 99, so 150 becomes "99" while 7
                        // stays "7"; a count of zero hides the badge.
                        holder.setText(R.id.mob_im_conversation_tv_tips,iMConversation.getUnreadMsgCount()>99?"99":iMConversation.getUnreadMsgCount()+"");
                    }else {
                        holder.getview(R.id.mob_im_conversation_tv_tips).setVisibility(View.GONE);
                    }
                }
            };
            lv.setAdapter(my_common_ada);
        } else {
            my_common_ada.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Envet(MessageEvent m){
        // Any message event triggers a full reload, which also refreshes the unread counts and
        // last-message text.
        get_conversation_data();
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_jh_0_fm);
        Method_java.getInstance().Full_screen(Mob_IM_Conversation.this);
        init();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloading here refreshes the list on return from a chat, whose onPause has just marked
        // messages as read.
        get_conversation_data();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
            get_conversation_data();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering on pause pairs with the check-before-register in onStart and onResume,
        // so the subscriber is never registered twice.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void HD() {
        Method_java.getInstance().show_toast(Mob_IM_Conversation.this,"哈哈哈");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Passes the peer user under the "data" key, which Mob_IM_Chat reads as otherInfo; the
        // click position indexes imConversations_data directly.
        startActivity(new Intent(Mob_IM_Conversation.this,Mob_IM_Chat.class).putExtra("data",imConversations_data.get(i).getOtherInfo()));
    }
    public String getDateToString(long timestamp, String pattern) {
        //格式化时间
        Date date = new Date(timestamp);
        // A new formatter is built on every call and uses the device's default locale and time
        // zone; timestamp is in milliseconds since the epoch.
        SimpleDateFormat sf = new SimpleDateFormat(pattern);
        Log.e("TAG",""+sf.format(date));
        return sf.format(date);
    }


}
