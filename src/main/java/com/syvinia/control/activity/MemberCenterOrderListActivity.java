/*
 * Shows the logged-in member's orders in four ViewPager tabs, each a pull-to-refresh list with its
 * own page counters, order list, adapter and reload flag. A tab load or a pull-down starts a
 * GetDataThread, which queries page 1 through OrderService and posts a Message tagged with the tab
 * index to sendMessageHandler. On the main thread that handler fills the tab's list and calls
 * initView or showNoResutl. Pull-up runs a loadMore AsyncTask that appends the next page.
 * MemberOrderAdapter reports order changes through adapterNotifichangeView, and visiting a tab
 * lowers the shared HongdianNumber counts and saves them.
 */
package com.syvinia.control.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvinia.R;
import com.syvinia.common.CommonConstant;
import com.syvinia.control.adapter.MemberOrderAdapter;
import com.syvinia.control.listener.OrderAdapterNotifichangeListener;
import com.syvinia.pojo.HongdianNumber;
import com.syvinia.pojo.Member;
import com.syvinia.pojo.Order;
import com.syvinia.pojo.PageBean;
import com.syvinia.service.MemberXmlHongdianService;
import com.syvinia.service.OrderService;
import com.syvinia.service.impl.MemberXmlHongdianServiceXml;
import com.syvinia.service.impl.OrderServiceImpl;
import com.syvinia.util.ActivityUtil;
import com.syvinia.util.ExitUtil;
import com.syvinia.util.PullToRefreshListView;
import com.syvinia.util.StringUtil;
import com.syvinia.util.ToastUtil;
import com.syvinia.util.pullToRefresh.PullToRefreshBase;
import com.syvinia.util.pullToRefresh.internal.FooterLoadingLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员 订单
 *
 */
public class MemberCenterOrderListActivity extends BaseActivity implements OrderAdapterNotifichangeListener.AdapterNotifichangeListener {

	private Context context;
	/**
	 * Index 0 to 3 of the tab being shown. registView reads it from the intent and onPageSelected
	 * updates it. changeTitle, changeHongdian, loadView and the GetDataThread constructor all read
	 * it, so it must be set before any of them runs for a new tab.
	 */
	private int currentIndex = 0;
	/**
	 * Last page loaded for each tab, numbered the same way as the tabs (currentPage0 belongs to
	 * tab 0). A refresh resets it to 1 and then takes the page number from the response. loadMore
	 * adds one before querying and takes it back if nothing comes back.
	 */
	private Integer currentPage0 = 1;
	private Integer currentPage1 = 1;
	private Integer currentPage2 = 1;
	private Integer currentPage3 = 1;
	/**
	 * Page count reported by the server on the last successful refresh of the tab. loadMore never
	 * changes it. onLastItemVisible compares it with the current page, and it goes to
	 * onRefreshComplete together with that page.
	 */
	private Integer totalPage0 = 1;
	private Integer totalPage1 = 1;
	private Integer totalPage2 = 1;
	private Integer totalPage3 = 1;

	/**
	 * One flag per tab, where true means the tab reloads the next time onPageSelected picks it.
	 * All start true, so the first visit to each tab loads it. onPageSelected clears the flag
	 * after loading and adapterNotifichangeView sets it again. onCreate loads the opening tab
	 * without clearing its flag, so swiping back to that tab loads it once more.
	 */
	private boolean isPage1Change=true;
	private boolean isPage2Change=true;
	private boolean isPage3Change=true;
	private boolean isPage4Change=true;

	/**
	 * Set in loadView from CommonConstant.MEMBER_INFO. initView reads its user identity when it
	 * builds an adapter, so a loadView call has to come before the first result reaches initView.
	 */
	private Member member;// 当前登陆成功的 会员信息
	/**
	 * Order state code sent with every query. loadView and onPageSelected pick it from the tab and
	 * userIdentity: tab 0 gives "-1"; tab 1 gives "0" for identity "0" or "8" for "2"; tab 2 gives
	 * "9" for "0" or "0" for "2"; tab 3 gives "2". The refresh listeners and loadMore tasks of all
	 * four tabs share this one field.
	 */
	private String orderState = "-1";
	
	private MemberXmlHongdianService memberXmlHongdianService;

	private RelativeLayout memberOrderList_table;
	private TextView memberorder_waitconfirm_tv;
	private TextView memberorder_waitservice_tv;
	private TextView memberorder_waitpay_tv;
	private TextView memberorder_success_tv;
	private View memberorder_waitconfirm_view;
	private View memberorder_waitservice_view;
	private View memberorder_waitpay_view;
	private View memberorder_success_view;
	private RelativeLayout memberorder_waitconfirm_rl;
	private RelativeLayout memberorder_waitservice_rl;
	private RelativeLayout memberorder_waitpay_rl;
	private RelativeLayout memberorder_success_rl;
	private LinearLayout memberorder_waitconfirm_hondian;
	private LinearLayout memberorder_waitservice_hondian;
	private LinearLayout memberorder_waitpay_hondian;
	private LinearLayout memberorder_success_hondian;
	private TextView memberorder_waitconfirm_hondian_tv;
	private TextView memberorder_waitservice_hondian_tv;
	private TextView memberorder_waitpay_hondian_tv;
	private TextView memberorder_success_hondian_tv;
	private ViewPager member_order_viewpage;
	
	/**
	 * Four inflated copies of the same list layout, kept in tab order so that a pager position
	 * equals a tab index.
	 */
	private List<View> page_list;
	
	private PullToRefreshListView member_order_listview1;
	private ListView listView1;
	private TextView member_order_listview_noresult_tv1;
	private PullToRefreshListView member_order_listview2;
	private ListView listView2;
	private TextView member_order_listview_noresult_tv2;
	private PullToRefreshListView member_order_listview3;
	private ListView listView3;
	private TextView member_order_listview_noresult_tv3;
	private PullToRefreshListView member_order_listview4;
	private ListView listView4;
	private TextView member_order_listview_noresult_tv4;
	
	private OrderService orderService;
	/**
	 * Stays null until the tab's first successful query, which assigns the server's list directly.
	 * The adapter is built over that same instance, so later results clear and refill it rather
	 * than replacing the reference.
	 */
	private List<Order> orderList0;
	private List<Order> orderList1;
	private List<Order> orderList2;
	private List<Order> orderList3;
	/**
	 * Most recent response for each tab, written by both the refresh thread and the loadMore task.
	 */
	private PageBean pageBean0;
	private PageBean pageBean1;
	private PageBean pageBean2;
	private PageBean pageBean3;
	/**
	 * Created on the first successful result for the tab in initView. Until then showNoResutl and
	 * adapterNotifichangeView skip notifying.
	 */
	private MemberOrderAdapter orderAdapter0;
	private MemberOrderAdapter orderAdapter1;
	private MemberOrderAdapter orderAdapter2;
	private MemberOrderAdapter orderAdapter3;

	/**
	 * Defaults to "0" and is overwritten by setTitleText when logged in. Only "0" and "2" have
	 * branches. Any other value keeps the layout's tab labels, and on tabs 1 and 2 it leaves
	 * orderState holding whatever it held before.
	 */
	private String userIdentity="0";//当前登陆 用户的 角色
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The views are looked up before listeners are bound. setTitleText sets userIdentity
		// before changeTitle and loadView read it, so these calls depend on their order.
		setContentView(R.layout.activity_member_center_order_list);
		context = this;

		// Registers the activity with ExitUtil. onDestroy removes it again.
		ExitUtil.getInstance().addActivity(this);

		registView();

		bindlListener();
		
		setTitleText();

		changeTitle();

		loadView();
		
		// changeHongdian runs first and clears the opening tab's count. setHongdian then shows
		// badges only for the counts that remain, so the tab the user is on starts without a
		// badge.
		if(ActivityUtil.isLogin(context)){
			//修改本地缓存中的 红点信息
			changeHongdian();
			
			//设置红点数量
			setHongdian();
		}
		
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		
	}
	
	@Override
	protected void onDestroy() {
		ExitUtil.getInstance().deleteActivity(this);
		// Image URLs cached under this class name. Their memory-cache keys are built as the class
		// name, a "-", then the URL, matching the loop below.
		List<String> urlList=CommonConstant.cacheImgUrlList.get(MemberCenterOrderListActivity.class.getName());
		if(urlList!=null && urlList.size()>0){
			for (int i = 0; i < urlList.size(); i++) {
				String url=MemberCenterOrderListActivity.class.getName()+"-"+urlList.get(i);
				CommonConstant.downloadImage.deleteImageMemoryCache(url);
			}
		}
		
		// Asks the VM for a collection before the activity finishes tearing down; the VM may
		// ignore the request.
		System.gc();
		super.onDestroy();
	}
	
	/**
	 * 获取 传递的参数 并 初始化控件
	 */
	private void registView() {
		// getExtras() must not return null, so the starting intent has to carry extras. If the
		// "currentIndex" key is missing, Bundle.getInt returns 0 and the first tab opens.
		currentIndex = getIntent().getExtras().getInt("currentIndex");
		
		titleTv = (TextView) findViewById(R.id.title_tv);
		titleTv.setText("我的订单");
		
		titleBack = (LinearLayout) findViewById(R.id.title_left_ll);
		
		memberOrderList_table = (RelativeLayout) findViewById(R.id.memberOrderList_table);
		
		memberorder_waitconfirm_tv=(TextView)findViewById(R.id.memberorder_waitconfirm_tv);
		memberorder_waitservice_tv=(TextView)findViewById(R.id.memberorder_waitservice_tv);
		memberorder_waitpay_tv=(TextView)findViewById(R.id.memberorder_waitpay_tv);
		memberorder_success_tv=(TextView)findViewById(R.id.memberorder_success_tv);

		memberorder_waitconfirm_view = findViewById(R.id.memberorder_waitconfirm_view);
		memberorder_waitservice_view = findViewById(R.id.memberorder_waitservice_view);
		memberorder_waitpay_view = findViewById(R.id.memberorder_waitpay_view);
		memberorder_success_view = findViewById(R.id.memberorder_success_view);

		memberorder_waitconfirm_rl = (RelativeLayout) findViewById(R.id.memberorder_waitconfirm_rl);
		memberorder_waitservice_rl = (RelativeLayout) findViewById(R.id.memberorder_waitservice_rl);
		memberorder_waitpay_rl = (RelativeLayout) findViewById(R.id.memberorder_waitpay_rl);
		memberorder_success_rl = (RelativeLayout) findViewById(R.id.memberorder_success_rl);

		memberorder_waitconfirm_hondian = (LinearLayout) findViewById(R.id.memberorder_waitconfirm_hondian);
		memberorder_waitservice_hondian = (LinearLayout) findViewById(R.id.memberorder_waitservice_hondian);
		memberorder_waitpay_hondian = (LinearLayout) findViewById(R.id.memberorder_waitpay_hondian);
		memberorder_success_hondian = (LinearLayout) findViewById(R.id.memberorder_success_hondian);
		memberorder_waitconfirm_hondian_tv = (TextView) findViewById(R.id.memberorder_waitconfirm_hondian_tv);
		memberorder_waitservice_hondian_tv = (TextView) findViewById(R.id.memberorder_waitservice_hondian_tv);
		memberorder_waitpay_hondian_tv = (TextView) findViewById(R.id.memberorder_waitpay_hondian_tv);
		memberorder_success_hondian_tv = (TextView) findViewById(R.id.memberorder_success_hondian_tv);
		
		member_order_viewpage=(ViewPager)findViewById(R.id.member_order_viewpage);
		
		// Inflated with no parent. MyPagerAdapter attaches each view when the pager asks for it.
		View view1=LayoutInflater.from(this).inflate(R.layout.activity_member_order_listview, null);
		View view2=LayoutInflater.from(this).inflate(R.layout.activity_member_order_listview, null);
		View view3=LayoutInflater.from(this).inflate(R.layout.activity_member_order_listview, null);
		View view4=LayoutInflater.from(this).inflate(R.layout.activity_member_order_listview, null);
		
		page_list=new ArrayList<View>();
		page_list.add(view1);
		page_list.add(view2);
		page_list.add(view3);
		page_list.add(view4);
		
		// Each page looks up the same ids inside its own inflated view, so the four list, ListView
		// and empty-text triples stay separate.
		member_order_listview1=(PullToRefreshListView) view1.findViewById(R.id.member_order_listview);
		listView1 =member_order_listview1.getRefreshableView();
		member_order_listview_noresult_tv1=(TextView) view1.findViewById(R.id.member_order_listview_noresult_tv);
		member_order_listview2=(PullToRefreshListView) view2.findViewById(R.id.member_order_listview);
		listView2=member_order_listview2.getRefreshableView();
		member_order_listview_noresult_tv2=(TextView) view2.findViewById(R.id.member_order_listview_noresult_tv);
		member_order_listview3=(PullToRefreshListView) view3.findViewById(R.id.member_order_listview);
		listView3=member_order_listview3.getRefreshableView();
		member_order_listview_noresult_tv3=(TextView) view3.findViewById(R.id.member_order_listview_noresult_tv);
		member_order_listview4=(PullToRefreshListView) view4.findViewById(R.id.member_order_listview);
		listView4=member_order_listview4.getRefreshableView();
		member_order_listview_noresult_tv4=(TextView) view4.findViewById(R.id.member_order_listview_noresult_tv);

		
	}

	private LinearLayout titleBack;
	private TextView titleTv;
	/**
	 * The title's back area behaves like the system back button.
	 */
	private View.OnClickListener titleBack_listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			onBackPressed();
		}
	};

	/**
	 * 绑定监听
	 */
	@SuppressWarnings("deprecation")
	private void bindlListener() {
		titleBack.setOnClickListener(titleBack_listener);
		
		memberorder_waitconfirm_rl.setOnClickListener(memberorder_title_listener);
		memberorder_waitservice_rl.setOnClickListener(memberorder_title_listener);
		memberorder_waitpay_rl.setOnClickListener(memberorder_title_listener);
		memberorder_success_rl.setOnClickListener(memberorder_title_listener);
		
		// The page listener is attached only after setCurrentItem, so choosing the opening page
		// fires no onPageSelected. onCreate loads that tab through loadView instead.
		member_order_viewpage.setAdapter(new MyPagerAdapter(page_list));//设置适配器
		member_order_viewpage.setCurrentItem(currentIndex);//设置初始 界面
		member_order_viewpage.setOnPageChangeListener(member_order_viewpage_pagelistener);
		
		//设置上拉下拉刷新事件
		setListViewUpdateOrRefresh();
		
	}

	/**
	 * Header clicks only move the pager. Title colours, hongdian counts, orderState and reloading
	 * are all handled in onPageSelected.
	 */
	private View.OnClickListener memberorder_title_listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.memberorder_waitconfirm_rl:
				member_order_viewpage.setCurrentItem(0);
				break;
			case R.id.memberorder_waitservice_rl:
				member_order_viewpage.setCurrentItem(1);
				break;
			case R.id.memberorder_waitpay_rl:
				member_order_viewpage.setCurrentItem(2);
				break;
			case R.id.memberorder_success_rl:
				member_order_viewpage.setCurrentItem(3);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * 切换 ViewPager 页面 的 监听
	 */
	private ViewPager.OnPageChangeListener member_order_viewpage_pagelistener=new ViewPager.OnPageChangeListener() {
		
		@Override
		public void onPageSelected(int position) {
			// Set first because changeTitle, changeHongdian and loadView all read currentIndex.
			currentIndex=position;
			
			//修改 头部的 字体颜色 值
			changeTitle();
			
			if(ActivityUtil.isHaveHongdian(context)){
				//修改本地缓存中的 红点信息
				changeHongdian();
			}
			
			// orderState is reassigned even when the tab does not reload, so a later pull-down or
			// pull-up on this tab queries this tab's state.
			switch (currentIndex) {
			case 0:
				orderState="-1";
				if(isPage1Change){
					// loadView works out the same orderState from currentIndex again before
					// starting the query.
					loadView();
					isPage1Change=false;
				}
				break;
			case 1:
				//根据 当前用户 角色 设置 订单状态
				if("0".equals(userIdentity)){
					orderState="0";
				}else if("2".equals(userIdentity)){
					orderState="8";
				}
				if(isPage2Change){
					loadView();
					isPage2Change=false;
				}
				break;
			case 2:
				//根据 当前用户 角色 设置 订单状态
				if("0".equals(userIdentity)){
					orderState="9";
				}else if("2".equals(userIdentity)){
					orderState="0";
				}
				if(isPage3Change){
					loadView();
					isPage3Change=false;
				}
				break;
			case 3:
				orderState="2";
				if(isPage4Change){
					loadView();
					isPage4Change=false;
				}
				break;

			}
		}
		
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}
		
		@Override
		public void onPageScrollStateChanged(int state) {
			
		}
	};
	
	
	/**
	 * 设置 标题 文字 内容
	 */
	private void setTitleText(){
		// When the member is not logged in, the layout's labels and the default identity "0" stay
		// in place.
		if(ActivityUtil.isLogin(context)){
			//获取 当前登陆成功的 会员 角色
			userIdentity=CommonConstant.MEMBER_INFO.getUserIdentity();
			if("0".equals(userIdentity)){
				memberorder_waitconfirm_tv.setText("报名中");
				memberorder_waitservice_tv.setText("待兼职");
				memberorder_waitpay_tv.setText("待收款");
				memberorder_success_tv.setText("已完成");
				
			}else if("2".equals(userIdentity)){
				memberorder_waitconfirm_tv.setText("报名中");
				memberorder_waitservice_tv.setText("已报名");
				memberorder_waitpay_tv.setText("待付款");
				memberorder_success_tv.setText("已完成");
			}
		}
	}
	
	/**
	 * 设置 红点 数量
	 */
	private void setHongdian(){
		// For identity "0", the four badges show DaiJieDan, FuWu, JobDaiFukuan and WanCheng. For
		// "2", the second badge shows JieDan instead of FuWu. A count above 0 is shown as its
		// number, and anything else hides the badge. Example: counts 3, 0, 1, 0 show "3", hidden,
		// "1", hidden.
		if(ActivityUtil.isHaveHongdian(context)){
			HongdianNumber hongdianNumber=CommonConstant.HONGDIANNUMBER;
			if("0".equals(userIdentity)){
				
				/**
				 * 设置 待接单
				 */
				if(hongdianNumber.getDaiJieDan()>0){
					memberorder_waitconfirm_hondian.setVisibility(View.VISIBLE);
					memberorder_waitconfirm_hondian_tv.setText(String.valueOf(hongdianNumber.getDaiJieDan()));
				}else{
					memberorder_waitconfirm_hondian.setVisibility(View.GONE);
				}
				
				/**
				 * 待服务
				 */
				if(hongdianNumber.getFuWu()>0){
					memberorder_waitservice_hondian.setVisibility(View.VISIBLE);
					memberorder_waitservice_hondian_tv.setText(String.valueOf(hongdianNumber.getFuWu()));
				}else{
					memberorder_waitservice_hondian.setVisibility(View.GONE);
				}
				
				/**
				 * 待收款
				 */
				if(hongdianNumber.getJobDaiFukuan()>0){
					memberorder_waitpay_hondian.setVisibility(View.VISIBLE);
					memberorder_waitpay_hondian_tv.setText(String.valueOf(hongdianNumber.getJobDaiFukuan()));
				}else{
					memberorder_waitpay_hondian.setVisibility(View.GONE);
				}
				
				/**
				 * 已完成
				 */
				if(hongdianNumber.getWanCheng()>0){
					memberorder_success_hondian.setVisibility(View.VISIBLE);
					memberorder_success_hondian_tv.setText(String.valueOf(hongdianNumber.getWanCheng()));
				}else{
					memberorder_success_hondian.setVisibility(View.GONE);
				}

				
			}else if("2".equals(userIdentity)){
				
				/**
				 * 设置 待接单
				 */
				if(hongdianNumber.getDaiJieDan()>0){
					memberorder_waitconfirm_hondian.setVisibility(View.VISIBLE);
					memberorder_waitconfirm_hondian_tv.setText(String.valueOf(hongdianNumber.getDaiJieDan()));
				}else{
					memberorder_waitconfirm_hondian.setVisibility(View.GONE);
				}
				
				/**
				 * 已接单
				 */
				if(hongdianNumber.getJieDan()>0){
					memberorder_waitservice_hondian.setVisibility(View.VISIBLE);
					memberorder_waitservice_hondian_tv.setText(String.valueOf(hongdianNumber.getJieDan()));
				}else{
					memberorder_waitservice_hondian.setVisibility(View.GONE);
				}
				
				/**
				 * 待付款
				 */
				if(hongdianNumber.getJobDaiFukuan()>0){
					memberorder_waitpay_hondian.setVisibility(View.VISIBLE);
					memberorder_waitpay_hondian_tv.setText(String.valueOf(hongdianNumber.getJobDaiFukuan()));
				}else{
					memberorder_waitpay_hondian.setVisibility(View.GONE);
				}
				
				/**
				 * 已完成
				 */
				if(hongdianNumber.getWanCheng()>0){
					memberorder_success_hondian.setVisibility(View.VISIBLE);
					memberorder_success_hondian_tv.setText(String.valueOf(hongdianNumber.getWanCheng()));
				}else{
					memberorder_success_hondian.setVisibility(View.GONE);
				}

			}
		}
	}
	

	/**
	 * 加载 界面
	 */
	private void loadView() {
		// Nothing is queried without a network or a login; the offline switch has only a default
		// branch and does nothing.
		if (ActivityUtil.checkNetWork(context)) {
			/**
			 * 判断当前 是否是登陆成功的
			 */
			if (ActivityUtil.isLogin(context)) {
				//获取 当前登陆成功的 会员
				member=CommonConstant.MEMBER_INFO;
				
				if (currentIndex == 0) {// 报名中
					orderState = "-1";
				} else if (currentIndex == 1) {// 待兼职/已报名
					if("0".equals(userIdentity)){
						orderState = "0";
					}else if("2".equals(userIdentity)){
						orderState = "8";
					}
				} else if (currentIndex == 2) {// 待收款/待付款
					if("0".equals(userIdentity)){
						orderState = "9";
					}else if("2".equals(userIdentity)){
						orderState = "0";
					}
				} else if (currentIndex == 3) {// 已完成
					orderState = "2";
				}
				
				// The GetDataThread is built here on the main thread, so its index field captures
				// the current tab. The result goes to that tab even if the user swipes away before
				// it arrives.
				Thread thread = new Thread(new GetDataThread(context,CommonConstant.MEMBER_INFO.getId(),orderState));
				thread.start();

			}
		} else {// 没网络 情况下
			switch (currentIndex) {
			default:
				break;
			}
		}
		
		
		
	}

	/**
	 * Serves the four prebuilt views and never creates new ones. The same instances are added and
	 * removed again, so a tab's list, adapter and scroll state survive being paged out.
	 */
	private class MyPagerAdapter extends PagerAdapter {

		List<View> viewList;
		
		public MyPagerAdapter(List<View> viewList){
			this.viewList=viewList;
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(viewList.get(position));
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The view itself is returned as the page key, which is why isViewFromObject can
			// compare by identity.
			container.addView(viewList.get(position), 0);
			return viewList.get(position);
		}
		
		@Override
		public int getCount() {
			return viewList.size();
		}
		
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
	
	/**
	 * 设置 查询线程
	 */
	private class GetDataThread implements Runnable {

		private Context context;
		private Integer memberId;
		private String orderState;
		/**
		 * Field initializers run inside the constructor on the caller's thread, so this captures
		 * the tab at the moment the thread is created, not when it runs.
		 */
		private int index=currentIndex;//开始查询时的页，结果显示在这一页
		
		public GetDataThread(Context context,Integer memberId,String orderState){
			this.context=context;
			this.memberId=memberId;
			this.orderState=orderState;
		}
		
		@Override
		public void run() {
			// Created lazily and shared with the loadMore tasks.
			if(orderService==null){
				orderService=new OrderServiceImpl();
			}

			switch (index) {
			case 0:// 报名中
				// A refresh always requests page 1 and discards any pages loaded earlier for the
				// tab.
				currentPage0=1;
				pageBean0=orderService.queryOrderList(context,memberId,orderState,currentPage0);
				Message message0=new Message();
				Bundle bundle0=new Bundle();
				// There are three outcomes. A non-empty list means "success". A response with a
				// null list means "noResult". A null response, or a response with an empty but
				// non-null list, means "time_out".
				if (pageBean0!= null && pageBean0.getList()!=null && pageBean0.getList().size()>0) {// 服务器 交互 成功
					currentPage0=pageBean0.getCurrentPage();
					totalPage0=pageBean0.getTotalPage();
					
					// The first load hands its list to the field directly, and initView builds the
					// adapter over it. Later loads pass the new orders in message.obj, so the list
					// the adapter already holds is only changed on the main thread.
					if(orderList0!=null){
						message0.obj=pageBean0.getList();//列表由主线程更新
					}else{
						orderList0=pageBean0.getList();
					}
					
					bundle0.putString("result", "success");
				}else if(pageBean0!=null && pageBean0.getList()==null){
					// An empty list in obj makes the handler clear the orders still shown. If the
					// tab has no orders yet, obj stays null and the handler skips the clearing
					// step.
					if(orderList0!=null && orderList0.size()>0){
						message0.obj=new ArrayList<Order>();//列表由主线程清空
					}
					
					bundle0.putString("result", "noResult");
				}else { // 服务器 交互 异常
					bundle0.putString("result", "time_out");
				}
				// The tab index goes in what, and the handler uses it to choose which list,
				// adapter and view to update.
				message0.what=index;
				message0.setData(bundle0);
				// The handler is created along with the activity on the main thread, so
				// handleMessage runs there.
				sendMessageHandler.sendMessage(message0);
				break;
			case 1:// 待兼职/已报名
				currentPage1=1;
				pageBean1=orderService.queryOrderList(context,memberId,orderState,currentPage1);
				Message message1=new Message();
				Bundle bundle1=new Bundle();
				if (pageBean1!= null && pageBean1.getList()!=null && pageBean1.getList().size()>0) {// 服务器 交互 成功
					currentPage1=pageBean1.getCurrentPage();
					totalPage1=pageBean1.getTotalPage();
					
					if(orderList1!=null){
						message1.obj=pageBean1.getList();//列表由主线程更新
					}else{
						orderList1=pageBean1.getList();
					}
					
					bundle1.putString("result", "success");
				}else if(pageBean1!=null && pageBean1.getList()==null){
					if(orderList1!=null && orderList1.size()>0){
						message1.obj=new ArrayList<Order>();//列表由主线程清空
					}
					
					bundle1.putString("result", "noResult");
				}else { // 服务器 交互 异常
					bundle1.putString("result", "time_out");
				}
				message1.what=index;
				message1.setData(bundle1);
				sendMessageHandler.sendMessage(message1);
				break;
			case 2:// 待收款/待付款
				currentPage2=1;
				pageBean2=orderService.queryOrderList(context,memberId,orderState,currentPage2);
				Message message2=new Message();
				Bundle bundle2=new Bundle();
				if (pageBean2!= null && pageBean2.getList()!=null && pageBean2.getList().size()>0) {// 服务器 交互 成功
					currentPage2=pageBean2.getCurrentPage();
					totalPage2=pageBean2.getTotalPage();
					
					if(orderList2!=null){
						message2.obj=pageBean2.getList();//列表由主线程更新
					}else{
						orderList2=pageBean2.getList();
					}
					
					bundle2.putString("result", "success");
				}else if(pageBean2!=null && pageBean2.getList()==null){
					if(orderList2!=null && orderList2.size()>0){
						message2.obj=new ArrayList<Order>();//列表由主线程清空
					}
					
					bundle2.putString("result", "noResult");
				}else { // 服务器 交互 异常
					bundle2.putString("result", "time_out");
				}
				message2.what=index;
				message2.setData(bundle2);
				sendMessageHandler.sendMessage(message2);
				break;
			case 3:// 已完成
				currentPage3=1;
				pageBean3=orderService.queryOrderList(context,memberId,orderState,currentPage3);
				Message message3=new Message();
				Bundle bundle3=new Bundle();
				if (pageBean3!= null && pageBean3.getList()!=null && pageBean3.getList().size()>0) {// 服务器 交互 成功
					currentPage3=pageBean3.getCurrentPage();
					totalPage3=pageBean3.getTotalPage();
					
					if(orderList3!=null){
						message3.obj=pageBean3.getList();//列表由主线程更新
					}else{
						orderList3=pageBean3.getList();
					}
					
					bundle3.putString("result", "success");
				}else if(pageBean3!=null && pageBean3.getList()==null){
					if(orderList3!=null && orderList3.size()>0){
						message3.obj=new ArrayList<Order>();//列表由主线程清空
					}
					
					bundle3.putString("result", "noResult");
				}else { // 服务器 交互 异常
					bundle3.putString("result", "time_out");
				}
				message3.what=index;
				message3.setData(bundle3);
				sendMessageHandler.sendMessage(message3);
				break;

			}
		}
	}
	
	/**
	 * 处理 查询线程 返回的 结果
	 */
	private Handler sendMessageHandler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			String result=msg.getData().getString("result");
			// A message whose result StringUtil.isNull rejects is dropped without touching any
			// tab.
			if (!StringUtil.isNull(result)) {// 有 返回 结果
				switch (msg.what) {// 查询时的页
				case 0:
					if (msg.obj!=null) {
						// Only non-null when the worker saw an existing list, so orderList0 is not
						// null here. Contents are replaced rather than the list, keeping the
						// adapter bound to the same instance.
						orderList0.clear();
						orderList0.addAll((List<Order>) msg.obj);
					}
					if ("success".equals(result)) {
						initView(msg.what);
					} else if ("noResult".equals(result)) {
						showNoResutl(msg.what);
					} else if ("time_out".equals(result)) {
						ToastUtil.showToast(context, "请求网络超时，请您重试！", Toast.LENGTH_SHORT);
						// On a failure the old orders stay on screen, and only the refresh
						// indicator is finished with the unchanged page counters.
						member_order_listview1.onRefreshComplete(currentPage0,totalPage0);
					}
					break;
				case 1:
					if (msg.obj!=null) {
						orderList1.clear();
						orderList1.addAll((List<Order>) msg.obj);
					}
					if ("success".equals(result)) {
						initView(msg.what);
					} else if ("noResult".equals(result)) {
						showNoResutl(msg.what);
					} else if ("time_out".equals(result)) {
						ToastUtil.showToast(context, "请求网络超时，请您重试！", Toast.LENGTH_SHORT);
						member_order_listview2.onRefreshComplete(currentPage1,totalPage1);
					}
					break;
				case 2:
					if (msg.obj!=null) {
						orderList2.clear();
						orderList2.addAll((List<Order>) msg.obj);
					}
					if ("success".equals(result)) {
						initView(msg.what);
					} else if ("noResult".equals(result)) {
						showNoResutl(msg.what);
					} else if ("time_out".equals(result)) {
						ToastUtil.showToast(context, "请求网络超时，请您重试！", Toast.LENGTH_SHORT);
						member_order_listview3.onRefreshComplete(currentPage2,totalPage2);
					}
					break;
				case 3:
					if (msg.obj!=null) {
						orderList3.clear();
						orderList3.addAll((List<Order>) msg.obj);
					}
					if ("success".equals(result)) {
						initView(msg.what);
					} else if ("noResult".equals(result)) {
						showNoResutl(msg.what);
					} else if ("time_out".equals(result)) {
						ToastUtil.showToast(context, "请求网络超时，请您重试！", Toast.LENGTH_SHORT);
						member_order_listview4.onRefreshComplete(currentPage3,totalPage3);
					}
					break;
				}
			}
		}
		
	};

	/**
	 * 初始化控件
	 * @param currentIndex 数据所属的页
	 */
	private void initView(int currentIndex) {
		// The parameter hides the currentIndex field and names the tab the data belongs to, which
		// may not be the tab on screen.
		switch (currentIndex) {
		case 0:
			if (member_order_listview_noresult_tv1.getVisibility() == View.VISIBLE) {
				member_order_listview_noresult_tv1.setVisibility(View.GONE);
			}
			
			if(orderAdapter0==null){
				// The tab index and this activity go to the adapter, so adapterNotifichangeView
				// later learns which tab's list to edit.
				orderAdapter0=new MemberOrderAdapter(context,orderList0,member.getUserIdentity(),currentIndex,this);
				listView1.setAdapter(orderAdapter0);
			}else{
				orderAdapter0.notifyDataSetChanged();
			}
			member_order_listview1.onRefreshComplete(currentPage0,totalPage0);
			break;
		case 1:
			if (member_order_listview_noresult_tv2.getVisibility() == View.VISIBLE) {
				member_order_listview_noresult_tv2.setVisibility(View.GONE);
			}
			
			if(orderAdapter1==null){
				orderAdapter1=new MemberOrderAdapter(context,orderList1,member.getUserIdentity(),currentIndex,this);
				listView2.setAdapter(orderAdapter1);
			}else{
				orderAdapter1.notifyDataSetChanged();
			}
			member_order_listview2.onRefreshComplete(currentPage1,totalPage1);
			break;
		case 2:
			if (member_order_listview_noresult_tv3.getVisibility() == View.VISIBLE) {
				member_order_listview_noresult_tv3.setVisibility(View.GONE);
			}
			
			if(orderAdapter2==null){
				orderAdapter2=new MemberOrderAdapter(context,orderList2,member.getUserIdentity(),currentIndex,this);
				listView3.setAdapter(orderAdapter2);
			}else{
				orderAdapter2.notifyDataSetChanged();
			}
			member_order_listview3.onRefreshComplete(currentPage2,totalPage2);
			break;
		case 3:
			if (member_order_listview_noresult_tv4.getVisibility() == View.VISIBLE) {
				member_order_listview_noresult_tv4.setVisibility(View.GONE);
			}
			
			if(orderAdapter3==null){
				orderAdapter3=new MemberOrderAdapter(context,orderList3,member.getUserIdentity(),currentIndex,this);
				listView4.setAdapter(orderAdapter3);
			}else{
				orderAdapter3.notifyDataSetChanged();
			}
			member_order_listview4.onRefreshComplete(currentPage3,totalPage3);
			break;
		}
	}

	/**
	 * 设置上拉 更新 和下拉 刷新
	 */
	private void setListViewUpdateOrRefresh(){
		
		/**
		 * 设置 第一个 page 的
		 */
		member_order_listview1.setLoadingMoreListener(new FooterLoadingLayout.LoadingMoreListener() {
			@Override
			public void loadingMore() {// 上拉加载更多	
				if (!member_order_listview1.isRefreshing()) {// 判断
					loadMore1();
				}
			}
		});
		// 下拉刷新操作
		member_order_listview1.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Current time formatted as an abbreviated date and time, shown as the list's
				// last-updated text.
				String label = DateUtils.formatDateTime(getApplicationContext(),System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				/**
				 * 加载数据
				 */
				Thread thread = new Thread(new GetDataThread(context, CommonConstant.MEMBER_INFO.getId(), orderState));
				thread.start();
			}
		});
		member_order_listview1.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			
			@Override
			public void onLastItemVisible() {
				// Only shows a notice once the last page has loaded. Loading more is started by
				// the footer listener, not here.
				if (currentPage0 >= totalPage0) {
					ToastUtil.showToast(context, "已无更多数据", Toast.LENGTH_LONG);
				}
			}
		});
		
		/**
		 *  设置 的 第二个 page 的
		 */
		member_order_listview2.setLoadingMoreListener(new FooterLoadingLayout.LoadingMoreListener() {
			@Override
			public void loadingMore() {// 上拉加载更多	
				if (!member_order_listview2.isRefreshing()) {// 判断
					loadMore2();
				}
			}
		});
		// 下拉刷新操作
		member_order_listview2.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getApplicationContext(),System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				/**
				 * 加载数据
				 */
				Thread thread = new Thread(new GetDataThread(context, CommonConstant.MEMBER_INFO.getId(), orderState));
				thread.start();
			}
		});
		member_order_listview2.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			
			@Override
			public void onLastItemVisible() {
				if (currentPage1 >= totalPage1) {
					ToastUtil.showToast(context, "已无更多数据", Toast.LENGTH_LONG);
				}
			}
		});
		
		/**
		 *  设置 的 第三个 page 的
		 */
		member_order_listview3.setLoadingMoreListener(new FooterLoadingLayout.LoadingMoreListener() {
			@Override
			public void loadingMore() {// 上拉加载更多	
				if (!member_order_listview3.isRefreshing()) {// 判断
					loadMore3();
				}
			}
		});
		// 下拉刷新操作
		member_order_listview3.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getApplicationContext(),System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				/**
				 * 加载数据
				 */
				Thread thread = new Thread(new GetDataThread(context, CommonConstant.MEMBER_INFO.getId(), orderState));
				thread.start();
			}
		});
		member_order_listview3.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			
			@Override
			public void onLastItemVisible() {
				if (currentPage2 >= totalPage2) {
					ToastUtil.showToast(context, "已无更多数据", Toast.LENGTH_LONG);
				}
			}
		});
		
		/**
		 *  设置 的 第四个 page 的
		 */
		member_order_listview4.setLoadingMoreListener(new FooterLoadingLayout.LoadingMoreListener() {
			@Override
			public void loadingMore() {// 上拉加载更多	
				if (!member_order_listview4.isRefreshing()) {// 判断
					loadMore4();
				}
			}
		});
		// 下拉刷新操作
		member_order_listview4.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getApplicationContext(),System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				/**
				 * 加载数据
				 */
				Thread thread = new Thread(new GetDataThread(context, CommonConstant.MEMBER_INFO.getId(), orderState));
				thread.start();
			}
		});
		member_order_listview4.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			
			@Override
			public void onLastItemVisible() {
				if (currentPage3 >= totalPage3) {
					ToastUtil.showToast(context, "已无更多数据", Toast.LENGTH_LONG);
				}
			}
		});

	
	}
	
	/**
	 * 显示 没查到 结果
	 * @param currentIndex 数据所属的页
	 */
	private void showNoResutl(int currentIndex){
		// Reached after the handler has already emptied the list when old orders were shown.
		// Notifying the adapter removes those rows, and the empty-result text appears over the
		// list.
		switch (currentIndex) {
		case 0:
			member_order_listview_noresult_tv1.setVisibility(View.VISIBLE);
			if(orderAdapter0!=null){
				orderAdapter0.notifyDataSetChanged();
			}
			
			member_order_listview1.onRefreshComplete(currentPage0,totalPage0);
			break;
		case 1:
			member_order_listview_noresult_tv2.setVisibility(View.VISIBLE);
			if(orderAdapter1!=null){
				orderAdapter1.notifyDataSetChanged();
			}
			
			member_order_listview2.onRefreshComplete(currentPage1,totalPage1);
			break;
		case 2:
			member_order_listview_noresult_tv3.setVisibility(View.VISIBLE);
			
			if(orderAdapter2!=null){
				orderAdapter2.notifyDataSetChanged();
			}
			
			member_order_listview3.onRefreshComplete(currentPage2,totalPage2);
			break;
		case 3:
			member_order_listview_noresult_tv4.setVisibility(View.VISIBLE);
			
			if(orderAdapter3!=null){
				orderAdapter3.notifyDataSetChanged();
			}
			
			member_order_listview4.onRefreshComplete(currentPage3,totalPage3);
			break;
		}
	}

	/**
	 * 切换 title 的 显示
	 */
	private void changeTitle() {
		// The selected tab's label gets the common_lan_bg colour and its marker view is shown. The
		// other three turn common_gray and their markers are hidden. Any index outside 0 to 3
		// leaves the header unchanged.
		switch (currentIndex) {
		case 0:
			memberorder_waitconfirm_tv.setTextColor(getResources().getColor(R.color.common_lan_bg));
			memberorder_waitservice_tv.setTextColor(getResources().getColor(R.color.common_gray));
			memberorder_waitpay_tv.setTextColor(getResources().getColor(R.color.common_gray));
			memberorder_success_tv.setTextColor(getResources().getColor(R.color.common_gray));

			memberorder_waitconfirm_view.setVisibility(View.VISIBLE);
			memberorder_waitservice_view.setVisibility(View.GONE);
			memberorder_waitpay_view.setVisibility(View.GONE);
			memberorder_success_view.setVisibility(View.GONE);
			break;
		case 1:
			memberorder_waitconfirm_tv.setTextColor(getResources().getColor(R.color.common_gray));
			memberorder_waitservice_tv.setTextColor(getResources().getColor(R.color.common_lan_bg));
			memberorder_waitpay_tv.setTextColor(getResources().getColor(R.color.common_gray));
			memberorder_success_tv.setTextColor(getResources().getColor(R.color.common_gray));

			memberorder_waitconfirm_view.setVisibility(View.GONE);
			memberorder_waitservice_view.setVisibility(View.VISIBLE);
			memberorder_waitpay_view.setVisibility(View.GONE);
			memberorder_success_view.setVisibility(View.GONE);
			break;
		case 2:
			memberorder_waitconfirm_tv.setTextColor(getResources().getColor(R.color.common_gray));
			memberorder_waitservice_tv.setTextColor(getResources().getColor(R.color.common_gray));
			memberorder_waitpay_tv.setTextColor(getResources().getColor(R.color.common_lan_bg));
			memberorder_success_tv.setTextColor(getResources().getColor(R.color.common_gray));
			
			memberorder_waitconfirm_view.setVisibility(View.GONE);
			memberorder_waitservice_view.setVisibility(View.GONE);
			memberorder_waitpay_view.setVisibility(View.VISIBLE);
			memberorder_success_view.setVisibility(View.GONE);
			break;
		case 3:
			memberorder_waitconfirm_tv.setTextColor(getResources().getColor(R.color.common_gray));
			memberorder_waitservice_tv.setTextColor(getResources().getColor(R.color.common_gray));
			memberorder_waitpay_tv.setTextColor(getResources().getColor(R.color.common_gray));
			memberorder_success_tv.setTextColor(getResources().getColor(R.color.common_lan_bg));

			memberorder_waitconfirm_view.setVisibility(View.GONE);
			memberorder_waitservice_view.setVisibility(View.GONE);
			memberorder_waitpay_view.setVisibility(View.GONE);
			memberorder_success_view.setVisibility(View.VISIBLE);
			break;
		}
	}
	
	/**
	 * 修改 红点 数量
	 */
	private void changeHongdian(){
		// Removes the current tab's count from the Zong total and sets it to zero, then saves the
		// counts. Example: Zong 5 with DaiJieDan 2 on tab 0 becomes Zong 3 with DaiJieDan 0.
		if(ActivityUtil.isHaveHongdian(context)){
			// This is the same object held in CommonConstant, so the changes below apply in memory
			// whatever updateHongdian returns.
			HongdianNumber hongdianNumber=CommonConstant.HONGDIANNUMBER;
			
			switch (currentIndex) {
			case 0:
				if(hongdianNumber.getDaiJieDan()>0){
					hongdianNumber.setZong(hongdianNumber.getZong()-hongdianNumber.getDaiJieDan());
					hongdianNumber.setDaiJieDan(0);
				}
				
				// The badge is hidden even when the count was already zero.
				memberorder_waitconfirm_hondian.setVisibility(View.GONE);
				break;
			case 1:
				// On tab 1, identity "0" clears FuWu and identity "2" clears JieDan, mirroring the
				// badges setHongdian shows. Other identities change no count but still hide the
				// badge.
				if("0".equals(userIdentity)){
					if(hongdianNumber.getFuWu()>0){
						hongdianNumber.setZong(hongdianNumber.getZong()-hongdianNumber.getFuWu());
						hongdianNumber.setFuWu(0);
					}
					
				}else if("2".equals(userIdentity)){
					if(hongdianNumber.getJieDan()>0){
						hongdianNumber.setZong(hongdianNumber.getZong()-hongdianNumber.getJieDan());
						hongdianNumber.setJieDan(0);
					}
				}
				
				memberorder_waitservice_hondian.setVisibility(View.GONE);
				break;
			case 2:
				if(hongdianNumber.getJobDaiFukuan()>0){
					hongdianNumber.setZong(hongdianNumber.getZong()-hongdianNumber.getJobDaiFukuan());
					hongdianNumber.setJobDaiFukuan(0);
				}
				
				memberorder_waitpay_hondian.setVisibility(View.GONE);
				break;
			case 3:
				if(hongdianNumber.getWanCheng()>0){
					hongdianNumber.setZong(hongdianNumber.getZong()-hongdianNumber.getWanCheng());
					hongdianNumber.setWanCheng(0);
				}
				
				memberorder_success_hondian.setVisibility(View.GONE);
				break;
			}
			
			//修改缓存中的红点
			if(memberXmlHongdianService==null){
				memberXmlHongdianService=new MemberXmlHongdianServiceXml();
			}
			// The field is reassigned only when saving succeeds.
			boolean result=memberXmlHongdianService.updateHongdian(context, hongdianNumber);
			if(result){
				CommonConstant.HONGDIANNUMBER=hongdianNumber;
			}
			
		}
	}
	
	//*****************************************  以下是 上拉加载更多的   *****************************************//
	
	
	/**
	 * 上拉加载 操作(第一个 page)
	 */
	private void loadMore1() {
		// Background part adds one to the page and queries it. Example: with currentPage0 at 2,
		// page 3 is requested; an empty or failed answer returns null and onPostExecute puts the
		// counter back to 2, so the next pull-up asks for page 3 again. totalPage0 is not
		// refreshed here.
		new AsyncTask<Void, Void, List<Order>>() {
			@Override
			protected List<Order> doInBackground(Void... params) {
				if(orderService==null){
					orderService=new OrderServiceImpl();
				}
				currentPage0++;
				pageBean0=orderService.queryOrderList(context,CommonConstant.MEMBER_INFO.getId(),orderState,currentPage0);
				
				if (pageBean0!= null && pageBean0.getList()!=null && pageBean0.getList().size()>0) {// 交互操作
					return pageBean0.getList();
				}
				return null;
			}

			@Override
			protected void onPostExecute(List<Order> result) {
				if (result == null) {
					currentPage0--;
					ToastUtil.showToast(context, "加载更多失败，请检查网络连接是否良好！", Toast.LENGTH_LONG);
				} else {
					// New orders are appended to the list the adapter holds, so notifying is
					// enough to show them.
					orderList0.addAll(result);
					orderAdapter0.notifyDataSetChanged();
				}
				// Runs on success and failure alike, so the loading footer always stops.
				member_order_listview1.onRefreshComplete(currentPage0,totalPage0);
				super.onPostExecute(result);
			}

		}.execute();
	}
	
	/**
	 * 上拉加载 操作(第二个 page)
	 */
	private void loadMore2() {
		new AsyncTask<Void, Void, List<Order>>() {
			@Override
			protected List<Order> doInBackground(Void... params) {
				if(orderService==null){
					orderService=new OrderServiceImpl();
				}
				// Same flow as loadMore1, using tab 1's counters, list and adapter.
				currentPage1++;
				pageBean1=orderService.queryOrderList(context,CommonConstant.MEMBER_INFO.getId(),orderState,currentPage1);
				if (pageBean1!= null && pageBean1.getList()!=null && pageBean1.getList().size()>0) {// 交互操作
					return pageBean1.getList();
				}
				return null;
			}

			@Override
			protected void onPostExecute(List<Order> result) {
				if (result == null) {
					currentPage1--;
					ToastUtil.showToast(context, "加载更多失败，请检查网络连接是否良好！", Toast.LENGTH_LONG);
				} else {
					orderList1.addAll(result);
					orderAdapter1.notifyDataSetChanged();
				}
				member_order_listview2.onRefreshComplete(currentPage1,totalPage1);
				super.onPostExecute(result);
			}

		}.execute();
	}
	
	/**
	 * 上拉加载 操作(第三个 page)
	 */
	private void loadMore3() {
		new AsyncTask<Void, Void, List<Order>>() {
			@Override
			protected List<Order> doInBackground(Void... params) {
				if(orderService==null){
					orderService=new OrderServiceImpl();
				}
				// Same flow as loadMore1, using tab 2's counters, list and adapter.
				currentPage2++;
				pageBean2=orderService.queryOrderList(context,CommonConstant.MEMBER_INFO.getId(),orderState,currentPage2);
				if (pageBean2!= null && pageBean2.getList()!=null && pageBean2.getList().size()>0) {// 交互操作
					return pageBean2.getList();
				}
				return null;
			}

			@Override
			protected void onPostExecute(List<Order> result) {
				if (result == null) {
					currentPage2--;
					ToastUtil.showToast(context, "加载更多失败，请检查网络连接是否良好！", Toast.LENGTH_LONG);
				} else {
					orderList2.addAll(result);
					orderAdapter2.notifyDataSetChanged();
				}
				member_order_listview3.onRefreshComplete(currentPage2,totalPage2);
				super.onPostExecute(result);
			}

		}.execute();
	}
	
	/**
	 * 上拉加载 操作(第四个 page)
	 */
	private void loadMore4() {
		new AsyncTask<Void, Void, List<Order>>() {
			@Override
			protected List<Order> doInBackground(Void... params) {
				if(orderService==null){
					orderService=new OrderServiceImpl();
				}
				// Same flow as loadMore1, using tab 3's counters, list and adapter.
				currentPage3++;
				pageBean3=orderService.queryOrderList(context,CommonConstant.MEMBER_INFO.getId(),orderState,currentPage3);
				if (pageBean3!= null && pageBean3.getList()!=null && pageBean3.getList().size()>0) {// 交互操作
					return pageBean3.getList();
				}
				return null;
			}

			@Override
			protected void onPostExecute(List<Order> result) {
				if (result == null) {
					currentPage3--;
					ToastUtil.showToast(context, "加载更多失败，请检查网络连接是否良好！", Toast.LENGTH_LONG);
				} else {
					orderList3.addAll(result);
					orderAdapter3.notifyDataSetChanged();
				}
				member_order_listview4.onRefreshComplete(currentPage3,totalPage3);
				super.onPostExecute(result);
			}

		}.execute();
	}
	
	
	//*****************************************  以上是 上拉加载更多的   *****************************************//

	/**
	 * 回调 更改 listView 信息
	 */
	@Override
	public void adapterNotifichangeView(Integer orderId, Integer currentIndex,String orderState,Boolean isUpdatePrice) {
		// Called by MemberOrderAdapter after an order action, with the tab index the adapter was
		// built for. On tab 0, states "-2", "8" and "6" update the order in place, and any other
		// state removes it from the list. Tabs 1 and 2 remove the order unless isUpdatePrice is
		// true. Tab 3 removes it whatever the flags say. Afterwards the list is redrawn, the empty
		// text is shown if nothing remains, and the tab's flag makes its next selection reload
		// from the server.
		switch (currentIndex) {
		case 0:
			
			if("-2".equals(orderState)){
				for (int i = 0; i < orderList0.size(); i++) {
					if(orderId.equals(orderList0.get(i).getId())){
						orderList0.get(i).setState(orderState);
					}
				}
			}else if("8".equals(orderState)){
				for (int i = 0; i < orderList0.size(); i++) {
					if(orderId.equals(orderList0.get(i).getId())){
						orderList0.get(i).setState(orderState);
					}
				}
			}else if("6".equals(orderState)){
				for (int i = 0; i < orderList0.size(); i++) {
					if(orderId.equals(orderList0.get(i).getId())){
						orderList0.get(i).setState(orderState);
					}
				}
			}else{
				// Any other state means the order no longer belongs in tab 0, so it is taken out.
				for (int i = 0; i < orderList0.size(); i++) {
					if(orderId.equals(orderList0.get(i).getId())){
						orderList0.remove(i);
					}
				}
			}
			
			if(orderAdapter0!=null){
				orderAdapter0.notifyDataSetChanged();
			}
			
			if(orderList0==null || orderList0.size()<=0){
				showNoResutl(currentIndex);
			}
			
			// The server copy may now differ from this locally edited list, so the next visit to
			// the tab fetches it again.
			isPage1Change=true;
			break;
		case 1:
			
			//只修改价格时 不移除 订单
			if(!isUpdatePrice){
				for (int i = 0; i < orderList1.size(); i++) {
					if(orderId.equals(orderList1.get(i).getId())){
						orderList1.remove(i);
					}
				}
			}
			
			if(orderAdapter1!=null){
				orderAdapter1.notifyDataSetChanged();
			}
			
			if(orderList1==null || orderList1.size()<=0){
				showNoResutl(currentIndex);
			}
			
			isPage2Change=true;
			break;
		case 2:
			
			//只修改价格时 不移除 订单
			if(!isUpdatePrice){
				for (int i = 0; i < orderList2.size(); i++) {
					if(orderId.equals(orderList2.get(i).getId())){
						orderList2.remove(i);
					}
				}
			}
			
			if(orderAdapter2!=null){
				orderAdapter2.notifyDataSetChanged();
			}
			
			if(orderList2==null || orderList2.size()<=0){
				showNoResutl(currentIndex);
			}
			
			isPage3Change=true;
			break;
		case 3:

			// Every order action reported from tab 3 removes the order with that id.
			for (int i = 0; i < orderList3.size(); i++) {
				if(orderId.equals(orderList3.get(i).getId())){
					orderList3.remove(i);
				}
			}
			
			if(orderAdapter3!=null){
				orderAdapter3.notifyDataSetChanged();
			}
			
			if(orderList3==null || orderList3.size()<=0){
				showNoResutl(currentIndex);
			}
			
			isPage4Change=true;
			break;
		}
	}
	
}
