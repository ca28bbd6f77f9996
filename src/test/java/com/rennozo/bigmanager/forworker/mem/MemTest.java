/*
 * Robolectric tests for the decoration-project, construction-permit, building-intactness and
 * quality-check screens reached from MEMActivity or opened directly. rows() counts the list
 * adapter's items. tapRow() finds the list row showing a given text and clicks it, so tests select
 * entries by what they show instead of by position. failed() checks the network-failure path after
 * serverDown(). Most tests log in as the worker, and the quality check logs in as the manager.
 */
package com.rennozo.bigmanager.forworker.mem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.rennozo.bigmanager.forworker.AppTest;
import com.rennozo.bigmanager.forworker.activitys.QualityCheckActivity;
import com.rennozo.bigmanager.forworker.activitys.QualityDetailsActivity;
import com.rennozo.bigmanager.forworker.activitys.home.ConstructOkTwoActivity;
import com.rennozo.bigmanager.forworker.activitys.home.FitmentManageTwoActivity;
import com.rennozo.bigmanager.forworker.activitys.home.HouseIntactActivity;
import com.rennozo.bigmanager.forworker.activitys.home.MEMActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Decoration, construction, building intactness and quality checks (J38-J41). */
public class MemTest extends AppTest {

    private int rows() {
        // getCount is the adapter's item count, so rows not yet laid out are counted too.
        return ((ListView) view("listView")).getCount();
    }

    /** Taps the list row that shows this text. */
    private void tapRow(String text) {
        ListView list = (ListView) view("listView");
        // view(text) gives the view showing that text, which may sit deep inside the row layout.
        View row = view(text);
        while (row.getParent() != list) row = (View) row.getParent();
        // The position comes from the list itself, so the row's place in the list doesn't need to
        // be known; the id passed is 0.
        list.performItemClick(row, list.getPositionForView(row), 0);
        screens.follow();
    }

    @Test
    public void decorationProjects() { // J38
        login(WORKER, WORKER_PASSWORD);
        open(MEMActivity.class);
        tap("fitment_manage");
        // The list loads from the server, so the test waits for its two entries before tapping.
        assertTrue(screens.waitFor(() -> rows() == 2));
        tapRow("3栋1单元502 装修");
        assertTrue(screens.top() instanceof FitmentManageTwoActivity);
        // The detail screen loads on its own, so its title is awaited before the other fields are
        // read.
        waitText("title", "3栋1单元502 装修");
        assertEquals("陈女士 13512340001", text("contacts_tv"));
        assertEquals("2025-03-01", text("start_work_time_tv"));
        assertEquals("60", text("days_construction"));
    }

    @Test
    public void constructionPermits() { // J39
        login(WORKER, WORKER_PASSWORD);
        open(MEMActivity.class);
        tap("construct_ok");
        assertTrue(screens.waitFor(() -> rows() == 2));
        tapRow("外墙翻新工程");
        assertTrue(screens.top() instanceof ConstructOkTwoActivity);
        waitText("title", "外墙翻新工程");
        assertEquals("孙工", text("matter"));
        assertEquals("13611110002", text("safety_Pphone"));
        assertEquals("搭设围挡，高空作业系安全带", text("manage_tv"));
    }

    @Test
    public void buildingIntactness() { // J40
        login(WORKER, WORKER_PASSWORD);
        open(MEMActivity.class);
        tap("premise");
        assertTrue(screens.waitFor(() -> screens.top() instanceof HouseIntactActivity));
        assertEquals("150000m²", text("total_area"));
        // The derivation is spelled out in the message: (96000 + 42300) / 150000 = 138300 / 150000
        // = 0.922, shown as 92.2%.
        assertEquals("(96000 + 42300) / 150000", "92.2%", text("intact_rate"));
    }

    /** A request failed: the user is told so and the progress dialog is gone. */
    private void failed() {
        waitToast("网络请求失败");
        // getLatestDialog assumes a progress dialog was shown by the failed step.
        assertFalse("progress dialog gone", ShadowDialog.getLatestDialog().isShowing());
        // Reset so the second failure's toast is a fresh match and not the first one.
        ShadowToast.reset();
    }

    @Test
    public void withoutNetworkTheRateAndAPermitSaySoAndFreeTheScreen() { // finds 41, 12
        login(WORKER, WORKER_PASSWORD);
        open(MEMActivity.class);
        serverDown();
        tap("premise");
        failed();
        assertTrue(screens.top() instanceof MEMActivity);
        // The permit detail is opened directly with an id extra, so its own load is what fails.
        open(ConstructOkTwoActivity.class, "id", "1");
        failed();
    }

    @Test
    public void qualityChecks() { // J41
        login(MANAGER, MANAGER_PASSWORD);
        open(QualityCheckActivity.class);
        assertTrue(screens.waitFor(() -> rows() == 2));
        tapRow("秩序品质巡查");
        assertTrue(screens.top() instanceof QualityDetailsActivity);
        // The detail's title is its check item, not the row text that was tapped.
        waitText("title", "岗亭值守");
        assertEquals("北门岗亭值守规范", text("matter"));
    }
}
