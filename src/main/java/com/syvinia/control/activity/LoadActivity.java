/*
 * Splash screen that decides where the app goes at launch. On a first run or after a version
 * upgrade, it stores the installed version code, sets the indexGuide flag and hands over to
 * WelcomeActivity. Otherwise it shows its layout and starts background work. A logged-in member is
 * logged in again on one thread while another fetches badge counts, which are merged into the
 * locally stored counts; a guest just waits three seconds. Worker threads report through Handlers
 * created on the UI thread, and the screen finishes after starting IndexActivity.
 */
package com.syvinia.control.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.KeyEvent;

import com.syvinia.R;
import com.syvinia.common.CommonConstant;
import com.syvinia.pojo.HongdianNumber;
import com.syvinia.pojo.Member;
import com.syvinia.service.MemberService;
import com.syvinia.service.MemberXmlHongdianService;
import com.syvinia.service.MemberXmlUpdateService;
import com.syvinia.service.impl.MemberServiceImpl;
import com.syvinia.service.impl.MemberXmlHongdianServiceXml;
import com.syvinia.service.impl.MemberXmlUpdateServiceImpl;
import com.syvinia.util.ActivityUtil;
import com.syvinia.util.ExitUtil;
import com.syvinia.util.StringUtil;

/**
 * @describe TODO 加载activity
 */
public class LoadActivity extends BaseActivity {

	/**
	 * Created lazily by whichever worker thread reaches it first; the login and badge threads
	 * share it.
	 */
	private MemberService memberService;
	private MemberXmlUpdateService memberXmlUpdateService;
	private MemberXmlHongdianService memberXmlHongdianService;
	/**
	 * LoginThread writes this before posting its message and the sendMessage handler reads it
	 * afterwards, so the handler sees the result of that login.
	 */
	private Member loginMember;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		context = this;

		// isFirstJoin returns true only when this version has been seen before. When it returns
		// false after the version check, WelcomeActivity has already been started and this screen
		// finished, so no layout is set here.
		if (isFirstJoin()) {
			setContentView(R.layout.activity_load);

			ExitUtil.getInstance().addActivity(this);

			this.registerView();

			this.loadView();
		}
	}

	@Override
	protected void onDestroy() {

		ExitUtil.getInstance().deleteActivity(this);
		System.gc();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Swallowing the back key keeps the splash from being dismissed before it forwards to the
		// next screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void registerView() {

	}

	/**
	 * @describe TODO 加载
	 */
	private void loadView() {

		// A logged-in member takes two independent paths: the login result decides navigation,
		// while the badge query only updates stored counts and never navigates.
		if (ActivityUtil.isLogin(context)) {
			Member member = CommonConstant.MEMBER_INFO;

			// 异步登录
			Thread loginThread = new Thread(new LoginThread(context,
					member.getUserName(), member.getPwd()));
			loginThread.start();

			// 异步查询红点
			Thread queryThread = new Thread(new queryMemberHongdian());
			queryThread.start();

		} else {
			// 异步加载
			Thread indexThread = new Thread(new LoadIndexThread());
			indexThread.start();
		}

	}

	private class LoadIndexThread implements Runnable {

		@Override
		public void run() {

			try {
				// Guests wait only for this fixed pause before sendHandler opens IndexActivity; an
				// interruption is logged and the message is still sent.
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			Message msg = new Message();
			sendHandler.sendMessage(msg);
		}

	}

	/**
	 * 查询红点
	 * 
	 */
	private class queryMemberHongdian implements Runnable {

		@Override
		public void run() {

			if (memberService == null) {
				memberService = new MemberServiceImpl();
			}
			HongdianNumber hongdianNumber = memberService
					.queryMemberHongdian(context);
			Bundle bundle = new Bundle();
			// The counts travel in a Bundle under this key so the UI-thread handler can read them
			// back; a null result is passed along and ignored there.
			bundle.putSerializable("hongdiannumber", hongdianNumber);
			Message msg = new Message();
			msg.setData(bundle);

			sendHongdianHandler.sendMessage(msg);
		}

	}

	/**
	 * 异步登录
	 * 
	 */
	private class LoginThread implements Runnable {

		private String userName;
		private String pwd;
		private Context context;

		public LoginThread(Context context, String userName, String pwd) {
			this.context = context;
			this.userName = userName;
			this.pwd = pwd;
		}

		@Override
		public void run() {
			if (memberService == null) {
				memberService = new MemberServiceImpl();
			}

			loginMember = memberService.login(context, userName, pwd);
			Bundle bundle = new Bundle();
			Message msg = new Message();
			// When login returns null, no result key is written, and sendMessage treats that like
			// an error by going straight to IndexActivity without saving.
			if (loginMember != null) {
				// Only a non-null, positive id counts as a successful login.
				if (loginMember.getId() != null && loginMember.getId() > 0) {
					bundle.putString("result", "success");
				} else {
					bundle.putString("result", "error");
				}
			}

			msg.setData(bundle);
			sendMessage.sendMessage(msg);

		}

	}

	/**
	 * 判断是否第一次加载Activity
	 * 
	 * @return true不是第一次 false是第一次
	 */
	private boolean isFirstJoin() {
		boolean result = false;

		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		// 取得相应的值，如果没有该值，说明还未写入，用0作为默认值
		int sharedVersionCode = preferences.getInt("versionCode", 0);

		String packeName = context.getPackageName();
		PackageInfo info;
		try {
			info = this.getPackageManager().getPackageInfo(packeName, 0);
			int versionCode = info.versionCode;
			// Example: a fresh install has no stored code, so 0 fails the first test and the
			// welcome path stores the current code, say 5. The next launch compares 5 <= 5 and
			// returns true. Upgrading to 6 gives 6 > 5, so the welcome screen shows again.
			if (sharedVersionCode > 0 && versionCode <= sharedVersionCode) {
				result = true;
			} else {
				// The version is stored before leaving, so the welcome screen appears once per
				// installed version code.
				preferences.edit().putInt("versionCode", versionCode).commit();
				preferences.edit().putString("indexGuide", "yes").commit();
				Intent intent = new Intent(context, WelcomeActivity.class);
				startActivity(intent);
				finish();

			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Handlers built in field initializers attach to the UI thread's looper, so these callbacks
	 * run on the UI thread, where they can start activities and finish this one.
	 */
	private Handler sendHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			Intent intent = new Intent();
			intent.setClass(context, IndexActivity.class);
			startActivity(intent);
			LoadActivity.this.finish();

		};
	};

	private Handler sendHongdianHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {

			HongdianNumber hongdianNumber = (HongdianNumber) msg.getData()
					.getSerializable("hongdiannumber");

			// Counts are merged only when the server reports a positive total.
			if (hongdianNumber != null && hongdianNumber.getZong() > 0) {

				updateXmlMemberHong(hongdianNumber);
			}

		};
	};

	/**
	 * Merges fresh counts into existing ones. The in-memory CommonConstant.HONGDIANNUMBER is used
	 * first; failing that, the member's stored record is loaded and cached. Each of the five
	 * categories is summed, e.g. stored daiJieDan 2 plus fetched 3 gives 5. Zong is then
	 * recomputed as the sum of the five fields rather than by adding the two totals. With no
	 * existing record, the fetched counts are stored as a new entry.
	 */
	private void updateXmlMemberHong(HongdianNumber hongdianNumber) {
		if (memberXmlHongdianService == null) {
			memberXmlHongdianService = new MemberXmlHongdianServiceXml();
		}
		boolean isHaveHongDian = false;
		if (CommonConstant.HONGDIANNUMBER != null
				&& CommonConstant.HONGDIANNUMBER.getZong() != null) {
			isHaveHongDian = true;
		} else {
			HongdianNumber hongdianNumber2 = memberXmlHongdianService
					.queryHongdianNumber(context,
							CommonConstant.MEMBER_INFO.getId());
			if (hongdianNumber2 != null && hongdianNumber2.getZong() != null) {
				CommonConstant.HONGDIANNUMBER = hongdianNumber2;
				isHaveHongDian = true;
			}
		}

		if (isHaveHongDian) {
			// The cached object is changed in place, so the in-memory copy matches what is written
			// to storage.
			HongdianNumber hongdianNumber2 = CommonConstant.HONGDIANNUMBER;
			hongdianNumber2.setDaiJieDan(hongdianNumber.getDaiJieDan()
					+ hongdianNumber2.getDaiJieDan());
			hongdianNumber2.setJieDan(hongdianNumber.getJieDan()
					+ hongdianNumber2.getJieDan());
			hongdianNumber2.setFuWu(hongdianNumber.getFuWu()
					+ hongdianNumber2.getFuWu());
			hongdianNumber2.setJobDaiFukuan(hongdianNumber.getJobDaiFukuan()
					+ hongdianNumber2.getJobDaiFukuan());
			hongdianNumber2.setWanCheng(hongdianNumber.getWanCheng()
					+ hongdianNumber2.getWanCheng());
			Integer zong = hongdianNumber2.getDaiJieDan()
					+ hongdianNumber2.getJieDan() + hongdianNumber2.getFuWu()
					+ hongdianNumber2.getJobDaiFukuan()
					+ hongdianNumber2.getWanCheng();
			hongdianNumber2.setZong(zong);
			memberXmlHongdianService.updateHongdian(context, hongdianNumber2);
		} else {
			memberXmlHongdianService.addHongdian(context, hongdianNumber);
		}

	}

	private Handler sendMessage = new Handler() {
		public void handleMessage(android.os.Message msg) {

			String result = msg.getData().getString("result");
			// Success marks the member as logged in and saves it before navigating; any other
			// result, including a missing one, goes to IndexActivity directly.
			if (!StringUtil.isNull(result) && "success".equals(result)) {
				updateMemberInfoXml(loginMember);

			} else {
				Intent intent = new Intent();
				intent.setClass(context, IndexActivity.class);
				startActivity(intent);
				LoadActivity.this.finish();
			}
		};
	};

	/**
	 * 将用户登录写入xml
	 * 
	 * @param member
	 */
	private void updateMemberInfoXml(Member member) {
		if (memberXmlUpdateService == null) {
			memberXmlUpdateService = new MemberXmlUpdateServiceImpl();
		}
		// 更新登录用户状态
		member.setLoginState("login");
		boolean resuleFlag = memberXmlUpdateService.updateMemberXml(context,
				member);
		// The global member is replaced only when the write succeeds; navigation to IndexActivity
		// happens either way.
		if (resuleFlag) {
			CommonConstant.MEMBER_INFO = member;
		}
		Intent intent = new Intent();
		intent.setClass(context, IndexActivity.class);
		startActivity(intent);
		LoadActivity.this.finish();

	}

}
