/*
 * Shows the order passed in the launching intent under key "order" and, on confirm, submits its
 * payment through OrderService on a new thread. The worker packs the service's pair of strings
 * into a Bundle and posts it to a main-thread Handler. That Handler dismisses the progress dialog
 * and picks a toast from the first string. Only a "true" result closes the screen.
 */
package com.syvinia.control.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvinia.R;
import com.syvinia.pojo.Order;
import com.syvinia.service.OrderService;
import com.syvinia.service.impl.OrderServiceImpl;
import com.syvinia.util.ExitUtil;
import com.syvinia.util.ToastUtil;

/** 商家支付订单：显示订单与应付金额，确认后支付 **/

public class BusinessPayActivity extends BaseActivity {

	private LinearLayout titleBack;
	private TextView titleTv;
	private TextView business_pay_jobname_tv;		//职位名称
	private TextView business_pay_ordernumber_tv;	//订单号
	private TextView business_pay_amount_tv;		//应付金额
	private Button business_pay_submit_btn;		//确认支付

	private Context context;
	private Order order;
	private OrderService orderService;
	private ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_business_pay);

		context = this;
		ExitUtil.getInstance().addActivity(this);

		// The intent must carry extras with a serialized Order under "order", and the fields below
		// are filled from it straight away.
		order = (Order) getIntent().getExtras().getSerializable("order");

		titleTv = (TextView) findViewById(R.id.title_tv);
		titleTv.setText("订单支付");
		titleBack = (LinearLayout) findViewById(R.id.title_left_ll);
		business_pay_jobname_tv = (TextView) findViewById(R.id.business_pay_jobname_tv);
		business_pay_ordernumber_tv = (TextView) findViewById(R.id.business_pay_ordernumber_tv);
		business_pay_amount_tv = (TextView) findViewById(R.id.business_pay_amount_tv);
		business_pay_submit_btn = (Button) findViewById(R.id.business_pay_submit_btn);

		business_pay_jobname_tv.setText(order.getJobName());
		business_pay_ordernumber_tv.setText(order.getOrderNumber());
		business_pay_amount_tv.setText("￥" + order.getPaymentAmount());

		titleBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		business_pay_submit_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is made once and reused. Because it cannot be cancelled, it stays up
				// until the Handler dismisses it.
				if (dialog == null) {
					dialog = new ProgressDialog(context, R.style.dialog);
				}
				dialog.setMessage("正在支付，请稍后...");
				dialog.setCancelable(false);
				dialog.show();
				new Thread(new AddOrderPayHistoryTwo(context, order)).start();
			}
		});
	}

	@Override
	protected void onDestroy() {
		ExitUtil.getInstance().deleteActivity(this);
		System.gc();
		super.onDestroy();
	}

	/**
	 * 支付第二步：提交订单支付
	 */
	private class AddOrderPayHistoryTwo implements Runnable {

		/**
		 * Copies of the context and order taken when the thread object is created, then read on
		 * the worker thread.
		 */
		private Context context;
		private Order order;

		public AddOrderPayHistoryTwo(Context context, Order order) {
			this.context = context;
			this.order = order;
		}

		@Override
		public void run() {
			if (orderService == null) {
				orderService = new OrderServiceImpl();
			}
			// The Handler reads element 0 as the outcome flag and element 1 as the trade number.
			String[] result = orderService.addOrderPayHistoryTwo(context, order);

			Bundle bundle = new Bundle();
			Message message = new Message();
			// A null result leaves the Bundle empty, so the Handler gets a null result and shows
			// the server-busy toast.
			if (result != null) {
				bundle.putString("result", result[0]);
				bundle.putString("tradeNo", result[1]);
			}
			message.setData(bundle);
			sendPayMessage.sendMessage(message);
		}
	}

	private Handler sendPayMessage = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			String result = msg.getData().getString("result");
			// Example: {"true", tradeNo} shows a long toast with that trade number and closes the
			// screen. {"false", ...} shows the failure toast and keeps the screen open. Null or
			// any other text shows the busy toast.
			if ("true".equals(result)) {
				// 支付已提交，付款结果由支付平台通知后台
				ToastUtil.showToast(context, "支付已提交，交易号：" + msg.getData().getString("tradeNo") + "，等待支付结果！", Toast.LENGTH_LONG);
				finish();
			} else if ("false".equals(result)) {
				ToastUtil.showToast(context, "支付失败，请您稍后重试！", Toast.LENGTH_SHORT);
			} else {
				ToastUtil.showToast(context, "服务器繁忙，请您稍后重试！", Toast.LENGTH_SHORT);
			}
		}
	};
}
