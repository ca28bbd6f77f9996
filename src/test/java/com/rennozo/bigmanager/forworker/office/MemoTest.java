/*
 * Robolectric tests for the manager's memo list: editing the first memo, adding one with an
 * empty-text check, selecting and deleting several, and failed edit and add requests. memos()
 * builds every adapter row and joins the memo texts, each followed by |, and waitMemos() waits for
 * that string on MemorandumActivity before asserting it. failed() expects the failure toast and
 * then taps get_back.
 */
package com.rennozo.bigmanager.forworker.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.rennozo.bigmanager.forworker.AppTest;
import com.rennozo.bigmanager.forworker.R;
import com.rennozo.bigmanager.forworker.activitys.home.MemorandumActivity;
import com.rennozo.bigmanager.forworker.activitys.home.NewMemorandumActivity;
import com.rennozo.bigmanager.forworker.activitys.home.ProjectManagerActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MemoTest extends AppTest {

    /** The memo texts of the list, newest first. */
    private String memos() {
        ListView lv = (ListView) view("listView");
        StringBuilder sb = new StringBuilder();
        // Each row is built with getView(i, null, lv), so items that are not laid out are
        // included.
        for (int i = 0; i < lv.getAdapter().getCount(); i++)
            sb.append(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.neirong)).getText()).append('|');
        return sb.toString();
    }

    private void waitMemos(String expected) {
        // The wait's result is not asserted; the assertEquals after it reports the actual list if
        // the wait timed out.
        screens.waitFor(() -> screens.top() instanceof MemorandumActivity && memos().equals(expected));
        assertEquals(expected, memos());
    }

    @Test
    public void editAddAndDeleteSeveralMemos() {
        login(MANAGER, MANAGER_PASSWORD);
        open(ProjectManagerActivity.class);
        tap("memorandum");
        waitMemos("联系电梯维保单位安排年检|周五前提交下月预算|");

        // tiaozhuan opens the first memo for editing.
        tap("tiaozhuan");
        assertEquals("联系电梯维保单位安排年检", text("details_edit"));
        type("details_edit", "电梯年检定在周三");
        tap("preserve_btn");
        waitToast("修改成功");
        waitMemos("电梯年检定在周三|周五前提交下月预算|");

        tap("btn_add_to");
        // Saving with no text shows a toast and keeps the new-memo screen open.
        tap("preserve_btn");
        assertTrue(screens.top() instanceof NewMemorandumActivity);
        assertEquals("请输入内容", toast());
        type("details_edit", "检查消防栓");
        tap("preserve_btn");
        waitToast("添加成功");
        waitMemos("检查消防栓|电梯年检定在周三|周五前提交下月预算|");

        // compile_btn switches the list into selection mode, and its label changes to 完成 until the
        // deletion is done.
        tap("compile_btn");
        assertEquals("完成", text("compile_btn"));
        ListView lv = (ListView) view("listView");
        // Row 0 is the memo just added and row 2 is the budget memo, so deleting both leaves only
        // the edited elevator memo.
        for (int i : new int[]{0, 2}) lv.performItemClick(lv.getChildAt(i), i, i);
        tap("remove2");
        waitToast("删除成功");
        waitMemos("电梯年检定在周三|");
        assertEquals("编辑", text("compile_btn"));
    }

    /** The request failed: that is told, and the progress dialog went (the finger reaches the screen again). */
    private void failed() {
        waitToast("网络请求失败");
        ShadowToast.reset();
        // Tapping get_back both proves the dialog is gone and leaves the edit screen for the list.
        tap("get_back");
    }

    @Test
    public void aFailedEditOrAddIsTold() {
        login(MANAGER, MANAGER_PASSWORD);
        open(MemorandumActivity.class);
        waitMemos("联系电梯维保单位安排年检|周五前提交下月预算|");
        serverDown();
        // With the server down, editing the first memo and saving must fail and leave the user on
        // the editor.
        tap("tiaozhuan");
        tap("preserve_btn");
        failed();
        tap("btn_add_to");
        type("details_edit", "检查消防栓");
        tap("preserve_btn");
        failed();
        assertTrue(screens.top() instanceof MemorandumActivity);
    }
}
