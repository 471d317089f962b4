package com.example.administrator;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.example.administrator.Fm_JH.Fragment_SY_JH;
import com.example.administrator.Fm_Sy.Fragment_SY_ZM_Test_Test;
import com.example.administrator.Fm_my.My_Home_Test_Activity;

import static org.junit.Assert.assertNotNull;

/** The steps of the address, comment, report, tracking and cart tests: taps on what a user sees. */
public abstract class UserSteps extends AppTest {

    /** The shown TextView under root whose text is text, or null. */
    static TextView find(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = find(((ViewGroup) root).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    static TextView shown(Activity a, String text) {
        TextView t = find(a.getWindow().getDecorView(), text);
        assertNotNull("not shown on " + a.getClass().getSimpleName() + ": " + text, t);
        return t;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the text: the row of a list that holds it, else the nearest clickable view. */
    void tap(Activity a, String text) {
        View v = shown(a, text);
        while (!v.isClickable()) {
            View parent = (View) v.getParent();
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                list.performItemClick(v, list.getPositionForView(v), 0);
                settle();
                return;
            }
            v = parent;
        }
        v.performClick();
        settle();
    }

    /** The view id in the list row that shows text. */
    static <T extends View> T inRow(Activity a, String text, int id) {
        View row = shown(a, text);
        while (row.findViewById(id) == null) row = (View) row.getParent();
        return row.findViewById(id);
    }

    /** Taps the view id in the list row that shows text. */
    void tapIn(Activity a, String text, int id) {
        inRow(a, text, id).performClick();
        settle();
    }

    /** A goods of another user, opened from the 萌店 list. */
    Fragment_SY_JH openGoods(MainActivity main, String gname) {
        click(main, R.id.main_tv_jh);
        tap(main, "萌店");
        tap(main, gname);
        return next(main, Fragment_SY_JH.class);
    }

    /** Another user's goods for exchange, as {uid, gid}. */
    String[] goodsOf(String phone, String gname) {
        String uid = newUser(phone)[0];
        String gid = api("addGood", "uid", uid, "gname", gname, "gcid", "75", "price", "80", "remark", "九成新", "position", "厦门市", "size", "标准").optString("gid");
        return new String[]{uid, gid};
    }

    /** The plan that the user joined (as 新米), opened from the user's own home page. */
    Fragment_SY_ZM_Test_Test openJoinedPlan(MainActivity main) {
        openMine(main, "我的主页");
        My_Home_Test_Activity home = next(main, My_Home_Test_Activity.class);
        ((ViewPager) home.findViewById(R.id.my_home_vp)).setCurrentItem(1);
        settle();
        tapIn(home, "新米", R.id.my_home_1_item_iv_0);
        return next(home, Fragment_SY_ZM_Test_Test.class);
    }

    /** The logged-in user opens the mine tab and one of its rows. */
    void openMine(MainActivity main, String row) {
        click(main, R.id.main_tv_my);
        tap(main, row);
    }
}
