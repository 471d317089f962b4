/*
 * Checks a user's home page, my follows and fans, my favourites, and the counts on the mine tab.
 * Each test sets up users and relations through api calls, acts in the app through the waiting
 * steps of DetailStepsTest, then compares the screen with the server's own query results. Before
 * reading a count again, the tests finish the opened screens and switch to the first tab and back
 * to mine, so the mine tab is shown anew.
 */
package com.example.administrator;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.example.administrator.Fm_JH.Fragment_SY_JH;
import com.example.administrator.Fm_my.My_Focus_Activity;
import com.example.administrator.Fm_my.My_Home_Test_Activity;
import com.example.administrator.Fm_my.My_Like_Activity;
import com.example.administrator.Nature.Nature_My.My_Focus_Test_Nature;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A user's home page, my follows and fans, my favourites, and the counts on the mine tab. */
public class DetailUserTest extends DetailStepsTest {

    @Test
    public void aFansHomePageShowsTheirThingsAndFollowsAndUnfollows() {
        String[] me = newUser("13800000002");
        // fan makes 13800000001 follow me and gives them goods, a plan entry and a consignment,
        // which the home page's three tabs should list.
        fan(me);
        MainActivity main = startLoggedIn(me);
        My_Home_Test_Activity home = fansHome(main);
        assertEquals("13800000001", text(home, R.id.my_home_tv));
        // The fan follows exactly one user (me), so their follow count is 1.
        assertEquals("1", text(home, R.id.my_home_tv_gz));
        assertTrue(home.findViewById(R.id.my_home_bottom_bt_1).isShown());
        shown(home, "二手相机");
        tap(home, "造梦商品");
        shown(home, "我的新米");
        tap(home, "寄售商品");
        shown(home, "自制果酱");
        click(home, R.id.my_home_bottom_bt_1);
        assertEquals("关注成功", toast());
        home.finish();
        click(main, R.id.main_tv_sy);
        click(main, R.id.main_tv_my);
        assertEquals("1", text(main, R.id.my_0_lin_gz_num));
        assertEquals("1", text(main, R.id.my_0_lin_fs_num));
        home = fansHome(main);
        assertEquals("已关注", text(home, R.id.my_home_bottom_bt_1));
        click(home, R.id.my_home_bottom_bt_1);
        assertEquals("取消关注成功", toast());
        assertEquals(0, api("queryUidFollow", "uid", me[0]).optJSONArray("listg").length());
    }

    @Test
    public void myOwnHomePageHasNoChatOrFollow() {
        String[] me = newUser("13800000002");
        MainActivity main = startLoggedIn(me);
        openMine(main, "我的主页");
        My_Home_Test_Activity home = next(main, My_Home_Test_Activity.class);
        // me[1] is what the home page shows as my name.
        assertEquals(me[1], text(home, R.id.my_home_tv));
        assertFalse(home.findViewById(R.id.my_home_bottom_bt_0).isShown());
        assertFalse(home.findViewById(R.id.my_home_bottom_bt_1).isShown());
    }

    @Test
    public void myFollowsListTheSellerAndUnfollows() {
        String[] me = newUser("13800000002");
        String[] other = newUser("13800000003");
        // Following another user first means the list holds two rows after the seller is followed,
        // so unfollowing one leaves a row to recycle.
        api("FollowFAdd", "uid", me[0], "uidF", other[0]);
        MainActivity main = startLoggedIn(me);
        Fragment_SY_JH detail = othersGoods(main);
        click(detail, R.id.details_jh_bt_like);
        detail.finish();
        openMine(main, "关注");
        assertEquals("2", text(main, R.id.my_0_lin_gz_num));
        My_Focus_Activity follows = next(main, My_Focus_Activity.class);
        assertEquals("我的关注", text(follows, R.id.jg_0_fm_tv));
        View button = inRow(follows, "13800000001", R.id.my_focus_item_bt);
        button.performClick();
        // performClick bypasses the overridden click, so answered must be called by hand to wait
        // for the unfollow request.
        answered();
        assertEquals("取消关注成功", toast());
        assertEquals(1, api("queryUidFollow", "uid", me[0]).optJSONArray("listg").length());
        // the unfollowed row's view, recycled for the other user, shows that user still followed
        ListView list = follows.findViewById(R.id.jg_0_fm_lv);
        // Walks up from the button to the row that is a direct child of the ListView, the view the
        // adapter would reuse.
        View row = button;
        while (row.getParent() != list) row = (View) row.getParent();
        // The row order is not fixed, so the remaining user's position is found by uid. getView
        // then rebinds the old row to that position, passed as convertView.
        int at = ((My_Focus_Test_Nature) list.getAdapter().getItem(0)).getUid().equals(other[0]) ? 0 : 1;
        assertEquals("已关注", ((Button) list.getAdapter().getView(at, row, list).findViewById(R.id.my_focus_item_bt)).getText().toString());
        follows.finish();
        click(main, R.id.main_tv_sy);
        click(main, R.id.main_tv_my);
        // Back on the mine tab the follow count falls from 2 to 1.
        assertEquals("1", text(main, R.id.my_0_lin_gz_num));
    }

    @Test
    public void myFavouritesListTheCollectedGoods() {
        MainActivity main = startLoggedIn(newUser("13800000002"));
        Fragment_SY_JH detail = othersGoods(main);
        click(detail, R.id.details_jh_lin_shoucang);
        detail.finish();
        openMine(main, "喜欢");
        assertEquals("1", text(main, R.id.my_0_lin_xh_num));
        My_Like_Activity likes = next(main, My_Like_Activity.class);
        tap(likes, "二手相机");
        // Opening the goods from my favourites reaches the same detail screen, so uncollecting
        // there must clear the favourite.
        detail = next(likes, Fragment_SY_JH.class);
        click(detail, R.id.details_jh_lin_shoucang);
        assertEquals("取消收藏成功", toast());
        detail.finish();
        likes.finish();
        click(main, R.id.main_tv_sy);
        click(main, R.id.main_tv_my);
        assertEquals("0", text(main, R.id.my_0_lin_xh_num));
    }
}
