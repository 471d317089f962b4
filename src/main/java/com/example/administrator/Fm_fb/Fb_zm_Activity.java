/*
 * Runs a form screen where the user describes an item, picks up to eight gallery photos and one
 * cropped main image, chooses an address, and submits everything to the server. onCreate builds
 * the static views, then the generated form rows, then the photo grid adapter, in that order.
 * Choices made in dialogs, popups and returned activity results go into shared fields such as
 * gcid, cid, neworold, adid, main_none and main_scale. The submit button checks those fields and
 * the form texts, asks for confirmation, and posts addProduct. Only after the server returns a
 * proid are the photo uploads, the SignupAdd request and the address update sent, without waiting
 * on each other.
 */
package com.example.administrator.Fm_fb;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.example.administrator.R;
import com.github.androidprogresslayout.ProgressLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yalantis.ucrop.UCrop;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class Fb_zm_Activity extends AppCompatActivity implements View.OnClickListener {
    private LinearLayout lin;
    private Button bt_ty;
    /**
     * Filled by add_list with five maps: index 0 supplies only the hint of the price field, and
     * indexes 1 to 4 supply the label ("bt") and caption ("tv") of the four choice buttons that
     * add_la generates.
     */
    private List<Map<String, String>> list_msg = new ArrayList<>();
    /**
     * Holds the four generated choice buttons. Index i-1 holds the button tagged i, so index 0 is
     * the category, 1 the condition, 2 the agreement and 3 the size. Their label text doubles as
     * the "nothing chosen yet" marker that onClick tests on submit.
     */
    private List<Button> list_bt = new ArrayList<>();
    private AlertDialog alertDialog;
    private ImageView fb_bm_camera;

    //----------------------------------------
    private GridView fb_bm_gv;
    private My_Test_3_Ada arrayadapter;
    /**
     * Backs the photo grid. It holds the chosen photos plus, while there are fewer than eight
     * entries, one trailing placeholder entry with an empty url that the user taps to add a photo,
     * so its size never exceeds 8.
     */
    private List<Fb_Bm_Nature> list_fb = new ArrayList<>();
    /**
     * Index of the grid cell the adapter last reported through lv_item_h; onActivityResult stores
     * the picked image into this entry.
     */
    private int n = 0;
    /**
     * Pixel height of the grid as measured after its first layout, used as the height of one row
     * of four cells; it stays 0 until the posted Runnable in new_ada has run.
     */
    private int height = 0;
    private LinearLayout fb_bm_lin_camera_count;
    //-----------------上传图片的逻辑--------------------
    private String gcid = "", neworold = "", adid = "";
    private EditText fb_bm_bt_address;
    private EditText ed_add, ed_add_jieshao, ed_add_6;
    //-----------------设置倒计时----------------
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                num = num - 1;
                my_dialog_prompt_bt.setText(num + "");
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
     * Countdown value shared between the background thread's message count and the handler; it is
     * not reset, which is harmless only because set_dialog shows the prompt once per application
     * flag.
     */
    private int num = 5;
    private Button my_dialog_prompt_bt;
    //---------------上传图片的自己的初始--------------------------
    private String popupwindow_type = "";
    private TextView fb_bm_tv_bt, fb_bm_tv_address;
    private ImageView fb_bm_lin_camera_main;
    private EditText ed_name, ed_tel, ed_mail, ed_goods_name, ed_goodsjieshao;
    /**
     * cid is the category's cid and picks the size list in get_size; cid_type records which size
     * list was last shown, so submit can check that the chosen size still fits the current
     * category.
     */
    private String subid = "", cid = "", cid_type = "";
    /**
     * Rebuilt from the server's category JSON every time the category popup opens.
     */
    private List<JM_Type_Nature> list_type = new ArrayList<JM_Type_Nature>();  //商品种类数据
    private List<JM_Type_Nature> list_new_old = new ArrayList<JM_Type_Nature>(); //商品新旧数据
    private List<JM_Type_Nature> list_size = new ArrayList<JM_Type_Nature>();   //尺寸规格
    //主图
    private String main_none = "", main_scale = "";

    //------------------------------------------------------------------------------------------
    //全屏展示
    private void Full_screen() {
        // getSupportActionBar returns null when the theme has no action bar, so it is hidden only
        // when present.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    //--------------------------------------------------
    private void again_dialog() {
        // Only the positive button starts the upload chain; the neutral button closes the dialog
        // and leaves the form as it was.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("通知");
        dialog.setMessage("玻璃提示您，您是否确认发布商品到玻璃平台");
        dialog.setPositiveButton("确认发布", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                get_okhttp_0();
            }
        });
        dialog.setNeutralButton("再考虑考虑", null);
        dialog.show();
        dialog.setCancelable(false);
    }

    //---------------------------------------------------------------------------------
    private void find() {
        // Every view looked up here must exist in activity_fb_bm; lin is the container that add_la
        // later fills, so this must run before add_la.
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
        //-------------------------------------------------------------------------
        fb_bm_lin_camera_count = (LinearLayout) findViewById(R.id.fb_bm_lin_camera_count);
        fb_bm_gv = (GridView) findViewById(R.id.fb_bm_gv);
        //------------------------------------------------------------------------------
        bt_ty.setText("请确认填写的报名计划无误");
        fb_bm_tv_bt.setText("报名造梦");
        // The address line is read once from the application's current position; later changes to
        // that position are not shown here, though get_okhttp_0 reads it again when submitting.
        fb_bm_tv_address.setText("商品地址 : " + My_Application.getInstance().getPosition());
        //---------------------------------------------------------------------
        bt_ty.setTag(20);
        fb_bm_camera.setTag(22);
        fb_bm_lin_camera_main.setTag(23);
        fb_bm_bt_address.setTag(24);
        //-----------------------------------------------------------------------
        bt_ty.setOnClickListener(this);
        fb_bm_camera.setOnClickListener(this);
        fb_bm_lin_camera_main.setOnClickListener(this);
        fb_bm_bt_address.setOnClickListener(this);
    }

    //-----------------获取压缩之后的数据,文件上传------------------
    private void get_compress(final String proid) {
        //----------------------获取真正的图片数据数量-------------------------------
        int k = list_fb.size();
        // Works out how many entries hold real photos. With 8 entries, the last is a placeholder
        // only if its url is empty; with fewer, the last is always the placeholder. For example, 3
        // photos plus a placeholder gives size 4 and k = 3, while 8 photos give k = 8.
        if (k == 8) {
            if (list_fb.get(7).getUrl().isEmpty()) {
                k = list_fb.size() - 1;//-1计算所用,减去添加+-的图片
            }
        } else {
            k = list_fb.size() - 1;//-1计算所用,减去添加+-的图片
        }
        // Each photo is compressed and uploaded independently; Luban skips compression for files
        // under 100 KB, and a photo that fails to compress is not uploaded and is reported with a
        // toast.
        for (int i = 0; i < k; i++) {
            File file = new File(list_fb.get(i).getUrl());
            Luban.with(this)
                    .load(file)
                    .ignoreBy(100)
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(File file) {
                            get_okhttp_1(proid, file);
                        }

                        @Override
                        public void onError(Throwable e) {
                            Toast.makeText(Fb_zm_Activity.this, "图片压缩失败", Toast.LENGTH_SHORT).show();
                        }
                    }).launch();
        }
    }

    private void get_compress_main(final String proid, final String type, String url) {
        if (type.equals("scale")) {
            url = url.replace("file://", "");
        }
        File file = new File(url);
        Luban.with(this)
                .load(file)
                .ignoreBy(100)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        get_okhttp_main(proid, type, file);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(Fb_zm_Activity.this, "图片压缩失败", Toast.LENGTH_SHORT).show();
                    }
                }).launch();
    }

    //---------------------获取数据------------------------------
    private void get_data() {
        // Falls back to "3" when the starting Intent carries no subid extra; the value is sent
        // as-is with addProduct.
        subid = getIntent().getStringExtra("subid");
        if (subid == null) {
            subid = "3";
        }
    }

    //---------------------adapter接口--------------------------------------------
    private void get_interface() {
        // Requires arrayadapter to exist, so this must run after new_ada.
        arrayadapter.setLv_item_h(new Lv_Item_h() {
            @Override
            public void lv_item_h(int i) {
                n = i;
            }
        });
        arrayadapter.setJh_hd(new JH_HD() {
            @Override
            public void HD() {
                // When the adapter calls HD and the entry count is a multiple of four, the photo
                // area is resized to exactly size/4 rows. For example, 4 entries give one row of
                // height and 8 entries give two rows.
                if (list_fb.size() % 4 == 0) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            height * (list_fb.size() / 4));
                    fb_bm_lin_camera_count.setLayoutParams(layoutParams);
                }
            }
        });
    }

    //---------------------获取商品种类json解析-----------------------------
    private void get_json_type(String json) {

        // Expects {"goodClass":[{"cname","url","cid","listgc":[{"gcname","url","gcid"}]}]}. The
        // list is cleared first, so a missing key or malformed JSON leaves it holding only the
        // groups parsed before the failure.
        try {
            list_type.clear();
            JSONObject json_ob = new JSONObject(json);
            JSONArray json_ar = json_ob.getJSONArray("goodClass");
            for (int i = 0; i < json_ar.length(); i++) {
                JSONArray json_ar_1 = json_ar.getJSONObject(i).getJSONArray("listgc");
                List<JM_Type_Item_Nature> list = new ArrayList<JM_Type_Item_Nature>();
                for (int j = 0; j < json_ar_1.length(); j++) {
                    list.add(new JM_Type_Item_Nature(json_ar_1.getJSONObject(j).getString("gcname")
                            , json_ar_1.getJSONObject(j).getString("url")
                            , json_ar_1.getJSONObject(j).getString("gcid")));
                }
                list_type.add(new JM_Type_Nature(list
                        , json_ar.getJSONObject(i).getString("cname")
                        , json_ar.getJSONObject(i).getString("url")
                        , json_ar.getJSONObject(i).getString("cid")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    //---------------------获取商品新旧程度集合--------------------------------------------
    private void get_new_old(final ProgressLayout progressLayout, ListView listView, final PopUtils.PopBuilder builder) {
        // The condition choices are fixed in code rather than fetched, and each item's third field
        // repeats its label, so neworold ends up holding the label text the user tapped.
        list_new_old.clear();
        List<JM_Type_Item_Nature> list_item = new ArrayList<>();
        list_item.add(new JM_Type_Item_Nature("全新", "", "全新"));
        list_item.add(new JM_Type_Item_Nature("九成新", "", "九成新"));
        list_item.add(new JM_Type_Item_Nature("八成新", "", "八成新"));
        list_item.add(new JM_Type_Item_Nature("七成新", "", "七成新"));
        list_item.add(new JM_Type_Item_Nature("六成新", "", "六成新"));
        list_item.add(new JM_Type_Item_Nature("其他", "", "其他"));
        list_new_old.add(new JM_Type_Nature(list_item, "新旧程度", "", "新旧程度"));
        // The progress layout is switched to content at once because there is nothing to wait for.
        progressLayout.showContent();
        //-------------------------弹框,显示的布局样式--------------------------------------
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT
                , (int) (My_Application.getInstance().getWin_h() * 0.5));
        listView.setLayoutParams(layoutParams);
        PoPupWindow_Type_Ada ada = new PoPupWindow_Type_Ada(this, list_new_old);
        listView.setAdapter(ada);
        ada.setMy_map(new My_Map() {
            @Override
            public void My_Map(Map<String, String> map) {
                // Button index 1 is the condition button, and its text stops matching the
                // placeholder once set, which lets submit validation pass.
                list_bt.get(1).setText(map.get("name"));
                neworold = map.get("gcid");
                builder.dismiss();
            }
        });
    }

    //---------------------请求提交信息-----------------------------------
    private void get_okhttp_0() {
        Map<String, String> map = new HashMap<>();
        // Assumes a logged-in user is stored at index 0 of the application's user list; an empty
        // list would make this throw before any request is sent.
        map.put("uid", "" + My_Application.getInstance().getList_user().get(0).getUid());
        map.put("proname", ed_goods_name.getText().toString());
        map.put("gcid", gcid);
        // The size is taken from the size button's label, and the price from the numeric price
        // field built in add_la.
        map.put("size", list_bt.get(3).getText().toString());
        map.put("price", ed_add.getText().toString());
        map.put("remark", ed_goodsjieshao.getText().toString());
        map.put("neworold", neworold);
        map.put("adid", adid);
        map.put("pubtime", Method_java.getInstance().get_time());
        map.put("contents", ed_add_6.getText().toString());
        map.put("position", My_Application.getInstance().getPosition());
        map.put("story", ed_add_jieshao.getText().toString());
        map.put("subid", subid);
        OkHttpUtils.post().url(My_Application.getInstance().getWg_url() + "addProduct")
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id)

                    {
                        Toast.makeText(Fb_zm_Activity.this, "连接失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject json_ob = new JSONObject(response);
                            // Only a "1" flag yields a proid. Every later upload is tagged with
                            // that proid, so none of them can start before this response arrives;
                            // a reply without "flag" or "proid" throws, is caught, and nothing
                            // further is sent.
                            if (json_ob.getString("flag").equals("1")) {
                                String proid = json_ob.getString("proid");
                                // The photo uploads, both main image uploads, SignupAdd and the
                                // address update are all started here without waiting for each
                                // other; the success toast only means addProduct succeeded.
                                get_compress(proid);
                                //-------------------主图上传---------------------
                                get_compress_main(proid, "none", main_none);
                                get_compress_main(proid, "scale", main_scale);
                                get_okhttp_2();
                                get_okhttp_address();
                                Toast.makeText(Fb_zm_Activity.this, "发布成功,等待管理员审核", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(Fb_zm_Activity.this, "发布失败", Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    //------------------提交图片---------------------------
    private void get_okhttp_1(String proid, File file) {
        // Sends one compressed grid photo with its proid; the response body is ignored, and only a
        // connection failure produces feedback.
        OkHttpUtils.post().url(My_Application.getInstance().getWg_url() + "upProFile")
                .addFile("photo", file.getName(), file)
                .addParams("proid", proid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(Fb_zm_Activity.this, "连接失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {

                    }
                });
    }

    //------------------生成造梦订单----------------------------
    private void get_okhttp_2() {
        OkHttpUtils.post().url(My_Application.getInstance().getWg_url() + "SignupAdd")
                .addParams("uid", "" + My_Application.getInstance().getList_user().get(0).getUid())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(Fb_zm_Activity.this, "生成造梦订单失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // A "1" flag closes the screen. The signupid is read only to check that it
                        // is present: if it is missing, getString throws, the exception is caught,
                        // and the screen stays open.
                        try {
                            JSONObject json_ob = new JSONObject(response);
                            if (json_ob.getString("flag").equals("1")) {
                                new JSONObject(response).getString("signupid");
                                finish();
                            } else {
                                Toast.makeText(Fb_zm_Activity.this, "生成造梦订单失败", Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    //更新所选收件地址的状态
    private void get_okhttp_address() {
        // Sends the chosen address's adid; neither success nor failure is reported to the user.
        OkHttpUtils.post().url(My_Application.getInstance().getWg_url() + "updAddressedState")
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

    //-------------------提交主图-------------------------------------
    private void get_okhttp_main(final String proid, final String type, final File file) {
        // Uses the same endpoint as the grid photos but adds "main" set to "none" or "scale", so
        // the server can tell the two main images apart from gallery photos.
        OkHttpUtils.post().url(My_Application.getInstance().getWg_url() + "upProFile")
                .addFile("photo", file.getName(), file)
                .addParams("proid", proid)
                .addParams("main", type)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(Fb_zm_Activity.this, "连接失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {

                    }
                });
    }

    //-------------------请求商品种类数据--------------------------------------------
    private void get_okhttp_type(final ProgressLayout progressLayout, final ListView listView, final PopUtils.PopBuilder builder) {
        // Fetches the category tree each time the popup opens; until the reply arrives the
        // progress layout stays in its loading state, and on failure it shows an error text
        // instead of the list.
        OkHttpUtils.post().url(My_Application.getInstance().getWg_url() + "queryGoodClass")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        progressLayout.showErrorText("连接失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        get_json_type(response);
                        //-------------------------弹框,显示的布局样式--------------------------------------
                        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT
                                , (int) (My_Application.getInstance().getWin_h() * 0.5));
                        // The cast works because the params object was created as
                        // LinearLayout.LayoutParams; the list is sized to half the window height,
                        // as in the other popups.
                        listView.setLayoutParams((LinearLayout.LayoutParams) layoutParams);

                        PoPupWindow_Type_Ada ada = new PoPupWindow_Type_Ada(Fb_zm_Activity.this, list_type);
                        listView.setAdapter(ada);
                        progressLayout.showContent();
                        ada.setMy_map(new My_Map() {
                            @Override
                            public void My_Map(Map<String, String> map) {
                                // An item with type "0" sets the category button and stores gcid
                                // and cid; any other type sets the condition button and stores the
                                // item name into neworold.
                                if (map.get("type").equals("0")) {
                                    list_bt.get(0).setText(map.get("name"));
                                    gcid = map.get("gcid");
                                    cid = map.get("cid");
                                } else {
                                    list_bt.get(1).setText(map.get("name"));
                                    neworold = map.get("name");
                                }
                                builder.dismiss();
                            }
                        });
                    }
                });
    }

    //---------------------尺寸规格弹框数据------------------------------------
    private void get_size(ProgressLayout progressLayout, ListView listView, final PopUtils.PopBuilder builder) {
        // The size list depends on the cid stored when the category was chosen. cids 58 to 60 get
        // numeric sizes 35 to 45, cid 61 gets letter sizes XS to XXXXL, and anything else gets a
        // single one-size entry; cid_type records which of the three was built.
        list_size.clear();
        List<JM_Type_Item_Nature> list_item = new ArrayList<>();
        if (cid.equals("58") || cid.equals("59") || cid.equals("60")) {
            //-----------------------------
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
        } else {
            if (cid.equals("61")) {
                //-----------------------------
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
                // This branch also runs when no category has been chosen and cid is still empty,
                // but onClick only opens the size popup after a category is set.
                list_item.add(new JM_Type_Item_Nature("均码", "", "均码"));
                cid_type = "string";
            }
        }
        list_size.add(new JM_Type_Nature(list_item, "尺寸规格", "", "尺寸规格"));

        progressLayout.showContent();
        //-------------------------弹框,显示的布局样式--------------------------------------
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT
                , (int) (My_Application.getInstance().getWin_h() * 0.5));
        listView.setLayoutParams(layoutParams);
        PoPupWindow_Type_Ada ada = new PoPupWindow_Type_Ada(this, list_size);
        listView.setAdapter(ada);
        ada.setMy_map(new My_Map() {
            @Override
            public void My_Map(Map<String, String> map) {
                //------------------------------------
                list_bt.get(3).setText(map.get("name"));
                builder.dismiss();
            }
        });

    }

    private void new_ada() {
        // Seeds the grid with one placeholder entry so the user has a cell to tap for adding the
        // first photo.
        Fb_Bm_Nature fb_bm_nature = new Fb_Bm_Nature(
                "", null);
        list_fb.add(fb_bm_nature);
        arrayadapter = new My_Test_3_Ada(this, My_Application.getInstance().getOptions_5(), list_fb);
        fb_bm_gv.setAdapter(arrayadapter);
        // Height is read in a posted Runnable because the grid has no size until after layout;
        // reading it directly here would give 0.
        fb_bm_gv.post(new Runnable() {
            @Override
            public void run() {
                height = fb_bm_gv.getHeight();
            }
        });
    }

    //-----------------------------------
    private void set_dialog() {
        // The application-wide flag makes the prompt appear only the first time this screen opens
        // in the process.
        if (!My_Application.getInstance().getFb_zm_dialog()) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            View view_dialog = View.inflate(this, R.layout.my_dialog_prompt, null);
            TextView my_dialog_prompt_tv = (TextView) view_dialog.findViewById(R.id.my_dialog_prompt_tv);
            my_dialog_prompt_bt = (Button) view_dialog.findViewById(R.id.my_dialog_prompt_bt);
            //-----------------------------------
            my_dialog_prompt_tv.setText(R.string.fb_zm);
            my_dialog_prompt_bt.setTag(31);
            // The dismiss button starts disabled and is enabled by the handler when the countdown
            // ends, so the prompt cannot be closed for about five seconds.
            my_dialog_prompt_bt.setEnabled(false);
            my_dialog_prompt_bt.setOnClickListener(this);
            // A plain thread sleeps and posts to the handler, because the button text may only be
            // changed on the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {

                    for (int i = 0; i < 5; i++) {
                        SystemClock.sleep(1000);
                        handler.sendEmptyMessage(1);
                    }

                }
            }).start();
            dialog.setView(view_dialog);
            dialog.setCancelable(false);
            // Kept so that the button tagged 31 can dismiss this dialog from onClick.
            alertDialog = dialog.show();
            My_Application.getInstance().setFb_zm_dialog(true);
        }
    }


    /**
     * Builds the lower half of the form by code: a numeric price field, a field for the wanted
     * item, a fixed stock note, four choice buttons each followed by a caption, a story field and
     * the terms text. It reads list_msg, so add_list must run first, and it fills list_bt and the
     * ed_add fields that onClick and get_okhttp_0 read later.
     */
    public void add_la() {
        LinearLayout.LayoutParams layoutParams_0 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // One params object with 10-pixel margins is shared by most generated views, so a change
        // here affects all of them.
        layoutParams_0.setMargins(10, 10, 10, 10);
        LinearLayout lin_0 = new LinearLayout(this);
        lin_0.setOrientation(LinearLayout.HORIZONTAL);
        lin_0.setLayoutParams(layoutParams_0);
        LinearLayout lin_00 = new LinearLayout(this);
        lin_00.setOrientation(LinearLayout.HORIZONTAL);
        lin_00.setLayoutParams(layoutParams_0);
        TextView tv_s = new TextView(this);
        tv_s.setText("商品价值: ");
        tv_s.setTextSize(13);
        TextView tv_s_6 = new TextView(this);
        tv_s_6.setText("你最终想要的造梦商品: ");
        tv_s_6.setTextSize(13);
        TextView tv = new TextView(this);
        tv.setText("默认库存:1");
        tv.setTextSize(13);
        tv.setLayoutParams(layoutParams_0);
        tv.setGravity(Gravity.CENTER);
        ed_add = new EditText(this);
        // Index 0 of list_msg is used only as this hint; the buttons below start at index 1.
        ed_add.setHint(list_msg.get(0).get("bt"));
        ed_add.setInputType(InputType.TYPE_CLASS_NUMBER);
        ed_add.setTextSize(13);
        ed_add.setBackgroundResource(R.drawable.editsharp);
        ed_add.setLayoutParams(layoutParams_0);
        ed_add_6 = new EditText(this);
        ed_add_6.setHint("请输入你最终想要的商品名称");
        ed_add_6.setTextSize(13);
        ed_add_6.setBackgroundResource(R.drawable.editsharp);
        ed_add_6.setLayoutParams(layoutParams_0);
        //-----------------------------------
        lin_0.addView(tv_s);
        lin_0.addView(ed_add);
        lin_00.addView(tv_s_6);
        lin_00.addView(ed_add_6);
        lin.addView(lin_0);
        lin.addView(lin_00);
        lin.addView(tv);
        //---------------------------------------
        for (int i = 1; i < 5; i++) {
            Button button = new Button(this);
            button.setText(list_msg.get(i).get("bt"));
            button.setTextSize(13);
            button.setLayoutParams(layoutParams_0);
            button.setTag(i);
            button.setOnClickListener(this);
            button.setBackgroundColor(Color.parseColor("#3A668D"));
            button.setTextColor(Color.parseColor("#ffffff"));
            //--------------------------
            TextView textView = new TextView(this);
            textView.setText(list_msg.get(i).get("tv"));
            textView.setLayoutParams(layoutParams_0);
            textView.setTextSize(13);
            //---------------------------------------------------------------------------------------------------
            list_bt.add(button);
            lin.addView(button);
            lin.addView(textView);
        }
        //------------------------------
        TextView tv_tiaokuan_12 = new TextView(this);
        tv_tiaokuan_12.setTextSize(13);
        tv_tiaokuan_12.setText("请填写您的造梦故事，增加您上选几率");
        tv_tiaokuan_12.setLayoutParams(layoutParams_0);
        TextView tv_tiaokuan = new TextView(this);
        tv_tiaokuan.setTextSize(13);
        tv_tiaokuan.setText("萌店规则条款:\n" + "\n" + getResources().getString(R.string.jh_tiaokuan));
        tv_tiaokuan.setLayoutParams(layoutParams_0);
        tv_tiaokuan.getPaint().setFlags(Paint.FAKE_BOLD_TEXT_FLAG);
        tv_tiaokuan.getPaint().setAntiAlias(true);
        // The story field gets a fixed 200-pixel height and top gravity, so multi-line text starts
        // at the top of the box.
        LinearLayout.LayoutParams layoutParams_jianjie = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200);
        layoutParams_jianjie.setMargins(10, 10, 10, 10);
        ed_add_jieshao = new EditText(this);
        ed_add_jieshao.setHint("请填写你的造梦故事");
        ed_add_jieshao.setTextSize(13);
        ed_add_jieshao.setLayoutParams(layoutParams_jianjie);
        ed_add_jieshao.setBackgroundResource(R.drawable.editsharp);
        ed_add.setGravity(Gravity.TOP);
        ed_add_jieshao.setGravity(Gravity.TOP);
        //------------------------------------
        lin.addView(ed_add_jieshao);
        lin.addView(tv_tiaokuan_12);
        lin.addView(tv_tiaokuan);
    }

    /**
     * The button labels set here are also the literal strings onClick compares against to detect
     * "not chosen yet", so changing a label requires changing the matching check in onClick.
     */
    public void add_list() {
        Map<String, String> map = new HashMap<>();
        map.put("bt", "请输入商品价值");
        map.put("tv", "请选择您进行造梦商品的预估价值");
        Map<String, String> map_1 = new HashMap<>();
        map_1.put("bt", "请选择商品种类");
        map_1.put("tv", "请选择您进行的商品种类");
        Map<String, String> map_2 = new HashMap<>();
        map_2.put("bt", "请选择商品新旧程度");
        map_2.put("tv", "请选择您进行造梦商品的新旧程度");
        Map<String, String> map_3 = new HashMap<>();
        map_3.put("bt", "是否成为寄梦宠");
        map_3.put("tv", "是否同意成为寄梦宠");
        Map<String, String> map_4 = new HashMap<>();
        map_4.put("bt", "请选择商品的尺寸规格");
        map_4.put("tv", "请选择您发布的商品的尺寸规格");
        //---------------------------------------------------------------------
        list_msg.add(map);
        list_msg.add(map_1);
        list_msg.add(map_2);
        list_msg.add(map_3);
        list_msg.add(map_4);


    }


    /**
     * Agreeing writes "同意" into button index 2, which no longer matches that button's placeholder,
     * so submit can pass. Refusing leaves the placeholder, so submit stays blocked.
     */
    public void my_dialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("造梦信息");
        dialog.setMessage("您，是否同意成为造梦人？");
        dialog.setPositiveButton("同意", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                list_bt.get(2).setText("同意");
            }
        });
        dialog.setNegativeButton("残忍拒绝", null);
        dialog.show().setCanceledOnTouchOutside(false);

    }

    //-----------------------------------图片上传--------------------------------------------
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or crop usually returns null data, which is ignored here, so every
        // case below can assume data is non-null.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case 0:
                // Grows the photo area by one row when the entry count is 4, before a new
                // placeholder is appended; for example 4 entries give height*2. The size < 8 test
                // stops growth once eight entries exist.
                if (list_fb.size() % 4 == 0 && (list_fb.size() < 8)) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                            , height * (list_fb.size() / 4) + height);
                    fb_bm_lin_camera_count.setLayoutParams(layoutParams);
                }
                // The picked image goes into whichever cell the adapter reported last, and a new
                // placeholder is appended only while the list holds fewer than 8 entries.
                list_fb.get(n).setIntent(data);
                if (list_fb.size() < 8) {
                    Fb_Bm_Nature newNature = new Fb_Bm_Nature("", null);
                    list_fb.add(newNature);
                }
                arrayadapter.notifyDataSetChanged();
                break;
            case 1:
                // Results with request codes 1 and 2 set the category or condition button from the
                // "data" extra, the same way the popups do.
                list_bt.get(0).setText(data.getStringExtra("data"));
                gcid = data.getStringExtra("gcid");
                break;
            case 2:
                list_bt.get(1).setText(data.getStringExtra("data"));
                neworold = data.getStringExtra("data");
                break;
            case 23:
                // The main image is picked once and used twice: the crop result later becomes
                // main_scale, and the value returned by open_photo is stored as main_none; submit
                // requires both to be non-empty.
                Method_java.getInstance().startCrop(data.getData(), this);
                main_none = Method_java.getInstance().open_photo(data, this, null);
                break;
            //---------------------图片裁剪处理-------------------------------------------------------------------------
            case UCrop.REQUEST_CROP:
                if (resultCode == RESULT_OK) {
                    // Both the preview and main_scale use the Uri's string form; get_compress_main
                    // strips the file scheme from it before upload.
                    final Uri resultUri_scale = UCrop.getOutput(data);
                    ImageLoader.getInstance().displayImage(resultUri_scale + "", fb_bm_lin_camera_main, My_Application.getInstance().getOptions_7());
                    main_scale = resultUri_scale + "";
                } else if (resultCode == UCrop.RESULT_ERROR) {
                    Method_java.getInstance().handleCropError(UCrop.getError(data), this);
                }
                break;
            case UCrop.RESULT_ERROR:
                if (resultCode == RESULT_OK) {
                    final Throwable cropError = UCrop.getError(data);
                    Method_java.getInstance().handleCropError(cropError, this);
                }
                break;
            //------------------收件人地址选择---------------------------
            case 24:
                // Expects the address activity to return the whole address list plus the chosen
                // index as a numeric string in "key"; a non-numeric key makes parseInt throw.
                List<My_Adress_Nature> list = (List<My_Adress_Nature>) data.getSerializableExtra("data");
                int k = Integer.parseInt(data.getStringExtra("key"));
                fb_bm_bt_address.setText(list.get(k).getAddress());
                adid = list.get(k).getAdid();
                break;
        }

    }

    @Override
    public void onClick(View v) {
        // Every view using this listener must carry an Integer tag, or the cast throws.
        int id = (int) v.getTag();
        switch (id) {
            case 1:
                show_popupwindow_type(0);
                break;
            case 2:
                show_popupwindow_type(1);
                break;
            case 3:
                my_dialog();
                break;
            case 4:
                // The size popup is allowed only after a category has replaced the category
                // button's placeholder, because get_size decides the sizes from cid.
                if (!list_bt.get(0).getText().toString().trim().equals("请选择商品种类")) {
                    show_popupwindow_type(2);
                } else {
                    Toast.makeText(this, "请先选择商品种类，在选择尺寸规格", Toast.LENGTH_SHORT).show();
                }
                break;
            case 20:
                // Submit is refused while any text field is blank, any choice button still shows
                // its placeholder, either main image value is empty, or no address is filled in.
                if (TextUtils.isEmpty(ed_name.getText().toString().trim()) ||
                        TextUtils.isEmpty(ed_tel.getText().toString().trim()) ||
                        TextUtils.isEmpty(ed_mail.getText().toString().trim()) ||
                        TextUtils.isEmpty(ed_goods_name.getText().toString().trim()) ||
                        TextUtils.isEmpty(ed_goodsjieshao.getText().toString().trim()) ||
                        TextUtils.isEmpty(ed_add.getText().toString().trim()) ||
                        TextUtils.isEmpty(ed_add_jieshao.getText().toString().trim()) ||
                        list_bt.get(0).getText().toString().trim().equals("请选择商品种类") ||
                        list_bt.get(1).getText().toString().trim().equals("请选择商品新旧程度") ||
                        list_bt.get(2).getText().toString().trim().equals("是否成为寄梦宠") ||
                        main_scale.isEmpty() || main_none.isEmpty() ||
                        TextUtils.isEmpty(fb_bm_bt_address.getText().toString().trim()) ||
                        list_bt.get(3).getText().toString().trim().equals("请选择商品的尺寸规格")) {

                    Toast.makeText(this, "请输入完整的信息,再发布", Toast.LENGTH_SHORT).show();
                } else {
                    // Checks that the size list last shown still belongs to the current category.
                    // For example, choosing cid 58 and size 38 sets cid_type "number"; switching
                    // the category to cid 61 then fails this test until the size is chosen again.
                    // Categories outside cids 57 to 64 are always refused.
                    if ((cid_type.equals("number") && (cid.equals("57") || cid.equals("58") || cid.equals("59") || cid.equals("60"))) ||
                            (cid_type.equals("char") && cid.equals("61")) || (cid_type.equals("string") && (cid.equals("62") || cid.equals("63") || cid.equals("64")))) {
                        again_dialog();
                    } else {
                        Toast.makeText(this, "您输入的尺寸格式有误，请重新选择在进行发布", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 22:
                // Request code 0 marks a grid photo pick; onActivityResult routes it to the
                // list_fb handling.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, 0);
                break;
            case 23:
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 23);
                break;
            case 31:
                // Only the countdown prompt's button carries tag 31, and it is enabled only after
                // set_dialog has assigned alertDialog.
                alertDialog.dismiss();
                break;
            case 24:
                startActivityForResult(new Intent(this, My_Adress_Activity.class).putExtra("add", "zm"), 24);
                break;
        }
    }


    /**
     * The call order matters: get_data sets subid, find binds lin and the fixed views, add_list
     * fills the messages that add_la reads, new_ada creates the adapter that get_interface needs,
     * and set_dialog comes last so the prompt appears over the finished form.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        //----------沉浸式---
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fb_bm);
        //--------进入页面时隐藏软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        //------------动态获取相关权限---------------------------
        Method_java.getInstance().verifyStoragePermissions(this);
        Full_screen();
        get_data();
        find();
        add_list();
        add_la();
        new_ada();  //图片數據的加載
        get_interface();
        set_dialog();
    }

    /**
     * Type 0 opens the server-loaded category list, type 1 the fixed condition list and type 2 the
     * size list; all three share one popup layout whose progress view and list view the listener
     * fills.
     */
    private void show_popupwindow_type(final int type) {
        // A fresh copy of the activity layout is inflated only so it can be passed to PopUtils
        // along with the popup sizes.
        View view_popview = LayoutInflater.from(this).inflate(R.layout.activity_fb_bm, null);
        int win_w_old = My_Application.getInstance().getWin_w();
        double win_h_old = My_Application.getInstance().getWin_h();

        PopUtils.ClickListener listener = new PopUtils.ClickListener() {
            @Override
            public void setUplistener(PopUtils.PopBuilder builder) {
                ProgressLayout my_progress = (ProgressLayout) builder.getView(R.id.jg_0_fm_tv_progress);
                ListView jr_pop_lv_new_old = (ListView) builder.getView(R.id.jg_0_fm_lv);
                if (type == 0) {
                    get_okhttp_type(my_progress, jr_pop_lv_new_old, builder);
                } else if (type == 1) {
                    get_new_old(my_progress, jr_pop_lv_new_old, builder);
                } else if (type == 2) {
                    get_size(my_progress, jr_pop_lv_new_old, builder);
                }

            }
        };
        // The popup is created with the fragment_jh_0_fm layout, the full window width, half the
        // window height, top gravity, an x offset of 0 and a y offset of half the window height;
        // the listener above fills its contents.
        new PopUtils(this
                , R.layout.fragment_jh_0_fm
                , win_w_old
                , (int) (win_h_old * 0.5)
                , view_popview
                , Gravity.TOP
                , 0
                , (int) (win_h_old * 0.5)
                , listener) {
        };
    }

}
