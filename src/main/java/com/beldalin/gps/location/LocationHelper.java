package com.beldalin.gps.location;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 单次定位：开始后把第一个百度定位结果交给监听器，然后停止
 */
public class LocationHelper {
	private final LocationClient locationClient;
	private BDLocationListener locationListener;

	public LocationHelper(Context context) {
		locationClient = new LocationClient(context);
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		// 返回的定位结果是百度经纬度
		option.setCoorType("bd09ll");
		// 还没有定位结果时每2秒重试一次
		option.setScanSpan(2 * 1000);
		option.setOpenGps(true);
		option.setIsNeedAddress(true);
		locationClient.setLocOption(option);
		locationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				stopLocation();
				if (locationListener != null) {
					locationListener.onReceiveLocation(location);
				}
			}
		});
	}

	public void setLocationListener(BDLocationListener listener) {
		locationListener = listener;
	}

	public void startLocation() {
		locationClient.start();
	}

	public void stopLocation() {
		locationClient.stop();
	}
}
