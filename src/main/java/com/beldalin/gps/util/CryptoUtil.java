package com.beldalin.gps.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5摘要 (32位小写十六进制), 用于支付密码和SignData签名
 */
public class CryptoUtil {

	public static String md5(String text) {
		try {
			byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder(32);
			for (byte b : hash) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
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
