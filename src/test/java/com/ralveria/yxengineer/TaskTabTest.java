/*
 * Checks the main screen's task tab: the rows of the new and completed lists, and the page
 * indicators that follow the ViewPager. It also checks that pull-up loads the next page and that
 * the lists load again after a sign-in intent rebuilds the tabs. The pull-up test writes an
 * enlarged seed into a temporary folder and points the backend.seed property at it before starting
 * the backend again.
 */
package com.ralveria.yxengineer;

import static com.ralveria.yxengineer.Support.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralveria.yxengineer.customview.pulltorefresh.PullToRefreshListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TaskTabTest {

    /**
     * JUnit makes a fresh folder for each test and deletes it afterwards; it holds the enlarged
     * seed file.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() {
        Support.startBackend();
    }

    /**
     * Throws ClassCastException unless the background is a plain ColorDrawable, which the
     * indicators are expected to use.
     */
    private static int color(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void taskTabListsTheEngineersNewAndCompletedTasksAndItsIndicatorsFollowThePage() {
        Support.login();
        ListView fresh = Support.taskList(R.id.new_task_pulllist);
        MainActivity main = (MainActivity) fresh.getContext();
        ListView done = Support.rows(main, R.id.complete_task_pulllist);
        await(() -> done.getChildCount() > 0);

        // Each expected string is one row, its cells in the order of the ids passed.
        assertEquals(Arrays.asList("彩色多普勒超声 等待接单 北京协和医院", "螺旋CT 等待接单 北京朝阳医院", "磁共振 维修中 北京友谊医院"),
                Support.cells(fresh, R.id.newtask_adapter_item_title, R.id.newtask_adapter_item_state, R.id.newtask_adapter_item_location));
        assertEquals(Arrays.asList("数字X光机 DR 已完成 北京安贞医院 观察期还剩下12天"),
                Support.cells(done, R.id.comptask_adapter_item_title, R.id.comptask_adapter_item_category,
                        R.id.comptask_adapter_item_state, R.id.comptask_adapter_item_location, R.id.comptask_adapter_item_deadline));

        int blue = main.getResources().getColor(R.color.pager_index), white = main.getResources().getColor(R.color.white);
        View newIndex = main.findViewById(R.id.task_tab_newtask_index), doneIndex = main.findViewById(R.id.task_tab_completed_index);
        ViewPager pager = main.findViewById(R.id.task_pager);
        // Moving the pager directly checks that the indicators follow the page itself; the tab
        // clicks then check both directions.
        pager.setCurrentItem(1);
        assertEquals(white, color(newIndex));
        assertEquals(blue, color(doneIndex));
        main.findViewById(R.id.task_tab_newtask).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(blue, color(newIndex));
        assertEquals(white, color(doneIndex));
        main.findViewById(R.id.task_tab_completed).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(white, color(newIndex));
        assertEquals(blue, color(doneIndex));
    }

    @Test
    public void pullingUpLoadsTheNextPageOfBothLists() throws Exception {
        // ten more waiting and ten more finished tasks, older than the seeded ones
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/backend/seed.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        JsonArray tasks = seed.getAsJsonArray("tasks");
        // Copies of these two seed entries become the added waiting and finished tasks.
        JsonObject waiting = tasks.get(0).getAsJsonObject(), finished = tasks.get(3).getAsJsonObject();
        for (int i = 0; i < 10; i++) {
            for (JsonObject task : new JsonObject[] {waiting.deepCopy(), finished.deepCopy()}) {
                // Prefix, loop index and template status form the bizNO, e.g. 20160103WAIT_EXEC
                // for i = 3 on a WAIT_EXEC template, so all twenty copies differ.
                task.addProperty("bizNO", "2016010" + i + task.get("status").getAsString());
                task.addProperty("prodDefName", "旧设备" + i);
                task.addProperty("reportDate", 1451606400000L + i);
                tasks.add(task);
            }
        }
        File file = tmp.newFile("seed.json");
        Files.write(file.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
        // Set before startBackend so the backend started next reads this file; the finally block
        // clears it so it does not reach other tests in the same JVM.
        System.setProperty("backend.seed", file.getPath());
        try {
            Support.startBackend();
            Support.login();
            ListView fresh = Support.taskList(R.id.new_task_pulllist);
            ListView done = Support.rows((MainActivity) fresh.getContext(), R.id.complete_task_pulllist);
            // Both lists show ten rows, one full first page, before any swipe.
            await(() -> fresh.getCount() == 10 && done.getCount() == 10);
            // One swipe may not trigger a load, so swipes repeat until the count changes, capped
            // at twenty so a pull that never loads cannot loop forever.
            for (int i = 0; i < 20 && fresh.getCount() == 10; i++) {
                Support.swipeUp((View) fresh.getParent());
            }
            // Thirteen is the three seeded rows plus the ten copies, over two pages.
            await(() -> fresh.getCount() == 13);
            ((ViewPager) ((MainActivity) fresh.getContext()).findViewById(R.id.task_pager)).setCurrentItem(1);
            for (int i = 0; i < 20 && done.getCount() == 10; i++) {
                Support.swipeUp((View) done.getParent());
            }
            // Eleven is the one seeded completed row plus the ten copies.
            await(() -> done.getCount() == 11);
        } finally {
            System.clearProperty("backend.seed");
        }
    }

    @Test
    public void tabsBuiltAgainAfterASignInShowTheTaskLists() {
        Support.login();
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        screen.get().findViewById(R.id.task_radiobtn).performClick();
        // Idling the main looper for 300 ms lets delayed main-thread work run before the list is
        // looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        View before = screen.get().findViewById(R.id.new_task_pulllist);
        // The new intent with Logined true is expected to rebuild the tabs, so the list found
        // afterwards must be another view object that loads its three rows again.
        screen.newIntent(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("Logined", true));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        View after = screen.get().findViewById(R.id.new_task_pulllist);
        assertNotNull("the new task tab shows no list", after);
        assertNotSame(before, after);
        await(() -> ((PullToRefreshListView) after).getRefreshableView().getChildCount() == 3);
    }
}
