package com.beldalin.gps.util;

import android.content.Context;
import android.util.Log;

/**
 * 统计事件. The analytics service is not rebuilt here: an event is only written to the log.
 */
public class StatisticsUtil {

	public static void recordEvent(Context context, String eventId) {
		Log.i("StatisticsUtil", "event " + eventId);
	}
}
