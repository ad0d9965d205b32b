/*
 * Shows the signed-in member's shopping cart of booked part-time workers, lets the user delete
 * entries and moves on to ordering. onCreate reads the classify id and work date from the intent
 * extras and wires the title and next-step clicks. It then starts a background Runnable that loads
 * the cart through ShopCarService and posts a result string to a Handler, which builds or
 * refreshes the list adapter on the UI thread. Deletion takes the same route: a row button starts
 * another Runnable, and its Handler removes the matching entry and recomputes the total. The
 * shopCarList field is the one list shared by the adapter, the edit toggle, the total and the
 * next-step Intent.
 */
package com.syvinia.control.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvinia.R;
import com.syvinia.common.CommonConstant;
import com.syvinia.control.view.RoundImageView;
import com.syvinia.pojo.Dates;
import com.syvinia.pojo.ShopCar;
import com.syvinia.service.ShopCarService;
import com.syvinia.service.impl.ShopCarServiceImpl;
import com.syvinia.util.ActivityUtil;
import com.syvinia.util.DateUtil;
import com.syvinia.util.ExitUtil;
import com.syvinia.util.StringUtil;
import com.syvinia.util.ToastUtil;

import java.io.Serializable;
import java.util.List;

/**
*
* 类描述：购物车列表
*/

public class ShopCarListActivity extends BaseActivity {
	
	/** 标题栏 */
    private LinearLayout title_back;
    /**
     * The right title button switches between edit and cancel. Its enclosing layout takes the
     * click and is hidden when the cart loads empty.
     */
    private Button title_right;
    private LinearLayout title_right_ll;
    private TextView title_tv;
	
	private TextView shopcar_list_totalprice; 
	private LinearLayout shopcar_list_next_li;
	private ListView shopcar_list_lv;	
	
	private Context context;
	/**
	 * True while delete buttons are shown. It is flipped by the right title click and copied into
	 * each ShopCar's edit flag so the adapter can read it per row.
	 */
	private boolean isEdit = false;
	private ShopCarAdapter shopCarAdapter;									//数据适配器
	private ShopCarService shopCarService;
	/**
	 * Filled by GetDataThread on a worker thread and handed to the adapter by reference, so
	 * removals in the delete handler appear after notifyDataSetChanged.
	 */
	private List<ShopCar> shopCarList;
	
	/**
	 * This and jobDate are read from the launching intent and passed through unchanged to
	 * OrderSingleActivity.
	 */
	private Integer classifyList_id;										//分类ID
    private String jobDate;											        //工作日期
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopcar_list);
		context = this;
		// 将此Activity加入到退出所有Activities管理器
		ExitUtil.getInstance().addActivity(this);
		registView();
		bindListener();
		// The cart query runs off the UI thread. CommonConstant.MEMBER_INFO must already be set,
		// or getId() throws before the thread starts.
		Thread thread = new Thread(new GetDataThread(context, CommonConstant.MEMBER_INFO.getId()));
		thread.start();	
	}

	@Override
	protected void onDestroy() {
		ExitUtil.getInstance().deleteActivity(this);
		// 清空内存中Activity对应的下载图片的url
		List<String> urlList = CommonConstant.cacheImgUrlList.get(ShopCarListActivity.class.getName());
		if (urlList != null && urlList.size() > 0){
			for (int i = 0; i < urlList.size(); i++){
				// Cache keys are the activity's full class name, a hyphen and the URL, so only
				// images recorded for this screen are evicted.
				String url = ShopCarListActivity.class.getName() + "-" + urlList.get(i);
				// 删除内存中该Activity对应下载的图片链接及图片信息
				CommonConstant.downloadImage.deleteImageMemoryCache(url);
			}
		}
		System.gc();
		super.onDestroy();
	}

	/**
	 * 获取布局文件中的控件
	 */
	private void registView(){
	    // getExtras() must be non-null here; getInt yields 0 when type_id is absent.
	    classifyList_id = getIntent().getExtras().getInt("type_id");
	    jobDate = getIntent().getExtras().getString("job_date");
	    
	    title_tv = (TextView) findViewById(R.id.title_tv);
	    title_tv.setText("我的购物车");
	    title_back = (LinearLayout) findViewById(R.id.title_left_ll);
		shopcar_list_totalprice = (TextView) findViewById(R.id.shopcar_list_totalprice);
		shopcar_list_next_li = (LinearLayout) findViewById(R.id.shopcar_list_next_li);
		shopcar_list_lv = (ListView) findViewById(R.id.shopcar_list_lv);
		title_right_ll = (LinearLayout) findViewById(R.id.title_right_ll);
		title_right = (Button) findViewById(R.id.title_right);
		// Starts as 编辑; the right title listener swaps it with 取消.
		title_right.setText("编辑");
	}
	
	/**
	 * 为界面中的控件绑定监听器
	 */
	private void bindListener(){
		title_back.setOnClickListener(title_back_listener);
		shopcar_list_next_li.setOnClickListener(shopcar_list_next_btn_listener);
		title_right_ll.setOnClickListener(title_right_ll_listener);
	}
	
	/**
	 * 创建标题左监听器
	 */
	private OnClickListener title_back_listener = new OnClickListener(){
		@Override
		public void onClick(View v) {
			onBackPressed();
		}
	};
	
	/**
	 * 创建标题右监听器
	 */
	private OnClickListener title_right_ll_listener = new OnClickListener(){
		@Override
		public void onClick(View v) {
			//购物车还未加载完成
			if (shopCarAdapter == null){
				return;
			}
			// The new state is copied onto the entries because each row decides its delete
			// button's visibility from its own ShopCar, not from isEdit.
			if (isEdit){
				isEdit = false;
				for (int i = 0; i < shopCarList.size(); i ++){
					shopCarList.get(i).setEdit(false);
				}
				title_right.setText("编辑");
			} else {
				isEdit = true;
				for (int i = 0; i < shopCarList.size(); i ++){
					shopCarList.get(i).setEdit(true);
				}
				title_right.setText("取消");
			}
			shopCarAdapter.notifyDataSetChanged();
		}
	};
	
	/**
	 * 下一步监听器
	 */
	private OnClickListener shopcar_list_next_btn_listener = new OnClickListener(){
		@Override
		public void onClick(View v) {
			/** 登陆者身份为0时是兼职者 */
			if ("0".equals(CommonConstant.MEMBER_INFO.getUserIdentity())){
				ToastUtil.showToast(context, "亲，您是兼职者身份，不能购买服务！", Toast.LENGTH_LONG);
			} else {
			    // The whole cart is forwarded with the source tag shopCar plus the id and date
			    // received on entry. The cast requires the loaded List to be Serializable.
			    if (shopCarList != null && shopCarList.size() > 0){
	                Intent intent = new Intent(context, OrderSingleActivity.class);
	                Bundle bundle = new Bundle();
	                bundle.putSerializable("shopCarList",(Serializable) shopCarList);
	                bundle.putString("activityFrom", "shopCar");
	                bundle.putInt("type_id", classifyList_id);
	                bundle.putString("job_date", jobDate);
	                intent.putExtras(bundle);
	                startActivity(intent);
	            } else {
	                ToastUtil.showToast(context, "亲，您还没有添加兼职者哦！", Toast.LENGTH_LONG);
	            }
			}
		}
	};

	/**
	 * 创建删除监听器
	 */
	private OnClickListener shopcar_list_delete_btn_listener = new OnClickListener(){
		@Override
		public void onClick(View v) {
			// The tag is the row position set in getView, so it indexes shopCarList as it stood
			// when the row was last bound.
			Integer position = (Integer) v.getTag();
			ShopCar  shopCar = shopCarList.get(position);
			Thread thread = new Thread(new DeleteShopCar(context, shopCar));
			thread.start();
		}
	};
	
	/**
	 * 删除购物车工作线程
	 */
	private class DeleteShopCar implements Runnable{
		
		private Context context;
		private ShopCar shopCar;
		
		public DeleteShopCar(Context context, ShopCar shopCar){
			this.context = context;
			this.shopCar = shopCar;
		}
		
		@Override
		public void run() {
			// The service is created lazily by whichever worker runs first and then reused by both
			// worker types.
			if (shopCarService == null){
            	shopCarService = new ShopCarServiceImpl();
            }
			/** 删除购物车列表工作Service */
			boolean result = shopCarService.deleteShopCar(context, shopCar);
			// The result and the deleted entry travel back in the Message bundle, so the UI-thread
			// handler knows which row to drop.
			Message message = new Message();
			Bundle bundle = new Bundle();
			bundle.putBoolean("result", result);
			bundle.putSerializable("shopCar", shopCar);
			message.setData(bundle);
			sendDeleteMessage.sendMessage(message);
		}
	}
	
	/**
	 * 删除购物车返回数据处理
	 */
	private Handler sendDeleteMessage = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			boolean result = msg.getData().getBoolean("result");
			ShopCar sc = (ShopCar) msg.getData().getSerializable("shopCar");
			if (result){
				// On success, entries whose id equals the deleted one are removed and initView
				// refreshes the list and total. On failure the list is left unchanged and a toast
				// is shown.
				for (int i = 0; i < shopCarList.size(); i ++){
					if (shopCarList.get(i).getId() == sc.getId()){
						shopCarList.remove(i);
					} 
				}
				initView();
			} else {
				ToastUtil.showToast(context, "删除失败！", Toast.LENGTH_LONG);
			}
		}
	};
	
	/**
	 * 获取购物车列表
	 */
	private class GetDataThread implements Runnable {
		private Context context;
		private Integer memberId;
		
		public GetDataThread(Context context, Integer memberId) {
			this.context = context;
			this.memberId = memberId;
		}

		@Override
		public void run() {
            if (shopCarService == null){
            	shopCarService = new ShopCarServiceImpl();
            }
		    // 兼职者队列
			shopCarList = shopCarService.queryShopCarList(context, memberId);
			Bundle bundle = new Bundle();
			Message message = new Message();
			if (shopCarList != null && shopCarList.size() > 0){
				bundle.putString("result", "success");
			} else {
				bundle.putString("result", "noResult");
			}
			message.setData(bundle);
			senMessage.sendMessage(message);
		}
	}

	/**
	 * Created as a field while the activity is built, so it handles messages on the UI thread.
	 * Success builds the list; noResult hides the edit toggle so an empty cart cannot enter edit
	 * mode.
	 */
	private Handler senMessage = new Handler(){
		public void handleMessage(Message msg) {
			String result = msg.getData().getString("result");
			if (!StringUtil.isNull(result) && "success".equals(result)){
				initView();
			} else if ("noResult".equals(result)){
			    title_right_ll.setVisibility(View.GONE);
			} 
		};
	};
	
	/**
	 * Creates the adapter on the first call and later only notifies it, since the adapter holds
	 * the same list reference. The total sums job price times the number of dates for each entry.
	 * For example, price 100 with 3 dates and price 80 with 2 dates give 300 + 160 = 460, shown as
	 * formatPrice(460, 2) plus 元. Entries without dates add nothing.
	 */
	private void initView() {
		if (shopCarAdapter == null) {
			shopCarAdapter = new ShopCarAdapter(context, shopCarList);
			shopcar_list_lv.setAdapter(shopCarAdapter);
		} else {
			shopCarAdapter.notifyDataSetChanged();
		}
		Double totalPrice = new Double(0);
		for (int i = 0; i < shopCarList.size(); i ++){
		    if (shopCarList.get(i).getDateList() != null && 0 < shopCarList.get(i).getDateList().size()){
		        totalPrice += (shopCarList.get(i).getJobPrice() * shopCarList.get(i).getDateList().size());		                
		    }
		}
		shopcar_list_totalprice.setText(StringUtil.formatPrice(totalPrice, 2) + "元");
	}
    
	/**
	 * Binds each ShopCar to an adapter_shopcar_list row. The count is 0 for a null or empty list.
	 */
	private class ShopCarAdapter extends BaseAdapter{

		private Context context;
		private LayoutInflater Inflater;
		private List<ShopCar> shopCarList;
		
		public ShopCarAdapter(Context context, List<ShopCar> shopCarList){
			this.context = context;
			this.shopCarList = shopCarList;
			Inflater = LayoutInflater.from(context);
		}
		
		@Override
		public int getCount() {
			return shopCarList != null && shopCarList.size() > 0 ? shopCarList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return shopCarList != null && shopCarList.size() > 0 ? shopCarList.get(position) : null;
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		/**
		 * Holds the row's child views found once, stored as the row view's tag.
		 */
		class ViewHolder{
			private RoundImageView adapter_shopcar_list_iv;
			private TextView adapter_shopcar_list_username;
			private TextView adapter_shopcar_list_jobname;
			private TextView adapter_shopcar_list_jobprice;
			private TextView adapter_shopcar_list_jobtime;
			private Button shopcar_list_delete_btn;
			private RelativeLayout adapter_shopcar_rl;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder viewHolder = null;
				if (viewHolder  == null){
					viewHolder  = new ViewHolder();
					convertView = Inflater.inflate(R.layout.adapter_shopcar_list, null);
					viewHolder.adapter_shopcar_list_iv = (RoundImageView) convertView.findViewById(R.id.adapter_shopcar_list_iv);
					viewHolder.adapter_shopcar_list_username = (TextView) convertView.findViewById(R.id.adapter_shopcar_list_username);
					viewHolder.adapter_shopcar_list_jobname = (TextView) convertView.findViewById(R.id.adapter_shopcar_list_jobname);
					viewHolder.adapter_shopcar_list_jobprice = (TextView) convertView.findViewById(R.id.adapter_shopcar_list_jobprice);
					viewHolder.adapter_shopcar_list_jobtime = (TextView) convertView.findViewById(R.id.adapter_shopcar_list_jobtime);
					viewHolder.shopcar_list_delete_btn = (Button) convertView.findViewById(R.id.shopcar_list_delete_btn);
					viewHolder.adapter_shopcar_rl = (RelativeLayout) convertView.findViewById(R.id.adapter_shopcar_rl);
					convertView.setTag(viewHolder);
				} else {
					viewHolder = (ViewHolder) convertView.getTag();
					ShopCar shopCar = shopCarList.get(position);
					if (shopCar.isEdit()){
						viewHolder.shopcar_list_delete_btn.setVisibility(View.VISIBLE);
					} else {
						viewHolder.shopcar_list_delete_btn.setVisibility(View.GONE);
					}
				}
			ShopCar shopCar = shopCarList.get(position);
			/** 替换人员头像 */
             String imgPath = ActivityUtil.changeImageUrl(context,  context.getClass(),
                     shopCar.getShopId(), shopCar.getMemberPhotoName(),
                     shopCar.getMemberPhotoType());

             // ImageView的tag与当前图片不一致时才重新加载图片
             String url = String.valueOf(imgPath)+ ",true";
             // The placeholder is shown and a download queued only when the image view's tag
             // differs from the avatar path plus ",true".
             if (!url.equals(String.valueOf(viewHolder.adapter_shopcar_list_iv.getTag()))) {
                 viewHolder.adapter_shopcar_list_iv.setImageResource(R.drawable.member_bg);
                 CommonConstant.downloadImage.addTask(imgPath,
                         viewHolder.adapter_shopcar_list_iv);
             }
             // 执行图片下载
             CommonConstant.downloadImage.doTask(context.getClass().getName());
			viewHolder.adapter_shopcar_list_username.setText(shopCar.getMemberName());
			viewHolder.adapter_shopcar_list_jobname.setText(shopCar.getJobTypeName());
			viewHolder.adapter_shopcar_list_jobprice.setText(StringUtil.formatPrice(shopCar.getJobPrice(), 2) + "元/天");
			// Each date is parsed with format code 7 and reformatted with code 10, then joined
			// with commas. Three dates give "d1,d2,d3"; no dates gives the placeholder text
			// instead.
			List<Dates> jobDates = shopCar.getDateList();
			String jobDate = "";
			if (jobDates != null && jobDates.size() > 0) {
			    for (int i = 0; i < jobDates.size(); i ++){
	                if (i == 0){
	                    jobDate = DateUtil.ToStringTime(10, DateUtil.ToDateTime(jobDates.get(0).getDate(), 7));
	                } else {
	                    jobDate += "," + DateUtil.ToStringTime(10, DateUtil.ToDateTime(jobDates.get(i).getDate(), 7));
	                }
	            }
			    viewHolder.adapter_shopcar_list_jobtime.setText(jobDate);
			} else {
			    viewHolder.adapter_shopcar_list_jobtime.setText("暂无提供服务日期");
			}
			// The delete button follows this entry's edit flag, which the title toggle sets.
			if (shopCar.isEdit()){
				viewHolder.shopcar_list_delete_btn.setVisibility(View.VISIBLE);
			} else {
				viewHolder.shopcar_list_delete_btn.setVisibility(View.GONE);
			}
			// The position tag is what the delete listener reads to find the entry; one shared
			// listener serves all rows.
			viewHolder.shopcar_list_delete_btn.setTag(position);
			viewHolder.shopcar_list_delete_btn.setOnClickListener(shopcar_list_delete_btn_listener);
			return convertView;
		}
	}
}
