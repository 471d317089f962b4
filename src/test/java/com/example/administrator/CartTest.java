/*
 * Checks the cart end to end. A seller's goods "旧书一套" and consignment 61 are added from their
 * detail pages. The 购物车 tab must then list both items and open each one with its id in the "data"
 * extra. Deleting the consignment must leave one entry in Constant.getShoppingCart().
 */
package com.example.administrator;

import com.example.administrator.Fm_JH.Fragment_SY_JH;
import com.example.administrator.Fm_JM.Fragment_SY_JM;
import com.example.administrator.common.Constant;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The cart: goods and consignments added on their pages, listed, opened and deleted in the 购物车 tab. */
public class CartTest extends UserSteps {

    @Test
    public void goodsAndAConsignmentAreAddedOpenedAndDeleted() {
        // goodsOf returns the new goods' gid at index 1.
        String gid = goodsOf("13400000001", "旧书一套")[1];
        MainActivity main = startApp();
        tap(main, "手工绿豆糕 团购");
        Fragment_SY_JM consignment = next(main, Fragment_SY_JM.class);
        click(consignment, R.id.btnShoppingCart);
        assertEquals("加入购物车成功", toast());
        Fragment_SY_JH goods = openGoods(main, "旧书一套");
        click(goods, R.id.btnShoppingCart);
        assertEquals("加入购物车成功", toast());
        click(main, R.id.main_tv_gwc);
        // Once both are added, the text ￥ 80 must appear in the tab.
        shown(main, "￥ 80");
        tap(main, "旧书一套");
        assertEquals(gid, next(main, Fragment_SY_JH.class).getIntent().getStringExtra("data"));
        tap(main, "手工绿豆糕 团购");
        assertEquals("61", next(main, Fragment_SY_JM.class).getIntent().getStringExtra("data"));
        // The delete button is found inside the consignment's row, so the goods entry stays.
        tapIn(main, "手工绿豆糕 团购", R.id.ivDelete);
        assertEquals("删除成功", toast());
        assertNull(find(main.getWindow().getDecorView(), "手工绿豆糕 团购"));
        // The local cart list must shrink to the single goods entry.
        assertEquals(1, Constant.getShoppingCart().size());
    }
}
