/*
 * Robolectric tests of the manager's insight screens: the complaint list and its detail with the
 * handling result, the community figures page, and failed refresh and load-more on the complaint
 * list. openRow() waits for a laid-out row and clicks it, then follows to the screen it opens.
 * Tests log in as the manager and start from ProjectManagerActivity or open ServiceActivity
 * directly.
 */
package com.rennozo.bigmanager.forworker.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.rennozo.bigmanager.forworker.AppTest;
import com.rennozo.bigmanager.forworker.activitys.home.BasicSituationOfCommunityActivity;
import com.rennozo.bigmanager.forworker.activitys.home.ProjectManagerActivity;
import com.rennozo.bigmanager.forworker.activitys.home.ServiceActivity;
import com.rennozo.bigmanager.forworker.activitys.home.ServiceTwoActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The manager's insight: complaints and how they were handled, the community's figures. */
public class InsightTest extends AppTest {

    private void openRow(int position) {
        ListView lv = (ListView) view("listView");
        // The list fills from the server, so the row must exist as a child before it is clicked.
        assertTrue(screens.waitFor(() -> lv.getChildCount() > position));
        lv.performItemClick(lv.getChildAt(position), position, position);
        screens.follow();
    }

    @Test
    public void complaintsAndHowOneWasHandled() {
        login(MANAGER, MANAGER_PASSWORD);
        open(ProjectManagerActivity.class);
        tap("carport");
        // The carport entry only shows a coming-soon toast and opens nothing.
        assertEquals("敬请期待", toast());
        tap("service");
        assertTrue(screens.waitFor(() -> screens.find("垃圾清运不及时") != null));
        // Row 1 is a handled complaint, with a result text, one photo and no empty-result view.
        openRow(1);
        assertTrue(screens.top() instanceof ServiceTwoActivity);
        waitText("content", "夜间车库噪音大");
        assertEquals("黄先生", text("name"));
        assertEquals("已调整施工时间", text("contentText"));
        assertEquals(1, ((GridView) view("gridView2")).getAdapter().getCount());
        assertNull(screens.find("kongtu"));
        // a complaint not handled yet shows the empty result
        tap("get_back");
        openRow(0);
        waitText("content", "垃圾清运不及时");
        // Row 0 has not been handled yet, so the empty-result view shows.
        assertEquals(View.VISIBLE, view("kongtu").getVisibility());
    }

    @Test
    public void communityFigures() {
        login(MANAGER, MANAGER_PASSWORD);
        open(ProjectManagerActivity.class);
        tap("community_condition");
        assertTrue(screens.top() instanceof BasicSituationOfCommunityActivity);
        waitText("address", "深圳市南山区科技南路88号");
        // The six fields are joined with | so that one assertion shows every mismatch at once.
        assertEquals("126000m²|98000m²|18栋|3600人|2.8元/平方米|5年", String.join("|", text("covered_area"), text("charge_acreage"),
                text("number"), text("owner_number"), text("charging_standard"), text("year")));
    }

    @Test
    public void aFailedRefreshOrLoadMoreOfTheComplaintsEndsItsSpinner() {
        login(MANAGER, MANAGER_PASSWORD);
        open(ServiceActivity.class);
        assertTrue(screens.waitFor(() -> screens.find("垃圾清运不及时") != null));
        serverDown();
        // A 300-pixel downward drag on the refresh layout starts a refresh, and the upward drag
        // later starts a load-more.
        screens.drag(view("SmartRefresh"), 0, 300, 0);
        waitToast("网络请求失败");
        // The refresh header's text must go away, which proves the failure also ended the spinner.
        assertTrue(screens.waitFor(() -> screens.find("正在刷新...") == null));
        // Reset so the load-more failure needs a toast of its own.
        ShadowToast.reset();
        screens.drag(view("SmartRefresh"), 0, -300, 0);
        waitToast("网络请求失败");
        assertTrue(screens.waitFor(() -> screens.find("正在加载...") == null));
        // Both failed requests leave the rows already loaded in place.
        assertTrue(screens.find("垃圾清运不及时") != null);
    }
}
