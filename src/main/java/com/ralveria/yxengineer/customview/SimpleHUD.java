/*
 * Builds a rounded, dark, translucent dialog in code, holding a line of text and, for loading, a
 * spinner. Every show calls dismiss first, so the single static dialog is replaced rather than
 * stacked. An info message posts a timer that calls dismiss after INFO_DURATION. dismiss also
 * cancels that timer, so an old timer never closes a newer dialog.
 */
package com.ralveria.yxengineer.customview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 屏幕中央的提示框，同一时间只显示一个：提示信息在短暂显示后自动消失，加载框需调用dismiss()关闭。
 */
public class SimpleHUD {
    /**
     * How long an info message stays up, in milliseconds.
     */
    private static final long INFO_DURATION = 1500;
    /**
     * Bound to the main looper, so the auto-dismiss runs on the UI thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };
    private static Dialog dialog;

    public static void showInfoMessage(Context context, int resId) {
        showInfoMessage(context, context.getString(resId));
    }

    public static void showInfoMessage(Context context, String msg) {
        show(context, msg, false, true);
        // Posted after show, whose dismiss call has already removed any earlier pending task.
        handler.postDelayed(dismissTask, INFO_DURATION);
    }

    /**
     * A loading dialog gets no timer and stays up until dismiss is called; cancelable lets the
     * back key close it.
     */
    public static void showLoadingMessage(Context context, String msg, boolean cancelable) {
        show(context, msg, true, cancelable);
    }

    public static void dismiss() {
        handler.removeCallbacks(dismissTask);
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (RuntimeException e) {
                // 所在的Activity已销毁
            }
        }
        // Cleared in every case, so the next show starts from nothing.
        dialog = null;
    }

    private static void show(Context context, String msg, boolean loading, boolean cancelable) {
        dismiss();
        float density = context.getResources().getDisplayMetrics().density;
        // 16 dp in pixels, e.g. 48 at density 3; it is used for the box padding and for the gap
        // after the spinner.
        int pad = (int) (16 * density);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(8 * density);
        layout.setBackground(bg);
        if (loading) {
            layout.addView(new ProgressBar(context));
        }
        TextView tv = new TextView(context);
        tv.setTextColor(Color.WHITE);
        tv.setPadding(loading ? pad : 0, 0, 0, 0);
        tv.setText(msg);
        layout.addView(tv);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(layout);
        dialog.setCancelable(cancelable);
        // Touches outside never close the dialog; only the back key can, and only when it is
        // cancelable.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
