/*
 * Base activity for screens with a three-tab bottom bar: home, order list and member center. It
 * saves two static global values into the instance-state bundle and restores them on create, so
 * they survive the process being recreated. A subclass calls tabRegisterView after setting its
 * content view, then changeTable with the key of its own tab. That highlights the chosen tab,
 * grays the other two, and attaches navigation listeners only to the other two. The listeners
 * dereference the activity stored by changeTable, so that call must come before any tab is tapped.
 */
package com.syvinia.control.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvinia.R;
import com.syvinia.common.CommonConstant;
import com.syvinia.pojo.HongdianNumber;
import com.syvinia.pojo.Member;
import com.syvinia.util.ActivityUtil;
import com.syvinia.util.StringUtil;

public class BaseActivity extends Activity {
	/**
	 * Set by changeTable and used by the listeners as the intent context and the target of
	 * overridePendingTransition; null until changeTable runs.
	 */
	private Activity		activity;
	// table
	private RelativeLayout	table_index_rl;	// 首页
	private RelativeLayout	table_memberorderlist_rl;	// 订单页
	private RelativeLayout	table_membercenter_rl;	// 会员中心页
	
	private ImageView		table_index_iv;	// 首页
	private ImageView		table_memberorderlist_iv;	// 订单页
	private ImageView		table_membercenter_iv;	// 会员中心页
	
	private TextView		table_index_tv;	//首页
	private TextView		table_memberorderlist_tv;	// 订单页
	private TextView		table_membercenter_tv;	// 会员中心页
	
	private LinearLayout	table_memberorderlist_hongdian;	// 红点
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores only when the static is null, as after process recreation; a value still in
		// memory wins over the bundle copy. The bundle is null on a first launch, hence the check.
		if (CommonConstant.MEMBER_INFO == null && savedInstanceState != null && savedInstanceState.getSerializable("member_info") != null) {
			CommonConstant.MEMBER_INFO = (Member) savedInstanceState.getSerializable("member_info");
		}
		
		if (CommonConstant.HONGDIANNUMBER == null && savedInstanceState != null && savedInstanceState.getSerializable("hongdian_number") != null) {
			CommonConstant.HONGDIANNUMBER = (HongdianNumber) savedInstanceState.getSerializable("hongdian_number");
		}
	}
	
	/**
	 * Writes the current statics even when they are null; the null checks in onCreate then skip
	 * restoring them.
	 */
	protected void onSaveInstanceState(Bundle outState) {
		outState.putSerializable("member_info", CommonConstant.MEMBER_INFO); 
		outState.putSerializable("hongdian_number", CommonConstant.HONGDIANNUMBER);
		super.onSaveInstanceState(outState);
	}
	
	/**
	 * 注册底部Table View
	 */
	public void tabRegisterView(Activity activity) {
		// findViewById searches the current content view, so this must run after setContentView
		// and before changeTable, showHongdian or hideHongdian, which all use these fields.
		table_index_rl 				= (RelativeLayout)findViewById(R.id.table_index_rl);
		table_memberorderlist_rl 	= (RelativeLayout)findViewById(R.id.table_memberorderlist_rl);
		table_membercenter_rl 		= (RelativeLayout)findViewById(R.id.table_membercenter_rl);
		
		table_index_iv						= (ImageView)findViewById(R.id.table_index_iv);
		table_memberorderlist_iv			= (ImageView)findViewById(R.id.table_memberorderlist_iv);
		table_membercenter_iv 				= (ImageView)findViewById(R.id.table_membercenter_iv);
		
		table_index_tv						= (TextView)findViewById(R.id.table_index_tv);
		table_memberorderlist_tv			= (TextView)findViewById(R.id.table_memberorderlist_tv);
		table_membercenter_tv				= (TextView)findViewById(R.id.table_membercenter_tv);
		
		table_memberorderlist_hongdian		= (LinearLayout)findViewById(R.id.table_memberorderlist_hongdian);
	}
	
	/**
	 * 切换底部相应页面
	 */
	public void changeTable(String tabKey, Activity activity) {
		// Stored before the empty-key check, so the listeners have a context even when no tab gets
		// highlighted.
		this.activity	= activity;
		if (StringUtil.isNull(tabKey)) {
			return;
		}
		// Keys match exactly and case-sensitively; an unknown key leaves the bar and its listeners
		// untouched. For example, changeTable("memberCenter", this) highlights the member center
		// tab and wires home and order list.
		if (tabKey.equals("index")) {	// 打开首页
			clickIndex();
		} else if (tabKey.equals("memberOrderList")) {	// 打开订单页
			clickMemberOrderList();
		} else if (tabKey.equals("memberCenter")) {	// 打开会员中心页
			clickMemberCenter();
		}
	}
	
	/**
	 * 显示红点
	 */
	public void showHongdian(Activity activity) {
		// The red-dot view sits on the order list tab and needs tabRegisterView to have run first.
		table_memberorderlist_hongdian.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 隐藏红点
	 */
	public void hideHongdian(Activity activity) {
		table_memberorderlist_hongdian.setVisibility(View.GONE);
	}
	
	private OnClickListener table_index_rl_listener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Home needs no login. The intent is started from this instance, while the transition
			// is applied to the stored activity.
			Intent	intent	= new Intent();
			intent.setClass(activity, IndexActivity.class);
			startActivity(intent);
			activity.overridePendingTransition(R.anim.zoom_out_enter, R.anim.zoom_out_exit);
		}
	};
	
	private OnClickListener table_memberorderlist_rl_listener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The order list needs a login; otherwise the user is sent to LoginActivity. The same
			// transition follows in both cases.
			if (ActivityUtil.isLogin(activity)) {
				Intent	intent	= new Intent();
				intent.setClass(activity, MemberOrderListActivity.class);
				startActivity(intent);
			} else {
				Intent	intent	= new Intent();
				intent.setClass(activity, LoginActivity.class);
				startActivity(intent);
			}
			activity.overridePendingTransition(R.anim.zoom_out_enter, R.anim.zoom_out_exit);
		}
	};
	
	private OnClickListener table_membercenter_rl_listener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Same login gate as the order list listener, built with a single intent whose target
			// class is chosen by the branch.
			Intent	intent	= new Intent();
			if (ActivityUtil.isLogin(activity)) {
				intent.setClass(activity, MemberCenterActivity.class);
			} else {
				intent.setClass(activity, LoginActivity.class);
			}
			startActivity(intent);
			activity.overridePendingTransition(R.anim.zoom_out_enter, R.anim.zoom_out_exit);
		}
	};
	
	/***
	 * 点击首页
	 */
	private void clickIndex() {
		// The selected tab gets its "down" drawable and the highlight text color; the others get
		// their "up" drawable and gray.
		table_index_iv.setBackgroundResource(R.drawable.table_bottom_index_down);
		table_memberorderlist_iv.setBackgroundResource(R.drawable.table_bottom_memberorder_up);
		table_membercenter_iv.setBackgroundResource(R.drawable.table_bottom_membercenter_up);
		table_index_tv.setTextColor(getResources().getColor(R.color.table_bottom_text_down));
		table_memberorderlist_tv.setTextColor(getResources().getColor(R.color.common_gray));
		table_membercenter_tv.setTextColor(getResources().getColor(R.color.common_gray));
		// With no listener on the current tab, tapping it does nothing instead of starting the
		// same screen again.
		table_index_rl.setOnClickListener(null);
		table_memberorderlist_rl.setOnClickListener(table_memberorderlist_rl_listener);
		table_membercenter_rl.setOnClickListener(table_membercenter_rl_listener);
	}
	
	/***
	 * 点击订单页
	 */
	private void clickMemberOrderList() {
		table_index_iv.setBackgroundResource(R.drawable.table_bottom_index_up);
		table_memberorderlist_iv.setBackgroundResource(R.drawable.table_bottom_memberorder_down);
		table_membercenter_iv.setBackgroundResource(R.drawable.table_bottom_membercenter_up);
		table_index_tv.setTextColor(getResources().getColor(R.color.common_gray));
		table_memberorderlist_tv.setTextColor(getResources().getColor(R.color.table_bottom_text_down));
		table_membercenter_tv.setTextColor(getResources().getColor(R.color.common_gray));
		// Order list is current, so only home and member center navigate.
		table_index_rl.setOnClickListener(table_index_rl_listener);
		table_memberorderlist_rl.setOnClickListener(null);
		table_membercenter_rl.setOnClickListener(table_membercenter_rl_listener);
	}
	
	/***
	 * 点击会员中心页
	 */
	private void clickMemberCenter() {
		table_index_iv.setBackgroundResource(R.drawable.table_bottom_index_up);
		table_memberorderlist_iv.setBackgroundResource(R.drawable.table_bottom_memberorder_up);
		table_membercenter_iv.setBackgroundResource(R.drawable.table_bottom_membercenter_down);
		table_index_tv.setTextColor(getResources().getColor(R.color.common_gray));
		table_memberorderlist_tv.setTextColor(getResources().getColor(R.color.common_gray));
		table_membercenter_tv.setTextColor(getResources().getColor(R.color.table_bottom_text_down));
		// Member center is current, so only home and order list navigate.
		table_index_rl.setOnClickListener(table_index_rl_listener);
		table_memberorderlist_rl.setOnClickListener(table_memberorderlist_rl_listener);
		table_membercenter_rl.setOnClickListener(null);
	}
}
