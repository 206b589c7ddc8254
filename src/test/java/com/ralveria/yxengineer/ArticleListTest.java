package com.ralveria.yxengineer;

import static com.ralveria.yxengineer.Support.await;
import static com.ralveria.yxengineer.Support.open;
import static com.ralveria.yxengineer.Support.started;
import static com.ralveria.yxengineer.Support.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.ListView;

import com.ralveria.yxengineer.activity.AllArticleActivity;
import com.ralveria.yxengineer.activity.WebActivity;
import com.ralveria.yxengineer.baseutils.AppUrl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ArticleListTest {

    @Before
    public void setUp() {
        Support.startBackend();
    }

    @Test
    public void selectionEntryListsTheArticlesAndARowOpensItsPage() {
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.relat_selection).performClick();
        AllArticleActivity articles = started(main, AllArticleActivity.class);
        ListView rows = Support.rows(articles, R.id.all_article_list);
        await(() -> rows.getCount() == 10);
        assertEquals("精选", text(articles, R.id.actionbar_title_text));
        assertEquals("超声探头的清洁与消毒", title(rows, 0));
        assertEquals("CT球管的日常保养", title(rows, 1));
        assertEquals("工程师招募活动", title(rows, 9));
        for (int i = 0; i < 20 && rows.getCount() == 10; i++) {
            Support.swipeUp(articles.findViewById(R.id.all_article_list));
        }
        await(() -> rows.getCount() == 11);
        assertEquals("设备报修单怎么看", title(rows, 10));

        rows.getChildAt(1).performClick();
        WebActivity page = started(articles, WebActivity.class);
        assertEquals(AppUrl.DOMAIN_URL + "/forumnew/getArticleH5ByBizNO?bizNO=201604200000000021AR",
                shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertEquals("文章详情", text(page, R.id.actionbar_title_text));
    }

    private static String title(ListView rows, int i) {
        return text(rows.getAdapter().getView(i, null, rows), R.id.adapter_article_title);
    }
}
