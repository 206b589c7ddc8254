/*
 * Runs the first step of a password reset: the user enters a phone number, requests a verification
 * code, types the code and moves on to SetPwdActivity. Tapping get-code validates the number,
 * checks the network, starts the countdown on the get-code view and sends a YIXIU_PHONE_AUTHCODE
 * task. ForgetPwdHandler holds the activity only weakly and enables Next when the code request
 * succeeds. Next checks only that a code was typed, saves the phone number, and passes the code
 * and the reset-mode extra on.
 */
package com.ralveria.yxengineer.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralveria.yxengineer.R;
import com.ralveria.yxengineer.baseutils.AppManager;
import com.ralveria.yxengineer.baseutils.UserLogin;
import com.ralveria.yxengineer.bean.user.AuthBean;
import com.ralveria.yxengineer.customview.SimpleHUD;
import com.ralveria.yxengineer.httpmanager.HttpExecutor;
import com.ralveria.yxengineer.httpmanager.Task;
import com.ralveria.yxengineer.utils.CountDownButtonHelper;
import com.ralveria.yxengineer.utils.NetUtils;
import com.ralveria.yxengineer.utils.StringUtil;
import com.ralveria.yxengineer.utils.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class ForgetPwdActivity extends AppCompatActivity implements View.OnClickListener{
	private DisplayMetrics dm;
	private EditText forget_pwd_phonenum;
	private EditText forget_pwd_authcode;
	private Button forget_pwd_next_btn;
	private TextView forget_pwd_get_authcode;
	/**
	 * Countdown for the get-code view; it is started in abtainAuthCode each time a code request is
	 * sent.
	 */
	private CountDownButtonHelper mCountHelper;
	private ImageView mTitleBarBack;
	private TextView mTitleBarText;
	private ImageView mTitleMenu;
	private TextView mTitleBarSubText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_pwd);	
		AppManager.getInstance().addActivity(this);
		initTitleBar();
		
		forget_pwd_next_btn=(Button)findViewById(R.id.forget_pwd_next_btn);
		forget_pwd_get_authcode=(TextView)findViewById(R.id.forget_pwd_get_authcode);
		forget_pwd_phonenum=(EditText)findViewById(R.id.forget_pwd_phonenum);
		forget_pwd_authcode=(EditText)findViewById(R.id.forget_pwd_authcode);
		
		// The handler is created before the click listeners are set, so a request never gets a
		// null handler.
		mHandler = new ForgetPwdHandler(this);
		mCountHelper =new CountDownButtonHelper(this, forget_pwd_get_authcode, "发送验证码", 60, 1); 		
		forget_pwd_get_authcode.setOnClickListener(this);
		forget_pwd_next_btn.setOnClickListener(this);
		
	}
	
	private void initTitleBar() {
		mTitleBarBack = (ImageView) findViewById(R.id.actionbar_title_back);
		mTitleBarText = (TextView) findViewById(R.id.actionbar_title_text);
		mTitleMenu = (ImageView) findViewById(R.id.actionbar_title_menu_iv);
		mTitleBarSubText = (TextView)findViewById(R.id.actionbar_title_subtext_tv);	
		mTitleBarBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ForgetPwdActivity.this.finish();				
			}
		});
		mTitleBarText.setText("验证");
		mTitleBarSubText.setVisibility(View.GONE);
		mTitleMenu.setVisibility(View.GONE);
	}
  
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.forget_pwd_next_btn:
				//忘记密码下一步
				String authCode = forget_pwd_authcode.getText().toString().trim();
				// Here only the code's emptiness is checked; the phone number is not validated
				// again on this path.
				if (authCode.equals("")) {
					ToastUtils.showShort("请输入验证码");
					break;
				}
				Intent intent=new Intent(ForgetPwdActivity.this, SetPwdActivity.class);
				// Stores the trimmed phone number for the next screen. The "PWD"="ForgetPWD" extra
				// tells SetPwdActivity it is in reset mode; the code goes with the reset request,
				// where the server checks it.
				UserLogin.saveUserPhoneNum(this, forget_pwd_phonenum.getText().toString().trim());
				intent.putExtra("PWD","ForgetPWD");
				intent.putExtra("AuthCode", authCode);
				startActivity(intent);
				break;
			case R.id.forget_pwd_get_authcode:
				// 获取验证码
				abtainAuthCode();
				break;
			default:
				break;
		}
	}
	
	private void abtainAuthCode(){		
		if (validate()){
			if(!NetUtils.netAvailable(this)){
				SimpleHUD.showInfoMessage(this, "网络不可用");
			}else{
				// The countdown starts before the request is sent, so it runs whether or not the
				// reply reports success.
				mCountHelper.start();
				HashMap<String, Object> param = new HashMap<>();
				param.put("mobile", forget_pwd_phonenum.getText().toString().trim());
				param.put("scene", "MU");
				// Task YIXIU_PHONE_AUTHCODE with scene "MU" requests the code. The reply arrives in
				// ForgetPwdHandler.
				Task tasks = new Task(Task.YIXIU_PHONE_AUTHCODE, param);
				HttpExecutor execu = new HttpExecutor(this, mHandler, tasks);
				execu.start();
			}
		}
	}
	
	/**
	 * Returns true only for a non-empty number that passes StringUtil.mobileValite; each failing
	 * case shows its own toast and returns false.
	 */
	private boolean validate(){
		boolean isValidate=false;
		String phoneNum = forget_pwd_phonenum.getText().toString().trim();

		if (phoneNum.equals("")) {
			ToastUtils.showShort("请输入手机号");
		} else if (!StringUtil.mobileValite(phoneNum)) {
			ToastUtils.showShort("您输入的手机号有误");
		} else {
			isValidate=true;
		}
		return isValidate;
	}
	
	private ForgetPwdHandler mHandler;

    /**
     * Static and holding the activity through a WeakReference, so a reply still in the queue does
     * not keep a finished activity alive.
     */
    public static class ForgetPwdHandler extends Handler {
          
        public final WeakReference<ForgetPwdActivity> mActy;    
        public ForgetPwdHandler(ForgetPwdActivity acty) {  
            mActy = new WeakReference<>(acty);   
        }

        @SuppressLint("NewApi")
		@Override    
        public void handleMessage(Message msg) {  
        	ForgetPwdActivity actyM = mActy.get();           
            // The HUD is dismissed on every message, before the activity check, so it closes even
            // when the activity is already gone.
            SimpleHUD.dismiss();
            if(actyM == null)                 
                return;                 
            switch (msg.what) {           
            case Task.YIXIU_PHONE_AUTHCODE:
            	AuthBean authbean = (AuthBean)msg.obj;
            	// Only a reply saying the code was sent enables Next.
            	if (authbean != null && "1".equals(authbean.getResuCode())) {
            		// A failed or null reply leaves the button state unchanged and shows no
            		// message.
            		actyM.forget_pwd_next_btn.setEnabled(true);
            	}
            	break;              
            default:
				break;
            }    
        }  
    }  
}
