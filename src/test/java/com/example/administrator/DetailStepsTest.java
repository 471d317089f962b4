package com.example.administrator;

import android.app.Activity;
import android.view.View;

import com.example.administrator.Fm_JH.Fragment_SY_JH;
import com.example.administrator.Fm_my.My_Focus_Activity;
import com.example.administrator.Fm_my.My_Home_Test_Activity;

import com.zhy.http.okhttp.OkHttpUtils;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The steps of the user and plan detail tests: another user's things, reached as a user reaches them. */
public abstract class DetailStepsTest extends UserSteps {

    /** Runs the main looper until the app has no request left in flight. */
    void answered() {
        waitFor(() -> {
            shadowOf(getMainLooper()).idle();
            return OkHttpUtils.getOkHttpClient().dispatcher().runningCallsCount() == 0 && shadowOf(getMainLooper()).isIdle();
        }, 5000);
    }

    // each step waits for the server's answers to the requests it started, however slow the machine

    @Override
    protected void click(Activity a, int id) {
        super.click(a, id);
        answered();
    }

    @Override
    void tap(Activity a, String text) {
        super.tap(a, text);
        answered();
    }

    @Override
    protected <T extends Activity> T next(Activity from, Class<T> expected) {
        T t = super.next(from, expected);
        answered();
        return t;
    }

    /** The view with id in the row that shows text. */
    static View inRow(Activity a, String text, int id) {
        View v = shown(a, text);
        while (v.findViewById(id) == null) v = (View) v.getParent();
        return v.findViewById(id);
    }

    /** Another user who follows me, opened from my fans. */
    My_Home_Test_Activity fansHome(MainActivity main) {
        openMine(main, "粉丝");
        My_Focus_Activity fans = next(main, My_Focus_Activity.class);
        assertEquals("我的粉丝", text(fans, R.id.jg_0_fm_tv));
        tap(fans, "13800000001");
        return next(fans, My_Home_Test_Activity.class);
    }

    /** Another user who follows me and has goods, a plan entry and a consignment. */
    String[] fan(String[] me) {
        String[] fan = newUser("13800000001");
        api("FollowFAdd", "uid", fan[0], "uidF", me[0]);
        api("addGood", "uid", fan[0], "gname", "二手相机", "gcid", "75", "price", "300");
        api("joinPro", "uid", fan[0], "plid", "5", "proname", "我的新米", "price", "50", "remark", "自家种的");
        api("logisticsUserAdd", "uid", fan[0], "lname", "自制果酱", "gcid", "80", "price", "20");
        return fan;
    }

    Fragment_SY_JH openGoods(MainActivity main, String gname) {
        click(main, R.id.main_tv_jh);
        tap(main, "萌店");
        tap(main, gname);
        return next(main, Fragment_SY_JH.class);
    }

    /** Another user's goods, put on sale after the app started, opened from the 萌店 list. */
    Fragment_SY_JH othersGoods(MainActivity main) {
        api("addGood", "uid", newUser("13800000001")[0], "gname", "二手相机", "gcid", "75", "price", "300");
        return openGoods(main, "二手相机");
    }
}
