/*
 * Shows a two-button confirmation dialog with a title. The constructor stores the strings and one
 * click listener, and onCreate binds them to the views, so both buttons report to the same
 * listener.
 */
package com.ralveria.yxengineer.customview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralveria.yxengineer.R;

public class WarningDialog extends Dialog {

    private TextView mConfirm;
    private TextView mCancel;
    private TextView mTvTitle;
    private String mPositive;
    private String mNegative;
    private String mTitle;

    private View.OnClickListener mListener;

    public WarningDialog(Context context, View.OnClickListener listener,
                         String positive, String negative, String title) {
        super(context, R.style.warningDialog);
        this.mListener = listener;
        this.mPositive = positive;
        this.mNegative = negative;
        this.mTitle = title;
    }

    /**
     * Leaves all three strings and the listener null.
     */
    public WarningDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.waring_dialog_content_layout);
        // Touches outside do not close it; the shared listener tells the buttons apart by their
        // ids, waring_dialog_positive and waring_dialog_negative.
        setCanceledOnTouchOutside(false);
        mConfirm = (TextView) findViewById(R.id.waring_dialog_positive);
        mCancel = (TextView) findViewById(R.id.waring_dialog_negative);
        mTvTitle = (TextView) findViewById(R.id.waring_dialog_title);

        mTvTitle.setText(mTitle);
        mConfirm.setText(mPositive);
        mCancel.setText(mNegative);
        mConfirm.setOnClickListener(mListener);
        mCancel.setOnClickListener(mListener);
    }

}
