/*
 * Checks parcel tracking: each test seeds an order through the backend API, opens the mine tab's
 * 物流订单 screen, taps into one order list and the row's button, then asserts the javascript URL that
 * the row's WebView loaded last. The asked helper checks both the AndroidWebView bridge and the
 * exact showInfoFromJava call with carrier code and number; the expected strings tie carrier names
 * to codes, for example 顺丰速运 to 'SF' and 圆通速递 to 'YTO'. The first test reads the bundled page to
 * show it takes that two-argument call.
 */
package com.example.administrator;

import android.webkit.WebView;

import com.example.administrator.Fm_my.My_Logistics_Order_Activity;
import com.example.administrator.Fm_my.My_Logistics_Order_Check;
import com.example.administrator.Fm_my.kdniao_order.kdniao_jh;
import com.example.administrator.Fm_my.kdniao_order.kdniao_jm;
import com.example.administrator.Fm_my.kdniao_order.kdniao_zm;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Parcel tracking from the mine tab. The tracking service is outside: the page my_jssss.html shows
 * the carrier and number it is asked for and 暂无物流信息, so these check the call that reaches it.
 */
public class TrackingTest extends UserSteps {

    private My_Logistics_Order_Activity openTracking(String[] me) {
        MainActivity main = startLoggedIn(me);
        openMine(main, "物流订单");
        return next(main, My_Logistics_Order_Activity.class);
    }

    /** The WebView loaded the tracking page, has the page's bridge, and got the call last. */
    private static void asked(WebView wv, String call) {
        // The bridge must be registered under this name for the page to call back.
        assertNotNull(shadowOf(wv).getJavascriptInterface("AndroidWebView"));
        // Only the last loaded URL is compared, so the call must come after the page load.
        assertEquals("javascript:showInfoFromJava(" + call + ")", shadowOf(wv).getLastLoadedUrl());
    }

    @Test
    public void theTrackingPageTakesTheCallAndSaysThereIsNoTraceYet() throws IOException {
        // Reads the page from the app's assets, the same file the WebViews load.
        try (InputStream in = context().getAssets().open("my_jssss.html")) {
            String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(page.contains("function showInfoFromJava(code, no)"));
            assertTrue(page.contains("暂无物流信息"));
        }
    }

    @Test
    public void aParcelIsLookedUpByCarrierAndNumber() {
        My_Logistics_Order_Activity menu = openTracking(newUser("13500000001"));
        tap(menu, "物流查询");
        My_Logistics_Order_Check check = next(menu, My_Logistics_Order_Check.class);
        tap(check, "顺丰速运");
        // Tapping the carrier shows it in the chosen-carrier text view.
        assertEquals("顺丰速运", text(check, R.id.logistics_order_check_tv_re));
        type(check, R.id.logistics_order_check_et, "SF1234567");
        click(check, R.id.logistics_order_check_bt);
        // The carrier name is sent as its code together with the typed number.
        asked(check.findViewById(R.id.logistics_order_check_wv), "'SF','SF1234567'");
    }

    @Test
    public void anExchangeShowsTheOtherSidesParcel() throws JSONException {
        String[] other = goodsOf("13500000011", "旧书一套");
        String[] me = newUser("13500000012");
        // My own goods, to be offered in the exchange.
        String mine = api("addGood", "uid", me[0], "gname", "旧相机", "gcid", "75", "price", "80", "remark", "能用", "position", "厦门市", "size", "标准").getString("gid");
        // The other user orders an exchange of their goods for mine.
        api("addOrders", "uid", other[0], "gid1", other[1], "gid2", mine);
        JSONObject order = api("queryOrderList", "uid", me[0]).getJSONArray("orderList").getJSONObject(0);
        api("updateOrder", "ordernum", order.getString("ordernum"));
        // The shipment carrier and number are set on the order, then expected in the tracking
        // call.
        api("updateOrderLog", "oid", order.getString("oid"), "logcompany", "圆通速递", "lognum", "YT1001");
        My_Logistics_Order_Activity menu = openTracking(me);
        tap(menu, "交换订单");
        kdniao_jh exchanges = next(menu, kdniao_jh.class);
        shown(exchanges, "旧书一套");
        tapIn(exchanges, "旧相机", R.id.jh_order_bt_peo);
        // The row for my goods sends the order's carrier code and number.
        asked(inRow(exchanges, "旧相机", R.id.jh_order_wv), "'YTO','YT1001'");
    }

    @Test
    public void aBoughtConsignmentShowsItsParcel() {
        String[] me = newUser("13500000021");
        // Seeds a bought consignment through the API without an app payment flow.
        api("wxPay_jm_user", "uid", me[0], "lid", "61", "size", "一盒");
        My_Logistics_Order_Activity menu = openTracking(me);
        tap(menu, "寄卖订单");
        kdniao_jm bought = next(menu, kdniao_jm.class);
        tapIn(bought, "手工绿豆糕 团购", R.id.logistic_item_bt);
        // not shipped yet: no carrier and number, so the page is asked with the default carrier
        asked(inRow(bought, "手工绿豆糕 团购", R.id.logistic_item_wv), "'ZTO',''");
    }

    @Test
    public void aPlanOrderShowsItsParcel() throws JSONException {
        String[] me = newUser("13500000031");
        api("joinPro", "uid", me[0], "plid", "5", "proname", "新米");
        // The signup id is the pid that updateThree sets shipping on.
        String pid = api("SignupAdd", "uid", me[0]).getString("signupid");
        api("updateThree", "pid", pid, "logcompany", "顺丰速运", "lognum", "SF1001");
        My_Logistics_Order_Activity menu = openTracking(me);
        tap(menu, "造梦订单");
        kdniao_zm plans = next(menu, kdniao_zm.class);
        tapIn(plans, "新米", R.id.my_zm_order_test_bt_user);
        // The plan order's carrier name becomes code 'SF' with its number.
        asked(inRow(plans, "新米", R.id.my_zm_order_test_wv), "'SF','SF1001'");
    }
}
