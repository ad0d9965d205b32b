/*
 * Shows a static about screen with the app name and a version label. It adds itself to the shared
 * ExitUtil instance in onCreate and removes itself in onDestroy, so that instance holds it only
 * while it is alive.
 */
package com.syvinia.control.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvinia.R;
import com.syvinia.util.ExitUtil;
import com.syvinia.util.StringUtil;

/** 关于 **/

public class AboutActivity extends BaseActivity {

	private LinearLayout titleBack;
	private TextView titleTv;
	private TextView about_name_tv;		//软件名称
	private TextView about_version_tv;	//当前版本

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);

		ExitUtil.getInstance().addActivity(this);

		titleTv = (TextView) findViewById(R.id.title_tv);
		titleTv.setText("关于");
		titleBack = (LinearLayout) findViewById(R.id.title_left_ll);
		about_name_tv = (TextView) findViewById(R.id.about_name_tv);
		about_name_tv.setText(getString(R.string.app_name));
		about_version_tv = (TextView) findViewById(R.id.about_version_tv);
		// The version comes from StringUtil.getVersionName for this context and is shown after a
		// fixed label and a "V" prefix.
		about_version_tv.setText("当前版本：V" + StringUtil.getVersionName(this));

		titleBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The title's left area behaves like the system back key.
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
