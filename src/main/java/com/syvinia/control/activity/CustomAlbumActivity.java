/*
 * Lets the user pick photos stored on the device, browsing them by folder, or take a new photo
 * with the camera, and returns the choice to the calling screen. onCreate reads the caller's
 * extras and starts RequestPicture, which builds the folder list (dataList) off the UI thread and
 * then fills the folder drawer and the photo grid on the UI thread. itemList is the list the grid
 * currently shows and is the same object as one bucket's imageList, so edits to it also change
 * that bucket. Picks collect in imageList and go back to the caller with setResult in a serialized
 * PageBean; a camera shot is handed back through onActivityResult.
 */
package com.syvinia.control.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import com.syvinia.R;
import com.syvinia.common.CommonConstant;
import com.syvinia.control.view.RecycleImageView;
import com.syvinia.control.view.localPic.AlbumHelper;
import com.syvinia.control.view.localPic.BitmapCache;
import com.syvinia.control.view.localPic.BitmapCache.ImageCallback;
import com.syvinia.control.view.localPic.ImageBucket;
import com.syvinia.control.view.localPic.ImageItem;
import com.syvinia.pojo.PageBean;
import com.syvinia.util.ExitUtil;
import com.syvinia.util.NoticeUtil;
import com.syvinia.util.StringUtil;
import com.syvinia.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CustomAlbumActivity extends BaseActivity {

	/**
	 * 当前界面实例
	 */
	public static CustomAlbumActivity album_instance;

	/**
	 * Activity上下文对象
	 */
	private Context album_context;
	
	/**
	 * 读取图片异步类
	 */
	private RequestPicture requestPicture = null;

	/**
	 * 自定义相册界面最上方标题
	 */
	private TextView title_tv;

	/**
	 * 返回按钮
	 */
	private LinearLayout title_left_ll;

	/**
	 * 确定按钮
	 */
	private LinearLayout title_right_ll;
	/**
	 * Its text shows the running selection count, e.g. "完成(2/3)", when multiple choice is on.
	 */
	private Button title_right;

	/**
	 * 相册Grid
	 */
	private GridView custom_album_gv;

	/**
	 * 选择相册文件夹按钮
	 */
	private LinearLayout select_folder_name_ll;
	/**
	 * 文件夹名字
	 */
	private TextView select_folder_name;
	/**
	 * 箭头
	 */
	private ImageView select_folder_sanjiao;

	/**
	 * 选择相册文件夹列表
	 */
	private ListView custom_album_folder_lv;
	/**
	 * 相册文件夹抽屉式布局
	 */
	private SlidingDrawer custom_album_sd;

	/**
	 * 图片相关的帮助类
	 */
	private AlbumHelper helper;

	/**
	 * 图片文件夹列表适配器
	 */
	private ImageBucketAdapter bucketAdapter;

	/**
	 * 图片显示列表适配器
	 */
	private PictureShowAdapter showAdapter;

	/**
	 * 图片文件夹列表
	 */
	private List<ImageBucket> dataList;

	/**
	 * 相册图片列表
	 */
	private List<ImageItem> itemList;

	/**
	 * 选择的图片列表
	 */
	private List<ImageItem> imageList = null;

	/**
	 * 返回相册请求代码
	 */
	private int callAlbumBackCode = -1;

	/**
	 * 调用照相机请求代码
	 */
	private int callCameraBackCode = -1;

	/**
	 * 调用者要求发送图片最大数量
	 */
	private int callImageNum = 1;

	/**
	 * 调用者要求的图片总数量
	 */
	private int callAllImageNum = 1;

	/**
	 * 是否可以多选
	 */
	private boolean isMultipleChoice = false;

	/**
	 * 拍照图片的文件夹路径
	 */
	private String camerasPath;

	/**
	 * 拍照图片文件名称
	 */
	private String pictureSaveName;

	/**
	 * 用户外存路径File对象
	 */
	private File sdcardDir;

	/**
	 * 图片缓存对象
	 */
	private BitmapCache cacheBucket;
	/**
	 * Serves the photo grid; it is created by the PictureShowAdapter constructor, while
	 * cacheBucket is created by the ImageBucketAdapter constructor.
	 */
	private BitmapCache cacheShow;
	
	/**
	 * 默认图片
	 */
	private Bitmap bimap;
	
	/**
	 * 进度条
	 */
	private ProgressDialog progressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// registerView must run before initializePage, because initializePage sets the visibility
		// and text of the title views it looks up.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_custom_album);
		album_context = this;
		album_instance = this;
		ExitUtil.getInstance().addActivity(this);
		registerView();
		initializePage();
		bindListener();
	}

	/**
	 * 注册界面组件
	 */
	private void registerView() {
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText("选择照片");

		title_left_ll = (LinearLayout) findViewById(R.id.title_left_ll);
		title_right_ll = (LinearLayout) findViewById(R.id.title_right_ll);
		title_right = (Button) findViewById(R.id.title_right);

		custom_album_gv = (GridView) findViewById(R.id.custom_album_gv);
		select_folder_name_ll = (LinearLayout) findViewById(R.id.select_folder_name_ll);
		select_folder_name = (TextView) findViewById(R.id.select_folder_name);
		select_folder_sanjiao = (ImageView) findViewById(R.id.select_folder_sanjiao);

		custom_album_folder_lv = (ListView) findViewById(R.id.custom_album_folder_lv);
		custom_album_sd = (SlidingDrawer) findViewById(R.id.custom_album_sd);
	}

	/**
	 * 初始化页面
	 */
	private void initializePage() {
		// 更新媒体
		NoticeUtil.updataMedia(album_context);
		// 初始化数据
		if (getIntent() != null && getIntent().getExtras() != null) {
			// getInt returns 0 for a missing key, so a caller that sends no camera code leaves
			// callCameraBackCode at 0 and gets no camera tile, since loadPictureAdapter requires a
			// value above 0.
			callAlbumBackCode = getIntent().getExtras().getInt("call_album_code");
			callCameraBackCode = getIntent().getExtras().getInt("call_camera_code");
			callImageNum = getIntent().getExtras().getInt("call_image_num");
			callAllImageNum = getIntent().getExtras().getInt("call_all_image_num");
			isMultipleChoice = getIntent().getExtras().getBoolean("multiple_choice");
			pictureSaveName = getIntent().getExtras().getString("save_name");
			
			if (isMultipleChoice) {
				title_right_ll.setVisibility(View.VISIBLE);
				title_right.setText("完成");
			} else {
				// Single choice forces both limits to 1, so the "还能选择" toast never shows and one
				// tap on a photo returns at once.
				callImageNum = 1;
				callAllImageNum = 1;
				title_right_ll.setVisibility(View.GONE);
			}
			sdcardDir = Environment.getExternalStorageDirectory();
			// Rebuilds the external storage path from its parent and name; photos taken here land
			// in its imagecache folder, which requestSDAllPicture leaves out of the folder list.
			camerasPath = sdcardDir.getParent() + "/" + sdcardDir.getName() + "/syvinia/imagecache/";
			if (StringUtil.isNull(pictureSaveName)) {
				// With no name from the caller, a name such as "1700000000000_syvinia.jpg" is made
				// from the current time.
				pictureSaveName = System.currentTimeMillis() + "_syvinia.jpg";
			}
			// 读取图片
			if(progressDialog == null){
				progressDialog = new ProgressDialog(album_context);
			}
			progressDialog.setMessage("照片读取中，请稍等……");
			progressDialog.show();
			if(requestPicture == null){
				requestPicture = new RequestPicture();
			}
			// Loading runs on a background thread; the dialog stays up until loadPictureAdapter
			// dismisses it on the UI thread.
			requestPicture.execute();
			
		} else {
			Log.d("Album", "getintent bundle is null");
			// Without extras there are no request codes to reply with, so the screen closes.
			finish();
		}
	}

	/**
	 * 绑定监听器
	 */
	private void bindListener() {
		// 返回按钮
		title_left_ll.setOnClickListener(title_left_listener);
		// 确定按钮
		title_right_ll.setOnClickListener(title_right_listener);
		// 相册列表
		custom_album_gv.setOnItemClickListener(custom_album_listener);
		// 文件夹选择按钮
		select_folder_name_ll.setOnClickListener(select_folder_name_listener);
		// 文件夹列表
		custom_album_folder_lv.setOnItemClickListener(custom_album_folder_listener);
		custom_album_folder_lv.setOnItemLongClickListener(null);
		
	}

	/**
	 * 读取相册
	 */
	private void requestSDAllPicture() {
		// Called from RequestPicture.doInBackground, so it must not touch views; it only fills
		// dataList, itemList and bimap for loadPictureAdapter to use.
		helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());
		// 获取图片包集合数据
		dataList = helper.getImagesBucketList(false);
		bimap = BitmapFactory.decodeResource(getResources(), R.drawable.custom_album_defult_image);
		// 去除缓存文件夹
		if (dataList != null && dataList.size() > 0) {
			for (int i = 0; i < dataList.size(); i++) {
				// Drops only the first bucket named "imagecache", the folder where this screen
				// saves camera shots.
				if ("imagecache".equals(dataList.get(i).bucketName)) {
					dataList.remove(i);
					i--;
					break;
				}
			}
		}
		// 制作AllImageGroup
		if (dataList != null && dataList.size() > 0) {
			itemList = new ArrayList<ImageItem>();
			for (int i = 0; i < dataList.size(); i++) {
				// Clears the folder and photo flags so every row and tile starts unselected.
				dataList.get(i).isSelect = false;
				if(dataList.get(i).imageList != null && dataList.get(i).imageList.size() > 0){
					for (int j = 0; j < dataList.get(i).imageList.size(); j++) {
						dataList.get(i).imageList.get(j).isSelected = false;
					}
				}
				// The "所有图片" list joins every bucket's photos in bucket order.
				itemList.addAll(dataList.get(i).imageList);
			}
			ImageBucket allImageBucket = new ImageBucket();
			allImageBucket.bucketName = "所有图片";
			if(itemList != null && itemList.size() > 0){
				// The count is taken before loadPictureAdapter adds the camera tile, so it counts
				// real photos only.
				allImageBucket.count = itemList.size();
			}
			allImageBucket.isSelect = false;
			// itemList and this bucket's imageList are one list object, so the camera tile added
			// to itemList later also sits at the head of this bucket.
			allImageBucket.imageList = itemList;
			// Putting it at index 0 makes "所有图片" the first folder row and the list the grid shows
			// first.
			dataList.add(0, allImageBucket);
		}
	}

	/**
	 * 加载相册
	 */
	private void loadPictureAdapter() {
		// An empty dataList means no photos were found; the user is told and the screen closes.
		if (dataList == null || dataList.size() <= 0) {
			ToastUtil.showToast(album_context, "您的手机上还未保存任何图片哦！", Toast.LENGTH_SHORT);
			finish();
			return;
		}

		// The camera tile is an ImageItem with imageId -1 and an empty path; the grid, the click
		// listener and the folder covers all spot it by imageId <= 0.
		if (callCameraBackCode > 0) {
			ImageItem item = new ImageItem();
			item.imageId = -1;
			item.imagePath = "";
			itemList.add(0, item);
		}
		if (bucketAdapter == null) {
			bucketAdapter = new ImageBucketAdapter();
			custom_album_folder_lv.setAdapter(bucketAdapter);
		} else {
			bucketAdapter.notifyDataSetChanged();
		}

		if (showAdapter == null) {
			showAdapter = new PictureShowAdapter();
			custom_album_gv.setAdapter(showAdapter);
		} else {
			showAdapter.notifyDataSetChanged();
		}
		if(progressDialog != null && progressDialog.isShowing()){
			progressDialog.dismiss();
		}
		// A larger total than the remaining count means some photos were already chosen earlier;
		// e.g. total 9 and remaining 3 shows "您还能选择3张图片哦".
		if (callAllImageNum > callImageNum) {
			ToastUtil.showToast(album_context, "您还能选择" + callImageNum + "张图片哦", Toast.LENGTH_SHORT);
		}
	}

	/**
	 * 返回按钮监听器
	 */
	private OnClickListener title_left_listener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Closes the folder drawer first if it is fully open; otherwise it acts as the system
			// back button.
			if (custom_album_sd.isOpened() && !custom_album_sd.isMoving()) {
				custom_album_sd.animateClose();
				select_folder_sanjiao.setBackgroundResource(R.drawable.activity_custom_album_down);
			} else {
				onBackPressed();
			}
		}
	};

	/**
	 * 确定按钮监听器
	 */
	private OnClickListener title_right_listener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Returns the chosen list under "imagePathList", using callAlbumBackCode as the result
			// code, so the caller tells album results from camera results by that code.
			if (imageList != null && imageList.size() > 0) {
				Intent data = new Intent();
				Bundle bundle = new Bundle();
				PageBean<ImageItem> b = new PageBean<ImageItem>();
				b.setList(imageList);
				bundle.putSerializable("imagePathList", b);
				data.putExtras(bundle);
				setResult(callAlbumBackCode, data);
				finish();
			} else {
				ToastUtil.showToast(album_context, "您还没有选择照片哦！", Toast.LENGTH_SHORT);
			}
		}
	};

	/**
	 * 图片列表点击事件
	 */
	private OnItemClickListener custom_album_listener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Created on the first tap and reused for all later picks.
			if (imageList == null) {
				imageList = new ArrayList<ImageItem>();
			}
			// The camera tile opens the camera to write to camerasPath/pictureSaveName, creating
			// the folder first; the reply arrives in onActivityResult.
			if (itemList.get(position).imageId <= 0) {
				File path = new File(camerasPath);
				if (!path.exists()) {
					path.mkdirs();
				}
				File file = new File(camerasPath, pictureSaveName);
				Intent callCameraIntent = NoticeUtil.intoCameras(file);
				startActivityForResult(callCameraIntent, callCameraBackCode);

			} else if (isMultipleChoice) {
				// Updates the check mark on the tapped cell directly, without refreshing the whole
				// grid.
				ImageView select_sd_picture_hint = (ImageView) view.findViewById(R.id.select_sd_picture_hint);
				if (itemList.get(position).isSelected) {
					for (int i = 0; i < imageList.size(); i++) {
						// Finds the pick to drop by matching imagePath, then stops at the first
						// match.
						if (imageList.get(i).imagePath.equals(itemList.get(position).imagePath)) {
							imageList.remove(i);
							i--;
							select_sd_picture_hint.setBackgroundResource(R.drawable.custom_album_select_no);
							itemList.get(position).isSelected = false;
							break;
						}
					}
				} else {
					// Adding is allowed only below the limit; e.g. with callImageNum 3 and three
					// photos already picked, the fourth tap shows the limit toast and changes
					// nothing.
					if (imageList != null && imageList.size() < callImageNum) {
						select_sd_picture_hint.setBackgroundResource(R.drawable.custom_album_select_yes);
						itemList.get(position).isSelected = true;
						imageList.add(itemList.get(position));
					} else {
						ToastUtil.showToast(album_context, "一次最多只能发送 " + callImageNum + " 张照片哦！", Toast.LENGTH_SHORT);
					}
				}
				if(imageList != null && imageList.size() > 0){
					// For example, two picks with a limit of 3 read "完成(2/3)"; with none picked
					// the plain "完成" comes back.
					title_right.setText("完成(" + imageList.size() + "/" + callImageNum + ")");
				}else{
					title_right.setText("完成");
				}
			} else {
				// In single choice the tapped photo becomes a one-item list and is returned at
				// once.
				Intent data = new Intent();
				Bundle bundle = new Bundle();
				PageBean<ImageItem> b = new PageBean<ImageItem>();
				imageList.add(itemList.get(position));
				b.setList(imageList);
				bundle.putSerializable("imagePathList", b);
				data.putExtras(bundle);
				setResult(callAlbumBackCode, data);
				finish();
			}
		}
	};

	/**
	 * 选择相册按钮监听器
	 */
	private OnClickListener select_folder_name_listener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The drawer only toggles after photos have loaded. The adapter is set in
			// loadPictureAdapter, so the drawer cannot open while loading, and taps during an
			// animation are ignored.
			if (dataList != null && dataList.size() > 0) {
				if (custom_album_sd.isOpened() && !custom_album_sd.isMoving()) {
					custom_album_sd.animateClose();
					select_folder_sanjiao.setBackgroundResource(R.drawable.activity_custom_album_down);
				} else {
					if (custom_album_folder_lv.getAdapter() != null) {
						if (!custom_album_sd.isMoving()) {
							custom_album_sd.animateOpen();
							select_folder_sanjiao.setBackgroundResource(R.drawable.activity_custom_album_up);
						}
					}
				}
			}
		}
	};

	private String pathpath = null;
	
	/**
	 * 相册列表长按监听器
	 */
	private OnItemLongClickListener custom_album_folder_long_listener = new OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			pathpath = dataList.get(position).imageList.get(0).imagePath;
			return false;
		}
	};
	/**
	 * 相册列表点击监听器
	 */
	private OnItemClickListener custom_album_folder_listener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (custom_album_sd.isOpened() && !custom_album_sd.isMoving()) {
				// Tapping a folder closes the drawer, then swaps the grid's contents to that
				// folder.
				custom_album_sd.animateClose();
				select_folder_sanjiao.setBackgroundResource(R.drawable.activity_custom_album_down);
			}
			select_folder_name.setText(dataList.get(position).bucketName);
			itemList = new ArrayList<ImageItem>();
			// itemList now points at the bucket's own list, so the camera tile is added into the
			// bucket itself; the check that the first item is a real photo stops a second tile
			// when the same folder is chosen again.
			itemList = dataList.get(position).imageList;
			if (callCameraBackCode > 0 && itemList != null && itemList.size() > 0 && itemList.get(0).imageId > 0) {
				ImageItem item = new ImageItem();
				item.imageId = -1;
				item.imagePath = "";
				itemList.add(0, item);
			}
			showAdapter.notifyDataSetChanged();
			// Clears every folder's flag and sets only the chosen one, so the list shows one mark.
			for (int i = 0; i < dataList.size(); i++) {
				dataList.get(i).isSelect = false;
			}
			dataList.get(position).isSelect = true;
			bucketAdapter.notifyDataSetChanged();
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A successful camera return is passed on with callCameraBackCode as the result code; the
		// photo itself is at the file given to the camera.
		if (resultCode == RESULT_OK) {
			if (requestCode == callCameraBackCode) {
				setResult(callCameraBackCode, data);
				finish();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// The back key closes an open drawer and consumes the event; otherwise the default
			// back handling runs.
			if (custom_album_sd.isOpened() && !custom_album_sd.isMoving()) {
				custom_album_sd.animateClose();
				select_folder_sanjiao.setBackgroundResource(R.drawable.activity_custom_album_down);
				return true;
			}
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 相册文件列表适配器
	 */
	private class ImageBucketAdapter extends BaseAdapter {

		ImageCallback callback = new ImageCallback() {
			// Rows are recycled, so the image is set only if the view's tag still equals the
			// loaded path; otherwise the default image bimap is shown.
			@Override
			public void imageLoad(ImageView imageView, Bitmap bitmap, Object... params) {
				if (imageView != null && bitmap != null) {
					String url = (String) params[0];
					if (url != null && url.equals(imageView.getTag())) {
						imageView.setImageBitmap(bitmap);
					} else {
						imageView.setImageBitmap(bimap);
						Log.e("TAG", "callback, bmp not match");
					}
				} else {
					imageView.setImageBitmap(bimap);
					Log.e("TAG", "callback, bmp null");
				}
			}
		};

		public ImageBucketAdapter() {
			// Creating the folder list's cache here means cacheBucket exists only once the first
			// ImageBucketAdapter is built.
			cacheBucket = new BitmapCache(album_context);
			cacheBucket.isLoad(true);
		}

		@Override
		public int getCount() {
			return dataList != null && dataList.size() > 0 ? dataList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return dataList != null && dataList.size() > 0 ? dataList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return dataList != null && dataList.size() > 0 ? position : 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			if (convertView == null) {
				convertView = View.inflate(album_context, R.layout.adapter_custom_album_list_item, null);
				holder = new Holder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			ImageBucket bucket = dataList.get(position);
			holder.custom_album_count.setText(bucket.count + "");
			holder.custom_album_name.setText(bucket.bucketName);
			if (bucket.isSelect) {
				holder.custom_album_isselected.setVisibility(View.VISIBLE);
			} else {
				holder.custom_album_isselected.setVisibility(View.GONE);
			}
			
			if(bucket.imageList != null && bucket.imageList.size() > 0){
				String thumbPath = "";
				String sourcePath = "";
				// 首项是拍照入口时取下一张作为封面
				if(bucket.imageList.get(0).imageId <= 0){
					thumbPath = bucket.imageList.get(1).thumbnailPath;
					sourcePath = bucket.imageList.get(1).imagePath;
				}else{
					thumbPath = bucket.imageList.get(0).thumbnailPath;
					sourcePath = bucket.imageList.get(0).imagePath;
				}
				
				// The tag is set before the load starts so the callback can check the row still
				// belongs to this path.
				holder.custom_album_logo.setTag(sourcePath);
				cacheBucket.displayBmp(holder.custom_album_logo, thumbPath, sourcePath, callback, false);
			}else{
				holder.custom_album_logo.setImageBitmap(bimap);
			}
			
			return convertView;
		}

		class Holder {
			private ImageView custom_album_logo;
			private ImageView custom_album_isselected;
			private TextView custom_album_name;
			private TextView custom_album_count;

			private Holder(View view) {
				custom_album_logo = (ImageView) view.findViewById(R.id.custom_album_logo);
				custom_album_isselected = (ImageView) view.findViewById(R.id.custom_album_isselected);
				custom_album_name = (TextView) view.findViewById(R.id.custom_album_name);
				custom_album_count = (TextView) view.findViewById(R.id.custom_album_count);
			}
		}
	}

	/**
	 * 图片选择列表适配器
	 */
	private class PictureShowAdapter extends BaseAdapter {

		ImageCallback callback = new ImageCallback() {
			// A mismatched or missing bitmap leaves the placeholder that getView set before the
			// load.
			@Override
			public void imageLoad(ImageView imageView, Bitmap bitmap, Object... params) {
				if (imageView != null && bitmap != null) {
					String url = (String) params[0];
					if (url != null && url.equals(imageView.getTag())) {
						imageView.setImageBitmap(bitmap);
					} else {
						Log.e("TAG", "callback, bitmap not match");
					}
				} else {
					Log.e("TAG", "callback, bitmap null");
				}
			}
		};

		public PictureShowAdapter() {
			// Removes any item with a negative imageId after index 0, keeping only a leading
			// camera tile; e.g. [camera, a, camera, b] becomes [camera, a, b].
			cacheShow = new BitmapCache(album_context);
			cacheShow.isLoad(true);
			// 只保留首位的拍照入口
			if (itemList != null && itemList.size() > 0) {
				for (int i = 1; i < itemList.size(); i++) {
					if (itemList.get(i).imageId < 0) {
						itemList.remove(i);
						i--;
					}
				}
			}
		}

		@Override
		public int getCount() {
			return itemList != null && itemList.size() > 0 ? itemList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return itemList != null && itemList.size() > 0 ? itemList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return itemList != null && itemList.size() > 0 ? position : 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PictureShowBuffer pictureShowBuffer;
			if (convertView == null) {
				convertView = LayoutInflater.from(album_context).inflate(R.layout.adapter_picture_custom_album, null);
				pictureShowBuffer = new PictureShowBuffer(convertView);
				convertView.setTag(pictureShowBuffer);
			} else {
				pictureShowBuffer = (PictureShowBuffer) convertView.getTag();
			}

			// The camera tile shows the camera drawable and its label and hides the check mark.
			if (itemList.get(position).imageId <= 0) {
				pictureShowBuffer.select_sd_picture.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.custom_album_camera_image));
				pictureShowBuffer.select_sd_picture_hint.setVisibility(View.GONE);
				pictureShowBuffer.select_Shooting_picture.setVisibility(View.VISIBLE);
			} else {
				pictureShowBuffer.select_sd_picture_hint.setVisibility(View.VISIBLE);
				pictureShowBuffer.select_Shooting_picture.setVisibility(View.GONE);
				ImageItem item = itemList.get(position);
				pictureShowBuffer.select_sd_picture.setTag(item.imagePath);

				// Shows the default image first, so a recycled cell never flashes the previous
				// photo while the new one loads.
				pictureShowBuffer.select_sd_picture.setImageBitmap(bimap);
				cacheShow.displayBmp(pictureShowBuffer.select_sd_picture, item.thumbnailPath, item.imagePath, callback, false);
				

				pictureShowBuffer.select_sd_picture_hint.setVisibility(View.VISIBLE);
				if (itemList.get(position).isSelected) {
					pictureShowBuffer.select_sd_picture_hint.setBackgroundResource(R.drawable.custom_album_select_yes);
				} else {
					pictureShowBuffer.select_sd_picture_hint.setBackgroundResource(R.drawable.custom_album_select_no);
				}
			}

			// In single choice the check mark is hidden on every cell, since a tap returns at
			// once.
			if (!isMultipleChoice) {
				pictureShowBuffer.select_sd_picture_hint.setVisibility(View.GONE);
			}
			return convertView;
		}

		class PictureShowBuffer {
			private RecycleImageView select_sd_picture;
			private ImageView select_sd_picture_hint;
			private TextView select_Shooting_picture;

			private PictureShowBuffer(View view) {
				select_sd_picture = (RecycleImageView) view.findViewById(R.id.select_sd_picture);
				select_sd_picture_hint = (ImageView) view.findViewById(R.id.select_sd_picture_hint);
				select_Shooting_picture = (TextView) view.findViewById(R.id.select_Shooting_picture);
			}
		}
	}
	
	/**
	 * Loads folders in doInBackground and fills the adapters in onPostExecute on the UI thread; an
	 * AsyncTask runs only once, so onRestart makes a new instance to load again.
	 */
	class RequestPicture extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			requestSDAllPicture();
			return null;
		}
		
		@Override
		protected void onCancelled() {
			if(cacheShow != null){
				cacheShow.isLoad(true);
			}
			super.onCancelled();
		}
		
		@Override
		protected void onPostExecute(Void result) {
			loadPictureAdapter();
		}
	}
	
	@Override
	protected void onStop() {
		// Stops an unfinished load when the screen leaves view; onRestart picks this up through
		// isCancelled.
		if(requestPicture != null){
			if(requestPicture.getStatus() != AsyncTask.Status.FINISHED){
				requestPicture.cancel(true);
			}
		}
		super.onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// 停止时取消的读取，回来后重新读取
		if(requestPicture != null && requestPicture.isCancelled()){
			requestPicture = new RequestPicture();
			requestPicture.execute();
		}
	}

	@Override
	protected void onDestroy() {
		// Turns off both caches, clears the adapters and removes this screen from ExitUtil's list.
		if(progressDialog != null && progressDialog.isShowing()){
			progressDialog.dismiss();
		}
		progressDialog = null;
		if(cacheShow != null){
			cacheShow.isLoad(false);
			cacheShow = null;
		}
		if(cacheBucket != null){
			cacheBucket.isLoad(false);
			cacheBucket = null;
		}
		custom_album_gv.setAdapter(null);
		custom_album_folder_lv.setAdapter(null);
		
		ExitUtil.getInstance().deleteActivity(this);
		// 清理内存（所需要执行的操作）
		List<String> list = CommonConstant.cacheImgUrlList.get(CustomAlbumActivity.class.getName());
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				String string = CustomAlbumActivity.class.getName() + "-" + list.get(i);
				CommonConstant.downloadImage.deleteImageMemoryCache(string);
			}
		}
		System.gc();
		super.onDestroy();
	}

}
