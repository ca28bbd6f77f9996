/*
 * Checks the work-order rules that the journey tests don't reach: an order taken meanwhile by
 * another worker, the order type kept by the list screen, the photo and location a repair result
 * needs, the fees a bill demands, and screens left usable after requests get no answer. Each test
 * logs in as the seeded worker and drives the screens with OrdersBase helpers. When a competing
 * grab is needed, a second account logs in first, and its access token is passed straight to
 * PublicUserService. After serverDown, requests get no answer, and the private failed helper
 * checks the toast and the reachable view and then resets toasts.
 */
package com.rennozo.bigmanager.forworker.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;

import com.lzy.okgo.callback.StringCallback;
import com.rennozo.bigmanager.forworker.R;
import com.rennozo.bigmanager.forworker.activitys.gongdan_activity.DeliveryDetailsActivity;
import com.rennozo.bigmanager.forworker.activitys.gongdan_activity.DeliveryDetailsProcessActivity;
import com.rennozo.bigmanager.forworker.activitys.gongdan_activity.ExpressChargeActivity;
import com.rennozo.bigmanager.forworker.activitys.gongdan_activity.ExpressDetailsActivity;
import com.rennozo.bigmanager.forworker.activitys.gongdan_activity.MaintainCompleteActivity;
import com.rennozo.bigmanager.forworker.activitys.gongdan_activity.MaintainGrabProcessActivity;
import com.rennozo.bigmanager.forworker.activitys.gongdan_activity.MaintainProcessedActivity;
import com.rennozo.bigmanager.forworker.activitys.home.ActiveWorkOrderActivity;
import com.rennozo.bigmanager.forworker.activitys.home.GrabSingleActivity;
import com.rennozo.bigmanager.forworker.activitys.home.ReportedActivity;
import com.rennozo.bigmanager.forworker.business.PublicUserService;

import okhttp3.Call;
import okhttp3.Response;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class WorkOrderRulesTest extends OrdersBase {

    /**
     * A second staff account grabs the first pending order through the service directly. The
     * worker's screen still shows that order until it is refreshed.
     */
    @Test
    public void anOrderTakenMeanwhileIsRefusedAndGoneAfterAPullDownAndLoadingMoreKeepsTheList() {
        // The other account logs in first, so the worker's later login is the session the screens
        // use.
        String other = login("13700000003", "staff123").getAccess_token();
        login(WORKER, WORKER_PASSWORD);
        open(GrabSingleActivity.class);
        row(0, "刘先生");
        // The anonymous callback sets a flag in a one-element array, and the wait lambda reads
        // that flag.
        boolean[] taken = {false};
        PublicUserService.orderTaking(RuntimeEnvironment.getApplication(), "orderTaking", other, "0", "2", "2", null, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                taken[0] = true;
            }
        });
        assertTrue(screens.waitFor(() -> taken[0]));
        // Grabbing the stale row is refused with a toast, because the server has already given the
        // order out.
        tapRow(0, "刘先生", R.id.order_receiving);
        waitToast("该订单已被抢");
        // Dragging the list's parent down by 400 pulls to refresh, and the taken order then
        // disappears.
        screens.drag((View) list(0).getParent(), 0, 400, 0);
        waitGone(0, "刘先生");
        // Dragging up by 400 loads more. After it settles, the list still holds exactly one row,
        // so loading more neither dropped nor duplicated it.
        screens.drag((View) list(0).getParent(), 0, -400, 0);
        screens.settle(1000);
        assertEquals(1, rows(0).size());
        row(0, "陈女士");
    }

    @Test
    public void theOrderTypeIsTheOneChosenOnTheScreenShowingTheList() {
        login(WORKER, WORKER_PASSWORD);
        workOrdersTab();
        // Express is chosen on the tab itself, and the repair row must then leave list 0.
        tap("select");
        tap("expressage");
        waitGone(0, "刘先生");
        // a load-more, then repairs picked: their first page, then express again
        screens.drag((View) list(0).getParent(), 0, -400, 0);
        screens.settle(1000);
        tap("select");
        tap("maintain");
        row(0, "刘先生");
        tap("select");
        tap("expressage");
        waitGone(0, "刘先生");
        // 抢单 (repairs) opened from home, a repair grabbed there from its details, closed: the tab still lists, opens and grabs express orders
        FragmentManager tab = tabs;
        tabs = null;
        open(GrabSingleActivity.class);
        tapRow(0, "刘先生", R.id.particulars);
        tap("order_receiving");
        waitToast("接单成功");
        waitScreen(GrabSingleActivity.class);
        back();
        tabs = tab;
        // Back on the tab, the first row is still an express order, and grabbing it from the row
        // succeeds.
        row(0, "工单号：1");
        tapRow(0, "陈女士", R.id.order_receiving);
        waitToast("接单成功");
    }

    @Test
    public void aRepairResultNeedsAPhotoAndMyAddressAndAPublicRepairNeedsNoBill() {
        // The location property holds only latitude and longitude, with no address. With a photo
        // chosen, submit then reports that the location could not be obtained.
        System.setProperty("baidu.location", "22.5402,113.9431");
        login(WORKER, WORKER_PASSWORD);
        open(ActiveWorkOrderActivity.class);
        tapRow(1, "物业前台", R.id.particulars);
        waitText("repairs_mold", "给排水");
        // The photo is checked before the location: submitting without a photo is refused first.
        tap("submit");
        assertEquals("请选择图片", toast());
        tap("tiaozhuan");
        tap("submit");
        assertEquals("获取位置信息失败", toast());
        back();
        // The same coordinates now come with an address, so the second attempt is accepted.
        System.setProperty("baidu.location", "22.5402,113.9431,深圳市南山区科技南路88号");
        tapRow(1, "物业前台", R.id.particulars);
        tap("tiaozhuan");
        tap("submit");
        waitToast("提交成功");
        waitScreen(ActiveWorkOrderActivity.class);

        // The public repair now appears in the processed list. Another processed repair is opened
        // to read its labor fee and its rating.
        tap("processed");
        row(2, "物业前台");
        tapRow(2, "郑先生", R.id.particulars);
        waitScreen(MaintainProcessedActivity.class);
        waitText("gongshifei", "人工费：50元");
        for (int i = 1; i <= 5; i++) { // rated 3
            // Star i uses the yellow drawable when i ≤ 3 and the gray one otherwise, so stars 1–3
            // are yellow and stars 4–5 are gray.
            assertEquals(i <= 3 ? R.drawable.icon_yellow_star : R.drawable.icon_gray_star, shadowOf(((ImageView) view("comment" + i)).getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void j19_aResidentPaysOnlineOnlyForAFeeAndEveryFeeMustBeEntered() {
        login(WORKER, WORKER_PASSWORD);
        open(GrabSingleActivity.class);
        // Grabbing first puts a resident's repair into the processing list for the bill checks
        // below.
        tapRow(0, "陈女士", R.id.order_receiving);
        waitToast("接单成功");
        tap("being_processed");
        tapRow(1, "吴女士", R.id.particulars);
        // This customer's order opens ReportedActivity directly instead of a process screen.
        waitScreen(ReportedActivity.class);
        back();
        tapRow(1, "周先生", R.id.particulars);
        bill("1201号");
        // A back-office order's bill has no online payment button at all.
        assertNull("a back-office order is paid in cash: no online payment to tap", screens.find("online_payment"));
        // The two backs leave the bill screen and then the process screen.
        back();
        back();

        tapRow(1, "陈女士", R.id.particulars);
        bill("502号");
        // Empty fees are refused one at a time, in the order material, labor, other, whichever
        // payment button is tapped. Once all three are filled, online payment opens
        // ReportedActivity.
        tap("receive_cash");
        assertEquals("请输入材料费", toast());
        type("material_price", "30");
        tap("online_payment");
        assertEquals("请输入人工费", toast());
        type("working_price", "20");
        tap("online_payment");
        assertEquals("请输入其他费用", toast());
        type("other_price", "5");
        tap("online_payment");
        waitScreen(ReportedActivity.class);
    }

    @Test
    public void aGrabOrDetailsThatGetNoAnswerSayItFailedAndLeaveNoDialog() {
        login(WORKER, WORKER_PASSWORD);
        open(GrabSingleActivity.class);
        row(0, "陈女士");
        // From here on, requests get no answer.
        serverDown();
        tapRow(0, "陈女士", R.id.order_receiving);
        failed("pending");
        // The delivery details never arrive, yet the grab still fails with the toast, and its
        // button stays reachable.
        open(DeliveryDetailsActivity.class, "distribution_id", "1"); // its details never came
        tap("order_receiving");
        failed("order_receiving");
        // For express details, failed is awaited twice: first for the details load, then for the
        // grab tapped afterwards.
        open(ExpressDetailsActivity.class, "id", "1");
        failed("order_receiving");
        tap("order_receiving");
        failed("order_receiving");
        open(ExpressChargeActivity.class, "id", "2", "logistics_number", "SF0001");
        type("feiyong", "18");
        tap("receive_cash");
        failed("receive_cash");
        open(DeliveryDetailsProcessActivity.class, "distribution_id", "2");
        tap("tiaozhuan");
        tap("submit");
        failed("submit");
    }

    @Test
    public void aRepairBillTakesAFeeBeingTypedAndAFailedUploadOrBillSaysSo() {
        login(WORKER, WORKER_PASSWORD);
        // The process screen is opened directly with extras. Waiting for its address ensures the
        // details loaded before the server goes down.
        open(MaintainGrabProcessActivity.class, "orderID", "3", "stat", "4", "is_urgent", "0");
        waitText("address", "1201号");
        tap("tiaozhuan");
        serverDown();
        tap("submit");
        failed("submit");
        open(MaintainCompleteActivity.class, "id", "3", "w_pyte", "4", "pick", "", "type", "2");
        // A fee that is only "." counts as 0 and ".5" as 0.5, so the total is 0 + 20 + 0.5 =
        // "20.5".
        type("material_price", ".");
        type("working_price", "20");
        type("other_price", ".5");
        assertEquals("20.5", text("total_price"));
        tap("receive_cash");
        failed("receive_cash");
    }

    /** A request got no answer: the screen says so and no progress dialog is left over it (the view is reachable). */
    private void failed(String id) {
        waitToast("网络请求失败");
        // screens.describe() is the failure message, so a failed check shows what was on screen.
        assertNotNull(screens.describe(), screens.find(id));
        // Toasts are reset so that the next failed call waits for a fresh toast instead of
        // matching this one.
        ShadowToast.reset();
    }

    /** Submits the repair's result photo and waits for its bill. */
    private void bill(String address) {
        // Waiting for the address makes sure the right order's screen has loaded before the photo
        // is picked.
        waitText("address", address);
        tap("tiaozhuan");
        tap("submit");
        waitScreen(MaintainCompleteActivity.class);
    }
}
