/*
 * Drives the publish forms end to end under Robolectric: a logged-in user with one saved address
 * opens a form from the publish menu, reads the rules dialog, types and classifies an item, picks
 * photos and the address, publishes, and the test then checks the toast, the logged event and what
 * the backend API returns. The helpers share the fields user and main, which login sets, so any
 * helper that touches main needs login, or the same steps, first. Pickers are answered by
 * replaying a result into the form with receiveResult, and popups by finding their entry's text in
 * the latest popup window.
 */
package com.example.administrator;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.Fm_Sy.Fragment_SY_ZM_Add;
import com.example.administrator.Fm_Sy.Fragment_SY_ZM_Test_Test;
import com.example.administrator.Fm_fb.FbActivity;
import com.example.administrator.Fm_fb.Fb_jh_Activity;
import com.example.administrator.Fm_fb.Fb_jh_Test_Activity;
import com.example.administrator.Fm_fb.Fb_jm_Activity;
import com.example.administrator.Fm_fb.Fb_jm_Test_Activity;
import com.example.administrator.Fm_fb.Fb_zm_Activity;
import com.example.administrator.Fm_fb.Fb_zm_Test_Activity;
import com.example.administrator.Fm_my.My_Adress_Activity;
import com.example.administrator.Fm_my.My_Goods_Activity;
import com.example.administrator.Fm_my.My_Home_Test_Activity;
import com.yalantis.ucrop.UCropActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Publishing (发布): exchange goods, consignment and dream plans, from the publish menu. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PublishTest extends AppTest {

    /**
     * Set by login through newUser; user[0] is the uid given to every api call in these tests.
     */
    private String[] user;
    private MainActivity main;

    /** The app opened by a logged-in user who has one saved address. */
    private void login() {
        user = newUser("13800000001");
        // The address parts are joined with @@; the newer forms show them run together without the
        // separators, while the older forms show this raw string unchanged.
        api("addAddressed", "uid", user[0], "phone", "13800000001", "address", "福建省@@厦门市@@思明区@@中山路1号", "consignee", "小王");
        main = startLoggedIn(user);
    }

    /** The publish menu's entry {@code entry}, tapped by the logged-in user. */
    private <T extends Activity> T openForm(int entry, Class<T> form) {
        // Two hops: the main tab opens the publish menu, then the menu entry, a view id such as
        // R.id.fb_t1, opens the form of the given class.
        click(main, R.id.main_tv_fb);
        FbActivity menu = next(main, FbActivity.class);
        click(menu, entry);
        return next(menu, form);
    }

    /** A small photo file in the gallery, as the picker hands it back. */
    private static Uri photo() {
        // A solid 120x80 bitmap gives the picker result and the crop step real image data; no
        // assertion looks at its colour.
        Bitmap bitmap = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 60, 40));
        // The nanoTime suffix gives each call its own file, so the exchange test's two picks do
        // not overwrite each other.
        File file = new File(context().getExternalFilesDir(null), "photo" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // A write failure is a setup failure, rethrown unchecked so that callers need not
            // declare IOException.
            throw new RuntimeException(e);
        }
        return Uri.fromFile(file);
    }

    /** Hands the result of the finished {@code opened} back to {@code from}, as Android would. */
    private void handBack(Activity from, Activity opened) {
        // Asserts first that the opened screen finished, because only then are its result code and
        // result intent the ones it set.
        assertTrue(opened.getClass().getSimpleName() + " did not finish", opened.isFinishing());
        // Passes the opened screen's own starting intent as the request, together with its result,
        // so from receives it in onActivityResult.
        shadowOf(from).receiveResult(opened.getIntent(), shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
        settle();
    }

    /** The user picks a photo in the gallery that {@code form} opened; the crop step it starts runs. */
    private void pickPhoto(Activity form) {
        // The tap just before must have started a pick intent; any other started screen fails the
        // action check.
        Intent pick = shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Answering the pick with the photo Uri makes the form start UCropActivity, whose finished
        // result is handed back next.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo()));
        handBack(form, next(form, UCropActivity.class));
    }

    /** The user confirms the saved address on the address list that {@code form} opened. */
    private void pickAddress(Activity form) {
        // Tapping the list's text confirms the one saved address; the list must finish so its
        // result can go back to the form.
        My_Adress_Activity addresses = next(form, My_Adress_Activity.class);
        click(addresses, R.id.my_adress_tv);
        handBack(form, addresses);
    }

    /** Taps the entry showing {@code text} in the popup list that is open. */
    private void choose(String text) {
        // Only the latest popup window is searched, so the popup has to be opened right before
        // this call.
        View entry = find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), text);
        assertNotNull("no " + text + " in the popup", entry);
        entry.performClick();
        settle();
    }

    /** The view showing {@code text} under {@code v}, the rows of lists included. */
    private static View find(View v, String text) {
        // Matches the full text exactly and returns the first hit in depth-first order, or null if
        // nothing matches.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        // Lists are searched through their adapter, building each row with getView, so rows that
        // were never laid out are found too; a null adapter just ends the loop.
        if (v instanceof AdapterView) {
            Adapter adapter = ((AdapterView<?>) v).getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                View found = find(adapter.getView(i, null, (ViewGroup) v), text);
                if (found != null) return found;
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Waits out the rules dialog's countdown, closes it and returns its text. */
    private String readRules() {
        // Takes the dialog shown last, which must be the rules dialog the form opened with.
        android.app.Dialog rules = ShadowDialog.getLatestDialog();
        TextView button = rules.findViewById(R.id.my_dialog_prompt_bt);
        // The button stays disabled during the countdown; waitFor is given 6000 as its limit for
        // it to turn enabled.
        waitFor(button::isEnabled, 6000);
        assertEquals("知道了", button.getText().toString());
        button.performClick();
        assertFalse(rules.isShowing());
        // The text is read after closing, through the dialog object the test still holds.
        return ((TextView) rules.findViewById(R.id.my_dialog_prompt_tv)).getText().toString();
    }

    /** Types the item's details that every form asks for. */
    private void describe(Activity form, String name) {
        type(form, R.id.fb_bm_test_et_name, name);
        type(form, R.id.fb_bm_test_et_remark, "九成新，无划痕");
        type(form, R.id.fb_bm_test_et_price, "60");
        type(form, R.id.fb_bm_test_et_flaw, "无");
        type(form, R.id.fb_bm_test_et_accessory, "充电线");
        type(form, R.id.fb_bm_test_et_apply, "日常");
        type(form, R.id.fb_bm_test_et_weight, "金属");
        type(form, R.id.fb_bm_test_et_material, "200克");
    }

    /** Picks category 手机 (数码), condition 九成新 and size 均码 in the popups that rows {@code ids} open. */
    private void classify(Activity form, int... ids) {
        // Choices pair by index with the row ids, so ids must name the category, condition and
        // size rows in that order; extra ids are ignored and fewer than three throw
        // ArrayIndexOutOfBoundsException.
        String[] choices = {"手机", "九成新", "均码"};
        for (int i = 0; i < 3; i++) {
            // Each row click opens the popup that choose then answers.
            click(form, ids[i]);
            choose(choices[i]);
        }
    }

    private void classify(Activity form) {
        // The row ids shared by the newer forms; the older join screen passes its own three.
        classify(form, R.id.fb_bm_test_lin_type, R.id.fb_bm_test_lin_new_old, R.id.fb_bm_test_lin_size);
    }

    /** Taps {@code button} of the dialog that is showing. */
    private void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        settle();
    }

    /** Ticks the terms, taps publish and confirms. */
    private void publish(Activity form) {
        ((CheckBox) form.findViewById(R.id.fb_bm_test_ck)).setChecked(true);
        // The publish tap opens a confirm dialog, answered with its positive button.
        click(form, R.id.fb_bm_test_bt_ty);
        answer(DialogInterface.BUTTON_POSITIVE);
    }

    /** Whether the Umeng stand-in logged the event. */
    private static boolean logged(String event) {
        // Looks for a log line tagged MobclickAgent that starts with "event NAME "; the trailing
        // space keeps FB_J from matching an FB_JH line.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) {
            if (item.msg.startsWith("event " + event + " ")) return true;
        }
        return false;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void exchangeGoodsArePublishedAndShowInTheShopAndInMyGoods() throws Exception {
        login();
        Fb_jh_Test_Activity form = openForm(R.id.fb_t1, Fb_jh_Test_Activity.class);
        // The rules dialog repeats the string resource of this form's kind.
        assertEquals(context().getString(R.string.fb_jh), readRules());
        describe(form, "蓝牙耳机");
        classify(form);
        click(form, R.id.fb_bm_test_iv_scale);
        // The scale icon picks the main photo.
        pickPhoto(form);
        ((ViewGroup) form.findViewById(R.id.fb_bm_test_gv_iv)).getChildAt(0).findViewById(R.id.camera_test_iv_0).performClick();
        // A second pick through the first cell of the picture grid; the server lists it as the one
        // entry of listimg, while the main photo becomes url.
        pickPhoto(form);
        click(form, R.id.fb_bm_test_et_address);
        pickAddress(form);
        // The @@ separators of the saved address are gone from what the form shows.
        assertEquals("福建省厦门市思明区中山路1号", text(form, R.id.fb_bm_test_et_address));
        publish(form);
        assertEquals("发布成功", toast());
        assertTrue(form.isFinishing());
        assertTrue(logged("FB_JH"));
        // Publishing leaves the saved address with state "1" on the server.
        assertEquals("1", api("queryAddressed", "uid", user[0]).getJSONArray("lista").getJSONObject(0).getString("state"));

        // The pictures reach the server after the success toast, so this polls, with 3000 as the
        // limit, until listimg is non-empty before reading the goods.
        waitFor(() -> api("queryUserGoods", "uid", user[0]).toString().contains("listimg\":[{"), 3000);
        JSONObject goods = api("queryUserGoods", "uid", user[0]).getJSONArray("goods").getJSONObject(0);
        assertEquals("75", goods.getString("gcid"));
        assertEquals(1, goods.getJSONArray("listimg").length());
        assertFalse(goods.getString("url").isEmpty());
        click(main, R.id.main_tv_jh);
        ((TabLayout) main.findViewById(R.id.jh_tab)).getTabAt(1).select();
        settle();
        ViewPager pages = main.findViewById(R.id.jh_vp);
        // Searches the page fragment's view through find, so rows built by its list adapter count
        // as well.
        assertNotNull("not in 萌店", find(((FragmentPagerAdapter) pages.getAdapter()).getItem(1).getView(), "蓝牙耳机"));
        click(main, R.id.main_tv_my);
        ((ListView) main.findViewById(R.id.my_0_lv)).performItemClick(null, 1, 1);
        My_Goods_Activity mine = next(main, My_Goods_Activity.class);
        assertNotNull("not in my goods", find(mine.findViewById(R.id.jg_0_fm_lv), "蓝牙耳机"));
    }

    @Test
    public void exchangeGoodsWithoutTitlePriceOrPhotoAreRefused() throws Exception {
        login();
        Fb_jh_Test_Activity form = openForm(R.id.fb_t1, Fb_jh_Test_Activity.class);
        // An empty name, so the first check of the publish tap fails.
        describe(form, "");
        classify(form);
        click(form, R.id.fb_bm_test_et_address);
        pickAddress(form);
        ((CheckBox) form.findViewById(R.id.fb_bm_test_ck)).setChecked(true);
        // No dialog is answered: each refusal shows a toast before any confirm step.
        click(form, R.id.fb_bm_test_bt_ty);
        // The name is checked before the price.
        assertTrue(ShadowToast.showedToast("请输入您要发布的商品名称"));
        type(form, R.id.fb_bm_test_et_name, "蓝牙耳机");
        type(form, R.id.fb_bm_test_et_price, "");
        click(form, R.id.fb_bm_test_bt_ty);
        assertTrue(ShadowToast.showedToast("price不能为空"));
        type(form, R.id.fb_bm_test_et_price, "60");
        click(form, R.id.fb_bm_test_bt_ty);
        // With name and price but no photo, the generic message is shown and the form stays open.
        assertEquals("请输入完整的信息,再发布", toast());
        assertFalse(form.isFinishing());
        // Nothing reached the server in any of the three tries.
        assertEquals(0, api("queryUserGoods", "uid", user[0]).getJSONArray("goods").length());
    }

    @Test
    public void theRulesShowOnceAndPublishingWantsALogin() {
        // A guest, started without logging in.
        MainActivity guest = startApp();
        click(guest, R.id.main_tv_fb);
        FbActivity menu = next(guest, FbActivity.class);
        click(menu, R.id.fb_t1);
        assertEquals("请先登录,在执行操作", toast());
        // The login toast leaves the menu open instead of starting a form.
        assertFalse(menu.isFinishing());

        login();
        // The first form is finished at once; its rules dialog is still open and readRules closes
        // it next.
        openForm(R.id.fb_t1, Fb_jh_Test_Activity.class).finish();
        readRules();
        openForm(R.id.fb_t1, Fb_jh_Test_Activity.class);
        // The rules are not shown again: the latest dialog is still the one closed before, so no
        // new dialog was shown.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void consignmentIsPublishedAndGoesOnToTheDeposit() throws Exception {
        login();
        Fb_jm_Test_Activity form = openForm(R.id.fb_t2, Fb_jm_Test_Activity.class);
        assertEquals(context().getString(R.string.fb_jm), readRules());
        describe(form, "手工蛋糕");
        // The consignment form has an extra original-price field.
        type(form, R.id.fb_bm_test_et_price_old, "80");
        classify(form);
        click(form, R.id.fb_bm_test_iv_scale);
        pickPhoto(form);
        click(form, R.id.fb_bm_test_et_address);
        pickAddress(form);
        publish(form);
        assertEquals("发布成功", toast());
        assertTrue(logged("FB_JM"));
        // A successful consignment publish goes on to the payment screen.
        Pay_Monkey_Activity pay = next(form, Pay_Monkey_Activity.class);
        assertEquals("支付金额：￥58", text(pay, R.id.pay_monkey_tv));
        click(pay, R.id.pay_monkey_bt);
        // The payment step cannot run in this environment, so the order is left awaiting payment,
        // as the toast says.
        assertEquals("未安装微信，订单待付款", toast());

        // Polls until the item's main_none field holds a URL, since the image is uploaded after
        // the toast.
        waitFor(() -> api("logisticsUserquery", "uid", user[0]).toString().contains("main_none\":\"http"), 3000);
        JSONObject item = api("logisticsUserquery", "uid", user[0]).getJSONArray("listg").getJSONObject(0);
        assertEquals("手工蛋糕", item.getString("lname"));
        assertFalse(item.getString("url").isEmpty());
        // The inputs that the 手机 category labels 材质 and 重量 reach the server under those names.
        assertEquals("金属", item.getString("material"));
        assertEquals("200克", item.getString("weight"));
    }

    @Test
    public void aDreamPlanIsJoinedFromThePublishMenu() throws Exception {
        login();
        Fb_zm_Test_Activity form = openForm(R.id.fb_t3, Fb_zm_Test_Activity.class);
        assertEquals(context().getString(R.string.fb_zm), readRules());
        assertEquals("参与造梦", text(form, R.id.fb_bm_test_tv_bt));
        // The want row opens a popup of plans; the chosen plan is the one joined.
        click(form, R.id.fb_bm_test_tv_want);
        choose("有机大米种植计划");
        describe(form, "手工陶碗");
        type(form, R.id.fb_bm_test_et_story, "想换一袋新米");
        classify(form);
        // The yes row asks for confirmation in a dialog before it takes effect.
        click(form, R.id.fb_bm_test_lin_yes);
        answer(DialogInterface.BUTTON_POSITIVE);
        click(form, R.id.fb_bm_test_iv_scale);
        pickPhoto(form);
        click(form, R.id.fb_bm_test_et_address);
        pickAddress(form);
        publish(form);
        // Plan entries wait for review, unlike the other two kinds.
        assertEquals("发布成功,等待管理员审核", toast());
        assertTrue(logged("FB_ZM"));
        assertTrue(form.isFinishing());

        JSONObject order = api("getByUid", "uid", user[0]).getJSONArray("prorder").getJSONObject(0);
        // The product id sits in the first entry of the first order's proid array.
        String proid = order.getJSONArray("proid").getJSONObject(0).getString("proid");
        // Same polling for the uploaded image as in the other tests, keyed on the product's url.
        waitFor(() -> !api("selectProductById", "proid", proid).optString("url").isEmpty(), 3000);
        JSONObject product = api("selectProductById", "proid", proid);
        assertEquals("手工陶碗", product.getString("proname"));
        assertEquals("5", product.getString("plid"));
        assertFalse(product.getString("url").isEmpty());
    }

    @Test
    public void thePlanDetailOpensTheJoinFormWithThePlansWant() {
        user = newUser("13800000001");
        // The plan is joined through the API before the app starts, so the home page lists 新米.
        api("joinPro", "uid", user[0], "plid", "5", "proname", "新米");
        main = startLoggedIn(user);
        click(main, R.id.main_tv_my);
        ((ListView) main.findViewById(R.id.my_0_lv)).performItemClick(null, 0, 0);
        My_Home_Test_Activity home = next(main, My_Home_Test_Activity.class);
        ((ViewPager) home.findViewById(R.id.my_home_vp)).setCurrentItem(1);
        settle();
        View row = find(home.getWindow().getDecorView(), "新米");
        while (row.findViewById(R.id.my_home_1_item_iv_0) == null) row = (View) row.getParent();
        row.findViewById(R.id.my_home_1_item_iv_0).performClick();
        Fragment_SY_ZM_Test_Test plan = next(home, Fragment_SY_ZM_Test_Test.class);
        click(plan, R.id.details_zm_test_test_bt_zm);
        Fb_zm_Test_Activity form = next(plan, Fb_zm_Test_Activity.class);
        assertEquals("参与造梦", text(form, R.id.fb_bm_test_tv_bt));
        // The join form starts with the plan's name in the want field.
        assertEquals("新米", text(form, R.id.fb_bm_test_tv_want));
    }

    /** Nothing starts the older plan detail Fragment_SY_ZM_Test, whose bottom fragment needs the newer one: its join screen is opened as it opens it. */
    @Test
    public void aPlanIsJoinedOnTheOlderJoinScreen() throws Exception {
        login();
        // Started directly with the plan and category extras that the plan detail would pass.
        Fragment_SY_ZM_Add form = launch(Fragment_SY_ZM_Add.class, new Intent().putExtra("plid", "5").putExtra("gcid", "79"));
        type(form, R.id.details_zm_add_et_mc, "竹编篮子");
        type(form, R.id.details_zm_add_et_miaoshu, "手工编织");
        type(form, R.id.details_zm_add_et_monkey, "70");
        type(form, R.id.details_zm_add_et_mb, "新米");
        type(form, R.id.details_zm_add_et_story, "家里种竹子");
        // This screen's own category, condition and size rows, in the order classify requires.
        classify(form, R.id.details_zm_add_et_zl_0, R.id.details_zm_add_et_new_0, R.id.details_zm_add_et_size_0);
        click(form, R.id.details_zm_add_et_add_0);
        pickAddress(form);
        click(form, R.id.details_zm_add_ib_camera_main);
        pickPhoto(form);
        ((CheckBox) form.findViewById(R.id.details_zm_add_cb_0)).setChecked(true);
        click(form, R.id.details_zm_add_bt_zm);
        // This form confirms with the neutral button, not the positive one.
        answer(DialogInterface.BUTTON_NEUTRAL);
        assertEquals("参与成功，等待管理员审核", toast());
        assertTrue(form.isFinishing());

        // The plan order's plodid is used as the product id when querying the product.
        String proid = api("queryPlorders", "uid", user[0]).getJSONArray("listm").getJSONObject(0).getString("plodid");
        waitFor(() -> !api("selectProductById", "proid", proid).optString("url").isEmpty(), 3000);
        JSONObject product = api("selectProductById", "proid", proid);
        assertEquals("竹编篮子", product.getString("proname"));
        assertEquals("5", product.getString("plid"));
        assertFalse(product.getString("url").isEmpty());
    }

    @Test
    public void theOlderFormsTakeTheAddressTheyAreSent() {
        login();
        // Each of the three older forms is started in turn with the same extra.
        for (Class<? extends Activity> old : Arrays.asList(Fb_jh_Activity.class, Fb_jm_Activity.class, Fb_zm_Activity.class)) {
            Activity form = launch(old, new Intent().putExtra("subid", "3"));
            click(form, R.id.fb_bm_bt_address);
            pickAddress(form);
            // These forms show the address exactly as saved, @@ separators included.
            assertEquals("福建省@@厦门市@@思明区@@中山路1号", text(form, R.id.fb_bm_bt_address));
        }
    }
}
