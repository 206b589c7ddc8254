/*
 * Turns a text view into a countdown button. Start disables it and shows the remaining seconds in
 * gray on each tick. When time runs out or cancel is called, the view is re-enabled with its
 * default text and color. The optional listener is called only when the timer finishes, not on
 * cancel.
 */
package com.ralveria.yxengineer.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.Log;
import android.widget.TextView;

import com.ralveria.yxengineer.R;

public class CountDownButtonHelper {
    private String mDefaultString;
    private OnFinishListener listener;
    private Context mContext;
    private TextView button;
    private CountDownTimer countDownTimer;

    public CountDownButtonHelper(Context context, final TextView button, final String defaultString, int max, int interval) {
        this.mContext = context;
        this.mDefaultString = defaultString;
        this.button = button;
        // Seconds are converted to milliseconds: with max 60 and interval 1, the timer runs 60000
        // ms and ticks every 990 ms.
        countDownTimer = new CountDownTimer(max * 1000, interval * 1000 - 10) {
            @Override
            public void onTick(long l) {
                button.setTextColor(mContext.getResources().getColor(R.color.authcode_gray));
                // Adding 15 ms before integer division rounds times just under a whole second up,
                // so 58985 ms shows 59 rather than 58.
                button.setText(defaultString + "(" + (l + 15) / 1000 + "秒)");
                Log.d("CountDownButtonHelper", "time = " + l + " text = " + (l + 15) / 1000);
            }

            @Override
            public void onFinish() {
                button.setEnabled(true);
                button.setText(defaultString);
                button.setTextColor(mContext.getResources().getColor(R.color.authcode_default));
                if (listener != null) {
                    listener.finish();
                }
            }
        };

    }

    public void start() {
        button.setEnabled(false);
        countDownTimer.start();
    }

    public void cancel() {
        button.setEnabled(true);
        button.setText(mDefaultString);
        button.setTextColor(mContext.getResources().getColor(R.color.authcode_default));
        countDownTimer.cancel();
    }

    public void setOnFinishListener(OnFinishListener listener) {
        this.listener = listener;
    }

    public interface OnFinishListener {
        /**
         * 倒计时结束回调
         */
        void finish();
    }
}
