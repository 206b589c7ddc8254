package com.ralveria.yxengineer;

import static com.ralveria.yxengineer.Support.await;
import static com.ralveria.yxengineer.Support.open;
import static com.ralveria.yxengineer.Support.pick;
import static com.ralveria.yxengineer.Support.questionTitle;
import static com.ralveria.yxengineer.Support.questions;
import static com.ralveria.yxengineer.Support.rows;
import static com.ralveria.yxengineer.Support.started;
import static com.ralveria.yxengineer.Support.text;
import static com.ralveria.yxengineer.Support.toast;
import static com.ralveria.yxengineer.Support.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralveria.yxengineer.activity.AllQuestionActivity;
import com.ralveria.yxengineer.activity.AskQuestionActivity;
import com.ralveria.yxengineer.activity.DetailQuestionActivity;
import com.ralveria.yxengineer.activity.QuestionCategoryActivity;
import com.ralveria.yxengineer.activity.QuestionDescActivity;
import com.ralveria.yxengineer.activity.SelectImgActivity;
import com.ralveria.yxengineer.baseutils.AppUrl;
import com.ralveria.yxengineer.httpmanager.YXHttpRequest;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class AskQuestionTest {
    private static final String TITLE = "DR平板探测器无法曝光";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() {
        Support.startBackend();
    }

    @Test
    public void askedQuestionIsListedUnderItsProductLinesWithItsPictures() throws Exception {
        Support.login();
        AllQuestionActivity list = open(AllQuestionActivity.class);
        list.findViewById(R.id.mine_question_title_quest).performClick();
        AskQuestionActivity ask = started(list, AskQuestionActivity.class);
        type(ask, R.id.ask_question_title, TITLE);
        next(ask);
        QuestionDescActivity desc = started(ask, QuestionDescActivity.class);
        type(desc, R.id.ask_question_desc_content, "数据线已重新插好");
        next(desc);
        SelectImgActivity select = started(desc, SelectImgActivity.class);
        pickImages(select, 2);
        assertEquals("您还可以上传2张图片", text(select, R.id.select_img_text_count));
        pickImages(select, 3); // one more than the four allowed
        assertEquals("只能上传4张图片", toast());
        assertEquals("您还可以上传0张图片", text(select, R.id.select_img_text_count));
        Support.settle();
        next(select);

        QuestionCategoryActivity category = started(select, QuestionCategoryActivity.class);
        ListView lines = category.findViewById(R.id.question_category_listview);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("放射线", "超声线", "检验线", "其他线"), Support.cells(lines, R.id.adapter_ques_category_tv));
        View ultrasound = lines.getChildAt(1).findViewById(R.id.adapter_ques_category_iv);
        ultrasound.performClick();
        ultrasound.performClick(); // taken back
        lines.getChildAt(2).findViewById(R.id.adapter_ques_category_iv).performClick();
        lines.getChildAt(3).findViewById(R.id.adapter_ques_category_iv).performClick();
        next(category);
        View done = category.findViewById(R.id.activity_ask_ques_ok);
        await(() -> done.getVisibility() == View.VISIBLE);
        category.findViewById(R.id.activity_ask_ques_checkout).performClick();
        DetailQuestionActivity detail = started(category, DetailQuestionActivity.class);
        View head = shadowOf(rows(detail, R.id.question_detail_anwserlist)).getHeaderViews().get(0);
        await(() -> TITLE.equals(text(head, R.id.question_detail_title)));
        assertEquals("数据线已重新插好", text(head, R.id.question_detail_describe));

        AllQuestionActivity again = open(AllQuestionActivity.class);
        ListView rows = questions(again);
        await(() -> rows.getCount() == 4);
        for (String line : new String[] {"检验线", "其他线"}) {
            pick(again, line);
            assertEquals(1, rows.getCount());
            assertEquals(TITLE, questionTitle(rows, 0));
        }
        String reply = YXHttpRequest.request(AppUrl.QUESTION_DETAIL_URL,
                Collections.singletonMap("bizNO", detail.getIntent().getStringExtra("BIZNO")), "post");
        JsonObject question = JsonParser.parseString(reply).getAsJsonObject().getAsJsonObject("data")
                .getAsJsonObject("qvDTO");
        assertEquals("[\"检验线\",\"其他线\"]", question.getAsJsonArray("prodLineList").toString());
        JsonArray pictures = question.getAsJsonArray("pictures");
        assertEquals(4, pictures.size());
        for (int i = 0; i < 4; i++) {
            assertNotNull(YXHttpRequest.request(pictures.get(i).getAsString(), null, "get"));
        }
    }

    @Test
    public void titleAndDescriptionStayWhenTheUserComesBackToThem() {
        ActivityController<AskQuestionActivity> ask = Robolectric.buildActivity(AskQuestionActivity.class).setup();
        type(ask.get(), R.id.ask_question_title, TITLE);
        next(ask.get());
        ActivityController<QuestionDescActivity> desc = Robolectric.buildActivity(QuestionDescActivity.class,
                shadowOf(ask.get()).getNextStartedActivity()).setup();
        type(desc.get(), R.id.ask_question_desc_content, "数据线已重新插好");
        next(desc.get());
        desc.pause().stop().restart().start().resume(); // back from the picture step
        assertEquals("数据线已重新插好", text(desc.get(), R.id.ask_question_desc_content));
        ask.pause().stop().restart().start().resume();
        assertEquals(TITLE, text(ask.get(), R.id.ask_question_title));
        assertEquals("10/40", text(ask.get(), R.id.ask_question_text_count));
    }

    @Test
    public void titleAndAProductLineAreRequired() {
        AskQuestionActivity ask = open(AskQuestionActivity.class);
        type(ask, R.id.ask_question_title, "   ");
        next(ask);
        assertEquals("请输入标题", toast());
        assertNull(shadowOf(ask).getNextStartedActivity());

        QuestionCategoryActivity category = open(QuestionCategoryActivity.class);
        next(category);
        assertEquals("请先选择产品线", toast());
        assertEquals(View.GONE, category.findViewById(R.id.activity_ask_ques_ok).getVisibility());
    }

    /** Opens the picker from the add tile and returns that many new pictures, PNG and JPEG in turn. */
    private void pickImages(SelectImgActivity select, int count) throws Exception {
        GridView tiles = select.findViewById(R.id.select_img_gridview);
        shadowOf(Looper.getMainLooper()).idle();
        tiles.getChildAt(tiles.getChildCount() - 1).performClick();
        ArrayList<Uri> picked = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            picked.add(Uri.fromFile(image(i % 2 == 0 ? "png" : "jpg")));
        }
        shadowOf(select).receiveResult(shadowOf(select).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("result", picked));
    }

    private File image(String format) throws Exception {
        File f = File.createTempFile("picture", "." + format, tmp.getRoot());
        assertTrue(ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), format, f));
        return f;
    }

    private static void next(Activity screen) {
        screen.findViewById(R.id.actionbar_title_subtext_tv).performClick();
    }
}
