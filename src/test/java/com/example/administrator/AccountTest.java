/*
 * Drives the app's sign-up and sign-in screens under Robolectric and checks each result in three
 * places. The first is the login state held in My_Application. The second is the backend's own
 * record, read through api. The third is the "wg" preferences that the next start logs in from.
 * The helpers chain from the mine tab to the login screen and then to registration, and they
 * finish registration with the code read back from the "SMSSDK" log tag. Each click that starts a
 * screen must be followed by next before anything else is opened, because next takes the intent
 * that the clicked screen started.
 */
package com.example.administrator;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.example.administrator.Fm_my.My_Admin_Activity;
import com.example.administrator.Fm_my.My_Admin_Change_Activity;

import org.json.JSONException;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Signing up and in: SMS registration, password and WeChat login, the saved login at start, the first-run guide. */
public class AccountTest extends AppTest {

    /**
     * The private "wg" preferences file: the tests seed and read the saved login here (mode,
     * uname, password) along with the first_open flag.
     */
    static SharedPreferences wg() {
        return context().getSharedPreferences("wg", Context.MODE_PRIVATE);
    }

    /**
     * Needs the id to exist on the activity and name a TextView; otherwise the cast or the getText
     * call throws, which fails the test.
     */
    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** From the mine tab of a logged-out app to the login screen. */
    private LoginActivity openLogin() {
        // The app starts logged out, so the mine tab shows my_0_lin_tv as its login entry; after a
        // login that view is GONE, as the password test checks.
        MainActivity main = startApp();
        click(main, R.id.main_tv_my);
        click(main, R.id.my_0_lin_tv);
        return next(main, LoginActivity.class);
    }

    /** Opens registration from the login screen and asks for an SMS code for phone. */
    private RegisteredActivity askCode(String phone) {
        LoginActivity login = openLogin();
        click(login, R.id.login_btn_zc);
        RegisteredActivity reg = next(login, RegisteredActivity.class);
        type(reg, R.id.test_my_1_et_0, phone);
        click(reg, R.id.test_my_1_bt_0);
        // Asserting the toast here stops a test at once if the code request failed, before any
        // code is read from the log.
        assertEquals("验证码已发送", toast());
        return reg;
    }

    /** The code that the SMS stand-in wrote to the log. */
    private static String loggedCode() {
        // Reads the latest entry under the tag, so if a test asked for several codes the newest
        // one wins; it throws IndexOutOfBoundsException if nothing was logged.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SMSSDK");
        String msg = logs.get(logs.size() - 1).msg;
        // The code is everything after the last space, so a message ending in " 1234" gives
        // "1234".
        return msg.substring(msg.lastIndexOf(' ') + 1);
    }

    /** Registers the phone with the code that the SMS stand-in logged; the app goes back to its start. */
    private MainActivity register(String phone) {
        RegisteredActivity reg = askCode(phone);
        // The code must be read after askCode, whose click made the logged entry.
        type(reg, R.id.test_my_1_et_1, loggedCode());
        click(reg, R.id.test_my_1_bt_1);
        return next(reg, MainActivity.class);
    }

    @Test
    public void registerWithSmsCodeLogsTheNewUserIn() throws JSONException {
        MainActivity main = register("13800000001");
        assertTrue(My_Application.getInstance().isLogin());
        String uid = My_Application.getInstance().getList_user().get(0).getUid();
        assertEquals("13800000001", api("userget", "uid", uid).getString("uname"));
        click(main, R.id.main_tv_my);
        assertEquals("13800000001", text(main, R.id.my_0_lin_tv_name));
        // saved for the next start's auto-login (Fragment_SY_Test.query_sql)
        assertEquals("three", wg().getString("mode", ""));
        // The saved password is "phone" followed by the number, the same string that newUser sends
        // as sid, so the next start's platform login finds this account.
        assertEquals("phone13800000001", wg().getString("password", ""));
    }

    @Test
    public void aPasswordChangeAfterSmsRegistrationKeepsTheSameUserAtTheNextStart() throws JSONException {
        // Sets a new password and restarts; the saved "three"-mode login must still resolve to the
        // same uid, so it cannot depend on the password that was changed.
        MainActivity main = register("13800000007");
        String uid = My_Application.getInstance().getList_user().get(0).getUid();
        click(main, R.id.main_tv_my);
        click(main, R.id.my_0_lin_iv_sz);
        My_Admin_Activity admin = next(main, My_Admin_Activity.class);
        click(admin, R.id.admin_bt_change);
        My_Admin_Change_Activity change = next(admin, My_Admin_Change_Activity.class);
        // The old password is the server's default for the account, fetched through get_password,
        // because SMS registration never showed one to the user.
        type(change, R.id.admin_change_et_old, api("get_password", "uid", uid).getString("password_moren"));
        type(change, R.id.admin_change_et_new, "abc123");
        type(change, R.id.admin_change_et_new_aga, "abc123");
        click(change, R.id.admin_change_tv_save);
        assertEquals("修改成功", toast());
        // restartApp clears the held login and waits up to 3 s for the saved one to log in again.
        restartApp();
        assertEquals(uid, My_Application.getInstance().getList_user().get(0).getUid());
    }

    @Test
    public void aWrongSmsCodeIsRefused() {
        RegisteredActivity reg = askCode("13800000002");
        // "0000" stands for any code that differs from the logged one; the screen must stay open
        // and nobody may be logged in.
        type(reg, R.id.test_my_1_et_1, "0000");
        click(reg, R.id.test_my_1_bt_1);
        assertEquals("验证失败", toast());
        assertFalse(My_Application.getInstance().isLogin());
        assertFalse(reg.isFinishing());
    }

    @Test
    public void loginWithNameAndPasswordShowsTheUserOnTheMineTab() {
        String[] user = newUser("13800000003");
        String[] other = newUser("13800000004");
        // The two users follow each other in both directions, so the follow and fan counts on the
        // mine tab each read "1" while the third count stays "0".
        api("FollowFAdd", "uid", user[0], "uidF", other[0]);
        api("FollowFAdd", "uid", other[0], "uidF", user[0]);
        LoginActivity login = openLogin();
        type(login, R.id.login_name, user[1]);
        type(login, R.id.login_psd, user[2]);
        click(login, R.id.login_btn_dl);
        MainActivity main = next(login, MainActivity.class);
        click(main, R.id.main_tv_my);
        assertEquals(View.GONE, main.findViewById(R.id.my_0_lin_tv).getVisibility());
        assertEquals(user[1], text(main, R.id.my_0_lin_tv_name));
        assertEquals("1", text(main, R.id.my_0_lin_gz_num));
        assertEquals("1", text(main, R.id.my_0_lin_fs_num));
        assertEquals("0", text(main, R.id.my_0_lin_xh_num));
    }

    @Test
    public void aWrongPasswordIsRefused() {
        String[] user = newUser("13800000005");
        LoginActivity login = openLogin();
        type(login, R.id.login_name, user[1]);
        // Appending "x" keeps the name right but the password wrong.
        type(login, R.id.login_psd, user[2] + "x");
        click(login, R.id.login_btn_dl);
        assertEquals("账号密码错误", toast());
        assertFalse(My_Application.getInstance().isLogin());
        assertFalse(login.isFinishing());
    }

    @Test
    public void weChatLoginWithTheStandInsDefaultsRegistersTheAccountWithItsAvatar() throws JSONException {
        LoginActivity login = openLogin();
        // login_i3 starts the third-party login path, which registers the account and returns to
        // MainActivity with no form to fill in.
        click(login, R.id.login_i3);
        MainActivity main = next(login, MainActivity.class);
        assertTrue(My_Application.getInstance().isLogin());
        String uid = My_Application.getInstance().getList_user().get(0).getUid();
        // The avatar upload ends after the login, so the test polls for up to 3 s until the user's
        // url is non-empty, then checks that it lies under the backend's img/u path.
        waitFor(() -> !api("userget", "uid", uid).optString("url").isEmpty(), 3000);
        assertTrue(api("userget", "uid", uid).getString("url").startsWith(backend.baseUrl() + "img/u"));
        assertEquals("Wechat用户", My_Application.getInstance().getList_user().get(0).getUname());
        assertEquals("three", wg().getString("mode", ""));
        assertTrue(wg().getString("password", "").startsWith("Wechat"));
        click(main, R.id.main_tv_my);
        assertEquals("Wechat用户", text(main, R.id.my_0_lin_tv_name));
    }

    @Test
    public void aSavedPlatformLoginLogsInAtStart() {
        String[] user = newUser("13800000006");
        // commit, not apply, so the values are on disk before startApp reads them at start.
        wg().edit().putString("mode", "three").putString("uname", user[1]).putString("password", "phone" + user[1]).commit();
        MainActivity main = startApp();
        // The saved login runs asynchronously after start, so the test waits for it for up to 3 s.
        waitFor(() -> My_Application.getInstance().isLogin(), 3000);
        assertEquals(user[0], My_Application.getInstance().getList_user().get(0).getUid());
        click(main, R.id.main_tv_my);
        assertEquals(user[1], text(main, R.id.my_0_lin_tv_name));
    }

    @Test
    public void theGuideShowsOnTheFirstStartOnly() {
        // Removing first_open undoes the AppTest setup that marks the guide as seen.
        wg().edit().remove("first_open").commit();
        MainActivity main = startApp();
        shadowOf(main).getNextStartedActivity(); // the location permission request, made after the guide opened
        Novice_Guide guide = next(main, Novice_Guide.class);
        assertEquals(3, ((ViewPager) guide.findViewById(R.id.novice_guide_vp)).getAdapter().getCount());
        click(guide, R.id.novice_guide_bt);
        assertTrue(guide.isFinishing());
        // Pressing the guide's button stores "1", the same value AppTest writes to skip the guide.
        assertEquals("1", wg().getString("first_open", ""));
        MainActivity again = startApp();
        // Drains every intent the second start made and requires that none of them opens the
        // guide.
        for (Intent i; (i = shadowOf(again).getNextStartedActivity()) != null; )
            assertNotEquals(new ComponentName(context(), Novice_Guide.class), i.getComponent());
    }
}
