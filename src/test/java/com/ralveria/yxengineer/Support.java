package com.ralveria.yxengineer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralveria.yxengineer.activity.AllQuestionActivity;
import com.ralveria.yxengineer.activity.DetailTaskActivity;
import com.ralveria.yxengineer.activity.LoginActivity;
import com.ralveria.yxengineer.baseutils.AppUrl;
import com.ralveria.yxengineer.baseutils.UserLogin;
import com.ralveria.yxengineer.customview.SimpleHUD;
import com.ralveria.yxengineer.customview.pulltorefresh.PullToRefreshListView;
import com.ralveria.yxengineer.httpmanager.HttpExecutor;
import com.ralveria.yxengineer.httpmanager.YXHttpRequest;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.BackendServer;

/** Starts the backend stand-in and drives screens as a user does. */
final class Support {
    static final String MOBILE = "13800000001";
    static final String PASSWORD = "123456";

    private static BackendServer server;
    /** What the stand-in printed on its console (System.out), where it shows each SMS code it sends. */
    private static final ByteArrayOutputStream console = new ByteArrayOutputStream();

    private Support() {
    }

    /** A fresh stand-in with the seed data, on one port for the whole run; the app points at it. */
    static void startBackend() {
        // A HUD that an earlier test left showing sits in a torn-down window.
        SimpleHUD.dismiss();
        if (server == null) {
            PrintStream out = System.out;
            System.setOut(new PrintStream(new OutputStream() {
                @Override
                public void write(int b) {
                    out.write(b);
                    console.write(b);
                }
            }, true));
            server = BackendServer.start(0);
            System.setProperty("yxengineer.domain", "http://127.0.0.1:" + server.port());
        } else {
            int port = server.port();
            server.stop();
            server = BackendServer.start(port);
        }
    }

    /** The SMS code that the stand-in sent to the number last, read off its console as a user reads the SMS. */
    static String smsCode(String mobile) {
        Matcher m = Pattern.compile(mobile + ": (\\d{6})").matcher(console.toString());
        String code = null;
        while (m.find()) {
            code = m.group(1);
        }
        assertNotNull("no SMS code for " + mobile, code);
        return code;
    }

    /** A six-digit code that is not the one the stand-in sent to the number last. */
    static String wrongSmsCode(String mobile) {
        return smsCode(mobile).equals("000000") ? "111111" : "000000";
    }

    /** Idles the main looper until the condition holds (HttpExecutor replies come from its thread). */
    static void await(Callable<Boolean> condition) {
        try {
            for (int i = 0; i < 400; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(25);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not met in time");
    }

    /** Takes the network away, or gives it back, as NetUtils sees it. */
    static void network(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Idles the main looper until no HttpExecutor runs, for replies that change nothing on screen. */
    static void settle() {
        await(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof HttpExecutor));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** The screen that the given one started last, opened with its intent. */
    static <T extends Activity> T started(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return open(screen, intent);
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The ListView inside a PullToRefreshListView. */
    static ListView rows(Activity screen, int id) {
        return ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
    }

    /** The question list of an AllQuestionActivity, once the 200 ms delay before its first refresh has passed. */
    static ListView questions(AllQuestionActivity screen) {
        ListView list = rows(screen, R.id.mine_question_list);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return list;
    }

    /** The title shown in row i of a question list. */
    static String questionTitle(ListView list, int i) {
        return text(list.getAdapter().getView(i, null, list), R.id.adapter_quest_list_item_title);
    }

    /** Asks a question with one product line through the app's ask request, as the user with the given token. */
    static void ask(String token, String title, String line) {
        Map<String, Object> q = new HashMap<>();
        q.put("yxtoken", token);
        q.put("prop.title", title);
        q.put("prodLineList", line);
        assertTrue(YXHttpRequest.request(AppUrl.UPLOAD_ASK_QUESTION_URL, q, "post").contains("\"resuCode\":\"1\""));
    }

    /** A finger's slow drag from the bottom of the view to its top, then the looper idles. */
    static void swipeUp(View v) {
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

    /** Picks a category from the question list's title menu, whose items react to a touch's release. */
    static void pick(AllQuestionActivity list, String category) {
        list.findViewById(R.id.mine_question_title_tv).performClick();
        ViewGroup menu = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (category.equals(((TextView) menu.getChildAt(i)).getText().toString())) {
                long t = SystemClock.uptimeMillis();
                menu.getChildAt(i).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
                menu.getChildAt(i).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
            }
        }
    }

    /** Logs the seeded engineer in through the login screen. */
    static void login() {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.login_phonenum, MOBILE);
        type(login, R.id.login_password, PASSWORD);
        login.findViewById(R.id.login_btn).performClick();
        await(() -> UserLogin.getLoginState(login));
    }

    /** A new MainActivity on the task tab; its list new_task_pulllist or complete_task_pulllist, loaded. */
    static ListView taskList(int id) {
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.task_radiobtn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the lists refresh 200 ms after resuming
        ListView list = rows(main, id);
        await(() -> list.getChildCount() > 0);
        return list;
    }

    /** Each shown row of the list as the texts of the given views, joined by spaces. */
    static List<String> cells(ListView list, int... ids) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            for (int id : ids) {
                row.append(row.length() > 0 ? " " : "").append(text(list.getChildAt(i), id));
            }
            rows.add(row.toString());
        }
        return rows;
    }

    /** Taps a row of a task list and returns the DetailTaskActivity it starts, its task loaded. */
    static DetailTaskActivity openTask(ListView list, int row) {
        list.getChildAt(row).performClick();
        DetailTaskActivity detail = started((Activity) list.getContext(), DetailTaskActivity.class);
        await(() -> text(detail, R.id.task_contact_hospital).length() > 0);
        return detail;
    }

    /** Presses a button (waring_dialog_positive or _negative) of the WarningDialog on top. */
    static void press(int button) {
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.toast_tv)).getText().toString();
    }

    /** The message of SimpleHUD's dialog. */
    static String hud() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? null : firstText(dialog.getWindow().getDecorView());
    }

    private static String firstText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String t = firstText(((ViewGroup) view).getChildAt(i));
                if (t != null && !t.isEmpty()) {
                    return t;
                }
            }
        }
        return null;
    }
}
