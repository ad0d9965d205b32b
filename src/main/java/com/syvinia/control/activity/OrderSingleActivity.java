/*
 * Collects the details of a job order on a form, can prefill it from up to three past orders, and
 * submits it as an Order to OrderService on a background thread. onCreate runs registView,
 * initBeginView, bindListener and loadView in that order: intent extras and views are read first,
 * then visibility and labels are set, listeners are attached, and the history query starts. Worker
 * threads do not touch views; they post a Bundle to one of two Handlers created with the activity,
 * which update the form or navigate away. The sex, settlement and three toggle selections live in
 * fields that the click listeners, the history prefill and the submit handler all share, so each
 * change must keep checkbox, text colour and field in step.
 */
package com.syvinia.control.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.syvinia.R;
import com.syvinia.common.CommonConstant;
import com.syvinia.pojo.Order;
import com.syvinia.pojo.ShopCar;
import com.syvinia.service.OrderService;
import com.syvinia.service.impl.OrderServiceImpl;
import com.syvinia.util.ActivityUtil;
import com.syvinia.util.DateUtil;
import com.syvinia.util.ExitUtil;
import com.syvinia.util.StringUtil;
import com.syvinia.util.ToastUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class OrderSingleActivity extends BaseActivity {
	private Context context;
	private ProgressDialog dialog;

	private TextView order_single_jobtype;
	private TextView order_single_jobtime;

	private LinearLayout order_single_sex_li;
	private LinearLayout order_single_buxian_li;
	private CheckBox order_single_buxian_cb;
	private TextView order_single_buxian_tv;
	private LinearLayout order_single_man_li;
	private CheckBox order_single_man_cb;
	private TextView order_single_man_tv;
	private LinearLayout order_single_woman_li;
	private CheckBox order_single_woman_cb;
	private TextView order_single_woman_tv;
	private View order_single_sex_view;

	private LinearLayout order_single_finishsettle_li;
	private CheckBox order_single_finishsettle_cb;
	private TextView order_single_finishsettle_tv;
	private LinearLayout order_single_daysettle_li;
	private CheckBox order_single_daysettle_cb;
	private TextView order_single_daysettle_tv;
	private LinearLayout order_single_weeksettle_li;
	private CheckBox order_single_weeksettle_cb;
	private TextView order_single_weeksettle_tv;
	private LinearLayout order_single_monthsettle_li;
	private CheckBox order_single_monthsettle_cb;
	private TextView order_single_monthsettle_tv;

	private LinearLayout order_single_isneed_jiankangzheng_li;
	private CheckBox order_single_isneed_jiankangzheng_cb;
	private LinearLayout order_single_isneed_train_li;
	private CheckBox order_single_isneed_train_cb;
	private LinearLayout order_single_isneed_ticheng_li;
	private CheckBox order_single_isneed_ticheng_cb;

	private RelativeLayout order_single_train_rl;
	private RelativeLayout order_single_ticheng_rl;

	private EditText order_single_mark_et;
	private EditText order_single_addr_et;
	private EditText order_single_jobstarttime_et;
	private EditText order_single_jobendtime_et;
	private EditText order_single_train_et;
	private EditText order_single_jigou_et;
	private EditText order_single_contact_et;
	private EditText order_single_phone_et;
	private EditText order_single_ticheng_et;
	private Button order_single_submit_btn;

	private TextView title_tv;
	private Button title_back;

	private LinearLayout order_single_history_li;
	private LinearLayout order_single_history_li1;
	private LinearLayout order_single_history_li2;
	private LinearLayout order_single_history_li3;
	private TextView order_single_history_tv1;
	private TextView order_single_history_tv2;
	private TextView order_single_history_tv3;

	private LinearLayout order_single_number_people_li;
	private View order_single_number_peopleview;
	private EditText order_single_numberpeople_et;

	/**
	 * Cart items passed in the intent under "shopCarList". The field stays null when that extra is
	 * absent, and submit then sets no cart ids.
	 */
	private List<ShopCar> shopCarList;
	private boolean isAddCanBu = false;
	private boolean isAddJiaoTongBu = false;
	/**
	 * Name of the screen that opened this one, from the intent. The value "index" switches the
	 * form to the variant with people count, sex and jiankangzheng rows, and to the submit path
	 * that requires a count.
	 */
	private String activityFrom = "";

	private String jobDate;
	/**
	 * Set from the "type_id" extra only when that value is positive. Bundle.getInt returns 0 for a
	 * missing key, so a missing extra leaves this null.
	 */
	private Integer jobTypeId;
	/**
	 * Coordinates are kept as strings from the intent and are copied into the order only on the
	 * index path.
	 */
	private String myLat;
	private String myLng;

	/**
	 * Created lazily by whichever background runnable runs first, and reused after that.
	 */
	private OrderService orderService;

	/**
	 * Filled by queryHistoryOrder on a worker thread before it posts its message. initView and the
	 * history row listener read it later on the main thread, at indexes 0, 1 and 2.
	 */
	private List<Order> historyOrders;
	/**
	 * Receives the outcome of queryHistoryOrder. It is built with the no-argument Handler
	 * constructor while the activity is constructed, so handleMessage runs on the main thread and
	 * may touch views. "success" means historyOrders holds at least one order; any other result
	 * hides the whole history section.
	 */
	private Handler sendHistoryOrderHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String result = msg.getData().getString("result");
			if ((!StringUtil.isNull(result)) && ("success".equals(result))) {
				// 取到历史订单
				initView();
			} else {
				// Both an empty list and a null result hide the section, so no history row stays
				// tappable in those cases.
				order_single_history_li.setVisibility(View.GONE);
			}
		}
	};

	/**
	 * The four setup calls depend on their order. initBeginView reads fields that registView
	 * fills, and a history result posted after loadView is drawn into views that were already
	 * looked up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_single);
		context = this;
		ExitUtil.getInstance().addActivity(this); // 加入到Activity退出管理器中
		// 注册视图控件
		registView();
		// 加载界面
		initBeginView();
		// 绑定监听事件
		bindListener();
		// 加载历史订单
		loadView();

	}

	@Override
	protected void onDestroy() {
		// Removes this activity from the ExitUtil manager before super.onDestroy. System.gc only
		// asks the runtime to collect garbage.
		ExitUtil.getInstance().deleteActivity(this);
		System.gc();
		super.onDestroy();
	}

	// 注册视图控件
	private void registView() {
		// 获得购物车内容
		if (getIntent().getExtras().getSerializable("shopCarList") != null) {
			// This is an unchecked cast; the extra is assumed to hold ShopCar items. Every extra
			// read in this method calls getIntent().getExtras(), so the activity must be started
			// with an extras Bundle.
			shopCarList = (List<ShopCar>) getIntent().getExtras().getSerializable("shopCarList");
		}
		// 从哪个页面跳转过来
		activityFrom = getIntent().getExtras().getString("activityFrom");
		// 工作类型
		if (getIntent().getExtras().getInt("type_id") > 0) {
			jobTypeId = getIntent().getExtras().getInt("type_id");
		}
		// 工作日期
		if (!StringUtil.isNull(getIntent().getExtras().getString("job_date"))) {
			jobDate = getIntent().getExtras().getString("job_date");
		}
		// Latitude and longitude are kept only when they are non-empty; otherwise the fields stay
		// null.
		if (!StringUtil.isNull(getIntent().getExtras().getString("myLat"))) {
			myLat = getIntent().getExtras().getString("myLat");
		}
		if (!StringUtil.isNull(getIntent().getExtras().getString("myLng"))) {
			myLng = getIntent().getExtras().getString("myLng");
		}
		// 注册视图
		order_single_jobtype = (TextView) findViewById(R.id.order_single_jobtype);
		order_single_jobtime = (TextView) findViewById(R.id.order_single_jobtime);
		order_single_sex_li = (LinearLayout) findViewById(R.id.order_single_sex_li);
		order_single_buxian_li = (LinearLayout) findViewById(R.id.order_single_buxian_li);
		order_single_buxian_cb = (CheckBox) findViewById(R.id.order_single_buxian_cb);
		order_single_buxian_tv = (TextView) findViewById(R.id.order_single_buxian_tv);
		order_single_man_li = (LinearLayout) findViewById(R.id.order_single_man_li);
		order_single_man_cb = (CheckBox) findViewById(R.id.order_single_man_cb);
		order_single_man_tv = (TextView) findViewById(R.id.order_single_man_tv);
		order_single_woman_li = (LinearLayout) findViewById(R.id.order_single_woman_li);
		order_single_woman_cb = (CheckBox) findViewById(R.id.order_single_woman_cb);
		order_single_woman_tv = (TextView) findViewById(R.id.order_single_woman_tv);
		order_single_sex_view = findViewById(R.id.order_single_sex_view);
		order_single_finishsettle_li = (LinearLayout) findViewById(R.id.order_single_finishsettle_li);
		order_single_finishsettle_cb = (CheckBox) findViewById(R.id.order_single_finishsettle_cb);
		order_single_finishsettle_tv = (TextView) findViewById(R.id.order_single_finishsettle_tv);
		order_single_daysettle_li = (LinearLayout) findViewById(R.id.order_single_daysettle_li);
		order_single_daysettle_cb = (CheckBox) findViewById(R.id.order_single_daysettle_cb);
		order_single_daysettle_tv = (TextView) findViewById(R.id.order_single_daysettle_tv);
		order_single_weeksettle_li = (LinearLayout) findViewById(R.id.order_single_weeksettle_li);
		order_single_weeksettle_cb = (CheckBox) findViewById(R.id.order_single_weeksettle_cb);
		order_single_weeksettle_tv = (TextView) findViewById(R.id.order_single_weeksettle_tv);
		order_single_monthsettle_li = (LinearLayout) findViewById(R.id.order_single_monthsettle_li);
		order_single_monthsettle_cb = (CheckBox) findViewById(R.id.order_single_monthsettle_cb);
		order_single_monthsettle_tv = (TextView) findViewById(R.id.order_single_monthsettle_tv);
		order_single_isneed_jiankangzheng_li = (LinearLayout) findViewById(R.id.order_single_isneed_jiankangzheng_li);
		order_single_isneed_jiankangzheng_cb = (CheckBox) findViewById(R.id.order_single_isneed_jiankangzheng_cb);
		order_single_isneed_train_li = (LinearLayout) findViewById(R.id.order_single_isneed_train_li);
		order_single_isneed_train_cb = (CheckBox) findViewById(R.id.order_single_isneed_train_cb);
		order_single_train_rl = (RelativeLayout) findViewById(R.id.order_single_train_rl);
		order_single_isneed_ticheng_li = (LinearLayout) findViewById(R.id.order_single_isneed_ticheng_li);
		order_single_isneed_ticheng_cb = (CheckBox) findViewById(R.id.order_single_isneed_ticheng_cb);
		order_single_ticheng_rl = (RelativeLayout) findViewById(R.id.order_single_ticheng_rl);
		order_single_mark_et = (EditText) findViewById(R.id.order_single_mark_et);
		order_single_addr_et = (EditText) findViewById(R.id.order_single_addr_et);
		order_single_jobstarttime_et = (EditText) findViewById(R.id.order_single_jobstarttime_et);
		order_single_jobendtime_et = (EditText) findViewById(R.id.order_single_jobendtime_et);
		order_single_train_et = (EditText) findViewById(R.id.order_single_train_et);
		order_single_jigou_et = (EditText) findViewById(R.id.order_single_jigou_et);
		order_single_contact_et = (EditText) findViewById(R.id.order_single_contact_et);
		order_single_phone_et = (EditText) findViewById(R.id.order_single_phone_et);
		order_single_ticheng_et = (EditText) findViewById(R.id.order_single_ticheng_et);
		order_single_submit_btn = (Button) findViewById(R.id.order_single_submit_btn);
		order_single_history_li = (LinearLayout) findViewById(R.id.order_single_history_li);
		order_single_history_li1 = (LinearLayout) findViewById(R.id.order_single_history_li1);
		order_single_history_li2 = (LinearLayout) findViewById(R.id.order_single_history_li2);
		order_single_history_li3 = (LinearLayout) findViewById(R.id.order_single_history_li3);
		order_single_history_tv1 = (TextView) findViewById(R.id.order_single_history_tv1);
		order_single_history_tv2 = (TextView) findViewById(R.id.order_single_history_tv2);
		order_single_history_tv3 = (TextView) findViewById(R.id.order_single_history_tv3);
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText("填写订单信息");
		// The title bar's left button serves as back and is wired to onBackPressed in
		// bindListener.
		title_back = (Button) findViewById(R.id.title_left);
		order_single_number_people_li = (LinearLayout) findViewById(R.id.order_single_number_people_li);
		order_single_numberpeople_et = (EditText) findViewById(R.id.order_single_numberpeople_et);
		order_single_number_peopleview = findViewById(R.id.order_single_number_peopleview);
	}

	// 初始化界面
	private void initBeginView() {
		// 处理视图的隐藏
		if ((!StringUtil.isNull(activityFrom)) && ("index".equals(activityFrom))) {
			// Only the index origin shows the people count, sex and jiankangzheng rows with their
			// dividers. The submit handler reads the count only on that path, so the visible rows
			// match what gets validated.
			order_single_number_people_li.setVisibility(View.VISIBLE);
			order_single_number_peopleview.setVisibility(View.VISIBLE);
			order_single_sex_li.setVisibility(View.VISIBLE);
			order_single_sex_view.setVisibility(View.VISIBLE);
			order_single_isneed_jiankangzheng_li.setVisibility(View.VISIBLE);
		} else {
			order_single_number_people_li.setVisibility(View.GONE);
			order_single_number_peopleview.setVisibility(View.GONE);
			order_single_sex_li.setVisibility(View.GONE);
			order_single_sex_view.setVisibility(View.GONE);
			order_single_isneed_jiankangzheng_li.setVisibility(View.GONE);
		}
		// 加载数据
		if (jobTypeId == 58) {
			// Each of the four known type ids gets a fixed label. Any other id leaves the text the
			// layout gives.
			order_single_jobtype.setText("促销员");
		} else if (jobTypeId == 56) {
			order_single_jobtype.setText("发单员");
		} else if (jobTypeId == 59) {
			order_single_jobtype.setText("导购员");
		} else if (jobTypeId == 60) {
			order_single_jobtype.setText("话务员");
		}
		// jobDate is shown exactly as passed in the intent, with no reformatting.
		order_single_jobtime.setText(jobDate);
	}

	// 绑定监听器
	private void bindListener() {
		// Clicks go to the rows, not to the checkboxes. The three history rows, the three sex rows
		// and the four settlement rows each share one listener that switches on the clicked view's
		// id.
		order_single_submit_btn.setOnClickListener(order_single_submit_btn_listener);
		title_back.setOnClickListener(titleBack_listener);
		order_single_history_li1.setOnClickListener(order_single_history_li_listener);
		order_single_history_li2.setOnClickListener(order_single_history_li_listener);
		order_single_history_li3.setOnClickListener(order_single_history_li_listener);
		order_single_jobstarttime_et.setOnClickListener(order_single_jobstarttime_et_listener);
		order_single_jobendtime_et.setOnClickListener(order_single_jobendtime_et_listener);
		order_single_buxian_li.setOnClickListener(order_single_sex_li_listener);
		order_single_man_li.setOnClickListener(order_single_sex_li_listener);
		order_single_woman_li.setOnClickListener(order_single_sex_li_listener);
		order_single_finishsettle_li.setOnClickListener(order_single_settle_listener);
		order_single_daysettle_li.setOnClickListener(order_single_settle_listener);
		order_single_weeksettle_li.setOnClickListener(order_single_settle_listener);
		order_single_monthsettle_li.setOnClickListener(order_single_settle_listener);
		order_single_isneed_jiankangzheng_li.setOnClickListener(order_single_isneed_jiankangzheng_li_listener);
		order_single_isneed_train_li.setOnClickListener(order_single_isneed_train_li_listener);
		order_single_isneed_ticheng_li.setOnClickListener(order_single_isneed_ticheng_li_listener);
	}

	// 加载历史订单
	private void loadView() {
		// Without a network only a toast appears and no query runs, so the history section keeps
		// the visibility the layout gives it.
		if (ActivityUtil.checkNetWork(context)) {
			// 异步请求服务器获得历史订单
			Thread thread = new Thread(new queryHistoryOrder());
			// The query runs on a separate thread and hands its result back through
			// sendHistoryOrderHandler, where the views are updated.
			thread.start();
		} else {
			ToastUtil.showToast(context, "请检查您的网络状态！", Toast.LENGTH_LONG);
		}
	}

	// 显示历史订单
	private void initView() {
		// Shows one to three rows, hides the unused ones, and labels each with the first eight
		// characters of that order's time, so each order time must have at least eight characters.
		// Sizes above three match no branch, and the row labels keep their layout text.
		if ((historyOrders != null) && (historyOrders.size() > 0)) {
			order_single_history_li.setVisibility(View.VISIBLE);
			if (historyOrders.size() == 1) {
				order_single_history_li2.setVisibility(View.GONE);
				order_single_history_li3.setVisibility(View.GONE);
				order_single_history_tv1.setText(historyOrders.get(0).getOrderTime().substring(0, 8));
			} else if (historyOrders.size() == 2) {
				order_single_history_li3.setVisibility(View.GONE);
				order_single_history_tv1.setText(historyOrders.get(0).getOrderTime().substring(0, 8));
				order_single_history_tv2.setText(historyOrders.get(1).getOrderTime().substring(0, 8));
			} else if (historyOrders.size() == 3) {
				order_single_history_tv1.setText(historyOrders.get(0).getOrderTime().substring(0, 8));
				order_single_history_tv2.setText(historyOrders.get(1).getOrderTime().substring(0, 8));
				order_single_history_tv3.setText(historyOrders.get(2).getOrderTime().substring(0, 8));
			}
		}
	}

	/**
	 * Receives the boolean from AddOrderRunnable on the main thread. The progress dialog is
	 * dismissed first in both outcomes, so a failure leaves the form usable for another try.
	 */
	private Handler sendMessage = new Handler() {
		public void handleMessage(android.os.Message msg) {
			boolean result = msg.getData().getBoolean("result");
			if ((dialog != null) && (dialog.isShowing())) {
				dialog.dismiss();
			}
			if (result) {
				// 提交订单成功
				ToastUtil.showToast(context, "提交订单成功！", Toast.LENGTH_LONG);
				// 跳转到订单列表页面
				Intent intent = null;
				intent = new Intent(context, MemberOrderListActivity.class);
				startActivity(intent);
				// 关闭服务列表和购物车页面
				ExitUtil.getInstance().deleteActivityBySign(ServiceListActivity.class.getName());
				ExitUtil.getInstance().deleteActivityBySign(ShopCarListActivity.class.getName());
				overridePendingTransition(R.anim.zoom_out_enter, R.anim.zoom_out_exit);
				finish();
			} else {
				// 提交订单失败
				ToastUtil.showToast(context, "提交订单失败，请您重新操作！", Toast.LENGTH_LONG);
			}
		}
	};

	/**
	 * Copies one past order into the form. The three cases differ only in the index they read from
	 * historyOrders, and that index must exist. This holds for the rows initView leaves visible.
	 */
	private OnClickListener order_single_history_li_listener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Order order = null;
			switch (v.getId()) {
			case R.id.order_single_history_li1:
				order = historyOrders.get(0);
				order_single_addr_et.setText(order.getServeAddr());
				// Work time is stored as start + "至" + end, the form submit builds. split with
				// limit -1 keeps a trailing empty part, so "09:00至" gives an empty end time
				// instead of a missing element. Without the separator, both time fields keep their
				// current text.
				if (order.getWorkTime().indexOf("至") > -1) {
					order_single_jobstarttime_et.setText(order.getWorkTime().split("至")[0]);
					order_single_jobendtime_et.setText(order.getWorkTime().split("至", -1)[1]);
				}
				order_single_jigou_et.setText(order.getBusinessName());
				order_single_contact_et.setText(order.getUserName());
				order_single_phone_et.setText(order.getUserPhone());
				// The stored code also replaces the settlement field, so a resubmit sends the code
				// the checkboxes show. An empty code leaves the current selection and field
				// unchanged. A code outside 1 to 4 updates the field but checks no box.
				if (!StringUtil.isNull(order.getSettlement())) {
					settlement = order.getSettlement();
					if ("1".equals(order.getSettlement())) {
						// 1=日结，2=周结，3=月结 4=完结后付清
						order_single_finishsettle_cb.setChecked(false);
						order_single_finishsettle_tv.setTextColor(getResources().getColor(R.color.common_gray));
						order_single_daysettle_cb.setChecked(true);
						order_single_daysettle_tv.setTextColor(getResources().getColor(R.color.common_lan_bg));
						order_single_weeksettle_cb.setChecked(false);
						order_single_weeksettle_tv.setTextColor(getResources().getColor(R.color.common_gray));
						order_single_monthsettle_cb.setChecked(false);
						order_single_monthsettle_tv.setTextColor(getResources().getColor(R.color.common_gray));
					} else if ("2".equals(order.getSettlement())) {
						order_single_finishsettle_cb.setChecked(false);
						order_single_finishsettle_tv.setTextColor(getResources().getColor(R.color.common_gray));
						order_single_daysettle_cb.setChecked(false);
						order_single_daysettle_tv.setTextColor(getResources().getColor(R.color.common_gray));
						order_single_weeksettle_cb.setChecked(true);
						order_single_weeksettle_tv.setTextColor(getResources().getColor(R.color.common_lan_bg));
						order_single_monthsettle_cb.setChecked(false);
						order_single_monthsettle_tv.setTextColor(getResources().getColor(R.color.common_gray));
					} else if ("3".equals(order.getSettlement())) {
						order_single_finishsettle_cb.setChecked(false);
						order_single_finishsettle_tv.setTextColor(getResources().getColor(R.color.common_gray));
						order_single_daysettle_cb.setChecked(false);
						order_single_daysettle_tv.setTextColor(getResources().getColor(R.color.common_gray));
						order_single_weeksettle_cb.setChecked(false);
						order_single_weeksettle_tv.setTextColor(getResources().getColor(R.color.common_gray));
						order_single_monthsettle_cb.setChecked(true);
						order_single_monthsettle_tv.setTextColor(getResources().getColor(R.color.common_lan_bg));
					} else if ("4".equals(order.getSettlement())) {
						order_single_finishsettle_cb.setChecked(true);
						order_single_finishsettle_tv.setTextColor(getResources().getColor(R.color.common_lan_bg));
						order_single_daysettle_cb.setChecked(false);
						order_single_daysettle_tv.setTextColor(getResources().getColor(R.color.common_gray));
						order_single_weeksettle_cb.setChecked(false);
						order_single_weeksettle_tv.setTextColor(getResources().getColor(R.color.common_gray));
						order_single_monthsettle_cb.setChecked(false);
						order_single_monthsettle_tv.setTextColor(getResources().getColor(R.color.common_gray));
					}
				}
				// The field is set along with the checkbox, so the next click on the toggle flips
				// from the correct state.
				isHealthCertificate = order.isHealthCertificate();
				if (order.isHealthCertificate()) {
					order_single_isneed_jiankangzheng_cb.setChecked(true);
				} else {
					order_single_isneed_jiankangzheng_cb.setChecked(false);
				}
				// A non-empty interview address turns the train toggle on and shows its row. An
				// empty one turns the toggle off, which keeps isNeedTrain in line with what submit
				// validates.
				if (!StringUtil.isNull(order.getInterviewAddress())) {
					order_single_train_rl.setVisibility(View.VISIBLE);
					isNeedTrain = true;
					order_single_isneed_train_cb.setChecked(true);
					order_single_train_et.setText(order.getInterviewAddress());
				} else {
					order_single_train_rl.setVisibility(View.GONE);
					isNeedTrain = false;
					order_single_isneed_train_cb.setChecked(false);
				}
				// The commission follows the same pattern and drives the ticheng toggle and its
				// input.
				if (!StringUtil.isNull(order.getCommission())) {
					order_single_ticheng_rl.setVisibility(View.VISIBLE);
					isNeedTicheng = true;
					order_single_isneed_ticheng_cb.setChecked(true);
					order_single_ticheng_et.setText(order.getCommission());
				} else {
					order_single_ticheng_rl.setVisibility(View.GONE);
					isNeedTicheng = false;
					order_single_isneed_ticheng_cb.setChecked(false);
				}
				// The remark is cleared when the order has none, so text from an earlier prefill
				// or from typing does not remain.
				if (!StringUtil.isNull(order.getRemark())) {
					order_single_mark_et.setText(order.getRemark());
				} else {
					order_single_mark_et.setText("");
				}
				break;
			case R.id.order_single_history_li2:
				// Same steps as the first case, reading the second order.
				order = historyOrders.get(1);
				order_single_addr_et.setText(order.getServeAddr());
				if (order.getWorkTime().indexOf("至") > -1) {
					order_single_jobstarttime_et.setText(order.getWorkTime().split("至")[0]);
					order_single_jobendtime_et.setText(order.getWorkTime().split("至", -1)[1]);
				}
				order_single_jigou_et.setText(order.getBusinessName());
				order_single_contact_et.setText(order.getUserName());
				order_single_phone_et.setText(order.getUserPhone());
				if (!StringUtil.isNull(order.getSettlement())) {
					settlement = order.getSettlement();
					if ("1".equals(order.getSettlement())) {
						// 1=日结，2=周结，3=月结 4=完结后付清
						order_single_finishsettle_cb.setChecked(false);
						order_single_finishsettle_tv.setTextColor(getResources().getColor(R.color.common_gray));
						order_single_daysettle_cb.setChecked(true);
						order_single_daysettle_tv.setTextColor(getResources().getColor(R.color.common_lan_bg));
						order_single_weeksettle_cb.setChecked(false);
						order_single_weeksettle_tv.setTextColor(getResources().getColor(R.color.common_gray));
						order_single_monthsettle_cb.setChecked(false);
						order_single_monthsettle_tv.setTextColor(getResources().getColor(R.color.common_gray));
					} else if ("2".equals(order.getSettlement())) {
						order_single_finishsettle_cb.setChecked(false);
						order_single_finishsettle_tv.setTextColor(getResources().getColor(R.color.common_gray));
						order_single_daysettle_cb.setChecked(false);
						order_single_daysettle_tv.setTextColor(getResources().getColor(R.color.common_gray));
						order_single_weeksettle_cb.setChecked(true);
						order_single_weeksettle_tv.setTextColor(getResources().getColor(R.color.common_lan_bg));
						order_single_monthsettle_cb.setChecked(false);
						order_single_monthsettle_tv.setTextColor(getResources().getColor(R.color.common_gray));
					} else if ("3".equals(order.getSettlement())) {
						order_single_finishsettle_cb.setChecked(false);
						order_single_finishsettle_tv.setTextColor(getResources().getColor(R.color.common_gray));
						order_single_daysettle_cb.setChecked(false);
						order_single_daysettle_tv.setTextColor(getResources().getColor(R.color.common_gray));
						order_single_weeksettle_cb.setChecked(false);
						order_single_weeksettle_tv.setTextColor(getResources().getColor(R.color.common_gray));
						order_single_monthsettle_cb.setChecked(true);
						order_single_monthsettle_tv.setTextColor(getResources().getColor(R.color.common_lan_bg));
					} else if ("4".equals(order.getSettlement())) {
						order_single_finishsettle_cb.setChecked(true);
						order_single_finishsettle_tv.setTextColor(getResources().getColor(R.color.common_lan_bg));
						order_single_daysettle_cb.setChecked(false);
						order_single_daysettle_tv.setTextColor(getResources().getColor(R.color.common_gray));
						order_single_weeksettle_cb.setChecked(false);
						order_single_weeksettle_tv.setTextColor(getResources().getColor(R.color.common_gray));
						order_single_monthsettle_cb.setChecked(false);
						order_single_monthsettle_tv.setTextColor(getResources().getColor(R.color.common_gray));
					}
				}
				isHealthCertificate = order.isHealthCertificate();
				if (order.isHealthCertificate()) {
					order_single_isneed_jiankangzheng_cb.setChecked(true);
				} else {
					order_single_isneed_jiankangzheng_cb.setChecked(false);
				}
				if (!StringUtil.isNull(order.getInterviewAddress())) {
					order_single_train_rl.setVisibility(View.VISIBLE);
					isNeedTrain = true;
					order_single_isneed_train_cb.setChecked(true);
					order_single_train_et.setText(order.getInterviewAddress());
				} else {
					order_single_train_rl.setVisibility(View.GONE);
					isNeedTrain = false;
					order_single_isneed_train_cb.setChecked(false);
				}
				if (!StringUtil.isNull(order.getCommission())) {
					order_single_ticheng_rl.setVisibility(View.VISIBLE);
					isNeedTicheng = true;
					order_single_isneed_ticheng_cb.setChecked(true);
					order_single_ticheng_et.setText(order.getCommission());
				} else {
					order_single_ticheng_rl.setVisibility(View.GONE);
					isNeedTicheng = false;
					order_single_isneed_ticheng_cb.setChecked(false);
				}
				if (!StringUtil.isNull(order.getRemark())) {
					order_single_mark_et.setText(order.getRemark());
				} else {
					order_single_mark_et.setText("");
				}
				break;
			case R.id.order_single_history_li3:
				// Same steps as the first case, reading the third order.
				order = historyOrders.get(2);
				order_single_addr_et.setText(order.getServeAddr());
				if (order.getWorkTime().indexOf("至") > -1) {
					order_single_jobstarttime_et.setText(order.getWorkTime().split("至")[0]);
					order_single_jobendtime_et.setText(order.getWorkTime().split("至", -1)[1]);
				}
				order_single_jigou_et.setText(order.getBusinessName());
				order_single_contact_et.setText(order.getUserName());
				order_single_phone_et.setText(order.getUserPhone());
				if (!StringUtil.isNull(order.getSettlement())) {
					settlement = order.getSettlement();
					if ("1".equals(order.getSettlement())) {
						// 1=日结，2=周结，3=月结 4=完结后付清
						order_single_finishsettle_cb.setChecked(false);
						order_single_finishsettle_tv.setTextColor(getResources().getColor(R.color.common_gray));
						order_single_daysettle_cb.setChecked(true);
						order_single_daysettle_tv.setTextColor(getResources().getColor(R.color.common_lan_bg));
						order_single_weeksettle_cb.setChecked(false);
						order_single_weeksettle_tv.setTextColor(getResources().getColor(R.color.common_gray));
						order_single_monthsettle_cb.setChecked(false);
						order_single_monthsettle_tv.setTextColor(getResources().getColor(R.color.common_gray));
					} else if ("2".equals(order.getSettlement())) {
						order_single_finishsettle_cb.setChecked(false);
						order_single_finishsettle_tv.setTextColor(getResources().getColor(R.color.common_gray));
						order_single_daysettle_cb.setChecked(false);
						order_single_daysettle_tv.setTextColor(getResources().getColor(R.color.common_gray));
						order_single_weeksettle_cb.setChecked(true);
						order_single_weeksettle_tv.setTextColor(getResources().getColor(R.color.common_lan_bg));
						order_single_monthsettle_cb.setChecked(false);
						order_single_monthsettle_tv.setTextColor(getResources().getColor(R.color.common_gray));
					} else if ("3".equals(order.getSettlement())) {
						order_single_finishsettle_cb.setChecked(false);
						order_single_finishsettle_tv.setTextColor(getResources().getColor(R.color.common_gray));
						order_single_daysettle_cb.setChecked(false);
						order_single_daysettle_tv.setTextColor(getResources().getColor(R.color.common_gray));
						order_single_weeksettle_cb.setChecked(false);
						order_single_weeksettle_tv.setTextColor(getResources().getColor(R.color.common_gray));
						order_single_monthsettle_cb.setChecked(true);
						order_single_monthsettle_tv.setTextColor(getResources().getColor(R.color.common_lan_bg));
					} else if ("4".equals(order.getSettlement())) {
						order_single_finishsettle_cb.setChecked(true);
						order_single_finishsettle_tv.setTextColor(getResources().getColor(R.color.common_lan_bg));
						order_single_daysettle_cb.setChecked(false);
						order_single_daysettle_tv.setTextColor(getResources().getColor(R.color.common_gray));
						order_single_weeksettle_cb.setChecked(false);
						order_single_weeksettle_tv.setTextColor(getResources().getColor(R.color.common_gray));
						order_single_monthsettle_cb.setChecked(false);
						order_single_monthsettle_tv.setTextColor(getResources().getColor(R.color.common_gray));
					}
				}
				isHealthCertificate = order.isHealthCertificate();
				if (order.isHealthCertificate()) {
					order_single_isneed_jiankangzheng_cb.setChecked(true);
				} else {
					order_single_isneed_jiankangzheng_cb.setChecked(false);
				}
				if (!StringUtil.isNull(order.getInterviewAddress())) {
					order_single_train_rl.setVisibility(View.VISIBLE);
					isNeedTrain = true;
					order_single_isneed_train_cb.setChecked(true);
					order_single_train_et.setText(order.getInterviewAddress());
				} else {
					order_single_train_rl.setVisibility(View.GONE);
					isNeedTrain = false;
					order_single_isneed_train_cb.setChecked(false);
				}
				if (!StringUtil.isNull(order.getCommission())) {
					order_single_ticheng_rl.setVisibility(View.VISIBLE);
					isNeedTicheng = true;
					order_single_isneed_ticheng_cb.setChecked(true);
					order_single_ticheng_et.setText(order.getCommission());
				} else {
					order_single_ticheng_rl.setVisibility(View.GONE);
					isNeedTicheng = false;
					order_single_isneed_ticheng_cb.setChecked(false);
				}
				if (!StringUtil.isNull(order.getRemark())) {
					order_single_mark_et.setText(order.getRemark());
				} else {
					order_single_mark_et.setText("");
				}
				break;
			}
		}
	};

	/**
	 * Sex code sent with the order. The buxian row, which is the default, gives "2"; the man row
	 * gives "1" and the woman row gives "0".
	 */
	private String chooseSex = "2";
	/**
	 * Keeps exactly one of the three rows selected. The clicked row's checkbox is checked and its
	 * text coloured common_lan_bg, while the other two are unchecked and grey.
	 */
	private OnClickListener order_single_sex_li_listener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.order_single_buxian_li:
				chooseSex = "2";
				order_single_buxian_cb.setChecked(true);
				order_single_buxian_tv.setTextColor(getResources().getColor(R.color.common_lan_bg));
				order_single_man_cb.setChecked(false);
				order_single_man_tv.setTextColor(getResources().getColor(R.color.common_gray));
				order_single_woman_cb.setChecked(false);
				order_single_woman_tv.setTextColor(getResources().getColor(R.color.common_gray));
				break;
			case R.id.order_single_man_li:
				chooseSex = "1";
				order_single_buxian_cb.setChecked(false);
				order_single_buxian_tv.setTextColor(getResources().getColor(R.color.common_gray));
				order_single_man_cb.setChecked(true);
				order_single_man_tv.setTextColor(getResources().getColor(R.color.common_lan_bg));
				order_single_woman_cb.setChecked(false);
				order_single_woman_tv.setTextColor(getResources().getColor(R.color.common_gray));
				break;
			case R.id.order_single_woman_li:
				chooseSex = "0";
				order_single_buxian_cb.setChecked(false);
				order_single_buxian_tv.setTextColor(getResources().getColor(R.color.common_gray));
				order_single_man_cb.setChecked(false);
				order_single_man_tv.setTextColor(getResources().getColor(R.color.common_gray));
				order_single_woman_cb.setChecked(true);
				order_single_woman_tv.setTextColor(getResources().getColor(R.color.common_lan_bg));
				break;
			}
		}
	};

	/**
	 * Settlement code sent with the order, "4" by default. The rows map finish to "4", day to "1",
	 * week to "2" and month to "3", and the history prefill may overwrite the value.
	 */
	private String settlement = "4";
	private OnClickListener order_single_settle_listener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.order_single_finishsettle_li:
				settlement = "4";
				order_single_finishsettle_cb.setChecked(true);
				order_single_finishsettle_tv.setTextColor(getResources().getColor(R.color.common_lan_bg));
				order_single_daysettle_cb.setChecked(false);
				order_single_daysettle_tv.setTextColor(getResources().getColor(R.color.common_gray));
				order_single_weeksettle_cb.setChecked(false);
				order_single_weeksettle_tv.setTextColor(getResources().getColor(R.color.common_gray));
				order_single_monthsettle_cb.setChecked(false);
				order_single_monthsettle_tv.setTextColor(getResources().getColor(R.color.common_gray));
				break;
			case R.id.order_single_daysettle_li:
				settlement = "1";
				order_single_finishsettle_cb.setChecked(false);
				order_single_finishsettle_tv.setTextColor(getResources().getColor(R.color.common_gray));
				order_single_daysettle_cb.setChecked(true);
				order_single_daysettle_tv.setTextColor(getResources().getColor(R.color.common_lan_bg));
				order_single_weeksettle_cb.setChecked(false);
				order_single_weeksettle_tv.setTextColor(getResources().getColor(R.color.common_gray));
				order_single_monthsettle_cb.setChecked(false);
				order_single_monthsettle_tv.setTextColor(getResources().getColor(R.color.common_gray));
				break;
			case R.id.order_single_weeksettle_li:
				settlement = "2";
				order_single_finishsettle_cb.setChecked(false);
				order_single_finishsettle_tv.setTextColor(getResources().getColor(R.color.common_gray));
				order_single_daysettle_cb.setChecked(false);
				order_single_daysettle_tv.setTextColor(getResources().getColor(R.color.common_gray));
				order_single_weeksettle_cb.setChecked(true);
				order_single_weeksettle_tv.setTextColor(getResources().getColor(R.color.common_lan_bg));
				order_single_monthsettle_cb.setChecked(false);
				order_single_monthsettle_tv.setTextColor(getResources().getColor(R.color.common_gray));
				break;
			case R.id.order_single_monthsettle_li:
				settlement = "3";
				order_single_finishsettle_cb.setChecked(false);
				order_single_finishsettle_tv.setTextColor(getResources().getColor(R.color.common_gray));
				order_single_daysettle_cb.setChecked(false);
				order_single_daysettle_tv.setTextColor(getResources().getColor(R.color.common_gray));
				order_single_weeksettle_cb.setChecked(false);
				order_single_weeksettle_tv.setTextColor(getResources().getColor(R.color.common_gray));
				order_single_monthsettle_cb.setChecked(true);
				order_single_monthsettle_tv.setTextColor(getResources().getColor(R.color.common_lan_bg));
				break;
			}
		}
	};

	/**
	 * Toggle state for the jiankangzheng row. Each click flips the field and the checkbox
	 * together, and submit sends the field through setHealthCertificate.
	 */
	private boolean isHealthCertificate = false;
	private OnClickListener order_single_isneed_jiankangzheng_li_listener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (isHealthCertificate) {
				order_single_isneed_jiankangzheng_cb.setChecked(false);
				isHealthCertificate = false;
			} else {
				order_single_isneed_jiankangzheng_cb.setChecked(true);
				isHealthCertificate = true;
			}
		}
	};

	/**
	 * Whether an interview address is required. When this is true, submit rejects an empty train
	 * field.
	 */
	private boolean isNeedTrain = false;
	private OnClickListener order_single_isneed_train_li_listener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (isNeedTrain) {
				isNeedTrain = false;
				order_single_isneed_train_cb.setChecked(false);
				order_single_train_rl.setVisibility(View.GONE);
				// Clearing the text matters because submit always reads the train field, even when
				// its row is hidden.
				order_single_train_et.setText("");
			} else {
				isNeedTrain = true;
				order_single_isneed_train_cb.setChecked(true);
				order_single_train_rl.setVisibility(View.VISIBLE);
			}
		}
	};

	/**
	 * Whether a ticheng value is required. When this is true, submit rejects an empty ticheng
	 * field, whose text is sent as the commission.
	 */
	private boolean isNeedTicheng = false;
	private OnClickListener order_single_isneed_ticheng_li_listener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (isNeedTicheng) {
				isNeedTicheng = false;
				order_single_isneed_ticheng_cb.setChecked(false);
				order_single_ticheng_rl.setVisibility(View.GONE);
				// Cleared for the same reason as the train field: submit reads it whether or not
				// the row is visible.
				order_single_ticheng_et.setText("");
			} else {
				isNeedTicheng = true;
				order_single_isneed_ticheng_cb.setChecked(true);
				order_single_ticheng_rl.setVisibility(View.VISIBLE);
			}
		}
	};

	private OnClickListener order_single_jobstarttime_et_listener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Dialog id 0 is the start-time picker built in onCreateDialog.
			showDialog(0);
		}
	};

	private OnClickListener order_single_jobendtime_et_listener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Dialog id 1 is the end-time picker built in onCreateDialog.
			showDialog(1);
		}
	};

	private OnClickListener titleBack_listener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			onBackPressed();
		}
	};

	private OnClickListener order_single_submit_btn_listener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// All inputs are read and trimmed up front, including those in hidden rows, so
			// surrounding spaces never reach the order.
			String serveAddr = order_single_addr_et.getText().toString().trim();
			String workStartTime = order_single_jobstarttime_et.getText().toString().trim();
			String workEndTime = order_single_jobendtime_et.getText().toString().trim();
			String interviewAddress = order_single_train_et.getText().toString().trim();
			String businessName = order_single_jigou_et.getText().toString().trim();
			String userName = order_single_contact_et.getText().toString().trim();
			String userPhone = order_single_phone_et.getText().toString().trim();
			String commission = order_single_ticheng_et.getText().toString().trim();
			String mark = order_single_mark_et.getText().toString().trim();

			// Checks run in a fixed order and stop at the first failure with a toast. The user
			// sees one message per tap, and no order is built.
			if (StringUtil.isNull(serveAddr)) {
				ToastUtil.showToast(context, "工作地点输入不能为空！", Toast.LENGTH_LONG);
				return;
			} else if ((StringUtil.isNull(workStartTime)) || (StringUtil.isNull(workEndTime))) {
				ToastUtil.showToast(context, "工作时间输入不能为空！", Toast.LENGTH_LONG);
				return;
			} else if (StringUtil.isNull(businessName)) {
				ToastUtil.showToast(context, "机构名称输入不能为空！", Toast.LENGTH_LONG);
				return;
			} else if (StringUtil.isNull(userName)) {
				ToastUtil.showToast(context, "联系人输入不能为空！", Toast.LENGTH_LONG);
				return;
			} else if (StringUtil.isNull(userPhone)) {
				ToastUtil.showToast(context, "联系电话输入不能为空！", Toast.LENGTH_LONG);
				return;
			} else if ((isNeedTrain) && (StringUtil.isNull(interviewAddress))) {
				ToastUtil.showToast(context, "请填写面试时间及地点信息！", Toast.LENGTH_LONG);
				return;
			} else if ((isNeedTicheng) && (StringUtil.isNull(commission))) {
				ToastUtil.showToast(context, "请填写提成信息！", Toast.LENGTH_LONG);
				return;
			}
			// 组值
			Order order = new Order();
			order.setServeAddr(serveAddr);
			// Start and end are joined with "至". For example, "09:00" and "18:00" give
			// "09:00至18:00", which is the form the history listener splits apart again.
			order.setWorkTime(workStartTime + "至" + workEndTime);
			order.setInterviewAddress(interviewAddress);
			order.setBusinessName(businessName);
			order.setUserName(userName);
			order.setUserPhone(userPhone);
			order.setCommission(commission);
			order.setUserSex(chooseSex);
			order.setSettlement(settlement);
			order.setHealthCertificate(isHealthCertificate);
			order.setRemark(mark);
			// Cart ids are copied into an int array in list order. For three items, the order gets
			// their three ids and a people count of 3.
			if ((shopCarList != null) && (shopCarList.size() > 0)) {
				int[] shopCarId = new int[shopCarList.size()];
				for (int i = 0; i < shopCarList.size(); i++) {
					shopCarId[i] = shopCarList.get(i).getId();
				}
				order.setShopCarListId(shopCarId);
				order.setBuyPeopleCount(shopCarList.size());
			}

			// Index path: a people count is required, and the job type, date and coordinates are
			// added. The count replaces any cart-based count set above.
			if ((!StringUtil.isNull(activityFrom)) && ("index".equals(activityFrom))) {
				// 招聘
				String numberPeople = order_single_numberpeople_et.getText().toString().trim();
				if (StringUtil.isNull(numberPeople)) {
					ToastUtil.showToast(context, "请添加您需要的人数！", Toast.LENGTH_LONG);
					return;
				} else if ((Integer.parseInt(numberPeople) < 1) || (Integer.parseInt(numberPeople) > 20)) {
					ToastUtil.showToast(context, "请添加1-30人的招聘人数信息！", Toast.LENGTH_LONG);
					return;
				}

				order.setBuyPeopleCount(Integer.parseInt(numberPeople));
				order.setJobTypeId(jobTypeId);
				order.setJobDate(jobDate);
				order.setMyLat(myLat);
				order.setMyLng(myLng);
				// The thread starts before the dialog is shown. sendMessage checks isShowing
				// before it dismisses the dialog.
				Thread thread = new Thread(new AddOrderRunnable(context, order));
				thread.start();
				// One ProgressDialog is created on the first submit and reused after that. It is
				// not cancelable, so the form stays blocked until sendMessage dismisses it.
				if (dialog == null) {
					dialog = new ProgressDialog(context, R.style.dialog);
				}
				dialog.setMessage("提交数据中...");
				dialog.setCancelable(false);
				dialog.show();
			} else {
				// 先检测是否有网络链接
				if (ActivityUtil.checkNetWork(context)) {
					// 异步提交订单
					Thread thread = new Thread(new AddOrderRunnable(context, order));
					// On this path the submit runs only when ActivityUtil reports a network.
					// Otherwise a toast appears and nothing is sent.
					thread.start();
					if (dialog == null) {
						dialog = new ProgressDialog(context, R.style.dialog);
					}
					dialog.setMessage("提交数据中...");
					dialog.setCancelable(false);
					dialog.show();
				} else {
					ToastUtil.showToast(context, "请检查您的网络连接状态！", Toast.LENGTH_LONG);
				}
			}
		}
	};

	/**
	 * Runs OrderService.addOrder off the main thread and posts only its boolean result to
	 * sendMessage, which handles both success and failure.
	 */
	private class AddOrderRunnable implements Runnable {
		private Context context;
		private Order order;

		public AddOrderRunnable(Context context, Order order) {
			this.context = context;
			this.order = order;
		}

		@Override
		public void run() {
			// orderService is shared with queryHistoryOrder. Each runnable creates it on first use
			// if it is still null.
			if (orderService == null) {
				orderService = new OrderServiceImpl();
			}
			boolean result = orderService.addOrder(context, order);
			Bundle bundle = new Bundle();
			// A new Message carrying a Bundle with the key "result" is what sendMessage reads.
			Message message = new Message();
			bundle.putBoolean("result", result);
			message.setData(bundle);
			sendMessage.sendMessage(message);
		}
	}

	/**
	 * Loads the current member's past orders, so CommonConstant.MEMBER_INFO must already be set.
	 * It reports "success" for a non-empty list and "noResult" for a null or empty one.
	 */
	private class queryHistoryOrder implements Runnable {
		@Override
		public void run() {
			if (orderService == null) {
				orderService = new OrderServiceImpl();
			}
			historyOrders = orderService.queryHistoryOrderList(context, CommonConstant.MEMBER_INFO.getId());
			Bundle bundle = new Bundle();
			Message message = new Message();
			if ((historyOrders != null) && (historyOrders.size() > 0)) {
				bundle.putString("result", "success");
			} else {
				bundle.putString("result", "noResult");
			}
			message.setData(bundle);
			sendHistoryOrderHandler.sendMessage(message);
		}
	}

	/**
	 * Builds the start (id 0) and end (id 1) time pickers for showDialog. Activity calls this only
	 * on the first showDialog for each id and reuses that dialog afterwards, so the picker's
	 * initial hour and minute come from the field text at that first call.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dateDialog = null;
		switch (id) {
		case 0:
			// The picker opens at the field's current time after normalizing it through DateUtil,
			// or at the current time when the field is empty. The result is split on ":" and must
			// give the hour at index 0 and the minute at index 1.
			String timeStartStr = order_single_jobstarttime_et.getText().toString().trim();
			if (!StringUtil.isNull(timeStartStr)) {
				timeStartStr = DateUtil.ToStringTime(4, DateUtil.ToDateTime(timeStartStr, 8));
			} else {
				timeStartStr = DateUtil.ToStringTime(4, new Date());
			}
			String[] timeArr = timeStartStr.split(":");
			final int startHourOfDay = Integer.parseInt(timeArr[0]);
			final int startMinute = Integer.parseInt(timeArr[1]);
			dateDialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
				@Override
				public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
					// Both times are built with the same year, month and day arguments, so only
					// hour and minute decide which one is later.
					Calendar c = Calendar.getInstance();
					int yearNow = c.get(Calendar.YEAR);
					int monthNow = c.get(Calendar.MONTH);
					int dayNow = c.get(Calendar.DAY_OF_MONTH);
					// 判断选择的时间和结束的时间谁前谁后
					String timeEndStr = order_single_jobendtime_et.getText().toString().trim();
					if (!StringUtil.isNull(timeEndStr)) {
						String[] endTimeStr = timeEndStr.split(":");
						Date endTime = new Date(yearNow, monthNow, dayNow, Integer.parseInt(endTimeStr[0]),
								Integer.parseInt(endTimeStr[1]));
						Date startTime = new Date(yearNow, monthNow, dayNow, hourOfDay, minute);
						// after is strict, so a start equal to the end is rejected. With an end of
						// "18:00", picking 18:00 shows the toast, while picking 9:05 sets "09:05".
						if (endTime.after(startTime)) {
							// 结束时间大于起始时间
							String hour;
							// Hours and minutes below 10 get a leading zero, so the field always
							// reads HH:mm, the form both pickers split on ":".
							if (hourOfDay < 10) {
								hour = "0" + Integer.toString(hourOfDay);
							} else {
								hour = Integer.toString(hourOfDay);
							}
							String minute1;
							if (minute < 10) {
								minute1 = "0" + Integer.toString(minute);
							} else {
								minute1 = Integer.toString(minute);
							}
							String workStartTime = hour + ":" + minute1;
							order_single_jobstarttime_et.setText(workStartTime);
						} else {
							// 开始时间大于结束时间
							Toast.makeText(context, "开始时间不能大于结束时间奥！", Toast.LENGTH_SHORT).show();
						}
					} else {
						// With no end time set there is nothing to compare, so any picked start is
						// accepted.
						String hour;
						if (hourOfDay < 10) {
							hour = "0" + Integer.toString(hourOfDay);
						} else {
							hour = Integer.toString(hourOfDay);
						}
						String minute1;
						if (minute < 10) {
							minute1 = "0" + Integer.toString(minute);
						} else {
							minute1 = Integer.toString(minute);
						}
						String workStartTime = hour + ":" + minute1;
						order_single_jobstarttime_et.setText(workStartTime);
					}
				}
			}, startHourOfDay, startMinute, true);
			break;
		case 1:
			String timeEndStr = order_single_jobendtime_et.getText().toString().trim();
			if (!StringUtil.isNull(timeEndStr)) {
				timeEndStr = DateUtil.ToStringTime(4, DateUtil.ToDateTime(timeEndStr, 8));
			} else {
				timeEndStr = DateUtil.ToStringTime(4, new Date());
			}
			String[] timeArr1 = timeEndStr.split(":");
			// These values only set the picker's starting time. Inside onTimeSet the parameters
			// with the same names shadow them, so the picked time is the one compared and
			// formatted.
			final int hourOfDay = Integer.parseInt(timeArr1[0]);
			final int minute = Integer.parseInt(timeArr1[1]);
			dateDialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
				@Override
				public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
					Calendar c = Calendar.getInstance();
					int yearNow = c.get(Calendar.YEAR);
					int monthNow = c.get(Calendar.MONTH);
					int dayNow = c.get(Calendar.DAY_OF_MONTH);
					// 判断选择的时间和开始的时间谁前谁后
					String timeStartStr = order_single_jobstarttime_et.getText().toString().trim();
					if (!StringUtil.isNull(timeStartStr)) {
						String[] startTimeStr = timeStartStr.split(":");
						Date startTime = new Date(yearNow, monthNow, dayNow, Integer.parseInt(startTimeStr[0]),
								Integer.parseInt(startTimeStr[1]));
						Date endTime = new Date(yearNow, monthNow, dayNow, hourOfDay, minute);
						// Mirrors the start check: the end must be strictly later. With a start of
						// "09:00", an end of 09:00 is rejected and 17:30 becomes "17:30".
						if (endTime.after(startTime)) {
							// 结束时间大于起始时间
							String hour;
							if (hourOfDay < 10) {
								hour = "0" + Integer.toString(hourOfDay);
							} else {
								hour = Integer.toString(hourOfDay);
							}
							String minute1;
							if (minute < 10) {
								minute1 = "0" + Integer.toString(minute);
							} else {
								minute1 = Integer.toString(minute);
							}
							String workEndTime = hour + ":" + minute1;
							order_single_jobendtime_et.setText(workEndTime);
						} else {
							// 结束时间小于开始时间
							Toast.makeText(context, "结束时间不能小于开始时间奥！", Toast.LENGTH_SHORT).show();
						}
					} else {
						// With no start time set, any end is accepted.
						String hour;
						if (hourOfDay < 10) {
							hour = "0" + Integer.toString(hourOfDay);
						} else {
							hour = Integer.toString(hourOfDay);
						}
						String minute1;
						if (minute < 10) {
							minute1 = "0" + Integer.toString(minute);
						} else {
							minute1 = Integer.toString(minute);
						}
						String workEndTime = hour + ":" + minute1;
						order_single_jobendtime_et.setText(workEndTime);
					}
				}
			}, hourOfDay, minute, true);
			break;
		default:
			// Other ids fall through to Activity's default, which returns null, so no dialog is
			// created.
			dateDialog = super.onCreateDialog(id);
		}
		return dateDialog;
	}
}
