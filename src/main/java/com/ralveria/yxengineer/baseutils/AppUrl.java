/*
 * Holds the server addresses the app calls, each built by appending a path to the base domain. The
 * domain comes from the yxengineer.domain system property, or a default host when it is unset. The
 * fields are static and non-final, but each is composed once, when the class initializes, in
 * declaration order. Assigning DOMAIN_URL later therefore leaves every other address pointing at
 * the old host.
 */
package com.ralveria.yxengineer.baseutils;

/**
 *         接口地址
 */
public class AppUrl{

	/**
	 * 域名访问的地址，可由系统属性 yxengineer.domain 指定
	 */
	public static String DOMAIN_URL = System.getProperty("yxengineer.domain", "http://api.repair-app.example");//服务器域名
	
	/**
	 * 获取验证码
	 */
	public static String GET_PHONE_AUTHCODE_URL = DOMAIN_URL + "/engineer/sendValidCode";
	
	/**
	 * Uses the same path as UPLOAD_USERINFO_URL, so finishing registration and editing the profile
	 * post to one endpoint.
	 */
	public static String REGIST_FINISH_URL = DOMAIN_URL + "/customer/saveCustomerInfo";
	
	/**
	 * 用户登录
	 */
	public static String USER_LOGIN_URL = DOMAIN_URL + "/customer/checkPassword";
	
	/**
	 * Endpoint for the invitation-code check.
	 */
	public static String CHECK_INVITE_CODE = DOMAIN_URL + "/customer/checkEngiInviteCode";
	
	/**
	 * 忘记密码
	 */
	public static String FOUND_PASSWORD_URL = DOMAIN_URL + "/customer/forgotPassword";
	
	/**提问专业界面全部问题
	 * 
	 */
	public static String ALL_QUESTION_URL = DOMAIN_URL + "/forumnew/getQuestionShowList";
	
	/**问答详情信息
	 * 
	 */
	public static String QUESTION_DETAIL_URL = DOMAIN_URL + "/forumnew/getQuestionDetailViewByBizNO";
	
	/**问答详情回答列表
	 * 
	 */
	public static String QUESTION_DETAIL_LIST_URL = DOMAIN_URL + "/forumnew/getAnswerViewListByExtBizNO";
	
	/**返回所有接单的工程师列表信息
	 * 
	 */
	public static String ALL_ENGINEER_URL = DOMAIN_URL + "/engineer/getEngiStars";
	
	/**返回所有新任务列表信息
	 * 
	 */
	public static String NEW_TASK_URL = DOMAIN_URL + "/engineer/schemeList";
	
	/**任务详情
	 * 
	 */
	public static String TASK_DETAIL_URL = DOMAIN_URL + "/engineer/getSchemeByBizNO";
	
	/**接受任务
	 * 
	 */
	public static String TASK_EXECUTOR_URL = DOMAIN_URL + "/scheme/accept";
	
	/**执行任务
	 * 
	 */
	public static String TASK_EXEC_RESULT_URL = DOMAIN_URL + "/scheme/exec";
	
	/**回答问题
	 * 
	 */
	public static String QUESTION_ANSWER_URL = DOMAIN_URL + "/forumnew/submitAnswer";
	
	/**咨询专业返回的文章列表
	 * 
	 */
	public static String ALL_ARTICLE_URL = DOMAIN_URL + "/forumnew/getArticleShowList";
	
	/**文章详情
	 * 
	 */
	public static String ARTICLE_DETAIL_URL = DOMAIN_URL + "/forumnew/getArticleH5ByBizNO?bizNO=";
	
	/**上传用户头像
	 * 
	 */
	public static String UPLOAD_USER_HEADIMG_URL = DOMAIN_URL + "/customer/uploadImg";
	
	/**修改用户信息
	 * 
	 */
	public static String UPLOAD_USERINFO_URL = DOMAIN_URL + "/customer/saveCustomerInfo";
	
	/**社区活动详情
	 * 
	 */
	public static String SOCIETY_WEBPAGE_URL = DOMAIN_URL + "/forumnew/getArticleByKey";
	
	/**
	 * Four fixed community article pages, each the article H5 address with a set bizNO already
	 * appended; SOCIETY_WEBPAGE_URL_0X is the same prefix left open.
	 */
	public static String SOCIETY_WEBPAGE_URL_01 = DOMAIN_URL + "/forumnew/getArticleH5ByBizNO?bizNO=201604130000000001AR";
	public static String SOCIETY_WEBPAGE_URL_02 = DOMAIN_URL + "/forumnew/getArticleH5ByBizNO?bizNO=201604180000000001AR";
	public static String SOCIETY_WEBPAGE_URL_03 = DOMAIN_URL + "/forumnew/getArticleH5ByBizNO?bizNO=201604180000000002AR";
	public static String SOCIETY_WEBPAGE_URL_04 = DOMAIN_URL + "/forumnew/getArticleH5ByBizNO?bizNO=201604180000000003AR";
	/**
	 * Ends in bizNO=, like ARTICLE_DETAIL_URL, so callers must append an article number; used
	 * alone it requests an empty bizNO.
	 */
	public static String SOCIETY_WEBPAGE_URL_0X = DOMAIN_URL + "/forumnew/getArticleH5ByBizNO?bizNO=";
	
	/**在线反馈
	 * 
	 */
	public static String FEEDBACK_URL = DOMAIN_URL + "/feedback/saveFeedback";

	/**提问时传图片
	 * 
	 */
	public static String UPLOAD_ASK_QUSTION_IMG_URL = DOMAIN_URL + "/forumnew/uploadQuestionPic";
	
	/**提问传文字
	 * 
	 */
	public static String UPLOAD_ASK_QUESTION_URL = DOMAIN_URL + "/forumnew/submitQuestion";
	
	/**回答信息点赞
	 * 
	 */
	public static String QUESTION_ANSWER_THUMB_COMMENT_URL = DOMAIN_URL + "/forumnew/adopt";

	
}
