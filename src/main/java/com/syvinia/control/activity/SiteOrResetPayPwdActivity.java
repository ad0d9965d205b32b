/*
 * Collects a user name, login password, new payment password and its confirmation, and checks them
 * on the main thread before handing them to the purse service on a background thread. The worker
 * posts the service's two-string result to a Handler, which closes the progress dialog. On success
 * the Handler clears all four fields; otherwise it shows the returned message. The click listener,
 * the worker and the handler share the activity's fields, the dialog and the lazily created
 * service.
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

/** 设置或重置支付密码 **/

public class SiteOrResetPayPwdActivity extends BaseActivity{

	private LinearLayout titleBack;
	private TextView titleTv;
	private EditText siteorreset_paypwd_username;
	private EditText siteorreset_paypwd_userpwd;
	private EditText siteorreset_paypwd_pwd;
	private EditText siteorreset_confirm_pwd;
	private Button siteorreset_paypwd_submit_btn;
	
	/**
	 * Created on the first valid submit and reused after that; the Handler dismisses it when the
	 * result arrives.
	 */
	private ProgressDialog dialog;
	/**
	 * Set to this activity in onCreate and passed to the worker and to every toast.
	 */
	private Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_site_or_reset_paypwd);
		
		context=this;
		ExitUtil.getInstance().addActivity(this);
		
		titleTv=(TextView) findViewById(R.id.title_tv);
		titleTv.setText("设置或重置支付密码");
		
		titleBack=(LinearLayout) findViewById(R.id.title_left_ll);
		
		siteorreset_paypwd_username=(EditText) findViewById(R.id.siteorreset_paypwd_username);
		siteorreset_paypwd_userpwd=(EditText) findViewById(R.id.siteorreset_paypwd_userpwd);
		siteorreset_paypwd_pwd=(EditText) findViewById(R.id.siteorreset_paypwd_pwd);
		siteorreset_confirm_pwd=(EditText) findViewById(R.id.siteorreset_confirm_pwd);
		
		siteorreset_paypwd_submit_btn=(Button) findViewById(R.id.siteorreset_paypwd_submit_btn);
		siteorreset_paypwd_submit_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String userName=siteorreset_paypwd_username.getText().toString().trim();
				String userPwd=siteorreset_paypwd_userpwd.getText().toString().trim();
				String payPwd=siteorreset_paypwd_pwd.getText().toString().trim();
				String conFirmPwd=siteorreset_confirm_pwd.getText().toString().trim();

				// The checks run in order and stop at the first failure, each with its own toast;
				// e.g. a payment password of "12345" passes the empty check but fails the 6 to 20
				// length check.
				if (!StringUtil.isNull(userName)) {
					if (!StringUtil.isNull(userPwd)) {
						if (!StringUtil.isNull(payPwd)) {
							// Length is measured after trim, so leading or trailing spaces never
							// count toward the 6 to 20 characters.
							if (payPwd.length()>=6&&payPwd.length()<=20) {
								if (!StringUtil.isNull(conFirmPwd)) {
									if (conFirmPwd.equals(payPwd)) {
										// The worker starts before the dialog is shown.
										// setCancelable(false) keeps the back key from dismissing
										// the dialog, so it stays up until the Handler closes it.
										Thread thread=new Thread(new SitePayPwdRunnable(context, userName, userPwd, payPwd));
										thread.start();								
										if (dialog==null) {
											dialog = new ProgressDialog(context,R.style.dialog);
										}
										dialog.setMessage("正在提交数据...");
										dialog.setCancelable(false);
										dialog.show();
									}else{
										ToastUtil.showToast(context, "两次输入的新密码不一致！", Toast.LENGTH_SHORT);
									}
								}else{
									ToastUtil.showToast(context, "请再次输入支付密码！", Toast.LENGTH_SHORT);
								}
							}else{
								ToastUtil.showToast(context, "请输入正确的支付密码！", Toast.LENGTH_SHORT);
							}
						}else{
							ToastUtil.showToast(context, "请输入支付密码！", Toast.LENGTH_SHORT);
						}
					}else{
						ToastUtil.showToast(context, "请输入登录密码！", Toast.LENGTH_SHORT);
					}
				}else{
					ToastUtil.showToast(context, "请输入用户名信息！", Toast.LENGTH_SHORT);
				}
				
			}
		});
		
		titleBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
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
	 * Created by the worker on its first run and reused on later submits.
	 */
	private MemberPurseService memberPurseService;
	
	/**
	 * Carries the already validated inputs off the main thread and reports back only through
	 * sendMessage.
	 */
	private class SitePayPwdRunnable implements Runnable{

		private Context context;
		private String userName;
		private String userPwd;
		private String payPwd;
		
		public SitePayPwdRunnable(Context context, String userName,
				String userPwd, String payPwd) {
			super();
			this.context = context;
			this.userName = userName;
			this.userPwd = userPwd;
			this.payPwd = payPwd;
		}

		@Override
		public void run() {
			if (memberPurseService==null) {
				memberPurseService=new MemberPurseServiceImpl();
			}
			// Index 0 is read as the result flag and index 1 as the message, so the returned array
			// needs at least two entries.
			String[] resultStrs=memberPurseService.resetPayPwd(context, userName, userPwd, payPwd);
			
			Bundle bundle=new Bundle();
			Message message=new Message();
			bundle.putString("result", resultStrs[0]);
			bundle.putString("message", resultStrs[1]);
			message.setData(bundle);
			sendMessage.sendMessage(message);
		}
		
	}
	
	/**
	 * Built while the activity is constructed on the main thread, so handleMessage runs there and
	 * may touch views and show toasts.
	 */
	private Handler sendMessage=new Handler(){
		
		public void handleMessage(Message msg) {
			if (dialog != null) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}
			
			String result=msg.getData().getString("result");
			String message=msg.getData().getString("message");
			// Only the exact string "true" counts as success; any other value, including null,
			// shows the service message instead.
			if ("true".equals(result)) {
				ToastUtil.showToast(context, "支付密码重置成功！", Toast.LENGTH_SHORT);
				
				siteorreset_paypwd_username.setText("");
				siteorreset_paypwd_userpwd.setText("");
				siteorreset_paypwd_pwd.setText("");
				siteorreset_confirm_pwd.setText("");
			}else {
				ToastUtil.showToast(context, message, Toast.LENGTH_SHORT);
			}
		};
	};
	
}
