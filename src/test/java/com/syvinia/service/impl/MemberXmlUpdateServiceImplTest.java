/*
 * Tests the stored account list, login state and per-member red-dot counts, using the Robolectric
 * application as the storage context. addMemberToXml writes the account and also sets the static
 * CommonConstant.MEMBER_INFO, so setUp clears that static. ActivityUtil.isLogin is checked against
 * the stored login state after the static is cleared again.
 */
package com.syvinia.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.syvinia.common.CommonConstant;
import com.syvinia.pojo.HongdianNumber;
import com.syvinia.pojo.Member;
import com.syvinia.util.ActivityUtil;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * 本地保存的登录账号、红点数
 */
@RunWith(RobolectricTestRunner.class)
public class MemberXmlUpdateServiceImplTest {

	private Context context;
	private MemberXmlUpdateServiceImpl service;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		service = new MemberXmlUpdateServiceImpl();
		// MEMBER_INFO is static and set by addMemberToXml, so it is nulled to keep one test's
		// login from carrying into the next.
		CommonConstant.MEMBER_INFO = null;
	}

	/**
	 * Import name equals user name and identity is fixed at 0; only id, name, password and the
	 * save-password flag vary.
	 */
	private Member member(int id, String userName, String pwd, String isSavePwd) {
		Member member = new Member();
		member.setId(id);
		member.setUserName(userName);
		member.setImportName(userName);
		member.setPwd(pwd);
		member.setIsSavePwd(isSavePwd);
		member.setUserIdentity("0");
		return member;
	}

	// 多个账号：按登录顺序保存，同名账号只留最后一次，最多保留5个
	@Test
	public void keepsSeveralAccounts() {
		// With nothing stored yet, the query gives null rather than an empty list.
		assertNull(service.queryMemberListInfo(context));

		service.addMemberToXml(context, member(1, "alice", "pw1", "true"));
		service.addMemberToXml(context, member(2, "bobby", "pw2", "false"));
		// Re-adding an existing name moves it to the end and replaces its data, so the second
		// account comes first and the first one now has the new password.
		service.addMemberToXml(context, member(1, "alice", "pw1new", "true"));
		List<Member> list = service.queryMemberListInfo(context);
		assertEquals(2, list.size());
		assertEquals("bobby", list.get(0).getUserName());
		assertEquals("alice", list.get(1).getUserName());
		assertEquals("pw1new", list.get(1).getPwd());
		assertEquals(Integer.valueOf(1), list.get(1).getId());

		// Five more names make seven accounts; only the last five remain, so user3 is first and
		// user7 last.
		for (int i = 3; i <= 7; i++) {
			service.addMemberToXml(context, member(i, "user" + i, "pw", "false"));
		}
		list = service.queryMemberListInfo(context);
		assertEquals(5, list.size());
		assertEquals("user3", list.get(0).getUserName());
		assertEquals("user7", list.get(4).getUserName());
	}

	// 记住密码：每个账号各自保存是否记住密码，重新登录时以最后一次的选择为准
	@Test
	public void keepsSavedPasswordChoicePerAccount() {
		service.addMemberToXml(context, member(1, "alice", "pw1", "true"));
		service.addMemberToXml(context, member(2, "bobby", "pw2", "false"));
		List<Member> list = service.queryMemberListInfo(context);
		assertEquals("true", list.get(0).getIsSavePwd());
		assertEquals("pw1", list.get(0).getPwd());
		assertEquals("false", list.get(1).getIsSavePwd());
		// An account saved without the remember-password flag comes back with a null password.
		assertNull(list.get(1).getPwd());

		// Re-adding with the flag off moves the account to the end and stores false.
		service.addMemberToXml(context, member(1, "alice", "pw1", "false"));
		list = service.queryMemberListInfo(context);
		assertEquals("alice", list.get(1).getUserName());
		assertEquals("false", list.get(1).getIsSavePwd());
	}

	// 登录状态：最后登录的账号为login，其余为loginOut；注销后不再是登录状态
	@Test
	public void tracksLoggedInAccount() {
		Member alice = member(1, "alice", "pw1", "true");
		Member bobby = member(2, "bobby", "pw2", "true");
		service.addMemberToXml(context, alice);
		service.addMemberToXml(context, bobby);
		// The object added last becomes MEMBER_INFO itself, not a copy.
		assertSame(bobby, CommonConstant.MEMBER_INFO);

		List<Member> list = service.queryMemberListInfo(context);
		assertEquals("loginOut", list.get(0).getLoginState());
		assertEquals("login", list.get(1).getLoginState());

		// 重新启动后从本地恢复登录的会员
		CommonConstant.MEMBER_INFO = null;
		// With MEMBER_INFO null, isLogin reloads the account marked login from storage.
		assertTrue(ActivityUtil.isLogin(context));
		assertEquals("bobby", CommonConstant.MEMBER_INFO.getUserName());

		// 注销
		Member current = CommonConstant.MEMBER_INFO;
		// Logging out means marking loginOut and saving; afterwards isLogin finds no logged-in
		// account and leaves MEMBER_INFO null.
		current.setLoginState("loginOut");
		assertTrue(service.updateMemberXml(context, current));
		CommonConstant.MEMBER_INFO = null;
		assertFalse(ActivityUtil.isLogin(context));
		assertNull(CommonConstant.MEMBER_INFO);
	}

	// 红点数：每个会员一条，修改只影响该会员
	@Test
	public void keepsHongdianPerMember() {
		MemberXmlHongdianServiceXml hongdianService = new MemberXmlHongdianServiceXml();
		hongdianService.addHongdian(context, hongdian(1, 2, 3));
		hongdianService.addHongdian(context, hongdian(2, 1, 0));

		HongdianNumber changed = hongdian(1, 0, 3);
		// Member 1 goes from 2 waiting and 3 done (total 5) to 0 and 3 (total 3); member 2 keeps 1
		// waiting and total 1.
		assertTrue(hongdianService.updateHongdian(context, changed));

		HongdianNumber first = hongdianService.queryHongdianNumber(context, 1);
		assertEquals(Integer.valueOf(0), first.getDaiJieDan());
		assertEquals(Integer.valueOf(3), first.getZong());
		HongdianNumber second = hongdianService.queryHongdianNumber(context, 2);
		assertEquals(Integer.valueOf(1), second.getDaiJieDan());
		assertEquals(Integer.valueOf(1), second.getZong());
	}

	private HongdianNumber hongdian(int memberId, int daiJieDan, int wanCheng) {
		HongdianNumber model = new HongdianNumber();
		model.setMemberId(memberId);
		model.setDaiJieDan(daiJieDan);
		model.setJieDan(0);
		model.setFuWu(0);
		model.setJobDaiFukuan(0);
		model.setWanCheng(wanCheng);
		// The total is waiting plus done; the other counters stay 0.
		model.setZong(daiJieDan + wanCheng);
		return model;
	}
}
