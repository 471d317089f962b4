/*
 * Tests the plan detail page. openPlan sets up a fan of a fresh user and opens, from the fan's
 * home page, the plan they joined. The tests then check the plan's text, following its owner, the
 * three bottom tabs, the product page, the ranking and the join dialog. One test launches the
 * older page Fragment_SY_ZM_Test directly with a missing plan id.
 */
package com.example.administrator;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.example.administrator.Fm_Sy.Fragment_SY_ZM_Test;
import com.example.administrator.Fm_Sy.Fragment_SY_ZM_Test_Test;
import com.example.administrator.Fm_Sy.My_List_Test_Test_Activity;
import com.example.administrator.Fm_Sy.Zm_Proid_Details_Activity;
import com.example.administrator.Fm_Sy.ZmlcActivity;
import com.example.administrator.Fm_my.My_Home_Test_Activity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The plan detail page (造梦), its bottom pages, the product page and the ranking. */
public class DetailPlanTest extends DetailStepsTest {

    /**
     * Reads the text of a TextView inside a dialog by its id.
     */
    static String text(AlertDialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** The plan that a fan of mine joined, opened from their entry on their home page. */
    Fragment_SY_ZM_Test_Test openPlan(String[] me) {
        // fan(me) must run first so the fan's home page lists the plan under 造梦商品.
        fan(me);
        My_Home_Test_Activity home = fansHome(startLoggedIn(me));
        tap(home, "造梦商品");
        // The image in the 我的新米 row opens the plan.
        inRow(home, "我的新米", R.id.my_home_1_item_iv_0).performClick();
        settle();
        return next(home, Fragment_SY_ZM_Test_Test.class);
    }

    @Test
    public void planDetailShowsThePlanAndFollowsItsOwner() {
        String[] me = newUser("13800000002");
        Fragment_SY_ZM_Test_Test plan = openPlan(me);
        assertEquals("有机大米种植计划", text(plan, R.id.details_zm_test_test_tv_gname));
        assertEquals("官方", text(plan, R.id.details_zm_test_test_tv_name));
        click(plan, R.id.details_zm_test_test_bt_gz);
        assertEquals("关注成功", toast());
        // The followed user must be uid 1, the plan's owner.
        assertEquals("1", api("queryUidFollow", "uid", me[0]).optJSONArray("listg").optJSONObject(0).optString("uids"));
    }

    @Test
    public void planBottomPagesLeadToTheProductAndTheRanking() {
        Fragment_SY_ZM_Test_Test plan = openPlan(newUser("13800000002"));
        // Tab 1 shows the description, tab 2 the how-it-works picture, and tab 0 the product rows.
        click(plan, R.id.zm_details_scr_tv_1);
        shown(plan, "从播种到收获全程记录");
        click(plan, R.id.zm_details_scr_tv_2);
        assertTrue(plan.findViewById(R.id.zmlc_iv).isShown());
        click(plan, R.id.zm_details_scr_tv_0);
        inRow(plan, "我的新米", R.id.sy_zm_buttom_0_lin_details).performClick();
        settle();
        Zm_Proid_Details_Activity product = next(plan, Zm_Proid_Details_Activity.class);
        shown(product, "我的新米");
        click(plan, R.id.details_zm_test_test_lin_ph);
        My_List_Test_Test_Activity ranking = next(plan, My_List_Test_Test_Activity.class);
        // The ranking must list the user 13800000001.
        shown(ranking, "13800000001");
    }

    /** Nothing starts the older plan page Fragment_SY_ZM_Test; opened for a plan that is gone, it closes. */
    @Test
    public void theOlderPlanPageClosesForAPlanThatIsGone() {
        // plid 999 matches no plan, so loading fails with a toast and the page closes.
        Fragment_SY_ZM_Test plan = launch(Fragment_SY_ZM_Test.class, new Intent().putExtra("plid", "999"));
        settle();
        assertEquals("加载失败", toast());
        assertTrue(plan.isFinishing());
    }

    @Test
    public void anOpenRoundOffersToJoinAndItsPictureShowsHowPlansWork() {
        Fragment_SY_ZM_Test_Test plan = openPlan(newUser("13800000002"));
        RecyclerView rounds = plan.findViewById(R.id.jh_2_test_test_recy);
        // Position 1 must be laid out already; an unbound holder would be null here.
        rounds.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.sy_zm_buttom_0_iv).performClick();
        settle();
        AlertDialog join = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您是否确认参与造梦?", text(join, R.id.fragment_sy_zm_buttom_0_test_test_dialog_tv_remark));
        // The dialog's picture opens ZmlcActivity.
        join.findViewById(R.id.fragment_sy_zm_buttom_0_test_test_dialog_iv).performClick();
        next(plan, ZmlcActivity.class);
    }
}
