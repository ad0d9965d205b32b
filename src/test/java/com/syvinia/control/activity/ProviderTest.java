/*
 * Exercises the student side of the app and the business profile screens with Robolectric. The
 * tests cover the member center's counts and links, publishing and editing a service, and
 * switching between taking orders and resting with chosen work days. They also cover student and
 * business profiles, and choosing or shooting a photo through the album and crop screens. Each
 * test resets AppHost and signs in a fresh account (passing 0 for students and 2 for businesses),
 * then checks toasts, started intents and Backend's records. Screens that return results are
 * chained with openForResult and returnResult. Work outside AppHost.settle is awaited with
 * waitFor. publishJob publishes through the app's own services and saves the job id and state
 * locally, as the publish screen does.
 */
package com.syvinia.control.activity;

import static com.syvinia.AppHost.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvinia.AppHost;
import com.syvinia.R;
import com.syvinia.common.CommonConstant;
import com.syvinia.control.view.localPic.AlbumHelper;
import com.syvinia.control.view.localPic.ImageBucket;
import com.syvinia.pojo.Dates;
import com.syvinia.pojo.JobInfo;
import com.syvinia.pojo.Member;
import com.syvinia.pojo.PoiAddr;
import com.syvinia.service.ServiceNewsService;
import com.syvinia.service.impl.MemberCenterServiceImpl;
import com.syvinia.service.impl.MemberXmlUpdateServiceImpl;
import com.syvinia.service.impl.ServiceNewsServiceImpl;
import com.syvinia.stub.Backend;
import com.syvinia.stub.Backend.Account;
import com.syvinia.stub.Backend.Job;
import com.syvinia.util.ActivityUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * 兼职者一方：会员中心、发布与修改服务、接单开关与日期、资料、照片
 */
@RunWith(RobolectricTestRunner.class)
public class ProviderTest {

	@Before
	public void setUp() {
		AppHost.reset();
	}

	/** 由该界面点击一个视图后打开的界面 */
	private static Intent clickOpens(Activity activity, int id) {
		// getNextStartedActivity removes the intent from the shadow's queue, so each call sees
		// only what this click started. It returns null when nothing was started.
		AppHost.click(activity, id);
		return shadowOf(activity).getNextStartedActivity();
	}

	private static String opened(Activity activity, int id) {
		// The short class name is relative to the package, for example
		// .control.activity.SiteActivity.
		return clickOpens(activity, id).getComponent().getShortClassName();
	}

	/** 打开 from 等待结果的下一个界面 */
	private static Activity openForResult(Activity from) {
		// Opens the exact intent that from passed to startActivityForResult, so the new activity's
		// getIntent() is that intent, which returnResult relies on.
		return AppHost.open(shadowOf(from).getNextStartedActivityForResult().intent);
	}

	/** 把 to 结束时的结果交回 from */
	private static void returnResult(Activity from, Activity to) {
		// receiveResult looks up the request code by the intent from started for result, so to
		// must have been opened from that intent. to's result code and data are handed back, then
		// settle runs what from posts while handling them.
		shadowOf(from).receiveResult(to.getIntent(), shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
		AppHost.settle();
	}

	/** 等到条件成立（异步任务、图片线程池不在 AppHost.settle 的等待之内） */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// The condition is checked before sleeping, so one that already holds costs nothing. At
		// most 500 rounds of 20 ms (about 10 s) are run, each followed by settle so posted
		// callbacks can run.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			AppHost.settle();
		}
		// Fails here when the time runs out.
		assertTrue(done.getAsBoolean());
	}

	/** 写一张图片 */
	private static String picture(File file, int width, int height) throws IOException {
		// mkdirs lets paths from the media store or a camera intent be written even when their
		// folder does not exist yet.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		// A blank ARGB_8888 bitmap of the given size. PNG is lossless, so quality 100 has no
		// effect and decoding gives back the same width and height.
		Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file.getPath();
	}

	/** 手机相册：两个文件夹各一张图片，存入宿主的媒体库（相册读取一次后就缓存，这里让它重读） */
	private static void fillAlbum() throws IOException {
		// Two folders with one picture each, 300 by 200 and 120 by 160. The album therefore shows
		// the camera entry plus two pictures.
		addPicture("DCIM", "11", 300, 200);
		addPicture("Pictures", "22", 120, 160);
		AlbumHelper.getHelper().init(RuntimeEnvironment.getApplication());
		AlbumHelper.getHelper().getImagesBucketList(true);
	}

	private static void addPicture(String folder, String bucketId, int width, int height) throws IOException {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		ContentValues values = new ContentValues();
		values.put(Media.DISPLAY_NAME, folder + ".png");
		// RELATIVE_PATH puts the entry under that top-level folder, which the album lists by that
		// folder name.
		values.put(Media.RELATIVE_PATH, folder + "/");
		values.put(Media.BUCKET_ID, bucketId);
		values.put(Media.MIME_TYPE, "image/png");
		// Inserting only creates the media row. Querying Media.DATA for the returned uri gives the
		// file path the media store assigned, and the PNG is then written there.
		Cursor cursor = resolver.query(resolver.insert(Media.EXTERNAL_CONTENT_URI, values), new String[] { Media.DATA }, null, null, null);
		cursor.moveToFirst();
		picture(new File(cursor.getString(0)), width, height);
		cursor.close();
	}

	/** 在输入框中填写 */
	private static String text(Activity activity, int id) {
		// Returns the current text of the TextView or EditText with that id.
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** 选择日期对话框中点几天后确定 */
	private static void chooseDays(int... ids) {
		// Uses the newest dialog, so the date chooser must be the last dialog shown.
		Dialog dialog = ShadowDialog.getLatestDialog();
		for (int id : ids) {
			// Day cells are toggled by click. In workSwitchAndDates, choose_date_li2, li3 and li4
			// give day(1), day(2) and day(3).
			dialog.findViewById(id).performClick();
		}
		dialog.findViewById(R.id.choosedateview_submit_btn).performClick();
		AppHost.settle();
	}

	/** 今天之后第几天 yyyy-MM-dd */
	private static String day(int days) {
		// 86400000 ms is one day. The L suffix keeps days * 86400000 in long arithmetic, so
		// day(30), at 2592000000 ms, does not overflow int. day(0) is today.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + days * 86400000L));
	}

	/** 已登录会员发布的服务：经由应用自己的服务上传照片并发布，像发布界面一样保存服务ID与状态 */
	private static Job publishJob() throws IOException {
		Context context = RuntimeEnvironment.getApplication();
		ActivityUtil.isLogin(context);	//像各界面一样取本地保存的登录会员
		Member member = CommonConstant.MEMBER_INFO;
		ServiceNewsService service = new ServiceNewsServiceImpl();
		JobInfo jobInfo = new JobInfo();
		jobInfo.setMemberId(member.getId());
		jobInfo.setShopId(member.getShopId());
		jobInfo.setJobName(member.getUserName() + "的服务");
		// Uploads a 155 by 155 PNG from the cache dir under the form field imgFile. The returned
		// url becomes the job's image, and servicePhotoLoadsFromBackend expects that width back.
		jobInfo.setImageUrl(service.submitServicePhoto(context, "imgFile",
				new File(picture(new File(context.getCacheDir(), "job.png"), 155, 155))));
		JobInfo type = new JobInfo();
		// Type 58 at 80.0, which updateService then finds as the checked
		// publishorupdate_cuxiaoyuan_cb.
		type.setJoinTypeId(58);
		type.setJobPrice(80.0);
		jobInfo.setJobInfoList(new ArrayList<JobInfo>(Arrays.asList(type)));
		jobInfo.setLablePhoneContent("准时到岗");
		jobInfo.setLat(31.2304);
		jobInfo.setLng(121.4737);
		// Element 1 of the result is the new job id.
		String[] result = service.publishOrUpdateServiceNews(context, jobInfo);
		member.setJobId(result[1]);
		// Saved locally with state "1": the state publishService sees on a new job, and the one
		// workSwitchAndDates sees after resting.
		member.setJobState("1");
		new MemberXmlUpdateServiceImpl().updateMemberXml(context, member);
		// Backend keys jobs by integer id. The returned Job is the same record later updates
		// change, so tests read those changes from it.
		return Backend.jobs.get(Integer.valueOf(result[1]));
	}

	@Test
	public void memberCenterShowsCountsAndOpensRows() {
		AppHost.signIn("stu1", 0);
		Activity index = AppHost.open(IndexActivity.class);
		AppHost.click(index, R.id.table_membercenter_rl);
		Activity center = AppHost.next(index);
		// Visible texts in layout order, starting with the member's name.
		List<String> texts = AppHost.texts(center);
		//名字、四种订单数、经验值
		assertEquals("stu1", texts.get(0));
		// The four order labels, each followed by its count, all (0) for a new student.
		assertEquals(Arrays.asList("报名中", "(0)", "待兼职", "(0)", "待收款", "(0)", "已完成", "(0)"),
				texts.subList(texts.indexOf("报名中"), texts.indexOf("报名中") + 8));
		assertEquals("0", texts.get(texts.indexOf("经验值：") + 1));
		// No job has been published yet, so the publish row opens with isPublish set to no.
		assertEquals("no", clickOpens(center, R.id.membercenter_publish_service_rl).getStringExtra("isPublish"));
		assertTrue(clickOpens(center, R.id.membercenter_money).getExtras().containsKey("member"));
		assertEquals(Arrays.asList(".control.activity.SiteActivity", ".control.activity.HelpAndBackActivity", ".control.activity.VersionUpdateActivity",
				".control.activity.AboutActivity"), Arrays.asList(opened(center, R.id.member_center_site_btn), opened(center, R.id.membercenter_helpandback_rl),
				opened(center, R.id.membercenter_versionupdate_rl), opened(center, R.id.membercenter_about_rl)));
		assertEquals("safesite", clickOpens(center, R.id.membercenter_safesite_rl).getStringExtra("activityFrom"));
		// The four order boxes open the order list at tabs 0 to 3, in this order.
		int[] boxes = { R.id.membercenter_waitconfirm_li, R.id.membercenter_waitservice_li, R.id.membercenter_waitpay_li, R.id.membercenter_success_li };
		for (int i = 0; i < boxes.length; i++) {
			assertEquals(i, clickOpens(center, boxes[i]).getIntExtra("currentIndex", -1));
		}
		//商家：没有服务、资金、经验值，订单名称不同
		AppHost.signIn("boss1", 2);
		center = AppHost.open(MemberCenterActivity.class);
		texts = AppHost.texts(center);
		assertTrue(texts.containsAll(Arrays.asList("boss1", "已报名", "待付款")));
		// A business sees none of the student-only rows.
		assertFalse(texts.contains("发布或修改我的服务") || texts.contains("我的资金") || texts.contains("经验值："));
		//注销登录后返回会员中心
		assertEquals(".control.activity.IndexActivity", opened(center, R.id.loginout_btn));
		// Restarting the member center after logout only has to run without an exception; nothing
		// is asserted after it.
		new Instrumentation().callActivityOnRestart(center);
		AppHost.settle();
	}

	@Test
	public void publishService() throws Exception {
		Member member = AppHost.signIn("stu2", 0);
		fillAlbum();
		//没有定位时
		System.setProperty("baidu.latitude", "0");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishOrUpdateServiceActivity.class).putExtra("isPublish", "no");
		Activity noLocation = AppHost.open(intent);
		System.clearProperty("baidu.latitude");
		// With a type chosen but no address, saving stops at the address check.
		AppHost.click(noLocation, R.id.publishorupdate_paidanyuan_li);
		AppHost.click(noLocation, R.id.title_right_ll);
		assertEquals("请选择服务的地址信息！", AppHost.toast());
		//定位结果还未到达（主线程的消息未派发）时：回到我的位置、选择没有坐标的地址
		PublishOrUpdateServiceActivity beforeFix = Robolectric.buildActivity(PublishOrUpdateServiceActivity.class, intent).create().start().resume().get();
		beforeFix.findViewById(R.id.publishorupdate_location_me).performClick();
		assertEquals("定位失败，请检查您GPS是否开启！", AppHost.toast());
		PoiAddr poiAddr = new PoiAddr();
		poiAddr.setAddrStr("中山北路100号");
		// A PoiAddr with an address but no coordinates, delivered as a result with request and
		// result code 1002. settle then runs what it posts; the test only needs this to complete.
		beforeFix.onActivityResult(1002, 1002, new Intent().putExtra("PoiAddr", poiAddr));
		AppHost.settle();

		Activity center = AppHost.open(MemberCenterActivity.class);
		AppHost.click(center, R.id.membercenter_publish_service_rl);
		Activity publish = AppHost.next(center);
		// An empty form fails first at the type check. With types chosen, it fails next at the
		// photo.
		AppHost.click(publish, R.id.title_right_ll);
		assertEquals("请选择服务的类型！", AppHost.toast());
		AppHost.click(publish, R.id.publishorupdate_paidanyuan_li);
		AppHost.click(publish, R.id.publishorupdate_huawuyuan_li);
		AppHost.click(publish, R.id.publishorupdate_jiankangzheng_yes_li);
		type(publish, R.id.publishorupdate_lablePhoneContent_edt, "认真负责");
		AppHost.click(publish, R.id.title_right_ll);
		assertEquals("请上传您的照片！", AppHost.toast());
		//相册中选一张，裁剪后上传
		AppHost.click(publish, R.id.publishorupdate_photo_li);
		Activity album = openForResult(publish);
		GridView grid = album.findViewById(R.id.custom_album_gv);
		waitFor(() -> grid.getAdapter() != null);
		// Position 0 is the camera entry, so position 1 is the first picture.
		grid.performItemClick(null, 1, 1);
		returnResult(publish, album);
		// After the album returns, the publish screen starts the crop screen for result.
		Activity crop = openForResult(publish);
		AppHost.click(crop, R.id.title_right_ll);
		returnResult(publish, crop);
		AppHost.click(publish, R.id.title_right_ll);
		assertEquals("发布成功！", AppHost.toast());
		Job job = Backend.jobOf(member.getId());
		// The two chosen types are stored as 56 and 60, and type 60's price is 60.0.
		assertEquals(Arrays.asList(56, 60), job.classifyIds);
		assertEquals(Arrays.asList(60.0, true, "认真负责", 31.2304, "1"), Arrays.asList(job.prices.get(60), job.healthCertificate, job.slogan, job.latitude, job.state));
		// Service photos are stored under /shopId/ plus the image name and type, and the cropped
		// upload is 155 pixels wide.
		byte[] photo = Backend.images.get("/" + member.getShopId() + "/" + job.imageName + job.imageType);
		assertEquals(155, BitmapFactory.decodeByteArray(photo, 0, photo.length).getWidth());
		//本地保存服务ID与状态
		Member saved = new MemberXmlUpdateServiceImpl().queryMemberListInfo(RuntimeEnvironment.getApplication()).get(0);
		assertEquals(String.valueOf(job.id), saved.getJobId());
		assertEquals("1", saved.getJobState());
	}

	@Test
	public void updateService() throws Exception {
		AppHost.signIn("stu3", 0);
		Job job = publishJob();
		Activity center = AppHost.open(MemberCenterActivity.class);
		AppHost.click(center, R.id.membercenter_publish_service_rl);
		Activity update = AppHost.next(center);
		//表单取自已发布的服务
		assertTrue(((CheckBox) update.findViewById(R.id.publishorupdate_cuxiaoyuan_cb)).isChecked());
		assertTrue(((CheckBox) update.findViewById(R.id.publishorupdate_jiankangzheng_no_cb)).isChecked());
		assertEquals("准时到岗", text(update, R.id.publishorupdate_lablePhoneContent_edt));
		//地图定位后反向地理编码已应答：只改标语也会保存
		type(update, R.id.publishorupdate_lablePhoneContent_edt, "周末可到岗");
		// Saving with only the slogan changed still reaches Backend, as seen on the same Job
		// record.
		AppHost.click(update, R.id.title_right_ll);
		assertEquals("修改成功！", AppHost.toast());
		assertEquals("周末可到岗", job.slogan);
		AppHost.click(center, R.id.membercenter_publish_service_rl);
		update = AppHost.next(center);
		// Adding the second type and health certificate yes gives types 58 and 60 on the same job;
		// no second job is created.
		AppHost.click(update, R.id.publishorupdate_huawuyuan_li);
		AppHost.click(update, R.id.publishorupdate_jiankangzheng_yes_li);
		AppHost.click(update, R.id.title_right_ll);
		assertEquals("修改成功！", AppHost.toast());
		assertEquals(1, Backend.jobs.size());
		assertEquals(Arrays.asList(58, 60), job.classifyIds);
		assertTrue(job.healthCertificate);
		//搜索选择的地址：界面显示并保存到服务中
		AppHost.click(center, R.id.membercenter_publish_service_rl);
		update = AppHost.next(center);
		AppHost.click(update, R.id.publishorupdate_service_addr_li);
		// The address search screen is started for result, and its submit returns the typed
		// address.
		Activity seach = openForResult(update);
		type(seach, R.id.seach_addr_et, "中山北路100号");
		AppHost.click(seach, R.id.seach_addr_submit_btn);
		returnResult(update, seach);
		assertEquals("中山北路100号", text(update, R.id.publishorupdate_service_addr_tv));
		AppHost.click(update, R.id.title_right_ll);
		assertEquals("修改成功！", AppHost.toast());
		assertEquals("中山北路100号", job.address);
	}

	@Test
	public void workSwitchAndDates() throws Exception {
		AppHost.signIn("stu4", 0);
		Activity center = AppHost.open(MemberCenterActivity.class);
		// Before publishJob the member has no job, so the switch is refused.
		AppHost.click(center, R.id.membercenter_service_iswork);
		assertEquals("请您先发布想做的兼职！", AppHost.toast());
		Job job = publishJob();
		//开始接单：明天、后天
		center = AppHost.open(MemberCenterActivity.class);
		AppHost.click(center, R.id.membercenter_service_iswork);
		// li2 and li3 are tomorrow and the day after. The job moves to state "0" with exactly
		// those dates.
		chooseDays(R.id.choose_date_li2, R.id.choose_date_li3);
		assertEquals("您的当前状态已改为接单状态！", AppHost.toast());
		assertEquals("0", job.state);
		assertEquals(Arrays.asList(day(1), day(2)), job.workDates);
		//再次进入时工作时间取自后台，加上第三天
		center = AppHost.open(MemberCenterActivity.class);
		// The work-time dialog starts from Backend's two dates, and li4 adds day(3).
		AppHost.click(center, R.id.membercenter_service_worktime);
		chooseDays(R.id.choose_date_li4);
		assertEquals("您的工作时间修改成功！", AppHost.toast());
		assertEquals(Arrays.asList(day(1), day(2), day(3)), job.workDates);
		//休息
		AppHost.click(center, R.id.membercenter_service_iswork);
		assertEquals("您的当前状态已改为休息状态！", AppHost.toast());
		assertEquals("1", job.state);
		assertTrue(job.workDates.isEmpty());
	}

	@Test
	public void workingWithoutDatesEditsAndRests() throws Exception {
		AppHost.signIn("stu8", 0);
		Job job = publishJob();
		Member member = CommonConstant.MEMBER_INFO;
		//接单中，后台没有可接单日期
		MemberCenterServiceImpl service = new MemberCenterServiceImpl();
		// Backend is set to state "0" with no dates, and the locally saved member is marked "0" as
		// well.
		service.updateMemberJobState(RuntimeEnvironment.getApplication(), member.getId(), job.id, new ArrayList<Dates>(), "0");
		member.setJobState("0");
		new MemberXmlUpdateServiceImpl().updateMemberXml(RuntimeEnvironment.getApplication(), member);
		Activity center = AppHost.open(MemberCenterActivity.class);
		AppHost.click(center, R.id.membercenter_service_worktime);
		// Choosing one day, starting from no dates, leaves just tomorrow.
		chooseDays(R.id.choose_date_li2);
		assertEquals("您的工作时间修改成功！", AppHost.toast());
		assertEquals(Arrays.asList(day(1)), job.workDates);
		// The dates are cleared again, and the switch must still move the job to rest.
		service.updateMemberJobState(RuntimeEnvironment.getApplication(), member.getId(), job.id, new ArrayList<Dates>(), "0");
		center = AppHost.open(MemberCenterActivity.class);
		AppHost.click(center, R.id.membercenter_service_iswork);
		assertEquals("您的当前状态已改为休息状态！", AppHost.toast());
		assertEquals("1", job.state);
	}

	@Test
	public void profilesLoadAndSave() {
		AppHost.signIn("stu5", 0);
		Activity center = AppHost.open(MemberCenterActivity.class);
		AppHost.click(center, R.id.memeber_center_member_photo);
		Activity student = AppHost.next(center);
		// Saving before any edit is refused.
		AppHost.click(student, R.id.title_right_ll);
		assertEquals("您未修改信息！", AppHost.toast());
		// Each save stops at the first missing field: height, then birthday.
		type(student, R.id.student_member_name_data_edt, "张小花");
		AppHost.click(student, R.id.title_right_ll);
		assertEquals("请填写您的身高！", AppHost.toast());
		AppHost.click(student, R.id.student_member_woman_btn);
		type(student, R.id.student_member_shenggao_data_edt, "165");
		type(student, R.id.student_member_school_data_edt, "师范大学");
		AppHost.click(student, R.id.title_right_ll);
		assertEquals("请填写您的生日信息！", AppHost.toast());
		AppHost.click(student, R.id.student_member_birthday_data_li);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so month 4 is May, matching the 05 in the stored and
		// shown birthday.
		picker.updateDate(2001, 4, 20);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.settle();
		AppHost.click(student, R.id.title_right_ll);
		assertEquals("修改成功！", AppHost.toast());
		Account account = Backend.accounts.get(CommonConstant.MEMBER_INFO.getId());
		assertEquals(Arrays.asList("张小花", "false", "165", "2001-05-20 06:30:00", "师范大学"),
				Arrays.asList(account.trueName, account.sex, account.stature, account.birthday, account.school));
		Calendar today = Calendar.getInstance();
		// Expected age: the years since 2001, minus one while today is still before May 20
		// (Calendar.MONTH is zero-based too). On March 1 of a year Y this gives Y - 2002.
		int age = today.get(Calendar.YEAR) - 2001;
		if (today.get(Calendar.MONTH) < 4 || today.get(Calendar.MONTH) == 4 && today.get(Calendar.DAY_OF_MONTH) < 20) {
			age--;
		}
		assertEquals(String.valueOf(age), account.age);
		// Reopened, the screen loads the saved name and formats the birthday for display.
		student = AppHost.open(StudentMemberDataActivity.class);
		assertEquals("张小花", text(student, R.id.student_member_name_data_edt));
		assertEquals("2001年05月20日", text(student, R.id.student_member_birthday_data_tv));
		//商家资料
		AppHost.signIn("boss5", 2);
		// Business profile: the name and summary are saved, then shown again on reopening.
		Activity business = AppHost.open(BusinessMemberDataActivity.class);
		type(business, R.id.business_name_member_data_edt, "小花超市");
		type(business, R.id.business_summary_member_data_edt, "社区连锁超市");
		AppHost.click(business, R.id.title_right_ll);
		assertEquals("修改成功！", AppHost.toast());
		business = AppHost.open(BusinessMemberDataActivity.class);
		assertEquals("小花超市", text(business, R.id.business_name_member_data_edt));
		assertEquals("社区连锁超市", text(business, R.id.business_summary_member_data_edt));
	}

	@Test
	public void profilesStayOpenWhenTheLoadFails() {
		// The business signs in first, so its Member can be made current later without another
		// sign-in while Backend is stopped.
		Member business = AppHost.signIn("boss8", 2);
		AppHost.signIn("stu8", 0);
		// Backend stays stopped for the rest of the test, so every load and save here fails.
		Backend.stop();
		Activity student = AppHost.open(StudentMemberDataActivity.class);
		assertEquals("会员信息加载失败，请您重试！", AppHost.toast());
		// Clicks after a failed load must not crash the screen.
		AppHost.click(student, R.id.student_member_woman_btn);
		AppHost.click(student, R.id.student_member_birthday_data_li);
		AppHost.click(student, R.id.title_right_ll);
		// Switches member by setting the static directly.
		CommonConstant.MEMBER_INFO = business;
		Activity data = AppHost.open(BusinessMemberDataActivity.class);
		type(data, R.id.business_name_member_data_edt, "小花超市");
		AppHost.click(data, R.id.title_right_ll);
		// A failed save leaves the screen open.
		assertFalse(data.isFinishing());
	}

	@Test
	public void albumReadsAgainAfterAStop() throws Exception {
		AppHost.signIn("boss9", 2);
		fillAlbum();
		Activity business = AppHost.open(BusinessMemberDataActivity.class);
		AppHost.click(business, R.id.business_photo_member_data_img);
		// Created and started but not resumed, so the album's read can still be in progress when
		// it is stopped.
		ActivityController<CustomAlbumActivity> album = Robolectric.buildActivity(CustomAlbumActivity.class,
				shadowOf(business).getNextStartedActivityForResult().intent).create().start();
		//读取未完就离开相册，再回来
		album.stop().restart().start().resume();
		GridView grid = album.get().findViewById(R.id.custom_album_gv);
		waitFor(() -> grid.getAdapter() != null);
		// The camera entry plus both pictures, so the read completes after the restart.
		assertEquals(3, grid.getAdapter().getCount());
	}

	@Test
	public void pickPhotoFromAlbumOrCamera() throws Exception {
		AppHost.signIn("boss6", 2);
		fillAlbum();
		Activity business = AppHost.open(BusinessMemberDataActivity.class);
		AppHost.click(business, R.id.business_photo_member_data_img);
		Activity album = openForResult(business);
		GridView grid = album.findViewById(R.id.custom_album_gv);
		ListView folders = album.findViewById(R.id.custom_album_folder_lv);
		waitFor(() -> grid.getAdapter() != null);
		//拍照入口与两张图片；文件夹：所有图片与两个文件夹
		assertEquals(3, grid.getAdapter().getCount());
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < folders.getAdapter().getCount(); i++) {
			// ImageBucket rows, the first being the all-pictures bucket.
			names.add(((ImageBucket) folders.getAdapter().getItem(i)).bucketName);
		}
		assertEquals("所有图片", names.get(0));
		assertTrue(names.containsAll(Arrays.asList("DCIM", "Pictures")));
		// Choosing the Pictures folder leaves the camera entry and that folder's one picture.
		folders.performItemClick(null, names.indexOf("Pictures"), 0);
		assertEquals(2, grid.getAdapter().getCount());
		//拍照：相机把照片存到给定的文件
		grid.performItemClick(null, 0, 0);
		Intent camera = shadowOf(album).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// Writes a 400 by 300 picture to the EXTRA_OUTPUT path, as a camera would, before
		// RESULT_OK is delivered.
		picture(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 400, 300);
		shadowOf(album).receiveResult(camera, Activity.RESULT_OK, new Intent());
		// The album then sets result code 2001, and that result is passed back to the business
		// screen.
		assertEquals(2001, shadowOf(album).getResultCode());
		returnResult(business, album);
		//裁剪成要求的大小
		Activity crop = openForResult(business);
		AppHost.click(crop, R.id.title_right_ll);
		Bitmap cropped = BitmapFactory.decodeFile(shadowOf(crop).getResultIntent().getStringExtra("path"));
		// The crop output is 76 dp wide, converted to pixels for the crop screen's density.
		assertEquals(ActivityUtil.dip2px(crop, 76), cropped.getWidth());
		returnResult(business, crop);
		AppHost.click(business, R.id.title_right_ll);
		assertEquals("修改成功！", AppHost.toast());
		Account account = Backend.accounts.get(CommonConstant.MEMBER_INFO.getId());
		// Business photos are stored under / plus the photo name and type, without the shop id
		// used for service photos.
		assertTrue(Backend.images.containsKey("/" + account.photoName + account.photoType));
	}

	@Test
	public void servicePhotoLoadsFromBackend() throws Exception {
		AppHost.signIn("stu7", 0);
		// Uploads the 155 by 155 photo that the update screen must later show.
		publishJob();
		Activity center = AppHost.open(MemberCenterActivity.class);
		AppHost.click(center, R.id.membercenter_publish_service_rl);
		// The photo loads on a pool thread outside settle, so waitFor polls until the ImageView
		// holds a bitmap of that width.
		ImageView photo = AppHost.next(center).findViewById(R.id.publishorupdate_photo_img);
		//图片线程池下载 imageDomain/店铺ID/照片 后显示
		waitFor(() -> photo.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 155);
	}
}
