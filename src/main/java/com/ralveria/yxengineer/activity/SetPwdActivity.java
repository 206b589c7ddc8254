/*
 * Lets the user enter a password twice and submits it, either to finish a registration or to reset
 * a forgotten password, depending on the "PWD" extra. The confirm button checks both entries for
 * length and equality, builds a parameter map, and starts an HttpExecutor with a Task and the
 * PassWordHandler. The handler gets the parsed result back keyed by the task id and closes the
 * loading indicator. It then either stores the login state and opens MainActivity, or sends the
 * user to LoginActivity. The phone number comes from UserLogin and the SMS code from the
 * "AuthCode" extra.
 */
package com.ralveria.yxengineer.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralveria.yxengineer.MainActivity;
import com.ralveria.yxengineer.R;
import com.ralveria.yxengineer.baseutils.AppManager;
import com.ralveria.yxengineer.baseutils.UserLogin;
import com.ralveria.yxengineer.bean.user.FoundPwdBean;
import com.ralveria.yxengineer.bean.user.SetPwdBean;
import com.ralveria.yxengineer.customview.EditTextWithDel;
import com.ralveria.yxengineer.customview.SimpleHUD;
import com.ralveria.yxengineer.httpmanager.HttpExecutor;
import com.ralveria.yxengineer.httpmanager.Task;
import com.ralveria.yxengineer.utils.NetUtils;
import com.ralveria.yxengineer.utils.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class SetPwdActivity extends AppCompatActivity {

    private EditTextWithDel mEditPwdSet;
    private EditTextWithDel mEditPwdConfirt;
    private Button mBtnPwdConfirm;

    /**
     * Both upload methods pass this handler to HttpExecutor, so it must exist before the confirm
     * button can be pressed; it is created in onCreate for that reason.
     */
    private PassWordHandler mHandler;
    /*第一次密码，第二次确认密码*/
    private String firstPwdStr,secondPwdStr;
    /*获取跳转页面携带的值，是注册还是找回密码*/
    private String mIntentStr;

    private ImageView mTitleBarBack, mTitleMenu;
    private TextView mTitleBarText, mTitleBarSubText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pwd);
        AppManager.getInstance().addActivity(this);
        initTitleBar();

        mEditPwdSet = (EditTextWithDel) findViewById(R.id.set_pwd_first);
        mEditPwdConfirt = (EditTextWithDel) findViewById(R.id.set_pwd_second);
        mBtnPwdConfirm = (Button) findViewById(R.id.set_pwd_confirm);

        mHandler = new PassWordHandler(this);
        Intent intent = getIntent();
        // The click handler compares this with "Register" and "ForgetPWD"; a null or any other
        // value is treated as a registration.
        mIntentStr = intent.getStringExtra("PWD");

        mEditPwdSet.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mEditPwdConfirt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mBtnPwdConfirm.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Both entries are trimmed, so leading or trailing spaces count toward neither the
                // length check nor the equality check.
                firstPwdStr = mEditPwdSet.getText().toString().trim();
                secondPwdStr = mEditPwdConfirt.getText().toString().trim();
                /*两次密码都通过验证*/
                if(validate(firstPwdStr) && validate(secondPwdStr)){
                    /*两次输入密码须一致*/
                    if(!firstPwdStr.equals(secondPwdStr)){
                        // Both entries passed the length check but differ, e.g. "abc123" and
                        // "abc124", so nothing is uploaded.
                        ToastUtils.showShort("两次密码不一致");
                    }else{
                        /*注册页面过来的*/
                        if("Register".equals(mIntentStr)){
                            uploadUserPwdRegister();
                        }else if("ForgetPWD".equals(mIntentStr)){
                            uploadUserPwdFound();
                        }else{
                            // Any other value, including a missing "PWD" extra, falls back to the
                            // registration upload.
                            uploadUserPwdRegister();
                        }
                    }
                }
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
        mTitleBarText.setText("修改密码");
        mTitleBarSubText.setVisibility(View.GONE);
        mTitleMenu.setVisibility(View.GONE);
    }

    /**
     * Returns false and shows a toast when the text is shorter than six characters: "12345" fails
     * and "123456" passes, while null passes. The caller's && skips the second field once the
     * first fails, so at most one toast appears per click.
     */
    private boolean validate(String content) {
        boolean flag = true;
        if (content != null && (content.length() < 6)) {
            ToastUtils.showShort("密码长度不少于6字符");
            flag = false;
        }
        return flag;
    }

    /*注册过来的用户密码上传成功之后直接登录*/
    private void uploadUserPwdRegister() {
        // Without a connection nothing is sent and no loading indicator is shown, so the handler
        // receives no message for this attempt.
        if (!NetUtils.netAvailable(this)) {
            SimpleHUD.showInfoMessage(this, "网络不可用");
        } else {
            // This loading indicator is closed by PassWordHandler.handleMessage when the response
            // message arrives.
            SimpleHUD.showLoadingMessage(this, "正在提交...", false);
            HashMap<String, Object> param = new HashMap<String, Object>();
            param.put("prop.contWay.mobile", UserLogin.getUserPhoneNum(this));
            // The confirmation field is re-read here; after the click handler's check it equals
            // the first field.
            param.put("prop.password", mEditPwdConfirt.getText().toString().trim());
            param.put("inviteCodeNO", UserLogin.getLoginInviteCode(this));
            // The SMS code typed on the registration screen proves the number is the user's.
            param.put("validCode", "" + getIntent().getStringExtra("AuthCode"));
            /*密码首次设置，需要上传手机号和密码*/
            Task task = new Task(Task.YIXIU_UPLOAD_PASSWORD, param);
            // The result comes back through mHandler as a Message whose what is the task id and
            // whose obj is the parsed bean, which is how handleMessage reads it.
            HttpExecutor ht = new HttpExecutor(SetPwdActivity.this, mHandler, task);
            ht.start();
        }
    }

    private void uploadUserPwdFound() {
        if (!NetUtils.netAvailable(this)) {
            SimpleHUD.showInfoMessage(this, "网络不可用");
        } else {
            SimpleHUD.showLoadingMessage(this, "正在提交...", false);
            HashMap<String, Object> param = new HashMap<String, Object>();

            param.put("mobile", UserLogin.getUserPhoneNum(this));
            // The reset request uses different keys from registration (mobile and newPassword
            // instead of the prop.* names) and sends no invite code.
            param.put("newPassword", mEditPwdConfirt.getText().toString().trim());
            param.put("validCode", "" + getIntent().getStringExtra("AuthCode"));
            /*找回密码，需要上传手机号、验证码和新密码*/
            Task task = new Task(Task.YIXIU_FOUND_PASSWORD, param);
            HttpExecutor ht = new HttpExecutor(SetPwdActivity.this, mHandler, task);
            ht.start();
        }
    }

    /**
     * The handler is static and holds the activity weakly, so a response that arrives after the
     * screen has gone does not keep the activity alive. Such a response is dropped.
     */
    public static class PassWordHandler extends Handler {
        public final WeakReference<SetPwdActivity> mActy;

        public PassWordHandler(SetPwdActivity acty) {
            mActy = new WeakReference<SetPwdActivity>(acty);
        }

        @SuppressLint("NewApi")
        @Override
        public void handleMessage(Message msg) {
            final SetPwdActivity actyM = mActy.get();
            // This runs before the null check, so the loading indicator is closed even when the
            // activity has already been collected.
            SimpleHUD.dismiss();
            if (actyM != null) {
                switch (msg.what) {
                    case Task.YIXIU_UPLOAD_PASSWORD:{
                        // The bean type must match the task id: YIXIU_UPLOAD_PASSWORD carries a
                        // SetPwdBean. A null obj falls through to the failure toast.
                        SetPwdBean pwdBean = (SetPwdBean) msg.obj;
                        /*密码首次设置成功，直接登录,并且进入到主界面*/
                        if(pwdBean != null && "1".equals(pwdBean.getResuCode())){
                            /*更新用户是否登录的状态*/
                            UserLogin.saveLoginState(actyM, true);
                            UserLogin.saveLoginToken(actyM,pwdBean.getData().getToken());
                            /*更新用户的工程师资格*/
                            UserLogin.saveLoginEngineer(actyM,pwdBean.getData().getEngineer().equals("true") ? true : false);
                            Intent mainHome = new Intent(actyM,MainActivity.class);
                            mainHome.putExtra("Logined", true);
                            actyM.startActivity(mainHome);

                            // Finishing removes the password screen from the back stack, so
                            // pressing Back on the main screen does not return here.
                            actyM.finish();
                        }else{
                            ToastUtils.showShort("修改失败");
                        }
                    }
                        break;
                    case Task.YIXIU_FOUND_PASSWORD:{
                        FoundPwdBean foundpwdBean = (FoundPwdBean) msg.obj;
                        // Only result code "1" counts as success; any other code or a null bean
                        // shows the failure toast and keeps the user on this screen.
                        if(foundpwdBean != null && "1".equals(foundpwdBean.getResuCode())){
                            // A reset does not sign the user in, so the user must log in with the
                            // new password on LoginActivity.
                            Intent login = new Intent(actyM, LoginActivity.class);
                            actyM.startActivity(login);
                            actyM.finish();
                        }else{
                            ToastUtils.showShort("修改失败");
                        }
                    }

                        break;
                    default:
                        break;
                }
            }
        }
    }
}
