package com.beldalin.gps.util;

import com.android.digest.DigestUtil;

/**
 * MD5摘要 (32位小写十六进制), 用于支付密码和SignData签名
 */
public class CryptoUtil {

	public static String md5(String text) {
		return DigestUtil.digest(text);
	}

	public static String sign(String text) {
		return md5(text);
	}

	public static String digest(String text) {
		return md5(text);
	}

	public static String encrypt(String text) {
		return md5(text);
	}
}
