/*
 * Checks the settings area under Robolectric: each settings row opens its screen, the about screen
 * shows name and version, and feedback reaches the SiteApi stub. Version checks, the home-screen
 * update dialog and the APK download all follow whatever release the stub holds. Download tests
 * first register DownLoadService's own binder with the application. The failure test stops Backend
 * only inside try/finally.
 */
package com.syvinia.control.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.syvinia.AppHost;
import com.syvinia.R;
import com.syvinia.control.view.UpdateVersionDialog;
import com.syvinia.stub.Backend;
import com.syvinia.stub.SiteApi;
import com.syvinia.util.FileUtil;
import com.syvinia.util.update.DownLoadService;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * 设置、安全设置、关于、意见反馈、版本更新、首页的更新提示与新版本的下载
 */
@RunWith(RobolectricTestRunner.class)
public class SiteTest {

	@Before
	public void setUp() {
		AppHost.reset();
	}

	/** 兼职者从会员中心进入设置 */
	private Activity openSite() {
		// Signs in and opens settings the way a member reaches it, from the member center's
		// settings button.
		AppHost.signIn("xiaoli", 0);
		Activity center = AppHost.open(MemberCenterActivity.class);
		AppHost.click(center, R.id.member_center_site_btn);
		return AppHost.next(center);
	}

	@Test
	public void settingsRowsOpenTheirScreens() {
		Activity site = openSite();
		assertTrue(site instanceof SiteActivity);
		// Each row is clicked on the same settings screen, checking the type of the activity it
		// starts.
		AppHost.click(site, R.id.site_safesite_rl);
		assertTrue(AppHost.next(site) instanceof SafeSiteActivity);
		AppHost.click(site, R.id.site_helpandback_rl);
		assertTrue(AppHost.next(site) instanceof HelpAndBackActivity);
		AppHost.click(site, R.id.site_versionupdate_rl);
		assertTrue(AppHost.next(site) instanceof VersionUpdateActivity);
		AppHost.click(site, R.id.site_about_rl);
		assertTrue(AppHost.next(site) instanceof AboutActivity);
	}

	@Test
	public void safetyRowsOpenPasswordScreens() {
		Activity safe = AppHost.open(SafeSiteActivity.class);
		AppHost.click(safe, R.id.safesite_loginpwd_rl);
		// peekNextStartedActivity reads the intent without consuming it, so AppHost.next can still
		// take the same launch.
		Intent intent = shadowOf(safe).peekNextStartedActivity();
		assertEquals("safesite", intent.getStringExtra("activityFrom"));
		assertTrue(AppHost.next(safe) instanceof FindPwdActivity);
		AppHost.click(safe, R.id.safesite_paypwd_rl);
		assertTrue(AppHost.next(safe) instanceof SiteOrResetPayPwdActivity);
	}

	@Test
	public void aboutShowsNameAndVersion() {
		Activity about = AppHost.open(AboutActivity.class);
		assertTrue(AppHost.texts(about).contains(about.getString(R.string.app_name)));
		assertTrue(AppHost.texts(about).contains("当前版本：V1.0"));
	}

	@Test
	public void feedbackIsSentAndKept() {
		// A separate account is signed in so the stored feedback can be checked against its
		// account name.
		AppHost.signIn("boss", 2);
		Activity center = AppHost.open(MemberCenterActivity.class);
		AppHost.click(center, R.id.membercenter_helpandback_rl);
		Activity help = AppHost.next(center);
		// Submitting empty content is refused with a toast.
		AppHost.click(help, R.id.help_back_submit_et);
		assertEquals("请添写反馈意见信息！", AppHost.toast());
		EditText content = (EditText) help.findViewById(R.id.help_back_et);
		content.setText("希望增加夜班兼职");
		AppHost.click(help, R.id.help_back_submit_et);
		assertEquals("反馈成功！", AppHost.toast());
		// After success the input is cleared, and the stub's first record holds the text and the
		// signed-in account.
		assertEquals("", content.getText().toString());
		assertEquals("希望增加夜班兼职", SiteApi.feedBacks.get(0).content);
		assertEquals("boss", SiteApi.feedBacks.get(0).accountName);
	}

	@Test
	public void versionShowsNewReleaseOrLatest() {
		// With no release in the stub, the screen reports the latest version.
		Activity latest = AppHost.open(VersionUpdateActivity.class);
		assertTrue(AppHost.texts(latest).contains("已是最新版"));
		// A release 1.1 with two notes turns the screen into an update offer; populateItems lays
		// out the notes list so its texts are found.
		SiteApi.addRelease(2, "1.1", "5.2M", new byte[0], "修复登录问题", "新增钱包");
		Activity update = AppHost.open(VersionUpdateActivity.class);
		shadowOf((ListView) update.findViewById(R.id.version_update_content_lv)).populateItems();
		assertTrue(AppHost.texts(update).containsAll(Arrays.asList(
				"最新版本：  V1.1", "5.2M", "修复登录问题", "新增钱包", "立即更新")));
	}

	@Test
	public void homePromptsUpdateAndCancelCloses() {
		SiteApi.addRelease(2, "1.1", "5.2M", new byte[0], "修复登录问题");
		// Opening the home screen with a pending release shows the update dialog at once.
		AppHost.open(IndexActivity.class);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof UpdateVersionDialog && dialog.isShowing());
		ListView list = (ListView) dialog.findViewById(R.id.updateversion_lv);
		shadowOf(list).populateItems();
		assertEquals("修复登录问题", ((TextView) list.getChildAt(0)
				.findViewById(R.id.adapter_version_content_tv)).getText().toString());
		// The cancel button dismisses the dialog.
		dialog.findViewById(R.id.updateversion_cancle_btn).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void updateDownloadsTheRelease() throws Exception {
		byte[] apk = new byte[5000];
		// Seeded random bytes give the same 5000-byte payload on every run, so the saved file can
		// be compared byte for byte.
		new Random(9).nextBytes(apk);
		SiteApi.addRelease(2, "1.1", "5K", apk, "修复登录问题");
		//下载保存在 /sdcard/syvinia/update/ 下：先清掉，新设备上没有这个目录
		File folder = new File("/sdcard/syvinia");
		FileUtil.deleteCacheImage(folder);
		// The binder is registered before the update button is clicked.
		bindDownLoadService();
		Activity update = AppHost.open(VersionUpdateActivity.class);
		AppHost.click(update, R.id.update_version_btn);
		File file = new File(folder, "update/syvinia.apk");
		// The whole payload must land in update/syvinia.apk under the folder, which is removed
		// again afterwards.
		assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
		FileUtil.deleteCacheImage(folder);
	}

	/** 下载时连不上服务器：提示失败，下载中的通知被取消 */
	@Test
	public void updateDownloadFailureIsReported() throws Exception {
		SiteApi.addRelease(2, "1.1", "5K", new byte[5000], "修复登录问题");
		bindDownLoadService();
		NotificationManager notices = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Activity update = AppHost.open(VersionUpdateActivity.class);
		// The backend is stopped only around the click and restarted in finally.
		Backend.stop();
		try {
			AppHost.click(update, R.id.update_version_btn);
		} finally {
			Backend.start();
		}
		assertEquals("更新下载失败，请检查网络连接是否良好！", AppHost.toast());
		// No notification is left behind after the failed download.
		assertEquals(0, shadowOf(notices).size());
	}

	/** 绑定时交给应用的是下载服务自己的 binder */
	private void bindDownLoadService() {
		// Robolectric does not create a service on bindService, so a built service's onBind result
		// is registered for this component and handed to callers that bind to it.
		DownLoadService service = Robolectric.buildService(DownLoadService.class).create().get();
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), DownLoadService.class),
				service.onBind(null));
	}
}
