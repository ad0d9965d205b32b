/*
 * On create, if the network check passes, a background thread asks the site service for version
 * info using the installed version code. A main-thread Handler then shows either the newer
 * version's name, size and change list, or marks the app as current. When an update is shown, the
 * button binds DownLoadService and calls start on its AIDL interface once connected. onDestroy
 * unbinds only if a connection was recorded. The fields version, siteService, mIsBound and
 * myAIDLService are shared between the worker, the Handler and the service callbacks.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.syvinia.R;
import com.syvinia.pojo.Version;
import com.syvinia.service.SiteService;
import com.syvinia.service.impl.SiteServiceImpl;
import com.syvinia.util.ActivityUtil;
import com.syvinia.util.ExitUtil;
import com.syvinia.util.StringUtil;
import com.syvinia.util.ToastUtil;
import com.syvinia.util.update.DownLoadAidl;
import com.syvinia.util.update.DownLoadService;

import java.util.List;

public class VersionUpdateActivity extends BaseActivity{
	
	private LinearLayout titleBack;
	private TextView titleTv;
	private TextView version_update_code_tv;
	private TextView version_update_size_tv;
	private LinearLayout version_update_content_li;
	private Button update_version_btn;
	private ListView version_update_content_lv;
	
	private Context context;
	private SiteService siteService;
	/**
	 * Written by the worker thread; the Handler reads the copy carried in the message bundle, not
	 * this field.
	 */
	private Version version;
	private VersionAdapter versionAdapter;

	// boolean类型 ，判断是否连接服务成功
	private boolean mIsBound = false;
	
	// Service的实例
	private DownLoadAidl myAIDLService;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_version_update);
		
		context=this;
		ExitUtil.getInstance().addActivity(this);
		
		registView();
		bindListener();
		// Order matters: views must be looked up before listeners are attached and before the
		// result can update them.
		loadView();
	}
	
	@Override
	protected void onDestroy() {
		unbind();
		ExitUtil.getInstance().deleteActivity(this);
		System.gc();
		super.onDestroy();
	}
	
	private void registView(){
		titleTv=(TextView) findViewById(R.id.title_tv);
		titleTv.setText("版本更新");
		titleBack=(LinearLayout) findViewById(R.id.title_left_ll);
		
		version_update_code_tv=(TextView) findViewById(R.id.version_update_code_tv);
		version_update_size_tv=(TextView) findViewById(R.id.version_update_size_tv);
		version_update_content_li=(LinearLayout) findViewById(R.id.version_update_content_li);
		update_version_btn=(Button) findViewById(R.id.update_version_btn);
		version_update_content_lv=(ListView) findViewById(R.id.version_update_content_lv);
		
	}
	
	private void bindListener(){
		titleBack.setOnClickListener(back_listener);
	}
	
	private void loadView(){
		// Without a network only a toast appears. The change list stays empty, and this class sets
		// no listener on the update button.
		if (ActivityUtil.checkNetWork(context)) {
			int oldVersionCode=StringUtil.getVersionCode(this);
			// The installed code is sent as text, e.g. version code 12 becomes "12".
			Thread thread=new Thread(new GetVersionRunnable(context, String.valueOf(oldVersionCode)));
			thread.start();
		}else {
			ToastUtil.showToast(context, "请检查您的网络设置", Toast.LENGTH_LONG);
		}
	}
	
	
	/**  后台请求  数据    **/
	private class GetVersionRunnable implements Runnable{
		
		private Context context;
		private String versionCode;
		
		public GetVersionRunnable(Context context, String versionCode) {
			this.context = context;
			this.versionCode = versionCode;
		}

		@Override
		public void run() {
			if (siteService==null) {
				siteService=new SiteServiceImpl();
			}
			
			version=siteService.queryVersionInfo(context, versionCode);
			
			Bundle bundle=new Bundle();
			// A null result is also put in the bundle and leads the Handler to noUpdate.
			bundle.putSerializable("version", version);
			Message message=new Message();
			message.setData(bundle);
			sendMessage.sendMessage(message);
		}
		
	}
	
	//数据返回处理
	private Handler sendMessage=new Handler(){
		public void handleMessage(Message msg) {
			Version version=(Version) msg.getData().get("version");
			
			// A failed query (null) and a response whose isUpdate is false are handled the same
			// way.
			if (version!=null&&version.isUpdate()) {
				update(version);
			}else{
				noUpdate();
			}
		};
	};
	
	private void update(Version version){
		//有更新
		version_update_content_li.setVisibility(View.VISIBLE);
		version_update_code_tv.setText("最新版本：  V"+version.getVersionName());
		version_update_size_tv.setText(version.getVersionSize());
		
		update_version_btn.setOnClickListener(update_version_btn_listener);
		
		// The adapter is built only once, so a later call to update keeps the first list.
		if (versionAdapter==null) {
			versionAdapter=new VersionAdapter(context, version.getContentList());
		}
		
		version_update_content_lv.setAdapter(versionAdapter);
	}
	
	private void noUpdate(){
		//无更新
		
		String versionName=StringUtil.getVersionName(this);
		version_update_content_li.setVisibility(View.GONE);
		version_update_code_tv.setText("最新版本：  V"+versionName);
		update_version_btn.setText("已是最新版");
		// Removing the listener makes taps do nothing once the app is current.
		update_version_btn.setOnClickListener(null);
	}
	
	private OnClickListener back_listener=new OnClickListener() {
		@Override
		public void onClick(View v) {
			onBackPressed();
		}
	};
	
	private OnClickListener update_version_btn_listener=new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent it=new Intent(context, DownLoadService.class);
			// BIND_AUTO_CREATE creates the service if needed. Each tap binds again, but the
			// download is started only while mIsBound is false.
			bindService(it, conn, Context.BIND_AUTO_CREATE);
		}
	};
	
	// 服务连接  成功时的处理方法
	private ServiceConnection conn = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // This guard limits start to the first connection reported while no binding is
            // recorded.
            if (!mIsBound) {
                myAIDLService = DownLoadAidl.Stub.asInterface(service);
                try {
                	myAIDLService.start();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                // Set even when start throws RemoteException, so onDestroy still unbinds.
                mIsBound = true;
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing the flag lets a later connection call start again and makes onDestroy skip
            // unbindService.
            mIsBound = false;
        }
    };
    
    /** 与更新 做一个解绑 **/

	public void unbind() {
		// Unbinding a connection that was never registered makes unbindService throw
		// IllegalArgumentException, hence the mIsBound check.
		if (mIsBound && context != null && conn != null) {
			context.unbindService(conn);
		}
	}
	
	private class VersionAdapter extends BaseAdapter{

		private Context context;
		private LayoutInflater inflater;
		private List<String> strList;
		
		public VersionAdapter(Context context, List<String> strList){
			this.context=context;
			this.strList=strList;
			inflater=LayoutInflater.from(context);
		}
		
		@Override
		public int getCount() {
			// A null or empty list yields zero rows, so getView is never asked for a missing
			// entry.
			int count=0;
			if (strList!=null&&strList.size()>0) {
				count=strList.size();
			}
			return count;
		}

		@Override
		public Object getItem(int position) {
			// Returns null when there is no list; otherwise position must be within strList.
			Object obj=null;
			if (strList!=null&&strList.size()>0) {
				obj=strList.get(position);
			}
			return obj;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder=null;
			// a new row view is inflated every time
			if (true) {
				viewHolder=new ViewHolder();
				convertView=inflater.inflate(R.layout.adapter_version_info, null);
				viewHolder.adapter_version_content_tv=(TextView) convertView.findViewById(R.id.adapter_version_content_tv);
				
				convertView.setTag(viewHolder);
			}else{
				viewHolder=(ViewHolder) convertView.getTag();
			}
			
			// Each row shows the list entry at its position; getCount keeps positions inside the
			// list.
			viewHolder.adapter_version_content_tv.setText(strList.get(position));
			
			return convertView;
		}
		
		class ViewHolder{
			private TextView adapter_version_content_tv;
		}
		
	}
	
}
