/*
 * Shows short or long toasts through MineToast with the application context, from either an int
 * resource id or a string.
 */
package com.ralveria.yxengineer.utils;

import android.widget.Toast;

import com.ralveria.yxengineer.baseutils.BaseApplication;
import com.ralveria.yxengineer.customview.MineToast;

public class ToastUtils {
    /**
     * The private constructor blocks instantiation, so the class is used only through its static
     * methods.
     */
    private ToastUtils() {
    }

    public static void showShort(int res) {
        MineToast.makeText(BaseApplication.getApplication(), res, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(String res) {
        MineToast.makeText(BaseApplication.getApplication(), res, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(int res) {
        MineToast.makeText(BaseApplication.getApplication(), res, Toast.LENGTH_LONG).show();
    }

    public static void showLong(String res) {
        MineToast.makeText(BaseApplication.getApplication(), res, Toast.LENGTH_LONG).show();
    }
}
