/*
 * Builds the "my" tab. parper inflates the layout, find binds the header views and fills them from
 * the first user held by My_Application when logged in, is_login switches between the login prompt
 * and the profile block, and new_ada fills the nine-row menu. Header and menu clicks open other
 * screens, and every menu row first checks the login flag. Tapping the avatar opens the image
 * picker; onActivityResult passes the chosen path to get_okhttp_0, which uploads it and shows the
 * local file once the server answers flag "1". get_interface attaches a My_Map callback to the
 * My_Admin_Update_User_Activity instance made in find, so name and signature edits reach the
 * header.
 */
package com.example.administrator.Fm_my;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.Ada_Sy.Ada_My.My_Focus_Test_Ada;
import com.example.administrator.Ada_Sy.Ada_My.My_lv_Ada;
import com.example.administrator.Custom_control.My_ListView;
import com.example.administrator.Fm_JH.My_JH_Order_Test_Activity;
import com.example.administrator.Fm_my.My_Zm_Order.My_Zm_Order_Test_Activity;
import com.example.administrator.Mob_IM.Mob_IM_Conversation;
import com.example.administrator.LoginActivity;
import com.example.administrator.My_Application;
import com.example.administrator.My_Interface.My_Map;
import com.example.administrator.My_Interface.ZC_Server_UnRead;
import com.example.administrator.My_Method.Method_java;
import com.example.administrator.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

//我的界面
public class Fragment_MY extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, ZC_Server_UnRead {
    /**
     * Icons for the menu rows, index-aligned with wz: entry i of each array makes row i, and the
     * position cases 0 to 8 in onItemClick rely on this same order.
     */
    private int[] tx = {
            R.drawable.my_home, R.drawable.my_goods, R.drawable.my_order, R.drawable.my_logistic, R.drawable.my_jh_order,
            R.drawable.my_address, R.drawable.my_home, R.drawable.sy_gv_monkey, R.drawable.my_home
    };
    /**
     * Row labels; both arrays hold nine entries, so the list has nine rows, and tips in new_ada is
     * sized from tx to match.
     */
    private String[] wz = {"我的主页", "商品管理", "造梦订单", "我的寄卖", "交换订单", "收货地址", "物流订单", "碗糕币", "邀请码"};
    private My_ListView lv;
    private ImageView my_0_lin_iv;
    private TextView my_0_lin_tv, my_0_lin_tv_name, my_0_lin_tv_signature, my_0_lin_fs_num, my_0_lin_gz_num, my_0_lin_xh_num;
    private LinearLayout my_0_lin_fs, my_0_lin_gz, my_0_lin_xh, lin, lin_0;
    private My_Admin_Update_User_Activity my_admin_update_user_activity;
    private ImageView iv_msg, iv_sz;
    private My_Focus_Test_Ada My_Focus_Test_Ada;
    /**
     * Path of the last image returned by the picker, set in onActivityResult just before it is
     * uploaded.
     */
    private String photo = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return parper(inflater, container);
    }

    /**
     * The order matters: find must bind the views and create my_admin_update_user_activity before
     * is_login styles those views and get_interface attaches its callback to that object.
     */
    public View parper(LayoutInflater inflater, @Nullable ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_my_0, container, false);
        find(view);
        is_login();
        new_ada();                          //适配器
        get_interface();
        // Logs the window height and width stored on My_Application.
        Log.e("TAG", My_Application.getInstance().getWin_h() + "  " + My_Application.getInstance().getWin_w());
        return view;
    }

    private void find(View view) {
        //TextView
        my_0_lin_tv = (TextView) view.findViewById(R.id.my_0_lin_tv);                                                                              //显示登录和注册
        my_0_lin_tv_name = (TextView) view.findViewById(R.id.my_0_lin_tv_name);                                                                  //显示名字
        my_0_lin_tv_signature = (TextView) view.findViewById(R.id.my_0_lin_tv_signature);                                                         //显示标签
        //LinearLayout
        my_0_lin_xh = (LinearLayout) view.findViewById(R.id.my_0_lin_xh);                                                                           //显示喜欢
        my_0_lin_fs = (LinearLayout) view.findViewById(R.id.my_0_lin_fs);                                                                           //显示粉丝
        my_0_lin_gz = (LinearLayout) view.findViewById(R.id.my_0_lin_gz);                                                                           //显示关注
        //TextView
        my_0_lin_fs_num = (TextView) view.findViewById(R.id.my_0_lin_fs_num);                                                                       //显示粉丝数量
        my_0_lin_gz_num = (TextView) view.findViewById(R.id.my_0_lin_gz_num);                                                                      //显示关注数量
        my_0_lin_xh_num = (TextView) view.findViewById(R.id.my_0_lin_xh_num);                                                                      //显示喜欢数量
        //My_ListView
        lv = (My_ListView) view.findViewById(R.id.my_0_lv);
        //ImageView
        iv_msg = (ImageView) view.findViewById(R.id.my_0_lin_iv_msg);
        iv_sz = (ImageView) view.findViewById(R.id.my_0_lin_iv_sz);
        my_0_lin_iv = (ImageView) view.findViewById(R.id.my_0_lin_iv);
        //LinearLayout
        lin = (LinearLayout) view.findViewById(R.id.my_0_lin);
        lin_0 = (LinearLayout) view.findViewById(R.id.my_0_lin_0);
        //单击事件
        my_0_lin_tv.setOnClickListener(this);
        my_0_lin_xh.setOnClickListener(this);
        my_0_lin_fs.setOnClickListener(this);
        my_0_lin_gz.setOnClickListener(this);
        iv_msg.setOnClickListener(this);
        iv_sz.setOnClickListener(this);
        lv.setOnItemClickListener(this);
        //显示数据
        DisplayImageOptions options_6 = My_Application.getInstance().getOptions_6();
        // When logged in, the header is filled from element 0 of the user list, so that list must
        // hold at least one user whenever isLogin is true; when logged out the views keep their
        // layout defaults.
        if (My_Application.getInstance().isLogin()) {
            my_0_lin_tv_name.setText(My_Application.getInstance().getList_user().get(0).getUname());
            my_0_lin_fs_num.setText(My_Application.getInstance().getList_user().get(0).getFansnum());
            my_0_lin_gz_num.setText(My_Application.getInstance().getList_user().get(0).getAttentionnum());
            my_0_lin_xh_num.setText(My_Application.getInstance().getList_user().get(0).getLovenum());
            my_0_lin_tv_signature.setText(My_Application.getInstance().getList_user().get(0).getSignature());
            ImageLoader.getInstance().displayImage(My_Application.getInstance().getList_user().get(0).getUrl(), my_0_lin_iv, options_6);
        }
        my_0_lin_iv.setOnClickListener(this);
        Method_java.getInstance().update_focus(lin_0);

        // Created here so that get_interface, called later from parper, has an object to attach
        // the My_Map callback to.
        my_admin_update_user_activity = new My_Admin_Update_User_Activity();
        My_Focus_Test_Ada = new My_Focus_Test_Ada();
    }

    private void get_interface() {
        my_admin_update_user_activity.setMy_map(new My_Map() {
            @Override
            public void My_Map(Map<String, String> map) {
                // The name is replaced only when the map carries more than two entries, while the
                // signature is set on every call; for example, a map with just two keys leaves the
                // shown name as it was and sets the signature to whatever "signature" maps to,
                // null if that key is absent.
                if (map.size() > 2) {
                    my_0_lin_tv_name.setText(map.get("uname"));
                }
                my_0_lin_tv_signature.setText(map.get("signature"));
            }
        });
    }

    private void get_okhttp_0(final String path) {
        final File file = new File(path);
        // Takes the text after the last slash as the upload file name, e.g. "/sdcard/DCIM/a.jpg"
        // gives "a.jpg"; a path with no slash gives lastIndexOf -1, so the whole path is used.
        String fileName = path.substring(path.lastIndexOf("/") + 1, path.length());
        // Posts the image as multipart field "photo" to saveImage under the base URL, together
        // with the first stored user's uid converted to a string.
        OkHttpUtils.post().url(My_Application.getInstance().getWg_url() + "saveImage").addFile("photo", fileName, file)
                .addParams("uid", My_Application.getInstance().getList_user().get(0).getUid() + "").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The callback can arrive after the fragment has left its activity; getActivity is
                // then null and the toast is skipped.
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), "连接失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                if (getActivity() == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("flag").equals("1")) {                   //成功
                        Toast.makeText(getActivity(), "更改头像成功", Toast.LENGTH_SHORT).show();
                        ImageLoader.getInstance().displayImage("file://" + path, my_0_lin_iv, My_Application.getInstance().getOptions_6());
                    } else {                                //失败
                        Toast.makeText(getActivity(), "更改头像失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void new_ada() {
        // The adapter builds its rows from tx and wz; "0" hides a row's badge.
        String[] tips = new String[tx.length];
        Arrays.fill(tips, "0");
        My_lv_Ada my_lv_ada = new My_lv_Ada(getActivity(), tx, wz, tips);
        lv.setAdapter(my_lv_ada);
    }

    //智齿客服未读消息：本页没有显示未读数的控件，由MainActivity.HD()显示在"我的"标签上
    @Override
    public void zc_server_unread() {
    }

    /**
     * Switches the header between its logged-out state (login prompt shown, profile block hidden)
     * and its logged-in state, and picks the matching background for lin_0; it runs once, when the
     * view is built.
     */
    private void is_login() {
        Drawable drawable;
        if (My_Application.getInstance().isLogin()) {
            my_0_lin_tv.setVisibility(View.GONE);
            lin.setVisibility(View.VISIBLE);
            drawable = Method_java.getInstance().set_drawable(getActivity(), R.drawable.my_dl_bj_1);
        } else {
            my_0_lin_tv.setVisibility(View.VISIBLE);
            lin.setVisibility(View.GONE);
            drawable = Method_java.getInstance().set_drawable(getActivity(), R.drawable.my_dl_bg1);
        }
        lin_0.setBackground(drawable);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned intent carrying data, whatever the request or result code, is treated as a
        // picked image: open_photo_1 turns it into a file path, which is stored in photo and then
        // uploaded.
        if (data != null) {
            photo = Method_java.getInstance().open_photo_1(data, getActivity());
            get_okhttp_0(photo);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // The avatar case asks for storage permission, starts the picker with request code 0
            // and returns, so the shared startActivity at the end is skipped.
            case R.id.my_0_lin_iv:                                                                          //单击头像，上传新头像
                Method_java.getInstance().verifyStoragePermissions(getActivity());
                Intent intent0 = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent0, 0);                                                      //请求码0
                return;
            case R.id.my_0_lin_tv:                                          //点击注册和登录，跳转到注册和登录选择界面
                intent = new Intent(getActivity(), LoginActivity.class);
                break;
            case R.id.my_0_lin_iv_sz:                                       //点击进行跳转到设置
                intent = new Intent(getActivity(), My_Admin_Activity.class);
                break;
            case R.id.my_0_lin_fs:
                // Fans and follows both open My_Focus_Activity; the "data" extra, 粉丝 or 关注, tells
                // it which list to show.
                intent = new Intent(getActivity(), My_Focus_Activity.class).putExtra("data", "粉丝");
                break;
            case R.id.my_0_lin_gz:
                intent = new Intent(getActivity(), My_Focus_Activity.class).putExtra("data", "关注");
                break;
            case R.id.my_0_lin_xh:
                intent = new Intent(getActivity(), My_Like_Activity.class);
                break;
            case R.id.my_0_lin_iv_msg://聊天界面
                intent = new Intent(getActivity(), Mob_IM_Conversation.class);
                break;
            // Unknown view ids return without starting anything.
            default:
                return;
        }
        startActivity(intent);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {                     //显示或隐藏切换时调用，显示时更新关注和喜欢数量
        super.onHiddenChanged(hidden);
        if (hidden) {
            Log.e("TAG", "hide");
        } else {
            // When the tab becomes visible again, only the follow and like counts are refreshed
            // from the first stored user; the name, signature, fans count and avatar stay as they
            // were.
            if (My_Application.getInstance().isLogin()) {
                my_0_lin_gz_num.setText(My_Application.getInstance().getList_user().get(0).getAttentionnum());
                my_0_lin_xh_num.setText(My_Application.getInstance().getList_user().get(0).getLovenum());
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent;
        // Position equals the index into tx and wz. Each row starts its screen and returns only
        // when logged in; otherwise it breaks out to the shared toast below, while positions
        // outside 0 to 8 return silently.
        switch (position) {
            case 0:
                if (My_Application.getInstance().isLogin()) {
                    // The home screen receives the current user's uid as a string extra under
                    // "data".
                    intent = new Intent(getActivity(), My_Home_Test_Activity.class).putExtra("data", "" + My_Application.getInstance().getList_user().get(0).getUid());
                    startActivity(intent);
                    return;
                }
                break;
            case 1:
                if (My_Application.getInstance().isLogin()) {
                    intent = new Intent(getActivity(), My_Goods_Activity.class);
                    startActivity(intent);
                    return;
                }
                break;
            case 2:
                if (My_Application.getInstance().isLogin()) {
                    intent = new Intent(getActivity(), My_Zm_Order_Test_Activity.class);
                    startActivity(intent);
                    return;
                }
                break;
            case 3:
                if (My_Application.getInstance().isLogin()) {
                    intent = new Intent(getActivity(), My_Logistic_Activity.class);
                    startActivity(intent);
                    return;
                }
                break;
            case 4:
                if (My_Application.getInstance().isLogin()) {
                    intent = new Intent(getActivity(), My_JH_Order_Test_Activity.class);
                    startActivity(intent);
                    return;
                }
                break;
            case 5:
                if (My_Application.getInstance().isLogin()) {
                    intent = new Intent(getActivity(), My_Adress_Activity.class);
                    startActivity(intent);
                    return;
                }
                break;
            case 6:
                if (My_Application.getInstance().isLogin()) {
                    intent = new Intent(getActivity(), My_Logistics_Order_Activity.class);
                    startActivity(intent);
                    return;
                }
                break;
            case 7:
                if (My_Application.getInstance().isLogin()) {
                    intent = new Intent(getActivity(), My_Monkey_Activity.class);
                    startActivity(intent);
                    return;
                }
                break;
            case 8:
                if (My_Application.getInstance().isLogin()) {
                    intent = new Intent(getActivity(), My_Code_Activity.class);
                    startActivity(intent);
                    return;
                }
                break;
            default:
                return;
        }
        Toast.makeText(getActivity(), "请先登录在执行操作", Toast.LENGTH_SHORT).show();
    }
}
