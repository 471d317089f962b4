package com.example.administrator;

import android.app.Activity;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

import static org.junit.Assert.assertNotNull;

/** The steps of the address, comment, report, tracking and cart tests: taps on what a user sees. */
public abstract class UserSteps extends AppTest {

    /**
     * SystemClock.sleep taking real time as well. Robolectric's own one only moves its clock on, so
     * the plan page's countdown thread, which sleeps a second per tick, would post its ticks
     * without pause and keep the main looper from ever going idle.
     */
    @Implements(SystemClock.class)
    public static class RealSleep extends ShadowPausedSystemClock {
        @Implementation
        protected static void sleep(long ms) {
            try {
                Thread.sleep(ms);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            ShadowPausedSystemClock.sleep(ms);
        }
    }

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

    /** Taps the view id in the list row that shows text. */
    void tapIn(Activity a, String text, int id) {
        View row = shown(a, text);
        while (row.findViewById(id) == null) row = (View) row.getParent();
        row.findViewById(id).performClick();
        settle();
    }

    /** The text of view id in the list row that shows text. */
    static String textIn(Activity a, String text, int id) {
        View row = shown(a, text);
        while (row.findViewById(id) == null) row = (View) row.getParent();
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A goods of another user, opened from the 萌店 list. */
    com.example.administrator.Fm_JH.Fragment_SY_JH openGoods(MainActivity main, String gname) {
        click(main, R.id.main_tv_jh);
        tap(main, "萌店");
        tap(main, gname);
        return next(main, com.example.administrator.Fm_JH.Fragment_SY_JH.class);
    }

    /** Another user's goods for exchange, as {uid, gid}. */
    String[] goodsOf(String phone, String gname) {
        String uid = newUser(phone)[0];
        String gid = api("addGood", "uid", uid, "gname", gname, "gcid", "75", "price", "80", "remark", "九成新", "position", "厦门市", "size", "标准").optString("gid");
        return new String[]{uid, gid};
    }

    /** The logged-in user opens the mine tab and one of its rows. */
    void openMine(MainActivity main, String row) {
        click(main, R.id.main_tv_my);
        tap(main, row);
    }
}
