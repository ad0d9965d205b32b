/*
 * Sends free-text feedback from the user. Submit trims the text and ignores it when empty.
 * Otherwise a worker thread calls siteService.addFeedBack and posts the boolean result to
 * sendHandler on the UI thread. On success sendHandler toasts and clears the input; on failure it
 * toasts and keeps the text.
 */
package com.syvinia.control.activity;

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
import com.syvinia.service.SiteService;
import com.syvinia.service.impl.SiteServiceImpl;
import com.syvinia.util.ExitUtil;
import com.syvinia.util.StringUtil;
import com.syvinia.util.ToastUtil;

public class HelpAndBackActivity extends BaseActivity {
	private Context context;
	private TextView titleTv;
	private LinearLayout titleBack;
	private EditText help_back_et;
	private Button help_back_submit_et;
	
	private SiteService siteService;
	
	private Handler sendHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			// If the key is absent, getBoolean gives false, so the reply counts as a failure.
			boolean result = msg.getData().getBoolean("result");
			if(result){
				//发送成功，清空布局
				ToastUtil.showToast(context, "反馈成功！", Toast.LENGTH_SHORT);
				// The input is cleared only on success, so text that failed to send stays for
				// another try.
				help_back_et.setText("");
			}else{
				ToastUtil.showToast(context, "反馈失败！", Toast.LENGTH_SHORT);
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help_and_back);

		context = this;

		// Paired with deleteActivity in onDestroy so ExitUtil drops this activity once it is
		// destroyed.
		ExitUtil.getInstance().addActivity(this);

		registView();
		bindListener();
	}

	@Override
	protected void onDestroy() {
		ExitUtil.getInstance().deleteActivity(this);
		System.gc();
		super.onDestroy();
	}
	
	private void registView() {
		titleTv = (TextView) findViewById(R.id.title_tv);
		titleTv.setText("帮助与反馈");
		titleBack = (LinearLayout) findViewById(R.id.title_left_ll);
		help_back_et = (EditText) findViewById(R.id.help_back_et);
		help_back_submit_et = (Button) findViewById(R.id.help_back_submit_et);
	}

	private void bindListener() {
		titleBack.setOnClickListener(back_listener);
		help_back_submit_et.setOnClickListener(help_back_submit_et_listener);
	}
	
	private OnClickListener back_listener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			onBackPressed();
		}
	};
	
	private OnClickListener help_back_submit_et_listener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			String content = help_back_et.getText().toString().trim();
			if (!StringUtil.isNull(content)) {
				// Nothing blocks repeat taps, so each tap on a non-empty input starts its own
				// thread and sends the feedback again.
				Thread thread = new Thread(new SubmitBackRunnable(content));
				thread.start();
			} else {
				ToastUtil.showToast(context, "请添写反馈意见信息！", Toast.LENGTH_LONG);
			}
		}
	};
	
	private class SubmitBackRunnable implements Runnable {
		private String content;

		public SubmitBackRunnable(String content) {
			this.content = content;
		}
		
		@Override
		public void run() {
			// The service is created on first use, on the worker thread.
			if(siteService == null){
				siteService = new SiteServiceImpl();
			}
			boolean result = siteService.addFeedBack(context, content);
			Bundle bundle = new Bundle();
			bundle.putBoolean("result", result);
			Message message = new Message();
			message.setData(bundle);
			sendHandler.sendMessage(message);
		}
	}
}
