package com.beldalin.gps.util;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * JSON与对象互转 (fastjson)
 */
public class JsonUtil {

	public static <T> T fromJson(String json, Class<T> clazz) {
		return JSON.parseObject(json, clazz);
	}

	public static <T> T parse(String json, Class<T> clazz) {
		return fromJson(json, clazz);
	}

	/**
	 * json为null时返回null
	 */
	public static <T> List<T> fromJsonList(String json, Class<T> clazz) {
		return JSON.parseArray(json, clazz);
	}

	public static String toJson(Object obj) {
		return JSON.toJSONString(obj);
	}
}
