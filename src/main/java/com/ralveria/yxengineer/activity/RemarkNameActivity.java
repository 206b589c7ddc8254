/*
 * Lets the user edit their display name and submit it. A TextWatcher keeps the trimmed text in
 * mRemarkNameStr, and uploadUserInfo checks that copy before it sends a YIXIU_CHANGE_USERINFO task
 * with the name and the stored login token. RemarkHandler closes the loading HUD. On a success
 * reply it stores the returned token, engineer flag and name through UserLogin, broadcasts
 * Constant.ACTION_CHANGE_USER_NAME and finishes the screen.
 */
package com.ralveria.yxengineer.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralveria.yxengineer.R;
import com.ralveria.yxengineer.baseutils.AppManager;
import com.ralveria.yxengineer.baseutils.UserLogin;
import com.ralveria.yxengineer.bean.user.UserInfoBean;
import com.ralveria.yxengineer.customview.SimpleHUD;
import com.ralveria.yxengineer.httpmanager.HttpExecutor;
import com.ralveria.yxengineer.httpmanager.Task;
import com.ralveria.yxengineer.utils.Constant;
import com.ralveria.yxengineer.utils.NetUtils;
import com.ralveria.yxengineer.utils.StringUtil;
import com.ralveria.yxengineer.utils.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class RemarkNameActivity extends Activity {
    private ImageView mTitleBarBack;
    private TextView mTitleBarText;
    private ImageView mTitleMenu;
    private TextView mTitleBarSubText;
    private RemarkHandler mHandler;
    private EditText mRemarkName;
    private TextView mSubmit;
    /**
     * Starts empty, so a submit before any typing is refused with the prompt toast.
     */
    private String mRemarkNameStr = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.remark_name_layout);
        AppManager.getInstance().addActivity(this);
        initTitleBar();
        initUI();
    }

    private void initUI() {
        // Created before the submit listener is attached, so every request has a handler to post
        // its reply to.
        mHandler = new RemarkHandler(this);

        mRemarkName = (EditText) findViewById(R.id.rename_input);
        mSubmit = (TextView) findViewById(R.id.save_remark);
        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadUserInfo();
            }
        });
        // textWatcher is initialised with the instance, before onCreate runs, so it already exists
        // when it is attached here.
        mRemarkName.addTextChangedListener(textWatcher);
    }

    /**
     * Back finishes the screen, the title reads 修改昵称, and the sub-text and menu icon are hidden.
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
        mTitleBarText.setText("修改昵称");
        mTitleBarSubText.setVisibility(View.GONE);
        mTitleMenu.setVisibility(View.GONE);
    }

    private void uploadUserInfo() {
        // The empty check uses the trimmed copy, as the value sent below is trimmed from the
        // field.
        if (StringUtil.isEmpty(mRemarkNameStr)) {
            ToastUtils.showShort("请先输入昵称");
        } else {
            if (!NetUtils.netAvailable(this)) {
                SimpleHUD.showInfoMessage(RemarkNameActivity.this, "网络不可用");
            } else {
                // The loading HUD stays up until RemarkHandler dismisses it when the reply
                // arrives.
                SimpleHUD.showLoadingMessage(RemarkNameActivity.this, "处理中...", true);
                HashMap<String, Object> param = new HashMap<String, Object>();
                param.put("prop.name", "" + mRemarkName.getText().toString().trim());
                // The stored token goes with the request; a success reply replaces it with the
                // token the reply carries.
                param.put("yxtoken", UserLogin.getLoginToken(RemarkNameActivity.this));
                param.put("fileStorNO","");
                // Task id YIXIU_CHANGE_USERINFO must match the case in RemarkHandler.handleMessage.
                Task task = new Task(Task.YIXIU_CHANGE_USERINFO, param);
                new HttpExecutor(this, mHandler, task).start();
            }
        }

    }

    /**
     * Static with a weak reference, so a late reply does not keep a closed activity alive; such a
     * reply still dismisses the HUD but changes nothing else.
     */
    public static class RemarkHandler extends Handler {
        public final WeakReference<RemarkNameActivity> mActy;

        public RemarkHandler(RemarkNameActivity acty) {
            mActy = new WeakReference<RemarkNameActivity>(acty);
        }

        @SuppressLint("NewApi")
        @Override
        public void handleMessage(Message msg) {
            RemarkNameActivity actyM = mActy.get();
            SimpleHUD.dismiss();
            if (actyM != null) {

                UserInfoBean infoBean = null;
                switch (msg.what) {

                    case Task.YIXIU_CHANGE_USERINFO:

                        // Checked before the cast, so a missing reply gives the failure toast and
                        // nothing is read from a null bean.
                        if (msg.obj == null) {
                            ToastUtils.showShort("修改失败");
                            break;
                        }
                        infoBean = (UserInfoBean) msg.obj;
                        if ("1".equals(infoBean.getResuCode())) {
                            ToastUtils.showShort("修改成功");
                            // The token, engineer flag and name are all saved before the broadcast
                            // goes out, so the new values are already stored when it is sent.
                            UserLogin.saveLoginToken(actyM, infoBean.getData().getToken());
                            UserLogin.saveLoginEngineer(actyM, infoBean.getData().isEngineer());
                            UserLogin.saveUserName(actyM, infoBean.getData().getName());
                            Intent intent = new Intent(Constant.ACTION_CHANGE_USER_NAME);
                            actyM.sendBroadcast(intent);
                            actyM.finish();
                        } else {
                            // Any resuCode other than "1" keeps the screen open with the typed
                            // name, so the user can submit again.
                            ToastUtils.showShort("修改失败");
                        }
                        break;
                }
            }
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            Log.d("TAG", "afterTextChanged--------------->");
            // Stores the trimmed text on every edit, so a name of only spaces counts as empty.
            mRemarkNameStr = editable.toString().trim();
        }
    };
}
