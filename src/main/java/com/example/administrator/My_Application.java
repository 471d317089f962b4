/*
 * Application subclass that holds app-wide state and initialises the libraries once at startup.
 * onCreate stores the instance for getInstance, then records the screen size, configures Universal
 * Image Loader and its display options, initialises Hawk, loads the courier tables from assets,
 * and sets up the Sobot info, the MobIM receiver and the JMessage client. The list getters return
 * the live lists, so callers edit the shared data directly, while the setters replace a whole
 * list. Other screens read and write the login flag, the user list, the push counters and the
 * dialog flags through this single instance.
 */
package com.example.administrator;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;

import com.example.administrator.Custom_control.My_Round_img;
import com.example.administrator.Envet_Bus.MessageEvent;
import com.example.administrator.JG.NotificationClickEventre;
import com.example.administrator.My_Method.Method_java;
import com.example.administrator.Nature.Nature_Sy.Fragment_Sy_Test_Welfare_Nature;
import com.example.administrator.Nature.Push_Nature;
import com.example.administrator.Nature.User_Nature;
import com.example.administrator.ZC.ZC_Information;
import com.mob.MobSDK;
import com.mob.imsdk.MobIM;
import com.mob.imsdk.MobIMReceiver;
import com.mob.imsdk.model.IMMessage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.orhanobut.hawk.Hawk;
import com.sobot.chat.api.model.Information;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.im.android.api.JMessageClient;

//全局数据与三方库初始化
public class My_Application extends Application {
    /**
     * Set at the start of onCreate; getInstance returns null before that.
     */
    private static My_Application my_application;

    //用户资料，下标0为当前登录用户
    private List<User_Nature> list_user = new ArrayList<>();
    /**
     * Set by the login flow; erver_data_share checks it before using the user at index 0.
     */
    private boolean login = false;
    //屏幕宽高
    private int win_w, win_h;
    //图片加载配置：4圆角，6圆形
    private DisplayImageOptions options_4, options_5, options_6, options_7, options_8;
    //当前城市
    private String position = "";
    //通知消息数量
    private List<Push_Nature> list_push = new ArrayList<>();
    //首页轮播
    private List<Fragment_Sy_Test_Welfare_Nature> list_hb = new ArrayList<>();
    //快递公司名称与快递鸟编码，按下标对应
    private List<String> list_kdn_name = new ArrayList<>();
    /**
     * Filled only from user_code.txt in onCreate; entry n is the code of courier n in
     * list_kdn_name.
     */
    private List<String> list_kdn_num = new ArrayList<>();
    private List<String> list_gid_zm = new ArrayList<>();
    private List<String> list_gz_user = new ArrayList<>();
    /**
     * Filled through add_act and emptied through remove_act; close_act does not touch this list.
     */
    private List<Activity> list_activity = new ArrayList<>();
    //发布规则弹窗是否已显示
    private boolean fb_jh_dialog, fb_jm_dialog, fb_zm_dialog;
    //智齿客服未读消息数
    private int ZC_Server_unread = 0;

    public static My_Application getInstance() {
        return my_application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any other setup, so code run from the rest of onCreate that calls
        // getInstance already gets this object.
        my_application = this;

        win_w = getResources().getDisplayMetrics().widthPixels;
        win_h = getResources().getDisplayMetrics().heightPixels;

        // Must run before any displayImage call, or Universal Image Loader throws because it is
        // not initialised.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // All five option sets start from the same cached RGB_565 base; options_4 adds
        // My_Round_img, options_6 a CircleBitmapDisplayer, and options_5, options_7 and options_8
        // keep the base unchanged.
        options_4 = options().displayer(new My_Round_img()).build();
        options_5 = options().build();
        options_6 = options().displayer(new CircleBitmapDisplayer()).build();
        options_7 = options().build();
        options_8 = options().build();

        // Hawk must be initialised before any Hawk get or put elsewhere in the app.
        Hawk.init(this).build();

        // Both files are read line by line into parallel lists, so line n of use_name.txt pairs
        // with line n of user_code.txt; a missing file leaves its list empty, because
        // get_assets_txt catches the IOException.
        Method_java.getInstance().get_assets_txt("use_name.txt", list_kdn_name, this);
        Method_java.getInstance().get_assets_txt("user_code.txt", list_kdn_num, this);

        //智齿客服配置，ZC_Receive点击通知时使用
        ZC_Information.getInstance().setInformation(new Information());

        //Mob IM：收到的消息以 MessageEvent 发给 Mob_IM_Chat 和 Mob_IM_Conversation
        MobSDK.init(this, "YOUR_MOB_APPKEY");
        // Each incoming message is posted as its own MessageEvent on the default EventBus; recall,
        // connection and disconnection events are ignored.
        MobIM.setReceiver(new MobIMReceiver() {
            @Override
            public void onMessageReceived(List<IMMessage> list) {
                for (IMMessage imMessage : list) {
                    EventBus.getDefault().post(new MessageEvent(imMessage));
                }
            }

            @Override
            public void onMsgWithDraw(String text, String msgId) {
            }

            @Override
            public void onConnected() {
            }

            @Override
            public void onConnecting() {
            }

            @Override
            public void onDisconnected(int code) {
            }
        });
        //极光IM
        JMessageClient.init(this);
        // Created after JMessageClient.init, which it follows in this method.
        new NotificationClickEventre(this);
    }

    private DisplayImageOptions.Builder options() {
        // RGB_565 stores 2 bytes per pixel instead of 4, e.g. a 1080×1080 bitmap takes 2,332,800
        // bytes rather than 4,665,600; images are cached in memory and on disk.
        return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565);
    }

    public String getWg_url() {
        // A "wg.url" system property, when set, overrides the server base from R.string.wg_url;
        // every request URL is this base plus an API path.
        return System.getProperty("wg.url", getString(R.string.wg_url));
    }

    /**
     * Index 0 is the logged-in user; helpers call get(0) on it, so the list must not be empty when
     * they run.
     */
    public List<User_Nature> getList_user() {
        return list_user;
    }

    public void setList_user(List<User_Nature> list_user) {
        this.list_user = list_user;
    }

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    public int getWin_w() {
        return win_w;
    }

    public int getWin_h() {
        return win_h;
    }

    public DisplayImageOptions getOptions_4() {
        return options_4;
    }

    public DisplayImageOptions getOptions_5() {
        return options_5;
    }

    public DisplayImageOptions getOptions_6() {
        return options_6;
    }

    public DisplayImageOptions getOptions_7() {
        return options_7;
    }

    public DisplayImageOptions getOptions_8() {
        return options_8;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public List<Push_Nature> getList_push() {
        return list_push;
    }

    public void setList_push(List<Push_Nature> list_push) {
        // Replaces the list object; code still holding the old list from getList_push keeps the
        // old counters.
        this.list_push = list_push;
    }

    public List<Fragment_Sy_Test_Welfare_Nature> getList_hb() {
        return list_hb;
    }

    public void setList_hb(List<Fragment_Sy_Test_Welfare_Nature> list_hb) {
        this.list_hb = list_hb;
    }

    public List<String> getList_kdn_name() {
        return list_kdn_name;
    }

    public List<String> getList_kdn_num() {
        return list_kdn_num;
    }

    public List<String> getList_gid_zm() {
        return list_gid_zm;
    }

    public List<String> getList_gz_user() {
        return list_gz_user;
    }

    //活动栈
    public List<Activity> getList_activity() {
        return list_activity;
    }

    public void add_act(Activity activity) {
        list_activity.add(activity);
    }

    public void remove_act(Activity activity) {
        list_activity.remove(activity);
    }

    /**
     * Only finishes the activity; removing it from list_activity is left to remove_act.
     */
    public void close_act(Activity activity) {
        activity.finish();
    }

    public boolean getFb_jh_dialog() {
        return fb_jh_dialog;
    }

    public void setFb_jh_dialog(boolean fb_jh_dialog) {
        this.fb_jh_dialog = fb_jh_dialog;
    }

    public boolean getFb_jm_dialog() {
        return fb_jm_dialog;
    }

    public void setFb_jm_dialog(boolean fb_jm_dialog) {
        this.fb_jm_dialog = fb_jm_dialog;
    }

    public boolean getFb_zm_dialog() {
        return fb_zm_dialog;
    }

    public void setFb_zm_dialog(boolean fb_zm_dialog) {
        this.fb_zm_dialog = fb_zm_dialog;
    }

    public int getZC_Server_unread() {
        return ZC_Server_unread;
    }

    /**
     * Added to the push counters by MainActivity.HD to form the profile badge.
     */
    public void setZC_Server_unread(int ZC_Server_unread) {
        this.ZC_Server_unread = ZC_Server_unread;
    }
}
