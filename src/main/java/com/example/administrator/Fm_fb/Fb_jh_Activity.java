/*
 * Runs the screen for publishing a goods listing. The user fills in text fields, picks a category,
 * condition and size from popup lists, chooses a gallery of up to eight photos plus one main photo
 * that is also cropped, and picks an address. onClick routes every view by the integer tag set in
 * find, add_la and set_dialog, and onActivityResult stores what the pickers return. Publishing
 * goes through two steps: again_dialog asks for confirmation, then get_okhttp posts the goods
 * fields. Once the server returns a goods id, it compresses and uploads each photo against that
 * id, updates the chosen address and finishes the activity.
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

public class Fb_jh_Activity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Container for the views that add_la builds at runtime: the price row, the stock hint and the
     * three picker buttons with their hints.
     */
    private LinearLayout lin;
    /**
     * Holds five button/hint text pairs filled by add_list. Index 0 is the price hint, 1 to 3 are
     * the category, condition and size pickers, and 4 is the stock hint; add_la reads them by
     * these positions.
     */
    private List<Map<String, String>> list_msg = new ArrayList<>();
    /**
     * Category, condition and size picker buttons, in that order at indexes 0 to 2. Their visible
     * text doubles as state: publishing checks that it no longer equals the placeholder, and the
     * size text is sent as the size parameter.
     */
    private List<Button> list_bt = new ArrayList<>();
    private TextView fb_bm_tv_bt;
    private Button bt_ty;
    private ImageView fb_bm_camera, fb_bm_lin_camera_main;
    private EditText ed_name, ed_tel, ed_mail, ed_goods_name, ed_goodsjieshao, ed_add,fb_bm_bt_address;
    private TextView fb_bm_tv_address;
    private String photo = "", gcid = "",neworold="";
    /**
     * Gallery slots backing the grid adapter. The last entry is an empty placeholder that the
     * adapter shows as the add-photo cell, until eight real photos fill the list.
     */
    private List<Fb_Bm_Nature> list_fb = new ArrayList<>();
    private LinearLayout fb_bm_lin_camera_count;
    private GridView fb_bm_gv;
    /**
     * n is the index of the grid slot last tapped and receives the next picked image. height is
     * the grid's measured height with one row, used as the row height when resizing. num counts
     * down the seconds before the notice dialog can be closed.
     */
    private int n = 0, height = 0, num = 5;
    private My_Test_3_Ada ada;
    private AlertDialog alertDialog;
    private Button my_dialog_prompt_bt;
    /**
     * cid is the category id from the category popup. cid_type records which size list get_size
     * built for the cid current at that time, so publishing can detect a category changed after
     * the size was chosen.
     */
    private String popupwindow_type = "",cid="",cid_type="";
    private List<JM_Type_Nature> list_type=new ArrayList<>(),list_new_old=new ArrayList<>(),list_size=new ArrayList<>();
    /**
     * main_none is the path of the picked main photo and main_scale is the cropped version's Uri
     * string; both must be set before publishing. adid is the id of the address returned by the
     * address picker.
     */
    private  String main_none="",main_scale="",adid="";
    /**
     * Handler created on the UI thread, so the countdown thread in set_dialog can update the
     * dialog button safely through messages with what == 1.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message message) {
            if (message.what == 1) {
                // num starts at 5 and the thread sends exactly five messages, so the button shows
                // 4, 3, 2, 1 and is unlocked when the fifth message brings num to 0.
                num--;
                my_dialog_prompt_bt.setText(num + "");

                // Reaching 0 enables the button tagged 31, whose click dismisses the notice
                // dialog; until then the non-cancelable dialog cannot be closed.
                if (num == 0) {
                    my_dialog_prompt_bt.setEnabled(true);
                    my_dialog_prompt_bt.setText("知道了");
                    my_dialog_prompt_bt.setBackgroundColor(Color.parseColor("#3A668D"));
                    my_dialog_prompt_bt.setTextColor(Color.parseColor("#ffffff"));
                }
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fb_bm);
        // Keeps the soft keyboard hidden on entry, even though the screen opens with several edit
        // fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        Method_java.getInstance().verifyStoragePermissions(this);
        Full_screen();
        // Order matters: find binds lin before add_la adds views into it, add_list must fill
        // list_msg before add_la reads it by index, and new_ada creates ada before get_interface
        // registers callbacks on it.
        find();
        add_list();
        add_la();
        new_ada();

        get_interface();
        // Last step, after the layout is built; the notice is shown only once per application
        // process.
        set_dialog();
    }

    private void Full_screen() {
        //去除ActionBar
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        //全屏代码
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void get_interface() {
        // The adapter reports which grid cell was tapped; onActivityResult request 0 then writes
        // the picked image into list_fb at that index.
        ada.setLv_item_h(new Lv_Item_h() {
            @Override
            public void lv_item_h(int i) {
                n = i;
            }
        });
        ada.setJh_hd(new JH_HD() {
            @Override
            public void HD() {
                // Called by the adapter, presumably after a photo is removed. When the count
                // becomes a multiple of four, the container shrinks to count/4 rows. For example,
                // going from 5 to 4 slots gives 4/4 × height = one row.
                int q = list_fb.size() % 4;
                if (q == 0) {
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    lp.height = list_fb.size() / 4 * height;
                    fb_bm_lin_camera_count.setLayoutParams(lp);
                }
            }
        });
    }

    private void find() {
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
        fb_bm_lin_camera_main=(ImageView)findViewById(R.id.fb_bm_lin_camera_main);
        fb_bm_bt_address=(EditText)findViewById(R.id.fb_bm_bt_address);

        fb_bm_lin_camera_count = (LinearLayout) findViewById(R.id.fb_bm_lin_camera_count);

        fb_bm_gv = (GridView) findViewById(R.id.fb_bm_gv);

        // The publish button and the title share the same label.
        bt_ty.setText("发布萌店商品");
        fb_bm_tv_bt.setText("发布萌店商品");
        fb_bm_tv_address.setText("商品地址 : " + My_Application.getInstance().getPosition());

        // These tags are the keys onClick switches on; 20 to 24 must not collide with tags 1 to 3
        // of the picker buttons or with 31 of the dialog button.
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
     * Entries are read by position elsewhere, so adding or reordering maps shifts what add_la and
     * the picker buttons show.
     */
    public void add_list() {

        Map<String, String> map = new HashMap<>();
        map.put("bt", "请输入商品的价值");
        map.put("tv", "请输入你进行造梦商品的价值");
        list_msg.add(map);

        Map<String, String> map1 = new HashMap<>();
        map1.put("bt", "请选择商品的种类");
        map1.put("tv", "请选择您进行造梦的商品所属种类");
        list_msg.add(map1);

        Map<String, String> map2 = new HashMap<>();
        map2.put("bt", "请选择商品的新旧程度");
        map2.put("tv", "请选择您进行造梦的商品的新旧程度");
        list_msg.add(map2);

        Map<String, String> map3= new HashMap<>();
        map3.put("bt","请选择商品的尺寸规格");
        map3.put("tv","请选择您发布的商品的尺寸规格");
        list_msg.add(map3);

        Map<String, String> map4 = new HashMap<>();
        map4.put("bt", "库存:1");
        map4.put("tv", "默认库存为1");
        list_msg.add(map4);
    }

    /**
     * Builds the form below the fixed layout: a price row with a numeric EditText, the stock hint,
     * then one picker button and hint for each of list_msg entries 1 to 3.
     */
    public void add_la() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(10, 10, 10, 10);

        LinearLayout la = new LinearLayout(this);
        la.setOrientation(LinearLayout.HORIZONTAL);
        la.setLayoutParams(params);

        TextView tv = new TextView(this);
        tv.setText("商品价值: ");
        tv.setTextSize(13);

        TextView tv1 = new TextView(this);
        // Entry 4 supplies the fixed stock hint; the stock itself is always sent as 1 in
        // get_okhttp.
        tv1.setText(list_msg.get(4).get("tv"));
        tv1.setTextSize(13);
        tv1.setLayoutParams(params);
        tv1.setGravity(Gravity.CENTER);

        ed_add = new EditText(this);
        ed_add.setHint(list_msg.get(0).get("bt"));
        ed_add.setTextSize(13);
        ed_add.setBackgroundResource(R.drawable.editsharp);
        // Digits only, so the price field can hold only a non-negative integer string.
        ed_add.setInputType(InputType.TYPE_CLASS_NUMBER);
        ed_add.setLayoutParams(params);

        la.addView(tv);
        la.addView(ed_add);

        lin.addView(la);
        lin.addView(tv1);

        // The loop starts at 1 because entry 0 is the price row built above. Each button's tag
        // equals its list_msg index, and onClick maps tags 1, 2 and 3 to popup modes 0, 1 and 2.
        for (int i = 1; i < 4; i++) {
            Button bt = new Button(this);
            bt.setText(list_msg.get(i).get("bt"));
            bt.setLayoutParams(params);
            bt.setTextSize(13);
            bt.setTag(i);
            bt.setOnClickListener(this);
            bt.setBackgroundColor(Color.parseColor("#3A668D"));
            bt.setTextColor(Color.parseColor("#ffffff"));

            TextView tb = new TextView(this);
            tb.setText(list_msg.get(i).get("tv"));
            tb.setTextSize(13);
            tb.setLayoutParams(params);
            // Buttons are appended in loop order, so list_bt index i−1 holds the button tagged i.
            list_bt.add(bt);

            lin.addView(bt);
            lin.addView(tb);
        }
    }

    private void new_ada() {
        // Seeds the grid with one empty slot, which acts as the add-photo cell.
        list_fb.add(new Fb_Bm_Nature("", null));
        ada = new My_Test_3_Ada(this, My_Application.getInstance().getOptions_5(), list_fb);
        fb_bm_gv.setAdapter(ada);
        // The height is known only after layout, so it is read in a posted runnable. It is one
        // row's height because the grid then holds only the placeholder.
        fb_bm_gv.post(new Runnable() {
            @Override
            public void run() {
                height = fb_bm_gv.getHeight();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker usually returns null data, and then nothing is changed.
        if (data != null) {
            switch (requestCode) {
                case 0:
                    // A null Intent marks the placeholder slot, as in the adapter.
                    boolean was_placeholder = list_fb.get(n).getIntent() == null;
                    // Before a slot is added, grow the container by one row when the current count
                    // fills whole rows. For example, with 4 slots the height becomes 4/4 × height
                    // + height = two rows, making room for the fifth cell.
                    int s = list_fb.size() % 4;
                    if (was_placeholder && s == 0 && list_fb.size() < 8) {
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                        lp.height = list_fb.size() / 4 * height + height;
                        fb_bm_lin_camera_count.setLayoutParams(lp);
                    }

                    // Stores the picked image in the tapped slot n, which may be the placeholder
                    // or an existing photo being replaced.
                    list_fb.get(n).setIntent(data);
                    // Caps the gallery at eight entries; the eighth pick fills the last
                    // placeholder without adding another.
                    if (was_placeholder && list_fb.size() < 8) {
                        list_fb.add(new Fb_Bm_Nature("", null));
                    }

                    ada.notifyDataSetChanged();

                    break;
                case 1:
                    list_bt.get(0).setText(data.getStringExtra("data"));
                    gcid = data.getStringExtra("gcid");
                    break;
                case 2:
                    list_bt.get(1).setText(data.getStringExtra("data"));
                    neworold = data.getStringExtra("gcid");
                    break;
                case 23:
                    Uri imageUri = data.getData();
                    // Starts cropping the picked main photo, and separately keeps the uncropped
                    // path in main_none for upload as type none.
                    Method_java.getInstance().startCrop(imageUri,this);
                    main_none = Method_java.getInstance().open_photo(data, this,null);
                    break;
                case UCrop.REQUEST_CROP:
                    if (resultCode == RESULT_OK) {
                        final Uri resultUri = UCrop.getOutput(data);
                        ImageLoader.getInstance().displayImage("" + resultUri,fb_bm_lin_camera_main, My_Application.getInstance().getOptions_7());
                        main_scale="" + resultUri;
                    } else if (resultCode == UCrop.RESULT_ERROR) {
                        final Throwable cropError = UCrop.getError(data);
                        Method_java.getInstance().handleCropError(cropError,this);
                    }
                    break;
                case UCrop.RESULT_ERROR:
                    if (resultCode == RESULT_OK) {
                        final Throwable cropError = UCrop.getError(data);
                        Method_java.getInstance().handleCropError(cropError,this);
                    }
                    break;
                case 24:
                    // The address picker returns its whole address list plus the chosen index as a
                    // string under key. Only that entry's address text and adid are kept.
                    List<My_Adress_Nature> list= (List<My_Adress_Nature>) data.getSerializableExtra("data");
                    int s1=Integer.parseInt(data.getStringExtra("key"));
                    fb_bm_bt_address.setText(list.get(s1).getAddress());
                    adid=list.get(s1).getAdid();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Every view wired to this listener carries an Integer tag, so the unboxing cast is
        // expected to succeed here.
        int s = (int) v.getTag();
        switch (s) {
            case 1:
                show_popupwindow_type(0);
                break;
            case 2:
                show_popupwindow_type(1);
                break;
            case 3:
                // The size list depends on the category id, so sizes can be picked only after the
                // category button no longer shows its placeholder.
                if (!list_bt.get(0).getText().toString().trim().equals("请选择商品的种类")) {
                    show_popupwindow_type(2);
                } else {
                    Toast.makeText(this, "请先选择商品种类，在选择尺寸规格", Toast.LENGTH_SHORT).show();
                }
                break;
            case 31:
                alertDialog.dismiss();
                break;
            case 20:
                // Publishing requires every text field, the price, all three pickers moved off
                // their placeholders, both main photo paths and an address. Gallery photos are
                // optional.
                if (!TextUtils.isEmpty(ed_name.getText().toString().trim()) && !TextUtils.isEmpty(ed_tel.getText().toString().trim()) &&
                        !TextUtils.isEmpty(ed_mail.getText().toString().trim()) && !TextUtils.isEmpty(ed_goods_name.getText().toString().trim())
                        && !TextUtils.isEmpty(ed_goodsjieshao.getText().toString().trim()) && !TextUtils.isEmpty(ed_add.getText().toString().trim()) &&
                        !list_bt.get(0).getText().toString().trim().equals("请选择商品的种类") && !list_bt.get(1).getText().toString().trim().equals("请选择商品的新旧程度")
                        && !main_none.isEmpty() && !main_scale.isEmpty() && !list_bt.get(2).getText().toString().trim().equals("请选择商品的尺寸规格") && !TextUtils.isEmpty(fb_bm_bt_address.getText().toString().trim())) {

                    Log.e("TAG", cid_type + "  " + cid);
                    // Accepts only a cid_type that matches the current cid. For example, picking
                    // cid 61 builds the char size list; if the category is later changed to 58,
                    // cid_type stays char and publishing is refused until sizes are picked again.
                    // Only cids 58 to 64 can pass.
                    if((cid_type.equals("number")&&(cid.equals("58")||cid.equals("59")||cid.equals("60")))||(cid_type.equals("char")&&cid.equals("61"))||(cid_type.equals("string")&&(cid.equals("62")||cid.equals("63")||cid.equals("64")))){
                        again_dialog();
                    }else {
                        Toast.makeText(this,"您输入的尺寸格式有误，请重新选择在进行发布",Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "请输入完整的信息,再发布", Toast.LENGTH_SHORT).show();
                }
                break;
            case 22:
                // Gallery pick for a grid slot; the result comes back as request 0.
                Intent picture = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(picture, 0);
                break;
            case 23:
                Intent picture1 = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(picture1, 23);
                break;
            case 24:
                // The add extra is passed to the address screen, which returns its list and chosen
                // index as request 24.
                Intent intent=new Intent(this, My_Adress_Activity.class).putExtra("add","jh");
                startActivityForResult(intent,24);
                break;
        }
    }

    private void set_dialog() {
        //防止重复弹出，用一个判断--key=true

        if (!My_Application.getInstance().getFb_jh_dialog()) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View l_j = View.inflate(this, R.layout.my_dialog_prompt, null);

            TextView my_dialog_prompt_tv = (TextView) l_j.findViewById(R.id.my_dialog_prompt_tv);
            my_dialog_prompt_bt = (Button) l_j.findViewById(R.id.my_dialog_prompt_bt);

            my_dialog_prompt_tv.setText(R.string.fb_jh);
            my_dialog_prompt_bt.setTag(31);
            // Disabled until the handler countdown finishes, and the dialog is non-cancelable, so
            // the user must wait five seconds.
            my_dialog_prompt_bt.setEnabled(false);
            my_dialog_prompt_bt.setOnClickListener(this);

            // Background thread that sleeps one second between each of five messages to the
            // UI-thread handler.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    int i = 0;
                    while (i < 5) {
                        SystemClock.sleep(1000);
                        handler.sendEmptyMessage(1);
                        i++;
                    }
                }
            }).start();

            builder.setView(l_j);
            builder.setCancelable(false);
            alertDialog = builder.show();
            My_Application.getInstance().setFb_jh_dialog(true);
        }
    }

    private void show_popupwindow_type(final int s) {
        // A fresh inflated view is passed only as PopUtils' anchor argument; it is not attached to
        // the screen.
        View view = LayoutInflater.from(Fb_jh_Activity.this).inflate(R.layout.activity_fb_bm, null);
        final int win_x = My_Application.getInstance().getWin_w();
        final int win_y = (int) (My_Application.getInstance().getWin_h() * 0.5);
        // This local height shadows the row-height field: the popup uses half the screen height as
        // its y offset.
        final int height = (int) (My_Application.getInstance().getWin_h() * 0.5);

        PopUtils.ClickListener clickListener = new PopUtils.ClickListener() {
            @Override
            public void setUplistener(final PopUtils.PopBuilder builder) {
                final ProgressLayout my_progress =(ProgressLayout) builder.getView(R.id.jg_0_fm_tv_progress);
                final ListView listView=(ListView)builder.getView(R.id.jg_0_fm_lv);
                // s selects the content: 0 loads categories from the server, 1 shows the fixed
                // condition list, and 2 shows sizes for the current cid.
                if (s==0){
                    get_okhttp_type(my_progress,listView,builder);
                }else if (s==1){
                    get_new_old(my_progress,listView,builder);
                }else if (s==2){
                    get_size(my_progress,listView,builder);
                }

            }
        };

        PopUtils popUtils = new PopUtils(Fb_jh_Activity.this, R.layout.fragment_jh_0_fm,//内容布局
                win_x, win_y,//宽、高
                view, Gravity.TOP,
                0, height,//xoff、yoff
                clickListener) {

        };
    }

    /**
     * Parses a response of the form {goodClass:[{cname,url,cid,listgc:[{gcname,url,gcid}]}]} into
     * list_type. The list is cleared first so that reopening the popup does not duplicate entries.
     * If parsing fails midway, the entries parsed so far remain.
     */
    private void get_json_type(String json){
        try {
            list_type.clear();

            JSONObject jsonObject=new JSONObject(json);

            JSONArray array=jsonObject.getJSONArray("goodClass");

            for (int i=0;i<array.length();i++){

                JSONObject object=array.getJSONObject(i);

                JSONArray array1=object.getJSONArray("listgc");

                List<JM_Type_Item_Nature> list=new ArrayList<>();

                for (int j=0;j<array1.length();j++){

                    JSONObject object1=array1.getJSONObject(j);

                    list.add(new JM_Type_Item_Nature(object1.getString("gcname"),object1.getString("url"),object1.getString("gcid")));

                }

                list_type.add(new JM_Type_Nature(list,array.getJSONObject(i).getString("cname"),array.getJSONObject(i).getString("url"),array.getJSONObject(i).getString("cid")));

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void get_new_old(final ProgressLayout progressLayout,final ListView listView, final PopUtils.PopBuilder builder){

        // Cleared so that repeated openings rebuild a single group.
        list_new_old.clear();

        List<JM_Type_Item_Nature> list=new ArrayList<>();

        // Each option uses its display text as its id, so neworold is sent to the server as that
        // same text.
        list.add(new JM_Type_Item_Nature("全新","","全新"));
        list.add(new JM_Type_Item_Nature("九成新","","九成新"));
        list.add(new JM_Type_Item_Nature("八成新","","八成新"));
        list.add(new JM_Type_Item_Nature("七成新","","七成新"));
        list.add(new JM_Type_Item_Nature("六成新","","六成新"));
        list.add(new JM_Type_Item_Nature("其他","","其他"));

        list_new_old.add(new JM_Type_Nature(list,"新旧程度","","新旧程度"));

        progressLayout.showContent();

        LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,(int)(My_Application.getInstance().getWin_h()*0.5));
        listView.setLayoutParams(lp);

        PoPupWindow_Type_Ada ada=new PoPupWindow_Type_Ada(this,list_new_old);
        listView.setAdapter(ada);
        ada.setMy_map(new My_Map() {
            @Override
            public void My_Map(Map<String, String> map) {
                list_bt.get(1).setText(map.get("name"));
                // Overwrites anything set earlier under request 2, and closes the popup after a
                // choice.
                neworold=map.get("gcid");
                builder.dismiss();
            }
        });
    }

    /**
     * Chooses the size list from the current cid: 58 to 60 get numeric sizes 35 to 45, 61 gets
     * letter sizes, and any other cid gets one free-size option. It records the kind in cid_type
     * for the check in onClick.
     */
    private void get_size(final ProgressLayout progressLayout,final ListView listView, final PopUtils.PopBuilder builder){

        list_size.clear();

        List<JM_Type_Item_Nature> list=new ArrayList<>();

        if(cid.equals("58")||cid.equals("59")||cid.equals("60")){
            cid_type="number";
            list.add(new JM_Type_Item_Nature("35","","35"));
            list.add(new JM_Type_Item_Nature("36","","36"));
            list.add(new JM_Type_Item_Nature("37","","37"));
            list.add(new JM_Type_Item_Nature("38","","38"));
            list.add(new JM_Type_Item_Nature("39","","39"));
            list.add(new JM_Type_Item_Nature("40","","40"));
            list.add(new JM_Type_Item_Nature("41","","41"));
            list.add(new JM_Type_Item_Nature("42","","42"));
            list.add(new JM_Type_Item_Nature("43","","43"));
            list.add(new JM_Type_Item_Nature("44","","44"));
            list.add(new JM_Type_Item_Nature("45","","45"));
        }else if(cid.equals("61")){
            cid_type="char";
            list.add(new JM_Type_Item_Nature("XS","","XS"));
            list.add(new JM_Type_Item_Nature("S","","S"));
            list.add(new JM_Type_Item_Nature("M","","M"));
            list.add(new JM_Type_Item_Nature("L","","L"));
            list.add(new JM_Type_Item_Nature("XL","","XL"));
            list.add(new JM_Type_Item_Nature("XXL","","XXL"));
            list.add(new JM_Type_Item_Nature("XXXL","","XXXL"));
            list.add(new JM_Type_Item_Nature("XXXXL","","XXXXL"));
        }else {
            cid_type="string";
            list.add(new JM_Type_Item_Nature("均码","","均码"));
        }

        list_size.add(new JM_Type_Nature(list,"尺寸规格","","尺寸规格"));

        progressLayout.showContent();

        LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,(int)(My_Application.getInstance().getWin_h()*0.5));
        listView.setLayoutParams(lp);

        PoPupWindow_Type_Ada ada=new PoPupWindow_Type_Ada(this,list_size);
        listView.setAdapter(ada);
        ada.setMy_map(new My_Map() {
            @Override
            public void My_Map(Map<String, String> map) {
                // Only the button text is stored; get_okhttp sends that text as the size
                // parameter.
                list_bt.get(2).setText(map.get("name"));
                builder.dismiss();
            }
        });
    }

    private void get_okhttp_type(final ProgressLayout progressLayout,final ListView listView, final PopUtils.PopBuilder builder){
        // Posts to queryGoodClass with no parameters. On failure the popup shows an error text and
        // stays open.
        OkHttpUtils.post().url(My_Application.getInstance().getWg_url()+"queryGoodClass").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                progressLayout.showErrorText("连接失败");
            }

            @Override
            public void onResponse(String response, int id) {

                // Refills list_type before the adapter is built from it.
                get_json_type(response);

                LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,(int)(My_Application.getInstance().getWin_h()*0.5));
                listView.setLayoutParams(lp);

                PoPupWindow_Type_Ada ada=new PoPupWindow_Type_Ada(Fb_jh_Activity.this,list_type);
                listView.setAdapter(ada);

                progressLayout.showContent();
                ada.setMy_map(new My_Map() {
                    @Override
                    public void My_Map(Map<String, String> map) {
                        // A choice sets the category text, gcid for the goods post, and cid for
                        // get_size. Changing the category later leaves the earlier size and
                        // cid_type in place.
                        list_bt.get(0).setText(map.get("name"));
                        gcid=map.get("gcid");
                        cid=map.get("cid");
                        builder.dismiss();
                    }
                });
            }
        });
    }

    private void get_okhttp() {
        // Publish time is formatted on the device clock in the default time zone.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
        OkHttpUtils.post().url(My_Application.getInstance().getWg_url() + "addGood")
                .addParams("uid", My_Application.getInstance().getList_user().get(0).getUid() + "")

                .addParams("gname", ed_goods_name.getText().toString())
                .addParams("repertory", "1")
                .addParams("gcid", gcid)
                .addParams("size", list_bt.get(2).getText().toString())
                .addParams("price", ed_add.getText().toString())
                .addParams("pubtime", time)
                .addParams("neworold",neworold)
                .addParams("position", My_Application.getInstance().getPosition())
                .addParams("remark", ed_goodsjieshao.getText().toString())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(Fb_jh_Activity.this, "连接失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    String flag = jsonObject.getString("flag");
                    // gid is read only once flag reports success; a missing flag or gid shows the
                    // failure toast.

                    if (flag.equals("1")) {
                        String gid = new JSONObject(response).getString("gid");
                        Toast.makeText(Fb_jh_Activity.this, "发布成功", Toast.LENGTH_SHORT).show();

                        // Photos are sent only after the server has created the goods entry,
                        // because each upload needs its gid. The uploads run asynchronously and
                        // continue after finish() closes the screen.
                        get_compress(gid);
                        get_compress_main(gid,"none",main_none);
                        get_compress_main(gid,"scale",main_scale);

                        get_okhttp_address();

                        finish();
                    } else {
                        Toast.makeText(Fb_jh_Activity.this, "发布失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(Fb_jh_Activity.this, "发布失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * Works out how many gallery slots hold real photos: all 8 when the eighth slot is filled,
     * otherwise size − 1 to skip the trailing placeholder. For example, 3 photos plus a
     * placeholder give size 4 and i = 3.
     */
    private void get_compress(final String gid){

        int i=8;

        if(list_fb.size()==8&&!list_fb.get(7).getUrl().isEmpty()){
            i=list_fb.size();
        }else {
            i=list_fb.size()-1;
        }

        for (int h=0;h<i;h++){

            File file=new File(list_fb.get(h).getUrl());

            // Luban leaves files at or below the ignoreBy threshold of 100 KB uncompressed. Each
            // result is uploaded independently, so upload order is not guaranteed and compression
            // failures are dropped silently.
            Luban.with(this)
                    .load(file)
                    .ignoreBy(100)
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(File file) {
                            get_okhttp_1(gid,file);
                        }

                        @Override
                        public void onError(Throwable e) {

                        }
                    }).launch();
        }

    }
    /**
     * Uploads one main photo, tagged with type as the main parameter: none for the original pick
     * and scale for the cropped file.
     */
    private void get_compress_main(final String gid, final String type, String url){

        String uri=url;

         if(type.equals("scale")){

             // main_scale is a Uri string, so the scheme prefix is removed to get a file path;
             // main_none is already a path.
             uri=uri.replace("file://","");

             File file = new File(uri);
             Luban.with(this)
                     .load(file)
                     .ignoreBy(100)
                     .setCompressListener(new OnCompressListener() {
                         @Override
                         public void onStart() {

                         }

                         @Override
                         public void onSuccess(File file) {
                             get_okhttp_main(gid,file,type);

                         }

                         @Override
                         public void onError(Throwable e) {

                         }
                     }).launch();

        }else {
             File file = new File(uri);
             Luban.with(this)
                     .load(file)
                     .ignoreBy(100)
                     .setCompressListener(new OnCompressListener() {
                         @Override
                         public void onStart() {

                         }

                         @Override
                         public void onSuccess(File file) {
                             get_okhttp_main(gid,file,type);
                         }

                         @Override
                         public void onError(Throwable e) {

                         }
                     }).launch();
         }


    }

    /**
     * Gallery uploads send the file and gid without a main parameter; this is what distinguishes
     * them from get_okhttp_main on the same upfile endpoint.
     */
    private void get_okhttp_1(String gid,File file) {

        OkHttpUtils.post().url(My_Application.getInstance().getWg_url() + "upfile")
                .addFile("photo", file.getName(), file)
                .addParams("gid", gid)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(Fb_jh_Activity.this, "连接失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {

            }
        });
    }
    private void get_okhttp_main(String gid, File file,String main) {

        OkHttpUtils.post().url(My_Application.getInstance().getWg_url() + "upfile")
                .addFile("photo", file.getName(), file)
                .addParams("gid", gid)
                .addParams("main", main)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(Fb_jh_Activity.this, "连接失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {

            }
        });
    }
    /**
     * Sends the address chosen via request 24 to updAddressedState; its result is ignored.
     */
    private void get_okhttp_address(){
        OkHttpUtils.post().url(My_Application.getInstance().getWg_url() + "updAddressedState")
                .addParams("adid", adid).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                
            }
        });
    }


    /**
     * Confirmation step between validation in onClick and the network post; only the positive
     * button calls get_okhttp, and the neutral button simply closes the dialog.
     */
    private void again_dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("通知");
        builder.setMessage("系统提示您，您是否确认发布商品到系统平台");

        builder.setPositiveButton("确认发布", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                get_okhttp();
            }
        });

        builder.setNeutralButton("再考虑考虑", null);

        builder.show();

        builder.setCancelable(false);
    }

}
