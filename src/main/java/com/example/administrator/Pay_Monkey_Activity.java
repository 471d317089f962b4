/*
 * Takes an amount and order details from the launching Intent and shows the amount. On the button
 * it posts them with the user's uid to a WeChat prepay endpoint chosen by type_key. On flag "1"
 * the reply fields are copied into a PayReq and sent through the IWXAPI created in onCreate; any
 * other reply or a network failure only shows a toast.
 */
package com.example.administrator;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.example.administrator.Fm_JM.Fragment_SY_JM;
import com.example.administrator.My_Method.Method_java;
import com.example.administrator.Nature.API_Nature;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

//微信支付：保证金、寄卖费、寄卖商品购买、造梦订单。结果由WXPayEntryActivity处理
public class Pay_Monkey_Activity extends BaseActivity implements View.OnClickListener {
    //金额、订单类型(lid/lidmonkey/oid/pid/ploid)、订单id、尺寸、待付款订单id、地址id
    private String monkey, type_key, type_value, size, ordernum_id, adid;
    /**
     * Created in onCreate and read in onResponse when the PayReq is sent.
     */
    private IWXAPI api;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_monkey);
        Intent intent = getIntent();
        // A missing extra reads as null; size, ordernum_id and adid are optional and left out of
        // the request when null, but type_key must be present because pay_url switches on it.
        monkey = intent.getStringExtra("monkey");
        type_key = intent.getStringExtra("type_key");
        type_value = intent.getStringExtra("type_value");
        size = intent.getStringExtra("size");
        ordernum_id = intent.getStringExtra("ordernum_id");
        adid = intent.getStringExtra("adid");
        ((TextView) findViewById(R.id.pay_monkey_tv)).setText("支付金额：￥" + monkey);
        findViewById(R.id.pay_monkey_bt).setOnClickListener(this);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
    }

    @Override
    public void onClick(View v) {
        get_okhttp_pay();
    }

    //按订单类型选择微信下单接口
    private String pay_url() {
        // Example: "lid" picks WxPay_Jm_User_URL, while any other key than the three listed, such
        // as "pid" or "ploid", goes to the default endpoint; a null type_key throws
        // NullPointerException.
        switch (type_key) {
            case "oid":
                return API_Nature.getInstance().WxPay_Jh_URL;
            case "lid":
                return API_Nature.getInstance().WxPay_Jm_User_URL;
            case "lidmonkey":
                return API_Nature.getInstance().WxPay_Jm_Business_URL;
            default:
                return API_Nature.getInstance().WxPay_Zm_URL;
        }
    }

    //服务器下单，返回微信支付参数后调起微信
    private void get_okhttp_pay() {
        Map<String, String> map = new HashMap<>();
        // Uses the first stored user; an empty user list throws before any request is sent.
        map.put("uid", My_Application.getInstance().getList_user().get(0).getUid());
        map.put("monkey", monkey);
        // The order id goes under its own type as the key, for example type_key "oid" and
        // type_value "12" send oid=12.
        map.put(type_key, type_value);
        if (size != null) map.put("size", size);
        if (ordernum_id != null) map.put("ordernum_id", ordernum_id);
        if (adid != null) map.put("adid", adid);
        // The endpoint path from pay_url is appended to the application's base url.
        OkHttpUtils.post().url(My_Application.getInstance().getWg_url() + pay_url()).params(map).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Method_java.getInstance().show_toast(Pay_Monkey_Activity.this, "连接失败");
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A missing flag or any missing payment field throws JSONException, which is
                    // caught below and only printed, with no toast.
                    if (!jsonObject.getString("flag").equals("1")) {
                        Method_java.getInstance().show_toast(Pay_Monkey_Activity.this, "下单失败");
                        return;
                    }
                    // The JSON keys are the lower-case names of the PayReq fields, and all seven
                    // must be in the reply.
                    PayReq req = new PayReq();
                    req.appId = jsonObject.getString("appid");
                    req.partnerId = jsonObject.getString("partnerid");
                    req.prepayId = jsonObject.getString("prepayid");
                    req.packageValue = jsonObject.getString("package");
                    req.nonceStr = jsonObject.getString("noncestr");
                    req.timeStamp = jsonObject.getString("timestamp");
                    req.sign = jsonObject.getString("sign");
                    //没有微信时不会支付，订单保持待付款
                    if (!api.sendReq(req)) {
                        Method_java.getInstance().show_toast(Pay_Monkey_Activity.this, "未安装微信，订单待付款");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //首页购买寄卖商品未支付成功：关闭商品页和支付页，打开寄卖购买订单的待付款页
    public void HD() {
        // Both screens are closed before the order list opens, so back from that list does not
        // return to them.
        ActivityCollector.finisActivity(Fragment_SY_JM.class);
        finish();
        Method_java.getInstance().intent_jm_buy(this, new ArrayList<String>(), new Intent(), 5, 0);
    }
}
