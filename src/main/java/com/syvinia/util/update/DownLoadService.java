/*
 * Downloads an update package from a fixed URL into a fixed file on external storage, shows its
 * progress in a custom notification, and opens the package installer once the file is complete and
 * signed like the running app. A bound client calls start through the AIDL stub, which spawns a
 * worker thread that streams the HTTP body to disk. The worker posts DOWN_UPDATE, DOWN_OVER or
 * DOWN_ERROR to a main-thread handler, which makes every notification change and the install step.
 * progressInt is shared: the worker writes it and the handler reads it.
 */
package com.syvinia.util.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.support.v4.app.TaskStackBuilder;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.syvinia.R;
import com.syvinia.common.CommonConstant;
import com.syvinia.control.activity.IndexActivity;
import com.syvinia.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

public class DownLoadService extends Service {
	
	private static final String SAVE_PATH = "/sdcard/syvinia/update/";
	private static final String SAVE_FILE_NAME = "/sdcard/syvinia/update/"
		+ "syvinia.apk";
	/**
	 * One id is used for every notify and cancel, so all stages replace or remove the same
	 * notification.
	 */
	private static final int NOTIFY_ID = 1;
	private static final int DOWN_UPDATE = 1;
	private static final int DOWN_OVER = 2;
	private static final int DOWN_ERROR = 3;

	private int progressInt;
	private Thread downLoadThread;
	private NotificationManager mNotificationManager;
	private Notification mNotification;
	
	
	/**
	 * Binder returned to every client; its start call is the only way a download begins.
	 */
	DownLoadAidl.Stub stub = new DownLoadAidl.Stub() {
		
		@Override
		public void start() throws RemoteException {
			// A call made while a download is still running is ignored, so two workers never write
			// the same file at once.
			if(downLoadThread == null || !downLoadThread.isAlive() ) { //若线程未启动或退出
				progressInt = 0;
				startDownload();
			} 
		}
	};
	
	
	/**
	 * Built on the thread that creates the service, so handleMessage runs there and may touch
	 * notification views the worker thread must not.
	 */
	private Handler mainHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWN_UPDATE:
				// Values above 100 skip the view update but still re-post the notification below.
				if(progressInt <= 100) {
					RemoteViews contentview = mNotification.contentView;
					contentview.setTextViewText(R.id.tv_progress, progressInt + "%");
					contentview.setProgressBar(R.id.progressbar, 100, progressInt, false);
					if(progressInt == 100) {
						// Replacing the flags drops FLAG_ONGOING_EVENT, so the finished
						// notification can be cleared by tapping it.
						mNotification.flags = Notification.FLAG_AUTO_CANCEL;
						stopSelf();
					}
				}
				mNotificationManager.notify(NOTIFY_ID, mNotification);
				break;
			// The notification is cancelled before the installer opens, leaving no progress entry
			// on screen.
			case DOWN_OVER:
				mNotificationManager.cancel(NOTIFY_ID);
				installApk();
				break;
			case DOWN_ERROR:
				mNotificationManager.cancel(NOTIFY_ID);
				ToastUtil.showToast(DownLoadService.this, "更新下载失败，请检查网络连接是否良好！", Toast.LENGTH_LONG);
				break;
			default:
				break;
			}
		}	
	};
	
	@Override
	public IBinder onBind(Intent intent) {
		return stub;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Runs before onBind, so the manager and the notification already exist when start is
		// called.
		mNotificationManager = (NotificationManager) getSystemService(
				NOTIFICATION_SERVICE);
		setUpNotification();
	}
	
	@Override
	public void onDestroy() {
		mNotificationManager.cancel(NOTIFY_ID);
		super.onDestroy();
	}
	
	private void startDownload() {
		downloadApk();
	}
	
    private void setUpNotification() {
        int icon = R.drawable.icon;
        CharSequence tickerText = "开始下载";
        long when = System.currentTimeMillis();
        
        mNotification = new Notification(icon, tickerText, when);
        // The ongoing flag keeps the user from swiping the notification away while it shows
        // progress.
        mNotification.flags |= Notification.FLAG_ONGOING_EVENT;
       
        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.
        		download_notification_layout);
        contentView.setTextViewText(R.id.name, "第六人兼职,正在下载...");
        
        mNotification.contentView = contentView;

        Intent resultIntent = new Intent();
        
        resultIntent.setClass(this, IndexActivity.class);
        ComponentName componentName = new ComponentName(
        		IndexActivity.class.getPackage().getName(),
        		IndexActivity.class.getName());
        resultIntent.setComponent(componentName);
        /*获取Stack*/
        TaskStackBuilder stackBuilder = TaskStackBuilder.from(this);
        stackBuilder.addParentStack(IndexActivity.class);
        stackBuilder.addNextIntent(resultIntent);     
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(
                    0,
                    PendingIntent.FLAG_UPDATE_CURRENT
                );    
        
        mNotification.contentIntent = resultPendingIntent;
        mNotificationManager.notify(NOTIFY_ID, mNotification);    	
    }
    
	private void downloadApk() {
		downLoadThread = new Thread(new getDownLoadThread());
		downLoadThread.start();
	}
	
	private void installApk() {
		File apkfile = new File(SAVE_FILE_NAME);
		// A missing file or a signature check that fails ends here silently, with no installer and
		// no message.
		if (!apkfile.exists()) 
			return;
		if (!hasMatchingSignature(apkfile.getAbsolutePath()))
			return;
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()), 
			"application/vnd.android.package-archive");
		// This flag is needed to start an activity from a service context.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(i);
	}
	
	/**
	 * True only when the archive parses, names this app's package, and carries a non-empty
	 * signature array equal element by element and in order to the installed app's.
	 */
	private boolean hasMatchingSignature(String archivePath) {
		PackageManager pm = getPackageManager();
		PackageInfo archiveInfo = pm.getPackageArchiveInfo(archivePath,
			PackageManager.GET_SIGNATURES);
		if (archiveInfo == null || !getPackageName().equals(archiveInfo.packageName))
			return false;
		try {
			PackageInfo ownInfo = pm.getPackageInfo(getPackageName(),
				PackageManager.GET_SIGNATURES);
			return archiveInfo.signatures != null && archiveInfo.signatures.length > 0
				&& Arrays.equals(archiveInfo.signatures, ownInfo.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
	
	class getDownLoadThread implements Runnable {
		@Override
		public void run() {
			int count = 0;
			byte buffer[] = new byte[1024];
			int numRead;
			File apkFile;
			FileOutputStream out = null;
			InputStream str = null;
			int lastprogress = 0;
			try {
				URL url = new URL(CommonConstant.UPDATE_APK_URL);
				HttpURLConnection conn =  //初始化连接
					(HttpURLConnection) url.openConnection();
				conn.connect();
				// This is -1 or 0 when the server sends no length; progress then stays 0 and no
				// DOWN_UPDATE is posted.
				int lenth = conn.getContentLength();
				str = conn.getInputStream();
				File file = new File(SAVE_PATH);
				if(!file.exists())
					file.mkdirs();
				String apkFilePath = SAVE_FILE_NAME;
				apkFile= new File(apkFilePath);
				out = new FileOutputStream(apkFile);
				do {
					numRead = str.read(buffer);
					count += numRead;
					// For example, 512000 bytes read of 1024000 gives 50.
					progressInt = lenth > 0 ? (int)(((float)count / lenth) * 100) : 0;
					// Posts only when progress reaches a new multiple of ten, so the notification
					// is redrawn about ten times, not once per 1 KB buffer.
					if(progressInt % 10 == 0 && lastprogress != progressInt) {
						lastprogress = progressInt;
				
						mainHandler.sendEmptyMessage(DOWN_UPDATE);
					}
					// End of stream is checked after the progress step and before the write, so
					// the -1 count is never written.
					if(numRead == -1) {
						mainHandler.sendEmptyMessage(DOWN_OVER);
						break;
					}
					out.write(buffer, 0, numRead);
				} while(true);
				out.close();
				str.close();  				
			} catch (Exception e) {
				e.printStackTrace();
				try {
					if (out != null)
						out.close();
					if (str != null)
						str.close();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				// Any failure, including a bad URL, a lost connection or a write error, ends up
				// here after both streams are closed.
				mainHandler.sendEmptyMessage(DOWN_ERROR);
			}
		}
	}
}
