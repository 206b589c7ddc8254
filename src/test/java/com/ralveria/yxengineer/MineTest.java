/*
 * Drives the Mine tab of MainActivity against the local BackendServer and checks both what the
 * screen shows and what the server kept. Each test restarts the backend with its seed data, logs
 * the seeded engineer in, opens MainActivity and switches to the tab. Taps, dialogs and the
 * screens they start are handled through Support. To confirm a server-side effect, a test clears
 * the saved login and logs in again, so the values UserLogin then holds come from the login reply
 * rather than from local edits. Replies arrive on HttpExecutor threads, so results are read only
 * after Support.await or Support.settle has idled the main looper.
 */
package com.ralveria.yxengineer;

import static com.ralveria.yxengineer.Support.await;
import static com.ralveria.yxengineer.Support.open;
import static com.ralveria.yxengineer.Support.questionTitle;
import static com.ralveria.yxengineer.Support.questions;
import static com.ralveria.yxengineer.Support.started;
import static com.ralveria.yxengineer.Support.text;
import static com.ralveria.yxengineer.Support.toast;
import static com.ralveria.yxengineer.Support.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.ralveria.yxengineer.activity.AllQuestionActivity;
import com.ralveria.yxengineer.activity.FeedbackActivity;
import com.ralveria.yxengineer.activity.RemarkNameActivity;
import com.ralveria.yxengineer.baseutils.UserLogin;
import com.ralveria.yxengineer.fragment.JoinUsFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class MineTest {
    /**
     * The MainActivity opened in setUp, already showing the Mine tab; every test finds its views
     * here.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        // The backend must be up before login. It is restarted with seed data for each test, so a
        // rename or upload from one test never shows in another.
        Support.startBackend();
        Support.login();
        main = open(MainActivity.class);
        // Clicking this radio button shows the Mine tab; views such as rl_nickname and
        // rl_head_photo are clicked only after this.
        main.findViewById(R.id.mime_radiobtn).performClick();
    }

    /** Picks a new head picture from the gallery. */
    private void pickHead(Uri picked) {
        main.findViewById(R.id.rl_head_photo).performClick();
        // The head-photo row opens a dialog, and tv_photolib picks the gallery branch, which
        // starts an activity for a result.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_photolib).performClick();
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        // Checks that the gallery branch was taken before a result is faked for it.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Returns RESULT_OK with the Uri as data, as a gallery would, so the screen's result
        // handling runs on that Uri.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
    }

    /** A small PNG file to pick as the head picture. */
    private static File headPicture() throws Exception {
        File png = File.createTempFile("head", ".png");
        // The temp file is removed when the test JVM exits.
        png.deleteOnExit();
        // An 8×8 RGB image written as PNG gives real, decodable image bytes; the upload test later
        // compares the served file against exactly these bytes.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        return png;
    }

    private String shownName() {
        return ((TextView) main.findViewById(R.id.tv_nickname)).getText().toString();
    }

    /** Logs in afresh, so the saved user comes from the stand-in's reply. */
    private void relogin() {
        // Dropping the saved login makes Support.login store whatever the server now returns.
        UserLogin.clearAll(main);
        Support.login();
    }

    @Test
    public void nameIsShownAndRenamingReachesTheServer() {
        // The name of the seeded engineer before any rename.
        assertEquals("张工", shownName());
        main.findViewById(R.id.rl_nickname).performClick();
        RemarkNameActivity rename = started(main, RemarkNameActivity.class);
        type(rename, R.id.rename_input, "王工");
        rename.findViewById(R.id.save_remark).performClick();
        // The rename screen finishes only after the server's reply is handled, so this wait covers
        // the request.
        await(() -> rename.isFinishing());
        // Runs pending main-looper work so the Mine tab refreshes its name label before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("王工", shownName());

        // A fresh login proves the new name was stored on the server, not only shown on screen.
        relogin();
        assertEquals("王工", UserLogin.getUserName(main));
    }

    @Test
    public void myQuestionsListsOnlyTheEngineersOwnQuestions() {
        main.findViewById(R.id.rl_mine_question).performClick();
        AllQuestionActivity mine = started(main, AllQuestionActivity.class);
        ListView rows = questions(mine);
        // Waits for the first rows. The exact count of 1 then shows that only the engineer's
        // single seeded question is listed.
        await(() -> rows.getCount() > 0);
        assertEquals("我的提问", text(mine, R.id.mine_question_title_tv));
        assertEquals(1, rows.getCount());
        assertEquals("磁共振水冷机多久清洗一次？", questionTitle(rows, 0));
    }

    @Test
    public void feedbackIsSentAndEmptyFeedbackRefused() {
        main.findViewById(R.id.rl_mine_feedback).performClick();
        // The screen is built from the started intent through an ActivityController rather than
        // Support.started, so the test can drive its lifecycle later.
        ActivityController<FeedbackActivity> screen = Robolectric.buildActivity(FeedbackActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        FeedbackActivity feedback = screen.get();
        // Sending with no text shows the refusal toast at once, without any request.
        feedback.findViewById(R.id.actionbar_title_subtext_tv).performClick();
        assertEquals("说点什么吧!", toast());

        type(feedback, R.id.feedback, "派单太慢");
        screen.pause().stop().restart().start().resume(); // the user looks at another app and comes back
        // The typed text must survive the pause, stop, restart and resume of the same instance.
        assertEquals("派单太慢", text(feedback, R.id.feedback));
        feedback.findViewById(R.id.actionbar_title_subtext_tv).performClick();
        // The sent toast appears only after the server replies, so it is awaited rather than read.
        await(() -> "已发送".equals(toast()));
    }

    @Test
    public void pickedPictureIsUploadedAsTheNewHead() throws Exception {
        // The old icon URL is kept so the test can show that the head changed.
        String oldHead = UserLogin.getLoginUserIcon(main);
        File png = headPicture();

        pickHead(Uri.fromFile(png));
        // the fragment's handler logs the upload's reply
        await(() -> ShadowLog.getLogsForTag("TAG").stream().anyMatch(l -> l.msg.startsWith("上传图片返回")));

        relogin();
        String head = UserLogin.getLoginUserIcon(main);
        // A changed URL alone is not enough, so the file behind it is checked next.
        assertNotEquals(oldHead, head);
        // Fetches the new head from its URL and compares it byte for byte with the picked PNG, so
        // the upload carried the file unchanged.
        assertArrayEquals(Files.readAllBytes(png.toPath()), new URL(head).openStream().readAllBytes());
    }

    @Test
    public void aPickedDocumentThatNamesNoImageFileIsNeitherShownNorUploaded() throws Exception {
        // A documents provider is registered under this authority so the platform treats Uris
        // built on it as document Uris.
        String documents = "com.android.providers.downloads.documents";
        ResolveInfo provider = new ResolveInfo();
        provider.providerInfo = new ProviderInfo();
        provider.providerInfo.authority = documents;
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), provider);
        // MediaStore has no row for the documents' ids
        shadowOf(main.getContentResolver()).setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new BaseCursor() {
            @Override
            public int getColumnIndex(String column) {
                return 0;
            }

            @Override
            public boolean moveToFirst() {
                return false;
            }

            @Override
            public void close() {
            }
        });
        // A first pick of a real file causes exactly one upload; settle waits for it, so the final
        // count includes it.
        File png = headPicture();
        pickHead(Uri.fromFile(png));
        Support.settle();

        // One id has an "image:" prefix and one is bare; each must end in the failure toast.
        for (String id : new String[] {"image:999", "17"}) {
            pickHead(DocumentsContract.buildDocumentUri(documents, id));
            assertEquals("手机图片获取失败", toast());
        }
        Support.settle();
        // Only the file pick's upload is logged, so neither document pick led to an upload.
        assertEquals(1, ShadowLog.getLogsForTag("TAG").stream().filter(l -> l.msg.startsWith("上传用户头像")).count());
    }

    @Test
    public void loggingOutClearsTheUserAndShowsMainLoggedOut() {
        // The logout row opens a menu dialog, and tv_logoff in it confirms.
        main.findViewById(R.id.rl_mine_login_out).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.tv_logoff).performClick();

        assertFalse(UserLogin.getLoginState(main));
        // Logging out leaves an empty string as the token.
        assertEquals("", UserLogin.getLoginToken(main));
        // The current MainActivity finishes and starts a fresh one.
        assertTrue(main.isFinishing());
        MainActivity loggedOut = started(main, MainActivity.class);
        // When logged out, the task tab shows JoinUsFragment. The loop ORs over every fragment
        // because the manager holds several, and only one is visible.
        loggedOut.findViewById(R.id.task_radiobtn).performClick();
        boolean joinUsShown = false;
        for (Fragment f : loggedOut.getSupportFragmentManager().getFragments()) {
            joinUsShown |= f instanceof JoinUsFragment && f.isVisible();
        }
        assertTrue(joinUsShown);
    }
}
