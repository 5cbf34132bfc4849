/*
 * Keeps one process-wide list of open screens, filled by BaseActivity in onCreate and emptied in
 * onDestroy, so finishAllActivitys can close every tracked screen in one call.
 */
package com.allaria.globalexchange.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开的界面,用于一次关闭全部界面
 */
public class ActivityManager {
	private static ActivityManager instance;
	private List<Activity> activitys = new ArrayList<Activity>();

	public static synchronized ActivityManager getInstance() {
		if (instance == null) {
			instance = new ActivityManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activitys.add(activity);
	}

	public void removeActivity(Activity activity) {
		activitys.remove(activity);
	}

	public void finishAllActivitys() {
		// The loop walks a copy, so removals that happen while screens finish cannot change the
		// list being walked.
		for (Activity activity : new ArrayList<Activity>(activitys)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activitys.clear();
	}
}
