/*
 * Holds the server addresses the app calls. Getters return fixed base URLs on several hosts, and
 * the static constants build endpoint URLs by appending a path to one of those bases. All of it is
 * computed once, when the class is initialised. The constants call only static getters, so their
 * order of declaration does not change their values.
 */
package com.beldalin.gps.application;

import com.e6.hdcdes.DesUtil;

public class ApiUrls {

	/**
	 * Computed once during class initialisation, so any exception from DesUtil.decrypt surfaces as
	 * a class initialisation error on the first use of any ApiUrls member, including the URL
	 * constants.
	 */
	public static final String decryptedSetting = DesUtil.decrypt("SpLpOQ6JN1EvUeJ6F+dBjQ==");

	public static String getEtmsUrl() {
		return "http://api.freight.example:85/AppEtms";
	}

	/**
	 * The AppV3 base that most constants below append to.
	 */
	public static String getAppV3Url() {
		return "http://api.freight.example:85/AppV3";
	}

	public static String getV3PageUrl() {
		return "http://api.freight.example:85/APPV3Page";
	}

	/**
	 * The only constant in this class built on this base is MY_VOUCHERS.
	 */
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
		// The photo upload host differs from the api host, and UPLOAD_PHOTO_URL appends
		// "/appupload" to this address.
		return "http://photoup.freight.example:85/home";
	}

	public static String getBaseUrl() {
		return "http://api.freight.example:85";
	}

	/**
	 * The pubapi host is separate from the api host; getPubHomeUrl and getPubPageUrl add their
	 * paths to it.
	 */
	public static String getPubBaseUrl() {
		return "http://pubapi.freight.example:85";
	}

	/**
	 * The location host that all location upload, clock-in and navigation constants below append
	 * to.
	 */
	public static String getSignPositionUrl() {
		return "http://lbs.freight.example:85/SignPosition";
	}

	public static String getShareImageUrl() {
		return "http://api.freight.example:85/share.png";
	}

	/**
	 * Differs from getAppV3Url only in the letter case of its path segment ("APPv3" against
	 * "AppV3"), so the two strings never compare equal.
	 */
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

	public static final String API_URL = getAppV3Url() + "/GetInfoByToken";
	public static final String PERSON_DATA = getAppV3Url() + "/GetPersonaldata";
	public static final String GET_RED_PACKET = getAppV3Url() + "/GetRedPacket";
	public static final String OPEN_RED_PACKET = getAppV3Url() + "/OpenRedPacket";
	public static final String SOURCE_LIST = getAppV3Url() + "/QryGoodSourceList";
	public static final String SUBSCRIPTION_SOURCE_LIST = getAppV3Url() + "/QrySubscriptionGoodSourceList";
	public static final String unbindWxUrl = getAppV3Url() + "/UnBindDriverWeiXin";
	public static final String uploadResultUrl = getAppV3Url() + "/UpdateResult";
	/**
	 * Uses the bare host with a Wallet path instead of a versioned base.
	 */
	public static final String BANK_TYPES_URL = getBaseUrl() + "/Wallet/QryBankList";
	public static final String PAY_URL = getMemberUrl() + "/PayMember";
	public static final String payDepositUrl = getMemberUrl() + "/PayDeposit";
	/**
	 * The CheckVersion and VerifyCodeImage endpoints sit under the api host's "/Public" path.
	 */
	public static final String CHECK_VERSION_URL = getPublicApiUrl() + "/CheckVersion";
	public static final String verifyCodeImageUrl = getPublicApiUrl() + "/VerifyCodeImage";
	// the SMS code (tp 1 to register a phone, 2 to reset its password), registration, the reset
	public static final String SEND_MOBILE_CODE_URL = getAppV3Url() + "/SendMobileCode";
	public static final String REGISTER_URL = getAppV3Url() + "/RegisterDriver";
	public static final String FIND_PWD_URL = getAppV3Url() + "/FindPwd";

	/**
	 * 上传图片(multipart: userID, userType, photoType, file)及识别
	 */
	public static final String UPLOAD_PHOTO_URL = getPhotoUploadUrl() + "/appupload";
	/**
	 * Recognition calls go to the AppV3 base on the api host, unlike the upload above, which goes
	 * to the photo host.
	 */
	public static final String RECOGNIZE_VEHICLE_LICENSE_URL = getAppV3Url() + "/GetVehicleLicense";
	public static final String RECOGNIZE_BUSINESS_LICENCE_URL = getAppV3Url() + "/GetCorpBusinessLicence";
	public static final String ID_CARD_OCR_URL = getAppV3Url() + "/GetIdCard";

	/**
	 * 位置上传、打卡、导航
	 */
	public static final String LOCATION_UPLOAD_URL = getSignPositionUrl() + "/AppLocationUpload";
	/**
	 * The same location host as the single upload, with a separate action for locations that were
	 * cached and are sent later.
	 */
	public static final String uploadCachedLocationsUrl = getSignPositionUrl() + "/AppCacheLocationUpload";
	public static final String ERROR_REPORT_URL = getSignPositionUrl() + "/AppErrorReport";
	public static final String ORDER_DAKA_DETAIL = getSignPositionUrl() + "/GetOrderDakaDetail";
	public static final String ARRIVE_DAKA = getSignPositionUrl() + "/ArriveDaka";
	public static final String NAVI_START_REPORT = getSignPositionUrl() + "/NaviStartReport";
	// the certification data and its submit
	public static final String GET_AUTHENTICATE_DRIVER_URL = getAppV3Url() + "/GetAuthenticateDriver";
	public static final String GET_AUTHENTICATE_MANAGER_URL = getAppV3Url() + "/GetAuthenticateManager";
	public static final String AUTHENTICATE_DRIVER_URL = getAppV3Url() + "/AuthenticateDriver";
	public static final String AUTHENTICATE_MANAGER_URL = getAppV3Url() + "/AuthenticateManager";
	// my oil and the subscribed lines
	public static final String MY_OIL_LIST = getAppV3Url() + "/MyOilList";
	public static final String OIL_STATION_LIST = getAppV3Url() + "/OilStationList";
	public static final String SUBSCRIPTION_LINE_LIST = getAppV3Url() + "/QrySubscriptionLineList";
	public static final String SUBSCRIPTION_LINE_STATUS = getAppV3Url() + "/SetSubscriptionLineStatus";
	public static final String SUBSCRIPTION_LINE_DELETE = getAppV3Url() + "/DeleteSubscriptionLine";
	public static final String SUBSCRIPTION_LINE_EDIT = getAppV3Url() + "/EditSubscriptionLine";
	// the vouchers to pick from and the lottery list
	public static final String MY_VOUCHERS = getAppV5Url() + "/QryMyVouchers";
	public static final String LOTTERY_LIST = getAppV3Url() + "/GetLuckDrawList";
	// the vehicle type, length and structure options of the certification form
	public static final String GET_VEHICLE_TYPE_LIST_URL = getAppV3Url() + "/GetVehicleTypeList";
	public static final String GET_VEHICLE_STRUCTURE_LIST_URL = getAppV3Url() + "/GetVehicleStructureList";
}
