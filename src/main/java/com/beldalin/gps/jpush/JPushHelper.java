package com.beldalin.gps.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

/**
 * The app's push settings: the alias is the driver's phone number, so pushes reach one driver.
 */
public class JPushHelper {
	public static void setAlias(Context context, String phoneNum) {
		JPushInterface.setAlias(context, 0, phoneNum);
	}

	public static void stopPush(Context context) {
		JPushInterface.stopPush(context);
	}

	/** After logout: no alias and no notifications left. */
	public static void clear(Context context) {
		JPushInterface.deleteAlias(context, 0);
		JPushInterface.clearAllNotifications(context);
	}
}
