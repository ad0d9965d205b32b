/*
 * Drives the account screens through AppHost, starting each test from reset. Members are created
 * with MemberServiceImpl or signIn, screens are driven by view id, and the checks read toasts,
 * CommonConstant.MEMBER_INFO and the member records MemberXmlUpdateServiceImpl keeps locally. The
 * helpers chain together: register puts a member only in the Backend, openLogin reaches the login
 * screen from the home tab while logged out, and logIn fills and submits that screen.
 */
package com.syvinia.control.activity;

import static com.syvinia.AppHost.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.syvinia.AppHost;
import com.syvinia.R;
import com.syvinia.common.CommonConstant;
import com.syvinia.pojo.Member;
import com.syvinia.service.impl.MemberServiceImpl;
import com.syvinia.service.impl.MemberXmlHongdianServiceXml;
import com.syvinia.service.impl.MemberXmlUpdateServiceImpl;
import com.syvinia.stub.Backend;
import com.syvinia.stub.MemberApi;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * 账户：登录、保存的账户、启动时自动登录、注册、重置登录密码、注销、底部标签
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	@Before
	public void setUp() {
		AppHost.reset();
	}

	/** 在后台注册一个会员（密码 abc123），本地不登录 */
	private static void register(String userName, String phone) {
		// The code is requested first, then read back with MemberApi.smsCode for regist with
		// identity 0. No login follows, so MEMBER_INFO stays null.
		Context context = RuntimeEnvironment.getApplication();
		MemberServiceImpl memberService = new MemberServiceImpl();
		memberService.sendYanzhengma(context, phone, true);
		memberService.regist(context, userName, "abc123", "false", phone, MemberApi.smsCode(phone), 0);
	}

	/** 未登录时从首页的会员中心标签进入登录页 */
	private static LoginActivity openLogin() {
		// With MEMBER_INFO null, the member-center tab on the home screen starts LoginActivity. If
		// a member is already set, the cast fails.
		Activity index = AppHost.open(IndexActivity.class);
		AppHost.click(index, R.id.table_membercenter_rl);
		return (LoginActivity) AppHost.next(index);
	}

	/**
	 * Fills both fields and sets the remember box explicitly each time, so a value left from an
	 * earlier call on the same screen does not carry over, then submits.
	 */
	private static void logIn(LoginActivity login, String userName, String pwd, boolean remember) {
		type(login, R.id.login_usename, userName);
		type(login, R.id.login_usepwd, pwd);
		((CheckBox) login.findViewById(R.id.login_rem_pwd_cb)).setChecked(remember);
		AppHost.click(login, R.id.login_btn);
	}

	private static List<Member> stored() {
		return new MemberXmlUpdateServiceImpl().queryMemberListInfo(RuntimeEnvironment.getApplication());
	}

	@Test
	public void logIn() {
		register("alice01", "13900000001");
		LoginActivity login = openLogin();
		// Empty fields are checked in order, user name first and then password, and each one
		// blocks the request.
		AppHost.click(login, R.id.login_btn);
		assertEquals("请输入用户名！", AppHost.toast());
		type(login, R.id.login_usename, "alice01");
		AppHost.click(login, R.id.login_btn);
		assertEquals("请输入密码！", AppHost.toast());
		// A wrong password gives only a toast, and the shared member stays null.
		logIn(login, "alice01", "wrong1", true);
		assertEquals("用户名或密码错误！", AppHost.toast());
		assertNull(CommonConstant.MEMBER_INFO);
		// Success closes the screen, sets MEMBER_INFO and stores the record with state "login".
		// With the box unticked, isSavePwd is "false".
		logIn(login, "alice01", "abc123", false);
		assertEquals("登录成功！", AppHost.toast());
		assertTrue(login.isFinishing());
		assertEquals("alice01", CommonConstant.MEMBER_INFO.getUserName());
		assertEquals("login", stored().get(0).getLoginState());
		assertEquals("false", stored().get(0).getIsSavePwd());
	}

	@Test
	public void savedAccountsFillTheLoginScreen() {
		register("alice01", "13900000001");
		register("bobby02", "13900000002");
		// alice01 is saved with her password and bobby02 without. A third login screen then opens
		// filled with alice01 and abc123.
		logIn(openLogin(), "alice01", "abc123", true);
		logIn(AppHost.open(LoginActivity.class), "bobby02", "abc123", false);
		LoginActivity login = AppHost.open(LoginActivity.class);
		AutoCompleteTextView name = (AutoCompleteTextView) login.findViewById(R.id.login_usename);
		EditText pwd = (EditText) login.findViewById(R.id.login_usepwd);
		assertEquals("alice01", name.getText().toString());
		assertEquals("abc123", pwd.getText().toString());
		// Each case types a prefix, expects exactly one suggestion and picks it. "b" gives bobby02
		// with an empty password; "a" gives alice01 with abc123 filled in.
		for (String[] choice : new String[][] { { "b", "bobby02", "" }, { "a", "alice01", "abc123" } }) {
			name.setText(choice[0]);
			// settle lets the filtering result reach the adapter before its count is read.
			AppHost.settle();
			ListAdapter names = name.getAdapter();
			assertEquals(1, names.getCount());
			assertEquals(choice[1], names.getItem(0));
			name.setText((String) names.getItem(0));
			assertEquals(choice[2], pwd.getText().toString());
		}
	}

	@Test
	public void startLogsInAgainAndKeepsRedDots() {
		// The first launch shows the welcome screen. Running it once makes later launches go to
		// the load screen.
		AppHost.launch();	//首次运行：欢迎页，之后启动进入加载页
		Member member = AppHost.signIn("alice01", 0);
		// The photo name is changed only in the Backend, so the later check on the stored record
		// shows that start-up fetched fresh member data.
		Backend.accounts.get(member.getId()).photoName = "face";
		//还没有能产生订单的接口：直接在后台放入新的红点数
		MemberApi.hongdian.put(member.getId(), new int[] { 1, 0, 0, 2, 0 });
		// The local record written by signIn stays in place, and the relaunch is expected to log
		// in again from it.
		CommonConstant.MEMBER_INFO = null;	//重新启动应用
		Activity load = AppHost.launch();
		assertTrue(load instanceof LoadActivity);
		Activity index = AppHost.next(load);
		assertTrue(index instanceof IndexActivity);
		assertEquals(member.getId(), CommonConstant.MEMBER_INFO.getId());
		assertEquals("face", stored().get(0).getPhotoName());
		// The five counts put into MemberApi.hongdian sum to 1+0+0+2+0 = 3, the total expected
		// after start-up.
		assertEquals(3, (int) new MemberXmlHongdianServiceXml().queryHongdianNumber(index, member.getId()).getZong());
		assertEquals(View.VISIBLE, index.findViewById(R.id.table_memberorderlist_hongdian).getVisibility());
	}

	@Test
	public void registerBusinessAccount() {
		// taken01 already exists, so the availability check on the name field can fail.
		register("taken01", "13900000001");
		LoginActivity login = openLogin();
		AppHost.click(login, R.id.login_to_regist);
		RegistActivity regist = (RegistActivity) AppHost.next(login);
		EditText name = (EditText) regist.findViewById(R.id.regist_user_name_edt);
		EditText pwd = (EditText) regist.findViewById(R.id.regist_pwd_edt);
		//用户名失去焦点时验证：格式，然后后台是否可用
		for (String[] check : new String[][] { { "1ab", "用户名输入格式错误！" }, { "taken01", "该用户名已被注册！" }, { "carol03", null } }) {
			name.setText(check[0]);
			// Moving focus from name to password fires the check. "1ab" fails the format,
			// "taken01" fails the Backend check, and "carol03" passes with no toast asserted.
			name.requestFocus();
			pwd.requestFocus();
			AppHost.settle();
			if (check[1] != null) {
				assertEquals(check[1], AppHost.toast());
			}
		}
		AppHost.click(regist, R.id.regist_btn);
		assertEquals("请输入密码！", AppHost.toast());
		type(regist, R.id.regist_pwd_edt, "abc12");
		type(regist, R.id.regist_phone_edt, "13900000003");
		// Requesting a code starts a countdown on the button. Idling the main looper through 60 s
		// of clock time runs it out and restores the label.
		AppHost.click(regist, R.id.regist_getyanzheng_btn);
		Button getCode = (Button) regist.findViewById(R.id.regist_getyanzheng_btn);
		assertTrue(getCode.getText().toString().endsWith("秒重试"));
		ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
		assertEquals("获取验证码", getCode.getText().toString());
		AppHost.click(regist, R.id.regist_btn);
		assertEquals("请输入验证码信息！", AppHost.toast());
		// The leading x makes the code wrong. The password "abc12" is still rejected first, so the
		// password format is checked before the code.
		type(regist, R.id.regist_yanzhengma_edt, "x" + MemberApi.smsCode("13900000003"));
		AppHost.click(regist, R.id.regist_btn);
		assertEquals("密码输入格式错误！", AppHost.toast());
		type(regist, R.id.regist_pwd_edt, "abc123");
		AppHost.click(regist, R.id.regist_btn);
		assertEquals("请阅读注册协议，并同意！", AppHost.toast());
		// Opening the agreement does not tick the box, so the checkbox is clicked separately.
		AppHost.click(regist, R.id.regist_agree_pact);
		assertTrue(AppHost.next(regist) instanceof RegistAgreementActivity);
		AppHost.click(regist, R.id.regist_agree_pact_cb);
		AppHost.click(regist, R.id.regist_btn);
		assertEquals("验证码错误！", AppHost.toast());
		// Picking the business type before submitting the right code makes the new member's
		// identity "2". Success closes both the registration and login screens.
		AppHost.click(regist, R.id.regist_shangjia_li);
		type(regist, R.id.regist_yanzhengma_edt, MemberApi.smsCode("13900000003"));
		AppHost.click(regist, R.id.regist_btn);
		assertEquals("注册成功！", AppHost.toast());
		assertTrue(regist.isFinishing());
		assertTrue(login.isFinishing());
		assertEquals("2", CommonConstant.MEMBER_INFO.getUserIdentity());
		assertEquals("login", stored().get(0).getLoginState());
	}

	/** 在重置登录密码页：取验证码、输入新密码、提交 */
	private static void resetPwd(Activity findPwd, String phone, String newPwd) {
		// Used from both the login screen's forgotten-password link and the member center's
		// security entry, which open the same fields by id.
		type(findPwd, R.id.findpwd_phone_et, phone);
		AppHost.click(findPwd, R.id.findpwd_yanzhengma_btn);
		type(findPwd, R.id.findpwd_yanzhengma_et, MemberApi.smsCode(phone));
		type(findPwd, R.id.findpwd_newpwd_et, newPwd);
		AppHost.click(findPwd, R.id.findpwd_submit_btn);
		assertEquals("密码重置成功！", AppHost.toast());
		assertTrue(findPwd.isFinishing());
	}

	@Test
	public void resetLoginPassword() {
		register("alice01", "13900000001");
		LoginActivity login = openLogin();
		AppHost.click(login, R.id.login_forget_pwd_btn);
		// After the reset, the old password fails and the new one logs in.
		resetPwd(AppHost.next(login), "13900000001", "new456");
		logIn(login, "alice01", "abc123", true);
		assertEquals("用户名或密码错误！", AppHost.toast());
		logIn(login, "alice01", "new456", true);
		assertEquals("登录成功！", AppHost.toast());
		Activity center = AppHost.open(MemberCenterActivity.class);
		AppHost.click(center, R.id.membercenter_safesite_rl);
		resetPwd(AppHost.next(center), "13900000001", "new789");
		// A reset while logged in also updates the stored password to new789.
		assertEquals("new789", stored().get(0).getPwd());
	}

	@Test
	public void logOutFromSettingsAndMemberCenter() {
		// Launching once gets past the welcome screen. signIn then stores alice01 as local record
		// 0.
		AppHost.launch();	//首次运行：欢迎页
		AppHost.signIn("alice01", 0);
		Activity center = AppHost.open(MemberCenterActivity.class);
		AppHost.click(center, R.id.member_center_site_btn);
		Activity site = AppHost.next(center);
		// Logging out from settings returns to home, clears MEMBER_INFO and marks the stored
		// record loginOut instead of removing it.
		AppHost.click(site, R.id.site_loginout_btn);
		assertTrue(AppHost.next(site) instanceof IndexActivity);
		assertNull(CommonConstant.MEMBER_INFO);
		assertEquals("loginOut", stored().get(0).getLoginState());
		//没有会员信息时注销：提示框不留在界面上
		site = AppHost.open(SiteActivity.class);
		AppHost.click(site, R.id.site_loginout_btn);
		// No member is set here, so the dialog the logout raises is expected to be closed.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// bobby02 becomes local record 1 and logs out with the member center's own button.
		AppHost.signIn("bobby02", 2);
		center = AppHost.open(MemberCenterActivity.class);
		AppHost.click(center, R.id.loginout_btn);
		assertTrue(AppHost.next(center) instanceof IndexActivity);
		assertNull(CommonConstant.MEMBER_INFO);
		assertEquals("loginOut", stored().get(1).getLoginState());
		//再次启动：不登录
		assertTrue(AppHost.next(AppHost.launch()) instanceof IndexActivity);
		// With every record in loginOut, the relaunch goes to home without setting a member.
		assertNull(CommonConstant.MEMBER_INFO);
	}

	@Test
	public void bottomTabsNeedLogin() {
		Activity index = AppHost.open(IndexActivity.class);
		// While logged out, both tabs start LoginActivity. Only the started intent is checked; no
		// screen is opened.
		for (int tab : new int[] { R.id.table_memberorderlist_rl, R.id.table_membercenter_rl }) {
			AppHost.click(index, tab);
			assertEquals(LoginActivity.class.getName(), shadowOf(index).getNextStartedActivity().getComponent().getClassName());
		}
		// After signIn, the order tab goes to the order list, and the member center's home tab
		// leads back with the member kept.
		AppHost.signIn("alice01", 0);
		AppHost.click(index, R.id.table_memberorderlist_rl);
		assertEquals(MemberOrderListActivity.class.getName(), shadowOf(index).getNextStartedActivity().getComponent().getClassName());
		AppHost.click(index, R.id.table_membercenter_rl);
		Activity center = AppHost.next(index);
		assertTrue(center instanceof MemberCenterActivity);
		AppHost.click(center, R.id.table_index_rl);
		assertTrue(AppHost.next(center) instanceof IndexActivity);
		assertFalse(CommonConstant.MEMBER_INFO == null);
	}
}
