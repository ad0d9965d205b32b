/*
 * Shows the logged-in member's orders in four tabs of a ViewPager. Each page holds a
 * pull-to-refresh list, and each tab has its own order list, adapter, page counters and PageBean,
 * all indexed 0 to 3. First loads and pull-to-refresh run GetDataThread on a plain thread: it
 * queries page 1 and posts the outcome to sendMessageHandler, which updates that tab's list and
 * views on the main thread, while reaching the bottom of a list runs an AsyncTask that fetches the
 * next page and appends it. Selecting a tab, by swiping or by tapping its header, highlights the
 * header, clears and saves that tab's badge count, picks the order-state filter from the tab index
 * and the user identity, and loads the tab only while its PageBean is still null. Adapters report
 * per-order changes through adapterNotifichangeView, which updates or removes the order and shows
 * the empty-state text once the list is empty.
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
import android.view.KeyEvent;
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
 * Acts as the change listener for its own adapters: initView passes this activity to every
 * MemberOrderAdapter it creates, and their callbacks arrive in adapterNotifichangeView.
 */
public class MemberOrderListActivity extends BaseActivity implements OrderAdapterNotifichangeListener.AdapterNotifichangeListener{

	/**
	 * Set to this activity in onCreate. GetDataThread and the load-more tasks read it for service
	 * calls and toasts.
	 */
	private Context context;
	private TextView titleTv;
	private LinearLayout titleBack;
	/**TABLE*/
	private RelativeLayout memberOrderList_table;
	/**title*/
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
	/**hongdian*/
	private LinearLayout memberorder_waitconfirm_hondian;
	private LinearLayout memberorder_waitservice_hondian;
	private LinearLayout memberorder_waitpay_hondian;
	private LinearLayout memberorder_success_hondian;
	private TextView memberorder_waitconfirm_hondian_tv;
	private TextView memberorder_waitservice_hondian_tv;
	private TextView memberorder_waitpay_hondian_tv;
	private TextView memberorder_success_hondian_tv;
	/** ViewPager */
	private ViewPager member_order_viewpage;
	/**
	 * The four inflated pages, in tab order. MyPagerAdapter serves them by position, so positions
	 * 0 to 3 here match currentIndex, msg.what and the index each adapter is built with.
	 */
	private List<View> page_list ;
	/**listview*/
	private PullToRefreshListView member_order_listview1;
	private PullToRefreshListView member_order_listview2;
	private PullToRefreshListView member_order_listview3;
	private PullToRefreshListView member_order_listview4;
	private ListView listView1;
	private ListView listView2;
	private ListView listView3;
	private ListView listView4;
	private TextView member_order_listview_noresult_tv1;
	private TextView member_order_listview_noresult_tv2;
	private TextView member_order_listview_noresult_tv3;
	private TextView member_order_listview_noresult_tv4;
	/**pagebean*/
	private PageBean pageBean0;
	private PageBean pageBean1;
	private PageBean pageBean2;
	private PageBean pageBean3;
	/**currentPage*/
	private int currentIndex = 0;
	/**
	 * Per-tab paging counters, 1-based. GetDataThread resets the current page to 1, then takes
	 * both values from the returned PageBean. The load-more tasks step the current page by one and
	 * undo the step when no rows come back. The last-item listeners compare the two values to
	 * decide on the no-more-data toast.
	 */
	private Integer currentPage0 = 1;
	private Integer currentPage1 = 1;
	private Integer currentPage2 = 1;
	private Integer currentPage3 = 1;
	private Integer totalPage0 = 1;
	private Integer totalPage1 = 1;
	private Integer totalPage2 = 1;
	private Integer totalPage3 = 1;
	/**orderService*/
	private OrderService orderService;
	/**
	 * State filter sent with the next query. onPageSelected rewrites it before calling loadView,
	 * and the refresh listeners pass whatever value it holds, which is the visible tab's filter.
	 * It starts at -1 to match tab 0, the tab shown first.
	 */
	private String orderState = "-1";
	private MemberOrderAdapter orderAdapter0;
	private MemberOrderAdapter orderAdapter1;
	private MemberOrderAdapter orderAdapter2;
	private MemberOrderAdapter orderAdapter3;
	/**
	 * These lists stay null until the first successful query for the tab. GetDataThread then
	 * assigns the server list directly, and later results are copied into that same list object by
	 * sendMessageHandler.
	 */
	private List<Order> orderList0;
	private List<Order> orderList1;
	private List<Order> orderList2;
	private List<Order> orderList3;
	/**
	 * Set by loadView from CommonConstant.MEMBER_INFO. initView reads its user identity when
	 * building adapters, so an adapter can only be created after loadView has run.
	 */
	private Member member;
	/**hongdian*/
	private MemberXmlHongdianService memberXmlHongdianService;
	/**
	 * Defaults to 0 and is replaced by setTitleText when logged in. Tab labels, badge fields and
	 * the state filters for tabs 1 and 2 all branch on 0 versus 2, and any other value skips those
	 * branches.
	 */
	private String userIdentity ="0";
	/**handler*/
	private Handler sendMessageHandler = new Handler(){

		// Runs on the thread that created the handler, the main thread here, so every list and
		// view change coming from GetDataThread happens in this method. msg.what names the tab the
		// request was made for. The Bundle's result is success, noResult or time_out. msg.obj,
		// when set, carries the new contents of that tab's list.
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			String result = bundle.getString("result");
			// When StringUtil.isNull reports the result as null, the whole message is dropped,
			// including any list in msg.obj.
			if(!StringUtil.isNull(result)){
				switch (msg.what) {// 查询时的页
				case 0:
					// msg.obj is null on time_out, on the tab's first successful load
					// (GetDataThread has then already stored the list), and on noResult when the
					// list was null or empty. Otherwise the list is replaced in place with clear
					// and addAll, so the object handed to orderAdapter0 stays the same.
					if (msg.obj != null) {
						orderList0.clear();
						orderList0.addAll((List<Order>) msg.obj);
					}
					// success builds or refreshes the list view. noResult shows the empty text;
					// the list was already emptied above if it had rows.
					if ("success".equals(result)) {
						initView(msg.what);
					} else if ("noResult".equals(result)) {
						showNoResutl(msg.what);
					} else if ("time_out".equals(result)) {
						// On time_out the rows are left as they were. Only the refresh indicator
						// is stopped, so the user can pull again.
						ToastUtil.showToast(context, "请求网络超时，请您重试！", Toast.LENGTH_LONG);
						member_order_listview1.onRefreshComplete(currentPage0, totalPage0);
					}
					break;
				// Cases 1 to 3 repeat case 0 for the other tabs. Each uses its own list, adapter
				// and counters, and the list view numbered one higher (member_order_listview2 for
				// tab 1, and so on).
				case 1:
					if (msg.obj != null) {
						orderList1.clear();
						orderList1.addAll((List<Order>) msg.obj);
					}
					if ("success".equals(result)) {
						initView(msg.what);
					} else if ("noResult".equals(result)) {
						showNoResutl(msg.what);
					} else if ("time_out".equals(result)) {
						ToastUtil.showToast(context, "请求网络超时，请您重试！", Toast.LENGTH_LONG);
						member_order_listview2.onRefreshComplete(currentPage1, totalPage1);
					}
					break;
				case 2:
					if (msg.obj != null) {
						orderList2.clear();
						orderList2.addAll((List<Order>) msg.obj);
					}
					if ("success".equals(result)) {
						initView(msg.what);
					} else if ("noResult".equals(result)) {
						showNoResutl(msg.what);
					} else if ("time_out".equals(result)) {
						ToastUtil.showToast(context, "请求网络超时，请您重试！", Toast.LENGTH_LONG);
						member_order_listview3.onRefreshComplete(currentPage2, totalPage2);
					}
					break;
				case 3:
					if (msg.obj != null) {
						orderList3.clear();
						orderList3.addAll((List<Order>) msg.obj);
					}
					if ("success".equals(result)) {
						initView(msg.what);
					} else if ("noResult".equals(result)) {
						showNoResutl(msg.what);
					} else if ("time_out".equals(result)) {
						ToastUtil.showToast(context, "请求网络超时，请您重试！", Toast.LENGTH_LONG);
						member_order_listview4.onRefreshComplete(currentPage3, totalPage3);
					}
					break;

				default:
					break;
				}
			}
		}
	};
	
	/**
	 * OnCreate
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member_order_list);
		context = this;
		ExitUtil.getInstance().addActivity(this);
		tabRegisterView(this);
		changeTable("memberOrderList", this);
		// registView must run before bindlListener, which attaches listeners to the views it
		// finds, and before loadView, whose results are drawn into those views.
		registView();
		bindlListener();
		// Starts the request for tab 0 with the initial -1 filter. The pager's page listener is
		// attached only after setCurrentItem(0), so no page-selected event makes this first
		// request.
		loadView();
		// Fills userIdentity, which changeHongdian and setHongdian below both read. The badge work
		// therefore has to come after this call.
		setTitleText();
		if(ActivityUtil.isLogin(context)){
			if(ActivityUtil.isHaveHongdian(context)){
				// changeHongdian first zeroes and saves the count for tab 0, the tab that is open.
				// setHongdian then shows badges only on tabs whose counts remain above zero.
				changeHongdian();
				setHongdian();
			}
		}
	}

	/**
	 *  OnDestroy
	 */
	@Override
	protected void onDestroy() {
		// Removes this activity from ExitUtil's list, pairing with the addActivity call in
		// onCreate.
		ExitUtil.getInstance().deleteActivity(this);
		// Only a request to the runtime to collect garbage; nothing here depends on it running.
		System.gc();
		super.onDestroy();
	}
	
	
	/**
	 *  设置back按钮含有渐变效果，触发方式为按实体back按钮
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// onBackPressed is called first so that the zoom-out animation set right after it applies
		// to the transition it starts. The key event is then still passed on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
			overridePendingTransition(R.anim.zoom_out_enter,R.anim.zoom_out_exit);
		}
		return super.onKeyDown(keyCode, event);
	}

	
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	/**
	 * 注册控件
	 */
	private void registView(){
		// Every later method assumes the fields set here, so this must run before any of them.
		titleTv = (TextView) findViewById(R.id.title_tv);
		titleTv.setText("我的订单");
		titleBack = (LinearLayout) findViewById(R.id.title_left_ll);
		// The title-bar back control is hidden; leaving the screen goes through the hardware back
		// key handled in onKeyDown.
		titleBack.setVisibility(View.GONE);
		
		memberOrderList_table = (RelativeLayout) findViewById(R.id.memberOrderList_table);
		
		memberorder_waitconfirm_tv = (TextView) findViewById(R.id.memberorder_waitconfirm_tv);
		memberorder_waitservice_tv = (TextView) findViewById(R.id.memberorder_waitservice_tv);
		memberorder_waitpay_tv = (TextView) findViewById(R.id.memberorder_waitpay_tv);
		memberorder_success_tv = (TextView) findViewById(R.id.memberorder_success_tv);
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
		
		member_order_viewpage = (ViewPager) findViewById(R.id.member_order_viewpage);
		// Each page is a separate inflation of the same layout, so its ids repeat across pages.
		// Every per-page view is therefore looked up through its own page, never through the
		// activity's findViewById.
		View page0 = LayoutInflater.from(this).inflate(R.layout.activity_member_order_listview, null);
		View page1 = LayoutInflater.from(this).inflate(R.layout.activity_member_order_listview, null);
		View page2 = LayoutInflater.from(this).inflate(R.layout.activity_member_order_listview, null);
		View page3 = LayoutInflater.from(this).inflate(R.layout.activity_member_order_listview, null);
		page_list = new ArrayList<View>();
		page_list.add(page0);
		page_list.add(page1);
		page_list.add(page2);
		page_list.add(page3);
		// Page N maps to member_order_listview(N+1), listView(N+1) and no-result text (N+1). The
		// 1-based view names sit beside the 0-based lists, adapters and counters of the same tab.
		member_order_listview1 = (PullToRefreshListView) page0.findViewById(R.id.member_order_listview);
		listView1 = member_order_listview1.getRefreshableView();
		member_order_listview_noresult_tv1 = (TextView) page0.findViewById(R.id.member_order_listview_noresult_tv);
		member_order_listview2 = (PullToRefreshListView) page1.findViewById(R.id.member_order_listview);
		listView2 = member_order_listview2.getRefreshableView();
		member_order_listview_noresult_tv2 = (TextView) page1.findViewById(R.id.member_order_listview_noresult_tv);
		member_order_listview3 = (PullToRefreshListView) page2.findViewById(R.id.member_order_listview);
		listView3 = member_order_listview3.getRefreshableView();
		member_order_listview_noresult_tv3 = (TextView) page2.findViewById(R.id.member_order_listview_noresult_tv);
		member_order_listview4 = (PullToRefreshListView) page3.findViewById(R.id.member_order_listview);
		listView4 = member_order_listview4.getRefreshableView();
		member_order_listview_noresult_tv4 = (TextView) page3.findViewById(R.id.member_order_listview_noresult_tv);
	}
	
	/**
	 * 绑定监听
	 */
	private void bindlListener(){
		// All four tab headers share one click listener, which switches the pager according to the
		// view id.
		memberorder_waitconfirm_rl.setOnClickListener(memberorder_title_listener);
		memberorder_waitservice_rl.setOnClickListener(memberorder_title_listener);
		memberorder_waitpay_rl.setOnClickListener(memberorder_title_listener);
		memberorder_success_rl.setOnClickListener(memberorder_title_listener);
		
		// The adapter receives the page list built in registView, so registView has to come first.
		member_order_viewpage.setAdapter(new MyPagerAdapter(page_list));
		// Runs before the page-change listener is attached, so it selects tab 0 without calling
		// onPageSelected.
		member_order_viewpage.setCurrentItem(0);
		member_order_viewpage.setOnPageChangeListener(member_order_viewpage_pagelistener);
		// Wires pull-to-refresh, load-more and last-item handling for all four lists.
		setListViewUpdateOrRefresh();
	}
	
	/**
	 * 设置title文字
	 */
	private void setTitleText(){
		// Labels are set only when logged in and only for identities 0 and 2; otherwise they are
		// left as they are.
		if(ActivityUtil.isLogin(context)){
			// This assignment also decides the state filters chosen in onPageSelected and which
			// count fields are used for tab 1.
			userIdentity = CommonConstant.MEMBER_INFO.getUserIdentity();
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
	 * 设置红点
	 */
	private void setHongdian(){
		// Each badge is shown with its count when the count is above zero and hidden otherwise, so
		// a count of 0 always hides it.
		if(ActivityUtil.isHaveHongdian(context)){
			// The shared counts object from CommonConstant. In onCreate, changeHongdian has
			// already zeroed the open tab's count in it.
			HongdianNumber hongdianNumber = CommonConstant.HONGDIANNUMBER;
			if("0".equals(userIdentity)){
				if(hongdianNumber.getDaiJieDan()>0){
					//显示红点并填充数据
					memberorder_waitconfirm_hondian.setVisibility(View.VISIBLE);
					memberorder_waitconfirm_hondian_tv.setText(String.valueOf(hongdianNumber.getDaiJieDan()));
				}else{
					//隐藏红点
					memberorder_waitconfirm_hondian.setVisibility(View.GONE);
				}
				// For identity 0 the second tab shows the FuWu count; for identity 2 the same
				// badge shows JieDan instead. The other three tabs read the same fields for both
				// identities.
				if(hongdianNumber.getFuWu()>0){
					//显示红点并填充数据
					memberorder_waitservice_hondian.setVisibility(View.VISIBLE);
					memberorder_waitservice_hondian_tv.setText(String.valueOf(hongdianNumber.getFuWu()));
				}else{
					//隐藏红点
					memberorder_waitservice_hondian.setVisibility(View.GONE);
				}
				if(hongdianNumber.getJobDaiFukuan()>0){
					//显示红点并填充数据
					memberorder_waitpay_hondian.setVisibility(View.VISIBLE);
					memberorder_waitpay_hondian_tv.setText(String.valueOf(hongdianNumber.getJobDaiFukuan()));
				}else{
					//隐藏红点
					memberorder_waitpay_hondian.setVisibility(View.GONE);
				}
				if(hongdianNumber.getWanCheng()>0){
					//显示红点并填充数据
					memberorder_success_hondian.setVisibility(View.VISIBLE);
					memberorder_success_hondian_tv.setText(String.valueOf(hongdianNumber.getWanCheng()));
				}else{
					//隐藏红点
					memberorder_success_hondian.setVisibility(View.GONE);
				}
			}else if("2".equals(userIdentity)){
				if(hongdianNumber.getDaiJieDan()>0){
					//显示红点并填充数据
					memberorder_waitconfirm_hondian.setVisibility(View.VISIBLE);
					memberorder_waitconfirm_hondian_tv.setText(String.valueOf(hongdianNumber.getDaiJieDan()));
				}else{
					//隐藏红点
					memberorder_waitconfirm_hondian.setVisibility(View.GONE);
				}
				if(hongdianNumber.getJieDan()>0){
					//显示红点并填充数据
					memberorder_waitservice_hondian.setVisibility(View.VISIBLE);
					memberorder_waitservice_hondian_tv.setText(String.valueOf(hongdianNumber.getJieDan()));
				}else{
					//隐藏红点
					memberorder_waitservice_hondian.setVisibility(View.GONE);
				}
				if(hongdianNumber.getJobDaiFukuan()>0){
					//显示红点并填充数据
					memberorder_waitpay_hondian.setVisibility(View.VISIBLE);
					memberorder_waitpay_hondian_tv.setText(String.valueOf(hongdianNumber.getJobDaiFukuan()));
				}else{
					//隐藏红点
					memberorder_waitpay_hondian.setVisibility(View.GONE);
				}
				if(hongdianNumber.getWanCheng()>0){
					//显示红点并填充数据
					memberorder_success_hondian.setVisibility(View.VISIBLE);
					memberorder_success_hondian_tv.setText(String.valueOf(hongdianNumber.getWanCheng()));
				}else{
					//隐藏红点
					memberorder_success_hondian.setVisibility(View.GONE);
				}
			}
		}
		
	}
	
	/**
	 * 加载数据，请求服务器
	 */
	private void loadView(){
		// A request is made only with a network connection and a logged-in member. Otherwise
		// nothing is fetched, the tab's PageBean stays null, and the next selection of that tab
		// calls loadView again.
		if(ActivityUtil.checkNetWork(context)){
			if(ActivityUtil.isLogin(context)){
				member = CommonConstant.MEMBER_INFO;
				// The thread takes the current orderState as an argument and captures currentIndex
				// when it is built. Results therefore go to the tab that was open at this call,
				// even if the user switches tabs before the reply arrives.
				Thread getDataThread = new Thread(new GetDataThread(context,CommonConstant.MEMBER_INFO.getId(),orderState));
				getDataThread.start();
			}
		}else{
			switch (currentIndex) {
			default:
				break;
			}
			
		}
		
	}
	
	/**
	 * 设置ListView
	 * @param currentIndex 数据所属的页
	 */
	private void initView(int currentIndex){
		// Called from sendMessageHandler on success. The first success for a tab creates its
		// adapter over that tab's list, passing the tab index and this activity as the listener.
		// Later successes only notify the adapter, since the list was refilled in place.
		switch (currentIndex) {
		case 0:
			// Hides an empty-state text left by an earlier noResult.
			if(member_order_listview_noresult_tv1.getVisibility()==View.VISIBLE){
				member_order_listview_noresult_tv1.setVisibility(View.GONE);
			}
			if(orderAdapter0==null){
				// member must already be set; loadView sets it before starting the request that
				// leads here.
				orderAdapter0 = new MemberOrderAdapter(context, orderList0, member.getUserIdentity(),currentIndex,this);
				listView1.setAdapter(orderAdapter0);
			}else{
				orderAdapter0.notifyDataSetChanged();
			}
			// Ends the pull-to-refresh state and hands the list the page counters that
			// GetDataThread just updated.
			member_order_listview1.onRefreshComplete(currentPage0, totalPage0);
			break;
		case 1:
			if(member_order_listview_noresult_tv2.getVisibility()==View.VISIBLE){
				member_order_listview_noresult_tv2.setVisibility(View.GONE);
			}
			if(orderAdapter1==null){
				orderAdapter1 = new MemberOrderAdapter(context, orderList1, member.getUserIdentity(),currentIndex,this);
				listView2.setAdapter(orderAdapter1);
			}else{
				orderAdapter1.notifyDataSetChanged();
			}
			member_order_listview2.onRefreshComplete(currentPage1, totalPage1);
			break;
		case 2:
			if(member_order_listview_noresult_tv3.getVisibility()==View.VISIBLE){
				member_order_listview_noresult_tv3.setVisibility(View.GONE);
			}
			if(orderAdapter2==null){
				orderAdapter2 = new MemberOrderAdapter(context, orderList2, member.getUserIdentity(),currentIndex,this);
				listView3.setAdapter(orderAdapter2);
			}else{
				orderAdapter2.notifyDataSetChanged();
			}
			member_order_listview3.onRefreshComplete(currentPage2, totalPage2);
			break;
		case 3:
			if(member_order_listview_noresult_tv4.getVisibility()==View.VISIBLE){
				member_order_listview_noresult_tv4.setVisibility(View.GONE);
			}
			if(orderAdapter3==null){
				orderAdapter3 = new MemberOrderAdapter(context, orderList3, member.getUserIdentity(),currentIndex,this);
				listView4.setAdapter(orderAdapter3);
			}else{
				orderAdapter3.notifyDataSetChanged();
			}
			member_order_listview4.onRefreshComplete(currentPage3, totalPage3);
			break;

		default:
			break;
		}
	}
	
	/**
	 * 设置ListView的下拉刷新和滚动到底部插件
	 */
	private void setListViewUpdateOrRefresh() {
		// 添加滑动到最底部的事件
		member_order_listview1.setLoadingMoreListener(new FooterLoadingLayout.LoadingMoreListener() {
			@Override
			public void loadingMore() {
				// Load-more is skipped while a pull-to-refresh is running, so a reset to page 1
				// and a next-page request are not started together for this list.
				if (!member_order_listview1.isRefreshing()) {
					loadMore1();
				}
			}
		});
		// 添加下拉刷新的事件
		member_order_listview1.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// 更新
				String label = DateUtils.formatDateTime(getApplicationContext(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				// 显示最后更新的时间
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Refresh reloads from page 1 using the orderState field. The user can only pull
				// the visible page, so that field and the captured currentIndex both belong to
				// this tab.
				Thread getDataThread = new Thread(new GetDataThread(context,
						CommonConstant.MEMBER_INFO.getId(),orderState));
				getDataThread.start();
			}
		});
		member_order_listview1.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				// Example: with totalPage0 = 3, the toast appears once load-more has brought
				// currentPage0 to 3. It also appears on a one-page tab, where both values are 1.
				if (currentPage0 >= totalPage0) {
					ToastUtil.showToast(context, "已无更多数据", Toast.LENGTH_LONG);
				}
			}
		});
		
		// 添加滑动到最底部的事件
		member_order_listview2.setLoadingMoreListener(new FooterLoadingLayout.LoadingMoreListener() {
			@Override
			public void loadingMore() {
				// The listeners for tabs 1 to 3 repeat those of tab 0, each with its own list
				// view, counters and load-more method.
				if (!member_order_listview2.isRefreshing()) {
					loadMore2();
				}
			}
		});
		// 添加下拉刷新的事件
		member_order_listview2.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// 更新
				String label = DateUtils.formatDateTime(getApplicationContext(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				// 显示最后更新的时间
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				Thread getDataThread = new Thread(new GetDataThread(context,
						CommonConstant.MEMBER_INFO.getId(),orderState));
				getDataThread.start();
			}
		});
		member_order_listview2.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				// Same check as tab 0, against currentPage1 and totalPage1.
				if (currentPage1 >= totalPage1) {
					ToastUtil.showToast(context, "已无更多数据", Toast.LENGTH_LONG);
				}
			}
		});
		
		// 添加滑动到最底部的事件
		member_order_listview3.setLoadingMoreListener(new FooterLoadingLayout.LoadingMoreListener() {
			@Override
			public void loadingMore() {
				if (!member_order_listview3.isRefreshing()) {
					loadMore3();
				}
			}
		});
		// 添加下拉刷新的事件
		member_order_listview3.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// 更新
				String label = DateUtils.formatDateTime(getApplicationContext(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				// 显示最后更新的时间
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				Thread getDataThread = new Thread(new GetDataThread(context,
						CommonConstant.MEMBER_INFO.getId(),orderState));
				getDataThread.start();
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
		
		// 添加滑动到最底部的事件
		member_order_listview4.setLoadingMoreListener(new FooterLoadingLayout.LoadingMoreListener() {
			@Override
			public void loadingMore() {
				if (!member_order_listview4.isRefreshing()) {
					loadMore4();
				}
			}
		});
		// 添加下拉刷新的事件
		member_order_listview4.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// 更新
				String label = DateUtils.formatDateTime(getApplicationContext(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				// 显示最后更新的时间
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				Thread getDataThread = new Thread(new GetDataThread(context,
						CommonConstant.MEMBER_INFO.getId(),orderState));
				getDataThread.start();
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
	 * 显示没有结果
	 * @param currentIndex 数据所属的页
	 */
	private void showNoResutl(int currentIndex){
		// Called on noResult and when adapterNotifichangeView empties a list. It shows the tab's
		// empty text and still ends the refresh. The adapter is notified only if it exists,
		// because a tab whose first query returned no rows never got one.
		switch (currentIndex) {
		case 0:
			member_order_listview_noresult_tv1.setVisibility(View.VISIBLE);
			if(orderAdapter0!=null){
				orderAdapter0.notifyDataSetChanged();
			}
			member_order_listview1.onRefreshComplete(currentPage0, totalPage0);
			break;
		case 1:
			member_order_listview_noresult_tv2.setVisibility(View.VISIBLE);
			if(orderAdapter1!=null){
				orderAdapter1.notifyDataSetChanged();
			}
			member_order_listview2.onRefreshComplete(currentPage1, totalPage1);
			break;
		case 2:
			member_order_listview_noresult_tv3.setVisibility(View.VISIBLE);
			if(orderAdapter2!=null){
				orderAdapter2.notifyDataSetChanged();
			}
			member_order_listview3.onRefreshComplete(currentPage2, totalPage2);
			break;
		case 3:
			member_order_listview_noresult_tv4.setVisibility(View.VISIBLE);
			if(orderAdapter3!=null){
				orderAdapter3.notifyDataSetChanged();
			}
			member_order_listview4.onRefreshComplete(currentPage3, totalPage3);
			break;

		default:
			break;
		}
	}
	
	/******************监听部分*************************/
	/**
	 * ViewPage listener
	 */
	private ViewPager.OnPageChangeListener member_order_viewpage_pagelistener = new ViewPager.OnPageChangeListener() {

		// Fires for swipes and for header taps, since the header listener calls setCurrentItem.
		@Override
		public void onPageSelected(int position) {
			// currentIndex must be updated first, because changeTitle, changeHongdian and the
			// GetDataThread built by loadView all read it.
			currentIndex = position;
			changeTitle();
			// The open tab's badge count is cleared only when ActivityUtil.isHaveHongdian reports
			// badges.
			if(ActivityUtil.isHaveHongdian(context)){
				changeHongdian();
			}
			// orderState is set before loadView because the thread receives the field's current
			// value. Filters: tab 0 uses -1 and tab 3 uses 2 for every identity; tab 1 uses 0 for
			// identity 0 and 8 for identity 2; tab 2 uses 9 for identity 0 and 0 for identity 2.
			switch (currentIndex) {
			case 0:
				orderState = "-1";
				// pageBean0 is null until a query returns a PageBean, and a load-more that gets
				// none back sets it to null again. So a tab loads on its first visit and again
				// after such a failure, but not on other visits; otherwise new data comes only
				// from pull-to-refresh.
				if(pageBean0==null){
					loadView();
				}
				break;
			case 1:
				if("0".equals(userIdentity)){
					orderState = "0";
				}else if("2".equals(userIdentity)){
					orderState = "8";
				}
				if(pageBean1==null){
					loadView();
				}
				break;
			case 2:
				if("0".equals(userIdentity)){
					orderState = "9";
				}else if("2".equals(userIdentity)){
					orderState = "0";
				}
				if(pageBean2==null){
					loadView();
				}
				break;
			case 3:
				orderState = "2";
				if(pageBean3==null){
					loadView();
				}
				break;

			default:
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
	 * title listener
	 */
	private View.OnClickListener memberorder_title_listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Header taps only move the pager; the tab switch itself, with loading and badge
			// clearing, is handled in onPageSelected.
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
	 * 改变title
	 */
	private void changeTitle(){
		// Highlights the header of currentIndex with common_lan_bg, grays the other three, and
		// shows only that tab's underline view.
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

		default:
			break;
		}
	}
	
	
	/******************工具类*************************/
	/**
	 * ViewPage adapter
	 */
	private class MyPagerAdapter extends PagerAdapter {
		
		/**
		 * Holds the four pre-inflated pages. The same View objects are added and removed as the
		 * pager needs them, so their lists and adapters are kept between visits.
		 */
		List<View> viewList;

		public MyPagerAdapter(List<View> viewList) {
			this.viewList = viewList;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the page from the container only; the view stays in viewList for reuse.
			container.removeView(viewList.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each page view is its own key: it is added to the container and returned, and
			// isViewFromObject matches the two by identity.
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
	 * 请求数据线程
	 */
	private class GetDataThread implements Runnable{
			
			private Context context;
			private Integer memberId;
			private String orderState;
			/**
			 * Field initializers run when the object is built on the main thread, so index is the
			 * tab open at construction, not when run starts. msg.what carries it back so the
			 * handler updates that tab.
			 */
			private int index = currentIndex;//开始查询时的页，结果显示在这一页
			
			public GetDataThread(Context context,Integer memberId , String orderState){
				this.context = context;
				this.memberId =memberId;
				this.orderState = orderState;
			}

			@Override
			public void run() {
				// The shared OrderService is created on first use by whichever thread reaches this
				// line first.
				if(orderService==null){
					orderService = new OrderServiceImpl();
				}
				switch (index) {
				case 0:
					// Each request restarts from page 1. If the query fails, currentPage0 stays 1,
					// so a later load-more asks for page 2.
					currentPage0 = 1;
					pageBean0 = orderService.queryOrderList(context, memberId,orderState,currentPage0);
					Message message0 = new Message();
					Bundle bundle0 = new Bundle();
					// Routes the outcome: a non-empty list is success, a PageBean whose list is
					// null is noResult, and any other outcome, including a null PageBean, is
					// reported as time_out.
					if(pageBean0 != null && pageBean0.getList()!=null && pageBean0.getList().size()>0){
						currentPage0 = pageBean0.getCurrentPage();
						totalPage0 = pageBean0.getTotalPage();
						// On the first load orderList0 is still null and takes the server list
						// directly, leaving msg.obj null. After that the list travels in msg.obj,
						// so only the main thread changes the list given to the adapter.
						if(orderList0 != null){
							message0.obj = pageBean0.getList();//列表由主线程更新
						}else{
							orderList0 = pageBean0.getList();
						}
						bundle0.putString("result", "success");
					}else if(pageBean0 != null && pageBean0.getList()==null){
						// An empty list in msg.obj makes the handler clear rows left from an
						// earlier load. If there were no rows, no list is sent.
						if(orderList0 != null && orderList0.size()>0){
							message0.obj = new ArrayList<Order>();//列表由主线程清空
						}
						bundle0.putString("result", "noResult");
					}else {
						bundle0.putString("result", "time_out");
					}
					// what carries the captured tab index, not the value currentIndex has now.
					message0.what = index;
					message0.setData(bundle0);
					sendMessageHandler.sendMessage(message0);
					break;
				// Cases 1 to 3 follow case 0, each with its own counters, PageBean and list.
				case 1:
					currentPage1 = 1;
					pageBean1 =orderService.queryOrderList(context, memberId,orderState,currentPage1);
					Message message1 = new Message();
					Bundle bundle1 = new Bundle();
					if(pageBean1 != null && pageBean1.getList()!=null && pageBean1.getList().size()>0){
						currentPage1 = pageBean1.getCurrentPage();
						totalPage1 = pageBean1.getTotalPage();
						if(orderList1 != null){
							message1.obj = pageBean1.getList();//列表由主线程更新
						}else{
							orderList1 = pageBean1.getList();
						}
						bundle1.putString("result", "success");
					}else if(pageBean1 != null && pageBean1.getList()==null){
						if(orderList1 != null && orderList1.size()>0){
							message1.obj = new ArrayList<Order>();//列表由主线程清空
						}
						bundle1.putString("result", "noResult");
					}else {
						bundle1.putString("result", "time_out");
					}
					message1.what = index;
					message1.setData(bundle1);
					sendMessageHandler.sendMessage(message1);
					break;
				case 2:
					currentPage2 = 1;
					pageBean2 =orderService.queryOrderList(context, memberId,orderState,currentPage2);
					Message message2 = new Message();
					Bundle bundle2 = new Bundle();
					if(pageBean2 != null && pageBean2.getList()!=null && pageBean2.getList().size()>0){
						currentPage2 = pageBean2.getCurrentPage();
						totalPage2 = pageBean2.getTotalPage();
						if(orderList2 != null){
							message2.obj = pageBean2.getList();//列表由主线程更新
						}else{
							orderList2 = pageBean2.getList();
						}
						bundle2.putString("result", "success");
					}else if(pageBean2 != null && pageBean2.getList()==null){
						if(orderList2 != null && orderList2.size()>0){
							message2.obj = new ArrayList<Order>();//列表由主线程清空
						}
						bundle2.putString("result", "noResult");
					}else {
						bundle2.putString("result", "time_out");
					}
					message2.what = index;
					message2.setData(bundle2);
					sendMessageHandler.sendMessage(message2);
					break;
				case 3:
					currentPage3 = 1;
					pageBean3 =orderService.queryOrderList(context, memberId,orderState,currentPage3);
					Message message3 = new Message();
					Bundle bundle3 = new Bundle();
					if(pageBean3 != null && pageBean3.getList()!=null && pageBean3.getList().size()>0){
						currentPage3 = pageBean3.getCurrentPage();
						totalPage3 = pageBean3.getTotalPage();
						if(orderList3 != null){
							message3.obj = pageBean3.getList();//列表由主线程更新
						}else{
							orderList3 = pageBean3.getList();
						}
						bundle3.putString("result", "success");
					}else if(pageBean3 != null && pageBean3.getList()==null){
						if(orderList3 != null && orderList3.size()>0){
							message3.obj = new ArrayList<Order>();//列表由主线程清空
						}
						bundle3.putString("result", "noResult");
					}else {
						bundle3.putString("result", "time_out");
					}
					message3.what = index;
					message3.setData(bundle3);
					sendMessageHandler.sendMessage(message3);
					break;

				default:
					break;
				}
			}
		
	}
	/**
	 * 更改红点
	 */
	private void changeHongdian(){
		// hongdianNumber is the same object as CommonConstant.HONGDIANNUMBER, so the changes below
		// affect the shared counts at once, whether or not the save succeeds.
		HongdianNumber hongdianNumber = CommonConstant.HONGDIANNUMBER;
		switch (currentIndex) {
		case 0:
			if(hongdianNumber.getDaiJieDan()>0){
				// The tab's count is taken out of the total and then zeroed. Example: zong 5 and
				// daiJieDan 2 give zong 3 and daiJieDan 0; a count of 0 leaves both unchanged.
				hongdianNumber.setZong(hongdianNumber.getZong()-hongdianNumber.getDaiJieDan());
				hongdianNumber.setDaiJieDan(0);
			}
			memberorder_waitconfirm_hondian.setVisibility(View.GONE);
			break;
		case 1:
			// Tab 1 clears FuWu for identity 0 and JieDan for identity 2, matching the counts
			// setHongdian shows there. The tab-1 badge view is hidden for any identity.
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

		default:
			break;
		}
		/**通知更改 */
		if(memberXmlHongdianService==null){
			// The badge service is created on first use and then kept.
			memberXmlHongdianService = new MemberXmlHongdianServiceXml();
		}
		// Saves the changed counts through MemberXmlHongdianServiceXml. This screen's tab badge
		// was already hidden above, whatever the outcome.
		boolean isOK = memberXmlHongdianService.updateHongdian(context, hongdianNumber);
		if(isOK){
			// Stores the object back, then calls showHongdian or hideHongdian on this activity
			// depending on whether ActivityUtil.isHaveHongdian still reports badges.
			CommonConstant.HONGDIANNUMBER = hongdianNumber;
			if(ActivityUtil.isLogin(context)){
				if(ActivityUtil.isHaveHongdian(context)){//如果存在红点
					showHongdian(this);
				}else{//如果不存在红点
					hideHongdian(this);
				}
			}
		}
	}
	
	/**
	 * pageNext work
	 */
	private void loadMore1(){
		// Fetches the next page of tab 0 in an AsyncTask: the query runs in doInBackground, and
		// the list change happens in onPostExecute on the main thread.
		new AsyncTask<Void, Void, List<Order>>() {

			@Override
			protected List<Order> doInBackground(Void... params) {
				List<Order> myList =null;
				if(orderService==null){
					orderService = new OrderServiceImpl();
				}
				// The page is advanced before the query so the request asks for the next page.
				// Example: currentPage0 = 2 requests page 3.
				currentPage0 ++;
				pageBean0 = orderService.queryOrderList(context, CommonConstant.MEMBER_INFO.getId(),orderState,currentPage0);
				// Only a non-empty list counts as loaded; a null PageBean, a null list and an
				// empty list all return null.
				if(pageBean0 != null && pageBean0.getList()!=null && pageBean0.getList().size()>0){
					System.err.println(" ;pageBean0.getList()"+pageBean0.getList());
					myList= pageBean0.getList();
				}
				return myList;
			}
			
			@Override
			protected void onPostExecute(List<Order> result) {
				if (result == null) {
					// Undoes the advance so the next load-more asks for the same page again.
					// totalPage0 is never changed by this task.
					currentPage0--;
					ToastUtil.showToast(context, "加载更多失败，请检查网络连接是否良好！", Toast.LENGTH_LONG);
				} else {
					// Appends to the list and relies on orderAdapter0 already existing, which
					// holds once initView has run for this tab.
					orderList0.addAll(result);
					orderAdapter0.notifyDataSetChanged();
				}
				
				// Ends the footer loading state with the counters as they now stand.
				member_order_listview1.onRefreshComplete(currentPage0,totalPage0);
				super.onPostExecute(result);
			}
		}.execute();
	}
	
	/**
	 * pageNext work
	 */
	private void loadMore2(){
		// Same as loadMore1 for tab 1, using currentPage1, pageBean1, orderList1, orderAdapter1
		// and member_order_listview2.
		new AsyncTask<Void, Void, List<Order>>() {

			@Override
			protected List<Order> doInBackground(Void... params) {
				List<Order> myList =null;
				if(orderService==null){
					orderService = new OrderServiceImpl();
				}
				currentPage1 ++;
				pageBean1 = orderService.queryOrderList(context, CommonConstant.MEMBER_INFO.getId(),orderState,currentPage1);
				if(pageBean1 != null && pageBean1.getList()!=null && pageBean1.getList().size()>0){
					myList= pageBean1.getList();
				}
				return myList;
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
	 * pageNext work
	 */
	private void loadMore3(){
		// Same as loadMore1 for tab 2, using currentPage2, pageBean2, orderList2, orderAdapter2
		// and member_order_listview3.
		new AsyncTask<Void, Void, List<Order>>() {

			@Override
			protected List<Order> doInBackground(Void... params) {
				List<Order> myList =null;
				if(orderService==null){
					orderService = new OrderServiceImpl();
				}
				currentPage2 ++;
				pageBean2 = orderService.queryOrderList(context, CommonConstant.MEMBER_INFO.getId(),orderState,currentPage2);
				if(pageBean2 != null && pageBean2.getList()!=null && pageBean2.getList().size()>0){
					myList= pageBean2.getList();
				}
				return myList;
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
	 * pageNext work
	 */
	private void loadMore4(){
		// Same as loadMore1 for tab 3, using currentPage3, pageBean3, orderList3, orderAdapter3
		// and member_order_listview4.
		new AsyncTask<Void, Void, List<Order>>() {

			@Override
			protected List<Order> doInBackground(Void... params) {
				List<Order> myList =null;
				if(orderService==null){
					orderService = new OrderServiceImpl();
				}
				currentPage3 ++;
				pageBean3 = orderService.queryOrderList(context, CommonConstant.MEMBER_INFO.getId(),orderState,currentPage3);
				if(pageBean3 != null && pageBean3.getList()!=null && pageBean3.getList().size()>0){
					myList= pageBean3.getList();
				}
				return myList;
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
	/**
	 * Adapter notify change view
	 */
	@Override
	public void adapterNotifichangeView(Integer orderId,Integer currentIndex,String orderState,Boolean isUpdatePrice) {
		// The currentIndex and orderState parameters shadow the fields. currentIndex is the tab
		// index the adapter was created with, and neither the open tab nor the query filter is
		// changed here.
		switch (currentIndex) {
		case 0:
			// In tab 0 the states -2, 8 and 6 set the new state on the matching order and keep it
			// in the list; any other state removes the order.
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
			}else {//移除
				for (int i = 0; i < orderList0.size(); i++) {
					if(orderId.equals(orderList0.get(i).getId())){
						orderList0.remove(i);
					}
				}
			}
			if(orderAdapter0!=null){
				orderAdapter0.notifyDataSetChanged();
			}
			// When the last order is gone, the tab switches to its empty-state text through
			// showNoResutl.
			if(orderList0 == null || orderList0.size()<=0){
				showNoResutl(currentIndex);
			}
			break;
		case 1:
			// Tabs 1 and 2 remove the order unless isUpdatePrice is true; in that case the adapter
			// is only notified.
			if(!isUpdatePrice){//移除
				for (int i = 0; i < orderList1.size(); i++) {
					if(orderId.equals(orderList1.get(i).getId())){
						orderList1.remove(i);
					}
				}
			}
			if(orderAdapter1!=null){
				orderAdapter1.notifyDataSetChanged();
			}
			if(orderList1 == null || orderList1.size()<=0){
				showNoResutl(currentIndex);
			}
			
			break;
		case 2:
			if(!isUpdatePrice){//移除
				for (int i = 0; i < orderList2.size(); i++) {
					if(orderId.equals(orderList2.get(i).getId())){
						orderList2.remove(i);
					}
				}
			}
			if(orderAdapter2!=null){
				orderAdapter2.notifyDataSetChanged();
			}
			if(orderList2 == null || orderList2.size()<=0){
				showNoResutl(currentIndex);
			}
			break;
		case 3:
			// Tab 3 always removes the matching order, ignoring the state and isUpdatePrice.
			for (int i = 0; i < orderList3.size(); i++) {
				if(orderId.equals(orderList3.get(i).getId())){
					orderList3.remove(i);
				}
			}
			if(orderAdapter3!=null){
				orderAdapter3.notifyDataSetChanged();
			}
			if(orderList3 == null || orderList3.size()<=0){
				showNoResutl(currentIndex);
			}
			break;

		default:
			break;
		}
		
	}

}
