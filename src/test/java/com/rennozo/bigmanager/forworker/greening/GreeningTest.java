/*
 * Robolectric tests for the greening hub: submitting inspection and upkeep tasks, reading their
 * records and photos, handling network failures and validating the task form. Before each test,
 * setUp writes one small PNG into a fresh temp folder and points the picture.media.dir property at
 * it. It then logs in a staff account and opens PlotVirescenceActivity, waiting until the hub's
 * task text has loaded. Tests reach tasks through complete() and record rows through row(), and
 * failed() checks each step after serverDown(). The property is cleared after each test.
 */
package com.rennozo.bigmanager.forworker.greening;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.SuperKotlin.pictureviewer.ImagePagerActivity;
import com.rennozo.bigmanager.forworker.AppTest;
import com.rennozo.bigmanager.forworker.activitys.home.MaintainActivity;
import com.rennozo.bigmanager.forworker.activitys.home.MaintainOkActivity;
import com.rennozo.bigmanager.forworker.activitys.home.PlotVirescenceActivity;
import com.rennozo.bigmanager.forworker.activitys.home.PlotVirescencePollingOKActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Greening (issue 12): the hub, inspection and upkeep tasks, their records. */
public class GreeningTest extends AppTest {
    @Before
    public void greeneryWorker() throws Exception {
        // A new temp folder per test holds exactly one picture, so the single record photo that
        // j33 asserts cannot come from an earlier run.
        File dir = Files.createTempDirectory("media").toFile();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", new File(dir, "leaf.png"));
        System.setProperty("picture.media.dir", dir.getPath());
        login("15800000004", "staff123");
        open(PlotVirescenceActivity.class);
        // Tests tap hub buttons right away, so setup waits for the loaded task text rather than
        // just the screen.
        waitText("neirong", "巡查中心花园病虫害与积水");
    }

    @After
    public void noMedia() {
        // Clearing the property stops this folder leaking into other test classes that run in the
        // same JVM.
        System.clearProperty("picture.media.dir");
    }

    private void row(int i) {
        ListView l = (ListView) view("listView");
        // performItemClick needs a real child view, so this waits until more than i rows are laid
        // out; for row 0 that means at least one child.
        screens.waitFor(() -> l.getChildCount() > i);
        // The row index is passed as both position and id.
        l.performItemClick(l.getChildAt(i), i, i);
        screens.follow();
    }

    /** Fills in the open task with a remark and a photo, submits it, and is back on the screen before. */
    private void complete(String remark, Class<?> back) {
        type("neirong", remark);
        // tiaozhuan comes before shangchuan because the form refuses to submit without a photo, as
        // the validation test shows with its third toast.
        tap("tiaozhuan");
        tap("shangchuan");
        waitToast("提交成功");
        // The screen before differs by task (the hub for inspection, MaintainActivity for upkeep),
        // which is why the caller passes it in.
        assertTrue(screens.waitFor(() -> back.isInstance(screens.top())));
    }

    @Test
    public void j33_inspectionTaskShowsInInspectionRecordsWithItsPhoto() {
        tap("polling_ok");
        // polling_ok opens the inspection form from the hub, and after submitting, the hub is on
        // top again.
        complete("中心花园无积水", PlotVirescenceActivity.class);
        tap("inspection_record");
        // Row 0 is expected to be the task just submitted, ahead of the seeded records.
        row(0);
        waitText("details", "中心花园无积水");
        AdapterView<?> grid = (AdapterView<?>) view("myGridView");
        assertEquals(1, grid.getCount());
        // The grid's item is the uploaded photo's path, which puts it under /upload/staff-up
        // rather than at the local file name.
        assertTrue(grid.getItemAtPosition(0).toString().contains("/upload/staff-up"));
        // Passing only needs a listed path to count 1, so this also waits until the image has been
        // drawn.
        assertTrue("photo shown", screens.waitFor(() -> grid.getChildCount() == 1 && ((ImageView) grid.getChildAt(0)).getDrawable() != null));
    }

    @Test
    public void j34_upkeepTaskShowsInUpkeepRecords() {
        tap("maintain");
        waitText("neirong", "修剪北区绿化带灌木并施肥");
        tap("polling_ok");
        complete("北区灌木已修剪", MaintainActivity.class);
        // Upkeep records are reached from the hub, so the test first leaves MaintainActivity.
        tap("get_back");
        tap("maintenance_record");
        row(0);
        waitText("details", "北区灌木已修剪");
        // With one photo, only the first photo slot is shown and the second is not in the layout
        // at all.
        assertTrue(view("one").isShown() && screens.find("two") == null);
    }

    @Test
    public void j35_recordsOpenWithTheirPhotos() {
        tap("inspection_record");
        row(0);
        // These are seeded records rather than submitted ones; the inspection photo keeps its
        // server file name.
        waitText("details", "中心花园无病虫害");
        assertTrue(((AdapterView<?>) view("myGridView")).getItemAtPosition(0).toString().endsWith("/upload/green-1.png"));
        // Two backs are needed: one leaves the record detail and one leaves the record list, which
        // returns to the hub.
        tap("get_back");
        tap("get_back");
        tap("maintenance_record");
        row(0);
        waitText("details", "已修剪北区灌木 200 米");
        // Tapping the photo slot opens the full-screen pager.
        tap("one");
        assertTrue(screens.top() instanceof ImagePagerActivity);
    }

    /** A request failed: the user is told so, the progress dialog is gone and the screen stays. */
    private void failed(Class<?> screen) {
        waitToast("网络请求失败");
        // getLatestDialog assumes the failed step showed a progress dialog; it must be dismissed,
        // not left over the screen.
        assertFalse("progress dialog gone", ShadowDialog.getLatestDialog().isShowing());
        assertTrue(screen.isInstance(screens.top()));
        // The toast shadow is reset so the next waitToast cannot match this failure's toast.
        ShadowToast.reset();
    }

    @Test
    public void withoutNetworkEachStepSaysSoAndFreesTheScreen() { // finds 17, 53, 52, 66
        tap("maintain");
        waitText("neirong", "修剪北区绿化带灌木并施肥");
        tap("polling_ok");
        type("neirong", "北区灌木已修剪");
        tap("tiaozhuan");
        // The server goes down only after the remark and photo are in, so the failure comes from
        // the submit request alone.
        serverDown();
        tap("shangchuan");
        failed(MaintainOkActivity.class);
        // Two backs are needed, from MaintainOkActivity through MaintainActivity to the hub.
        tap("get_back");
        tap("get_back");
        tap("polling_ok");
        type("neirong", "中心花园无积水");
        tap("tiaozhuan");
        tap("shangchuan");
        failed(PlotVirescencePollingOKActivity.class);
        tap("get_back");
        tap("maintain");
        // With the server down, tapping maintain fails while that screen loads its task.
        failed(MaintainActivity.class);
        open(PlotVirescenceActivity.class);
        // Opening the hub anew shows that its own initial load reports failure as well.
        failed(PlotVirescenceActivity.class);
    }

    @Test
    public void theTaskNeedsARemarkOfAtMost200CharactersAndAPhoto() {
        tap("polling_ok");
        tap("shangchuan");
        // The checks run in a fixed order of empty remark, then length, then photo, and each tap
        // shows only the first one that fails.
        assertEquals("请填写内容", toast());
        // Replacing every NUL in a 201-char array gives 201 copies of one character, one more than
        // the 200 allowed.
        type("neirong", new String(new char[201]).replace('\0', '草'));
        tap("shangchuan");
        assertEquals("内容不能大于200字", toast());
        type("neirong", "正常");
        tap("shangchuan");
        assertEquals("请选择图片", toast());
        // None of the three rejected taps leaves the form.
        assertTrue(screens.top() instanceof PlotVirescencePollingOKActivity);
    }
}
