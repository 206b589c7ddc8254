/*
 * Lets the user type a piece of text and send it either as app feedback or as an answer to a
 * question, depending on the "fromActivity" extra. That extra picks both the title and which
 * upload runs when send is tapped. A TextWatcher keeps the text within a weighted length limit and
 * refreshes the counter after each edit. Send checks for non-empty text and a network, then builds
 * a Task that an HttpExecutor runs. The reply comes back to mHandler under the task's id, which
 * shows a toast and, on success, closes the screen after a delay.
 */
package com.ralveria.yxengineer.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralveria.yxengineer.R;
import com.ralveria.yxengineer.baseutils.AppManager;
import com.ralveria.yxengineer.baseutils.UserLogin;
import com.ralveria.yxengineer.bean.user.FeedBackBean;
import com.ralveria.yxengineer.customview.SimpleHUD;
import com.ralveria.yxengineer.httpmanager.HttpExecutor;
import com.ralveria.yxengineer.httpmanager.Task;
import com.ralveria.yxengineer.utils.NetUtils;
import com.ralveria.yxengineer.utils.ToastUtils;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class FeedbackActivity extends Activity{
	private static final String NET_NOT_AVAILABLE = "网络不可用";
	/**
	 * Measured in calculateLength units, not characters: 1000 units hold 2000 ASCII characters or
	 * 1000 other characters.
	 */
	private static final int MAX_COUNT=1000;
	private EditText feedbackContent;
	private TextView wordCount;
	private InputMethodManager imm;
	/**
	 * Only "DetailQuestionActivity" and "MineFragment" are acted on; for null or any other value
	 * the title keeps its layout text and send does nothing after its checks pass.
	 */
	private String mIntentFrom;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_feedback);		
		AppManager.getInstance().addActivity(this);
		mIntentFrom=getIntent().getStringExtra("fromActivity");
		View topbar=findViewById(R.id.mine_feedback_bar);
		TextView title=(TextView)topbar.findViewById(R.id.actionbar_title_text);
		if(mIntentFrom != null && mIntentFrom.equals("DetailQuestionActivity")){
			title.setText("回答");
		} else if(mIntentFrom != null && mIntentFrom.equals("MineFragment")){
			title.setText(getResources().getString(R.string.feedback));
		}
		TextView tv_send=(TextView)topbar.findViewById(R.id.actionbar_title_subtext_tv);
		tv_send.setVisibility(View.VISIBLE);
		ImageView back=(ImageView)topbar.findViewById(R.id.actionbar_title_back);
		//发送
		tv_send.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Trimming makes whitespace-only input count as empty, so it gets the prompt
				// instead of a request.
				String content=feedbackContent.getText().toString().trim();
				if(content==null || "".equals(content)){
					ToastUtils.showShort("说点什么吧!");
				}else{
					// When offline, only the info HUD is shown and no request is made.
					if(NetUtils.netAvailable(FeedbackActivity.this)){
						if(mIntentFrom!=null && mIntentFrom.equals("DetailQuestionActivity")) {
							// uploadQuesAnswer reads the field itself, so content is not passed to
							// it.
							uploadQuesAnswer();
						}else if(mIntentFrom!=null &&mIntentFrom.equals("MineFragment")){
							uploadFeedBack(content);
						}
					}else{
						SimpleHUD.showInfoMessage(FeedbackActivity.this, NET_NOT_AVAILABLE);
					}
					
				}
			}
		});
		//返回
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// peekDecorView returns null when the window's decor has not been created yet; the
				// keyboard is hidden only when there is a window token to hide it from.
				View view = getWindow().peekDecorView();
				if (view != null) {
					InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
				finish();
			}
		});
		feedbackContent=(EditText)findViewById(R.id.feedback);
		feedbackContent.setFocusable(true);
		feedbackContent.requestFocus();
		feedbackContent.addTextChangedListener(mTextWatcher);
		// Puts the cursor after any existing text.
		feedbackContent.setSelection(feedbackContent.length());
		// Shows the keyboard half a second after creation, from the Timer thread, instead of right
		// away in onCreate. The timer's thread ends once the task has run.
		final Timer timer = new Timer();    
		timer.schedule(new TimerTask() {
		    public void run() {
		    	InputMethodManager inputManager =(InputMethodManager)feedbackContent.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);    
		    	inputManager.showSoftInput(feedbackContent, 0);    
		    	timer.cancel();
		    	} 
		}, 500);
		wordCount=(TextView)findViewById(R.id.letternum);
		// Fills the counter before any typing, e.g. "0/1000" for an empty field.
		setLeftCount();
		feedbackContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View arg0, boolean hasFocus) {
				// The manager is fetched again on every focus change and kept in imm.
				imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		        if(hasFocus)
		        {
		            imm.showSoftInputFromInputMethod(feedbackContent.getWindowToken(), 0);
		        }
		        else
		        {
		            imm.hideSoftInputFromWindow(feedbackContent.getWindowToken(), 0);
		        }
				
			}
		});
	}
	/**
	 * Characters with codes 1 to 126 count half, every other character counts one, and the sum is
	 * rounded half up. For example "ab中" gives 0.5+0.5+1 = 2, and "abc" gives 1.5, which rounds to
	 * 2.
	 */
	private long calculateLength(CharSequence c) {		
		double len = 0;		
		for (int i = 0; i < c.length(); i++) {
			int tmp = (int) c.charAt(i);
			if (tmp > 0 && tmp < 127) {
				len += 0.5;
			} else {
				len++;
			}
		}
		return Math.round(len);
	}
	
	private TextWatcher mTextWatcher = new TextWatcher() {
		// Selection bounds read after each edit; after typing, both sit at the caret, so the trim
		// loop deletes the character just before the caret.
		private int editStart;
		private int editEnd;
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
			return;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
			return;
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Example: at 1000 units, typing one Chinese character gives 1001, so the loop deletes
			// that character and moves the bounds back by one, ending at 1000. Text over the limit
			// is removed backward from the caret, one character per pass.
			editStart = feedbackContent.getSelectionStart();
			editEnd = feedbackContent.getSelectionEnd();
			// 先去掉监听器，否则会出现栈溢出
			feedbackContent.removeTextChangedListener(mTextWatcher);
			// 注意这里只能每次都对整个EditText的内容求长度，不能对删除的单个字符求长度
			// 因为是中英文混合，单个字符而言，尺寸大小是不同的
			while (calculateLength(s.toString()) > (MAX_COUNT)) {

				s.delete(editStart - 1, editEnd);
				editStart--;
				editEnd--;
			}

			// Re-attached only after all deletions, so later typing is watched again; the counter
			// is updated afterwards so it shows the trimmed text.
			feedbackContent.addTextChangedListener(mTextWatcher);
			setLeftCount();

		}

	};
	
	private void setLeftCount() {
		// Shows the rounded weighted length over the limit, e.g. "3/1000".
		wordCount.setText(String.valueOf(getInputCount()) + "/" + MAX_COUNT);
	}
	
	private long getInputCount() {
		return calculateLength(feedbackContent.getText().toString());			
	}
	
	/**
	 * Created when the activity is constructed on the main thread, so handleMessage runs there;
	 * HttpExecutor delivers each reply with msg.what set to the task id.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// Reply to task YIXIU_FEEDBACK (feedback). Result code "1" means sent. finish is
				// delayed 1.5 s so the toast is seen first.
				case Task.YIXIU_FEEDBACK:
					try{
						// An exception while reading this reply, such as a failed cast, is logged
						// under "TAG" instead of being thrown.
						FeedBackBean feedBackBean=(FeedBackBean)msg.obj;
						if (feedBackBean!= null && "1".equals(feedBackBean.getResuCode())) {
							ToastUtils.showShort("已发送");
							// 稍后主动退出
							mHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
									finish();
								}
							}, 1500);

						} else {

							ToastUtils.showShort("发送失败");
						}
					}catch (Exception e){
						Log.e("TAG",e.toString());
					}
					break;
				// Reply to task YIXIU_QUESTION_ANSWER (answer). Same success rule, closing after 0.5 s.
				case Task.YIXIU_QUESTION_ANSWER:
					final FeedBackBean answerBean=(FeedBackBean)msg.obj;
					if(answerBean != null && "1".equals(answerBean.getResuCode())){
						ToastUtils.showShort("已发送");
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								finish();
							}
						},500);
					}else{
						ToastUtils.showShort("发送失败");
					}
					break;
				default:
					break;
			}
		}
	};
	
	/**
	 * Sends the trimmed field text with the login token as task YIXIU_FEEDBACK. The reply reaches
	 * mHandler under the same what.
	 */
	public void uploadFeedBack(String content){
		HashMap<String, Object> param=new HashMap<>();
		// Concatenating with "" turns each value into a String; a null becomes the text "null".
		param.put("yxtoken",""+UserLogin.getLoginToken(this));
		param.put("content",""+feedbackContent.getText().toString().trim());
		Task task=new Task(Task.YIXIU_FEEDBACK, param);
		HttpExecutor execu=new HttpExecutor(this, mHandler, task);
		execu.start();
	}
	
	public void uploadQuesAnswer(){
		HashMap<String, Object> param=new HashMap<>();
		param.put("yxtoken",""+UserLogin.getLoginToken(this));
		// The answer uses "prop."-prefixed keys. The scene is fixed to QUESTION_ANSWER, extBizNO
		// comes from the "BizNO" extra (sent as "null" when absent), and the file list is sent
		// empty.
		param.put("prop.content",""+feedbackContent.getText().toString().trim());
		param.put("prop.scene","QUESTION_ANSWER");
		param.put("prop.extBizNO",""+getIntent().getStringExtra("BizNO"));
		param.put("fileStorBizNOList","");
		Task task=new Task(Task.YIXIU_QUESTION_ANSWER, param);
		HttpExecutor execu=new HttpExecutor(this, mHandler, task);
		execu.start();	
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Text typed before a pause stays; the counter shows its length.
		setLeftCount();
	}
}
