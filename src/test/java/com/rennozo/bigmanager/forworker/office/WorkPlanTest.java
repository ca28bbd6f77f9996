/*
 * Robolectric tests for the manager's work plan: picking tomorrow, adding two items, publishing,
 * editing and long-press deleting, and failed publish, add and edit requests. plan() joins every
 * adapter row's text, and waitPlan() waits for that string on WorkPlanActivity and then asserts
 * it. After publishing, the test calls PublicUserService.getPlanList directly with the login's
 * access token to confirm what the server stored. failed(id) expects the failure toast and then
 * taps id.
 */
package com.rennozo.bigmanager.forworker.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.callback.StringCallback;
import com.rennozo.bigmanager.forworker.AppTest;
import com.rennozo.bigmanager.forworker.activitys.home.ProjectManagerActivity;
import com.rennozo.bigmanager.forworker.activitys.home.WorkPlanActivity;
import com.rennozo.bigmanager.forworker.business.PublicUserService;
import com.rennozo.bigmanager.forworker.entity.RegisterMessage;

import okhttp3.Call;
import okhttp3.Response;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class WorkPlanTest extends AppTest {

    private String plan() {
        ListView lv = (ListView) view("listView");
        StringBuilder sb = new StringBuilder();
        // Each row view is itself the TextView, and its text already carries the item's number, as
        // in 1.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) sb.append(((TextView) lv.getAdapter().getView(i, null, lv)).getText()).append('|');
        return sb.toString();
    }

    private void waitPlan(String expected) {
        screens.waitFor(() -> screens.top() instanceof WorkPlanActivity && plan().equals(expected));
        assertEquals(expected, plan());
    }

    private void add(String work) {
        tap("btn_add_to");
        type("details_edit", work);
        tap("preserve_btn");
        waitToast("添加成功");
    }

    @Test
    public void planForTomorrowAddPublishEditDelete() {
        RegisterMessage me = login(MANAGER, MANAGER_PASSWORD);
        open(ProjectManagerActivity.class);
        tap("work_plan");
        Calendar day = Calendar.getInstance();
        // The date field starts on today in the default time zone, formatted yyyy-MM-dd.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()), text("time"));
        day.add(Calendar.DAY_OF_MONTH, 1);
        String tomorrow = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
        tap("time");
        // Calendar.MONTH is zero-based, so 1 is added to pass the month the way pickDate takes it.
        screens.pickDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
        waitText("time", tomorrow);
        tap("publish_btn");
        // Tomorrow has no plan yet, so publishing first says there is nothing to publish.
        waitToast("该时间还没有计划");

        add("清洗 1 号楼水箱");
        waitPlan("1.清洗 1 号楼水箱|");
        add("检查地下车库照明");
        waitPlan("1.清洗 1 号楼水箱|2.检查地下车库照明|");

        tap("publish_btn");
        waitToast("发布成功");
        // A one-element array lets the anonymous callback store the reply where the wait lambda
        // can read it.
        String[] answer = new String[1];
        // The direct request reads the plan back from the server, independent of what the screen
        // shows.
        PublicUserService.getPlanList(RuntimeEnvironment.getApplication(), "t", me.getAccess_token(), tomorrow, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                answer[0] = s;
            }
        });
        assertTrue(screens.waitFor(() -> answer[0] != null));
        JsonObject data = JsonParser.parseString(answer[0]).getAsJsonObject().getAsJsonObject("data");
        // is_publish 1 and two resData items show that both added items were published.
        assertEquals("1", data.get("is_publish").getAsString());
        assertEquals(2, data.getAsJsonArray("resData").size());

        ListView lv = (ListView) view("listView");
        // Tapping a row opens it in the editor with its text prefilled.
        screens.tap(screens.row(lv, 0));
        assertEquals("清洗 1 号楼水箱", text("details_edit"));
        type("details_edit", "清洗 1、2 号楼水箱");
        tap("preserve_btn");
        waitToast("修改成功");
        waitPlan("1.清洗 1、2 号楼水箱|2.检查地下车库照明|");

        // A long press on row 1 opens the menu holding the delete entry.
        screens.hold(screens.row(lv, 1));
        tap("删除");
        waitToast("删除成功");
        waitPlan("1.清洗 1、2 号楼水箱|");
    }

    /** The request failed: that is told, and the progress dialog went (the finger reaches the screen's view again). */
    private void failed(String id) {
        waitToast("网络请求失败");
        ShadowToast.reset();
        tap(id);
    }

    @Test
    public void aFailedPublishEditOrAddIsTold() {
        login(MANAGER, MANAGER_PASSWORD);
        open(WorkPlanActivity.class);
        tap("time");
        screens.pickDate(2025, 6, 30);
        // The picked day has two seeded items, so the list is known before the server goes down.
        waitPlan("1.完成 1-3 栋外墙清洗|2.组织消防演练一次|");
        serverDown();
        tap("publish_btn");
        // Tapping btn_add_to after the failed publish both proves the dialog is gone and opens the
        // add form used next.
        failed("btn_add_to");
        type("details_edit", "清洗水箱");
        tap("preserve_btn");
        // get_back leaves the failed add form for the plan list.
        failed("get_back");
        // Row 0 is opened in the editor and saved unchanged, so only the failed request is under
        // test.
        screens.tap(screens.row((ListView) view("listView"), 0));
        tap("preserve_btn");
        failed("get_back");
        assertTrue(screens.top() instanceof WorkPlanActivity);
    }
}
