/*
 * Runs one network request off the calling thread when started with start(), and hands the outcome
 * back through a Handler. The Task given to a constructor picks the branch in networkExchange by
 * its ID. Most branches post the task's parameter map to an AppUrl address with YXHttpRequest, log
 * the reply and turn it into the matching bean with Gson. Two branches upload a file instead, and
 * one sends nothing. Whatever a branch leaves in obj, the message goes out with what set to the
 * task ID and arg1 set to CASE, so a handler switches on what to know how to cast obj, and a null
 * obj means no usable reply.
 */
package com.ralveria.yxengineer.httpmanager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.ralveria.yxengineer.baseutils.AppUrl;
import com.ralveria.yxengineer.bean.article.ArticleBean;
import com.ralveria.yxengineer.bean.question.AllQuestionRespoBean;
import com.ralveria.yxengineer.bean.question.QuesAnswerBean;
import com.ralveria.yxengineer.bean.question.QuestDetailBean;
import com.ralveria.yxengineer.bean.question.UpImgBean;
import com.ralveria.yxengineer.bean.task.EngineerBean;
import com.ralveria.yxengineer.bean.task.TaskBean;
import com.ralveria.yxengineer.bean.task.TaskDetailBean;
import com.ralveria.yxengineer.bean.task.TaskExeBean;
import com.ralveria.yxengineer.bean.user.AuthBean;
import com.ralveria.yxengineer.bean.user.FeedBackBean;
import com.ralveria.yxengineer.bean.user.FoundPwdBean;
import com.ralveria.yxengineer.bean.user.InviteCodeBean;
import com.ralveria.yxengineer.bean.user.LoginBean;
import com.ralveria.yxengineer.bean.user.SetPwdBean;
import com.ralveria.yxengineer.bean.user.UserInfoBean;

import java.io.File;

public class HttpExecutor extends Thread{

	/**
	 * Shared by every executor and sent as arg1 of each reply, including the parse-failure one; it
	 * holds whatever value was last assigned when the message is built.
	 */
	public static int CASE = 0;
	
	/**
	 * Its ID picks the switch branch and becomes the message's what; its parameter map is the
	 * request body or, for uploads, holds the file path.
	 */
	private Task mTask;
	/**
	 * Passed to YXHttpRequest only by the two file-upload branches.
	 */
	private Context mContext;
	/**
	 * Messages sent to it are handled on the thread of the Looper it was created with, so a
	 * handler made on the main thread can update views.
	 */
	private Handler mHandler;
	/**
	 * Copied from mTask at the start of networkExchange and used both for the switch and for what.
	 */
	private int taskId;
	
	
	public HttpExecutor(Context _cnt, Handler _handler, Task _t){
		this.mContext = _cnt;
		this.mHandler = _handler;
		this.mTask = _t;
	}
	public HttpExecutor(Context _cnt, Task _t){
		this.mContext = _cnt;
		this.mTask = _t;
	}
	
	@Override
	public void run() {
		// Only JsonParseException is caught here; a null or empty reply never reaches Gson and is
		// reported through the normal message instead.
		try {
			networkExchange();
		} catch (JsonParseException e) {
			// A body that is not the reply's JSON, such as an error page, counts as no reply: the
			// handler gets a null obj.
			Log.e("TAG", e.toString());
			if (mHandler != null) {
				mHandler.sendMessage(Message.obtain(mHandler, mTask.getTaskID(), CASE, 0));
			}
		}
	}
	
	@SuppressWarnings("static-access")
	private void networkExchange() {
		String retStr;
		// Taken from the message pool before the switch; each branch fills only obj, and what and
		// arg1 are set once after it.
		Message mg = Message.obtain();
		taskId = mTask.getTaskID();
		switch (taskId) {
		// The same request, log and parse steps repeat in each case below, with a different
		// address and bean class.
		case Task.YIXIU_LOGIN:
			//用户登陆
			retStr = YXHttpRequest.request(AppUrl.USER_LOGIN_URL, mTask.getTaskParams(), "post");
			Log.e("TAG", "用户登录-----" + retStr);
			// A null or empty reply gives a null obj without calling Gson; the same test guards
			// every parsing branch below.
			if (retStr == null || "".equals(retStr)) {
				mg.obj = null;
			}else {
				Gson gson = new Gson();
				// Gson throws on malformed JSON. The question-image case catches it itself; for the
				// others run() sends the message with a null obj.
				LoginBean loginBean = gson.fromJson(retStr, LoginBean.class);
				mg.obj = loginBean;
			}
			break;
			
		//获取验证码
		case Task.YIXIU_PHONE_AUTHCODE:
			retStr = YXHttpRequest.request(AppUrl.GET_PHONE_AUTHCODE_URL, mTask.getTaskParams(), "post");
			Log.e("TAG", "获取验证码-----" + retStr);
			if (retStr == null || "".equals(retStr)) {
				mg.obj = null;
			}else {
				Gson gson = new Gson();
				AuthBean authBean = gson.fromJson(retStr, AuthBean.class);
				mg.obj = authBean;
			}
			break;

		case Task.YIXIU_UPLOAD_HEAD_PIC:
			// The map must hold the path as a String under "FilePath"; the raw reply string, or
			// null, is sent unparsed as obj.
			String filepath = (String) mTask.getTaskParams().get("FilePath");
			retStr = YXHttpRequest.postFile(mContext, filepath);
			Log.e("TAG", "上传用户头像---" + retStr);
			mg.obj = retStr;
			break;
			
		case Task.YIXIU_ALL_QUESTION:
			retStr = YXHttpRequest.request(AppUrl.ALL_QUESTION_URL, mTask.getTaskParams(), "Post");
			Log.e("TAG", "全部问题-----" + retStr);
			if (retStr == null || "".equals(retStr)) {
				mg.obj = null;
			}else {
				Gson gson = new Gson();
				AllQuestionRespoBean quesBean = gson.fromJson(retStr, AllQuestionRespoBean.class);
				mg.obj = quesBean;
			}
			break;
			
		case Task.YIXIU_QUESTION_DETAILS:
			retStr = YXHttpRequest.request(AppUrl.QUESTION_DETAIL_URL, mTask.getTaskParams(), "post");
			Log.d("TAG", "问题详情-----" + retStr);
			if (retStr == null || "".equals(retStr)) {
				mg.obj = null;
			}else {
				Gson gson = new Gson();
				QuestDetailBean quesDetailBean = gson.fromJson(retStr, QuestDetailBean.class);
				mg.obj = quesDetailBean;
			}
			break;
			
		case Task.YIXIU_ALL_TASK:
			//所有任务 
			mg.obj = null;
			break;
			
		case Task.YIXIU_TASK_DETAILS:
			//任务-任务详情
			retStr = YXHttpRequest.request(AppUrl.TASK_DETAIL_URL, mTask.getTaskParams(), "Post");
			Log.e("TAG", "任务/任务详情-----" + retStr);
			if (retStr == null || "".equals(retStr)) {
				mg.obj = null;
			}else {
				Gson gson = new Gson();
				TaskDetailBean tasksBean = gson.fromJson(retStr, TaskDetailBean.class);
				mg.obj = tasksBean;
			}
			break;
			
		case Task.YIXIU_NEW_TASK:
			//新任务
			retStr = YXHttpRequest.request(AppUrl.NEW_TASK_URL, mTask.getTaskParams(), "Post");
			Log.e("TAG", "新任务-----" + retStr);
			if (retStr == null || "".equals(retStr)) {
				mg.obj = null;
			}else {
				Gson gson = new Gson();
				TaskBean tasksBean = gson.fromJson(retStr, TaskBean.class);
				mg.obj = tasksBean;
			}
			break;
			
		case Task.YIXIU_COMP_TASK:
			//任务/已完成
			retStr = YXHttpRequest.request(AppUrl.NEW_TASK_URL, mTask.getTaskParams(), "Post");
			Log.e("TAG", "任务/已完成-----" + retStr);
			if (retStr == null || "".equals(retStr)) {
				mg.obj = null;
			}else {
				Gson gson = new Gson();
				TaskBean tasksBean = gson.fromJson(retStr, TaskBean.class);
				mg.obj = tasksBean;
			}
			break;

		case Task.YIXIU_JOIN_US:
			//工程师排行榜
			retStr = YXHttpRequest.request(AppUrl.ALL_ENGINEER_URL, null, "get");
			Log.e("TAG", "工程师排行榜-----" + retStr);
			if (retStr == null || "".equals(retStr)) {
				mg.obj = null;
			}else {
				Gson gson = new Gson();
				EngineerBean allEngineerBean = gson.fromJson(retStr, EngineerBean.class);
				mg.obj = allEngineerBean;
			}
			break;
			
		case Task.YIXIU_UPLOAD_PASSWORD:
			//新用户注册
			retStr = YXHttpRequest.request(AppUrl.REGIST_FINISH_URL, mTask.getTaskParams(), "post");
			Log.e("TAG", "新用户注册--" + retStr);
			if (retStr == null || "".equals(retStr)) {
				mg.obj = null;
			}else {
				Gson gson = new Gson();
				SetPwdBean authBean = gson.fromJson(retStr, SetPwdBean.class);
				mg.obj = authBean;
			}
			break;
			
		case Task.YIXIU_VERIFY_INVITE_CODE:
			//网路-邀请码
			retStr = YXHttpRequest.request(AppUrl.CHECK_INVITE_CODE, mTask.getTaskParams(), "post");
			Log.e("TAG", "网路--邀请码---" + retStr);
			if (retStr == null || "".equals(retStr)) {
				mg.obj = null;
			}else {
				Gson gson = new Gson();
				InviteCodeBean authBean = gson.fromJson(retStr, InviteCodeBean.class);
				mg.obj = authBean;
			}
			break;
			
		case Task.YIXIU_ALL_ARTICLE:
			retStr = YXHttpRequest.request(AppUrl.ALL_ARTICLE_URL, mTask.getTaskParams(), "post");
			Log.e("TAG", "所有文章-----" + retStr);
			if (retStr == null || "".equals(retStr)) {
				mg.obj = null;
			}else {
				Gson gson = new Gson();
				ArticleBean articleBean = gson.fromJson(retStr, ArticleBean.class);
				mg.obj = articleBean;
			}
			break;

		case Task.YIXIU_CHANGE_USERINFO:
			retStr = YXHttpRequest.request(AppUrl.UPLOAD_USERINFO_URL, mTask.getTaskParams(), "post");
			Log.e("TAG", "修改用户信息-----" + retStr);
			if (retStr == null || "".equals(retStr)) {
				mg.obj = null;
			}else {
				Gson gson = new Gson();
				UserInfoBean infoBean = gson.fromJson(retStr, UserInfoBean.class);
				mg.obj = infoBean;
			}
			break;

		case Task.YIXIU_TASK_EXECUTOR:
			retStr = YXHttpRequest.request(AppUrl.TASK_EXECUTOR_URL, mTask.getTaskParams(), "post");
			Log.e("TAG", "任务是否执行-----" + retStr);
			if (retStr == null || "".equals(retStr)) {
				mg.obj = null;
			}else {
				Gson gson = new Gson();
				TaskExeBean exeBean = gson.fromJson(retStr, TaskExeBean.class);
				mg.obj = exeBean;
			}
			break;

		case Task.YIXIU_TASK_EXEC_RESULT:
			retStr = YXHttpRequest.request(AppUrl.TASK_EXEC_RESULT_URL, mTask.getTaskParams(), "post");
			Log.e("TAG", "任务是否结束-----" + retStr);
			if (retStr == null || "".equals(retStr)) {
				mg.obj = null;
			}else {
				Gson gson = new Gson();
				// This reply, and the feedback, answer and ask-question replies below, all parse
				// into FeedBackBean; only the what value differs between them.
				FeedBackBean exeBean = gson.fromJson(retStr, FeedBackBean.class);
				mg.obj = exeBean;
			}
			break;

		case Task.YIXIU_QUESTION_DETAILS_ANSWER_LIST:
			retStr = YXHttpRequest.request(AppUrl.QUESTION_DETAIL_LIST_URL, mTask.getTaskParams(), "post");
			Log.e("TAG", "获取其他回答的list-----" + retStr);
			if (retStr == null || "".equals(retStr)) {
				mg.obj = null;
			}else {
				Gson gson = new Gson();
				QuesAnswerBean exeBean = gson.fromJson(retStr, QuesAnswerBean.class);
				mg.obj = exeBean;
			}
			break;

		case Task.YIXIU_FEEDBACK:
			retStr = YXHttpRequest.request(AppUrl.FEEDBACK_URL, mTask.getTaskParams(), "post");
			Log.e("TAG", "问题反馈-----" + retStr);
			if (retStr == null || "".equals(retStr)) {
				mg.obj = null;
			}else {
				Gson gson = new Gson();
				FeedBackBean feedBean = gson.fromJson(retStr, FeedBackBean.class);
				mg.obj = feedBean;
			}
			break;
			
		case Task.YIXIU_FOUND_PASSWORD:
			//用户忘记密码
			retStr = YXHttpRequest.request(AppUrl.FOUND_PASSWORD_URL, mTask.getTaskParams(), "post");
			Log.e("TAG", "用户忘记密码--" + retStr);
			if (retStr == null || "".equals(retStr)) {
				mg.obj = null;
			}else {
				Gson gson = new Gson();
				FoundPwdBean fPwdBean = gson.fromJson(retStr, FoundPwdBean.class);
				mg.obj = fPwdBean;
			}
			break;
			
		case Task.YIXIU_QUESTION_ANSWER:
			//用户回答问题
			retStr = YXHttpRequest.request(AppUrl.QUESTION_ANSWER_URL, mTask.getTaskParams(), "post");
			Log.e("TAG", "问题反馈-----" + retStr);
			if (retStr == null || "".equals(retStr)) {
				mg.obj = null;
			}else {
				Gson gson = new Gson();
				FeedBackBean feedBean = gson.fromJson(retStr, FeedBackBean.class);
				mg.obj = feedBean;
			}
			break;
			
		case Task.YIXIU_ASK_QUESTION_URL:
			//论坛提问
			retStr = YXHttpRequest.request(AppUrl.UPLOAD_ASK_QUESTION_URL, mTask.getTaskParams(), "post");
			Log.e("TAG", "论坛提问-----" + retStr);
			if (retStr == null || "".equals(retStr)) {
				mg.obj = null;
			}else {
				Gson gson = new Gson();
				FeedBackBean feedBean = gson.fromJson(retStr, FeedBackBean.class);
				mg.obj = feedBean;
			}
			break;
			
		case Task.YIXIU_ASK_QUESTION_IMG_URL:
			//提问的上传论坛的文件
			String file = (String) mTask.getTaskParams().get("File");
			File feedFile = new File(file);
			// Starts null, so a failed parse leaves obj null through the finally below.
			UpImgBean imgBean = null;
			retStr = YXHttpRequest.postAskQuesFile(mContext, feedFile);
			Log.e("TAG", "提问的上传图片返回-----" + retStr);
			if (retStr == null || "".equals(retStr)) {
				mg.obj = null;
			}else {
				Gson gson = new Gson();
				// This branch catches any parse exception itself, so a bad body still reaches the
				// handler through the normal message rather than run()'s fallback.
				try {
					imgBean = gson.fromJson(retStr, UpImgBean.class);
					mg.obj = imgBean;
				} catch (Exception e2) {
					Log.e("TAG", e2.toString());
				}finally{
					mg.obj = imgBean;					
				}
			}
			break;	
			
		case Task.YIXIU_QUESTION_THUMB_COMMENT:
			//问题详情回答的点赞点踩
			retStr = YXHttpRequest.request(AppUrl.QUESTION_ANSWER_THUMB_COMMENT_URL, mTask.getTaskParams(), "post");
			Log.e("TAG", "问题详情回答的点赞点踩-----" + retStr);
			if (retStr == null || "".equals(retStr)) {
				mg.obj = null;
			}else {
				Gson gson = new Gson();
			}
			break;
			
		default:
			break;
		}
		
		// Every branch, including default for IDs with no case, reaches here unless an exception
		// escaped, so an unhandled ID still gets a reply with a null obj.
		mg.what = taskId;
		mg.arg1 = CASE;
		// the constructor without a handler leaves no one to notify
		if (mHandler != null) {
			mHandler.sendMessage(mg);
		}
	}
	
}
