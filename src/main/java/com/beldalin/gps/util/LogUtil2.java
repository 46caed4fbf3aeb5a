package com.beldalin.gps.util;

import android.content.Context;
import android.util.Log;

/**
 * 调试日志
 */
public class LogUtil2 {

	public static void log(String tag, Object msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void print(String tag, Object msg) {
		log(tag, msg);
	}

	public static void printLog(String tag, Object msg) {
		log(tag, msg);
	}

	public static void d(String tag, Object msg) {
		log(tag, msg);
	}

	public static void debug(String tag, Object msg) {
		log(tag, msg);
	}

	/**
	 * 以调用者的类名为tag
	 */
	public static void logInfo(Context context, Object msg) {
		log(context.getClass().getSimpleName(), msg);
	}
}
