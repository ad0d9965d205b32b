/*
 * Settings screen that sends taps on its rows to the security, help and feedback, version update
 * and about screens, and handles logout. One shared click listener dispatches on the view id.
 * Logout shows a non-cancelable progress dialog, marks the in-memory member as logged out and
 * writes it through MemberXmlUpdateService. On success it clears CommonConstant.MEMBER_INFO,
 * returns to IndexActivity and finishes this screen.
 */
package com.syvinia.control.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvinia.R;
import com.syvinia.common.CommonConstant;
import com.syvinia.pojo.Member;
import com.syvinia.service.MemberXmlUpdateService;
import com.syvinia.service.impl.MemberXmlUpdateServiceImpl;
import com.syvinia.util.ExitUtil;
import com.syvinia.util.ToastUtil;

/**
*
* 类描述：设置主界面
*/

public class SiteActivity extends BaseActivity {
	
	private TextView titleTv;				        						//标题
	private LinearLayout titleBack;												//上一级
	private RelativeLayout site_safesite_rl;									//安全设置
	private RelativeLayout site_helpandback_rl;									//帮助与反馈
	private RelativeLayout site_versionupdate_rl;								//版本更新
	private RelativeLayout site_about_rl;										//关于
	private Button site_loginout_btn;											//注销登录	
	private Context context;
	
	/**
	 * Created on the first logout attempt and kept for later ones.
	 */
	private MemberXmlUpdateService memberXmlUpdateService;						//用户xml文件更新
	/**
	 * Reused across logout attempts rather than rebuilt each time.
	 */
	private ProgressDialog dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_site);
		context = this;
		// 将此Activity加入到退出所有Activities管理器
		ExitUtil.getInstance().addActivity(this);
		registView();
		bindListener();
	}
	
	@Override
	protected void onDestroy() {
		// Unregisters from the exit manager that onCreate added it to.
		ExitUtil.getInstance().deleteActivity(this);
		System.gc();
		super.onDestroy();
	}
		
	/**
	 * 获取布局文件中的控件
	 */
	private void registView(){
		
		titleTv = (TextView) findViewById(R.id.title_tv);
		titleTv.setText("设置");
		titleBack = (LinearLayout) findViewById(R.id.title_left_ll);
		site_safesite_rl = (RelativeLayout) findViewById(R.id.site_safesite_rl);
		site_helpandback_rl = (RelativeLayout) findViewById(R.id.site_helpandback_rl);
		site_versionupdate_rl = (RelativeLayout) findViewById(R.id.site_versionupdate_rl);
		site_about_rl = (RelativeLayout) findViewById(R.id.site_about_rl);
		site_loginout_btn = (Button) findViewById(R.id.site_loginout_btn);
	}
	
	/**
	 * 为界面中的控件绑定监听器
	 */
	private void bindListener(){
		// All six views share one listener, which tells them apart by id.
		titleBack.setOnClickListener(rl_listener);
		site_safesite_rl.setOnClickListener(rl_listener);
		site_helpandback_rl.setOnClickListener(rl_listener);
		site_versionupdate_rl.setOnClickListener(rl_listener);
		site_about_rl.setOnClickListener(rl_listener);
		site_loginout_btn.setOnClickListener(rl_listener);
	}
	
	/**
	 * 创建点击监听器
	 */
	private OnClickListener rl_listener = new OnClickListener(){
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_left_ll:
				onBackPressed();
				break;
			case R.id.site_safesite_rl:
			    Intent intent4 = new Intent(context, SafeSiteActivity.class);
			    startActivity(intent4);
				break;
			case R.id.site_helpandback_rl:
			    Intent intent3 = new Intent(context, HelpAndBackActivity.class);
			    startActivity(intent3);
				break;
			case R.id.site_versionupdate_rl:
			    Intent intent2 = new Intent(context, VersionUpdateActivity.class);
			    startActivity(intent2);
				break;
			case R.id.site_about_rl:
			    Intent intent1 = new Intent(context, AboutActivity.class);
			    startActivity(intent1);
				break;
			case R.id.site_loginout_btn:
			    if (dialog == null){
                    dialog = new ProgressDialog(context, R.style.dialog);
                }
			    dialog.setMessage("注销登录中...");
			    // Non-cancelable so the user cannot dismiss it while the member file is written.
			    dialog.setCancelable(false);
			    dialog.show();
				// With no member signed in, nothing is written and the dialog is simply dismissed
				// below.
				if (CommonConstant.MEMBER_INFO != null){
				    if (memberXmlUpdateService == null){
	                    memberXmlUpdateService = new MemberXmlUpdateServiceImpl();
	                }
			        Member member = CommonConstant.MEMBER_INFO;
			        // The state is changed on the shared MEMBER_INFO object itself, so it stays
			        // loginOut in memory even if the write fails.
			        member.setLoginState("loginOut");
			        boolean result = memberXmlUpdateService.updateMemberXml(context, member);
                    if (result){
                        if (dialog != null && dialog.isShowing()){
                            dialog.dismiss();
                        }
                        // Clearing the global member after a successful write means later screens
                        // see no signed-in user.
                        CommonConstant.MEMBER_INFO = null;
                        Intent intent = new Intent( );       
                        intent.setClass(context, IndexActivity.class);       
                        startActivity(intent);
                        finish();
                        // Called right after startActivity and finish so the zoom animations apply
                        // to this switch.
                        overridePendingTransition(R.anim.zoom_out_enter, R.anim.zoom_out_exit);
                    } else {
                        ToastUtil.showToast(context, "注销失败，请您重试！", Toast.LENGTH_SHORT);
                    }
				}
				// Covers the failure and no-member paths; on success the dialog was already
				// dismissed above.
				if (dialog != null && dialog.isShowing()){
					dialog.dismiss();
				}
				break;
			default:
				break;
			}
		}
	};
}
