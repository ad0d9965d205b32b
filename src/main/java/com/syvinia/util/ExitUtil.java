/*
 * Process-wide registry of open activities, reached through one lazily created instance. It can
 * finish the activities with a given class name, or finish all of them at once.
 */
package com.syvinia.util;

import android.app.Activity;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Activity 退出管理，保存打开的Activity
 */
public class ExitUtil {

	private static ExitUtil instance;

	private List<Activity> activityList = new LinkedList<Activity>();

	private ExitUtil() {
	}

	/**
	 * Synchronized so that two threads calling at first use cannot create two instances.
	 */
	public static synchronized ExitUtil getInstance() {
		if (instance == null) {
			instance = new ExitUtil();
		}
		return instance;
	}

	/**
	 * 加入Activity
	 * @param activity
	 */
	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	/**
	 * 移除Activity（Activity销毁时调用）
	 * @param activity
	 */
	public void deleteActivity(Activity activity) {
		activityList.remove(activity);
	}

	/**
	 * 关闭指定类名的Activity
	 * @param className 类名
	 */
	public void deleteActivityBySign(String className) {
		Iterator<Activity> it = activityList.iterator();
		while (it.hasNext()) {
			Activity activity = it.next();
			// Matches the fully qualified name from getName, such as
			// "com.syvinia.control.activity.CropImageActivity", not the simple class name.
			if (activity.getClass().getName().equals(className)) {
				// Removed through the iterator before finishing, because removing from the list
				// directly inside this loop would throw ConcurrentModificationException.
				it.remove();
				activity.finish();
			}
		}
	}

	/**
	 * 关闭所有Activity
	 */
	public void exit() {
		// Finishing runs over a snapshot and the registry is cleared first, so removals from
		// activityList during the loop cannot disturb the iteration.
		List<Activity> list = new LinkedList<Activity>(activityList);
		activityList.clear();
		for (Activity activity : list) {
			activity.finish();
		}
	}
}
