/*
 * Checks that a manager can pick a year and month in the budget screen's two-column picker and see
 * that month's budget line. It also checks that after a failed reload the picker can still be
 * closed by its delete button.
 */
package com.rennozo.bigmanager.forworker.budget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.rennozo.bigmanager.forworker.AppTest;
import com.rennozo.bigmanager.forworker.activitys.home.BudgetControlActivity;
import com.rennozo.bigmanager.forworker.activitys.home.ProjectManagerActivity;

import org.junit.Test;

public class BudgetTest extends AppTest {

    private void row(String list, int position) {
        ListView lv = (ListView) view(list);
        // The wait passes once the adapter has more than position items.
        assertTrue(list + " has row " + position, screens.waitFor(() -> lv.getAdapter().getCount() > position));
        // Building the row through the adapter with no recycled view makes the click work even for
        // a row that is not laid out.
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
        screens.follow();
    }

    @Test
    public void budgetOfAChosenYearAndMonth() {
        login(MANAGER, MANAGER_PASSWORD);
        open(ProjectManagerActivity.class);
        tap("budget_control");
        assertTrue(screens.top() instanceof BudgetControlActivity);
        tap("time");
        assertEquals(View.VISIBLE, view("picterView").getVisibility());
        assertTrue(screens.waitFor(() -> screens.find("12月") != null)); // the first year's months
        // Picks the second year, which loads that year's months into the second column.
        row("wv_options", 1);
        assertTrue(screens.waitFor(() -> screens.find("2月") != null));
        row("wv_options2", 1);
        tap("ok_tv");
        // The chosen period shows as year-month, with the month not zero-padded.
        waitText("time", "2025-2");
        assertEquals("绿化养护", text("name_tv"));
        assertEquals("6000", text("money_tv"));
        // Confirming the choice removes the picker.
        assertNull(screens.find("picterView"));

        serverDown();
        tap("time");
        tap("ok_tv");
        waitToast("网络请求失败");
        tap("delete_tv"); // the progress dialog went: the picker is reached again
        assertNull(screens.find("picterView"));
    }
}
