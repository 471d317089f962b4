/*
 * Collects the details of an item a user offers to join a given platform (plid) and category
 * (gcid), both taken from the launching Intent. It then posts the item to the server and uploads
 * its pictures. onClick opens the pickers: popups for category, condition and size, an address
 * screen, and the gallery for the grid slots and the main picture. onActivityResult and the popup
 * callbacks write each choice back into the fields and views. Submitting validates every field,
 * asks for confirmation, posts the text to joinPro, and on success uses the returned proid to
 * compress and upload each grid picture plus the raw and cropped main picture to upProFile.
 */
package com.example.administrator.Fm_Sy;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.Ada_Sy.Ada_JH.My_Test_3_Ada;
import com.example.administrator.Ada_Sy.Ada_JH.PoPupWindow_Type_Ada;
import com.example.administrator.BaseActivity;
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

public class Fragment_SY_ZM_Add extends BaseActivity implements View.OnClickListener {
    /**
     * 准备数据
     */
    //收件人地址
    private List<My_Adress_Nature> list_add = new ArrayList<>();
    //分类ID,平台ID，收货地址ID,商品主图
    private String gcid = "", plid = "", adid = "", photo = "";
    //多图片选择
    private List<Fb_Bm_Nature> list_fb = new ArrayList<>();
    /**
     * Grid adapter over list_fb. It is created in new_ada and must exist before get_interface
     * registers its callbacks on it.
     */
    private My_Test_3_Ada arrayadapter;
    private GridView details_zm_add_camera_gv;
    /**
     * Index of the grid slot last tapped, written by the adapter's Lv_Item_h callback;
     * onActivityResult stores the picked image into this slot. It is a different variable from the
     * local n in onClick, which holds a request code.
     */
    private int n = 0;
    /**
     * Height of one grid row in pixels, measured once the GridView is laid out. It stays 0 until
     * then, so any container height computed before layout comes out as 0.
     */
    private int height = 0;
    /**
     * Container whose height is set to a whole number of grid rows as slots are added.
     */
    private LinearLayout details_zm_add_camera_count;
    //控件定义
    private EditText details_zm_add_et_mc, details_zm_add_et_miaoshu, details_zm_add_et_monkey, details_zm_add_et_mb,
            details_zm_add_et_story;
    private TextView details_zm_add_et_zl_0, details_zm_add_et_new_0, details_zm_add_et_add_0, details_zm_add_tv_xieyi, details_zm_add_et_size_0
            , details_zm_add_tv_position;
    private CheckBox cb;
    private Button bt;
    //type集合
    private List<JM_Type_Nature> list_type = new ArrayList<>();
    /**
     * Single-group list backing the condition popup; it is cleared and rebuilt each time the popup
     * opens.
     */
    private List<JM_Type_Nature> list_new_old = new ArrayList<>();
    //主图控件
    private ImageView details_zm_add_ib_camera_main;
    //原商品主图原链接
    private String main_none = "";
    private String main_scale = "";
    //类型type
    private String cid_type = "", cid = "";
    /**
     * Single-group list backing the size popup; its contents depend on the current cid.
     */
    private List<JM_Type_Nature> list_size = new ArrayList<>();

    /**
     * Order matters here: the layout must be set before find() looks up views, new_ada() needs the
     * GridView bound by find(), and get_interface() needs the adapter created by new_ada().
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_zm_add);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        //存储权限
        Method_java.getInstance().verifyStoragePermissions(this);
        //全屏显示
        Full_screen();
        //数据
        get_data();
        //控件
        find();
        //创建适配器
        new_ada();
        //接口回调
        get_interface();
    }

    /**
     * 回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without an Intent, such as a cancelled pick, are ignored entirely, and this
        // includes crop results.
        if (data == null) return;
        switch (requestCode) {
            case 0://多图
                if (resultCode == RESULT_OK && data != null) {
                    // list_fb holds the picked images plus one trailing empty slot, at most 8
                    // entries. When it holds 4 before this pick, the slot about to be added starts
                    // a second row, so the container grows to height + 1*height. At 8 entries no
                    // slot is added and no resize happens.
                    if (list_fb.size() % 4 == 0 && list_fb.size() < 8) {
                        details_zm_add_camera_count.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height + list_fb.size() / 4 * height));
                    }
                    // Fill the tapped slot, then append a new empty slot while below 8. For
                    // example, 1 entry becomes 2 (one picture, one empty slot), and the eighth
                    // pick leaves 8 filled entries with no empty slot.
                    list_fb.get(n).setIntent(data);
                    if (list_fb.size() < 8) {
                        list_fb.add(new Fb_Bm_Nature("", null));
                    }
                    arrayadapter.notifyDataSetChanged();
                }
                break;
            case 1:
                // Request codes 1 and 2 copy the returned data string into the category or
                // condition text.
                details_zm_add_et_zl_0.setText(data.getStringExtra("data"));
                break;
            case 2:
                details_zm_add_et_new_0.setText(data.getStringExtra("data"));
                break;
            case 3://读取返回的地址
                // The address screen returns its whole list plus the chosen index as a String in
                // key. The shown text drops every @@ marker, and adid keeps the chosen address id
                // for submission.
                list_add = (List<My_Adress_Nature>) data.getSerializableExtra("data");
                String key = data.getStringExtra("key");
                details_zm_add_et_add_0.setText(list_add.get(Integer.parseInt(key)).getAddress().replaceAll("@@", ""));
                adid = list_add.get(Integer.parseInt(key)).getAdid();
                break;
            case 23://主图
                // Starts cropping the picked picture; the crop result comes back under
                // UCrop.REQUEST_CROP. The uncropped file path is kept in main_none for the none
                // upload.
                Method_java.getInstance().startCrop(data.getData(), this);
                String path = Method_java.getInstance().open_photo(data, this, null);
                main_none = path;
                break;
            case UCrop.REQUEST_CROP://主图剪切图回调
                if (resultCode == UCrop.RESULT_ERROR) {
                    Method_java.getInstance().handleCropError(UCrop.getError(data), this);
                } else if (resultCode == RESULT_OK) {
                    // The cropped output is shown in the main picture view and kept as a URI
                    // string for the scale upload.
                    Uri uri = UCrop.getOutput(data);
                    ImageLoader.getInstance().displayImage(uri + "", details_zm_add_ib_camera_main, My_Application.getInstance().getOptions_7());
                    main_scale = uri + "";
                }
                break;
            case UCrop.RESULT_ERROR:
                if (resultCode == RESULT_OK) {
                    final Throwable cropError = UCrop.getError(data);
                    Method_java.getInstance().handleCropError(cropError, this);
                }
                break;
        }
    }

    /**
     * 绑定控件
     */

    private void find() {
        // Binds the views, shows the app's stored position in the address label, and routes the
        // picker views and the submit button to onClick.
        details_zm_add_et_zl_0 = (TextView) findViewById(R.id.details_zm_add_et_zl_0);
        details_zm_add_et_new_0 = (TextView) findViewById(R.id.details_zm_add_et_new_0);
        details_zm_add_et_add_0 = (TextView) findViewById(R.id.details_zm_add_et_add_0);
        details_zm_add_et_mc = (EditText) findViewById(R.id.details_zm_add_et_mc);
        details_zm_add_et_miaoshu = (EditText) findViewById(R.id.details_zm_add_et_miaoshu);
        details_zm_add_et_monkey = (EditText) findViewById(R.id.details_zm_add_et_monkey);
        details_zm_add_et_mb = (EditText) findViewById(R.id.details_zm_add_et_mb);
        bt = (Button) findViewById(R.id.details_zm_add_bt_zm);
        cb = (CheckBox) findViewById(R.id.details_zm_add_cb_0);
        details_zm_add_tv_xieyi = (TextView) findViewById(R.id.details_zm_add_tv_xieyi);
        details_zm_add_ib_camera_main = (ImageView) findViewById(R.id.details_zm_add_ib_camera_main);
        details_zm_add_camera_count = (LinearLayout) findViewById(R.id.details_zm_add_camera_count);
        details_zm_add_camera_gv = (GridView) findViewById(R.id.details_zm_add_camera_gv);
        details_zm_add_et_size_0 = (TextView) findViewById(R.id.details_zm_add_et_size_0);
        details_zm_add_et_story = (EditText) findViewById(R.id.details_zm_add_et_story);
        details_zm_add_tv_position = (TextView) findViewById(R.id.details_zm_add_tv_position);
        details_zm_add_tv_position.setText("商品地址 : " + My_Application.getInstance().getPosition());
        bt.setOnClickListener(this);
        details_zm_add_et_zl_0.setOnClickListener(this);
        details_zm_add_et_new_0.setOnClickListener(this);
        details_zm_add_et_add_0.setOnClickListener(this);
        details_zm_add_tv_xieyi.setOnClickListener(this);
        details_zm_add_ib_camera_main.setOnClickListener(this);
        details_zm_add_et_size_0.setOnClickListener(this);
    }

    /**
     * 获取传入数据
     */
    private void get_data() {
        // Both ids come from the launching Intent; gcid is replaced later if the user picks a
        // category in the popup.
        gcid = getIntent().getStringExtra("gcid");
        plid = getIntent().getStringExtra("plid");
    }

    /**
     * 全屏显示
     */
    private void Full_screen() {
        // Hides the action bar when there is one and makes the window full screen.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 创建适配器
     */
    private void new_ada() {
        // Seeds the grid with one empty slot so the user has something to tap. It then measures
        // one row's height by posting to the GridView, because getHeight() returns 0 before
        // layout.
        list_fb.add(new Fb_Bm_Nature("", null));
        arrayadapter = new My_Test_3_Ada(this, My_Application.getInstance().getOptions_5(), list_fb);
        details_zm_add_camera_gv.setAdapter(arrayadapter);
        details_zm_add_camera_gv.post(new Runnable() {
            @Override
            public void run() {
                //控件创建完毕
                height = details_zm_add_camera_gv.getHeight();
            }
        });
    }

    /**
     * 点击
     */
    @Override
    public void onClick(View v) {
        // intent stays null for the popup and dialog cases, so only the address and picture cases
        // launch an activity. The local n carries the request code that onActivityResult switches
        // on: 3 for address, 0 for a grid slot, 23 for the main picture.
        Intent intent = null;
        int n = 10;
        switch (v.getId()) {
            case R.id.details_zm_add_et_zl_0://type
                show_popupwindow_type(0);
                break;
            case R.id.details_zm_add_et_new_0://new_old
                show_popupwindow_type(1);
                break;
            case R.id.details_zm_add_et_add_0://选择地址
                intent = new Intent(this, My_Adress_Activity.class).putExtra("add", "add");
                n = 3;
                break;
            case R.id.details_zm_add_tv_xieyi://协议
                show_dialog();
                break;
            case R.id.details_zm_add_ib_camera://多图
                intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                n = 0;
                break;
            case R.id.details_zm_add_ib_camera_main://商品主图
                intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                n = 23;
                break;
            case R.id.details_zm_add_bt_zm://参与造梦
                // Submission needs name, description, price, want, category, condition and address
                // filled in, the agreement box checked, and a story that is not blank.
                if (!(details_zm_add_et_mc.getText().toString().equals("") || details_zm_add_et_miaoshu.getText().toString().equals("") || details_zm_add_et_monkey.getText().toString().equals("") ||
                        details_zm_add_et_mb.getText().toString().equals("") || details_zm_add_et_zl_0.getText().toString().equals("") || details_zm_add_et_new_0.getText().toString().equals("") ||
                        details_zm_add_et_add_0.getText().toString().equals("")) && cb.isChecked() && !TextUtils.isEmpty(details_zm_add_et_story.getText().toString())) {

                    // The size pattern must match the category: number with cid 57 to 60, char
                    // with 61, string with any other cid. cid_type is set only when the size popup
                    // opens, so a user who never opened it gets the size error. With no category
                    // chosen, cid is empty and get_size picks string, which this check accepts.
                    if ((cid_type.equals("number") && (cid.equals("57") || cid.equals("58") || cid.equals("59") || cid.equals("60"))) ||
                            (cid_type.equals("char") && cid.equals("61")) ||
                            (cid_type.equals("string") && !(cid.equals("57") || cid.equals("58") || cid.equals("59") || cid.equals("60") || cid.equals("61")))) {
                        show_dialog_zm();
                    } else {
                        Toast.makeText(Fragment_SY_ZM_Add.this, "您输入的尺寸格式有误，请重新选择在进行发布", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(Fragment_SY_ZM_Add.this, "请输入完整信息", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.details_zm_add_et_size_0:
                show_popupwindow_type(2);
                break;
        }
        if (intent != null) {
            startActivityForResult(intent, n);
        }
    }

    /**
     * 显示协议
     */
    private void show_dialog() {
        // Shows the agreement text in a dialog whose only button closes it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("造梦平台说明协议");
        builder.setMessage("2131690470");
        builder.setPositiveButton("知道了", null);
        builder.show();
    }

    /**
     * 参与造梦弹窗
     */
    private void show_dialog_zm() {
        // This confirm dialog is the only path to get_okhttp. The positive button just closes the
        // dialog, and the neutral button submits.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("参与造梦");
        builder.setMessage("您是否确认参与造梦，您所发布的商品将会与当前造梦进行绑定，由本平台为您匹配最合适您的商品!!!");
        builder.setPositiveButton("再考虑考虑", null);
        builder.setNeutralButton("参与造梦", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                get_okhttp();
            }
        });
        builder.show();
    }


    /**
     * 弹出选择窗口（0 分类，1 新旧程度，2 尺寸）
     */
    private void show_popupwindow_type(final int type_1) {
        // One popup layout serves all three pickers, and type_1 chooses which loader fills its
        // list: 0 loads categories from the server, 1 condition, 2 size. The popup spans the full
        // window width and half the window height, anchored at the top with a vertical offset of
        // half the window height.
        View inflate = LayoutInflater.from(this).inflate(R.layout.activity_fb_bm, null);
        int width = My_Application.getInstance().getWin_w();
        int height = (int) (My_Application.getInstance().getWin_h() * 0.5);
        int w_12 = (int) (My_Application.getInstance().getWin_h() * 0.5);
        new PopUtils(this, R.layout.fragment_jh_0_fm, width, height, inflate, Gravity.TOP, 0, w_12, new PopUtils.ClickListener() {
            @Override
            public void setUplistener(PopUtils.PopBuilder builder) {
                final ProgressLayout progress = (ProgressLayout) builder.getView(R.id.jg_0_fm_tv_progress);
                ListView listView = (ListView) builder.getView(R.id.jg_0_fm_lv);
                if (type_1 == 0) {
                    get_okhttp_type(progress, listView, builder);
                } else if (type_1 == 1) {
                    get_new_old(progress, listView, builder);
                } else if (type_1 == 2) {
                    get_size(progress, listView, builder);
                }
            }
        }) {
        };
    }

    /**
     * Builds the size choices from the current cid. cid 57 to 60 gives numbers 35 to 48, 61 gives
     * letter sizes XS to XXXXL, and anything else, including no category yet, gives the single
     * one-size entry. It also sets cid_type, which the submit check pairs with cid.
     */
    private void get_size(final ProgressLayout progress, ListView listView, final PopUtils.PopBuilder builder) {
        list_size.clear();
        List<JM_Type_Item_Nature> list = new ArrayList<>();
        if (cid.equals("57") || cid.equals("58") || cid.equals("59") || cid.equals("60")) {
            cid_type = "number";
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
        } else if (cid.equals("61")) {
            cid_type = "char";
            list.add(new JM_Type_Item_Nature("XS", "", "XS"));
            list.add(new JM_Type_Item_Nature("S", "", "S"));
            list.add(new JM_Type_Item_Nature("M", "", "M"));
            list.add(new JM_Type_Item_Nature("L", "", "L"));
            list.add(new JM_Type_Item_Nature("XL", "", "XL"));
            list.add(new JM_Type_Item_Nature("XXL", "", "XXL"));
            list.add(new JM_Type_Item_Nature("XXXL", "", "XXXL"));
            list.add(new JM_Type_Item_Nature("XXXXL", "", "XXXXL"));
        } else {
            cid_type = "string";
            list.add(new JM_Type_Item_Nature("均码", "", "均码"));
        }
        // The adapter takes groups, so the choices are wrapped in one titled group. A selection
        // writes its name into the size field and closes the popup.
        list_size.add(new JM_Type_Nature(list, "尺寸规格", "", "尺寸规格"));
        progress.showContent();
        int height = (int) (My_Application.getInstance().getWin_h() * 0.5);
        listView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        PoPupWindow_Type_Ada popUptype_ada = new PoPupWindow_Type_Ada(this, list_size);
        listView.setAdapter(popUptype_ada);
        //绑定接口
        popUptype_ada.setMy_map(new My_Map() {
            @Override
            public void My_Map(Map<String, String> map) {
                details_zm_add_et_size_0.setText(map.get("name"));
                builder.dismiss();
            }
        });
    }

    /**
     * Follows the same pattern as get_size with a fixed list of six condition grades. There is no
     * network call, so the progress layout switches to content at once.
     */
    private void get_new_old(final ProgressLayout progress, ListView listView, final PopUtils.PopBuilder builder) {
        list_new_old.clear();
        List<JM_Type_Item_Nature> list = new ArrayList<>();
        list.add(new JM_Type_Item_Nature("全新", "", "全新"));
        list.add(new JM_Type_Item_Nature("九成新", "", "九成新"));
        list.add(new JM_Type_Item_Nature("八成新", "", "八成新"));
        list.add(new JM_Type_Item_Nature("七成新", "", "七成新"));
        list.add(new JM_Type_Item_Nature("六成新", "", "六成新"));
        list.add(new JM_Type_Item_Nature("其他", "", "其他"));
        list_new_old.add(new JM_Type_Nature(list, "新旧程度", "", "新旧程度"));
        progress.showContent();
        int height = (int) (My_Application.getInstance().getWin_h() * 0.5);
        listView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        PoPupWindow_Type_Ada popUptype_ada = new PoPupWindow_Type_Ada(this, list_new_old);
        listView.setAdapter(popUptype_ada);
        //绑定接口
        popUptype_ada.setMy_map(new My_Map() {
            @Override
            public void My_Map(Map<String, String> map) {
                details_zm_add_et_new_0.setText(map.get("name"));
                builder.dismiss();
            }
        });
    }

    /**
     * 提交
     */
    private void get_okhttp() {
        // Sends the text fields to joinPro together with adid, gcid, plid, uid, the current time
        // and the app's stored position. Pictures are not part of this request; they are uploaded
        // afterwards against the proid the server returns.
        Map<String, String> map = new HashMap<>();
        map.put("adid", adid);
        map.put("gcid", gcid);
        map.put("neworold", details_zm_add_et_new_0.getText().toString());
        map.put("plid", plid);
        map.put("price", details_zm_add_et_monkey.getText().toString());
        map.put("proname", details_zm_add_et_mc.getText().toString());
        map.put("pubtime", Method_java.getInstance().get_time());
        map.put("remark", details_zm_add_et_miaoshu.getText().toString());
        // uid is taken from the first entry of the app's user list, so an empty list throws here.
        map.put("uid", My_Application.getInstance().getList_user().get(0).getUid() + "");
        map.put("want", details_zm_add_et_mb.getText().toString());
        map.put("size", details_zm_add_et_size_0.getText().toString());
        map.put("story",details_zm_add_et_story.getText().toString());
        map.put("position", My_Application.getInstance().getPosition());
        OkHttpUtils.post().url(My_Application.getInstance().getWg_url() + "joinPro").
                params(map).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(Fragment_SY_ZM_Add.this, "连接失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    Log.e("TAG", response);
                    // proid is read only when flag is 1. A reply that cannot be parsed shows the
                    // failure toast and leaves the screen open.
                    String flag = new JSONObject(response).getString("flag");
                    // Only flag 1 starts the uploads: the grid pictures, then the uncropped main
                    // picture tagged none and the cropped one tagged scale. The activity finishes
                    // whether or not the flag is 1, without waiting for the uploads.
                    if (flag.equals("1")) {
                        String proid = new JSONObject(response).getString("proid");
                        Toast.makeText(Fragment_SY_ZM_Add.this, "参与成功，等待管理员审核", Toast.LENGTH_SHORT).show();
                        get_compress(proid);
                        get_compress_main(proid, "none", main_none);
                        get_compress_main(proid, "scale", main_scale);
                    } else {
                        Toast.makeText(Fragment_SY_ZM_Add.this, "参与失败", Toast.LENGTH_SHORT).show();
                    }
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(Fragment_SY_ZM_Add.this, "参与失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 压缩图片
     */
    private void get_compress(final String proid) {
        // Counts the filled slots. With 8 entries and a non-empty URL in the last one, all 8 are
        // uploaded; otherwise the last entry is the empty slot and is skipped, so 3 entries upload
        // 2. Luban compresses each file, leaving files under 100 KB as they are, and each result
        // is posted on its own. Uploads therefore finish in no set order, and compression errors
        // are silent.
        int size = list_fb.size();
        if (size == 8 && !list_fb.get(7).getUrl().isEmpty()) size = 8;
        else size = list_fb.size() - 1;
        for (int i = 0; i < size; i++) {
            File f = new File(list_fb.get(i).getUrl());
            Luban.with(this)
                    .load(f)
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
                        }
                    }).launch();
        }
    }

    /**
     * Uploads one grid picture for proid. Only a connection failure is reported; the response body
     * is ignored.
     */
    private void get_okhttp_1(String proid, File file) {
        OkHttpUtils.post()
                .url(My_Application.getInstance().getWg_url() + "upProFile")
                .addFile("photo", file.getName(), file)
                .addParams("proid", proid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(Fragment_SY_ZM_Add.this, "连接失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {

                    }
                });
    }

    private void get_compress_main(final String proid, final String main, String scale) {
        //判断是否为scale
        if (main.equals("scale")) {
            scale = scale.replace("file://", "");
        }
        File f = new File(scale);
        Luban.with(this)
                .load(f)
                .ignoreBy(100)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        get_okhttp_main(proid, main, file);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                }).launch();
    }

    /**
     * Works like get_okhttp_1 but adds the main field, which marks the file as the uncropped
     * (none) or cropped (scale) main picture.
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
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(Fragment_SY_ZM_Add.this, "连接失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {

                    }
                });
    }

    /**
     * 接口回调
     */
    private void get_interface() {
        // Registers the adapter callbacks. A tapped slot's position goes into n for
        // onActivityResult, and HD resizes the container to whole rows.
        arrayadapter.setLv_item_h(new Lv_Item_h() {
            @Override
            public void lv_item_h(int position) {
                n = position;
            }
        });
        arrayadapter.setJh_hd(new JH_HD() {
            @Override
            public void HD() {
                int listSize = list_fb.size();
                // The container is resized only at multiples of 4 entries: 4 entries give one row
                // of height, and 8 give two.
                if (listSize % 4 == 0) {
                    details_zm_add_camera_count.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ((listSize / 4) * height)));
                }
            }
        });
    }

    /**
     * 获取商品分类
     */
    private void get_okhttp_type(final ProgressLayout progress, final ListView listView, final PopUtils.PopBuilder builder) {
        // Loads the categories from queryGoodClass each time the popup opens. On failure the popup
        // shows an error text and its list stays empty.
        OkHttpUtils.post().url(My_Application.getInstance().getWg_url() + "queryGoodClass").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                progress.showErrorText("连接失败");
            }

            @Override
            public void onResponse(String response, int id) {
                get_json_type(response);
                int height = (int) (My_Application.getInstance().getWin_h() * 0.5);
                listView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                final PoPupWindow_Type_Ada popUptype_ada = new PoPupWindow_Type_Ada(Fragment_SY_ZM_Add.this, list_type);
                listView.setAdapter(popUptype_ada);
                progress.showContent();
                //绑定接口
                popUptype_ada.setMy_map(new My_Map() {
                    @Override
                    public void My_Map(Map<String, String> map) {
                        // Entries of type 0 set the category text, gcid and cid, and cid then
                        // decides the size list. Other types set the condition text.
                        if (map.get("type").equals("0")) {
                            details_zm_add_et_zl_0.setText(map.get("name"));
                            gcid = map.get("gcid");
                            cid = map.get("cid");
                        } else {
                            details_zm_add_et_new_0.setText(map.get("name"));
                        }
                        builder.dismiss();
                    }
                });
            }
        });
    }

    /**
     * 解析 json
     */
    private void get_json_type(String response) {
        // Rebuilds list_type from goodClass. Each element becomes a group built from cname, url
        // and cid, whose items come from its listgc array of gcname, url and gcid. The list is
        // cleared first, so a parse error stops the loop and leaves only the groups read so far.
        try {
            list_type.clear();
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("goodClass");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONArray jsonArray_1 = jsonArray.getJSONObject(i).getJSONArray("listgc");
                List<JM_Type_Item_Nature> list_1 = new ArrayList<>();
                for (int j = 0; j < jsonArray_1.length(); j++) {
                    list_1.add(new JM_Type_Item_Nature(jsonArray_1.getJSONObject(j).getString("gcname"),
                            jsonArray_1.getJSONObject(j).getString("url"), jsonArray_1.getJSONObject(j).getString("gcid")));
                }
                list_type.add(new JM_Type_Nature(list_1, jsonArray.getJSONObject(i).getString("cname"),
                        jsonArray.getJSONObject(i).getString("url"), jsonArray.getJSONObject(i).getString("cid")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
