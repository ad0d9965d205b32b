package com.syvinia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 输入校验规则
 */
@RunWith(RobolectricTestRunner.class)
public class FileUtilTest {

	// 登录用户名：5-14位，字母或数字开头，可含下划线、@和点
	@Test
	public void loginUserNameRule() {
		assertTrue(FileUtil.checkUserName("alice"));
		assertTrue(FileUtil.checkUserName("9bob@mail.cn"));
		assertTrue(FileUtil.checkUserName("a_b.c"));
		assertFalse(FileUtil.checkUserName("abcd"));
		assertFalse(FileUtil.checkUserName("abcdefghijklmno"));
		assertFalse(FileUtil.checkUserName("_alice"));
		assertFalse(FileUtil.checkUserName("ali ce"));
	}

	// 注册用户名：5-19位，字母开头，只含字母、数字、下划线
	@Test
	public void registUserNameRule() {
		assertTrue(FileUtil.checkRegistUserName("alice_01"));
		assertTrue(StringUtil.isUserName("abcdefghijklmnopqrs"));
		assertFalse(StringUtil.isUserName("abcdefghijklmnopqrst"));
		assertFalse(StringUtil.isUserName("abcd"));
		assertFalse(StringUtil.isUserName("1alice"));
		assertFalse(StringUtil.isUserName("alice@x"));
	}

	// 密码：5-15位，纯数字为1，字母数字符号组合为3，其他为2
	@Test
	public void passwordRule() {
		assertEquals(1, FileUtil.checkPassword("12345"));
		assertEquals(1, FileUtil.checkPassword("123456789012345"));
		assertEquals(3, FileUtil.checkPassword("abc12"));
		assertEquals(3, FileUtil.checkPassword("a!b@c#"));
		assertEquals(2, FileUtil.checkPassword("1234"));
		assertEquals(2, FileUtil.checkPassword("abc 123"));
		assertEquals(2, FileUtil.checkPassword("1234567890123456"));
	}

	// 手机号：1开头的11位数字，第二位3-9
	@Test
	public void phoneRule() {
		assertTrue(FileUtil.checkPhoneNum("13812345678"));
		assertTrue(StringUtil.isMobileNum("19912345678"));
		assertFalse(StringUtil.isMobileNum("12812345678"));
		assertFalse(StringUtil.isMobileNum("1381234567"));
		assertFalse(StringUtil.isMobileNum("138123456789"));
		assertFalse(StringUtil.isMobileNum("23812345678"));
	}

	// 空值：null、空白和"null"都算空
	@Test
	public void nullRule() {
		assertTrue(StringUtil.isNull(null));
		assertTrue(StringUtil.isNull(""));
		assertTrue(StringUtil.isNull("  "));
		assertTrue(StringUtil.isNull("null"));
		assertFalse(StringUtil.isNull("0"));
	}

	// 邮箱
	@Test
	public void emailRule() {
		assertTrue(FileUtil.checkEmail("a.b-c@mail.example.cn"));
		assertFalse(FileUtil.checkEmail("a@b"));
		assertFalse(FileUtil.checkEmail("ab.example.cn"));
	}

	// 价格：按指定小数位四舍五入
	@Test
	public void formatPriceRule() {
		assertEquals("12.5", StringUtil.formatPrice(12.45, 1));
		assertEquals("12.00", StringUtil.formatPrice(12.0, 2));
		assertEquals("0.1", StringUtil.formatPrice(0.05, 1));
	}
}
