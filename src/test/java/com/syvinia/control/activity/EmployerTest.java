/*
 * Tests the employer side against the Backend. provider() creates each worker through the app's
 * own services: registration, profile, photo upload, service publish and working days. Screens are
 * then opened with AppHost or list() and read back through texts, toasts and list rows. Because
 * provider() calls signIn, MEMBER_INFO is left as the last worker created, which is why later
 * tests sign in a business member or clear it. row() and clickRow() reach views inside list rows,
 * unwrapping a PullToRefreshListView when needed.
 */
package com.syvinia.control.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.syvinia.AppHost;
import com.syvinia.R;
import com.syvinia.common.CommonConstant;
import com.syvinia.control.view.DateChooseView;
import com.syvinia.pojo.Dates;
import com.syvinia.pojo.JobInfo;
import com.syvinia.pojo.Member;
import com.syvinia.pojo.PoiAddr;
import com.syvinia.service.ServiceNewsService;
import com.syvinia.service.impl.MemberCenterServiceImpl;
import com.syvinia.service.impl.MemberServiceImpl;
import com.syvinia.service.impl.MemberXmlUpdateServiceImpl;
import com.syvinia.service.impl.OrderServiceImpl;
import com.syvinia.service.impl.ServiceNewsServiceImpl;
import com.syvinia.service.impl.ShopCarServiceImpl;
import com.syvinia.stub.Backend;
import com.syvinia.stub.OrderApi;
import com.syvinia.util.DateUtil;
import com.syvinia.util.PullToRefreshListView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * 雇主：首页分类与人数、查找兼职者、服务详情、购物车、下单、照片
 */
@RunWith(RobolectricTestRunner.class)
public class EmployerTest {

	@Before
	public void setUp() {
		AppHost.reset();
	}

	/** 从今天起第n天 yyyy-MM-dd */
	private static String day(int n) {
		// Counts calendar days from now, so n = 0 is today. DateUtil.ToStringTime with style 6 is
		// relied on for the yyyy-MM-dd text.
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_YEAR, n);
		return DateUtil.ToStringTime(6, calendar.getTime());
	}

	/** 接单中的兼职者，经由应用的服务：注册登录、上传照片、发布服务（在定位以北约1.1km）、在所给的日子接单 */
	private static void provider(String name, int classifyId, double price, int... days) throws Exception {
		// signIn makes the worker MEMBER_INFO. The true name and school set here are what the
		// details screen shows.
		Context context = RuntimeEnvironment.getApplication();
		Member member = AppHost.signIn(name, 0);
		member.setUserTrueName(name + "同学");
		member.setUserSchool("师范大学");
		new MemberServiceImpl().submitStudentMemberData(context, member);
		// A 6x4 PNG is uploaded, so the photo checks can recognize the downloaded image by its
		// width of 6.
		File photo = File.createTempFile("photo", ".png");
		ImageIO.write(new BufferedImage(6, 4, BufferedImage.TYPE_INT_RGB), "png", photo);
		ServiceNewsService service = new ServiceNewsServiceImpl();
		JobInfo type = new JobInfo();
		type.setJoinTypeId(classifyId);
		type.setJobPrice(price);
		JobInfo job = new JobInfo();
		job.setMemberId(member.getId());
		job.setShopId(member.getShopId());
		job.setJobName(name + "的服务");
		// The upload returns the address stored on the job, which the list, details and cart rows
		// later download.
		job.setImageUrl(service.submitServicePhoto(context, "imgFile", photo));
		job.setLablePhoneContent(name + "认真负责");
		job.setJobInfoList(Arrays.asList(type));
		// 31.2404 is 0.01 degrees of latitude north of the 31.2304 that list() passes, about 1.1
		// km, the distance the list row shows.
		job.setLat(31.2404);
		job.setLng(121.4737);
		job.setJobAddr("人民广场");
		// Element 1 of the publish result is parsed as the new job id. A non-numeric value throws.
		int jobId = Integer.parseInt(service.publishOrUpdateServiceNews(context, job)[1]);
		List<Dates> dates = new ArrayList<Dates>();
		for (int n : days) {
			Dates date = new Dates();
			date.setDate(day(n));
			dates.add(date);
		}
		// Submits the job state with the given dates, so the worker takes orders only on those
		// days.
		new MemberCenterServiceImpl().updateMemberJobState(context, member.getId(), jobId, dates, "0");
	}

	/** 找人列表，参数与首页查找相同：分类、日期、我的位置 */
	private static Activity list(int typeId, String jobDate) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceListActivity.class);
		intent.putExtra("type_id", typeId);
		intent.putExtra("job_date", jobDate);
		// My position is the same longitude as every provider's job and 0.01 degrees further
		// south.
		intent.putExtra("myLat", "31.2304");
		intent.putExtra("myLng", "121.4737");
		return AppHost.open(intent);
	}

	/** 列表中第position行里的视图 */
	private static View row(Activity activity, int listId, int position, int id) {
		View view = activity.findViewById(listId);
		// The service list is a PullToRefreshListView wrapping the ListView; other lists are plain
		// ListViews.
		ListView listView = view instanceof ListView ? (ListView) view : ((PullToRefreshListView) view).getRefreshableView();
		// populateItems lays out the adapter's rows so getChildAt can return them. position counts
		// laid-out children from the top.
		shadowOf(listView).populateItems();
		return listView.getChildAt(position).findViewById(id);
	}

	/** 点击列表行里的视图，并等待它引起的后台工作 */
	private static void clickRow(Activity activity, int listId, int position, int id) {
		row(activity, listId, position, id).performClick();
		AppHost.settle();
	}

	@Test
	public void homeCountsWorkingProvidersPicksDaysAndAddress() throws Exception {
		// Two workers in category 56 (today and tomorrow) and one in 58 (today). The home screen
		// first shows 2, the next category 1, and the third none.
		provider("小王", 56, 100, 0);
		provider("小李", 56, 120, 1);
		provider("小张", 58, 90, 0);
		IndexActivity index = AppHost.open(IndexActivity.class);
		assertTrue(AppHost.texts(index).contains("当前石家庄共有2人为您服务"));
		AppHost.click(index, R.id.index_type_cuxiaoyuan_li);
		assertTrue(AppHost.texts(index).contains("当前石家庄共有1人为您服务"));
		AppHost.click(index, R.id.index_type_huawuyuan_li);
		assertTrue(AppHost.texts(index).contains("暂未搜索到兼职者信息"));
		// Choosing the second day marks it chosen in DateChooseView and turns its day text white.
		AppHost.click(index, R.id.choose_date_li2);
		assertTrue(((DateChooseView) index.findViewById(R.id.datechooseview)).getDates().get(1).isChoose());
		assertEquals(index.getResources().getColor(R.color.common_white), ((TextView) index.findViewById(R.id.choose_date_day_tv2)).getCurrentTextColor());
		//地址来自定位；地图移开后定位回到我的位置
		TextView addr = index.findViewById(R.id.index_service_addr_tv);
		assertEquals("人民广场", addr.getText().toString());
		BaiduMap map = ((MapView) index.findViewById(R.id.index_baidumap)).getMap();
		map.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(31.3, 121.5)));
		AppHost.click(index, R.id.index_location_me);
		// Locating me recenters the map on my position, latitude 31.2304, after the map was moved
		// away.
		assertEquals(31.2304, map.getMapStatus().target.latitude, 1e-6);
		//地址行：输入的地址回到首页
		AppHost.click(index, R.id.index_service_addr_li);
		// The address search is opened from the for-result intent, and its result is handed back
		// with receiveResult, as the system would do.
		IntentForResult started = shadowOf(index).getNextStartedActivityForResult();
		Activity seach = AppHost.open(started.intent);
		((EditText) seach.findViewById(R.id.seach_addr_et)).setText("中山北路100号");
		AppHost.click(seach, R.id.seach_addr_submit_btn);
		shadowOf(index).receiveResult(started.intent, shadowOf(seach).getResultCode(), shadowOf(seach).getResultIntent());
		AppHost.settle();
		assertEquals("中山北路100号", addr.getText().toString());
	}

	@Test
	public void homeAddressChosenBeforeLocationFix() {
		//定位结果还未到达（主线程的消息未派发）时选择了没有坐标的地址
		IndexActivity index = Robolectric.buildActivity(IndexActivity.class).create().start().resume().get();
		PoiAddr poiAddr = new PoiAddr();
		poiAddr.setAddrStr("中山北路100号");
		index.onActivityResult(1002, 1002, new Intent().putExtra("PoiAddr", poiAddr));
		assertEquals("中山北路100号", ((TextView) index.findViewById(R.id.index_service_addr_tv)).getText().toString());
		// settle runs only after the chosen address is shown, so the queued location messages
		// arrive last.
		AppHost.settle();
	}

	@Test
	public void findListsProvidersOfCategoryAndDayPaged() throws Exception {
		// Eleven category-56 workers for today, so page 1 holds 10 and page 2 brings the 11th. The
		// tomorrow and category-58 workers must not appear.
		for (int i = 1; i <= 11; i++) {
			provider("派单" + i, 56, 100, 0);
		}
		provider("明天派单", 56, 100, 1);
		provider("促销", 58, 100, 0);
		IndexActivity index = AppHost.open(IndexActivity.class);
		AppHost.click(index, R.id.activity_index_find_btn);
		// Find is refused until a day is chosen.
		assertEquals("请选择服务的时间！", AppHost.toast());
		AppHost.click(index, R.id.choose_date_li1);
		AppHost.click(index, R.id.activity_index_find_btn);
		Activity list = AppHost.next(index);
		PullToRefreshListView pull = list.findViewById(R.id.service_list_listview);
		ListView listView = pull.getRefreshableView();
		// The count includes one extra row, the load-more footer, hence the minus one.
		assertEquals(10, listView.getCount() - 1);
		shadowOf(listView).populateItems();
		List<String> row = AppHost.texts(list);
		assertTrue(row.containsAll(Arrays.asList("派单1", "发单员", "100.0/天", "1.1km")));
		//加载更多：第2页
		ShadowPausedAsyncTask.overrideExecutor(task -> new Thread(task).start());
		// Load more runs through an AsyncTask. The executor set above starts each task on a plain
		// unnamed thread, which settle waits for; the footer view from the adapter is clicked to
		// ask for page 2.
		listView.getAdapter().getView(listView.getCount() - 1, null, listView).performClick();
		AppHost.settle();
		assertEquals(11, listView.getCount() - 1);
		//下拉刷新：重新取第1页
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
			// Down at y 10, two moves to y 600, then up: a 590-pixel pull that starts a refresh of
			// page 1, so the count drops back to 10.
			pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, action == MotionEvent.ACTION_DOWN ? 10 : 600, 0));
		}
		AppHost.settle();
		assertEquals(10, listView.getCount() - 1);
		//没有兼职者的分类
		AppHost.click(index, R.id.index_type_huawuyuan_li);
		// A category with no workers shows the no-result view.
		AppHost.click(index, R.id.activity_index_find_btn);
		assertEquals(View.VISIBLE, AppHost.next(index).findViewById(R.id.service_list_no_result).getVisibility());
	}

	@Test
	public void detailsShowProfileSloganAndWorkingDays() throws Exception {
		// Working days 0 and 2 only, so the week shows the first and third days chosen and the
		// second not.
		provider("小王", 58, 100, 0, 2);
		Activity list = list(58, day(0));
		clickRow(list, R.id.service_list_listview, 0, R.id.adapter_service_list_rl);
		Activity info = AppHost.next(list);
		assertTrue(AppHost.texts(info).containsAll(Arrays.asList("小王", "促销员", "姓名：小王同学", "学校：师范大学", "小王认真负责")));
		List<Dates> week = ((DateChooseView) info.findViewById(R.id.datechooseview)).getDates();
		assertTrue(week.get(0).isChoose() && !week.get(1).isChoose() && week.get(2).isChoose());
	}

	@Test
	public void cartAddsRemovesListsTotalAndClearsOnLeave() throws Exception {
		provider("小王", 56, 100, 0, 1);
		provider("小李", 56, 80, 0);
		// The last worker is marked loginOut both locally and in memory, so the list opens with no
		// member.
		CommonConstant.MEMBER_INFO.setLoginState("loginOut");
		new MemberXmlUpdateServiceImpl().updateMemberXml(RuntimeEnvironment.getApplication(), CommonConstant.MEMBER_INFO);
		CommonConstant.MEMBER_INFO = null;
		Activity list = list(56, day(0) + "," + day(1));
		//未登录：先登录
		clickRow(list, R.id.service_list_listview, 0, R.id.adapter_service_list_addcar_btn);
		// Adding to the cart with no member starts LoginActivity.
		assertEquals(LoginActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		AppHost.signIn("商家", 2);
		//后台连不上：提示失败
		Backend.stop();
		// With the Backend stopped, the add request fails with a retry toast. The Backend is
		// started again before the next clicks.
		clickRow(list, R.id.service_list_listview, 0, R.id.adapter_service_list_addcar_btn);
		assertEquals("添加购物车失败，请您重试！", AppHost.toast());
		Backend.start();
		clickRow(list, R.id.service_list_listview, 0, R.id.adapter_service_list_addcar_btn);
		clickRow(list, R.id.service_list_listview, 1, R.id.adapter_service_list_addcar_btn);
		// One second of main-looper time passes before the badge is read as 2.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		TextView badge = list.findViewById(R.id.service_list_shopcar_number_tv);
		assertEquals("2", badge.getText().toString());
		//详情中移出购物车，回到列表
		clickRow(list, R.id.service_list_listview, 1, R.id.adapter_service_list_rl);
		Activity info = AppHost.next(list);
		// The title's right button toggles cart membership. With the worker in the cart it
		// removes; the next press tries to re-add and, with the Backend stopped, reports the add
		// failure.
		AppHost.click(info, R.id.title_right_ll);
		assertEquals("删除购物车成功！", AppHost.toast());
		Backend.stop();
		AppHost.click(info, R.id.title_right_ll);
		assertEquals("添加购物车失败，请您重试！", AppHost.toast());
		Backend.start();
		// Restarting the list refreshes the badge, which now shows the one worker left after the
		// removal.
		new Instrumentation().callActivityOnRestart(list);
		AppHost.settle();
		assertEquals("1", badge.getText().toString());
		//购物车：日期与总价，编辑删除
		AppHost.click(list, R.id.service_list_shopcar);
		//购物车还未加载完时点编辑
		ActivityController<ShopCarListActivity> controller = Robolectric.buildActivity(ShopCarListActivity.class,
				shadowOf(list).getNextStartedActivity()).create().start().resume();
		// The cart is resumed but not yet visible, and edit is clicked before its load finishes.
		// visible and settle then complete the load.
		Activity cart = controller.get();
		cart.findViewById(R.id.title_right_ll).performClick();
		controller.visible();
		AppHost.settle();
		// Each day string is parsed with style 4 and re-formatted with style 10, and the two are
		// joined by a comma, as the cart shows them.
		String days = DateUtil.ToStringTime(10, DateUtil.ToDateTime(day(0), 4)) + "," + DateUtil.ToStringTime(10, DateUtil.ToDateTime(day(1), 4));
		// Two days at 100 per day make the 200.00 total.
		assertTrue(AppHost.texts(cart).containsAll(Arrays.asList("小王", "100.00元/天", days, "200.00元")));
		// Edit mode exposes the row's delete button. Deleting the only item leaves 0.00.
		AppHost.click(cart, R.id.title_right_ll);
		clickRow(cart, R.id.shopcar_list_lv, 0, R.id.shopcar_list_delete_btn);
		assertEquals("0.00元", ((TextView) cart.findViewById(R.id.shopcar_list_totalprice)).getText().toString());
		//离开列表：确认后清空购物车
		clickRow(list, R.id.service_list_listview, 0, R.id.adapter_service_list_addcar_btn);
		//返回键：只显示确认框
		list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Back only raises the confirmation, so the list is not finishing. The left title button
		// raises it too, and confirming leaves and clears the cart.
		list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(list.isFinishing());
		AppHost.click(list, R.id.title_left_ll);
		ShadowDialog.getLatestDialog().findViewById(R.id.textdialog_submit_btn).performClick();
		AppHost.settle();
		assertTrue(list.isFinishing());
		// After leaving, the cart query for the member returns null, not an empty list.
		assertEquals(null, new ShopCarServiceImpl().queryShopCarList(list, CommonConstant.MEMBER_INFO.getId()));
	}

	/** 填写订单表单中的一栏 */
	private static void fill(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	@Test
	public void orderFromListAndFromHomeFilledByHistory() throws Exception {
		provider("小王", 56, 100, 0);
		provider("小李", 56, 80, 0);
		IndexActivity index = AppHost.open(IndexActivity.class);
		// MEMBER_INFO is still the last worker here, so ordering is refused for a worker account.
		AppHost.click(index, R.id.activity_index_single_btn);
		assertEquals("亲，您是兼职者身份，不能购买服务！", AppHost.toast());
		Member business = AppHost.signIn("商家", 2);
		//列表中的两位兼职者下单：每人一单
		Activity list = list(56, day(0));
		// Both workers go into the cart, then the order form opens. Submitting checks the address
		// first, then the start and end times.
		clickRow(list, R.id.service_list_listview, 0, R.id.adapter_service_list_addcar_btn);
		clickRow(list, R.id.service_list_listview, 1, R.id.adapter_service_list_addcar_btn);
		AppHost.click(list, R.id.service_list_order_sign_li);
		Activity order = AppHost.next(list);
		AppHost.click(order, R.id.order_single_submit_btn);
		assertEquals("工作地点输入不能为空！", AppHost.toast());
		fill(order, R.id.order_single_addr_et, "人民广场1号");
		fill(order, R.id.order_single_jobstarttime_et, "09:00");
		AppHost.click(order, R.id.order_single_submit_btn);
		assertEquals("工作时间输入不能为空！", AppHost.toast());
		fill(order, R.id.order_single_jobendtime_et, "17:00");
		fill(order, R.id.order_single_jigou_et, "某某超市");
		fill(order, R.id.order_single_contact_et, "张经理");
		fill(order, R.id.order_single_phone_et, "13800000000");
		AppHost.click(order, R.id.order_single_submit_btn);
		assertEquals("提交订单成功！", AppHost.toast());
		// One submission creates one order per worker, 2 in all, and moves on to the order list.
		assertEquals(MemberOrderListActivity.class.getName(), shadowOf(order).getNextStartedActivity().getComponent().getClassName());
		OrderServiceImpl orders = new OrderServiceImpl();
		assertEquals(2, orders.queryOrderList(order, business.getId(), "-1", 1).getList().size());
		//首页下单招聘：历史下单填写表单（一单保存时只有开始时间）
		OrderApi.batches.values().iterator().next().workTime = "09:00至";
		// Just above, the first stored batch's work time is rewritten to a start only, so filling
		// from history leaves the end time empty.
		AppHost.click(index, R.id.choose_date_li1);
		AppHost.click(index, R.id.activity_index_single_btn);
		Activity recruit = AppHost.next(index);
		AppHost.click(recruit, R.id.order_single_history_li1);
		assertEquals("张经理", ((EditText) recruit.findViewById(R.id.order_single_contact_et)).getText().toString());
		assertEquals("", ((EditText) recruit.findViewById(R.id.order_single_jobendtime_et)).getText().toString());
		fill(recruit, R.id.order_single_jobendtime_et, "17:00");
		fill(recruit, R.id.order_single_numberpeople_et, "2");
		AppHost.click(recruit, R.id.order_single_submit_btn);
		assertEquals("提交订单成功！", AppHost.toast());
		// The recruit asks for 2 people, adding 2 orders to the earlier 2 for a total of 4.
		assertEquals(4, orders.queryOrderList(order, business.getId(), "-1", 1).getList().size());
	}

	/** 等待照片从 imageDomain 下载并显示（在图片线程池中下载） */
	private static Bitmap photo(View view) throws InterruptedException {
		// Polls up to 100 times, 50 ms apart with a settle each time, until the view holds a
		// bitmap. If none arrives, the cast below fails.
		for (int i = 0; i < 100 && !(((ImageView) view).getDrawable() instanceof BitmapDrawable); i++) {
			Thread.sleep(50);
			AppHost.settle();
		}
		return ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
	}

	@Test
	public void photosLoadFromImageDomain() throws Exception {
		provider("小王", 56, 100, 0);
		AppHost.signIn("商家", 2);
		Activity list = list(56, day(0));
		// A width of 6 shows that the uploaded 6x4 image is the one displayed in the list, then
		// the details, then the cart.
		assertEquals(6, photo(row(list, R.id.service_list_listview, 0, R.id.adapter_service_list_member_photo)).getWidth());
		clickRow(list, R.id.service_list_listview, 0, R.id.adapter_service_list_addcar_btn);
		clickRow(list, R.id.service_list_listview, 0, R.id.adapter_service_list_rl);
		assertEquals(6, photo(AppHost.next(list).findViewById(R.id.service_info_user_photo)).getWidth());
		AppHost.click(list, R.id.service_list_shopcar);
		assertEquals(6, photo(row(AppHost.next(list), R.id.shopcar_list_lv, 0, R.id.adapter_shopcar_list_iv)).getWidth());
	}
}
