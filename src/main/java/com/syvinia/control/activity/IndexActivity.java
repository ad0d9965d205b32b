/*
 * Runs a home screen where the user picks one of four service categories and one or more of the
 * next seven days, sees a map centred on their position, and goes on to a search-result screen or
 * an order screen with the category id, the chosen dates joined by commas and the stored
 * coordinates. Background threads fetch a worker count and version information and post their
 * results to Handlers, which update the views on the main thread. Location fixes from the
 * LocationClient and the end of each map drag both write rounded "lat"/"lng" strings into
 * locationInfoMap. The flags isChangeAddrText and isChangeLocationAddrText decide whether the
 * reverse-geocode result or the location fix may overwrite the address label. onCreate must look
 * up the views before it binds listeners or sets up location, because both steps use those fields.
 */
package com.syvinia.control.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.syvinia.R;
import com.syvinia.common.CommonConstant;
import com.syvinia.control.view.DateChooseView;
import com.syvinia.control.view.UpdateVersionDialog;
import com.syvinia.pojo.Dates;
import com.syvinia.pojo.Member;
import com.syvinia.pojo.PoiAddr;
import com.syvinia.pojo.Version;
import com.syvinia.service.IndexService;
import com.syvinia.service.MemberXmlUpdateService;
import com.syvinia.service.SiteService;
import com.syvinia.service.impl.IndexServiceImpl;
import com.syvinia.service.impl.MemberXmlUpdateServiceImpl;
import com.syvinia.service.impl.SiteServiceImpl;
import com.syvinia.util.ActivityUtil;
import com.syvinia.util.DateUtil;
import com.syvinia.util.ExitUtil;
import com.syvinia.util.LoactionUtil;
import com.syvinia.util.StringUtil;
import com.syvinia.util.ToastUtil;
import com.syvinia.util.update.DownLoadAidl;
import com.syvinia.util.update.DownLoadService;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IndexActivity extends BaseActivity {
	
	/**
	 * Set to this activity in onCreate and shared by every listener, runnable and service binding
	 * below.
	 */
	private Context context;

	private LinearLayout index_type_cuxiaoyuan_li;
	
	private LinearLayout index_type_paidanyuan_li;
	
	private LinearLayout index_type_dianmianyindao_li;
	
	private LinearLayout index_type_huawuyuan_li;
	
	private LinearLayout index_type_paidanyuan_bg_li;
	
	private LinearLayout index_type_cuxiaoyuan_bg_li;
	
	private LinearLayout index_type_dianmianyindao_bg_li;
	
	private LinearLayout index_type_huawuyuan_bg_li;
	
	private TextView index_type_cuxiaoyuan_tv;
	
	private TextView index_type_paidanyuan_tv;
	
	private TextView index_type_dianmianyindao_tv;
	
	private TextView index_type_huawuyuan_tv;
	
	private TextView index_number_tv;
	
	private TextView index_service_addr_tv;
	
	private String formIndex;
	
	private LinearLayout index_service_addr_li;
	
	private DateChooseView datechooseview;
	
	private Button activity_index_find_btn;
	
	private Button activity_index_single_btn;
	
	private TextView index_location_me;
	
	/**
	 * Assigned only once the download service connects, through conn.
	 */
	private DownLoadAidl myAIDLService;
	private Version version;
	
	private IndexService indexService;
	
	private SiteService siteService;
	
	/**
	 * Written on the worker thread by GetServiceListInfo with the last count returned for the
	 * current category.
	 */
	private Integer requestResult;
	
	/**
	 * Holds "lat" and "lng" as strings rounded to six decimals. Each location fix replaces the
	 * whole map, the end of a map drag overwrites both keys, and GetLocationRunnable sets it to
	 * null when it starts. The find and order buttons read it and pass the values on only when
	 * they are present.
	 */
	private Map<String,String> locationInfoMap;
	
	/**
	 * The comma-joined selection from getJobDate, refreshed on each find or order press.
	 */
	private String job_date;
	
	/**
	 * Device position from the last accepted fix; together with myLng it stays null until the
	 * first fix arrives.
	 */
	private Double myLat;
	
	private Double myLng;
	
	//百度地图定位相关
	private MapView mapView;

	private BaiduMap baiduMap;

	private GeoCoder geoCoder = null;

	private LocationClient mLocationClient;

	/**
	 * Makes only the first accepted fix move the map, so later fixes once a second do not pull the
	 * map back from where the user dragged it.
	 */
	private boolean isFirstLoc = true;
	
	/**
	 * Turned on by touching the map and off after an address search, so a reverse-geocode result
	 * only renames the label after a user drag.
	 */
	private boolean isChangeAddrText = false;
	
	/**
	 * Starts true so fixes write the nearest POI name into the label, until the user touches the
	 * map or picks an address.
	 */
	private boolean isChangeLocationAddrText = true;
	
	private List<Dates> dates_list = new ArrayList<Dates>();
	
	/**
	 * Category id sent to the server and to the next screens; the starting value 56 is the same
	 * one the paidanyuan listener sets.
	 */
	private Integer index_type_id = 56;
	
	/**
	 * Together with the three flags below it, marks which category is selected so that tapping the
	 * same one again does not reload the count. All four start false even though 56 is the
	 * default, so the first tap on paidanyuan still reloads.
	 */
	private boolean isChoosePaidanyuan = false;
	
	private boolean isChooseCuxiaoyuan = false;
	
	private boolean isChooseDianmianyindao = false;
	
	private boolean isChooseHuawuyuan = false;
	
	// 双击退出
	private long mExitTime;
	
	//获取版本信息
	private Handler sendMessage = new Handler()
	{
		// A Handler built with no Looper argument binds to the thread that created the activity,
		// so this runs on the main thread; the dialog appears only for a non-null version whose
		// isUpdate() is true.
		public void handleMessage(Message msg) 
		{
			Version version = (Version) msg.getData().get("version");
			if (version != null && version.isUpdate()) 
			{
				update(version);
			}
		};
	};
	
	/**
	 * Created on the first update prompt and reused after that.
	 */
	private UpdateVersionDialog updateVersionDialog;
	
	// 版本更新-确认更新按钮点击事件
	private View.OnClickListener update_version_listener = new View.OnClickListener()
	{
		// Closes the dialog and binds DownLoadService with BIND_AUTO_CREATE; the download itself
		// starts only in conn.onServiceConnected.
		@Override
		public void onClick(View arg0) 
		{
			updateVersionDialog.dismiss();
			Intent it = new Intent(context,DownLoadService.class);
			context.bindService(it, conn, Context.BIND_AUTO_CREATE);
		}
	};

	/**
	 * Stops start() from running again on a repeated connection and tells onDestroy whether an
	 * unbind is needed.
	 */
	private boolean mIsBound;
	//远程服务链接
	private ServiceConnection conn = new ServiceConnection() {
		// Wraps the binder with the AIDL stub and calls start(); a RemoteException is only
		// printed, and the connection is still marked bound so onDestroy unbinds it.
		public void onServiceConnected(ComponentName name, IBinder service) {
			if (!mIsBound) {
				myAIDLService = DownLoadAidl.Stub.asInterface(service);
				try {
					myAIDLService.start();
				} catch (RemoteException e) {
					e.printStackTrace();
				}
				mIsBound = true;
			}
		}

		// Clearing the flag lets a later reconnection call start() again.
		public void onServiceDisconnected(ComponentName name) {
			mIsBound = false;
		}
	};
	
	// 版本更新-取消按钮点击事件
	private View.OnClickListener cancle_version_listener = new View.OnClickListener()
	{
		@Override
		public void onClick(View arg0) 
		{
			updateVersionDialog.dismiss();
		}
	};
	/**
	 * Receives the GetServiceListInfo result; getInt returns 0 for a missing "count", but the
	 * count is only shown when result is "success".
	 */
	private Handler sendHandler = new Handler()
	{
		public void handleMessage(android.os.Message msg) 
		{
			String result = msg.getData().getString("result");
			Integer count = msg.getData().getInt("count");
			if(!StringUtil.isNull(result) && "success".equals(result))
			{
				index_number_tv.setText("当前石家庄共有"+count+"人为您服务");
			}else
			{
				index_number_tv.setText("暂未搜索到兼职者信息");
			}
		};
	};
	
	/**
	 * Receives the outcome of GetLocationRunnable and calls initBaiduMap only on "success".
	 */
	private Handler getLocationHandler = new Handler()
	{
		public void handleMessage(android.os.Message msg) 
		{
			String result = msg.getData().getString("result");
			if("success".equals(result))
			{
				initBaiduMap();
			}
		};
	};
	
	/**
	 * SDKInitializer.initialize has to run before setContentView, because the layout holds a Baidu
	 * MapView. The first startLoad uses the default category 56, no date and zero coordinates. The
	 * red dot is updated only for a logged-in user; otherwise it keeps its state.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_index);
		ExitUtil.getInstance().addActivity(this);
		
		context =this;
		tabRegisterView(this);
		changeTable("index",this);
		
		registerView();
		bindListener();
		initLocation();
		startLoad();
		updateVersion();
		if(ActivityUtil.isLogin(context))
		{
			if(ActivityUtil.isHaveHongdian(context))
			{
				showHongdian(this);
			}else
			{
				hideHongdian(this);
			}
		}
		loadMemberInfo();
	}
	
	/**
	 * On ACTION_DOWN the map takes over the address label from the location fixes.
	 */
	private BaiduMap.OnMapTouchListener onMapTouchListener = new BaiduMap.OnMapTouchListener() {
		
		@Override
		public void onTouch(MotionEvent arg0) {
			if(arg0.getAction()==MotionEvent.ACTION_DOWN){
				isChangeAddrText = true;
				isChangeLocationAddrText = false;
			}
		}
	};

	private BaiduMap.OnMapStatusChangeListener onMapStatusChangeListener = new BaiduMap.OnMapStatusChangeListener() {
		@Override
		public void onMapStatusChangeStart(MapStatus mapStatus) {
		}

		// Runs once the map stops moving: stores the new centre, rounded to six decimals, and asks
		// for a reverse geocode of that point. The GeoCoder is created on the first call and
		// destroyed in onDestroy.
		@Override
		public void onMapStatusChangeFinish(MapStatus mapStatus) {
			if(geoCoder == null){
				geoCoder = GeoCoder.newInstance();
			}
			LatLng mTarget = baiduMap.getMapStatus().target;
			// 更新位置
			Double newLat = mTarget.latitude;
			Double newLng = mTarget.longitude;
			// BigDecimal with ROUND_HALF_UP rounds to six places; for example 38.0428456 becomes
			// 38.042846.
			BigDecimal decimal_lat = new BigDecimal(newLat);
			BigDecimal decimal_lng = new BigDecimal(newLng);
			Double lat = decimal_lat.setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
			Double lng = decimal_lng.setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
			if(locationInfoMap == null)
			{
				locationInfoMap = new HashMap<String, String>();
			}
			locationInfoMap.put("lat",String.valueOf(lat));
			locationInfoMap.put("lng",String.valueOf(lng));
			ReverseGeoCodeOption option = new ReverseGeoCodeOption();
			option.location(mTarget);
			geoCoder.reverseGeoCode(option);
			geoCoder.setOnGetGeoCodeResultListener(GeoCodeListener);
		}

		@Override
		public void onMapStatusChange(MapStatus mapStatus) {

		}
	};
	
	//点击目的地地图获取地址
	private OnGetGeoCoderResultListener GeoCodeListener = new OnGetGeoCoderResultListener() {

		// Takes the name of the first POI only when the last movement came from a touch; a null or
		// empty list leaves the label as it is.
		@Override
		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
			List<PoiInfo> poiList = reverseGeoCodeResult.getPoiList();
			if(poiList!=null && poiList.size()>0 && isChangeAddrText){
				index_service_addr_tv.setText(poiList.get(0).name);
			}
		}

		@Override
		public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

		}
	};

	
	/**
	 * Releases the location client, the location layer, the map view and the geocoder if one was
	 * made. unbindService is called only when bound, because unbinding a connection that is not
	 * bound throws IllegalArgumentException.
	 */
	@Override
	protected void onDestroy() {
		mLocationClient.stop();
		baiduMap.setMyLocationEnabled(false);
		mapView.onDestroy();
		mapView=null;
		if (geoCoder != null) {
			geoCoder.destroy();
		}
		if (mIsBound) {
			context.unbindService(conn);
		}
		ExitUtil.getInstance().deleteActivity(this);
		System.gc();
		super.onDestroy();
	}
	
	/**
	 * 刷新红点显示
	 */
	@Override
	protected void onRestart() {
		// Shows the red dot only for a logged-in user who has one and whose total from
		// HONGDIANNUMBER.getZong() is above zero; unlike onCreate, it also checks that count.
		if(ActivityUtil.isLogin(context))
		{
			if(ActivityUtil.isHaveHongdian(context))
			{
				if(CommonConstant.HONGDIANNUMBER.getZong() != null && CommonConstant.HONGDIANNUMBER.getZong() > 0)
				{
					showHongdian(this);
				}else
				{
					hideHongdian(this);
				}
			}else
			{
				hideHongdian(this);
			}
		}
		super.onRestart();
	}
	
	/**
	 * Back needs two presses within 2000 ms. mExitTime starts at 0, so the first press shows the
	 * toast; for example, a press at 10000 ms stores 10000, and a press at 11500 ms gives 1500 ≤
	 * 2000, so every tracked activity is finished and the process exits. A non-empty formIndex
	 * exits on the first press. Back always returns true, which consumes the event.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean flag = false;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if ((System.currentTimeMillis() - mExitTime) > 2000&&StringUtil.isNull(formIndex)) {
				Toast.makeText(context, "再按一次退出第6人兼职客户端", Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			} else {
				ExitUtil.getInstance().exit();
				// 移除栈中所有activity。

				System.exit(0);
			}
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}

		return flag;
	}
	
	/**
	 * 注册界面UI元素
	 */
	private void registerView(){
		// Must run after setContentView, since findViewById searches the inflated layout.
		index_type_cuxiaoyuan_li = (LinearLayout) findViewById(R.id.index_type_cuxiaoyuan_li);
		index_type_paidanyuan_li = (LinearLayout)findViewById(R.id.index_type_paidanyuan_li);
		index_type_dianmianyindao_li = (LinearLayout)findViewById(R.id.index_type_dianmianyindao_li);
		index_type_huawuyuan_li = (LinearLayout)findViewById(R.id.index_type_huawuyuan_li);
		
		index_type_paidanyuan_bg_li = (LinearLayout)findViewById(R.id.index_type_paidanyuan_bg_li);
		index_type_cuxiaoyuan_bg_li = (LinearLayout)findViewById(R.id.index_type_cuxiaoyuan_bg_li);
		index_type_dianmianyindao_bg_li = (LinearLayout)findViewById(R.id.index_type_dianmianyindao_bg_li);
		index_type_huawuyuan_bg_li = (LinearLayout)findViewById(R.id.index_type_huawuyuan_bg_li);
		
		index_type_cuxiaoyuan_tv = (TextView) findViewById(R.id.index_type_cuxiaoyuan_tv);
		index_type_paidanyuan_tv = (TextView)findViewById(R.id.index_type_paidanyuan_tv);
		index_type_dianmianyindao_tv = (TextView)findViewById(R.id.index_type_dianmianyindao_tv);
		index_type_huawuyuan_tv = (TextView)findViewById(R.id.index_type_huawuyuan_tv);
		
		index_number_tv = (TextView) findViewById(R.id.index_number_tv);
		index_service_addr_tv= (TextView) findViewById(R.id.index_service_addr_tv);
		
		index_service_addr_li = (LinearLayout) findViewById(R.id.index_service_addr_li);
		datechooseview = (DateChooseView)findViewById(R.id.datechooseview);
		activity_index_find_btn = (Button)findViewById(R.id.activity_index_find_btn);
		activity_index_single_btn = (Button)findViewById(R.id.activity_index_single_btn);
		index_location_me = (Button)findViewById(R.id.index_location_me);
	}
	
	/**
	 * 绑定事件监听
	 */
	private void bindListener(){
		// Also fills the date chooser with the seven days from getDateList before it binds the
		// chooser's own listeners.
		index_type_cuxiaoyuan_li.setOnClickListener(index_type_cuxiaoyuan_li_listener);
		index_type_paidanyuan_li.setOnClickListener(index_type_paidanyuan_li_listener);
		index_type_dianmianyindao_li.setOnClickListener(index_type_dianmianyindao_li_listener);
		index_type_huawuyuan_li.setOnClickListener(index_type_huawuyuan_li_listener);
		
		activity_index_find_btn.setOnClickListener(activity_index_find_btn_listener);
		activity_index_single_btn.setOnClickListener(activity_index_single_btn_listener);
		index_location_me.setOnClickListener(index_location_me_listener);
		
		index_service_addr_li.setOnClickListener(index_service_addr_li_listener);
		
		datechooseview.initView(getDateList());
		datechooseview.bindListener();
	}
	
	/**
	 * 加载用户信息
	 */
	private void loadMemberInfo()
	{
		// Uses the last member in the stored list and sets MEMBER_INFO only when its login state
		// is "login"; a null or empty list leaves MEMBER_INFO unchanged.
		MemberXmlUpdateService memberXmlSerivce =new MemberXmlUpdateServiceImpl();
		List<Member> memberList = memberXmlSerivce.queryMemberListInfo(context);
		if(memberList != null && memberList.size() > 0)
		{
			Member loginMember = memberList.get(memberList.size()-1);
			//加载用户登陆状态
			if("login".equals(loginMember.getLoginState()))
			{
				//加载用户详细信息
				CommonConstant.MEMBER_INFO = loginMember;
			}
		}
	}
	
	/**
	 * 版本更新
	 */
	private void update(Version version)
	{
		// Made not cancelable, so only the two buttons can close the dialog.
		if(updateVersionDialog == null)
		{
			updateVersionDialog = new UpdateVersionDialog(context, R.style.dialog);
		}
		updateVersionDialog.show();
		updateVersionDialog.setCancelable(false);
		updateVersionDialog.setUpdateContentView(version.getContentList());
		updateVersionDialog.setSubmitBtnListener(update_version_listener);
		updateVersionDialog.setCancleBtnListener(cancle_version_listener);
	}
	/**
	 * 获取兼职者数目
	 */
	private void startLoad(){
		// Each call starts a new thread that counts workers for the current index_type_id, with an
		// empty date and 0.0 coordinates.
		Thread thread = new Thread(new GetServiceListInfo(context, index_type_id, "", 0.0, 0.0));
		thread.start();
	}
	/**
	 * Sends the installed version code, as a string, to the version query on a background thread.
	 */
	private void updateVersion() 
	{
		int oldVersionCode = StringUtil.getVersionCode(this);
		Thread thread1 = new Thread(new GetVersionRunnable(context, String.valueOf(oldVersionCode)));
		thread1.start();
	}
	
	private void initBaiduMap() {

	}

	//初始化百度地图
	private void initLocation() {
		// Zoom 14 is set before the first fix arrives. The listeners are registered before the
		// client starts, so the first fix and the first movement are handled. bd09ll coordinates
		// match the map's own coordinate system, and a scan span of 1000 ms asks for a fix about
		// once a second. GetLocationRunnable then waits for the first stored coordinates.
		if (LoactionUtil.isGPSEnable(context)) {
			LoactionUtil.setGpsHelper(context);
		}
		//底图
		mapView = (MapView) findViewById(R.id.index_baidumap);
		mapView.showZoomControls(false);
		baiduMap = mapView.getMap();
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14.0f);
		baiduMap.setMapStatus(msu);
		//设置我的位置图层
		baiduMap.setMyLocationEnabled(true);
		//定位
		mLocationClient = new LocationClient(this);
		
		baiduMap.setOnMapStatusChangeListener(onMapStatusChangeListener);
		baiduMap.setOnMapTouchListener(onMapTouchListener);
		
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.setOpenGps(true);//打开gps
		option.setCoorType("bd09ll");// 设置坐标类型
		option.setScanSpan(1000);
		option.setIsNeedAddress(true);
		option.setPriority(LocationClientOption.GpsFirst);
		option.setLocationNotify(true);
		option.setIsNeedLocationDescribe(true);
		option.setIsNeedLocationPoiList(true);
		option.setIgnoreKillProcess(false);
		option.SetIgnoreCacheException(false);
		option.setEnableSimulateGps(false);
		option.setProdName("SyviNia");
		
		mLocationClient.setLocOption(option);
		mLocationClient.registerLocationListener(new MyLocationListener());
		if (mLocationClient != null) {
			if (!mLocationClient.isStarted()) {
				mLocationClient.start();
			}
			mLocationClient.requestLocation();
		}
		
		Thread thread = new Thread(new GetLocationRunnable());
		thread.start();
	}

	/**
	 * Builds seven entries: today, then the next six days, moving the Calendar forward one day on
	 * each later pass. DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so week-1 maps 0 to
	 * 周日 and 1 to 周一; for example, Saturday gives 7-1=6, which is 周六, and the next day wraps to
	 * 1-1=0, which is 周日. Each entry starts unchosen, and its month gets "月" appended.
	 */
	private List<Dates> getDateList() {
		List<Dates> dateList = new ArrayList<Dates>();
		String newDate;
		String newMonth;
		String newDay;
		int week = 0;
		Calendar calendar;
		Dates dates;
		Date nowDate = new Date();
		calendar = Calendar.getInstance();
		calendar.setTime(nowDate);
		for (int i = 0; i < 7; i++) {
			dates = new Dates();
			if (i == 0) {
				newDate = DateUtil.ToStringTime(6, nowDate);
				newMonth = DateUtil.ToStringTime(8, nowDate);
				newDay = DateUtil.ToStringTime(9, nowDate);
				week = calendar.get(Calendar.DAY_OF_WEEK);
			} else {
				calendar.add(Calendar.DAY_OF_YEAR, 1);
				newDate = DateUtil.ToStringTime(6, calendar.getTime());
				newMonth = DateUtil.ToStringTime(8, calendar.getTime());
				newDay = DateUtil.ToStringTime(9, calendar.getTime());
				week = calendar.get(Calendar.DAY_OF_WEEK);
			}
			dates.setDate(newDate);
			dates.setMonth(newMonth + "月");
			dates.setDay(newDay);
			dates.setChoose(false);
			if ((week - 1) == 1) {
				dates.setWeek("周一");
			} else if ((week - 1) == 2) {
				dates.setWeek("周二");
			} else if ((week - 1) == 3) {
				dates.setWeek("周三");
			} else if ((week - 1) == 4) {
				dates.setWeek("周四");
			} else if ((week - 1) == 5) {
				dates.setWeek("周五");
			} else if ((week - 1) == 6) {
				dates.setWeek("周六");
			} else if ((week - 1) == 0) {
				dates.setWeek("周日");
			}
			dateList.add(dates);
		}
		return dateList;
	}
	
	/**
	 * Returns null when the chooser has no dates or none are chosen. Otherwise it joins the chosen
	 * dates' getDate() values with commas in list order; choosing the first and third entries
	 * gives "first,third".
	 */
	private String getJobDate()
	{
		String jobDate = null;
		List<Dates> chooseDates = datechooseview.getDates();
		List<Dates> newChooseDates = new ArrayList<Dates>();
		if(chooseDates!=null && chooseDates.size()>0){
			for(int i=0;i<chooseDates.size();i++){
				Dates dates = new Dates();
				if(chooseDates.get(i).isChoose()){
					dates = chooseDates.get(i);
					newChooseDates.add(dates);
				}
			}
		}else{
			
			return jobDate;
		}
		if(newChooseDates!=null &&newChooseDates.size()>0){
			for(int i=0;i<newChooseDates.size();i++){
				if(i==0){
					jobDate = newChooseDates.get(i).getDate();
				}else{
					jobDate = jobDate+","+newChooseDates.get(i).getDate();
				}
			}
			return jobDate;
		}else{
			return jobDate;
		}
	}
	//服务分类选择
	private View.OnClickListener index_type_cuxiaoyuan_li_listener = new View.OnClickListener() {
		// The four category listeners share a pattern: set the id, highlight their own background
		// with white text, reset the other three, and reload the count only when the category was
		// not already selected.
		@Override
		public void onClick(View v) {
			index_type_id = 58;
			index_type_paidanyuan_bg_li.setBackgroundResource(R.drawable.index_choosetype_white_bg);
			index_type_cuxiaoyuan_bg_li.setBackgroundResource(R.drawable.index_findpeople_btn_bg);
			index_type_dianmianyindao_bg_li.setBackgroundResource(R.drawable.index_choosetype_white_bg);
			index_type_huawuyuan_bg_li.setBackgroundResource(R.drawable.index_choosetype_white_bg);
			
			index_type_cuxiaoyuan_tv.setTextColor(getResources().getColor(R.color.common_white));
			index_type_paidanyuan_tv.setTextColor(getResources().getColor(R.color.index_type_text_up));
			index_type_dianmianyindao_tv.setTextColor(getResources().getColor(R.color.index_type_text_up));
			index_type_huawuyuan_tv.setTextColor(getResources().getColor(R.color.index_type_text_up));
			
			if(!isChooseCuxiaoyuan){
				startLoad();
				isChooseCuxiaoyuan = true;
				isChoosePaidanyuan = false;
				isChooseDianmianyindao = false;
				isChooseHuawuyuan = false;
			}
		}
	};
	
	private View.OnClickListener index_type_paidanyuan_li_listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			index_type_id = 56;
			index_type_paidanyuan_bg_li.setBackgroundResource(R.drawable.index_findpeople_btn_bg);
			index_type_cuxiaoyuan_bg_li.setBackgroundResource(R.drawable.index_choosetype_white_bg);
			index_type_dianmianyindao_bg_li.setBackgroundResource(R.drawable.index_choosetype_white_bg);
			index_type_huawuyuan_bg_li.setBackgroundResource(R.drawable.index_choosetype_white_bg);
			
			index_type_cuxiaoyuan_tv.setTextColor(getResources().getColor(R.color.index_type_text_up));
			index_type_paidanyuan_tv.setTextColor(getResources().getColor(R.color.common_white));
			index_type_dianmianyindao_tv.setTextColor(getResources().getColor(R.color.index_type_text_up));
			index_type_huawuyuan_tv.setTextColor(getResources().getColor(R.color.index_type_text_up));
			
			if(!isChoosePaidanyuan){
				startLoad();
				isChooseCuxiaoyuan = false;
				isChoosePaidanyuan = true;
				isChooseDianmianyindao = false;
				isChooseHuawuyuan = false;
			}
		}
	};
	
	private View.OnClickListener index_type_dianmianyindao_li_listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			index_type_id = 59;
			index_type_paidanyuan_bg_li.setBackgroundResource(R.drawable.index_choosetype_white_bg);
			index_type_cuxiaoyuan_bg_li.setBackgroundResource(R.drawable.index_choosetype_white_bg);
			index_type_dianmianyindao_bg_li.setBackgroundResource(R.drawable.index_findpeople_btn_bg);
			index_type_huawuyuan_bg_li.setBackgroundResource(R.drawable.index_choosetype_white_bg);
			
			index_type_cuxiaoyuan_tv.setTextColor(getResources().getColor(R.color.index_type_text_up));
			index_type_paidanyuan_tv.setTextColor(getResources().getColor(R.color.index_type_text_up));
			index_type_dianmianyindao_tv.setTextColor(getResources().getColor(R.color.common_white));
			index_type_huawuyuan_tv.setTextColor(getResources().getColor(R.color.index_type_text_up));
			
			if(!isChooseDianmianyindao){
				startLoad();
				isChooseCuxiaoyuan = false;
				isChoosePaidanyuan = false;
				isChooseDianmianyindao = true;
				isChooseHuawuyuan = false;
			}
		}
	};
	
	private View.OnClickListener index_type_huawuyuan_li_listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			index_type_id = 60;
			index_type_paidanyuan_bg_li.setBackgroundResource(R.drawable.index_choosetype_white_bg);
			index_type_cuxiaoyuan_bg_li.setBackgroundResource(R.drawable.index_choosetype_white_bg);
			index_type_dianmianyindao_bg_li.setBackgroundResource(R.drawable.index_choosetype_white_bg);
			index_type_huawuyuan_bg_li.setBackgroundResource(R.drawable.index_findpeople_btn_bg);
			
			index_type_cuxiaoyuan_tv.setTextColor(getResources().getColor(R.color.index_type_text_up));
			index_type_paidanyuan_tv.setTextColor(getResources().getColor(R.color.index_type_text_up));
			index_type_dianmianyindao_tv.setTextColor(getResources().getColor(R.color.index_type_text_up));
			index_type_huawuyuan_tv.setTextColor(getResources().getColor(R.color.common_white));
			
			if(!isChooseHuawuyuan){
				startLoad();
				isChooseCuxiaoyuan = false;
				isChoosePaidanyuan = false;
				isChooseDianmianyindao = false;
				isChooseHuawuyuan = true;
			}
		}
	};
	
	//搜索服务人员
	private View.OnClickListener activity_index_find_btn_listener = new View.OnClickListener() {
		// Requires a non-negative category and at least one date. It passes type_id, job_date and,
		// only when present, myLat/myLng as strings to ServiceListActivity.
		@Override
		public void onClick(View v) {
			job_date = getJobDate();
			if(index_type_id==null || index_type_id<0){
				ToastUtil.showToast(context, "请选择服务分类信息！", Toast.LENGTH_LONG);
			}else if(StringUtil.isNull(job_date)){
				ToastUtil.showToast(context, "请选择服务的时间！", Toast.LENGTH_LONG);
			}else{
				Intent intent = new Intent(context,ServiceListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("type_id", index_type_id);
				bundle.putString("job_date", job_date);
				if(locationInfoMap!=null){
					if(!StringUtil.isNull(locationInfoMap.get("lat"))){
						bundle.putString("myLat", locationInfoMap.get("lat"));
					}
					if(!StringUtil.isNull(locationInfoMap.get("lng"))){
						bundle.putString("myLng", locationInfoMap.get("lng"));
					}
				}
				intent.putExtras(bundle);
				startActivity(intent);
			}
		}
	};
	
	//下单
	private View.OnClickListener activity_index_single_btn_listener = new View.OnClickListener() {
		// job_date is computed before the login check. A user who is not logged in goes to
		// LoginActivity. A logged-in user whose identity is not "2" gets a toast. Otherwise the
		// same checks as the find button apply, and activityFrom "index" is added for
		// OrderSingleActivity.
		@Override
		public void onClick(View v) {
			job_date = getJobDate();
			if(ActivityUtil.isLogin(context))
			{
				if("2".equals(CommonConstant.MEMBER_INFO.getUserIdentity()))
				{
					if(index_type_id==null || index_type_id<0){
						ToastUtil.showToast(context, "请选择服务分类信息！", Toast.LENGTH_LONG);
					}else if(StringUtil.isNull(job_date)){
						ToastUtil.showToast(context, "请选择服务的时间！", Toast.LENGTH_LONG);
					}else{
						Intent intent = new Intent(context,OrderSingleActivity.class);
						Bundle bundle = new Bundle();
						bundle.putInt("type_id", index_type_id);
						bundle.putString("job_date", job_date);
						if(locationInfoMap!=null){
							if(!StringUtil.isNull(locationInfoMap.get("lat"))){
								bundle.putString("myLat", locationInfoMap.get("lat"));
							}
							if(!StringUtil.isNull(locationInfoMap.get("lng"))){
								bundle.putString("myLng", locationInfoMap.get("lng"));
							}
						}
						bundle.putString("activityFrom", "index");
						intent.putExtras(bundle);
						startActivity(intent);
					}
				}else
				{
					ToastUtil.showToast(context, "亲，您是兼职者身份，不能购买服务！", Toast.LENGTH_SHORT);
				}
			}else
			{
				Intent intent = new Intent(context,LoginActivity.class);
				startActivity(intent);
			}
		}
	};
	
	//根据经纬度定位到地图上我的位置
	private View.OnClickListener index_location_me_listener = new View.OnClickListener() {
		// Requires both coordinates to be non-null and greater than zero; a fix at zero or
		// negative values is treated as a failure and shows the GPS toast.
		@Override
		public void onClick(View v) {
			if(myLat!=null && myLng!=null && myLat>0 && myLng>0)
			{	
		        LatLng latLng = new LatLng(myLat, myLng);
			    MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(latLng);
			    baiduMap.animateMapStatus(msu);
			}else{
				ToastUtil.showToast(context, "定位失败，请检查您GPS是否开启！", Toast.LENGTH_SHORT);
			}
		    
		}
	};
	
	/**
	 * Request code 1002 matches the result code that onActivityResult checks.
	 */
	private View.OnClickListener index_service_addr_li_listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context,SeachAddrActivity.class);
			startActivityForResult(intent,1002);
		}
	};
	
	/**
	 * Acts on resultCode 1002 rather than on the request code. The map moves to the returned POI
	 * when both of its coordinates are positive, and falls back to the device fix otherwise. Both
	 * flags are then cleared, so neither a reverse geocode nor a location fix overwrites the
	 * address the user chose.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode==1002){
			PoiAddr poiAddr = (PoiAddr) data.getExtras().get("PoiAddr");
			if(poiAddr!=null){
				index_service_addr_tv.setText(poiAddr.getAddrStr());
				if(poiAddr.getLat()!=null&&!(poiAddr.getLat()<=0.0)&&poiAddr.getLng()!=null&&!(poiAddr.getLng()<=0.0)){
					LatLng latLng = new LatLng(poiAddr.getLat(), poiAddr.getLng());
				    MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(latLng);
				    baiduMap.animateMapStatus(msu);
				}else if(myLat!=null && myLng!=null){
					LatLng latLng = new LatLng(myLat, myLng);
				    MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(latLng);
				    baiduMap.animateMapStatus(msu);
				}
				isChangeAddrText = false;
				isChangeLocationAddrText = false;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}


	/**
	 * Runs off the main thread and creates indexService on first use. A count above zero is posted
	 * as "success"; null or zero is posted as "noResult". The result goes through sendHandler so
	 * the TextView is updated on the main thread.
	 */
	private class GetServiceListInfo implements Runnable{
		private Context context;
		private Integer serviceTypeID;
		private String jobDate;
		private Double lat;
		private Double lng;
		
		public GetServiceListInfo(Context context,Integer serviceTypeID,String jobDate,Double lat,Double lng){
			this.context = context;
			this.serviceTypeID = serviceTypeID;
			this.jobDate = jobDate;
			this.lat = lat;
			this.lng = lng;
		}
		@Override
		public void run() {
			if (indexService == null) {
				indexService = new IndexServiceImpl();
			}
			requestResult = indexService.queryInfoList(context,serviceTypeID,jobDate,lat,lng);
			android.os.Message message = new android.os.Message();
			Bundle bundle = new Bundle();
			if(requestResult!=null && requestResult>0)
			{
				bundle.putInt("count",requestResult);
				bundle.putString("result","success");
			}else
			{
				bundle.putString("result","noResult");
			}
			message.setData(bundle);
			sendHandler.sendMessage(message);
		}
		
	}
	
	// 后台获取版本信息
	private class GetVersionRunnable implements Runnable{
		private Context context;
		private String versionCode;
		
		public GetVersionRunnable(Context context, String versionCode) {
			this.context = context;
			this.versionCode = versionCode;
		}

		/**
		 * Posts even a null version; the handler skips the dialog in that case.
		 */
		@Override
		public void run() {
			if (siteService==null) {
				siteService=new SiteServiceImpl();
			}
			version=siteService.queryVersionInfo(context, versionCode);
			Bundle bundle=new Bundle();
			bundle.putSerializable("version", version);
			Message message=new Message();
			message.setData(bundle);
			sendMessage.sendMessage(message);
		}
	}
	
	// 等待定位结果，最多约10秒
	private class GetLocationRunnable implements Runnable
	{
		/**
		 * Clears the stored coordinates, then checks once a second, up to 10 times, for a new fix
		 * to fill them, which is about 10 seconds at most. It stops early once the map has entries
		 * and posts "success" or "error" to getLocationHandler.
		 */
		@Override
		public void run() {
			locationInfoMap = null;
			for(int i=0;i<10;i++)
			{
				if(locationInfoMap != null && locationInfoMap.size() > 0)
				{
					break;
				}else
				{
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			android.os.Message message = new android.os.Message();
			Bundle bundle = new Bundle();
			if(locationInfoMap != null && locationInfoMap.size() > 0)
			{
				bundle.putString("result", "success");
			}else
			{
				bundle.putString("result", "error");
			}
			message.setData(bundle);
			getLocationHandler.sendMessage(message);
		}
	}
	
	// 百度地图定位回调函数
	public class MyLocationListener implements BDLocationListener {
		/**
		 * Only GPS, network and cache fixes are used; other types leave the previous position in
		 * place. Each accepted fix is rounded to six decimals, for example 114.5148726 becomes
		 * 114.514873, and it replaces locationInfoMap with a new map. That way the next fix, about
		 * a second later, also overwrites any coordinates a map drag stored.
		 */
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null) {
				return;
			}
			int locType = location.getLocType();
			if (locType == BDLocation.TypeGpsLocation
					|| locType == BDLocation.TypeNetWorkLocation
					|| locType == BDLocation.TypeCacheLocation) {
				// 更新位置
				BigDecimal decimal_lat = new BigDecimal(location.getLatitude());
				BigDecimal decimal_lng = new BigDecimal(location.getLongitude());
				Double lat = decimal_lat.setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
				Double lng = decimal_lng.setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
				myLat = lat;
				myLng = lng;
				locationInfoMap = new HashMap<String, String>();
				locationInfoMap.put("lat",String.valueOf(lat));
				locationInfoMap.put("lng",String.valueOf(lng));
				if(isChangeLocationAddrText){
					List<Poi> pois = location.getPoiList();
					if(pois != null && pois.size() > 0){
						index_service_addr_tv.setText(pois.get(0).getName());
					}
				}
				// The accuracy circle uses the fix radius, and the heading is fixed at 100
				// degrees.
				MyLocationData locData = new MyLocationData.Builder()
						.accuracy(location.getRadius())
						// 方向信息，顺时针0-360
						.direction(100).latitude(lat).longitude(lng).build();
				baiduMap.setMyLocationData(locData);
				// 第一次定位时，将地图位置移动到当前位置
				if (isFirstLoc) {
					// The flag is cleared before the map is animated, so only this first fix
					// recentres the map.
					isFirstLoc = false;
					LatLng ll = new LatLng(lat,lng);
					MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
					baiduMap.animateMapStatus(u);
				}
			}
		}
	}

}
