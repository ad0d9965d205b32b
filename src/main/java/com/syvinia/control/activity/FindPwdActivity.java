/*
 * Lets a user reset the login password with a phone number and an SMS verification code. A tap on
 * the code button checks the phone number and closes the yanTags gate. A worker thread then calls
 * memberService.sendYanzhengma and posts the result and message strings to
 * sendCaptchaResultHandler on the UI thread, which either reopens the gate or starts a 60-second
 * MyCount countdown. Submit checks all fields and runs ResetPwdRunnable behind a progress dialog,
 * and sendMessageHandler handles its reply. Both worker runnables create the shared memberService
 * lazily.
 */
package com.syvinia.control.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvinia.R;
import com.syvinia.common.CommonConstant;
import com.syvinia.pojo.Member;
import com.syvinia.service.MemberService;
import com.syvinia.service.MemberXmlUpdateService;
import com.syvinia.service.impl.MemberServiceImpl;
import com.syvinia.service.impl.MemberXmlUpdateServiceImpl;
import com.syvinia.util.ExitUtil;
import com.syvinia.util.StringUtil;
import com.syvinia.util.ToastUtil;

public class FindPwdActivity extends BaseActivity {
	private TextView titileTv;
	private LinearLayout titleBack;
	private EditText findpwd_phone_et;
	private EditText findpwd_newpwd_et;
	private EditText findpwd_yanzhengma_et;
	private Button findpwd_yanzhengma_btn;
	private Button findpwd_submit_btn;
	private ProgressDialog dialog;
	private Context context;
	private MyCount mc;	//验证码倒计时

	/**
	 * Gate for the code button: false from the tap until a failed send or the end of the
	 * countdown, so repeated taps start no extra requests.
	 */
	private boolean yanTags = true;
	/**
	 * 来源activity名字
	 */
	private String activityFrom;
	
	/**
	 * Built with the activity, so it handles messages on the UI thread and can touch the views
	 * that SendYanRunnable must not.
	 */
	private Handler sendCaptchaResultHandler = new Handler(){
		public void handleMessage(Message msg) {
			String result = msg.getData().getString("result");
			String message = msg.getData().getString("message");
			// A result other than "true" or "false", null included, matches neither branch, so the
			// button keeps "获取中..." and yanTags stays false.
			if (!StringUtil.isNull(result) && "false".equals(result)) {
				ToastUtil.showToast(context, message, Toast.LENGTH_LONG);
				findpwd_yanzhengma_btn.setText("重新获取");
				findpwd_yanzhengma_btn.setBackgroundResource(R.drawable.login_btn);
				yanTags = true;
			} else if (!StringUtil.isNull(result) && "true".equals(result)) {
				findpwd_yanzhengma_btn.setText("60秒后重试");
				findpwd_yanzhengma_btn.setBackgroundResource(R.drawable.regist_btn_nochoose);
				// Counts down 60000 ms with a tick every 1000 ms, and yanTags stays false until
				// MyCount.onFinish reopens it.
				mc = new MyCount(60 * 1000, 1000);
				mc.start();
			}
		};
	};

	private Handler sendMessageHandler = new Handler() {
		public void handleMessage(Message msg) {
			// The dialog is dismissed before the result is read, so it closes on success and on
			// failure alike.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			String result = msg.getData().getString("result");
			String message = msg.getData().getString("message");
			if (!StringUtil.isNull(result) && "true".equals(result)) {
				ToastUtil.showToast(context, "密码重置成功！", Toast.LENGTH_LONG);
				//重置成功将新密码更新进本地隐私信息
				if(!StringUtil.isNull(activityFrom) && "safesite".equals(activityFrom)){
					// Reads the field as it is when the reply arrives, not the value that
					// ResetPwdRunnable sent.
					String newPwd = findpwd_newpwd_et.getText().toString().trim();
					CommonConstant.MEMBER_INFO.setPwd(newPwd);
					Member member = CommonConstant.MEMBER_INFO;
					if(memberXmlUpdateService == null){
						memberXmlUpdateService = new MemberXmlUpdateServiceImpl();
					}
					memberXmlUpdateService.updateMemberXml(context, member);
				}
				// Leaves the screen only on success; on failure the inputs stay so the user can
				// retry.
				onBackPressed();
			} else {
				ToastUtil.showToast(context, message, Toast.LENGTH_LONG);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_find_pwd);

		context = this;

		// Registered with ExitUtil here and removed in onDestroy, so the two calls must stay
		// paired.
		ExitUtil.getInstance().addActivity(this);

		// registView must run first because bindListener attaches listeners to the views it finds.
		registView();
		bindListener();
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops onTick and onFinish from updating the button after the activity is
		// gone.
		if (mc != null)
			mc.cancel();
		ExitUtil.getInstance().deleteActivity(this);
		System.gc();
		super.onDestroy();
	}

	private void registView() {
		// The caller's tag decides in sendMessageHandler whether the new password is also written
		// to the locally stored member.
		activityFrom = getIntent().getExtras().getString("activityFrom");
		titileTv = (TextView) findViewById(R.id.title_tv);
		titileTv.setText("重置登录密码");
		titleBack = (LinearLayout) findViewById(R.id.title_left_ll);
		findpwd_phone_et = (EditText) findViewById(R.id.findpwd_phone_et);
		findpwd_newpwd_et = (EditText) findViewById(R.id.findpwd_newpwd_et);
		findpwd_yanzhengma_et = (EditText) findViewById(R.id.findpwd_yanzhengma_et);
		// The field for this eye icon is declared further down, next to its listener.
		findpwd_look_pwd_img = (ImageView) findViewById(R.id.findpwd_look_pwd_img);
		findpwd_yanzhengma_btn = (Button) findViewById(R.id.findpwd_yanzhengma_btn);
		findpwd_submit_btn = (Button) findViewById(R.id.findpwd_submit_btn);
	}

	private void bindListener() {
		titleBack.setOnClickListener(titleBack_listener);
		findpwd_yanzhengma_btn.setOnClickListener(findpwd_yanzhengma_btn_listener);
		findpwd_submit_btn.setOnClickListener(findpwd_submit_btn_listener);
		findpwd_look_pwd_img.setOnClickListener(findpwd_look_pwd_img_listener);
	}
	
	/**
	 * Drives the retry label on the code button and reopens the yanTags gate when the time runs
	 * out.
	 */
	private class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			yanTags = true;
			findpwd_yanzhengma_btn.setText("获取验证码");
			findpwd_yanzhengma_btn.setBackgroundResource(R.drawable.login_btn);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			findpwd_yanzhengma_btn.setBackgroundResource(R.drawable.regist_btn_nochoose);
			// The division drops the fraction, so 59400 ms left shows "59秒重试".
			findpwd_yanzhengma_btn.setText(millisUntilFinished / 1000 + "秒重试");
		}
	}
	
	private OnClickListener titleBack_listener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			onBackPressed();
		}
	};

	private OnClickListener findpwd_yanzhengma_btn_listener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			String phone = findpwd_phone_et.getText().toString().trim();
			if(!StringUtil.isNull(phone)){
				if(StringUtil.isMobileNum(phone)){
					// A tap while a request is pending or the countdown is running does nothing,
					// with no toast.
					if (yanTags) {
						yanTags = false;
						// 申请开启线程发送验证码
						findpwd_yanzhengma_btn.setText("获取中...");
						findpwd_yanzhengma_btn.setBackgroundResource(R.drawable.regist_btn_nochoose);
						// The network call runs off the UI thread, and its reply reaches the views
						// only through sendCaptchaResultHandler.
						Thread thread = new Thread(new SendYanRunnable(context, phone));
						thread.start();
					}
				}else{
					ToastUtil.showToast(context, "手机号格式错误！", Toast.LENGTH_LONG);
				}
			}else{
				ToastUtil.showToast(context, "请输入手机号！", Toast.LENGTH_LONG);
			}
		}
	};
	
	private class SendYanRunnable implements Runnable{
		private Context context;
		private String phone;
		public SendYanRunnable(Context context, String phone) {
			this.context = context;
			this.phone = phone;
		}

		@Override
		public void run() {
			if(memberService == null)
				memberService = new MemberServiceImpl();
			
			// Index 0 carries the "true" or "false" result string and index 1 the message text,
			// which the handler shows on failure.
			String[] resultStr = memberService.sendYanzhengma(context, phone, false);
			Bundle bundle = new Bundle();
			Message message = new Message();
			bundle.putString("result", resultStr[0]);
			bundle.putString("message", resultStr[1]);
			message.setData(bundle);
			sendCaptchaResultHandler.sendMessage(message);
		}
	}
	
	//是否看到密码，默认看的到
	private boolean isSeePwd = true;
	private ImageView findpwd_look_pwd_img;
	/**
	 * Each tap flips isSeePwd and swaps the eye image with the matching transformation of the
	 * new-password field.
	 */
	private OnClickListener findpwd_look_pwd_img_listener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (isSeePwd) {
				isSeePwd = false;
				findpwd_look_pwd_img
						.setBackgroundResource(R.drawable.regist_nosee_logo);
				// 设置EditText文本为隐藏的
				findpwd_newpwd_et
						.setTransformationMethod(PasswordTransformationMethod
								.getInstance());
				// Swapping the transformation moves the cursor, so it is put at the end of the
				// text, measured after trimming.
				String newpwdStr = findpwd_newpwd_et.getText().toString().trim();
				//重新设置光标位置
				findpwd_newpwd_et.setSelection(newpwdStr.length());
			} else {
				isSeePwd = true;
				findpwd_look_pwd_img
						.setBackgroundResource(R.drawable.regist_see_logo);
				// 设置EditText文本为可见的
				findpwd_newpwd_et
						.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());
				String newpwdStr = findpwd_newpwd_et.getText().toString().trim();
				//重新设置光标位置
				findpwd_newpwd_et.setSelection(newpwdStr.length());
			}
		}
	};

	private OnClickListener findpwd_submit_btn_listener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			String phone = findpwd_phone_et.getText().toString().trim();
			String newPwd = findpwd_newpwd_et.getText().toString().trim();
			String yanzhengma = findpwd_yanzhengma_et.getText().toString()
					.trim();
			// Checks run in order: phone, new password, code, phone format, then length, and only
			// the first failure is shown; a 5-character password gives the 6-20 toast.
			if (!StringUtil.isNull(phone)) {
				if (!StringUtil.isNull(newPwd)) {
					if (!StringUtil.isNull(yanzhengma)) {
						if(StringUtil.isMobileNum(phone)){
							//判断新密码的格式
							if(newPwd.length() >= 6 && newPwd.length() <= 20){
								// 开启线程执行重置密码
								Thread thread = new Thread(new ResetPwdRunnable(context, phone, newPwd, yanzhengma));
								thread.start();
								// The dialog is created once and reused on later submits.
								if (dialog == null)
									dialog = new ProgressDialog(context, R.style.dialog);
								dialog.setMessage("正在重置密码！");
								dialog.show();
							}else{
								ToastUtil.showToast(context, "请输入6-20位字符的新密码！", Toast.LENGTH_LONG);
							}
						}else{
							ToastUtil.showToast(context, "手机号格式错误！", Toast.LENGTH_LONG);
						}
					} else {
						ToastUtil.showToast(context, "请输入验证码！", Toast.LENGTH_LONG);
					}
				} else {
					ToastUtil.showToast(context, "请输入新密码！", Toast.LENGTH_LONG);
				}
			} else {
				ToastUtil.showToast(context, "请输入手机号！", Toast.LENGTH_LONG);
			}
		}
	};
	
	/**
	 * Both runnables create these services lazily and share them.
	 */
	private MemberService memberService;
	private MemberXmlUpdateService memberXmlUpdateService;
	
	private class ResetPwdRunnable implements Runnable {
		private Context context;
		private String phone;
		private String pwd;
		private String yanzhengma;
		
		public ResetPwdRunnable(Context context, String phone, String pwd, String yanzhengma) {
			this.context = context;
			this.phone = phone;
			this.pwd = pwd;
			this.yanzhengma = yanzhengma;
		}
		
		@Override
		public void run() {
			if(memberService == null)
				memberService = new MemberServiceImpl();
			// Returns the result and message strings, read by sendMessageHandler in the same
			// layout as the code reply.
			String[] resultStrs = memberService.resetPwd(context, phone, pwd, yanzhengma);
			Message message = new Message();
			Bundle bundle = new Bundle();
			bundle.putString("result", resultStrs[0]);
			bundle.putString("message", resultStrs[1]);
			message.setData(bundle);
			sendMessageHandler.sendMessage(message);
		}
	}
}
