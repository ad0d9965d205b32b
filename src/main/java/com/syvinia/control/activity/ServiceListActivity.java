/*
 * Shows a paginated list of job listings for the category, date and location passed in the
 * launching intent, and lets a logged-in user add listed workers to a shopping cart, remove them,
 * and go on to place an order. Server work runs on background threads (plain Runnables and one
 * AsyncTask). Each posts its result to a Handler on the main thread, which updates jobInfoList,
 * shopCarList, the cart badge and the adapter. Each JobInfo's joinCar flag is worked out by
 * matching its job ID against shopCarList, and the adapter draws an add or a delete icon from that
 * flag. Leaving with a non-empty cart first asks whether to clear it, and the screen closes only
 * if the clear succeeds; a successful add also flies a small icon from the tapped button to the
 * cart icon.
 */
package com.syvinia.control.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvinia.R;
import com.syvinia.common.CommonConstant;
import com.syvinia.control.view.LoadView;
import com.syvinia.control.view.RoundImageView;
import com.syvinia.control.view.TextViewDialog;
import com.syvinia.pojo.JobInfo;
import com.syvinia.pojo.PageBean;
import com.syvinia.pojo.ShopCar;
import com.syvinia.service.ServiceNewsService;
import com.syvinia.service.ShopCarService;
import com.syvinia.service.impl.ServiceNewsServiceImpl;
import com.syvinia.service.impl.ShopCarServiceImpl;
import com.syvinia.util.ActivityUtil;
import com.syvinia.util.ExitUtil;
import com.syvinia.util.LoactionUtil;
import com.syvinia.util.PullToRefreshListView;
import com.syvinia.util.StringUtil;
import com.syvinia.util.ToastUtil;
import com.syvinia.util.pullToRefresh.PullToRefreshBase;
import com.syvinia.util.pullToRefresh.internal.FooterLoadingLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
  * Description:     兼职列表界面
 */
public class ServiceListActivity extends BaseActivity {

	private Context context;                                                                             //上下文对象
	/**
	 * Page number of the listing query, starting at 1. loadMore raises it before fetching and
	 * lowers it again if no list comes back, and pull-to-refresh resets it to 1.
	 */
	private Integer currentPage = 1;                                                                     //当前页
	/**
	 * Total page count from the last successful listing query. It is compared with currentPage to
	 * decide whether the end of the list has been reached.
	 */
	private Integer totalPage = 0;                                                                       //总页数
	private Integer classifyList_id;                                                                     //分类ID
	private String jobDate;                                                                              //兼职时间
	private String myLat;                                                                                //我的纬度
	private String myLng;                                                                                //我的经度
	private TextViewDialog textViewDialog;                                                               //自定义的提示消息框
	private LoadView loadView;                                                                           //自定义的进度加载框
	private ProgressDialog dialog;                                                                       //对话框
	private PullToRefreshListView pullToRefreshListView;                                                 //刷新组件
	private ListView listView;                                                                           //列表显示框
	private ServiceListAdapter serviceListAdapter;                                                       //列表显示框适配器
	private ServiceNewsService serviceListService;                                                       //兼职资讯业务逻辑对象
	private ShopCarService shopCarService;                                                               //购物车业务逻辑对象
	private PageBean pageBean;                                                                           //查询的列表结果
	/**
	 * The adapter holds this same list object. Later full loads clear and refill it instead of
	 * replacing it, so the adapter keeps pointing at the current rows.
	 */
	private List<JobInfo> jobInfoList;                                                                   //查询的兼职信息
	/**
	 * Cart entries of the logged-in member. GetShopCarInfo replaces the whole list from a worker
	 * thread, and the add and delete handlers edit it in place. Its size drives the badge number
	 * and decides whether leaving needs confirmation.
	 */
	private List<ShopCar> shopCarList;                                                                   //查询的购物车信息
	private TextView title_tv;                                                                           //标题显示框
	private LinearLayout title_back;                                                                     //返回按钮
	private RelativeLayout service_list_shopcar;                                                         //购物车按钮
	private LinearLayout service_list_shopcar_li;                                                        //购物车数量显示框
	private TextView service_list_shopcar_number_tv;                                                     //购物车数量
	private LinearLayout service_list_order_sign_li;                                                     //我要下单按钮
	private ImageView service_list_shopcar_logo_iv;                                                      //购物车小图标
	private LinearLayout service_list_no_result;                                                         //没有数据显示框
	/**
	 * Window coordinates of the add button last tapped. They are recorded before the add request
	 * starts and used as the animation start point once the add succeeds.
	 */
	private int[] start_location;                                                                        //加到购物车的起始位置
	/**
	 * Overlay layer that setAnim creates anew for each add animation.
	 */
	private ViewGroup anim_mask_layout;//动画层

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_list);
		
		// Kept as a field so the anonymous listeners and the inner Runnables can use this activity
		// as their Context. registerView must run before bindListener and loadView, because both
		// use the views it looks up.
		this.context = this;
		
		//将当前Activity加入管理列表
		ExitUtil.getInstance().addActivity(this);
		
		//注册界面组件
		registerView();
		
		//绑定监听器
		bindListener();
		
		//加载界面数据
		loadView();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		//只有登录成功，才查询购物车信息
		if(ActivityUtil.isLogin(context)) {
			// Coming back to this screen after another activity covered it reloads the cart, so
			// the badge and the add/delete icons match changes made elsewhere. This is only done
			// when logged in, because the query needs the member ID.
			Thread getShopCarThread = new Thread(new GetShopCarInfo(context, CommonConstant.MEMBER_INFO.getId()));
			getShopCarThread.start();
		}
	}
	
	@Override
	protected void onDestroy() {
		ExitUtil.getInstance().deleteActivity(this);
		//清空当前Activity缓存的图片
		List<String> urlList = CommonConstant.cacheImgUrlList.get(ServiceListActivity.class.getName());
		// Removes the memory-cache entries for this screen's image URLs, each keyed as this class
		// name, a hyphen, then the URL.
		if(urlList != null && urlList.size() > 0) {
			for(int i = 0; i < urlList.size(); i++) {
				String url = ServiceListActivity.class.getName() + "-" + urlList.get(i);
				CommonConstant.downloadImage.deleteImageMemoryCache(url);
			}
		}
		System.gc();
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// With items in the cart, Back opens a confirmation instead of leaving. Confirming
			// clears the cart and the screen closes only on success; cancelling just closes the
			// dialog.
			if(shopCarList != null && shopCarList.size() > 0) {
				if(textViewDialog == null) {
					// The dialog is created once and reused, and its text and both click handlers
					// are set again each time it is shown.
					textViewDialog = new TextViewDialog(context, R.style.dialog);
				} 
				//显示自定义消息框
				textViewDialog.show();
				textViewDialog.setText("您购物车中兼职人员还没有邀约，您确定要放弃本次邀约？");
				textViewDialog.setSubmitClick(clearShopCarListener);
				textViewDialog.setCancleClick(cancleListener);
			} else {
				onBackPressed();
			}
			// Returning true consumes the Back key in both branches, so the default Back handling
			// does not also run.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 注册界面组件
	 */
	private void registerView() {
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.service_list_listview);
		// The ListView inside the pull-to-refresh wrapper; initView attaches the adapter to it.
		listView = pullToRefreshListView.getRefreshableView();
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText("搜索结果");
		title_back = (LinearLayout) findViewById(R.id.title_left_ll);
		
		//购物车按钮对象
		service_list_shopcar = (RelativeLayout) findViewById(R.id.service_list_shopcar);
		service_list_shopcar_li = (LinearLayout) findViewById(R.id.service_list_shopcar_li);
		service_list_shopcar_number_tv = (TextView) findViewById(R.id.service_list_shopcar_number_tv);
		
		//我要下单按钮对象
		service_list_order_sign_li = (LinearLayout) findViewById(R.id.service_list_order_sign_li);
		
		service_list_no_result = (LinearLayout) findViewById(R.id.service_list_no_result);

		service_list_shopcar_logo_iv=(ImageView)findViewById(R.id.service_list_shopcar_logo_iv);
		
		//自定义的加载框
		loadView = (LoadView) findViewById(R.id.loadview);
		
	}
	
	/**
	 * 绑定监听器
	 */
	private void bindListener() {
		//返回按钮监听
		title_back.setOnClickListener(title_back_listener);
		//购物车按钮点击监听
		service_list_shopcar.setOnClickListener(service_list_shopcar_listener);
		//我要下单按钮点击监听
		service_list_order_sign_li.setOnClickListener(service_list_order_sign_li_listener);
	
	}
	
	/**
	 * 加载界面
	 */
	private void loadView() {
		// Reads the search parameters from the launching intent, which must carry extras. getInt
		// yields 0 if type_id is absent. The coordinates arrive as strings and the adapter later
		// parses them as doubles.
		classifyList_id = getIntent().getExtras().getInt("type_id");
		jobDate = getIntent().getExtras().getString("job_date");
		myLat = getIntent().getExtras().getString("myLat");
		myLng = getIntent().getExtras().getString("myLng");
		//开始加载数据
		Thread thread = new Thread(new GetDatehandler(context, currentPage,
				classifyList_id, jobDate, myLat, myLng));
		// The first page is requested with currentPage 1, and the result comes back through
		// sendHandlerMessage.
		thread.start();
		
		//只有登录成功，才查询购物车信息
		if(ActivityUtil.isLogin(context)) {
			//查询用户的购物车信息
			Thread getShopCarThread = new Thread(new GetShopCarInfo(context, CommonConstant.MEMBER_INFO.getId()));
			// The listing query and the cart query run in parallel, so either may finish first.
			// initView and sendShopCarInfo each match joinCar flags against whatever the other has
			// loaded by then.
			getShopCarThread.start();
		}
		// GetDatehandler always posts a message, so sendHandlerMessage stops this indicator on
		// success and on failure alike.
		loadView.startLoadView();
	}
	
	//加载数据Handler
	private Handler sendHandlerMessage = new Handler() {
		public void handleMessage(Message msg) {
			loadView.stopLoadView();
			String result = msg.getData().getString("result");
			// Only the exact string "success" counts. GetDatehandler sends it when a page holds at
			// least one item, and puts the PageBean in msg.obj.
			if(!StringUtil.isNull(result) && "success".equals(result)) {
				//在主线程中更新适配器的列表
				PageBean page = (PageBean) msg.obj;
				if(jobInfoList == null) {
					// The first successful load adopts the returned list object itself, and that
					// object is later handed to the adapter.
					jobInfoList = page.getList();
				} else {
					// Later loads, such as pull-to-refresh, refill the existing list so the
					// adapter's reference stays valid.
					jobInfoList.clear();
					jobInfoList.addAll(page.getList());
				}
				initView();
			} else {
				// An empty or failed query shows the no-result panel but leaves any rows already
				// in jobInfoList untouched.
				service_list_no_result.setVisibility(View.VISIBLE);
			}
		}
	};
	
	//初始化界面
	private void initView() {
		// Hides the no-result panel that an earlier empty load may have shown.
		if(service_list_no_result.getVisibility() == View.VISIBLE) {
			service_list_no_result.setVisibility(View.GONE);
		}
		// Marks rows whose job ID has a cart entry. This only ever sets flags to true. For
		// example, with jobs 5 and 9 listed and job 9 in the cart, job 9 is set and job 5's flag
		// is left as it was.
		if(shopCarList != null && shopCarList.size() > 0) {
			for(int i = 0; i < jobInfoList.size(); i++) {
				for(int j = 0; j < shopCarList.size(); j++) {
					//已经添加过的就显示删除图标
					if(jobInfoList.get(i).getJobId().equals(shopCarList.get(j).getJobId())) {
						jobInfoList.get(i).setJoinCar(true);
					} 
				}
			}
		}
		
		// The adapter is created once with the shared list; after that, a change notification is
		// enough.
		if(serviceListAdapter == null) {
			serviceListAdapter = new ServiceListAdapter(context, jobInfoList, myLat, myLng);
			listView.setAdapter(serviceListAdapter);
		} else {
			serviceListAdapter.notifyDataSetChanged();
		}
		// Runs after every successful load, so refresh and load-more only become active once a
		// page has arrived.
		initRefresh();
		// Ends the refresh state and passes the current and total page counts to the list wrapper.
		pullToRefreshListView.onRefreshComplete(currentPage, totalPage);
	}
	
	/**
	  * Description:      根据购物车信息，更新数据
	 */
	private Handler sendShopCarInfo = new Handler() {
		public void handleMessage(Message msg) {
			String result = msg.getData().getString("result");
			if(!StringUtil.isNull(result) && "success".equals(result)) {
				// "success" means GetShopCarInfo found at least one entry, and that thread has
				// already stored the list in shopCarList before posting.
				initShopInfo();
			} else {
				// No entries, or a failed query, is treated as an empty cart: the badge is hidden
				// and every row's flag is cleared.
				service_list_shopcar_li.setVisibility(View.GONE);
				//没有查询到购物车信息，所有的添加状态都隐藏为添加状态
				if(jobInfoList != null && jobInfoList.size() > 0) {
					for(int i = 0; i < jobInfoList.size(); i++) {
						jobInfoList.get(i).setJoinCar(false);
					}
				}
				// The adapter does not exist yet if the listing query has not returned. In that
				// case initView applies the cart flags when it runs.
				if(serviceListAdapter != null) {
					serviceListAdapter.notifyDataSetChanged();
				}
			}
		}
	};
		
	/**
	  * Description:      初始化购物车信息
	 */
	private void initShopInfo() {
		if(service_list_shopcar_li.getVisibility() == View.GONE) {
			service_list_shopcar_li.setVisibility(View.VISIBLE);
		} 
		// The badge shows the number of cart entries; for example, three entries display 3.
		service_list_shopcar_number_tv.setText(String.valueOf(shopCarList.size()));
		
		if(jobInfoList != null && jobInfoList.size() > 0) {
			// All flags are reset first, so a job removed from the cart on another screen loses
			// its delete icon. Flags are then set again for each job ID found in shopCarList.
			for(int i = 0; i < jobInfoList.size(); i++) {
				jobInfoList.get(i).setJoinCar(false);
			} 
			for(int i = 0; i < jobInfoList.size(); i++) {
				for(int j = 0; j < shopCarList.size(); j++) {
					//从购物车中确认职位是否添加
					if(jobInfoList.get(i).getJobId().equals(shopCarList.get(j).getJobId())) {
						jobInfoList.get(i).setJoinCar(true);
					} 
				}
			}
		}
		if(serviceListAdapter != null) {
			serviceListAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * @Description            初始化刷新监听
	 */
	private void initRefresh() {
		// The footer loading trigger appends the next page through loadMore.
		pullToRefreshListView.setLoadingMoreListener(new FooterLoadingLayout.LoadingMoreListener() {
			@Override
			public void loadingMore() {
				//加载更多
				loadMore();
			}
		});
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				//下拉刷新
				String label = DateUtils.formatDateTime(getApplicationContext(),
						System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				// 显示最后更新的时间
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Refresh reloads from page 1 through the same GetDatehandler path as the first
				// load, and sendHandlerMessage then refills the list.
				currentPage = 1;
				Thread thread = new Thread(new GetDatehandler(context, currentPage,
						classifyList_id, jobDate, myLat, myLng));
				thread.start();
			}
		});
		pullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				//滑到底部
				if(currentPage >= totalPage) {
					ToastUtil.showToast(context, "已经到最后一条了！", Toast.LENGTH_LONG);
					return;
				}
			}
		});
	}

	/**
	 * @Description               加载更多
	 */
	private void loadMore() {
		new AsyncTask<Void, Void, List<JobInfo>>() {
			@Override
			protected List<JobInfo> doInBackground(Void... arg0) {
				// The listing service is created lazily and shared with GetDatehandler.
				if(serviceListService == null) {
					serviceListService = new ServiceNewsServiceImpl();
				}
				// The page number is raised on the worker thread before the request, so the query
				// asks for the next page; for example, 2 becomes 3.
				currentPage = currentPage + 1;
				pageBean = serviceListService.queryServiceListInfo(context, currentPage, classifyList_id, jobDate, myLat, myLng);
				// A null PageBean becomes a null result, which onPostExecute treats as a failure.
				return pageBean == null ? null : pageBean.getList();
			}

			@Override
			protected void onPostExecute(List<JobInfo> result) {
				if (result == null) {
					// On failure the increase is undone, so the next attempt asks for the same
					// page again; for example, 3 goes back to 2.
					currentPage = currentPage - 1;
					pullToRefreshListView.onRefreshComplete(currentPage, totalPage);
				} else {
					// jobInfoList and the adapter exist here, because initView registers the
					// load-more listener only after a successful load. New rows are appended to
					// the list the adapter already holds.
					jobInfoList.addAll(result);
					serviceListAdapter.notifyDataSetChanged();
					pullToRefreshListView.onRefreshComplete(currentPage, totalPage);
				}
				super.onPostExecute(result);
			}
		}.execute();
	}
	
	/**
	  * Description:     返回按钮监听事件
	 */
	private View.OnClickListener title_back_listener = new View.OnClickListener() {
		public void onClick(View view) {
			// Same confirmation logic as the Back key in onKeyDown, so both ways of leaving behave
			// alike.
			if(shopCarList != null && shopCarList.size() > 0) {
				if(textViewDialog == null) {
					textViewDialog = new TextViewDialog(context, R.style.dialog);
				}
				//显示自定义消息框
				textViewDialog.show();
				textViewDialog.setText("您购物车中兼职人员还没有邀约，您确定要放弃本次邀约？");
				textViewDialog.setSubmitClick(clearShopCarListener);
				textViewDialog.setCancleClick(cancleListener);
			} else {
				onBackPressed();
			}
		};
	};
	/**
	  * Description:      清空购物车监听事件
	 */
	private View.OnClickListener clearShopCarListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Starts the clear on a worker thread, then blocks the screen with a non-cancelable
			// progress dialog until sendClearHandler dismisses it.
			Thread thread = new Thread(new ClearShopCarRunnable());
			thread.start();
			if(dialog == null) {
				// This progress dialog field is shared by the clear, add and delete flows, and
				// each sets its own message before showing it.
				dialog = new ProgressDialog(context, R.style.dialog);
			} 
			dialog.setMessage("正在清空购物车信息，请稍后...");
			dialog.setCancelable(false);
			dialog.show();
			//点击确定，关闭提示对话框
			textViewDialog.dismiss();
		}
	};
	/**
	  * Description:      取消关闭提示消息框
	 */
	private View.OnClickListener cancleListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			//点击取消，关闭提示对话框
			textViewDialog.dismiss();
		}
	};
	/**
	  * Description:      清空购物车的Runnable类
	 */
	private class ClearShopCarRunnable implements Runnable {
		@Override
		public void run() {
			if(shopCarService == null) {
				// The cart service is created lazily and shared by every cart Runnable in this
				// class.
				shopCarService = new ShopCarServiceImpl();
			}
			// The boolean outcome goes to the main thread in the Bundle under "result".
			boolean result = shopCarService.clearShopCar(context);
			Bundle bundle = new Bundle();
			bundle.putBoolean("result", result);
			Message message = new Message();
			message.setData(bundle);
			sendClearHandler.sendMessage(message);
		}
	};
	/**
	  * Description:     返回给界面，清空购物车监听
	 */
	private Handler sendClearHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			//清空购物车成功关闭对话框
			if(dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			boolean result = msg.getData().getBoolean("result");
			// Only a successful clear closes the screen. On failure the progress dialog is
			// dismissed and the screen stays open with no message.
			if(result) {
				finish();
			}
		};
	};
	
	/**
	  * Description:      购物车按钮监听事件
	 */
	private View.OnClickListener service_list_shopcar_listener = new View.OnClickListener() {
		public void onClick(View view) {
			if(ActivityUtil.isLogin(context)) {
				// The cart screen receives this search's category ID and job date. A user who is
				// not logged in is sent to the login screen instead.
				Intent intent = new Intent(context, ShopCarListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("type_id", classifyList_id);
				bundle.putString("job_date", jobDate);
				intent.putExtras(bundle);
				startActivity(intent);
			} else {
				Intent intent = new Intent(context, LoginActivity.class);
				startActivity(intent);
			}
		};
	};
	
	/**
	  * Description:       我要下单按钮监听事件
	 */
	private View.OnClickListener service_list_order_sign_li_listener = new View.OnClickListener() {
		public void onClick(View view) {
			if(ActivityUtil.isLogin(context)) {
				// A member whose identity value is "0" gets a toast and no order screen. Other
				// members need at least one cart entry to continue.
				if("0".equals(CommonConstant.MEMBER_INFO.getUserIdentity())) {
					ToastUtil.showToast(context, "亲，您是兼职者身份，不能购买服务！", Toast.LENGTH_LONG);
				} else {
					if(shopCarList != null && shopCarList.size() > 0) {
						Intent intent = new Intent(context, OrderSingleActivity.class);
						Bundle bundle = new Bundle();
						// The cast to Serializable succeeds only if the concrete list class
						// implements it, as ArrayList does.
						bundle.putSerializable("shopCarList", (Serializable) shopCarList);
						bundle.putString("activityFrom", "serviceList");
						bundle.putInt("type_id", classifyList_id);
						bundle.putString("job_date", jobDate);
						intent.putExtras(bundle);
						startActivity(intent);
					} else {
						ToastUtil.showToast(context, "亲，您还没有添加兼职者哦！", Toast.LENGTH_LONG);
					}
				}
			} else {
				Intent intent = new Intent(context, LoginActivity.class);
				startActivity(intent);
			}
		};
	};
	
	/**
	 * Description:  兼职列表界面适配器
	 */
	private class ServiceListAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private Context context;
		private List<JobInfo> jobInfoList;
		private String myLat;
		private String myLng;
		
		/**
		 * Keeps the caller's list reference, so notifyDataSetChanged reflects changes made to
		 * jobInfoList in the activity.
		 */
		public ServiceListAdapter(Context context, List<JobInfo> jobInfoList, String myLat, String mylng) {
			this.context = context;
			this.jobInfoList = jobInfoList;
			this.myLat = myLat;
			this.myLng = mylng;
			this.inflater = LayoutInflater.from(context);
		}
		
		@Override
		public int getCount() {
			// A null or empty list gives 0 rows, so getView is never asked for a position that
			// does not exist.
			return jobInfoList == null || jobInfoList.size() <= 0 ? 0 : jobInfoList.size();
		}

		@Override
		public Object getItem(int position) {	
			return jobInfoList == null || jobInfoList.size() <= 0 ? null : jobInfoList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the item ID.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			//每次都重新创建每一项的视图
			if (viewHolder == null) {
				viewHolder = new ViewHolder();
				// Because a new row view is inflated on every call, the photo view below starts
				// with no tag each time.
				convertView = inflater.inflate(R.layout.adapter_service_list, null);
				viewHolder.adapter_service_list_rl = (RelativeLayout) convertView.findViewById(R.id.adapter_service_list_rl);
				viewHolder.adapter_service_list_member_photo = (RoundImageView) convertView.findViewById(R.id.adapter_service_list_member_photo);
				viewHolder.adapter_service_list_member_username = (TextView) convertView.findViewById(R.id.adapter_service_list_member_username);
				viewHolder.adapter_service_list_job_name = (TextView) convertView.findViewById(R.id.adapter_service_list_job_name);
				viewHolder.adapter_service_list_bao_img = (ImageView) convertView.findViewById(R.id.adapter_service_list_bao_img);
				viewHolder.adapter_service_list_job_price = (TextView) convertView.findViewById(R.id.adapter_service_list_job_price);
				viewHolder.adapter_service_list_jian_img = (ImageView) convertView.findViewById(R.id.adapter_service_list_jian_img);
				viewHolder.adapter_service_list_sold_number = (TextView) convertView.findViewById(R.id.adapter_service_list_sold_number);
				viewHolder.adapter_service_list_distance_btn = (TextView) convertView.findViewById(R.id.adapter_service_list_distance_btn);
				viewHolder.adapter_service_list_addcar_btn = (Button) convertView.findViewById(R.id.adapter_service_list_addcar_btn);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			JobInfo jobInfo = jobInfoList.get(position);
			
			String url = ActivityUtil.changeImageUrl(context, context.getClass(), jobInfo.getShopId(), 
							jobInfo.getImageName(), jobInfo.getImageType());
			// The photo view's tag is compared with the URL plus ",true". While the tag differs,
			// the placeholder is shown and a download task is queued for this view.
			String tag = url + ",true";
			//已加载完的ImageView不需要重新加载
			if(!tag.equals(String.valueOf(viewHolder.adapter_service_list_member_photo.getTag()))) {
				viewHolder.adapter_service_list_member_photo.setImageResource(R.drawable.member_bg);
				CommonConstant.downloadImage.addTask(url, viewHolder.adapter_service_list_member_photo);
			}
			// doTask is called on every row, with the activity's class name as its argument.
			CommonConstant.downloadImage.doTask(context.getClass().getName());
			
			if(!StringUtil.isNull(jobInfo.getUserName())) {
				viewHolder.adapter_service_list_member_username.setText(jobInfo.getUserName());
			} else {
				viewHolder.adapter_service_list_member_username.setText("暂无留名");
			}
			
			// The bao badge appears only when getDeposits returns the string "1"; any other value,
			// including null, hides it.
			if("1".equals(jobInfo.getDeposits())) {
				viewHolder.adapter_service_list_bao_img.setVisibility(View.VISIBLE);
			} else {
				viewHolder.adapter_service_list_bao_img.setVisibility(View.GONE);
			}
			
			if(jobInfo.isHaveHealthCertificate()) {
				viewHolder.adapter_service_list_jian_img.setVisibility(View.VISIBLE);
			} else {
				viewHolder.adapter_service_list_jian_img.setVisibility(View.GONE);
			}
			
			viewHolder.adapter_service_list_job_name.setText(jobInfo.getJoinTypeName());
			viewHolder.adapter_service_list_job_price.setText(String.valueOf(jobInfo.getJobPrice()) + "/天");
			
			// Distance appears only when both job coordinates are non-null and positive. For
			// example, lat 31.2 and lng 121.5 pass, while 0 or a negative value hides it. myLat
			// and myLng must then be numeric text, because Double.parseDouble throws on null or
			// non-numeric input.
			if(jobInfo.getLat() != null && jobInfo.getLat() > 0 && jobInfo.getLng() != null && jobInfo.getLng() > 0){
				viewHolder.adapter_service_list_distance_btn.setVisibility(View.VISIBLE);
				String distance = LoactionUtil.getDistanceText(Double.parseDouble(myLat), 
									Double.parseDouble(myLng), jobInfo.getLat(), jobInfo.getLng());
				viewHolder.adapter_service_list_distance_btn.setText(distance);
			} else {
				viewHolder.adapter_service_list_distance_btn.setVisibility(View.GONE);
			}
           
			viewHolder.adapter_service_list_sold_number.setText("已服务" + jobInfo.getSoldNumber() + "单");
			
			//每一行的点击事件
			viewHolder.adapter_service_list_rl.setTag(position);
			// The row and the add button both carry their position as a tag, so the shared
			// listeners can find the JobInfo in jobInfoList.
			viewHolder.adapter_service_list_rl.setOnClickListener(adapter_service_list_rl_listener);
			
			//加入购物车按钮
			if(jobInfo.isJoinCar()) {
				// The icon follows joinCar: the delete icon when the job is in the cart, the add
				// icon otherwise. The add button listener reads the same flag to decide between
				// delete and add.
				viewHolder.adapter_service_list_addcar_btn.setBackgroundResource(R.drawable.delete_shopcar_logo);
			} else {
				viewHolder.adapter_service_list_addcar_btn.setBackgroundResource(R.drawable.and_shopcar_logo);
			}
			viewHolder.adapter_service_list_addcar_btn.setTag(position);
			viewHolder.adapter_service_list_addcar_btn.setOnClickListener(adapter_service_list_addcar_btn_listener);
			return convertView;
		}

		/**
		 * 每一项ViewHolder
		 */
		class ViewHolder {
			/**
			 * References to one row's child views, looked up once per inflated row.
			 */
			private RelativeLayout adapter_service_list_rl;
			private RoundImageView adapter_service_list_member_photo;
			private TextView adapter_service_list_member_username;
			private TextView adapter_service_list_job_name;
			private ImageView adapter_service_list_bao_img;
			private TextView adapter_service_list_job_price;
			private ImageView adapter_service_list_jian_img;
			private TextView adapter_service_list_sold_number;
			private TextView adapter_service_list_distance_btn;
			private Button adapter_service_list_addcar_btn;
		}
		
	}
	
	/**
	 * @Description            每一行的点击事件
	 */
	private View.OnClickListener adapter_service_list_rl_listener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// The position tag set in getView identifies the tapped row.
			Integer position = (Integer) view.getTag();
			JobInfo jobInfo = jobInfoList.get(position);
			Intent intent = new Intent(context, ServiceInfoActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("activityFrom", "serviceList");
			bundle.putInt("job_id", jobInfo.getJobId());
			bundle.putString("chooseDate", jobDate);
			bundle.putInt("classifyList_id", classifyList_id);
			bundle.putBoolean("isJoinShopCar", jobInfo.isJoinCar());
			// With a non-empty cart, the matching cart entry is passed along; if several match,
			// the last one wins. A job not in the cart gets an empty ShopCar holding only the
			// member ID. With an empty cart, no shopCar extra is added.
			if(shopCarList != null && shopCarList.size() > 0) {
				ShopCar shopCar = null;
				for(int i = 0; i < shopCarList.size(); i++) {
					if(shopCarList.get(i).getJobId().equals(jobInfo.getJobId())) {
						shopCar = shopCarList.get(i);
					}
				}
				if(shopCar == null) {
					shopCar = new ShopCar();
				}
				shopCar.setMemberId(CommonConstant.MEMBER_INFO.getId());
				bundle.putSerializable("shopCar", shopCar);
			} 
			intent.putExtras(bundle);
			startActivity(intent);
		}
	};
	
	/**
	 * @Description            绑定加入购物车点击事件
	 */
	private View.OnClickListener adapter_service_list_addcar_btn_listener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			//只有登录成功，才能继续添加
			if(ActivityUtil.isLogin(context)) {
				Integer position = (Integer) view.getTag();
				// Position comes from the tag set in getView.
				JobInfo jobInfo = jobInfoList.get(position);
				//删除操作
				if(jobInfo.isJoinCar()) {
					if(shopCarList != null && shopCarList.size() > 0) {
						// The cart entry is found by job ID, and the last match wins. If none
						// matches, a new ShopCar holding only the member ID is sent.
						ShopCar shopCar = null;
						for(int i = 0; i < shopCarList.size(); i++) {
							if(shopCarList.get(i).getJobId().equals(jobInfo.getJobId())) {
								shopCar = shopCarList.get(i);
							}
						}
						if(shopCar == null) {
							shopCar = new ShopCar();
						}
						shopCar.setMemberId(CommonConstant.MEMBER_INFO.getId());
						Thread thread = new Thread(new DeleteShopCarRunnable(context, shopCar));
						thread.start();
					}
				} else {
					//计算动画的起点
					start_location = new int[2];
					// The button's window position is saved before the request, so the success
					// handler can start the flying-icon animation from there.
					view.getLocationInWindow(start_location);
					//添加操作
					jobInfo.setJobDate(jobDate);
					jobInfo.setMemberId(CommonConstant.MEMBER_INFO.getId());
					jobInfo.setJoinTypeId(classifyList_id);
					Thread thread = new Thread(new AddShopCarRunnable(jobInfo, context));
					thread.start();
				}
				// Shown for both add and delete; sendAddShopCarMessage or sendDeleteShopCarMessage
				// dismisses it.
				if(dialog == null) {
					dialog = new ProgressDialog(context, R.style.dialog);
				} 
				dialog.setMessage("加载数据中...");
				dialog.setCancelable(false);
				dialog.show();
			} else {
				Intent intent = new Intent(context, LoginActivity.class);
				startActivity(intent);
			}
		};
	};
	
	/**
	 * Description:     添加购物车的Runnable类
	 */
	private class AddShopCarRunnable implements Runnable {

		private JobInfo jobInfo;
		private Context context;
		
		public AddShopCarRunnable(JobInfo jobInfo, Context context) {
			this.jobInfo = jobInfo;
			this.context = context;
		}
		
		@Override
		public void run() {
			if(shopCarService == null) {
				shopCarService = new ShopCarServiceImpl();
			}
			
			ShopCar shopCar = shopCarService.addShopCar(context, jobInfo);
			
			Bundle bundle = new Bundle();
			Message message = new Message();
			// Success means the service returned a ShopCar with a positive ID. For example, ID 42
			// succeeds, while null, a null ID or 0 fail.
			if(shopCar != null && shopCar.getId() != null && shopCar.getId() > 0) {
				bundle.putBoolean("result", true);
			} else {
				bundle.putBoolean("result", false);
			}
			// The handler uses this JobInfo to find rows again by job ID.
			bundle.putSerializable("jobInfo", jobInfo);
			bundle.putSerializable("shopCar", shopCar);
			message.setData(bundle);
			sendAddShopCarMessage.sendMessage(message);
		}
		
	};
	
	/**
	  * Description:      购物车信息添加Handler：执行动画操作
	 */
    private Handler sendAddShopCarMessage=new Handler(){
		public void handleMessage(android.os.Message msg) {
			boolean result = msg.getData().getBoolean("result");
			final JobInfo jobInfo=(JobInfo) msg.getData().getSerializable("jobInfo");
			ShopCar shopCar = (ShopCar) msg.getData().getSerializable("shopCar");
			if(dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			if(result) {
				// Every row whose job ID equals the added job gets its flag set, and the adapter
				// then redraws.
				for(int i = 0; i < jobInfoList.size(); i++) {
					if(jobInfo.getJobId().equals(jobInfoList.get(i).getJobId())) {
						jobInfoList.get(i).setJoinCar(true);
					} 
				}
				if(serviceListAdapter != null) {
					serviceListAdapter.notifyDataSetChanged();
				}
				
				if(shopCar != null) {
					// Copies the member, photo, shop, job and price fields from the JobInfo into
					// the returned entry before appending it to shopCarList.
					shopCar.setMemberId(jobInfo.getMemberId());
					shopCar.setMemberName(jobInfo.getUserName());
					shopCar.setMemberPhotoName(jobInfo.getImageName());
					shopCar.setMemberPhotoType(jobInfo.getImageType());
					shopCar.setShopId(jobInfo.getShopId());
					shopCar.setShopName(jobInfo.getShopName());
					shopCar.setJobId(jobInfo.getJobId());
					shopCar.setJobName(jobInfo.getJobName());
					shopCar.setJobPrice(jobInfo.getJobPrice());
					if(shopCarList == null) {
						shopCarList = new ArrayList<ShopCar>();
					}
					shopCarList.add(shopCar);
				}
				
				// The badge becomes visible now, but its number is updated only when the animation
				// ends in setAnim.
				if(service_list_shopcar_li.getVisibility() == View.GONE) {
					service_list_shopcar_li.setVisibility(View.VISIBLE);
				} 
				// A new ImageView is created for each add; it is the icon that flies to the cart.
				ImageView buyImg=new ImageView(context);
				buyImg.setImageResource(R.drawable.service_list_car_logo);
				setAnim(buyImg,start_location);
			} else {
				// The failure toast uses the service's message when a ShopCar came back, and a
				// generic text otherwise.
				ToastUtil.showToast(context, shopCar != null ? shopCar.getMessage() : "添加购物车失败，请您重试！", Toast.LENGTH_LONG);
			}
		};
	};
	
	/**
	  * Description:   创建动画层
	 */
	private ViewGroup createAnimLayout() {
		// Adds a full-size transparent LinearLayout to the window's decor view, so the flying icon
		// can be drawn over the whole screen in window coordinates. Each call adds a new layer.
		ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
		LinearLayout animLayout = new LinearLayout(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		animLayout.setLayoutParams(lp);
		animLayout.setId(Integer.MAX_VALUE);
		animLayout.setBackgroundResource(android.R.color.transparent);
		rootView.addView(animLayout);
		return animLayout;
	}
	/**
	  * Description:    将小球动画添加的动画层
	 */
	private View addViewToAnimLayout(final ViewGroup parent,final View view,int[] location) {
		// Window coordinates become left and top margins. For example, a button at (600, 800) puts
		// the icon 600 px from the left and 800 px from the top of the layer.
		int x = location[0];
		int y = location[1];
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = x;
		lp.topMargin = y;
		view.setLayoutParams(lp);
		return view;
	}
	
	/**
	  * Description:    设置动画效果
	 */
	private void setAnim(final View v, int[] start_location) {
		anim_mask_layout = null;
		anim_mask_layout = createAnimLayout();
		// The icon is added to the layer first, and addViewToAnimLayout then replaces its layout
		// params with the start-point margins.
		anim_mask_layout.addView(v);//把动画小球添加到动画层
		final View view = addViewToAnimLayout(anim_mask_layout, v, start_location);
		int[] end_location = new int[2];//存储动画结束位置的X，Y坐标
		service_list_shopcar_logo_iv.getLocationInWindow(end_location);//购物车小图标是动画结束位置的对象
		// Offsets are relative to the start point. For example, a start at (600, 800), an end at
		// (100, 1500) and a dip2px(30) of 90 give endX = -(600 - 100) = -500 and endY = 1500 - 800
		// - 90 = 610.
		int endX = 0-(start_location[0]-end_location[0]);//动画位移的X坐标
		int endY = end_location[1]-start_location[1]-ActivityUtil.dip2px(context,30.0F);//动画位移的y坐标
		//移动动画
	    TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX, 0, 0);
	    translateAnimationX.setInterpolator(new LinearInterpolator());
	    translateAnimationX.setRepeatCount(0);//动画重复执行的次数
	    translateAnimationX.setFillAfter(true);
	    TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0, endY);
	    translateAnimationY.setInterpolator(new AccelerateInterpolator());
	    translateAnimationY.setRepeatCount(0);//动画重复执行的次数
	    translateAnimationX.setFillAfter(true);
	    AnimationSet animationSet = new AnimationSet(false);
	    // The set does not keep the icon at the end position, and onAnimationEnd also hides it.
	    animationSet.setFillAfter(false);
	    animationSet.addAnimation(translateAnimationY);
	    animationSet.addAnimation(translateAnimationX);
	    // The 700 ms duration set on the AnimationSet applies to both child translations.
	    animationSet.setDuration(700);
	    view.startAnimation(animationSet);
	    animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                //开始
                v.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                //结束
                v.setVisibility(View.GONE);
                // The badge number changes as the icon arrives. By then shopCarList already
                // contains the new entry, appended in sendAddShopCarMessage before setAnim was
                // called.
                service_list_shopcar_number_tv.setText(String.valueOf(shopCarList.size()));
            }
        });
	}
	
	/**
	 * Description:     删除购物车的Runnable类
	 */
	private class DeleteShopCarRunnable implements Runnable {

		private Context context;
		private ShopCar shopCar;
		
		public DeleteShopCarRunnable(Context context, ShopCar shopCar) {
			this.context = context;
			this.shopCar = shopCar;
		}
		
		@Override
		public void run() {
			if(shopCarService == null) {
				shopCarService = new ShopCarServiceImpl();
			}
			
			// The ShopCar is sent back so the handler can remove it from shopCarList by entry ID
			// and clear row flags by job ID.
			boolean result = shopCarService.deleteShopCar(context, shopCar);
			Bundle bundle = new Bundle();
			Message message = new Message();
			bundle.putBoolean("result", result);
			bundle.putSerializable("shopCar", shopCar);
			message.setData(bundle);
			sendDeleteShopCarMessage.sendMessage(message);
		}
		
	};
	
	/**
	  * Description:      删除购物车信息Handler
	 */
	private Handler sendDeleteShopCarMessage = new Handler(){
		public void handleMessage(Message msg) {
			boolean result = msg.getData().getBoolean("result");
			ShopCar shopCar = (ShopCar) msg.getData().getSerializable("shopCar");
			if(dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			if(result) {
				// Cart entries are matched by entry ID, while rows below are matched by job ID.
				for (int i = 0; i < shopCarList.size(); i++) {
					if (shopCar.getId().equals(shopCarList.get(i).getId())) {
						shopCarList.remove(i);
					}
				}
				
				for(int i = 0; i < jobInfoList.size(); i++) {
					if(jobInfoList.get(i).getJobId().equals(shopCar.getJobId())) {
						jobInfoList.get(i).setJoinCar(false);
					} 
				}
				//重新加载列表数据
				if(serviceListAdapter != null) {
					serviceListAdapter.notifyDataSetChanged();
				}
				// When the cart becomes empty the badge is hidden; otherwise it shows the new
				// count.
				if(shopCarList != null && shopCarList.size() > 0) {
					service_list_shopcar_number_tv.setText(String.valueOf(shopCarList.size()));
				} else {
					if(service_list_shopcar_li.getVisibility() == View.VISIBLE) {
						service_list_shopcar_li.setVisibility(View.GONE);
					}
				}
			} else {
				ToastUtil.showToast(context, "删除购物车失败，请您重试！", Toast.LENGTH_LONG);
			}
		}
	};
	
	/**
	  * Description:     查询购物车信息
	 */
	private class GetShopCarInfo implements Runnable {

		private Context context;
		private Integer memberId;
		
		public GetShopCarInfo(Context context, Integer memberId) {
			this.context = context;
			this.memberId = memberId;
		}
		
		@Override
		public void run() {
			if(shopCarService == null) {
				shopCarService = new ShopCarServiceImpl();
			}
			
			// shopCarList is assigned directly on this worker thread before the message is posted,
			// and the handler then reads it on the main thread.
			shopCarList = shopCarService.queryShopCarList(context, memberId);
			Bundle bundle = new Bundle();
			Message message = new Message();
			// A null list and an empty list both report "noResult".
			if(shopCarList != null && shopCarList.size() > 0) {
				bundle.putString("result", "success");
			} else {
				bundle.putString("result", "noResult");
			}
			message.setData(bundle);
			sendShopCarInfo.sendMessage(message);
		}
		
	};
	
	/**
	  * Description:     查询的兼职列表信息
	 */
	private class GetDatehandler implements Runnable {
		
		private Context context;
		/**
		 * The query parameters are copied at construction, so each request uses the values from
		 * the moment it was started.
		 */
		private Integer currentPage;
		private Integer classifyList_id;
		private String jobDate;
		private String myLat;
		private String myLng;
		
		//初始化类
		public GetDatehandler(Context context, Integer currentPage, 
				Integer classifyList_id, String jobDate, String myLat, String myLng) {
			this.context = context;
			this.currentPage = currentPage;
			this.classifyList_id = classifyList_id;
			this.jobDate = jobDate;
			this.myLat = myLat;
			this.myLng = myLng;
		}

		@Override
		public void run() {
			// Lazily creates the listing service shared with loadMore.
			if(serviceListService == null) {
				serviceListService = new ServiceNewsServiceImpl();
			}
			//初始化兼职列表信息
			pageBean = serviceListService.queryServiceListInfo(context, currentPage, 
					classifyList_id, jobDate, myLat, myLng);
			//更新界面
			Message message = new Message();
			Bundle bundle = new Bundle();
			// Success needs a non-null page with at least one item. Otherwise "noResult" is sent
			// and msg.obj stays null.
			if(pageBean != null && pageBean.getList() != null && pageBean.getList().size() > 0) {
				message.obj = pageBean;
				// currentPage here is this Runnable's own field, which shadows the activity's.
				// This class has no totalPage field, so the activity's totalPage is the one set.
				currentPage = pageBean.getCurrentPage();
				totalPage = pageBean.getTotalPage();
				bundle.putString("result", "success");
			} else {
				bundle.putString("result", "noResult");
			}
			message.setData(bundle);
			sendHandlerMessage.sendMessage(message);
		}
	}
	
	
}
