/*
 * Collects a phone number and password, checks them locally, and sends a login request through
 * HttpExecutor. The answer arrives on LoginHandler. When the result code is "1", the handler
 * stores the login state, token, name, typed credentials and avatar URL through UserLogin, opens
 * MainActivity and closes this screen. The register and forgot-password links open their own
 * screens. A tap outside the focused text field hides the soft keyboard, and that tap is swallowed
 * when the keyboard was actually hidden.
 */
package com.ralveria.yxengineer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.annotation.SuppressLint;

import com.ralveria.yxengineer.MainActivity;
import com.ralveria.yxengineer.R;
import com.ralveria.yxengineer.baseutils.AppManager;
import com.ralveria.yxengineer.baseutils.UserLogin;
import com.ralveria.yxengineer.bean.user.LoginBean;
import com.ralveria.yxengineer.customview.SimpleHUD;
import com.ralveria.yxengineer.httpmanager.HttpExecutor;
import com.ralveria.yxengineer.httpmanager.Task;
import com.ralveria.yxengineer.utils.NetUtils;
import com.ralveria.yxengineer.utils.StringUtil;
import com.ralveria.yxengineer.utils.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 登录界面，包含注册和忘记密码入口
 * Login screen with entry points to registration and password recovery. A login request is
 * answered on mHandler, never on the calling thread.
 */
public class LoginActivity extends Activity implements View.OnClickListener {
    private Button btnLogin;
    private TextView btnRegister;
    private TextView btnForgetPwd;
    private EditText login_phonenum;
    private EditText login_pwd;
    /**
     * Created in onCreate before any click or editor listener is attached, so each login request
     * built in loginIn has a handler to report to.
     */
    private LoginHandler mHandler;

    private DisplayMetrics dm;

    private ImageView mTitleBarBack;
    private TextView mTitleBarText;
    private ImageView mTitleMenu;
    private TextView mTitleBarSubText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        AppManager.getInstance().addActivity(this);
        initTitleBar();
        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        btnLogin = (Button) findViewById(R.id.login_btn);
        btnRegister = (TextView) findViewById(R.id.tv_register);
        btnForgetPwd = (TextView) findViewById(R.id.tv_forgetpwd);

        login_phonenum = (EditText) findViewById(R.id.login_phonenum);
        login_pwd = (EditText) findViewById(R.id.login_password);
        // Runs only after login_phonenum is looked up, because hideKey reads that field's window
        // token.
        hideKey();
        mHandler = new LoginHandler(this);
        btnLogin.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        btnForgetPwd.setOnClickListener(this);
        login_phonenum.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Pressing the keyboard's Done key in the password field submits the same way the login
        // button does. Returning false lets the editor carry on with its default handling of the
        // action.
        login_pwd.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    loginIn();
                }
                return false;
            }
        });

        login_pwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        login_pwd.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initTitleBar() {

        mTitleBarBack = (ImageView) findViewById(R.id.actionbar_title_back);
        mTitleBarText = (TextView) findViewById(R.id.actionbar_title_text);
        mTitleMenu = (ImageView) findViewById(R.id.actionbar_title_menu_iv);
        mTitleBarSubText = (TextView) findViewById(R.id.actionbar_title_subtext_tv);
        mTitleBarBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTitleBarText.setText("登录");
        mTitleBarSubText.setVisibility(View.GONE);
        mTitleMenu.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn://登陆
                loginIn();
                break;
            case R.id.tv_register: //注册
                Intent invite = new Intent(this, InviteCodeActivity.class);
                invite.putExtra("fromActivity", "InviteCodeActivity");
                startActivity(invite);
                break;
            case R.id.tv_forgetpwd: //忘记密码
                Intent forgetPwd = new Intent(this, ForgetPwdActivity.class);
                startActivity(forgetPwd);
                break;
            default:
                break;
        }
    }

    /**
     * 登陆
     */
    private void loginIn() {
        // Nothing is sent unless validate passes. If the network is missing, only an info message
        // is shown. Otherwise a loading HUD appears, and LoginHandler dismisses it on whatever
        // message it receives.
        if (validate()) {
            if (!NetUtils.netAvailable(this)) {
                SimpleHUD.showInfoMessage(this, "网络不可用");
            } else {
                SimpleHUD.showLoadingMessage(this, "正在登录...", false);
                HashMap<String, Object> param = new HashMap<String, Object>();
                // The keys mobile and password carry the field text as it stands at the moment
                // login is triggered.
                param.put("mobile", login_phonenum.getText().toString());
                param.put("password", login_pwd.getText().toString());
                // Request id YIXIU_LOGIN must match the case in LoginHandler, or the response is
                // silently ignored.
                Task task = new Task(Task.YIXIU_LOGIN, param);
                HttpExecutor executor = new HttpExecutor(this, mHandler, task);
                executor.start();
            }
        }
    }

    /**
     * 验证用户名和密码
     */
    private boolean validate() {
        // Checks run in order and stop at the first failure, so only one toast appears: empty
        // phone, then a phone rejected by StringUtil.mobileValite, then empty password. Both
        // values are trimmed first, so a field holding only spaces counts as empty.
        String phoneNum = login_phonenum.getText().toString().trim();
        String pwd = login_pwd.getText().toString().trim();
        boolean validate = false;
        if (phoneNum.equals("")) {
            ToastUtils.showShort("请输入手机号");
        } else if (!StringUtil.mobileValite(phoneNum)) {
            ToastUtils.showShort("您输入的手机号有误");
        } else if (pwd.equals("")) {
            ToastUtils.showShort("请输入密码");
        } else {
            validate = true;
        }
        return validate;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back finishes the screen directly and reports the key as handled, so the default back
        // handling is not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The handler is static and holds the activity only through a weak reference. A response that
     * arrives after the activity has been collected finds null and does nothing beyond dismissing
     * the HUD.
     */
    public static class LoginHandler extends Handler {
        public final WeakReference<LoginActivity> mActy;

        public LoginHandler(LoginActivity acty) {
            mActy = new WeakReference<>(acty);
        }

        @Override
        @SuppressLint("NewApi")
        public void handleMessage(Message msg) {
            LoginActivity actyM = mActy.get();
            // The HUD is dismissed before the null check, so the loading message goes away even
            // when the activity is gone.
            SimpleHUD.dismiss();
            if (actyM != null) {

                switch (msg.what) {

                    case Task.YIXIU_LOGIN: {

                        LoginBean loginBean = (LoginBean) msg.obj;
                        if (loginBean != null) {
                            // Only a result code of "1" counts as success. Any other code,
                            // including null, gives the generic failure toast. A null bean gives
                            // no message at all.
                            if ("1".equals(loginBean.getResuCode())) {
                                //将用户信息存储在sp中
                                UserLogin.saveLoginState(actyM, true);
                                UserLogin.saveLoginToken(actyM, loginBean.getData().getToken());
                                // Password and phone are read from the fields when the response
                                // arrives, not when the request was sent, so the stored values are
                                // whatever the fields hold at that moment.
                                UserLogin.saveUserLoginParam(actyM, loginBean.getData().getName(),
                                        actyM.login_pwd.getText().toString(), actyM.login_phonenum.getText().toString());
                                UserLogin.saveLoginUserIcon(actyM, loginBean.getData().getCustHeadImgUrl());
                                Intent mainhome = new Intent(actyM, MainActivity.class);
                                mainhome.putExtra("Logined", true);
                                // MainActivity receives the Logined extra set to true. This screen
                                // then finishes, so it is no longer on the back stack behind
                                // MainActivity.
                                actyM.startActivity(mainhome);
                                actyM.finish();
                            } else {
                                ToastUtils.showShort("登录失败");
                            }
                        }
                    }
                    break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the first event of a touch is examined. If the focused view is an EditText and the
        // touch falls outside it, the keyboard is hidden.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 获得当前得到焦点的View
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {

                // The event is consumed only when hideSoftInputFromWindow reports that it hid the
                // keyboard. If the keyboard was not showing, the touch passes on to the tapped
                // control as normal.
                if (hideInputMethod(this, v)) {
                    return true; // 隐藏键盘时，其他控件不响应点击事件
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 隐藏软键盘
     */
    public static Boolean hideInputMethod(Context context, View v) {
        // Returns false when no InputMethodManager is available. Otherwise it returns the result
        // of hideSoftInputFromWindow for v's window.
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            return imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

        }
        return false;
    }

    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时没必要隐藏
     */
    public static boolean isShouldHideInput(View v, MotionEvent event) {
        // Builds the field's rectangle from its window position and size, then compares the touch
        // against it with strict bounds. Example: a field at (20, 100) sized 300 by 48 spans x
        // 20–320 and y 100–148. A touch at (50, 120) returns false, one at (50, 200) returns true,
        // and one exactly on x = 20 also returns true.
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
                    + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击EditText的事件，忽略它。
                return false;
            } else {
                return true;
            }
        }
        // 如果焦点不是EditText则忽略
        return false;
    }

    /**
     * 隐藏键盘
     */
    public void hideKey() {
        InputMethodManager imm = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the phone field's window token, so it must run after login_phonenum is assigned in
        // onCreate.
        imm.hideSoftInputFromWindow(login_phonenum.getWindowToken(), 0);
    }

}
