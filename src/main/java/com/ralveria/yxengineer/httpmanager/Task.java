/*
 * Carries one request for HttpExecutor. It holds an integer ID, chosen from the constants below,
 * that selects the branch there and comes back as the reply message's what, together with a map of
 * request parameters. Both fields can be changed through setters, so one Task can be given another
 * ID or map.
 */
package com.ralveria.yxengineer.httpmanager;

import android.view.View;

import java.util.Map;

public class Task {
	/**
	 * IDs with no case in HttpExecutor, such as this one and YIXIU_TASK, fall to its default
	 * branch and are answered with a null obj.
	 */
	public static final int YIXIU_AD = 1001;
	public static final int YIXIU_LOGIN = 1002;
	public static final int YIXIU_PHONE_AUTHCODE = 1003;
	public static final int YIXIU_TASK = 1004;
	public static final int YIXIU_UPLOAD_HEAD_PIC = 1005;
	public static final int YIXIU_ALL_QUESTION = 1006;
	public static final int YIXIU_QUESTION_DETAILS = 1007;
	public static final int YIXIU_ALL_TASK = 1008;
	public static final int YIXIU_TASK_DETAILS = 1009;
	public static final int YIXIU_NEW_TASK = 1010;
	public static final int YIXIU_COMP_TASK = 1011;
	public static final int YIXIU_JOIN_US = 1012;
	public static final int YIXIU_UPLOAD_PASSWORD = 1013;
	public static final int YIXIU_VERIFY_INVITE_CODE = 1014;
	public static final int YIXIU_ALL_ARTICLE = 1016;
	public static final int YIXIU_CHANGE_USERINFO = 1017;
	public static final int YIXIU_TASK_EXECUTOR = 1018;
	public static final int YIXIU_TASK_EXEC_RESULT = 1019;
	public static final int YIXIU_QUESTION_DETAILS_ANSWER_LIST = 1020;
	public static final int YIXIU_FEEDBACK = 1021;
	public static final int YIXIU_FOUND_PASSWORD = 1022;
	public static final int YIXIU_QUESTION_ANSWER = 1023;
	public static final int YIXIU_ASK_QUESTION_URL = 1024;
	public static final int YIXIU_ASK_QUESTION_IMG_URL = 1025;
	public static final int YIXIU_QUESTION_THUMB_COMMENT = 1026;
	
	public static View view;
	
	private int taskID = 0;
	/**
	 * HttpExecutor passes it whole to the request, except that its upload branches read a path
	 * String from the "FilePath" or "File" key and the engineer-list branch ignores it.
	 */
	private Map<String, Object> taskParams;
	
	public Task(int id, Map<String, Object> params) {
		this.taskID = id;
		this.taskParams = params;
	}
	
	public int getTaskID() {
		return taskID;
	}
	public void setTaskID(int taskID) {
		this.taskID = taskID;
	}
	public Map<String, Object> getTaskParams() {
		return taskParams;
	}
	public void setTaskParams(Map<String, Object> taskParams) {
		this.taskParams = taskParams;
	}
	
	
}
