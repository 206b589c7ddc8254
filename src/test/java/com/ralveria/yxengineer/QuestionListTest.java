package com.ralveria.yxengineer;

import static com.ralveria.yxengineer.Support.await;
import static com.ralveria.yxengineer.Support.open;
import static com.ralveria.yxengineer.Support.pick;
import static com.ralveria.yxengineer.Support.questionTitle;
import static com.ralveria.yxengineer.Support.questions;
import static com.ralveria.yxengineer.Support.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.ralveria.yxengineer.activity.AllQuestionActivity;
import com.ralveria.yxengineer.baseutils.AppUrl;
import com.ralveria.yxengineer.baseutils.UserLogin;
import com.ralveria.yxengineer.httpmanager.YXHttpRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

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
            Map<String, Object> q = new HashMap<>();
            q.put("yxtoken", UserLogin.getLoginToken(RuntimeEnvironment.getApplication()));
            q.put("prop.title", "检验问题" + i);
            q.put("prodLineList", "检验线");
            assertTrue(YXHttpRequest.request(AppUrl.UPLOAD_ASK_QUESTION_URL, q, "post").contains("\"resuCode\":\"1\""));
        }
        AllQuestionActivity list = open(AllQuestionActivity.class);
        View pull = list.findViewById(R.id.mine_question_list);
        ListView rows = questions(list);
        await(() -> rows.getCount() == 20);
        assertEquals("全部问题", text(list, R.id.mine_question_title_tv));
        assertEquals("检验问题19", questionTitle(rows, 0));

        for (int i = 0; i < 20 && rows.getCount() == 20; i++) {
            swipeUp(pull);
        }
        await(() -> rows.getCount() == 23);
        assertEquals("CT球管预热失败怎么处理？", questionTitle(rows, 20));
        assertEquals("磁共振水冷机多久清洗一次？", questionTitle(rows, 22));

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

    /** A finger's slow drag from the bottom of the list to its top, then the looper idles. */
    private static void swipeUp(View v) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, v.getHeight() - 5, 0));
        for (int y = v.getHeight() - 5; y > 5; y -= 10) {
            t += 50;
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, x, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
