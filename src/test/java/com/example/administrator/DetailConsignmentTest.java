/*
 * Tests the consignment detail page. openConsignment adds a size-M consignment for uid 1 through
 * the api, then scrolls the 厨房 list until its row appears and opens it. The tests check the size
 * popup's stock and selection, following the owner, the buyers' notes link and adding to the cart.
 */
package com.example.administrator;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.administrator.Fm_JM.Fragment_SY_JM;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The consignment detail page (厨房), opened from the 厨房 list. */
public class DetailConsignmentTest extends DetailStepsTest {

    /**
     * Stored as the consignment's instructions; the buyers' notes page must receive it unchanged
     * as "data".
     */
    static final String NOTES = "http://127.0.0.1/img/notes.png";

    /** The kitchen's (uid 1) consignment of one size M, found by scrolling the 厨房 list. */
    Fragment_SY_JM openConsignment(MainActivity main) {
        api("logisticsUserAdd", "uid", "1", "lname", "T恤寄卖", "gcid", "73", "price", "200", "price_old", "400", "size", "M",
                "position", "厦门市", "instructions", NOTES);
        click(main, R.id.main_tv_jh);
        RecyclerView list = main.findViewById(R.id.jh_2_test_test_recy);
        // Scrolls one position at a time, settling so rows bind, until the row is found or every
        // position has been tried.
        for (int i = 0; find(list, "T恤寄卖") == null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            settle();
        }
        tap(main, "T恤寄卖");
        return next(main, Fragment_SY_JM.class);
    }

    /**
     * Clicks the popup entry with that text and lets the popup update.
     */
    void press(View popup, String text) {
        find(popup, text).performClick();
        settle();
    }

    @Test
    public void theSizePopupShowsTheStockOfTheChosenSize() {
        Fragment_SY_JM detail = openConsignment(startLoggedIn(newUser("13800000002")));
        click(detail, R.id.details_jm_lin_size);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // XS has no stock, so its entry is disabled.
        assertFalse(find(popup, "XS").isEnabled());
        press(popup, "M");
        assertEquals("库存 : 1", ((TextView) popup.findViewById(R.id.other_img_size_tv_repertory)).getText().toString());
        // Pressing M a second time deselects it, so confirming asks for a size first; pressing M
        // once more and confirming shows it as chosen.
        press(popup, "M");
        popup.findViewById(R.id.other_jm_popupwindow_bt).performClick();
        assertEquals("请先选择尺寸", toast());
        press(popup, "M");
        popup.findViewById(R.id.other_jm_popupwindow_bt).performClick();
        assertEquals("已选 : M", text(detail, R.id.details_jm_tv_size));
    }

    @Test
    public void consignmentFollowsTheKitchenShowsTheBuyersNotesAndFillsTheCart() {
        String[] me = newUser("13800000002");
        MainActivity main = startLoggedIn(me);
        Fragment_SY_JM detail = openConsignment(main);
        click(detail, R.id.details_jh_bt_like);
        assertEquals("关注成功", toast());
        // The follow entry must point at uid 1, the consignment's owner.
        assertEquals("1", api("queryUidFollow", "uid", me[0]).optJSONArray("listg").optJSONObject(0).optString("uids"));
        click(detail, R.id.details_jm_lin_buys);
        assertEquals(NOTES, next(detail, Buyers_Need_To_Know.class).getIntent().getStringExtra("data"));
        click(detail, R.id.btnShoppingCart);
        assertEquals("加入购物车成功", toast());
        detail.finish();
        click(main, R.id.main_tv_gwc);
        shown(main, "T恤寄卖");
    }
}
