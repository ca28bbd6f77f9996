/*
 * UI tests for announcements, clocking in and out, clock records, leave requests and the work-area
 * map. Each test logs in, opens an activity, drives it by taps, typing, drags and date picks, and
 * checks toasts, texts, list counts and the stored login info. Clock tests register a Location
 * subscriber on the default EventBus to record the tags posted when duty starts or ends. They
 * unregister it before asserting, so nothing more lands in its list. Failure tests call
 * serverDown() before the action; one then starts a fresh WorkerApiServer to show recovery.
 */
package com.rennozo.bigmanager.forworker.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Polygon;
import com.lzy.okgo.callback.StringCallback;
import com.rennozo.bigmanager.forworker.AppTest;
import com.rennozo.bigmanager.forworker.activitys.home.AnnouncementDetailsActivity;
import com.rennozo.bigmanager.forworker.activitys.home.CommunityAnnouncementActivity;
import com.rennozo.bigmanager.forworker.activitys.home.LeaveActivity;
import com.rennozo.bigmanager.forworker.activitys.home.OnAndOffDutyActivity;
import com.rennozo.bigmanager.forworker.activitys.home.PunchCardRecordActivity;
import com.rennozo.bigmanager.forworker.activitys.home.WorkingAreaActivity;
import com.rennozo.bigmanager.forworker.business.PublicUserService;
import com.rennozo.bigmanager.forworker.entity.RegisterMessage;
import com.rennozo.bigmanager.forworker.tools.LoginUserInfoUtil;

import example.workerapi.WorkerApiServer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/** Announcements, clock in/out, clock records, leave and the work area (J07-J09, J11-J13). */
public class AttendanceTest extends AppTest {

    /** Stands for MainActivity's location switch: records the on/off-duty tags it is sent. */
    public static class Location {
        /**
         * Holds "on" and "off" in the order the tagged events arrive.
         */
        final List<String> tags = new ArrayList<>();

        /**
         * Receives only events posted under this tag whose payload is a String.
         */
        @Subscriber(tag = "shangbandingweikaiqi")
        public void on(String s) {
            tags.add("on");
        }

        @Subscriber(tag = "shangbandingweiguanbi")
        public void off(String s) {
            tags.add("off");
        }
    }

    /** Taps the list row that shows this text. */
    private void tapRow(String text) {
        ListView list = (ListView) view("listView");
        // The found view is the text inside a row. The loop below climbs its parents up to the
        // list's direct child, which is the row that getPositionForView and performItemClick
        // expect, so the text must lie inside the list.
        View row = view(text);
        while (row.getParent() != list) row = (View) row.getParent();
        list.performItemClick(row, list.getPositionForView(row), 0);
        screens.follow();
    }

    private int rows() {
        // Counts adapter items, including rows that are not laid out.
        return ((ListView) view("listView")).getCount();
    }

    /** Scrolls the list to its end and drags it up past it, as a user loads the next page. */
    private void pullUp() {
        ListView list = (ListView) view("listView");
        // Selecting the last item scrolls the list to its end, and the settle lets that layout
        // happen before the drag.
        list.setSelection(list.getCount() - 1);
        screens.settle(100);
        // Dragging the refresh container upward at the list's end is what asks for the next page.
        screens.drag(view("SmartRefresh"), 0, -300, 0);
    }

    @Test
    public void noticesArePagedAndOpen() { // J07, J08
        login(WORKER, WORKER_PASSWORD);
        open(CommunityAnnouncementActivity.class);
        // The first page holds all three notices.
        assertTrue(screens.waitFor(() -> rows() == 3));
        pullUp();
        screens.settle(500);
        // The settled wait gives the empty second page time to arrive before the count is checked.
        assertEquals("page 2 is empty and appends nothing", 3, rows());
        // Checks the notices' order on screen by the position of their titles in the screen
        // description.
        assertTrue(screens.describe().indexOf("本周六上午停水检修通知") < screens.describe().indexOf("消防演练通知"));
        tapRow("电梯年检安排");
        assertTrue(screens.top() instanceof AnnouncementDetailsActivity);
        WebView web = (WebView) view("neirong");
        // The details are loaded into the WebView as data with a base URL, so this waits for that
        // call and then checks the notice body in it.
        assertTrue(screens.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null));
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("1-6 栋电梯将于下周进行年度检验"));
    }

    @Test
    public void clockInThenOutIsRecorded() { // J09
        // This staff account starts off duty, unlike WORKER, which the other clock tests find on
        // duty.
        login("13700000003", "staff123");
        Location location = new Location();
        EventBus.getDefault().register(location);
        open(OnAndOffDutyActivity.class);
        assertEquals("已下班", text("state"));
        tap("上班打卡");
        waitToast("上班打卡成功");
        assertEquals("上班中", text("state"));
        // A clock-in also updates the stored login info: is_working goes from "0" to "1", and back
        // to "0" after the clock-out.
        assertEquals("1", LoginUserInfoUtil.getLoginUserInfoBean(RuntimeEnvironment.getApplication()).getIs_working());
        tap("下班打卡");
        waitToast("下班打卡成功");
        assertEquals("已下班", text("state"));
        assertEquals("0", LoginUserInfoUtil.getLoginUserInfoBean(RuntimeEnvironment.getApplication()).getIs_working());
        EventBus.getDefault().unregister(location);
        // Exactly one on-duty event and then one off-duty event were posted.
        assertEquals("[on, off]", location.tags.toString());
        open(PunchCardRecordActivity.class);
        assertTrue(screens.waitFor(() -> rows() == 2));
        String shown = screens.describe();
        // The records screen lists the newest record first, so the clock-out comes above the
        // clock-in.
        assertTrue(shown, shown.indexOf("下班打卡") < shown.indexOf("上班打卡"));
    }

    @Test
    public void refusedClockKeepsState() {
        RegisterMessage session = login(WORKER, WORKER_PASSWORD);
        // Storing the session with a token of "stale" makes the backend refuse the clock request.
        session.setAccess_token("stale");
        LoginUserInfoUtil.setLoginUserInfoBean(RuntimeEnvironment.getApplication(), session);
        Location location = new Location();
        EventBus.getDefault().register(location);
        open(OnAndOffDutyActivity.class);
        tap("下班打卡");
        // Waits for whatever toast the refusal gives; its text is not checked.
        screens.waitFor(() -> toast() != null);
        EventBus.getDefault().unregister(location);
        assertEquals("上班中", text("state"));
        assertEquals("1", LoginUserInfoUtil.getLoginUserInfoBean(RuntimeEnvironment.getApplication()).getIs_working());
        // A refused clock changes neither the shown state, the stored flag, nor the events posted.
        assertTrue(location.tags.isEmpty());
    }

    /** Clocks in and out 8 times more: the worker's records are then 11 (3 seeded). */
    private void clockEightTimes(RegisterMessage session) {
        // A one-element array lets the anonymous callbacks increment a shared count.
        final int[] done = {0};
        for (int i = 0; i < 8; i++)
            PublicUserService.clock(RuntimeEnvironment.getApplication(), "clock", session.getAccess_token(), i % 2 + "", new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    done[0]++;
                }
            });
        // Only successes are counted, so any failed request keeps the count below 8 and the wait
        // ends unmet.
        assertTrue(screens.waitFor(() -> done[0] == 8));
    }

    @Test
    public void clockRecordsArePaged() { // J11
        RegisterMessage session = login(WORKER, WORKER_PASSWORD);
        clockEightTimes(session);
        open(PunchCardRecordActivity.class);
        // The first page shows 10 of the 11 records, and the pull brings in the last one.
        assertTrue(screens.waitFor(() -> rows() == 10));
        pullUp();
        assertTrue(screens.waitFor(() -> rows() == 11));
    }

    @Test
    public void aFailedLoadMoreSkipsNoPage() throws Exception {
        RegisterMessage session = login(WORKER, WORKER_PASSWORD);
        clockEightTimes(session);
        open(PunchCardRecordActivity.class);
        assertTrue(screens.waitFor(() -> rows() == 10));
        serverDown();
        // This pull fails with the backend down.
        pullUp();
        screens.settle(2500); // the pull's footer goes after 2 s
        server = new WorkerApiServer(); // the backend is back (a new stand-in, from its seed)
        // start(0) returns the port in use, which becomes http.proxyPort.
        System.setProperty("http.proxyPort", String.valueOf(server.start(0)));
        // The new server starts from its seed, so the eight extra records are made again to get a
        // second page.
        clockEightTimes(session);
        pullUp();
        assertTrue("page 2 comes", screens.waitFor(() -> rows() == 11));
    }

    /** A request failed: the user is told so and the progress dialog is gone. */
    private void failed() {
        waitToast("网络请求失败");
        // The latest dialog shown is the progress dialog, and it must be closed after a failure.
        assertFalse("progress dialog gone", ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aClockWithoutNetworkSaysSoAndKeepsTheState() { // find 63
        login(WORKER, WORKER_PASSWORD);
        open(OnAndOffDutyActivity.class);
        serverDown();
        tap("下班打卡");
        failed();
        // A failed clock-out leaves the screen showing on duty.
        assertEquals("上班中", text("state"));
    }

    private void pickDate(String field, int daysFromToday) {
        tap(field);
        Calendar c = Calendar.getInstance();
        // daysFromToday shifts from today's date; for example, -1 gives yesterday.
        c.add(Calendar.DAY_OF_MONTH, daysFromToday);
        // Calendar months count from 0, so one is added to give the picker's month.
        screens.pickDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
        // Waits for the date dialog to close; the result is not asserted.
        screens.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void twoDaysLeave() { // J12
        login(WORKER, WORKER_PASSWORD);
        open(PunchCardRecordActivity.class);
        tap("leave");
        assertTrue(screens.top() instanceof LeaveActivity);
        type("details", "家中有事");
        // The leave runs from tomorrow to the day after.
        pickDate("begin_time", 1);
        pickDate("end_time", 2);
        tap("submit_btn");
        waitToast("请假申请已提交");
        // A submitted leave returns to the clock records screen.
        assertTrue(screens.top() instanceof PunchCardRecordActivity);
    }

    @Test
    public void aLeaveWithoutNetworkSaysSoAndStays() { // find 16
        login(WORKER, WORKER_PASSWORD);
        open(LeaveActivity.class);
        type("details", "看病");
        serverDown();
        tap("submit_btn");
        failed();
        assertTrue(screens.top() instanceof LeaveActivity);
    }

    @Test
    public void leaveRules() {
        login(WORKER, WORKER_PASSWORD);
        open(LeaveActivity.class);
        tap("submit_btn");
        // Empty content is checked before the dates.
        assertEquals("内容不能为空", toast());
        type("details", "看病");
        pickDate("begin_time", 3);
        pickDate("end_time", 1);
        tap("submit_btn");
        // A start date after the end date is refused on submit.
        assertEquals("开始时间不能大于结束时间", toast());
        pickDate("end_time", -1);
        // A past date is refused as soon as it is picked, with no submit needed.
        assertEquals("时间选择错误！只能选择当天或以后时间", toast());
        tap("submit_btn");
        // The refused pick left the end time empty, so the next submit reports a missing time.
        assertEquals("请假时间不能为空", toast());
        assertTrue(screens.top() instanceof LeaveActivity);
    }

    @Test
    public void workAreaOnMap() { // J13
        login(WORKER, WORKER_PASSWORD);
        open(WorkingAreaActivity.class);
        MapView map = (MapView) view("bmapView");
        // The work area is drawn as a single overlay.
        assertTrue(screens.waitFor(() -> map.getMap().getOverlays().size() == 1));
        Polygon area = (Polygon) map.getMap().getOverlays().get(0);
        assertEquals(4, area.getPoints().size());
        // The area's second vertex and the map's centre are compared to within 1e-9 degrees.
        assertEquals(113.9502, area.getPoints().get(1).longitude, 1e-9);
        assertEquals(22.53765, map.getMap().getMapStatus().target.latitude, 1e-9);
    }
}
