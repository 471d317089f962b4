/*
 * Robolectric UI tests of the account screens reached from the mine tab, each starting with a
 * fresh user logged in, driving screens by view id and checking toasts, server data through api
 * and local state. The helpers chain: mine logs in and opens the tab, settings opens the settings
 * screen from it, and fromSettings opens one row's screen, so each test starts from the state it
 * needs.
 */
package com.example.administrator;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.Fm_my.My_Admin_Activity;
import com.example.administrator.Fm_my.My_Admin_Change_Activity;
import com.example.administrator.Fm_my.My_Admin_Update_User_Activity;
import com.example.administrator.Fm_my.My_Admin_User_Xy_Activity;
import com.example.administrator.Fm_my.My_Code_Activity;

import org.json.JSONException;
import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static com.example.administrator.AccountTest.text;
import static com.example.administrator.AccountTest.wg;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The logged-in user's account: settings, log out, password, profile, avatar, agreement, invitation code, logged out elsewhere. */
public class AccountSettingsTest extends AppTest {
    /**
     * user[0] is passed as uid, user[1] as uname, and user[2] is the default password the change
     * screen shows.
     */
    private String[] user;
    /**
     * The MainActivity that mine started; later screens open from it.
     */
    private MainActivity main;

    /** Logs a new user in at start and opens the mine tab. */
    private void mine() {
        // Every test that calls this gets this number, so a test needing a second account
        // registers another number first.
        user = newUser("13900000001");
        main = startLoggedIn(user);
        click(main, R.id.main_tv_my);
    }

    private My_Admin_Activity settings() {
        mine();
        click(main, R.id.my_0_lin_iv_sz);
        return next(main, My_Admin_Activity.class);
    }

    /** Opens the screen that a settings row opens. */
    private <T extends Activity> T fromSettings(int row, Class<T> screen) {
        My_Admin_Activity admin = settings();
        click(admin, row);
        return next(admin, screen);
    }

    /** Answers the permission request that the home tab makes at start, as a user who allows it. */
    private void allowThePermissionsAskedAtStart() {
        // The permission request is the first activity main started, so it must be taken before
        // the gallery intent can be read.
        Intent ask = shadowOf(main).getNextStartedActivity();
        String[] names = ask.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        shadowOf((Application) context()).grantPermissions(names);
        // new int[names.length] is all zeros, and 0 is PackageManager.PERMISSION_GRANTED, so every
        // name reads as granted.
        shadowOf(main).receiveResult(ask, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[names.length]));
    }

    @Test
    public void logOutOpensTheLoginScreen() {
        My_Admin_Activity admin = settings();
        click(admin, R.id.admin_bt_exit);
        next(admin, LoginActivity.class);
        // Logging out must clear the in-memory login and remove the mode entry from wg().
        assertFalse(My_Application.getInstance().isLogin());
        assertFalse(wg().contains("mode"));
    }

    @Test
    public void changePasswordWithTheOldOne() throws JSONException {
        My_Admin_Change_Activity change = fromSettings(R.id.admin_bt_change, My_Admin_Change_Activity.class);
        assertEquals("默认密码 : " + user[2], text(change, R.id.admin_change_tv_moren));
        type(change, R.id.admin_change_et_old, user[2]);
        type(change, R.id.admin_change_et_new, "newpass");
        type(change, R.id.admin_change_et_new_aga, "newpass");
        click(change, R.id.admin_change_tv_save);
        assertEquals("修改成功", toast());
        // The server must accept a login with the new password, flag 1, and the locally kept
        // password must change too.
        assertEquals("1", api("userLogin", "uname", user[1], "password", "newpass").getString("flag"));
        assertEquals("newpass", wg().getString("password", ""));
    }

    @Test
    public void aWrongOldPasswordIsRefused() {
        My_Admin_Change_Activity change = fromSettings(R.id.admin_bt_change, My_Admin_Change_Activity.class);
        // Appending x makes the old password wrong by one character; the screen must stay open.
        type(change, R.id.admin_change_et_old, user[2] + "x");
        type(change, R.id.admin_change_et_new, "newpass");
        type(change, R.id.admin_change_et_new_aga, "newpass");
        click(change, R.id.admin_change_tv_save);
        assertEquals("原密码错误", toast());
        assertFalse(change.isFinishing());
    }

    @Test
    public void editNameAndSignature() throws JSONException {
        My_Admin_Activity admin = settings();
        click(admin, R.id.admin_bt_msg);
        My_Admin_Update_User_Activity edit = next(admin, My_Admin_Update_User_Activity.class);
        type(edit, R.id.update_user_ed_name, "小碗");
        type(edit, R.id.update_user_ed_sigin, "交换快乐");
        click(edit, R.id.update_user_tv_save);
        assertEquals("修改成功", toast());
        // The new name must reach the server and the mine tab header without reopening the tab.
        assertEquals("小碗", api("userget", "uid", user[0]).getString("uname"));
        assertEquals("小碗", text(main, R.id.my_0_lin_tv_name));
        assertEquals("交换快乐", text(main, R.id.my_0_lin_tv_signature));
        click(admin, R.id.admin_bt_msg);
        edit = next(admin, My_Admin_Update_User_Activity.class);
        assertEquals("小碗", text(edit, R.id.update_user_ed_name));
        assertEquals("交换快乐", text(edit, R.id.update_user_ed_sigin));
        // After a restart the first stored user must still be this account, and its name must
        // survive.
        MainActivity again = restartApp();
        assertEquals(user[0], My_Application.getInstance().getList_user().get(0).getUid());
        click(again, R.id.main_tv_my);
        assertEquals("小碗", text(again, R.id.my_0_lin_tv_name));
    }

    @Test
    public void aNameInUseIsRefused() {
        newUser("13900000002");
        My_Admin_Update_User_Activity edit = fromSettings(R.id.admin_bt_msg, My_Admin_Update_User_Activity.class);
        // The second account's number, used as the new name, must be refused as taken.
        type(edit, R.id.update_user_ed_name, "13900000002");
        click(edit, R.id.update_user_tv_save);
        assertEquals("昵称已被使用", toast());
    }

    @Test
    public void changeAvatarFromTheGallery() throws IOException, JSONException {
        mine();
        allowThePermissionsAskedAtStart();
        click(main, R.id.my_0_lin_iv);
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // An 8x8 PNG written to the cache dir is returned as the picked image.
        File photo = new File(context().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        settle();
        assertEquals("更改头像成功", toast());
        // The server's avatar url must point under img/u on the test backend.
        assertTrue(api("userget", "uid", user[0]).getString("url").startsWith(backend.baseUrl() + "img/u"));
    }

    @Test
    public void theUserAgreementOpensFromSettings() {
        My_Admin_User_Xy_Activity xy = fromSettings(R.id.admin_bt_xy, My_Admin_User_Xy_Activity.class);
        assertTrue(text(xy, R.id.admin_user_xy_tv).startsWith("碗糕用户协议"));
    }

    @Test
    public void enterAnInvitationCodeOnce() throws JSONException {
        // The inviter's code is the first field the server holds for that account.
        String inviter = api("userget", "uid", newUser("13900000003")[0]).getString("first");
        mine();
        ListView list = main.findViewById(R.id.my_0_lv);
        // Row 8 of the mine list must be the invitation-code row; the test builds that row view
        // and clicks it at position 8.
        View row = list.getAdapter().getView(8, null, list);
        assertEquals("邀请码", ((TextView) row.findViewById(R.id.my_0_lv_item_tv)).getText().toString());
        list.performItemClick(row, 8, 0);
        My_Code_Activity code = next(main, My_Code_Activity.class);
        String mine = api("userget", "uid", user[0]).getString("first");
        // The screen shows the user's own code, and tapping it copies it to the clipboard.
        assertEquals(mine, text(code, R.id.code_tv_code));
        click(code, R.id.code_tv_code);
        assertEquals("邀请码已复制", toast());
        assertEquals(mine, ((ClipboardManager) context().getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
        type(code, R.id.code_ed_code, inviter);
        click(code, R.id.code_bt_code);
        assertEquals("邀请码填写成功", toast());
        // A second submit is refused, so a code can be entered only once.
        click(code, R.id.code_bt_code);
        assertEquals("您已填写过邀请码，请勿重复填写", toast());
    }

    @Test
    public void loggedOutElsewhereClearsTheLoginAndOpensLogin() {
        mine();
        // Launching the dialog alone logs the user out and drops the saved password, before any
        // tap.
        ActDialog dialog = launch(ActDialog.class, new Intent());
        assertFalse(My_Application.getInstance().isLogin());
        assertFalse(wg().contains("password"));
        click(dialog, R.id.actdialog_tv);
        next(dialog, LoginActivity.class);
        // Tapping the dialog opens login and finishes the main screen too.
        assertTrue(main.isFinishing());
    }
}
