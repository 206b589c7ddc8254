/*
 * Exercises AllQuestionActivity's question list against the local backend. It covers the first
 * page of 20 rows, pull-up paging that survives a pull-up failing offline, filtering by product
 * line through the title menu, an empty category that loads more on an upward drag, and switching
 * to the engineer's own questions. Questions are added through Support.ask before the screen
 * opens, so the newest rows fill the first page.
 */
package com.ralveria.yxengineer;

import static com.ralveria.yxengineer.Support.ask;
import static com.ralveria.yxengineer.Support.await;
import static com.ralveria.yxengineer.Support.open;
import static com.ralveria.yxengineer.Support.pick;
import static com.ralveria.yxengineer.Support.questionTitle;
import static com.ralveria.yxengineer.Support.questions;
import static com.ralveria.yxengineer.Support.swipeUp;
import static com.ralveria.yxengineer.Support.text;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.ralveria.yxengineer.activity.AllQuestionActivity;
import com.ralveria.yxengineer.baseutils.UserLogin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QuestionListTest {

    @Before
    public void setUp() {
        Support.startBackend();
    }

    @Test
    public void listLoadsFiltersByCategoryAndPullingUpLoadsTheNextPage() {
        Support.login();
        for (int i = 0; i < 20; i++) {
            // Twenty new questions in one line; the newest comes first, so row 0 is the last one
            // asked.
            ask(UserLogin.getLoginToken(RuntimeEnvironment.getApplication()), "检验问题" + i, "检验线");
        }
        AllQuestionActivity list = open(AllQuestionActivity.class);
        View pull = list.findViewById(R.id.mine_question_list);
        ListView rows = questions(list);
        await(() -> rows.getCount() == 20);
        assertEquals("全部问题", text(list, R.id.mine_question_title_tv));
        assertEquals("检验问题19", questionTitle(rows, 0));

        Support.network(false); // a pull-up that fails leaves the next page to the next pull-up
        // Swipes up to 20 times until the HUD shows the no-network message.
        for (int i = 0; i < 20 && !"网络不可用".equals(Support.hud()); i++) {
            swipeUp(pull);
        }
        Support.network(true);
        // With the network back, swipes until the row count moves past 20.
        for (int i = 0; i < 20 && rows.getCount() == 20; i++) {
            swipeUp(pull);
        }
        // 23 is the 20 new questions plus the three seeded ones on the next page, at rows 20 to
        // 22.
        await(() -> rows.getCount() == 23);
        assertEquals("CT球管预热失败怎么处理？", questionTitle(rows, 20));
        assertEquals("磁共振水冷机多久清洗一次？", questionTitle(rows, 22));

        // Counts are read right after each pick without waiting, so the filter works on rows
        // already loaded.
        pick(list, "超声线");
        assertEquals("超声线", text(list, R.id.mine_question_title_tv));
        assertEquals(1, rows.getCount());
        assertEquals("超声探头图像有竖条干扰", questionTitle(rows, 0));
        pick(list, "放射线");
        assertEquals(2, rows.getCount());
        assertEquals("磁共振水冷机多久清洗一次？", questionTitle(rows, 1));
        pick(list, "检验线");
        assertEquals(20, rows.getCount());
    }

    @Test
    public void anEmptyCategoryLoadsTheNextPageOnAnUpwardDragAndMyQuestionsAreAskedFor() {
        Support.login();
        // One question in this line, then 20 newer ones in another, so the first page of 20 holds
        // no row for it.
        ask("token-13800000002", "血球仪报警", "检验线");
        for (int i = 0; i < 20; i++) {
            ask("token-13800000002", "超声问题" + i, "超声线");
        }
        AllQuestionActivity list = open(AllQuestionActivity.class);
        ListView rows = questions(list);
        await(() -> rows.getCount() == 20);
        pick(list, "检验线");
        // The filter leaves the list empty; an upward swipe must still load the next page, where
        // the older question is.
        assertEquals(0, rows.getCount());
        swipeUp(list.findViewById(R.id.mine_question_list));
        await(() -> rows.getCount() > 0);
        assertEquals("血球仪报警", questionTitle(rows, 0));

        // Switching to the engineer's own questions is awaited; the engineer owns one seeded
        // question.
        pick(list, "我的提问");
        await(() -> rows.getCount() == 1 && "磁共振水冷机多久清洗一次？".equals(questionTitle(rows, 0)));
        assertEquals("磁共振水冷机多久清洗一次？", questionTitle(rows, 0));
        pick(list, "全部问题");
        // Back on all questions, the first page starts with the newest question asked.
        await(() -> rows.getCount() == 20);
        assertEquals("超声问题19", questionTitle(rows, 0));
    }
}
