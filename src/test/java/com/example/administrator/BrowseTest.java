/*
 * Robolectric tests that drive the home tab of MainActivity and the screens it starts: the banner,
 * the seckill and group-buy blocks, the shortcut grid, search, topic pages and the address picker.
 * Each test starts the app either logged out or as a fresh user, taps views, and then checks one
 * of four things: views found by their text, the toast shown, the intent recorded for the next
 * started activity, or server state read back through api calls. The static helpers are called
 * from the tests without an instance. Every test depends on the seeded ids and texts it names,
 * such as gid 51 and 52, consignment 61 and topic 24.
 */
package com.example.administrator;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.Fm_JH.Fragment_SY_JH;
import com.example.administrator.Fm_JM.Fragment_SY_JM;
import com.example.administrator.Fm_Sy.Query_Goods;
import com.example.administrator.Fm_Sy.Sy_Tpid_Activity;
import com.example.administrator.Fm_my.My_Monkey_Activity;
import com.example.administrator.model.location.SelectLocationActivity;

import org.json.JSONException;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Browsing from the home tab: its lists, search, the city, topics. */
public class BrowseTest extends AppTest {

    /** Lays a list out as if the screen were tall enough for all its rows. */
    static View tall(View list) {
        // Only a RecyclerView is stretched; any other view is returned as it is. A RecyclerView
        // binds rows only for the height it is given, so an exact 50000 px height makes it bind
        // all its rows and UserSteps.find can reach rows that would sit off screen. The current
        // width is kept.
        if (list instanceof RecyclerView) {
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(50000, View.MeasureSpec.EXACTLY));
            // Measuring alone does not place the children, so the list is also laid out with a
            // bottom that matches the measured height.
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getTop() + 50000);
        }
        return list;
    }

    /**
     * Stretches root if it is a RecyclerView and then finds the TextView with that text. The test
     * fails with "not shown: <text>" when there is none, and callers click the returned view or
     * its parent.
     */
    static TextView shown(View root, String text) {
        TextView t = UserSteps.find(tall(root), text);
        assertNotNull("not shown: " + text, t);
        return t;
    }

    @Test
    public void homeShowsBannerSeckillAndGroupBuy() {
        // Logged out, the address bar holds the default district, and the banner adapter must hold
        // three slides.
        MainActivity main = startApp();
        assertEquals("思明区", ((TextView) main.findViewById(R.id.sy_test_lin_top_tv_add)).getText().toString());
        // The banner container wraps its ViewPager as child 0.
        ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.sy_test_banner)).getChildAt(0);
        assertEquals(3, banner.getAdapter().getCount());
        // Clicking the first slide must start Sy_Tpid_Activity with tpid "1"; started() also
        // consumes that recorded intent.
        banner.getChildAt(0).performClick();
        assertEquals("1", started(main, Sy_Tpid_Activity.class).getStringExtra("tpid"));
        ViewGroup seckill = main.findViewById(R.id.llSeckill);
        shown(seckill, "土鸡蛋 秒杀");
        // The seckill countdown text must begin with 距本场结束, whatever time is left.
        assertTrue(((TextView) seckill.findViewById(R.id.tvTime)).getText().toString().startsWith("距本场结束"));
        // Clicking tvShop in the seckill block must bring its second item, 蓝牙耳机 限时抢, into view.
        seckill.findViewById(R.id.tvShop).performClick();
        shown(seckill, "蓝牙耳机 限时抢");
        shown(main.findViewById(R.id.llBuyGroup), "手工绿豆糕 团购");
        ImageView office = main.findViewById(R.id.ivOffice);
        // The drawable is checked only after waitFor has polled for it, giving up at the 3000
        // bound; a timeout then fails with "office image".
        waitFor(() -> office.getDrawable() != null, 3000);
        assertNotNull("office image", office.getDrawable());
        ((View) shown(seckill, "蓝牙耳机 限时抢").getParent()).performClick();
        // The row holding the item's text is the clickable one; it must open the goods page for
        // gid 52.
        assertEquals("52", opened(main, Fragment_SY_JH.class));
        // another user likes the group-buy goods; a pull shows the new count
        api("IncensesAdd", "uid", newUser("13900000001")[0], "gid", "51");
        ViewGroup group = main.findViewById(R.id.llBuyGroup);
        // Before the pull the group-buy item still shows the count loaded at start, 0, even though
        // the like was already stored.
        group.findViewById(R.id.tvShop).performClick();
        shown(group, "0人想买");
        // The drag makes the refresh layout reload the home data, so the new like is fetched.
        pull(main.findViewById(R.id.refreshLayout));
        // The block is looked up again and tvShop clicked again after the refresh before the count
        // is checked; the expected count is now 1.
        group = main.findViewById(R.id.llBuyGroup);
        group.findViewById(R.id.tvShop).performClick();
        shown(group, "1人想买");
    }

    @Test
    public void homeGridSwitchesTabsAndOpensTopicsAndCoins() {
        // The grid sits in the home tab, so main_tv_sy is clicked to return there before each
        // later tap.
        MainActivity main = startLoggedIn(newUser("13900000002"));
        // Grid items 0 and 1 switch to the jh pager at pages 0 and 1; item 3 opens the coins page
        // and item 2 the topic list.
        tapGrid(main, 0);
        ViewPager pager = main.findViewById(R.id.jh_vp);
        assertTrue(pager.isShown());
        assertEquals(0, pager.getCurrentItem());
        click(main, R.id.main_tv_sy);
        tapGrid(main, 1);
        assertEquals(1, pager.getCurrentItem());
        click(main, R.id.main_tv_sy);
        tapGrid(main, 3);
        // Only the class check inside opened() matters here; its "data" extra is ignored.
        opened(main, My_Monkey_Activity.class);
        tapGrid(main, 2);
        next(main, WG_Special_Activity.class);
    }

    @Test
    public void coinsNeedLogin() {
        MainActivity main = startApp();
        // Logged out, item 3 starts nothing and only asks for a login.
        tapGrid(main, 3);
        assertEquals("请先登录，在执行操作", toast());
    }

    @Test
    public void searchFindsConsignmentsAndGoods() {
        MainActivity main = startApp();
        // Tapping the search field opens Query_Goods, and the icon runs the search for the typed
        // word.
        click(main, R.id.sy_test_lin_top_et_sousuo);
        Query_Goods search = next(main, Query_Goods.class);
        type(search, R.id.gridview_et, "绿豆");
        click(search, R.id.gridview_lin_iv);
        View grid = search.findViewById(R.id.gridview);
        ((View) shown(grid, "手工绿豆糕 团购").getParent()).performClick();
        // 绿豆 matches consignment 61, whose row opens Fragment_SY_JM.
        assertEquals("61", opened(search, Fragment_SY_JM.class));
        // After switching to the jh tab, 耳机 must find the goods and the consignment row must be
        // gone from the same grid.
        click(search, R.id.my_classification_tv_jh);
        type(search, R.id.gridview_et, "耳机");
        click(search, R.id.gridview_lin_iv);
        shown(grid, "蓝牙耳机 限时抢");
        assertNull(UserSteps.find(grid, "手工绿豆糕 团购"));
        // Back on the jm tab, 鸡蛋 must find 土鸡蛋 秒杀.
        click(search, R.id.my_classification_tv_jm);
        type(search, R.id.gridview_et, "鸡蛋");
        click(search, R.id.gridview_lin_iv);
        shown(grid, "土鸡蛋 秒杀");
    }

    @Test
    public void topicShowsGoodsAndCommentsAndTakesPraiseAndComments() throws JSONException {
        // Another user comments on topic 24 first, so the topic page has a row whose praise can be
        // tested.
        String[] other = newUser("13900000003"), me = newUser("13900000004");
        api("addtypecomment", "uid", other[0], "tpid", "24", "comment", "鞋子很好看");
        MainActivity main = startLoggedIn(me);
        tapGrid(main, 2);
        WG_Special_Activity topics = next(main, WG_Special_Activity.class);
        ListView list = topics.findViewById(R.id.jg_0_fm_lv);
        assertEquals(3, list.getCount());
        // getView builds a fresh row from the adapter rather than using an on-screen child; its
        // image_view click listener opens the topic.
        list.getAdapter().getView(0, null, list).findViewById(R.id.image_view).performClick();
        Sy_Tpid_Activity topic = next(topics, Sy_Tpid_Activity.class);
        // Idling the main looper for 2 s runs the delayed tasks that fill the topic page.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        View rows = topic.findViewById(R.id.baby_evaluation_jh_test_test_recycle);
        assertEquals("鞋靴专场", ((TextView) topic.findViewById(R.id.baby_evaluation_jh_test_test_tv_pl)).getText().toString());
        shown(rows, "跑步鞋 零元购");
        shown(rows, "想要参加").performClick();
        settle();
        assertEquals("点赞成功", toast());
        // The quoted "51" only matches the id as a whole JSON string, so an id such as 151 would
        // not count.
        assertTrue(api("IncensesUidSelect", "uid", me[0]).toString().contains("\"51\""));
        ((View) shown(rows, "鞋子很好看").getParent().getParent()).findViewById(R.id.other_comment_lin_user_praise).performClick();
        settle();
        assertEquals("点赞成功", toast());
        assertEquals(1, api("typecommentuser", "uid", me[0]).getJSONArray("list").length());
        // Sending with an empty field must be refused with a toast.
        click(topic, R.id.baby_evaluation_jh_test_test_lin_comment);
        assertEquals("et不能为空", toast());
        type(topic, R.id.baby_evaluation_jh_test_test_et, "想要一双");
        click(topic, R.id.baby_evaluation_jh_test_test_lin_comment);
        assertEquals("发表评论成功", toast());
        shown(rows, "想要一双");
        // Two comments: the seeded one and the one just posted.
        assertEquals(2, api("querytypecomment", "tpid", "24").getJSONArray("goodsComment").length());
    }

    @Test
    public void chosenAddressReachesTheHomeTab() {
        MainActivity main = startApp();
        // Before anything is picked, the application holds 厦门市 as the position.
        assertEquals("厦门市", My_Application.getInstance().getPosition());
        click(main, R.id.sy_test_lin_top_tv_add);
        // peek keeps the request intent, which receiveResult needs later; next() then takes the
        // picker activity itself.
        Intent asked = shadowOf(main).peekNextStartedActivityForResult().intent;
        SelectLocationActivity select = next(main, SelectLocationActivity.class);
        View rows = select.findViewById(R.id.rvContent);
        assertEquals("思明区", ((TextView) select.findViewById(R.id.tvCurrenyLocation)).getText().toString());
        shown(rows, "福建省厦门市思明区");
        click(select, R.id.tvLocation);
        // The region dialog's ListView is the first child of its content view.
        ListView regions = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        // Province, city and district are tapped in that order. The adapter is fetched again each
        // time because each tap may change the rows it holds.
        for (String name : new String[]{"福建省", "厦门市", "湖里区"}) {
            @SuppressWarnings("unchecked")
            int at = ((ArrayAdapter<String>) regions.getAdapter()).getPosition(name);
            regions.performItemClick(null, at, at);
        }
        assertEquals("湖里区", ((TextView) select.findViewById(R.id.tvLocation)).getText().toString());
        // Typing the address starts a place search; settle lets the result rows arrive.
        type(select, R.id.etAddress, "中山路");
        settle();
        ((View) shown(rows, "厦门中山路").getParent()).performClick();
        // Picking a result must set a result and close the picker.
        assertTrue(select.isFinishing());
        // Robolectric does not hand results back by itself, so the picker's code and intent are
        // passed to main under the original request.
        shadowOf(main).receiveResult(asked, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals("厦门中山路", ((TextView) main.findViewById(R.id.sy_test_lin_top_tv_add)).getText().toString());
    }

    /**
     * Clicks grid cell i, using i as both position and id. This relies on child i being laid out
     * and matching position i, which holds only while the grid is unscrolled.
     */
    static void tapGrid(MainActivity main, int i) {
        GridView gv = main.findViewById(R.id.sy_test_gv_0);
        gv.performItemClick(gv.getChildAt(i), i, i);
    }

    /** The activity that from started last, checked to be cls (its screen is another job's). */
    static Intent started(Activity from, Class<?> cls) {
        // getNextStartedActivity removes the entry it returns, so each started activity can be
        // checked once.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", i);
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    /** The "data" extra (the gid or lid) of the detail page that from started last. */
    static String opened(Activity from, Class<?> cls) {
        return started(from, cls).getStringExtra("data");
    }

    /** A finger pulling the list down from its top. */
    void pull(View v) {
        // All four events share down time t and are stamped 10 ms apart, at x = 50. The finger
        // goes down at y 10, moves to 40 and then to half the view's height, and lifts there;
        // settle lets the refresh finish.
        long t = SystemClock.uptimeMillis();
        float[] ys = {10, 40, v.getHeight() / 2f, v.getHeight() / 2f};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, actions[i], 50, ys[i], 0));
        settle();
    }
}
