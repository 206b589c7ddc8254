/*
 * Stores and reads the logged-in user's details as key-value pairs in the private preferences file
 * login.pre, and each method opens that file afresh. Setters write with commit, which writes to
 * disk synchronously, while clearAll uses apply, which writes in the background. Getters fall back
 * to an empty string, false or null when a key is absent.
 */
package com.ralveria.yxengineer.baseutils;

import android.content.Context;
import android.content.SharedPreferences;

public class UserLogin {

	/**
	 * 获取用户名
	 * */
	public static String getUserName(Context con) {
		SharedPreferences getPre = con.getSharedPreferences("login.pre", Context.MODE_PRIVATE);
		// Returns an empty string, not null, when no name is stored, unlike getUserLoginParam.
		String param = getPre.getString("username", "");
		return param;
	}

	/**
	 * 记住用户名
	 * */
	public static void saveUserName(Context con, String username) {
		SharedPreferences setting = con.getSharedPreferences("login.pre", Context.MODE_PRIVATE);
		setting.edit().putString("username", username).commit();
	}

	/**
	 * 记住用户名和手机号。密码不存：登录由token保持，旧版本存下的密码在此删除
	 * */
	public static void saveUserLoginParam(Context con, String username, String password, String mobile) {
		SharedPreferences setting = con.getSharedPreferences("login.pre", Context.MODE_PRIVATE);
		// Saves the username and mobile and drops any stored password in one edit; the number goes
		// under mobile, not the UserPhone key that getUserPhoneNum reads.
		setting.edit().putString("username", username).remove("password").putString("mobile", mobile).commit();
	}

	/**
	 * 获取用户名密码
	 * */
	public static String[] getUserLoginParam(Context con) {
		SharedPreferences pre = con.getSharedPreferences("login.pre", Context.MODE_PRIVATE);
		// Index 0 holds the username and index 1 the password, each null when its key is missing,
		// so callers must check both.
		String param[] = new String[2];
		param[0] = pre.getString("username", null);
		param[1] = pre.getString("password", null);
		return param;
	}

	public static void saveLoginUserIcon(Context con, String iconUrl) {
		SharedPreferences pre = con.getSharedPreferences("login.pre", Context.MODE_PRIVATE);
		pre.edit().putString("UserIcon", iconUrl).commit();
	}

	public static String getLoginUserIcon(Context con) {
		SharedPreferences pre = con.getSharedPreferences("login.pre", Context.MODE_PRIVATE);
		String state = pre.getString("UserIcon", "");
		return state;
	}

	public static void saveLoginState(Context con, boolean state) {
		SharedPreferences pre = con.getSharedPreferences("login.pre", Context.MODE_PRIVATE);
		pre.edit().putBoolean("LoginState", state).commit();
	}

	public static void saveLoginToken(Context con, String token) {
		SharedPreferences pre = con.getSharedPreferences("login.pre", Context.MODE_PRIVATE);
		pre.edit().putString("yxtoken", token).commit();
	}

	public static void saveLoginInviteCode(Context con, String invitecode) {
		SharedPreferences pre = con.getSharedPreferences("login.pre", Context.MODE_PRIVATE);
		pre.edit().putString("InviteCode", invitecode).commit();
	}

	public static String getLoginInviteCode(Context con) {
		SharedPreferences pre = con.getSharedPreferences("login.pre", Context.MODE_PRIVATE);
		String state = pre.getString("InviteCode", "");
		return state;
	}

	public static void saveLoginEngineer(Context con, Boolean engineer) {
		SharedPreferences pre = con.getSharedPreferences("login.pre", Context.MODE_PRIVATE);
		// Passing a null Boolean throws NullPointerException when it is unboxed for putBoolean.
		pre.edit().putBoolean("Engineer", engineer).commit();
	}

	public static Boolean getLoginEngineer(Context con) {
		SharedPreferences pre = con.getSharedPreferences("login.pre", Context.MODE_PRIVATE);
		Boolean state = pre.getBoolean("Engineer", false);
		return state;
	}

	public static String getLoginToken(Context con) {
		SharedPreferences pre = con.getSharedPreferences("login.pre", Context.MODE_PRIVATE);
		// An empty string means no token is saved; the same value comes back after clearAll.
		String state = pre.getString("yxtoken", "");
		return state;
	}
	
	public static boolean getLoginState(Context con) {
		SharedPreferences pre = con.getSharedPreferences("login.pre", Context.MODE_PRIVATE);
		// Defaults to false when the key is absent, as on first run or after clearAll.
		boolean state = pre.getBoolean("LoginState", false);
		return state;
	}
	
	public static void saveUserPhoneNum(Context con, String phone) {
		SharedPreferences pre = con.getSharedPreferences("login.pre", Context.MODE_PRIVATE);
		pre.edit().putString("UserPhone", phone).commit();
	}

	public static String getUserPhoneNum(Context con) {
		SharedPreferences pre = con.getSharedPreferences("login.pre", Context.MODE_PRIVATE);
		String phone = pre.getString("UserPhone", "");
		return phone;
	}
	
	/**
	 * 彻底清除登录信息
	 * */
	public static void clearAll(Context con) {
		SharedPreferences pre = con.getSharedPreferences("login.pre", Context.MODE_PRIVATE);
		// Removes every key in login.pre, including the token, login state and engineer flag, so
		// every getter returns its default afterwards.
		pre.edit().clear().apply();
	}
}
