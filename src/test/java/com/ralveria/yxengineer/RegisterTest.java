/*
 * Exercises the registration flow from the login screen: invite code, mobile number and SMS code,
 * password, then MainActivity logged in. It also covers the refusals on each step. A wrong invite
 * code or an already registered number is refused by the server. A missing SMS code or a bad
 * password is refused before any request, while a wrong SMS code is refused only at the password
 * step. SMS codes are read from the backend's console output through Support.smsCode.
 */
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

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ralveria.yxengineer.activity.InviteCodeActivity;
import com.ralveria.yxengineer.activity.LoginActivity;
import com.ralveria.yxengineer.activity.RegisterActivity;
import com.ralveria.yxengineer.activity.SetPwdActivity;
import com.ralveria.yxengineer.baseutils.UserLogin;
import com.ralveria.yxengineer.fragment.TaskFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    /**
     * A number not in the seed data, so it can register.
     */
    private static final String NEW_MOBILE = "13700000007";

    @Before
    public void setUp() {
        Support.startBackend();
    }

    private static InviteCodeActivity inviteScreen() {
        LoginActivity login = open(LoginActivity.class);
        // The register link on the login screen starts the invite-code screen.
        login.findViewById(R.id.tv_register).performClick();
        return started(login, InviteCodeActivity.class);
    }

    private static RegisterActivity registerScreen() {
        InviteCodeActivity invite = inviteScreen();
        // A code the backend accepts.
        type(invite, R.id.invite_code, "YX2016");
        invite.findViewById(R.id.invite_code_confirm).performClick();
        // The next screen starts only after the server's reply, so the test waits for a started
        // intent.
        await(() -> shadowOf(invite).peekNextStartedActivity() != null);
        return started(invite, RegisterActivity.class);
    }

    /** The registration screen, an SMS code sent to NEW_MOBILE. */
    private static RegisterActivity codeSent() {
        RegisterActivity register = registerScreen();
        // Asking for a code is awaited through the saved number rather than through a toast.
        type(register, R.id.register_phonenum, NEW_MOBILE);
        register.findViewById(R.id.register_get_authcode).performClick();
        // the number is kept only when the stand-in answers that the code was sent
        await(() -> NEW_MOBILE.equals(UserLogin.getUserPhoneNum(register)));
        return register;
    }

    @Test
    public void newEngineerRegistersAndIsLoggedInOnMainActivity() {
        RegisterActivity register = codeSent();
        // Uses the code the backend last printed for this number.
        type(register, R.id.register_authcode, Support.smsCode(NEW_MOBILE));
        register.findViewById(R.id.register_next_btn).performClick();

        // The set-password screen opens without waiting, because the SMS code is checked only when
        // the password is confirmed.
        SetPwdActivity setPwd = started(register, SetPwdActivity.class);
        type(setPwd, R.id.set_pwd_first, "abc123");
        type(setPwd, R.id.set_pwd_second, "abc123");
        setPwd.findViewById(R.id.set_pwd_confirm).performClick();
        // The screen finishes after a successful reply.
        await(() -> setPwd.isFinishing());

        assertTrue(UserLogin.getLoginState(setPwd));
        MainActivity main = started(setPwd, MainActivity.class);
        // When logged in, the task tab shows TaskFragment; the loop ORs over every fragment
        // because only the visible one counts.
        main.findViewById(R.id.task_radiobtn).performClick();
        boolean taskShown = false;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            taskShown |= f instanceof TaskFragment && f.isVisible();
        }
        assertTrue(taskShown);

        // Logging in again with the new password proves the account was stored on the server.
        UserLogin.clearAll(main);
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.login_phonenum, NEW_MOBILE);
        type(login, R.id.login_password, "abc123");
        login.findViewById(R.id.login_btn).performClick();
        await(() -> UserLogin.getLoginState(login));
    }

    @Test
    public void wrongInviteCodeAndRegisteredNumberAreRefusedByTheServer() {
        InviteCodeActivity invite = inviteScreen();
        type(invite, R.id.invite_code, "NOPE00");
        invite.findViewById(R.id.invite_code_confirm).performClick();
        await(() -> "邀请码错误".equals(toast()));
        // A refused code starts no screen.
        assertNull(shadowOf(invite).getNextStartedActivity());

        RegisterActivity register = registerScreen();
        // The seeded engineer's number is already registered, so no code is sent and no number is
        // saved.
        type(register, R.id.register_phonenum, Support.MOBILE);
        register.findViewById(R.id.register_get_authcode).performClick();
        await(() -> "该手机号已注册".equals(toast()));
        assertEquals("", UserLogin.getUserPhoneNum(register));
    }

    @Test
    public void aMissingOrWrongSmsCodeRegistersNobody() {
        RegisterActivity register = codeSent();
        // With the code field empty, the refusal comes at once and no screen starts.
        register.findViewById(R.id.register_next_btn).performClick();
        assertEquals("请输入验证码", toast());
        assertNull(shadowOf(register).getNextStartedActivity());

        // A wrong code still passes this screen; the refusal comes from the server only when the
        // password is confirmed, and it leaves the user logged out with the screen open.
        type(register, R.id.register_authcode, Support.wrongSmsCode(NEW_MOBILE));
        register.findViewById(R.id.register_next_btn).performClick();
        SetPwdActivity setPwd = started(register, SetPwdActivity.class);
        type(setPwd, R.id.set_pwd_first, "abc123");
        type(setPwd, R.id.set_pwd_second, "abc123");
        setPwd.findViewById(R.id.set_pwd_confirm).performClick();
        await(() -> "修改失败".equals(toast()));
        assertFalse(UserLogin.getLoginState(setPwd));
        assertFalse(setPwd.isFinishing());
    }

    @Test
    public void shortOrMismatchedPasswordIsRefusedBeforeAnyRequest() {
        // Opened directly with the PWD extra set to "Register" and no code sent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetPwdActivity.class).putExtra("PWD", "Register");
        SetPwdActivity setPwd = open(SetPwdActivity.class, intent);
        // Five characters fall below the length rule; the next attempt uses six but with
        // mismatched entries.
        type(setPwd, R.id.set_pwd_first, "abc12");
        type(setPwd, R.id.set_pwd_second, "abc12");
        setPwd.findViewById(R.id.set_pwd_confirm).performClick();
        assertEquals("密码长度不少于6字符", toast());

        type(setPwd, R.id.set_pwd_first, "abc123");
        type(setPwd, R.id.set_pwd_second, "abc124");
        setPwd.findViewById(R.id.set_pwd_confirm).performClick();
        assertEquals("两次密码不一致", toast());
        // No HUD dialog means no request was started for either refusal.
        assertNull(Support.hud());
        assertFalse(setPwd.isFinishing());
        assertFalse(UserLogin.getLoginState(setPwd));
    }
}
