/*
 * Shows the static deposit agreement layout under a fixed title. It stays in the shared ExitUtil
 * instance from onCreate until onDestroy removes it.
 */
package com.syvinia.control.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvinia.R;
import com.syvinia.util.ExitUtil;

/** 保证金协议 **/

public class DepositsAgreementActivity extends BaseActivity{
	
	private LinearLayout titleBack;
	private TextView titleTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_deposits_agreement);
		
		ExitUtil.getInstance().addActivity(this);
		
		titleTv=(TextView) findViewById(R.id.title_tv);
		titleTv.setText("保证金协议");
		
		titleBack=(LinearLayout) findViewById(R.id.title_left_ll);
		
		// The title's left area acts like the system back key, so tapping it returns to the
		// previous screen.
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

}
