/*
 * Lets a member choose a bank, type the card holder's name and card number, and submit them as a
 * new bank card. Each network call runs on a new plain thread. That thread writes its result into
 * a field and sends an empty message to a Handler, which runs on the main thread, closes the
 * progress dialog and updates the screen. The bank list is fetched on the first picker click and
 * then kept. On success the saved card goes back to the caller under key "bankCar" with result
 * code 4040, and the screen closes.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvinia.R;
import com.syvinia.common.CommonConstant;
import com.syvinia.control.view.BankListDialog;
import com.syvinia.pojo.MemberBankCar;
import com.syvinia.service.MemberPurseService;
import com.syvinia.service.impl.MemberPurseServiceImpl;
import com.syvinia.util.ExitUtil;
import com.syvinia.util.StringUtil;
import com.syvinia.util.ToastUtil;

import java.util.List;

/** 添加银行卡 **/

public class AddBankCardActivity extends BaseActivity {

	private LinearLayout titleBack;
	private TextView titleTv;
	private RelativeLayout add_bankcard_bank_rl;	//选择银行
	private TextView add_bankcard_bank_tv;		//所选银行
	private EditText add_bankcard_username_et;	//持卡人姓名
	private EditText add_bankcard_number_et;	//银行卡号
	private Button add_bankcard_submit_btn;

	private Context context;
	private MemberPurseService memberPurseService;
	private ProgressDialog dialog;
	private BankListDialog bankListDialog;
	/**
	 * Null means not loaded yet, and a picker click then fetches it. Once set, even to an empty
	 * list, later clicks open the picker with it and do not fetch again.
	 */
	private List<MemberBankCar> bankList;	//可选银行
	/**
	 * Zero means no bank is chosen. Submit refuses any value of zero or less, and only the
	 * picker's confirm button sets a real id.
	 */
	private Integer bankId = 0;
	private String bankName;
	/**
	 * Built from the form on submit, then replaced on the worker thread by the card the service
	 * returns, which the result Handler reads.
	 */
	private MemberBankCar bankCar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_bank_card);

		context = this;
		ExitUtil.getInstance().addActivity(this);

		titleTv = (TextView) findViewById(R.id.title_tv);
		titleTv.setText("添加银行卡");
		titleBack = (LinearLayout) findViewById(R.id.title_left_ll);
		add_bankcard_bank_rl = (RelativeLayout) findViewById(R.id.add_bankcard_bank_rl);
		add_bankcard_bank_tv = (TextView) findViewById(R.id.add_bankcard_bank_tv);
		add_bankcard_username_et = (EditText) findViewById(R.id.add_bankcard_username_et);
		add_bankcard_number_et = (EditText) findViewById(R.id.add_bankcard_number_et);
		add_bankcard_submit_btn = (Button) findViewById(R.id.add_bankcard_submit_btn);

		titleBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		add_bankcard_bank_rl.setOnClickListener(add_bankcard_bank_listener);
		add_bankcard_submit_btn.setOnClickListener(add_bankcard_submit_listener);
	}

	@Override
	protected void onDestroy() {
		ExitUtil.getInstance().deleteActivity(this);
		System.gc();
		super.onDestroy();
	}

	/**
	 * One ProgressDialog is created lazily and reused for both loading and submitting, with only
	 * its message changed. It is not cancelable, so it stays until a result Handler dismisses it.
	 */
	private void showDialog(String message) {
		if (dialog == null) {
			dialog = new ProgressDialog(context, R.style.dialog);
		}
		dialog.setMessage(message);
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * 选择银行：先加载银行列表，再弹出选择框
	 */
	private OnClickListener add_bankcard_bank_listener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (bankList == null) {
				showDialog("正在加载银行列表...");
				new Thread(new QueryBankListRunnable()).start();
			} else {
				showBankListDialog();
			}
		}
	};

	private void showBankListDialog() {
		if (bankListDialog == null) {
			// The dialog is built once with the list held at that moment, and later shows reuse
			// that instance.
			bankListDialog = new BankListDialog(context, R.style.dialog, bankList);
		}
		bankListDialog.show();
		bankListDialog.setSubmitClick(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Confirm copies the dialog's selected id and name into the fields that the submit
				// check and the new card use.
				bankId = bankListDialog.getSelectBankId();
				bankName = bankListDialog.getSelectBankName();
				add_bankcard_bank_tv.setText(bankName);
				bankListDialog.dismiss();
			}
		});
		bankListDialog.setCancleClick(new OnClickListener() {
			@Override
			public void onClick(View v) {
				bankListDialog.dismiss();
			}
		});
	}

	private class QueryBankListRunnable implements Runnable {
		@Override
		public void run() {
			if (memberPurseService == null) {
				memberPurseService = new MemberPurseServiceImpl();
			}
			// Runs off the main thread. The list is stored in the shared field first, and the
			// Handler reads it only after the message arrives.
			bankList = memberPurseService.queryBankCarList(context);
			sendBankListHandler.sendEmptyMessage(0);
		}
	}

	private Handler sendBankListHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			// A null result and an empty list both end in the same server-busy toast.
			if (bankList != null && bankList.size() > 0) {
				showBankListDialog();
			} else {
				ToastUtil.showToast(context, "服务器繁忙，请您稍后重试！", Toast.LENGTH_SHORT);
			}
		}
	};

	/**
	 * 提交银行卡
	 */
	private OnClickListener add_bankcard_submit_listener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			String userName = add_bankcard_username_et.getText().toString().trim();
			String number = add_bankcard_number_et.getText().toString().trim();
			// Checks run in the order bank, name, number. The first failure shows its toast and
			// nothing is sent.
			if (bankId <= 0) {
				ToastUtil.showToast(context, "请选择银行！", Toast.LENGTH_SHORT);
			} else if (StringUtil.isNull(userName)) {
				ToastUtil.showToast(context, "请输入持卡人姓名！", Toast.LENGTH_SHORT);
			} else if (StringUtil.isNull(number)) {
				ToastUtil.showToast(context, "请输入银行卡号！", Toast.LENGTH_SHORT);
			} else {
				bankCar = new MemberBankCar();
				bankCar.setBankId(bankId);
				bankCar.setBankName(bankName);
				bankCar.setBankUsername(userName);
				bankCar.setBankCarNumber(number);
				// The user id and name come from CommonConstant.MEMBER_INFO, which must be set
				// before this screen submits.
				bankCar.setUserId(CommonConstant.MEMBER_INFO.getId());
				bankCar.setUserName(CommonConstant.MEMBER_INFO.getUserName());
				showDialog("正在提交数据...");
				new Thread(new AddBankCarRunnable()).start();
			}
		}
	};

	private class AddBankCarRunnable implements Runnable {
		@Override
		public void run() {
			if (memberPurseService == null) {
				memberPurseService = new MemberPurseServiceImpl();
			}
			bankCar = memberPurseService.addBankCar(context, bankCar);
			sendAddBankCarHandler.sendEmptyMessage(0);
		}
	}

	private Handler sendAddBankCarHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			// Success is judged by a non-empty management id on the returned card. Otherwise the
			// server's message is shown if there is one, else a generic busy toast, and the screen
			// stays open.
			if (!StringUtil.isNull(bankCar.getBankcardManagementId())) {
				ToastUtil.showToast(context, "添加银行卡成功！", Toast.LENGTH_SHORT);
				//返回提现页面
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("bankCar", bankCar);
				intent.putExtras(bundle);
				setResult(4040, intent);
				finish();
			} else if (!StringUtil.isNull(bankCar.getResultMessage())) {
				ToastUtil.showToast(context, bankCar.getResultMessage(), Toast.LENGTH_SHORT);
			} else {
				ToastUtil.showToast(context, "服务器繁忙，请您稍后重试！", Toast.LENGTH_SHORT);
			}
		}
	};
}
