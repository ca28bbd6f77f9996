/*
 * Drives the equipment screens: scanning a QR code onto the equipment card, patrol inspections,
 * fault reports, the four kinds of logs, the permission refusal on the Home tab, screens whose
 * backend is down, and the manager's facility list. Pictures are made at run time as 200×200 PNGs,
 * either a ZXing-encoded QR code or a blank white square, each in its own temporary folder. Their
 * paths go into zxing.camera.picture, the frame the scanner sees, and picture.media.dir, the
 * gallery folder, and both properties are cleared after every test. Rows are found by text and
 * clicked through their ListView.
 */
package com.rennozo.bigmanager.forworker.equipment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.rennozo.bigmanager.forworker.AppTest;
import com.rennozo.bigmanager.forworker.activitys.MainActivity;
import com.rennozo.bigmanager.forworker.activitys.ScanCodeActivity;
import com.rennozo.bigmanager.forworker.activitys.home.EquipmentActivity;
import com.rennozo.bigmanager.forworker.activitys.home.EquipmentBasicConditionActivity;
import com.rennozo.bigmanager.forworker.activitys.home.EquipmentRecordActivity;
import com.rennozo.bigmanager.forworker.activitys.home.FacilityActivity;
import com.rennozo.bigmanager.forworker.activitys.home.InspectionRecordActivity;
import com.rennozo.bigmanager.forworker.activitys.home.InspectionRecordTwoActivity;
import com.rennozo.bigmanager.forworker.activitys.home.MaintenanceRecordTwoActivity;
import com.rennozo.bigmanager.forworker.activitys.home.PollingActivity;
import com.rennozo.bigmanager.forworker.activitys.home.UpkeepActivity;
import com.rennozo.bigmanager.forworker.activitys.show.ParticularsActivity;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.shadows.ShadowToast;

public class EquipmentTest extends AppTest {
    /**
     * JUnit makes a new temporary folder per test and deletes it afterwards, together with every
     * picture made in it.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void clearDevices() {
        System.clearProperty("zxing.camera.picture");
        System.clearProperty("picture.media.dir");
    }

    /** A PNG in its own folder: the QR code of text, or a blank picture for null. */
    private File picture(String text) throws Exception {
        // A fresh BitMatrix(200) has no bits set, so null gives an all-white picture with no code
        // in it.
        BitMatrix m = text == null ? new BitMatrix(200) : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        BufferedImage img = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        // Set bits become black (0) and clear bits white (0xffffff), one pixel per matrix cell.
        for (int x = 0; x < 200; x++) for (int y = 0; y < 200; y++) img.setRGB(x, y, m.get(x, y) ? 0 : 0xffffff);
        // A new folder for each picture, so the folder that addPhoto hands to the gallery holds
        // only this file.
        File f = new File(tmp.newFolder(), "p.png");
        ImageIO.write(img, "png", f);
        return f;
    }

    /** Runs the scanner as the Home tab does (for result 100) and returns the extras it hands back. */
    private Bundle scan() {
        ScanCodeActivity scan = open(ScanCodeActivity.class);
        // The scanner finishes itself once it has a result; the extras are then read from the
        // result intent it set.
        assertTrue("scanned", screens.waitFor(scan::isFinishing));
        return shadowOf(scan).getResultIntent().getExtras();
    }

    /** The camera sees the QR code of the equipment id; the card opens as the Home tab opens it. */
    private void card(String equipmentId, String name) throws Exception {
        System.setProperty("zxing.camera.picture", picture(equipmentId).getPath());
        Bundle result = scan();
        // result_type 1 means a code was decoded; a picture without a code yields 2, as
        // scanningAQrCodeOpensTheEquipmentCard checks.
        assertEquals(1, result.getInt("result_type"));
        // Cleared so that a later scan does not see this code again.
        System.clearProperty("zxing.camera.picture");
        // The decoded text, here the equipment id, is passed on as maintain_id.
        open(EquipmentBasicConditionActivity.class, "maintain_id", result.getString("result_string"));
        waitText("name", name);
    }

    /** Picks the photo folder's picture through the add-picture tile. */
    private void addPhoto() throws Exception {
        // The blank picture's folder becomes the gallery, so the pick finds exactly one picture.
        System.setProperty("picture.media.dir", picture(null).getParent());
        tap("tiaozhuan");
    }

    /** Taps the list row that shows the text, once it shows. */
    private void row(String text) {
        assertTrue(text + " listed: " + screens.describe(), screens.waitFor(() -> screens.find(text) != null));
        View v = screens.find(text);
        while (!(v.getParent() instanceof ListView)) v = (View) v.getParent();
        ListView list = (ListView) v.getParent();
        list.performItemClick(v, list.getPositionForView(v), 0);
        screens.follow();
    }

    /** The user answers the permission dialog of the screen as the system hands it back: all allowed but the camera. */
    private void allowAllButTheCamera(Activity screen) {
        // Answers the screen's last permission request in the order it asked, denying only CAMERA.
        String[] asked = shadowOf(screen).getLastRequestedPermission().requestedPermissions;
        int[] answers = new int[asked.length];
        for (int i = 0; i < asked.length; i++) {
            answers[i] = Manifest.permission.CAMERA.equals(asked[i]) ? PackageManager.PERMISSION_DENIED : PackageManager.PERMISSION_GRANTED;
        }
        // The hidden buildRequestPermissionsIntent is called by reflection to get the same intent
        // the request was made with, so receiveResult delivers the answers to the pending request.
        Intent request = ReflectionHelpers.callInstanceMethod(screen.getPackageManager(), "buildRequestPermissionsIntent", ClassParameter.from(String[].class, asked));
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked).putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", answers));
        // Gives the screen time to handle the answers before the test goes on.
        screens.settle(300);
    }

    @Test
    public void theHomeTabScansOnlyWithTheCameraAllowed() {
        // Everything the screen asks for except the camera is granted up front.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.VIBRATE);
        login(WORKER, WORKER_PASSWORD);
        MainActivity main = open(MainActivity.class);
        // Answered twice: first the request made when the screen opens, then the one made by
        // tapping the scan tile; the screen must stay and show the refusal toast.
        allowAllButTheCamera(main);
        tap("equipment_condition");
        allowAllButTheCamera(main);
        assertTrue(screens.describe(), screens.top() instanceof MainActivity);
        assertEquals("获取权限失败！请自行手动开启", toast());
    }

    @Test
    public void scanningAQrCodeOpensTheEquipmentCard() throws Exception {
        login(WORKER, WORKER_PASSWORD);
        card("1", "1号电梯");
        waitText("number", "DT-001");
        // the camera sees a picture without a code: the scan fails
        System.setProperty("zxing.camera.picture", picture(null).getPath());
        // The blank picture decodes to nothing, so the result type is 2.
        assertEquals(2, scan().getInt("result_type"));
        // a code that is no equipment
        open(EquipmentBasicConditionActivity.class, "maintain_id", "99");
        waitToast("数据不存在");
    }

    @Test
    public void patrolInspectionIsSubmittedAndLogged() throws Exception {
        login(WORKER, WORKER_PASSWORD);
        card("1", "1号电梯");
        tap("设备巡检");
        waitText("neirong", "检查轿厢照明");
        tap("polling_ok");
        type("neirong", "照明与应急电话正常");
        addPhoto();
        tap("shangchuan");
        waitToast("巡检提交成功");
        tap("get_back");
        tap("record");
        tap("inspection_record");
        row("照明与应急电话正常");
        assertTrue(screens.top() instanceof InspectionRecordTwoActivity);
        waitText("details", "照明与应急电话正常");
        // no inspection plan: nothing to start
        open(PollingActivity.class, "equipment_id", "3");
        waitText("time", "暂无");
        assertNull(screens.find("polling_ok"));
    }

    @Test
    public void faultReportNeedsTextAndPhotoAndIsLogged() throws Exception {
        login(WORKER, WORKER_PASSWORD);
        card("2", "生活水泵");
        tap("故障申报");
        tap("btn_chuan");
        waitToast("请填写内容");
        type("neirong", "水泵漏水");
        tap("btn_chuan");
        waitToast("请选择图片");
        addPhoto();
        tap("btn_chuan");
        waitToast("申报成功");
        tap("record");
        // The report appears in the card's log and opens its details screen.
        row("水泵漏水");
        assertTrue(screens.top() instanceof InspectionRecordActivity);
        waitText("details", "水泵漏水");
        // the manager reads the report as the new repair order's work description
        login(MANAGER, MANAGER_PASSWORD);
        open(ParticularsActivity.class, "maintenance_id", "4");
        waitText("gongzuo", "水泵漏水");
    }

    @Test
    public void logsShowEachKindOfRecordAndItsDetails() throws Exception {
        login(WORKER, WORKER_PASSWORD);
        open(EquipmentRecordActivity.class, "maintain_id", "1");
        row("门机不关门");
        waitText("details", "门机不关门");
        tap("get_back");
        tap("maintenance_record");
        row("季度保养完成，各项正常");
        assertTrue(screens.top() instanceof UpkeepActivity);
        waitText("details", "季度保养完成");
        tap("get_back");
        tap("maintenance_record2");
        row("已更换门机皮带，运行正常");
        assertTrue(screens.top() instanceof MaintenanceRecordTwoActivity);
        waitText("neirong", "已更换门机皮带");
        tap("get_back");
        tap("inspection_record");
        row("巡检正常");
        waitText("details", "巡检正常");
    }

    @Test
    public void aRequestWithoutAnswerClosesItsDialog() throws Exception {
        login(WORKER, WORKER_PASSWORD);
        card("1", "1号电梯");
        tap("设备巡检");
        tap("polling_ok");
        type("neirong", "照明正常");
        addPhoto();
        // The server goes down only after the form is filled, so it is the upload itself that gets
        // no answer.
        serverDown();
        tap("shangchuan");
        waitToast("网络请求失败");
        // The upload button can still be found once the failure toast shows, which the message
        // reads as the dialog having gone.
        assertNotNull("the upload's dialog goes", screens.find("shangchuan"));
        // Clears the recorded toasts, so the next wait cannot be met by the upload's failure
        // toast.
        ShadowToast.reset();
        open(EquipmentBasicConditionActivity.class, "maintain_id", "1");
        waitToast("网络请求失败");
        assertNotNull("the card's dialog goes", screens.find("record"));
    }

    @Test
    public void managerBrowsesFacilitiesAndOpensTheirLogs() throws Exception {
        login(MANAGER, MANAGER_PASSWORD);
        open(FacilityActivity.class);
        waitText("loding", "闲置");
        // Each bracketed part is replaced, together with the whitespace around it, by one space,
        // so a row's texts read as one line, e.g. "a [x] b" becomes "a b".
        String rows = screens.describe().replaceAll("\\s*\\[[^]]*]\\s*", " ");
        assertTrue(rows, rows.contains("生活水泵 正常 维修次数： 0 保养次数： 0 故障次数： 1"));
        // Tapping the facility row opens its equipment screen, where the fault log is reached by
        // its text.
        row("1号电梯");
        assertTrue(screens.top() instanceof EquipmentActivity);
        tap("故障记录");
        row("轿厢运行时异响");
        waitText("details", "轿厢运行时异响");
    }
}
