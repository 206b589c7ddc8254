/*
 * Checks what the task detail screen shows and starts: its repair, description and contact tabs,
 * the fault picture viewer, dial and map intents, a screen rebuilt by recreation, and a completed
 * task without action buttons. Screens are opened either by tapping a list row after sign-in or
 * directly from BIZNO and Status extras. Assertions read views by id and inspect the intents that
 * Robolectric's shadow recorded as started.
 */
package com.ralveria.yxengineer;

import static com.ralveria.yxengineer.Support.await;
import static com.ralveria.yxengineer.Support.press;
import static com.ralveria.yxengineer.Support.started;
import static com.ralveria.yxengineer.Support.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.ralveria.yxengineer.activity.DetailTaskActivity;
import com.ralveria.yxengineer.activity.DialogPagerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TaskDetailTest {

    @Before
    public void setUp() {
        Support.startBackend();
    }

    /** Taps the list's row (checking its title) and opens the detail screen it starts, loaded. */
    private static DetailTaskActivity openRow(ListView list, int row, int titleId, String title) {
        // Checking the row's title first makes a wrong row fail here instead of on some later
        // detail field.
        assertEquals(title, text(list.getChildAt(row), titleId));
        return Support.openTask(list, row);
    }

    /**
     * Takes the next intent the activity started, requires it to be a dial, and returns its number
     * without dashes, e.g. tel:137-0000-0013 gives 13700000013.
     */
    private static String dialed(Activity from) {
        Intent dial = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        return dial.getData().getSchemeSpecificPart().replace("-", "");
    }

    @Test
    public void detailShowsTheTaskOpensTheTappedFaultPictureAndDialsTheReporter() {
        Support.login();
        DetailTaskActivity detail = openRow(Support.taskList(R.id.new_task_pulllist), 2, R.id.newtask_adapter_item_title, "磁共振");
        assertEquals("飞利浦 MR 磁共振 Achieva 1.5T", text(detail, R.id.task_repair_title));
        assertEquals("冷却水流量不足", text(detail, R.id.task_repair_fix_opinion));
        assertEquals("清洗水冷机滤网并补水", text(detail, R.id.task_repair_fix_way));

        detail.findViewById(R.id.task_detail_tab_describe).performClick();
        assertEquals("扫描中断，提示梯度线圈温度过高。", text(detail, R.id.task_decrib_content));
        GridView pictures = detail.findViewById(R.id.task_decrib_images);
        // The picture cells appear only after loading, so both are awaited before the second is
        // tapped.
        await(() -> pictures.getChildCount() == 2);
        // Tapping position 1 must open the viewer on that picture: the pager is on item 1 of 2,
        // and the passed URL list keeps the grid's order.
        pictures.performItemClick(pictures.getChildAt(1), 1, 1);
        DialogPagerActivity viewer = started(detail, DialogPagerActivity.class);
        // The ViewPager is the first child of the view with that id.
        ViewPager pages = (ViewPager) ((ViewGroup) viewer.findViewById(R.id.dialog_item_pager)).getChildAt(0);
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(1, pages.getCurrentItem());
        assertTrue(viewer.getIntent().getStringArrayListExtra("mFaultPicList").get(1).endsWith("/img/device.png"));

        detail.findViewById(R.id.task_detail_tab_contact).performClick();
        assertEquals("赵老师", text(detail, R.id.task_contact_baoxiuren_name));
        assertEquals("张工", text(detail, R.id.task_contact_weixiuren_name));
        assertEquals("北京友谊医院", text(detail, R.id.task_contact_hospital));
        assertEquals("北京市西城区永安路95号", text(detail, R.id.task_contact_hospital_location));
        detail.findViewById(R.id.fragment_task_contact_repairman).performClick();
        // The dial starts after the dialog is confirmed.
        press(R.id.waring_dialog_positive);
        assertEquals("13700000013", dialed(detail));

        // With a package of this name installed in the shadow package manager, the location tap is
        // expected to start a geo view intent.
        PackageInfo map = new PackageInfo();
        map.packageName = "com.baidu.BaiduMap";
        shadowOf(detail.getPackageManager()).installPackage(map);
        detail.findViewById(R.id.fragment_task_contact_location).performClick();
        Intent navigate = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, navigate.getAction());
        assertEquals("geo", navigate.getData().getScheme());
    }

    @Test
    public void aRecreatedDetailScreenShowsTheTask() {
        Support.login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailTaskActivity.class)
                .putExtra("BIZNO", "201604190000000003TK").putExtra("Status", "ACCEPT_EXEC");
        // setup runs create, start and resume, so the detail request starts as it does when the
        // screen opens normally.
        ActivityController<DetailTaskActivity> screen = Robolectric.buildActivity(DetailTaskActivity.class, intent).setup();
        await(() -> text(screen.get(), R.id.task_repair_title).length() > 0);
        // recreate replaces the activity with a new instance, so the next await checks that the
        // new one loads and shows the task again.
        screen.recreate(); // e.g. turned to landscape
        DetailTaskActivity detail = screen.get();
        await(() -> "飞利浦 MR 磁共振 Achieva 1.5T".equals(text(detail, R.id.task_repair_title)));
        assertEquals("北京友谊医院", text(detail, R.id.task_contact_hospital));
    }

    @Test
    public void completedTaskHasNoActionsAndACancelledCallLetsTheOtherContactBeCalled() {
        Support.login();
        DetailTaskActivity detail = openRow(Support.taskList(R.id.complete_task_pulllist), 0, R.id.comptask_adapter_item_title, "数字X光机");
        // The executor area is gone for a completed task.
        assertEquals(View.GONE, detail.findViewById(R.id.task_detail_executor).getVisibility());
        // Earlier starts are cleared so the null check shows that the negative button dialed
        // nothing.
        shadowOf(detail).clearNextStartedActivities();
        detail.findViewById(R.id.fragment_task_contact_repairman).performClick();
        press(R.id.waring_dialog_negative);
        assertNull(shadowOf(detail).getNextStartedActivity());
        detail.findViewById(R.id.fragment_task_contact_repairman).performClick();
        // A cancelled dialog must not block the next one: the other contact's call still opens a
        // dialog and dials Support.MOBILE.
        ShadowDialog.getLatestDialog().cancel(); // the back key
        detail.findViewById(R.id.fragment_task_contact_repairengineer).performClick();
        press(R.id.waring_dialog_positive);
        assertEquals(Support.MOBILE, dialed(detail));
    }
}
