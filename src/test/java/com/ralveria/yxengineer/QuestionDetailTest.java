/*
 * Exercises DetailQuestionActivity on the seeded questions: the header view with the question and
 * its best answer, the answer rows, likes and dislikes, writing an answer through
 * FeedbackActivity, a question with no answers, and paging. Every row is rendered through the
 * adapter's getView and flattened by answer() into "name content likes dislikes". The expected
 * counts therefore trace what the server keeps across reloads.
 */
package com.ralveria.yxengineer;

import static com.ralveria.yxengineer.Support.await;
import static com.ralveria.yxengineer.Support.open;
import static com.ralveria.yxengineer.Support.questions;
import static com.ralveria.yxengineer.Support.rows;
import static com.ralveria.yxengineer.Support.started;
import static com.ralveria.yxengineer.Support.text;
import static com.ralveria.yxengineer.Support.toast;
import static com.ralveria.yxengineer.Support.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ralveria.yxengineer.activity.AllQuestionActivity;
import com.ralveria.yxengineer.activity.DetailQuestionActivity;
import com.ralveria.yxengineer.activity.FeedbackActivity;
import com.ralveria.yxengineer.baseutils.AppUrl;
import com.ralveria.yxengineer.httpmanager.YXHttpRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.Map;


@RunWith(RobolectricTestRunner.class)
public class QuestionDetailTest {
    /**
     * The name and content of the seeded best answer, with a trailing space so counts can be
     * appended; BEST + "6 1" means 6 likes and 1 dislike.
     */
    private static final String BEST = "张工 先查高压电缆接头是否打火，再看球管油温传感器。 ";
    private static final String OTHER = "李工 可能是灯丝电流偏低，建议做一次球管校准。 ";

    @Before
    public void setUp() {
        Support.startBackend();
    }

    @Test
    public void showsQuestionAndAnswersSendsLikesAndTakesANewAnswer() {
        Support.login();
        AllQuestionActivity list = open(AllQuestionActivity.class);
        ListView questions = questions(list);
        // The first page holds the three seeded questions; row 0 is opened.
        await(() -> questions.getChildCount() == 3);
        questions.getChildAt(0).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        // The controller is kept so the screen can later be paused and resumed, which reloads its
        // answers.
        ActivityController<DetailQuestionActivity> screen = Robolectric.buildActivity(DetailQuestionActivity.class, intent).setup();
        DetailQuestionActivity detail = screen.get();
        ListView answers = rows(detail, R.id.question_detail_anwserlist);
        // The first header view holds the question and its best answer.
        View head = shadowOf(answers).getHeaderViews().get(0);
        // The adapter count includes the header, so 3 means the header plus two answer rows: the
        // other answer at row 1 and the best answer at row 2.
        await(() -> answers.getAdapter().getCount() == 3);

        assertEquals("CT球管预热失败怎么处理？", text(head, R.id.question_detail_title));
        assertEquals("西门子Emotion开机后预热到一半报错，重启也不行。", text(head, R.id.question_detail_describe));
        assertEquals(View.VISIBLE, head.findViewById(R.id.adapter_quest_detail_list_item_perfect).getVisibility());
        assertEquals(BEST + "6 1", answer(head));
        assertEquals(OTHER + "2 0", answer(row(answers, 1)));
        // The best answer appears both in the header and in the list.
        assertEquals(BEST + "6 1", answer(row(answers, 2)));

        // Liking in the header raises the best answer from 6 to 7 likes, and the dislike on row 1
        // applies to the other answer.
        head.findViewById(R.id.adapter_quest_detail_list_item_thumbUp).performClick();
        row(answers, 1).findViewById(R.id.adapter_quest_detail_list_item_thumbDown).performClick();
        assertEquals(BEST + "7 1", answer(head));
        // Waits until the vote requests finish, so the reload below sees them.
        Support.settle();

        // The answer button in the header opens FeedbackActivity, titled for writing an answer.
        head.findViewById(R.id.question_detail_anwser_tv).performClick();
        FeedbackActivity write = started(detail, FeedbackActivity.class);
        assertEquals("回答", text(write, R.id.actionbar_title_text));
        type(write, R.id.feedback, "检查高压发生器的保险丝");
        write.findViewById(R.id.actionbar_title_subtext_tv).performClick();
        await(() -> "已发送".equals(toast()));

        // A pause and resume reloads the list. 4 is the header plus three answers, with the new
        // one first at 0 0. The earlier votes (7 1 and 2 1) came back from the server.
        screen.pause().resume();
        await(() -> answers.getAdapter().getCount() == 4);
        assertEquals("张工 检查高压发生器的保险丝 0 0", answer(row(answers, 1)));
        assertEquals(OTHER + "2 1", answer(row(answers, 2)));
        assertEquals(BEST + "7 1", answer(row(answers, 3)));
    }

    @Test
    public void questionWithoutAnswersHidesTheBestAnswer() {
        // The screen is opened straight from the BIZNO extra without a login; this seeded question
        // has no answers.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailQuestionActivity.class)
                .putExtra("BIZNO", "201604170000000003QU");
        ListView answers = rows(open(DetailQuestionActivity.class, intent), R.id.question_detail_anwserlist);
        View head = shadowOf(answers).getHeaderViews().get(0);
        await(() -> "磁共振水冷机多久清洗一次？".equals(text(head, R.id.question_detail_title)));
        Support.settle();
        assertEquals(View.GONE, head.findViewById(R.id.adapter_quest_detail_list_item_container).getVisibility());
        // Only the header is left, and its best-answer container is gone.
        assertEquals(1, answers.getAdapter().getCount());
    }

    @Test
    public void firstPullUpShowsTheSecondPageAndARecycledRowShowsNoOtherAnswersVote() {
        String question = "201604210000000001QU";
        // Eleven answers are posted to one question under another user's token, so with the two
        // seeded answers there are 13.
        for (int i = 0; i < 11; i++) {
            Map<String, Object> answer = new HashMap<>();
            answer.put("yxtoken", "token-13800000002");
            answer.put("prop.extBizNO", question);
            answer.put("prop.content", "回答" + i);
            assertTrue(YXHttpRequest.request(AppUrl.QUESTION_ANSWER_URL, answer, "post").contains("\"resuCode\":\"1\""));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailQuestionActivity.class).putExtra("BIZNO", question);
        DetailQuestionActivity detail = open(DetailQuestionActivity.class, intent);
        ListView answers = rows(detail, R.id.question_detail_anwserlist);
        // The first load shows the header plus a first page of 10 answers.
        await(() -> answers.getAdapter().getCount() == 11);
        Support.settle();
        long loads = answerLoads();
        // A swipe need not trigger a load, so the test swipes up to 20 times until one more
        // answer-list reply is logged.
        for (int i = 0; i < 20 && answerLoads() == loads; i++) {
            Support.swipeUp(detail.findViewById(R.id.question_detail_anwserlist));
            Support.settle();
        }
        // After the pull-up the list holds the header plus the remaining 3 answers: the oldest
        // posted one, the other answer and the best answer.
        assertEquals(4, answers.getAdapter().getCount());
        assertEquals("李工 回答0 0 0", answer(row(answers, 1)));

        View liked = row(answers, 2);
        liked.findViewById(R.id.adapter_quest_detail_list_item_thumbUp).performClick();
        assertEquals(OTHER + "3 0", answer(liked));
        // The liked row's view is passed back as convertView for position 3.
        View recycled = answers.getAdapter().getView(3, liked, answers);
        assertEquals(BEST + "6 1", answer(recycled));
        // The reused view shows the best answer's own counts and must not keep the like mark set
        // on another answer.
        assertNotEquals(Boolean.TRUE, recycled.findViewById(R.id.adapter_quest_detail_list_item_thumbUp).getTag());
    }

    /** How many answer-list replies HttpExecutor has logged. */
    private static long answerLoads() {
        // Counts log lines that start with the answer-list prefix under the "TAG" tag.
        return ShadowLog.getLogsForTag("TAG").stream().filter(l -> l.msg.startsWith("获取其他回答的list")).count();
    }

    private static View row(ListView list, int position) {
        // A null convertView builds a fresh view each time, so the read does not depend on which
        // rows are on screen.
        return list.getAdapter().getView(position, null, list);
    }

    private static String answer(View v) {
        // Joins username, content, like count and dislike count with single spaces.
        return text(v, R.id.adapter_quest_detail_list_item_username) + " " + text(v, R.id.adapter_quest_detail_list_item_dec)
                + " " + text(v, R.id.adapter_quest_detail_list_item_thumbUp_text) + " "
                + text(v, R.id.adapter_quest_detail_list_item_thumbDown_text);
    }
}
