package com.ralveria.yxengineer.utils;

public class StringUtil {

    /**
     * 手机号格式：1开头的11位数字
     */
    public static boolean mobileValite(String mobile) {
        return mobile != null && mobile.matches("1\\d{10}");
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
