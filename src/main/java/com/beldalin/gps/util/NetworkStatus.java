/*
 * Reports whether the device has a connected network by asking ConnectivityManager on every call
 * and keeping the result as one of three state strings in static fields. resetPushRegistration
 * separately sends the stored phone number to JPushHelper as the push alias.
 */
package com.beldalin.gps.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.beldalin.gps.application.AppPreferences;
import com.beldalin.gps.application.PubParamsApplication;
import com.beldalin.gps.jpush.JPushHelper;

/**
 * Provides lightweight way to determine current network connectivity status.
 * 网络连接工具类
 */
public class NetworkStatus {

	private static String STATE_NONE = "none";
	/**
	 * Holds the last state written by updateNetworkState; isNetworkAvailable refreshes it first,
	 * so the value it tests is never left over from an earlier call.
	 */
	private static String currentState = STATE_NONE;
	private static String STATE_MOBILE = "mobile";
	private static String STATE_WIFI = "wifi";
	private static boolean needsRefresh = true;
	
	public static void resetPushRegistration() {
		needsRefresh = true;
		AppPreferences miscInfo = new AppPreferences();
		JPushHelper.setAlias(PubParamsApplication.getAppContext(), miscInfo.getPhoneNum());
	}
	
	/**
	 * 查看网络状态
	 */
	private static void updateNetworkState() {
		ConnectivityManager cm = (ConnectivityManager) PubParamsApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnected()) {
			// Any connected type other than mobile, such as ethernet or VPN, is reported as wifi.
			if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				currentState = STATE_MOBILE;
			} else {
				currentState = STATE_WIFI;
			}
		} else {
			currentState = STATE_NONE;
		}
		needsRefresh = false;
	}

	/**
	 * 是否联网
	 * @return
	 */
	public static boolean isNetworkAvailable() {
		updateNetworkState();
		return !currentState.equals(STATE_NONE);
	}
}
