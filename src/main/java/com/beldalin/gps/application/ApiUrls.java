package com.beldalin.gps.application;

import com.e6.hdcdes.DesUtil;

public class ApiUrls {

	public static final String decryptedSetting = DesUtil.decrypt("SpLpOQ6JN1EvUeJ6F+dBjQ==");

	public static String getEtmsUrl() {
		return "http://api.freight.example:85/AppEtms";
	}

	public static String getAppV3Url() {
		return "http://api.freight.example:85/AppV3";
	}

	public static String getV3PageUrl() {
		return "http://api.freight.example:85/APPV3Page";
	}

	public static String getAppV5Url() {
		return "http://api.freight.example:85/AppV5";
	}

	public static String getAppV48Url() {
		return "http://api.freight.example:85/AppV48";
	}

	public static String getMemberUrl() {
		return "http://api.freight.example:85/Member";
	}

	/**
	 * 上传头像地址
	 */
	public static String getPhotoUploadUrl() {
		return "http://photoup.freight.example:85/home";
	}

	public static String getBaseUrl() {
		return "http://api.freight.example:85";
	}

	public static String getPubBaseUrl() {
		return "http://pubapi.freight.example:85";
	}

	public static String getSignPositionUrl() {
		return "http://lbs.freight.example:85/SignPosition";
	}

	public static String getShareImageUrl() {
		return "http://api.freight.example:85/share.png";
	}

	public static String getAppV3AltUrl() {
		return "http://api.freight.example:85/APPv3";
	}

	public static String getPublicApiUrl() {
		return "http://api.freight.example:85/Public";
	}

	public static String getPubHomeUrl() {
		return "http://pubapi.freight.example:85/Home";
	}

	public static String getPubPageUrl() {
		return "http://pubapi.freight.example:85/PubPage";
	}
}
