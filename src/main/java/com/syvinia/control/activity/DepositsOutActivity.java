/*
 * Withdraws part of the deposit. The withdrawable balance comes from the "depositsPrice" extra and
 * is shown as the field's hint. Submitting parses the amount and checks it against that balance,
 * then works out the remaining balance before the request is sent. The purse service is called on
 * a background thread, and a main-thread handler receives the outcome. On success the handler
 * makes the remaining balance the new limit and refreshes the hint. Back navigation returns result
 * code 202, with a flag telling the caller whether anything changed.
 */
package com.syvinia.control.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvinia.R;
import com.syvinia.service.MemberPurseService;
import com.syvinia.service.impl.MemberPurseServiceImpl;
import com.syvinia.util.ExitUtil;
import com.syvinia.util.StringUtil;
import com.syvinia.util.ToastUtil;

/**
 * 保证金转出
 * 
 */
public class DepositsOutActivity extends BaseActivity {

	private Context context;

	private TextView titleTv;

	private LinearLayout backLi;

	private EditText deposits_out_price_et;

	private TextView deposits_out_agreement_tv;

	private Button deposits_out_submit_btn;

	private ProgressDialog dialog;

	/**
	 * Current withdrawable amount; each submit is checked against it.
	 */
	private Double depositsPrice = 0.0;

	/**
	 * Balance left after the pending withdrawal. It is computed before the request and becomes
	 * depositsPrice only if the request succeeds.
	 */
	private Double depositsOutPrice = 0.0;

	private MemberPurseService memberPurseService;

	/**
	 * Becomes true after the first successful withdrawal and is passed back to the caller.
	 */
	private boolean isChangeMoney;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_deposits_out);

		context = this;
		ExitUtil.getInstance().addActivity(this);
		registView();
		bindListener();
	}

	@Override
	protected void onDestroy() {
		ExitUtil.getInstance().deleteActivity(this);
		System.gc();
		super.onDestroy();
	}

	/**
	 * 点击键盘返回键的处理
	 * 
	 * @param keyCode
	 *            键值
	 */

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Gives the same result as the title-bar back listener.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putBoolean("isChangeMoney", isChangeMoney);
			intent.putExtras(bundle);
			setResult(202, intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 加载组件
	 */
	private void registView() {
		// Missing key gives 0.0, so the hint then offers nothing to withdraw.
		depositsPrice = getIntent().getExtras().getDouble("depositsPrice");

		titleTv = (TextView) findViewById(R.id.title_tv);
		titleTv.setText("保证金转出");

		backLi = (LinearLayout) findViewById(R.id.title_left_ll);

		deposits_out_price_et = (EditText) findViewById(R.id.deposits_out_price_et);
		deposits_out_price_et.setHint("最多可转出" + StringUtil.formatPrice(depositsPrice, 1)
				+ "元");
		deposits_out_agreement_tv = (TextView) findViewById(R.id.deposits_out_agreement_tv);
		deposits_out_submit_btn = (Button) findViewById(R.id.deposits_out_submit_btn);

	}

	/**
	 * 绑定点击监听事件
	 */
	private void bindListener() {
		backLi.setOnClickListener(backLi_listener);
		deposits_out_submit_btn.setOnClickListener(deposits_out_submit_btn_listener);
		deposits_out_price_et.addTextChangedListener(deposits_out_price_et_change_listener);
		deposits_out_agreement_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, DepositsAgreementActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * 转出保证金
	 */
	private Handler sendDepositsOutHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			String result = msg.getData().getString("result");
			String messgae = msg.getData().getString("messgae");
			if (!StringUtil.isNull(result) && "true".equals(result)) {
				// Example: balance 500 and a withdrawal of 200 leave depositsOutPrice at 300. That
				// value becomes the new limit, and the hint shows 300.
				depositsPrice = depositsOutPrice;
				deposits_out_price_et.setText("");
				deposits_out_price_et.setHint("最多可转出" + StringUtil.formatPrice(depositsOutPrice, 1)
						+ "元");
				isChangeMoney = true;
			}
			ToastUtil.showToast(context, messgae, Toast.LENGTH_SHORT);
		}

	};

	/**
	 * 转出金额内容改变
	 */
	private TextWatcher deposits_out_price_et_change_listener = new TextWatcher() {
		// The watcher does nothing, so amounts are checked only when submit is pressed.
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}

	};

	/**
	 * 返回按钮事件
	 */
	private View.OnClickListener backLi_listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putBoolean("isChangeMoney", isChangeMoney);
			intent.putExtras(bundle);
			setResult(202, intent);
			finish();
		}
	};

	/**
	 * 提交按钮匿名内部类
	 */
	private View.OnClickListener deposits_out_submit_btn_listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String outPriceStr = deposits_out_price_et.getText().toString();

			if (!StringUtil.isNull(outPriceStr)) {
				Double outPrice;
				try {
					// Unparsable text shows a toast and returns before any request or dialog.
					outPrice = Double.parseDouble(outPriceStr);
				} catch (NumberFormatException e) {
					ToastUtil.showToast(context, "请输入正确的金额！", Toast.LENGTH_SHORT);
					return;
				}
				// Withdrawing the full balance is allowed and leaves 0.0.
				if (outPrice <= depositsPrice) {
					/* 转出保证金后，剩下的保证金 */
					depositsOutPrice = depositsPrice - outPrice;

					// The request sends the typed string, not the parsed number.
					Thread thread = new Thread(new DepositsOutRunnable(context, outPriceStr));
					thread.start();

					// One dialog instance is reused across submits; it stays non-cancellable until
					// the handler dismisses it.
					if (dialog == null) {
						dialog = new ProgressDialog(context, R.style.dialog);
					}
					dialog.setMessage("请求数据中...");
					dialog.setCancelable(false);
					dialog.show();
				} else {
					ToastUtil.showToast(context, "可转出金额不足！", Toast.LENGTH_SHORT);
				}
			} else {
				ToastUtil.showToast(context, "请输入转现的金额！", Toast.LENGTH_SHORT);
			}

		}
	};

	/**
	 * 转出保证金线程
	 * 
	 */
	private class DepositsOutRunnable implements Runnable {
		private Context context;

		private String price;

		public DepositsOutRunnable(Context context, String price) {
			this.context = context;
			this.price = price;
		}

		public void run() {
			// The service is created lazily on the worker thread and reused by later submits.
			if (memberPurseService == null) {
				memberPurseService = new MemberPurseServiceImpl();
			}
			String[] resultStrs = memberPurseService.depositsOut(context, price);
			Bundle bundle = new Bundle();
			Message message = new Message();
			// Element 0 is the result flag and element 1 is the message. An empty or null array
			// leaves the bundle empty, so the handler treats the call as failed.
			if (resultStrs != null && resultStrs.length > 0) {
				bundle.putString("result", resultStrs[0]);
				bundle.putString("messgae", resultStrs[1]);
			}
			message.setData(bundle);
			sendDepositsOutHandler.sendMessage(message);
		}
	}

}
