package com.beldalin.gps.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * 服务状态
 */
public class ServiceUtil {

	/**
	 * 以类的简单名(如"MyLocationService")判断服务是否在运行
	 */
	public static boolean isServiceRunning(Context context, String serviceName) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
		if (services == null) {
			return false;
		}
		for (ActivityManager.RunningServiceInfo info : services) {
			String className = info.service.getClassName();
			if (className.substring(className.lastIndexOf('.') + 1).equals(serviceName)) {
				return true;
			}
		}
		return false;
	}
}
