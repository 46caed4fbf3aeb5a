package com.beldalin.gps.wxapi.pay;

/**
 * 微信开放平台配置(登录、分享、支付共用)
 */
public class WxConfig {

	/**
	 * 微信开放平台 AppID (placeholder: set the app's real AppID here)
	 */
	public static final String APP_ID = "wx0000000000000000";

	/** The merchant API key the pay request is signed with. */
	public static final String API_KEY = "00000000000000000000000000000000";
}
