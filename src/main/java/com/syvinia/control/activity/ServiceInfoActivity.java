/*
 * Shows the details of one service worker, with a seven-day calendar and a button that adds or
 * removes the worker from the shopping cart. onCreate binds the views, then loadView reads the
 * intent extras and starts GetDataThread. That thread stores jobInfo and posts to sendMessage,
 * whose handler calls initView, which fills the views and builds the calendar through getDateList.
 * The cart button starts DeleteShopCarRunnable or AddShopCarRunnable and shows a progress dialog.
 * Their handlers dismiss the dialog, show a toast and flip isJoinShopCar, the button label and
 * shopCar, which decide what the next click does.
 */
package com.syvinia.control.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvinia.R;
import com.syvinia.common.CommonConstant;
import com.syvinia.control.view.DateChooseView;
import com.syvinia.control.view.RoundImageView;
import com.syvinia.pojo.Dates;
import com.syvinia.pojo.JobInfo;
import com.syvinia.pojo.ShopCar;
import com.syvinia.service.ServiceNewsService;
import com.syvinia.service.ShopCarService;
import com.syvinia.service.impl.ServiceNewsServiceImpl;
import com.syvinia.service.impl.ShopCarServiceImpl;
import com.syvinia.util.ActivityUtil;
import com.syvinia.util.DateUtil;
import com.syvinia.util.ExitUtil;
import com.syvinia.util.StringUtil;
import com.syvinia.util.ToastUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 服务人员详情
 * 
 */
public class ServiceInfoActivity extends BaseActivity {

	/**
	 * Points to this activity, so inner runnables and listeners use it for services, toasts and
	 * intents.
	 */
	private Context context;
	private Integer jobId;
	private Integer classifyList_id;// 从分类列表传递过来的参数
	
	/**
	 * Passed unchanged as the job date of the item sent to addShopCar.
	 */
	private String chooseDate;
	private String activityFrom;// 从哪一个activity传递过来的
	/**
	 * Chooses the button action: true deletes shopCar, false adds a new item. Starts from the
	 * intent extra and is flipped only by the two cart handlers.
	 */
	private boolean isJoinShopCar;
	/**
	 * Comes from the intent extras and is replaced by the item returned from a successful add, so
	 * a later delete targets that item.
	 */
	private ShopCar shopCar;// 购物车Bean
	private ShopCarService shopCarService;// 购物车Service
	
	/**
	 * Created on the first cart click and reused after that; only the two cart handlers dismiss
	 * it.
	 */
	private ProgressDialog dialog;
	
	// 控件
	private TextView titile_tv;
	private LinearLayout title_back;
	private LinearLayout title_right_ll;
	private Button title_right;
	
	private RoundImageView service_info_user_photo;//用户头像
	private TextView service_info_user_name;// 用户昵称
	private TextView service_info_job_name;// 工作名称
	private TextView service_info_real_name;// 用户真实姓名
	private TextView service_info_sex;// 用户性别
	private TextView service_info_shengao;// 用户身高
	private TextView service_info_birthday;// 用户年龄
	private TextView service_info_school;// 用户学校
	private TextView service_info_job_empiric;// 工作经验
	private ImageView adapter_service_list_bao_img; // 押金图片
	private ImageView adapter_service_list_jian_img; // 健康证图片
	private DateChooseView datechooseview;// 日历控件

	/**
	 * Written by GetDataThread on a worker thread, then read on the UI thread by initView and
	 * getDateList after the success message.
	 */
	private JobInfo jobInfo;// 服务人员信息Bean
	/**
	 * Created lazily inside GetDataThread the first time it runs.
	 */
	private ServiceNewsService serviceNewsService;// 服务人员信息Service

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_info);
		context = this;
		ExitUtil.getInstance().addActivity(this);

		registerView();
		bindListener();
		loadView();
	}

	@Override
	protected void onDestroy() {
		ExitUtil.getInstance().deleteActivity(this);
		// Image URLs cached for this screen are listed under the class name. Each memory-cache key
		// is the class name, a dash and the URL, so the same key is rebuilt here to evict each
		// entry.
		List<String> urlList = CommonConstant.cacheImgUrlList.get(ServiceInfoActivity.class.getName());
		if (urlList != null && urlList.size() > 0) {
			for (int i = 0; i < urlList.size(); i++) {
				String url = ServiceInfoActivity.class.getName() + "-" + urlList.get(i);
				CommonConstant.downloadImage.deleteImageMemoryCache(url);
			}
		}
		System.gc();
		super.onDestroy();
	}
	
	/**
	 * 控件初始化
	 */
	private void registerView() {

		// 标题初始化
		titile_tv = (TextView) findViewById(R.id.title_tv);
		titile_tv.setText("服务详情");
		title_back = (LinearLayout) findViewById(R.id.title_left_ll);
		title_right = (Button) findViewById(R.id.title_right);
		title_right_ll = (LinearLayout) findViewById(R.id.title_right_ll);

		service_info_user_photo = (RoundImageView) findViewById(R.id.service_info_user_photo);
		service_info_user_name = (TextView) findViewById(R.id.service_info_user_name);
		service_info_job_name = (TextView) findViewById(R.id.service_info_job_name);
		service_info_real_name = (TextView) findViewById(R.id.service_info_real_name);
		service_info_sex = (TextView) findViewById(R.id.service_info_sex);
		service_info_shengao = (TextView) findViewById(R.id.service_info_shengao);
		service_info_birthday = (TextView) findViewById(R.id.service_info_birthday);
		service_info_school = (TextView) findViewById(R.id.service_info_school);
		service_info_job_empiric = (TextView) findViewById(R.id.service_info_job_empiric);
		adapter_service_list_bao_img = (ImageView) findViewById(R.id.adapter_service_list_bao_img);
		adapter_service_list_jian_img = (ImageView) findViewById(R.id.adapter_service_list_jian_img);
		datechooseview = (DateChooseView) findViewById(R.id.datechooseview);
	}

	/**
	 * 事件监听初始化
	 */
	private void bindListener() {
		title_back.setOnClickListener(title_back_listener); // 返回按钮监听事件
		title_right_ll.setOnClickListener(title_right_ll_listener);
	}

	/**
	 * 数据载入
	 */
	private void loadView() {
		// getExtras() must be non-null here. Missing int extras read as 0 and a missing boolean as
		// false.
		activityFrom = getIntent().getExtras().getString("activityFrom");
		jobId = getIntent().getExtras().getInt("job_id");
		chooseDate = getIntent().getExtras().getString("chooseDate");
		classifyList_id = getIntent().getExtras().getInt("classifyList_id");
		isJoinShopCar = getIntent().getExtras().getBoolean("isJoinShopCar");
		shopCar = (ShopCar) getIntent().getExtras().getSerializable("shopCar");

		// The fetch runs in the background while the rest of loadView sets up the title. Its
		// result arrives later through the sendMessage handler.
		Thread thread = new Thread(new GetDataThread(context, jobId, classifyList_id));
		thread.start();

		// Opened from a member order, the page hides the cart button entirely.
		if (!StringUtil.isNull(activityFrom) && "memberOrder".equals(activityFrom)) {
			title_right_ll.setVisibility(View.GONE);
		}

		if (isJoinShopCar) {
			title_right.setText("删除购物车");
		} else {
			title_right.setText("加入购物车");
		}

	}

	/**
	 * 初始化界面显示内容
	 */
	private void initView() {

		// Renders nothing unless the fetch returned a positive job id, so all views keep their
		// layout defaults otherwise.
		if (jobInfo != null && jobInfo.getJobId() != null && jobInfo.getJobId() > 0) {

			String url = ActivityUtil.changeImageUrl(context, context.getClass(), jobInfo.getShopId(), jobInfo.getImageName(),
					jobInfo.getImageType());

			// If the photo view's tag already equals the URL plus ",true", nothing is queued
			// again. Otherwise the placeholder is shown and a download is queued for this view.
			String tag = url + ",true";
			if (!tag.equals(String.valueOf(service_info_user_photo.getTag()))) {
				// 设置默认的图片资源
				service_info_user_photo.setImageResource(R.drawable.member_bg);
				CommonConstant.downloadImage.addTask(url, service_info_user_photo);
			}
			// Runs the queued downloads grouped under this activity's class name, even when
			// nothing new was queued.
			CommonConstant.downloadImage.doTask(context.getClass().getName());

			if (!StringUtil.isNull(jobInfo.getUserName())) {
				service_info_user_name.setText(jobInfo.getUserName());
			}
			
			service_info_job_name.setText(jobInfo.getJoinTypeName());
			if (!StringUtil.isNull(jobInfo.getMemberTrueName())) {
				service_info_real_name.setText("姓名：" + jobInfo.getMemberTrueName());
			} else {
				service_info_real_name.setText("姓名：暂未添加");
			}
			// Only the exact string "true" shows male; null or any other value shows female.
			if ("true".equals(jobInfo.getMemberSex())) {
				service_info_sex.setText("性别：男");
			} else {
				service_info_sex.setText("性别：女");
			}
			// A non-empty stature must be an integer string, since parseInt throws on anything
			// else. Zero or a negative value shows the "not set" text.
			if (!StringUtil.isNull(jobInfo.getMemberStature()) && Integer.parseInt(jobInfo.getMemberStature()) > 0) {
				service_info_shengao.setText("身高：" + jobInfo.getMemberStature());
			} else {
				service_info_shengao.setText("身高：暂无设置");
			}
			if (!StringUtil.isNull(jobInfo.getMemberBirthday())) {
				// The birthday is parsed with format code 2 and re-formatted with code 1. The
				// first 10 characters must split on "-" into year, month and day, e.g.
				// "1995-03-08" gives 1995, 3, 8.
				String[] birthday = DateUtil.ToStringTime(1,
						DateUtil.ToDateTime(jobInfo.getMemberBirthday(), 2)).substring(0, 10).split("-");
				int year = Integer.parseInt(birthday[0]);
				int month = Integer.parseInt(birthday[1]);
				int day = Integer.parseInt(birthday[2]);
				// An age of 0 years is shown as 1.
				if (DateUtil.fileAge(year, month, day) == 0) {
					service_info_birthday.setText("年龄：1岁");
				} else {
					service_info_birthday.setText("年龄：" + String.valueOf(DateUtil.fileAge(year, month, day)) + "岁");
				}
			} else {
				service_info_birthday.setText("年龄：暂未设置");
			}
			if (!StringUtil.isNull(jobInfo.getMemberSchool())) {
				service_info_school.setText("学校：" + jobInfo.getMemberSchool());
			} else {
				service_info_school.setText("学校：暂未设置");
			}
			if (!StringUtil.isNull(jobInfo.getLablePhoneContent())) {
				service_info_job_empiric.setText(jobInfo.getLablePhoneContent());
			} else {
				service_info_job_empiric.setText("暂无");
			}
			if (jobInfo.isHaveHealthCertificate()) {
				adapter_service_list_jian_img.setBackgroundResource(R.drawable.jian_logo);
			} else {
				adapter_service_list_jian_img.setBackgroundResource(R.drawable.jian_hui_logo);
			}
			// Only the deposit value "1" shows the coloured badge; anything else, including null,
			// shows the grey one.
			if ("1".equals(jobInfo.getDeposits())) {
				adapter_service_list_bao_img.setBackgroundResource(R.drawable.bao_logo);
			} else {
				adapter_service_list_bao_img.setBackgroundResource(R.drawable.bao_hui_logo);
			}

			datechooseview.initView(getDateList());
		}
	}

	/**
	 * 日历控件数据初始化
	 */
	private List<Dates> getDateList() {
		// Builds seven entries, from today through six days ahead, all unchosen at first. Days the
		// worker is booked are then marked chosen.
		List<Dates> dateList = new ArrayList<Dates>();
		Date nowDate = new Date();
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(nowDate);

		for (int i = 0; i < 7; i++) {
			Dates dates = new Dates();

			String newDate = new String();
			String newMonth = new String();
			String newDay = new String();
			int week = 0;

			// The first pass uses today as is. Each later pass moves the calendar forward one day,
			// so the entries are consecutive even across month or year ends.
			if (i == 0) {
				newDate = DateUtil.ToStringTime(6, nowDate);
				newMonth = DateUtil.ToStringTime(8, nowDate);
				newDay = DateUtil.ToStringTime(9, nowDate);
				week = calendar.get(Calendar.DAY_OF_WEEK);
			} else {
				calendar.add(Calendar.DAY_OF_YEAR, 1);

				newDate = DateUtil.ToStringTime(6, calendar.getTime());
				newMonth = DateUtil.ToStringTime(8, calendar.getTime());
				newDay = DateUtil.ToStringTime(9, calendar.getTime());
				week = calendar.get(Calendar.DAY_OF_WEEK);
			}

			dates.setDate(newDate);
			dates.setMonth(newMonth + "月");
			dates.setDay(newDay);
			dates.setChoose(false);
			// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so week - 1 gives 0 for
			// Sunday. For example, Wednesday is 4, so 4 - 1 = 3 gives 周三.
			if (week - 1 == 1) {
				dates.setWeek("周一");
			} else if (week - 1 == 2) {
				dates.setWeek("周二");
			} else if (week - 1 == 3) {
				dates.setWeek("周三");
			} else if (week - 1 == 4) {
				dates.setWeek("周四");
			} else if (week - 1 == 5) {
				dates.setWeek("周五");
			} else if (week - 1 == 6) {
				dates.setWeek("周六");
			} else if (week - 1 == 0) {
				dates.setWeek("周日");
			}
			dateList.add(dates);
		}

		// jobInfo is non-null here because initView checks it first. Dates are marked only when
		// the job state is "0".
		if (!StringUtil.isNull(jobInfo.getJobState()) && "0".equals(jobInfo.getJobState())) {
			List<Dates> jobDateList = jobInfo.getJobDateList();
			if (jobDateList != null && jobDateList.size() > 0) {
				for (int i = 0; i < jobDateList.size(); i++) {
					// Each job date is parsed with format code 4 and re-formatted with code 6, the
					// same format as the entry dates, so the two can be compared as strings. Dates
					// outside the seven days match nothing and are ignored.
					String jobDateListStr = DateUtil.ToStringTime(6,
							DateUtil.ToDateTime(jobDateList.get(i).getDate(), 4));
					for (int j = 0; j < dateList.size(); j++) {
						if (jobDateListStr.equals(dateList.get(j).getDate())) {
							dateList.get(j).setChoose(true);
						}
					}

				}
				return dateList;
			}
		}

		return dateList;
	}

	/**
	 * 获取服务人员详细信息
	 */
	private class GetDataThread implements Runnable {

		private Context context;
		private Integer jobId;
		private Integer classifyList_id;

		public GetDataThread(Context context, Integer jobId, Integer classifyList_id) {
			super();
			this.context = context;
			this.jobId = jobId;
			this.classifyList_id = classifyList_id;
		}

		@Override
		public void run() {
			// The service is created on the worker thread on first use and kept in the activity
			// field.
			if (serviceNewsService == null) {
				serviceNewsService = new ServiceNewsServiceImpl();
			}

			jobInfo = serviceNewsService.queryServiceNews(context, jobId, classifyList_id);

			Message message = new Message();
			Bundle bundle = new Bundle();
			// A non-null message on the result counts as failure, the same as a null result. The
			// handler ignores anything but "success", so the views stay unfilled.
			if (jobInfo == null || jobInfo.getMessage() != null) {
				bundle.putString("result", "noResult");
			} else {
				bundle.putString("result", "success");
			}
			message.setData(bundle);
			// The Handler was made with no Looper during the activity's construction on the main
			// thread, so handleMessage, and with it initView, runs on the UI thread.
			sendMessage.sendMessage(message);
		}
	}

	/**
	 * 获取服务人员详细信息
	 */
	private Handler sendMessage = new Handler() {
		public void handleMessage(Message msg) {
			String result = msg.getData().getString("result");
			if (!StringUtil.isNull(result) && "success".equals(result)) {
				initView();
			}
		}
	};

	/**
	 * 设置监听事件
	 */
	// 返回
	private View.OnClickListener title_back_listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			ServiceInfoActivity.this.onBackPressed();
		}
	};

	private View.OnClickListener title_right_ll_listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// A user who is not logged in goes to the login screen; no request is sent and no
			// dialog is shown.
			if (ActivityUtil.isLogin(context)) {
				if (isJoinShopCar) {
					Thread thread = new Thread(new DeleteShopCarRunnable(context, shopCar));
					thread.start();
				} else {
					JobInfo jobInfoAddShopCar = new JobInfo();
					jobInfoAddShopCar.setJobDate(chooseDate);
					// Needs MEMBER_INFO to be set, which being logged in is expected to ensure.
					// The classify-list id becomes the join type.
					jobInfoAddShopCar.setMemberId(CommonConstant.MEMBER_INFO.getId());
					jobInfoAddShopCar.setJoinTypeId(classifyList_id);
					jobInfoAddShopCar.setJobId(jobId);

					Thread thread = new Thread(new AddShopCarRunnable(jobInfoAddShopCar, context));
					thread.start();
				}

				// The dialog cannot be cancelled, so it stays up until a cart handler dismisses
				// it.
				if (dialog == null) {
					dialog = new ProgressDialog(context, R.style.dialog);
				}
				dialog.setMessage("请求数据中...");
				dialog.setCancelable(false);
				dialog.show();
			} else {
				Intent intent = new Intent(context, LoginActivity.class);
				startActivity(intent);
			}
		}
	};

	/**
	 * 删除购物车Service
	 * 
	 */
	private class DeleteShopCarRunnable implements Runnable {

		private Context context;

		private ShopCar shopCar;

		public DeleteShopCarRunnable(Context context, ShopCar shopCar) {
			super();
			this.context = context;
			this.shopCar = shopCar;
		}

		@Override
		public void run() {

			if (shopCarService == null) {
				shopCarService = new ShopCarServiceImpl();
			}

			// Deletes whatever shopCar holds now: the intent extra, or the item saved by the last
			// successful add.
			boolean result = shopCarService.deleteShopCar(context, shopCar);

			Bundle bundle = new Bundle();
			Message message = new Message();

			bundle.putBoolean("result", result);

			message.setData(bundle);
			sendDeleteShopCarMessage.sendMessage(message);
		}
	}

	/**
	 * 删除购物车信息
	 */
	private Handler sendDeleteShopCarMessage = new Handler() {
		public void handleMessage(Message msg) {

			// The dialog is dismissed before the result is checked, so it closes on failure as
			// well.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}

			boolean result = msg.getData().getBoolean("result");
			if (result) {
				ToastUtil.showToast(context, "删除购物车成功！", Toast.LENGTH_LONG);
				title_right.setText("加入购物车");
				// Only after a successful delete does the next click add again. On failure, state
				// and label stay the same so the user can retry.
				isJoinShopCar = false;
			} else {
				ToastUtil.showToast(context, "删除购物车失败，请您重试！", Toast.LENGTH_LONG);
			}

		};
	};

	/**
	 * 添加购物车Service
	 */
	private class AddShopCarRunnable implements Runnable {

		private JobInfo jobInfo;
		private Context context;

		public AddShopCarRunnable(JobInfo jobInfo, Context context) {
			super();
			this.jobInfo = jobInfo;
			this.context = context;
		}

		@Override
		public void run() {

			if (shopCarService == null) {
				shopCarService = new ShopCarServiceImpl();
			}

			ShopCar shopCar = shopCarService.addShopCar(context, jobInfo);

			Bundle bundle = new Bundle();
			Message message = new Message();

			// The add counts as successful only when the returned item has a positive id. The item
			// is still sent on failure so its message can be shown.
			if (shopCar != null && shopCar.getId() != null && shopCar.getId() > 0) {
				bundle.putBoolean("result", true);
			} else {
				bundle.putBoolean("result", false);
			}
			bundle.putSerializable("shopCar", shopCar);

			message.setData(bundle);
			sendAddShopCarMessage.sendMessage(message);
		}
	}

	/**
	 * 添加购物车
	 */
	private Handler sendAddShopCarMessage = new Handler() {
		public void handleMessage(Message msg) {

			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}

			boolean result = msg.getData().getBoolean("result");
			ShopCar resultShopCar = (ShopCar) msg.getData().getSerializable("shopCar");

			if (result) {
				ToastUtil.showToast(context, "添加购物车成功！", Toast.LENGTH_LONG);
				title_right.setText("删除购物车");
				isJoinShopCar = true;
				if (shopCar != null) {
					shopCar = null;
				}
				// The returned item is kept so that the next click, now a delete, sends it to
				// deleteShopCar.
				shopCar = resultShopCar;
			} else {
				// The server's message is shown when an item came back; with no item, a default
				// retry text is shown.
				ToastUtil.showToast(context, resultShopCar != null ? resultShopCar.getMessage() : "添加购物车失败，请您重试！", Toast.LENGTH_LONG);
			}

		};
	};

}
