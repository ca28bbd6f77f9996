package com.rennozo.bigmanager.forworker.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.SuperKotlin.pictureviewer.ImagePagerActivity;
import com.rennozo.bigmanager.forworker.R;
import com.rennozo.bigmanager.forworker.activitys.gongdan_activity.MaintainCompleteActivity;
import com.rennozo.bigmanager.forworker.activitys.gongdan_activity.MaintainGrabOrderActivity;
import com.rennozo.bigmanager.forworker.activitys.gongdan_activity.MaintainGrabProcessActivity;
import com.rennozo.bigmanager.forworker.activitys.gongdan_activity.MaintainProcessedActivity;
import com.rennozo.bigmanager.forworker.activitys.home.GrabSingleActivity;

import org.junit.Test;

/** Done when: a worker grabs the seeded pending order, finds it under processing, completes it and finds it under processed. */
public class WorkOrderFlowsTest extends OrdersBase {

    @Test
    public void repairOrderIsGrabbedCompletedWithAPhotoAndReviewed() {
        login(WORKER, WORKER_PASSWORD);
        GrabSingleActivity grab = open(GrabSingleActivity.class);
        row(0, "刘先生");
        assertFalse("another estate's order", texts(list(0)).contains("翠湖苑"));
        row(0, "陈女士").findViewById(R.id.call_number).performClick();
        Intent dial = shadowOf(grab).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:13512340001", dial.getAction() + " " + dial.getDataString());

        tapRow(0, "陈女士", R.id.particulars);
        waitText("address", "阳光花园   3栋1单元502号");
        assertEquals("个人报修", text("personage_or_community"));
        tap("one");
        waitScreen(ImagePagerActivity.class);
        back();
        tap("order_receiving");
        waitToast("接单成功");
        waitScreen(GrabSingleActivity.class);
        waitGone(0, "陈女士");

        tap("being_processed");
        tapRow(1, "陈女士", R.id.particulars);
        waitScreen(MaintainGrabProcessActivity.class);
        waitText("address", "502号");
        tap("tiaozhuan");
        tap("submit");
        waitScreen(MaintainCompleteActivity.class);
        tap("online_payment");
        assertEquals("总费用为0,只能现金支付", toast());
        type("material_price", "30");
        type("working_price", "20");
        type("other_price", "0");
        assertEquals("50.0", text("total_price"));
        tap("receive_cash");
        waitScreen(GrabSingleActivity.class);
        waitGone(1, "陈女士");

        tap("processed");
        tapRow(2, "陈女士", R.id.particulars);
        waitScreen(MaintainProcessedActivity.class);
        waitText("materials_expenses", "材料费：30元");
        assertEquals("人工费：20元", text("gongshifei"));
        GridView photos = (GridView) view("myGridView2");
        assertEquals(1, photos.getCount());
        assertTrue(photos.getAdapter().getItem(0).toString().contains("/upload/work-up"));
    }
}
