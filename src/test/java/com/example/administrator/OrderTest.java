/*
 * Drives the app's ordering and payment screens under Robolectric against a BackendServer. Each
 * test creates users, goods and orders through api calls, taps through the activities as a user
 * would, and checks toasts, screen text and the server's rows. Every activity started by launch is
 * kept in controllers. The overridden settle takes each activity the app finished through pause,
 * stop and destroy, and records it in destroyed so it is torn down only once; closeActivities
 * tears down the rest after each test. Where no app endpoint changes a row, onServer edits the
 * backend's store by reflection, and helpers such as buyConsignment, exchangeOrders, shipOrder and
 * pickAddress chain the screens so a test can start partway through a flow.
 */
package com.example.administrator;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.Fm_JH.Fragment_SY_JH;
import com.example.administrator.Fm_JH.Jh_Choose_Order_Activity;
import com.example.administrator.Fm_JH.My_JH_Order_Test_Activity;
import com.example.administrator.Fm_JH.My_JH_Order_Test_Item_Activity;
import com.example.administrator.Fm_JM.Fragment_SY_JM;
import com.example.administrator.Fm_fb.Fb_jh_Test_Activity;
import com.example.administrator.Fm_my.My_Adress_Activity;
import com.example.administrator.Fm_my.My_Goods_Activity;
import com.example.administrator.Fm_my.My_JH_Order_Test_Item_Address_Activity;
import com.example.administrator.Fm_my.My_Logistic_Activity;
import com.example.administrator.Fm_my.My_Monkey_Activity;
import com.example.administrator.Fm_my.My_Test.Fragment_My_Test_Jh;
import com.example.administrator.Fm_my.My_Test.Fragment_My_Test_Jm;
import com.example.administrator.Fm_my.My_Test.Fragment_My_Test_Jm_Buy;
import com.example.administrator.Fm_my.My_Test.Fragment_My_Test_Zm;
import com.example.administrator.Fm_my.My_Test.Fragment_My_Test_Zm_Test;
import com.example.administrator.Fm_my.My_Zm_Order.My_Zm_Order_Test_Activity;
import com.example.administrator.My_Method.Method_java;
import com.example.administrator.wxapi.WXPayEntryActivity;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import server.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Ordering and paying: exchange, coins, consignments and WeChat Pay's answers. */
public class OrderTest extends UserSteps {
    /**
     * Every activity started through launch, in start order; settle and closeActivities both walk
     * this list to drive teardown.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    /**
     * Activities that settle has already destroyed, checked with contains, so neither settle nor
     * closeActivities destroys the same activity twice.
     */
    private final List<Activity> destroyed = new ArrayList<>();

    /**
     * Overrides the inherited launch so the test keeps each controller. The intent is pointed at
     * cls, the activity is built and taken through setup, and its controller is recorded before
     * the activity is returned.
     */
    @Override
    protected <T extends Activity> T launch(Class<T> cls, Intent intent) {
        // setClass replaces any component the caller set, so the intent always targets cls
        // whatever it carried before.
        intent.setClass(context(), cls);
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        controllers.add(c);
        return c.get();
    }

    /** Also destroys the activities the app finished, as Android does right after. */
    @Override
    protected void settle() {
        // The inherited settling runs first, so finish calls made by pending work are visible to
        // the isFinishing check below.
        super.settle();
        // Iterates a copy, so the loop does not fail if controllers gains entries while finished
        // activities are being destroyed.
        for (ActivityController<?> c : new ArrayList<>(controllers)) {
            if (c.get().isFinishing() && !destroyed.contains(c.get())) {
                destroyed.add(c.get());
                // Drives the lifecycle in Android's order, so the finished activity's pause, stop
                // and destroy callbacks run as they would on a device.
                c.pause().stop().destroy();
            }
        }
    }

    /**
     * After each test, destroys every launched activity that settle has not already destroyed.
     */
    @After
    public void closeActivities() {
        for (ActivityController<?> c : controllers) {
            if (destroyed.contains(c.get())) continue;
            // A teardown exception is swallowed, so one activity's failure on destroy neither
            // fails the test nor stops the remaining activities from being torn down.
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already gone with the app
            }
        }
    }

    /** Taps the text as a user does: a list row, or the nearest clickable view that holds it. */
    void tap(View root, String text) {
        // find is expected to return the view showing text under root; the assert fails the test
        // and names the text that is missing.
        View v = find(root, text);
        assertNotNull("no \"" + text + "\" shown", v);
        while (!v.isClickable() && !(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
        // A non-clickable list row is tapped through the list's item click, which reaches the
        // list's OnItemClickListener; calling performClick on the row itself would not.
        if (v.getParent() instanceof AdapterView && !v.isClickable()) {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            // The position is looked up from the row view, so the tap targets the right item
            // whatever position the row was bound to.
            int position = list.getPositionForView(v);
            list.performItemClick(v, position, list.getItemIdAtPosition(position));
        } else {
            v.performClick();
        }
        // Settles so that whatever the click posted, such as requests, toasts or new activities,
        // has happened before the caller checks.
        settle();
    }

    void tap(Activity a, String text) {
        // Searches the activity's whole decor view, not only its content layout.
        tap(a.getWindow().getDecorView(), text);
    }

    /** Presses the button of the dialog on screen. */
    void press(String button) {
        // Only the most recently shown dialog is searched, so the button must be on the dialog
        // that opened last.
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        // Tries the three standard AlertDialog button ids, then the app's own tvSure view, and
        // clicks the first whose text equals button exactly.
        for (int id : new int[]{android.R.id.button1, android.R.id.button2, android.R.id.button3, R.id.tvSure}) {
            View v = d.findViewById(id);
            if (v != null && ((TextView) v).getText().toString().equals(button)) {
                v.performClick();
                settle();
                return;
            }
        }
        // Reached when none of the four ids exists in the dialog or none of them shows the given
        // text.
        throw new AssertionError("no button " + button);
    }

    /**
     * Sets a row's field on the server as WeChat Pay's notice of a payment or the platform's back
     * office would; neither has an endpoint here (the app's payments stay unpaid).
     */
    @SuppressWarnings("unchecked")
    void onServer(String table, String idKey, String id, String key, String value) throws Exception {
        // Reads BackendServer's private store field and the store's private rows method by
        // reflection, so renaming either one makes this throw a reflection exception.
        Field store = BackendServer.class.getDeclaredField("store");
        store.setAccessible(true);
        Object db = store.get(backend);
        Method rows = db.getClass().getDeclaredMethod("rows", String.class);
        rows.setAccessible(true);
        // Every row in table whose idKey value, read as a string, equals id gets key set to value
        // as a string. A table with no matching row is left unchanged.
        for (JsonObject row : (List<JsonObject>) rows.invoke(db, table)) {
            if (row.get(idKey).getAsString().equals(id)) row.addProperty(key, value);
        }
    }

    void address(String[] user) {
        // Gives the user one address. The @@ in the address is what queryOrder later drops when it
        // returns consignee@@phone@@address, as checked in
        // whenABuyerPaidCoinsIChooseMyAddressAndShip.
        api("addAddressed", "uid", user[0], "phone", "13900000000", "address", "福建省厦门市思明区@@湖滨路1号", "consignee", "张三");
    }

    /** Fills the shipping dialog on screen (tracking number, company) and sends it. */
    void ship(String lognum) {
        // The latest dialog must be the shipping menu, holding both text fields and the send
        // button.
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.logistic_item_menu_ed_0)).setText(lognum);
        ((TextView) d.findViewById(R.id.logistic_item_menu_ed_1)).setText("顺丰速运");
        d.findViewById(R.id.logistic_item_menu_bt).performClick();
        settle();
    }

    String goodsOf(String[] seller, String gname, String price) {
        // Publishes goods for seller in category 75 at price and returns the new gid; optString
        // gives a default instead of throwing when gid is absent.
        return api("addGood", "uid", seller[0], "gname", gname, "gcid", "75", "price", price, "remark", "成色很好",
                "neworold", "九成新", "position", "厦门市", "size", "标准").optString("gid");
    }

    @Test
    public void exchangeGoesThroughTheAddressToWeChatPayAndStaysUnpaid() {
        String[] seller = newUser("13800000001");
        goodsOf(seller, "二手相机", "300");
        String[] me = newUser("13800000002");
        address(me);
        Fragment_SY_JH detail = openGoods(startLoggedIn(me), "二手相机");
        click(detail, R.id.details_jh_bt_shenqing);
        My_Adress_Activity addresses = next(detail, My_Adress_Activity.class);
        click(addresses, R.id.my_adress_tv);
        Pay_Monkey_Activity pay = next(addresses, Pay_Monkey_Activity.class);
        assertEquals("支付金额：￥300", text(pay, R.id.pay_monkey_tv));
        click(pay, R.id.pay_monkey_bt);
        assertEquals("未安装微信，订单待付款", toast());
    }

    @Test
    public void freeExchangeWithCoinsBuysTheGoodsWhichTheOwnerShips() throws Exception {
        String[] seller = newUser("13800000001");
        address(seller);
        String gid = goodsOf(seller, "旧书", "1");
        String[] me = newUser("13800000002");
        api("qiandao", "uid", me[0]);
        api("fenxiang", "uid", me[0]);
        MainActivity main = startLoggedIn(me);
        Fragment_SY_JH detail = openGoods(main, "旧书");
        click(detail, R.id.details_jh_bt_mianfei);
        press("确定");
        assertEquals("购买成功", toast());
        assertTrue(detail.isFinishing());
        assertEquals("0", api("userget", "uid", me[0]).optString("currency"));
        assertEquals("0", api("getgood", "gid", gid).optString("repertory"));
        My_JH_Order_Test_Activity orders = exchangeOrders(main);
        shown(orders, "使用糕币进行支付");
        shown(orders, "旧书");

        // The seller's own list shows the same order with a ship action; shipOrder then ships it
        // with the number SF2001.
        orders = exchangeOrders(startLoggedIn(seller));
        tap(orders, "发货");
        My_JH_Order_Test_Item_Activity order = next(orders, My_JH_Order_Test_Item_Activity.class);
        assertEquals("使用糕币支付", text(order, R.id.my_jh_order_test_item_tv_you_name));
        shipOrder(order, "SF2001");

        // Back on the buyer's side, the list and the order screen both show shipping, and the
        // server's lognum is the number the seller entered.
        orders = exchangeOrders(startLoggedIn(me));
        shown(orders, "交易状态 : 发货中");
        tap(orders, "旧书");
        order = next(orders, My_JH_Order_Test_Item_Activity.class);
        assertEquals("发货中", text(order, R.id.my_jh_order_test_item_bt));
        assertEquals("SF2001", api("queryOrder", "uid", me[0], "oid", orderOf(me).getString("oid")).getString("lognum"));
    }

    @Test
    public void tooFewCoinsAreRefusedAndLeadToTheCoinScreen() {
        String[] seller = newUser("13800000001");
        goodsOf(seller, "旧书", "1");
        String[] me = newUser("13800000002");
        Fragment_SY_JH detail = openGoods(startLoggedIn(me), "旧书");
        click(detail, R.id.details_jh_bt_mianfei);
        press("确定");
        assertEquals("您的糕币不足，无法进行交易请发布更多商品获取糕币", toast());
        ShadowDialog.getLatestDialog().findViewById(R.id.fragment_sy_jh_dialog_iv).performClick();
        next(detail, My_Monkey_Activity.class);
    }

    /** A consignment from the home page, bought by a user with an address, up to WeChat Pay. */
    Pay_Monkey_Activity buyConsignment(String[] me) {
        // Assumes the home page lists 手工绿豆糕 团购 for any user. The address is added first so the
        // address screen has a row to pick. The method stops right after the pay button and leaves
        // the resulting toast for the caller to read.
        address(me);
        MainActivity main = startLoggedIn(me);
        tap(main, "手工绿豆糕 团购");
        Fragment_SY_JM detail = next(main, Fragment_SY_JM.class);
        click(detail, R.id.details_jm_bt_buy);
        My_Adress_Activity addresses = next(detail, My_Adress_Activity.class);
        click(addresses, R.id.my_adress_tv);
        Pay_Monkey_Activity pay = next(addresses, Pay_Monkey_Activity.class);
        click(pay, R.id.pay_monkey_bt);
        return pay;
    }

    @Test
    public void buyingAConsignmentChecksTheStockAndLeavesAnUnpaidOrder() throws Exception {
        String[] me = newUser("13800000002");
        Pay_Monkey_Activity pay = buyConsignment(me);
        assertEquals("支付金额：￥30", text(pay, R.id.pay_monkey_tv));
        assertEquals("未安装微信，订单待付款", toast());
        JSONArray orders = api("queryLogisticsIssue", "uid", me[0]).getJSONArray("flag");
        assertEquals(1, orders.length());
        assertEquals("0", orders.getJSONObject(0).getString("sign"));
        assertEquals("一盒", orders.getJSONObject(0).getString("size"));
    }

    PayResp payResult(int errCode) {
        // PayResp is the WeChat SDK's payment result, and only errCode is set. The tests pass 0,
        // -1 and -2, which the app answers with success, failure and cancel toasts respectively.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        return resp;
    }

    @Test
    public void aCancelledWeChatPaymentOpensTheUnpaidPurchasesToPayAgain() throws Exception {
        String[] me = newUser("13800000002");
        Pay_Monkey_Activity pay = buyConsignment(me);
        // The activity that WeChat calls back is launched directly and given the result through
        // onResp.
        WXPayEntryActivity wx = launch(WXPayEntryActivity.class, new Intent());
        wx.onResp(payResult(-2));
        settle();
        assertEquals("取消支付", toast());
        // A cancel finishes both the callback and the payment screens and opens the purchases on
        // the unpaid list. Paying again from there must not add a second order, so the count stays
        // 1.
        assertTrue(wx.isFinishing() && pay.isFinishing());
        Fragment_My_Test_Jm_Buy purchases = next(pay, Fragment_My_Test_Jm_Buy.class);
        assertEquals("我的购买", text(purchases, R.id.my_0_test_vp_tv));
        shown(purchases, "待支付订单");
        tap(purchases, "支付订单");
        My_Adress_Activity addresses = next(purchases, My_Adress_Activity.class);
        click(addresses, R.id.my_adress_tv);
        click(next(addresses, Pay_Monkey_Activity.class), R.id.pay_monkey_bt);
        assertEquals("未安装微信，订单待付款", toast());
        assertEquals(1, api("queryLogisticsIssue", "uid", me[0]).getJSONArray("flag").length());
    }

    @Test
    public void aPaidPurchaseOpensThePaidPurchasesWhereItIsCancelled() throws Exception {
        String[] me = newUser("13800000002");
        Pay_Monkey_Activity pay = buyConsignment(me);
        // The order is marked sign 1 on the server before the success result, so the purchases
        // screen that opens reloads it as paid.
        String loid = api("queryLogisticsIssue", "uid", me[0]).getJSONArray("flag").getJSONObject(0).getString("loid");
        onServer("lorder", "loid", loid, "sign", "1");
        WXPayEntryActivity wx = launch(WXPayEntryActivity.class, new Intent());
        wx.onResp(payResult(0));
        settle();
        assertEquals("支付成功", toast());
        assertTrue(pay.isFinishing());
        Fragment_My_Test_Jm_Buy purchases = next(wx, Fragment_My_Test_Jm_Buy.class);
        // Success opens the purchases on tab 1. Cancelling the order there sets sign 17 and
        // reopens the purchases screen.
        assertEquals(1, ((ViewPager) purchases.findViewById(R.id.my_0_test_vp_vp)).getCurrentItem());
        tap(purchases, "取消订单");
        assertEquals("取消订单成功，等待退款", toast());
        assertEquals("17", api("queryLogisticsIssue", "uid", me[0]).getJSONArray("flag").getJSONObject(0).getString("sign"));
        next(purchases, Fragment_My_Test_Jm_Buy.class);
    }

    @Test
    public void aPurchaseThePlatformShippedIsSignedFor() throws Exception {
        String[] me = newUser("13800000002");
        Pay_Monkey_Activity pay = buyConsignment(me);
        String loid = api("queryLogisticsIssue", "uid", me[0]).getJSONArray("flag").getJSONObject(0).getString("loid");
        // With sign 2 on the server, even a failed payment still leads to purchases where the
        // order sits on tab 2, ready to be signed for; confirming receipt sets sign 6.
        onServer("lorder", "loid", loid, "sign", "2");
        WXPayEntryActivity wx = launch(WXPayEntryActivity.class, new Intent());
        wx.onResp(payResult(-1));
        settle();
        assertEquals("支付失败", toast());
        Fragment_My_Test_Jm_Buy purchases = next(pay, Fragment_My_Test_Jm_Buy.class);
        ((ViewPager) purchases.findViewById(R.id.my_0_test_vp_vp)).setCurrentItem(2);
        settle();
        tap(purchases, "确认收货");
        assertEquals("确认收货成功", toast());
        assertEquals("6", api("queryLogisticsIssue", "uid", me[0]).getJSONArray("flag").getJSONObject(0).getString("sign"));
    }

    @Test
    public void signingInForCoinsAndTheirDetails() {
        String[] me = newUser("13800000002");
        MainActivity main = startLoggedIn(me);
        tap(main, "碗糕币");
        My_Monkey_Activity coins = next(main, My_Monkey_Activity.class);
        assertEquals("0", text(coins, R.id.monkey_tv_monkey));
        click(coins, R.id.monkey_tv_sign_in);
        assertEquals("签到成功,获得 5  糕币!!", toast());
        assertEquals("5", text(coins, R.id.monkey_tv_monkey));
        click(coins, R.id.monkey_tv_sign_in);
        assertEquals("您当天已签到，可在第二天再进行签到", toast());
        click(coins, R.id.monkey_tv_gao_details);
        Activity details = next(coins, com.example.administrator.Fm_my.My_Monkey_Details_Activity.class);
        shown(details, "签到");
        click(coins, R.id.monkey_bt_0);
        android.content.ClipboardManager clip = (android.content.ClipboardManager) coins.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals("gh_0123456789ab", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void offeringOneOfMyGoodsAsksTheOwner() throws Exception {
        // My goods worth 100 are offered for theirs worth 300. The order on the other user's list
        // has state 2 and sum 400, that is 300 + 100.
        String[] other = newUser("13800000001");
        String theirs = goodsOf(other, "二手相机", "300");
        String[] me = newUser("13800000002");
        goodsOf(me, "旧吉他", "100");
        startLoggedIn(me);
        // as Fragment_SY_JH.show_dialog's 购买 opens it; nothing in the app calls show_dialog
        Jh_Choose_Order_Activity choose = launch(Jh_Choose_Order_Activity.class, new Intent().putExtra("gid2", theirs).putExtra("price", "300"));
        settle();
        shown(choose, "旧吉他");
        click(choose, R.id.jg_0_fm_bt);
        press("确认");
        assertEquals("交换成功，等待对方确认", toast());
        next(choose, Fragment_My_Test_Jh.class);
        JSONObject order = api("queryOrderList", "uid", other[0]).getJSONArray("orderList").getJSONObject(0);
        assertEquals("2", order.getString("state"));
        assertEquals("400", order.getString("sum"));
    }

    @Test
    public void withNoGoodsToOfferItLeadsToPublishing() {
        String[] other = newUser("13800000001");
        String theirs = goodsOf(other, "二手相机", "300");
        startLoggedIn(newUser("13800000002"));
        Jh_Choose_Order_Activity choose = launch(Jh_Choose_Order_Activity.class, new Intent().putExtra("gid2", theirs).putExtra("price", "300"));
        settle();
        tap(choose, "您当前暂无可交换的商品信息,请点击前往发布赚取糕币");
        next(choose, Fb_jh_Test_Activity.class);
    }

    My_JH_Order_Test_Activity exchangeOrders(MainActivity main) {
        // Opens the My tab and then the exchange-order entry. Each call opens a new list screen,
        // so the list reflects the server's current state.
        click(main, R.id.main_tv_my);
        tap(main, "交换订单");
        return next(main, My_JH_Order_Test_Activity.class);
    }

    JSONObject orderOf(String[] user) throws Exception {
        // Returns the first row of the user's order list; the tests that call this give the user a
        // single order.
        return api("queryOrderList", "uid", user[0]).getJSONArray("orderList").getJSONObject(0);
    }

    /** Picks my first address for the screen that asked for one, as My_Adress_Activity hands it back. */
    void pickAddress(Activity caller) {
        // Robolectric does not deliver activity results on its own, so the address screen's result
        // code and intent are handed to the caller, matched by the intent that started the address
        // screen.
        My_Adress_Activity addresses = next(caller, My_Adress_Activity.class);
        click(addresses, R.id.my_adress_tv);
        shadowOf(caller).receiveResult(addresses.getIntent(), shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
        settle();
    }

    /** On an order's screen: picks my address and the carrier; with no parcel number it is refused, with lognum it ships. */
    void shipOrder(My_JH_Order_Test_Item_Activity order, String lognum) {
        // The steps run in this order: the address first, then only the carrier so the first send
        // is refused for a missing number, then the number, and finally the confirmation dialog
        // that ships.
        click(order, R.id.my_jh_order_test_item_tv_my_address_lin);
        pickAddress(order);
        assertEquals("收货地址添加成功", toast());
        type(order, R.id.my_jh_order_test_item_et_order_name, "顺丰速运");
        click(order, R.id.my_jh_order_test_item_bt);
        assertEquals("请输入完整的物流信息", toast());
        type(order, R.id.my_jh_order_test_item_et_order_num, lognum);
        click(order, R.id.my_jh_order_test_item_bt);
        press("确定");
        assertEquals("发货成功", toast());
    }

    @Test
    public void agreeingToAnExchangeAsksForTheDeposit() throws Exception {
        String[] me = newUser("13800000002");
        String mine = goodsOf(me, "旧吉他", "100");
        String[] third = newUser("13800000003");
        api("addOrders", "uid", third[0], "gid1", goodsOf(third, "旧台灯", "50"), "gid2", mine, "sum", "50");
        String[] other = newUser("13800000001");
        api("addOrders", "uid", other[0], "gid1", goodsOf(other, "二手相机", "300"), "gid2", mine, "sum", "300");
        My_JH_Order_Test_Activity orders = exchangeOrders(startLoggedIn(me));
        tap(orders, "二手相机");
        My_JH_Order_Test_Item_Activity order = next(orders, My_JH_Order_Test_Item_Activity.class);
        click(order, R.id.my_jh_order_test_item_bt);
        press("确认");
        assertEquals("操作成功", toast());
        assertEquals("3", orderOf(other).getString("state"));
        Fragment_My_Test_Jh list = next(order, Fragment_My_Test_Jh.class);
        // my goods are taken: the other request on them is no longer listed
        assertNull(find(list.getWindow().getDecorView(), "旧台灯"));
        tap(list, "支付保证金");
        Pay_Monkey_Activity pay = next(list, Pay_Monkey_Activity.class);
        assertEquals("支付金额：￥58", text(pay, R.id.pay_monkey_tv));
        click(pay, R.id.pay_monkey_bt);
        assertEquals("未安装微信，订单待付款", toast());
        WXPayEntryActivity wx = launch(WXPayEntryActivity.class, new Intent());
        wx.onResp(payResult(0));
        settle();
        // A successful deposit payment finishes both the list and payment screens and reopens the
        // exchange list on tab 2.
        assertTrue(list.isFinishing() && pay.isFinishing());
        assertEquals(2, ((ViewPager) next(wx, Fragment_My_Test_Jh.class).findViewById(R.id.my_0_test_vp_vp)).getCurrentItem());
    }

    @Test
    public void anExchangeThePlatformDeliveredIsConfirmed() throws Exception {
        String[] me = newUser("13800000002");
        String mine = goodsOf(me, "旧吉他", "100");
        String[] other = newUser("13800000001");
        api("addOrders", "uid", other[0], "gid1", goodsOf(other, "二手相机", "300"), "gid2", mine, "sum", "300");
        onServer("xorder", "oid", orderOf(me).getString("oid"), "state", "13");
        My_JH_Order_Test_Activity orders = exchangeOrders(startLoggedIn(me));
        tap(orders, "确认收货");
        My_JH_Order_Test_Item_Activity order = next(orders, My_JH_Order_Test_Item_Activity.class);
        click(order, R.id.my_jh_order_test_item_bt);
        press("收到了");
        assertEquals("确认收货成功", toast());
        assertEquals("0", orderOf(me).getString("state"));
        next(order, Fragment_My_Test_Jh.class);
    }

    @Test
    public void whenABuyerPaidCoinsIChooseMyAddressAndShip() throws Exception {
        String[] me = newUser("13800000002");
        address(me);
        String mine = goodsOf(me, "旧书", "5");
        String[] other = newUser("13800000001");
        api("qiandao", "uid", other[0]);
        api("addPayOrder", "uid", other[0], "gid2", mine);
        MainActivity main = startLoggedIn(me);
        tap(exchangeOrders(main), "同意交换");
        press("确认");
        api("paycurrency", "uid", other[0], "oid", orderOf(other).getString("oid"), "currency", "5");
        My_JH_Order_Test_Activity orders = exchangeOrders(main);
        tap(orders, "发货");
        My_JH_Order_Test_Item_Activity order = next(orders, My_JH_Order_Test_Item_Activity.class);
        assertEquals("使用糕币支付", text(order, R.id.my_jh_order_test_item_tv_you_name));
        // Sending before any address or logistics details are entered is refused.
        click(order, R.id.my_jh_order_test_item_bt);
        assertEquals("请输入完整的物流信息", toast());
        shipOrder(order, "SF1001");
        next(order, Fragment_My_Test_Jh.class);
        JSONObject detail = api("queryOrder", "uid", me[0], "oid", orderOf(me).getString("oid"));
        assertEquals("SF1001", detail.getString("mylognum"));
        // The stored address joins the consignee, phone and address with @@, and the @@ given
        // inside the address is gone.
        assertEquals("张三@@13900000000@@福建省厦门市思明区湖滨路1号", detail.getString("address"));
    }

    @Test
    public void aDepositForMyGoneGoodsIsNotAskedAndAnOrderThatCannotLoadSaysSo() throws Exception {
        String[] me = newUser("13800000002");
        String mine = goodsOf(me, "旧书", "5");
        String[] other = newUser("13800000001");
        api("qiandao", "uid", other[0]);
        api("addPayOrder", "uid", other[0], "gid2", mine);
        MainActivity main = startLoggedIn(me);
        tap(exchangeOrders(main), "同意交换");
        press("确认");
        api("delgood", "gid", mine);
        My_JH_Order_Test_Activity orders = exchangeOrders(main);
        tap(orders, "支付保证金");
        // getNextStartedActivity returns null when no activity was started since the last check.
        Intent started = shadowOf(orders).getNextStartedActivity();
        assertTrue(started == null || !started.getComponent().getClassName().equals(Pay_Monkey_Activity.class.getName()));
        tap(orders, "使用糕币进行支付");
        // Stopping here makes every request the order screen sends from now on fail.
        backend.stop();
        next(orders, My_JH_Order_Test_Item_Activity.class);
        assertEquals("连接失败", toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void payingAnExchangeWithCoinsThenCancellingIt() throws Exception {
        String[] other = newUser("13800000001");
        String theirs = goodsOf(other, "旧书", "5");
        String[] me = newUser("13800000002");
        address(me);
        api("qiandao", "uid", me[0]);
        api("fenxiang", "uid", me[0]);
        api("addPayOrder", "uid", me[0], "gid2", theirs); // the app never calls addPayOrder (Fragment_SY_JH.get_okhttp_6)
        api("updateOrder", "ordernum", orderOf(other).getString("ordernum"));
        My_JH_Order_Test_Activity orders = exchangeOrders(startLoggedIn(me));
        tap(orders, "支付糕币");
        My_JH_Order_Test_Item_Activity order = next(orders, My_JH_Order_Test_Item_Activity.class);
        click(order, R.id.my_jh_order_test_item_bt);
        assertEquals("请输入完整的物流信息", toast());
        click(order, R.id.my_jh_order_test_item_tv_my_address_lin);
        pickAddress(order);
        click(order, R.id.my_jh_order_test_item_bt);
        press("糕币支付");
        assertEquals("支付成功", toast());
        assertEquals("5", api("userget", "uid", me[0]).getString("currency"));
        Fragment_My_Test_Jh list = next(order, Fragment_My_Test_Jh.class);
        tap(list, "取消订单");
        press("取消订单，并支付违约金");
        assertEquals("取消订单成功，等待退款", toast());
        assertEquals("17", orderOf(me).getString("state"));
        next(list, Fragment_My_Test_Jh.class);
    }

    @Test
    public void askingThePlatformToStepInShowsBothAddresses() throws Exception {
        String[] me = newUser("13800000002");
        String mine = goodsOf(me, "旧吉他", "100");
        String[] other = newUser("13800000001");
        api("addOrders", "uid", other[0], "gid1", goodsOf(other, "二手相机", "300"), "gid2", mine, "sum", "300");
        MainActivity main = startLoggedIn(me);
        My_JH_Order_Test_Activity orders = exchangeOrders(main);
        tap(orders, "二手相机");
        My_JH_Order_Test_Item_Activity order = next(orders, My_JH_Order_Test_Item_Activity.class);
        assertEquals("同意交换", text(order, R.id.my_jh_order_test_item_bt));
        click(order, R.id.my_jh_order_test_item_pt);
        press("平台介入");
        assertEquals("申请平台介入成功", toast());
        next(order, Fragment_My_Test_Jh.class);
        orders = exchangeOrders(main);
        tap(orders, "平台介入");
        order = next(orders, My_JH_Order_Test_Item_Activity.class);
        click(order, R.id.my_jh_order_test_item_tv_my_pay);
        My_JH_Order_Test_Item_Address_Activity addresses = next(order, My_JH_Order_Test_Item_Address_Activity.class);
        assertEquals("未设置", text(addresses, R.id.my_jh_order_test_item_address_tv_my_address));
    }

    Activity fromMy(MainActivity main, String item, Class<? extends Activity> screen) {
        // Follows the same route as exchangeOrders for any entry on the My tab, and returns the
        // screen of the given class.
        click(main, R.id.main_tv_my);
        tap(main, item);
        return next(main, screen);
    }

    @Test
    public void myConsignmentAsksItsDepositThenIsShippedAndCancelled() throws Exception {
        String[] me = newUser("13800000002");
        String lid = api("logisticsUserAdd", "uid", me[0], "lname", "旧大衣", "gcid", "73", "price", "200", "size", "L").getString("lid");
        MainActivity main = startLoggedIn(me);
        Activity mine = fromMy(main, "我的寄卖", My_Logistic_Activity.class);
        tap(mine, "保证金");
        Pay_Monkey_Activity pay = next(mine, Pay_Monkey_Activity.class);
        assertEquals("支付金额：￥58", text(pay, R.id.pay_monkey_tv));
        click(pay, R.id.pay_monkey_bt);
        assertEquals("未安装微信，订单待付款", toast());
        api("logisticsUserAdd", "uid", me[0], "lname", "旧围巾", "gcid", "73", "price", "50", "size", "L");
        onServer("log", "lid", lid, "sign", "0");
        mine = fromMy(main, "我的寄卖", My_Logistic_Activity.class);
        // the deposit row's view, reused for the coat to ship, shows the ship button
        ListAdapter rows = ((ListView) mine.findViewById(R.id.jg_0_fm_lv)).getAdapter();
        // The order of the rows is not assumed; rendering row 0 on its own shows which index holds
        // the coat.
        int coat = find(rows.getView(0, null, null), "旧大衣") != null ? 0 : 1;
        // The coat's row is rendered into the other row's view passed as convertView, as ListView
        // recycles views, so the button text must reflect the coat's own state.
        View reused = rows.getView(coat, rows.getView(1 - coat, null, null), null);
        assertEquals("发货", ((TextView) reused.findViewById(R.id.logistic_item_bt)).getText().toString());
        tap(mine, "发货");
        ship("SF2001");
        assertEquals("物流信息添加成功", toast());
        assertEquals("SF2001", api("logisticsQueryLid", "lid", lid).getString("lognum"));
        mine = fromMy(main, "我的寄卖", My_Logistic_Activity.class);
        tap(mine, "取消订单");
        press("取消订单，并支付违约金");
        assertEquals("取消订单成功，等待退款", toast());
        Fragment_My_Test_Jm list = next(mine, Fragment_My_Test_Jm.class);
        assertEquals("我的寄卖", text(list, R.id.my_0_test_vp_tv));
        assertEquals("17", api("logisticsQueryLid", "lid", lid).getString("sign"));
    }

    @Test
    public void aPlanOrderIsShippedOnceTheOwnerPaidTheDeposit() throws Exception {
        String[] me = newUser("13800000002");
        api("joinPro", "uid", me[0], "plid", "5", "proname", "手工米酒", "price", "80", "remark", "自酿");
        MainActivity main = startLoggedIn(me);
        Activity orders = fromMy(main, "造梦订单", My_Zm_Order_Test_Activity.class);
        shown(orders, "等待对方支付保证金");
        String ploid = api("queryPlorders", "uid", me[0]).getJSONArray("listm").getJSONObject(0).getString("ploid");
        onServer("plorder", "ploid", ploid, "state", "1");
        orders = fromMy(main, "造梦订单", My_Zm_Order_Test_Activity.class);
        tap(orders, "发货");
        ship("SF3001");
        assertEquals("发货成功", toast());
        assertEquals("2", api("queryPlorders", "uid", me[0]).getJSONArray("listm").getJSONObject(0).getString("state"));
    }

    @Test
    public void thePlanOrderTabsListMyOrderUnderItsState() throws Exception {
        // Checks the first tab for my own waiting order, then an order from another user addressed
        // to me.
        String[] me = newUser("13800000002");
        api("joinPro", "uid", me[0], "plid", "5", "proname", "手工米酒", "price", "80", "remark", "自酿");
        startLoggedIn(me);
        // nothing in the app starts it; it reads the extras Method_java.intent_zm gives
        Fragment_My_Test_Zm orders = launch(Fragment_My_Test_Zm.class, new Intent().putExtra("length", "6").putExtra("name", "造梦订单").putExtra("num", "0")
                .putStringArrayListExtra("list", new ArrayList<>(java.util.Arrays.asList("审核中", "待付保证金", "待发货", "物品审核中", "待收货", "已完成"))));
        settle();
        shown(orders, "等待对方支付保证金");
        // a plan order sent to me that waits for my receipt is listed under 待收货 (tab 4)
        String[] other = newUser("13800000003");
        api("joinPro", "uid", other[0], "plid", "5", "proname", "土蜂蜜", "price", "60", "remark", "自产");
        String ploid = api("queryPlorders", "uid", other[0]).getJSONArray("listm").getJSONObject(0).getString("ploid");
        // touser is set to me and state to 4 so that the other user's order is listed to me as
        // awaiting receipt.
        onServer("plorder", "ploid", ploid, "touser", me[0]);
        onServer("plorder", "ploid", ploid, "state", "4");
        // Relaunched with the same intent so the tabs load again from the server.
        orders = launch(Fragment_My_Test_Zm.class, orders.getIntent());
        settle();
        ViewPager pages = orders.findViewById(R.id.my_0_test_vp_vp);
        // The fragment that the adapter gives for position 4 must show the other user's order.
        assertNotNull(find(((FragmentPagerAdapter) pages.getAdapter()).getItem(4).getView(), "土蜂蜜"));
    }

    @Test
    public void aProductOrderPaysItsDepositShipsAndIsCancelled() throws Exception {
        String[] me = newUser("13800000002");
        api("addProrder", "uid", me[0], "proname", "手工米酒", "price", "80", "remark", "自酿");
        String pid = api("SignupAdd", "uid", me[0]).getString("signupid");
        MainActivity main = startLoggedIn(me);
        onServer("porder", "pid", pid, "state", "1");
        // nothing the app opens at start leads here: Method_java.intent_zm opens it, as WXPayEntryActivity does
        Method_java.getInstance().intent_zm(main, new ArrayList<>(), new Intent(), 6, 1);
        Fragment_My_Test_Zm_Test orders = next(main, Fragment_My_Test_Zm_Test.class);
        // The progress image must be hidden once the list has loaded.
        assertEquals(View.GONE, orders.findViewById(R.id.wg_progress_iv).getVisibility());
        tap(orders, "支付保证金");
        Pay_Monkey_Activity pay = next(orders, Pay_Monkey_Activity.class);
        assertEquals("支付金额：￥58", text(pay, R.id.pay_monkey_tv));
        click(pay, R.id.pay_monkey_bt);
        assertEquals("未安装微信，订单待付款", toast());
        onServer("porder", "pid", pid, "state", "2");
        WXPayEntryActivity wx = launch(WXPayEntryActivity.class, new Intent());
        wx.onResp(payResult(0));
        settle();
        orders = next(wx, Fragment_My_Test_Zm_Test.class);
        tap(orders, "发货");
        ship("SF4001");
        assertEquals("发货成功", toast());
        Method_java.getInstance().intent_zm(main, new ArrayList<>(), new Intent(), 6, 3);
        orders = next(main, Fragment_My_Test_Zm_Test.class);
        tap(orders, "取消订单");
        press("取消订单，并支付违约金");
        assertEquals("取消订单成功，等待退款", toast());
        assertEquals("17", api("getByUid", "uid", me[0]).getJSONArray("prorder").getJSONObject(0).getString("state"));
        next(orders, Fragment_My_Test_Zm_Test.class);
    }

    @Test
    public void myGoodsAreListedAndDeleted() {
        String[] me = newUser("13800000002");
        String gid = goodsOf(me, "旧吉他", "100");
        Activity goods = fromMy(startLoggedIn(me), "商品管理", My_Goods_Activity.class);
        goods.findViewById(R.id.goods_iv_delete).performClick();
        press("确定");
        assertEquals("删除商品成功", toast());
        assertTrue(goods.isFinishing());
        assertEquals("failure", api("getgood", "gid", gid).optString("flag"));
    }
}
