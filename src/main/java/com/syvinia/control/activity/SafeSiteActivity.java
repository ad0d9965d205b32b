/*
 * Menu screen with two entries: reset the login password in FindPwdActivity, or set or reset the
 * payment password in SiteOrResetPayPwdActivity. Taps on the back area and on both rows go through
 * one shared listener.
 */
package com.syvinia.control.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvinia.R;
import com.syvinia.util.ExitUtil;

/** 安全设置：重置登录密码、设置或重置支付密码 **/

public class SafeSiteActivity extends BaseActivity {

	private LinearLayout titleBack;
	private TextView titleTv;
	private RelativeLayout safesite_loginpwd_rl;	//重置登录密码
	private RelativeLayout safesite_paypwd_rl;		//设置或重置支付密码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_safe_site);

		ExitUtil.getInstance().addActivity(this);

		titleTv = (TextView) findViewById(R.id.title_tv);
		titleTv.setText("安全设置");
		titleBack = (LinearLayout) findViewById(R.id.title_left_ll);
		safesite_loginpwd_rl = (RelativeLayout) findViewById(R.id.safesite_loginpwd_rl);
		safesite_paypwd_rl = (RelativeLayout) findViewById(R.id.safesite_paypwd_rl);

		// All three views share rl_listener, so a new entry needs both a setOnClickListener call
		// here and a case in its switch.
		titleBack.setOnClickListener(rl_listener);
		safesite_loginpwd_rl.setOnClickListener(rl_listener);
		safesite_paypwd_rl.setOnClickListener(rl_listener);
	}

	@Override
	protected void onDestroy() {
		ExitUtil.getInstance().deleteActivity(this);
		System.gc();
		super.onDestroy();
	}

	/**
	 * The switch on the clicked view's id picks the action, and any other id does nothing.
	 */
	private OnClickListener rl_listener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_left_ll:
				onBackPressed();
				break;
			case R.id.safesite_loginpwd_rl:
				Intent intent = new Intent(SafeSiteActivity.this, FindPwdActivity.class);
				Bundle bundle = new Bundle();
				// Tells FindPwdActivity, under key "activityFrom", that it was opened from this
				// screen.
				bundle.putString("activityFrom", "safesite");
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			case R.id.safesite_paypwd_rl:
				// Opened with no extras, unlike the login password entry.
				startActivity(new Intent(SafeSiteActivity.this, SiteOrResetPayPwdActivity.class));
				break;
			default:
				break;
			}
		}
	};
}
