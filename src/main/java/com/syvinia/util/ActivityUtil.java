/*
 * Static helpers for converting between dp and pixels, building image URLs from a configured
 * domain, checking the network, guarding against fast repeated clicks, checking login and red-dot
 * state, reading window size, dialing and hiding the keyboard. The URL builders all go through
 * getUrlPrefixUrl, which reads a key from the bundled config once through
 * FileUtil.getConfigProperty and keeps it in a static map. isLogin and isHaveHongdian check the
 * in-memory values in CommonConstant first. When those are missing they fall back to the locally
 * stored XML services and write a found value back into CommonConstant, so later calls skip the
 * disk. isFastDoubleClick keeps the last accepted click time in one static field shared by every
 * caller.
 */
package com.syvinia.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.inputmethod.InputMethodManager;

import com.syvinia.common.CommonConstant;
import com.syvinia.pojo.HongdianNumber;
import com.syvinia.pojo.Member;
import com.syvinia.service.MemberXmlHongdianService;
import com.syvinia.service.MemberXmlUpdateService;
import com.syvinia.service.impl.MemberXmlHongdianServiceXml;
import com.syvinia.service.impl.MemberXmlUpdateServiceImpl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Activity 工具类
 * 
 */
public class ActivityUtil {
	/**
	 * Cache of config values by key, filled by getUrlPrefixUrl; it is static, so it lasts for the
	 * whole process and is shared by all callers.
	 */
	private static Map<String, String> prifixMap = new HashMap<String, String>();
	/**
	 * Time in milliseconds of the last click that isFastDoubleClick let through; it starts at 0,
	 * so the first call always passes.
	 */
	private static long lastClickTime;

	/**
	 * dip转换成px
	 * 
	 * @param context
	 * @param dpValue
	 * @return
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive input to the nearest pixel: 3dp at
		// density 1.5 gives 4.5 + 0.5 = 5.0, so 5.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * px转换成dip
	 * 
	 * @param context
	 * @param pxValue
	 * @return
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Same rounding in the other direction: 5px at density 1.5 gives 3.33 + 0.5 = 3.83,
		// truncated to 3.
		return (int) (pxValue / scale + 0.5f);
	}

	public static String getUrlPrefixUrl(Context context, String prefix) {
		if (prifixMap == null) {
			prifixMap = new HashMap<String, String>();
		}
		String prefixUrl = "";
		// A key is read from the config only on its first request; whatever comes back, including
		// null from a failed load, is stored and returned on every later call with that key.
		if (prifixMap.containsKey(prefix)) {
			prefixUrl = prifixMap.get(prefix);
		} else {
			prefixUrl = FileUtil.getConfigProperty(context, prefix);
			prifixMap.put(prefix, prefixUrl);
		}
		return prefixUrl;
	}

	public static String getUrlPrefixUrlWithClassName(Context context, Class<?> cls, String prefix) {
		// Result has the form "<fully qualified class name>-<config value>", so the same prefix
		// key gives a different string for each class.
		return cls.getName() + "-" + getUrlPrefixUrl(context, prefix);
	}

	/**
	 * 切换商家图片的URL
	 * 
	 * @param context
	 * @param cls
	 * @param shopId
	 * @param imageName
	 * @param imageType
	 * @return
	 */
	public static String changeImageUrl(Context context, Class<?> cls, Integer shopId, String imageName, String imageType) {
		String url = "";
		String imageUrl = "";
		// All three inputs must be present; otherwise an empty string is returned rather than a
		// partial URL.
		if (shopId != null && !StringUtil.isNull(imageName) && !StringUtil.isNull(imageType)) {
			// Example: shopId 12, imageName "a", imageType ".jpg" gives "/12/a.jpg?imageSize=4",
			// appended after the class-tagged imageDomain value.
			url = "/" + shopId + "/" + imageName + imageType + "?imageSize=4";
			imageUrl = getUrlPrefixUrlWithClassName(context, cls, "imageDomain") + url;
		}
		return imageUrl;
	}

	/**
	 * 切换照片图片的URL
	 * 
	 * @param context
	 * @param cls
	 * @param imageName
	 * @param imageType
	 * @param signTag
	 * @return
	 */
	public static String changePhotoImageUrl(Context context, Class<?> cls, String imageName, String imageType, String signTag) {
		String url = "";
		String imageUrl = "";
		// Name, type and signTag are all required; if any one is missing the result is "".
		if (!StringUtil.isNull(imageName) && !StringUtil.isNull(imageType) && !StringUtil.isNull(signTag)) {
			url = "/" + imageName + imageType + "?imageSize=4&signTag=" + signTag + "&isjson=true";
			imageUrl = getUrlPrefixUrlWithClassName(context, cls, "imageDomain") + url;
		}
		return imageUrl;
	}

	/**
	 * 服务端提供的网络图片的链接地址
	 * 
	 * @param context
	 * @param cls
	 * @param imageUrl
	 * @param signTag
	 * @return
	 */
	public static String changeServiceImageUrl(Context context, Class<?> cls, String imageUrl, String signTag) {
		if (!StringUtil.isNull(imageUrl) && !StringUtil.isNull(signTag)) {
			// The query string is added before the domain prefix, so imageUrl is expected to be a
			// path with no query of its own.
			imageUrl += "?imageSize=4" + "&signTag=" + signTag + "&isjson=true";
			imageUrl = getUrlPrefixUrlWithClassName(context, cls, "imageDomain") + imageUrl;
		} else {
			imageUrl = "";
		}
		return imageUrl;
	}

	/**
	 * 不带域名的图片URL
	 * 
	 * @param context
	 * @param cls
	 * @param url
	 * @return
	 */
	public static String changeImageUrlNoDomain(Context context, Class<?> cls, String url) {
		String imageUrl = "";
		if (StringUtil.isNull(url)) {
			return imageUrl;
		}
		// Tags a ready URL with the class name in the same "<class>-" form the domain-based
		// builders use, without reading any config.
		imageUrl = cls.getName() + "-" + url;
		return imageUrl;
	}

	/**
	 * 判断网络是否可用
	 * 
	 * @return
	 */
	public static boolean checkNetWork(Context context) {
		boolean flag = false;
		ConnectivityManager cwjManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo is null when there is no active network, which leaves the result
		// false.
		if (cwjManager.getActiveNetworkInfo() != null) {
			flag = cwjManager.getActiveNetworkInfo().isAvailable();
		}
		return flag;
	}

	public static boolean isNetWifiSuccess() {
		boolean isSuccess = false;
		try {
			// Sends one ping to a fixed host through the system binary and blocks until it exits;
			// exit status 0 means a reply came back, and any other status or any exception gives
			// false.
			Process process = Runtime.getRuntime().exec("/system/bin/ping" + " -c 1 " + "www.baidu.com");
			int status = process.waitFor();
			if (status == 0) {
				isSuccess = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSuccess;
	}

	/**
	 * 统一快速点击
	 * 
	 * @param time
	 *            表示每次间隔的时间
	 * @return
	 */
	public static boolean isFastDoubleClick(long time) {
		boolean flag;
		long currentTime = System.currentTimeMillis();
		long timeD = currentTime - lastClickTime;
		// A click within `time` ms of the last accepted one counts as fast and does not move
		// lastClickTime, so the window is measured from the first click of a burst. Example with
		// time 500: a click accepted at 1000, then a call at 1300 returns true, and a call at 1600
		// returns false and becomes the new reference. A gap of zero or less counts as not fast.
		if (0 < timeD && timeD < time) {
			flag = true;
		} else {
			lastClickTime = currentTime;
			flag = false;
		}
		return flag;
	}

	
	/**
	 * 判断登陆
	 * @param context
	 * @return
	 */
	public static boolean isLogin(Context context){
		boolean flag = true;
		// The cached member counts as logged in only with a positive id and a login state of
		// exactly "login"; anything else falls back to storage.
		if (CommonConstant.MEMBER_INFO == null || CommonConstant.MEMBER_INFO.getId() <= 0 || StringUtil.isNull(CommonConstant.MEMBER_INFO.getLoginState()) || !"login".equals(CommonConstant.MEMBER_INFO.getLoginState())) {
			//查询本地存储的用户信息
			MemberXmlUpdateService memberXmlSerivce = new MemberXmlUpdateServiceImpl();
			List<Member> memberList = memberXmlSerivce.queryMemberListInfo(context);
			if(memberList!=null && memberList.size()>0) {
				// Only the last stored member is checked; if its state is "login" it becomes the
				// cached member, so later calls pass the in-memory check.
				Member loginMember = memberList.get(memberList.size()-1);
				if ("login".equals(loginMember.getLoginState())) {
					CommonConstant.MEMBER_INFO=loginMember;
					flag=true;
				}else{
					flag=false;
				}
			}else {
				flag=false;
			}
		}
		return flag;
	}
	

	/**
	 * 判断是否有红点
	 * @param context
	 * @return
	 */
	public static boolean isHaveHongdian(Context context){
		boolean flag = true;
		// A null or non-positive total in the cached count triggers a reload from storage.
		if (CommonConstant.HONGDIANNUMBER == null  || CommonConstant.HONGDIANNUMBER.getZong()==null || CommonConstant.HONGDIANNUMBER.getZong()<=0 ) {
			MemberXmlHongdianService hongdianService=new MemberXmlHongdianServiceXml();
			// Looks the count up by the current member's id, so CommonConstant.MEMBER_INFO must be
			// set before this is called.
			HongdianNumber hongdianNumber=hongdianService.queryHongdianNumber(context, CommonConstant.MEMBER_INFO.getId());
			if(hongdianNumber==null || hongdianNumber.getZong()==null || hongdianNumber.getZong()<=0){
				flag=false;
			}else{
				// Only a positive total is cached; a zero result is read again on every call.
				CommonConstant.HONGDIANNUMBER=hongdianNumber;
			}
		}
		return flag;
	}
	
	/**
	 * 获取窗口高度
	 * 
	 * @param context
	 * @return
	 */
	public static int getWindowHeight(Context context) {
		// The context is cast to Activity below, so callers must pass an Activity; any other
		// Context throws ClassCastException.
		DisplayMetrics dm = new DisplayMetrics();

		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);

		return dm.heightPixels;// 屏幕高度（像素）
	}

	/**
	 * 获取窗口宽度
	 * 
	 * @param context
	 * @return
	 */
	public static int getWindowWidth(Context context) {
		// Same Activity requirement as getWindowHeight.
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);

		return dm.widthPixels;// 屏幕宽度（像素）
	}

	public static void showCallPhoneActivity(Context context, String phone) {
		Intent intent = new Intent();
		// ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
		intent.setAction(Intent.ACTION_DIAL);
		String str = "tel:" + phone;
		Uri phoneStr = Uri.parse(str);
		intent.setData(phoneStr);
		context.startActivity(intent);
	}

	public static void hideKeyboard(Context mContext, Activity mActivity) {
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The window token comes from the focused view, so nothing is hidden when no view has
		// focus.
		if (imm.isActive() && mActivity.getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

}
