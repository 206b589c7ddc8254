/*
 * Keeps one shared, lazily built Toast with a custom layout, so every call updates and shows that
 * same toast: makeText sets its text and duration, and show displays it.
 */
package com.ralveria.yxengineer.customview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ralveria.yxengineer.R;

/**
 * Toast 美化之后
 */
public class MineToast {

    private static Toast toast;

    public static MineToast makeText(Context context, int resId, int duration) {
        return makeText(context, context.getResources().getString(resId), duration);
    }

    public static MineToast makeText(Context context, CharSequence text, int duration) {
        return makeText(context, text, duration, 0, 0, 0);
    }

    public static MineToast makeText(Context context,
                                     CharSequence text, int duration, int gravity, int xOffset, int yOffset) {
        // Gravity and offsets apply only on the first call, which builds the toast; later calls
        // keep that placement, which is gravity 0 with zero offsets when the first call came
        // through a shorter overload.
        if (null == toast) {
            // The shared toast outlives any screen, so it holds only the application context.
            context = context.getApplicationContext();
            toast = new Toast(context);
            View root = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.tzcreate_toast, null);
            toast.setView(root);
            toast.setGravity(gravity, xOffset, yOffset);
        }
        TextView toastTv = (TextView) toast.getView().findViewById(R.id.toast_tv);
        toastTv.setText(text);
        toast.setDuration(duration);
        // The returned object holds no state; show displays whatever text the most recent makeText
        // set.
        return new MineToast();
    }

    public void show() {
        if (null != toast) {
            toast.show();
        }
    }
}
