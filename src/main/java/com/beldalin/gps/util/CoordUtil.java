package com.beldalin.gps.util;

import android.content.Context;

import com.amap.api.location.DPoint;
import com.amap.api.navi.model.NaviLatLng;
import com.baidu.mapapi.model.LatLng;

/**
 * 坐标转换：百度坐标(BD-09)与高德坐标(GCJ-02)互转
 */
public class CoordUtil {
	private static final double X_PI = Math.PI * 3000.0 / 180.0;

	/**
	 * 百度坐标转高德坐标
	 */
	public static DPoint toAmapPoint(Context context, DPoint baiduPoint) {
		double x = baiduPoint.getLongitude() - 0.0065;
		double y = baiduPoint.getLatitude() - 0.006;
		double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
		double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
		return new DPoint(z * Math.sin(theta), z * Math.cos(theta));
	}

	/**
	 * 高德坐标转百度坐标
	 */
	public static LatLng toBaiduLatLng(Context context, NaviLatLng amapPoint) {
		double x = amapPoint.getLongitude();
		double y = amapPoint.getLatitude();
		double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * X_PI);
		double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * X_PI);
		return new LatLng(z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065);
	}
}
