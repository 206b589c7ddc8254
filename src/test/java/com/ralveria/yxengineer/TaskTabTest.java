package com.ralveria.yxengineer;

import static com.ralveria.yxengineer.Support.await;
import static org.junit.Assert.assertEquals;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TaskTabTest {

    @Before
    public void setUp() {
        Support.startBackend();
    }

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

        assertEquals(Arrays.asList("彩色多普勒超声 等待接单 北京协和医院", "螺旋CT 等待接单 北京朝阳医院", "磁共振 维修中 北京友谊医院"),
                Support.cells(fresh, R.id.newtask_adapter_item_title, R.id.newtask_adapter_item_state, R.id.newtask_adapter_item_location));
        assertEquals(Arrays.asList("数字X光机 DR 已完成 北京安贞医院 观察期还剩下12天"),
                Support.cells(done, R.id.comptask_adapter_item_title, R.id.comptask_adapter_item_category,
                        R.id.comptask_adapter_item_state, R.id.comptask_adapter_item_location, R.id.comptask_adapter_item_deadline));

        int blue = main.getResources().getColor(R.color.pager_index), white = main.getResources().getColor(R.color.white);
        View newIndex = main.findViewById(R.id.task_tab_newtask_index), doneIndex = main.findViewById(R.id.task_tab_completed_index);
        ViewPager pager = main.findViewById(R.id.task_pager);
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
}
