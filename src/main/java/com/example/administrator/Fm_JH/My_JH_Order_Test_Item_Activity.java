/*
 * Shows one exchange order and drives its next step. onCreate hides the title bar, reads the order
 * id, user id, images and status codes from the launching intent, binds the views with a progress
 * dialog showing, then posts oid and uid to the order-query endpoint. get_json parses the reply
 * into list_1 and, if that produced an order, set_data paints it. list_1 is the state every later
 * handler reads at index 0, while the intent's state string decides what the main button does.
 * Taps either open another screen or confirm through a dialog and post an update, after which most
 * handlers finish and navigate through Method_java.intent_jh.
 */
package com.example.administrator.Fm_JH;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.BaseActivity;
import com.example.administrator.Fm_my.My_Adress_Activity;
import com.example.administrator.Fm_my.My_JH_Order_Test_Item_Address_Activity;
import com.example.administrator.ImgaeLoader_Attribute.ReleaseBitmap;
import com.example.administrator.My_Application;
import com.example.administrator.My_Method.Method_java;
import com.example.administrator.My_Method.PopUtils;
import com.example.administrator.Nature.API_Nature;
import com.example.administrator.Nature.Nature_JH.My_JH_Order_Test_Item_0_List_Nature;
import com.example.administrator.Nature.Nature_JH.My_JH_Order_Test_Item_0_Nature;
import com.example.administrator.Nature.Nature_My.My_Adress_Nature;
import com.example.administrator.Pay_Monkey_Activity;
import com.example.administrator.R;
import com.github.androidprogresslayout.ProgressLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for its own views, so onClick dispatches on view id. Only the two
 * image taps, the tv_my_pay case and the two deposit-payment branches of the main button reach
 * startActivity; every other case returns early or starts its own work.
 */
public class My_JH_Order_Test_Item_Activity extends BaseActivity implements View.OnClickListener {
    private TextView tv_0, tv_my_name, tv_my_price, tv_you_name, tv_you_price,tv_you_pay,tv_my_pay;
    private ImageView iv_my, iv_you;
    private LinearLayout lin_order;
    private EditText et_name,et_num;
    private TextView tv_order;
    private Button bt_0,bt_pt;
    private ProgressDialog progressDialog;
    /**
     * Status codes copied from the intent in get_data. The empty defaults are overwritten there,
     * and getStringExtra yields null for an absent extra, so the intent must supply state, and
     * also emp, sss, sh or shsb for the states whose branches read them. state selects the
     * button's role; the others refine states 4, 11 and 12.
     */
    private String oid, uid, ordernum, state,emp="",sss="",esc="",ptjr="",suc="",sh="",shsb="";
    private String iv_my_url,iv_you_url;
    private String logistics_name = "";
    private ReleaseBitmap releaseBitmap;
    /**
     * Holds the order parsed by get_json. get_okhttp runs once per start, so this is either empty
     * (failed reply, flag not 1, or parse error) or holds one entry. set_data, onClick and every
     * later request read index 0, so they may only run after the query has succeeded.
     */
    private List<My_JH_Order_Test_Item_0_Nature> list_1 = new ArrayList<>();
    private TextView my_jh_order_test_item_tv_my_address_name;
    private TextView my_jh_order_test_item_tv_my_address_phone;
    private TextView my_jh_order_test_item_tv_my_address_address;
    private LinearLayout my_jh_order_test_item_tv_my_address_lin;
    private TextView my_jh_order_test_item_tv_you_address_name;
    private TextView my_jh_order_test_item_tv_you_address_phone;
    private TextView my_jh_order_test_item_tv_you_address_address;
    private TextView my_jh_order_test_item_tv_order_name;

    /**
     * Hides the support action bar when the theme provides one and sets the window's fullscreen
     * flag, so the layout fills the whole screen.
     */
    private void Full_screen() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Binds every view and registers this activity in the application's activity list. The list is
     * used later: the send, receipt and intervention handlers close the entry just below the last
     * one. The progress dialog shown here stays up until the query's onResponse or onDestroy
     * dismisses it.
     */
    private void find() {
        tv_0 = (TextView) findViewById(R.id.my_jh_order_test_item_tv);
        tv_my_name = (TextView) findViewById(R.id.my_jh_order_test_item_tv_my_name);
        tv_my_price = (TextView) findViewById(R.id.my_jh_order_test_item_tv_my_pri);
        tv_you_name = (TextView) findViewById(R.id.my_jh_order_test_item_tv_you_name);
        tv_you_price = (TextView) findViewById(R.id.my_jh_order_test_item_tv_you_pri);
        tv_you_pay = (TextView) findViewById(R.id.my_jh_order_test_item_tv_you_pay);
        tv_my_pay = (TextView) findViewById(R.id.my_jh_order_test_item_tv_my_pay);
        iv_my = (ImageView) findViewById(R.id.my_jh_order_test_item_iv_my);
        iv_you = (ImageView) findViewById(R.id.my_jh_order_test_item_iv_epo);
        bt_0 = (Button) findViewById(R.id.my_jh_order_test_item_bt);
        lin_order = (LinearLayout) findViewById(R.id.my_jh_order_test_item_lin_order);
        et_name = (EditText) findViewById(R.id.my_jh_order_test_item_et_order_name);
        et_num = (EditText) findViewById(R.id.my_jh_order_test_item_et_order_num);
        tv_order = (TextView) findViewById(R.id.my_jh_order_test_item_tv_you_order);
        bt_pt = (Button) findViewById(R.id.my_jh_order_test_item_pt);
        my_jh_order_test_item_tv_my_address_name = (TextView) findViewById(R.id.my_jh_order_test_item_tv_my_address_name);
        my_jh_order_test_item_tv_my_address_phone = (TextView) findViewById(R.id.my_jh_order_test_item_tv_my_address_phone);
        my_jh_order_test_item_tv_my_address_address = (TextView) findViewById(R.id.my_jh_order_test_item_tv_my_address_address);
        my_jh_order_test_item_tv_you_address_name = (TextView) findViewById(R.id.my_jh_order_test_item_tv_you_address_name);
        my_jh_order_test_item_tv_you_address_phone = (TextView) findViewById(R.id.my_jh_order_test_item_tv_you_address_phone);
        my_jh_order_test_item_tv_you_address_address = (TextView) findViewById(R.id.my_jh_order_test_item_tv_you_address_address);
        my_jh_order_test_item_tv_my_address_lin = (LinearLayout) findViewById(R.id.my_jh_order_test_item_tv_my_address_lin);
        my_jh_order_test_item_tv_order_name = (TextView) findViewById(R.id.my_jh_order_test_item_tv_order_name);
        My_Application.getInstance().add_act(this);
        // tv_0 starts invisible and only has its text changed later, and the tracking-number row
        // tv_order is removed from the layout for the whole life of the screen.
        tv_0.setVisibility(View.INVISIBLE);
        progressDialog = Method_java.getInstance().show_progress(this);
        bt_0.setOnClickListener(this);
        iv_my.setOnClickListener(this);
        iv_you.setOnClickListener(this);
        bt_pt.setOnClickListener(this);
        my_jh_order_test_item_tv_order_name.setOnClickListener(this);
        progressDialog.show();
        tv_order.setVisibility(View.GONE);
    }

    /**
     * Copies the intent extras into fields. It must run before get_okhttp, which posts oid and
     * uid, and before set_data, which branches on state and the other codes. It also creates
     * releaseBitmap, which onDestroy uses without a null check.
     */
    private void get_data() {
        oid = getIntent().getStringExtra("oid");
        uid = getIntent().getStringExtra("uid");
        iv_my_url = getIntent().getStringExtra("iv_my");
        iv_you_url = getIntent().getStringExtra("iv_you");
        state = getIntent().getStringExtra("state");
        ordernum = getIntent().getStringExtra("ordernum");
        releaseBitmap = new ReleaseBitmap();
        emp = getIntent().getStringExtra("emp");
        sss = getIntent().getStringExtra("sss");
        esc = getIntent().getStringExtra("esc");
        ptjr = getIntent().getStringExtra("ptjr");
        suc = getIntent().getStringExtra("suc");
        sh = getIntent().getStringExtra("sh");
        shsb = getIntent().getStringExtra("shsb");
    }

    /**
     * Parses the order-query reply. Only a flag of "1" adds an order to list_1. Any other flag, or
     * a JSONException anywhere, leaves list_1 unchanged, and onResponse reports that with a toast.
     * Each ordetailList entry becomes a one-item goods list, one for the user's side and one for
     * the other side.
     */
    private void get_json(String data) {
        try {
            JSONObject json = new JSONObject(data);
            if (json.getString("flag").equals("1")) {
                JSONArray jsonArray = json.getJSONArray("ordetailList");
                List<My_JH_Order_Test_Item_0_List_Nature> list_my = new ArrayList<>();
                List<My_JH_Order_Test_Item_0_List_Nature> list_you = new ArrayList<>();
                try {
                    // The first attempt assumes entry 1 holds the user's goods: it reads "mygood"
                    // from entry 1 and "yougood" from entry 0. If a key is absent, getString
                    // throws and the catch swaps the indexes. Example: entry 0 carries mygood and
                    // entry 1 carries yougood, so reading mygood from entry 1 fails before
                    // anything is added, and the fallback builds list_my from entry 0.
                    list_my.add(new My_JH_Order_Test_Item_0_List_Nature(jsonArray.getJSONObject(1).getString("price")
                            , jsonArray.getJSONObject(1).getString("remark")
                            , jsonArray.getJSONObject(1).getString("mygood")
                            , jsonArray.getJSONObject(1).getString("gname")
                            , jsonArray.getJSONObject(1).getString("gid")
                            , jsonArray.getJSONObject(1).getString("bond")
                    ));
                    list_you.add(new My_JH_Order_Test_Item_0_List_Nature(jsonArray.getJSONObject(0).getString("price")
                            , jsonArray.getJSONObject(0).getString("remark")
                            , jsonArray.getJSONObject(0).getString("yougood")
                            , jsonArray.getJSONObject(0).getString("gname")
                            , jsonArray.getJSONObject(0).getString("gid")
                            , jsonArray.getJSONObject(0).getString("bond")
                    ));
                } catch (Exception e) {
                    // entries in the other order: own goods first
                    e.printStackTrace();
                    // If the swapped reads also fail, or ordetailList has fewer than two entries,
                    // the JSONException thrown inside this catch block reaches the outer catch. In
                    // that case no order is added.
                    list_my.add(new My_JH_Order_Test_Item_0_List_Nature(jsonArray.getJSONObject(0).getString("price")
                            , jsonArray.getJSONObject(0).getString("remark")
                            , jsonArray.getJSONObject(0).getString("mygood")
                            , jsonArray.getJSONObject(0).getString("gname")
                            , jsonArray.getJSONObject(0).getString("gid")
                            , jsonArray.getJSONObject(0).getString("bond")
                    ));
                    list_you.add(new My_JH_Order_Test_Item_0_List_Nature(jsonArray.getJSONObject(1).getString("price")
                            , jsonArray.getJSONObject(1).getString("remark")
                            , jsonArray.getJSONObject(1).getString("yougood")
                            , jsonArray.getJSONObject(1).getString("gname")
                            , jsonArray.getJSONObject(1).getString("gid")
                            , jsonArray.getJSONObject(1).getString("bond")
                    ));
                }
                // All eleven top-level fields are read with getString. A reply missing any one of
                // them throws here, and nothing is added even though both goods lists were already
                // built.
                list_1.add(new My_JH_Order_Test_Item_0_Nature(
                        json.getString("flag")
                        , json.getString("address")
                        , json.getString("logcompany")
                        , json.getString("lognum")
                        , json.getString("paystate")
                        , json.getString("paymoney")
                        , json.getString("myaddress")
                        , json.getString("mylognum")
                        , json.getString("mylogcompany")
                        , list_my
                        , list_you
                ));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the order once per activity start. onResponse runs get_json, then either shows a
     * toast saying the order data is abnormal or calls set_data. It dismisses the progress dialog
     * in both cases, and onError does so after its toast.
     */
    private void get_okhttp() {
        OkHttpUtils.post()
                .url(My_Application.getInstance().getWg_url() + API_Nature.getInstance().queryOrder)
                .addParams("oid", oid)
                .addParams("uid", uid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(My_JH_Order_Test_Item_Activity.this, "连接失败", Toast.LENGTH_SHORT).show();
                        if (progressDialog != null) progressDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        get_json(response);
                        // An empty list_1 is the only failure signal get_json gives, so this size
                        // check is what keeps set_data from reading index 0 of an empty list.
                        if (list_1.size() < 1) {
                            Toast.makeText(My_JH_Order_Test_Item_Activity.this, "该订单数据异常，请联系客服", Toast.LENGTH_SHORT).show();
                        } else {
                            set_data();
                        }
                        if (progressDialog != null) progressDialog.dismiss();
                    }
                });
    }

    /**
     * Accepts the exchange by posting the order number with both goods ids taken from list_1.
     */
    private void get_okhttp_1() {
        OkHttpUtils.post()
                .url(My_Application.getInstance().getWg_url() + "updateOrder")
                .addParams("ordernum", ordernum)
                .addParams("my_gid", list_1.get(0).getList_my().get(0).getGid())
                .addParams("you_gid", list_1.get(0).getList_you().get(0).getGid())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject json = new JSONObject(response);
                            // Flag "1", flag "2" and anything else each show their own toast. In
                            // every case that parses as JSON, the activity then finishes and
                            // navigates through intent_jh; only a non-JSON reply leaves the screen
                            // open.
                            if (json.getString("flag").equals("1")) {
                                Toast.makeText(My_JH_Order_Test_Item_Activity.this, "操作成功", Toast.LENGTH_SHORT).show();
                            } else if (json.getString("flag").equals("2")) {
                                Toast.makeText(My_JH_Order_Test_Item_Activity.this, "当前商品已被交换，请重新选择交换物品", Toast.LENGTH_SHORT).show();

                            } else {
                                Toast.makeText(My_JH_Order_Test_Item_Activity.this, "操作失败", Toast.LENGTH_SHORT).show();
                            }
                            finish();
                            Method_java.getInstance().intent_jh(My_JH_Order_Test_Item_Activity.this, new ArrayList<String>(), new Intent(), 6, 1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Sends the logistics company and tracking number, trimmed, from et_name and et_num. Its only
     * caller is show_send, and it is reached after onClick checked that both fields and the stored
     * address are filled.
     */
    private void get_okhttp_send_order() {
        OkHttpUtils.post()
                .url(My_Application.getInstance().getWg_url() + API_Nature.getInstance().updateOrderLog)
                .addParams("oid", oid)
                .addParams("logcompany", et_name.getText().toString().trim())
                .addParams("lognum", et_num.getText().toString().trim())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(My_JH_Order_Test_Item_Activity.this, "连接失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject json = new JSONObject(response);
                            if (json.getString("flag").equals("1")) {
                                Toast.makeText(My_JH_Order_Test_Item_Activity.this, "发货成功", Toast.LENGTH_SHORT).show();
                                lin_order.setVisibility(View.GONE);
                                tv_0.setText("等待对方发货");
                                // Closes the activity second from the end of the application's
                                // list and then removes it, so the screen below this one is
                                // dropped before intent_jh opens a fresh one. This needs at least
                                // two tracked activities; the same pair of calls appears in the
                                // receipt and intervention handlers.
                                My_Application.getInstance().close_act(My_Application.getInstance().getList_activity().get(My_Application.getInstance().getList_activity().size() - 2));
                                My_Application.getInstance().remove_act(My_Application.getInstance().getList_activity().get(My_Application.getInstance().getList_activity().size() - 2));
                                Method_java.getInstance().intent_jh(My_JH_Order_Test_Item_Activity.this, new ArrayList<String>(), new Intent(), 6, 3);
                                finish();
                            } else {
                                Toast.makeText(My_JH_Order_Test_Item_Activity.this, "发货失败", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Confirms receipt, reached from state 13, by posting oid and ordernum. On flag "1" it
     * finishes, drops the screen below this one the same way get_okhttp_send_order does, and
     * navigates with a different final intent_jh argument.
     */
    private void get_okhttp_collect_goods() {
        OkHttpUtils.post()
                .url(My_Application.getInstance().getWg_url() + API_Nature.getInstance().updateOrderState)
                .addParams("oid", oid)
                .addParams("ordernum", ordernum)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(My_JH_Order_Test_Item_Activity.this, "连接失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject json = new JSONObject(response);
                            if (json.getString("flag").equals("1")) {
                                Toast.makeText(My_JH_Order_Test_Item_Activity.this, "确认收货成功", Toast.LENGTH_SHORT).show();
                                lin_order.setVisibility(View.GONE);
                                tv_0.setText("等待对方确认");
                                finish();
                                My_Application.getInstance().close_act(My_Application.getInstance().getList_activity().get(My_Application.getInstance().getList_activity().size() - 2));
                                My_Application.getInstance().remove_act(My_Application.getInstance().getList_activity().get(My_Application.getInstance().getList_activity().size() - 2));
                                Method_java.getInstance().intent_jh(My_JH_Order_Test_Item_Activity.this, new ArrayList<String>(), new Intent(), 6, 5);
                            } else {
                                Toast.makeText(My_JH_Order_Test_Item_Activity.this, "确认收货失败", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Pays for the other side's goods from the user's currency balance. The amount is the price of
     * list_you's item, the same figure show_dialog displays and checks before calling this.
     */
    private void get_okhttp_gao() {
        OkHttpUtils.post()
                .url(My_Application.getInstance().getWg_url() + API_Nature.getInstance().paycurrency)
                .addParams("oid", oid)
                .addParams("uid", My_Application.getInstance().getList_user().get(0).getUid())
                .addParams("currency", list_1.get(0).getList_you().get(0).getPrice())
                .addParams("msg", "交换订单支付")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Method_java.getInstance().show_toast(My_JH_Order_Test_Item_Activity.this, "");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject json = new JSONObject(response);
                            if (json.getString("flag").equals("1")) {
                                Method_java.getInstance().show_toast(My_JH_Order_Test_Item_Activity.this, "支付成功");
                                // On success the cached balance is lowered locally, so it reflects
                                // the payment without a reload. Example: balance "500" and price
                                // "120" give c = 380, stored back as "380". Both values go through
                                // Integer.parseInt, so this step expects whole-number strings.
                                int c= Integer.parseInt(My_Application.getInstance().getList_user().get(0).getCurrency())-
                                        Integer.parseInt(list_1.get(0).getList_you().get(0).getPrice());
                                My_Application.getInstance().getList_user().get(0).setCurrency(c+"");
                                finish();
                                Intent intent = new Intent();
                                ArrayList<String> title = new ArrayList<>();
                                Method_java.getInstance().intent_jh(My_JH_Order_Test_Item_Activity.this,title,intent,6,3);
                            }else {
                                Method_java.getInstance().show_toast(My_JH_Order_Test_Item_Activity.this, "支付失败,请检查网络问题");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    private void get_okhttp_add(final String address) {
        OkHttpUtils.post()
                .url(My_Application.getInstance().getWg_url()+ API_Nature.getInstance().updateOrderAddress)
                .addParams("address",address)
                .addParams("oid",oid)
                .addParams("uid",My_Application.getInstance().getList_user().get(0).getUid()+"")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(My_JH_Order_Test_Item_Activity.this, "连接失败", Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject json = new JSONObject(response);
                            if (json.getString("flag").equals("1")){
                                Toast.makeText(My_JH_Order_Test_Item_Activity.this, "收货地址添加成功", Toast.LENGTH_SHORT).show();
                                // Updating list_1 in place is what lets the address checks for
                                // states 3 and 4 in onClick pass without reloading the order.
                                list_1.get(0).setAddress(address);
                            }else {
                                Toast.makeText(My_JH_Order_Test_Item_Activity.this, "收货地址添加失败", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Requests platform intervention, reached only from show_dialog_ptjr.
     */
    private void get_okhttp_ptjr(){
        OkHttpUtils.post()
                .url(My_Application.getInstance().getWg_url()+ API_Nature.getInstance().updateOrderFalse)
                .addParams("oid",oid)
                .addParams("ordernum",ordernum)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(My_JH_Order_Test_Item_Activity.this, "连接失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject json = new JSONObject(response);
                            // On success it also removes the screen below this one before
                            // navigating. On any other flag it just finishes and navigates with
                            // the same final argument, 0.
                            if (json.getString("flag").equals("1")){
                                Toast.makeText(My_JH_Order_Test_Item_Activity.this, "申请平台介入成功", Toast.LENGTH_SHORT).show();
                                lin_order.setVisibility(View.GONE);
                                tv_0.setText("申请平台介入成功");
                                finish();
                                My_Application.getInstance().close_act(My_Application.getInstance().getList_activity().get(My_Application.getInstance().getList_activity().size() - 2));
                                My_Application.getInstance().remove_act(My_Application.getInstance().getList_activity().get(My_Application.getInstance().getList_activity().size() - 2));
                                Method_java.getInstance().intent_jh(My_JH_Order_Test_Item_Activity.this, new ArrayList<String>(), new Intent(), 6, 0);
                            }else {
                                Toast.makeText(My_JH_Order_Test_Item_Activity.this, "申请平台介入失败", Toast.LENGTH_SHORT).show();
                                finish();
                                Method_java.getInstance().intent_jh(My_JH_Order_Test_Item_Activity.this, new ArrayList<String>(), new Intent(), 6, 0);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Paints list_1's single order and runs only from the query's onResponse once list_1 is
     * non-empty. It works in three passes: the delivery address, then the two goods panels chosen
     * by paystate, then the main button chosen by state and the secondary codes. The last step
     * makes the address row clickable for the states that allow picking an address.
     */
    private void set_data() {
        // Records whether the stored address split into all three parts. The paystate "1" branch
        // uses it to replace the placeholder text with a prompt to choose an address.
        Boolean b = true;
        tv_you_pay.setText("对方已支付 "+list_1.get(0).getPaymoney());
        try {
            // address is stored as "name@@phone@@address"
            String s[] = list_1.get(0).getAddress().split("@@");
            // An address with fewer than three parts, such as the literal "null" that splits into
            // one element, makes s[1] or s[2] throw, and the catch shows placeholder text instead.
            // A null address throws at split and is handled the same way.
            my_jh_order_test_item_tv_my_address_name.setText(s[0]);
            my_jh_order_test_item_tv_my_address_phone.setText(s[1]);
            my_jh_order_test_item_tv_my_address_address.setText(s[2]);
        }catch (Exception e){
            b = false;
            my_jh_order_test_item_tv_my_address_name.setText("支付保证金后点击选择");
            my_jh_order_test_item_tv_my_address_phone.setText("支付保证金后点击选择");
            my_jh_order_test_item_tv_my_address_address.setText("支付保证金后点击选择");
        }
        // paystate decides which side shows real goods. With "0" both sides show image, name and
        // price. With "1" the user's panel shows a fixed drawable and a currency-payment label,
        // priced at the other side's goods. With "2" the mirror applies, and the other side's
        // panel shows the drawable with the user's price.
        if (list_1.get(0).getPaystate().equals("0")) {
            ImageLoader.getInstance().displayImage(iv_my_url, iv_my, My_Application.getInstance().getOptions_5());
            ImageLoader.getInstance().displayImage(iv_you_url, iv_you, My_Application.getInstance().getOptions_5());
            tv_my_name.setText(list_1.get(0).getList_my().get(0).getGname());
            tv_my_price.setText(list_1.get(0).getList_my().get(0).getPrice());
            tv_you_name.setText(list_1.get(0).getList_you().get(0).getGname());
            tv_you_price.setText(list_1.get(0).getList_you().get(0).getPrice());

        } else if (list_1.get(0).getPaystate().equals("1")) {
            iv_my.setImageResource(R.drawable.jh_monkey_big);
            ImageLoader.getInstance().displayImage(iv_you_url, iv_you, My_Application.getInstance().getOptions_5());
            tv_you_name.setText(list_1.get(0).getList_you().get(0).getGname());
            tv_you_price.setText(list_1.get(0).getList_you().get(0).getPrice());

            tv_my_name.setText("使用糕币支付");
            tv_my_price.setText(list_1.get(0).getList_you().get(0).getPrice());
            if (!b) {
                my_jh_order_test_item_tv_my_address_name.setText("选择收货地址");
                my_jh_order_test_item_tv_my_address_phone.setText("选择收货地址");
                my_jh_order_test_item_tv_my_address_address.setText("选择收货地址");
            }
        } else if (list_1.get(0).getPaystate().equals("2")) {
            iv_you.setImageResource(R.drawable.jh_monkey_big);
            ImageLoader.getInstance().displayImage(iv_my_url, iv_my, My_Application.getInstance().getOptions_5());
            tv_my_name.setText(list_1.get(0).getList_my().get(0).getGname());
            tv_my_price.setText(list_1.get(0).getList_my().get(0).getPrice());
            tv_you_name.setText("使用糕币支付");
            tv_you_price.setText(list_1.get(0).getList_my().get(0).getPrice());

        }
        // The chain stops at the first match. State 3 with paystate "1" is tested before plain
        // state 3, so every other paystate under state 3 gets the deposit label. States not listed
        // keep the button text from the layout.
        if (state.equals("1")) {
            bt_0.setText("申请中");
        }else if (state.equals("2")) {
            bt_0.setText("同意交换");
        } else if (state.equals("3")&&list_1.get(0).getPaystate().equals("1")) {
            bt_0.setText("糕币支付");
        } else if (state.equals("3")) {
            bt_0.setText("支付保证金");
        }else if (state.equals("4")) {
            if (emp.equals("0")){
                bt_0.setText("等待对方支付保证金");
                tv_0.setText("等待对方支付保证金");
            }else if (emp.equals("1")||sss.equals("0")||list_1.get(0).getPaystate().equals("2")){
                bt_0.setText("发货到乐换");
                tv_0.setText("发货到乐换");
                lin_order.setVisibility(View.VISIBLE);
            }
        }else if (state.equals("5")){
            bt_0.setText("发货中");
            tv_0.setText("发货中");
            bt_0.setEnabled(false);
        }else if (state.equals("11")||state.equals("12")){
            // For states 11 and 12, sh is checked before shsb, and state 12 only matters when none
            // of those matched. Every outcome disables the button.
            if (sh.equals("0")){
                bt_0.setText("等待对方商品审核");
            }else if (sh.equals("6")){
                bt_0.setText("等待对方支付保证金");
            }else if (sh.equals("7")) {
                bt_0.setText("等待对方发货");
            }else if (shsb.equals("0")){
                bt_0.setText("对方商品审核失败,乐换将返还商品，请注意查收");
            }else if (state.equals("12")){
                bt_0.setText("审核成功,等待乐换发货");
            }else  {
                bt_0.setText("审核中");
            }
            bt_0.setEnabled(false);
        }else if (state.equals("14")){
            bt_0.setText("审核失败,乐换将返还商品，并扣除保证金,请注意查收");
            bt_0.setEnabled(false);
        }else if (state.equals("13")){
            bt_0.setText("确认收货");
            bt_0.setEnabled(true);
        }else if (state.equals("6")){
            tv_0.setText("退款失败");
            bt_0.setText("退款失败");
            bt_0.setEnabled(false);
        }else if (state.equals("7")){
            bt_0.setText("退款成功");
            bt_0.setEnabled(false);
        }else if (state.equals("8")){
            // State 8 hides the main button entirely and shows tv_my_pay in its place.
            tv_0.setText("平台介入");
            tv_my_pay.setVisibility(View.VISIBLE);
            bt_0.setVisibility(View.GONE);
        }
        // && binds tighter than ||, so the address row becomes clickable for state 4, or for state
        // 3 with paystate "1". In every other case no listener is set, and tapping the row does
        // nothing.
        if (state.equals("4")||state.equals("3")&&list_1.get(0).getPaystate().equals("1")){
            my_jh_order_test_item_tv_my_address_lin.setOnClickListener(this);
        }
    }

    /**
     * Opens a centred popup listing logistics companies so that et_name can be filled. Its size is
     * 80% of the stored window width and 60% of its height, truncated to int: a 1080 by 1920
     * window gives an 864 by 1152 popup.
     */
    private void show_PoPupWindow_Logistics() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.activity_my_jh_order_test_item, null);
        double win_w = My_Application.getInstance().getWin_w();
        double w_ratio = 0.8;
        double w_scaled = win_w * w_ratio;
        int w = (int) w_scaled;
        double win_h = My_Application.getInstance().getWin_h();
        double h_ratio = 0.6;
        double h_scaled = win_h * h_ratio;
        int h = (int) h_scaled;
        PopUtils.ClickListener clickListener = new PopUtils.ClickListener() {
            @Override
            public void setUplistener(final PopUtils.PopBuilder builder) {
                ProgressLayout pro = (ProgressLayout) builder.getView(R.id.jg_0_fm_tv_progress);
                TextView tv = (TextView) builder.getView(R.id.jg_0_fm_tv);
                ListView lv = (ListView) builder.getView(R.id.jg_0_fm_lv);
                tv.setVisibility(View.VISIBLE);
                tv.setText("物流公司");
                final List<String>list = new ArrayList<>();
                // The list is loaded from the asset file use_name.txt, and one more entry is
                // appended after it. That appended entry is therefore always at the last position,
                // which the item handler tests for.
                Method_java.getInstance().get_assets_txt("use_name.txt",list,My_JH_Order_Test_Item_Activity.this);
                list.add("其他");
                ArrayAdapter<String> adapter = new ArrayAdapter<>(My_JH_Order_Test_Item_Activity.this,android.R.layout.simple_expandable_list_item_1, list);
                lv.setAdapter(adapter);
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // the last entry lets the user type the company name
                        if (position==list.size()-1){
                            et_name.setEnabled(true);
                            et_name.setFocusable(true);
                            et_name.setText("");
                        }else {
                            // Any other choice disables et_name and fills it with the picked name.
                            // It stays that way until the last entry is chosen.
                            et_name.setEnabled(false);
                            et_name.setText(list.get(position));
                        }
                        builder.dismiss();
                    }
                });
                pro.showContent();
            }

        };
        // PopUtils receives the popup layout, the computed size, the gravity and the listener that
        // wires its views. Nothing keeps a reference to the instance.
        new PopUtils(this, R.layout.fragment_jh_0_fm, w, h, inflate, Gravity.CENTER, 0, 0, clickListener) {
        };
    }

    /**
     * Asks the user to confirm a currency payment of the other side's price and shows that price
     * in red.
     */
    private void show_dialog() {
        String str = "您是否确定使用 -- "+list_1.get(0).getList_you().get(0).getPrice()+" -- 糕币进行免费拿.\n付款成功后，需前往发货处，填写自己的收货地址即可.\n待乐换验货成功之后，便可送货上门.";
        // indexOf returns the first match, and the text before the price contains no digits. So
        // for a price of "120" the span starts right after the leading dashes and covers exactly
        // those three characters.
        int  i = str.indexOf(list_1.get(0).getList_you().get(0).getPrice());
        ColorStateList colorStateList = ColorStateList.valueOf(Color.RED);
        SpannableStringBuilder builder = new SpannableStringBuilder(str);
        builder.setSpan(new TextAppearanceSpan(null,0,0,colorStateList,null), i,
                i+list_1.get(0).getList_you().get(0).getPrice().length(),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setTitle("糕币支付");
        builder1.setMessage(builder);
        builder1.setPositiveButton("糕币支付", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Double uc = Double.valueOf(My_Application.getInstance().getList_user().get(0).getCurrency());
                Double price = Double.valueOf(list_1.get(0).getList_you().get(0).getPrice());
                // Payment proceeds only when the balance is strictly greater than the price. An
                // equal balance, such as 120 against 120, gets the insufficient-balance toast and
                // no request is sent.
                if (uc>price){
                    get_okhttp_gao();
                }else {
                    Method_java.getInstance().show_toast(My_JH_Order_Test_Item_Activity.this,"余额不足");
                }
            }
        });
        builder1.setNeutralButton("再考虑考虑",null);
        builder1.show();
    }

    /**
     * The confirming action sits on the neutral button, while the positive button only dismisses.
     * Only the neutral choice calls get_okhttp_ptjr.
     */
    private void show_dialog_ptjr() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("平台介入");
        builder.setMessage("申请平台介入后， 该订单将会被暂停，乐换官方将会介入，联系双方用户进行调解，双方同意调解后 将恢复订单状态。若双方无法调解，乐换将会取消该订单，并将保证金退回到双方的支付宝账号上!!!");
        builder.setPositiveButton("我再考虑考虑", null);
        builder.setNeutralButton("平台介入", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                get_okhttp_ptjr();
            }
        });
        builder.show();
    }

    /**
     * Last confirmation before shipping. onClick has already required a tracking number, a company
     * name and a stored address before showing it.
     */
    private void show_send() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("发货到乐换");
        builder.setMessage("您是否确定所填的收货地址无误，乐换将会在物品审核成功后根据该收货地址进行发货.\n发货之后不可更改收货地址，如有疑问可联系乐换客服");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                get_okhttp_send_order();
            }
        });
        builder.setNegativeButton("再看看", null);
        builder.show();
    }

    /**
     * The call order matters: the layout must be set before find binds views, and get_data must
     * fill oid and uid before get_okhttp posts them.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_jh_order_test_item);
        Full_screen();
        get_data();
        find();
        get_okhttp();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            List<My_Adress_Nature> list = (List<My_Adress_Nature>) data.getSerializableExtra("data");
            int i = Integer.parseInt(data.getStringExtra("key"));
            String s = list.get(i).getAddress().replaceAll("@@","");
            my_jh_order_test_item_tv_my_address_name.setText(list.get(i).getPhone());
            my_jh_order_test_item_tv_my_address_phone.setText(list.get(i).getConsignee());
            my_jh_order_test_item_tv_my_address_address.setText(s);
            get_okhttp_add(list.get(i).getConsignee()+"@@"+
                    list.get(i).getPhone()+"@@"+s);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.my_jh_order_test_item_iv_epo:
                // With paystate "2" the other side's panel shows the drawable set in set_data
                // instead of goods, so the tap is ignored. Paystate "1" does the same for the
                // user's own panel below.
                if(!list_1.get(0).getPaystate().equals("2")) {
                    intent.setClass(this,Fragment_SY_JH.class);
                    intent.putExtra("data",list_1.get(0).getList_you().get(0).getGid());
                } else {
                    return;
                }
                break;
            case R.id.my_jh_order_test_item_iv_my:
                if(!list_1.get(0).getPaystate().equals("1")) {
                    intent.setClass(this,Fragment_SY_JH.class);
                    intent.putExtra("data",list_1.get(0).getList_my().get(0).getGid());
                } else {
                    return;
                }
                break;
            case R.id.my_jh_order_test_item_tv_my_pay:
                // This case replaces the blank intent with one for the address-detail screen,
                // passing the current tv_0 text as state.
                intent = new Intent(this, My_JH_Order_Test_Item_Address_Activity.class);
                intent.putExtra("oid", oid);
                intent.putExtra("ordernum", ordernum);
                intent.putExtra("state",tv_0.getText());
                break;
            case R.id.my_jh_order_test_item_tv_order_name:
                show_PoPupWindow_Logistics();
                return;
            case R.id.my_jh_order_test_item_pt:
                show_dialog_ptjr();
                return;
            case R.id.my_jh_order_test_item_tv_my_address_lin:
                // Request code 1 routes the chosen address back through onActivityResult.
                intent.setClass(this,My_Adress_Activity.class);
                intent.putExtra("add","jh_order");
                startActivityForResult(intent,1);
                return;
            case R.id.my_jh_order_test_item_bt:
                AlertDialog.Builder builder;
                // Each state gets its own action. States 2 and 13 confirm through a dialog and
                // then post. State 3 either checks before a currency payment or computes a deposit
                // and opens the payment screen. State 4 validates the form before shipping.
                if (state.equals("2")) {
                    builder = new AlertDialog.Builder(this);
                    builder.setMessage("确认与TA交换?");
                    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            get_okhttp_1();
                        }
                    });
                    builder.setNegativeButton("取消", null);
                    builder.show();
                } else if (state.equals("3")&&list_1.get(0).getPaystate().equals("1")) {
                    // A currency payment needs a saved address first. Checking for the literal
                    // "null" also covers a JSON null, which getString returns as that text.
                    if (list_1.get(0).getAddress().isEmpty()||list_1.get(0).getAddress().equals("null")){
                        Toast toast = Toast.makeText(this, "请输入完整的物流信息", Toast.LENGTH_SHORT);
                        toast.show();
                    }else {
                        show_dialog();
                    }
                } else if (state.equals("3")&&list_1.get(0).getPaystate().equals("2")) {
                    // deposit is at least 58; an empty bond (my goods are gone) ends the tap
                    if (TextUtils.isEmpty(list_1.get(0).getList_my().get(0).getBond())) return;
                    int m = Integer.parseInt(list_1.get(0).getList_my().get(0).getBond());
                    // Only the user's own bond counts in this branch. For example, bond "30" is
                    // raised to 58, while "80" is passed on unchanged as "80".
                    if (m<58)m=58;
                    Log.e("TAG",m+"");
                    // The break below reaches startActivity, which opens the payment screen with
                    // the amount under "monkey" and the order id as the payment target.
                    intent.setClass(this, Pay_Monkey_Activity.class);
                    intent.putExtra("monkey",m+"");
                    intent.putExtra("type_value", oid);
                    intent.putExtra("type_key", "oid");
                    break;
                } else if (state.equals("3")) {
                    if (TextUtils.isEmpty(list_1.get(0).getList_you().get(0).getBond())
                            || TextUtils.isEmpty(list_1.get(0).getList_my().get(0).getBond())) return;
                    intent.setClass(this, Pay_Monkey_Activity.class);
                    int m = Integer.parseInt(list_1.get(0).getList_you().get(0).getBond());
                    int m1 = Integer.parseInt(list_1.get(0).getList_my().get(0).getBond());
                    // Here the amount is the larger of the two bonds, floored at 58. Bonds 30 and
                    // 45 give 45 and then 58, while 100 and 80 give 100.
                    if (m<=m1)m=m1;
                    if (m<58)m=58;
                    Log.e("TAG",m+"");
                    intent.putExtra("monkey",m+"");
                    intent.putExtra("type_value", oid);
                    intent.putExtra("type_key", "oid");
                    break;
                } else if (state.equals("4")){
                    // emp "0" blocks shipping with a waiting toast. Otherwise the tracking number,
                    // the company name and a stored address are all required before show_send asks
                    // for confirmation.
                    if (emp.equals("0")){
                        Toast.makeText(this, "等待对方支付保证金", Toast.LENGTH_SHORT).show();
                    }else {
                        if (et_num.getText().toString().isEmpty()||et_name.getText().toString().isEmpty()||
                                list_1.get(0).getAddress().isEmpty()||list_1.get(0).getAddress().equals("null")){
                            Toast.makeText(this, "请输入完整的物流信息", Toast.LENGTH_SHORT).show();
                        } else {
                            show_send();
                        }
                    }
                    return;
                }else if (state.equals("13")){
                    builder = new AlertDialog.Builder(this);
                    builder.setMessage("请确认已经收到货了?");
                    builder.setPositiveButton("收到了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            get_okhttp_collect_goods();
                        }
                    });
                    builder.setNegativeButton("取消", null);
                    builder.show();
                }else if (state.equals("6")){
                    return;
                }
                // All remaining states, including 1 and 5, return without any action.
                return;
            default:
                return;
        }
        startActivity(intent);
    }

    /**
     * Dismisses the progress dialog if it is still showing when the activity goes away, so its
     * window does not outlive the activity. It then releases bitmaps through releaseBitmap, which
     * get_data created.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
        releaseBitmap.cleanBitmapList();
    }

}
