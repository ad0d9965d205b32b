/*
 * Follows a first launch: the launcher starts the welcome screen, its button starts the load
 * screen, and the load screen goes on to the index screen without another click, which shows the
 * empty-result text.
 */
package com.syvinia.control.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.syvinia.AppHost;
import com.syvinia.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 启动：首次运行显示欢迎页，开始按钮进入加载页，闪屏后首页显示默认类别的人数
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() {
		AppHost.reset();
	}

	@Test
	public void firstRunShowsWelcomeThenLoadThenIndex() {
		Activity welcome = AppHost.next(AppHost.launch());
		assertTrue(welcome instanceof WelcomeActivity);
		AppHost.click(welcome, R.id.activity_welcome_into_load);
		Activity load = AppHost.next(welcome);
		assertTrue(load instanceof LoadActivity);
		Activity index = AppHost.next(load);
		assertTrue(index instanceof IndexActivity);
		assertTrue(AppHost.texts(index).contains("暂未搜索到兼职者信息"));
	}
}
