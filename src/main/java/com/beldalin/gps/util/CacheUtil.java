package com.beldalin.gps.util;

import android.content.Context;

import java.io.Closeable;
import java.io.File;

/**
 * 数据缓存: 每个key存为应用files目录下的"key_cache.json"文件(退出登录时AppUtils.deleteCacheFiles会清掉);
 * 以及缓存目录、文件名、关闭流的工具
 */
public class CacheUtil {

	private static String cacheFileName(String key) {
		return key + "_cache.json";
	}

	public static void save(Context context, String key, String value) {
		AppUtils.writeFile(context, cacheFileName(key), value);
	}

	public static void saveCache(Context context, String key, String value) {
		save(context, key, value);
	}

	/**
	 * 读取缓存, 没有时返回""
	 */
	public static String getCache(Context context, String key) {
		if (!new File(context.getFilesDir(), cacheFileName(key)).exists()) {
			return "";
		}
		return AppUtils.readFile(context, cacheFileName(key));
	}

	/**
	 * 图片等文件的缓存目录
	 */
	public static String getCachePath(Context context) {
		File dir = context.getExternalCacheDir();
		if (dir == null) {
			dir = context.getCacheDir();
		}
		return dir.getAbsolutePath();
	}

	/**
	 * 上传前临时图片的目录
	 */
	public static String getUploadDir(Context context) {
		return StorageUtil.getStoragePath(context);
	}

	/**
	 * url或路径的最后一段, 如 http://x/a/b.jpg -> b.jpg
	 */
	public static String getFileName(String url) {
		return url.substring(url.lastIndexOf('/') + 1);
	}

	/**
	 * 扩展名(不含点), 没有时返回""
	 */
	public static String getFileExtension(String path) {
		String name = getFileName(path);
		int dot = name.lastIndexOf('.');
		return dot < 0 ? "" : name.substring(dot + 1);
	}

	public static void close(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void closeQuietly(Closeable closeable) {
		close(closeable);
	}
}
