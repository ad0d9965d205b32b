/*
 * Takes a typed service address and hands it back to the caller as a PoiAddr under key "PoiAddr"
 * with result code 1002, then closes. Only the address string is filled in on that PoiAddr.
 */
package com.syvinia.control.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvinia.R;
import com.syvinia.pojo.PoiAddr;
import com.syvinia.util.ExitUtil;
import com.syvinia.util.StringUtil;
import com.syvinia.util.ToastUtil;

/** 输入服务地址，返回给首页或发布服务页面 **/

public class SeachAddrActivity extends BaseActivity {

	private LinearLayout titleBack;
	private TextView titleTv;
	private EditText seach_addr_et;		//地址输入框
	private Button seach_addr_submit_btn;	//确定按钮

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seach_addr);

		ExitUtil.getInstance().addActivity(this);

		titleTv = (TextView) findViewById(R.id.title_tv);
		titleTv.setText("服务地址");
		titleBack = (LinearLayout) findViewById(R.id.title_left_ll);
		seach_addr_et = (EditText) findViewById(R.id.seach_addr_et);
		seach_addr_submit_btn = (Button) findViewById(R.id.seach_addr_submit_btn);

		titleBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		seach_addr_submit_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String addr = seach_addr_et.getText().toString().trim();
				// The trimmed input is checked with StringUtil.isNull. If it fails, a toast shows,
				// no result is set and the screen stays open.
				if (StringUtil.isNull(addr)) {
					ToastUtil.showToast(SeachAddrActivity.this, "请输入服务地址！", Toast.LENGTH_SHORT);
					return;
				}
				//返回选择的地址
				PoiAddr poiAddr = new PoiAddr();
				poiAddr.setAddrStr(addr);
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("PoiAddr", poiAddr);
				intent.putExtras(bundle);
				// Leaving by the back area sets no result here, so the caller receives the default
				// cancelled result with no data.
				setResult(1002, intent);
				finish();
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
