package com.dorlavel.kungfubear;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

/**
 * 应用程序Activity管理类
 * 用于Activity管理和应用程序退出
 */
public class AppManager {

	private static AppManager instance;
	private Stack<Activity> activityStack = new Stack<Activity>();

	private AppManager() {
	}

	/**
	 * 单一实例
	 */
	public static AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	/**
	 * 添加Activity到堆栈
	 */
	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/**
	 * 结束指定的Activity
	 * Called from onDestroy too, so an activity that is already finishing is only removed.
	 */
	public void finishActivity(Activity activity) {
		if (activity != null && activityStack.remove(activity) && !activity.isFinishing()) {
			activity.finish();
		}
	}

	/**
	 * 退出应用程序
	 */
	public void AppExit(Context context) {
		while (!activityStack.isEmpty()) {
			finishActivity(activityStack.peek());
		}
	}
}
