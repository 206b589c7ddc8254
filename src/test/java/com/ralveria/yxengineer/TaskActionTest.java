/*
 * Exercises the detail screen's take, refuse and finish actions and checks what follows:
 * relabelled buttons, the finish screen, toasts and the task lists. Each test opens a
 * DetailTaskActivity either from BIZNO and Status extras or by tapping a new-task row. Each action
 * is a tap on a detail button followed by a press on the confirming dialog's positive or negative
 * button. The test then waits for a label, a toast or the screen finishing.
 */
package com.ralveria.yxengineer;

import static com.ralveria.yxengineer.Support.await;
import static com.ralveria.yxengineer.Support.open;
import static com.ralveria.yxengineer.Support.press;
import static com.ralveria.yxengineer.Support.started;
import static com.ralveria.yxengineer.Support.text;
import static com.ralveria.yxengineer.Support.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.ralveria.yxengineer.activity.DetailTaskActivity;
import com.ralveria.yxengineer.activity.TaskOkActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TaskActionTest {
    /**
     * Opened on two screens at once by the cancel-and-refuse test, so both act on the same waiting
     * task.
     */
    private static final String WAITING = "201604200000000002TK";

    @Before
    public void setUp() {
        Support.startBackend();
        Support.login();
    }

    /** The detail screen as NewTaskAdapter opens it, its task loaded. */
    private static DetailTaskActivity detail(String bizNO) {
        DetailTaskActivity detail = open(DetailTaskActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                DetailTaskActivity.class).putExtra("BIZNO", bizNO).putExtra("Status", "WAIT_EXEC"));
        // A non-empty contact hospital is taken as the sign that the detail reply has arrived, so
        // no button is tapped before the task is loaded.
        await(() -> text(detail, R.id.task_contact_hospital).length() > 0);
        return detail;
    }

    @Test
    public void takingSwitchesToTheAcceptedButtonsAndFinishingOpensTaskOkWithTheReportersNumber() {
        DetailTaskActivity detail = detail("201604200000000001TK");
        assertEquals("接单", text(detail, R.id.task_detail_positive));
        assertEquals("拒绝接单", text(detail, R.id.task_detail_negative));
        detail.findViewById(R.id.task_detail_positive).performClick();
        press(R.id.waring_dialog_positive);
        await(() -> detail.getString(R.string.task_accept_positive).equals(text(detail, R.id.task_detail_positive)));
        assertEquals(detail.getString(R.string.task_accept_negative), text(detail, R.id.task_detail_negative));

        // The same button now finishes the task: the screen closes, TaskOkActivity receives the
        // reporter's number, and the title moves to the completed list.
        detail.findViewById(R.id.task_detail_positive).performClick();
        press(R.id.waring_dialog_positive);
        await(detail::isFinishing);
        assertEquals("13700000011", started(detail, TaskOkActivity.class).getIntent().getStringExtra("PhoneNum"));
        assertTrue(Support.cells(Support.taskList(R.id.complete_task_pulllist), R.id.comptask_adapter_item_title).contains("螺旋CT"));
    }

    @Test
    public void aTaskWhoseDetailDidNotLoadCanStillBeFinished() {
        // With the network off the detail never loads and the hud reports it; the network is back
        // before the finish tap so that request can go out.
        Support.network(false);
        DetailTaskActivity detail = open(DetailTaskActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                DetailTaskActivity.class).putExtra("BIZNO", "201604190000000003TK").putExtra("Status", "ACCEPT_EXEC"));
        assertEquals("网络不可用", Support.hud());
        Support.network(true);

        detail.findViewById(R.id.task_detail_positive).performClick();
        press(R.id.waring_dialog_positive);
        await(detail::isFinishing);
        TaskOkActivity ok = started(detail, TaskOkActivity.class);
        // Clearing earlier starts means the null check covers only the contact tap, which starts
        // nothing when no detail, and so no number, was loaded.
        shadowOf(ok).clearNextStartedActivities();
        ok.findViewById(R.id.activity_task_ok_contact).performClick();
        assertNull(shadowOf(ok).getNextStartedActivity());
    }

    @Test
    public void refusingClosesTheScreenAndTheTaskLeavesTheList() {
        ListView list = Support.taskList(R.id.new_task_pulllist);
        assertEquals("彩色多普勒超声", Support.cells(list, R.id.newtask_adapter_item_title).get(0));
        DetailTaskActivity detail = Support.openTask(list, 0);
        detail.findViewById(R.id.task_detail_negative).performClick();
        press(R.id.waring_dialog_positive);
        await(detail::isFinishing);
        List<String> left = Support.cells(Support.taskList(R.id.new_task_pulllist), R.id.newtask_adapter_item_title);
        // Three rows were listed before, so two remain once the refused task is gone.
        assertEquals(2, left.size());
        assertFalse(left.contains("彩色多普勒超声"));
    }

    @Test
    public void cancelSendsNothingAndATakeTheStandInRefusesShowsItsReason() {
        DetailTaskActivity taker = detail(WAITING), refuser = detail(WAITING);
        taker.findViewById(R.id.task_detail_positive).performClick();
        // The cancelled take must send nothing; the refusal below still succeeding shows the task
        // was left waiting.
        press(R.id.waring_dialog_negative);
        refuser.findViewById(R.id.task_detail_negative).performClick();
        press(R.id.waring_dialog_positive);
        await(refuser::isFinishing);

        // Both screens act for the same signed-in engineer, who has just refused, so this take is
        // turned down: its reason shows as a toast, and the screen keeps its label and stays open.
        taker.findViewById(R.id.task_detail_positive).performClick();
        press(R.id.waring_dialog_positive);
        await(() -> "任务已不在待接单状态".equals(toast()));
        assertEquals("接单", text(taker, R.id.task_detail_positive));
        assertFalse(taker.isFinishing());
    }
}
