/*
 * Converts between Date objects and strings through numbered format codes and answers date
 * questions built on them. It checks whether a string is a valid timestamp, whether now falls in a
 * range or on the same day, AM or PM by an 18:00 cutoff, the days between two dates and an age
 * from a birth date. Several helpers parse through ToDateTime with code 1, yyyy-MM-dd HH:mm:ss, so
 * their string inputs must use that form. Each call builds a fresh SimpleDateFormat, so no
 * formatter state is shared between calls. The code lists of ToStringTime, ToDateTime,
 * changeTimeFormat and CalculateIntervalDays are separate and do not match each other.
 */
package com.syvinia.util;

import android.annotation.SuppressLint;
import android.text.format.Time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 包处理各种时间格式操作 日期时间转换的一些常用方法
 */
@SuppressLint("SimpleDateFormat")
public class DateUtil {
	/**
	 * 将时间转换为字符串格式
	 * 
	 * @param type
	 *            转换成字符串格式的方式 1、yyyy-MM-dd HH:mm:ss 2、yyyy/MM/dd HH:mm:ss
	 *            3、yyyy年MM月dd日HH:mm:ss 4、HH:mm 5、MM月dd日HH:mm 6、yyyy-MM-dd
	 *            7、yyyyMMdd 8、MM 9、dd 10、MM月dd日 11、yyyy年MM月 12、yyyy年MM月dd日
	 *            13、yyyy/MM/dd
	 * @param date
	 *            要转换的日期类型的参数
	 * @return 转换成的字符串类型的方法返回值
	 */
	public static String ToStringTime(int type, Date date) {
		SimpleDateFormat str = null;
		Long time = System.currentTimeMillis();
		// type must be 1–13; any other value leaves str null, and the format call below throws
		// NullPointerException.
		switch (type) {
		case 1:
			str = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			break;
		case 2:
			str = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			break;
		case 3:
			str = new SimpleDateFormat("yyyy年MM月dd日HH:mm:ss");
			break;
		case 4:
			str = new SimpleDateFormat("HH:mm");
			break;
		case 5:
			str = new SimpleDateFormat("MM月dd日HH:mm");
			break;
		case 6:
			str = new SimpleDateFormat("yyyy-MM-dd");
			break;
		case 7:
			str = new SimpleDateFormat("yyyyMMdd");
			break;
		case 8:
			str = new SimpleDateFormat("MM");
			break;
		case 9:
			str = new SimpleDateFormat("dd");
			break;
		case 10:
			str = new SimpleDateFormat("MM月dd日");
			break;
		case 11:
			str = new SimpleDateFormat("yyyy年MM月");
			break;
		case 12:
			str = new SimpleDateFormat("yyyy年MM月dd日");
			break;
		case 13:
			str = new SimpleDateFormat("yyyy/MM/dd");
			break;
		}
		// date must not be null.
		String time2 = str.format(date);
		return time2;
	}

	/**
	 * 将字符串格式转换为日期格式
	 * 
	 * @param str
	 *            要转换的字符串
	 * @param type
	 *            转换的日期格式 1、yyyy-MM-dd HH:mm:ss 2、yyyy/MM/dd HH:mm:ss
	 *            3、yyyy年MM月dd日HH:mm:ss 4、yyyy-MM-dd 5、yyyyMMdd 6、yyyy年MM月dd日
	 *            7、yyyy/MM/dd 8、HH:mm
	 * @return 返回的日期值
	 */
	public static Date ToDateTime(String str, int type) {
		Date date = null;
		SimpleDateFormat str_date = null;
		// Codes here differ from ToStringTime: 4 is yyyy-MM-dd here but HH:mm there, and 8 is
		// HH:mm here but the month there.
		switch (type) {
		case 1:
			str_date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			break;
		case 2:
			str_date = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			break;
		case 3:
			str_date = new SimpleDateFormat("yyyy年MM月dd日HH:mm:ss");
			break;
		case 4:
			str_date = new SimpleDateFormat("yyyy-MM-dd");
			break;
		case 5:
			str_date = new SimpleDateFormat("yyyyMMdd");
			break;
		case 6:
			str_date = new SimpleDateFormat("yyyy年MM月dd日");
			break;
		case 7:
			str_date = new SimpleDateFormat("yyyy/MM/dd");
			break;
		case 8:
			str_date = new SimpleDateFormat("HH:mm");
			break;
		}
		try {
			// A string that does not match prints a stack trace and returns null, so callers that
			// use the result need a matching string.
			date = str_date.parse(str);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * 判断时间字符串是否为yyyy-MM-dd HH:mm:ss
	 * 
	 * @param dateStr
	 * @return
	 */
	public static boolean isDateString(String dateStr) {
		boolean flag = false;
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			// Strict parsing rejects out-of-range fields such as month 13 or hour 25 instead of
			// rolling them over; null or unparseable input ends in the catch and gives false.
			formatter.setLenient(false);
			formatter.parse(dateStr);
			flag = true;
		} catch (Exception e) {
			flag = false;
		}
		return flag;
	}

	/**
	 * 将字符串日期转换为字符串
	 * 
	 * @param time
	 *            要转换的时间
	 * @param flag
	 *            转换格式 1、yyyy-MM-dd HH:mm:ss 2、yyyy/MM/dd HH:mm:ss
	 *            3、yyyy年MM月dd日 HH:mm:ss 4、yyyy-MM-dd
	 * @return 返回的日期值
	 */
	public static String changeTimeFormat(String time, Integer flag) {
		SimpleDateFormat formatter = null;
		// flag is unboxed, so it must be non-null and within 1–4; any other value leaves formatter
		// null.
		switch (flag) {
		case 1:
			formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			break;
		case 2:
			formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			break;
		case 3:
			formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
			break;
		case 4:
			formatter = new SimpleDateFormat("yyyy-MM-dd");
			break;
		}
		// The input is always parsed with code 1, so it must be yyyy-MM-dd HH:mm:ss; with flag 4
		// only its date part is kept.
		String resultTime = formatter.format(ToDateTime(time, 1));
		return resultTime;
	}

	/**
	 * 判断当前时间是否在某个时间段内
	 * 
	 * @param beginTime
	 *            开始时间
	 * @param endTime
	 *            结束时间
	 * @return
	 */
	public static boolean isTimeInNow(String beginTime, String endTime) {

		// A missing string gives false before any parsing.
		if (StringUtil.isNull(beginTime) || StringUtil.isNull(endTime)) {
			return false;
		}
		Date begin = ToDateTime(beginTime, 1);
		Date end = ToDateTime(endTime, 1);
		Date now = new Date();
		// Both ends are inclusive, so a now equal to begin or end still returns true; both strings
		// must parse with code 1, since a failed parse comes back null.
		if (begin.getTime() > now.getTime() || end.getTime() < now.getTime()) {
			return false;
		} else {
			return true;
		}

	}

	/**
	 * 判断当前时间是上午还是下午（18:00及以后为PM）
	 * 
	 * @return
	 */
	public static String judgeAmOrPm1() {
		// HH:mm always yields five characters with a two-digit hour and minute, which the fixed
		// substring offsets rely on.
		String nowTime = ToStringTime(4, new Date());
		String nowHour = nowTime.substring(0, 2);
		String nowMin = nowTime.substring(3, 5);
		int time;
		// Converts to minutes since midnight, e.g. "07:30" gives 7 × 60 + 30 = 450.
		if (nowHour.substring(0, 1).equals("0")) {
			time = Integer.parseInt(nowHour.substring(1, 2)) * 60;
		} else {
			time = Integer.parseInt(nowHour) * 60;
		}
		if (nowMin.substring(0, 1).equals("0")) {
			time += Integer.parseInt(nowMin.substring(1, 2));
		} else {
			time += Integer.parseInt(nowMin);
		}
		String info = "";
		// 1080 is 18 × 60, so 18:00 and later is "PM": 18:05 gives 1085 and "PM", while 17:59
		// gives 1079 and "AM".
		if (time >= 1080) {
			info = "PM";
		} else {
			info = "AM";
		}
		return info;
	}

	/**
	 * 计算两个日期的相隔天数
	 * 
	 * @param b
	 *            是否是完整的日期
	 * @param type
	 *            日期格式 1、yyyy-MM-dd 2、yyyy/MM/dd 3、yyyy年MM月dd日
	 * @param date2
	 *            前时间
	 * @param date1
	 *            后时间
	 * @return
	 */
	public static int CalculateIntervalDays(boolean b, int type, String date2, String date1) {
		int days = 0;
		SimpleDateFormat formatter = null;
		// type must be 1–3 when b is false; with b true this formatter is not used.
		switch (type) {
		case 1:
			formatter = new SimpleDateFormat("yyyy-MM-dd");
			break;
		case 2:
			formatter = new SimpleDateFormat("yyyy/MM/dd");
			break;
		case 3:
			formatter = new SimpleDateFormat("yyyy年MM月dd日");
			break;
		}
		try {
			Date d1 = null;
			Date d2 = null;
			Calendar ca = Calendar.getInstance();
			// Without full dates the inputs hold month and day only, and the current year is added
			// with the chosen format's separator, e.g. type 1 turns "03-04" into "<year>-03-04".
			if (!b) {
				switch (type) {
				case 1:
					d2 = formatter.parse(String.valueOf(ca.get(Calendar.YEAR)) + "-" + date2);
					d1 = formatter.parse(String.valueOf(ca.get(Calendar.YEAR)) + "-" + date1);
					break;
				case 2:
					d2 = formatter.parse(String.valueOf(ca.get(Calendar.YEAR)) + "/" + date2);
					d1 = formatter.parse(String.valueOf(ca.get(Calendar.YEAR)) + "/" + date1);
					break;
				case 3:
					d2 = formatter.parse(String.valueOf(ca.get(Calendar.YEAR)) + "年" + date2);
					d1 = formatter.parse(String.valueOf(ca.get(Calendar.YEAR)) + "年" + date1);
					break;
				}
			} else {
				// With b true both strings are full yyyy-MM-dd HH:mm:ss timestamps, and type is
				// ignored.
				d2 = ToDateTime(date2, 1);
				d1 = ToDateTime(date1, 1);
			}
			// 86400000 is the number of milliseconds in a day, and the division truncates, so 36
			// hours counts as 1 day. Example with type 1 and b false: date2 "03-01" and date1
			// "03-04" give 3.
			days = Integer.parseInt(String.valueOf((d1.getTime() - d2.getTime()) / (86400000)));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// A date1 earlier than date2 gives a negative gap, which is reported as 0.
		if (days < 0) {
			days = 0;
		}
		return days;
	}

	/**
	 * @param txtTime
	 *            传入的时间，格式为yyyy-MM-dd HH:mm:ss
	 * @return 是否为今天
	 */
	public static boolean isToday(String txtTime) {
		// A null string counts as not today, and so does a string that fails code-1 parsing, since
		// it also comes back null.
		Date txtDate = txtTime != null ? ToDateTime(txtTime, 1) : null;
		Date nowDateTime = new Date();
		boolean flag = false;
		if (txtDate != null) {
			// Compares calendar days as yyyy-MM-dd strings, so the time of day does not matter.
			String nowDate = ToStringTime(6, nowDateTime);
			String txtcDate = ToStringTime(6, txtDate);
			if (nowDate.equals(txtcDate)) {
				flag = true;
			}else{
				flag=false;
			}
		}else{
			flag=false;
		}
		return flag;
	}

	/**
	 * 获得日期信息
	 * 
	 * @return 固定返回0
	 */
	public static Integer getDayInfo() {
		Integer info = 0;
		return info;
	}

	/**
	 * 根据出生日期计算年龄
	 * 
	 * @param year
	 * @param month
	 * @param day
	 * @return
	 */
	public static int fileAge(int year, int month, int day) {
		int age = 0;
		// The zone is fixed at "GMT+8" rather than the device zone, so the current date is taken
		// in that zone.
		Time t = new Time("GMT+8");
		t.setToNow(); // 取得系统时间。
		int iYear = t.year;
		// Time.month is 0-based, hence the +1 to compare with a 1-based birth month.
		int iMonth = t.month + 1;
		int iDay = t.monthDay;
		int newAge = iYear - year;
		// Age is the year difference, minus one until this year's birthday is reached. Example: a
		// difference of 24 with a birthday of month 6 day 15 gives 23 on month 6 day 14 and 24 on
		// day 15.
		if (iMonth > month) {
			age = newAge;
		} else if (iMonth == month) {
			if (iDay >= day) {
				age = newAge;
			} else {
				age = newAge - 1;
			}
		} else {
			age = newAge - 1;
		}
		return age;
	}
}
