package com.ralveria.yxengineer;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.ralveria.yxengineer.fragment.JoinUsFragment;
import com.ralveria.yxengineer.fragment.MineFragment;
import com.ralveria.yxengineer.fragment.SocietyFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static Class<?> shown(MainActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                return f.getClass();
            }
        }
        return null;
    }

    @Test
    public void loggedOutShowsSocietyJoinUsAndMineTabsWithTheirTitles() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView title = activity.findViewById(R.id.actionbar_title_text);

        assertEquals(SocietyFragment.class, shown(activity));
        assertEquals("壹呼快咻", title.getText().toString());

        activity.findViewById(R.id.task_radiobtn).performClick();
        assertEquals(JoinUsFragment.class, shown(activity));
        assertEquals("加入示例", title.getText().toString());

        activity.findViewById(R.id.mime_radiobtn).performClick();
        assertEquals(MineFragment.class, shown(activity));
        assertEquals("我的", title.getText().toString());
    }
}
