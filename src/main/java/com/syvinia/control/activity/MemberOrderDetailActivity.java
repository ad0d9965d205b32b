/*
 * Shows the details of one member order, adapting the status text, prices and contact block to the
 * signed-in member's identity. onCreate looks up the layout views, then loadView reads the order
 * id from the launching intent and starts a worker thread that queries the order service. The
 * worker stores the result in the shared order field and posts a message to a handler on the main
 * thread, which calls initView only when a valid order came back. initView fills the views from
 * order and only then attaches the click listeners, so the phone buttons and the title back button
 * stay inert until the order has loaded.
 */
package com.syvinia.control.activity;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvinia.R;
import com.syvinia.common.CommonConstant;
import com.syvinia.pojo.Order;
import com.syvinia.service.OrderService;
import com.syvinia.service.impl.OrderServiceImpl;
import com.syvinia.util.ActivityUtil;
import com.syvinia.util.DateUtil;
import com.syvinia.util.ExitUtil;
import com.syvinia.util.StringUtil;

public class MemberOrderDetailActivity extends BaseActivity {

	/**
	 * Holds this activity itself; it is passed to the order service query and to the call-phone
	 * helper.
	 */
	private Context context;

	private TextView titleTv, member_order_detail_jobname,
			member_order_detail_jobdate, member_order_detail_jobtime,
			member_order_detail_jobaddr, member_order_detail_jobstate,
			member_order_detail_jobprice, member_order_detail_updateprice,
			member_order_detail_jobticheng, member_order_detail_mianshipeixun,
			member_order_detail_ordernumber, member_order_detail_ordertime,
			member_order_detail_remark, member_order_detail_closecause,
			member_order_detail_studentname, member_order_detail_tichengprice,
			member_order_detail_dashangprice, member_order_detail_student_phone,
			member_order_detail_student_school,
			member_order_detail_businessname,
			member_order_detail_business_username,
			member_order_detail_business_phone,
			member_order_detail_business_jianjie;
	private Button member_order_detail_dan_num,
			member_order_detail_student_phone_btn,
			member_order_detail_business_phone_btn, member_order_detail_jian_btn,
			member_order_detail_jie_btn;

	private ImageView member_order_detail_sex_img;

	private LinearLayout member_order_detail_jobticheng_li,
			member_order_detail_mianshipeixun_li,
			member_order_detail_remark_li, member_order_detail_closecause_li,
			member_order_detail_student_li,
			member_order_detail_student_phone_li,
			member_order_detail_business_li,
			member_order_detail_business_phone_li;

	/* 页面标题左按钮 */
	private LinearLayout titleBack;

	/**
	 * Replaced in loadView by the intent's currentIndex extra, and getInt yields 0 when that extra
	 * is absent. initView reads it only for state "0" when the identity is "0".
	 */
	private Integer currentIndex = 1;// 当前操作状态

	/**
	 * Written by the worker thread in GetMemberOrderDetail and read on the main thread by initView
	 * and the phone listener. It is null until the query returns, which is why the listeners are
	 * bound only after a successful load.
	 */
	private Order order;
	/**
	 * Created on the first query inside the worker thread and reused afterwards.
	 */
	private OrderService orderService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member_order_detail);

		context = this;

		// Registers this activity with ExitUtil; the matching deleteActivity call is in onDestroy.
		ExitUtil.getInstance().addActivity(this);

		// registView must run before loadView, because the loaded order is later written into the
		// view fields it assigns.
		registView();
		loadView();

	}

	@Override
	protected void onDestroy() {
		ExitUtil.getInstance().deleteActivity(this);
		// System.gc only asks the VM for a collection; it neither forces nor waits for one.
		System.gc();
		super.onDestroy();
	}

	/**
	 * 注册组件
	 */
	private void registView() {
		// Every view field used by initView is looked up here. An id missing from the layout
		// leaves its field null, and initView then throws a NullPointerException when it touches
		// that field.
		titleTv = (TextView) findViewById(R.id.title_tv);
		titleTv.setText("订单详情");
		titleBack = (LinearLayout) findViewById(R.id.title_left_ll);

		member_order_detail_jobname = (TextView) findViewById(R.id.member_order_detail_jobname);
		member_order_detail_jobdate = (TextView) findViewById(R.id.member_order_detail_jobdate);
		member_order_detail_jobtime = (TextView) findViewById(R.id.member_order_detail_jobtime);
		member_order_detail_jobaddr = (TextView) findViewById(R.id.member_order_detail_jobaddr);
		member_order_detail_jobstate = (TextView) findViewById(R.id.member_order_detail_jobstate);
		member_order_detail_jobprice = (TextView) findViewById(R.id.member_order_detail_jobprice);
		member_order_detail_updateprice = (TextView) findViewById(R.id.member_order_detail_updateprice);

		member_order_detail_jobticheng_li = (LinearLayout) findViewById(R.id.member_order_detail_jobticheng_li);
		member_order_detail_jobticheng = (TextView) findViewById(R.id.member_order_detail_jobticheng);

		member_order_detail_mianshipeixun_li = (LinearLayout) findViewById(R.id.member_order_detail_mianshipeixun_li);
		member_order_detail_mianshipeixun = (TextView) findViewById(R.id.member_order_detail_mianshipeixun);

		member_order_detail_ordernumber = (TextView) findViewById(R.id.member_order_detail_ordernumber);
		member_order_detail_ordertime = (TextView) findViewById(R.id.member_order_detail_ordertime);

		member_order_detail_remark_li = (LinearLayout) findViewById(R.id.member_order_detail_remark_li);
		member_order_detail_remark = (TextView) findViewById(R.id.member_order_detail_remark);

		member_order_detail_closecause_li = (LinearLayout) findViewById(R.id.member_order_detail_closecause_li);
		member_order_detail_closecause = (TextView) findViewById(R.id.member_order_detail_closecause);

		member_order_detail_student_li = (LinearLayout) findViewById(R.id.member_order_detail_student_li);
		member_order_detail_studentname = (TextView) findViewById(R.id.member_order_detail_studentname);
		member_order_detail_sex_img = (ImageView) findViewById(R.id.member_order_detail_sex_img);
		member_order_detail_dan_num = (Button) findViewById(R.id.member_order_detail_dan_num);
		member_order_detail_student_phone = (TextView) findViewById(R.id.member_order_detail_student_phone);
		member_order_detail_student_school = (TextView) findViewById(R.id.member_order_detail_student_school);
		member_order_detail_student_phone_btn = (Button) findViewById(R.id.member_order_detail_student_phone_btn);
		member_order_detail_student_phone_li = (LinearLayout) findViewById(R.id.member_order_detail_student_phone_li);

		member_order_detail_tichengprice = (TextView) findViewById(R.id.member_order_detail_tichengprice);
		member_order_detail_dashangprice = (TextView) findViewById(R.id.member_order_detail_dashangprice);

		member_order_detail_business_li = (LinearLayout) findViewById(R.id.member_order_detail_business_li);
		member_order_detail_businessname = (TextView) findViewById(R.id.member_order_detail_businessname);
		member_order_detail_business_username = (TextView) findViewById(R.id.member_order_detail_business_username);
		member_order_detail_business_phone = (TextView) findViewById(R.id.member_order_detail_business_phone);
		member_order_detail_business_jianjie = (TextView) findViewById(R.id.member_order_detail_business_jianjie);
		member_order_detail_business_phone_btn = (Button) findViewById(R.id.member_order_detail_business_phone_btn);
		member_order_detail_business_phone_li = (LinearLayout) findViewById(R.id.member_order_detail_business_phone_li);

		member_order_detail_jian_btn = (Button) findViewById(R.id.member_order_detail_jian_btn);
		member_order_detail_jie_btn = (Button) findViewById(R.id.member_order_detail_jie_btn);

	}

	/**
	 * 事件绑定
	 */
	private void bindListener() {
		// Called only from the end of initView, so these listeners exist only after the order
		// loaded successfully.
		titleBack.setOnClickListener(titleBack_listener);
		// Both phone buttons share one listener, which tells them apart by view id.
		member_order_detail_student_phone_btn
				.setOnClickListener(call_phone_listener);
		member_order_detail_business_phone_btn
				.setOnClickListener(call_phone_listener);
	}

	private void initView() {

		String jobName = "";
		String jobTime = "";

		// Only the first job entry supplies the name. An absent or empty list leaves both the name
		// and the dates as empty strings.
		if (order.getJobInfoList() != null && order.getJobInfoList().size() > 0) {
			jobName = order.getJobInfoList().get(0).getJobName();
			StringUtil.formatPrice(order.getJobInfoList().get(0)
					.getJobPrice(), 2);
			order.getJobInfoList().get(0).getJobPriceUnitStr();

			// Joins every entry's date with commas and no spaces; for example, three entries dated
			// A, B and C give "A,B,C".
			for (int i = 0; i < order.getJobInfoList().size(); i++) {
				if (i == 0) {
					jobTime = order.getJobInfoList().get(i)
							.getJobDate();
				} else {
					jobTime = jobTime + ","
							+ order.getJobInfoList().get(i)
									.getJobDate();
				}
			}
		}

		member_order_detail_jobname.setText(jobName);
		member_order_detail_jobdate.setText(jobTime);

		// Work time falls back to "暂未设置" when StringUtil.isNull reports it empty.
		if (!StringUtil.isNull(order.getWorkTime())) {
			member_order_detail_jobtime.setText(order.getWorkTime());
		} else {
			member_order_detail_jobtime.setText("暂未设置");
		}

		member_order_detail_jobaddr.setText(order.getServeAddr());

		// A positive update price that differs from the total means the price changed. For
		// example, a total of 100 and an update of 80 show the 100 struck through next to the 80.
		// A null, zero or equal update price leaves the struck-through view as laid out and shows
		// only the total.
		if (order.getUpdatePrice() != null && order.getUpdatePrice() > 0
				&& !order.getUpdatePrice().equals(order.getTotalPrice())) {
			// 最终价格和原价不等的时候

			member_order_detail_jobprice.setVisibility(View.VISIBLE);
			member_order_detail_jobprice.setText("￥"
					+ StringUtil.formatPrice(order.getTotalPrice(), 1));

			// ORs the strike-through flag into the existing paint flags so the other flags stay
			// set.
			member_order_detail_jobprice.getPaint().setFlags(
					member_order_detail_jobprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

			member_order_detail_updateprice.setText("￥"
					+ StringUtil.formatPrice(order.getUpdatePrice(), 1));
		} else {
			member_order_detail_updateprice.setText("￥"
					+ StringUtil.formatPrice(order.getTotalPrice(), 1));
		}
		// Commission, interview address and remark are optional rows. When the value is empty,
		// each hides its whole row with GONE instead of showing a blank value.
		if (!StringUtil.isNull(order.getCommission())) {
			member_order_detail_jobticheng.setText(order.getCommission());
		} else {
			member_order_detail_jobticheng_li.setVisibility(View.GONE);
		}
		if (!StringUtil.isNull(order.getInterviewAddress())) {
			member_order_detail_mianshipeixun.setText(order
					.getInterviewAddress());
		} else {
			member_order_detail_mianshipeixun_li.setVisibility(View.GONE);
		}
		member_order_detail_ordernumber.setText(order.getOrderNumber());
		// Parses the order time string with DateUtil format code 2 and reformats it with code 3.
		member_order_detail_ordertime.setText(DateUtil.ToStringTime(3,
				DateUtil.ToDateTime(order.getOrderTime(), 2)));
		if (!StringUtil.isNull(order.getRemark())) {
			member_order_detail_remark.setText(order.getRemark());
		} else {
			member_order_detail_remark_li.setVisibility(View.GONE);
		}

		// The health-certificate button is shown only when the order flags it. The settlement
		// button also takes its label from the settlement text.
		if (order.isHealthCertificate()) {
			member_order_detail_jian_btn.setVisibility(View.VISIBLE);
		} else {
			member_order_detail_jian_btn.setVisibility(View.GONE);
		}

		if (!StringUtil.isNull(order.getSettlement())) {
			member_order_detail_jie_btn.setVisibility(View.VISIBLE);
			member_order_detail_jie_btn.setText(order.getSettlement());
		} else {
			member_order_detail_jie_btn.setVisibility(View.GONE);
		}

		// 设置订单状态

		String userIdentity = CommonConstant.MEMBER_INFO.getUserIdentity();

		// State codes are compared as strings. A state not listed here sets no status text and
		// leaves the phone rows as laid out.
		if (order.getState().equals("-1")) {
			// 报名中
			if ("0".equals(userIdentity)) {
				member_order_detail_jobstate.setText("报名中");
				member_order_detail_business_phone_btn
						.setVisibility(View.GONE);
			} else if ("2".equals(userIdentity)) {
				member_order_detail_jobstate.setText("报名中");
				member_order_detail_student_phone_btn
						.setVisibility(View.GONE);
			}
			member_order_detail_student_phone_li.setVisibility(View.GONE);
			member_order_detail_business_phone_li.setVisibility(View.GONE);
		} else if (order.getState().equals("-2")) {
			// 拒绝
			member_order_detail_jobstate.setText("已拒绝");
			member_order_detail_student_phone_btn.setVisibility(View.GONE);
			member_order_detail_business_phone_btn.setVisibility(View.GONE);

			member_order_detail_student_phone_li.setVisibility(View.GONE);
			member_order_detail_business_phone_li.setVisibility(View.GONE);
		} else if (order.getState().equals("8")) {
			// 报名状态
			if ("0".equals(userIdentity)) {
				// State "8" changes only the status text; the phone rows keep their layout
				// visibility.
				member_order_detail_jobstate.setText("报名审核中");
			} else if ("2".equals(userIdentity)) {
				member_order_detail_jobstate.setText("已报名");
			}
		} else if (order.getState().equals("0")) {
			// 已确定
			if ("0".equals(userIdentity)) {
				// For identity "0" the text depends on currentIndex: 1 gives "待兼职" and 2 gives
				// "待付款". Any other value, such as 0 from a missing extra, sets no text.
				if (currentIndex == 1) {
					member_order_detail_jobstate.setText("待兼职");
				} else if (currentIndex == 2) {
					member_order_detail_jobstate.setText("待付款");
				}
			} else if ("2".equals(userIdentity)) {
				member_order_detail_jobstate.setText("待付款");
			}
		} else if (order.getState().equals("2")) {
			// 完成状态

			member_order_detail_jobstate.setText("已完成");
			// When both commission and tip are positive, they share one line in the commission
			// view; for example, 5 and 2 give "(提成:￥" + formatPrice(5, 1) + ";打赏:￥" +
			// formatPrice(2, 1) + ")". Otherwise each positive amount gets its own view, and a
			// null or non-positive amount leaves its view as laid out.
			if (order.getTichengPrice() != null && order.getTichengPrice() > 0
					&& order.getDashangPrice() != null
					&& order.getDashangPrice() > 0) {
				member_order_detail_tichengprice.setVisibility(View.VISIBLE);

				member_order_detail_tichengprice
						.setText("(提成:￥"
								+ StringUtil.formatPrice(
										order.getTichengPrice(), 1) + ";打赏:￥"
								+ StringUtil.formatPrice(order.getDashangPrice(), 1) + ")");
			} else {
				if (order.getTichengPrice() != null
						&& order.getTichengPrice() > 0) {
					member_order_detail_tichengprice.setVisibility(View.VISIBLE);

					member_order_detail_tichengprice.setText("(提成:￥"
							+ StringUtil.formatPrice(order.getTichengPrice(), 1)
							+ ")");
				}
				if (order.getDashangPrice() != null
						&& order.getDashangPrice() > 0) {
					member_order_detail_dashangprice.setVisibility(View.VISIBLE);

					member_order_detail_dashangprice.setText("(打赏:￥"
							+ StringUtil.formatPrice(order.getDashangPrice(), 1)
							+ ")");
				}
			}

		} else if (order.getState().equals("6")) {
			// 取消

			member_order_detail_jobstate.setText("订单已取消");

			// The close cause is shown only when the order is flagged as closed. replaceAll
			// removes every occurrence of "关闭订单:", not only a leading one.
			if (order.isCloseOrder()) {
				member_order_detail_closecause_li.setVisibility(View.VISIBLE);

				member_order_detail_closecause.setText(order.getColseCause()
						.replaceAll("关闭订单:", ""));
			}

			member_order_detail_student_phone_btn.setVisibility(View.GONE);
			member_order_detail_business_phone_btn.setVisibility(View.GONE);

			member_order_detail_student_phone_li.setVisibility(View.GONE);
			member_order_detail_business_phone_li.setVisibility(View.GONE);
		} else if (order.getState().equals("11")) {
			// 失效

			member_order_detail_jobstate.setText("订单已关闭");

			if (order.isCloseOrder()) {
				member_order_detail_closecause_li.setVisibility(View.VISIBLE);
				member_order_detail_closecause.setText(order.getColseCause()
						.replaceAll("关闭订单:", ""));
			}

			member_order_detail_student_phone_btn.setVisibility(View.GONE);
			member_order_detail_business_phone_btn.setVisibility(View.GONE);

			member_order_detail_student_phone_li.setVisibility(View.GONE);
			member_order_detail_business_phone_li.setVisibility(View.GONE);
		} else if (order.getState().equals("10")) {
			// Both identities get the same cancelled text in this state.
			if ("0".equals(userIdentity)) {
				member_order_detail_jobstate.setText("订单已取消");
			} else if ("2".equals(userIdentity)) {
				member_order_detail_jobstate.setText("订单已取消");
			}
			member_order_detail_student_phone_btn.setVisibility(View.GONE);
			member_order_detail_business_phone_btn.setVisibility(View.GONE);

			member_order_detail_student_phone_li.setVisibility(View.GONE);
			member_order_detail_business_phone_li.setVisibility(View.GONE);
		}

		// 按身份显示商户或学生信息
		if ("0".equals(userIdentity)) {
			member_order_detail_business_li.setVisibility(View.VISIBLE);
			member_order_detail_student_li.setVisibility(View.GONE);

			member_order_detail_businessname.setText(order.getBusinessName());
			member_order_detail_business_username.setText(order
					.getBusinessUserName());

			member_order_detail_business_phone.setText(order.getBusinessPhone());

			if (!StringUtil.isNull(order.getBusinessEnterprise())) {
				member_order_detail_business_jianjie.setText(order
						.getBusinessEnterprise());
			} else {
				member_order_detail_business_jianjie.setText("暂未设置");
			}

		} else if ("2".equals(userIdentity)) {
			member_order_detail_student_li.setVisibility(View.VISIBLE);
			member_order_detail_business_li.setVisibility(View.GONE);

			if (!StringUtil.isNull(order.getStudentUserName())) {
				member_order_detail_studentname.setText(order
						.getStudentUserName());
			} else {
				member_order_detail_studentname.setText("暂未设置");
			}

			// Only the exact string "True" selects the male icon; any other value, including null,
			// selects the female icon.
			if ("True".equals(order.getUserSex())) {
				member_order_detail_sex_img
						.setBackgroundResource(R.drawable.student_member_man_down);
			} else {
				member_order_detail_sex_img
						.setBackgroundResource(R.drawable.student_member_woman_down);
			}

			// The job count is joined to "单" by plain string concatenation.
			member_order_detail_dan_num.setText(order.getStudentJobNumber()
					+ "单");

			// 用户电话号码
			member_order_detail_student_phone.setText(order.getUserPhone());

			if (!StringUtil.isNull(order.getStudentSchool())) {
				member_order_detail_student_school.setText(order
						.getStudentSchool());
			} else {
				member_order_detail_student_school.setText("暂未设置");
			}

		}

		// Listeners are attached last, once order holds a loaded value.
		bindListener();
	}

	private void loadView() {
		// The launching intent must carry extras. getInt returns 0 for a missing orderId, and the
		// query then receives that 0.
		Integer orderId = this.getIntent().getExtras().getInt("orderId");
		currentIndex = this.getIntent().getExtras().getInt("currentIndex");

		// 加载订单详情数据
		Thread thread = new Thread(new GetMemberOrderDetail(context, orderId,
				CommonConstant.MEMBER_INFO.getId()));
		thread.start();

	}

	/**
	 * 加载会员订单详情
	 * 
	 */
	private class GetMemberOrderDetail implements Runnable {
		private Context context;

		private Integer orderId;
		private Integer memberId;

		public GetMemberOrderDetail(Context context, Integer orderId,
				Integer memberId) {
			this.context = context;
			this.orderId = orderId;
			this.memberId = memberId;
		}

		@Override
		public void run() {
			if (orderService == null) {
				orderService = new OrderServiceImpl();
			}

			// Overwrites the activity's shared order field from this worker thread.
			order = orderService.queryMemberOrderDetail(context, orderId,
					memberId);

			Message message = new Message();
			Bundle bundle = new Bundle();

			// Success needs a non-null order with a positive id. Anything else reports "noResult",
			// which the handler ignores, so the screen stays unfilled.
			if (order != null && order.getId() != null && order.getId() > 0) {
				bundle.putString("result", "success");
			} else {
				bundle.putString("result", "noResult");
			}

			message.setData(bundle);

			// Posting to the handler moves the follow-up work onto the thread that created the
			// handler.
			sendMemberOrderDetailHandler.sendMessage(message);
		}

	}

	/**
	 * 订单详情加载结果
	 */
	private Handler sendMemberOrderDetailHandler = new Handler() {
		// The no-argument Handler constructor runs during activity construction on the main
		// thread, so the handler uses the main looper and handleMessage may touch views.
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			String result = bundle.getString("result");
			// A message without a result string is dropped.
			if (StringUtil.isNull(result)) {
				return;
			}
			if ("success".equals(result)) {
				initView();
			}
		}

	};

	/* 页面标题左按钮监听 */
	private OnClickListener titleBack_listener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Performs the system back action, which by default finishes this activity.
			onBackPressed();
		}
	};

	/* 拨打电话监听 */
	private OnClickListener call_phone_listener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// 呼叫
			switch (v.getId()) {
			// The student button dials the order's user phone, and the business button below dials
			// the business phone; both rely on order being loaded.
			case R.id.member_order_detail_student_phone_btn: {// 学生拨打电话

				ActivityUtil.showCallPhoneActivity(context,
						order.getUserPhone());
			}
				break;
			case R.id.member_order_detail_business_phone_btn: {// 商户拨打电话

				ActivityUtil.showCallPhoneActivity(context,
						order.getBusinessPhone());
			}
				break;
			default:
				break;
			}
		}

	};

}
