package com.beldalin.gps.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 字符串工具
 */
public class StringUtil {

	/**
	 * null或长度为0 (只有空格不算空)
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * null、空串或"null"
	 */
	public static boolean isNull(String str) {
		return isEmpty(str) || "null".equals(str);
	}

	/**
	 * null或只含空白字符
	 */
	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 截取前maxLength个字符, -1为不限制
	 */
	public static String truncate(String str, int maxLength) {
		if (str == null || maxLength < 0 || str.length() <= maxLength) {
			return str;
		}
		return str.substring(0, maxLength);
	}

	/**
	 * 11位手机号, 以1开头
	 */
	public static boolean isValidPhone(String phone) {
		return phone != null && phone.matches("1\\d{10}");
	}

	/**
	 * 读取整个流为UTF-8文本并关闭流; 读取失败返回""
	 */
	public static String readStream(InputStream in) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return out.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		} finally {
			CacheUtil.close(in);
		}
	}
}
