/*
 * Runs the app inside Robolectric for tests. reset restarts the Backend and clears the static
 * CommonConstant login fields. signIn registers and logs in a member through the app's own
 * services. open and launch build an activity and then call settle. settle is the shared wait: it
 * drains the main looper and watches for live default-named worker threads, so click, open and
 * next return only after the work they start has run. Tests are expected to call reset first,
 * because that is what clears the shared login fields between tests.
 */
package com.syvinia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.syvinia.common.CommonConstant;
import com.syvinia.pojo.Member;
import com.syvinia.service.MemberService;
import com.syvinia.service.impl.MemberServiceImpl;
import com.syvinia.service.impl.MemberXmlUpdateServiceImpl;
import com.syvinia.stub.Backend;
import com.syvinia.stub.MemberApi;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * 在宿主 Robolectric 中运行应用：启动替身后台，打开界面，等待后台线程并派发消息，跟随下一个界面
 */
public class AppHost {

	/** 启动替身后台，清空上一次的状态 */
	public static void reset() {
		//宿主的时钟从 1970 年开始，按手机的方式设为当前时间
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		// Backend.start runs before reset. Its IOException is rethrown unchecked, so @Before
		// methods need no throws clause.
		try {
			Backend.start();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		Backend.reset();
		// These fields are static, so they carry over from one test to the next in the same JVM
		// unless they are cleared here.
		CommonConstant.MEMBER_INFO = null;
		CommonConstant.HONGDIANNUMBER = null;
	}

	/**
	 * 注册并登录一个会员，经由应用自己的服务与本地存储（与注册、登录界面相同）
	 * @param identity 0 学生/兼职者 2 商家/雇主
	 */
	public static Member signIn(String userName, int identity) {
		Context context = RuntimeEnvironment.getApplication();
		MemberService memberService = new MemberServiceImpl();
		// The phone number is derived from the user name: "139" plus the absolute hash code mod
		// 100000000, padded to 8 digits. For example, a hash of 123 gives 13900000123, so every
		// call with the same name reuses one phone.
		String phone = "139" + String.format("%08d", Math.abs(userName.hashCode()) % 100000000);
		// The code is requested before regist, and MemberApi.smsCode supplies the code for that
		// phone.
		memberService.sendYanzhengma(context, phone, true);
		memberService.regist(context, userName, "abc123", "false", phone, MemberApi.smsCode(phone), identity);
		Member member = memberService.login(context, userName, "abc123");
		// Marked as saving its password before it is written to local storage, so the stored
		// record keeps the password.
		member.setIsSavePwd("true");
		new MemberXmlUpdateServiceImpl().addMemberToXml(context, member);
		// The screens read this shared member as the logged-in user.
		CommonConstant.MEMBER_INFO = member;
		return member;
	}

	/** 按启动器的方式打开应用 */
	public static Activity launch() {
		// The launcher intent comes from the package manager, so the activity the manifest marks
		// as launcher is the one started.
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		return open(intent);
	}

	@SuppressWarnings("unchecked")
	public static <T extends Activity> T open(Intent intent) {
		try {
			// The intent must name an explicit component. Its class is loaded by name, hence the
			// unchecked cast.
			Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
			// setup drives create, start, postCreate, resume and visible. settle then lets any
			// threads started along the way finish.
			T activity = Robolectric.buildActivity(cls, intent).setup().get();
			settle();
			return activity;
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	public static <T extends Activity> T open(Class<T> cls) {
		return open(new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	/** 等待应用的后台线程结束，并派发主线程的消息 */
	public static void settle() {
		// The wait is capped at 20 s of wall time. After that it returns even if workers are still
		// running.
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			// The looper is drained again once workers are gone, because a worker may post its
			// result just before ending. The re-check then catches any work those messages start.
			if (!workerAlive()) {
				shadowOf(Looper.getMainLooper()).idle();
				if (!workerAlive()) {
					return;
				}
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interrupt ends the wait early.
				return;
			}
		}
	}

	private static boolean workerAlive() {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			// Threads created without a name get Java's default Thread-N name, so those are
			// counted as the app's background work. Named threads, such as the main thread or
			// pool-N-thread-M threads, are ignored.
			if (t.isAlive() && t.getName().startsWith("Thread-")) {
				return true;
			}
		}
		return false;
	}

	/** 点击一个视图，并等待它引起的后台工作 */
	public static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		settle();
	}

	/** 在列表顶端向下拉过刷新布局并松开：开始刷新，不等待回复 */
	public static void drag(View refreshView) {
		// A 2000-pixel downward drag starting at y 0. No settle follows, so the refresh is left
		// running for the caller.
		refreshView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		refreshView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 2000, 0));
		refreshView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 2000, 0));
	}

	/** 在输入框中填写 */
	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** 由该界面打开的下一个界面；没有则为 null */
	public static Activity next(Activity activity) {
		// getNextStartedActivity removes the intent from the shadow's queue, so each started
		// screen is followed only once.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return intent == null ? null : open(intent);
	}

	/** 最近一条提示 */
	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** 界面上可见的文字 */
	public static List<String> texts(Activity activity) {
		List<String> texts = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		// isShown is false when the view or any ancestor is not visible, so a hidden subtree is
		// skipped whole.
		if (!view.isShown()) {
			return;
		}
		// Buttons and edit fields are TextViews too, so their text is collected as well. Empty
		// texts are skipped, and the list keeps depth-first order.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}
}
