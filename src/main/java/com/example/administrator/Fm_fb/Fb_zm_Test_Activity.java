/*
 * Builds a form for publishing or joining a "zm" order, depending on whether the zm_join extra is
 * present. The user picks category, condition and size from popup lists, picks and crops item
 * photos and a main image, chooses an address, and then confirms. get_okhttp_zm posts the form. On
 * a flag of "1" it compresses and uploads each photo, then sends the signup and address requests.
 * Popup choices go into shared fields (list_gv_*, cid, cid_type, key_0, key_1) that submit,
 * onClick and get_okhttp_zm read later. onCreate must call get_data before initView and add_data,
 * because both read the intent extras.
 */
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
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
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
import com.example.administrator.Nature.Zm_Want_Nature;
import com.example.administrator.R;
import com.github.androidprogresslayout.ProgressLayout;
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

/**
 * Single activity that owns every view, popup, network call and picker result of the form; it also
 * serves as the click listener for the rows and the prompt dialog button.
 */
public class Fb_zm_Test_Activity extends BaseActivity implements View.OnClickListener {

    private TextView fb_bm_test_tv_price, fb_bm_test_tv_position, fb_bm_test_tv_bt, fb_bm_test_tv_want, fb_bm_test_tv_yes, fb_bm_test_tv_material, fb_bm_test_tv_weight;
    /**
     * fb_bm_test_et_want is hidden in initView and fb_bm_test_tv_want is shown instead, so the
     * want text is always read from the TextView.
     */
    private EditText fb_bm_test_et_price, fb_bm_test_et_remark, fb_bm_test_et_name, fb_bm_test_et_want, fb_bm_test_et_address, fb_bm_test_et_story, fb_bm_test_et_bond, fb_bm_test_et_flaw, fb_bm_test_et_accessory, fb_bm_test_et_material, fb_bm_test_et_weight, fb_bm_test_et_apply;
    private ImageView fb_bm_test_iv_scale;
    private LinearLayout fb_bm_test_lin_type, fb_bm_test_lin_new_old, fb_bm_test_lin_size, fb_bm_test_lin_yes, fb_bm_test_lin_bond, fb_bm_test_lin_material, fb_bm_test_lin_weight;
    private CheckBox fb_bm_test_ck;
    /**
     * The three selection grids show the current choice for type, condition and size;
     * fb_bm_test_gv_iv shows the photo slots held in list_fb.
     */
    private My_GridView fb_bm_test_gv_type, fb_bm_test_gv_new_old, fb_bm_test_gv_size, fb_bm_test_gv_iv;
    private Button fb_bm_test_bt_ty;
    /**
     * Each adapter wraps one of the list_gv_* lists. Those lists start with three sample entries,
     * and a popup pick replaces them with exactly one, so a size of at most one marks a real
     * choice.
     */
    private My_Common_Ada<String> gv_type_ada, gv_new_old_ada, gv_size_ada;
    /**
     * Renders list_fb; every change to list_fb must be followed by gv_iv_ada.notifyDataSetChanged
     * for the grid to follow.
     */
    private My_Common_Ada<Fb_Bm_Nature> gv_iv_ada;
    /**
     * Holds the first-run countdown dialog so the default branch of onClick can dismiss it.
     */
    private AlertDialog alertDialog;
    private Button my_dialog_prompt_bt;
    /**
     * adid comes from the address picker and gcid from the category popup. main_none and
     * main_scale both receive the same cropped main image URI, and publishing requires both to be
     * non-empty.
     */
    private String subid = "", gcid = "", adid = "", want = "", main_none = "", main_scale = "";
    /**
     * Index of the list_fb slot that the next gallery pick and crop result are written into; it is
     * set when an empty slot is tapped.
     */
    int currentPhotoIndex = 0;
    private int height = 0;
    /**
     * True while the main image is being picked, so the crop result goes to the main image view
     * instead of a photo slot.
     */
    Boolean is_main = false;
    /**
     * key_0 and key_1 are the request parameter names for the two category-dependent fields.
     * zm_want_contents and zm_plid_subid are the parameter names chosen by mode in get_data.
     */
    private String key_0 = "", key_1 = "", zm_join = "", plid = "", zm_want_contents = "", zm_plid_subid = "";
    /**
     * Photo slots, at most eight. An entry with an empty URL is the add-photo slot and is kept
     * last while fewer than eight photos are present.
     */
    List<Fb_Bm_Nature> list_fb = new ArrayList<>();
    private List<String> list_gv_type = new ArrayList<>(), list_gv_new_old = new ArrayList<>(), list_gv_size = new ArrayList<>();
    private List<Zm_Want_Nature> list_zm_want = new ArrayList<>();
    /**
     * Countdown value shown on the prompt button. Five handler messages take it from 5 to 0.
     */
    private int num = 5;
    //PopupWindow
    private String popupwindow_type = "", cid = "", cid_type = "";
    /**
     * Data sources for the popup adapters; each is rebuilt or cleared each time its popup opens.
     */
    private List<JM_Type_Nature> list_type = new ArrayList<>(), list_new_old = new ArrayList<>(), list_size = new ArrayList<>();
    /**
     * Sized to the full window width and half the window height; for example, a 1080x1920 window
     * gives 1080x960. initView adds 26 px side margins.
     */
    private LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(My_Application.getInstance().getWin_w(), (int) ((My_Application.getInstance().getWin_h() * 0.5)));
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                num--;
                my_dialog_prompt_bt.setText(num + "");
                // After the fifth message num reaches 0, and only then is the button enabled and
                // restyled, so the dialog can't be closed before the countdown ends.
                if (num == 0) {
                    my_dialog_prompt_bt.setEnabled(true);
                    my_dialog_prompt_bt.setText("知道了");
                    my_dialog_prompt_bt.setBackgroundColor(Color.parseColor("#1d1d1d"));
                    my_dialog_prompt_bt.setTextColor(Color.parseColor("#ffffff"));
                }
            }
        }
    };

    /**
     * Seeds the three selection lists with placeholder entries so each grid shows something and
     * still counts as unchosen (three entries). It also sets the captions from the mode: a null
     * zm_join means publishing, otherwise joining.
     */
    private void add_data() {
        //type
        list_gv_type.add("耐克");
        list_gv_type.add("乔丹");
        list_gv_type.add("李宁");
        //new_old
        list_gv_new_old.add("七成新");
        list_gv_new_old.add("八成新");
        list_gv_new_old.add("九成新");
        //size
        list_gv_size.add("37");
        list_gv_size.add("M");
        list_gv_size.add("均码");

        //text
        fb_bm_test_tv_position.setText(My_Application.getInstance().getPosition());
        // zm_join was read by get_data, which runs earlier in onCreate; the same null test picks
        // the endpoint in get_okhttp_zm.
        fb_bm_test_tv_bt.setText(zm_join == null ? "报名造梦" : "参与造梦");
        fb_bm_test_bt_ty.setText(zm_join == null ? "请确认填写的报名计划无误" : "请确认填写的造梦参与信息无误");
    }

    /**
     * Final confirmation shown by onClick once all checks pass. Only the positive button starts
     * the network submission; the neutral button just closes the dialog.
     */
    private void again_dialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("通知");
        alertDialog.setMessage("碗糕提示您，您是否确认发布商品到碗糕平台，造梦订单完成时将获得一定数额的糕币");
        alertDialog.setPositiveButton("确认发布", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                get_okhttp_zm();
            }
        });
        alertDialog.setNeutralButton("再考虑考虑", null);
        alertDialog.show();
        alertDialog.setCancelable(false);
    }

    /**
     * Compresses and uploads every filled photo slot for the given proid. ps skips the trailing
     * empty slot. For example, three photos plus an empty slot give a size of 4 and ps = 3, while
     * eight slots with the last one filled give ps = 8.
     */
    private void get_compress(String proid) {
        int ps = 8;
        if (list_fb.size() != 8 || list_fb.get(7).getUrl().isEmpty()) {
            ps = list_fb.size() - 1;
        }
        for (int i = 0; i < ps; i++) {
            String img = list_fb.get(i).getUrl().replace("file://", "");
            File file = new File(img);
            // A per-iteration copy of i, so each async callback uploads with its own slot index
            // even if compressions finish out of order.
            int position = i;
            // Luban compresses off the calling thread; with ignoreBy(100), files under 100 KB are
            // left as they are. A failed compression reaches onError, and the original photo is
            // uploaded instead.
            Luban.with(this)
                    .load(file)
                    .ignoreBy(100)
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(File file1) {
                            get_okhttp_1(proid, file1, position);
                        }

                        @Override
                        public void onError(Throwable e) {
                            get_okhttp_1(proid, file, position);
                        }
                    }).launch();
        }
    }

    /**
     * Compresses and uploads the single main image. main is the tag sent with it; get_okhttp_zm
     * calls this twice with the same URI, tagged "none" and "scale".
     */
    private void get_compress_main(String proid, String main, String img) {
        String s1 = img.replace("file://", "");
        File file = new File(s1);
        Luban.with(this)
                .load(file)
                .ignoreBy(100)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file1) {
                        // The server ties this upload to the order by proid and tells the two main
                        // variants apart by the main value.
                        get_okhttp_main(proid, main, file1);
                    }

                    @Override
                    public void onError(Throwable e) {
                        get_okhttp_main(proid, main, file);
                    }
                }).launch();
    }

    /**
     * Reads the launch extras. Without zm_join, the form publishes: the want text goes under
     * "contents" and the id under "subid". With zm_join, the form joins: it uses "want" and
     * "plid", and plid comes from the intent.
     */
    private void get_data() {
        subid = getIntent().getStringExtra("subid");
        // get_okhttp_want passes subid to Integer.parseInt, so a missing extra is replaced with
        // "3" rather than left null.
        if (subid == null) {
            subid = "3";
        }
        zm_join = getIntent().getStringExtra("zm_join");
        want = getIntent().getStringExtra("want");
        if (zm_join == null) {
            zm_want_contents = "contents";
            zm_plid_subid = "subid";
        } else {
            // Join mode: get_okhttp_zm will send plid instead of subid, and the want text under
            // the key "want".
            zm_want_contents = "want";
            zm_plid_subid = "plid";
            plid = getIntent().getStringExtra("plid");
        }
    }

    /**
     * Parses the goodClass array, in which each group has a listgc array of items with gcname, url
     * and gcid. It builds one JM_Type_Nature per group in list_type. If the JSON is malformed,
     * parsing stops and the groups already added stay in the list.
     */
    private void get_json_type(String response) {
        List<JM_Type_Item_Nature> list;
        try {
            // Cleared first so that reopening the category popup does not duplicate groups.
            list_type.clear();
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("goodClass");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONArray jsonArray1 = jsonArray.getJSONObject(i).getJSONArray("listgc");
                list = new ArrayList<>();
                for (int j = 0; j < jsonArray1.length(); j++) {
                    list.add(new JM_Type_Item_Nature(
                            jsonArray1.getJSONObject(j).getString("gcname"),
                            jsonArray1.getJSONObject(j).getString("url"),
                            jsonArray1.getJSONObject(j).getString("gcid")));
                }
                list_type.add(new JM_Type_Nature(
                        list,
                        jsonArray.getJSONObject(i).getString("cname"),
                        jsonArray.getJSONObject(i).getString("url"),
                        jsonArray.getJSONObject(i).getString("cid")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Flattens listSub[].listplan[] into list_zm_want, tagging each plan with the subid of its
     * parent group. It appends without clearing; it is reached once, from initView via
     * get_okhttp_want.
     */
    private void get_json_zm_want(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray listSub = jsonObject.getJSONArray("listSub");
            for (int i = 0; i < listSub.length(); i++) {
                JSONArray listplan = listSub.getJSONObject(i).getJSONArray("listplan");
                for (int j = 0; j < listplan.length(); j++) {
                    // The parent group's subid is kept per item so get_okhttp_want can later keep
                    // only the entries that match this screen's subid.
                    list_zm_want.add(new Zm_Want_Nature(
                            listplan.getJSONObject(j).getString("plid"),
                            listplan.getJSONObject(j).getString("proname"),
                            listSub.getJSONObject(i).getString("subid")));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the popup with a fixed, single-group list of condition choices. No request is needed,
     * so the content is shown at once.
     */
    private void get_new_old(final ProgressLayout progressLayout, final ListView listView, final PopUtils.PopBuilder popBuilder) {
        list_new_old.clear();
        List<JM_Type_Item_Nature> list2;
        list2 = new ArrayList<>();
        list2.add(new JM_Type_Item_Nature("全新", "", "全新"));
        list2.add(new JM_Type_Item_Nature("九成新", "", "九成新"));
        list2.add(new JM_Type_Item_Nature("八成新", "", "八成新"));
        list2.add(new JM_Type_Item_Nature("七成新", "", "七成新"));
        list2.add(new JM_Type_Item_Nature("六成新", "", "六成新"));
        list2.add(new JM_Type_Item_Nature("其他", "", "其他"));
        list_new_old.add(new JM_Type_Nature(
                list2,
                "新旧程度",
                "",
                "新旧程度"));
        // The ProgressLayout belongs to the popup layout; showContent is needed here because
        // nothing else hides its loading state.
        progressLayout.showContent();
        PoPupWindow_Type_Ada ada = new PoPupWindow_Type_Ada(
                this,
                list_new_old
        );
        listView.setAdapter(ada);
        // A pick replaces the placeholder entries with the single chosen name. That makes
        // list_gv_new_old.size() equal 1, which the publish check in onClick requires.
        ada.setMy_map(new My_Map() {
            @Override
            public void My_Map(Map<String, String> my_map) {
                // get_okhttp_zm sends index 0 of this list as "neworold", so it must hold exactly
                // the chosen value.
                list_gv_new_old.clear();
                list_gv_new_old.add(my_map.get("name"));
                fb_bm_test_gv_new_old.setNumColumns(1);
                gv_new_old_ada.notifyDataSetChanged();
                popBuilder.dismiss();
            }
        });
    }

    /**
     * Multipart upload of one compressed photo, with the order id and the photo's slot index; the
     * response body is not read.
     */
    private void get_okhttp_1(String proid, File file, int position) {
        OkHttpUtils.post()
                .url(My_Application.getInstance().getWg_url() + "upProFile")
                .addFile("photo", file.getName(), file)
                .addParams("proid", proid)
                .addParams("position", position + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Toast.makeText(Fb_zm_Test_Activity.this, "", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String s, int i) {
                    }
                });
    }

    /**
     * Sends the first stored user's uid to SignupAdd after a successful publish. A flag of "1"
     * finishes the activity, which is how the screen closes after success.
     */
    private void get_okhttp_2() {
        OkHttpUtils.post()
                .url(My_Application.getInstance().getWg_url() + "SignupAdd")
                .addParams("uid", My_Application.getInstance().getList_user().get(0).getUid() + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // Any other flag keeps the screen open with a failure toast, and a
                            // body that is not JSON is only logged.
                            if (jsonObject.getString("flag").equals("1")) {
                                new JSONObject(s).getString("signupid");
                                finish();
                            } else {
                                Method_java.getInstance().show_toast(Fb_zm_Test_Activity.this, "生成造梦订单失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Sends the chosen address id to updAddressedState once the order is created; the response is
     * ignored.
     */
    private void get_okhttp_address() {
        OkHttpUtils.post()
                .url(My_Application.getInstance().getWg_url() + "updAddressedState")
                .addParams("adid", adid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                    }

                    @Override
                    public void onResponse(String s, int i) {
                    }
                });
    }

    /**
     * Multipart upload of the main image; unlike get_okhttp_1, it sends a main tag instead of a
     * position.
     */
    private void get_okhttp_main(String proid, String main, File file) {
        OkHttpUtils.post()
                .url(My_Application.getInstance().getWg_url() + "upProFile")
                .addFile("photo", file.getName(), file)
                .addParams("proid", proid)
                .addParams("main", main)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Toast.makeText(Fb_zm_Test_Activity.this, "", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String s, int i) {
                    }
                });
    }

    /**
     * Loads categories from queryGoodClass into the popup's list. Picking an item records the
     * category and reconfigures the two extra input rows whose values are sent under key_0 and
     * key_1.
     */
    private void get_okhttp_type(final ProgressLayout progressLayout, final ListView listView, final PopUtils.PopBuilder popBuilder) {
        OkHttpUtils.post()
                .url(My_Application.getInstance().getWg_url() + "queryGoodClass")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // Shown inside the popup, which stays open so the user can dismiss it.
                        progressLayout.showErrorText("连接失败");
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        get_json_type(s);
                        PoPupWindow_Type_Ada ada = new PoPupWindow_Type_Ada(
                                Fb_zm_Test_Activity.this,
                                list_type
                        );
                        listView.setAdapter(ada);
                        progressLayout.showContent();
                        ada.setMy_map(new My_Map() {
                            @Override
                            public void My_Map(Map<String, String> my_map) {
                                // A map whose "type" is "0" carries name, gcid and cid and is
                                // handled as a category pick; anything else is handled as a
                                // condition pick.
                                if (my_map.get("type").equals("0")) {
                                    list_gv_type.clear();
                                    list_gv_type.add(my_map.get("name"));
                                    fb_bm_test_gv_type.setNumColumns(1);
                                    gcid = my_map.get("gcid");
                                    cid = my_map.get("cid");
                                    gv_type_ada.notifyDataSetChanged();
                                    // For cid 57–60 the first extra row is hidden and only the
                                    // second is used, sent as "material". key_0 keeps its old
                                    // value, but get_okhttp_zm sends key_0 only while the first
                                    // row is visible.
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
                                        // Every other cid shows both rows and sends them as
                                        // "weight" and "material".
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
                                    // Reached when the picked entry is not a category; it updates
                                    // the condition grid the same way get_new_old does.
                                    list_gv_new_old.clear();
                                    list_gv_new_old.add(my_map.get("name"));
                                    fb_bm_test_gv_new_old.setNumColumns(1);
                                    gv_new_old_ada.notifyDataSetChanged();
                                }
                                popBuilder.dismiss();
                            }
                        });
                    }
                });
    }

    /**
     * Loads the want options used by the fb_bm_test_tv_want picker, then narrows them to the
     * entries whose group subid equals this screen's subid.
     */
    private void get_okhttp_want() {
        OkHttpUtils.post()
                .url(My_Application.getInstance().getWg_url() + "query_zm_want")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Method_java.getInstance().show_toast(Fb_zm_Test_Activity.this, "");
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        get_json_zm_want(s);
                        // A subid of "0" keeps every entry. With the default "3", only plans whose
                        // parent group has subid "3" remain.
                        if (Integer.parseInt(subid) != 0) {
                            List<Zm_Want_Nature> list_zm_want_temp = new ArrayList<>();
                            for (int j = 0; j < list_zm_want.size(); j++) {
                                if (list_zm_want.get(j).getSubid().equals(subid)) {
                                    list_zm_want_temp.add(list_zm_want.get(j));
                                }
                            }
                            list_zm_want.clear();
                            list_zm_want.addAll(list_zm_want_temp);
                        }
                    }
                });
    }

    /**
     * Builds the publish or join request from the form and posts it. The mode selects the endpoint
     * (addProrder or joinPro) and the id sent (subid or plid).
     */
    private void get_okhttp_zm() {
        // The null test matches the one in get_data, so the endpoint always agrees with the
        // parameter names chosen there.
        String url = zm_join == null ? "addProrder" : "joinPro";
        String sub = zm_join == null ? subid : plid;

        Map<String, String> my_map = new HashMap<>();
        my_map.put("uid", My_Application.getInstance().getList_user().get(0).getUid() + "");
        my_map.put("proname", fb_bm_test_et_name.getText().toString());
        my_map.put("gcid", gcid);
        // Index 0 is the picked value, because onClick allows submission only when each selection
        // list has at most one entry.
        my_map.put("size", list_gv_size.get(0));
        my_map.put("price", fb_bm_test_et_price.getText().toString());
        my_map.put("bond", fb_bm_test_et_bond.getText().toString());
        my_map.put("remark", fb_bm_test_et_remark.getText().toString());
        my_map.put("neworold", list_gv_new_old.get(0));
        my_map.put("adid", adid);
        my_map.put("pubtime", Method_java.getInstance().get_time());
        my_map.put(zm_want_contents, fb_bm_test_tv_want.getText().toString());
        my_map.put("position", My_Application.getInstance().getPosition());
        my_map.put("story", fb_bm_test_et_story.getText().toString());
        my_map.put(zm_plid_subid, sub);
        my_map.put("flaw", fb_bm_test_et_flaw.getText().toString());
        my_map.put("accessory", fb_bm_test_et_accessory.getText().toString());
        my_map.put("apply", fb_bm_test_et_apply.getText().toString());
        // key_1 is always set by the time a category has been picked, which onClick requires, so
        // the second extra row is always sent.
        my_map.put(key_1, fb_bm_test_et_weight.getText().toString());
        // The first extra row is sent only while visible. For cid 57–60 it is hidden, so a stale
        // key_0 is never sent.
        if (fb_bm_test_lin_material.getVisibility() == View.VISIBLE) {
            my_map.put(key_0, fb_bm_test_et_material.getText().toString());
        }

        OkHttpUtils.post()
                .url(My_Application.getInstance().getWg_url() + url)
                .params(my_map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Method_java.getInstance().show_toast(Fb_zm_Test_Activity.this, "");
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.getString("flag").equals("1")) {
                                String proid = jsonObject.getString("proid");
                                // The photo, main image, statistics and follow-up requests all
                                // start here without waiting for each other; the uploads depend
                                // only on proid.
                                get_compress(proid);
                                get_compress_main(proid, "none", main_none);
                                get_compress_main(proid, "scale", main_scale);
                                Method_java.getInstance().U_APP_Statistics_FB(
                                        Fb_zm_Test_Activity.this, "ZM", My_Application.getInstance().getList_user().get(0).getUid(), My_Application.getInstance().getList_user().get(0).getUname(),
                                        fb_bm_test_et_name.getText().toString(), list_gv_type.get(0),
                                        proid, fb_bm_test_et_price.getText().toString(), fb_bm_test_tv_want.getText().toString());
                                // get_okhttp_2 finishes the activity when its own response
                                // succeeds.
                                get_okhttp_2();
                                get_okhttp_address();
                                Method_java.getInstance().show_toast(Fb_zm_Test_Activity.this, "发布成功,等待管理员审核");
                            } else {
                                Method_java.getInstance().show_toast(Fb_zm_Test_Activity.this, "发布失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Builds size choices for the current cid group and records the family in cid_type. onClick
     * later compares cid_type against cid, so changing the category after picking a size is
     * caught. For example, sizes picked under 61 set "char"; switching to 57 then fails that
     * check.
     */
    private void get_size(final ProgressLayout progressLayout, final ListView listView, final PopUtils.PopBuilder popBuilder) {
        list_size.clear();
        List<JM_Type_Item_Nature> list2;
        list2 = new ArrayList<>();
        // cid 57–60 get numeric sizes 35 to 48, cid 61 gets letter sizes, and every other cid gets
        // one free-size entry.
        if (cid.equals("57") || cid.equals("58") || cid.equals("59") || cid.equals("60")) {
            list2.add(new JM_Type_Item_Nature("35", "", "35"));
            list2.add(new JM_Type_Item_Nature("36", "", "36"));
            list2.add(new JM_Type_Item_Nature("37", "", "37"));
            list2.add(new JM_Type_Item_Nature("38", "", "38"));
            list2.add(new JM_Type_Item_Nature("39", "", "39"));
            list2.add(new JM_Type_Item_Nature("40", "", "40"));
            list2.add(new JM_Type_Item_Nature("41", "", "41"));
            list2.add(new JM_Type_Item_Nature("42", "", "42"));
            list2.add(new JM_Type_Item_Nature("43", "", "43"));
            list2.add(new JM_Type_Item_Nature("44", "", "44"));
            list2.add(new JM_Type_Item_Nature("45", "", "45"));
            list2.add(new JM_Type_Item_Nature("46", "", "46"));
            list2.add(new JM_Type_Item_Nature("47", "", "47"));
            list2.add(new JM_Type_Item_Nature("48", "", "48"));
            // cid_type is written only here, so it describes the cid that was current when the
            // size popup was last opened.
            cid_type = "number";
        } else if (cid.equals("61")) {
            list2.add(new JM_Type_Item_Nature("XS", "", "XS"));
            list2.add(new JM_Type_Item_Nature("S", "", "S"));
            list2.add(new JM_Type_Item_Nature("M", "", "M"));
            list2.add(new JM_Type_Item_Nature("L", "", "L"));
            list2.add(new JM_Type_Item_Nature("XL", "", "XL"));
            list2.add(new JM_Type_Item_Nature("XXL", "", "XXL"));
            list2.add(new JM_Type_Item_Nature("XXXL", "", "XXXL"));
            list2.add(new JM_Type_Item_Nature("XXXXL", "", "XXXXL"));
            cid_type = "char";
        } else {
            list2.add(new JM_Type_Item_Nature("均码", "", "均码"));
            cid_type = "string";
        }
        // The adapter expects groups, so the flat list is wrapped in a single group.
        list_size.add(new JM_Type_Nature(
                list2,
                "尺寸规格",
                "",
                "尺寸规格"));
        progressLayout.showContent();
        PoPupWindow_Type_Ada ada = new PoPupWindow_Type_Ada(
                this,
                list_size
        );
        listView.setAdapter(ada);
        ada.setMy_map(new My_Map() {
            @Override
            public void My_Map(Map<String, String> my_map) {
                list_gv_size.clear();
                list_gv_size.add(my_map.get("name"));
                fb_bm_test_gv_size.setNumColumns(1);
                gv_size_ada.notifyDataSetChanged();
                popBuilder.dismiss();
            }
        });
    }

    /**
     * Binds the views and wires the clicks on the rows, button, main image and address field. The
     * want TextView is clickable only when no want extra was passed.
     */
    private void initView() {
        fb_bm_test_tv_bt = (TextView) findViewById(R.id.fb_bm_test_tv_bt);
        fb_bm_test_et_address = (EditText) findViewById(R.id.fb_bm_test_et_address);
        fb_bm_test_et_name = (EditText) findViewById(R.id.fb_bm_test_et_name);
        fb_bm_test_et_remark = (EditText) findViewById(R.id.fb_bm_test_et_remark);
        fb_bm_test_iv_scale = (ImageView) findViewById(R.id.fb_bm_test_iv_scale);
        fb_bm_test_gv_iv = (My_GridView) findViewById(R.id.fb_bm_test_gv_iv);
        fb_bm_test_tv_position = (TextView) findViewById(R.id.fb_bm_test_tv_position);
        fb_bm_test_et_price = (EditText) findViewById(R.id.fb_bm_test_et_price);
        fb_bm_test_tv_price = (TextView) findViewById(R.id.fb_bm_test_tv_price);
        fb_bm_test_et_want = (EditText) findViewById(R.id.fb_bm_test_et_want);
        fb_bm_test_tv_want = (TextView) findViewById(R.id.fb_bm_test_tv_want);
        fb_bm_test_gv_type = (My_GridView) findViewById(R.id.fb_bm_test_gv_type);
        fb_bm_test_lin_type = (LinearLayout) findViewById(R.id.fb_bm_test_lin_type);
        fb_bm_test_gv_new_old = (My_GridView) findViewById(R.id.fb_bm_test_gv_new_old);
        fb_bm_test_lin_new_old = (LinearLayout) findViewById(R.id.fb_bm_test_lin_new_old);
        fb_bm_test_gv_size = (My_GridView) findViewById(R.id.fb_bm_test_gv_size);
        fb_bm_test_lin_size = (LinearLayout) findViewById(R.id.fb_bm_test_lin_size);
        fb_bm_test_lin_yes = (LinearLayout) findViewById(R.id.fb_bm_test_lin_yes);
        fb_bm_test_et_story = (EditText) findViewById(R.id.fb_bm_test_et_story);
        fb_bm_test_bt_ty = (Button) findViewById(R.id.fb_bm_test_bt_ty);
        fb_bm_test_tv_yes = (TextView) findViewById(R.id.fb_bm_test_tv_yes);
        fb_bm_test_et_bond = (EditText) findViewById(R.id.fb_bm_test_et_price);
        fb_bm_test_lin_bond = (LinearLayout) findViewById(R.id.fb_bm_test_lin_bond);
        fb_bm_test_et_flaw = (EditText) findViewById(R.id.fb_bm_test_et_flaw);
        fb_bm_test_et_accessory = (EditText) findViewById(R.id.fb_bm_test_et_accessory);
        fb_bm_test_et_apply = (EditText) findViewById(R.id.fb_bm_test_et_apply);
        fb_bm_test_et_material = (EditText) findViewById(R.id.fb_bm_test_et_material);
        fb_bm_test_et_weight = (EditText) findViewById(R.id.fb_bm_test_et_weight);
        fb_bm_test_tv_material = (TextView) findViewById(R.id.fb_bm_test_tv_material);
        fb_bm_test_tv_weight = (TextView) findViewById(R.id.fb_bm_test_tv_weight);
        fb_bm_test_lin_material = (LinearLayout) findViewById(R.id.fb_bm_test_lin_material);
        fb_bm_test_lin_weight = (LinearLayout) findViewById(R.id.fb_bm_test_lin_weight);
        fb_bm_test_ck = (CheckBox) findViewById(R.id.fb_bm_test_ck);
        //button
        fb_bm_test_bt_ty.setOnClickListener(this);
        fb_bm_test_lin_type.setOnClickListener(this);
        fb_bm_test_lin_new_old.setOnClickListener(this);
        fb_bm_test_lin_size.setOnClickListener(this);
        fb_bm_test_lin_yes.setOnClickListener(this);
        fb_bm_test_iv_scale.setOnClickListener(this);
        fb_bm_test_et_address.setOnClickListener(this);
        //data
        params.setMargins(26, 0, 26, 0);
        // The want value is always shown in the TextView; the EditText stays hidden.
        fb_bm_test_tv_want.setVisibility(View.VISIBLE);
        fb_bm_test_et_want.setVisibility(View.GONE);
        // Without a want extra, the options are fetched and a tap opens the picker. With one, the
        // text is fixed and the view gets no listener.
        if (want == null) {
            get_okhttp_want();
            fb_bm_test_tv_want.setOnClickListener(this);
        } else {
            fb_bm_test_tv_want.setText(want);
        }
    }

    /**
     * Creates the photo grid with a single empty slot. Empty slots show a camera icon that opens
     * the gallery, while filled slots show the image, a tap preview and a delete button.
     */
    private void new_ada_iv() {
        // The empty URL marks this as the add-photo slot; convert and the click handlers test for
        // the empty string.
        list_fb.add(new Fb_Bm_Nature("", null));
        gv_iv_ada = new My_Common_Ada<Fb_Bm_Nature>(this, list_fb, R.layout.camera_test) {
            @Override
            public void convert(My_Common_Holder holder, final Fb_Bm_Nature data, final int position) {
                // The delete icon is hidden on the add slot, so only real photos can be removed.
                if (data.getUrl().equals("")) {
                    holder.getview(R.id.camera_test_iv_1).setVisibility(View.GONE);
                    holder.setImageResource(R.id.camera_test_iv_0, R.drawable.camera);
                } else {
                    ((ImageView) holder.getview(R.id.camera_test_iv_0)).setImageURI(Uri.parse(data.getUrl()));
                    holder.getview(R.id.camera_test_iv_1).setVisibility(View.VISIBLE);
                }
                //camera
                holder.setOnClickListener(R.id.camera_test_iv_0, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty slot starts a gallery pick with request code 23. A filled slot
                        // opens a preview of its image.
                        if (data.getUrl().equals("")) {
                            is_main = false;
                            Intent intent = new Intent(Intent.ACTION_PICK,
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(intent, 23);
                            // Set after startActivityForResult returns but before the result
                            // arrives, because results are delivered later on the main thread.
                            currentPhotoIndex = position;
                        } else {
                            Uri uri = Uri.parse(list_fb.get(position).getUrl());
                            Method_java.getInstance().show_PopupWindow(uri, context, R.layout.activity_fb_bm);
                        }
                    }
                });
                //delete
                holder.setOnClickListener(R.id.camera_test_iv_1, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position comes from the bound row, and notifyDataSetChanged below
                        // rebinds every row so later clicks use the new indexes.
                        list_fb.remove(position);
                        // Seven entries with a filled last entry mean the list was full (eight
                        // photos, no add slot), so an add slot is appended. Example: deleting one
                        // of 8 photos leaves 7 filled and the add slot returns; deleting from 5
                        // photos plus an add slot leaves the add slot last and nothing is
                        // appended.
                        if (list_fb.size() == 7 && !list_fb.get(6).getUrl().equals("")) {
                            list_fb.add(new Fb_Bm_Nature("", null));
                        }
                        gv_iv_ada.notifyDataSetChanged();
                    }
                });
            }
        };
        fb_bm_test_gv_iv.setAdapter(gv_iv_ada);
    }

    /**
     * Creates the three single-text adapters over the selection lists. Tapping a grid item opens
     * the same popup as tapping its row.
     */
    private void new_ada_list() {
        gv_type_ada = new My_Common_Ada<String>(this, list_gv_type, R.layout.other_tv) {
            @Override
            public void convert(My_Common_Holder holder, String data, int position) {
                holder.setText(R.id.other_tv_tv, data);
            }
        };
        gv_new_old_ada = new My_Common_Ada<String>(this, list_gv_new_old, R.layout.other_tv) {
            @Override
            public void convert(My_Common_Holder holder, String data, int position) {
                holder.setText(R.id.other_tv_tv, data);
            }
        };
        gv_size_ada = new My_Common_Ada<String>(this, list_gv_size, R.layout.other_tv) {
            @Override
            public void convert(My_Common_Holder holder, String data, int position) {
                holder.setText(R.id.other_tv_tv, data);
            }
        };
        fb_bm_test_gv_type.setAdapter(gv_type_ada);
        fb_bm_test_gv_new_old.setAdapter(gv_new_old_ada);
        fb_bm_test_gv_size.setAdapter(gv_size_ada);
        // Tapping any item reopens the popup, so a choice can be changed.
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
                // More than one entry means the category is still the placeholder. The size popup
                // needs cid, so it is refused until a category is picked.
                if (list_gv_type.size() > 1) {
                    Toast.makeText(Fb_zm_Test_Activity.this, "请先选择商品种类，在选择尺寸规格", Toast.LENGTH_SHORT).show();
                } else {
                    show_popupwindow_type(2);
                }
            }
        });
    }

    /**
     * Shows the prompt dialog at most once while the application object keeps its flag. The button
     * stays disabled until the countdown thread has sent five ticks.
     */
    private void set_dialog() {
        // The flag lives on My_Application and is set at the end, so reopening this screen in the
        // same process skips the dialog.
        if (!My_Application.getInstance().getFb_zm_dialog()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            final View view = View.inflate(this, R.layout.my_dialog_prompt, null);
            TextView my_dialog_prompt_tv = (TextView) view.findViewById(R.id.my_dialog_prompt_tv);
            my_dialog_prompt_bt = (Button) view.findViewById(R.id.my_dialog_prompt_bt);

            my_dialog_prompt_tv.setText(R.string.fb_zm);
            // The button has no case in onClick's switch, so its click reaches the default branch,
            // which dismisses alertDialog.
            my_dialog_prompt_bt.setTag(31);
            my_dialog_prompt_bt.setEnabled(false);
            my_dialog_prompt_bt.setOnClickListener(this);

            // Sleeps on a worker thread and posts ticks to the main-thread handler, because views
            // must not be changed from this thread. Five ticks one second apart give about five
            // seconds.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < 5; i++) {
                        SystemClock.sleep(1000);
                        handler.sendEmptyMessage(1);
                    }
                }
            }).start();

            builder.setView(view);//这两行代码使Dialog无法触动。
            builder.setCancelable(false);
            alertDialog = builder.show();
            // Set right after show, so the dialog is not shown again even if the user leaves
            // before the countdown ends.
            My_Application.getInstance().setFb_zm_dialog(true);
        }
    }

    /**
     * Opens a half-height popup anchored at the top. Its list is filled by type: 0 loads
     * categories over the network, 1 gives the fixed condition list, and 2 gives sizes for the
     * current cid.
     */
    private void show_popupwindow_type(final int type) {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_fb_bm, null);
        // PopUtils supplies the popup's views through the ClickListener callback, so the list can
        // only be filled inside setUplistener.
        new PopUtils(
                this,
                R.layout.fragment_jh_0_fm,
                My_Application.getInstance().getWin_w(),
                (int) ((My_Application.getInstance().getWin_h() * 0.5)),
                view,
                Gravity.TOP,
                0,
                (int) ((My_Application.getInstance().getWin_h() * 0.5)),
                new PopUtils.ClickListener() {
                    @Override
                    public void setUplistener(PopUtils.PopBuilder popBuilder) {
                        ProgressLayout progressLayout = ((ProgressLayout) popBuilder.getView(R.id.jg_0_fm_tv_progress));
                        ListView listView = ((ListView) popBuilder.getView(R.id.jg_0_fm_lv));
                        // Each filler receives the popBuilder so its item pick can dismiss the
                        // popup.
                        if (type == 0) {
                            get_okhttp_type(progressLayout, listView, popBuilder);
                        } else if (type == 1) {
                            get_new_old(progressLayout, listView, popBuilder);
                        } else if (type == 2) {
                            get_size(progressLayout, listView, popBuilder);
                        }
                    }
                }
        ) {
        };
    }

    /**
     * Opens the same kind of popup listing list_zm_want by name. A tap stores plid, shows the name
     * in fb_bm_test_tv_want and closes the popup.
     */
    private void show_popupwindow_want() {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_fb_bm, null);
        new PopUtils(
                this,
                R.layout.fragment_jh_0_fm,
                My_Application.getInstance().getWin_w(),
                (int) ((My_Application.getInstance().getWin_h() * 0.5)),
                view,
                Gravity.TOP,
                0,
                (int) ((My_Application.getInstance().getWin_h() * 0.5)),
                new PopUtils.ClickListener() {
                    @Override
                    public void setUplistener(final PopUtils.PopBuilder popBuilder) {
                        ProgressLayout progressLayout = ((ProgressLayout) popBuilder.getView(R.id.jg_0_fm_tv_progress));
                        ListView listView = ((ListView) popBuilder.getView(R.id.jg_0_fm_lv));
                        progressLayout.showContent();
                        My_Common_Ada<Zm_Want_Nature> ada = new My_Common_Ada<Zm_Want_Nature>(
                                Fb_zm_Test_Activity.this,
                                list_zm_want,
                                R.layout.textview
                        ) {
                            @Override
                            public void convert(My_Common_Holder holder, final Zm_Want_Nature data, int position) {
                                holder.setText(R.id.textview_tv, data.getProname());
                                holder.setOnClickListener(R.id.textview_tv, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // plid is sent only when zm_join is set; in publish mode
                                        // get_okhttp_zm sends subid instead.
                                        plid = data.getPlid();
                                        fb_bm_test_tv_want.setText(data.getProname());
                                        popBuilder.dismiss();
                                    }
                                });
                            }
                        };
                        listView.setAdapter(ada);
                    }
                }
        ) {
        };
    }

    /**
     * Checks the text fields in a fixed order and toasts the first one that fails, returning
     * false. Selections, images and agreement are checked separately in onClick.
     */
    private Boolean submit() {
        // validate
        String flue = fb_bm_test_et_address.getText().toString().trim();
        if (TextUtils.isEmpty(flue)) {
            Toast.makeText(this, "请选择您的收货地址", Toast.LENGTH_SHORT).show();
            return false;
        }

        flue = fb_bm_test_et_name.getText().toString().trim();
        if (TextUtils.isEmpty(flue)) {
            Toast.makeText(this, "请输入您要发布的商品名称", Toast.LENGTH_SHORT).show();
            return false;
        }

        flue = fb_bm_test_et_remark.getText().toString().trim();
        if (TextUtils.isEmpty(flue)) {
            Toast.makeText(this, "请输入您要发布的商品的描述", Toast.LENGTH_SHORT).show();
            return false;
        }

        flue = fb_bm_test_et_price.getText().toString().trim();
        if (TextUtils.isEmpty(flue)) {
            Toast.makeText(this, "price不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }

        // The bond is compared as an integer: 57 fails with a toast, and 58 or more passes.
        String flue2 = fb_bm_test_et_bond.getText().toString().trim();
        if (TextUtils.isEmpty(flue2)) {
            Toast.makeText(this, "请输入您所认定的保证金", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            int bond = Integer.parseInt(flue2);
            // 58 is the lowest accepted bond.
            if (bond < 58) {
                Toast.makeText(this, "保证金必须不小于58元", Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        flue = fb_bm_test_et_story.getText().toString().trim();
        if (TextUtils.isEmpty(flue)) {
            Toast.makeText(this, "请输入你的造梦故事", Toast.LENGTH_SHORT).show();
            return false;
        }

        flue = fb_bm_test_et_flaw.getText().toString().trim();
        if (TextUtils.isEmpty(flue)) {
            Toast.makeText(this, "flaw不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }

        flue = fb_bm_test_et_accessory.getText().toString().trim();
        if (TextUtils.isEmpty(flue)) {
            Toast.makeText(this, "accessory不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }

        flue = fb_bm_test_et_apply.getText().toString().trim();
        if (TextUtils.isEmpty(flue)) {
            Toast.makeText(this, "apply不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }

        // The second extra row is visible for every category, so it is always required.
        flue = fb_bm_test_et_weight.getText().toString().trim();
        if (TextUtils.isEmpty(flue)) {
            Toast.makeText(this, "weight不能为空", Toast.LENGTH_SHORT).show();
            return false;
        } else if (!cid.equals("57") && !cid.equals("58") && !cid.equals("59") && !cid.equals("60")) {
            // For cid 57–60 the first extra row is hidden, so it is required only for other
            // categories.
            flue = fb_bm_test_et_material.getText().toString().trim();
            if (TextUtils.isEmpty(flue)) {
                Toast.makeText(this, "material不能为空", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }

    /**
     * Sets fb_bm_test_tv_yes to one of two captions. onClick accepts only the positive caption,
     * matched exactly.
     */
    public void my_dialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("造梦信息");
        alertDialog.setMessage("您，是否同意成为造梦人？");
        alertDialog.setPositiveButton("同意", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                // Publishing compares this exact text, so the caption and the onClick check must
                // change together.
                fb_bm_test_tv_yes.setText("同意");
            }
        });
        alertDialog.setNegativeButton("残忍拒绝", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                fb_bm_test_tv_yes.setText("残忍拒绝");
            }
        });
        AlertDialog dialog = alertDialog.show();
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Routes picker results. 23 is the gallery pick, which is sent to crop. 24 is the address
     * picker. The crop result fills either the main image or the current photo slot.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns no Intent, so nothing below runs and the slot stays empty.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            // The crop index is -1 for the main image and the slot index for item photos.
            case 23:
                if (is_main) {
                    Method_java.getInstance().startCrop(data.getData(), this, -1);
                } else {
                    Method_java.getInstance().startCrop(data.getData(), this, currentPhotoIndex);
                }
                break;
            case 24:
                // The address screen returns its whole list plus the chosen index as a string
                // under "key".
                List<My_Adress_Nature> my_adress_data = (List<My_Adress_Nature>) data.getSerializableExtra("data");
                int position = Integer.parseInt(data.getStringExtra("key"));
                // "@@" markers are stripped before display; adid is what get_okhttp_zm and
                // get_okhttp_address send.
                fb_bm_test_et_address.setText(my_adress_data.get(position).getAddress().replaceAll("@@", ""));
                adid = my_adress_data.get(position).getAdid();
                break;
            case UCrop.REQUEST_CROP:
                if (resultCode == UCrop.RESULT_ERROR) {
                    Method_java.getInstance().handleCropError(UCrop.getError(data), this);
                }
                // A cancelled crop leaves both the main image and the slot unchanged.
                if (resultCode != RESULT_OK) {
                    return;
                }
                Uri resultUri = UCrop.getOutput(data);
                // The same cropped URI serves both main variants, uploaded separately as "none"
                // and "scale".
                if (is_main) {
                    fb_bm_test_iv_scale.setImageURI(resultUri);
                    main_scale = resultUri + "";
                    main_none = resultUri + "";
                } else {
                    // The new add slot is appended before setUrl, but it goes at the end, so
                    // currentPhotoIndex still points at the slot being filled. Example: [add]
                    // becomes [photo, add]; with 7 photos plus the add slot the size is 8, so
                    // nothing is appended and the grid is full.
                    list_fb.get(currentPhotoIndex).setIntent(data);
                    // Eight entries is the cap, so after the eighth photo no add slot remains.
                    if (list_fb.size() < 8) {
                        list_fb.add(new Fb_Bm_Nature("", null));
                    }
                    list_fb.get(currentPhotoIndex).setUrl(resultUri + "");
                    gv_iv_ada.notifyDataSetChanged();
                }
                break;
            // Handled only when UCrop reports an error with an OK result code.
            case UCrop.RESULT_ERROR:
                if (resultCode == RESULT_OK) {
                    final Throwable cropError = UCrop.getError(data);
                    Method_java.getInstance().handleCropError(cropError, this);
                }
                break;
            // Request code 0 stores the Intent on the current slot and appends an add slot without
            // setting a URL.
            case 0:
                list_fb.get(currentPhotoIndex).setIntent(data);
                if (list_fb.size() < 8) {
                    list_fb.add(new Fb_Bm_Nature("", null));
                }
                gv_iv_ada.notifyDataSetChanged();
        }
    }

    /**
     * Handles the clicks on the rows, the publish button and the main image, plus the prompt
     * dialog button through the default branch.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.fb_bm_test_bt_ty:
                // Agreement to the terms is checked first, then every field, and only then the
                // size-family check.
                if (fb_bm_test_ck.isChecked()) {//同意条件
                    if (submit() &&
                            !main_scale.isEmpty() &&
                            !main_none.isEmpty() &&
                            list_gv_type.size() <= 1 &&
                            list_gv_new_old.size() <= 1 &&
                            list_gv_size.size() <= 1 &&
                            fb_bm_test_tv_yes.getText().toString().equals("同意") &&
                            !fb_bm_test_tv_want.getText().toString().isEmpty()
                            ) {
                        // cid_type must match the current cid's group. "string" is accepted only
                        // for cid 62–65, so a free-size pick under any other cid is refused as a
                        // wrong size format.
                        if ((cid_type.equals("char") && cid.equals("61")) ||
                                (cid_type.equals("number") && (cid.equals("57") || cid.equals("58") || cid.equals("59") || cid.equals("60"))) ||
                                (cid_type.equals("string") && (cid.equals("62") || cid.equals("63") || cid.equals("64") || cid.equals("65")))) {
                            again_dialog();
                        } else {
                            Method_java.getInstance().show_toast(this, "您输入的尺寸格式有误，请重新选择在进行发布");
                        }
                    } else {
                        Method_java.getInstance().show_toast(this, "请输入完整的信息,再发布");
                    }
                } else {
                    Method_java.getInstance().show_toast(this, "请先同意交易条款，在发布商品");
                }
                break;
            // Opens the address picker; its result arrives under request code 24.
            case R.id.fb_bm_test_et_address:
                intent = new Intent(this, My_Adress_Activity.class).putExtra("add", "zm_test");
                startActivityForResult(intent, 24);
                break;
            case R.id.fb_bm_test_iv_scale:
                // Marks the next gallery pick as the main image so the crop result is routed to
                // fb_bm_test_iv_scale.
                is_main = true;
                intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, 23);
                break;
            case R.id.fb_bm_test_lin_type:
                show_popupwindow_type(0);
                break;
            case R.id.fb_bm_test_lin_new_old:
                show_popupwindow_type(1);
                break;
            case R.id.fb_bm_test_lin_size:
                // Same rule as the size grid: the category must be picked before sizes can be
                // offered.
                if (list_gv_type.size() > 1) {
                    Toast.makeText(Fb_zm_Test_Activity.this, "请先选择商品种类，在选择尺寸规格", Toast.LENGTH_SHORT).show();
                } else {
                    show_popupwindow_type(2);
                }
                break;
            case R.id.fb_bm_test_lin_yes:
                my_dialog();
                break;
            case R.id.fb_bm_test_tv_want:
                if (list_zm_want.size() < 1) {
                    Method_java.getInstance().show_toast(this, "当前造梦专区的寄梦宠已满，请前往其他专区成为寄梦宠，或成为造梦人帮助寄梦宠实现梦想");
                } else {
                    show_popupwindow_want();
                }
                break;
            // Only the countdown dialog's button reaches here, since its id has no case above.
            default:
                alertDialog.dismiss();
        }
    }

    /**
     * Sets up the form in dependency order: extras, then views, then placeholders and captions,
     * then adapters, then the photo grid, then the one-time prompt dialog.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fb_bm_test);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Must run before initView and add_data, which read want and zm_join.
        get_data();
        initView();
        add_data();
        new_ada_list();
        new_ada_iv();
        set_dialog();
    }
}
