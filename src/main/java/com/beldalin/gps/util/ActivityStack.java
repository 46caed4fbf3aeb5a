package com.beldalin.gps.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 应用的Activity栈: 界面在onCreate加入、onDestroy移除，退出登录或退出应用时全部关闭.
 * activityCount / startCount 由Application的生命周期回调维护(已创建 / 已启动的界面数)
 */
public class ActivityStack {

	private static final ActivityStack instance = new ActivityStack();

	public int activityCount = 0;
	public int startCount = 0;
	private final Map<String, Activity> activityMap = new LinkedHashMap<String, Activity>();
	private Activity currentActivity;
	private boolean loggingOut = false;

	private ActivityStack() {
	}

	public static ActivityStack getInstance() {
		return instance;
	}

	private static String keyOf(Activity activity) {
		return activity.getClass().getName() + "@" + System.identityHashCode(activity);
	}

	public synchronized void addActivity(Activity activity) {
		if (activity != null) {
			activityMap.put(keyOf(activity), activity);
		}
	}

	public void add(Activity activity) {
		addActivity(activity);
	}

	public void push(Activity activity) {
		addActivity(activity);
	}

	public void pushActivity(Activity activity) {
		addActivity(activity);
	}

	public synchronized void removeActivity(Activity activity) {
		if (activity != null) {
			activityMap.remove(keyOf(activity));
			if (currentActivity == activity) {
				currentActivity = null;
			}
		}
	}

	public void remove(Activity activity) {
		removeActivity(activity);
	}

	public void popActivity(Activity activity) {
		removeActivity(activity);
	}

	/**
	 * 移出栈并关闭(在onDestroy中调用时只移出)
	 */
	public void finishActivity(Activity activity) {
		removeActivity(activity);
		if (activity != null && !activity.isFinishing()) {
			activity.finish();
		}
	}

	/**
	 * 关闭栈中所有界面
	 */
	public void finishAll() {
		ArrayList<Activity> activities;
		synchronized (this) {
			activities = new ArrayList<Activity>(activityMap.values());
			activityMap.clear();
			currentActivity = null;
		}
		for (Activity activity : activities) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	public void clearActivities() {
		finishAll();
	}

	public synchronized Map<String, Activity> getActivityMap() {
		return activityMap;
	}

	public void setCurrentActivity(Activity activity) {
		currentActivity = activity;
	}

	public boolean isLoggingOut() {
		return loggingOut;
	}

	public void setLoggingOut(boolean loggingOut) {
		this.loggingOut = loggingOut;
	}
}
