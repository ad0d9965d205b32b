/*
 * Static text helpers: a blank check, user-name and mobile-number validation, half-up price
 * formatting, and the app's version code and name read from the package manager.
 */
package com.syvinia.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.regex.Pattern;

/**
 * 字符串操作
 */
public class StringUtil {

	/**
	 * 判断字符串是否为空（null、空串、"null"）
	 * @param str
	 * @return
	 */
	public static boolean isNull(String str) {
		// The value is trimmed, so "  " and " null " count as empty. The check is case-sensitive,
		// so "NULL" does not.
		return str == null || "".equals(str.trim()) || "null".equals(str.trim());
	}

	/**
	 * 注册用户名验证(5-19位，以字母开头，由字母、数字、下划线组成)
	 * @param userName
	 * @return
	 */
	public static boolean isUserName(String userName) {
		// The whole check is delegated to FileUtil.checkRegistUserName.
		return FileUtil.checkRegistUserName(userName);
	}

	/**
	 * 手机号验证(1开头的11位数字)
	 * @param mobile
	 * @return
	 */
	public static boolean isMobileNum(String mobile) {
		// Exactly 11 digits, starting with 1 and then 3-9: "13812345678" passes and "12812345678"
		// fails. Null returns false instead of throwing.
		return mobile != null && Pattern.matches("^1[3-9][0-9]{9}$", mobile);
	}

	/**
	 * 格式化价格
	 * @param price 价格
	 * @param scale 保留小数位数
	 * @return
	 */
	public static String formatPrice(Double price, int scale) {
		// String.valueOf keeps the short decimal form. 2.675 becomes "2.675" and rounds to "2.68",
		// whereas new BigDecimal(2.675) holds 2.67499... and would give "2.67". A null price
		// throws NumberFormatException.
		return new BigDecimal(String.valueOf(price)).setScale(scale, RoundingMode.HALF_UP).toPlainString();
	}

	/**
	 * 获取当前版本号
	 * @param context
	 * @return
	 */
	public static int getVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		// Falls back to 0 for the code, and to an empty name below, when the package lookup fails.
		return info == null ? 0 : info.versionCode;
	}

	/**
	 * 获取当前版本名称
	 * @param context
	 * @return
	 */
	public static String getVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? "" : info.versionName;
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}
}
