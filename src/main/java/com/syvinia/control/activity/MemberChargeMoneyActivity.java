/*
 * Takes a top-up amount, sends it through MemberPurseService on a new thread, and shows the
 * returned message through a main-thread Handler. A successful top-up clears the input and sets
 * isChangeMoney. The screen stays open, and the flag reaches the caller only when the user goes
 * back.
 */
package com.syvinia.control.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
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

/** 会员充值 **/

public class MemberChargeMoneyActivity extends BaseActivity {

	private LinearLayout titleBack;
	private TextView titleTv;
	private EditText member_charge_money_et;	//充值金额
	private Button member_charge_money_btn;		//充值按钮

	private Context context;
	private MemberPurseService memberPurseService;
	private ProgressDialog dialog;
	/**
	 * Once set to true it stays true for the rest of the activity's life, even if a later top-up
	 * fails.
	 */
	private boolean isChangeMoney = false;	//是否充值成功，返回钱包时刷新余额

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member_charge_money);

		context = this;
		ExitUtil.getInstance().addActivity(this);

		titleTv = (TextView) findViewById(R.id.title_tv);
		titleTv.setText("充值");
		titleBack = (LinearLayout) findViewById(R.id.title_left_ll);
		member_charge_money_et = (EditText) findViewById(R.id.member_charge_money_et);
		member_charge_money_btn = (Button) findViewById(R.id.member_charge_money_btn);

		titleBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		member_charge_money_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String price = member_charge_money_et.getText().toString().trim();
				// Only an empty amount is rejected here. The trimmed text is then parsed with
				// Double.parseDouble, so "50" becomes 50.0.
				if (StringUtil.isNull(price)) {
					ToastUtil.showToast(context, "请输入充值金额！", Toast.LENGTH_SHORT);
					return;
				}
				if (dialog == null) {
					dialog = new ProgressDialog(context, R.style.dialog);
				}
				dialog.setMessage("请求数据中...");
				dialog.setCancelable(false);
				dialog.show();
				new Thread(new ChargeMoneyRunnable(context, Double.parseDouble(price))).start();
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
	 * 返回钱包页面，带回是否充值成功
	 */
	@Override
	public void onBackPressed() {
		// Both the title back area and the system back key reach this method, so the caller always
		// gets the flag, which is false when no top-up succeeded.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putBoolean("isChangeMoney", isChangeMoney);
		intent.putExtras(bundle);
		// The caller matches on result code 202. setResult must come before super.onBackPressed,
		// which finishes the activity.
		setResult(202, intent);
		super.onBackPressed();
	}

	/**
	 * 充值线程
	 */
	private class ChargeMoneyRunnable implements Runnable {

		private Context context;
		private Double price;

		public ChargeMoneyRunnable(Context context, Double price) {
			this.context = context;
			this.price = price;
		}

		@Override
		public void run() {
			if (memberPurseService == null) {
				memberPurseService = new MemberPurseServiceImpl();
			}
			// Element 0 is the outcome flag and element 1 is the message to show. A null array
			// leaves the Bundle empty.
			String[] resultStrs = memberPurseService.chargeMoney(context, price);
			Bundle bundle = new Bundle();
			Message message = new Message();
			if (resultStrs != null) {
				bundle.putString("result", resultStrs[0]);
				// The key "messgae" must match the spelling the Handler reads.
				bundle.putString("messgae", resultStrs[1]);
			}
			message.setData(bundle);
			sendChargeMoneyHandler.sendMessage(message);
		}
	}

	private Handler sendChargeMoneyHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			String result = msg.getData().getString("result");
			String messgae = msg.getData().getString("messgae");
			if ("true".equals(result)) {
				member_charge_money_et.setText("");
				isChangeMoney = true;
			}
			// A missing message, as after a null array, falls back to the busy text, so a toast
			// always appears.
			if (StringUtil.isNull(messgae)) {
				messgae = "服务器繁忙，请您稍后重试！";
			}
			ToastUtil.showToast(context, messgae, Toast.LENGTH_SHORT);
		}
	};
}
