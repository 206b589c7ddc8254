/*
 * Shows a notice screen with a title bar and a contact text. Tapping the text opens a
 * WarningDialog that shows the number split as 3-4-rest, and its positive button opens the phone
 * dialer with the raw number. The number is read from the "PhoneNum" extra on each tap. The dialog
 * is kept in a field and reused until one of its buttons closes it.
 */
package com.ralveria.yxengineer.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralveria.yxengineer.R;
import com.ralveria.yxengineer.baseutils.AppManager;
import com.ralveria.yxengineer.customview.WarningDialog;

/**
 * 提示页面，可拨打传入的联系电话
 * Shows a notice page whose contact button offers to dial the number passed in the "PhoneNum"
 * extra.
 */

public class TaskOkActivity extends AppCompatActivity {

    private ImageView mTitleBarBack, mTitleMenu;
    private TextView mTitleBarText, mTitleBarSubText;
    private TextView mTvContact;//联系按钮

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_ok);
        AppManager.getInstance().addActivity(this);
        initTitleBar();
        initUI();
    }

    /**
     * 提示用户打电话界面
     */
    private WarningDialog dialog;
    private void initUI(){
        mTvContact = (TextView) findViewById(R.id.activity_task_ok_contact);
        mTvContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String PhoneNum = getIntent().getStringExtra("PhoneNum");
                // There is no number when the task was ended before its detail had loaded.
                if (PhoneNum == null) {
                    return;
                }
                // The dialog is built lazily and reset to null after either button is pressed, so
                // the next tap builds a fresh one.
                if (dialog == null) {
                    dialog = new WarningDialog(TaskOkActivity.this,new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.waring_dialog_positive:
                                    callPhone(PhoneNum);
                                    break;

                                default:
                                    break;
                            }
                            // This runs for both buttons, including cancel; for the positive
                            // button it runs after dialing has started.
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                                dialog = null;
                            }
                        }
                    },"呼叫","取消",formatPhoneNum(PhoneNum));
                }
                dialog.show();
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
        mTitleBarText.setText("提示");
        mTitleBarSubText.setVisibility(View.GONE);
        mTitleMenu.setVisibility(View.GONE);
    }

    /**
     * The number needs at least seven characters, or substring throws; for example 13812345678
     * becomes 138-1234-5678. Only the dialog text is formatted, and callPhone receives the raw
     * number.
     */
    private String formatPhoneNum(String phoneNum) {
        return phoneNum.substring(0, 3) + "-"
                + phoneNum.substring(3, 7) + "-"
                + phoneNum.substring(7);
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in but does not place the call, so no
     * call permission is needed.
     */
    private void callPhone(String phoneNum){
        Uri uri = Uri.parse("tel:" + phoneNum);
        Intent it = new Intent(Intent.ACTION_DIAL, uri);
        startActivity(it);
    }
}
