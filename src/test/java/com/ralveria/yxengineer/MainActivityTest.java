package com.ralveria.yxengineer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralveria.yxengineer.activity.AskQuestionActivity;
import com.ralveria.yxengineer.activity.LoginActivity;
import com.ralveria.yxengineer.fragment.JoinUsFragment;
import com.ralveria.yxengineer.fragment.MineFragment;
import com.ralveria.yxengineer.fragment.SocietyFragment;
import com.ralveria.yxengineer.fragment.TaskFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        Support.startBackend();
    }

    static Class<?> shown(MainActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                return f.getClass();
            }
        }
        return null;
    }

    private static void assertTabs(MainActivity activity, Class<?> middle, String middleTitle) {
        TextView title = activity.findViewById(R.id.actionbar_title_text);
        assertEquals(SocietyFragment.class, shown(activity));
        assertEquals("壹呼快咻", title.getText().toString());

        activity.findViewById(R.id.task_radiobtn).performClick();
        assertEquals(middle, shown(activity));
        assertEquals(middleTitle, title.getText().toString());

        activity.findViewById(R.id.mime_radiobtn).performClick();
        assertEquals(MineFragment.class, shown(activity));
        assertEquals("我的", title.getText().toString());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.actionbar_title_menu_iv).getVisibility());
    }

    /** Taps the title menu's 提问 entry and returns the screen it starts. */
    private static Intent ask(MainActivity activity) {
        activity.findViewById(R.id.actionbar_title_menu_iv).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View item = ((ViewGroup) menu.getContentView()).getChildAt(0);
        assertEquals("提问", ((TextView) item).getText().toString());
        item.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        item.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    @Test
    public void loggedOutShowsSocietyJoinUsAndMineTabsAndAskingNeedsLogin() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), ask(activity).getComponent().getClassName());
        assertTabs(activity, JoinUsFragment.class, "加入示例");
    }

    @Test
    public void loggedInShowsSocietyTaskAndMineTabsAndAsksAQuestion() {
        Support.login();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(AskQuestionActivity.class.getName(), ask(activity).getComponent().getClassName());
        assertTabs(activity, TaskFragment.class, "任务");
    }
}
