/*
 * Runs a registration screen that collects a user name, password, phone number and verification
 * code, checks them locally, and registers the account through MemberService on background
 * threads. Each network call runs in its own Thread and posts a Bundle-carrying Message back to a
 * Handler created with the activity, so widget updates happen on the UI thread. The user name is
 * checked remotely when its field loses focus, and the result gates submission through
 * isUserNameTrue. Requests for a verification code are gated by yanTags and a 60-second MyCount
 * countdown. After a successful registration the member gets default values and is written through
 * MemberXmlUpdateService, the login activity's entry is dropped via ExitUtil, and this screen
 * closes.
 */
package com.syvinia.control.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvinia.R;
import com.syvinia.pojo.Member;
import com.syvinia.service.MemberService;
import com.syvinia.service.MemberXmlUpdateService;
import com.syvinia.service.impl.MemberServiceImpl;
import com.syvinia.service.impl.MemberXmlUpdateServiceImpl;
import com.syvinia.util.ActivityUtil;
import com.syvinia.util.ExitUtil;
import com.syvinia.util.StringUtil;
import com.syvinia.util.ToastUtil;

public class RegistActivity extends BaseActivity {
	
	private LinearLayout 	title_back;					//标题栏返回
	private TextView 		title_tv;					//标题栏标题
	
	private LinearLayout 	regist_xuesheng_li;			//注册学生
	private TextView 		regist_xuesheng_tv;			//注册学生
	private LinearLayout 	regist_shangjia_li;			//注册商家
	private TextView 		regist_shangjia_tv;			//注册商家
	private LinearLayout 	regist_sex_li;				//当前性别界面
	private View 			regist_sex_view;			//当前性别界面布局
	private LinearLayout	regist_man_btn;				//男
	private ImageView		regist_man_img;				//男图片
	private TextView 		regist_man_tv;				//男
	private LinearLayout 	regist_woman_btn;			//女
	private ImageView 		regist_woman_img;			//女图片
	private TextView 		regist_woman_tv;			//女
	
	private EditText 		regist_user_name_edt;		//用户名
	private ImageView		regist_user_name_img;		//用户名提示图片
	private EditText		regist_pwd_edt;				//密码
	private ImageView		regist_pwd_img;				//查看密码
	private EditText		regist_phone_edt;			//手机号
	private EditText 		regist_yanzhengma_edt;		//验证码
	private Button			regist_getyanzheng_btn;		//获取验证码
	
	private Button			regist_btn;					//注册按钮
	private CheckBox		regist_agree_pact_cb;		//同意协议
	private Button			regist_agree_pact;			//注册协议
	
	private Button 			regist_tologin;				//返回登录
	
	/**
	 * Set by RegisterThread on a worker thread and read by the sendMessage handler once a
	 * "success" result arrives, so it only holds a usable member after a registration call has
	 * returned.
	 */
	private Member 				registMember;
	private Context 			context;
	private MemberService 		memberService;
	private MemberXmlUpdateService memberXmlUpdateService;
	/**
	 * Sent unchanged to memberService.regist. The regist_xuesheng_li option sets 0, which is also
	 * the default, and the regist_shangjia_li option sets 2.
	 */
	private Integer 			accountIdentity = 0;	//注册账户类型
	/**
	 * True while a verification code may be requested. It is cleared when a request starts and
	 * restored only when the request fails or the countdown ends, so at most one request or
	 * countdown is active.
	 */
	private boolean 			yanTags = true;			//验证码获取状态
	private MyCount 			mc;						//验证码倒计时
	
	/**
	 * Only the username check handler sets this true, and any edit to the user name field resets
	 * it, so submitting requires a successful remote check of the exact current text.
	 */
	private boolean isUserNameTrue = false;				//用户名验证
	private boolean isSeePwd = false;					//是否看密码
	/**
	 * Kept as the string "true" or "false" and passed as-is to regist. The man option sets "true";
	 * the woman option and the initial value are "false".
	 */
	private String memberSex = "false";					//性别
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before registView looks up its views, and registView must run
		// before bindListener, which dereferences every looked-up field.
		setContentView(R.layout.activity_regist);
		context = this;
		ExitUtil.getInstance().addActivity(this);
		registView();
		bindListener();
	}
	
	@Override
	protected void onDestroy() {
		// Cancelling the countdown stops onTick and onFinish from updating the button after the
		// activity is gone.
		if (mc != null)
			mc.cancel();
		// Removes this activity from the ExitUtil list it joined in onCreate.
		ExitUtil.getInstance().deleteActivity(this);
		System.gc();
		super.onDestroy();
	}
	
	private OnClickListener title_back_listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			RegistActivity.this.onBackPressed();
		}
	};
	
	/**
	 * Receives RegisterThread's outcome on the UI thread. The Bundle carries "result" and, on
	 * failure, "errorMessage".
	 */
	private Handler sendMessage = new Handler() {
		public void handleMessage(Message msg) {
			// The button was disabled when the request started, so it is re-enabled whatever the
			// outcome, letting the user retry after a failure.
			regist_btn.setEnabled(true);
			String result = msg.getData().getString("result");
			String errorMessage = msg.getData().getString("errorMessage");
			if(!StringUtil.isNull(result) && "success".equals(result)) {
				saveMemberInfoXml(registMember);
			}else {
				// When regist returned null, RegisterThread posts an empty Bundle, so both strings
				// are null and the generic busy message is shown.
				if(!StringUtil.isNull(errorMessage)) {
					ToastUtil.showToast(context, errorMessage, Toast.LENGTH_LONG);
				}else {
					ToastUtil.showToast(context, "服务器繁忙，请您重试！", Toast.LENGTH_LONG);
				}
			}
		}
	};
	
	
	/**
	 * Receives YanzhengUserName's outcome. The Bundle also echoes the checked "userName", so a
	 * late reply can be matched against the field.
	 */
	private Handler sendYanzhengUserNameHandler = new Handler() {
		public void handleMessage(Message msg) {
			String result = msg.getData().getString("result");
			String message = msg.getData().getString("message");
			// Example: the user leaves the field with "abc" and then types "abcd". The reply for
			// "abc" is dropped here, and isUserNameTrue stays false because the text watcher reset
			// it.
			if(!regist_user_name_edt.getText().toString().trim().equals(msg.getData().getString("userName"))) {
				return;	//用户名已改，等待新的验证
			}
			regist_user_name_img.setVisibility(View.VISIBLE);
			// Any result other than "true", including null, marks the name invalid and shows the
			// server's message.
			if(!StringUtil.isNull(result) && "true".equals(result)) {
				isUserNameTrue = true;
				regist_user_name_img.setBackgroundResource(R.drawable.regist_true_logo);
			}else {
				isUserNameTrue = false;
				ToastUtil.showToast(context, message, Toast.LENGTH_SHORT);
				regist_user_name_img.setBackgroundResource(R.drawable.regist_error_logo);
			}
		}
	};
	
	/**
	 * Set false when a remote check starts and back to true only by a text edit, so losing focus
	 * again without editing sends no second request for the same name.
	 */
	private boolean isYanzhengUserName = true;
	private OnFocusChangeListener regist_user_name_edt_focuschange_listener = new View.OnFocusChangeListener() {
		public void onFocusChange(View view, boolean hasFocus) {
			// Only acts when focus leaves the field; gaining focus is ignored.
			if(!hasFocus && isYanzhengUserName){
				String userName = regist_user_name_edt.getText().toString().trim();
				
				if(!StringUtil.isNull(userName)) {
					// A name that fails the local format check gets the error icon without any
					// network request.
					if(StringUtil.isUserName(userName)) {
						isYanzhengUserName = false;
						Thread thread = new Thread(new YanzhengUserName(context,userName));
						thread.start();
					}else {
						if(regist_user_name_img.getVisibility() == View.GONE) {
							regist_user_name_img.setVisibility(View.VISIBLE);
						}
						regist_user_name_img.setBackgroundResource(R.drawable.regist_error_logo);
						ToastUtil.showToast(context, "用户名输入格式错误！", Toast.LENGTH_SHORT);
					}
				}else {
					// An empty field hides the status icon rather than reporting an error.
					if(regist_user_name_img.getVisibility() == View.VISIBLE) {
						regist_user_name_img.setVisibility(View.GONE);
					}
				}
			}
		}
	};
	
	private TextWatcher regist_user_name_edt_listener = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			// Any edit invalidates the earlier check: it allows a new check on the next focus loss
			// and blocks submission until that check succeeds.
			isYanzhengUserName = true;
			isUserNameTrue = false;
		}
		
		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			
		}
		
		@Override
		public void afterTextChanged(Editable arg0) {
			
		}
	};
	
	private OnClickListener regist_pwd_img_listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			// Toggles between masked input and visible characters, swapping the eye icon to match
			// the current state.
			if(isSeePwd) {
				isSeePwd = false;
				regist_pwd_img.setBackgroundResource(R.drawable.regist_nosee_logo);
				regist_pwd_edt.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}else {
				isSeePwd = true;
				regist_pwd_img.setBackgroundResource(R.drawable.regist_see_logo);
				regist_pwd_edt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			}
		}
	};
	
	//性别
	private OnClickListener regist_man_btn_listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			// Stores "true" and swaps both icons and both label colors, so exactly one sex option
			// looks selected.
			memberSex = "true";
			regist_man_img.setBackgroundResource(R.drawable.student_member_man_down);
			regist_woman_img.setBackgroundResource(R.drawable.student_member_woman_up);
			regist_man_tv.setTextColor(getResources().getColor(R.color.common_lan_bg));
			regist_woman_tv.setTextColor(getResources().getColor(R.color.common_gray));
		}
	};
	
	private OnClickListener regist_woman_btn_listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			// Stores "false", the same value memberSex starts with.
			memberSex = "false";
			regist_man_img.setBackgroundResource(R.drawable.student_member_man_up);
			regist_woman_img.setBackgroundResource(R.drawable.student_member_woman_down);
			regist_man_tv.setTextColor(getResources().getColor(R.color.common_gray));
			regist_woman_tv.setTextColor(getResources().getColor(R.color.student_data_womentv_bg));
		}
	};
	
	/**
	 * 模块：注册
	 * 功能：选择注册账户类型
	 */
	private OnClickListener regist_xuesheng_li_listener = new View.OnClickListener() {	
		@Override
		public void onClick(View v) {
			// Also shows the sex chooser, which the other account type hides. memberSex keeps its
			// last value either way.
			accountIdentity = 0;
			regist_xuesheng_li.setBackgroundResource(R.color.regist_choose_bg);
			regist_shangjia_li.setBackgroundResource(R.color.regist_nochoose_bg);
			regist_xuesheng_tv.setTextColor(getResources().getColor(R.color.common_white));
			regist_shangjia_tv.setTextColor(getResources().getColor(R.color.common_gray));
			regist_sex_li.setVisibility(View.VISIBLE);
			regist_sex_view.setVisibility(View.VISIBLE);
		}
	};
	private OnClickListener regist_shangjia_li_listener = new View.OnClickListener() {	
		@Override
		public void onClick(View v) {
			accountIdentity = 2;
			regist_xuesheng_li.setBackgroundResource(R.color.regist_nochoose_bg);
			regist_shangjia_li.setBackgroundResource(R.color.regist_choose_bg);
			regist_xuesheng_tv.setTextColor(getResources().getColor(R.color.common_gray));
			regist_shangjia_tv.setTextColor(getResources().getColor(R.color.common_white));
			// Hiding the sex rows does not reset memberSex, so the value chosen before switching
			// is still passed to regist.
			regist_sex_li.setVisibility(View.GONE);
			regist_sex_view.setVisibility(View.GONE);
		}
	};
	private OnClickListener regist_agree_pact_cb_listener = new View.OnClickListener() {	
		@Override
		public void onClick(View v) {
			if(regist_agree_pact_cb.isChecked()) {
				regist_agree_pact_cb.setChecked(true);
			}else {
				regist_agree_pact_cb.setChecked(false);
			}
		}
	};
	
	private OnClickListener regist_agree_pact_listener = new View.OnClickListener() {	
		@Override
		public void onClick(View arg0) {
			// Opens the agreement screen as a new activity on top of this one.
			Intent intent = new Intent(context, RegistAgreementActivity.class);
			startActivity(intent);
		}
	};
	
	
	private OnClickListener regist_tologin_listener = new View.OnClickListener() {	
		@Override
		public void onClick(View v) {
			RegistActivity.this.onBackPressed();
		}
	};
	
	private OnClickListener regist_btn_listener = new View.OnClickListener() {	
		@Override
		public void onClick(View v) {
			// Checks run in a fixed order and stop at the first failure, each with its own toast:
			// network, then the four non-empty fields, user name format, the remote user name
			// check, password length, and the agreement box.
			if(ActivityUtil.checkNetWork(context)) {
				String userName 	= regist_user_name_edt.getText().toString().trim();
				String pwd 			= regist_pwd_edt.getText().toString().trim();
				String phone		= regist_phone_edt.getText().toString().trim();
				String yanzhengma 	= regist_yanzhengma_edt.getText().toString().trim();
				
				if(!StringUtil.isNull(userName)) {
					if(!StringUtil.isNull(pwd)) {
						if(!StringUtil.isNull(phone)) {
							if(!StringUtil.isNull(yanzhengma)) {								
								if(StringUtil.isUserName(userName)) {
									if(isUserNameTrue) {
										// Length is counted after trimming. For example, "abc12"
										// (5 characters) is rejected, while anything from "abc123"
										// (6) up to 12 characters is accepted.
										if(pwd.length() >= 6 && pwd.length() <= 12) {
											if(regist_agree_pact_cb.isChecked()) {
												Thread thread = new Thread(new RegisterThread(context, userName, pwd, memberSex, phone, yanzhengma,accountIdentity));
												thread.start();
												// Disabling the button blocks duplicate submissions
												// until the sendMessage handler re-enables it.
												regist_btn.setEnabled(false);
											}else {
												ToastUtil.showToast(context, "请阅读注册协议，并同意！", Toast.LENGTH_LONG);
											}
										}else {
											ToastUtil.showToast(context, "密码输入格式错误！", Toast.LENGTH_LONG);
										}
									}else {									
										ToastUtil.showToast(context, "用户名验证失败！", Toast.LENGTH_LONG);
									}
								}else {
									ToastUtil.showToast(context, "用户名输入格式错误！", Toast.LENGTH_LONG);
								}
							}else {
								ToastUtil.showToast(context, "请输入验证码信息！", Toast.LENGTH_LONG);
							}
						}else {
							ToastUtil.showToast(context, "请输入手机号！", Toast.LENGTH_LONG);
						}
					}else {
						ToastUtil.showToast(context, "请输入密码！", Toast.LENGTH_LONG);
					}
				}else {
					ToastUtil.showToast(context, "请输入用户名信息！", Toast.LENGTH_LONG);
				}
			}else {
				ToastUtil.showToast(context, "请先检查您的网络设置！", Toast.LENGTH_LONG);
			}
		}
	};
	
	
	private OnClickListener regist_getyanzheng_btn_listener = new View.OnClickListener() {	
		@Override
		public void onClick(View v) {
			// Unlike submission, this path also validates the phone format with isMobileNum before
			// sending.
			String phone = regist_phone_edt.getText().toString().trim();
			if(ActivityUtil.checkNetWork(context)) {
				if(!StringUtil.isNull(phone)){
					if(StringUtil.isMobileNum(phone)) {
						// While yanTags is false, a click is ignored silently, with no toast.
						if(yanTags) {
							yanTags = false;
							regist_getyanzheng_btn.setText("获取中...");
							regist_getyanzheng_btn.setBackgroundResource(R.drawable.regist_btn_nochoose);
							Thread thread = new Thread(new SendYanRunnable(context, phone));
							thread.start();
						}
					}else {
						ToastUtil.showToast(context, "手机号格式不正确！", Toast.LENGTH_LONG);
					}
				}else {
					ToastUtil.showToast(context, "请输入手机号！", Toast.LENGTH_LONG);
				}
			}else {
				ToastUtil.showToast(context, "请先检查您的网络设置！", Toast.LENGTH_LONG);
			}
			
			
		}
	};
	
	/**
	 * Receives SendYanRunnable's outcome. Only "true" and "false" change the UI; a null or other
	 * result leaves the in-progress text and keeps yanTags false.
	 */
	private Handler sendCaptchaResultHandler = new Handler() {
		public void handleMessage(Message msg) {
			String result = msg.getData().getString("result");
			String message = msg.getData().getString("message");
			// On failure the button is restored and yanTags is reset, so the user can request
			// again immediately.
			if(!StringUtil.isNull(result) && "false".equals(result)) {
				ToastUtil.showToast(context, message, Toast.LENGTH_LONG);
				regist_getyanzheng_btn.setText("重新获取");
				regist_getyanzheng_btn.setBackgroundResource(R.drawable.login_btn);
				yanTags = true;
			}else if(!StringUtil.isNull(result) && "true".equals(result)) {
				regist_getyanzheng_btn.setText("60秒后重试");
				regist_getyanzheng_btn.setBackgroundResource(R.drawable.regist_btn_nochoose);
				// 60000 ms in total with a tick every 1000 ms. The reference is kept so onDestroy
				// can cancel it.
				mc = new MyCount(60000, 1000);
				mc.start();
			}
		}
	};

	/**
	 * Looks up every widget from activity_regist and sets the title text. It must run after
	 * setContentView and before bindListener.
	 */
	private void registView() {
		title_tv = (TextView)findViewById(R.id.title_tv);
		title_tv.setText("注册");
		
		title_back = (LinearLayout)findViewById(R.id.title_left_ll);
		
		regist_xuesheng_li = (LinearLayout)findViewById(R.id.regist_xuesheng_li);
		regist_xuesheng_tv = (TextView)findViewById(R.id.regist_xuesheng_tv);
		regist_shangjia_li = (LinearLayout)findViewById(R.id.regist_shangjia_li);
		regist_shangjia_tv = (TextView)findViewById(R.id.regist_shangjia_tv);
		
		regist_agree_pact_cb = (CheckBox)findViewById(R.id.regist_agree_pact_cb);
		regist_tologin = (Button)findViewById(R.id.regist_tologin);
		
		regist_user_name_edt = (EditText)findViewById(R.id.regist_user_name_edt);
		regist_pwd_edt = (EditText)findViewById(R.id.regist_pwd_edt);
		regist_phone_edt = (EditText)findViewById(R.id.regist_phone_edt);
		regist_yanzhengma_edt = (EditText)findViewById(R.id.regist_yanzhengma_edt);
		
		regist_user_name_img = (ImageView)findViewById(R.id.regist_user_name_img);
		regist_pwd_img = (ImageView)findViewById(R.id.regist_pwd_img);
		
		regist_getyanzheng_btn = (Button)findViewById(R.id.regist_getyanzheng_btn);
		regist_btn = (Button)findViewById(R.id.regist_btn);
		regist_agree_pact = (Button)findViewById(R.id.regist_agree_pact);
		
		regist_sex_li = (LinearLayout)findViewById(R.id.regist_sex_li);
		regist_sex_view = findViewById(R.id.regist_sex_view);
		
		regist_man_btn = (LinearLayout)findViewById(R.id.regist_man_btn);
		regist_man_img = (ImageView)findViewById(R.id.regist_man_img);
		regist_man_tv = (TextView)findViewById(R.id.regist_man_tv);
		
		regist_woman_btn = (LinearLayout)findViewById(R.id.regist_woman_btn);
		regist_woman_img = (ImageView)findViewById(R.id.regist_woman_img);
		regist_woman_tv = (TextView)findViewById(R.id.regist_woman_tv);
	}
	
	/**
	 * @Description 绑定所有监听
	 */
	private void bindListener() {
		//标题栏
		title_back.setOnClickListener(title_back_listener);
		
		// Attaches each listener field to its widget. The listener fields are initialized when the
		// activity is constructed, so they are ready before this runs.
		regist_xuesheng_li.setOnClickListener(regist_xuesheng_li_listener);
		regist_shangjia_li.setOnClickListener(regist_shangjia_li_listener);
		
		regist_agree_pact_cb.setOnClickListener(regist_agree_pact_cb_listener);
		regist_tologin.setOnClickListener(regist_tologin_listener);
		
		regist_getyanzheng_btn.setOnClickListener(regist_getyanzheng_btn_listener);
		regist_btn.setOnClickListener(regist_btn_listener);
		regist_agree_pact.setOnClickListener(regist_agree_pact_listener);
		
		// The focus listener triggers the remote name check, and the text watcher resets the check
		// state on each edit. Both are needed for the isUserNameTrue gate to reflect the current
		// text.
		regist_user_name_edt.setOnFocusChangeListener(regist_user_name_edt_focuschange_listener);
		regist_user_name_edt.addTextChangedListener(regist_user_name_edt_listener);
		
		regist_pwd_img.setOnClickListener(regist_pwd_img_listener);
		
		regist_man_btn.setOnClickListener(regist_man_btn_listener);
		regist_woman_btn.setOnClickListener(regist_woman_btn_listener);
	}
	
	
	/**
	 *  *****************************线程模块******************************* 
	 */
	private class RegisterThread implements Runnable {
		private Context 	context;
		private String 		userName;
		private String 		pwd;
		private String 		sex;
		private String 		phone;
		private String 		yanzhengma;
		private Integer 	accountIdentity;
		
		/**
		 * Captures the form values at click time, so later edits to the fields do not change the
		 * submitted request.
		 */
		public RegisterThread(Context context, String userName,String pwd,String sex,String phone,String yanzhengma,Integer accountIdentity) {
			this.context 		= context;
			this.userName 		= userName;
			this.pwd 			= pwd;
			this.sex 			= sex;
			this.phone 			= phone;
			this.yanzhengma 	= yanzhengma;
			this.accountIdentity= accountIdentity;
		}
		
		/**
		 * Runs off the UI thread and reports back only through the sendMessage handler, without
		 * touching widgets directly.
		 */
		@Override
		public void run() {
			// The service is created lazily by whichever worker runs first and then shared through
			// the field.
			if(memberService == null) {
				memberService = new MemberServiceImpl();
			}
			registMember = memberService.regist(context, userName, pwd, sex, phone, yanzhengma, accountIdentity);
			Bundle bundle = new Bundle();
			Message message = new Message();
			if(registMember != null) {
				// Success needs a positive id. A null or non-positive id counts as failure and
				// forwards the member's message, while a null member adds nothing to the Bundle.
				if(registMember.getId() != null && registMember.getId() > 0) {
					bundle.putString("result", "success");
				}else {
					bundle.putString("result", "error");
					bundle.putString("errorMessage", registMember.getMessage());
				}
			}
			message.setData(bundle);
			sendMessage.sendMessage(message);
		}
	}
	
	private class SendYanRunnable implements Runnable {
		private Context context;
		private String 	phone;
		
		public SendYanRunnable(Context context,String phone) {
			this.context = context;
			this.phone = phone;
		}
		
		@Override
		public void run() {
			if(memberService == null) {
				memberService = new MemberServiceImpl();
			}
			// The first array element is the result string and the second is the message; both go
			// to the handler unchanged.
			String[] resultStrs = memberService.sendYanzhengma(context, phone, true);
			Bundle bundle = new Bundle();
			Message message = new Message();
			bundle.putString("result", resultStrs[0]);
			bundle.putString("message", resultStrs[1]);
			message.setData(bundle);
			sendCaptchaResultHandler.sendMessage(message);
		}
	}
	
	/**
	 * Counts down the period during which no new code can be requested, driving the button text.
	 * It is created inside a UI-thread handler, so its callbacks run there.
	 */
	private class MyCount extends CountDownTimer {

		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Resetting yanTags here is the only way to request again after a successful send.
			yanTags = true;
			regist_getyanzheng_btn.setText("获取验证码");
			regist_getyanzheng_btn.setBackgroundResource(R.drawable.login_btn);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			regist_getyanzheng_btn.setBackgroundResource(R.drawable.regist_btn_nochoose);
			// Integer division truncates, so 59,400 ms left shows as 59.
			regist_getyanzheng_btn.setText(millisUntilFinished / 1000 + "秒重试");
		}
	}
	
	private class YanzhengUserName implements Runnable {
		private Context context;
		private String 	userName;
		
		public YanzhengUserName(Context context,String userName) {
			this.context = context;
			this.userName = userName;
		}
		
		@Override
		public void run() {
			if(memberService == null) {
				memberService = new MemberServiceImpl();
			}
			// The result is reduced to "true" or "false" before posting, and the checked name is
			// included so the handler can discard stale replies.
			String[] resultStrs = memberService.yanzhengUserName(context, userName);
			Bundle bundle = new Bundle();
			bundle.putString("userName", userName);
			if(resultStrs != null && resultStrs[0].equals("true")) {
				bundle.putString("result", "true");
				bundle.putString("message", "0");
			}else {
				bundle.putString("result", "false");
				// A null array leaves the message null, and that null reaches the toast in the
				// handler.
				bundle.putString("message", resultStrs != null ? resultStrs[1] : null);
			}
			Message message = new Message();
			message.setData(bundle);
			sendYanzhengUserNameHandler.sendMessage(message);
		}
	}
	
	/**
	 *  ***************************** 工具方法 ********************************
	 */
	
	/**
	 * 新增默认用户信息
	 * @param member
	 */
	private void saveMemberInfoXml(Member member) {
		// Called from the sendMessage handler only after a successful registration, with the
		// member that regist returned.
		if(memberXmlUpdateService == null) {
			memberXmlUpdateService = new MemberXmlUpdateServiceImpl();
		}
		//设置默认信息并保存到XML
		member.setIsSavePwd("false");
		// The import name is copied from the user name, and the other fields get fixed default
		// values before the member is saved.
		member.setImportName(member.getUserName());
		member.setJobId("0");
		member.setJobState("1");
		boolean result = memberXmlUpdateService.addMemberToXml(context, member);
		// On a successful write, the entry signed with LoginActivity's class name is dropped from
		// ExitUtil before going back. If the write fails, nothing is shown and the screen stays
		// open.
		if(result) {
			ToastUtil.showToast(context, "注册成功！", Toast.LENGTH_LONG);
			ExitUtil.getInstance().deleteActivityBySign(LoginActivity.class.getName());
			RegistActivity.this.onBackPressed();
		}
	}
}
