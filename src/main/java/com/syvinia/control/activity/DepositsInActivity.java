/*
 * Moves money into the deposit. The available balance arrives in the launching intent's
 * "amountPrice" extra and is shown on screen. A text watcher cuts input to two decimals and
 * enables the submit button only while the typed amount stays within that balance. Submitting
 * calls the purse service on a background thread. The thread posts the outcome to a handler on the
 * main thread, which closes the progress dialog, clears the field on success and toasts the
 * returned message. Leaving by the back key or the title bar returns result code 202, with a flag
 * telling the caller whether any transfer succeeded.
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
 * 保证金转入
 * 
 */
public class DepositsInActivity extends BaseActivity {

	private Context context;

	private TextView titleTv;

	private LinearLayout back_li;

	private EditText deposits_in_need_price;

	private TextView deposits_in_have_price;

	private TextView deposits_in_prompt_tv;

	private TextView deposits_in_pact_tv;

	private Button deposits_in_submit_btn;

	/**
	 * Balance read from the intent; it is the upper bound the watcher checks each typed amount
	 * against.
	 */
	private Double amountPrice = 0.0;

	private ProgressDialog dialog;

	private MemberPurseService memberPurseService;

	/**
	 * Set once a transfer reports success and never reset, so the caller learns that the balance
	 * changed.
	 */
	private boolean isChangeMoney = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_deposits_in);
		// Registers with ExitUtil; onDestroy removes the entry again.
		ExitUtil.getInstance().addActivity(this);

		context = this;
		// Must run before bindListener, because the listeners attach to the views looked up here.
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
		// Gives the same result as the title-bar back listener, so the caller gets the flag either
		// way.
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
		// getDouble yields 0.0 when the key is absent, which the branch below shows as "0.00元".
		amountPrice = getIntent().getExtras().getDouble("amountPrice");

		titleTv = (TextView) findViewById(R.id.title_tv);
		titleTv.setText("保证金转入");

		back_li = (LinearLayout) findViewById(R.id.title_left_ll);

		deposits_in_need_price = (EditText) findViewById(R.id.deposits_in_need_price);
		deposits_in_have_price = (TextView) findViewById(R.id.deposits_in_have_price);
		// A zero or negative balance shows the fixed "0.00元" text instead of a formatted value.
		if (amountPrice != null && amountPrice > 0.0) {
			deposits_in_have_price.setText(StringUtil.formatPrice(amountPrice, 1) + "元");
		} else {
			deposits_in_have_price.setText("0.00元");
		}
		deposits_in_prompt_tv = (TextView) findViewById(R.id.deposits_in_prompt_tv);
		deposits_in_pact_tv = (TextView) findViewById(R.id.deposits_in_pact_tv);
		deposits_in_submit_btn = (Button) findViewById(R.id.deposits_in_submit_btn);

	}

	/**
	 * 绑定点击监听事件
	 */
	private void bindListener() {
		back_li.setOnClickListener(back_li_listener);
		deposits_in_submit_btn.setOnClickListener(deposits_in_submit_btn_listener);
		deposits_in_need_price.addTextChangedListener(deposits_in_need_price_change_listenr);
		deposits_in_pact_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, DepositsAgreementActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * 转入保证金
	 */
	private Handler sendDepositsInHandler = new Handler() {
		// The handler is created during field initialisation on the main thread, so this code runs
		// there and may touch views.
		public void handleMessage(Message msg) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			String result = msg.getData().getString("result");
			String messgae = msg.getData().getString("messgae");
			// Only the exact string "true" counts as success; any other result, or a missing one,
			// still shows the message.
			if (!StringUtil.isNull(result) && "true".equals(result)) {
				deposits_in_need_price.setText("");
				isChangeMoney = true;
			}
			ToastUtil.showToast(context, messgae, Toast.LENGTH_SHORT);
		}

	};
	/** 标识是否超出可转入金额 */
	private boolean isExceedAmountPrice = false;
	/** 标识输入框内容是否改变 */
	private boolean isNeedPriceChange = false;
	/**
	 * 需要转入的金额内容改变
	 */
	private TextWatcher deposits_in_need_price_change_listenr = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String price = deposits_in_need_price.getText().toString().trim();
			Double inPrice = 0.0;
			if (!StringUtil.isNull(price)) {
				try {
					// A partial entry such as "." fails to parse and counts as 0.0, which keeps
					// the button enabled.
					inPrice = Double.parseDouble(price);
				} catch (NumberFormatException e) {
					//尚未输入完整的金额（如只有小数点）按0计
				}
			}

			// With balance 100.0, typing 120 shows the prompt, greys the button and removes its
			// click listener, so tapping does nothing. Editing down to 99 restores the listener.
			if (inPrice > amountPrice) {
				deposits_in_prompt_tv.setVisibility(View.VISIBLE);
				deposits_in_submit_btn.setBackgroundResource(R.drawable.regist_btn_nochoose);
				deposits_in_submit_btn.setOnClickListener(null);
			} else {
				isExceedAmountPrice = false;
				if (deposits_in_prompt_tv.getVisibility() == View.VISIBLE) {
					deposits_in_prompt_tv.setVisibility(View.GONE);
				}
				deposits_in_submit_btn.setBackgroundResource(R.drawable.login_btn);
				deposits_in_submit_btn.setOnClickListener(deposits_in_submit_btn_listener);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			if (isExceedAmountPrice) {
			}

		}

		@Override
		public void afterTextChanged(Editable s) {
			// setText below fires this watcher again; the flag makes the nested call skip, which
			// stops the recursion.
			if (!isNeedPriceChange) {
				String str = s.toString();
				isNeedPriceChange = true;
				boolean flag = false;
				String cuttedStr = str;
				for (int i = str.length() - 1; i >= 0; i--) {
					char c = str.charAt(i);
					// Triggers when the dot sits exactly three characters from the end. For
					// "12.345" (length 6) the dot is at index 2, so the text is cut to
					// substring(0, 5), giving "12.34".
					if ('.' == c && i == str.length() - 4) {
						cuttedStr = str.substring(0, i + 3);
						flag = true;
						break;
					}
				}
				if (flag) {
					deposits_in_need_price.setText(cuttedStr);
				}
				// After a replacement the cursor would otherwise move, so it is put back at the
				// end of the text.
				deposits_in_need_price.setSelection(deposits_in_need_price.length());
				isNeedPriceChange = false;
			}
		}

	};

	/**
	 * 返回按钮事件
	 */
	private View.OnClickListener back_li_listener = new View.OnClickListener() {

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
	private View.OnClickListener deposits_in_submit_btn_listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String price = deposits_in_need_price.getText().toString().trim();

			// Blank input only shows a prompt and starts no request.
			if (!StringUtil.isNull(price)) {
				// The service call runs off the main thread. The dialog that follows cannot be
				// cancelled, and only the handler dismisses it.
				Thread thread = new Thread(new DepositsInRunnable(context, price));
				thread.start();

				// One dialog instance is reused across submits.
				if (dialog == null) {
					dialog = new ProgressDialog(context, R.style.dialog);
				}
				dialog.setMessage("请求数据中...");
				dialog.setCancelable(false);
				dialog.show();
			} else {
				ToastUtil.showToast(context, "请输入转入的金额！", Toast.LENGTH_SHORT);
			}

		}
	};

	/**
	 * 转入保证金线程
	 * 
	 */
	private class DepositsInRunnable implements Runnable {
		private Context context;

		private String price;

		public DepositsInRunnable(Context context, String price) {
			this.context = context;
			this.price = price;
		}

		public void run() {
			// The service is created lazily on the first worker thread and kept for later submits.
			if (memberPurseService == null) {
				memberPurseService = new MemberPurseServiceImpl();
			}
			String[] resultStrs = memberPurseService.depositsIn(context, price);
			Bundle bundle = new Bundle();
			Message message = new Message();
			// Element 0 is the result flag and element 1 is the message. A null or empty array
			// leaves the bundle empty, so the handler sees no result and treats the call as
			// failed.
			if (resultStrs != null && resultStrs.length > 0) {
				bundle.putString("result", resultStrs[0]);
				bundle.putString("messgae", resultStrs[1]);
			}
			message.setData(bundle);
			sendDepositsInHandler.sendMessage(message);
		}
	}

}
