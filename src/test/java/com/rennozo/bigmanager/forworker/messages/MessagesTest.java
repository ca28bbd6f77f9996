/*
 * Robolectric tests for the address book and the worker's message tab. messagesTab() logs in and
 * opens TabHost on the MsgRageFragment tab until the given number of categories is laid out.
 * read() opens a category row and then a message row in MsgActivity. rowText() and unread() read
 * laid-out rows of the current list, so their indexes must be below the list's child count. After
 * each test, TabHost.closeAll is run on the screens.
 */
package com.rennozo.bigmanager.forworker.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rennozo.bigmanager.forworker.AppTest;
import com.rennozo.bigmanager.forworker.R;
import com.rennozo.bigmanager.forworker.activitys.gongdan_activity.MaintainGrabProcessActivity;
import com.rennozo.bigmanager.forworker.activitys.home.AddressBookActivity;
import com.rennozo.bigmanager.forworker.activitys.home.FenpeiActivity;
import com.rennozo.bigmanager.forworker.activitys.msg.MsgActivity;
import com.rennozo.bigmanager.forworker.activitys.msg.MsgDetailsActivity;
import com.rennozo.bigmanager.forworker.activitys.show.ShowDetailsActivity;
import com.rennozo.bigmanager.forworker.fragments.MsgRageFragment;
import com.rennozo.bigmanager.forworker.show.TabHost;

import org.junit.After;
import org.junit.Test;

/** Address book and messages (issue 18). */
public class MessagesTest extends AppTest {
    @After
    public void close() {
        TabHost.closeAll(screens);
    }

    private ListView list() {
        return (ListView) view("listView");
    }

    private String rowText(int i, int id) {
        // getChildAt only reaches rows that are laid out, so the callers wait on getChildCount
        // first.
        return ((TextView) list().getChildAt(i).findViewById(id)).getText().toString();
    }

    private boolean unread(int i) {
        // The red dot's visibility is the unread mark.
        return list().getChildAt(i).findViewById(R.id.dian_red).isShown();
    }

    private void tapRow(int i) {
        screens.tap(screens.row(list(), i));
    }

    /** The worker's Messages tab, with its categories shown. */
    private void messagesTab(int categories) {
        login(WORKER, WORKER_PASSWORD);
        // The tab extra names the fragment class the host should show.
        open(TabHost.class, "tab", MsgRageFragment.class.getName());
        assertTrue(screens.waitFor(() -> list().getChildCount() == categories));
    }

    /** Opens the message category in row i and the message in row j. */
    private void read(int i, int j) {
        tapRow(i);
        // The message list is another screen with its own listView, so list() now reads that list,
        // and row j must exist before it is tapped.
        assertTrue(screens.waitFor(() -> screens.top() instanceof MsgActivity && list().getChildCount() > j));
        tapRow(j);
        assertTrue(screens.top() instanceof MsgDetailsActivity);
    }

    @Test
    public void j51_looksAColleagueUpAndDialsThem() {
        login(WORKER, WORKER_PASSWORD);
        open(AddressBookActivity.class);
        waitText("title", "维修工");
        // The duty is read from the row that holds the name view, so it must belong to that same
        // person.
        assertEquals("项目经理", ((TextView) ((View) view("李经理").getParent()).findViewById(R.id.duty)).getText().toString());
        ((View) view("13900000002").getParent()).performClick();
        Intent dial = shadowOf(screens.top()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000002", dial.getDataString());
    }

    @Test
    public void j51_aFailedLoadOfTheAddressBookIsTold() {
        login(WORKER, WORKER_PASSWORD);
        serverDown();
        open(AddressBookActivity.class);
        waitToast("网络请求失败");
        // get_back only responds once the progress dialog is gone, and top becoming null shows
        // that the screen finished.
        tap("get_back"); // the progress dialog went
        assertTrue(screens.top() == null);
    }

    @Test
    public void j52_showsTheCategoriesWithTheirUnreadMarkAndClearsOneBySwiping() {
        messagesTab(3);
        assertEquals("秀技场消息", rowText(2, R.id.order_status));
        assertEquals("王师傅评论了您的秀品：干得漂亮", rowText(2, R.id.content));
        assertTrue(unread(0) && unread(1) && unread(2));
        // A left drag of 200 pixels on row 2 opens its swipe menu, which holds the delete button.
        screens.drag(list().getChildAt(2), -200, 0, 0);
        tap("删除");
        waitToast("消息已清空");
        // Clearing removes the category row, so the work-order category moves up to row 1.
        assertTrue(screens.waitFor(() -> list().getChildCount() == 2));
        assertEquals("工单消息", rowText(1, R.id.order_status));
    }

    @Test
    public void j53_anAssignedOrdersMessageIsReadAndOpensTheOrder() {
        login(MANAGER, MANAGER_PASSWORD);
        // As manager, the test assigns repair order 1 through FenpeiActivity's extras, which
        // creates the message the worker then reads.
        open(FenpeiActivity.class, "pyte", "0", "repair_id", "1", "id", "1");
        screens.waitFor(() -> screens.find("分配") != null);
        tap("分配");
        // Assigning either finishes the screen or moves on from it, and both count as done.
        assertTrue(screens.waitFor(() -> screens.top() == null || !(screens.top() instanceof FenpeiActivity)));

        // messagesTab logs the worker in, so the message is read from the assignee's side.
        messagesTab(3);
        assertEquals("项目经理给您派了报修工单 1", rowText(1, R.id.content));
        read(1, 0);
        assertEquals("新的派单", text("titles"));
        // jiedan on the detail screen opens the related order.
        tap("jiedan");
        assertTrue(screens.waitFor(() -> screens.top() instanceof MaintainGrabProcessActivity));
        waitText("repairs_mold", "厨房水管漏水");
        // Screens are finished one by one back to the tab host, so the category list reloads and
        // its unread mark can clear.
        while (!(screens.top() instanceof TabHost)) {
            screens.top().finish();
            screens.follow();
        }
        assertTrue(screens.waitFor(() -> !unread(1)));
    }

    @Test
    public void aShowFarmMessageLeadsToThePostAndASystemMessageNowhere() {
        messagesTab(3);
        // Row 0 holds the system category; its message has nothing to open, so after settling the
        // detail screen stays on top.
        read(0, 0);
        tap("jiedan");
        screens.settle(300);
        assertTrue(screens.top() instanceof MsgDetailsActivity);
        // Two finishes leave the message detail and then the message list, which returns to the
        // tab host.
        screens.top().finish();
        screens.follow();
        screens.top().finish();
        screens.follow();
        // Row 2 is the show category, whose message opens the post.
        read(2, 0);
        tap("jiedan");
        assertTrue(screens.waitFor(() -> screens.top() instanceof ShowDetailsActivity));
        waitText("neirong", "一天完成 5 个工单，加油！");
    }
}
