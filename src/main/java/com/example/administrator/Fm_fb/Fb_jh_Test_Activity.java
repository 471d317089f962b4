/*
 * Runs the form for listing an item for exchange: it gathers text fields, a category, a condition,
 * a size, one cover picture and up to eight gallery pictures, checks them, and posts them to the
 * server. Category, condition and size are chosen in a bottom popup whose list comes from the
 * server (`queryGoodClass`) or is built locally from the chosen `cid`. Each choice replaces a
 * three-item placeholder list with a single entry, so a list size of at most 1 means "chosen".
 * Publishing calls `addGood` first. The returned `gid` then tags every compressed picture upload
 * and the address update, and the screen closes without waiting for those uploads.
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
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class Fb_jh_Test_Activity extends BaseActivity implements View.OnClickListener {
    private TextView fb_bm_test_tv_bt, fb_bm_test_tv_position, fb_bm_test_tv_price, fb_bm_test_tv_yes, fb_bm_test_tv_material, fb_bm_test_tv_weight;
    private EditText fb_bm_test_et_address, fb_bm_test_et_name, fb_bm_test_et_remark,
            fb_bm_test_et_price, fb_bm_test_et_bond, fb_bm_test_et_weight,
            fb_bm_test_et_want, fb_bm_test_et_story, fb_bm_test_et_flaw, fb_bm_test_et_apply, fb_bm_test_et_accessory, fb_bm_test_et_material;
    private Button fb_bm_test_bt_ty;
    private ImageView fb_bm_test_iv_scale;//上传一张图片的
    private My_GridView fb_bm_test_gv_iv, fb_bm_test_gv_type, fb_bm_test_gv_new_old, fb_bm_test_gv_size;
    private LinearLayout fb_bm_test_lin_type, fb_bm_test_lin_new_old, fb_bm_test_lin_size, fb_bm_test_lin_yes, fb_bm_test_lin_want, fb_bm_test_lin_yes_0, fb_bm_test_lin_story,
            fb_bm_test_lin_material, fb_bm_test_lin_weight,fb_bm_test_lin_bond;
    private CheckBox fb_bm_test_ck;
    private Button my_dialog_prompt_bt;

    private My_Common_Ada<Fb_Bm_Nature> gv_iv_ada;//上传多张图片的
    private My_Common_Ada<String> gv_type_ada, gv_new_old_ada, gv_size_ada;

    /**
     * `gcid` is filled by the category popup and posted with the listing; `adid` is filled by the
     * address result and posted to `updAddressedState` after a successful publish.
     */
    private String gcid = "", adid = "";
    private String main_none = "";//在无操作的时候的展示图片
    private String main_scale = "";//上传的是一张图片的时候
    /**
     * Grid slot that the next picked or cropped picture belongs to; set when the picker opens and
     * read back in `onActivityResult`.
     */
    int pickIndex = 0;
    private AlertDialog alertDialog;
    private int height = 0;
    /**
     * Tells the picker and crop results apart: true routes the picture to the cover view, false
     * routes it to the grid slot at `pickIndex`.
     */
    Boolean is_main = false;
    /**
     * Server parameter names for the two category-dependent text fields; the category popup sets
     * them: `key_0` for the material row and `key_1` for the weight row.
     */
    private String key_0 = "", key_1 = "";
    /**
     * Gallery slots in display order; at most 8, and while fewer than 8 pictures exist the last
     * entry has an empty url and shows the camera icon.
     */
    List<Fb_Bm_Nature> list_fb = new ArrayList<>();
    /**
     * Each starts with three sample entries from `add_data`; a popup choice clears it and adds one
     * name, which is what the `size() <= 1` checks in `onClick` rely on.
     */
    private List<String> list_gv_type = new ArrayList<>(), list_gv_new_old = new ArrayList<>(), list_gv_size = new ArrayList<>();


    /**
     * Seconds left before the prompt dialog's button unlocks; only the handler decrements it.
     */
    private int num = 5;
    private String popupwindow_type = "";//popupwindow的类型
    private String cid = "";//类别的id
    /**
     * Records which size family (`number`, `char` or `string`) `get_size` last offered, so
     * publishing can reject a size chosen before the category was changed.
     */
    private String cid_type = "";//尺寸规格的类别
    private List<JM_Type_Nature> list_type = new ArrayList<>();//接收的商品的类别
    private List<JM_Type_Nature> list_new_old = new ArrayList<>();//商品的新旧程度
    private List<JM_Type_Nature> list_size = new ArrayList<>();//接收的商品的尺寸

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                num--;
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

    /**
     * Hides the support action bar if there is one and sets the window fullscreen flag so the
     * status bar is hidden too; `onCreate` calls it last.
     */
    private void Full_screen() {
        // 去掉标题栏
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        // 去除状体栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Fills the three selection grids with placeholder choices, shows the stored position, sets
     * the exchange titles, and hides the want, story and agreement rows that this screen does not
     * use. Because each placeholder list has three entries, publishing stays blocked until a real
     * choice replaces them.
     */
    private void add_data() {
        //添加数据
        list_gv_type.add("耐克");
        list_gv_type.add("乔丹");
        list_gv_type.add("李宁");

        list_gv_new_old.add("七成新");
        list_gv_new_old.add("八成新");
        list_gv_new_old.add("九成新");

        list_gv_size.add("37");
        list_gv_size.add("M");
        list_gv_size.add("均码");

        //设置地址
        fb_bm_test_tv_position.setText(My_Application.getInstance().getPosition());
        fb_bm_test_tv_bt.setText("发布交换商品");
        fb_bm_test_bt_ty.setText("发布交换");


        fb_bm_test_et_want.setVisibility(View.GONE);
        fb_bm_test_lin_yes.setVisibility(View.GONE);
        fb_bm_test_et_story.setVisibility(View.GONE);
        fb_bm_test_lin_want.setVisibility(View.GONE);
        fb_bm_test_lin_yes_0.setVisibility(View.GONE);
        fb_bm_test_lin_story.setVisibility(View.GONE);
    }

    /**
     * Last confirmation before publishing; only the positive button calls `get_okhttp_jh`, and the
     * neutral button just closes the dialog.
     */
    private void again_dialog() {
        //再次进行提示 ，确认发布型号是不是用户想要发布的
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("通知");
        builder.setMessage("碗糕提示您，您是否确认发布商品到碗糕平台。交换订单完成后即可获得一定数量的糕币");
        builder.setPositiveButton("确认发布", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                get_okhttp_jh();
            }
        });
        builder.setNeutralButton("再考虑考虑", null);
        builder.show();
        builder.setCancelable(false);
    }

    /**
     * Compresses each gallery picture with Luban and uploads it under the given `gid`; Luban's
     * `ignoreBy(100)` leaves files under 100 KB as they are. The loop skips a trailing empty slot:
     * three pictures plus the camera slot gives size 4, so `j = 3`, while eight filled slots keep
     * `j = 8`. Compressions finish in any order, so the slot index travels with each upload as
     * `position`. A failed compression is ignored and that picture is not sent.
     */
    private void get_compress(final String gid) {
        //进行图片的压缩
        int j = 8;
        if (list_fb.size() != 8 || list_fb.get(7).getUrl().isEmpty()) {
            //最后一张是空的则不取最后一张
            j = list_fb.size() - 1;
        }
        for (int i = 0; i < j; i++) {
            String old_url = list_fb.get(i).getUrl();
            old_url = old_url.replace("file://", "");
            File old_file = new File(old_url);
            final int position = i;
            Luban.with(this).load(old_file).ignoreBy(100).setCompressListener(new OnCompressListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(File file) {
                    get_okhttp_1(gid, file, position);
                }

                @Override
                public void onError(Throwable e) {
                }
            }).launch();
        }
    }

    /**
     * Compresses one cover picture and uploads it tagged with `main`. `get_okhttp_jh` calls it
     * twice, with `none` and `scale`, and both currently carry the same cropped cover.
     */
    private void get_compress_main(String gid, final String main, final String url) {
        //进行一张封面图片的发送
        String old_url = url;
        old_url = old_url.replace("file://", "");
        File old_file = new File(old_url);
        // The anonymous listener needs a final copy of `gid` to pass on to `get_okhttp_main`.
        final String gid_final = gid;
        Luban.with(this).load(old_file).ignoreBy(100).setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(File file) {
                get_okhttp_main(gid_final, file, main);
            }

            @Override
            public void onError(Throwable e) {
            }
        }).launch();
    }

    /**
     * Despite its name, `url` holds the response body. It is parsed as a `goodClass` array whose
     * entries have `cname`, `url`, `cid` and a nested `listgc` array of `gcname`/`url`/`gcid`.
     * `list_type` is cleared first, so reopening the popup never duplicates groups. A
     * `JSONException` is only printed, leaving whatever groups were parsed before the bad entry.
     */
    private void get_json_type(String url) {
        try {
            list_type.clear();
            JSONObject jb = new JSONObject(url);
            JSONArray ja = jb.getJSONArray("goodClass");
            for (int i = 0; i < ja.length(); i++) {
                JSONArray ja_son = ja.getJSONObject(i).getJSONArray("listgc");
                List<JM_Type_Item_Nature> list = new ArrayList<>();
                for (int j = 0; j < ja_son.length(); j++) {
                    list.add(new JM_Type_Item_Nature(ja_son.getJSONObject(j).getString("gcname"),
                            ja_son.getJSONObject(j).getString("url"),
                            ja_son.getJSONObject(j).getString("gcid")));
                }
                list_type.add(new JM_Type_Nature(list,
                        ja.getJSONObject(i).getString("cname"),
                        ja.getJSONObject(i).getString("url"),
                        ja.getJSONObject(i).getString("cid")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds the condition list locally, so unlike the category popup there is no loading step and
     * content is shown at once. The list is sized to half the window height. Picking an entry
     * replaces the condition grid with that one name and closes the popup.
     */
    private void get_new_old(final ProgressLayout progressLayout, final ListView listView, final PopUtils.PopBuilder popBuilder) {
        list_new_old.clear();
        List<JM_Type_Item_Nature> list = new ArrayList<>();

        list.add(new JM_Type_Item_Nature("全新", "", "全新"));
        list.add(new JM_Type_Item_Nature("九成新", "", "九成新"));
        list.add(new JM_Type_Item_Nature("八成新", "", "八成新"));
        list.add(new JM_Type_Item_Nature("七成新", "", "七成新"));
        list.add(new JM_Type_Item_Nature("六成新", "", "六成新"));
        list.add(new JM_Type_Item_Nature("其他", "", "其他"));

        // The adapter expects groups, so the six fixed choices go into one group.
        list_new_old.add(new JM_Type_Nature(list, "新旧程度", "", "新旧程度"));

        progressLayout.showContent();

        int win_h = My_Application.getInstance().getWin_h();
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (0.5 * win_h));       //创建LinearLayout.LayoutParams，值与上面相同
        listView.setLayoutParams(linearParams);  //将上述设置给ListView设置LinearLayout.LayoutParams

        final PoPupWindow_Type_Ada ada = new PoPupWindow_Type_Ada(this, list_new_old);//初始化popupwindow的适配器
        listView.setAdapter(ada);

        ada.setMy_map(new My_Map() {
            @Override
            public void My_Map(Map<String, String> map) {
                list_gv_new_old.clear();
                list_gv_new_old.add(map.get("name"));
                fb_bm_test_gv_new_old.setNumColumns(1);
                gv_new_old_ada.notifyDataSetChanged();

                popBuilder.dismiss();
            }
        });
    }

    /**
     * Multipart upload of one gallery picture with its `gid` and slot `position`; the response is
     * ignored and only a network error raises a toast.
     */
    private void get_okhttp_1(String gid, File file, int i) {
        //发布多图
        OkHttpUtils.post()
                .url(My_Application.getInstance().getWg_url() + "upfile")//请求的网络
                .addFile("photo", file.getName(), file)
                .addParams("gid", gid)
                .addParams("position", i + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Method_java.getInstance().show_toast(Fb_jh_Test_Activity.this, "");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                    }
                });
    }

    /**
     * Marks the chosen address on the server; both result and failure are ignored.
     */
    private void get_okhttp_address() {
        //更新所选地址的状态
        OkHttpUtils.post()
                .url(My_Application.getInstance().getWg_url() + "updAddressedState")//请求的网络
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
     * Posts the listing. `uid` comes from the first stored user, so `list_user` must not be empty
     * here. `size` and `neworold` take entry 0 of their lists, which `onClick` has already reduced
     * to a single choice. `repertory` is always 1. The weight-row text is posted under `key_1`,
     * and the material-row text is posted under `key_0` only while that row is visible. Example:
     * for category 61 this sends `season` and `fabric`, while for the shoe categories only
     * `material` is sent.
     */
    private void get_okhttp_jh() {
        //点击发布后的网络请求
        //获得时间
        String time_date;
        time_date = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(time_date);
        String date = sdf.format(new Date(System.currentTimeMillis()));
        Map<String, String> map = new HashMap<>();
        // Timestamp in local time, `yyyy-MM-dd HH:mm:ss`, sent as `pubtime`.
        map.put("uid", "" + My_Application.getInstance().getList_user().get(0).getUid());
        map.put("gname", fb_bm_test_et_name.getText().toString());
        map.put("repertory", "1");
        map.put("gcid", gcid);
        map.put("size", list_gv_size.get(0));
        map.put("price", fb_bm_test_et_price.getText().toString());
        map.put("bond", fb_bm_test_et_bond.getText().toString());
        map.put("pubtime", date);
        map.put("neworold", list_gv_new_old.get(0));
        map.put("position", My_Application.getInstance().getPosition());
        map.put("remark", fb_bm_test_et_remark.getText().toString());
        map.put("flaw", fb_bm_test_et_flaw.getText().toString());
        map.put("accessory", fb_bm_test_et_accessory.getText().toString());
        map.put("apply", fb_bm_test_et_apply.getText().toString());
        map.put(key_1, fb_bm_test_et_weight.getText().toString());

        // For the shoe categories this row is hidden and `key_0` is not reassigned, so checking
        // visibility keeps an earlier category's key from being sent.
        if (fb_bm_test_lin_material.getVisibility() == View.VISIBLE) {
            map.put(key_0, fb_bm_test_et_material.getText().toString());
        }

        OkHttpUtils//向网络发送信息
                .post()
                .url(My_Application.getInstance().getWg_url() + "addGood")//请求的网络
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Method_java.getInstance().show_toast(Fb_jh_Test_Activity.this, "");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            //获取json
                            String flag = new JSONObject(response).getString("flag");
                            String gid = new JSONObject(response).getString("gid");
                            // Only a `flag` of "1" counts as success; any other value shows the
                            // failure toast and keeps the form open for another try.
                            if (flag.equals("1")) {
                                Toast.makeText(Fb_jh_Test_Activity.this, "发布成功", Toast.LENGTH_SHORT).show();
                                Method_java.getInstance().U_APP_Statistics_FB(Fb_jh_Test_Activity.this, "JH", My_Application.getInstance().getList_user().get(0).getUid(),
                                        My_Application.getInstance().getList_user().get(0).getUname(), fb_bm_test_et_name.getText().toString(),
                                        list_gv_type.get(0), gid, fb_bm_test_et_price.getText().toString(), null);

                                // All uploads need the `gid` the server just returned, so they can
                                // only start here; `finish()` does not wait for them, and each
                                // runs on its own callback.
                                get_compress(gid);
                                get_compress_main(gid, "none", main_none);
                                get_compress_main(gid, "scale", main_scale);
                                get_okhttp_address();
                                finish();
                            } else {
                                Toast.makeText(Fb_jh_Test_Activity.this, "发布失败", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Multipart upload of a cover picture; `main` tells the server which cover variant this file
     * is, and the response body is not read.
     */
    private void get_okhttp_main(String gid, File file, String main) {
        //发布封面图

        OkHttpUtils.post()
                .url(My_Application.getInstance().getWg_url() + "upfile")//请求的网络
                .addFile("photo", file.getName(), file)
                .addParams("gid", gid)
                .addParams("main", main)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Method_java.getInstance().show_toast(Fb_jh_Test_Activity.this, "");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                    }
                });
    }

    /**
     * Fetches categories from the server each time the category popup opens; on failure the
     * progress layout shows "连接失败" instead of a list. On success it parses the groups, sizes the
     * list to half the window height and binds the adapter. When the adapter reports `type` "0",
     * the pick becomes the category; any other report is stored as the condition instead.
     */
    private void get_okhttp_type(final ProgressLayout progressLayout, final ListView listView, final PopUtils.PopBuilder popBuilder) {
        //类别的请求
        OkHttpUtils.post()
                .url(My_Application.getInstance().getWg_url() + "queryGoodClass")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        progressLayout.showErrorText("连接失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        get_json_type(response);

                        int win_h = My_Application.getInstance().getWin_h();
                        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (0.5 * win_h));       //创建LinearLayout.LayoutParams，值与上面相同
                        listView.setLayoutParams(linearParams);  //将上述设置给ListView设置LinearLayout.LayoutParams

                        final PoPupWindow_Type_Ada ada = new PoPupWindow_Type_Ada(Fb_jh_Test_Activity.this,
                                list_type);//初始化popupwindow的适配器
                        listView.setAdapter(ada);

                        progressLayout.showContent();

                        ada.setMy_map(new My_Map() {
                            @Override
                            public void My_Map(Map<String, String> map) {
                                if (map.get("type").equals("0")) {
                                    list_gv_type.clear();
                                    list_gv_type.add(map.get("name"));
                                    fb_bm_test_gv_type.setNumColumns(1);
                                    gcid = map.get("gcid");
                                    cid = map.get("cid");
                                    gv_type_ada.notifyDataSetChanged();

                                    // 鞋类的判断  因为最后一个key是不同的
                                    if (cid.equals("57") || cid.equals("58") || cid.equals("59") || cid.equals("60")) {
                                        //鞋类
                                        fb_bm_test_lin_material.setVisibility(View.GONE);
                                        fb_bm_test_lin_weight.setVisibility(View.VISIBLE);

                                        fb_bm_test_tv_weight.setText("材质 : ");
                                        fb_bm_test_et_weight.setHint("请输入材质");

                                        key_1 = "material";
                                    } else if (cid.equals("61")) {
                                        //服装
                                        fb_bm_test_lin_material.setVisibility(View.VISIBLE);
                                        fb_bm_test_lin_weight.setVisibility(View.VISIBLE);

                                        fb_bm_test_tv_material.setText("季节 : ");
                                        fb_bm_test_et_material.setHint("请输入季节");

                                        fb_bm_test_tv_weight.setText("面料 : ");
                                        fb_bm_test_et_weight.setHint("请输入面料");

                                        key_0 = "season";
                                        key_1 = "fabric";
                                    } else {
                                        //其他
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
                                    list_gv_new_old.add(map.get("name"));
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
     * Builds the size list for the current `cid`: numeric sizes 35–48 for shoes, letter sizes
     * XS–XXXXL for 61, and a single one-size entry otherwise. `cid_type` records which family was
     * offered. Example: picking cid 57 gives `number`; switching the category to 61 afterwards
     * makes the check in `onClick` fail until the size is picked again.
     */
    private void get_size(final ProgressLayout progressLayout, final ListView listView, final PopUtils.PopBuilder popBuilder) {
        list_size.clear();
        String type = "";
        List<JM_Type_Item_Nature> list = new ArrayList<>();
        if (cid.equals("57") || cid.equals("58") || cid.equals("59") || cid.equals("60")) {
            //鞋类

            type = "number";
            list.add(new JM_Type_Item_Nature("35", "", "35"));
            list.add(new JM_Type_Item_Nature("36", "", "36"));
            list.add(new JM_Type_Item_Nature("37", "", "37"));
            list.add(new JM_Type_Item_Nature("38", "", "38"));
            list.add(new JM_Type_Item_Nature("39", "", "39"));
            list.add(new JM_Type_Item_Nature("40", "", "40"));
            list.add(new JM_Type_Item_Nature("41", "", "41"));
            list.add(new JM_Type_Item_Nature("42", "", "42"));
            list.add(new JM_Type_Item_Nature("43", "", "43"));
            list.add(new JM_Type_Item_Nature("44", "", "44"));
            list.add(new JM_Type_Item_Nature("45", "", "45"));
            list.add(new JM_Type_Item_Nature("46", "", "46"));
            list.add(new JM_Type_Item_Nature("47", "", "47"));
            list.add(new JM_Type_Item_Nature("48", "", "48"));

        } else {
            if (cid.equals("61")) {
                //服装
                type = "char";

                list.add(new JM_Type_Item_Nature("XS", "", "XS"));
                list.add(new JM_Type_Item_Nature("S", "", "S"));
                list.add(new JM_Type_Item_Nature("M", "", "M"));
                list.add(new JM_Type_Item_Nature("L", "", "L"));
                list.add(new JM_Type_Item_Nature("XL", "", "XL"));
                list.add(new JM_Type_Item_Nature("XXL", "", "XXL"));
                list.add(new JM_Type_Item_Nature("XXXL", "", "XXXL"));
                list.add(new JM_Type_Item_Nature("XXXXL", "", "XXXXL"));
            } else {
                //其他
                type = "string";

                list.add(new JM_Type_Item_Nature("均码", "", "均码"));
            }
        }
        // Stored before the popup is shown, so `cid_type` reflects the list offered even if the
        // user closes the popup without picking.
        cid_type = type;
        list_size.add(new JM_Type_Nature(list, "尺寸规格", "", "尺寸规格"));


        progressLayout.showContent();

        int win_h = My_Application.getInstance().getWin_h();
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (0.5 * win_h));       //创建LinearLayout.LayoutParams，值与上面相同
        listView.setLayoutParams(linearParams);  //将上述设置给ListView设置LinearLayout.LayoutParams

        final PoPupWindow_Type_Ada ada = new PoPupWindow_Type_Ada(this, list_size);//初始化popupwindow的适配器
        listView.setAdapter(ada);

        ada.setMy_map(new My_Map() {
            @Override
            public void My_Map(Map<String, String> map) {
                list_gv_size.clear();
                list_gv_size.add(map.get("name"));
                fb_bm_test_gv_size.setNumColumns(1);
                gv_size_ada.notifyDataSetChanged();

                popBuilder.dismiss();
            }
        });

    }

    /**
     * Binds every view by id, relabels the price row as a coin amount, and makes this activity the
     * click listener for the publish button, the selection rows, the cover image and the address
     * field.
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
        fb_bm_test_et_bond = (EditText) findViewById(R.id.fb_bm_test_et_price);
        fb_bm_test_lin_bond = (LinearLayout) findViewById(R.id.fb_bm_test_lin_bond);
        fb_bm_test_et_want = (EditText) findViewById(R.id.fb_bm_test_et_want);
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
        fb_bm_test_lin_want = (LinearLayout) findViewById(R.id.fb_bm_test_lin_want);
        fb_bm_test_lin_yes_0 = (LinearLayout) findViewById(R.id.fb_bm_test_lin_yes_0);
        fb_bm_test_lin_story = (LinearLayout) findViewById(R.id.fb_bm_test_lin_story);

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

        //添加数据
        fb_bm_test_tv_price.setText("糕币 : ");
        fb_bm_test_et_price.setHint("请输入兑换该商品所需的糕币");

        fb_bm_test_bt_ty.setOnClickListener(this);
        fb_bm_test_lin_type.setOnClickListener(this);
        fb_bm_test_lin_new_old.setOnClickListener(this);
        fb_bm_test_lin_size.setOnClickListener(this);
        fb_bm_test_lin_yes.setOnClickListener(this);
        fb_bm_test_iv_scale.setOnClickListener(this);
        fb_bm_test_et_address.setOnClickListener(this);
    }

    /**
     * Seeds the gallery with one empty slot and binds it. An empty slot shows the camera icon and
     * opens the picker with request code 23, remembering its index. A filled slot opens a preview
     * popup, and its second icon deletes it.
     */
    private void new_ada_iv() {
        //适配器,上传多张图片
        list_fb.add(new Fb_Bm_Nature("", null));
        gv_iv_ada = new My_Common_Ada<Fb_Bm_Nature>(this, list_fb, R.layout.camera_test) {
            @Override
            public void convert(My_Common_Holder holder, final Fb_Bm_Nature nature, final int position) {
                if (nature.getUrl().equals("")) {
                    //设置默认的相机图片
                    holder.getview(R.id.camera_test_iv_1).setVisibility(View.GONE);
                    holder.setImageResource(R.id.camera_test_iv_0, R.drawable.camera);
                } else {
                    //设置用户选择的图片
                    ((ImageView) holder.getview(R.id.camera_test_iv_0)).setImageURI(Uri.parse(nature.getUrl()));
                    holder.getview(R.id.camera_test_iv_1).setVisibility(View.VISIBLE);
                }

                holder.setOnClickListener(R.id.camera_test_iv_0, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (nature.getUrl().equals("")) {
                            //获得多张图片
                            is_main = false;
                            Intent getImage = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            //requestCode用来区分返回的数据来自于那个启动方式
                            startActivityForResult(getImage, 23);
                            //记录下标
                            pickIndex = position;
                        } else {
                            //放大图片
                            Uri img_item = Uri.parse(list_fb.get(position).getUrl());
                            Method_java.getInstance().show_PopupWindow(img_item, Fb_jh_Test_Activity.this, R.layout.activity_fb_bm);
                        }
                    }
                });

                holder.setOnClickListener(R.id.camera_test_iv_1, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //删除对应的值
                        list_fb.remove(position);
                        // An empty slot is only missing when all eight were filled; deleting one
                        // of eight leaves seven filled entries with index 6 non-empty, so a camera
                        // slot is added back. With seven pictures plus the camera slot, a delete
                        // leaves index 6 empty and nothing is added.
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
     * Binds the three single-line selection grids to their lists; tapping a cell opens the same
     * popup as tapping its row. The size popup is refused while the category list still holds
     * placeholders, because sizes depend on the chosen `cid`.
     */
    private void new_ada_list() {
        //适配器
        gv_type_ada = new My_Common_Ada<String>(this, list_gv_type, R.layout.other_tv) {
            @Override
            public void convert(My_Common_Holder holder, String p, int position) {
                holder.setText(R.id.other_tv_tv, p);
            }
        };
        gv_new_old_ada = new My_Common_Ada<String>(this, list_gv_new_old, R.layout.other_tv) {
            @Override
            public void convert(My_Common_Holder holder, String p, int position) {
                holder.setText(R.id.other_tv_tv, p);
            }
        };
        gv_size_ada = new My_Common_Ada<String>(this, list_gv_size, R.layout.other_tv) {
            @Override
            public void convert(My_Common_Holder holder, String p, int position) {
                holder.setText(R.id.other_tv_tv, p);
            }
        };

        fb_bm_test_gv_type.setAdapter(gv_type_ada);
        fb_bm_test_gv_new_old.setAdapter(gv_new_old_ada);
        fb_bm_test_gv_size.setAdapter(gv_size_ada);

        //适配器的点击事件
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
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                if (list_gv_type.size() > 1) {
                    Toast.makeText(Fb_jh_Test_Activity.this, "请先选择商品种类，在选择尺寸规格", Toast.LENGTH_SHORT).show();
                } else {
                    show_popupwindow_type(2);
                }
            }
        });
    }


    /**
     * Shows the prompt dialog only once per application process, guarded by a flag on the
     * application singleton. Its button starts disabled and is unlocked by the handler after five
     * one-second ticks from a background thread. The button's clicks reach `onClick`, whose
     * default branch dismisses `alertDialog`.
     */
    private void set_dialog() {
        //设置创建一个dialog显示的内容
        if (!My_Application.getInstance().getFb_jh_dialog()) {
            //判断布尔值  控制着不会反复弹出该dialog
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            //实例化布局
            View view = View.inflate(this, R.layout.my_dialog_prompt, null);
            //控制他子控件的内容  查找控件
            TextView my_dialog_prompt_tv = (TextView) view.findViewById(R.id.my_dialog_prompt_tv);
            my_dialog_prompt_bt = (Button) view.findViewById(R.id.my_dialog_prompt_bt);
            //设置内容
            my_dialog_prompt_tv.setText(R.string.fb_jh);
            //给转出去的dialog设置标记，让他跟主界面发生交互
            my_dialog_prompt_bt.setTag(31);
            my_dialog_prompt_bt.setEnabled(false);
            //设置对应的点击事件，使其可以进行交互
            my_dialog_prompt_bt.setOnClickListener(this);

            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (int j = 0; j < 5; j++) {
                        SystemClock.sleep(1000);
                        handler.sendEmptyMessage(1);
                    }
                }
            }).start();

            //放置（填充）构建的Dialog布局
            builder.setView(view);
            //不可以取消
            builder.setCancelable(false);
            //将builder给这个中间交界的Dialog
            alertDialog = builder.show();
            My_Application.getInstance().setFb_jh_dialog(true);
        }
    }

    //type的类型
    private void show_popupwindow_type(int type) {
        //适配器中弹出popupwindow
        final int type_final = type;
        final View view = LayoutInflater.from(this).inflate(R.layout.activity_fb_bm, null);

        PopUtils.ClickListener mClickListener = new PopUtils.ClickListener() {
            @Override
            public void setUplistener(final PopUtils.PopBuilder popBuilder) {
                //在里面定义的content页面
                final ProgressLayout progressLayout = (ProgressLayout) popBuilder.getView(R.id.jg_0_fm_tv_progress);
                final ListView listView = (ListView) popBuilder.getView(R.id.jg_0_fm_lv);

                //获得对应的数据
                if (type_final == 0) {
                    get_okhttp_type(progressLayout, listView, popBuilder);
                } else if (type_final == 1) {
                    get_new_old(progressLayout, listView, popBuilder);
                } else if (type_final == 2) {
                    get_size(progressLayout, listView, popBuilder);
                }
            }
        };
        int width = My_Application.getInstance().getWin_w();
        int height = (int) (0.5 * My_Application.getInstance().getWin_h());
        int size_w_h = My_Application.getInstance().getWin_h();
        new PopUtils(this, R.layout.fragment_jh_0_fm, width, height, view, Gravity.TOP, 0, (int) (0.5 * size_w_h), mClickListener) {
        };
    }


    /**
     * Checks the form in a fixed order and stops at the first failure with a toast. The deposit
     * must parse as an integer of at least 58. The material field is required for every category
     * except the shoe categories 57–60, whose material row is hidden.
     */
    private Boolean submit() {
        // validate
        String address = fb_bm_test_et_address.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            Toast.makeText(this, "请选择您的收货地址", Toast.LENGTH_SHORT).show();
            return false;
        }

        String name = fb_bm_test_et_name.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, "请输入您要发布的商品名称", Toast.LENGTH_SHORT).show();
            return false;
        }

        String remark = fb_bm_test_et_remark.getText().toString().trim();
        if (TextUtils.isEmpty(remark)) {
            Toast.makeText(this, "请输入您要发布的商品的描述", Toast.LENGTH_SHORT).show();
            return false;
        }

        String price = fb_bm_test_et_price.getText().toString().trim();
        if (TextUtils.isEmpty(price)) {
            Toast.makeText(this, "price不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }

        String bond = fb_bm_test_et_bond.getText().toString().trim();
        if (TextUtils.isEmpty(bond)) {
            Toast.makeText(this, "请输入您所认定的保证金", Toast.LENGTH_SHORT).show();
            return false;
        }

        int bond_int;
        try {
            bond_int = Integer.parseInt(bond);
        } catch (NumberFormatException e) {
            Toast.makeText(this, "请输入您所认定的保证金", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (bond_int < 58) {
            Toast.makeText(this, "保证金必须不小于58元", Toast.LENGTH_SHORT).show();
            return false;
        }

        String flaw = fb_bm_test_et_flaw.getText().toString().trim();
        if (TextUtils.isEmpty(flaw)) {
            Toast.makeText(this, "flaw不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }

        String accessory = fb_bm_test_et_accessory.getText().toString().trim();
        if (TextUtils.isEmpty(accessory)) {
            Toast.makeText(this, "accessory不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }

        String apply = fb_bm_test_et_apply.getText().toString().trim();
        if (TextUtils.isEmpty(apply)) {
            Toast.makeText(this, "apply不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }

        String weight = fb_bm_test_et_weight.getText().toString().trim();
        if (TextUtils.isEmpty(weight)) {
            Toast.makeText(this, "weight不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (!cid.equals("57") && !cid.equals("58") && !cid.equals("59") && !cid.equals("60")) {
            //服装或者其他
            String material = fb_bm_test_et_material.getText().toString().trim();
            if (TextUtils.isEmpty(material)) {
                Toast.makeText(this, "material不能为空", Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        return true;
    }

    /**
     * Asks the user to accept or decline and writes the answer into the agreement label; the row
     * that opens it is hidden by `add_data`.
     */
    public void my_dialog() {
        //Dialog的方法
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("造梦信息");
        builder.setMessage("您，是否同意成为造梦人？");
        builder.setPositiveButton("同意", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                fb_bm_test_tv_yes.setText("同意");
            }
        });
        builder.setNegativeButton("残忍拒绝", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                fb_bm_test_tv_yes.setText("残忍拒绝");
            }
        });

        AlertDialog alertDialog = builder.show();
        alertDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Routes returned results by request code. Code 23 sends the picked image to cropping, with
     * index -1 for the cover. Code 96 hands a crop error to `handleCropError` when `resultCode` is
     * `RESULT_OK`. A successful crop fills either the cover or the grid slot at `pickIndex`, and
     * code 24 carries the chosen address. A null `data`, as after a cancelled picker, changes
     * nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            switch (requestCode) {
                case 23:
                    //多图
                    if (is_main) {
                        Method_java.getInstance().startCrop(data.getData(), this, -1);
                    } else {
                        Method_java.getInstance().startCrop(data.getData(), this, pickIndex);
                    }
                    return;
                case UCrop.RESULT_ERROR:
                    //错误提示
                    if (resultCode == RESULT_OK) {
                        final Throwable cropError = UCrop.getError(data);
                        //错误的处理
                        Method_java.getInstance().handleCropError(cropError, this);
                    }
                    return;
                case UCrop.REQUEST_CROP:
                    //处理成功的返回结果
                    if (resultCode != RESULT_OK) {
                        return;
                    }
                    //获得返回的图片的地址
                    final Uri resultUri = UCrop.getOutput(data);
                    //图片设置到控件中
                    if (is_main) {
                        //图片
                        fb_bm_test_iv_scale.setImageURI(resultUri);
                        main_scale = "" + resultUri;
                        main_none = "" + resultUri;
                        return;
                    } else {
                        //多图
                        list_fb.get(pickIndex).setIntent(data);
                        if (list_fb.size() < 8) {
                            list_fb.add(new Fb_Bm_Nature("", null));
                        }
                        list_fb.get(pickIndex).setUrl("" + resultUri);
                    }
                    break;
                case 0:
                    //多图
                    list_fb.get(pickIndex).setIntent(data);
                    if (list_fb.size() < 8) {
                        list_fb.add(new Fb_Bm_Nature("", null));
                    }
                    break;
                case 23 + 1:
                    //获取地址
                    List<My_Adress_Nature> data_1 = (List<My_Adress_Nature>) data.getSerializableExtra("data");
                    // `key` is the index of the chosen entry in the returned address list; its
                    // `@@` separators are removed before display, and its `adid` is kept for the
                    // update after publishing.
                    int key_integer = Integer.parseInt(data.getStringExtra("key"));
                    //地址
                    fb_bm_test_et_address.setText(data_1.get(key_integer).getAddress().replaceAll("@@", ""));
                    adid = data_1.get(key_integer).getAdid();
                    return;
                default:
                    return;
            }
            // Only the `break` cases, meaning a grid crop and code 0, reach this refresh; cover
            // and address results return earlier because the grid did not change.
            gv_iv_ada.notifyDataSetChanged();
        }
    }

    /**
     * Publishing requires, in order: the terms checkbox ticked, `submit()` passing, a cover
     * present, all three selections made, and the size family matching the category. Only then
     * does the confirmation dialog appear. The address field opens the address list with request
     * 24, and the cover image opens the picker with `is_main` set.
     */
    @Override
    public void onClick(View v) {
        //整个页面上控件的set事件
        switch (v.getId()) {
            case R.id.fb_bm_test_bt_ty:
                //提交接口
                if (fb_bm_test_ck.isChecked()) {
                    if (submit() && !main_scale.isEmpty() && !main_none.isEmpty() && list_gv_type.size() <= 1 && list_gv_new_old.size() <= 1 && list_gv_size.size() <= 1) {

                        // The size family must still match the category: `number` with 57–60,
                        // `char` with 61, and `string` with 62–65. Example: category 61 with a
                        // size list offered while a shoe category was chosen fails here and asks
                        // the user to pick the size again.
                        if ((cid_type.equals("number") && (cid.equals("57") || cid.equals("58") || cid.equals("59") || cid.equals("60")))
                                || (cid_type.equals("char") && (cid.equals("61")))
                                || (cid_type.equals("string") && (cid.equals("62") || cid.equals("63") || cid.equals("64") || cid.equals("65")))) {
                            //校验成功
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

            case R.id.fb_bm_test_et_address:
                Intent intent = new Intent(Fb_jh_Test_Activity.this, My_Adress_Activity.class).putExtra("add", "jh_test");
                startActivityForResult(intent,23+1);
                break;
            case R.id.fb_bm_test_iv_scale:
                is_main = true;
                Intent getImage = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                //requestCode用来区分返回的数据来自于那个启动方式
                startActivityForResult(getImage, 23);
                break;

            case R.id.fb_bm_test_lin_type:
                show_popupwindow_type(0);
                break;

            case R.id.fb_bm_test_lin_size:
                if (list_gv_type.size() > 1) {
                    Toast.makeText(Fb_jh_Test_Activity.this, "请先选择商品种类，在选择尺寸规格", Toast.LENGTH_SHORT).show();
                } else {
                    show_popupwindow_type(2);
                }
                break;

            case R.id.fb_bm_test_lin_new_old:
                show_popupwindow_type(1);
                break;

            case R.id.fb_bm_test_lin_yes:
                my_dialog();
                break;
            // Views with no case of their own, including the prompt dialog's button, close the
            // stored prompt dialog.
            default:
                alertDialog.dismiss();
                break;
        }
    }

    /**
     * The order matters: `initView` must run first because `add_data` and the adapter setup write
     * to the views it finds. `set_dialog` then creates the button the handler updates, and
     * `Full_screen` adjusts the window last.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fb_bm_test);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);


        //初始控件
        initView();
        //添加数据
        add_data();
        //适配器的设置
        new_ada_list();
        new_ada_iv();
        set_dialog();
        Full_screen();
    }
}
