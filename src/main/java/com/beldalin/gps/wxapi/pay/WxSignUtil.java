package com.beldalin.gps.wxapi.pay;

import com.beldalin.gps.util.CryptoUtil;

import java.util.Map;
import java.util.TreeMap;

/**
 * Signs a WeChat pay request: the non-empty parameters sorted by name as k=v joined with &amp;,
 * then &amp;key= the merchant key, MD5 in upper case.
 */
public class WxSignUtil {

	public static String createSign(Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
			if (e.getValue() != null && !e.getValue().isEmpty() && !"sign".equals(e.getKey())) {
				sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
			}
		}
		sb.append("key=").append(WxConfig.API_KEY);
		return CryptoUtil.md5(sb.toString()).toUpperCase();
	}
}
