/*
 * Covers starting the app: login validation and the remembered number, resetting and changing the
 * password with an SMS code, the main shell and its tabs, and the home screen data. It also covers
 * location uploads while on duty, the messages tab dot, and signing in to Tencent IM with its
 * notifications. Screens are driven through AppTest helpers, and the test server's lastCode gives
 * the code sent to a number. The location the app reads is set through the baidu.location system
 * property, which is cleared after each test. Location uploads are counted as log entries under
 * one tag, and notifications are read through Robolectric's shadow notification manager.
 */
package com.rennozo.bigmanager.forworker.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.baidu.location.LocationClient;
import com.rennozo.bigmanager.forworker.AppTest;
import com.rennozo.bigmanager.forworker.R;
import com.rennozo.bigmanager.forworker.activitys.LogoInActivity;
import com.rennozo.bigmanager.forworker.activitys.MainActivity;
import com.rennozo.bigmanager.forworker.activitys.home.AnnouncementDetailsActivity;
import com.rennozo.bigmanager.forworker.activitys.home.ProjectManagerActivity;
import com.rennozo.bigmanager.forworker.activitys.msg.MsgActivity;
import com.rennozo.bigmanager.forworker.entity.RegisterMessage;
import com.rennozo.bigmanager.forworker.tools.LoginUserInfoUtil;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.qcloud.presentation.event.MessageEvent;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.util.ReflectionHelpers;

/** The start: login and passwords, the main shell, the Home and My tabs (issue 7). */
public class StartTest extends AppTest {
    @After
    public void noFix() {
        // Clearing the property keeps a location set by one test from leaking into the next.
        System.clearProperty("baidu.location");
    }

    private void logIn(String mobile, String password) {
        type("phone_number", mobile);
        type("password_edt", password);
        // register_btn is the button that submits the login.
        tap("register_btn");
    }

    private void isTop(Class<?> screen) {
        // The wait uses screens.describe() as its failure message, so a timeout shows which screen
        // is on top.
        assertTrue(screens.describe(), screens.waitFor(() -> screen.isInstance(screens.top())));
    }

    /** Requests the SMS code on the open password screen and types it with the new password. */
    private void codeAndPassword(String mobile, String password) {
        tap("get_code");
        waitToast("验证码已发送");
        // The code typed is the last one sent to that number. Both password fields get the same
        // value, so a test can then change just one of them.
        type("init_code", server.lastCode(mobile));
        type("new_password", password);
        type("again_password", password);
    }

    @Test
    public void j01_logsInAndTheNextStartSkipsTheLoginScreen() {
        open(launcher());
        // Each row holds a mobile, a password and the toast expected: an empty mobile, an 11-digit
        // number that is not accepted, a 5-character password and an empty password.
        String[][] bad = {{"", WORKER_PASSWORD, "请输入手机号"}, {"12345678901", WORKER_PASSWORD, "请输入正确的手机号"},
                {WORKER, "12345", "密码格式不正确"}, {WORKER, "", "密码格式不正确"}};
        for (String[] b : bad) {
            logIn(b[0], b[1]);
            assertEquals(b[2], toast());
        }
        // A wrong password passes the format checks but is refused by the server.
        logIn(WORKER, "worker999");
        waitToast("手机号或密码错误");
        logIn(WORKER, WORKER_PASSWORD);
        isTop(MainActivity.class);
        // After every screen is closed, the launcher goes straight to MainActivity because the
        // session was kept.
        screens.closeAll();
        open(launcher());
        isTop(MainActivity.class);
    }

    @Test
    public void j01_keepsTheNumberButNotThePasswordAndTellsOfAFailedLogin() {
        Application app = RuntimeEnvironment.getApplication();
        open(launcher());
        logIn(WORKER, WORKER_PASSWORD);
        isTop(MainActivity.class);
        // The whole share_info preferences dump must not contain the password.
        assertFalse(app.getSharedPreferences("share_info", 0).getAll().toString().contains(WORKER_PASSWORD));
        screens.closeAll();
        // Saving an empty RegisterMessage ends the session, so the launcher shows the login screen
        // again with only the number filled in.
        LoginUserInfoUtil.setLoginUserInfoBean(app, new RegisterMessage()); // logged out
        open(launcher());
        assertEquals(WORKER, text("phone_number"));
        assertEquals("", text("password_edt"));
        serverDown();
        logIn(WORKER, WORKER_PASSWORD);
        waitToast("网络请求失败");
        // After the failed login, the latest dialog (the progress dialog) must no longer be
        // showing.
        assertFalse("the progress dialog is gone", ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void j02_resetsAForgottenPasswordWithTheSmsCode() {
        open(launcher());
        tap("forget_the_password");
        type("phone_number", WORKER);
        codeAndPassword(WORKER, "fresh123");
        // A mismatched confirmation is refused first, then a wrong code, and only the real code
        // succeeds.
        type("again_password", "fresh124");
        tap("confirm");
        assertEquals("两次密码不一致", toast());
        type("again_password", "fresh123");
        type("init_code", "000000");
        tap("confirm");
        waitToast("验证码错误");
        type("init_code", server.lastCode(WORKER));
        tap("confirm");
        waitToast("密码修改成功");
        // After the reset the login screen is shown; the old password is refused and the new one
        // works.
        isTop(LogoInActivity.class);
        logIn(WORKER, WORKER_PASSWORD);
        waitToast("手机号或密码错误");
        logIn(WORKER, "fresh123");
        isTop(MainActivity.class);
    }

    @Test
    public void j03_changesMyPasswordAndIsSentToTheLoginScreen() {
        login(WORKER, WORKER_PASSWORD);
        MainActivity main = open(MainActivity.class);
        tap("my_btn");
        tap("amend_password");
        // The number is shown with its middle four digits masked.
        assertEquals("138****0001", text("phone_number"));
        // "short" has five characters, below the 6 to 12 range, so the first attempt is refused.
        codeAndPassword(WORKER, "short");
        tap("ok_btn");
        assertEquals("新密码不能小于6位或大于12位", toast());
        type("new_password", "fresh123");
        type("again_password", "fresh123");
        tap("ok_btn");
        waitToast("密码修改成功");
        isTop(LogoInActivity.class);
        // The main shell must be finishing once the login screen is shown.
        assertTrue("the main screen is closed", main.isFinishing());
        logIn(WORKER, "fresh123");
        isTop(MainActivity.class);
    }

    @Test
    public void j04_j05_myTabShowsMyProfileAndLogsOut() {
        RegisterMessage session = login(WORKER, WORKER_PASSWORD);
        MainActivity main = open(MainActivity.class);
        tap("my_btn");
        // The test waits for the profile name to load before it looks for the role and employer
        // texts.
        assertTrue(screens.waitFor(() -> screens.find("张师傅") != null));
        view("【维修工】");
        view("阳光物业服务有限公司");
        tap("drop_out");
        isTop(LogoInActivity.class);
        assertTrue("the main screen is closed", main.isDestroyed());
        // The location client is read by reflection and must have stopped after logout.
        LocationClient location = ReflectionHelpers.getField(main, "mLocationClient");
        assertFalse("no more fixes are sent with the ended session", location.isStarted());
        // the server has ended the session: its token is refused
        LoginUserInfoUtil.setLoginUserInfoBean(RuntimeEnvironment.getApplication(), session);
        // Reopening the shell with the ended session's saved token is refused with a toast.
        open(MainActivity.class);
        waitToast("登录已失效，请重新登录");
    }

    @Test
    public void j04_theMainShellTurnedWithThePhoneShowsOnlyTheTabChosen() {
        login(WORKER, WORKER_PASSWORD);
        // The shell is built through an ActivityController so that recreate can be called, as a
        // rotation would.
        ActivityController<MainActivity> shell = Robolectric.buildActivity(MainActivity.class).setup();
        shell.get().findViewById(R.id.my_btn).performClick();
        shell.recreate();
        ViewGroup pages = shell.get().findViewById(R.id.fragment_container_rel);
        int shown = 0;
        for (int i = 0; i < pages.getChildCount(); i++) if (pages.getChildAt(i).getVisibility() == View.VISIBLE) shown++;
        // After recreate, all five tab pages are still in the container, but only one is visible,
        // and it is the My tab, since drop_out is shown.
        assertEquals(5, pages.getChildCount());
        assertEquals(1, shown);
        assertTrue(shell.get().findViewById(R.id.drop_out).isShown());
        // The controller's lifecycle is ended by hand, because this shell was not opened through
        // the screens helper.
        shell.pause().stop().destroy();
    }

    @Test
    public void j06_homeShowsTheAreaTheOrdersToHandleAndTheNotices() {
        login(WORKER, WORKER_PASSWORD);
        open(MainActivity.class);
        waitText("xiaoqu_name", "阳光花园");
        // The home screen shows 4 orders to handle.
        waitText("number", "4");
        assertTrue(screens.waitFor(() -> screens.find("本周六上午停水检修通知") != null));
        tap("notice");
        isTop(AnnouncementDetailsActivity.class);
        // The opened notice carries notice_id "1" in its intent.
        assertEquals("1", screens.top().getIntent().getStringExtra("notice_id"));
        screens.top().finish();
        screens.follow();
        tap("project_manager");
        // The worker is refused the project manager screen, while the manager account opens
        // ProjectManagerActivity.
        assertEquals("抱歉！您不是项目经理", toast());

        screens.closeAll();
        login(MANAGER, MANAGER_PASSWORD);
        open(MainActivity.class);
        tap("project_manager");
        isTop(ProjectManagerActivity.class);
    }

    private static int uploads() {
        // Each upload is logged under this tag, so the number of entries is the number of uploads.
        return ShadowLog.getLogsForTag("经度00").size();
    }

    @Test
    public void j10_onDutyTheFixesAreUploadedUntilClockingOut() {
        System.setProperty("baidu.location", "22.5391,113.9472,科技南路");
        login(WORKER, WORKER_PASSWORD);
        open(MainActivity.class);
        // Opening the shell uploads one location at once.
        assertTrue(screens.waitFor(() -> uploads() == 1));
        tap("go_to_work");
        // On the duty screen, clock_btn clocks out. The location then changes and six minutes pass
        // on the main looper without a new upload.
        tap("clock_btn");
        waitToast("下班打卡成功");
        System.setProperty("baidu.location", "22.536,113.944,科技南路");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6));
        screens.settle(1000);
        assertEquals("no fix while off duty", 1, uploads());
        // Clocking in again uploads the new location straight away.
        tap("clock_btn");
        assertTrue(screens.waitFor(() -> uploads() == 2));

        login(MANAGER, MANAGER_PASSWORD);
        open(ProjectManagerActivity.class);
        tap("office_clerk");
        // The manager's view of the clerk shows the latest location, longitude before latitude.
        waitText("place", "经度：113.944纬度：22.536");
    }

    @Test
    public void j52_theMessagesTabDotShowsWhileACategoryIsUnread() {
        login(MANAGER, MANAGER_PASSWORD);
        open(MainActivity.class);
        View dot = view("dian_red");
        // The dot shows while a category is unread. Opening the second of the two categories opens
        // MsgActivity and must hide the dot.
        assertTrue(screens.waitFor(() -> dot.getVisibility() == View.VISIBLE));
        tap("msg_btn");
        ListView list = (ListView) view("listView");
        assertTrue(screens.waitFor(() -> list.getChildCount() == 2));
        list.performItemClick(list.getChildAt(1), 1, 1); // the unread category
        isTop(MsgActivity.class);
        assertTrue(screens.waitFor(() -> dot.getVisibility() == View.GONE));
    }

    @Test
    public void j57_signsInToImClearsNotificationsAndNotifiesAnImMessage() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager notifications = shadowOf(manager);
        // A notification posted before login must be cleared once the shell opens and the IM
        // sign-in completes.
        manager.notify(7, new Notification());
        login(WORKER, WORKER_PASSWORD);
        open(MainActivity.class);
        assertTrue(screens.waitFor(() -> "Staff1".equals(TIMManager.getInstance().getLoginUser())));
        assertEquals(0, notifications.size());
        // The first UpdateHelper log entry must report that there is no update.
        assertTrue(ShadowLog.getLogsForTag("UpdateHelper").get(0).msg.contains("no update"));

        TIMMessage message = new TIMMessage();
        message.setSender("Staff2");
        TIMTextElem text = new TIMTextElem();
        text.setText("明早八点开会");
        message.addElement(text);
        // A text message fed into MessageEvent posts a notification whose title is the sender and
        // whose text is the message.
        MessageEvent.getInstance().onNewMessage(message);
        Notification n = notifications.getAllNotifications().get(0);
        assertEquals("Staff2", shadowOf(n).getContentTitle());
        assertEquals("明早八点开会", shadowOf(n).getContentText());

        // kicked off by a login elsewhere: the session ends and the login screen stays
        TIMManager.getInstance().getUserConfig().getUserStatusListener().onForceOffline();
        screens.settle(300);
        // After the forced offline, the login screen is on top and the saved isRegister is empty.
        assertTrue(screens.top() instanceof LogoInActivity);
        assertEquals("", LoginUserInfoUtil.getLoginUserInfoBean(app).getIsRegister());
    }
}
