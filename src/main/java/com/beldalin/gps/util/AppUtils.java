/*
 * Static helpers for an Android app: emoji-aware highlighted text, distance between coordinates,
 * phone masking, screen metrics and dp conversion, package and device info, permission-gated
 * phone-number and device-ID reads, private-file I/O, login and audit checks, account logout, HTTP
 * calls, and exact decimal math. Several methods open AppPreferences twice: once without a phone
 * number to read the stored number, then keyed by that number to reach per-account data such as
 * the logon bean. Shared static state is the cached deviceId and the lazily computed halfWidth and
 * halfHeight. Logout runs in a fixed order: an optional write-settings prompt, stopping the
 * location service, clearing user data, then either exiting through the crash handler or opening
 * the login screen.
 */
package com.beldalin.gps.util;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.beldalin.gps.application.PubParamsApplication;
import com.beldalin.gps.bean.ActiveShareBean;
import com.beldalin.gps.view.EmojiSpanner;
import com.orhanobut.hawk.Hawk;
import com.ycyhe6gps.gps.R;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class AppUtils {
	/**
	 * Written by loadDeviceId whenever it gets past the permission check, so it holds either the
	 * telephony ID or the stored phone number used as a fallback; it stays empty until then.
	 */
	public static String deviceId = "";
	/**
	 * Filled by the first getHalfWidth call; zero means not yet computed.
	 */
	private static int halfWidth;
	/**
	 * Filled by getHalfHeight under the same zero-means-unset rule.
	 */
	private static int halfHeight;
	/**
	 * Built once when the class loads, so reportGoodSource keeps using this base URL even if
	 * getAppV3Url would later return something else.
	 */
	private static String goodSourceUrl = com.beldalin.gps.application.ApiUrls.getAppV3Url()+"/InsPhoneHistoryOfGoodSource";

	/**
	 * 构建tag高亮显示的文本
	 *
	 * @param context
	 * @param tag 高亮部分内容
	 * @param contents 信息内容
	 * @param maxLength 显示长度限制  -1为无限制
	 */
	public static SpannableStringBuilder buildHighlightText(Context context, String tag, String contents, int maxLength) {
		// Stays empty when the tag is null or empty according to StringUtil.isNull, which selects
		// the emoji-only branch below.
		String before = "";
		if (!StringUtil.isNull(tag)) {
			// The tag is wrapped in hash marks, e.g. tag "abc" becomes "#abc#", five characters
			// that receive the color span.
			before = "#" + tag + "#";
		}
		// Truncation applies to the prefix and content together, so the tag counts toward
		// maxLength.
		String text = StringUtil.truncate(before + contents,maxLength);
		SpannableStringBuilder msg;
		if ("".equals(before)) {
			msg = EmojiSpanner.getInstance(context).toSpannable(text);
		} else {
			msg = new SpannableStringBuilder(text);
			// The color span covers indices 0 to before.length(), which marks only the "#tag#"
			// prefix.
			msg.setSpan(new ForegroundColorSpan(Color.parseColor("#368ee0")), 0, before.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置颜色
			try{
				// Only the text after the prefix is swapped for its emoji-converted form, so the
				// prefix span stays in place; any exception, for example substring failing when
				// truncation left text shorter than the prefix, is swallowed and the plain text is
				// kept.
				msg.replace(before.length(), text.length(), EmojiSpanner.getInstance(context).toSpannable(text.substring(before.length())));
			}catch (Exception e){}
		}
		String end ="  查看全文";
		// The check uses the untruncated length, so the suffix appears only when text was actually
		// cut. Example: maxLength 10 with "#a#" plus 20 characters gives 23 > 10, so the colored
		// suffix is appended after the truncated text.
		if(maxLength != -1 && maxLength <(before+contents).length()) {
			msg.append(end);
			msg.setSpan(new ForegroundColorSpan(Color.parseColor("#368ee0")), msg.length() - end.length(), msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置颜色
		}
		return msg;
	}

	/**
	* 计算两点距离
	* */
	public static double calcDistance(double jd1, double wd1, double jd2, double wd2) {//输入两点坐标值，得出两点距离 单位：米
		// Haversine distance on a sphere with this radius in meters; wd arguments are used as
		// latitudes and jd arguments as longitudes.
		double EARTH_RADIUS = 6378137.0;
		double radLat1 = toRadians(wd1);
		double radLat2 = toRadians(wd2);
		double a = radLat1 - radLat2;
		double b = toRadians(jd1) - toRadians(jd2);
		// Central angle in radians: 2·asin(√(sin²(Δlat/2) + cos lat1 · cos lat2 · sin²(Δlon/2))),
		// then multiplied by the radius to get meters.
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
		s = s * EARTH_RADIUS;
		// Rounds to four decimal places: 1234.567891 becomes 12345678.91, rounds to 12345679, and
		// divides back to 1234.5679.
		s = Math.round(s * 10000) / 10000.0;
		return s;
	}

	/**
	 * Degrees to radians, e.g. 180 gives π.
	 */
	private static double toRadians(double d) {
		return d * Math.PI / 180.0;
	}
   /*将手机号中间四位用*表示*/
	public static String maskPhone(String phone) {
		// Returns an empty string unless the input has exactly 11 characters.
		String result = "";
		if (StringUtil.isNull(phone) == false) {
			if (phone.length() == 11) {
				// Keeps the first three and last four characters, e.g. "12345678901" becomes
				// "123****8901".
				result = phone.substring(0, 3) + "****" + phone.substring(7);
			}
		}
		return result;
	}
	/**避免重复点击*/
	public  static void  disableClickTemporarily(final View v){
		// 设置不可点击
		v.setClickable(false);
		// A Handler built with no arguments binds to the calling thread's Looper, so this must be
		// called on a thread that has one, usually the main thread, where the runnable later runs.
		Handler handler = new Handler();
		// 1秒后恢复可点击
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Re-enabling is unconditional after 1000 ms, even if other code disabled the view
				// during that time.
				v.setClickable(true);
			}
		}, 1000);
	}
	/**外部存储是否可用*/
	public static boolean hasExternalStorage() {
		// True only for the read-write mounted state; read-only media counts as unavailable.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
	/**去除首尾空白，null时返回空字符串*/
	public static String trimSafe(String str) {
		if (str != null) {
			return str.trim();
		} else {
			return "";
		}
	}

	/**根据司机ID判断是否自己是司机*/
	public static Boolean isSelfDriver(Activity activity,String driverID){
		// The first preferences object only supplies the stored phone number used to open the
		// per-account preferences.
		com.beldalin.gps.application.AppPreferences ap = new com.beldalin.gps.application.AppPreferences(activity);
		com.beldalin.gps.application.AppPreferences appPreferences = new com.beldalin.gps.application.AppPreferences(activity,ap.getPhoneNum());
		// token随机码判断是否登陆
		if ("XXXXXXXXXXXXXXXX".equals(appPreferences.getLogonBean().getToken())) {
            return false;
		}
		// The stored driver ID is the receiver of equals, so a null stored ID throws
		// NullPointerException, while a null driverID argument just yields false.
		return appPreferences.getLogonBean().getDriverID().equals(driverID);
	}

	/**布局完成后把targetView的左内边距设为alignWidth的宽度*/
	public static void alignPaddingToWidth(final View alignWidth,final View targetView){
		// Waits for a layout pass so getWidth returns the measured width rather than 0.
		alignWidth.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					// The listener removes itself first so it runs once; otherwise every later
					// layout pass would reset the padding, and top, right and bottom padding are
					// always forced to 0.
					@Override
					public void onGlobalLayout() {
						// 移除布局监听
						alignWidth.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						// 设置左内边距
						targetView.setPadding(alignWidth.getWidth(), 0,0, 0);
					}
				});
	}

	/*设置光标放在文字最后面*/
   public static void moveCursorToEnd(EditText editText){
	   // Places the caret after the last character of the current text.
	   editText.setSelection(editText.getText().toString().length());
   }

   /**
    * Builds a comma-separated diagnostic line from the stored phone number, the given location
    * error code, device model and OS release, e.g. error 5 gives
    * "phoneNum:…,locType:5,phoneName:…,android:…"; any exception yields an empty string.
    */
   public static String buildLocationLog(Context context,int error){
	   String result = "";
	   try {
		   com.beldalin.gps.application.AppPreferences ap = new com.beldalin.gps.application.AppPreferences(context);
		   StringBuilder userInfo = new StringBuilder();
		   userInfo.append("phoneNum:").append(ap.getPhoneNum()).append(",")
				   .append("locType:").append(error).append(",")
				   .append("phoneName:").append(getPhoneModel(context)).append(",")
				   .append("android:").append(getOsVersion());
		   result  = userInfo.toString();
	   }catch(Exception ex){

	   }
	    return result;
   }
   /**将手机号、密码、机型和系统版本拼接后加密*/
	public static String buildEncryptedUserInfo(Context context){
		String result = "";
		try {
			com.beldalin.gps.application.AppPreferences ap = new com.beldalin.gps.application.AppPreferences(context);
			StringBuilder userInfo = new StringBuilder();
			userInfo.append("phoneNum:").append(ap.getPhoneNum()).append(",")
					.append("passWord:").append(ap.getPwd()).append(",")
					.append("phoneName:").append(getPhoneModel(context)).append(",")
					.append("android:").append(getOsVersion());

			// The whole plain string is encrypted in one call; on any failure the method returns
			// "", so callers cannot tell an error from empty output.
			com.android.crypto.ParamEncryptor paramEncryptor = new com.android.crypto.ParamEncryptor();
			result = paramEncryptor.encrypt(userInfo.toString());
		}catch (Exception e){
			e.printStackTrace();
		}
		return result;
	}

	/*获取系统版本*/
	public static String getOsVersion(){
		// Build.VERSION.RELEASE is the user-visible release string; a null or empty value maps to
		// "".
		String deviceOS = Build.VERSION.RELEASE;
		if (!StringUtil.isNull(deviceOS)) {
			return deviceOS;
		}else {
			return "";
		}
	}
	/*获取设备的型号*/
	public static String getPhoneModel(Context context){
		// Build.MODEL with a fallback to ""; the context argument is not consulted.
		String deviceModel = Build.MODEL;
		if (!StringUtil.isNull(deviceModel)) {
			return deviceModel;
		}else {
			return "";
		}
	}

	/**
	 * 获取屏幕宽度一半，只计算一次
	 *
	 * @param activity activity
	 * @return 屏幕宽度一半
	 */
	public static int getHalfWidth(Activity activity) {
		// Computed from the first activity passed and kept for the process lifetime, so later
		// calls ignore their argument and a rotation does not refresh the value.
		if (halfWidth == 0) {
			halfWidth = getScreenWidth(activity) / 2;
		}
		return halfWidth;
	}

	/**
	 * 只计算一次，取值为屏幕宽度一半
	 *
	 * @param activity activity
	 * @return 屏幕宽度一半
	 */
	public static int getHalfHeight(Activity activity) {
		// Computed once on first call and reused afterwards, like getHalfWidth.
		if (halfHeight == 0) {
			halfHeight = getScreenWidth(activity) / 2;
		}
		return halfHeight;
	}
/**弹出框布局参数：宽为屏幕宽度4/5，高为屏幕高度1/3加20*/
public static FrameLayout.LayoutParams createCenterLayoutParams(Activity activity){
	// Multiplication runs before integer division: a 1080×1920 screen gives width 1080*4/5 = 864
	// and height 1920/3+20 = 660.
	return new FrameLayout.LayoutParams(AppUtils.getScreenWidth(activity)*4/5, AppUtils.getScreenHeight(activity)/3+20);
}

	/**
	 * 获取版本名称.
	 */
	public static String getVersionName(Context context) {
		try {
			PackageManager pm = context.getPackageManager();
			// Flags 0 request only the basic PackageInfo.
			PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(),0);
			return packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * 获取版本号.
	 */
	public static int getVersionCode() {
		try {
			// Uses the application context, so no caller context is needed; a missing package
			// yields 0.
			PackageInfo packageInfo = com.beldalin.gps.application.PubParamsApplication.getAppContext().getPackageManager().getPackageInfo(com.beldalin.gps.application.PubParamsApplication.getAppContext().getPackageName(),0);
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * 获取屏幕宽度
	 *
	 * @param activity activity
	 * @return 屏幕宽度
	 */
	public static int getScreenWidth(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		// Fills the metrics from the window's default display; the width reflects the current
		// orientation.
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;

	}

	/**
	 * 获取屏幕高度
	 *
	 * @param activity activity
	 * @return 屏幕高度
	 */
	public static int getScreenHeight(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}


	public static int dpToPx(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10 dp at
		// density 2.75 gives 27.5 + 0.5 = 28.0, so 28.
		return (int) (dp * density + 0.5f);
	}

	/**
	 * 获取电话号码
	 */
	public static String getPhoneNumber(Activity activity){
		TelephonyManager telephonyManager = (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);
		// The permission request happens only when all three permissions are denied; holding any
		// one of them proceeds to getLine1Number. Only READ_SMS is requested, with request code
		// 200, and the answer arrives in the activity's onRequestPermissionsResult while this call
		// returns "".
		if (ActivityCompat.checkSelfPermission(activity,
				Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED
				&&ActivityCompat.checkSelfPermission(activity,
				Manifest.permission.READ_PHONE_NUMBERS) != PackageManager.PERMISSION_GRANTED
				&& ActivityCompat.checkSelfPermission(activity,
				Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
				) {
			ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_SMS},200);
			return "";
		}
		String phoneNumber = telephonyManager.getLine1Number();
		if (phoneNumber != null) {
			// A number made only of zeros counts as unknown; the pattern also matches "", which
			// maps to "" anyway.
			boolean allZero = Pattern.matches("^0*$", phoneNumber);//全0
			if (allZero) phoneNumber = "";
		}
		if (phoneNumber == null) phoneNumber = "";
		return phoneNumber;
	}

	public static String loadDeviceId(Activity activity){
		TelephonyManager tm = (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);
		// The runtime check applies only from API 23; below that the install-time grant is
		// assumed.
		if(Build.VERSION.SDK_INT>=23) {
			if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
				// Returns "" with request code 1000 and leaves the static deviceId unchanged.
				ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE}, 1000);
				return "";
			}
		}
		// A null or empty telephony ID falls back to the stored phone number.
		String deviceId = tm.getDeviceId();
		if (TextUtils.isEmpty(deviceId)){
			com.beldalin.gps.application.AppPreferences ap = new com.beldalin.gps.application.AppPreferences(activity);
			deviceId = ap.getPhoneNum();
		}
		// The local variable shadows the static field, so the class name is needed to assign the
		// field.
		AppUtils.deviceId = deviceId;
		return deviceId;
	}

	public static String optJsonString(JSONObject json, String key) {
		String result = "";
		if (json != null) {
			try {
				// The has check avoids a JSONException for a missing key; any other parse error is
				// caught and "" is returned.
				if(json.has(key))result = json.getString(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 判断是否认证并弹出相应弹框
	 * @param activity
	 * @param err
	 */
	public static Boolean checkAuditAndShowDialog(Activity activity, int err) {
		// Only audit status "1" returns true; every other path shows a dialog and returns false.
		Boolean isAudit = false;
		com.beldalin.gps.application.AppPreferences ap = new com.beldalin.gps.application.AppPreferences(activity);
		com.beldalin.gps.application.AppPreferences appPreferences = new com.beldalin.gps.application.AppPreferences(activity, ap.getPhoneNum());
		if ("XXXXXXXXXXXXXXXX".equals(appPreferences.getLogonBean().getToken())) {
			// The error code is passed through to the login prompt shown for the placeholder
			// token.
			com.beldalin.gps.dialog.PromptDialogManager.getInstance().showLoginPrompt(activity, err);
		} else {
			String auditStatus = appPreferences.getLogonBean().getAuditStatus();
			if ("1".equals(auditStatus)) {
				isAudit = true;
			} else if ("0".equals(auditStatus)) {
				// Status "0" shows the review dialog; any other value, including null, shows the
				// certify prompt.
				com.beldalin.gps.dialog.PromptDialogManager.getInstance().showReviewDialog(activity);
			} else {
				com.beldalin.gps.dialog.PromptDialogManager.getInstance().showCertifyPrompt(activity);
			}
		}
		return isAudit;
	}

	/**
	 * 清除登录状态，并停止定位服务
	 */
	public static void logout(Context context,boolean isCrashHandle) {
		// From API 23, if the app cannot modify system settings, the settings screen is opened;
		// FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an Activity, and logout
		// continues without waiting for the user.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
			try {
				if (!Settings.System.canWrite (com.beldalin.gps.application.PubParamsApplication.getAppContext())){
					Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
					intent.setData(Uri.parse("package:" + context.getPackageName()));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent); }
			}catch (Exception e){
				e.printStackTrace();
			}
		}
		        // The location service is stopped before account data is cleared.
		        stopLocationService(context);
		        clearUserData(context,isCrashHandle);
		        // System.gc is only a hint to the runtime.
		        System.gc();
	}

	private static void stopLocationService(Context context) {
		Intent intent = new Intent();
		// Explicit intent naming the service class; stopService has no effect if it is not
		// running.
		intent.setClass(context, com.beldalin.gps.location.MyLocationService.class);
		context.stopService(intent);
	}

	public static void clearUserData(Context context,boolean isCrashHandle) {
		// Global preferences provide the phone number that keys the per-account preferences.
		com.beldalin.gps.application.AppPreferences globalAppPreferences = new com.beldalin.gps.application.AppPreferences(context);
		String phoneNum = globalAppPreferences.getPhoneNum();
		com.beldalin.gps.application.AppPreferences appPreferences = new com.beldalin.gps.application.AppPreferences(context, phoneNum);
		try {
			// Hawk entries are set to empty strings rather than removed.
			Hawk.put("token_key", "");
			Hawk.put("oil_" + appPreferences.getPhoneNum(), "");
			// Cached JSON files are deleted before the account records are cleared.
			deleteCacheFiles(context);
			appPreferences.clearAccount();
			appPreferences.clearUserInfo();
			globalAppPreferences.clearAccount();
			globalAppPreferences.setPwd("");
			globalAppPreferences.clearUserInfo();
			// token
			CacheUtil.save(context, "token_info", "");
			com.beldalin.gps.jpush.JPushHelper.clear(context);
			// 单像素
			com.beldalin.gps.SinglePixel.SinglePixelHelper.getInstance(context).stop();
			// 通知栏
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			// One specific notification is cancelled before the bill service stops, then cancelAll
			// removes any that remain.
			notificationManager.cancel(9999);
			context.stopService(new Intent(context, com.beldalin.gps.main.CurrentPayBillService.class));
			notificationManager.cancelAll();
			// All steps share one try block, so an exception at any step skips the rest, including
			// finishing the activity stack.
			com.beldalin.gps.util.ActivityStack.getInstance().finishAll();
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("exceptio0n",e+"");
		}
		// Either branch runs whether or not cleanup threw: crash handling exits, a normal logout
		// opens the login screen.
		if(isCrashHandle){
			com.beldalin.gps.crash.CrashHandler.getInstance().exit();
		} else{
			openLogonActivity(context);
		}
	}

	private static void openLogonActivity(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, com.beldalin.gps.logon.LogonActivity.class);
		// FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the login screen.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static String readFile(Context context, String filename) {
		String jsonContent = "";
		FileInputStream inputStream = null;
		ByteArrayOutputStream baos = null;
		try {
			// Reads from the app's private files directory; a name containing a path separator
			// throws IllegalArgumentException, which the generic catch absorbs.
			inputStream = context.openFileInput(filename);
			baos = new ByteArrayOutputStream();
			byte[] b = new byte[512];
			int len =0;
			// Copies 512-byte chunks until read returns -1.
			while((len=inputStream.read(b))!=-1){
				baos.write(b,0,len);
			}
			// Bytes are decoded with the platform default charset, matching writeFile's getBytes.
			jsonContent = baos.toString() ;
		} catch (FileNotFoundException e) {
			// A missing file is created empty so later reads find it; this call still returns "".
			AppUtils.writeFile(context, filename, "");
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			// Both streams are handed to CacheUtil.close in finally, whether reading succeeded or
			// not.
			CacheUtil.close(baos);
			CacheUtil.close(inputStream);
		}
		return jsonContent;
	}

	public static void writeFile(Context context, String filename, String x) {
		// Null content leaves an existing file untouched, while "" truncates it.
		if (x == null) return;
		FileOutputStream outputStream = null;
		try {
			// MODE_PRIVATE replaces any existing contents rather than appending.
			outputStream = context.openFileOutput(filename,
					Context.MODE_PRIVATE);
			outputStream.write(x.getBytes());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			CacheUtil.close(outputStream);
		}
	}

	/**
	 * 清除缓存数据.
	 */
	public static void deleteCacheFiles(Context context) {
		// Only top-level files in the private files directory whose names contain "_cache.json"
		// are deleted; delete results are ignored.
		List<File> files = Arrays.asList(context.getFilesDir().listFiles());
		for (File file : files) {
			if (file.getName().contains("_cache.json")) {
				file.delete();
			}
		}
	}
    /*同步校验手机验证码 */
    public static boolean verifyMobileCode(Activity activity, String phoneNumber, String verifyCode){
		com.beldalin.gps.application.AppPreferences ap = new com.beldalin.gps.application.AppPreferences(activity);
		new com.beldalin.gps.application.AppPreferences(activity, ap.getPhoneNum());
		AjaxParams params = new AjaxParams();
		FinalHttp finalHttp = new FinalHttp();
        // postSync blocks the calling thread until the server answers.
        params.put("p", phoneNumber);
		params.put("c", verifyCode);
		// The app version code is sent with the phone number and code.
		params.put("vc", String.valueOf(getVersionCode()));
		params.put("apptp", ap.getSessionFlag() + "");
		String url = com.beldalin.gps.application.ApiUrls.getAppV3Url()+"/VerificationMobileCode";
		Object obj = finalHttp.postSync(url, params);
		String json = (String) obj;
		try {
			// An empty response counts as failure.
			if (StringUtil.isEmpty(json))return false;
			JSONObject jsonObject = new JSONObject(json);
			// Success requires both "s" and "r" to equal "1"; a missing key throws JSONException,
			// which is caught and yields false.
			if ("1".equals(jsonObject.getString("s")) && "1".equals(jsonObject.getString("r"))) {
				return true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
        return false;
    }

	/**
	 * Asynchronous POST of id, type and fw on top of the factory's base parameters; the result
	 * arrives later in the callback methods below.
	 */
	public static void reportGoodSource(String id, String type, final Activity activity, String fw, String msg, final OnDoneCallback callback) {
		com.beldalin.gps.application.AppPreferences globalAppPreferences = new com.beldalin.gps.application.AppPreferences(activity);
		String phoneNum = globalAppPreferences.getPhoneNum();
		new com.beldalin.gps.application.AppPreferences(activity, phoneNum);
		FinalHttp fh = new FinalHttp();
		AjaxParams params = com.beldalin.gps.application.RequestParamsFactory.createAjaxParams();
		params.put("id", id);
		params.put("type", type);
		params.put("fw", fw);
		fh.post(goodSourceUrl, params, new AjaxCallBack() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				// The response is cast to String and parsed with fastjson.
				myOnSuccess((String) t);
			}

			public void myOnSuccess(String t) {
				try {
					com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSON.parseObject(t);
					// Only "s" equal to "1" invokes the callback, and a null callback is allowed.
					if (json.containsKey("s") && "1".equals(json.getString("s"))) {
						if (callback != null) {
							callback.onDone();
						}
					} else {
						// "0" is silently ignored, "2" opens the session dialog with the "auth"
						// value, and any other value toasts "m"; parse errors are swallowed.
						if ("0".equals(json.getString("s"))) {
						} else if ("2".equals(json.getString("s"))) {
							com.beldalin.gps.dialog.SessionDialogHelper.getInstance().showSessionDialog(activity, json.getString("auth"));
						} else {
							ToastUtil.show(json.getString("m"));
						}
					}
				} catch (Exception e) {
				}
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				// Network failure only reaches the base class, so the callback is not called.
				super.onFailure(t, strMsg);
			}
		});
	}


	/**
	 * Returns a readable summary of brand, model, OS release, total and available RAM, and total
	 * and available external storage.
	 */
	public static String getDeviceInfo() {
		TelephonyManager mTelephonyMgr;
		StringBuilder sb = null;
		try {
			mTelephonyMgr = (TelephonyManager) com.beldalin.gps.application.PubParamsApplication.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
			sb = new StringBuilder();
			String productName = android.os.Build.BRAND;  //厂商品牌
			String model = android.os.Build.MODEL;   //型号
			String osVersion = android.os.Build.VERSION.RELEASE;//手机的Android版本
			String opName = mTelephonyMgr.getSimOperatorName(); //运营商名称

			ActivityManager activityManager = (ActivityManager) com.beldalin.gps.application.PubParamsApplication.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
			ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
			// availMem comes from ActivityManager, while the total comes from /proc/meminfo below.
			activityManager.getMemoryInfo(memoryInfo);
			// 机身剩余内存
			long availMem = memoryInfo.availMem;
			// 机身总内存
			long totalMem = 0;
			String str;
			FileReader localFileReader = new FileReader("/proc/meminfo");
			BufferedReader localBufferedReader = new BufferedReader(localFileReader, 8192);
			// 从/proc/meminfo读取的机身总内存大小,单位:kb,要换算成bytes，以便于formatFileSize转换
			totalMem = Integer.valueOf((str = localBufferedReader.readLine()).split("\\s+")[1]).intValue() * 1024L;
			localBufferedReader.close();
			// 转换成格式化的大小
			String strAvailMem = Formatter.formatFileSize(PubParamsApplication.getAppContext(), totalMem);
			// 可用内存
			String strSizeAvailMem = Formatter.formatFileSize(PubParamsApplication.getAppContext(), availMem);

			// Fields are joined with full-width commas.
			sb.append("品牌:").append(productName).append("，")
					.append("型号:").append(model).append("，")
					.append("Android OS:").append(osVersion).append("，")
					.append("机身总内存:").append(strAvailMem).append("，")
					.append("机身可用内存:").append(strSizeAvailMem).append("，")
					.append("SD卡总内存:").append(getSdTotalSize()).append("，")
					.append("SD卡可用内存:").append(getSdAvailableSize());

		} catch (IOException e) {
			e.printStackTrace();

		}
		return sb.toString();
	}

	/**
	 * sd卡的总空间  总内存
	 */
	private static String getSdTotalSize() {
		File path = Environment.getExternalStorageDirectory();
		StatFs stat = new StatFs(path.getPath());
		// Block size and count are widened to long before multiplying, e.g. 4096 × 1000000 =
		// 4096000000 bytes.
		long blockSize = stat.getBlockSize();
		long totalBlocks = stat.getBlockCount();
		return Formatter.formatFileSize(com.beldalin.gps.application.PubParamsApplication.getAppContext(), blockSize * totalBlocks);
	}
	/**
	 * sd卡的可用空间
	 */
	private static String getSdAvailableSize() {
		File path = Environment.getExternalStorageDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		// Available blocks are those usable by apps, multiplied by the block size in long
		// arithmetic.
		long availableBlocks = stat.getAvailableBlocks();
		return Formatter.formatFileSize(com.beldalin.gps.application.PubParamsApplication.getAppContext(), blockSize * availableBlocks);
	}
	/**
	 * Ranks 1 to 10 map to an {icon, title} resource pair; any other rank returns null.
	 */
	public static int[] getRankIconResources(int rank) {
		int[] res = null;
		switch (rank) {
			case 1:
				res = new int[]{R.mipmap.icon_soldier, R.mipmap.title_shibing};
				break;
			case 2:
				res = new int[]{R.mipmap.icon_banzhang, R.mipmap.title_banzhang};
				break;
			case 3:
				res = new int[]{R.mipmap.icon_lianzhang, R.mipmap.title_lianzhang};
				break;
			case 4:
				res = new int[]{R.mipmap.icon_yinzhang, R.mipmap.title_yinzhang};
				break;
			case 5:
				res = new int[]{R.mipmap.icon_tuanzhang, R.mipmap.title_tuanzhang};
				break;
			case 6:
				res = new int[]{R.mipmap.icon_lvzhang, R.mipmap.title_lvzhang};
				break;
			case 7:
				res = new int[]{R.mipmap.icon_shizhang, R.mipmap.title_shizhang};
				break;
			case 8:
				res = new int[]{R.mipmap.icon_junzhang, R.mipmap.title_junzhang};
				break;
			case 9:
				res = new int[]{R.mipmap.icon_siling, R.mipmap.title_siling};
				break;
			case 10:
				res = new int[]{R.mipmap.icon_tongshuai, R.mipmap.title_tongshuai};
				break;
		}
		return res;
	}

	/**
	 * 随机返回一个未使用的分享内容
	 */
	public static ActiveShareBean pickRandomUnusedShare(int totalPrice){
		// A price of -1 returns null immediately.
		if (totalPrice == -1) return null;
		com.beldalin.gps.application.ConfigPreferences appConfigPreferences = com.beldalin.gps.application.ConfigPreferences.getInstance();
		Map<Integer, List<ActiveShareBean>> activeShareMap = appConfigPreferences.getActiveShareMap();
		List<ActiveShareBean> itemList = new ArrayList<>();
		// A missing map or a price with no entry leaves itemList null, so null is returned.
		if (activeShareMap != null)itemList = activeShareMap.get(totalPrice);
		ActiveShareBean activeShareBean = null;
		if (itemList != null && itemList.size() > 0) {
			List<Integer> validIndex = new ArrayList<>();
			for (int i = 0; i < itemList.size(); i++) {
				// Collects indices of entries not yet used.
				if (!itemList.get(i).isHasUsed()) {
					validIndex.add(i);
				}
			}
			int index;
			if (validIndex.size() > 0) {// 有未使用的
				// Math.random() times the count floors to 0..count-1: unused indices [0, 2, 5]
				// with random 0.7 give 2.1, then 2, then index 5.
				index = validIndex.get((int) (Math.random() * validIndex.size()));
			} else {// 全使用完了，重置全部的后再取
				// When every entry is used, all are reset and any one is picked, restarting the
				// cycle.
				for (ActiveShareBean bean : itemList) {
					bean.setHasUsed(false);
				}
				index = (int) (Math.random() * itemList.size());
			}
			activeShareBean = itemList.get(index);
			// The chosen entry is marked used so later calls avoid it until the rest are taken.
			activeShareBean.setHasUsed(true);
			activeShareMap.put(totalPrice, itemList);
			// The whole map is written back so the used flags persist across calls.
			appConfigPreferences.setActiveShareMap(activeShareMap);//缓存一下
		}
		return activeShareBean;
	}

	public static String padTwoDigits(int val){
		String result = val+"";
		// Values 0 to 9 get a leading zero, e.g. 7 gives "07"; 10 and above and negatives are
		// unchanged, e.g. -3 gives "-3".
		if(val<10 && val >= 0)result = "0"+val;
		return result;
	}

	public static String getAppDisplayName(int type){
    	String name;
    	// For type 0 the name depends on substring checks against a fixed literal, otherwise the
    	// app_name string with a fixed suffix removed; any other type returns a fixed name.
    	if(type==0) {
    		if("ycyh_pro".contains("zj")){
				name = "星辰货运";
			}else  if("ycyh_pro".contains("dhf")){
				name = "云帆";
			} else{
				name = com.beldalin.gps.application.PubParamsApplication.getAppContext().getResources().getString(R.string.app_name).replace("-车主版","");
			}
		}else{
    		name = "速达通";
		}
    	return name;
	}

	/**
	 * 生成图片
	 *
	 * @return 生成图片存放路径
	 */
	public static String saveBitmapAsJpg(Bitmap mBitmap, String bitPath, String bitName) throws IOException {
		// Creates the whole directory chain if needed; the mkdirs result is ignored.
		File path = new File(bitPath);
		if (!path.exists()) {//不存在，就创建
			path.mkdirs();
		}
		FileOutputStream fop = null;
		String filePath = "";
		try {
			File f = new File(bitPath, bitName + ".jpg");
			// createNewFile leaves an existing file in place, and the FileOutputStream then
			// truncates it, so a same-named image is overwritten.
			f.createNewFile();
			// The path is recorded before the JPEG is written at quality 100, so it is returned
			// even if writing fails; "" means the file itself could not be created.
			filePath = f.getAbsolutePath();
			//创建文件访问文件的流
			fop = new FileOutputStream(f);
			//把位图的压缩信息写入到一个指定的输出流中
			mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fop);
			//刷新输出流
			fop.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fop != null) {
				try {
					fop.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return filePath;
	}

	/**
	 * dp转px
	 *
	 * @param context
	 * @param dpValue
	 */
	public static int buildBitmapDummy(Context context, float dpValue) {
		// Same rounding as dpToPx: density times dp plus 0.5, truncated.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
	/**获取文件大小*/
	public static long getFileSize(File file) {
		long size = 0;
		// A null or nonexistent file reports size 0.
		if (file != null && file.exists()) {
			size = file.length();
		}
		return size;
	}
	/**判断SD卡是否被挂起
	 * @return true，sd卡可用；false，sd卡不可用
	 */
	public static boolean isSdCardMounted(){
		// Same mounted test as hasExternalStorage.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return true;
		}
		return false;
	}
	/**
	 * 减法
	 * */
	public static String subtractDecimal(String num1, String num2)
	{
		// String construction keeps decimals exact: "0.3" minus "0.1" gives "0.2", and "1.50"
		// minus "0.5" gives "1.00" with the larger scale; null or non-numeric input throws.
		BigDecimal bd1 = new BigDecimal(num1);
		BigDecimal bd2 = new BigDecimal(num2);
		BigDecimal subResult = null;
		subResult = bd1.subtract(bd2);
		return subResult.toString();
	}
	/**
	 * 比较大小(num1>num2)
	 * */
	public static boolean isGreaterDecimal(String num1, String num2)
	{
		boolean isGreaterResult = false;
		BigDecimal bd1 = new BigDecimal(num1);
		BigDecimal bd2 = new BigDecimal(num2);
		// compareTo ignores scale, so "2.0" against "2" returns 0 and the result is false.
		int result = bd1.compareTo(bd2);
		if (result>0) isGreaterResult = true;
		return isGreaterResult;
	}

	/**
	 * Invoked by reportGoodSource only when the server reports success.
	 */
	public interface OnDoneCallback {
		void onDone();
	}

	public static String getServicePhone(int role){
	   String result = "400-555-0100";
	   // Role 0 gets the first number, any other role the second.
	   if(role != 0){
		   result = "400-555-0101";
	   }
		return result;
	}
}
