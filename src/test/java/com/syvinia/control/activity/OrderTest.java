/*
 * Drives the order screens end to end with Robolectric against Backend. setUp publishes a
 * student's job that is open for today, then adds one matching order while the business is signed
 * in. Each test then moves orders, either through OrderServiceImpl directly or by clicking list
 * rows and dialogs. It checks list rows, tab red dots, toasts and started intents. Identity is
 * switched with as(), which rewrites the static CommonConstant.MEMBER_INFO that firstOrder uses to
 * choose whose list to query, so the order of as() calls decides which member each step acts for.
 */
package com.syvinia.control.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syvinia.AppHost;
import com.syvinia.R;
import com.syvinia.common.CommonConstant;
import com.syvinia.pojo.Dates;
import com.syvinia.pojo.JobInfo;
import com.syvinia.pojo.Member;
import com.syvinia.pojo.Order;
import com.syvinia.service.impl.MemberCenterServiceImpl;
import com.syvinia.service.impl.MemberXmlUpdateServiceImpl;
import com.syvinia.service.impl.OrderServiceImpl;
import com.syvinia.service.impl.ServiceNewsServiceImpl;
import com.syvinia.stub.Backend;
import com.syvinia.stub.OrderApi;
import com.syvinia.util.PullToRefreshListView;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * 订单：双方的订单列表、列表中的操作、改价、订单详情、付款
 */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {

	/**
	 * Robolectric's application context, passed to every service call in this class.
	 */
	private final Context context = RuntimeEnvironment.getApplication();
	private Member student;
	private Member business;
	/**
	 * One service instance and one Order are shared by setUp and the tests. A test that needs
	 * another order calls addOrder again with this same order object.
	 */
	private OrderServiceImpl orderService = new OrderServiceImpl();
	private Order order = new Order();

	/** 一个学生发布促销员服务（80元/天）并开始接单，一个商家从首页招聘促销员：学生得到一单 */
	@Before
	public void setUp() {
		AppHost.reset();
		// 加载更多的 AsyncTask 在调用处直接执行，结果由 settle() 派发
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Today's date as yyyy-MM-dd. The student's job is opened for this day and the order asks
		// for the same day.
		String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		student = AppHost.signIn("xiaoming", 0);
		// A single price entry: type 58 at 80.0. The order below uses the same type id, and
		// changePrice and pay later see this price as ￥80.0 and ￥80.00.
		JobInfo price = new JobInfo();
		price.setJoinTypeId(58);
		price.setJobPrice(80.0);
		JobInfo job = new JobInfo();
		job.setMemberId(student.getId());
		job.setShopId(student.getShopId());
		job.setJobName("周末促销");
		job.setImageUrl("/a.png");
		job.setJobAddr("人民路");
		job.setLat(38.04);
		job.setLng(114.51);
		job.setJobInfoList(Arrays.asList(price));
		// publishOrUpdateServiceNews returns a String array whose element 1 is the new job id.
		// parseInt throws NumberFormatException if that element is not numeric.
		int jobId = Integer.parseInt(new ServiceNewsServiceImpl().publishOrUpdateServiceNews(context, job)[1]);
		Dates date = new Dates();
		date.setDate(day);
		// State "0" with today's date opens the job for orders. ProviderTest.workSwitchAndDates
		// sees the same "0" after starting to take orders.
		new MemberCenterServiceImpl().updateMemberJobState(context, student.getId(), jobId, Arrays.asList(date), "0");
		// The business signs in last, so it is the signed-in member when the order is added.
		business = AppHost.signIn("dianzhu", 2);
		order.setServeAddr("人民路1号");
		order.setWorkTime("09:00至18:00");
		order.setBusinessName("百货店");
		order.setUserName("王经理");
		order.setUserPhone("13800000001");
		order.setSettlement("1");
		order.setBuyPeopleCount(1);
		order.setJobTypeId(58);
		order.setJobDate(day);
		// The assert fails setup for every test if the service reports false.
		assertTrue(orderService.addOrder(context, order));
	}

	/** 以该会员的身份登录 */
	private void as(Member member) {
		member.setLoginState("login");
		// MEMBER_INFO is static, so the switch holds for every later service call and screen until
		// the next as() or restart().
		CommonConstant.MEMBER_INFO = member;
		// Clearing HONGDIANNUMBER drops red-dot counts cached for the previous member. orderLists
		// reads them again after opening a list screen.
		CommonConstant.HONGDIANNUMBER = null;
	}

	/** 学生报名、商家确认雇佣：订单待付款（以商家身份结束） */
	private void hire() {
		// The student passes "8" for its first order in the "-1" list. The business then finds
		// that order first in its own "8" list and passes "0", which puts it in the "0" list that
		// redDotsClearedByTheirTabs and pay treat as awaiting payment. The business stays current,
		// so callers that need the student call as(student) next.
		as(student);
		assertTrue(orderService.updateOrderByStudent(context, firstOrder("-1"), "8", 0));
		as(business);
		assertTrue(orderService.updateOrderByBusiness(context, firstOrder("8"), "0", 0));
	}

	/** 当前会员某个列表状态下的第一单 */
	private int firstOrder(String soldState) {
		// Takes page 1 of the current member's list for this state and returns the id of its first
		// row. With no matching orders getList() can be null (pay asserts this for state "9"), so
		// this throws instead of returning a sentinel.
		return ((Order) orderService.queryOrderList(context, CommonConstant.MEMBER_INFO.getId(), soldState, 1)
				.getList().get(0)).getId();
	}

	/** 界面的控件（订单列表的各页） */
	private Object field(Activity activity, String name) throws Exception {
		// getDeclaredField looks only at the activity's own class, not its superclasses, so the
		// named view or list must be declared there. A wrong name throws NoSuchFieldException and
		// fails the test.
		Field field = activity.getClass().getDeclaredField(name);
		// The screens' fields are private, so access is opened before get.
		field.setAccessible(true);
		return field.get(activity);
	}

	/** 列表的订单（不含底部加载更多） */
	private Adapter adapter(ListView list) {
		// The list carries a load-more footer, so its adapter is a HeaderViewListAdapter.
		// Unwrapping gives order rows only: a full first page counts 10 here rather than 11 with
		// the footer.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/** 下拉刷新 */
	private void pull(View refreshView) {
		// The drag starts a refresh, and settle lets its result reach the list before the caller
		// asserts.
		AppHost.drag(refreshView);
		AppHost.settle();
	}

	private String text(View view, int id) {
		// Reads the text of a TextView found by id inside a row or decor view. A wrong id gives
		// NullPointerException, and a view that is not a TextView gives ClassCastException.
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void orderLists() throws Exception {
		// 再下10单，共11单：报名中一页10单
		for (int i = 0; i < 10; i++) {
			// setUp's order plus these ten makes 11, one more than the first page holds.
			assertTrue(orderService.addOrder(context, order));
		}
		as(business);
		Activity activity = AppHost.open(MemberOrderListActivity.class);
		ListView list0 = (ListView) field(activity, "listView1");
		assertEquals(10, adapter(list0).getCount());
		assertEquals("报名中", text(adapter(list0).getView(0, null, list0), R.id.adapter_memberorder_orderstate));
		// 打开的页上红点已清除
		assertEquals(0, (int) CommonConstant.HONGDIANNUMBER.getDaiJieDan());
		assertEquals(View.GONE, activity.findViewById(R.id.memberorder_waitconfirm_hondian).getVisibility());
		// 点击加载更多：第二页
		list0.getAdapter().getView(list0.getAdapter().getCount() - 1, null, list0).performClick();
		AppHost.settle();
		assertEquals(11, adapter(list0).getCount());
		// 已报名：没有订单
		AppHost.click(activity, R.id.memberorder_waitservice_rl);
		// Empty-result label of the second tab: visible before the student signs up and hidden
		// after the pull.
		TextView empty = (TextView) field(activity, "member_order_listview_noresult_tv2");
		assertEquals(View.VISIBLE, empty.getVisibility());
		// 学生报名后，下拉刷新已报名
		as(student);
		// The sign-up goes through the service, so the open screen only sees it after the pull
		// below.
		assertTrue(orderService.updateOrderByStudent(context, firstOrder("-1"), "8", 0));
		as(business);
		pull((View) field(activity, "member_order_listview2"));
		ListView list1 = (ListView) field(activity, "listView2");
		assertEquals("已报名", text(adapter(list1).getView(0, null, list1), R.id.adapter_memberorder_orderstate));
		assertEquals(View.GONE, empty.getVisibility());
		// 会员中心的订单框：打开在所给的页
		Intent intent = new Intent(context, MemberCenterOrderListActivity.class).putExtra("currentIndex", 1);
		Activity center = AppHost.open(intent);
		ListView centerList = (ListView) field(center, "listView2");
		assertEquals(1, adapter(centerList).getCount());
	}

	@Test
	public void refreshEndsOnItsOwnTab() throws Exception {
		as(business);
		// Both list screens run the same checks, each opened at tab 0.
		for (Class<?> screen : Arrays.asList(MemberOrderListActivity.class, MemberCenterOrderListActivity.class)) {
			Activity activity = AppHost.open(new Intent(context, screen).putExtra("currentIndex", 0));
			PullToRefreshListView refresh = (PullToRefreshListView) field(activity, "member_order_listview1");
			// 后台无法连接：提示超时并收起刷新
			Backend.stop();
			pull(refresh);
			Backend.start();
			assertEquals("请求网络超时，请您重试！", AppHost.toast());
			// The refresh indicator must be collapsed even though the request failed.
			assertTrue(!refresh.isRefreshing());
			// 回复派发之前切换到待付款：回复仍属于报名中
			AppHost.drag(refresh);
			// Threads carrying the JVM's default "Thread-" name prefix are joined for up to 20 s
			// each. This way the drag's background work has finished before the tab switch,
			// leaving only its reply to be delivered after the switch.
			for (Thread thread : Thread.getAllStackTraces().keySet()) {
				if (thread.getName().startsWith("Thread-")) {
					thread.join(20000);
				}
			}
			// The late reply must not affect the third tab: the refresh is collapsed, the order
			// stays in listView1, and tab 3's empty label stays visible.
			AppHost.click(activity, R.id.memberorder_waitpay_rl);
			assertTrue(!refresh.isRefreshing());
			assertEquals(1, adapter((ListView) field(activity, "listView1")).getCount());
			assertEquals(View.VISIBLE, ((View) field(activity, "member_order_listview_noresult_tv3")).getVisibility());
		}
	}

	/** 重新启动应用（该会员为本地保存的登录会员），返回加载页之后的首页 */
	private Activity restart(Member member) {
		// Saves the member as the local login, then clears both statics so the launched app must
		// read the member back from local storage.
		new MemberXmlUpdateServiceImpl().addMemberToXml(context, member);
		CommonConstant.MEMBER_INFO = null;
		CommonConstant.HONGDIANNUMBER = null;
		// launch starts at the loading page; next returns the activity it opens, the index screen.
		return AppHost.next(AppHost.launch());
	}

	@Test
	public void redDotsClearedByTheirTabs() throws Exception {
		// 五单：报名中、已报名、待付款、已付款待确认收款、已拒绝
		for (int i = 0; i < 4; i++) {
			assertTrue(orderService.addOrder(context, order));
		}
		hire();
		Order paid = new Order();
		// After the first hire() the business's "0" list holds exactly one order, so
		// firstOrder("0") picks it.
		paid.setId(firstOrder("0"));
		// Pay history is created in two calls. Element 1 of the second call's result is the trade
		// number, which markPaid records as paid.
		OrderApi.markPaid(orderService.addOrderPayHistoryTwo(context, orderService.addOrderPayHistoryOne(context, paid))[1]);
		hire();
		as(student);
		// The student rejects one open order with "-2" and signs up for another with "8", leaving
		// one order still open.
		assertTrue(orderService.updateOrderByStudent(context, firstOrder("-1"), "-2", 0));
		assertTrue(orderService.updateOrderByStudent(context, firstOrder("-1"), "8", 0));
		AppHost.launch();	//首次运行：欢迎页
		for (Member member : new Member[] { student, business }) {
			// After a restart, each member first sees the red dot on the order tab of the index
			// screen.
			assertEquals(View.VISIBLE, restart(member).findViewById(R.id.table_memberorderlist_hongdian).getVisibility());
			Activity activity = AppHost.open(MemberOrderListActivity.class);
			if (member == student) {
				// 会员中心的报名中数量等于报名中列表（报名中、已报名）的行数
				ListView list = (ListView) field(activity, "listView1");
				// The student's first tab holds both the still-open order and the signed-up one,
				// and the member center count must match.
				assertEquals(2, adapter(list).getCount());
				assertEquals("(2)", text(AppHost.open(MemberCenterActivity.class).getWindow().getDecorView(), R.id.membercenter_waitconfirm_number));
			}
			// Opening the screen already visits tab 0. These clicks visit the other three tabs,
			// after which a restart shows no red dot.
			AppHost.click(activity, R.id.memberorder_waitservice_rl);
			AppHost.click(activity, R.id.memberorder_waitpay_rl);
			AppHost.click(activity, R.id.memberorder_success_rl);
			assertEquals(View.GONE, restart(member).findViewById(R.id.table_memberorderlist_hongdian).getVisibility());
		}
	}

	@Test
	public void rowActions() throws Exception {
		// Two orders are now on the student's first tab: setUp's and this one.
		assertTrue(orderService.addOrder(context, order));
		// 学生：拒绝新的一单，报名另一单
		as(student);
		Activity activity = AppHost.open(MemberOrderListActivity.class);
		ListView list = (ListView) field(activity, "listView1");
		// The reject button on row 0 opens a confirm dialog, and its submit button carries out the
		// rejection.
		adapter(list).getView(0, null, list).findViewById(R.id.adapter_memberorder_cancle).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.textdialog_submit_btn).performClick();
		AppHost.settle();
		assertEquals("处理订单成功，请切换到已完成项查看订单", AppHost.toast());
		// Row 0 is rebuilt from the adapter after the rejection has settled, and its sign-up
		// button is clicked.
		adapter(list).getView(0, null, list).findViewById(R.id.adapter_memberorder_confirm).performClick();
		AppHost.settle();
		assertEquals("您已成功报名！", AppHost.toast());
		// 商家：已报名页确认雇佣，待付款页联系学生、取消订单（必须选择原因）
		as(business);
		// Opened at tab 1, which lists the order the student just signed up for.
		activity = AppHost.open(new Intent(context, MemberCenterOrderListActivity.class).putExtra("currentIndex", 1));
		list = (ListView) field(activity, "listView2");
		adapter(list).getView(0, null, list).findViewById(R.id.adapter_memberorder_confirm).performClick();
		AppHost.settle();
		assertEquals("订单处理成功，请切换到待付款项查看订单！", AppHost.toast());
		AppHost.click(activity, R.id.memberorder_waitpay_rl);
		list = (ListView) field(activity, "listView3");
		View row = adapter(list).getView(0, null, list);
		row.findViewById(R.id.adapter_memberorder_contact).performClick();
		assertEquals("tel:" + student.getUserPhone(), shadowOf(activity).getNextStartedActivity().getDataString());
		row.findViewById(R.id.adapter_memberorder_cancle).performClick();
		AppHost.settle();
		Dialog causes = ShadowDialog.getLatestDialog();
		// Submitting with no cause selected is refused with a toast. The same dialog object is
		// used again below.
		causes.findViewById(R.id.canclecause_submit_btn).performClick();
		assertEquals("请选择取消订单的原因", AppHost.toast());
		ListView causeList = (ListView) causes.findViewById(R.id.canclecause_lv);
		// Cause row 1 is chosen by clicking its inner view, after which submit succeeds.
		causeList.getAdapter().getView(1, null, causeList).findViewById(R.id.adapter_cause_li).performClick();
		causes.findViewById(R.id.canclecause_submit_btn).performClick();
		AppHost.settle();
		assertEquals("取消订单处理成功，请切换到已完成项查看订单！", AppHost.toast());
		// 已完成页：两单分别为已拒绝、已取消
		AppHost.click(activity, R.id.memberorder_success_rl);
		list = (ListView) field(activity, "listView4");
		// The completed tab lists the student's rejection first and the business's cancellation
		// second.
		assertEquals("已拒绝", text(adapter(list).getView(0, null, list), R.id.adapter_memberorder_orderstate));
		assertEquals("订单已取消", text(adapter(list).getView(1, null, list), R.id.adapter_memberorder_orderstate));
	}

	@Test
	public void changePrice() throws Exception {
		hire();
		// hire() ends as the business, but the price change is made by the student.
		as(student);
		Activity activity = AppHost.open(MemberOrderListActivity.class);
		AppHost.click(activity, R.id.memberorder_waitservice_rl);
		ListView list = (ListView) field(activity, "listView2");
		adapter(list).getView(0, null, list).findViewById(R.id.adapter_memberorder_gaijia_btn).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.update_price_agreement_tv).performClick();
		assertEquals(UpdatePriceAgreementActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		((TextView) dialog.findViewById(R.id.dialog_updateprice_et)).setText("120");
		dialog.findViewById(R.id.dialog_updateprice_submit_btn).performClick();
		AppHost.settle();
		assertEquals("改价成功，及时联系商家付款哦！", AppHost.toast());
		View row = adapter(list).getView(0, null, list);
		TextView oldPrice = (TextView) row.findViewById(R.id.adapter_memberorder_orderprice);
		// The old price is a Double printed with one decimal and is struck through. The new price
		// appears in a separate view.
		assertEquals("￥80.0", oldPrice.getText().toString());
		assertTrue((oldPrice.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		assertEquals("￥120.0", text(row, R.id.adapter_memberorder_updateprice_tv));
	}

	@Test
	public void orderDetail() throws Exception {
		hire();
		// Still the business, as hire() leaves it.
		Activity activity = AppHost.open(MemberOrderListActivity.class);
		AppHost.click(activity, R.id.memberorder_waitpay_rl);
		ListView list = (ListView) field(activity, "listView3");
		adapter(list).getView(0, null, list).findViewById(R.id.adapter_memberorder_li).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// The detail screen receives the tab index of the row's list: 2 for awaiting payment.
		assertEquals(2, intent.getIntExtra("currentIndex", -1));
		// 商家看到学生一栏
		List<String> texts = AppHost.texts(AppHost.open(intent));
		assertTrue(texts.containsAll(Arrays.asList("待付款", "周末促销", "人民路1号", "日结", student.getUserPhone())));
		// The business's own contact name is not shown to the business.
		assertTrue(!texts.contains("王经理"));
		// 学生看到商家一栏
		as(student);
		texts = AppHost.texts(AppHost.open(intent));
		assertTrue(texts.containsAll(Arrays.asList("百货店", "王经理", "13800000001")));
	}

	@Test
	public void pay() throws Exception {
		hire();
		// currentIndex 2 opens the awaiting-payment tab. The business's confirm button there leads
		// to the pay screen.
		Activity activity = AppHost.open(new Intent(context, MemberCenterOrderListActivity.class).putExtra("currentIndex", 2));
		ListView list = (ListView) field(activity, "listView3");
		adapter(list).getView(0, null, list).findViewById(R.id.adapter_memberorder_confirm).performClick();
		AppHost.settle();
		Activity payActivity = AppHost.next(activity);
		// The pay screen shows the amount with two decimals, unlike the list's ￥80.0.
		assertTrue(AppHost.texts(payActivity).containsAll(Arrays.asList("周末促销", "￥80.00")));
		AppHost.click(payActivity, R.id.business_pay_submit_btn);
		// Extracts the trade number from the toast: the group captures the word characters between
		// "交易号：" and "，". If the toast has no such text, replaceAll returns it unchanged and
		// markPaid gets the whole toast.
		String tradeNo = AppHost.toast().replaceAll(".*交易号：(\\w+)，.*", "$1");
		// 支付平台未通知：订单仍待付款，学生的待收款没有订单
		assertEquals(1, orderService.queryOrderList(context, business.getId(), "0", 1).getList().size());
		as(student);
		// With no orders, the list comes back as null rather than empty.
		assertEquals(null, orderService.queryOrderList(context, student.getId(), "9", 1).getList());
		// 付款后：学生在待收款确认已付款，订单完成
		OrderApi.markPaid(tradeNo);
		// As the student, tab 2 now shows the paid order with a confirm-received button.
		activity = AppHost.open(new Intent(context, MemberCenterOrderListActivity.class).putExtra("currentIndex", 2));
		list = (ListView) field(activity, "listView3");
		View row = adapter(list).getView(0, null, list);
		assertEquals("确认已付款", text(row, R.id.adapter_memberorder_confirm));
		row.findViewById(R.id.adapter_memberorder_confirm).performClick();
		AppHost.settle();
		assertEquals("处理订单成功！", AppHost.toast());
		// The confirmed order ends in the student's "2" list with state "2".
		assertEquals("2", ((Order) orderService.queryOrderList(context, student.getId(), "2", 1).getList().get(0)).getState());
	}
}
