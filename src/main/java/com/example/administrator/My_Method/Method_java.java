/*
 * Shared helpers of the app, one instance through getInstance: toasts and progress dialogs, the
 * image and "more" popups, the order-list screens (intent_*), picture picking and cropping,
 * keyboard and full-screen handling, sharing and the small server calls that several screens
 * make (push counters, share reward, like and follow of a dream-plan product).
 */
package com.example.administrator.My_Method;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.Custom_control.My_ImageLoader;
import com.example.administrator.Fm_JH.My_Report_Activity;
import com.example.administrator.Fm_my.My_Test.Fragment_My_Test_Jh;
import com.example.administrator.Fm_my.My_Test.Fragment_My_Test_Jm;
import com.example.administrator.Fm_my.My_Test.Fragment_My_Test_Jm_Buy;
import com.example.administrator.Fm_my.My_Test.Fragment_My_Test_Zm_Test;
import com.example.administrator.Holder_JH.My_Common_RecyclerView_Holder;
import com.example.administrator.JG.JG_IM_Chat;
import com.example.administrator.My_Application;
import com.example.administrator.My_Interface.Flag_;
import com.example.administrator.Nature.API_Nature;
import com.example.administrator.Nature.User_Nature;
import com.example.administrator.R;
import com.example.administrator.ZC.ZC_Information;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sobot.chat.SobotApi;
import com.umeng.analytics.MobclickAgent;
import com.yalantis.ucrop.UCrop;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import okhttp3.Call;
import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Apart from the singleton it keeps no state; network helpers read the current user from
 * My_Application and post to getWg_url() plus an API_Nature path.
 */
public class Method_java {
    /**
     * volatile so that a thread reading it after the double check sees a fully constructed
     * instance.
     */
    private static volatile Method_java method_java;

    public static Method_java getInstance() {
        // First check skips the lock once the instance exists; the second check inside the lock
        // stops two threads from both creating one.
        if (method_java == null) {
            synchronized (Method_java.class) {
                if (method_java == null) {
                    method_java = new Method_java();
                }
            }
        }
        return method_java;
    }

    private String uid() {
        // Throws IndexOutOfBoundsException when no user is loaded, so callers must run only after
        // login has filled the list.
        return My_Application.getInstance().getList_user().get(0).getUid();
    }

    private String flag(String response) {
        try {
            // JSONObject.getString coerces the value, so both {"flag":"1"} and {"flag":1} give
            // "1".
            return new JSONObject(response).getString("flag");
        } catch (JSONException e) {
            e.printStackTrace();
            // Bad JSON or a missing "flag" gives "", so comparisons with "1" fail instead of
            // throwing.
            return "";
        }
    }

    public void show_toast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    //加载动画，已显示
    public ProgressDialog show_progress(Context context) {
        // Already shown when returned; the caller must dismiss it, and touches outside do not
        // close it.
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("加载中...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        return progressDialog;
    }

    //带边界的图片，给 setCompoundDrawables 用
    public Drawable set_drawable(Context context, int res) {
        Drawable drawable = ContextCompat.getDrawable(context, res);
        // setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
        // minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        return drawable;
    }

    //list_is 追加 id 是否在 list_id 中
    public void set_list_is(List<String> list_id, List<Boolean> list_is, String id) {
        // Keeps list_is parallel to the ids checked in turn, e.g. list_id ["3","7"] with id "7"
        // appends true.
        list_is.add(list_id.contains(id));
    }

    public void remove_list(List<String> list, String id) {
        // List.remove(Object) removes only the first equal string; an absent id leaves the list
        // unchanged.
        list.remove(id);
    }

    //我的订单页的推送数清零: key 如 "jh_0"，index 为 getList_push() 的位置
    public void get_okhttp_update_push_num(String key, final Activity activity, final int index) {
        OkHttpUtils.post()
                .url(My_Application.getInstance().getWg_url() + API_Nature.getInstance().UpdateNoticeState_URL)
                .addParams("uid", uid())
                .addParams("type", key)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        show_toast(activity, "连接失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // On flag "1" only the local counter at index is zeroed; index must be a
                        // valid position in getList_push().
                        if (flag(response).equals("1")) {
                            My_Application.getInstance().getList_push().get(index).setPush_value(0);
                        }
                    }
                });
    }

    //关注数 "+" 加一，"-" 减一
    public void user_Attentionnum_add_or_del(String add_del) {
        User_Nature user = My_Application.getInstance().getList_user().get(0);
        // Counts are stored as strings: "5" with "+" gives "6"; any other add_del subtracts one,
        // and a non-numeric count throws NumberFormatException.
        user.setAttentionnum(Integer.parseInt(user.getAttentionnum()) + (add_del.equals("+") ? 1 : -1) + "");
    }

    //收藏数 "+" 加一，"-" 减一
    public void user_Lovenum_add_or_del(String add_del) {
        User_Nature user = My_Application.getInstance().getList_user().get(0);
        user.setLovenum(Integer.parseInt(user.getLovenum()) + (add_del.equals("+") ? 1 : -1) + "");
    }

    //小圆点: 选中的为蓝色
    public void update_small_iv(List<ImageView> list, int selected) {
        for (int i = 0; i < list.size(); i++) {
            // A new oval drawable is made for each dot; if selected is outside 0..size-1, every
            // dot stays grey.
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(Color.parseColor(i == selected ? "#3A668D" : "#CCCCCC"));
            list.get(i).setImageDrawable(dot);
        }
    }

    public void update_focus(View view) {
        // requestFocus fails on a view that cannot take focus, so both focus modes are enabled
        // first.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
    }

    //全屏显示大图，点击关闭
    public void show_PopupWindow(String url, Context context, int layout) {
        // The image loads into the PhotoView after the popup is already on screen.
        ImageLoader.getInstance().displayImage(url, show_photo(context, layout), My_Application.getInstance().getOptions_5());
    }

    public void show_PopupWindow(Uri uri, Context context, int layout) {
        show_photo(context, layout).setImageURI(uri);
    }

    private PhotoView show_photo(Context context, int layout) {
        PhotoView photoView = new PhotoView(context);
        photoView.setBackgroundColor(Color.BLACK);
        // Full-screen and focusable, so it takes input until a tap on the image dismisses it.
        final PopupWindow popupWindow = new PopupWindow(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                popupWindow.dismiss();
            }
        });
        // The freshly inflated layout is passed only as the parent view that showAtLocation needs.
        popupWindow.showAtLocation(LayoutInflater.from(context).inflate(layout, null), Gravity.CENTER, 0, 0);
        return photoView;
    }

    //更多: 举报，打开 My_Report_Activity (type "jh" 商品 / "zm" 造梦)
    public void show_PopupWindow_report_shape(final Activity activity, final String id, final String type, int layout) {
        TextView tv = new TextView(activity);
        tv.setText("举报");
        tv.setTextColor(Color.BLACK);
        tv.setBackgroundColor(Color.WHITE);
        // At density 2, 12dp becomes 24px, giving 24px vertical and 48px horizontal padding; the
        // popup sits at the top end, offset by that padding and by 50dp.
        int padding = dip2px(activity, 12);
        tv.setPadding(padding * 2, padding, padding * 2, padding);
        final PopupWindow popupWindow = new PopupWindow(tv, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background plus outside-touchable lets a touch outside the popup close it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                activity.startActivity(new Intent(activity, My_Report_Activity.class)
                        .putExtra("uid", uid()).putExtra("plid", id).putExtra("type", type));
            }
        });
        popupWindow.showAtLocation(LayoutInflater.from(activity).inflate(layout, null), Gravity.TOP | Gravity.END, padding, dip2px(activity, 50));
    }

    //我的订单页: list 为 Tab 名，length 为 Tab 数，num 为默认页
    private void intent_order(Context context, Class<?> cls, String name, ArrayList<String> list, Intent intent, int length, int num, String... titles) {
        // Default titles are used only when the caller passes an empty list; a filled list is sent
        // unchanged, and length and num travel as strings.
        if (list.isEmpty()) {
            Collections.addAll(list, titles);
        }
        intent.setClass(context, cls);
        intent.putExtra("length", length + "");
        intent.putStringArrayListExtra("list", list);
        intent.putExtra("name", name);
        intent.putExtra("num", num + "");
        context.startActivity(intent);
    }

    public void intent_jh(Context context, ArrayList<String> list, Intent intent, int length, int num) {
        // Example: an empty list gets the six exchange-order tabs, and num picks which of them
        // opens first.
        intent_order(context, Fragment_My_Test_Jh.class, "交换订单", list, intent, length, num,
                "全部", "待发货", "待收货", "待鉴定", "退货中", "已完成");
    }

    public void intent_jm(Context context, ArrayList<String> list, Intent intent, int length, int num) {
        intent_order(context, Fragment_My_Test_Jm.class, "我的寄卖", list, intent, length, num,
                "待付保证金", "待寄出", "审核中", "已上架", "已销售");
    }

    public void intent_jm_buy(Context context, ArrayList<String> list, Intent intent, int length, int num) {
        intent_order(context, Fragment_My_Test_Jm_Buy.class, "我的购买", list, intent, length, num,
                "待支付", "待发货", "待收货", "已完成", "已取消");
    }

    public void intent_zm(Context context, ArrayList<String> list, Intent intent, int length, int num) {
        intent_order(context, Fragment_My_Test_Zm_Test.class, "造梦订单", list, intent, length, num,
                "审核中", "待付保证金", "待发货", "物品审核中", "待收货", "已完成");
    }

    //裁剪，结果回到 onActivityResult(UCrop.REQUEST_CROP)
    public void startCrop(Uri uri, Activity activity) {
        startCrop(uri, activity, 0);
    }

    //index: 图片位置(-1 为主图)，只用于区分裁剪后的文件
    public void startCrop(Uri uri, Activity activity, int index) {
        // Image index and time in the file name keep crops of several pictures from overwriting
        // each other in the cache directory.
        File file = new File(activity.getCacheDir(), "crop_" + index + "_" + System.currentTimeMillis() + ".jpg");
        // Square crop, at most 1080×1080, with the result delivered to the activity's
        // onActivityResult.
        UCrop.of(uri, Uri.fromFile(file))
                .withAspectRatio(1, 1)
                .withMaxResultSize(1080, 1080)
                .start(activity);
    }

    public void handleCropError(Throwable cropError, Activity activity) {
        // Shows the library's message when there is one, otherwise a generic failure toast.
        if (cropError != null) {
            show_toast(activity, cropError.getMessage());
        } else {
            show_toast(activity, "无法剪切选择图片");
        }
    }

    //切换显示的 Fragment，返回当前显示的
    public Fragment show_hide(Fragment from, Fragment to, FragmentManager fm, int id) {
        // Hides the current fragment, then shows the target if already added or adds it into
        // container id; the target is returned even when nothing changed.
        if (from != to) {
            FragmentTransaction transaction = fm.beginTransaction().hide(from);
            if (to.isAdded()) {
                transaction.show(to);
            } else {
                transaction.add(id, to);
            }
            // Allows state loss so a switch after onSaveInstanceState does not throw; such a
            // switch is then not restored with the saved state.
            transaction.commitAllowingStateLoss();
        }
        return to;
    }

    public void shareToDifferentPlatform(Context context, PlatformActionListener listener, String title, String site, String text) {
        // Shares without an image.
        shareToDifferentPlatform(context, listener, title, site, text, null);
    }

    public void shareToDifferentPlatform(Context context, PlatformActionListener listener, String title, String site, String text, String imageUrl) {
        OnekeyShare oks = new OnekeyShare();
        oks.setTitle(title);
        oks.setSite(site);
        oks.setText(text);
        oks.setImageUrl(imageUrl);
        oks.setCallback(listener);
        oks.show(context);
    }

    //分享成功后领糕币
    public void erver_data_share(final Context context) {
        // Skips the reward request when logged out, since uid() needs a loaded user.
        if (!My_Application.getInstance().isLogin()) {
            return;
        }
        OkHttpUtils.post()
                .url(My_Application.getInstance().getWg_url() + API_Nature.getInstance().FenXiang_URL)
                .addParams("uid", uid())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        show_toast(context, "连接失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (flag(response).equals("1")) {
                            show_toast(context, "分享奖励的糕币已到账");
                        }
                    }
                });
    }

    public void Full_screen(Activity activity) {
        // Hides the support action bar when there is one, then sets the window full-screen flag.
        if (activity instanceof AppCompatActivity && ((AppCompatActivity) activity).getSupportActionBar() != null) {
            ((AppCompatActivity) activity).getSupportActionBar().hide();
        }
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    //存储权限，请求码 1
    public void verifyStoragePermissions(Activity activity) {
        // Only the write permission is checked; when it is missing, four permissions are requested
        // together with request code 1.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        }
    }

    public String get_time() {
        // A new formatter per call, because SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    //订单号用
    public String get_time_2() {
        // Fourteen digits with no separators, used to build order numbers.
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    //选中图片的路径，iv 不为空时显示
    public String open_photo(Intent data, Context context, ImageView iv) {
        Uri uri = data.getData();
        String path = uri.getPath();
        if ("content".equals(uri.getScheme())) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    path = cursor.getString(0);
                }
                cursor.close();
            }
        }
        if (iv != null) {
            ImageLoader.getInstance().displayImage("file://" + path, iv);
        }
        return path;
    }

    public String open_photo_1(Intent data, Context context) {
        return open_photo(data, context, null);
    }

    public void my_banner(Banner banner, List<String> list, OnBannerListener listener) {
        // Images change every 3000 ms and play automatically; the listener may be null.
        banner.setBannerStyle(1)
                .setImageLoader(new My_ImageLoader())
                .setImages(list)
                .setBannerAnimation(Transformer.Default)
                .setDelayTime(3000)
                .isAutoPlay(true)
                .setIndicatorGravity(6)
                .setOnBannerListener(listener)
                .start();
    }

    public void my_banner(My_Common_RecyclerView_Holder holder, List<String> list) {
        my_banner((Banner) holder.getview(R.id.other_banner_banner), list, null);
    }

    public String getUniqueId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Name-based UUID of ANDROID_ID plus Build.SERIAL, so the same device values always give
        // the same id.
        return UUID.nameUUIDFromBytes((androidId + Build.SERIAL).getBytes()).toString();
    }

    //极光聊天
    public void Into_JG_IM(String uid, String uname, Activity activity) {
        activity.startActivity(new Intent(activity, JG_IM_Chat.class).putExtra("uid", uid).putExtra("uname", uname));
    }

    //assets 中的 GBK 文本，一行一项
    public void get_assets_txt(String name, List<String> list, Context context) {
        try {
            // Decoded as GBK; lines are appended without clearing the list, so reading a file
            // twice duplicates its entries.
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(name), "GBK"));
            String line;
            while ((line = reader.readLine()) != null) {
                list.add(line);
            }
            reader.close();
        } catch (IOException e) {
            // On an IOException the lines read so far stay in the list.
            e.printStackTrace();
        }
    }

    //msg 中的 name 标红
    public SpannableStringBuilder update_dialog_tv_color(String msg, String name) {
        SpannableStringBuilder builder = new SpannableStringBuilder(msg);
        // Only the first occurrence is coloured, e.g. "Delete item X?" with name "item X" colours
        // indices 7 to 13; an absent name leaves the text plain.
        int start = msg.indexOf(name);
        if (start >= 0) {
            builder.setSpan(new ForegroundColorSpan(Color.RED), start, start + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    public void close_keyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // Does nothing when no view has focus.
        if (view != null) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void open_close_keyboard(Activity activity) {
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void show_close_keyboard(EditText et, Activity activity) {
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(et, 0);
    }

    //造梦产品点赞 "add"/"delete"，结果交给 flag_(flag, "praise", add_delete)
    public void praise_add_delete(final String add_delete, String proid, final Context context, final Flag_ flag_) {
        // Any add_delete other than "add" posts to the delete URL.
        OkHttpUtils.post()
                .url(My_Application.getInstance().getWg_url() + (add_delete.equals("add") ? API_Nature.getInstance().IncenseSproductAdd_URL : API_Nature.getInstance().IncenseSproductDel_URL))
                .addParams("proid", proid)
                .addParams("uid", uid())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        show_toast(context, "连接失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The flag is passed on even when it is "" from an unreadable response;
                        // "praise" tells the shared callback which action finished.
                        flag_.flag_(flag(response), "praise", add_delete);
                    }
                });
    }

    //关注 "add"/"delete"，结果交给 flag_(flag, "gz", add_delete)
    public void gz_add_delete(final String add_delete, String uidF, final Context context, final Flag_ flag_) {
        OkHttpUtils.post()
                .url(My_Application.getInstance().getWg_url() + (add_delete.equals("add") ? API_Nature.getInstance().FollowFAdd_URL : API_Nature.getInstance().FollowFDel_URL))
                .addParams("uid", uid())
                .addParams("uidF", uidF)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        show_toast(context, "连接失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        String flag = flag(response);
                        // The local follow count changes only on flag "1", but the callback runs
                        // for every response.
                        if (flag.equals("1")) {
                            user_Attentionnum_add_or_del(add_delete.equals("add") ? "+" : "-");
                        }
                        flag_.flag_(flag, "gz", add_delete);
                    }
                });
    }

    //友盟统计: 发布 (kind 为 "JH"/"JM"/"ZM")
    public void U_APP_Statistics_FB(Activity activity, String kind, String uid, String uname, String name, String type, String id, String price, String want) {
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("uname", uname);
        map.put("goods_name", name);
        map.put("type", type);
        map.put("goods_id", id);
        map.put("price", price);
        // want is optional; the Umeng event id is "FB_" plus kind, e.g. "FB_JH".
        if (want != null) {
            map.put("want", want);
        }
        MobclickAgent.onEvent(activity, "FB_" + kind, map);
    }

    public int dip2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 50dp at density 2.75
        // gives 137.5 + 0.5 → 138.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    //智齿客服
    public void Go_To_Customer_service(Activity activity) {
        // Uses the Information object set in My_Application.onCreate.
        SobotApi.startSobotChat(activity, ZC_Information.getInstance().getInformation());
    }
}
