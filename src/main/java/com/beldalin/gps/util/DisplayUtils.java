package com.beldalin.gps.util;

import android.content.Context;

/**
 * 屏幕尺寸
 */
public class DisplayUtils {

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
