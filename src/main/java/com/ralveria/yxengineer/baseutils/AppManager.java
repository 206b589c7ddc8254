/*
 * Keeps one lazily created shared instance. It forwards screen registration to BaseApplication and
 * keeps a separate list of the ask-question screens so they can be finished together.
 */
package com.ralveria.yxengineer.baseutils;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * 管理所有打开的界面（记在BaseApplication中）；提问流程的界面另记一份，以便一起关闭
 */
public class AppManager {
	private static AppManager instance;
	private List<Activity> askQuesList = new LinkedList<Activity>();

	private AppManager() {
	}

	public static synchronized AppManager getInstance() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		BaseApplication.getApplication().addActivity(activity);
	}

	public void addAskQuesActivity(Activity activity) {
		// Only this list is updated; registering the screen with the application still takes a
		// separate addActivity call.
		askQuesList.add(activity);
	}

	// 关闭提问流程的所有界面
	public void exitAskQuestion() {
		for (Activity activity : askQuesList) {
			if (activity != null)
				activity.finish();
		}
		// The list is cleared after finishing, so a later call does not finish the same screens
		// again.
		askQuesList.clear();
	}

	// 遍历所有Activity并finish，退出程序
	public void ExitApp() {
		BaseApplication.getApplication().exit();
	}
}
