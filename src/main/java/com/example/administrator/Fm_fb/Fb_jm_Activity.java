package com.example.administrator.Fm_fb;

import android.annotation.SuppressLint;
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
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.Ada_Sy.Ada_JH.My_Test_3_Ada;
import com.example.administrator.Ada_Sy.Ada_JH.PoPupWindow_Type_Ada;
import com.example.administrator.Fm_my.My_Adress_Activity;
import com.example.administrator.My_Application;
import com.example.administrator.My_Interface.JH_HD;
import com.example.administrator.My_Interface.Lv_Item_h;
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
import com.nostra13.universalimageloader.core.ImageLoader;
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

/**
 * Every clickable view here, including runtime-built buttons and the dialog button, is routed
 * through onClick by its Integer tag, not by its view id.
 */
public class Fb_jm_Activity extends AppCompatActivity implements View.OnClickListener {

    //顶部View
    private LinearLayout lin;
    /**
     * Submit button; tag 20 sends it to the validation branch of onClick.
     */
    private Button bt_ty;
    private TextView fb_bm_tv_bt;

    //商品名View
    private EditText ed_name;
    private EditText ed_tel;
    private EditText ed_mail;
    private EditText ed_goods_name;
    private EditText ed_goodsjieshao;

    //地址View
    private TextView fb_bm_tv_address;
    private EditText fb_bm_bt_address;
    private ImageView fb_bm_lin_camera_main;
    private LinearLayout fb_bm_lin_camera_count;


    //商品图片相关
    private GridView fb_bm_gv;
    private ImageView fb_bm_camera;
    private My_Test_3_Ada arrayadapter;
    /**
     * Three maps built by add_list: index 0 holds the price field's hint, indexes 1 and 2 hold the
     * label and caption for the category and size buttons.
     */
    private List<Map<String, String>> list_msg = new ArrayList<>();
    /**
     * Filled by add_la in order: index 0 is the category button and index 1 the size button.
     * Validation compares their text with the initial hint to tell whether a choice was made.
     */
    private List<Button> list_bt = new ArrayList<>();
    private String photo = "";
    /**
     * Sub-category id from the category popup or from request 1; sent as "gcid" when publishing.
     */
    private String gcid = "";
    private EditText ed_add;
    /**
     * Photo slots shown by the grid. new_ada seeds one empty slot, and onActivityResult appends a
     * new empty slot after each pick until there are eight.
     */
    private List<Fb_Bm_Nature> list_fb = new ArrayList<>();
    /**
     * Slot index last reported by the adapter callback; the next picked photo is stored into this
     * slot.
     */
    private int selectedIndex = 0;
    /**
     * Grid height measured after the first layout and used as one row's height; it stays 0 until
     * that posted measurement runs.
     */
    private int height = 0;
    /**
     * Countdown for the first-run prompt; each handler message lowers it by one, so five messages
     * bring it to 0.
     */
    private int num = 5;




    //对话框
    private AlertDialog alertDialog;
    private Button my_dialog_prompt_bt;

    //PopuWindow 相关
    private String popupwindow_type = "";
    /**
     * Top-level category id from the category popup; it selects the size table in get_size and is
     * checked again on submit.
     */
    private String cid = "";
    /**
     * Set by get_size to "number", "char" or "string" to record which size table was shown, so
     * submit can check it still matches cid.
     */
    private String cid_type = "";
    private List<JM_Type_Nature> list_type = new ArrayList<>();
    private List<JM_Type_Nature> list_size = new ArrayList<>();
    /**
     * File path of the uncropped cover returned by open_photo; it must be non-empty to submit.
     */
    private String main_none = "";
    private String main_scale = "";
    /**
     * Address id returned by the address screen; sent to "updAddressedState" after a successful
     * publish.
     */
    private String adid = "";

    /**
     * Created on the main thread, so handleMessage runs there and may touch the button. Messages
     * with what == 1 come from set_dialog's worker thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                num--;
                my_dialog_prompt_bt.setText(num + "");
                // After the fifth message num is 0, so the button is enabled and its countdown
                // text is replaced.
                if (num == 0) {
                    my_dialog_prompt_bt.setEnabled(true);
                    my_dialog_prompt_bt.setText("知道了");
                    my_dialog_prompt_bt.setBackgroundColor(Color.parseColor("#3A668D"));
                    my_dialog_prompt_bt.setTextColor(Color.parseColor("#ffffff"));
                }
            }
        }
    };

    /**
     * Hides the action bar when there is one and sets the window to full screen.
     */
    private void Full_screen() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /*
    * 二次确认框
    * */
    private void again_dialog() {
        // Confirmation shown only after validation passes. The neutral button has no listener, so
        // it only closes the dialog, and setCancelable(false) blocks back-press dismissal.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("通知");
        builder.setMessage("砚砚提示您，您是否确认发布商品到砚砚平台\n你待会所支付使用的支付宝账号，将会成为 后续利润的收款账号\n" +
                "物品贩卖成功后，砚砚将会收取部分办公费，其余利润将转到该支付手续费的支付宝账号上\n请慎重选择支付账号");
        builder.setPositiveButton("确认发布", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The first stored user with uid "1" takes the official path, which skips the
                // payment screen; every other user goes through get_okhttp.
                if (My_Application.getInstance().getList_user().get(0).getUid().equals("1")) {
                    get_okhttp_official();
                } else {
                    get_okhttp();
                }
            }
        });
        builder.setNeutralButton("再考虑考虑", null);
        builder.setCancelable(false);
        builder.show();
    }

    /*
    * 寻找View
    * */
    private void find() {

        // Binds the static form views, sets their fixed texts and tags, and attaches this activity
        // as the click listener.
        lin = (LinearLayout) findViewById(R.id.fb_bm_lin);
        bt_ty = (Button) findViewById(R.id.fb_bm_bt_ty);
        fb_bm_tv_bt = (TextView) findViewById(R.id.fb_bm_tv_bt);
        fb_bm_camera = (ImageView) findViewById(R.id.fb_bm_camera);

        ed_name = (EditText) findViewById(R.id.fb_bm_ed_name);
        ed_tel = (EditText) findViewById(R.id.fb_bm_ed_tel);
        ed_mail = (EditText) findViewById(R.id.fb_bm_ed_eml);
        ed_goods_name = (EditText) findViewById(R.id.fb_bm_ed_sp);
        ed_goodsjieshao = (EditText) findViewById(R.id.fb_bm_ed_msg);

        fb_bm_tv_address = (TextView) findViewById(R.id.fb_bm_tv_address);
        fb_bm_lin_camera_main = (ImageView) findViewById(R.id.fb_bm_lin_camera_main);
        fb_bm_bt_address = (EditText) findViewById(R.id.fb_bm_bt_address);
        fb_bm_lin_camera_count = (LinearLayout) findViewById(R.id.fb_bm_lin_camera_count);

        fb_bm_gv = (GridView) findViewById(R.id.fb_bm_gv);

        bt_ty.setText("同意条款并申请厨房");
        fb_bm_tv_bt.setText("申请平台厨房");
        fb_bm_tv_address.setText("商品地址 : " + My_Application.getInstance().getPosition());

        // These tags must match the case labels in onClick (20 submit, 22 item photo, 23 cover, 24
        // address).
        bt_ty.setTag(20);
        fb_bm_camera.setTag(22);
        fb_bm_lin_camera_main.setTag(23);
        fb_bm_bt_address.setTag(24);

        bt_ty.setOnClickListener(this);
        fb_bm_camera.setOnClickListener(this);
        fb_bm_lin_camera_main.setOnClickListener(this);
        fb_bm_bt_address.setOnClickListener(this);


    }

    /**
     * Uploads the item photos. With eight slots and a non-empty eighth url, all eight are real
     * photos; otherwise the last slot is the empty placeholder and is skipped. Example: three
     * photos give list size 4 and length 3.
     */
    private void get_compress(final String lid) {
        int length = list_fb.size();
        if (length == 8 && (!list_fb.get(7).getUrl().isEmpty())) {
            length = list_fb.size();
        } else {
            length = list_fb.size() - 1;
        }
        for (int i = 0; i < length; i++) {
            File gf = new File(list_fb.get(i).getUrl());
            // Each photo is compressed asynchronously and uploaded from its own callback, so
            // uploads finish in any order and one failure only shows a toast without stopping the
            // rest.
            Luban.with(Fb_jm_Activity.this)
                    .load(gf)
                    .ignoreBy(100)
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(File file) {
                            get_okhttp_1(lid, file);
                        }

                        @Override
                        public void onError(Throwable e) {
                            Toast.makeText(Fb_jm_Activity.this, "图片上传失败", Toast.LENGTH_SHORT).show();
                        }
                    }).launch();
        }
    }

    private void get_compress_main(final String lid, final String type, String url) {
        if (type.equals("scale")) {
            url = url.replace("file://", "");
        }
        File file = new File(url);
        Luban.with(this)
                .ignoreBy(100)
                .load(file)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        get_okhttp_main(lid, type, file);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(Fb_jm_Activity.this, "封面图上传失败", Toast.LENGTH_SHORT).show();
                    }
                }).launch();
    }

    /*
    * 设置接口监听
    * */
    private void get_interface() {
        // The adapter reports the tapped slot here, so onActivityResult knows which slot the
        // picked photo fills.
        arrayadapter.setLv_item_h(new Lv_Item_h() {
            @Override
            public void lv_item_h(int position) {
                selectedIndex = position;
            }
        });
        arrayadapter.setJh_hd(new JH_HD() {
            @Override
            public void HD() {
                // When the slot count is a multiple of four, the photo area is set to exactly that
                // many rows. Example: 4 slots → 1 × height, 8 slots → 2 × height.
                if (list_fb.size() % 4 == 0) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (list_fb.size() / 4) * height);
                    fb_bm_lin_camera_count.setLayoutParams(layoutParams);
                }
            }
        });
    }

    /*
    * 解析分类Json
    * */
    private void get_json_type(String response) {
        // Rebuilds list_type from the "goodClass" array, each entry holding a "listgc" array of
        // sub-categories. Clearing first stops repeat popups from duplicating entries; a parse
        // error leaves whatever was added before it and shows a toast.
        try {
            list_type.clear();
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("goodClass");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONArray jsonArray_1 = jsonArray.getJSONObject(i).getJSONArray("listgc");
                List<JM_Type_Item_Nature> list_item = new ArrayList<>();
                for (int j = 0; j < jsonArray_1.length(); j++) {
                    list_item.add(new JM_Type_Item_Nature(jsonArray_1.getJSONObject(j).getString("gcname"), jsonArray_1.getJSONObject(j).getString("url"),
                            jsonArray_1.getJSONObject(j).getString("gcid")));
                }
                list_type.add(new JM_Type_Nature(list_item, jsonArray.getJSONObject(i).getString("cname"), jsonArray.getJSONObject(i).getString("url"),
                        jsonArray.getJSONObject(i).getString("cid")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this, "分类数据解析失败", Toast.LENGTH_SHORT).show();
        }
    }

    private void get_okhttp() {
        // pubtime is the device's local time formatted as year-month-day hour:minute:second.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = format.format(new Date(System.currentTimeMillis()));
        OkHttpUtils.post()
                .url(My_Application.getInstance().getWg_url() + "logisticsUserAdd")
                .addParams("uid", "" + My_Application.getInstance().getList_user().get(0).getUid())
                .addParams("gcid", gcid)
                .addParams("size", list_bt.get(1).getText().toString())
                .addParams("price", ed_add.getText().toString())
                .addParams("pubtime", date)
                .addParams("lname", ed_goods_name.getText().toString())
                .addParams("remark", ed_goodsjieshao.getText().toString())
                .addParams("position", My_Application.getInstance().getPosition())
                .addParams("ordernum", Method_java.getInstance().get_time_2() + My_Application.getInstance().getList_user().get(0).getUid())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(Fb_jm_Activity.this, "连接失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String flag = jsonObject.getString("flag");
                            // optString returns "" when the response has no "lid", so the uploads
                            // below would then be sent with an empty lid.
                            String lid = jsonObject.optString("lid");

                            if (flag.equals("1")) {
                                Toast.makeText(Fb_jm_Activity.this, "发布成功", Toast.LENGTH_SHORT).show();
                                // finish() only schedules the activity's destruction, so the
                                // uploads, address update and payment launch below still run.
                                Fb_jm_Activity.this.finish();

                                /**
                                 * 上传商品图片
                                 * */
                                get_compress(lid);

                                /**
                                 * 上传商品封面图
                                 * */
                                //需要压缩
                                get_compress_main(lid, "none", main_none);
                                get_compress_main(lid, "scale", main_scale);

                                /**
                                 * 发布成功后，去使用地址表里面 将被占用的地址 转为 闲置地址
                                 * */
                                get_okhttp_address();
                                // Opens payment with a fixed amount string and passes the new lid
                                // as "type_value" under the key name "lidmonkey".
                                Intent intent = new Intent(Fb_jm_Activity.this, Pay_Monkey_Activity.class);
                                intent.putExtra("monkey", "0.01");
                                intent.putExtra("type_key", "lidmonkey");
                                intent.putExtra("type_value", lid);
                                startActivity(intent);
                            } else {
                                Toast.makeText(Fb_jm_Activity.this, "发布失败", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Posts one compressed photo as multipart field "photo" tied to the listing lid; the response
     * body is ignored.
     */
    private void get_okhttp_1(String lid, File photo) {
        OkHttpUtils.post()
                .url(My_Application.getInstance().getWg_url() + "upfilelog")
                .addFile("photo", photo.getName(), photo)
                .addParams("lid", lid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(Fb_jm_Activity.this, "连接失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {

                    }
                });
    }

    /*
    * 发布发布，将占用的地址转换成闲置地址(adid)
    * */
    private void get_okhttp_address() {
        // Posts adid and ignores both success and failure; nothing on screen depends on the
        // result.
        OkHttpUtils.post()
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
     * Same upload endpoint as item photos, with an extra "main" value of "none" or "scale" marking
     * which cover variant this file is.
     */
    private void get_okhttp_main(String lid, String main, File file) {
        OkHttpUtils.post()
                .url(My_Application.getInstance().getWg_url() + "upfilelog")
                .addFile("photo", file.getName(), file)
                .addParams("lid", lid)
                .addParams("main", main)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(Fb_jm_Activity.this, "连接失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {

                    }
                });
    }

    /**
     * Matches get_okhttp except that uid is fixed to "1" and no payment screen opens on success;
     * ordernum still appends the signed-in user's uid.
     */
    private void get_okhttp_official() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = format.format(new Date(System.currentTimeMillis()));
        OkHttpUtils.post()
                .url(My_Application.getInstance().getWg_url() + "logisticsUserAdd")
                .addParams("uid", "1")
                .addParams("gcid", gcid)
                .addParams("size", list_bt.get(1).getText().toString())
                .addParams("price", ed_add.getText().toString())
                .addParams("pubtime", date)
                .addParams("lname", ed_goods_name.getText().toString())
                .addParams("remark", ed_goodsjieshao.getText().toString())
                .addParams("position", My_Application.getInstance().getPosition())
                .addParams("ordernum", Method_java.getInstance().get_time_2() + My_Application.getInstance().getList_user().get(0).getUid())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(Fb_jm_Activity.this, "连接失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String flag = jsonObject.getString("flag");
                            String lid = jsonObject.optString("lid");

                            if (flag.equals("1")) {
                                Toast.makeText(Fb_jm_Activity.this, "发布成功", Toast.LENGTH_SHORT).show();
                                Fb_jm_Activity.this.finish();

                                /**
                                 * 上传商品图片
                                 * */
                                get_compress(lid);

                                /**
                                 * 上传商品封面图
                                 * */
                                //需要压缩
                                get_compress_main(lid, "none", main_none);
                                get_compress_main(lid, "scale", main_scale);

                                /**
                                 * 发布成功后，去使用地址表里面 将被占用的地址 转为 闲置地址
                                 * */
                                get_okhttp_address();
                            } else {
                                Toast.makeText(Fb_jm_Activity.this, "发布失败", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Loads the category tree into the popup list. On success the list is sized to half the window
     * height and the progress view switches to content; on failure the progress view shows an
     * error text.
     */
    private void get_okhttp_type(final ProgressLayout pro, final ListView lv, final PopUtils.PopBuilder builder) {
        OkHttpUtils.post()
                .url(My_Application.getInstance().getWg_url() + "queryGoodClass")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        pro.showErrorText("连接失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        get_json_type(response);

                        int h = (int) (My_Application.getInstance().getWin_h() * 0.5);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, h);
                        lv.setLayoutParams(layoutParams);
                        // This local adapter is a different object from the grid's arrayadapter
                        // field; it only drives the popup list.
                        PoPupWindow_Type_Ada arrayadapter = new PoPupWindow_Type_Ada(Fb_jm_Activity.this, list_type);
                        lv.setAdapter(arrayadapter);
                        pro.showContent();

                        // Choosing a sub-category sets the category button text, gcid and cid,
                        // then closes the popup.
                        arrayadapter.setMy_map(new My_Map() {
                            @Override
                            public void My_Map(Map<String, String> data_map) {
                                list_bt.get(0).setText(data_map.get("name"));
                                gcid = data_map.get("gcid");
                                cid = data_map.get("cid");
                                builder.dismiss();
                            }
                        });
                    }
                });
    }

    /**
     * Builds the size table from cid without a network call. cid "58", "59" or "60" gives numeric
     * sizes 35–45 and cid_type "number", "61" gives letter sizes XS–XXXXL and "char", and any
     * other value, including "", gives one free-size entry and "string".
     */
    private void get_size(ProgressLayout progressLayout, ListView listView, final PopUtils.PopBuilder builder) {
        list_size.clear();
        List<JM_Type_Item_Nature> list_item = new ArrayList<>();

        if (cid.equals("58") || cid.equals("59") || cid.equals("60")) {
            list_item.add(new JM_Type_Item_Nature("35", "", "35"));
            list_item.add(new JM_Type_Item_Nature("36", "", "36"));
            list_item.add(new JM_Type_Item_Nature("37", "", "37"));
            list_item.add(new JM_Type_Item_Nature("38", "", "38"));
            list_item.add(new JM_Type_Item_Nature("39", "", "39"));
            list_item.add(new JM_Type_Item_Nature("40", "", "40"));
            list_item.add(new JM_Type_Item_Nature("41", "", "41"));
            list_item.add(new JM_Type_Item_Nature("42", "", "42"));
            list_item.add(new JM_Type_Item_Nature("43", "", "43"));
            list_item.add(new JM_Type_Item_Nature("44", "", "44"));
            list_item.add(new JM_Type_Item_Nature("45", "", "45"));
            cid_type = "number";
        } else if (cid.equals("61")) {
            list_item.add(new JM_Type_Item_Nature("XS", "", "XS"));
            list_item.add(new JM_Type_Item_Nature("S", "", "S"));
            list_item.add(new JM_Type_Item_Nature("M", "", "M"));
            list_item.add(new JM_Type_Item_Nature("L", "", "L"));
            list_item.add(new JM_Type_Item_Nature("XL", "", "XL"));
            list_item.add(new JM_Type_Item_Nature("XXL", "", "XXL"));
            list_item.add(new JM_Type_Item_Nature("XXXL", "", "XXXL"));
            list_item.add(new JM_Type_Item_Nature("XXXXL", "", "XXXXL"));
            cid_type = "char";
        } else {
            list_item.add(new JM_Type_Item_Nature("均码", "", "均码"));
            cid_type = "string";
        }
        // The items are wrapped in a single group because the popup adapter takes a list of
        // groups, each with its own items.
        list_size.add(new JM_Type_Nature(list_item, "尺寸规格", "", "尺寸规格"));
        progressLayout.showContent();
        listView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (My_Application.getInstance().getWin_h() * 0.5)));
        PoPupWindow_Type_Ada adapter = new PoPupWindow_Type_Ada(this, list_size);
        listView.setAdapter(adapter);
        adapter.setMy_map(new My_Map() {
            @Override
            public void My_Map(Map<String, String> data_map) {
                // Only the size button text changes here; that text is what the publish request
                // sends as "size".
                list_bt.get(1).setText(data_map.get("name"));
                builder.dismiss();
            }
        });
    }

    /*
    * 初始化GV
    * */
    private void new_ada() {
        // Seeds the grid with one empty slot, which receives the first picked photo.
        list_fb.add(new Fb_Bm_Nature("", null));
        arrayadapter = new My_Test_3_Ada(this, My_Application.getInstance().getOptions_5(), list_fb);
        fb_bm_gv.setAdapter(arrayadapter);
        // Posting delays the read until after layout, when the grid has a real height.
        fb_bm_gv.post(new Runnable() {
            @Override
            public void run() {
                height = fb_bm_gv.getHeight();
            }
        });
    }

    /*
    * 对话框 ----------------------------------------------------------------------------------------------------
    * */
    private void set_dialog() {
        // Shown at most once per application instance, since the flag lives in the application
        // object and is set right after showing.
        if (!My_Application.getInstance().getFb_jm_dialog()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View view = View.inflate(this, R.layout.my_dialog_prompt, null);

            TextView prompt_tv = (TextView) view.findViewById(R.id.my_dialog_prompt_tv);
            my_dialog_prompt_bt = (Button) view.findViewById(R.id.my_dialog_prompt_bt);

            prompt_tv.setText(R.string.fb_jm);
            my_dialog_prompt_bt.setTag(31);
            // The button stays disabled while a worker thread posts five messages one second
            // apart; the handler enables it after the fifth, about five seconds later.
            my_dialog_prompt_bt.setEnabled(false);
            my_dialog_prompt_bt.setOnClickListener(this);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < 5; i++) {
                        SystemClock.sleep(1000);
                        handler.sendEmptyMessage(1);
                    }
                }
            }).start();

            builder.setView(view);
            builder.setCancelable(false);
            alertDialog = builder.show();
            My_Application.getInstance().setFb_jm_dialog(true);
        }
    }

    /*
    * 填写方式 ----------------------------------------------------------------------------------------------------
    * */
    public void add_la() {
        // Builds the price row and the two picker buttons inside lin. It reads list_msg, so
        // add_list must run first. One LayoutParams object gives every child 10px margins.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(10, 10, 10, 10);

        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setLayoutParams(layoutParams);

        TextView textView = new TextView(this);
        textView.setText("商品价值: ");
        textView.setTextSize(13);
        TextView tv = new TextView(this);
        tv.setText("默认库存为:1");
        tv.setTextSize(13);
        tv.setLayoutParams(layoutParams);
        tv.setGravity(Gravity.CENTER);

        ed_add = new EditText(this);
        ed_add.setHint(list_msg.get(0).get("bt"));
        ed_add.setTextSize(13);
        ed_add.setBackgroundResource(R.drawable.editsharp);
        // Number input type, so the keyboard offers digits only for the price.
        ed_add.setInputType(InputType.TYPE_CLASS_NUMBER);
        ed_add.setLayoutParams(layoutParams);

        linearLayout.addView(textView);
        linearLayout.addView(ed_add);
        lin.addView(linearLayout);
        lin.addView(tv);

        // Loop indexes 1 and 2 become the button tags, sending category clicks to case 1 and size
        // clicks to case 2 of onClick; list_bt receives them in that order.
        for (int i = 1; i < 3; i++) {
            Button bt = new Button(this);
            bt.setText(list_msg.get(i).get("bt"));
            bt.setTextSize(13);
            bt.setLayoutParams(layoutParams);
            bt.setBackgroundColor(Color.parseColor("#3A668D"));
            bt.setTextColor(Color.parseColor("#ffffff"));
            bt.setOnClickListener(this);
            TextView tv1 = new TextView(this);
            tv1.setText(list_msg.get(i).get("tv"));
            tv1.setTextSize(13);
            tv1.setLayoutParams(layoutParams);
            bt.setTag(i);
            list_bt.add(bt);
            lin.addView(bt);
            lin.addView(tv1);
        }

    }

    //动态布局
    public void add_list() {
        // Fills list_msg with the texts add_la uses; their order fixes which control each map
        // belongs to.
        Map<String, String> map = new HashMap<>();
        map.put("bt", "请输入商品的价值");
        map.put("tv", "请输入你进行造梦商品的价值");
        list_msg.add(map);

        map = new HashMap<>();
        map.put("bt", "请选择商品的种类");
        map.put("tv", "请选择您进行造梦的商品所属种类");
        list_msg.add(map);

        map = new HashMap<>();
        map.put("bt", "请选择商品的尺寸规格");
        map.put("tv", "请选择您发布的商品的尺寸规格");
        list_msg.add(map);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results without data are ignored, which covers a cancelled picker.
        if (data != null) {
            switch (requestCode) {
                // Item photo picked. When the slot count is a multiple of four and below eight,
                // one extra row is added before the new slot appears. Example: 4 slots → 1 ×
                // height + height, two rows.
                case 0:
                    if (list_fb.size() % 4 == 0 && list_fb.size() < 8) {
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (list_fb.size() / 4) * height + height);
                        fb_bm_lin_camera_count.setLayoutParams(layoutParams);
                    }
                    // Stores the pick in the slot chosen through the adapter callback, then
                    // appends a new empty slot while fewer than eight exist.
                    list_fb.get(selectedIndex).setIntent(data);
                    if (list_fb.size() < 8) {
                        list_fb.add(new Fb_Bm_Nature("", null));
                    }
                    arrayadapter.notifyDataSetChanged();
                    break;
                // Category returned by another screen under "data" and "gcid"; it sets the button
                // text and gcid but not cid.
                case 1:
                    list_bt.get(0).setText(data.getStringExtra("data"));
                    gcid = data.getStringExtra("gcid");
                    break;
                case UCrop.RESULT_ERROR:
                    if (resultCode == RESULT_OK) {
                        final Throwable cropError = UCrop.getError(data);
                        Method_java.getInstance().handleCropError(cropError, this);
                    }
                    break;
                // The cropped cover is shown in the cover view and its Uri string kept as
                // main_scale.
                case UCrop.REQUEST_CROP:
                    if (resultCode == RESULT_OK) {
                        Uri resultUri = UCrop.getOutput(data);
                        ImageLoader.getInstance().displayImage("" + resultUri, fb_bm_lin_camera_main, My_Application.getInstance().getOptions_7());
                        main_scale = "" + resultUri;
                    }
                    break;
                // The cover pick starts a crop of the chosen image and also keeps the uncropped
                // path as main_none, so both variants exist for upload.
                case 23:
                    Method_java.getInstance().startCrop(data.getData(), this);
                    main_none = Method_java.getInstance().open_photo(data, this, null);
                    break;
                // The address screen returns its whole address list plus the chosen index as a
                // string; the text fills the field and adid is kept for the update call.
                case 24:
                    List<My_Adress_Nature> list_address = (List<My_Adress_Nature>) data.getSerializableExtra("data");
                    int position = Integer.parseInt(data.getStringExtra("key"));
                    fb_bm_bt_address.setText(list_address.get(position).getAddress());
                    adid = list_address.get(position).getAdid();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each view given this listener must carry an Integer tag, or this cast throws.
        int id = (int) v.getTag();
        switch (id) {
            case 20:
                Log.e("TAG", main_scale.isEmpty() + "  " + main_none.isEmpty() + "  " + main_none + "   " + main_scale);
                // Publishing needs every text field filled, both pickers changed from their hint
                // text, both cover variants present and an address chosen.
                if (TextUtils.isEmpty(ed_name.getText().toString().trim())
                        || TextUtils.isEmpty(ed_tel.getText().toString().trim())
                        || TextUtils.isEmpty(ed_mail.getText().toString().trim())
                        || TextUtils.isEmpty(ed_goods_name.getText().toString().trim())
                        || TextUtils.isEmpty(ed_goodsjieshao.getText().toString().trim())
                        || TextUtils.isEmpty(ed_add.getText().toString().trim())
                        || list_bt.get(0).getText().toString().trim().equals("请选择商品的种类")
                        || main_scale.isEmpty() || main_none.isEmpty()
                        || list_bt.get(1).getText().toString().trim().equals("请选择商品的尺寸规格")
                        || TextUtils.isEmpty(fb_bm_bt_address.getText().toString().trim())) {
                    Toast.makeText(this, "请输入完整的信息,再发布", Toast.LENGTH_SHORT).show();
                } else {
                    // cid_type comes from the last size popup, so it must agree with the current
                    // cid. Example: cid "61" with a letter size passes, but a category changed
                    // after choosing a size fails, and any cid outside 58–64 always reaches the
                    // error toast.
                    if ((cid_type.equals("number")) && (cid.equals("58") || cid.equals("59") || cid.equals("60"))) {
                        again_dialog();
                    } else if (cid_type.equals("char") && (cid.equals("61"))) {
                        again_dialog();
                    } else if (cid_type.equals("string") && (cid.equals("62") || cid.equals("63") || cid.equals("64"))) {
                        again_dialog();
                    } else {
                        Toast.makeText(this, "您输入的尺寸格式有误，请重新选择在进行发布", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 22:    //商品图片
                // Opens the gallery for an item photo; the result arrives as request 0.
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 0);
                break;
            case 23:
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 23);
                break;
            case 24:
                // Opens the address list with extra "add" set to "jm"; its result arrives as
                // request 24.
                startActivityForResult(new Intent(this, My_Adress_Activity.class).putExtra("add", "jm"), 24);
                break;
            case 1:
                show_popupwindow_type(0);
                break;
            case 2:
                // The size table depends on cid, so size selection is refused until a category
                // button text differs from its hint.
                if (list_bt.get(0).getText().toString().trim().equals("请选择商品的种类")) {
                    Toast.makeText(this, "请先选择商品种类，在选择尺寸规格", Toast.LENGTH_SHORT).show();
                } else {
                    show_popupwindow_type(2);
                }
                break;
            case 31:
                alertDialog.dismiss();
                break;
        }
    }

    /*
        * 用于装载布局
        * */
    private void show_popupwindow_type(final int type) {
        // Shows a popup of window width and half the window height, placed half a window down. Its
        // setup callback fills the list from the network for type 0 or from the local size table
        // for type 2.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_fb_bm, null);
        int w = My_Application.getInstance().getWin_w();
        int h = (int) (My_Application.getInstance().getWin_h() * 0.5);
        int y = (int) (My_Application.getInstance().getWin_h() * 0.5);
        PopUtils.ClickListener clickListener = new PopUtils.ClickListener() {
            @Override
            public void setUplistener(final PopUtils.PopBuilder builder) {
                ProgressLayout pro = builder.getView(R.id.jg_0_fm_tv_progress);
                ListView lv = builder.getView(R.id.jg_0_fm_lv);
                if (type == 0) {
                    get_okhttp_type(pro, lv, builder);
                } else if (type == 2) {
                    get_size(pro, lv, builder);
                }
            }
        };
        new PopUtils(Fb_jm_Activity.this, R.layout.fragment_jh_0_fm, w, h, view, Gravity.TOP, 0, y, clickListener) {
        };
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fb_bm);
        /**
         * 启动时隐藏软键盘
         * */
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Asks for storage permission up front, since the gallery picks, cropping and compression
        // work on image files.
        Method_java.getInstance().verifyStoragePermissions(this);
        Full_screen();
        find();
        add_list();
        add_la();
        new_ada();
        get_interface();
        set_dialog();
    }
}
