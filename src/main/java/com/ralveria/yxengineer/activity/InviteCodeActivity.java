/*
 * Checks an invite code with the server before registration can start. Confirm first requires a
 * non-empty code. verifyInviteCode then checks the network, shows a loading HUD, remembers the
 * trimmed code and sends a YIXIU_VERIFY_INVITE_CODE task. InviteCodeHandler holds the activity
 * weakly, closes the HUD, and either saves the remembered code and opens RegisterActivity or shows
 * an error toast.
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

import com.ralveria.yxengineer.R;
import com.ralveria.yxengineer.baseutils.AppManager;
import com.ralveria.yxengineer.baseutils.UserLogin;
import com.ralveria.yxengineer.bean.user.InviteCodeBean;
import com.ralveria.yxengineer.customview.EditTextWithDel;
import com.ralveria.yxengineer.customview.SimpleHUD;
import com.ralveria.yxengineer.httpmanager.HttpExecutor;
import com.ralveria.yxengineer.httpmanager.Task;
import com.ralveria.yxengineer.utils.NetUtils;
import com.ralveria.yxengineer.utils.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class InviteCodeActivity extends AppCompatActivity {
	private ImageView mTitleBarBack;
	private TextView mTitleBarText;
	private ImageView mTitleMenu;
	private TextView mTitleBarSubText;
	private EditTextWithDel mEditInviteCode;
	private Button mCodeConfirm;
	/**
	 * The code exactly as sent, set just before the request. The handler saves this value, not the
	 * field, so edits made while waiting do not change what is stored.
	 */
	private String mInviteCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite_code);
		AppManager.getInstance().addActivity(this);
		initTitleBar();
		// Created before the confirm listener exists, so verifyInviteCode always has a handler to
		// pass.
		mHandler = new InviteCodeHandler(this);
		mEditInviteCode = (EditTextWithDel)findViewById(R.id.invite_code);
		mCodeConfirm = (Button)findViewById(R.id.invite_code_confirm);
		// All three callbacks have empty bodies, so typing triggers nothing here.
		mEditInviteCode.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		mCodeConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty code is stopped here with a toast and never reaches the network check.
				if (validate()) {
					verifyInviteCode();
				}
			}
		});
	}
	
	private void initTitleBar() {
		mTitleBarBack = (ImageView) findViewById(R.id.actionbar_title_back);
		mTitleBarText = (TextView) findViewById(R.id.actionbar_title_text);
		mTitleMenu = (ImageView) findViewById(R.id.actionbar_title_menu_iv);
		mTitleBarSubText = (TextView)findViewById(R.id.actionbar_title_subtext_tv);
		mTitleBarBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InviteCodeActivity.this.finish();
			}
		});
		mTitleBarText.setText("邀请");
		mTitleBarSubText.setVisibility(View.GONE);
		mTitleMenu.setVisibility(View.GONE);
	}

	/**
	 * Static with a WeakReference, so a queued reply does not keep a finished activity alive; the
	 * reply is dropped if the activity is gone.
	 */
	public static class InviteCodeHandler extends Handler {
		public final WeakReference<InviteCodeActivity> mActy;
		public InviteCodeHandler(InviteCodeActivity acty) {
			mActy = new WeakReference<>(acty);
		}

		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {
			InviteCodeActivity actyM = mActy.get();
            // Runs before the null check, so the loading HUD closes even when the activity no
            // longer exists.
            SimpleHUD.dismiss();
            if (actyM == null)
                return;
            InviteCodeBean inviteBean = null;
            switch (msg.what) {
			case Task.YIXIU_VERIFY_INVITE_CODE:
				SimpleHUD.dismiss();
				inviteBean = (InviteCodeBean)msg.obj;
				// A null reply (no answer from the server) only closes the HUD.
				if (inviteBean == null) {
					break;
				}
				// Result code "1" means accepted. The code saved is the one that was sent, then
				// RegisterActivity is started. This activity stays on the back stack.
				if ("1".equals(inviteBean.getResuCode())) {
					UserLogin.saveLoginInviteCode(actyM, actyM.mInviteCode);
					Intent register=new Intent(actyM, RegisterActivity.class);
					actyM.startActivity(register);
				} else {
					// Any result code other than "1" shows this toast; the field keeps its text
					// for another try.
					ToastUtils.showShort("邀请码错误");
				}
				break;

			default:
				break;
			}
		}
	}

	private boolean validate() {
		boolean isValidate = false;
		String inviteCode = mEditInviteCode.getText().toString().trim();
		// Trimming makes a code made only of spaces count as empty.
		if(inviteCode == null || inviteCode.equals("")){
			ToastUtils.showShort("请输入邀请码");
		} else {
			isValidate = true;
		}
		return isValidate;
	}
	
	private void verifyInviteCode() {
		
		if (!NetUtils.netAvailable(this)) {
			// When offline, only the info HUD is shown; no request is sent and mInviteCode is not
			// changed.
			SimpleHUD.showInfoMessage(this, "网络不可用");
		} else {
			// The loading HUD stays up until InviteCodeHandler dismisses it on the
			// YIXIU_VERIFY_INVITE_CODE reply.
			SimpleHUD.showLoadingMessage(this, "验证中...", true);
			mInviteCode = mEditInviteCode.getText().toString().trim();
			HashMap<String, Object> param = new HashMap<>();
			param.put("inviteCode", mEditInviteCode.getText().toString().trim());
			// Task YIXIU_VERIFY_INVITE_CODE carries the trimmed code. The reply comes back through
			// mHandler.
			Task task = new Task(Task.YIXIU_VERIFY_INVITE_CODE, param);
			HttpExecutor execu = new HttpExecutor(this, mHandler, task);
			execu.start();
		}
	}

	private InviteCodeHandler mHandler;
}
