package com.beldalin.gps.etms.storage;

import android.content.Context;

import com.beldalin.gps.application.PubParamsApplication;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 本地缓存目录: 应用外部文件目录(不可用时为内部文件目录)下的图片、压缩目录
 */
public class CachePaths {

	/**
	 * 缓存根目录，以分隔符结尾
	 */
	public static String getRootDir() {
		Context context = PubParamsApplication.getAppContext();
		File dir = context.getExternalFilesDir(null);
		if (dir == null) {
			dir = context.getFilesDir();
		}
		return dir.getAbsolutePath() + File.separator;
	}

	/**
	 * 图片压缩后的存放目录
	 */
	public static String getCompressDir() {
		return makeDir("compress");
	}

	/**
	 * 图片缓存目录
	 */
	public static String getImageCacheDir() {
		return makeDir("imagecache");
	}

	/**
	 * 以当前时间生成文件名(不含扩展名)
	 */
	public static String newFileName() {
		return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA).format(new Date());
	}

	private static String makeDir(String name) {
		File dir = new File(getRootDir() + name);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath();
	}
}
