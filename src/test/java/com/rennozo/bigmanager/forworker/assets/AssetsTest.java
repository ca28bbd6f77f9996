/*
 * Drives the asset-inspection screens by taps, typing and list clicks, checking a worker's
 * inspection flow and a manager's stocktake screens. Worker tests log in, open the
 * property-management hub and pick a row to reach AssetInspectionActivity. Small helpers read and
 * click rows of the one "listView" by child index, so they reach only rows that are currently laid
 * out. Each tap that starts another screen is followed by screens.follow(), so the next lookup
 * sees that screen. The evidence test puts one PNG in a temp directory and names it in the
 * picture.media.dir system property, which the @After method clears.
 */
package com.rennozo.bigmanager.forworker.assets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.rennozo.bigmanager.forworker.AppTest;
import com.rennozo.bigmanager.forworker.R;
import com.rennozo.bigmanager.forworker.activitys.home.AssetInspectionActivity;
import com.rennozo.bigmanager.forworker.activitys.home.PropertyCheckActivity;
import com.rennozo.bigmanager.forworker.activitys.home.PropertyManageActivity;
import com.rennozo.bigmanager.forworker.activitys.show.PropertyCheckTwoActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;

/** Assets (issue 13): a worker's public-asset check, the manager's stocktake. */
public class AssetsTest extends AppTest {
    /** The worker's checks, from the property-management hub; opens row i. */
    private void workerOpensCheck(int i) {
        login(WORKER, WORKER_PASSWORD);
        open(PropertyManageActivity.class);
        tap("financial_management");
        row(i);
        // Callers read row 0 right away, so this waits for both the inspection screen on top and
        // at least one laid-out row.
        assertTrue(screens.waitFor(() -> screens.top() instanceof AssetInspectionActivity && rows() > 0));
    }

    @After
    public void noMedia() {
        // Runs after every test, so the directory set by the evidence test does not carry over
        // into later tests in the same JVM.
        System.clearProperty("picture.media.dir");
    }

    private ListView list() {
        return (ListView) view("listView");
    }

    private int rows() {
        // Counts laid-out child views rather than adapter items, so it reflects only what is on
        // screen.
        return list().getChildCount();
    }

    private void row(int i) {
        // The wait's result is not asserted here; the click below needs row i to exist as a child.
        screens.waitFor(() -> rows() > i);
        // Passes i as both the position and the id of the clicked item.
        list().performItemClick(list().getChildAt(i), i, i);
        screens.follow();
    }

    private boolean uploaded(int i) {
        // isShown also checks the row's ancestors, so the marker counts only when it is actually
        // visible.
        return list().getChildAt(i).findViewById(R.id.have_already_uploaded).isShown();
    }

    private String rowText(int i, int id) {
        return ((TextView) list().getChildAt(i).findViewById(id)).getText().toString();
    }

    private void uploadTap(int i) {
        // Clicks the row's upload button, not the row itself, which opens the upload screen for
        // that item.
        list().getChildAt(i).findViewById(R.id.uploading).performClick();
        screens.follow();
    }

    /** Shows a tab of the stocktake (the pager scrolls there) and taps "查看" on its first row. */
    /** Opens the stocktake that the tab's first row shows once it is the one named. */
    private void lookInTab(String tab, String name) {
        tap(tab);
        ViewPager pager = (ViewPager) view("viewPager");
        // Takes the list inside the page at the pager's current index, which the tap above has
        // just selected.
        ListView l = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView().findViewById(R.id.listView);
        // The tab's list may still be empty or hold other data, so this waits until the first row
        // carries the expected name.
        assertTrue(screens.waitFor(() -> l.getChildCount() > 0 && ((TextView) l.getChildAt(0).findViewById(R.id.name)).getText().toString().equals(name)));
        l.getChildAt(0).findViewById(R.id.look).performClick();
        screens.follow();
    }

    @Test
    public void j36_workerUploadsTheEvidenceOfEachItemAndSubmitsTheCheck() throws Exception {
        File dir = Files.createTempDirectory("media").toFile();
        // An 8x8 RGB image is enough to give the upload something to pick.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", new File(dir, "check.png"));
        System.setProperty("picture.media.dir", dir.getPath());
        workerOpensCheck(0);
        assertEquals("灭火器", rowText(0, R.id.name));
        // Uploads evidence for the first two items. Each pass types content, taps tiaozhuan and
        // btn_chuan, then waits to be back on the inspection screen with that row marked uploaded.
        for (int i = 0; i < 2; i++) {
            uploadTap(i);
            type("neirong", "查验正常 " + i);
            tap("tiaozhuan");
            tap("btn_chuan");
            // The lambda below needs an effectively final copy of the loop index.
            final int item = i;
            assertTrue("item " + i + " uploaded", screens.waitFor(() -> screens.top() instanceof AssetInspectionActivity && uploaded(item)));
        }
        tap("submit");
        waitToast("提交成功");
        // A successful submit returns to the check list screen.
        assertTrue(screens.waitFor(() -> screens.top() instanceof PropertyCheckActivity));
        tap("get_back");
        tap("financial_management");
        screens.waitFor(() -> rows() > 0);
        // Going back and reopening reloads the list, and the submitted check's row now shows the
        // finished status.
        assertEquals("已完成", rowText(0, R.id.status));
    }

    @Test
    public void aCheckIsSubmittedOnlyWithEveryItemsEvidence() {
        workerOpensCheck(0);
        // Submitting before any evidence is uploaded must be refused.
        tap("submit");
        waitToast("请先上传全部查验结果");
        uploadTap(0);
        // The upload screen validates in order. Empty content is reported first; then, with
        // content typed, a missing picture is reported.
        tap("btn_chuan");
        assertEquals("请填写内容", toast());
        type("neirong", "正常");
        tap("btn_chuan");
        assertEquals("请选择图片", toast());
        // Two backs leave the upload screen and then the inspection screen.
        tap("get_back");
        tap("get_back");
        // Row 2 of the hub opens a check that is already finished.
        row(2);
        assertTrue(screens.waitFor(() -> screens.top() instanceof AssetInspectionActivity && rows() > 0));
        // A finished check opens read-only: its first row is marked uploaded and no submit button
        // exists.
        assertTrue("a finished check is only shown", uploaded(0) && screens.find("submit") == null);
    }

    @Test
    public void j37_managerAssignsAStocktakeSeesItInProgressAndReviewsAFinishedOne() {
        login(MANAGER, MANAGER_PASSWORD);
        open(PropertyCheckTwoActivity.class);
        screens.waitFor(() -> screens.find("2025 年一季度公共设施查验") != null);
        tap("issue");
        // Waits until the assignee list has loaded before assigning.
        screens.waitFor(() -> screens.find("张师傅") != null);
        tap("下发");
        waitToast("下发成功");
        // Assigning keeps the manager on the stocktake screen.
        assertTrue(screens.top() instanceof PropertyCheckTwoActivity);
        lookInTab("being_processed", "2025 年一季度公共设施查验");
        waitText("name", "张师傅");
        assertEquals("13800000001", text("phone_number"));
        // The in-progress stocktake shows its assignee's name and phone and its first item.
        assertEquals("路灯", rowText(0, R.id.name));
        tap("get_back");
        lookInTab("processed", "监控设施查验");
        screens.waitFor(() -> rows() > 0);
        // Opens the result of the finished stocktake's first item.
        tap("tv_look");
        waitText("neirong", "2 号摄像头已清洁");
        // The result's picture grid holds the uploaded image's URL as its first item.
        assertTrue(((AdapterView<?>) view("gridView")).getItemAtPosition(0).toString().endsWith("/upload/asset-6.png"));
    }
}
