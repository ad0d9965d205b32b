/*
 * Login screen that pre-fills credentials from locally saved members and suggests previously used
 * account names. Pressing login checks the trimmed fields and the network, runs the login on a
 * worker thread and shows a non-cancellable progress dialog; the worker posts a result Bundle to a
 * UI-thread Handler. On success, the member is saved locally with the remember-password choice and
 * the entered account name, and the screen closes on a successful save. Otherwise a toast shows
 * the server's message or a timeout text.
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
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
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

import java.util.List;

/**
 * @describe TODO 登录页面
 */
public class LoginActivity extends BaseActivity{
	
	private AutoCompleteTextView login_usename;
	private EditText login_usepwd;
	private CheckBox login_rem_pwd_cb;
	private LinearLayout login_to_regist;
	private Button login_forget_pwd_btn;
	private Button login_btn;
	private LinearLayout title_back;
	private TextView title_tv;
	/**
	 * Trimmed account name captured when login is pressed and saved with the member on success, so
	 * later edits to the field do not change what is stored.
	 */
	private String importName;
	
	/**
	 * Sized to the saved list in showLastLoginUser but filled only when the name text changes.
	 */
	private String[] promptUserName;
	private Member rememberMember;
	
	private MemberService memberService;
	private MemberXmlUpdateService memberXmlUpdateService;
	private Member loginMember;
	
	private Context context;
	
	/**
	 * Saved members read once at start, then used both for suggestions and for filling the
	 * password as a name is typed.
	 */
	private List<Member> loginMemberList;
	
	private ProgressDialog dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_login);
		
		context  = this;

		ExitUtil.getInstance().addActivity(this);

		this.registView();

		this.bindListener();
		
		this.showLastLoginUser();
	}


	@Override
	protected void onDestroy() {

		ExitUtil.getInstance().deleteActivity(this);
		System.gc();
		super.onDestroy();
	}
	
	/**
	 * @describe TODO 注册视图
	 */
	private void registView(){
		title_tv = (TextView) this.findViewById(R.id.title_tv);
		title_tv.setText("登录");
		title_back = (LinearLayout)this.findViewById(R.id.title_left_ll);
		
		login_usename  = (AutoCompleteTextView)this.findViewById(R.id.login_usename);
		
		login_usepwd = (EditText)this.findViewById(R.id.login_usepwd);
		
		login_rem_pwd_cb = (CheckBox)this.findViewById(R.id.login_rem_pwd_cb);
		
		login_to_regist = (LinearLayout)this.findViewById(R.id.login_to_regist);
		
		login_forget_pwd_btn = (Button)this.findViewById(R.id.login_forget_pwd_btn);
		
		login_btn = (Button)this.findViewById(R.id.login_btn);
		
	}
	
	/**
	 * @describe TODO 绑定事件监听器
	 */
	private void bindListener(){
		title_back.setOnClickListener(title_back_listener);
		login_usename.addTextChangedListener(login_usename_textchange_listener);
		login_rem_pwd_cb.setOnClickListener(login_rem_pwd_cb_listener);
		login_to_regist.setOnClickListener(login_to_regist_listener);
		login_forget_pwd_btn.setOnClickListener(login_forget_pwd_btn_listener);
		login_btn.setOnClickListener(login_btn_listener);
	}
	
	/**
	 * @describe TODO 显示最后登录或者最后保存密码的用户
	 */
	private void showLastLoginUser(){
		if(memberXmlUpdateService == null){
			memberXmlUpdateService = new MemberXmlUpdateServiceImpl();
		}
		
		loginMemberList = memberXmlUpdateService.queryMemberListInfo(context);
		if(loginMemberList != null && loginMemberList.size() > 0 ){
			 promptUserName = new String[loginMemberList.size()];
			boolean flag = false;
			// Walks from the end, so the last entry with a remembered password wins. If no entry
			// has one, the first entry's name is shown without a password and the checkbox is
			// still ticked.
			for (int i = loginMemberList.size() -1 ; i >= 0; i--) {
				if(!StringUtil.isNull(loginMemberList.get(i).getIsSavePwd()) && "true".equals(loginMemberList.get(i).getIsSavePwd())){
					rememberMember = loginMemberList.get(i);
					flag = true;
					break;
				}
			}
			if(flag){
				login_usename.setText(rememberMember.getImportName());
				login_usepwd.setText(rememberMember.getPwd());
				login_rem_pwd_cb.setChecked(true);
			}else{
				login_usename.setText(loginMemberList.get(0).getImportName());
				login_rem_pwd_cb.setChecked(true);
			}
		}	
	
	}
	
	
	/**
	 * 用户名输入框文本内容变化监听器
	 */
	private TextWatcher login_usename_textchange_listener = new TextWatcher(){
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			 // Over 30 characters, only a warning toast is shown and the suggestions are not
			 // refreshed.
			 if(!StringUtil.isNull(s.toString()) && s.length()>30){
				 ToastUtil.showToast(context, "您的用户名已超出字数限制！", Toast.LENGTH_LONG);
			 }else{
				 // The suggestion adapter is rebuilt from the saved names on every text change.
				 if(promptUserName != null && promptUserName.length > 0){
					 for (int i = 0; i < loginMemberList.size(); i++) {
						promptUserName[i] = loginMemberList.get(i).getImportName();
					}
					 ArrayAdapter<String> nameAdapter = new ArrayAdapter<String>(LoginActivity.this, R.layout.adapter_login_name_list_row, R.id.login_user_account, promptUserName);
					 login_usename.setAdapter(nameAdapter);
					 
				 }
			 }
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void afterTextChanged(Editable s) {
				if(loginMemberList != null && loginMemberList.size() > 0){
					// Looks for an exact match of the trimmed name. A match with a saved password
					// fills it and stops, a match without one clears the field and stops, and each
					// mismatch clears it. Example: with saved [a with password, b without], typing
					// a fills a's password, while typing c clears the field.
					for (int i = 0; i < loginMemberList.size(); i++) {
						if(loginMemberList.get(i).getImportName().equals(login_usename.getText().toString().trim())){
							if("true".equals(loginMemberList.get(i).getIsSavePwd()) ) {
								login_usepwd.setText(loginMemberList.get(i).getPwd());
								break;
							}else{
								login_usepwd.setText("");
								break;
							}
						}else{
							login_usepwd.setText("");
						}
					}
				}
		}
		
		
	};
	
	/**
	 * 记住密码点击监听器
	 */
	private View.OnClickListener login_rem_pwd_cb_listener = new View.OnClickListener(){
		
		@Override
		public void onClick(View v) {
			if(login_rem_pwd_cb.isChecked()){
				login_rem_pwd_cb.setChecked(true);
			}else{
				login_rem_pwd_cb.setChecked(false);
			}
		}
	};
	
	/**
	 * @describe TODO 登录事件监听器
	 */
	private View.OnClickListener login_btn_listener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			if(!StringUtil.isNull(login_usename.getText().toString().trim())){
				if(!StringUtil.isNull(login_usepwd.getText().toString().trim())){
					String userName =  login_usename.getText().toString().trim();
					importName = login_usename.getText().toString().trim();
					String pwd = login_usepwd.getText().toString().trim();
					// The thread is started before the dialog is shown. Because the dialog cannot
					// be cancelled, it stays up until the handler dismisses it when the result
					// arrives.
					if(ActivityUtil.checkNetWork(context)){
						Thread thread = new Thread(new LoginThread(context,userName,pwd));
						thread.start();
						
						// One dialog is created and reused for later attempts.
						if(dialog == null){
							dialog = new ProgressDialog(context, R.style.dialog);
						}
						dialog.setMessage("正在登录中...");
						dialog.setCancelable(false);
						dialog.show();
					}else{
						ToastUtil.showToast(context, "请检查您的网络状态！", Toast.LENGTH_LONG);
					}
				}else{
					ToastUtil.showToast(context, "请输入密码！", Toast.LENGTH_LONG);
				}
			}else{
				ToastUtil.showToast(context, "请输入用户名！" , Toast.LENGTH_LONG);
			}
		}
	};
	
	/**
	 * 注册监听器
	 */
	private View.OnClickListener login_to_regist_listener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			Intent intent  = new Intent(LoginActivity.this,RegistActivity.class);
			startActivity(intent);
		}
		
	};
	
	/**
	 *忘记密码点击监听器
	 */
	private View.OnClickListener login_forget_pwd_btn_listener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {	
			Intent intent = new Intent(context,FindPwdActivity.class);
			Bundle bundle = new Bundle();
			// Tells FindPwdActivity which screen opened it.
			bundle.putString("activityFrom", "login");
			intent.putExtras(bundle);
			startActivity(intent);
		}
		
	};
	
	/**
	 * 返回按钮监听器
	 */
	private View.OnClickListener title_back_listener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			onBackPressed();
		}
	};
	
	/**
	 * 异步登录
	 *
	 */
	private class LoginThread  implements Runnable{
		private String userName;
		private String pwd;
		private Context context;
		public LoginThread(Context context,String userName,String pwd){
			this.context = context;
			this.userName = userName;
			this.pwd = pwd;
		}
		@Override
		public void run() {
			if(memberService == null){
				memberService  = new MemberServiceImpl();
			}
		
			loginMember = memberService.login(context, userName, pwd);
			Bundle bundle = new Bundle();
			Message msg  = new Message();
			// A null member leaves the Bundle empty, so the handler falls back to the timeout
			// message.
			if(loginMember != null){
				if( loginMember.getId() != null && loginMember.getId() > 0){
					bundle.putString("result", "success");
				}else{
					bundle.putString("result", "error");
					// The server's message is forwarded only for a failed login that carries one.
					if(!StringUtil.isNull(loginMember.getMessage())){
						bundle.putString("errorMessage", loginMember.getMessage());
					}
				}
			}
			msg.setData(bundle);
			sendMessage.sendMessage(msg);
			
		}
	}
	
	private Handler sendMessage = new Handler(){
		public void handleMessage(android.os.Message msg) {
			// Dismissed first, so the dialog closes for every outcome.
			if(dialog != null && dialog.isShowing()){
				dialog.dismiss();
			}
			String result = msg.getData().getString("result");
			String errorMessage = "登录超时！请您重新操作";
			if(!StringUtil.isNull(msg.getData().getString("errorMessage"))){
				errorMessage = msg.getData().getString("errorMessage");
			}
			if(!StringUtil.isNull(result) && "success".equals(result)){
				// loginMember was written by the worker before it posted this message.
				saveMemberInfoXml(loginMember);
				ToastUtil.showToast(context, "登录成功！", Toast.LENGTH_LONG);
			}else{
				ToastUtil.showToast(context, errorMessage , Toast.LENGTH_LONG);
			}
		};
	};
	
	/**
	 * 将用户登录写入xml
	 * @param member
	 */
	private void saveMemberInfoXml(Member member){
		if(memberXmlUpdateService == null){
			memberXmlUpdateService = new MemberXmlUpdateServiceImpl();
		}
		// The checkbox is read when the result arrives, not when login was pressed.
		if(login_rem_pwd_cb.isChecked()){
			member.setIsSavePwd("true");//是否保存密码
		}else{
			member.setIsSavePwd("false");//是否保存密码
		}
		member.setImportName(importName);
		boolean resuleFlag = memberXmlUpdateService.addMemberToXml(context, member);
		// Only a successful local save closes the screen; otherwise the user stays here after the
		// success toast.
		if(resuleFlag){
			onBackPressed();
		}
	
	}

}
