/*
 * Exercises the category tab's two pages, the kitchen consignment list and the shop goods list,
 * against the backend's seeded data. It also exercises several activities launched directly with
 * the extras they read. page() finds a page's rows by walking from the activity's fragments into
 * Fragment_JH's child fragments. Clicks on rows are checked through the item ids they open, "62"
 * for a consignment and "52" for goods, and through the text that is shown or missing afterwards.
 * Before each such check, settle lets the server's answers be handled.
 */
package com.example.administrator;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.example.administrator.Fm_JH.Fragment_JH;
import com.example.administrator.Fm_JH.Fragment_SY_JH;
import com.example.administrator.Fm_JH.JH_VP_Fm.JH_Vp_Fm_2_Test_Test_Test;
import com.example.administrator.Fm_JH.JH_VP_Fm.JH_Vp_Fm_3_Item_Item_Test;
import com.example.administrator.Fm_JH.JH_VP_Fm.JH_Vp_Fm_3_Test_Test;
import com.example.administrator.Fm_JM.Fragment_SY_JM;
import com.example.administrator.Fm_JH.My_Classification_Activity;
import com.example.administrator.Fm_Sy.Activity_Items_Classification_Item_JM_Test;
import com.example.administrator.Fm_Sy.Activity_Items_Classification_Item_Test;
import com.example.administrator.Fm_Sy.Activity_Items_Classification_JM_Hot_Test;
import com.example.administrator.Menu.Menu_Items_Activity;
import com.example.administrator.model.myclass.MyClassActivity;

import org.junit.Test;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static com.example.administrator.UserSteps.find;
import static com.example.administrator.BrowseTest.opened;
import static com.example.administrator.BrowseTest.shown;
import static com.example.administrator.BrowseTest.tall;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The category tab's two pages (厨房 consignments, 萌店 goods) and the screens they open. */
public class BrowseCategoryTest extends AppTest {

    /** The rows of the category tab's page of the given class, opened from the tab bar. */
    View page(MainActivity main, Class<? extends Fragment> cls) {
        // Clicking the tab first makes sure Fragment_JH and its child pages are attached before
        // the search.
        click(main, R.id.main_tv_jh);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof Fragment_JH) {
                for (Fragment p : f.getChildFragmentManager().getFragments()) {
                    // Both pages use the same recycler id, so the class alone picks the page; the
                    // page's view must already be created.
                    if (cls.isInstance(p)) return p.getView().findViewById(R.id.jh_2_test_test_recy);
                }
            }
        }
        // Reached when Fragment_JH is missing or none of its children is an instance of cls.
        throw new AssertionError("no page " + cls.getSimpleName());
    }

    @Test
    public void kitchenListFiltersAndOpensHotTiles() {
        // No login is needed to browse the kitchen page.
        MainActivity main = startApp();
        View rows = page(main, JH_Vp_Fm_3_Test_Test.class);
        shown(rows, "手工绿豆糕 团购");
        // A filter label echoes itself as a toast, and the "当日现做" filter drops "土鸡蛋 秒杀" from the
        // rows.
        shown(rows, "当日现做").performClick();
        settle();
        assertEquals("当日现做", toast());
        assertNull(find(tall(rows), "土鸡蛋 秒杀"));
        // "碗糕团购" brings the rows back to a list that includes "土鸡蛋 秒杀", whose row then opens
        // consignment 62.
        shown(rows, "碗糕团购").performClick();
        settle();
        ((View) shown(rows, "土鸡蛋 秒杀").getParent()).performClick();
        assertEquals("62", opened(main, Fragment_SY_JM.class));

        // The first hot tile opens a list titled "农家菜" that holds only that category's item, while
        // the fourth tile's list includes "手工绿豆糕 团购".
        tall(rows).findViewById(R.id.other_img_item_three_iv_0).performClick();
        Activity_Items_Classification_JM_Hot_Test hot = next(main, Activity_Items_Classification_JM_Hot_Test.class);
        assertEquals("农家菜", ((TextView) hot.findViewById(R.id.refresh_tv)).getText().toString());
        View grid = hot.findViewById(R.id.refresh_grid_view);
        assertNull(find(grid, "手工绿豆糕 团购"));
        ((View) shown(grid, "土鸡蛋 秒杀").getParent()).performClick();
        assertEquals("62", opened(hot, Fragment_SY_JM.class));
        tall(rows).findViewById(R.id.other_img_item_three_iv_3).performClick();
        hot = next(main, Activity_Items_Classification_JM_Hot_Test.class);
        shown(hot.findViewById(R.id.refresh_grid_view), "手工绿豆糕 团购");
    }

    @Test
    public void shopGoodsByCategoryWithLikeAndUnlike() {
        String[] me = newUser("13900000011");
        // Liking needs a logged-in user, whose uid is then checked on the server.
        MainActivity main = startLoggedIn(me);
        View rows = page(main, JH_Vp_Fm_2_Test_Test_Test.class);
        ((TabLayout) main.findViewById(R.id.jh_tab)).getTabAt(1).select();
        settle();
        shown(rows, "纯棉T恤");
        // The like counter sits two levels above the title, in the same row.
        TextView want = ((View) shown(rows, "蓝牙耳机 限时抢").getParent().getParent()).findViewById(R.id.jh_vp_fm_2_tv_want);
        // The counter text flips from "0收藏+" to "1收藏-" and back, while the server's like list for
        // the user gains "52" and then returns to empty.
        assertEquals("0收藏+", want.getText().toString());
        want.performClick();
        settle();
        assertEquals("点赞成功", toast());
        assertTrue(api("IncensesUidSelect", "uid", me[0]).toString().contains("\"52\""));
        shown(rows, "1收藏-").performClick();
        settle();
        assertEquals("取消点赞成功", toast());
        shown(rows, "0收藏+");
        assertEquals("{\"list\":[]}", api("IncensesUidSelect", "uid", me[0]).toString());

        ((View) shown(rows, "全部分类").getParent()).performClick();
        ((View) shown(rows, "数码").getParent()).performClick();
        ((View) shown(rows, "耳机").getParent()).performClick();
        // After choosing 全部分类, then 数码, then 耳机, the reload leaves only that subcategory, so
        // "纯棉T恤" is gone.
        settle();
        assertNull(find(tall(rows), "纯棉T恤"));
        ((View) shown(rows, "蓝牙耳机 限时抢").getParent()).performClick();
        // The earphones row opens goods 52, the same item that was liked above.
        assertEquals("52", opened(main, Fragment_SY_JH.class));
    }

    /**
     * Nothing in the app starts the category tree (only the unused old 厨房 tab JH_Vp_Fm_3_Test did):
     * opened as that tab did.
     */
    @Test
    public void categoryTreeOpensGoodsAndConsignmentsOfASubcategory() {
        // The tree reads its title from the "name" extra.
        My_Classification_Activity tree = launch(My_Classification_Activity.class, new Intent().putExtra("name", "寄卖分类"));
        settle();
        View left = tree.findViewById(R.id.my_classification_lv);
        ((View) shown(left, "食品").getParent()).performClick();
        // Runs main-looper tasks posted with delays of up to one second, so the right-hand pages
        // for the chosen left entry exist before they are searched.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        View pages = tree.findViewById(R.id.my_classification_vp);
        ((View) shown(pages, "农家菜").getParent()).performClick();
        Activity_Items_Classification_Item_JM_Test kitchen = next(tree, Activity_Items_Classification_Item_JM_Test.class);
        shown(kitchen.getWindow().getDecorView(), "土鸡蛋 秒杀");
        // This button switches the tree from consignment categories to goods categories before 数码
        // is chosen.
        click(tree, R.id.my_classification_tv_jh);
        ((View) shown(left, "数码").getParent()).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((View) shown(pages, "耳机").getParent()).performClick();
        Activity_Items_Classification_Item_Test shop = next(tree, Activity_Items_Classification_Item_Test.class);
        shown(shop.getWindow().getDecorView(), "蓝牙耳机 限时抢");
        assertNull(find(shop.getWindow().getDecorView(), "纯棉T恤"));
        // a subcategory's consignments, as JH_Vp_Fm_3_Item_Gv_Test_Ada of the unstarted JH_Vp_Fm_3_Item_Test opens them
        JH_Vp_Fm_3_Item_Item_Test sub = launch(JH_Vp_Fm_3_Item_Item_Test.class, new Intent().putExtra("data", "79").putExtra("name", "农家菜"));
        // Category "79" with name "农家菜" lists that category's consignments only.
        settle();
        shown(sub.findViewById(R.id.refresh_grid_view), "土鸡蛋 秒杀");
        assertNull(find(sub.findViewById(R.id.refresh_grid_view), "手工绿豆糕 团购"));
        // with the server gone, the empty grid says the connection failed, not that there is no data
        backend.stop();
        // The same launch after the server stops must show "连接失败" in the grid.
        sub = launch(JH_Vp_Fm_3_Item_Item_Test.class, new Intent().putExtra("data", "79").putExtra("name", "农家菜"));
        settle();
        shown(sub.findViewById(R.id.refresh_grid_view), "连接失败");
    }

    /** Nothing in the app starts Menu_Items_Activity; opened directly, its grids open a subcategory's goods. */
    @Test
    public void categoryMenuOpensGoodsOfASubcategory() {
        // Opened with an empty intent; the earphones entry in its grids opens that subcategory's
        // goods.
        Menu_Items_Activity menu = launch(Menu_Items_Activity.class, new Intent());
        settle();
        ((View) shown(menu.findViewById(R.id.menu_items_lin), "耳机").getParent()).performClick();
        Activity_Items_Classification_Item_Test shop = next(menu, Activity_Items_Classification_Item_Test.class);
        shown(shop.getWindow().getDecorView(), "蓝牙耳机 限时抢");
    }

    /** Nothing in the app starts MyClassActivity; opened directly. */
    @Test
    public void myClassShowsKitchenAndShopTabs() {
        // Both tab labels must be present on the tab strip once it has settled.
        MyClassActivity my = launch(MyClassActivity.class, new Intent());
        settle();
        shown(my.findViewById(R.id.tab), "厨房");
        shown(my.findViewById(R.id.tab), "萌店");
    }
}
