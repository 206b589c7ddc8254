package com.ralveria.yxengineer;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;

import com.ralveria.yxengineer.activity.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JoinUsTest {

    @Before
    public void setUp() {
        Support.startBackend();
    }

    @Test
    public void rankingFromTheStandInFillsThePagerAndItsTextOpensLogin() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.task_radiobtn).performClick();
        ViewPager pager = main.findViewById(R.id.frag_join_us_pager);
        Support.await(() -> pager.getAdapter().getCount() == 5);
        assertEquals(2, pager.getCurrentItem());
        assertEquals("孙海涛", Support.text(main, R.id.adapter_join_us_name));

        main.findViewById(R.id.frag_join_us_tv).performClick();
        Support.started(main, LoginActivity.class);
    }
}
