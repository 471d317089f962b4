/*
 * Shows the user's IM conversations from JMessageClient in a list and opens a chat screen for the
 * tapped one. onStart reloads the conversations into list_data and registers with EventBus. Each
 * posted Message event then reloads them again on the main thread, until onStop unregisters.
 * get_conversation_data fills list_data and hands off to new_ada, which builds the adapter once
 * and afterwards only notifies it. list_data must therefore stay the same list object the adapter
 * was built on. onItemClick indexes list_data by the clicked position, so it relies on the list
 * and the rows sharing one order.
 */
package com.example.administrator.JG;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;

import com.example.administrator.Ada_Sy.My_Common_Ada;
import com.example.administrator.BaseActivity;
import com.example.administrator.Holder_JH.Holder_JH.My_Common_Holder;
import com.example.administrator.My_Application;
import com.example.administrator.R;
import com.github.androidprogresslayout.ProgressLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class JG_IM_Conversation extends BaseActivity implements AdapterView.OnItemClickListener {
    private TextView jg_0_fm_tv;
    private ListView jg_0_fm_lv;
    private LinearLayout jg_0_fm_lin_0,jg_0_fm_lin;
    private Button jg_0_fm_bt;
    private TextView empty_view;
    private ProgressLayout jg_0_fm_tv_progress;
    //获取会话列表
    private List<Conversation> list_data=new ArrayList<>();
    /**
     * Stays null until the first non-empty load; new_ada uses null to decide between creating the
     * adapter and notifying it.
     */
    private My_Common_Ada my_common_ada;

    /**
     * Refills list_data in place rather than replacing it, because the adapter holds this exact
     * list. When the SDK returns null or an empty list, list_data is left empty and new_ada is not
     * called.
     */
    private void get_conversation_data() {
        list_data.clear();
        List<Conversation> conversationList = JMessageClient.getConversationList();
        if (conversationList!=null){
            if (conversationList.size()>0){
                for (int i=0;i<conversationList.size();i++){
                    list_data.add(conversationList.get(i));
                }
                new_ada();
            }
        }
        if (my_common_ada != null && list_data.isEmpty()) {
            my_common_ada.notifyDataSetChanged();
        }

    }

    private void initView() {
        jg_0_fm_tv = (TextView) findViewById(R.id.jg_0_fm_tv);
        jg_0_fm_lv = (ListView) findViewById(R.id.jg_0_fm_lv);
        empty_view = (TextView) findViewById(R.id.empty_view);

        jg_0_fm_lin = (LinearLayout) findViewById(R.id.jg_0_fm_lin);
        jg_0_fm_lin_0 = (LinearLayout) findViewById(R.id.jg_0_fm_lin_0);
        jg_0_fm_bt = (Button) findViewById(R.id.jg_0_fm_bt);
        jg_0_fm_tv_progress = (ProgressLayout) findViewById(R.id.jg_0_fm_tv_progress);

        jg_0_fm_lv.setOnItemClickListener(this);
        jg_0_fm_tv.setVisibility(View.VISIBLE);
        jg_0_fm_tv.setText("会话列表");
        jg_0_fm_tv_progress.showContent();
    }

    /**
     * Builds a new SimpleDateFormat on every call and uses the default time zone and locale. With
     * the pattern used for rows, the result is a 19-character string such as year-month-day
     * followed by hours, minutes and seconds.
     */
    public String getDateToString(long milSecond, String pattern) {
        Date date = new Date(milSecond);
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(date);
    }

    /****************************************  收到消息后刷新会话列表 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Envet(Message message){
        // EventBus calls this for every Message posted while registered, and ThreadMode.MAIN keeps
        // the adapter update on the UI thread.
        Log.e("TAG","渲染");
        get_conversation_data();
    }
    /*************************************  刷新数据 */
    private void new_ada(){
        if (my_common_ada == null) {
            my_common_ada = new My_Common_Ada<Conversation>(this,list_data,R.layout.mob_im_conversation) {
                @Override
                public void convert(My_Common_Holder holder, Conversation item, int position) {
                    holder.setImageLoader(R.id.mob_im_conversation_iv,"file://"+item.getAvatarFile(), My_Application.getInstance().getOptions_4());
                    // A conversation without a latest message shows an empty text and time; any other
                    // NullPointerException is caught so the row stays partly filled instead of ending the activity.
                    try {
                        holder.setText(R.id.mob_im_conversation_tv_name,item.getTitle());
                        Message latest = item.getLatestMessage();
                        TextContent content = latest != null ? (TextContent) latest.getContent() : null;
                        holder.setText(R.id.mob_im_conversation_tv_msg,content != null ? content.getText() : "");
                        holder.setText(R.id.mob_im_conversation_tv_time, latest != null ? getDateToString(latest.getCreateTime(), "yyyy-MM-dd HH:mm:ss") : "");
                        if (item.getUnReadMsgCnt() > 0) {
                            holder.getview(R.id.mob_im_conversation_tv_tips).setVisibility(View.VISIBLE);
                            // Counts above 99 are capped at the text "99", so 150 shows "99" and 5
                            // shows "5".
                            holder.setText(R.id.mob_im_conversation_tv_tips,item.getUnReadMsgCnt() > 99 ? "99" : item.getUnReadMsgCnt() + "");
                        } else {
                            holder.getview(R.id.mob_im_conversation_tv_tips).setVisibility(View.GONE);
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            };
            // Only on first creation is the adapter attached; later loads reuse it through
            // notifyDataSetChanged.
            jg_0_fm_lv.setAdapter(my_common_ada);
        }else {
            my_common_ada.notifyDataSetChanged();
        }
    }
    /********************************************  重写函数 */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_jh_0_fm);
        initView();
    }
    // 注册接收消息事件
    @Override
    protected void onStart() {
        super.onStart();
        // 刷新会话列表
        get_conversation_data();
        // onStart runs again every time the activity returns to view, so the check keeps EventBus
        // from registering it twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
    //取消注册
    @Override
    protected void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    }
    /********************** 点击listview的item */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The target info is cast to UserInfo, and its user name and nickname go to JG_IM_Chat as
        // the "uid" and "uname" extras.
        UserInfo userInfo = (UserInfo) list_data.get(position).getTargetInfo();
        startActivity(new Intent(this,JG_IM_Chat.class).putExtra("uid",userInfo.getUserName()).putExtra("uname",userInfo.getNickname()));
    }

}
