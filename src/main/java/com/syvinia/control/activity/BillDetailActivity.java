/*
 * Shows a member's bill history in two swipeable pages: income (page 0, state "1") and withdrawals
 * (page 1, state "2"). Each page has its own pull-to-refresh list with a footer that loads more. A
 * refresh runs GetBillDetailRunnable on a plain thread to fetch page 1 of the bills. The runnable
 * posts the outcome to sendHandler, which fills the list or shows the empty text on the UI thread.
 * loadMore1/loadMore2 fetch the next page through an AsyncTask and append it. The page counters,
 * the page beans and state are shared fields, written by background work and read on the UI
 * thread, and each request captures currentIndex to know which page it is for.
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
import com.syvinia.control.adapter.MemberBillAdapter;
import com.syvinia.pojo.MemberBill;
import com.syvinia.pojo.PageBean;
import com.syvinia.service.MemberPurseService;
import com.syvinia.service.impl.MemberPurseServiceImpl;
import com.syvinia.util.ActivityUtil;
import com.syvinia.util.ExitUtil;
import com.syvinia.util.PullToRefreshListView;
import com.syvinia.util.StringUtil;
import com.syvinia.util.ToastUtil;
import com.syvinia.util.pullToRefresh.PullToRefreshBase;
import com.syvinia.util.pullToRefresh.internal.FooterLoadingLayout;

import java.util.ArrayList;
import java.util.List;

public class BillDetailActivity extends BaseActivity {
	
	/**
	 * Holds this activity. It is used as the Context for toasts, adapters and service calls,
	 * including from background threads.
	 */
	private Context context;
	private TextView titleTv;
	private LinearLayout titleBack;
	
	private RelativeLayout bill_detail_shouru_rl;
	private TextView bill_detail_shouru_tv;
	private View bill_detail_shouru_view;
	private RelativeLayout bill_detail_tixian_rl;
	private TextView bill_detail_tixian_tv;
	private View bill_detail_tixian_view;
	private PullToRefreshListView member_bill_listview1;
	private PullToRefreshListView member_bill_listview2;
	private ListView listView1;
	private ListView listView2;
	private TextView bill_detail_noresult_tv1;
	private TextView bill_detail_noresult_tv2;
	
	private ViewPager bill_detail_viewpage;
	private List<View> page_list;
	
	/**
	 * Index of the page shown: 0 for income, 1 for withdrawals. GetBillDetailRunnable copies it
	 * when built, and that copy decides which list gets the result.
	 */
	private int currentIndex = 0;
	/**
	 * Paging counters for page 0. A refresh resets them to 1 and then takes them from the
	 * response. loadMore1 steps currentPage0 forward and back. Both are passed to
	 * onRefreshComplete.
	 */
	private Integer currentPage0 = 1;
	/**
	 * Same counters for page 1. They are handled by the page-1 branch of the runnable and by
	 * loadMore2.
	 */
	private Integer currentPage1 = 1;
	private Integer totalPage0 = 1;
	private Integer totalPage1 = 1;
	private MemberPurseService memberPurseService;
	private List<MemberBill> memberBillList1;
	private List<MemberBill> memberBillList2;
	private MemberBillAdapter billAdapter1;
	private MemberBillAdapter billAdapter2;
	private PageBean pageBean0;
	private PageBean pageBean1;
	
	private String state = "1";//查询账单状态，1：收入，2.提现

	/**
	 * A true flag means the next selection of that page in onPageSelected starts one load, after
	 * which the flag is cleared. The load from onCreate does not clear isPage1Change.
	 */
	private boolean isPage1Change = true;
	private boolean isPage2Change = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bill_detail);
		context = this;
		// Registers with ExitUtil. onDestroy removes the same instance.
		ExitUtil.getInstance().addActivity(this);
		registView();
		bindListener();
		loadView();
	}
	
	/**
	 * Built while the activity is constructed, so it runs on the main thread. That is why initView
	 * and showNoResutl can touch views from here. msg.what is the page index captured when the
	 * request started, not the page shown now.
	 */
	private Handler sendHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			String result = bundle.getString("result");
			// A missing result string drops the message without ending the refresh indicator.
			if(!StringUtil.isNull(result)){
				switch(msg.what){//按请求时的页
				case 0:
					if("success".equals(result)){
						initView(0, (List<MemberBill>) msg.obj);
					}else if("noResult".equals(result)){
						showNoResutl(0);
					}else{
						//请求超时：结束刷新
						member_bill_listview1.onRefreshComplete(currentPage0, totalPage0);
						ToastUtil.showToast(context, "请求网络超时，请您重试！", Toast.LENGTH_LONG);
					}
					break;
				case 1:
					if("success".equals(result)){
						initView(1, (List<MemberBill>) msg.obj);
					}else if("noResult".equals(result)){
						showNoResutl(1);
					}else{
						//请求超时：结束刷新
						member_bill_listview2.onRefreshComplete(currentPage1, totalPage1);
						ToastUtil.showToast(context, "请求网络超时，请您重试！", Toast.LENGTH_LONG);
					}
					break;
				default:
					break;
				}
			}
		};
	};
	
	/**
	 * setCurrentItem fires onPageSelected when the page changes. That sets state again and may
	 * start the first load, so the assignments here mostly cover tapping the tab that is already
	 * selected.
	 */
	private View.OnClickListener bill_detail_title_rl_listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.bill_detail_shouru_rl://收入
				bill_detail_viewpage.setCurrentItem(0);
				state = "1";
				break;
			case R.id.bill_detail_tixian_rl://提现
				bill_detail_viewpage.setCurrentItem(1);
				state = "2";
				break;
			}
		}
	};
	
	@Override
	protected void onDestroy() {
		// Undoes the addActivity call in onCreate.
		ExitUtil.getInstance().deleteActivity(BillDetailActivity.this);
		System.gc();
		super.onDestroy();
	}
	
	private View.OnClickListener titleBack_listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			onBackPressed();
		}
	};
	@SuppressWarnings("deprecation")
	private void registView() {
		titleTv = (TextView) findViewById(R.id.title_tv);
		titleTv.setText("账单明细");
		titleBack = (LinearLayout) findViewById(R.id.title_left_ll);
		
		bill_detail_shouru_rl = (RelativeLayout) findViewById(R.id.bill_detail_shouru_rl);
		bill_detail_shouru_tv = (TextView) findViewById(R.id.bill_detail_shouru_tv);
		bill_detail_shouru_view = findViewById(R.id.bill_detail_shouru_view);
		bill_detail_tixian_rl = (RelativeLayout) findViewById(R.id.bill_detail_tixian_rl);
		bill_detail_tixian_tv = (TextView) findViewById(R.id.bill_detail_tixian_tv);
		bill_detail_tixian_view = findViewById(R.id.bill_detail_tixian_view);
		bill_detail_viewpage = (ViewPager) findViewById(R.id.bill_detai_viewpage);
		
		// Both pages come from the same layout, so their child ids repeat. Each list and
		// empty-text view is therefore looked up on its own page view rather than on the activity.
		View page0 = LayoutInflater.from(this).inflate(R.layout.activity_bill_detail_listview, null);
		View page1 = LayoutInflater.from(this).inflate(R.layout.activity_bill_detail_listview, null);
		
		page_list = new ArrayList<View>();
		page_list.add(page0);
		page_list.add(page1);
		member_bill_listview1 = (PullToRefreshListView) page0.findViewById(R.id.bill_detail_listview);
		listView1 = member_bill_listview1.getRefreshableView();
		bill_detail_noresult_tv1 = (TextView) page0.findViewById(R.id.bill_detail_noresult_tv);
		
		member_bill_listview2 = (PullToRefreshListView) page1.findViewById(R.id.bill_detail_listview);
		listView2 = member_bill_listview2.getRefreshableView();
		bill_detail_noresult_tv2 = (TextView) page1.findViewById(R.id.bill_detail_noresult_tv);
		
	}
	
	private void bindListener() {
		titleBack.setOnClickListener(titleBack_listener);
		// The adapter must be set before setCurrentItem. The listener is attached afterwards, so
		// the initial page 0 is loaded only by loadView in onCreate, not by onPageSelected.
		bill_detail_viewpage.setAdapter(new MyPagerAdapter(page_list));
		bill_detail_viewpage.setCurrentItem(currentIndex);
		bill_detail_viewpage.setOnPageChangeListener(bill_detail_viewpage_pagelistener);
		
		bill_detail_shouru_rl.setOnClickListener(bill_detail_title_rl_listener);
		bill_detail_tixian_rl.setOnClickListener(bill_detail_title_rl_listener);
		
		setListViewUpdateOrRefresh();
	}
	
	/**
	 * Fetches page 1 of the bills for the current state and currentIndex. With no network it only
	 * shows a toast, and no refresh is started or ended.
	 */
	private void loadView() {
		//请求账单明细接口
		if(ActivityUtil.checkNetWork(context)){
			Thread getBillDetailListThread = new Thread(new GetBillDetailRunnable(context, CommonConstant.MEMBER_INFO.getUserName(), state));
			getBillDetailListThread.start();
		}else{
			ToastUtil.showToast(context,"请检查您的网络设置", Toast.LENGTH_LONG);
		}
	}
	
	private ViewPager.OnPageChangeListener bill_detail_viewpage_pagelistener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			currentIndex = position;
			changeTitle();//改变头部状态
			switch (currentIndex) {
			case 0://收入
				state = "1";
				if(isPage1Change){
					loadView();
					isPage1Change = false;
				}
				break;
			case 1://提现
				state = "2";
				if(isPage2Change){
					loadView();
					isPage2Change = false;
				}
				break;
			default:
				break;
			}
		}
		
		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

	};
	
	
	/**
	 * Serves the two prebuilt pages from a fixed list. instantiateItem returns the view itself as
	 * the key, so isViewFromObject is an identity check. destroyItem only detaches the view, so
	 * each page keeps its list and adapter while off-screen.
	 */
	private class MyPagerAdapter extends PagerAdapter {
		List<View> viewList;

		public MyPagerAdapter(List<View> viewList) {
			this.viewList = viewList;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(viewList.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(viewList.get(position), 0);
			return viewList.get(position);
		}

		@Override
		public int getCount() {
			return viewList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return (view == object);
		}

	}
	
	/**
	 * 改变标题头部状态
	 */
	private void changeTitle(){
		// Index 0 highlights the income tab text and underline in common_lan_bg and greys the
		// withdrawal tab. Index 1 does the reverse, and other values change nothing.
		switch(currentIndex){
		case 0:
			bill_detail_shouru_tv.setTextColor(getResources().getColor(R.color.common_lan_bg));
			bill_detail_shouru_view.setBackgroundResource(R.color.common_lan_bg);
			bill_detail_tixian_tv.setTextColor(getResources().getColor(R.color.common_gray));
			bill_detail_tixian_view.setBackgroundResource(R.color.common_cccc);
			break;
		case 1:
			bill_detail_shouru_tv.setTextColor(getResources().getColor(R.color.common_gray));
			bill_detail_shouru_view.setBackgroundResource(R.color.common_cccc);
			bill_detail_tixian_tv.setTextColor(getResources().getColor(R.color.common_lan_bg));
			bill_detail_tixian_view.setBackgroundResource(R.color.common_lan_bg);
			break;
		}
	}
	
	/**
	 * Loads the first page for one tab off the UI thread. index is read in the constructor, on the
	 * caller's thread, so a swipe during the request still routes the result to the tab that asked
	 * for it.
	 */
	private class GetBillDetailRunnable implements Runnable{
		private Context context;
		private String memberName;
		private String state;
		private int index;
		
		public GetBillDetailRunnable(Context context, String memberName ,String state){
			this.context = context;
			this.memberName = memberName;
			this.state = state;
			this.index = currentIndex;
		}

		@Override
		public void run() {
			if(memberPurseService == null){
				memberPurseService = new MemberPurseServiceImpl();
			}
			switch (index) {
			case 0:
				//收入
				currentPage0 = 1;
				pageBean0 = memberPurseService.queryMemberBillDetailList(context, memberName, state, currentPage0);
				Message m = new Message();
				m.what = 0;
				Bundle b = new Bundle();
				// Only a non-empty list counts as success, and only then are the counters taken
				// from the response. A bean with a null list means "noResult". A null bean, or a
				// bean with an empty but non-null list, is reported as "time_out".
				if(pageBean0 != null && pageBean0.getList() != null && pageBean0.getList().size() > 0){
					currentPage0 = pageBean0.getCurrentPage();
					totalPage0 = pageBean0.getTotalPage();
					// The list travels in obj. The handler casts it back to List<MemberBill>
					// before initView.
					m.obj = pageBean0.getList();//在UI线程中放入列表
					b.putString("result", "success");
				}else if(pageBean0 != null && pageBean0.getList() == null){
					//无数据
					b.putString("result", "noResult");
				}else{
					//请求超时
					b.putString("result", "time_out");
				}
				m.setData(b);
				sendHandler.sendMessage(m);
				break;
			case 1:
				//提现
				currentPage1 = 1;
				pageBean1 = memberPurseService.queryMemberBillDetailList(context, memberName, state, currentPage1);
				Message m1 = new Message();
				m1.what = 1;
				Bundle b1 = new Bundle();
				if(pageBean1 != null && pageBean1.getList() != null && pageBean1.getList().size() > 0){
					currentPage1 = pageBean1.getCurrentPage();
					totalPage1 = pageBean1.getTotalPage();
					m1.obj = pageBean1.getList();//在UI线程中放入列表
					b1.putString("result", "success");
				}else if(pageBean1 != null && pageBean1.getList() == null){
					//无数据
					b1.putString("result", "noResult");
				}else{
					//请求超时
					b1.putString("result", "time_out");
				}
				m1.setData(b1);
				sendHandler.sendMessage(m1);
				break;
			}
		}
		
	}
	
	/**
	 * 初始化view
	 */
	@SuppressWarnings("deprecation")
	private void initView(int index, List<MemberBill> list){
		// The first successful load makes the received list the adapter's backing list. Later
		// loads clear and refill that same list object, so the adapter and loadMore keep pointing
		// at the data shown. The empty-text view is hidden in both cases.
		switch(index){
		case 0:
			if(bill_detail_noresult_tv1.getVisibility() == View.VISIBLE){
				bill_detail_noresult_tv1.setVisibility(View.GONE);
			}
			if(billAdapter1 == null){
				memberBillList1 = list;
				billAdapter1 = new MemberBillAdapter(context, memberBillList1, "1");
				listView1.setAdapter(billAdapter1);
			}else{
				memberBillList1.clear();
				memberBillList1.addAll(list);
				billAdapter1.notifyDataSetChanged();
			}
			member_bill_listview1.onRefreshComplete(currentPage0, totalPage0);
			break;
		case 1:
			if(bill_detail_noresult_tv2.getVisibility() == View.VISIBLE){
				bill_detail_noresult_tv2.setVisibility(View.GONE);
			}
			if(billAdapter2 == null){
				memberBillList2 = list;
				billAdapter2 = new MemberBillAdapter(context, memberBillList2, "2");
				listView2.setAdapter(billAdapter2);
			}else{
				memberBillList2.clear();
				memberBillList2.addAll(list);
				billAdapter2.notifyDataSetChanged();
			}
			member_bill_listview2.onRefreshComplete(currentPage1, totalPage1);
			break;
		}
	}
	
	/**
	 * Shows the empty text over the page without clearing it. Any earlier list stays in the
	 * adapter underneath.
	 */
	private void showNoResutl(int index){
		switch(index){
		case 0:
			bill_detail_noresult_tv1.setVisibility(View.VISIBLE);
			member_bill_listview1.onRefreshComplete(currentPage0, totalPage0);
			break;
		case 1:
			bill_detail_noresult_tv2.setVisibility(View.VISIBLE);
			member_bill_listview2.onRefreshComplete(currentPage1, totalPage1);
			break;
		}
	}
	
	/**
	 * 设置listview刷新、加载更多
	 */
	private void setListViewUpdateOrRefresh(){
		member_bill_listview1.setLoadingMoreListener(new FooterLoadingLayout.LoadingMoreListener() {
			
			@Override
			public void loadingMore() {
				// Load-more is skipped while a pull refresh is running. A refresh resets the page
				// counter to 1, and a concurrent increment would conflict with it.
				if(!member_bill_listview1.isRefreshing()){
					loadMore1();
				}
			}
		});
		member_bill_listview1.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Stamps the pull header with the current date and time before starting the
				// reload. The reload uses the current state and currentIndex.
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				new Thread(new GetBillDetailRunnable(context, CommonConstant.MEMBER_INFO.getUserName(), state)).start();
			}
		});
		member_bill_listview1.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			
			@Override
			public void onLastItemVisible() {
				// Only shows a notice. For example, currentPage0 = 3 and totalPage0 = 3 shows "no
				// more data", while 2 of 3 shows nothing; fetching is left to the footer's
				// load-more.
				if(currentPage0 >= totalPage0){
					ToastUtil.showToast(context, "已无更多数据", Toast.LENGTH_LONG);
				}
			}
		});
		
		member_bill_listview2.setLoadingMoreListener(new FooterLoadingLayout.LoadingMoreListener() {
			
			@Override
			public void loadingMore() {
				if(!member_bill_listview2.isRefreshing()){
					loadMore2();
				}
				
			}
		});
		member_bill_listview2.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				new Thread(new GetBillDetailRunnable(context, CommonConstant.MEMBER_INFO.getUserName(), state)).start();
			}
		});
		member_bill_listview2.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			
			@Override
			public void onLastItemVisible() {
				if(currentPage1 >= totalPage1){
					ToastUtil.showToast(context, "已无更多数据", Toast.LENGTH_LONG);
				}
			}
		});
	}
	
	
	/**
	 * 加载更多
	 */
	private void loadMore1() {
		
		// Fetches the next income page. The counter is advanced before the request, so from page 2
		// it asks for page 3. An empty or missing list counts as failure and rolls the counter
		// back to 2. totalPage0 is not updated here; only a refresh sets it.
		new AsyncTask<Void, Void, List<MemberBill>>(){

			@Override
			protected List<MemberBill> doInBackground(Void... params) {
				if(memberPurseService == null){
					memberPurseService = new MemberPurseServiceImpl();
				}
				currentPage0++;
				pageBean0 = memberPurseService.queryMemberBillDetailList(context, CommonConstant.MEMBER_INFO.getUserName(), state, currentPage0);
				if(pageBean0 == null || pageBean0.getList() == null || pageBean0.getList().size() <= 0){
					return null;
				}
				return pageBean0.getList();
			}
			
			@Override
			protected void onPostExecute(List<MemberBill> result) {
				if(result == null){
					currentPage0--;
					ToastUtil.showToast(context, "加载更多失败，请检查网络连接是否良好！", Toast.LENGTH_LONG);
				}else{
					// Appends to the list object that billAdapter1 holds, so notifyDataSetChanged
					// shows the new rows after the existing ones.
					memberBillList1.addAll(result);
					billAdapter1.notifyDataSetChanged();
				}
				// Runs on both success and failure, so the footer loading state always ends with
				// the current counters.
				member_bill_listview1.onRefreshComplete(currentPage0, totalPage0);
				super.onPostExecute(result);
			}
			
		}.execute();
	}
	/**
	 * 加载更多
	 */
	private void loadMore2() {
		
		// Same steps as loadMore1, for the withdrawal list: currentPage1 is advanced before the
		// query and rolled back on an empty or missing result, and successful rows are appended to
		// memberBillList2.
		new AsyncTask<Void, Void, List<MemberBill>>(){
			
			@Override
			protected List<MemberBill> doInBackground(Void... params) {
				if(memberPurseService == null){
					memberPurseService = new MemberPurseServiceImpl();
				}
				currentPage1++;
				pageBean1 = memberPurseService.queryMemberBillDetailList(context, CommonConstant.MEMBER_INFO.getUserName(), state, currentPage1);
				if(pageBean1 == null || pageBean1.getList() == null || pageBean1.getList().size() <= 0){
					return null;
				}
				return pageBean1.getList();
			}
			
			@Override
			protected void onPostExecute(List<MemberBill> result) {
				if(result == null){
					currentPage1--;
					ToastUtil.showToast(context, "加载更多失败，请检查网络连接是否良好！", Toast.LENGTH_LONG);
				}else{
					memberBillList2.addAll(result);
					billAdapter2.notifyDataSetChanged();
				}
				member_bill_listview2.onRefreshComplete(currentPage1, totalPage1);
				super.onPostExecute(result);
			}
			
		}.execute();
	}
}
