/*
 * Reports goods and a joined plan through the report screen reached from each detail page's more
 * button, using the user-step helpers. The report helper takes the latest popup, clicks its
 * content view, expects the popup to close and the report screen to start. The goods test checks
 * that the reason 其他 needs typed text before it is sent, and the plan test sends the reason
 * already chosen when the screen opens.
 */
package com.example.administrator;

import android.app.Activity;
import android.widget.PopupWindow;

import com.example.administrator.Fm_JH.Fragment_SY_JH;
import com.example.administrator.Fm_JH.My_Report_Activity;
import com.example.administrator.Fm_Sy.Fragment_SY_ZM_Test_Test;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reports from the "more" button of the goods and plan pages. */
public class ReportTest extends UserSteps {

    /** Taps 举报 in the popup that the "more" button opened, which opens the report screen. */
    private My_Report_Activity report(Activity detail) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The popup's whole content view is clicked as its one target.
        popup.getContentView().performClick();
        assertFalse(popup.isShowing());
        return next(detail, My_Report_Activity.class);
    }

    @Test
    public void goodsAreReportedWithAReasonOfTheUsersOwn() {
        // The goods belong to another phone's user, so the viewer reaches them as a stranger's
        // goods.
        goodsOf("13600000001", "旧书一套");
        Fragment_SY_JH detail = openGoods(startLoggedIn(newUser("13600000002")), "旧书一套");
        click(detail, R.id.details_jh_tv_more);
        My_Report_Activity report = report(detail);
        tap(report, "其他");
        click(report, R.id.report_tv_report);
        assertEquals("请输入内容在进行举报", toast());
        type(report, R.id.report_et, "图片盗用");
        click(report, R.id.report_tv_report);
        assertEquals("举报成功", toast());
        assertTrue(report.isFinishing());
    }

    @Test
    public void aPlanIsReportedWithTheFirstReason() {
        String[] me = newUser("13600000003");
        // Joining before the app starts makes the plan show on the user's home page.
        api("joinPro", "uid", me[0], "plid", "5", "proname", "新米");
        Fragment_SY_ZM_Test_Test plan = openJoinedPlan(startLoggedIn(me));
        click(plan, R.id.details_zm_test_test_lin_more);
        My_Report_Activity report = report(plan);
        // sent with the first reason, which is chosen when the screen opens
        click(report, R.id.report_tv_report);
        assertEquals("举报成功", toast());
        assertTrue(report.isFinishing());
    }
}
