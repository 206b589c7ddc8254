/*
 * Text entry step of asking a question. A watcher caps the description at 200 units, where
 * printable ASCII counts as half a unit and every other character as one, and a label shows the
 * current count. Next saves the trimmed text into AskQuestion and opens SelectImgActivity.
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

/**
 * 问题描述
 */
public class QuestionDescActivity extends AppCompatActivity {

    private static final int MAX_COUNT = 200;

    private ImageView mTitleBarBack;
    private TextView mTitleBarText;
    private ImageView mTitleMenu;
    private TextView mTitleBarSubText;
    private EditText mEditContent;
    private TextView mTextCount;

    /**
     * The watcher removes itself while deleting, because s.delete fires afterTextChanged again and
     * would re-enter the truncation loop.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {

        private int editStart;
        private int editEnd;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            editStart = mEditContent.getSelectionStart();
            editEnd = mEditContent.getSelectionEnd();

            mEditContent.removeTextChangedListener(mTextWatcher);
            // Each pass deletes the character just before the cursor until the length fits.
            // Example: 400 ASCII characters count as 200 and stay. A 401st gives 200.5, which
            // rounds to 201, so it is removed.
            while (calculateLength(s.toString()) > MAX_COUNT) { // 当输入字符个数超过限制的大小时，进行截断操作
                s.delete(editStart - 1, editEnd);
                editStart--;
                editEnd--;
            }

            mEditContent.addTextChangedListener(mTextWatcher);
            setLeftCount();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_desc);
        AppManager.getInstance().addActivity(this);
        AppManager.getInstance().addAskQuesActivity(this);
        initTitleBar();
        initUI();
    }

    private void initUI() {
        mEditContent = (EditText) findViewById(R.id.ask_question_desc_content);
        mTextCount = (TextView) findViewById(R.id.ask_question_desc_text_count);
        mEditContent.addTextChangedListener(mTextWatcher);
        // Places the cursor after any existing text.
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
                finish();
            }
        });

        mTitleBarText.setText("填写问题描述");

        mTitleBarSubText.setVisibility(View.VISIBLE);
        mTitleBarSubText.setText("下一步");
        mTitleBarSubText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = mEditContent.getText().toString().trim();//问题描述的内容
                AskQuestion askQuestion = AskQuestion.newInstance(QuestionDescActivity.this);
                // The trimmed text is saved before moving on; the field keeps it when this screen
                // is shown again.
                askQuestion.putContent(content);
                Intent selectImg = new Intent(QuestionDescActivity.this, SelectImgActivity.class);
                startActivity(selectImg);
            }
        });
        mTitleMenu.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Text typed before leaving, e.g. for SelectImgActivity, stays; the counter shows its
        // length.
        setLeftCount();
    }

    private void setLeftCount() {
        mTextCount.setText(String.valueOf((getInputCount())) + "/" + MAX_COUNT);
    }

    private long getInputCount() {
        return calculateLength(mEditContent.getText().toString());
    }

    // ASCII字符按半个字计算，其他字符按一个字计算
    private long calculateLength(CharSequence c) {
        // Chars 1 to 126 add 0.5 and all others add 1; the total is then rounded half up. For
        // example, "ab中" gives 2, "a" gives 0.5 which rounds to 1, and "abc" gives 1.5 which
        // rounds to 2.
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
}
