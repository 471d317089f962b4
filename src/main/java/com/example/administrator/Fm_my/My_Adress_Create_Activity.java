/*
 * Lets the user create a new delivery address or edit an existing one. onCreate reads an optional
 * My_Adress_Nature from the intent. When one is present, is() prefills the form and submit sends
 * an update for its adid; otherwise submit sends an add for the first logged-in user. The region
 * comes from a CityPickerView that writes into cityText, and region and detail are joined with @@
 * before sending so is() can split them apart later. Either request finishes the activity only
 * when the server answers flag "1".
 */
package com.example.administrator.Fm_my;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.BaseActivity;
import com.example.administrator.My_Application;
import com.example.administrator.My_Interface.Lv_Item_h;
import com.example.administrator.My_Method.Method_java;
import com.example.administrator.Nature.Nature_My.MY_Address_Nature;
import com.example.administrator.Nature.Nature_My.My_Adress_Nature;
import com.example.administrator.Nature.Parameter_Two_Nature;
import com.example.administrator.R;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citylist.Toast.ToastUtils;
import com.lljjcoder.style.citypickerview.CityPickerView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class My_Adress_Create_Activity extends BaseActivity implements View.OnClickListener {
    private EditText nameEdit , phoneEdit, detailEdit;
    private TextView cityText, submitText;
    private ImageView backImage;
    private Lv_Item_h lv_item_h;
    /**
     * Address being edited. Null means the screen is in add mode, and both is() and the submit
     * branch in onClick switch on this.
     */
    private My_Adress_Nature my_address_nature;
    private List<MY_Address_Nature> list_add = new ArrayList<>();
    private List<Parameter_Two_Nature> list = new ArrayList<>();

    /**
     * 展示全屏
     */
    private void Full_screen() {
        // getSupportActionBar returns null for themes without an action bar, hence the check
        // before hiding it.
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) supportActionBar.hide();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Binds the form views and sends taps on back, submit and the region field to onClick.
     * cityText is a TextView, so its text is only set by the picker or by is().
     */
    private void find() {
        backImage = findViewById(R.id.my_adress_create_iv);
        submitText = findViewById(R.id.my_adress_create_tv_1);
        nameEdit = findViewById(R.id.my_adress_create_ed_0);
        phoneEdit = findViewById(R.id.my_adress_create_ed_1);
        cityText = findViewById(R.id.my_adress_create_ed_2);
        detailEdit = findViewById(R.id.my_adress_create_ed_3);
        backImage.setOnClickListener(this);
        submitText.setOnClickListener(this);
        cityText.setOnClickListener(this);
    }

    /**
     * 添加新地址
     */
    private void get_okhttp_add(String tel, String address, String name) {
        // Posts the form to addAddressed with the uid of the first entry in the application's user
        // list, so that list must not be empty. On flag "1" a success toast is shown and the
        // activity finishes. Any other flag keeps the form open for another try, and a body that
        // is not JSON with a flag field only prints the stack trace.
        OkHttpUtils.post()
                .url(My_Application.getInstance().getWg_url() + "addAddressed")
                .addParams("uid", My_Application.getInstance().getList_user().get(0).getUid() + "")
                .addParams("phone", tel)
                .addParams("address", address)
                .addParams("consignee", name)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(My_Adress_Create_Activity.this, "添加地址失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("flag").equals("1")) {
                                Toast.makeText(My_Adress_Create_Activity.this, "添加地址成功", Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                Toast.makeText(My_Adress_Create_Activity.this, "添加地址失败", Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 修改地址
     */
    private void get_okhttp_update(String tel, String address, String name) {
        // Same request shape as the add call, but sent to updateAddressed and keyed by the edited
        // address's adid instead of the uid. It therefore must only run when my_address_nature is
        // non-null, which onClick ensures.
        OkHttpUtils.post()
                .url(My_Application.getInstance().getWg_url() + "updateAddressed")
                .addParams("adid", my_address_nature.getAdid())
                .addParams("phone", tel)
                .addParams("address", address)
                .addParams("consignee", name)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Method_java.getInstance().show_toast(My_Adress_Create_Activity.this,"");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("flag").equals("1")) {
                                Method_java.getInstance().show_toast(My_Adress_Create_Activity.this,"收货地址修改成功");
                                finish();
                            } else {
                                Method_java.getInstance().show_toast(My_Adress_Create_Activity.this,"修改失败");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 选择城市
     */
    private CityPickerView mPicker = new CityPickerView();
    /**
     * Applies a default CityConfig and replaces the listener on every open, so only the latest
     * listener handles a selection. A selection overwrites cityText with the province, city and
     * district text joined with no separator. Cancelling leaves the previous value in place.
     * mPicker must already have been initialised in onCreate.
     */
    private void open_city() {
        CityConfig cityConfig = new CityConfig.Builder().build();
        mPicker.setConfig(cityConfig);
        mPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                cityText.setText(province.toString() + city.toString() + district.toString());
            }

            @Override
            public void onCancel() {
                ToastUtils.showLongToast(My_Adress_Create_Activity.this, "已取消");
            }
        });
        //显示
        mPicker.showCityPicker();
    }

    /**
     * 判断是添加地址，还是编辑地址
     */
    public void is() {
        // Runs after find() so the views exist. In add mode nothing is prefilled.
        if (my_address_nature != null) {
            nameEdit.setText(my_address_nature.getConsignee());
            phoneEdit.setText(my_address_nature.getPhone());
            String address = my_address_nature.getAddress();
            // A stored address normally has the form region@@detail, as built in onClick.
            // String.split drops trailing empty strings, so 北京市朝阳区@@ gives one part, not two, and
            // takes the fallback below. Three or more parts leave both fields empty.
            String[] split = address.split("@@");
            if (split.length == 1) {
                // Fallback for addresses without the separator: split just after the last 区 when
                // it comes after the last 县 (lastIndexOf gives -1 when a character is absent).
                // Example: in 广东省深圳市南山区科技园, 区 is at index 8, so cityText gets 广东省深圳市南山区 and detail
                // gets 科技园. If 县 comes later, or neither character occurs, region and detail stay
                // empty.
                int lastIndexOf = address.lastIndexOf("区");
                int i = address.lastIndexOf("县");
                if (lastIndexOf > i) {
                    int qu = lastIndexOf + 1;
                    String first = address.substring(0, qu);
                    String second = address.substring(qu, address.length());
                    cityText.setText(first);
                    detailEdit.setText(second);
                }
            } else if (split.length == 2) {
                cityText.setText(split[0]);
                detailEdit.setText(split[1]);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_adress_create_iv:
                finish();
                break;
            case R.id.my_adress_create_tv_1:
                // Submit validates in order: name, phone present, phone length, phone pattern,
                // then detail. It shows one toast for the first failure. The region text is not
                // checked.
                if (nameEdit.getText().toString().isEmpty()) {
                    Method_java.getInstance().show_toast(this,"请输入收件人");
                } else if (phoneEdit.getText().toString().length() != 0) {
                    if (phoneEdit.getText().toString().length() == 11) {
                        // Accepts 11 digits starting with 13, 15, 17 or 18. The length check above
                        // has already rejected other lengths with its own message.
                        if (phoneEdit.getText().toString().matches("^(((13[0-9]{1})|(15[0-9]{1})|(18[0-9]{1})|(17[0-9]{1}))+\\d{8})$")) {
                            if (!detailEdit.getText().toString().isEmpty()) {
                                list.add(new Parameter_Two_Nature("name", nameEdit.getText().toString()));
                                list.add(new Parameter_Two_Nature("tel", phoneEdit.getText().toString()));
                                list.add(new Parameter_Two_Nature("add_0", cityText.getText().toString()));
                                list.add(new Parameter_Two_Nature("add_1",detailEdit.getText().toString()));

                                if (my_address_nature != null) {
                                    // Region and detail are trimmed and joined with @@, for
                                    // example 北京市朝阳区@@建国路1号, which is the form is() splits on when
                                    // the address is edited again. Name and phone are trimmed only
                                    // here, after validation ran on the untrimmed text.
                                    String address = cityText.getText().toString().trim() + "@@" + detailEdit.getText().toString().trim();
                                    get_okhttp_update(phoneEdit.getText().toString().trim(), address, nameEdit.getText().toString().trim());
                                } else {
                                    String address = cityText.getText().toString().trim() + "@@" + detailEdit.getText().toString().trim();
                                    get_okhttp_add(phoneEdit.getText().toString().trim(), address, nameEdit.getText().toString().trim());
                                }
                            } else {
                                Method_java.getInstance().show_toast(this,"请输入详细地址");
                            }
                        } else {
                            Toast.makeText(this, "手机号码有误", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(this, "手机号码的长度有误", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Method_java.getInstance().show_toast(this,"请输入手机号码");
                }
                break;
            case R.id.my_adress_create_ed_2:
                // Closes any keyboard opened by the text fields before the picker is shown.
                Method_java.getInstance().close_keyboard(this);
                open_city();
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_my_adress_creat);
        Full_screen();
        try {
            // The edit case comes from the list adapter, which puts the address under key address
            // inside a bundle extra named bundle. Without that extra, getBundleExtra returns null
            // and the chained call throws. That exception is caught, so my_address_nature stays
            // null and the screen works in add mode.
            my_address_nature = (My_Adress_Nature) getIntent().getBundleExtra("bundle").getSerializable("address");
        }catch (Exception e){
            e.printStackTrace();
        }
        // The picker must be initialised with this activity before open_city shows it. find() must
        // precede is() because is() writes into the views.
        mPicker.init(this);
        find();
        is();
    }

    public void setLv_item_h(Lv_Item_h lv_item_h) {
        this.lv_item_h = lv_item_h;
    }
}
