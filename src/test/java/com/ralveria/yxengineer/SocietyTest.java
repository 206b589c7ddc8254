/*
 * Exercises the home tab that MainActivity shows without a login: the banner pager turning on its
 * own, the forum link to the question list, and the four hot-article cells and the common-question
 * grid. Each article cell opens WebActivity, and the tests check that the web view loaded the URL
 * the intent carries and that the backend serves it.
 */
package com.ralveria.yxengineer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;

import com.ralveria.yxengineer.activity.AllQuestionActivity;
import com.ralveria.yxengineer.activity.WebActivity;
import com.ralveria.yxengineer.baseutils.AppUrl;
import com.ralveria.yxengineer.httpmanager.YXHttpRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class SocietyTest {

    private MainActivity main;

    @Before
    public void setUp() {
        Support.startBackend();
        // Built directly, without a login.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void bannerShowsBothPagesAndTurnsThem() {
        // The first child of conv_viewpager is the ViewPager.
        ViewPager pager = (ViewPager) ((ViewGroup) main.findViewById(R.id.conv_viewpager)).getChildAt(0);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        // Advancing the main looper by 3000 ms lets the banner turn from page 0 to page 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void forumOpensTheQuestionList() {
        main.findViewById(R.id.relat_forum).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AllQuestionActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Each hot article and common-question cell opens WebActivity on its own article of the stand-in. */
    @Test
    public void articlesAndCommonQuestionsOpenTheirOwnPages() {
        Set<String> urls = new HashSet<>();
        int[] hot = {R.id.society_hot_article01, R.id.society_hot_article02,
                R.id.society_hot_article03, R.id.society_hot_article04};
        for (int id : hot) {
            main.findViewById(id).performClick();
            urls.add(opened());
        }
        GridView common = main.findViewById(R.id.society_common_question);
        for (int i = 0; i < common.getAdapter().getCount(); i++) {
            // Each grid position is clicked through its child view, as a tap would.
            common.performItemClick(common.getChildAt(i), i, i);
            urls.add(opened());
        }
        // The set must end with eight distinct URLs; any repeated article would shrink it.
        assertEquals(8, urls.size());
        for (String url : urls) {
            assertTrue(url.startsWith(AppUrl.DOMAIN_URL + "/forumnew/getArticleH5ByBizNO?bizNO="));
            // Every article URL is fetched from the backend and must return a body.
            assertNotNull(url, YXHttpRequest.request(url, null, "get"));
        }
    }

    private String opened() {
        // Opens the WebActivity that the last click started, checks that its web view loaded the
        // URL from the intent's "url" extra, and returns that URL.
        WebActivity web = Support.started(main, WebActivity.class);
        WebView view = web.findViewById(R.id.web_view);
        String url = shadowOf(view).getLastLoadedUrl();
        assertEquals(web.getIntent().getStringExtra("url"), url);
        return url;
    }
}
