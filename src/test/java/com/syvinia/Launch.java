/*
 * Walks the app from a launcher start. It prints each screen's class name and visible texts, then
 * opens whatever screen that one started, until a screen starts nothing.
 */
package com.syvinia;

import android.app.Activity;

import com.syvinia.control.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 应用的启动：在 Robolectric 中按启动器打开应用，跟随它打开的每个界面，打印界面名与可见文字。
 * mvn -B -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void run() {
		AppHost.reset();
		Activity activity = AppHost.launch();
		while (activity != null) {
			System.out.println("== " + activity.getClass().getSimpleName());
			for (String text : AppHost.texts(activity)) {
				System.out.println("   " + text);
			}
			Activity next = AppHost.next(activity);
			// The welcome screen starts nothing by itself, so its enter button is clicked and the
			// next intent is read again. Any other screen that starts nothing ends the loop.
			if (next == null && activity instanceof WelcomeActivity) {
				// 欢迎页：点击开始按钮
				AppHost.click(activity, R.id.activity_welcome_into_load);
				next = AppHost.next(activity);
			}
			activity = next;
		}
	}
}
