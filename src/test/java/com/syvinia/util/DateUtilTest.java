package com.syvinia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 日期计算
 */
@RunWith(RobolectricTestRunner.class)
public class DateUtilTest {

	// 相隔天数：date2 为前时间，date1 为后时间
	@Test
	public void intervalDaysFromEarlierToLater() {
		assertEquals(2, DateUtil.CalculateIntervalDays(false, 1, "01-01", "01-03"));
	}

	// 是否为今天：无时间时为否
	@Test
	public void todayOrNoTime() {
		assertTrue(DateUtil.isToday(DateUtil.ToStringTime(1, new Date())));
		assertFalse(DateUtil.isToday(null));
	}
}
