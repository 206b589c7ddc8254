/*
 * Collects a mobile number and a verification code for sign-up. Tapping the get-code view
 * validates the number, checks the network, starts the countdown on that view and posts a
 * YIXIU_PHONE_AUTHCODE task through HttpExecutor to RegisterHandler. A success reply saves the
 * number with UserLogin, and any other reply cancels the countdown. Tapping next needs only a
 * non-empty code and opens SetPwdActivity. The activity and its handler share mEditPhoneNum and
 * mCountHelper, so onCreate must set both before either listener can fire.
 */
package com.ralveria.yxengineer.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralveria.yxengineer.R;
import com.ralveria.yxengineer.baseutils.AppManager;
import com.ralveria.yxengineer.baseutils.UserLogin;
import com.ralveria.yxengineer.bean.user.AuthBean;
import com.ralveria.yxengineer.customview.EditTextWithDel;
import com.ralveria.yxengineer.customview.SimpleHUD;
import com.ralveria.yxengineer.httpmanager.HttpExecutor;
import com.ralveria.yxengineer.httpmanager.Task;
import com.ralveria.yxengineer.utils.CountDownButtonHelper;
import com.ralveria.yxengineer.utils.NetUtils;
import com.ralveria.yxengineer.utils.StringUtil;
import com.ralveria.yxengineer.utils.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * The activity is its own click listener for the two action views, and onClick tells them apart by
 * view id.
 */
public class RegisterActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView mTitleBarBack;
    private TextView mTitleBarText;
    private ImageView mTitleMenu;
    private TextView mTitleBarSubText;
    private EditTextWithDel mEditPhoneNum;
    private EditTextWithDel mEditAuthCode;
    private TextView mGetAuthCode;
    private Button mRegisterNext;
    /**
     * Built once in onCreate and handed to each HttpExecutor, so every reply comes back as a
     * message on this handler.
     */
    private RegisterHandler mHandler;
    /**
     * Drives the countdown shown on mGetAuthCode; getAuthCode starts it and RegisterHandler
     * cancels it when the reply is not a success.
     */
    private CountDownButtonHelper mCountHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        AppManager.getInstance().addActivity(this);

        initTitleBar();

        mEditPhoneNum = (EditTextWithDel) findViewById(R.id.register_phonenum);
        mEditAuthCode = (EditTextWithDel) findViewById(R.id.register_authcode);
        mGetAuthCode = (TextView) findViewById(R.id.register_get_authcode);
        mRegisterNext = (Button) findViewById(R.id.register_next_btn);
        // Runs only after the fields are found, because it takes the window token from
        // mEditAuthCode, which is null before findViewById.
        hideKey();
        mHandler = new RegisterHandler(this);
        mCountHelper = new CountDownButtonHelper(this, mGetAuthCode, "发送验证码", 60, 1);
        //设置监听为 获取验证码 和下一步 按钮
        mGetAuthCode.setOnClickListener(this);
        mRegisterNext.setOnClickListener(this);
        // The watchers and listeners set below have empty bodies; returning false from
        // onEditorAction leaves the editor's default action in place.
        mEditPhoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mEditAuthCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                                                    @Override
                                                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                                                        return false;
                                                    }
                                                }
        );

        mEditAuthCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }
        });

        mEditAuthCode.addTextChangedListener(new TextWatcher() {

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

    /**
     * Back finishes the screen, the title reads 注册, and the sub-text and menu icon are hidden
     * because this screen has no title-bar action.
     */
    private void initTitleBar() {
        mTitleBarBack = (ImageView) this.findViewById(R.id.actionbar_title_back);
        mTitleBarText = (TextView) this.findViewById(R.id.actionbar_title_text);
        mTitleMenu = (ImageView) this.findViewById(R.id.actionbar_title_menu_iv);
        mTitleBarSubText = (TextView) this.findViewById(R.id.actionbar_title_subtext_tv);
        mTitleBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleBarText.setText("注册");
        mTitleBarSubText.setVisibility(View.GONE);
        mTitleMenu.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {

        // Ids other than the two registered views fall through with no action.
        switch (v.getId()) {
            case R.id.register_get_authcode:
                getAuthCode();
                break;
            case R.id.register_next_btn:
                // The typed code goes on with the "PWD" extra "Register"; the server checks it
                // when the password is set.
                String authCode = mEditAuthCode.getText().toString().trim();
                // Only the code's emptiness is checked here; the phone number is neither rechecked
                // nor put in the intent.
                if (authCode.equals("")) {
                    ToastUtils.showShort("请输入验证码");
                    break;
                }
                Intent register = new Intent(RegisterActivity.this, SetPwdActivity.class);
                register.putExtra("PWD", "Register");
                register.putExtra("AuthCode", authCode);
                startActivity(register);
                break;
        }
    }

    /**
     * 隐藏软键盘
     */
    public void hideKey() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditAuthCode.getWindowToken(), 0);
    }

    /**
     * 获取验证码
     */
    private void getAuthCode() {
        // Invalid input stops here after validate has shown its own toast, so no countdown starts
        // and no request is sent.
        if (validate()) {
            if (!NetUtils.netAvailable(this)) {
                SimpleHUD.showInfoMessage(RegisterActivity.this, "网络不可用");
            } else {
                // The countdown starts before the request is sent. A YIXIU_PHONE_AUTHCODE reply that
                // is missing or not a success cancels it.
                mCountHelper.start();
                HashMap<String, Object> param = new HashMap<String, Object>();
                // The mobile value is the same trimmed field text that validate just accepted.
                param.put("mobile", mEditPhoneNum.getText().toString().trim());
                param.put("scene", "MR");
                // Task id YIXIU_PHONE_AUTHCODE must match the case in RegisterHandler.handleMessage,
                // or the reply is ignored.
                Task task = new Task(Task.YIXIU_PHONE_AUTHCODE, param);
                new HttpExecutor(this, mHandler, task).start();
            }
        }
    }

    /**
     * 验证输入格式
     */
    private boolean validate() {
        // Returns true only for a non-empty trimmed number that StringUtil.mobileValite accepts;
        // each failing case shows its own toast and leaves valid false.
        boolean valid = false;
        String phoneNum = mEditPhoneNum.getText().toString().trim();
        if (phoneNum.equals("")) {
            ToastUtils.showShort("请输入手机号");
        } else if (!StringUtil.mobileValite(phoneNum)) {
            ToastUtils.showShort("您输入的手机号有误");
        } else {
            valid = true;
        }
        return valid;

    }

    /**
     * Static with a weak reference, so a pending reply does not keep a closed activity alive; a
     * reply that arrives after the activity is collected does nothing.
     */
    public static class RegisterHandler extends Handler {
        public final WeakReference<RegisterActivity> mActy;

        public RegisterHandler(RegisterActivity acty) {
            mActy = new WeakReference<RegisterActivity>(acty);
        }

        @SuppressLint("NewApi")
        @Override
        public void handleMessage(Message msg) {
            // == 取得对应的Activity
            RegisterActivity actyM = mActy.get();
            // Dismissed before the null check, so the HUD closes even when the activity is already
            // gone.
            SimpleHUD.dismiss();
            if (actyM != null) {

                AuthBean authBean = null;
                switch (msg.what) {
                    case Task.YIXIU_PHONE_AUTHCODE:

                        authBean = (AuthBean) msg.obj;
                        // Success is the string "1" in resuCode. The number saved is read from the
                        // field when the reply arrives, so an edit made while the request was in
                        // flight is what gets stored.
                        if (authBean != null && "1".equals(authBean.getResuCode())) {
                            UserLogin.saveUserPhoneNum(actyM, actyM.mEditPhoneNum.getText().toString().trim());
                        } else {
                            // A null reply shows no toast but still cancels the countdown, the
                            // same as a failure code.
                            if (authBean != null) {
                                ToastUtils.showShort("" + authBean.getResuDesc());
                            }
                            actyM.mCountHelper.cancel();
                        }
                        break;

                }
            }
        }
    }
}
