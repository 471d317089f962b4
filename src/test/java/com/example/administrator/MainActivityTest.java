/*
 * Checks MainActivity's bottom bar: each tab button leaves exactly one visible fragment of the
 * expected class, and the publish button starts FbActivity instead of switching tabs.
 */
package com.example.administrator;

import android.support.v4.app.Fragment;

import com.example.administrator.Fm_JH.Fragment_JH;
import com.example.administrator.Fm_Sy.Fragment_SY_Test;
import com.example.administrator.Fm_fb.FbActivity;
import com.example.administrator.Fm_my.Fragment_MY;
import com.example.administrator.shoppingcart.ShoppingCartFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class MainActivityTest extends AppTest {

    /**
     * Returns the class of the one visible fragment, or null if none. A second visible fragment
     * fails with "one tab at a time".
     */
    private static Class<?> shown(MainActivity main) {
        Class<?> visible = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                assertEquals("one tab at a time", null, visible);
                visible = f.getClass();
            }
        }
        return visible;
    }

    @Test
    public void theTabsSwitchAndThePublishMenuOpens() {
        MainActivity main = startApp();
        assertEquals(Fragment_SY_Test.class, shown(main));
        click(main, R.id.main_tv_jh);
        assertEquals(Fragment_JH.class, shown(main));
        click(main, R.id.main_tv_gwc);
        assertEquals(ShoppingCartFragment.class, shown(main));
        click(main, R.id.main_tv_my);
        assertEquals(Fragment_MY.class, shown(main));
        click(main, R.id.main_tv_sy);
        // Going back to the first tab shows the same fragment class as at start.
        assertEquals(Fragment_SY_Test.class, shown(main));
        click(main, R.id.main_tv_fb);
        next(main, FbActivity.class);
    }
}
