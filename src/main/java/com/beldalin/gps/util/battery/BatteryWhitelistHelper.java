package com.beldalin.gps.util.battery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

import com.beldalin.gps.application.ApiUrls;
import com.beldalin.gps.application.AppPreferences;
import com.beldalin.gps.application.PubParamsApplication;
import com.beldalin.gps.person.HdcBrowserActivity;
import com.beldalin.gps.util.AppUtils;

/**
 * 页面跳转(应用内浏览器打开网页、运单详情)及电池优化白名单设置
 */
public class BatteryWhitelistHelper {

	/**
	 * 在应用内浏览器中打开网页
	 */
	public static void openWebPage(Activity activity, String url, String title) {
		Intent intent = new Intent(activity, HdcBrowserActivity.class);
		intent.putExtra("webUrl", url);
		intent.putExtra("title", title);
		activity.startActivity(intent);
	}

	/**
	 * 打开运单详情页
	 */
	public static void openOrderDetail(Activity activity, String oid) {
		AppPreferences userSession = new AppPreferences(activity, new AppPreferences(activity).getPhoneNum());
		String url = ApiUrls.getBaseUrl() + "/Order/OrderDetailPage?vc=" + AppUtils.getVersionCode()
				+ "&tk=" + userSession.getLogonBean().getToken() + "&oid=" + oid;
		openWebPage(activity, url, "运单详情");
	}

	/**
	 * 申请加入电池优化白名单(已在白名单时打开电池优化设置)
	 */
	public static void requestWhitelist() {
		Context context = PubParamsApplication.getAppContext();
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			openBackgroundSettings();
			return;
		}
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		Intent intent;
		if (pm != null && !pm.isIgnoringBatteryOptimizations(context.getPackageName())) {
			intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:" + context.getPackageName()));
		} else {
			intent = new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 打开本应用的系统设置页(后台运行、耗电管理)
	 */
	public static void openBackgroundSettings() {
		Context context = PubParamsApplication.getAppContext();
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
