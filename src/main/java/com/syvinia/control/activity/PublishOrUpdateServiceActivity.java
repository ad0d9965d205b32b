/*
 * Runs a form screen where the signed-in member either publishes a new service record or edits an
 * existing one, covering up to four job types, a health-certificate yes/no choice, a slogan, a
 * photo and a map position. The "isPublish" extra picks the mode; in edit mode a worker thread
 * loads the stored JobInfo and a main-thread Handler passes it to initView. The Baidu location
 * client and map listeners keep myLat/myLng and the jobInfo coordinates and address current as
 * fixes arrive and the map moves. On save, the form is checked, an optional photo upload runs on a
 * worker thread, then the publish call, and each step reports back through a Handler. The shared
 * jobInfo is created lazily by whichever path first needs it, and the is* flags decide which path
 * may overwrite the address text.
 */
package com.syvinia.control.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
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
import com.syvinia.control.view.ElasticScrollView;
import com.syvinia.control.view.RoundImageView;
import com.syvinia.control.view.localPic.ImageItem;
import com.syvinia.pojo.JobInfo;
import com.syvinia.pojo.PageBean;
import com.syvinia.pojo.PoiAddr;
import com.syvinia.service.MemberXmlUpdateService;
import com.syvinia.service.ServiceNewsService;
import com.syvinia.service.impl.MemberXmlUpdateServiceImpl;
import com.syvinia.service.impl.ServiceNewsServiceImpl;
import com.syvinia.util.ActivityUtil;
import com.syvinia.util.ExitUtil;
import com.syvinia.util.ImageTools;
import com.syvinia.util.LoactionUtil;
import com.syvinia.util.NoticeUtil;
import com.syvinia.util.StringUtil;
import com.syvinia.util.ToastUtil;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 类说明:发布修改服务信息
 */
public class PublishOrUpdateServiceActivity extends BaseActivity {
	// 自定义头部
	private TextView titleTv;
	private LinearLayout titleBack;
	private Button title_right;
	private LinearLayout titleSave;

	/**
	 * Set to this activity in onCreate; used by the listeners and passed to the worker runnables
	 * and services.
	 */
	private Context context;

	// 发布照片
	private LinearLayout publishorupdate_photo_li;// 显示添加照片按钮
	private RoundImageView publishorupdate_photo_img;// 显示添加照片
	// 发布类型
	private ElasticScrollView publishorupdate_scrollview;
	private CheckBox publishorupdate_paidanyuan_cb;
	private CheckBox publishorupdate_cuxiaoyuan_cb;
	private CheckBox publishorupdate_yindaoyuan_cb;
	private CheckBox publishorupdate_huawuyuan_cb;
	private LinearLayout publishorupdate_paidanyuan_li;
	private LinearLayout publishorupdate_cuxiaoyuan_li;
	private LinearLayout publishorupdate_yindaoyuan_li;
	private LinearLayout publishorupdate_huawuyuan_li;
	private TextView publishorupdate_paidanyuan_tv;
	private TextView publishorupdate_cuxiaoyuan_tv;
	private TextView publishorupdate_yindaoyuan_tv;
	private TextView publishorupdate_huawuyuan_tv;
	// 百度地图
	private MapView mapView;
	private BaiduMap baiduMap;
	private LocationClient mLocationClient;
	private Button publishorupdate_location_me;

	// 是否有健康证
	private LinearLayout publishorupdate_jiankangzheng_yes_li;
	private LinearLayout publishorupdate_jiankangzheng_no_li;
	private CheckBox publishorupdate_jiankangzheng_yes_cb;
	private CheckBox publishorupdate_jiankangzheng_no_cb;
	private TextView publishorupdate_jiankangzheng_yes_tv;
	private TextView publishorupdate_jiankangzheng_no_tv;

	// 位置及位置修改
	private TextView publishorupdate_location_name;
	/**
	 * Filled with "lat" and "lng" strings by MyLocationListener on each accepted fix;
	 * GetLocationRunnable polls it until it is non-empty.
	 */
	private Map<String, String> locationInfoMap;
	private LinearLayout publishorupdate_service_addr_li;// 修改位置按钮

	// 服务标语
	private EditText publishorupdate_lablePhoneContent_edt;

	// 照片保存路径
	private String user_name;
	/**
	 * Built in registView as the external storage directory plus "/syvinia/imagecache/"; the
	 * directory is created there if it is missing.
	 */
	private String bitmap_save_path;
	private File sdcardDir;
	private File filePath = null;
	/**
	 * Target file for cropped images, named by user_name inside the cache directory; every crop
	 * request writes here.
	 */
	private File imagePath = null;
	/**
	 * The cropped image returned by the crop screen; SubmitMemberPhoto uploads it only when
	 * isChangePhoto is true.
	 */
	private File file = null;
	boolean isChangePhoto = false;// 是否有修改头像
	/**
	 * TAKE_PICTURE and CHOOSE_DIY_PICTURE are handed to the album screen in its extras, and
	 * onActivityResult matches resultCode against them, so these values must stay distinct.
	 */
	private static final int TAKE_PICTURE = 2001;
	private static final int CHOOSE_PICTURE = 2002;
	private static final int CROP_PICTURE = 2003;
	private static final int CHOOSE_DIY_PICTURE = 2004;

	private GeoCoder geoCoder = null; // 搜索模块，也可去掉地图模块独立使用

	private boolean isFirstLoc = true; // 是否首次定位

	/**
	 * The same list object is attached to jobInfo through setJobInfoList, so toggling a type row
	 * edits the record directly; each entry carries a joinTypeId, a name and a price.
	 */
	private List<JobInfo> jobTypeList = null;// 选择的几种服务类型

	/**
	 * Latest device fix rounded to six decimals; stays null until the first accepted fix, and
	 * callers check it before centering the map.
	 */
	private Double myLat;
	private Double myLng;

	/**
	 * The record being edited; the query handler replaces it outright, and several listeners
	 * create an empty one if none exists yet.
	 */
	private JobInfo jobInfo;

	private MemberXmlUpdateService memberXmlUpdateService;
	
	//发布服务
	private ServiceNewsService serviceNewsService;

	/**
	 * Set only in loadView from the "isPublish" extra; it picks the validation path on save and
	 * the toast text afterwards.
	 */
	private boolean isPublishService = false;// true.发布新服务  false.更新  
	/**
	 * Edit-mode saves are refused with a toast while this is false; type toggles, health choices,
	 * address picks and reverse-geocode results set it.
	 */
	private boolean isChangeInfo = false; //是否修改信息
	/**
	 * Set by any non-UP touch on the map and cleared after a search address is picked; only while
	 * it is true does a reverse-geocode result write jobAddr.
	 */
	private boolean isChangeAddr = false;//是否修改地址
	/**
	 * Once a search address is picked, reverse-geocode results update the label only if the user
	 * has since dragged the map.
	 */
	private boolean isChooseAddr = false;//是否选择了搜索的地址
	/**
	 * While true, each location fix writes the first nearby POI name into the address label; the
	 * first finished map move or a search pick clears it.
	 */
	private boolean isChangeLocationAddrText = true;
	
	/**
	 * Set on the first accepted fix; initView moves the map to the stored coordinates only after
	 * this, because before it the first fix does the centering itself.
	 */
	private boolean isMapLoading=false;//默认百度地图没有加载

	private ProgressDialog dialog;

	private boolean isHaveHealthCertificate=false;
	
	/**
	 * Order matters: views must be found before listeners are bound, and loadView may start the
	 * query thread before initLocation creates baiduMap, which initView only touches once
	 * isMapLoading is set.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_or_update_service);
		context = PublishOrUpdateServiceActivity.this;
		ExitUtil.getInstance().addActivity(PublishOrUpdateServiceActivity.this);
		registView();
		bindListener();
		loadView();
		initLocation();
	}

	@Override
	protected void onDestroy() {
		// The location client is stopped and the my-location layer disabled before the MapView is
		// destroyed, so no further fixes are pushed into a destroyed map; geoCoder exists only
		// after at least one finished map move.
		ExitUtil.getInstance().deleteActivity(PublishOrUpdateServiceActivity.this);
		System.gc();
		mLocationClient.stop();
		baiduMap.setMyLocationEnabled(false);
		mapView.onDestroy();
		mapView = null;
		if (geoCoder != null) {
			geoCoder.destroy();
		}
		super.onDestroy();
	}

	// 注册控件
	private void registView() {
		// 自定义头部
		titleTv = (TextView) findViewById(R.id.title_tv);
		titleTv.setText("发布服务信息");

		titleBack = (LinearLayout) findViewById(R.id.title_left_ll);
		title_right = (Button) findViewById(R.id.title_right);
		titleSave = (LinearLayout) findViewById(R.id.title_right_ll);

		// 发布照片
		publishorupdate_photo_li = (LinearLayout) findViewById(R.id.publishorupdate_photo_li);
		publishorupdate_photo_img = (RoundImageView) findViewById(R.id.publishorupdate_photo_img);

		// 照片保存路径
		user_name = CommonConstant.MEMBER_INFO.getUserName() + "_photo.png";

		sdcardDir = Environment.getExternalStorageDirectory();
		// Rebuilds the storage path from its parent and name, e.g. "/storage/emulated" + "/" + "0"
		// gives "/storage/emulated/0/syvinia/imagecache/".
		bitmap_save_path = sdcardDir.getParent() + "/" + sdcardDir.getName() + "/syvinia/imagecache/";
		filePath = new File(bitmap_save_path);
		if (!filePath.exists()) {
			filePath.mkdirs();
		}
		imagePath = new File(filePath, user_name);

		// 发布类型
		publishorupdate_scrollview = (ElasticScrollView) findViewById(R.id.publishorupdate_scrollview);
		publishorupdate_paidanyuan_cb = (CheckBox) findViewById(R.id.publishorupdate_paidanyuan_cb);
		publishorupdate_cuxiaoyuan_cb = (CheckBox) findViewById(R.id.publishorupdate_cuxiaoyuan_cb);
		publishorupdate_yindaoyuan_cb = (CheckBox) findViewById(R.id.publishorupdate_yindaoyuan_cb);
		publishorupdate_huawuyuan_cb = (CheckBox) findViewById(R.id.publishorupdate_huawuyuan_cb);
		publishorupdate_paidanyuan_li = (LinearLayout) findViewById(R.id.publishorupdate_paidanyuan_li);
		publishorupdate_cuxiaoyuan_li = (LinearLayout) findViewById(R.id.publishorupdate_cuxiaoyuan_li);
		publishorupdate_yindaoyuan_li = (LinearLayout) findViewById(R.id.publishorupdate_yindaoyuan_li);
		publishorupdate_huawuyuan_li = (LinearLayout) findViewById(R.id.publishorupdate_huawuyuan_li);
		publishorupdate_paidanyuan_tv = (TextView) findViewById(R.id.publishorupdate_paidanyuan_tv);
		publishorupdate_cuxiaoyuan_tv = (TextView) findViewById(R.id.publishorupdate_cuxiaoyuan_tv);
		publishorupdate_yindaoyuan_tv = (TextView) findViewById(R.id.publishorupdate_yindaoyuan_tv);
		publishorupdate_huawuyuan_tv = (TextView) findViewById(R.id.publishorupdate_huawuyuan_tv);
		publishorupdate_location_me = (Button) findViewById(R.id.publishorupdate_location_me);

		// 是否有健康证
		publishorupdate_jiankangzheng_yes_li = (LinearLayout) findViewById(R.id.publishorupdate_jiankangzheng_yes_li);
		publishorupdate_jiankangzheng_no_li = (LinearLayout) findViewById(R.id.publishorupdate_jiankangzheng_no_li);
		publishorupdate_jiankangzheng_yes_cb = (CheckBox) findViewById(R.id.publishorupdate_jiankangzheng_yes_cb);
		publishorupdate_jiankangzheng_no_cb = (CheckBox) findViewById(R.id.publishorupdate_jiankangzheng_no_cb);
		publishorupdate_jiankangzheng_yes_tv = (TextView) findViewById(R.id.publishorupdate_jiankangzheng_yes_tv);
		publishorupdate_jiankangzheng_no_tv = (TextView) findViewById(R.id.publishorupdate_jiankangzheng_no_tv);

		// 位置及位置修改
		publishorupdate_location_name = (TextView) findViewById(R.id.publishorupdate_service_addr_tv);
		// 服务标语
		publishorupdate_lablePhoneContent_edt = (EditText) findViewById(R.id.publishorupdate_lablePhoneContent_edt);
		publishorupdate_service_addr_li = (LinearLayout) findViewById(R.id.publishorupdate_service_addr_li);// 修改位置按钮
	}

	/**
	 * The photo click listener is not bound here; loadView or initView binds it to whichever of
	 * the two photo views is visible.
	 */
	private void bindListener() {
		titleBack.setOnClickListener(titleBack_listener);
		publishorupdate_paidanyuan_li.setOnClickListener(publishorupdate_cb_listener);
		publishorupdate_cuxiaoyuan_li.setOnClickListener(publishorupdate_cb_listener);
		publishorupdate_yindaoyuan_li.setOnClickListener(publishorupdate_cb_listener);
		publishorupdate_huawuyuan_li.setOnClickListener(publishorupdate_cb_listener);
		titleSave.setOnClickListener(titleSave_listener);
		publishorupdate_location_me.setOnClickListener(publishorupdate_location_me_listener);
		publishorupdate_service_addr_li.setOnClickListener(publishorupdate_service_addr_li_listener);
		publishorupdate_jiankangzheng_yes_li.setOnClickListener(publishorupdate_jiankangzheng_yes_li_listener);
		publishorupdate_jiankangzheng_no_li.setOnClickListener(publishorupdate_jiankangzheng_no_li_listener);
	}
    //从服务器请求服务母相信息
	private void loadView() {
		// The launching intent must carry extras; getExtras returns null otherwise and the next
		// call would throw.
		Bundle bundle=this.getIntent().getExtras();
		String isPublish=bundle.getString("isPublish");
		title_right.setText("保存");
		// "yes" means an existing record is edited: isPublishService is false and the record is
		// fetched off the main thread, reaching initView through sendQueryServiceHandler. Any
		// other value, including a missing one, starts a new record with the empty photo button
		// showing.
		if(!StringUtil.isNull(isPublish)&&"yes".equals(isPublish)){//默认去查询
			isPublishService=false;
			Thread thread=new Thread(new QueryServiceRunnable(CommonConstant.MEMBER_INFO.getId(), context));
			thread.start();
		}else{//isPublish=no不用去查询
			isPublishService=true;

			publishorupdate_photo_li.setVisibility(View.VISIBLE);
			publishorupdate_photo_img.setVisibility(View.GONE);
			publishorupdate_photo_li.setOnClickListener(add_photo_listener);
		}
	}

	//渲染界面
	private void initView(){
		// Runs on the main thread after a successful query. A stored image path is prefixed with
		// "/" and the shop id, converted by ActivityUtil, and compared with the view's tag as url
		// + ",true"; only on a mismatch is the placeholder shown and a download queued, while
		// doTask runs in either case.
		if(!StringUtil.isNull(jobInfo.getImageUrl())){
			publishorupdate_photo_li.setVisibility(View.GONE);
			publishorupdate_photo_img.setVisibility(View.VISIBLE);
			publishorupdate_photo_img.setOnClickListener(add_photo_listener);
			String newImageUrl="/"+CommonConstant.MEMBER_INFO.getShopId()+jobInfo.getImageUrl();
			String url = ActivityUtil.changeServiceImageUrl(context, context.getClass(), newImageUrl, CommonConstant.MEMBER_INFO.getSignTag());
			String tag = url+",true";

			if(!tag.equals(String.valueOf(publishorupdate_photo_img.getTag()))){
				publishorupdate_photo_img.setImageResource(R.drawable.member_bg);
				CommonConstant.downloadImage.addTask(url,publishorupdate_photo_img);
			}
			CommonConstant.downloadImage.doTask(context.getClass().getName());
		}else{
			publishorupdate_photo_li.setVisibility(View.VISIBLE);
			publishorupdate_photo_img.setVisibility(View.GONE);
			publishorupdate_photo_li.setOnClickListener(add_photo_listener);
		}
		//服务类型呈现
		jobTypeList=jobInfo.getJobInfoList();
		if (jobTypeList != null && jobTypeList.size() > 0) {
			for (int i = 0; i < jobTypeList.size(); i++) {
				JobInfo jobTypeInfo = jobTypeList.get(i);
				// Each stored entry highlights the matching row by joinTypeId; entries with any id
				// other than 56, 58, 59 or 60 leave every row unchanged.
				if (jobTypeInfo.getJoinTypeId() == 56) {
					publishorupdate_paidanyuan_li.setBackgroundResource(R.drawable.choose_date_lan_bg);
					publishorupdate_paidanyuan_cb.setChecked(true);
					publishorupdate_paidanyuan_tv.setTextColor(getResources().getColor(R.color.common_lan_bg));
				} else if (jobTypeInfo.getJoinTypeId() == 58) {
					publishorupdate_cuxiaoyuan_li.setBackgroundResource(R.drawable.choose_date_lan_bg);
					publishorupdate_cuxiaoyuan_cb.setChecked(true);
					publishorupdate_cuxiaoyuan_tv.setTextColor(getResources().getColor(R.color.common_lan_bg));
				} else if (jobTypeInfo.getJoinTypeId() == 59) {
					publishorupdate_yindaoyuan_li.setBackgroundResource(R.drawable.choose_date_lan_bg);
					publishorupdate_yindaoyuan_cb.setChecked(true);
					publishorupdate_yindaoyuan_tv.setTextColor(getResources().getColor(R.color.common_lan_bg));
				} else if (jobTypeInfo.getJoinTypeId() == 60) {
					publishorupdate_huawuyuan_li.setBackgroundResource(R.drawable.choose_date_lan_bg);
					publishorupdate_huawuyuan_cb.setChecked(true);
					publishorupdate_huawuyuan_tv.setTextColor(getResources().getColor(R.color.common_lan_bg));
				}
			}
		}
		//服务标语
		if(!StringUtil.isNull(jobInfo.getLablePhoneContent())){
			publishorupdate_lablePhoneContent_edt.setText(jobInfo.getLablePhoneContent());
		}
		//是否有健康证
		if(jobInfo.isHaveHealthCertificate()){
			isHaveHealthCertificate=true;
			publishorupdate_jiankangzheng_yes_cb.setChecked(true);
			publishorupdate_jiankangzheng_no_cb.setChecked(false);
			publishorupdate_jiankangzheng_yes_tv.setTextColor(getResources().getColor(R.color.common_lan_bg));
			publishorupdate_jiankangzheng_no_tv.setTextColor(getResources().getColor(R.color.common_gray));
		}else {
			isHaveHealthCertificate=false;
			publishorupdate_jiankangzheng_yes_cb.setChecked(false);
			publishorupdate_jiankangzheng_no_cb.setChecked(true);
			publishorupdate_jiankangzheng_yes_tv.setTextColor(getResources().getColor(R.color.common_gray));
			publishorupdate_jiankangzheng_no_tv.setTextColor(getResources().getColor(R.color.common_lan_bg));
		}
		//百度地图 定位
		if(isMapLoading){
			if (jobInfo != null && jobInfo.getLat() != null && jobInfo.getLat() > 0 && jobInfo.getLng() != null
					&& jobInfo.getLng() > 0) {
				LatLng latLng = new LatLng(jobInfo.getLat(), jobInfo.getLng());
				MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(latLng);
				baiduMap.animateMapStatus(msu);
				publishorupdate_location_name.setText(jobInfo.getJobAddr());
			}
		}
	}

	// 添加图片监听事件
	private OnClickListener add_photo_listener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(context, CustomAlbumActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("call_image_num", 1);
			// 后面两个数值请勿重复
			bundle.putInt("call_album_code", CHOOSE_DIY_PICTURE); // 相册操作
			bundle.putInt("call_camera_code", TAKE_PICTURE); // 照相操作
			bundle.putBoolean("multiple_choice", false);
			bundle.putString("save_name", user_name);
			intent.putExtras(bundle);
			startActivityForResult(intent, CHOOSE_DIY_PICTURE);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The first three branches match resultCode against the codes given to the album screen;
		// each sends the chosen image to the crop screen with imagePath as the output file.
		if (resultCode == TAKE_PICTURE) {
			// 照相获取图片
			startActivityForResult(NoticeUtil.intoCropImageView(context, imagePath.getPath(),
					ActivityUtil.dip2px(context, 76), ActivityUtil.dip2px(context, 76), imagePath.getAbsolutePath()),
					CROP_PICTURE);
			this.overridePendingTransition(R.anim.zoom_out_enter, R.anim.zoom_out_exit);
		} else if (resultCode == CHOOSE_PICTURE) {
			// 从图库获取图片
			if (data != null) {
				Uri uri = data.getData();
				if (!TextUtils.isEmpty(uri.getAuthority())) {
					// 查询选择图片
					Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null,
							null, null);
					// 返回 没找到选择图片
					if (null == cursor) {
						Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT).show();
						return;
					}
					// 光标移动至开头 获取图片路径
					cursor.moveToFirst();
					String pathImage = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
					cursor.close();
					startActivityForResult(NoticeUtil.intoCropImageView(context, imagePath.getPath(),
							ActivityUtil.dip2px(context, 76), ActivityUtil.dip2px(context, 76), pathImage),
							CROP_PICTURE);
					this.overridePendingTransition(R.anim.zoom_out_enter, R.anim.zoom_out_exit);
				} else {
					startActivityForResult(NoticeUtil.intoCropImageView(context, imagePath.getPath(),
							ActivityUtil.dip2px(context, 76), ActivityUtil.dip2px(context, 76), uri.getPath()),
							CROP_PICTURE);
					this.overridePendingTransition(R.anim.zoom_out_enter, R.anim.zoom_out_exit);
				}
			}
		} else if (resultCode == CHOOSE_DIY_PICTURE) {
			if (data != null && data.getExtras() != null) {
				PageBean pageBean = (PageBean) data.getExtras().getSerializable("imagePathList");
				if (pageBean != null && pageBean.getList() != null && pageBean.getList().size() > 0) {

					List<ImageItem> pathList = pageBean.getList();

					startActivityForResult(
							NoticeUtil.intoCropImageView(context, imagePath.getPath(), 155, 155, pathList.get(0).imagePath),
							CROP_PICTURE);

					this.overridePendingTransition(R.anim.zoom_out_enter, R.anim.zoom_out_exit);
				} else {
					Log.e("center_theme", "custom album callback pageBean is null");
				}
			}
		} else if (requestCode == CROP_PICTURE) {
			if (data != null) {
				String path = data.getStringExtra("path");
				if (publishorupdate_photo_li.getVisibility() == View.VISIBLE) {
					publishorupdate_photo_li.setVisibility(View.GONE);
				}
				if (publishorupdate_photo_img.getVisibility() == View.GONE) {
					publishorupdate_photo_img.setVisibility(View.VISIBLE);
				}
				publishorupdate_photo_img.setImageBitmap(ImageTools.zoomBitmap(BitmapFactory.decodeFile(path), 155, 155));
				file = new File(path);
				isChangePhoto = true;
			}
		} else if (resultCode == 1002) {
			isChangeAddr = false;
			isChangeLocationAddrText = false;
			// Assumes the result intent carries extras; getExtras returning null here would throw.
			PoiAddr poiAddr = (PoiAddr) data.getExtras().get("PoiAddr");
			if (poiAddr != null) {
				publishorupdate_location_name.setText(poiAddr.getAddrStr());// 修改返回结果
				// 保存选择的地址，地图移动后的反向地理编码不再覆盖
				if (jobInfo == null) {
					jobInfo = new JobInfo();
				}
				jobInfo.setJobAddr(poiAddr.getAddrStr());
				isChooseAddr = true;
				isChangeInfo = true;
				// A pick without positive coordinates recenters on the device fix, if there is
				// one. Either move ends in onMapStatusChangeFinish, which writes the map center
				// into jobInfo's lat/lng while leaving the chosen jobAddr in place.
				if (poiAddr.getLat() == null || poiAddr.getLat() <= 0 || poiAddr.getLng() == null
						|| poiAddr.getLng() <= 0) {
					if (myLat != null && myLng != null) {
						LatLng latLng = new LatLng(myLat, myLng);
						MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(latLng);
						baiduMap.animateMapStatus(msu);
					}
				} else {
					LatLng latLng = new LatLng(poiAddr.getLat(), poiAddr.getLng());
					MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(latLng);
					baiduMap.animateMapStatus(msu);
				}
			}
		}
		// Forwarded for every result so the base class still sees it.
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 服务类型listener
	private OnClickListener publishorupdate_cb_listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Any tap counts as a change, even one that only undoes an earlier tap.
			isChangeInfo = true;
			if (jobInfo == null) {
				jobInfo = new JobInfo();
			}
			if (jobTypeList == null) {
				jobTypeList = new ArrayList<JobInfo>();
			}
			switch (v.getId()) {
			case R.id.publishorupdate_paidanyuan_li:
				if (publishorupdate_paidanyuan_cb.isChecked()) {
					// Removes only the first entry with the id and stops at once, so the index
					// shift caused by remove cannot skip an element.
					for (int i = 0; i < jobTypeList.size(); i++) {
						if (jobTypeList.get(i).getJoinTypeId() == 56) {
							jobTypeList.remove(i);
							break;
						}
					}
					publishorupdate_paidanyuan_li.setBackgroundResource(R.drawable.choose_date_hui_bg);
					publishorupdate_paidanyuan_tv.setTextColor(getResources().getColor(R.color.common_gray));
					publishorupdate_paidanyuan_cb.setChecked(false);
				} else {
					JobInfo jobTypeInfo = new JobInfo();
					jobTypeInfo.setJoinTypeId(56);
					jobTypeInfo.setJoinTypeName("发单员");
					jobTypeInfo.setJobPrice(60.0);
					jobTypeList.add(jobTypeInfo);
					publishorupdate_paidanyuan_li.setBackgroundResource(R.drawable.choose_date_lan_bg);
					publishorupdate_paidanyuan_tv.setTextColor(getResources().getColor(R.color.common_lan_bg));
					publishorupdate_paidanyuan_cb.setChecked(true);
				}
				break;
			case R.id.publishorupdate_cuxiaoyuan_li:
				if (publishorupdate_cuxiaoyuan_cb.isChecked()) {
					for (int i = 0; i < jobTypeList.size(); i++) {
						if (jobTypeList.get(i).getJoinTypeId() == 58) {
							jobTypeList.remove(i);
							break;
						}
					}
					publishorupdate_cuxiaoyuan_li.setBackgroundResource(R.drawable.choose_date_hui_bg);
					publishorupdate_cuxiaoyuan_tv.setTextColor(getResources().getColor(R.color.common_gray));
					publishorupdate_cuxiaoyuan_cb.setChecked(false);
				} else {
					JobInfo jobTypeInfo = new JobInfo();
					jobTypeInfo.setJoinTypeId(58);
					jobTypeInfo.setJoinTypeName("促销员");
					jobTypeInfo.setJobPrice(80.0);
					jobTypeList.add(jobTypeInfo);
					publishorupdate_cuxiaoyuan_li.setBackgroundResource(R.drawable.choose_date_lan_bg);
					publishorupdate_cuxiaoyuan_tv.setTextColor(getResources().getColor(R.color.common_lan_bg));
					publishorupdate_cuxiaoyuan_cb.setChecked(true);
				}
				break;
			case R.id.publishorupdate_yindaoyuan_li:
				if (publishorupdate_yindaoyuan_cb.isChecked()) {
					for (int i = 0; i < jobTypeList.size(); i++) {
						if (jobTypeList.get(i).getJoinTypeId() == 59) {
							jobTypeList.remove(i);
							break;
						}
					}
					publishorupdate_yindaoyuan_li.setBackgroundResource(R.drawable.choose_date_hui_bg);
					publishorupdate_yindaoyuan_tv.setTextColor(getResources().getColor(R.color.common_gray));
					publishorupdate_yindaoyuan_cb.setChecked(false);
				} else {
					JobInfo jobTypeInfo = new JobInfo();
					jobTypeInfo.setJoinTypeId(59);
					jobTypeInfo.setJoinTypeName("导购员");
					jobTypeInfo.setJobPrice(60.0);
					jobTypeList.add(jobTypeInfo);
					publishorupdate_yindaoyuan_li.setBackgroundResource(R.drawable.choose_date_lan_bg);
					publishorupdate_yindaoyuan_tv.setTextColor(getResources().getColor(R.color.common_lan_bg));
					publishorupdate_yindaoyuan_cb.setChecked(true);
				}
				break;
			case R.id.publishorupdate_huawuyuan_li:
				if (publishorupdate_huawuyuan_cb.isChecked()) {
					for (int i = 0; i < jobTypeList.size(); i++) {
						if (jobTypeList.get(i).getJoinTypeId() == 60) {
							jobTypeList.remove(i);
							break;
						}
					}
					publishorupdate_huawuyuan_li.setBackgroundResource(R.drawable.choose_date_hui_bg);
					publishorupdate_huawuyuan_tv.setTextColor(getResources().getColor(R.color.common_gray));
					publishorupdate_huawuyuan_cb.setChecked(false);
				} else {
					JobInfo jobTypeInfo = new JobInfo();
					jobTypeInfo.setJoinTypeId(60);
					jobTypeInfo.setJoinTypeName("话务员");
					jobTypeInfo.setJobPrice(60.0);
					jobTypeList.add(jobTypeInfo);
					publishorupdate_huawuyuan_li.setBackgroundResource(R.drawable.choose_date_lan_bg);
					publishorupdate_huawuyuan_tv.setTextColor(getResources().getColor(R.color.common_lan_bg));
					publishorupdate_huawuyuan_cb.setChecked(true);
				}
				break;
			default:
				break;
			}
			// Reattaches the list because jobInfo or the list may have been created just above in
			// this call.
			jobInfo.setJobInfoList(jobTypeList);
		}
	};

	/**
	 * The yes and no rows form an exclusive pair; only the field isHaveHealthCertificate is copied
	 * into jobInfo on save.
	 */
	private OnClickListener publishorupdate_jiankangzheng_yes_li_listener = new OnClickListener() {
		@Override
		public void onClick(View arg0) {
			isChangeInfo=true;
			isHaveHealthCertificate=true;
			publishorupdate_jiankangzheng_yes_cb.setChecked(true);
			publishorupdate_jiankangzheng_no_cb.setChecked(false);
			publishorupdate_jiankangzheng_yes_tv.setTextColor(getResources().getColor(R.color.common_lan_bg));
			publishorupdate_jiankangzheng_no_tv.setTextColor(getResources().getColor(R.color.common_gray));
		}
	};

	private OnClickListener publishorupdate_jiankangzheng_no_li_listener = new OnClickListener() {
		@Override
		public void onClick(View arg0) {
			isChangeInfo=true;
			isHaveHealthCertificate=false;
			publishorupdate_jiankangzheng_yes_cb.setChecked(false);
			publishorupdate_jiankangzheng_no_cb.setChecked(true);
			publishorupdate_jiankangzheng_yes_tv.setTextColor(getResources().getColor(R.color.common_gray));
			publishorupdate_jiankangzheng_no_tv.setTextColor(getResources().getColor(R.color.common_lan_bg));
		}
	};

	/**
	 * Created during activity construction, so it handles messages on the main thread; "success"
	 * carries a record whose jobId is positive, and "noResult" leaves the form as it is.
	 */
	private Handler sendQueryServiceHandler = new Handler(){
		public void handleMessage(Message msg){
			String result=msg.getData().getString("result");
			if(!StringUtil.isNull(result)&&"success".equals(result)){
				jobInfo=(JobInfo) msg.obj;//在主线程中替换服务信息
				initView();
			}
		}
	};

	//发布或者修改服务信息
	private Handler sendPublishServiceMessage = new Handler() {
		@SuppressLint("NewApi")
		@SuppressWarnings("deprecation")
		public void handleMessage(Message msg) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			String result = msg.getData().getString("result");
            String jodId=msg.getData().getString("jobId");
			if (!StringUtil.isNull(result) && "true".equals(result)) {
				if(isPublishService){
					CommonConstant.MEMBER_INFO.setJobId(jodId);
					CommonConstant.MEMBER_INFO.setJobState("1");
					if (memberXmlUpdateService == null) {
						memberXmlUpdateService = new MemberXmlUpdateServiceImpl();
					}
					memberXmlUpdateService.updateMemberXml(context, CommonConstant.MEMBER_INFO);
					ToastUtil.showToast(context, "发布成功！", Toast.LENGTH_LONG);
				}else{
					ToastUtil.showToast(context, "修改成功！", Toast.LENGTH_LONG);
				}
				onBackPressed();
			} else {
				if(isPublishService){
					ToastUtil.showToast(context, "发布失败！", Toast.LENGTH_LONG);
				}else{
					ToastUtil.showToast(context, "修改失败！", Toast.LENGTH_LONG);
				}
			}
		}
	};

	@SuppressWarnings("deprecation")
	private class PublishServiceRunnable implements Runnable {

		private Context context;
		// 母相
		private JobInfo jobInfo;

		public PublishServiceRunnable(Context context, JobInfo jobInfo) {
			this.context = context;
			this.jobInfo = jobInfo;
		}

		@SuppressLint("NewApi")
		@Override
		public void run() {
			if (serviceNewsService == null) {
				serviceNewsService = new ServiceNewsServiceImpl();
			}
			//result[0]为:true/false；result[1]为服务的母相id
			String[] resultStrs=serviceNewsService.publishOrUpdateServiceNews(context, jobInfo);
			
			Message message = new Message();
			Bundle bundle = new Bundle();
			bundle.putString("result", resultStrs[0]);
			bundle.putString("jobId", resultStrs[1]);
			message.setData(bundle);
			sendPublishServiceMessage.sendMessage(message);
		}
	}

	// 百度地图定位部分
	private void initLocation() {
		// 检查GPS是否开启
		if (LoactionUtil.isGPSEnable(context)) {
			LoactionUtil.setGpsHelper(context);
		}
		mapView = (MapView) findViewById(R.id.publishorupdate_baidumap);
		// 隐藏缩放控件
		mapView.showZoomControls(false);
		baiduMap = mapView.getMap();
		// 地图缩放级别
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14);
		baiduMap.setMapStatus(msu);
		baiduMap.setMyLocationEnabled(true);
		// 定位初始化
		mLocationClient = new LocationClient(this);
		// Finished map moves drive reverse geocoding and the stored coordinates; the touch
		// listener marks moves that come from the user's finger.
		baiduMap.setOnMapStatusChangeListener(onMapStatusChangeListener);
		baiduMap.setOnMapTouchListener(OnMapTouchListener);
		// 设置定位的相关配置
		LocationClientOption option = new LocationClientOption();

		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 高精度定位模式

		option.setOpenGps(true);// 打开gps

		option.setCoorType("bd09ll");// 设置坐标类型

		// Asks for a fix every 1000 ms, so MyLocationListener runs repeatedly; isFirstLoc limits
		// the automatic centering to the first fix.
		option.setScanSpan(1000);

		option.setIsNeedAddress(true);

		option.setPriority(LocationClientOption.GpsFirst);

		option.setLocationNotify(true);// 设置是否当gps有效时按照1S1次频率输出GPS结果

		option.setIsNeedLocationDescribe(true);// 位置一句话描述

		option.setIsNeedLocationPoiList(true);// 设置是否需要位置语义化结果

		option.setIgnoreKillProcess(false);

		option.SetIgnoreCacheException(false);

		option.setEnableSimulateGps(false); // 是否需要过滤模拟GPS

		option.setProdName("SyviNia");

		mLocationClient.setLocOption(option);

		MyLocationListener listener = new MyLocationListener();

		mLocationClient.registerLocationListener(listener);

		// Starts the client only if it is not already running, then requests an immediate fix.
		if (mLocationClient != null) {
			if (!mLocationClient.isStarted()) {
				mLocationClient.start();
			}
			mLocationClient.requestLocation();
		}

		// Polls on its own thread so the wait for the first fix does not block the main thread.
		Thread thread = new Thread(new GetLocationRunnable());
		thread.start();
	}

	/**
	 * 
	 * 类说明:获取定位定时器
	 */
	private class GetLocationRunnable implements Runnable {

		@Override
		public void run() {
			locationInfoMap = null;
			for (int i = 0; i < 5; i++) {
				if (locationInfoMap != null && locationInfoMap.size() > 0) {
					break;
				} else {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			Message message = new Message();
			Bundle bundle = new Bundle();
			if (locationInfoMap != null && locationInfoMap.size() > 0) {
				bundle.putString("result", "success");
			} else {
				bundle.putString("result", "error");
			}
			message.setData(bundle);
			getLocationHandler.sendMessage(message);
		}
	}

	private Handler getLocationHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			String result = msg.getData().getString("result");
			if ("success".equals(result)) {
			}
		}
	};

	/**
	 * 
	 * 类说明:地图触碰监听事件
	 */
	private BaiduMap.OnMapTouchListener OnMapTouchListener = new BaiduMap.OnMapTouchListener() {
		@Override
		public void onTouch(MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				publishorupdate_scrollview.requestDisallowInterceptTouchEvent(false);
			} else {
				publishorupdate_scrollview.requestDisallowInterceptTouchEvent(true);
				isChangeAddr=true;
			}
		}
	};
	
	/**
	 * Only the reverse-geocode callback does work; the forward-geocode callback is left empty.
	 */
	private OnGetGeoCoderResultListener GeoCodeListener = new OnGetGeoCoderResultListener() {

		@Override
		public void onGetGeoCodeResult(GeoCodeResult arg0) {
		}

		// With at least one POI, the first POI's name goes into the label if the user dragged the
		// map or no search address was picked. jobAddr becomes the full address plus that name
		// only after a drag. After a search pick with no drag, neither is changed, but
		// isChangeInfo is still set.
		@Override
		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult res) {
			List<PoiInfo> poiInfoList = res.getPoiList();
			if (poiInfoList != null && poiInfoList.size() > 0) {
				String addressName = poiInfoList.get(0).name;
				if (isChangeAddr || !isChooseAddr) {
					publishorupdate_location_name.setText(addressName);
				}
				if (jobInfo == null) {
					jobInfo = new JobInfo();
				}
				if(isChangeAddr){
					jobInfo.setJobAddr(res.getAddress() + addressName);
				}
				isChangeInfo=true;
			}
		}
	};

	/**
	 * 
	 * 类说明:监听地图状态是否发生改变
	 */
	private BaiduMap.OnMapStatusChangeListener onMapStatusChangeListener = new BaiduMap.OnMapStatusChangeListener() {

		@Override
		public void onMapStatusChangeStart(MapStatus arg0) {
		}

		@Override
		public void onMapStatusChange(MapStatus arg0) {
		}

		@Override
		public void onMapStatusChangeFinish(MapStatus arg0) {
			// Stops later location fixes from replacing the label. A new GeoCoder is made for each
			// move, and the field keeps the latest one for onDestroy.
			isChangeLocationAddrText=false;
			geoCoder = GeoCoder.newInstance();
			LatLng mTarget = baiduMap.getMapStatus().target;
			BigDecimal decimal_lat = new BigDecimal(mTarget.latitude);
			BigDecimal decimal_lng = new BigDecimal(mTarget.longitude);
			// Rounds the center to six decimals half-up, e.g. 39.90872349 gives 39.908723 and
			// 39.90872351 gives 39.908724, the same rounding the location listener applies.
			Double lat = decimal_lat.setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
			Double lng = decimal_lng.setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();

			if (jobInfo == null) {
				jobInfo = new JobInfo();
			}

			// Every finished move writes these coordinates, including animated moves from the
			// my-position button, search picks and first-fix centering, so the saved position is
			// always the last map center.
			jobInfo.setLat(lat);
			jobInfo.setLng(lng);

			ReverseGeoCodeOption option = new ReverseGeoCodeOption();
			option.location(mTarget);
			geoCoder.reverseGeoCode(option);
			geoCoder.setOnGetGeoCodeResultListener(GeoCodeListener);
		}

	};

	/**
	 * 
	 * 类说明:重新设置我的位置，回到我的位置
	 */
	private OnClickListener publishorupdate_location_me_listener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (myLat != null && myLng != null) {
				LatLng latLng = new LatLng(myLat, myLng);
				MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(latLng);
				baiduMap.animateMapStatus(msu);
			} else {
				ToastUtil.showToast(context, "定位失败，请检查您GPS是否开启！", Toast.LENGTH_SHORT);
			}
		}
	};

	/**
	 * 
	 * 类说明:选择服务位置
	 */
	private OnClickListener publishorupdate_service_addr_li_listener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, SeachAddrActivity.class);
			startActivityForResult(intent, 1002);
		}
	};

	/**
	 * 
	 * 类说明:获取我的位置部分
	 */
	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				int locType = location.getLocType();
				if (locType == BDLocation.TypeGpsLocation || locType == BDLocation.TypeCacheLocation || locType == BDLocation.TypeNetWorkLocation) {
					BigDecimal decimal_lat = new BigDecimal(location.getLatitude());
					BigDecimal decimal_lng = new BigDecimal(location.getLongitude());
					Double lat = decimal_lat.setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
					Double lng = decimal_lng.setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
					locationInfoMap = new HashMap<String, String>();
					locationInfoMap.put("lat", String.valueOf(lat));
					locationInfoMap.put("lng", String.valueOf(lng));
					myLat = lat;
					myLng = lng;
					if(isChangeLocationAddrText){
						List<Poi> pois = location.getPoiList();
						if(pois != null && pois.size() > 0){
							publishorupdate_location_name.setText(pois.get(0).getName());
						}
					}
					MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius()).direction(100)
							.latitude(lat).longitude(lng).build();
					baiduMap.setMyLocationData(locData);
					// On the first accepted fix only, isMapLoading is set so initView may move the
					// map from then on, and the map centers on the stored coordinates if they are
					// positive, otherwise on the fix.
					if (isFirstLoc) {
						isFirstLoc = false;
						isMapLoading=true;
						LatLng ll;
						if (jobInfo != null && jobInfo.getLat() != null && jobInfo.getLng() != null
								&& jobInfo.getLat() > 0 && jobInfo.getLng() > 0) {
							ll = new LatLng(jobInfo.getLat(), jobInfo.getLng());
						} else {
							ll = new LatLng(lat, lng);
						}
						MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
						baiduMap.animateMapStatus(u);
					}
					// Seeds a missing record with the fix and its address, so a new record has
					// coordinates even if the map never finishes a move.
					if (jobInfo == null) {
						jobInfo = new JobInfo();
						jobInfo.setLat(lat);
						jobInfo.setLng(lng);
						jobInfo.setJobAddr(location.getAddrStr());
					}
				}
			}
		}
	}

	@SuppressWarnings("deprecation")
	private class QueryServiceRunnable implements Runnable{
		private Integer memberId;
		private Context context;
		public QueryServiceRunnable(Integer memberId,Context context){
			this.memberId=memberId;
			this.context=context;
		}
		@Override
		public void run() {
			if(serviceNewsService==null){
				serviceNewsService=new ServiceNewsServiceImpl();
			}
			JobInfo queryJobInfo=serviceNewsService.queryMemberJobInfo(context, memberId);
			Message message=new Message();
			Bundle bundle=new Bundle();
			if(queryJobInfo!=null&&queryJobInfo.getJobId()!=null&&queryJobInfo.getJobId()>0){
				message.obj=queryJobInfo;
				bundle.putString("result", "success");
			}else{
				bundle.putString("result", "noResult");
			}
			message.setData(bundle);
			sendQueryServiceHandler.sendMessage(message);
		}
	}

	// 去修改服务母相信息
	private Handler sendSubmitMemberHandler = new Handler() {
		public void handleMessage(Message msg) {
			String memberPhoto = msg.getData().getString("result");
			if (!StringUtil.isNull(memberPhoto)) {
				jobInfo.setImageUrl(memberPhoto);
				Thread thread = new Thread(new PublishServiceRunnable(context, jobInfo));
				thread.start();
			} else {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				ToastUtil.showToast(context, "请求网络超时，请您重试！", Toast.LENGTH_SHORT);
			}
		}
	};

	@SuppressWarnings("deprecation")
	private class SubmitMemberPhoto implements Runnable {

		private Context context;
		private File file;

		public SubmitMemberPhoto(Context context, File files) {
			this.context = context;
			file = files;
		}

		public void run() {
			if (serviceNewsService == null) {
				serviceNewsService = new ServiceNewsServiceImpl();
			}
			String memberPhoto = serviceNewsService.submitServicePhoto(context, "imgFile", file);
			Bundle bundle = new Bundle();
			Message message = new Message();
			bundle.putString("result", memberPhoto);
			message.setData(bundle);
			sendSubmitMemberHandler.sendMessage(message);
		}
	}
	
	//发布或者修改按钮
	private OnClickListener titleSave_listener=new OnClickListener(){
		@Override
		public void onClick(View v) {
			// Runs before any check and creates jobInfo if it is missing, so the null test below
			// always passes.
			setBusinessCircle();//直接写死
			// New records are checked in order for at least one job type, then positive
			// coordinates, then a changed photo, and each failure shows its own toast. Member id,
			// shop id, job name, slogan and health flag are filled in before the photo check, so a
			// refused save still leaves them set on jobInfo.
			if(isPublishService){//发布新的母相
				if(jobInfo!=null){
					if(jobInfo.getJobInfoList()!=null&&jobInfo.getJobInfoList().size()>0){
						if(jobInfo.getLat()!=null&&jobInfo.getLng()!=null&&jobInfo.getLat()>0&&jobInfo.getLng()>0){
							
							jobInfo.setMemberId(CommonConstant.MEMBER_INFO.getId());
							jobInfo.setShopId(CommonConstant.MEMBER_INFO.getShopId());
							jobInfo.setJobName(CommonConstant.MEMBER_INFO.getUserName()+"的服务");
							// If the member photo name or type is empty, "/noimage.jpg" is used;
							// otherwise name and type are joined. Either value is replaced by the
							// upload result once SubmitMemberPhoto succeeds.
							if(StringUtil.isNull(CommonConstant.MEMBER_INFO.getPhotoName()) || StringUtil.isNull(CommonConstant.MEMBER_INFO.getPhotoType())){
								jobInfo.setImageUrl("/"+"noimage.jpg");
							}else{
								jobInfo.setImageUrl(CommonConstant.MEMBER_INFO.getPhotoName()
										+ CommonConstant.MEMBER_INFO.getPhotoType());
							}
							String lablePhoneContent=publishorupdate_lablePhoneContent_edt.getText().toString().trim();
							jobInfo.setLablePhoneContent(lablePhoneContent);
							jobInfo.setHaveHealthCertificate(isHaveHealthCertificate);
							if (isChangePhoto) {//修改了服务照片
								Thread thread = new Thread(new SubmitMemberPhoto(context, file));
								thread.start();
								if(dialog==null){
									dialog=new ProgressDialog(context, R.style.dialog);
								}
								dialog.setMessage("正在请求服务器...");
								dialog.setCancelable(false);
								dialog.show();
							} else {
								ToastUtil.showToast(context, "请上传您的照片！", Toast.LENGTH_SHORT);
							}
						}else{
							ToastUtil.showToast(context, "请选择服务的地址信息！", Toast.LENGTH_LONG);
						}
					}else{
						ToastUtil.showToast(context, "请选择服务的类型！", Toast.LENGTH_LONG);
					}
				}
			}else{//已经发布了母相，需要更新信息
				// Edits are sent only after a recorded change. Slogan and health flag are always
				// refreshed, and the upload runs first only if a new photo was cropped; both paths
				// show the same non-cancelable dialog that the result handlers dismiss.
				if(isChangeInfo){
					String lablePhoneContent=publishorupdate_lablePhoneContent_edt.getText().toString().trim();
					jobInfo.setLablePhoneContent(lablePhoneContent);
					jobInfo.setHaveHealthCertificate(isHaveHealthCertificate);
					// If the record has no usable position, it falls back to the device fix, but
					// only when that fix is positive.
					if((jobInfo.getLat()==null || jobInfo.getLng()==null ||jobInfo.getLat()<=0||jobInfo.getLng()<=0)){
						if(myLat!=null&&myLng!=null&&myLat>0&&myLng>0){
							jobInfo.setLat(myLat);
							jobInfo.setLng(myLng);
						}
					}
					if(jobInfo.getLat()!=null&&jobInfo.getLng()!=null&&jobInfo.getLat()>0&&jobInfo.getLng()>0){
						if (isChangePhoto) {//改变了服务照片
							Thread thread = new Thread(new SubmitMemberPhoto(context, file));
							thread.start();
						}else{
							Thread thread=new Thread(new PublishServiceRunnable(context, jobInfo));
							thread.start();
						}
						if(dialog==null){
							dialog=new ProgressDialog(context, R.style.dialog);
						}
						dialog.setMessage("正在请求服务器...");
						dialog.setCancelable(false);
						dialog.show();
					}else{
						ToastUtil.showToast(context, "请选择服务的地址信息！", Toast.LENGTH_LONG);
					}
				}else{
					ToastUtil.showToast(context, "您暂未修改信息！", Toast.LENGTH_LONG);
				}
			}
		}
	};
	
	//返回上一个页面
	private OnClickListener titleBack_listener=new OnClickListener(){
		@Override
		public void onClick(View v) {
			onBackPressed();
		}
	};

	/**
	 * Builds the strings "106" through "152", 47 entries in ascending order, as a new list, and
	 * assigns it to jobInfo on every save, replacing any list already there.
	 */
	private void setBusinessCircle(){
		List<String> businessCircle=new ArrayList<String>();
		businessCircle.add("106");
		businessCircle.add("107");
		businessCircle.add("108");
		businessCircle.add("109");
		businessCircle.add("110");
		businessCircle.add("111");
		businessCircle.add("112");
		businessCircle.add("113");
		businessCircle.add("114");
		businessCircle.add("115");
		businessCircle.add("116");
		businessCircle.add("117");
		businessCircle.add("118");
		businessCircle.add("119");
		businessCircle.add("120");
		businessCircle.add("121");
		businessCircle.add("122");
		businessCircle.add("123");
		businessCircle.add("124");
		businessCircle.add("125");
		businessCircle.add("126");
		businessCircle.add("127");
		businessCircle.add("128");
		businessCircle.add("129");
		businessCircle.add("130");
		businessCircle.add("131");
		businessCircle.add("132");
		businessCircle.add("133");
		businessCircle.add("134");
		businessCircle.add("135");
		businessCircle.add("136");
		businessCircle.add("137");
		businessCircle.add("138");
		businessCircle.add("139");
		businessCircle.add("140");
		businessCircle.add("141");
		businessCircle.add("142");
		businessCircle.add("143");
		businessCircle.add("144");
		businessCircle.add("145");
		businessCircle.add("146");
		businessCircle.add("147");
		businessCircle.add("148");
		businessCircle.add("149");
		businessCircle.add("150");
		businessCircle.add("151");
		businessCircle.add("152");
		if(jobInfo == null){
			jobInfo=new JobInfo();
		}
		jobInfo.setBusinesCircle(businessCircle);
	}

}
