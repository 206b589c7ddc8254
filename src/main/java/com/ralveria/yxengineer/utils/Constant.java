/*
 * Holds one shared string constant, prefixed with the application's package name.
 */
package com.ralveria.yxengineer.utils;

public class Constant {
    public static final String ACTION_CHANGE_USER_NAME = "com.ralveria.yxengineer.ACTION_CHANGE_USER_NAME";

}
