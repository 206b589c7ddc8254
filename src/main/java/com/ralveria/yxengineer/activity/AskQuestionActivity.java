/*
 * First step of asking a question: the user types a title whose weighted length may not pass 40,
 * where most ASCII characters count half and others count one, and a counter shows the length
 * used. The TextWatcher trims any edit that goes past the limit, then refreshes the counter, and
 * onResume refreshes it as well. In the title bar, the "下一步" text checks the trimmed title, stores
 * it through AskQuestion and opens QuestionDescActivity. The back icon finishes the screen.
 */
package com.ralveria.yxengineer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralveria.yxengineer.R;
import com.ralveria.yxengineer.baseutils.AppManager;
import com.ralveria.yxengineer.bean.constant.AskQuestion;
import com.ralveria.yxengineer.utils.StringUtil;
import com.ralveria.yxengineer.utils.ToastUtils;

public class AskQuestionActivity extends AppCompatActivity{

    private ImageView mTitleBarBack;
    private TextView mTitleBarText;
    private ImageView mTitleMenu;
    private TextView mTitleBarSubText;

    private EditText mEditContent;
    private TextView mTextCount;

    /**
     * The limit is in calculateLength units, not characters, so it allows 80 ASCII letters, 40
     * Chinese characters, or a mix such as 60 letters plus 10 Chinese characters.
     */
    private static final int MAX_COUNT = 40;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_question);
        AppManager.getInstance().addActivity(this);
        AppManager.getInstance().addAskQuesActivity(this);
        initTitleBar();
        initUI();
    }

    private void initUI() {
        mEditContent = (EditText) findViewById(R.id.ask_question_title);
        mTextCount = (TextView) findViewById(R.id.ask_question_text_count);
        mEditContent.addTextChangedListener(mTextWatcher);
        //所传参数为字符串长度,即光标位于文字的最后
        mEditContent.setSelection(mEditContent.length());
    }

    private void initTitleBar() {
        mTitleBarBack = (ImageView) findViewById(R.id.actionbar_title_back);
        mTitleBarText = (TextView) findViewById(R.id.actionbar_title_text);
        mTitleMenu = (ImageView) findViewById(R.id.actionbar_title_menu_iv);
        mTitleBarSubText = (TextView) findViewById(R.id.actionbar_title_subtext_tv);
        mTitleBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AskQuestionActivity.this.finish();
            }
        });
        mTitleBarText.setText("填写问题");
        mTitleBarSubText.setVisibility(View.VISIBLE);
        mTitleBarSubText.setText("下一步");
        mTitleBarSubText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means a title of only spaces counts as empty and gets the toast.
                String content = mEditContent.getText().toString().trim();
                if (StringUtil.isEmpty(content)) {
                    ToastUtils.showShort("请输入标题");
                } else {
                    // This screen is not finished here, so coming back from the description screen
                    // shows the typed title again.
                    AskQuestion askQuestion = AskQuestion.newInstance(AskQuestionActivity.this);
                    askQuestion.putTitle(content);
                    //跳转问题描述
                    Intent questionDesc = new Intent(AskQuestionActivity.this, QuestionDescActivity.class);
                    startActivity(questionDesc);
                }
            }
        });
        mTitleMenu.setVisibility(View.GONE);
    }

    /**
     * Characters with codes 1 to 126 add 0.5 and every other char adds 1; the sum is rounded half
     * up. For example, "ab1" gives 1.5 and rounds to 2, and "中a" also gives 1.5 and rounds to 2.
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

    @Override
    protected void onResume() {
        super.onResume();
        // The title typed before going on to the description screen stays when the user comes
        // back; the counter shows its length, "0/40" for an empty field.
        setLeftCount();
    }

    private void setLeftCount() {
        mTextCount.setText(String.valueOf((getInputCount())) + "/" + MAX_COUNT);
    }

    private long getInputCount() {
        return calculateLength(mEditContent.getText().toString());
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        private int editStart;
        private int editEnd;
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void afterTextChanged(Editable s) {
            // The selection is read before anything is deleted; with a plain caret, start and end
            // are both the caret position.
            editStart = mEditContent.getSelectionStart();
            editEnd = mEditContent.getSelectionEnd();

            // 先去掉监听器，否则会出现栈溢出
            mEditContent.removeTextChangedListener(mTextWatcher);
            while (calculateLength(s.toString()) > MAX_COUNT) { // 当输入字符个数超过限制的大小时，进行截断操作
                // Each pass removes the character just before the caret and moves the caret back
                // one. For example, with 40 units already typed and the caret at the end, typing
                // "中" gives 41, so the "中" is removed and the loop stops at 40.
                s.delete(editStart - 1, editEnd);
                editStart--;
                editEnd--;
            }

            // The listener goes back on after trimming so the next edit is checked again.
            mEditContent.addTextChangedListener(mTextWatcher);

            setLeftCount();
        }
    };
}
