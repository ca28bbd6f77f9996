/*
 * Drives three complete work-order journeys through the real screens under Robolectric: a repair,
 * an express and a delivery order. Each order is grabbed from the pending list, taken through its
 * processing step and then read back from the processed list. Every test first logs in as the
 * seeded worker. It then moves between lists 0 (pending), 1 (being processed) and 2 (processed)
 * with helpers inherited from OrdersBase, so the order of taps follows the order in which the
 * app's screens open. Results are checked through toasts, field texts, started intents and
 * drawables.
 */
package com.rennozo.bigmanager.forworker.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;
import android.widget.ImageView;

import com.SuperKotlin.pictureviewer.ImagePagerActivity;
import com.rennozo.bigmanager.forworker.R;
import com.rennozo.bigmanager.forworker.activitys.gongdan_activity.DeliveryDetailsProcessActivity;
import com.rennozo.bigmanager.forworker.activitys.gongdan_activity.DeliveryProcessedActivity;
import com.rennozo.bigmanager.forworker.activitys.gongdan_activity.ExpressChargeActivity;
import com.rennozo.bigmanager.forworker.activitys.gongdan_activity.ExpressProcessedActivity;
import com.rennozo.bigmanager.forworker.activitys.gongdan_activity.MaintainCompleteActivity;
import com.rennozo.bigmanager.forworker.activitys.gongdan_activity.MaintainGrabOrderActivity;
import com.rennozo.bigmanager.forworker.activitys.gongdan_activity.MaintainGrabProcessActivity;
import com.rennozo.bigmanager.forworker.activitys.gongdan_activity.MaintainProcessedActivity;
import com.rennozo.bigmanager.forworker.activitys.home.ActiveWorkOrderActivity;
import com.rennozo.bigmanager.forworker.activitys.home.GrabSingleActivity;

import java.io.File;

import org.junit.Test;

/** Done when: a worker grabs the seeded pending order, finds it under processing, completes it and finds it under processed. */
public class WorkOrderFlowsTest extends OrdersBase {

    /**
     * The repair is grabbed from its details screen, completed with a result photo and a cash bill
     * of 30 + 20 + 0, and then checked in the processed list, where it is not yet rated.
     */
    @Test
    public void repairOrderIsGrabbedCompletedWithAPhotoAndReviewed() {
        login(WORKER, WORKER_PASSWORD);
        GrabSingleActivity grab = open(GrabSingleActivity.class);
        // Finding the first pending row proves the list has loaded. Without it, the following
        // waitGone could pass on a list that is still empty.
        row(0, "刘先生");
        waitGone(0, "翠湖苑");
        // The row's call button starts a dial intent instead of placing a call, so the next
        // started activity is checked for ACTION_DIAL and the customer's tel: URI.
        row(0, "陈女士").findViewById(R.id.call_number).performClick();
        Intent dial = shadowOf(grab).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:13512340001", dial.getAction() + " " + dial.getDataString());
        screens.back(); // leaves the dialer

        tapRow(0, "陈女士", R.id.particulars);
        waitText("address", "阳光花园   3栋1单元502号");
        assertEquals("个人报修", text("personage_or_community"));
        // Tapping the first picture opens ImagePagerActivity, and a temp folder must then exist
        // under external storage for saving pictures.
        tap("one");
        waitScreen(ImagePagerActivity.class);
        assertTrue("the pictures' save folder", new File(Environment.getExternalStorageDirectory(), "temp").isDirectory());
        back();
        tap("order_receiving");
        // A successful grab returns to GrabSingleActivity, and the order must leave the pending
        // list.
        waitToast("接单成功");
        waitScreen(GrabSingleActivity.class);
        waitGone(0, "陈女士");

        tap("being_processed");
        tapRow(1, "陈女士", R.id.particulars);
        waitScreen(MaintainGrabProcessActivity.class);
        waitText("address", "502号");
        // tiaozhuan picks the result photo before submit, and only then does submit lead to the
        // bill screen.
        tap("tiaozhuan");
        tap("submit");
        waitScreen(MaintainCompleteActivity.class);
        // All fees are still empty, so the total is 0 and online payment is refused.
        tap("online_payment");
        assertEquals("总费用为0,只能现金支付", toast());
        type("material_price", "30");
        type("working_price", "20");
        type("other_price", "0");
        // total_price is the sum of the three fees as a decimal: 30 + 20 + 0 gives "50.0".
        assertEquals("50.0", text("total_price"));
        tap("receive_cash");
        waitScreen(GrabSingleActivity.class);
        waitGone(1, "陈女士");

        tap("processed");
        tapRow(2, "陈女士", R.id.particulars);
        waitScreen(MaintainProcessedActivity.class);
        waitText("materials_expenses", "材料费：30元");
        assertEquals("人工费：20元", text("gongshifei"));
        // myGridView2 lists the uploaded result photos: exactly one, served from the work-up
        // upload path.
        GridView photos = (GridView) view("myGridView2");
        assertEquals(1, photos.getCount());
        assertTrue(photos.getAdapter().getItem(0).toString().contains("/upload/work-up"));
        // Each of the five star images still uses the gray drawable.
        for (int i = 1; i <= 5; i++) { // not rated yet
            assertEquals(R.drawable.icon_gray_star, shadowOf(((ImageView) view("comment" + i)).getDrawable()).getCreatedFromResId());
        }
    }

    /**
     * The express order is grabbed with the row's own button, given a tracking number, charged 18
     * and then read back as processed.
     */
    @Test
    public void expressOrderIsGrabbedFromTheListChargedAndReviewed() {
        login(WORKER, WORKER_PASSWORD);
        workOrdersTab();
        row(0, "刘先生");
        // tabs is cleared before a standalone screen is opened, so the following helpers act on
        // ActiveWorkOrderActivity instead of the work-orders tab.
        tabs = null;
        open(ActiveWorkOrderActivity.class);
        row(1, "周先生");
        // select opens the order-type picker, and after expressage the type label must show the
        // express type.
        tap("select");
        tap("expressage");
        assertEquals("快递", text("name"));
        // Once list 0 is shown again, the repair customer's row has to disappear, which shows that
        // only express orders are listed now.
        tap("pending");
        waitGone(0, "刘先生");
        tapRow(0, "陈女士", R.id.order_receiving);
        waitToast("接单成功");
        waitGone(0, "陈女士");

        tapRow(1, "陈女士", R.id.particulars);
        waitText("express_company", "顺丰速运");
        // confirm without a tracking number is refused. Once SF0001 is typed, confirm opens
        // ExpressChargeActivity.
        tap("confirm");
        assertEquals("请输入物流单号", toast());
        type("in_number_edt", "SF0001");
        tap("confirm");
        waitScreen(ExpressChargeActivity.class);
        // receive_cash with no amount is refused. After 18 is typed, the total reads "18元".
        tap("receive_cash");
        assertEquals("请输入金额！", toast());
        type("feiyong", "18");
        assertEquals("18元", text("zongjia"));
        tap("receive_cash");
        waitToast("提交成功");
        // The charge returns to ActiveWorkOrderActivity, and the order leaves list 1.
        waitScreen(ActiveWorkOrderActivity.class);
        waitGone(1, "陈女士");

        tap("processed");
        tapRow(2, "陈女士", R.id.particulars);
        waitScreen(ExpressProcessedActivity.class);
        waitText("wuliu_order", "SF0001");
        assertEquals("18元", text("shijiPrice"));
    }

    @Test
    public void deliveryOrderIsGrabbedFromItsDetailsSignedOffWithAPhotoAndReviewed() {
        login(WORKER, WORKER_PASSWORD);
        // The main shell is kept so the test can later check that grabbing and signing off return
        // to it rather than to a list screen.
        FragmentActivity main = workOrdersTab();
        row(0, "刘先生");
        tap("select");
        tap("distribution");
        assertEquals("配送", text("name"));
        // Delivery rows are found by their fee text and opened through their delivery_details
        // button.
        tapRow(0, "费用：12", R.id.delivery_details);
        waitText("price", "12元");
        tap("order_receiving");
        waitToast("接单成功");
        // After the grab, the details screen closes and the main shell has to be on top again.
        assertTrue(screens.waitFor(() -> screens.top() == main));
        waitGone(0, "费用：12");

        tap("being_processed");
        tapRow(1, "费用：12元", R.id.delivery_details);
        waitScreen(DeliveryDetailsProcessActivity.class);
        waitText("name_and_phone", "陈女士  13512340001");
        tap("submit");
        // submit without a photo is refused. Once tiaozhuan has added one, the second submit
        // succeeds.
        assertEquals("请选择图片", toast());
        tap("tiaozhuan");
        tap("submit");
        waitToast("提交成功");
        assertTrue(screens.waitFor(() -> screens.top() == main));
        waitGone(1, "费用：12元");

        tap("processed");
        tapRow(2, "费用：12元", R.id.delivery_details);
        waitScreen(DeliveryProcessedActivity.class);
        waitText("price", "12元");
        GridView photos = (GridView) view("myGridView");
        // The grid fills asynchronously, so the test waits for one laid-out child before reading
        // its item and clicking it.
        assertTrue(screens.waitFor(() -> photos.getChildCount() == 1));
        assertTrue(photos.getAdapter().getItem(0).toString().contains("/upload/work-up"));
        photos.performItemClick(photos.getChildAt(0), 0, 0);
        // follow processes the started activity so that ImagePagerActivity becomes the top screen.
        screens.follow();
        waitScreen(ImagePagerActivity.class);
    }
}
