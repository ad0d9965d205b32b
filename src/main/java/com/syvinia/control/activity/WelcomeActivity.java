/*
 * Shows first-run intro pages in MyScrollLayout with one indicator image per page. When the layout
 * reports a page change, the new page's indicator is disabled and the previous one re-enabled. The
 * back key is swallowed, so the start button is the way forward: it opens LoadActivity and
 * finishes this screen.
 */
package com.syvinia.control.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syvinia.R;
import com.syvinia.control.view.MyScrollLayout;
import com.syvinia.control.view.OnViewChangeListener;
import com.syvinia.util.ExitUtil;

/** 第一次进入软件使用时显示的介绍页面 **/

public class WelcomeActivity extends BaseActivity implements OnViewChangeListener{
	
	private MyScrollLayout mScrollLayout;
    private ImageView[] imgs;
    private int count;
    private int currentItem;
    
    private Button start_btn;
    private LinearLayout pointLLayout;
    
    private Context context;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		
		ExitUtil.getInstance().addActivity(this);
		
		context=this;
		
		registerView();
		bindListener();
	}
	
	@Override
	protected void onDestroy() {
		ExitUtil.getInstance().deleteActivity(this);
		System.gc();
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true consumes the back key, so it does nothing on this screen.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	private void registerView() {
		mScrollLayout=(MyScrollLayout) findViewById(R.id.activity_welcome_scrollLayout);
		pointLLayout=(LinearLayout) findViewById(R.id.activity_welcome_llayout);
		start_btn=(Button) findViewById(R.id.activity_welcome_into_load);
		
        setPageShow();
    }
	
	private void setPageShow(){
		// The indicator count follows the page count, so pointLLayout must hold at least that many
		// ImageView children in the same order.
		count = mScrollLayout.getChildCount();
		imgs = new ImageView[count];

		for (int i = 0; i < count; i++) {
			imgs[i] = (ImageView) pointLLayout.getChildAt(i);
			imgs[i].setEnabled(true);
			imgs[i].setTag(Integer.valueOf(i));
		}

		currentItem = 0;
		// A disabled indicator marks the current page; page 0 starts as current, which needs at
		// least one page.
		imgs[currentItem].setEnabled(false);

		mScrollLayout.SetOnViewChangeListener(this);
	}

	private void bindListener(){
		start_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context, LoadActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}
	
	@Override
	public void OnViewChange(int position) {
		setcurrentPoint(position);
	}
	
	private void setcurrentPoint(int position) {
		// Out-of-range and repeated positions are ignored; e.g. with 3 pages, position 3 returns
		// early, while moving from 0 to 1 re-enables indicator 0 and disables indicator 1.
		if (position < 0 || position > count - 1 || currentItem == position) {
			return;
		}
		imgs[currentItem].setEnabled(true);
		imgs[position].setEnabled(false);
		currentItem = position;
	}
	
}
