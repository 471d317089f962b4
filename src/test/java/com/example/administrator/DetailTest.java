/*
 * Drives the goods detail screen (Fragment_SY_JH) under Robolectric. Each test creates users and
 * goods through api calls, starts the app and reaches the detail with the steps inherited from
 * DetailStepsTest. It then taps controls and checks toasts, the text on screen and what the
 * server's query calls report. Every inherited click, tap and next runs the looper until no OkHttp
 * call is running, so each assertion already sees the server's answer. In all but one test the
 * seller is 13800000001, created by othersGoods, and the logged-in viewer is 13800000002.
 */
package com.example.administrator;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.administrator.Fm_JH.Fragment_SY_JH;
import com.example.administrator.Fm_JH.My_Report_Activity;
import com.example.administrator.JG.JG_IM_Chat;
import com.example.administrator.My_Method.My_Banner_ViewPage;
import com.example.administrator.Wan_Gao_DanBao.DB;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import uk.co.senab.photoview.PhotoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The goods detail page (萌店), opened from the 萌店 list. */
public class DetailTest extends DetailStepsTest {

    @Test
    public void goodsDetailShowsTheSellerAndFollowsAndCollects() {
        String[] me = newUser("13800000002");
        // newUser returns the user's id at index 0, which every later api check uses as uid.
        Fragment_SY_JH detail = othersGoods(startLoggedIn(me));
        assertEquals("二手相机", text(detail, R.id.details_jh_tv_jieshao));
        assertEquals("13800000001", text(detail, R.id.details_jh_tv_name));
        click(detail, R.id.details_jh_bt_like);
        assertEquals("关注成功", toast());
        assertEquals("已关注", text(detail, R.id.details_jh_bt_like));
        click(detail, R.id.details_jh_lin_shoucang);
        assertEquals("收藏成功", toast());
        // The collect count reads 1 right after the first collect, because no one else has
        // collected these goods.
        assertEquals("1", text(detail, R.id.details_jh_tv_shoucang));
        click(detail, R.id.details_jh_lin_shoucang);
        assertEquals("取消收藏成功", toast());
        // Following the seller leaves one entry in listg. Collecting and then uncollecting leaves
        // the collection list empty, so the second click undid the first.
        assertEquals(1, api("queryUidFollow", "uid", me[0]).optJSONArray("listg").length());
        assertEquals(0, api("queryUserCollection", "uid", me[0]).optJSONArray("list").length());
    }

    @Test
    public void goodsDetailLikesARecommendationAndFillsTheCart() {
        String[] me = newUser("13800000002");
        MainActivity main = startLoggedIn(me);
        Fragment_SY_JH detail = othersGoods(main);
        // The label is found by its text. Its tap records a like, not a collect, as both the toast
        // and the new IncensesUidSelect entry show.
        tap(detail, "0人收藏+");
        assertEquals("点赞成功", toast());
        assertEquals(1, api("IncensesUidSelect", "uid", me[0]).optJSONArray("list").length());
        click(detail, R.id.btnShoppingCart);
        assertEquals("加入购物车成功", toast());
        // Finishing the detail returns to main, where the cart tab must list the goods just added.
        detail.finish();
        click(main, R.id.main_tv_gwc);
        shown(main, "二手相机");
    }

    @Test
    public void sharingGoodsEarnsTheDailyRewardOnce() {
        String[] me = newUser("13800000002");
        Fragment_SY_JH detail = othersGoods(startLoggedIn(me));
        click(detail, R.id.details_jh_iv_fx);
        assertEquals("分享奖励的糕币已到账", toast());
        click(detail, R.id.details_jh_iv_loge);
        assertEquals("分享成功", toast());
        // Two share clicks leave the balance read back from userget at 5, so the reward was paid a
        // single time.
        assertEquals("5", api("userget", "uid", me[0]).optString("currency"));
    }

    @Test
    public void theMoreButtonOpensTheReportAndTheServiceButtonTheChat() {
        Fragment_SY_JH detail = othersGoods(startLoggedIn(newUser("13800000002")));
        click(detail, R.id.details_jh_tv_more);
        // getLatestPopupWindow returns the menu the more button just showed, and clicking its
        // content view opens the report page.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().performClick();
        My_Report_Activity report = next(detail, My_Report_Activity.class);
        assertEquals("jh", report.getIntent().getStringExtra("type"));
        // The detail activity is still held after the report opened, so its service button can be
        // clicked, and next checks that the chat was started from it.
        click(detail, R.id.details_jh_iv_kefu);
        JG_IM_Chat chat = next(detail, JG_IM_Chat.class);
        assertEquals("13800000001", chat.getIntent().getStringExtra("uname"));
    }

    /** The first view under root that reacts to a tap and is an image. */
    static ImageView tappableImage(View root) {
        // Depth-first search that returns the first shown ImageView with a click listener, or null
        // when the subtree has none.
        if (root instanceof ImageView && root.hasOnClickListeners() && root.isShown()) return (ImageView) root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            ImageView v = tappableImage(((ViewGroup) root).getChildAt(i));
            if (v != null) return v;
        }
        return null;
    }

    @Test
    public void theBannerAndTheImageListOpenTheImagesFullScreen() {
        // The test does not create 纯棉T恤, so openGoods only succeeds if those goods already appear
        // in the 萌店 list.
        Fragment_SY_JH detail = openGoods(startLoggedIn(newUser("13800000002")), "纯棉T恤");
        tappableImage(detail.findViewById(R.id.details_jh_iv_banner)).performClick();
        My_Banner_ViewPage viewer = next(detail, My_Banner_ViewPage.class);
        assertEquals("1/1", text(viewer, R.id.activity_my_banner_viewpage_tv_count));
        // An image in the list opens a PhotoView in a popup on the same screen instead of a new
        // activity.
        tappableImage(detail.findViewById(R.id.details_jh_lv)).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing() && popup.getContentView() instanceof PhotoView);
    }

    @Test
    public void aGuaranteeSlotOpensItsPageAndThePhonePageOffersTheNumber() {
        Fragment_SY_JH detail = othersGoods(startLoggedIn(newUser("13800000002")));
        // The second guarantee slot opens DB on page 2. There, the first button shows a dialog
        // whose message view (android.R.id.message) holds the phone number. The fourth child of
        // db_lin_small turns to page 3.
        click(detail, R.id.details_jh_iv_db_2);
        DB guarantee = next(detail, DB.class);
        ViewPager pages = guarantee.findViewById(R.id.db_vp);
        assertEquals(2, pages.getCurrentItem());
        click(guarantee, R.id.db_2_bt_0);
        assertEquals("13000000000", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        ((ViewGroup) guarantee.findViewById(R.id.db_lin_small)).getChildAt(3).performClick();
        assertEquals(3, pages.getCurrentItem());
    }

    @Test
    public void aGuestIsAskedToLogInToFollowCollectOrChat() {
        Fragment_SY_JH detail = othersGoods(startApp());
        // A guest gets the same login toast from all three buttons.
        for (int button : new int[]{R.id.details_jh_bt_like, R.id.details_jh_lin_shoucang, R.id.details_jh_iv_kefu}) {
            click(detail, button);
            assertEquals("请先登录，在执行操作", toast());
        }
        // The follow button still reads 关注, so the guest's click followed no one.
        assertEquals("关注", text(detail, R.id.details_jh_bt_like));
    }
}
