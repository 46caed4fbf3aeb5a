package com.beldalin.gps.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * 选择地图应用导航到指定地点(百度坐标)
 */
public class NavigationChooser {

	public NavigationChooser(Activity activity, View anchor, String lat, String lon, String address) {
		Uri uri = Uri.parse("geo:" + lat + "," + lon + "?q=" + lat + "," + lon + "(" + Uri.encode(address) + ")");
		try {
			activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW, uri), "选择地图"));
		} catch (ActivityNotFoundException e) {
			ToastUtil.show("未安装地图应用");
		}
	}
}
