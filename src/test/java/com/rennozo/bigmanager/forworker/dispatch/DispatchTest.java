/*
 * Drives the manager and worker screens for work orders, repair orders and upkeep orders, always
 * by finding rows through their text and tapping them, then waiting on screens.waitFor before
 * asserting. Before each test a fresh temp folder holding one 8×8 black PNG is set as
 * picture.media.dir, so every photo pick finds exactly one picture; after each test the property
 * is cleared. The login override stores an empty session before delegating, which lets one test
 * switch between manager and worker. Some steps call PublicUserService directly with a
 * StringCallback to read or change server state, writing into one-element arrays because an
 * anonymous class can only capture effectively final locals.
 */
package com.rennozo.bigmanager.forworker.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lzy.okgo.callback.StringCallback;
import com.rennozo.bigmanager.forworker.AppTest;
import com.rennozo.bigmanager.forworker.activitys.home.EquipmentMaintenanceActivity;
import com.rennozo.bigmanager.forworker.activitys.home.EquipmentMaintenanceTwoActivity;
import com.rennozo.bigmanager.forworker.activitys.home.EquipmentUploadingActivity;
import com.rennozo.bigmanager.forworker.activitys.home.GrabASingleActivity;
import com.rennozo.bigmanager.forworker.activitys.home.MaintenanceOffTheStocksActivity;
import com.rennozo.bigmanager.forworker.activitys.home.MaintenanceRecordActivity;
import com.rennozo.bigmanager.forworker.activitys.home.MaintenanceRecordTwoActivity;
import com.rennozo.bigmanager.forworker.activitys.home.ManagerEquipmentMaintenanceActivity;
import com.rennozo.bigmanager.forworker.activitys.home.ManagerUpkeepActivity;
import com.rennozo.bigmanager.forworker.Screens;
import com.rennozo.bigmanager.forworker.activitys.show.CompletedTwoActivity;
import com.rennozo.bigmanager.forworker.activitys.show.IssueActivity;
import com.rennozo.bigmanager.forworker.activitys.show.IssueDetailsActivity;
import com.rennozo.bigmanager.forworker.activitys.show.NotIssuedTwoActivity;
import com.rennozo.bigmanager.forworker.business.PublicUserService;
import com.rennozo.bigmanager.forworker.entity.RegisterMessage;
import com.rennozo.bigmanager.forworker.fragments.baoxiu.MaintenanceNewTaskFragment;
import com.rennozo.bigmanager.forworker.fragments.baoxiu.MaintenanceOffTheStocksFragment;
import com.rennozo.bigmanager.forworker.fragments.manager_equipment.CompletedFragment;
import com.rennozo.bigmanager.forworker.fragments.manager_equipment.HasBeenFragment;
import com.rennozo.bigmanager.forworker.fragments.manager_equipment.NotIssuedFragment;
import com.rennozo.bigmanager.forworker.fragments.manager_upkeep.CompletedTwoFragment;
import com.rennozo.bigmanager.forworker.fragments.manager_upkeep.HasBeenTwoFragment;
import com.rennozo.bigmanager.forworker.fragments.manager_upkeep.NotIssuedTwoFragment;
import com.rennozo.bigmanager.forworker.fragments.weixiu.NewTaskFragment;
import com.rennozo.bigmanager.forworker.fragments.weixiu.OffTheStocksFragment;
import com.rennozo.bigmanager.forworker.tools.LoginUserInfoUtil;

import example.workerapi.WorkerApiServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import okhttp3.Call;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Manager dispatch of work orders (J23), equipment-repair (J28, J30) and upkeep orders (J29, J31). */
public class DispatchTest extends AppTest {
    /**
     * Mobile of a second staff account, the one picked from the staff list in
     * managerAssignsUnhandledWorkOrder; that test logs in with it to check the order reached it.
     */
    private static final String WANG = "13700000003";

    @Before
    public void gallery() throws Exception {
        // A new folder per test, so the gallery never holds pictures left by an earlier test.
        File dir = Files.createTempDirectory("media").toFile();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", new File(dir, "fixed.png"));
        System.setProperty("picture.media.dir", dir.getPath());
    }

    @After
    public void noGallery() {
        System.clearProperty("picture.media.dir");
    }

    @Test
    public void managerAssignsUnhandledWorkOrder() {
        login(MANAGER, MANAGER_PASSWORD);
        open(GrabASingleActivity.class);
        View list = view("listView");
        waitShows(list, "陈女士");
        // order_receiving in the customer's row opens the staff list; issue in a staff row assigns
        // the order and returns.
        tapRow(list, "陈女士", "order_receiving");
        waitShows(view("listView"), "王师傅");
        tapRow(view("listView"), "王师傅", "issue");
        // Both conditions are polled together: the screen must be back on the order list and that
        // list reloaded without the assigned order, while the other order stays.
        assertTrue(screens.waitFor(() -> screens.top() instanceof GrabASingleActivity && !shows(view("listView"), "陈女士")));
        assertTrue(shows(view("listView"), "刘先生"));

        // The access token is needed for the direct service call below, which bypasses the
        // screens.
        String token = login(WANG, "staff123").getAccess_token();
        String[] processing = new String[1];
        // Only onSuccess is overridden, so a failed request leaves processing[0] null and the
        // waitFor below times out.
        PublicUserService.workorDerlist(RuntimeEnvironment.getApplication(), "t", token, "0", "1", "1", "10", new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                processing[0] = s;
            }
        });
        assertTrue(screens.waitFor(() -> processing[0] != null));
        // The whole response body serves as the failure message.
        assertTrue(processing[0], processing[0].contains("厨房水管漏水"));
    }

    @Test
    public void theUnhandledListIsReloadedOnReturnAfterLoadingMore() {
        login(MANAGER, MANAGER_PASSWORD);
        open(GrabASingleActivity.class);
        waitShows(view("listView"), "陈女士");
        // The drags go to the list's parent, which handles the pull gestures.
        View refresh = (View) view("listView").getParent();
        screens.drag(refresh, 0, -400, 0); // to the list's end
        screens.drag(refresh, 0, -400, 0); // a load-more: no second page
        // Lets the load-more finish before the row is tapped.
        screens.settle(1000);
        // The same assignment as in managerAssignsUnhandledWorkOrder, but after a load-more: the
        // list must still reload when the screen comes back.
        tapRow(view("listView"), "陈女士", "order_receiving");
        waitShows(view("listView"), "王师傅");
        tapRow(view("listView"), "王师傅", "issue");
        assertTrue(screens.waitFor(() -> screens.top() instanceof GrabASingleActivity && !shows(view("listView"), "陈女士")));
        assertTrue(shows(view("listView"), "刘先生"));
    }

    @Test
    public void workerSubmitsRepairResultWithPhotos() {
        login(WORKER, WORKER_PASSWORD);
        open(EquipmentMaintenanceActivity.class);
        waitShows(page(NewTaskFragment.class), "生活水泵");
        // tiao in the row opens the order's details; present there opens the result form that
        // submitResult fills in.
        tapRow(page(NewTaskFragment.class), "生活水泵", "tiao");
        waitText("gongzuo", "检查叶轮与密封件");
        tap("present");
        submitResult("叶轮已更换，压力恢复");

        // Submitting moves the order from the new-task page to the done page of the same screen.
        assertTrue(screens.waitFor(() -> screens.top() instanceof EquipmentMaintenanceActivity && !shows(page(NewTaskFragment.class), "生活水泵")));
        waitShows(page(OffTheStocksFragment.class), "生活水泵");
        tapRow(page(OffTheStocksFragment.class), "生活水泵", "tiao");
        waitText("shebei_bianhao", "SB-002");
        tap("present");
        waitText("neirong", "叶轮已更换，压力恢复");
        // One photo in the record's grid: the single gallery picture picked by submitResult.
        assertEquals(1, ((GridView) view("gridView")).getAdapter().getCount());
    }

    @Test
    public void workerSubmitsUpkeepResultAndManagerSeesIt() {
        login(WORKER, WORKER_PASSWORD);
        open(EquipmentMaintenanceTwoActivity.class);
        waitShows(page(MaintenanceNewTaskFragment.class), "1号电梯半月保养");
        // Upkeep rows have no button to tap, so null taps the row itself.
        tapRow(page(MaintenanceNewTaskFragment.class), "1号电梯半月保养", null);
        waitText("yaoqiu", "检查曳引机、门机");
        tap("tijiao");
        submitResult("曳引机润滑完成");
        assertTrue(screens.waitFor(() -> screens.top() instanceof EquipmentMaintenanceTwoActivity
                && !shows(page(MaintenanceNewTaskFragment.class), "1号电梯半月保养")));
        waitShows(page(MaintenanceOffTheStocksFragment.class), "1号电梯半月保养");
        tapRow(page(MaintenanceOffTheStocksFragment.class), "1号电梯半月保养", null);
        waitText("jibie", "例行巡检");
        tap("tijiao");
        // Checked right after the tap, with no wait: the record screen opens at once.
        assertTrue(screens.top() instanceof MaintenanceRecordActivity);
        waitText("neirong", "曳引机润滑完成");

        // The override stores an empty session first, so this really logs in as the manager.
        login(MANAGER, MANAGER_PASSWORD);
        open(ManagerUpkeepActivity.class);
        // processed switches the pager to the completed page, which must be showing before page()
        // can find it.
        tap("processed");
        waitShows(page(CompletedTwoFragment.class), "1号电梯半月保养");
        tapRow(page(CompletedTwoFragment.class), "1号电梯半月保养", null);
        waitText("shebei_name", "1号电梯");
        tap("issue");
        waitText("neirong", "曳引机润滑完成");
        assertEquals(1, ((GridView) view("gridView")).getAdapter().getCount());
    }

    @Test
    public void managerFollowsRepairRequestToCompleted() {
        login(MANAGER, MANAGER_PASSWORD);
        open(ManagerEquipmentMaintenanceActivity.class);
        waitShows(page(NotIssuedFragment.class), "1号电梯");
        tapRow(page(NotIssuedFragment.class), "1号电梯", "line1");
        waitText("gongzuo", "检查轿厢导靴与导轨");
        tap("btn");
        // btn leads to the staff list, and the next checks show that a manager's row is left out
        // of it.
        assertTrue(screens.top() instanceof IssueActivity);
        waitShows(view("listView"), "张师傅");
        assertFalse("a manager is not offered", shows(view("listView"), "李经理"));
        tapRow(view("listView"), "张师傅", "issue");
        waitToast("下发成功");
        // The order must leave the not-issued page and appear on the has-been page; both are
        // polled in one condition.
        assertTrue(screens.waitFor(() -> screens.top() instanceof ManagerEquipmentMaintenanceActivity
                && !shows(page(NotIssuedFragment.class), "1号电梯") && shows(page(HasBeenFragment.class), "1号电梯")));
        tapRow(page(HasBeenFragment.class), "1号电梯", "examine");
        waitText("xiafayuangong", "张师傅");
        assertEquals("13800000001", text("phone"));
        // No chakan view yet: the record can only be opened once the worker has submitted.
        assertNull(screens.find("chakan"));

        login(WORKER, WORKER_PASSWORD);
        open(EquipmentMaintenanceActivity.class);
        waitShows(page(NewTaskFragment.class), "1号电梯");
        // Here present in the row itself opens the upload form, with no detail screen in between.
        tapRow(page(NewTaskFragment.class), "1号电梯", "present");
        assertTrue(screens.top() instanceof EquipmentUploadingActivity);
        submitResult("轿厢导靴已调整");

        login(MANAGER, MANAGER_PASSWORD);
        open(ManagerEquipmentMaintenanceActivity.class);
        tap("processed");
        waitShows(page(CompletedFragment.class), "1号电梯");
        tapRow(page(CompletedFragment.class), "1号电梯", null);
        waitText("xiafayuangong", "张师傅");
        // Now that the order is completed, chakan exists and opens the worker's record.
        tap("chakan");
        assertTrue(screens.top() instanceof MaintenanceRecordTwoActivity);
        waitText("neirong", "轿厢导靴已调整");
    }

    @Test
    public void managerAssignsUpkeepOrderToWorker() {
        login(MANAGER, MANAGER_PASSWORD);
        open(ManagerUpkeepActivity.class);
        waitShows(page(NotIssuedTwoFragment.class), "生活水泵月度保养");
        tapRow(page(NotIssuedTwoFragment.class), "生活水泵月度保养", null);
        waitText("yaoqiu", "润滑、紧固、清洁");
        tap("issue");
        waitShows(view("listView"), "张师傅");
        tapRow(view("listView"), "张师傅", "issue");
        waitToast("下发成功");
        assertTrue(screens.waitFor(() -> screens.top() instanceof ManagerUpkeepActivity
                && !shows(page(NotIssuedTwoFragment.class), "生活水泵月度保养") && shows(page(HasBeenTwoFragment.class), "生活水泵月度保养")));
        // The has-been row opens the order's details, where the upkeep standard is shown.
        tapRow(page(HasBeenTwoFragment.class), "生活水泵月度保养", null);
        waitText("biaozhun", "运行无异响，压力正常");

        login(WORKER, WORKER_PASSWORD);
        open(EquipmentMaintenanceTwoActivity.class);
        // The assigned order now reaches the worker's new-task page.
        waitShows(page(MaintenanceNewTaskFragment.class), "生活水泵月度保养");
    }

    @Test
    public void refusedSubmissionsAndAssignments() {
        login(WORKER, WORKER_PASSWORD);
        // Each pair after the class is an extra key followed by its value.
        open(EquipmentUploadingActivity.class, "maintenance_id", "2");
        // An empty result is refused first, then a result without a photo: the checks run in that
        // order.
        tap("btn_chuan");
        waitToast("请填写维修结果");
        type("neirong", "已修好");
        tap("btn_chuan");
        waitToast("请选择图片");
        // an order of someone else is refused by the server and the screen stays
        open(EquipmentUploadingActivity.class, "maintenance_id", "1");
        type("neirong", "已修好");
        // The photo is picked, so the text and photo checks pass and the server's answer decides.
        tap("tiaozhuan");
        waitText("wenzi", "1/6");
        tap("btn_chuan");
        waitToast("这不是您的任务");
        assertTrue(screens.top() instanceof EquipmentUploadingActivity);

        // an order already issued can't be issued again
        login(MANAGER, MANAGER_PASSWORD);
        // xiafa "2" opens the staff list to assign maintenance order 2 again.
        open(IssueActivity.class, "maintenance_id", "2", "xiafa", "2");
        waitShows(view("listView"), "王师傅");
        tapRow(view("listView"), "王师傅", "issue");
        waitToast("当前状态不能进行此操作");
        assertTrue(screens.top() instanceof IssueActivity);
    }

    @Test
    public void detailScreensStayUsableWhenTheBackendIsDown() {
        login(MANAGER, MANAGER_PASSWORD);
        open(ManagerUpkeepActivity.class);
        waitShows(page(NotIssuedTwoFragment.class), "生活水泵月度保养");
        serverDown();
        // a pull down gets no answer: the refresh ends all the same
        screens.drag(list(NotIssuedTwoFragment.class), 0, 300, 0);
        // The refresh text must appear first and then go, which shows the refresh ended rather
        // than never started.
        assertTrue(screens.waitFor(() -> shows(page(NotIssuedTwoFragment.class), "正在刷新...")));
        assertTrue(screens.waitFor(() -> !shows(page(NotIssuedTwoFragment.class), "正在刷新...")));
        // the details get no answer: the dialog goes and says so, the buttons still lead on
        open(NotIssuedTwoActivity.class, "maintain_id", "1", "title", "生活水泵月度保养");
        waitToast("网络请求失败");
        tap("issue");
        assertTrue(screens.top() instanceof IssueActivity);
        // The wait ends once a get_back view can be found, which the message reads as the dialog
        // having gone.
        assertTrue("the staff list's dialog goes", screens.waitFor(() -> screens.find("get_back") != null));
        // Both remaining screens are opened while the server is still down; their buttons must
        // still lead to the record screen.
        open(CompletedTwoActivity.class, "maintain_id", "3", "title", "1号电梯季度保养");
        tap("issue");
        assertTrue(screens.top() instanceof MaintenanceRecordActivity);
        open(MaintenanceOffTheStocksActivity.class, "maintain_id", "3", "title", "1号电梯季度保养");
        tap("tijiao");
        assertTrue(screens.top() instanceof MaintenanceRecordActivity);
    }

    @Test
    public void aFailedLoadMoreIsAskedAgain() {
        login(WORKER, WORKER_PASSWORD);
        open(EquipmentMaintenanceActivity.class);
        waitShows(page(NewTaskFragment.class), "生活水泵");
        // Read before serverDown, because the restarted server must listen on the same port.
        int port = Integer.parseInt(System.getProperty("http.proxyPort"));
        serverDown();
        // Both pages get a load-more that fails while the server is down, so both must retry the
        // same page afterwards.
        failedLoadMore(NewTaskFragment.class);
        tap("over");
        failedLoadMore(OffTheStocksFragment.class);
        // the backend is back with ten more repair orders of the worker's to do and ten more done: 11 rows in each list
        server = new WorkerApiServer();
        try {
            server.start(port);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        // One counter serves all three batches, so the targets add up: 20 reports, then 20
        // assignments (40), then 10 completions (50).
        int[] done = {0};
        StringCallback ok = new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // Only answers whose body carries status 200 count; a refused call leaves the
                // counter short, and the wait fails.
                if (s.contains("\"status\":200")) done[0]++;
            }
        };
        String manager = login(MANAGER, MANAGER_PASSWORD).getAccess_token();
        // Twenty repair reports by the manager.
        for (int i = 0; i < 20; i++) PublicUserService.equipmentRepair(RuntimeEnvironment.getApplication(), "t", manager, "1", "门机异响", "", ok);
        assertTrue(screens.waitFor(() -> done[0] == 20));
        // i runs from 4 to 23, twenty assignment calls, taking the counter from 20 to 40.
        for (int i = 4; i < 24; i++) PublicUserService.dealtEquipmentRepair(RuntimeEnvironment.getApplication(), "t", manager, "" + i, "1", ok);
        assertTrue(screens.waitFor(() -> done[0] == 40));
        String worker = login(WORKER, WORKER_PASSWORD).getAccess_token();
        // i runs from 4 to 13, ten completions by the worker, taking the counter to 50.
        for (int i = 4; i < 14; i++) PublicUserService.completeEquipmentRepair(RuntimeEnvironment.getApplication(), "t", worker, "已修好", "", "" + i, ok);
        assertTrue(screens.waitFor(() -> done[0] == 50));
        // the next load-more asks the page that failed: the 11th row comes
        loadMore(OffTheStocksFragment.class);
        // news switches back to the new-task page, whose list is then checked the same way.
        tap("news");
        loadMore(NewTaskFragment.class);
    }

    /** A load-more (a finger's pull up on the page's list) that gets no answer: its footer goes back. */
    private void failedLoadMore(Class<? extends Fragment> cls) {
        // The footer text must show and then go, so the load-more really started and then ended.
        pullUp(list(cls));
        assertTrue(screens.waitFor(() -> shows(page(cls), "正在加载...")));
        assertTrue(screens.waitFor(() -> !shows(page(cls), "正在加载...")));
    }

    /** A load-more on the page's list of one row that brings the second. */
    private void loadMore(Class<? extends Fragment> cls) {
        ListView list = list(cls);
        // Precondition: the list holds one row before the pull.
        assertEquals(1, list.getAdapter().getCount());
        pullUp(list);
        assertTrue("page 2 loaded", screens.waitFor(() -> list.getAdapter().getCount() == 2));
    }

    /** The list of the page showing that fragment, once it shows. */
    private ListView list(Class<? extends Fragment> cls) {
        // The page's view can be attached after the fragment exists, so the wait covers it;
        // Screens.find is the static search inside a given root.
        assertTrue(screens.waitFor(() -> Screens.find(page(cls), "listView") != null));
        return (ListView) Screens.find(page(cls), "listView");
    }

    /** A finger's pulls up on the list: it scrolls to its end, then the next pull is a load-more. */
    private void pullUp(ListView list) {
        // Drags up while the list can still scroll down, at most ten times, so a list that never
        // reaches its end cannot hold the test.
        for (int i = 0; i < 10 && list.canScrollVertically(1); i++) screens.drag(list, 0, -300, 0);
        // Once the list is at its end, this extra drag is the one that asks for more.
        screens.drag(list, 0, -300, 0);
    }

    /** Logs out the saved session first: AppTest.login returns at once while a logged-in session is saved. */
    @Override
    protected RegisterMessage login(String mobile, String password) {
        // The empty RegisterMessage replaces any saved user before the parent login runs.
        LoginUserInfoUtil.setLoginUserInfoBean(RuntimeEnvironment.getApplication(), new RegisterMessage());
        return super.login(mobile, password);
    }

    /** On the open result form: writes the result, picks a photo from the gallery and submits. */
    private void submitResult(String result) {
        type("neirong", result);
        // tiaozhuan opens the gallery picker; the 1/6 counter confirms that the one picture in the
        // folder was picked.
        tap("tiaozhuan");
        waitText("wenzi", "1/6");
        tap("btn_chuan");
        waitToast("提交成功");
    }

    /** The view of the pager's page showing that fragment. */
    private View page(Class<? extends Fragment> cls) {
        // Only fragments with a created view count, since pager pages that are not built yet have
        // none.
        for (Fragment f : ((FragmentActivity) screens.top()).getSupportFragmentManager().getFragments())
            if (cls.isInstance(f) && f.getView() != null) return f.getView();
        throw new AssertionError("no page " + cls.getSimpleName() + " on " + screens.describe());
    }

    private void waitShows(View root, String text) {
        // The wait's result is ignored; the assertion after it repeats the check so that a failure
        // carries the text and a dump of the screen.
        screens.waitFor(() -> shows(root, text));
        assertTrue(text + " on " + screens.describe(), shows(root, text));
    }

    private static boolean shows(View root, String text) {
        return withText(root, text) != null;
    }

    private static View withText(View v, String text) {
        // Matches on a substring of the text, so searching "1号电梯" also matches a longer name that
        // contains it.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** Taps, in the list row that shows the text, the view with that id (the row itself when id is null). */
    private void tapRow(View root, String text, String id) {
        View v = withText(root, text);
        // A null id becomes target 0, which means tapping the row itself.
        int target = id == null ? 0 : v.getResources().getIdentifier(id, "id", v.getContext().getPackageName());
        // Climbs from the matched text view towards the root. With an id, it stops at the first
        // ancestor that contains that view and clicks the view. Without one, it stops at the child
        // of the ListView and performs an item click, with the position also used as the id.
        while (true) {
            View parent = (View) v.getParent();
            if (target == 0 && parent instanceof ListView) {
                int position = ((ListView) parent).getPositionForView(v);
                ((ListView) parent).performItemClick(v, position, position);
                break;
            }
            if (target != 0 && v.findViewById(target) != null) {
                v.findViewById(target).performClick();
                break;
            }
            v = parent;
        }
        // follow() comes after the tap, so a screen started by the tap becomes the top before the
        // caller checks it.
        screens.follow();
    }
}
