/*
 * Runs a full-screen form for publishing a consignment listing, covering name, description,
 * prices, condition, category, size, photos and a return address. Category, condition and size are
 * chosen from a half-screen popup list, and each choice replaces the three sample entries seeded
 * into a one-line grid. Photos go through the system picker and then a crop step, and the results
 * land in onActivityResult, which fills list_fb or the front-photo fields. On submit the form is
 * validated, confirmed in a dialog and posted to logisticsUserAdd. The returned lid then drives
 * the compressed photo uploads and the address update, and for ordinary users it also opens the
 * payment screen.
 */
package com.example.administrator.Fm_fb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.Ada_Sy.Ada_JH.PoPupWindow_Type_Ada;
import com.example.administrator.Ada_Sy.My_Common_Ada;
import com.example.administrator.BaseActivity;
import com.example.administrator.Custom_control.My_GridView;
import com.example.administrator.Fm_my.My_Adress_Activity;
import com.example.administrator.Holder_JH.Holder_JH.My_Common_Holder;
import com.example.administrator.My_Application;
import com.example.administrator.My_Interface.My_Map;
import com.example.administrator.My_Method.Method_java;
import com.example.administrator.My_Method.PopUtils;
import com.example.administrator.Nature.JM_Type_Item_Nature;
import com.example.administrator.Nature.JM_Type_Nature;
import com.example.administrator.Nature.Nature_JH.Fb_Bm_Nature;
import com.example.administrator.Nature.Nature_My.My_Adress_Nature;
import com.example.administrator.Pay_Monkey_Activity;
import com.example.administrator.R;
import com.github.androidprogresslayout.ProgressLayout;
import com.yalantis.ucrop.UCrop;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

//发布界面
public class Fb_jm_Test_Activity extends BaseActivity implements View.OnClickListener {
    /**
     * Title text of the page, set once by add_data.
     */
    private TextView fb_bm_test_tv_bt;
    private EditText fb_bm_test_et_address;
    //收货地址
    private EditText fb_bm_test_et_name;
    //发布的商品名称
    private EditText fb_bm_test_et_remark;
    //发布的商品的描述
    private ImageView fb_bm_test_iv_scale;
    //正面图
    private My_GridView fb_bm_test_gv_iv;
//展示区
    private TextView fb_bm_test_tv_position;
    //商品所在的位置
    private LinearLayout fb_bm_test_lin_type, fb_bm_test_lin_new_old, fb_bm_test_lin_new_old_1, fb_bm_test_lin_size;
    //商品的类别， 新旧类型， 尺寸规格

    private My_GridView fb_bm_test_gv_type, fb_bm_test_gv_new_old, fb_bm_test_gv_size;
    //展示类别， 新旧类型， 尺寸规格

    private EditText fb_bm_test_et_price, fb_bm_test_et_price_old, fb_bm_test_et_bond;
    //发布商品的售价,原价,拍卖商品的保证金

    private EditText fb_bm_test_et_flaw, fb_bm_test_et_accessory, fb_bm_test_et_apply;
    //发布商品的破损之处   附加配件  商品的适用尺码

    private LinearLayout fb_bm_test_lin_bond, fb_bm_test_lin_price_old;
    //拍卖商品的保证金

    private EditText fb_bm_test_et_want;
    //发布的希望用户

    private LinearLayout fb_bm_test_lin_want;
    //拍卖商品的希望用户

    private EditText fb_bm_test_et_story;
    //发布的背后的故事

    private LinearLayout fb_bm_test_lin_story;
    //拍卖商品的背后的故事

    private Button fb_bm_test_bt_ty;
    //发布的提交按钮

    private CheckBox fb_bm_test_ck;
    //勾选是否同意交易条款

    private LinearLayout fb_bm_test_lin_yes, fb_bm_test_lin_yes_0;
    //成为造梦人

    private TextView fb_bm_test_tv_yes;
    //是否同意成为造梦人

    private AlertDialog alertDialog;
    //dialog

    private Button my_dialog_prompt_bt;


    /**
     * These two input rows change meaning with the chosen category, and the labels, hints and
     * key_0/key_1 are reassigned in get_okhttp_type. The material row is hidden for categories
     * 57–60, which is why submit skips the material check for them.
     */
    private EditText fb_bm_test_et_material, fb_bm_test_et_weight;
    private LinearLayout fb_bm_test_lin_material, fb_bm_test_lin_weight;
    private TextView fb_bm_test_tv_material, fb_bm_test_tv_weight;

    /**
     * Subclass id taken from the category popup when its callback reports type "0", and sent as
     * gcid by both publish requests.
     */
    private String gcid = "";
    /**
     * Address id copied from the address-picker result (request 24), and posted to
     * updAddressedState after a successful publish.
     */
    private String adid = "";
    /**
     * main_none and main_scale always hold the same cropped front-photo uri, because both are set
     * together in onActivityResult. The submit check needs both to be non-empty, and each is
     * uploaded separately with its own main tag.
     */
    private String main_none = "";
    private String main_scale = "";

    /**
     * Slot in list_fb that the next cropped gallery photo fills. It is set when the trailing
     * placeholder is tapped, so it always points at the last element at that moment.
     */
    int pick_index = 0;

    private int height = 0;

    /**
     * Set to true by the front-photo ImageView and to false by a grid placeholder before the same
     * picker request 23 starts. onActivityResult reads it to route both the crop request and the
     * crop output.
     */
    Boolean is_main = false;

    /**
     * Photo slots for the grid. The last element is an empty-url placeholder that shows the camera
     * icon, except when all 8 slots hold photos. get_compress and the delete handler both depend
     * on this shape.
     */
    List<Fb_Bm_Nature> list_fb = new ArrayList<>();
    //展示用户图片的集合

    private My_Common_Ada<Fb_Bm_Nature> gv_iv_ada;
    //展示区的子项配置器

    private List<String> list_gv_type = new ArrayList<>();
    //类别集合

    private List<String> list_gv_new_old = new ArrayList<>();
    //新旧集合

    private List<String> list_gv_size = new ArrayList<>();
    //尺寸规格集合

    private My_Common_Ada<String> gv_type_ada,
            gv_new_old_ada, gv_size_ada;

    //获取弹窗类别积极的子项的配置器

    private int num = 5;

    /**
     * Counts the prompt dialog's button down from num = 5, once per message sent by the thread
     * started in set_dialog. After the fifth message num reaches 0 and the button is enabled with
     * its final label, so the first-visit notice cannot be closed for five seconds.
     * my_dialog_prompt_bt exists only once set_dialog has built the dialog, and that is the only
     * place these messages are sent.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                num--;
                // The remaining seconds are shown on the disabled button itself. For example,
                // after two ticks it reads 3.
                my_dialog_prompt_bt.setText(num + "");
                if (num == 0) {
                    my_dialog_prompt_bt.setEnabled(true);
                    my_dialog_prompt_bt.setText("知道了");
                    my_dialog_prompt_bt.setBackgroundColor(Color.parseColor("#1d1d1d"));
                    my_dialog_prompt_bt.setTextColor(Color.parseColor("#ffffff"));
                }
            }
        }
    };
//全屏

    private void Full_screen() {
        // Hides the support action bar when there is one and sets the window to fullscreen.
        // onCreate calls this after the content view and the dialog are set up.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Seeds each selection grid with three sample labels. Later code treats a list size greater
     * than 1 as "not yet chosen": a popup choice clears the list and leaves one entry, and both
     * submit and the size popup test size() > 1. These calls touch views, so initView must run
     * first.
     */
    private void add_data() {
        list_gv_type.add("耐克");
        list_gv_type.add("乔丹");
        list_gv_type.add("李宁");
//类别的子项添加类别中的名称

        list_gv_new_old.add("七成新");
        list_gv_new_old.add("八成新");
        list_gv_new_old.add("九成新");

        list_gv_size.add("37");
        list_gv_size.add("M");
        list_gv_size.add("均码");
//尺寸规格的子项添加类别中的名称

        fb_bm_test_tv_position.setText(My_Application.getInstance().getPosition());
        // Sets the consignment titles and hides the rows for wished users, the dream-maker
        // agreement, the story and the second condition row, which this form does not use.
        fb_bm_test_tv_bt.setText("发布寄卖商品");
        fb_bm_test_bt_ty.setText("发布寄卖");
        fb_bm_test_et_want.setVisibility(View.GONE);
        fb_bm_test_lin_yes.setVisibility(View.GONE);
        fb_bm_test_et_story.setVisibility(View.GONE);
        fb_bm_test_lin_want.setVisibility(View.GONE);
        fb_bm_test_lin_yes_0.setVisibility(View.GONE);
        fb_bm_test_lin_story.setVisibility(View.GONE);
        fb_bm_test_lin_new_old_1.setVisibility(View.GONE);

    }

    //确认发布商品的提示
    private void again_dialog() {
        // Final confirmation before anything is sent. Only the positive button publishes, and the
        // neutral button with a null listener just closes the dialog.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("通知");
        dialog.setMessage("示例提示您，您是否确认发布商品到示例平台\n" +
                "你待会所支付使用的支付宝账号，将会成为 后续利润的收款账号\n" +
                "物品贩卖成功后，示例将会收取部分办公费，其余利润将转到该支付手续费的支付宝账号上\n" +
                "请慎重选择支付账号");
        dialog.setPositiveButton("确认发布", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The first stored user with uid "1" takes the get_okhttp_official path, which
                // sends category-dependent field names and skips the payment screen. Every other
                // uid takes get_okhttp_jm.
                if (My_Application.getInstance().getList_user().get(0).getUid().equals("1")) {
                    get_okhttp_official();
                } else {
                    get_okhttp_jm();
                }
            }
        });
        dialog.setNeutralButton("再考虑考虑", null);
        dialog.show();
        dialog.setCancelable(false);
    }

    private void get_compress(String lid) {
        int end_far;
        // Decides how many slots to upload. When all 8 slots hold photos there is no placeholder,
        // so all 8 are sent. Otherwise the last element is the empty placeholder and is skipped.
        // For example, three photos plus the placeholder gives size 4 and end_far 3.
        if (list_fb.size() == 8 && !list_fb.get(7).getUrl().isEmpty()) {
            end_far = 8;
        } else {
            end_far = list_fb.size() - 1;
        }
        for (int m = 0; m < end_far; m++) {
            String str = list_fb.get(Integer.parseInt(String.valueOf(m))).getUrl().replace("file://", "");
            File file = new File(str);
            final int position = m;
            // Each slot is compressed asynchronously by Luban and uploaded from its own callback,
            // so uploads can finish in any order. Files under the ignoreBy size of 100 are passed
            // through without compression. A failed compression uploads the original file for
            // that slot instead.
            Luban.with(this)
                    .load(file)
                    .ignoreBy(100)
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(File file) {
                            // The loop index is captured in position and sent with the upload, so
                            // the server can order the photos even when compressions complete out
                            // of order.
                            get_okhttp_1(lid, file, position);
                        }

                        @Override
                        public void onError(Throwable e) {
                            get_okhttp_1(lid, file, position);
                        }
                    }).launch();
        }
    }

    //    商品正面照片
    private void get_compress_main(String lid, final String main, String path) {
        // Compresses one front-photo file and uploads it tagged with main. The caller runs it
        // twice on the same uri, once as "none" and once as "scale", which produces two separate
        // uploads.
        String file_path = path.replace("file://", "");
        final File file = new File(file_path);
        Luban.with(this)
                .ignoreBy(100)
                .load(file)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        get_okhttp_main(lid, main, file);
                    }

                    @Override
                    public void onError(Throwable e) {
                        get_okhttp_main(lid, main, file);
                    }
                }).launch();
    }

    /**
     * Fills list_type from the queryGoodClass response. Each entry in the "goodClass" array
     * becomes a JM_Type_Nature built from cname, url and cid, and its "listgc" children become
     * JM_Type_Item_Nature items built from gcname, url and gcid.
     */
    private void get_json_type(String result) {
        try {
            // The list is cleared first, so a popup that opens again does not duplicate groups. If
            // a JSONException is thrown partway, the list keeps only the groups parsed before the
            // failure.
            list_type.clear();

            JSONObject jsonObject = new JSONObject(result);
            JSONArray jsonArray = jsonObject.getJSONArray("goodClass");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONArray jsonArray1 = jsonArray.getJSONObject(i).getJSONArray("listgc");
                List<JM_Type_Item_Nature> list_item = new ArrayList<>();
                for (int k = 0; k < jsonArray1.length(); k++) {
                    list_item.add(new JM_Type_Item_Nature(jsonArray1.getJSONObject(k).getString("gcname")
                            , jsonArray1.getJSONObject(k).getString("url"),
                            jsonArray1.getJSONObject(k).getString("gcid")));
                }

                list_type.add(new JM_Type_Nature
                        (list_item,
                                jsonArray.getJSONObject(i).getString("cname"),
                                jsonArray.getJSONObject(i).getString("url"),
                                jsonArray.getJSONObject(i).getString("cid")));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    //创建类别对象集合
    private List<JM_Type_Nature> list_type = new ArrayList<>();

    //新旧对象集合
    private List<JM_Type_Nature> list_new_old = new ArrayList<>();
    //类别的特别处理，处理为新旧对象
    private void get_new_old(final ProgressLayout progressLayout,
                             final ListView lv, final PopUtils.PopBuilder builder) {
        // Builds the condition popup from a fixed list with no network call, so the progress
        // layout is switched straight to content. The six options are stored as a single group,
        // with name and id both set to the same label.
        list_new_old.clear();
        List<JM_Type_Item_Nature> list_itemNatures = new ArrayList<>();
        list_itemNatures.add(new JM_Type_Item_Nature("全新", "", "全新"));
        list_itemNatures.add(new JM_Type_Item_Nature("九成新", "", "九成新"));
        list_itemNatures.add(new JM_Type_Item_Nature("八成新", "", "八成新"));
        list_itemNatures.add(new JM_Type_Item_Nature("七成新", "", "七成新"));
        list_itemNatures.add(new JM_Type_Item_Nature("六成新", "", "六成新"));
        list_itemNatures.add(new JM_Type_Item_Nature("其他", "", "其他"));

        list_new_old.add(new JM_Type_Nature(list_itemNatures, "新旧程度", "", "新旧程度"));

        progressLayout.showContent();
//                    列表高度为屏幕高度的一半
        final double height = My_Application.getInstance().getWin_h() * 0.5;
        // The list is sized to half the window height reported by My_Application, the same height
        // used by the other popup loaders and by show_popupwindow_type.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) height);
        lv.setLayoutParams(params);
        final PoPupWindow_Type_Ada ada = new PoPupWindow_Type_Ada(this, list_new_old);
        lv.setAdapter(ada);
        // A pick replaces the three seeded condition labels with the single chosen name, shows it
        // in one column, refreshes the grid and closes the popup.
        ada.setMy_map(new My_Map() {
            @Override
            public void My_Map(Map<String, String> map) {
                list_gv_new_old.clear();
                list_gv_new_old.add(map.get("name"));
                fb_bm_test_gv_new_old.setNumColumns(1);
                gv_new_old_ada.notifyDataSetChanged();
                builder.dismiss();
            }
        });
    }

    /**
     * Uploads one compressed gallery photo under the listing lid, with its slot index as position.
     * A failed request shows a toast, and the response body is ignored.
     */
    private void get_okhttp_1(String lid, File file, final int position) {
        OkHttpUtils.post()
                .url(My_Application.getInstance().getWg_url() + "upfilelog")
                .addFile("photo", file.getName(), file)
                .addParams("lid", lid)
                .addParams("position", position + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        Method_java.getInstance().show_toast(Fb_jm_Test_Activity.this, "");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                    }
                });
    }

    /**
     * Posts the chosen adid to updAddressedState. It is called only after a successful publish,
     * and the result is ignored.
     */
    private void get_okhttp_address() {
        OkHttpUtils
                .post()
                .url(My_Application.getInstance().getWg_url() + "updAddressedState")
                .addParams("adid", adid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {

                    }
                });
    }

    /**
     * Publish request for ordinary users. Every value is read from the form at call time, after
     * onClick has validated it, and list_gv_size.get(0) is the single chosen size.
     */
    private void get_okhttp_jm() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = format.format(new Date(System.currentTimeMillis()));

        Map<String, String> map = new HashMap<>();
        map.put("uid", My_Application.getInstance().getList_user().get(0).getUid() + "");
        map.put("gcid", gcid);
        map.put("size", list_gv_size.get(0));
        map.put("price", fb_bm_test_et_price.getText().toString());
        map.put("price_old", fb_bm_test_et_price_old.getText().toString());
        map.put("pubtime", time);
        map.put("lname", fb_bm_test_et_name.getText().toString());
        map.put("remark", fb_bm_test_et_remark.getText().toString());
        map.put("position", My_Application.getInstance().getPosition());
        // The order number is the string from get_time_2 followed directly by the user id, with no
        // separator.
        map.put("ordernum", Method_java.getInstance().get_time_2() + My_Application.getInstance().getList_user().get(0).getUid());

        map.put("flaw", fb_bm_test_et_flaw.getText().toString());
        map.put("accessory", fb_bm_test_et_accessory.getText().toString());
        map.put("apply", fb_bm_test_et_apply.getText().toString());
        map.put(key_1, fb_bm_test_et_weight.getText().toString());

        // Like the official path, this path sends the weight input under key_1 and the material
        // input under key_0. The material input is sent only while its row is visible, so
        // categories 57–60, whose row is hidden, send no key_0 field.
        if (fb_bm_test_lin_material.getVisibility() == View.VISIBLE) {
            map.put(key_0, fb_bm_test_et_material.getText().toString());
        }
        OkHttpUtils
                .post()
                .url(My_Application.getInstance().getWg_url() + "logisticsUserAdd")
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Method_java.getInstance().show_toast(Fb_jm_Test_Activity.this, "");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // lid is read optionally, so a response without lid still reaches the
                            // flag check and shows the matching toast.
                            JSONObject jsonObject = new JSONObject(response);
                            String flag = jsonObject.getString("flag");
                            String lid = jsonObject.optString("lid");
                            if (flag.equals("1")) {
                                Toast.makeText(Fb_jm_Test_Activity.this, "发布成功", Toast.LENGTH_SHORT).show();
                                //                                统计
                                Method_java.getInstance()
                                        .U_APP_Statistics_FB(
                                                Fb_jm_Test_Activity.this,
                                                "JM",
                                                My_Application.getInstance().getList_user().get(0).getUid(),
                                                My_Application.getInstance().getList_user().get(0).getUname(),
                                                fb_bm_test_et_name.getText().toString(),
                                                list_gv_type.get(0),
                                                lid,
                                                fb_bm_test_et_price.getText().toString(),
                                                null);
                                // Everything after publishing is keyed by lid. The gallery
                                // uploads, both front-photo uploads and the address update all
                                // start asynchronously, and the payment screen then opens before
                                // any of them has finished.
                                get_compress(lid);
                                get_compress_main(lid, "none", main_none);
                                get_compress_main(lid, "scale", main_scale);
                                get_okhttp_address();
                                // The payment screen receives a fixed amount string "58" and a
                                // type_key/type_value pair that ties the payment to this lid. The
                                // form then finishes, so pressing back does not return to it.
                                Intent intent = new Intent(Fb_jm_Test_Activity.this, Pay_Monkey_Activity.class);
                                intent.putExtra("monkey", "58");
                                intent.putExtra("type_key", "lidmonkey");
                                intent.putExtra("type_value", lid);
                                startActivity(intent);
                                finish();
                            } else {
                                Toast.makeText(Fb_jm_Test_Activity.this, "发布失败", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    //    商品正面照片
    private void get_okhttp_main(String lid, String main, File file) {

        // Same upload endpoint as the gallery photos, but it sends main instead of position, and
        // the response is only logged.
        OkHttpUtils.post()
                .url(My_Application.getInstance().getWg_url() + "upfilelog")
                .addFile("photo", file.getName(), file)
                .addParams("lid", lid)
                .addParams("main", main)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Method_java.getInstance().show_toast(Fb_jm_Test_Activity.this, "");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("TAG", response + "   main");
                    }
                });
    }

    //发布官方商品
    private void get_okhttp_official() {
        // Publish request for the uid "1" account. The fields are the same as in get_okhttp_jm
        // except the last two, and on success it finishes without opening the payment screen.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = format.format(new Date(System.currentTimeMillis()));

        Map<String, String> map = new HashMap<>();
        map.put("uid", My_Application.getInstance().getList_user().get(0).getUid() + "");
        map.put("gcid", gcid);
        map.put("size", list_gv_size.get(0));
        map.put("price", fb_bm_test_et_price.getText().toString());
        map.put("price_old", fb_bm_test_et_price_old.getText().toString());
        map.put("pubtime", time);
        map.put("lname", fb_bm_test_et_name.getText().toString());
        map.put("remark", fb_bm_test_et_remark.getText().toString());
        map.put("position", My_Application.getInstance().getPosition());
        map.put("ordernum", Method_java.getInstance().get_time_2() + My_Application.getInstance().getList_user().get(0).getUid());

        map.put("flaw", fb_bm_test_et_flaw.getText().toString());
        map.put("accessory", fb_bm_test_et_accessory.getText().toString());
        map.put("apply", fb_bm_test_et_apply.getText().toString());
        // key_1 and key_0 are the server field names picked with the category. For example, after
        // category 61 the weight input is sent as "fabric" and the material input as "season".
        // After categories 57–60 the weight input is sent as "material" and no key_0 field is
        // sent, because that row is hidden.
        map.put(key_1, fb_bm_test_et_weight.getText().toString());

        if (fb_bm_test_lin_material.getVisibility() == View.VISIBLE) {
            map.put(key_0, fb_bm_test_et_material.getText().toString());
        }
        OkHttpUtils
                .post()
                .url(My_Application.getInstance().getWg_url() + "logisticsUserAdd")
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Method_java.getInstance().show_toast(Fb_jm_Test_Activity.this, "");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String flag = jsonObject.getString("flag");
                            String lid = new JSONObject(response).getString("lid");
                            if (flag.equals("1")) {
                                Toast.makeText(Fb_jm_Test_Activity.this, "发布成功", Toast.LENGTH_SHORT).show();
                                //                                统计
                                Method_java.getInstance()
                                        .U_APP_Statistics_FB(
                                                Fb_jm_Test_Activity.this,
                                                "JM",
                                                My_Application.getInstance().getList_user().get(0).getUid(),
                                                My_Application.getInstance().getList_user().get(0).getUname(),
                                                fb_bm_test_et_name.getText().toString(),
                                                list_gv_type.get(0),
                                                lid,
                                                fb_bm_test_et_price.getText().toString(),
                                                null);
                                get_compress(lid);
                                get_compress_main(lid, "none", main_none);
                                get_compress_main(lid, "scale", main_scale);
                                get_okhttp_address();
                                // Only the finish follows the shared uploads and the address
                                // update, because this path does not charge a fee.
                                finish();
                            } else {
                                Toast.makeText(Fb_jm_Test_Activity.this, "发布失败", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    //根据dialog的网络请求，获取最新的类别数据来传递给dialog中，展示类别数据
    private void get_okhttp_type(final ProgressLayout progressLayout, final ListView lv, final PopUtils.PopBuilder builder) {
        // Fetches the category tree each time the category popup opens. A network error leaves the
        // popup showing its error text, and the list stays empty.
        OkHttpUtils
                .post()
                .url(My_Application.getInstance().getWg_url() + "queryGoodClass")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        progressLayout.showErrorText("连接失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // list_type is refilled before the adapter is created, so the adapter
                        // always starts from the latest response.
                        get_json_type(response);
//                    列表高度为屏幕高度的一半
                        double height = My_Application.getInstance().getWin_h() * 0.5;
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) height);
                        lv.setLayoutParams(params);
                        PoPupWindow_Type_Ada ada = new PoPupWindow_Type_Ada(Fb_jm_Test_Activity.this, list_type);
                        lv.setAdapter(ada);
                        progressLayout.showContent();
                        ada.setMy_map(new My_Map() {
                            @Override
                            public void My_Map(Map<String, String> my_map) {
                                // A "type" of "0" marks a subclass pick, which stores the name,
                                // gcid and cid and reshapes the attribute rows. Any other type
                                // value is stored as the condition choice instead. Either way the
                                // popup is dismissed at the end.
                                if (my_map.get("type").equals("0")) {
                                    list_gv_type.clear();
                                    list_gv_type.add(my_map.get("name"));
                                    fb_bm_test_gv_type.setNumColumns(1);
                                    gcid = my_map.get("gcid");
                                    cid = my_map.get("cid");
                                    gv_type_ada.notifyDataSetChanged();
                                    // For categories 57–60 only the second row stays visible, and
                                    // it asks for material, which is sent under key_1 =
                                    // "material". key_0 keeps whatever an earlier pick set, but it
                                    // goes unused because the material row is hidden.
                                    if (cid.equals("57") || cid.equals("58") || cid.equals("59") || cid.equals("60")) {
                                        fb_bm_test_lin_material.setVisibility(View.GONE);
                                        fb_bm_test_lin_weight.setVisibility(View.VISIBLE);
                                        fb_bm_test_tv_weight.setText("材质 : ");
                                        fb_bm_test_et_weight.setHint("请输入材质");
                                        key_1 = "material";
                                    } else if (cid.equals("61")) {
                                        fb_bm_test_lin_material.setVisibility(View.VISIBLE);
                                        fb_bm_test_lin_weight.setVisibility(View.VISIBLE);
                                        fb_bm_test_tv_material.setText("季节 : ");
                                        fb_bm_test_et_material.setHint("请输入季节");
                                        fb_bm_test_tv_weight.setText("面料 : ");
                                        fb_bm_test_et_weight.setHint("请输入面料");
                                        key_0 = "season";
                                        key_1 = "fabric";
                                    } else {
                                        fb_bm_test_lin_material.setVisibility(View.VISIBLE);
                                        fb_bm_test_lin_weight.setVisibility(View.VISIBLE);
                                        fb_bm_test_tv_material.setText("重量 : ");
                                        fb_bm_test_et_material.setHint("请输入重量");
                                        fb_bm_test_tv_weight.setText("材质 : ");
                                        fb_bm_test_et_weight.setHint("请输入材质");
                                        key_0 = "weight";
                                        key_1 = "material";
                                    }
                                } else {
                                    list_gv_new_old.clear();
                                    list_gv_new_old.add(my_map.get("name"));
                                    fb_bm_test_gv_new_old.setNumColumns(1);
                                    gv_new_old_ada.notifyDataSetChanged();
                                }
                                builder.dismiss();
                            }
                        });
                    }
                });
    }

    /**
     * Request field names for the material input (key_0) and the weight input (key_1). They are
     * set only by the category popup and read by get_okhttp_jm and get_okhttp_official.
     */
    private String key_0 = "";
    private String key_1 = "";

    /**
     * Builds the size popup from the category currently stored in cid. It also records in cid_type
     * which kind of list was offered, and onClick later checks that this still matches cid.
     */
    private void get_size(final ProgressLayout progressLayout, final ListView lv, final PopUtils.PopBuilder builder) {
        list_size.clear();
        List<JM_Type_Item_Nature> list_itemNatures = new ArrayList<>();
        // Categories 57–60 get numeric sizes 35 to 48.
        if (cid.equals("57") || cid.equals("58") || cid.equals("59") || cid.equals("60")) {
            cid_type = "number";
            list_itemNatures.add(new JM_Type_Item_Nature("35", "", "35"));
            list_itemNatures.add(new JM_Type_Item_Nature("36", "", "36"));
            list_itemNatures.add(new JM_Type_Item_Nature("37", "", "37"));
            list_itemNatures.add(new JM_Type_Item_Nature("38", "", "38"));
            list_itemNatures.add(new JM_Type_Item_Nature("39", "", "39"));
            list_itemNatures.add(new JM_Type_Item_Nature("40", "", "40"));
            list_itemNatures.add(new JM_Type_Item_Nature("41", "", "41"));
            list_itemNatures.add(new JM_Type_Item_Nature("42", "", "42"));
            list_itemNatures.add(new JM_Type_Item_Nature("43", "", "43"));
            list_itemNatures.add(new JM_Type_Item_Nature("44", "", "44"));
            list_itemNatures.add(new JM_Type_Item_Nature("45", "", "45"));
            list_itemNatures.add(new JM_Type_Item_Nature("46", "", "46"));
            list_itemNatures.add(new JM_Type_Item_Nature("47", "", "47"));
            list_itemNatures.add(new JM_Type_Item_Nature("48", "", "48"));
        } else if (cid.equals("61")) {
            cid_type = "char";
            list_itemNatures.add(new JM_Type_Item_Nature("XS", "", "XS"));
            list_itemNatures.add(new JM_Type_Item_Nature("S", "", "S"));
            list_itemNatures.add(new JM_Type_Item_Nature("M", "", "M"));
            list_itemNatures.add(new JM_Type_Item_Nature("L", "", "L"));
            list_itemNatures.add(new JM_Type_Item_Nature("XL", "", "XL"));
            list_itemNatures.add(new JM_Type_Item_Nature("XXL", "", "XXL"));
            list_itemNatures.add(new JM_Type_Item_Nature("XXXL", "", "XXXL"));
            list_itemNatures.add(new JM_Type_Item_Nature("XXXXL", "", "XXXXL"));
        } else {
            // Every other cid, including an empty cid when no category has been picked yet, falls
            // here and offers one free-size option with cid_type "string".
            cid_type = "string";
            list_itemNatures.add(new JM_Type_Item_Nature("均码", "", "均码"));
        }

        list_size.add(new JM_Type_Nature(list_itemNatures, "尺寸规格", "", "尺寸规格"));

        progressLayout.showContent();
//                    列表高度为屏幕高度的一半
        final double height = My_Application.getInstance().getWin_h() * 0.5;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) height);
        lv.setLayoutParams(params);
        final PoPupWindow_Type_Ada ada = new PoPupWindow_Type_Ada(this, list_size);
        lv.setAdapter(ada);
        ada.setMy_map(new My_Map() {
            @Override
            public void My_Map(Map<String, String> map) {
                // A pick leaves exactly one entry in list_gv_size, which is what makes the size
                // count as chosen in onClick and gives list_gv_size.get(0) its value in the
                // publish requests.
                list_gv_size.clear();
                list_gv_size.add(map.get("name"));
                fb_bm_test_gv_size.setNumColumns(1);
                gv_size_ada.notifyDataSetChanged();
                builder.dismiss();
            }
        });
    }

    /**
     * cid is the category id from the last category pick. cid_type records which size list was
     * last offered, and it is not cleared when the category changes, so onClick compares the two
     * before publishing.
     */
    private String cid = "";
    private String cid_type = "";
    private List<JM_Type_Nature> list_size = new ArrayList<>();

    //初始化view
    private void initView() {
        // Binds every view and registers this activity as the click handler for the submit button,
        // the selection rows, the front-photo image and the address field. It must run before
        // add_data and new_ada_list, which use these views.
        fb_bm_test_tv_bt = findViewById(R.id.fb_bm_test_tv_bt);
        fb_bm_test_et_address = findViewById(R.id.fb_bm_test_et_address);
        fb_bm_test_et_name = findViewById(R.id.fb_bm_test_et_name);
        fb_bm_test_et_remark = findViewById(R.id.fb_bm_test_et_remark);
        fb_bm_test_iv_scale = findViewById(R.id.fb_bm_test_iv_scale);
        fb_bm_test_gv_iv = findViewById(R.id.fb_bm_test_gv_iv);
        fb_bm_test_tv_position = findViewById(R.id.fb_bm_test_tv_position);
        fb_bm_test_et_price = findViewById(R.id.fb_bm_test_et_price);
        fb_bm_test_et_price_old = findViewById(R.id.fb_bm_test_et_price_old);
        fb_bm_test_lin_price_old = findViewById(R.id.fb_bm_test_lin_price_old);
        fb_bm_test_et_bond = findViewById(R.id.fb_bm_test_et_price);
        fb_bm_test_lin_bond = findViewById(R.id.fb_bm_test_lin_bond);
        fb_bm_test_et_want = findViewById(R.id.fb_bm_test_et_want);
        fb_bm_test_gv_type = findViewById(R.id.fb_bm_test_gv_type);
        fb_bm_test_lin_type = findViewById(R.id.fb_bm_test_lin_type);
        fb_bm_test_gv_new_old = findViewById(R.id.fb_bm_test_gv_new_old);
        fb_bm_test_lin_new_old = findViewById(R.id.fb_bm_test_lin_new_old);
        fb_bm_test_gv_size = findViewById(R.id.fb_bm_test_gv_size);
        fb_bm_test_lin_size = findViewById(R.id.fb_bm_test_lin_size);
        fb_bm_test_lin_yes = findViewById(R.id.fb_bm_test_lin_yes);
        fb_bm_test_et_story = findViewById(R.id.fb_bm_test_et_story);
        fb_bm_test_bt_ty = findViewById(R.id.fb_bm_test_bt_ty);
        fb_bm_test_tv_yes = findViewById(R.id.fb_bm_test_tv_yes);
        fb_bm_test_lin_want = findViewById(R.id.fb_bm_test_lin_want);
        fb_bm_test_lin_yes_0 = findViewById(R.id.fb_bm_test_lin_yes_0);
        fb_bm_test_lin_story = findViewById(R.id.fb_bm_test_lin_story);
        fb_bm_test_lin_new_old_1 = findViewById(R.id.fb_bm_test_lin_new_old_1);

        // The original-price row is forced visible and the deposit row hidden, because this form
        // always asks for an original price and never for a deposit.
        fb_bm_test_lin_price_old.setVisibility(View.VISIBLE);

        fb_bm_test_et_flaw = findViewById(R.id.fb_bm_test_et_flaw);
        fb_bm_test_et_accessory = findViewById(R.id.fb_bm_test_et_accessory);
        fb_bm_test_et_apply = findViewById(R.id.fb_bm_test_et_apply);

        fb_bm_test_et_material = findViewById(R.id.fb_bm_test_et_material);
        fb_bm_test_et_weight = findViewById(R.id.fb_bm_test_et_weight);
        fb_bm_test_tv_material = findViewById(R.id.fb_bm_test_tv_material);
        fb_bm_test_tv_weight = findViewById(R.id.fb_bm_test_tv_weight);

        fb_bm_test_lin_material = findViewById(R.id.fb_bm_test_lin_material);
        fb_bm_test_lin_weight = findViewById(R.id.fb_bm_test_lin_weight);

        fb_bm_test_ck = findViewById(R.id.fb_bm_test_ck);

        // The address EditText is given a click listener, so tapping it opens the address picker
        // (request 24) rather than only taking typed text.
        fb_bm_test_lin_bond.setVisibility(View.GONE);
        fb_bm_test_bt_ty.setOnClickListener(this);
        fb_bm_test_lin_type.setOnClickListener(this);
        fb_bm_test_lin_new_old.setOnClickListener(this);
        fb_bm_test_lin_size.setOnClickListener(this);
        fb_bm_test_lin_yes.setOnClickListener(this);
        fb_bm_test_iv_scale.setOnClickListener(this);
        fb_bm_test_et_address.setOnClickListener(this);
    }

    //    展示装饰器
    private void new_ada_iv() {
        // Starts the photo list with one empty placeholder before the adapter is built, so the
        // grid first shows a single camera tile.
        list_fb.add(new Fb_Bm_Nature("", null));
        gv_iv_ada = new My_Common_Ada<Fb_Bm_Nature>(this, list_fb, R.layout.camera_test) {
            @Override
            public void convert(My_Common_Holder holder, final Fb_Bm_Nature nature, final int i) {
//                设置圖片适应区域
                if (nature.getUrl().equals("")) {
                    // A placeholder tile hides its delete button and shows the camera drawable. A
                    // filled tile shows the delete button and loads the cropped uri.
                    holder.getview(R.id.camera_test_iv_1).setVisibility(View.GONE);
                    holder.setImageResource(R.id.camera_test_iv_0, R.drawable.camera);
                } else {
                    holder.getview(R.id.camera_test_iv_1).setVisibility(View.VISIBLE);
                    ImageView iv = holder.getview(R.id.camera_test_iv_0);
                    Uri uri = Uri.parse(nature.getUrl());
                    iv.setImageURI(uri);
                }
                holder.setOnClickListener(R.id.camera_test_iv_0, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the placeholder opens the gallery with request 23, and
                        // pick_index records which slot the result should fill. Tapping a filled
                        // tile opens a preview popup of that image instead.
                        if (nature.getUrl().equals("")) {
                            is_main = false;
                            Intent intent2 = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(intent2, 23);
                            // Setting pick_index after startActivityForResult still works, because
                            // the result comes back only after this handler has returned.
                            pick_index = i;
                        } else {
                            Uri uri = Uri.parse(list_fb.get(i).getUrl());
                            Method_java.getInstance().show_PopupWindow(uri, context, R.layout.activity_fb_bm);
                        }
                    }
                });
                holder.setOnClickListener(R.id.camera_test_iv_1, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes the tapped slot. When all 8 slots were full there was no
                        // placeholder, so a removal leaves 7 items whose last one is filled, and a
                        // placeholder is appended again. For example, 8 photos become 7 photos
                        // plus the camera tile.
                        list_fb.remove(i);
                        if (list_fb.size() == 7 && !list_fb.get(6).getUrl().equals("")) {
                            list_fb.add(new Fb_Bm_Nature("", null));
                        }
                        notifyDataSetChanged();
                    }
                });
            }
        };
        fb_bm_test_gv_iv.setAdapter(gv_iv_ada);
    }

    //    流布局展示类别适配器和类别点击事件
    private void new_ada_list() {
        // Each grid shows its backing list of strings. Tapping any item reopens the matching popup
        // (0 = category, 1 = condition, 2 = size), which replaces the list with the chosen value.
        gv_type_ada = new My_Common_Ada<String>(this, list_gv_type, R.layout.other_tv) {
            @Override
            public void convert(My_Common_Holder holder, String s, int i) {
                holder.setText(R.id.other_tv_tv, s);
            }
        };

        gv_new_old_ada = new My_Common_Ada<String>(this, list_gv_new_old, R.layout.other_tv) {
            @Override
            public void convert(My_Common_Holder holder, String s, int i) {
                holder.setText(R.id.other_tv_tv, s);
            }
        };

        gv_size_ada = new My_Common_Ada<String>(this, list_gv_size, R.layout.other_tv) {
            @Override
            public void convert(My_Common_Holder holder, String s, int i) {
                holder.setText(R.id.other_tv_tv, s);
            }
        };

        fb_bm_test_gv_type.setAdapter(gv_type_ada);
        fb_bm_test_gv_new_old.setAdapter(gv_new_old_ada);
        fb_bm_test_gv_size.setAdapter(gv_size_ada);

//                        点击某一项 弹框更新类别数据
        fb_bm_test_gv_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                show_popupwindow_type(0);
            }
        });


        fb_bm_test_gv_new_old.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                show_popupwindow_type(1);
            }
        });

        fb_bm_test_gv_size.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The size popup depends on cid, so it stays blocked while the category grid still
                // holds the three seeded labels.
                if (list_gv_type.size() > 1) {
                    Toast.makeText(Fb_jm_Test_Activity.this, "请先选择商品种类，在选择尺寸规格", Toast.LENGTH_SHORT).show();
                } else {
                    show_popupwindow_type(2);
                }
            }
        });
    }

    //创建点击事件
    @Override
    public void onClick(View v) {
        // Routes clicks from the views registered in initView and from the countdown button of the
        // first-visit dialog. That button's id has no case here, so its click falls through to
        // default and dismisses alertDialog.
        Intent intent;
        switch (v.getId()) {
            case R.id.fb_bm_test_iv_scale:
                is_main = true;
                intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, 23);
                break;
            case R.id.fb_bm_test_lin_yes:
                my_dialog();
                break;
            case R.id.fb_bm_test_lin_type:
                show_popupwindow_type(0);
                break;
            case R.id.fb_bm_test_lin_new_old:
                show_popupwindow_type(1);
                break;
            case R.id.fb_bm_test_lin_size:
                // Same guard as the size grid: no size list is shown until a category has been
                // chosen.
                if (list_gv_type.size() > 1) {
                    Toast.makeText(Fb_jm_Test_Activity.this, "请先选择商品种类，在选择尺寸规格", Toast.LENGTH_SHORT).show();
                } else {
                    show_popupwindow_type(2);
                }
                break;
            case R.id.fb_bm_test_bt_ty:
                // Publishing requires, in order: the terms checkbox, the filled fields checked by
                // submit, both front-photo fields, and exactly one chosen category and size. Only
                // then are the prices compared and the size kind checked. Any failure ends in a
                // toast and nothing is sent.
                if (fb_bm_test_ck.isChecked()) {
                    if (submit() && !main_scale.isEmpty() && !main_none.isEmpty() &&
                            !(list_gv_type.size() > 1) &&
                            !(list_gv_size.size() > 1)) {
                        // The original price must be at least the selling price. For example, an
                        // original price of 100 with a selling price of 120 is rejected, while
                        // equal prices pass.
                        if (Integer.parseInt(fb_bm_test_et_price_old.getText().toString())
                                < Integer.parseInt(fb_bm_test_et_price.getText().toString())) {
                            Method_java.getInstance().show_toast(this, "您的原价低于现价请重新输入");
                        } else {
                            // The size kind recorded by get_size must still match the current
                            // category. For example, picking category 57, choosing size 40
                            // (cid_type "number") and then switching to category 61 fails this
                            // check until the size is picked again. A "string" size is accepted
                            // only for categories 62–65.
                            if ((cid_type.equals("number") && (cid.equals("57") || cid.equals("58") || cid.equals("59") || cid.equals("60")))
                                    || (cid_type.equals("char") && cid.equals("61"))
                                    || (cid_type.equals("string") && (cid.equals("62") || cid.equals("63") || cid.equals("64") || cid.equals("65")))) {
                                again_dialog();
                            } else {
                                Method_java.getInstance().show_toast(this, "您输入的尺寸格式有误，请重新选择在进行发布");
                            }
                        }
                    } else {
                        Method_java.getInstance().show_toast(this, "请输入完整的信息,再发布");
                    }
                } else {
                    Method_java.getInstance().show_toast(this, "请先同意交易条款，在发布商品");
                }
                break;
            case R.id.fb_bm_test_et_address:
                // The extra "add" with value "jh_test" is passed to the address picker, and its
                // result returns on request 24 with a list and a key index.
                intent = new Intent(this, My_Adress_Activity.class).putExtra("add", "jh_test");
                startActivityForResult(intent, 24);
                break;
            default:
                // Reached by the countdown button of the first-visit dialog.
                alertDialog.dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The setup order matters: views are bound first, then seeded, then the selection and
        // photo adapters are attached, and the first-visit dialog and fullscreen mode are applied
        // last.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fb_bm_test);
//        默认隐藏软键盘
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        initView();
//赋值
        add_data();
//        流式布局适配
        new_ada_list();
//        圖片适配
        new_ada_iv();
//        注册dialog
        set_dialog();
        Full_screen();
    }

    //首次进入时弹出带倒计时的提示dialog
    private void set_dialog() {
        // The prompt is shown only while My_Application's flag is false, and the flag is set right
        // after showing it, so later entries skip it.
        if (!My_Application.getInstance().getFb_jm_dialog()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View dialog = View.inflate(this, R.layout.my_dialog_prompt, null);
            TextView tv = dialog.findViewById(R.id.my_dialog_prompt_tv);

            my_dialog_prompt_bt = dialog.findViewById(R.id.my_dialog_prompt_bt);

            tv.setText(R.string.fb_jm);
            // The button starts disabled, so the non-cancelable dialog can only be closed after
            // the handler's five-tick countdown enables it.
            my_dialog_prompt_bt.setTag(31);
            my_dialog_prompt_bt.setEnabled(false);

            my_dialog_prompt_bt.setOnClickListener(this);
            // The background thread sleeps one second between each of its five messages. All UI
            // changes happen in handler on the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < 5; i++) {
                        SystemClock.sleep(1000);
                        handler.sendEmptyMessage(1);
                    }
                }
            }).start();
            builder.setView(dialog);
            builder.setCancelable(false);
            alertDialog = builder.show();
            My_Application.getInstance().setFb_jm_dialog(true);
        }
    }

    //展示点开弹出框
    private void show_popupwindow_type(final int type) {
        // Opens a half-height popup anchored at the top and loads its list according to type: 0
        // fetches categories from the server, 1 shows the fixed condition list, 2 shows sizes for
        // the current cid.
        final View view = LayoutInflater.from(this).inflate(R.layout.activity_fb_bm, null);
//                    得到当前窗口宽+高
        final int width = My_Application.getInstance().getWin_w();
        final double height = My_Application.getInstance().getWin_h() * 0.5;
        final double min_height = My_Application.getInstance().getWin_h() * 0.5;
        PopUtils.ClickListener listener = new PopUtils.ClickListener() {
            @Override
            public void setUplistener(final PopUtils.PopBuilder builder) {
                final ProgressLayout progressLayout = (ProgressLayout) builder.getView(R.id.jg_0_fm_tv_progress);
                final ListView lv = (ListView) builder.getView(R.id.jg_0_fm_lv);
                // The listener receives the popup's builder, so each loader can fill the popup's
                // own ListView and progress layout and dismiss the popup once a choice is made.
                if (type == 0) {
                    get_okhttp_type(progressLayout, lv, builder);
                } else if (type == 1) {
                    get_new_old(progressLayout, lv, builder);
                } else if (type == 2) {
                    get_size(progressLayout, lv, builder);
                }
            }
        };
        // Constructing PopUtils with this listener is enough to build and show the popup, and no
        // reference to it is kept.
        new PopUtils(this, R.layout.fragment_jh_0_fm, width, (int) height, view, Gravity.TOP, 0, (int) min_height, listener) {
        };
    }

    //检查输入的信息是否完整
    private Boolean submit() {
        // validate
        if (TextUtils.isEmpty(fb_bm_test_et_address.getText().toString().trim())) {
            // The checks run top to bottom and stop at the first blank (after trimming) field,
            // showing its toast and returning false. A true result means every required text field
            // has content.
            Toast.makeText(this, "请选择您的收货地址", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (TextUtils.isEmpty(fb_bm_test_et_name.getText().toString().trim())) {
            Toast.makeText(this, "请输入您要发布的商品名称", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (TextUtils.isEmpty(fb_bm_test_et_remark.getText().toString().trim())) {
            Toast.makeText(this, "请输入您要发布的商品的描述", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (TextUtils.isEmpty(fb_bm_test_et_price.getText().toString().trim())) {
            Toast.makeText(this, "price不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (TextUtils.isEmpty(fb_bm_test_et_price_old.getText().toString().trim())) {
            Toast.makeText(this, "price_old不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (TextUtils.isEmpty(fb_bm_test_et_flaw.getText().toString().trim())) {
            Toast.makeText(this, "flaw不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(fb_bm_test_et_accessory.getText().toString().trim())) {
            Toast.makeText(this, "accessory不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(fb_bm_test_et_apply.getText().toString().trim())) {
            Toast.makeText(this, "apply不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(fb_bm_test_et_weight.getText().toString().trim())) {
            Toast.makeText(this, "weight不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }
        // Categories 57–60 hide the material row, so its field is not required for them.
        if (!cid.equals("57") && !cid.equals("58") && !cid.equals("59") && !cid.equals("60")) {
            if (TextUtils.isEmpty(fb_bm_test_et_material.getText().toString().trim())) {
                Toast.makeText(this, "material不能为空", Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        // A true result here still leaves the photo, selection, price and size-kind checks to
        // onClick.
        return true;
    }

    //    造梦人的协议展示
    public void my_dialog() {
        // Records the user's answer only as the label of fb_bm_test_tv_yes. That row is hidden by
        // add_data on this form.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("造梦信息");
        builder.setMessage("您，是否同意成为造梦人？");
        builder.setPositiveButton("同意", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Touches outside the dialog do not close it, so the user must pick one of the two
                // buttons to set this label.
                fb_bm_test_tv_yes.setText("同意");
            }
        });
        builder.setNegativeButton("残忍拒绝", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                fb_bm_test_tv_yes.setText("残忍拒绝");
            }
        });
        builder.show().setCanceledOnTouchOutside(false);
    }

    //    处理选图、裁剪和选择地址的返回结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every branch requires non-null data, so a cancelled picker that returns no intent
        // changes nothing.
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null) {
            switch (requestCode) {
                case 23:
                    if (is_main) {
                        // The front photo is cropped with index -1, while gallery slots pass
                        // pick_index, so each crop can be matched back to its slot.
                        Method_java.getInstance().startCrop(data.getData(), this, -1);
                    } else {
                        Method_java.getInstance().startCrop(data.getData(), this, pick_index);
                    }
                    break;
                case UCrop.REQUEST_CROP:
                    if (resultCode == Activity.RESULT_OK) {
                        // UCrop.getOutput gives the cropped file's uri, and is_main, still set
                        // from the picker tap, decides where that uri goes.
                        final Uri uri = UCrop.getOutput(data);

                        if (is_main) {
                            fb_bm_test_iv_scale.setImageURI(uri);
                            // Both front-photo fields get the same uri, so both publish paths
                            // upload the same image twice, once under each main tag.
                            main_scale = uri + "";
                            main_none = uri + "";
                        } else {
                            list_fb.get(pick_index).setIntent(data);
                            // A placeholder is appended before the url is written, but only while
                            // the list holds fewer than 8 items. For example, [camera] becomes
                            // [photo, camera], and a seventh photo placed into slot 7 of 8 leaves
                            // all eight filled with no camera tile.
                            if (list_fb.size() < 8) {
                                list_fb.add(new Fb_Bm_Nature("", null));
                            }
                            list_fb.get(pick_index).setUrl(uri + "");
                            gv_iv_ada.notifyDataSetChanged();
                        }
                    } else if (resultCode == UCrop.RESULT_ERROR) {
                        Method_java.getInstance().handleCropError(UCrop.getError(data), this);
                    }

                    break;

                case UCrop.RESULT_ERROR:
                    if (resultCode == Activity.RESULT_OK) {
                        final Throwable cropError = UCrop.getError(data);
                        // Case 96 also reads UCrop.getError from the intent and passes the
                        // Throwable to Method_java for handling.
                        Method_java.getInstance().handleCropError(cropError, this);
                    }
                    break;
                case 0:
                    // Stores the returned intent in the current slot without setting a url, so the
                    // tile keeps its camera state and the slot is still uploaded from its empty
                    // url.
                    list_fb.get(pick_index).setIntent(data);
                    if (list_fb.size() < 8) {
                        list_fb.add(new Fb_Bm_Nature("", null));
                    }
                    gv_iv_ada.notifyDataSetChanged();
                    break;
                case 24:
                    // The picker returns the full address list plus a string index into it. "@@"
                    // separators are removed for display, and the matching adid is kept for the
                    // address update after publishing.
                    List<My_Adress_Nature> list_adress = (List<My_Adress_Nature>) data.getSerializableExtra("data");
                    int key = Integer.parseInt(data.getStringExtra("key"));
                    fb_bm_test_et_address.setText(list_adress.get(key).getAddress().replaceAll("@@", ""));
                    adid = list_adress.get(key).getAdid();
                    break;
            }
        }
    }
}
