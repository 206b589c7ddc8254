package com.ralveria.yxengineer;

import static com.ralveria.yxengineer.Support.await;
import static com.ralveria.yxengineer.Support.open;
import static com.ralveria.yxengineer.Support.started;
import static com.ralveria.yxengineer.Support.toast;
import static com.ralveria.yxengineer.Support.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;

import com.ralveria.yxengineer.activity.LoginActivity;
import com.ralveria.yxengineer.baseutils.AppUrl;
import com.ralveria.yxengineer.baseutils.UserLogin;
import com.ralveria.yxengineer.fragment.TaskFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() {
        Support.startBackend();
    }

    @Test
    public void seededEngineerLogsInAndLandsOnTheTaskTab() {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.login_phonenum, Support.MOBILE);
        type(login, R.id.login_password, Support.PASSWORD);
        login.findViewById(R.id.login_btn).performClick();
        await(() -> login.isFinishing());

        assertTrue(UserLogin.getLoginState(login));
        assertEquals("token-" + Support.MOBILE, UserLogin.getLoginToken(login));
        assertNull(UserLogin.getUserLoginParam(login)[1]); // no password is kept on the device
        MainActivity main = started(login, MainActivity.class);
        main.findViewById(R.id.task_radiobtn).performClick();
        boolean taskShown = false;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            taskShown |= f instanceof TaskFragment && f.isVisible();
        }
        assertTrue(taskShown);
    }

    @Test
    public void wrongPasswordShowsLoginFailed() {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.login_phonenum, Support.MOBILE);
        type(login, R.id.login_password, "wrong");
        login.findViewById(R.id.login_btn).performClick();
        await(() -> "登录失败".equals(toast()));
        assertFalse(UserLogin.getLoginState(login));
        assertFalse(login.isFinishing());
    }

    @Test
    public void aReplyThatIsNotJsonClosesTheLoadingMessage() {
        String loginUrl = AppUrl.USER_LOGIN_URL;
        AppUrl.USER_LOGIN_URL = AppUrl.SOCIETY_WEBPAGE_URL_01; // a server that answers with a web page
        try {
            LoginActivity login = open(LoginActivity.class);
            type(login, R.id.login_phonenum, Support.MOBILE);
            type(login, R.id.login_password, Support.PASSWORD);
            login.findViewById(R.id.login_btn).performClick();
            assertEquals("正在登录...", Support.hud());
            await(() -> !ShadowDialog.getLatestDialog().isShowing());
            assertFalse(UserLogin.getLoginState(login));
        } finally {
            AppUrl.USER_LOGIN_URL = loginUrl;
        }
    }

    @Test
    public void emptyOrMalformedPhoneIsRefusedBeforeAnyRequest() {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.login_password, Support.PASSWORD);
        login.findViewById(R.id.login_btn).performClick();
        assertEquals("请输入手机号", toast());

        type(login, R.id.login_phonenum, "2380000000");
        login.findViewById(R.id.login_btn).performClick();
        assertEquals("您输入的手机号有误", toast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(UserLogin.getLoginState(login));
    }
}
