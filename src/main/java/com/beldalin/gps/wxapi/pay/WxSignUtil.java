package com.beldalin.gps.wxapi.pay;

import com.beldalin.gps.util.CryptoUtil;

import java.util.Map;
import java.util.TreeMap;

/**
 * 微信支付签名：参数按名字排序拼成 k=v&k=v，取 MD5 转大写
 */
public class WxSignUtil {

	public static String createSign(Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
			if (entry.getValue() != null && !"".equals(entry.getValue()) && !"sign".equals(entry.getKey())) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(entry.getKey()).append('=').append(entry.getValue());
			}
		}
		return CryptoUtil.md5(sb.toString()).toUpperCase();
	}
}
