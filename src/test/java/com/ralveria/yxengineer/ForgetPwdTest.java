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

import com.ralveria.yxengineer.activity.ForgetPwdActivity;
import com.ralveria.yxengineer.activity.LoginActivity;
import com.ralveria.yxengineer.activity.SetPwdActivity;
import com.ralveria.yxengineer.baseutils.UserLogin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ForgetPwdTest {

    @Before
    public void setUp() {
        Support.startBackend();
    }

    /** The verification screen, reached from login, after a code was asked for the number. */
    private static ForgetPwdActivity codeAsked(String mobile) {
        LoginActivity login = open(LoginActivity.class);
        login.findViewById(R.id.tv_forgetpwd).performClick();
        ForgetPwdActivity forget = started(login, ForgetPwdActivity.class);
        type(forget, R.id.forget_pwd_phonenum, mobile);
        forget.findViewById(R.id.forget_pwd_get_authcode).performClick();
        return forget;
    }

    /** The verification screen, a code sent to the number. */
    private static ForgetPwdActivity codeSent(String mobile) {
        ForgetPwdActivity forget = codeAsked(mobile);
        await(() -> forget.findViewById(R.id.forget_pwd_next_btn).isEnabled());
        return forget;
    }

    private static SetPwdActivity setNewPassword(ForgetPwdActivity forget, String code, String password) {
        type(forget, R.id.forget_pwd_authcode, code);
        forget.findViewById(R.id.forget_pwd_next_btn).performClick();

        SetPwdActivity setPwd = started(forget, SetPwdActivity.class);
        type(setPwd, R.id.set_pwd_first, password);
        type(setPwd, R.id.set_pwd_second, password);
        setPwd.findViewById(R.id.set_pwd_confirm).performClick();
        return setPwd;
    }

    @Test
    public void codeRequestNewPasswordAndLoginWithIt() {
        SetPwdActivity setPwd = setNewPassword(codeSent(Support.MOBILE), Support.smsCode(Support.MOBILE), "new654321");
        // the app logs the stand-in's reply to the code request
        assertTrue(ShadowLog.getLogsForTag("TAG").stream().anyMatch(l -> l.msg.contains("验证码已发送")));
        await(() -> setPwd.isFinishing());

        LoginActivity login = started(setPwd, LoginActivity.class);
        type(login, R.id.login_phonenum, Support.MOBILE);
        type(login, R.id.login_password, "new654321");
        login.findViewById(R.id.login_btn).performClick();
        await(() -> UserLogin.getLoginState(login));
    }

    @Test
    public void unregisteredNumberOrAMissingOrWrongCodeGetsNoNewPassword() {
        ForgetPwdActivity unregistered = codeAsked("13711112222");
        Support.settle();
        assertFalse(unregistered.findViewById(R.id.forget_pwd_next_btn).isEnabled());

        ForgetPwdActivity forget = codeSent(Support.MOBILE);
        forget.findViewById(R.id.forget_pwd_next_btn).performClick();
        assertEquals("请输入验证码", toast());
        assertNull(shadowOf(forget).getNextStartedActivity());

        SetPwdActivity setPwd = setNewPassword(forget, Support.wrongSmsCode(Support.MOBILE), "new654321");
        await(() -> "修改失败".equals(toast()));
        assertFalse(setPwd.isFinishing());
        assertNull(shadowOf(setPwd).getNextStartedActivity());
        Support.login();
    }
}
