/*
 * Starts the app's SDKs, database and background keep-alive machinery when the process starts, and
 * tracks when the app goes to the background or returns. Activity lifecycle callbacks count
 * started activities in ActivityStack. A count of 0 marks the app as backgrounded, and the first
 * start after that marks a return. Each transition sends an UpdateResultBean status report through
 * UpdateResultUtil and starts MyLocationService again if it is not running. While the app is
 * backgrounded, screen events open a one-pixel activity, and unlocking closes it; keep-live
 * callbacks and memory callbacks also restart location or report status. Statics such as
 * appContext, daoSession and the screen size are shared with the rest of the app.
 */
package com.beldalin.gps.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.beldalin.gps.SinglePixel.ScreenStateReceiver;
import com.beldalin.gps.SinglePixel.SinglePixelHelper;
import com.beldalin.gps.bean.UpdateResultBean;
import com.beldalin.gps.crash.CrashHandler;
import com.beldalin.gps.etms.chooseimageview.ImageItem;
import com.beldalin.gps.location.MyLocationService;
import com.beldalin.gps.mvp.main.UpdateResultUtil;
import com.beldalin.gps.sqliteDB.DaoMaster;
import com.beldalin.gps.sqliteDB.DaoSession;
import com.beldalin.gps.util.ActivityStack;
import com.beldalin.gps.util.DateFormats;
import com.beldalin.gps.util.ServiceUtil;
import com.beldalin.gps.util.ToastUtil;
import com.hdgq.locationlib.keeplive.KeepLive;
import com.hdgq.locationlib.keeplive.config.ForegroundNotification;
import com.hdgq.locationlib.keeplive.config.ForegroundNotificationClickListener;
import com.hdgq.locationlib.keeplive.config.KeepLiveService;
import com.hdgq.locationlib.listener.OnResultListener;
import com.orhanobut.hawk.Hawk;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebView;
import com.ycyhe6gps.gps.R;

import org.greenrobot.greendao.database.Database;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PubParamsApplication extends MultiDexApplication {
	/**
	 * Stays null until onCreate assigns it, which happens after the X5, database and map setup, so
	 * those steps must not rely on getAppContext().
	 */
	private static Context appContext;
	public static List<ImageItem> imageItems = new ArrayList<>();
	/**
	 * Pixel size of the display, read once in onCreate; 0 before that, and not refreshed after a
	 * configuration change.
	 */
	public static int screenWidth = 0;
	public static int screenHeight = 0;
	public static List<LivenessTypeEnum> livenessTypes = new ArrayList<>();
	public static boolean livenessFlag = false;

	private static DaoSession daoSession;
	/**
	 * The most recent status report; the memory and terminate handlers fall back to it when
	 * building a new one fails.
	 */
	private UpdateResultBean lastUpdateResult;
	private boolean debugMode = false;
	/**
	 * Created lazily on the first report, with the triggering activity, or with null when the
	 * first report comes from a memory or terminate callback.
	 */
	private UpdateResultUtil updateResultHelper;

	/**
	 * Receives screen on, off and unlock events; its callback, set in onCreate, opens or closes
	 * the one-pixel activity.
	 */
	private ScreenStateReceiver singlePixelHelper;

	private OnResultListener sdkInitListener = new OnResultListener() {
		@Override
		public void onSuccess() {
			ToastUtil.show("SDK初始化成功 onSuccess");
			Log.d("dev", "SDK初始化成功 onSuccess");
		}

		@Override
		public void onFailure(String s, String s1) {
			ToastUtil.show("SDK初始化失败 onFailure ： " + s + "   " + s1);
			Log.d("dev", "SDK初始化失败 onFailure ： " + s + "   " + s1 + "   " + "com.ycyhe6gps.gps" + "   " + "YOUR_APP_ID" + "   " + "38125" + "   " + ("ycyh_pro".equals("zj_pro") ? "release" : "ycyh_pro".equals("zj_beta") ? "debug" : "debug"));
		}
	};
	/**
	 * 保活相关
	 */
	public KeepLiveService keepLiveService = new KeepLiveService() {
		/**
		 * 运行中
		 */
		@Override
		public void onWorking() {
			Log.d("dev---", "onWorking");
			// Both keep-live callbacks do the same thing, so whether the service reports working
			// or stopped, location tracking is started again when no service named
			// "MyLocationService" is running.
			if (!ServiceUtil.isServiceRunning(PubParamsApplication.this, "MyLocationService")) {
				MyLocationService.startLocationService(PubParamsApplication.this);
			}
		}

		/**
		 * 停止运行
		 */
		@Override
		public void onStop() {
			Log.d("dev--", "onStop");
			if (!ServiceUtil.isServiceRunning(PubParamsApplication.this, "MyLocationService")) {
				MyLocationService.startLocationService(PubParamsApplication.this);
			}
		}
	};
	/**
	 * Starts false, so screen events before the app first leaves the foreground do nothing;
	 * onLeaveApp sets it and onBackToApp clears it.
	 */
	private boolean inBackground = false;

	public static Context getAppContext() {
		return appContext;
	}

	@Override
	protected void attachBaseContext(Context context) {
		super.attachBaseContext(context);
		// MultiDex must be installed in attachBaseContext, before onCreate loads any class that
		// lives in a secondary dex file.
		MultiDex.install(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Installed before the other setup steps, so it is already in place while they run.
		CrashHandler.getInstance().init(this);
		initBugly();
		//注册APP生命周期监听
		registerLifecycleCallbacks();
		initX5();
		initDatabase();
		initMap();
		// From here on, getAppContext() works, which ConfigPreferences needs when its singleton is
		// built.
		appContext = getApplicationContext();
		initKeepLive();
		// RequestParamsFactory reads "token_key" from Hawk, so Hawk must be initialised before any
		// request parameters are built.
		Hawk.init(this).build();
		//极光推送
		JPushInterface.setDebugMode(debugMode);
		JPushInterface.init(this);
		Log.e(JPushInterface.class.getSimpleName(), "RegistrationID:" + JPushInterface.getRegistrationID(this));
		//初始化屏幕宽高
		DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		singlePixelHelper = new ScreenStateReceiver(this);
		singlePixelHelper.setScreenStateCallback(new ScreenStateReceiver.ScreenStateCallback() {
			@Override
			public void onScreenOn() {
				Log.i("KeepAppAlive", " receive onSreenOn 开屏");
				// Only while backgrounded: turning the screen on or off opens the pixel activity,
				// while unlocking always finishes it.
				if (inBackground) {
					SinglePixelHelper.getInstance(getApplicationContext()).startPixelActivity();
				}
			}

			@Override
			public void onScreenOff() {
				Log.i("KeepAppAlive", " receive onSreenOff 锁屏");
				if (inBackground) {
					SinglePixelHelper.getInstance(getAppContext()).startPixelActivity();
				}
			}

			@Override
			public void onUserPresent() {
				Log.i("KeepAppAlive", " receive onUserPresent 解锁");
				SinglePixelHelper.getInstance(getAppContext()).finishPixelActivity();
			}
		});
	}

	/**
	 * 保活初始化
	 */
	private void initKeepLive() {
		//运行中的服务的通知设置
		ForegroundNotification foregroundNotification = new ForegroundNotification("提示1", "优质货源！结款迅速！", R.mipmap.hdc_new_logo_144, new ForegroundNotificationClickListener() {
			@Override
			public void foregroundNotificationClick(Context context, Intent intent) {
			}
		});
		//启动保活服务
		KeepLive.startWork(this, KeepLive.RunMode.ENERGY, foregroundNotification, keepLiveService);
	}

	private void initMap() {
		//在使用SDK各组件之前初始化context信息
		SDKInitializer.initialize(this);
		//设置使用的坐标类型
		SDKInitializer.setCoordType(CoordType.BD09LL);
	}

	private void initX5() {
		QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
			@Override
			public void onViewInitFinished(boolean finished) {
				Log.e("app", " onViewInitFinished is " + finished);
			}

			@Override
			public void onCoreInitFinished() {

			}
		};
		// X5 setup finishes asynchronously, and its callback only logs the outcome.
		QbSdk.initX5Environment(getApplicationContext(), cb);
	}

	/**
	 * Sends a foreground report (state 0) with the location flag set to 1 or 0, the time and a
	 * text, then starts the location service if it was off. For example, a stopped service gives
	 * flag 0 and is then restarted.
	 */
	private void onBackToApp(Activity activity) {
		inBackground = false;
		boolean isLocationOn = ServiceUtil.isServiceRunning(activity, "MyLocationService");
		// Always -1, the "not obtained" value, because music state is never read here.
		int musicState = -1;
		lastUpdateResult = new UpdateResultBean(0, //后台状态 0 前台 1 后台 2 系统警告
				isLocationOn ? 1 : 0, //位置服务状态 0 关闭 1 打开 -1未获取
				-1,
				musicState,
				-1,
				DateFormats.formatCurrentDateTime(),
				"back2App  musi --> " + ServiceUtil.isServiceRunning(activity, "ZwyPlayerMusicService") + " loc ervice " + isLocationOn);

		if (updateResultHelper == null) {
			updateResultHelper = new UpdateResultUtil(activity);
		}
		updateResultHelper.updateResult(lastUpdateResult, null);

		if (!isLocationOn) {
			MyLocationService.startLocationService(activity);
		}

		Log.i("KeepAppAlive", " receive back2App");
	}

	/**
	 * Sends a background report (state 1) with the location flag left at -1, although the real
	 * state appears in the text. It then checks the service again and starts it if it is not
	 * running.
	 */
	private void onLeaveApp(Activity activity) {
		inBackground = true;
		boolean isLocationOn = ServiceUtil.isServiceRunning(activity, "MyLocationService");
		lastUpdateResult = new UpdateResultBean(1, //后台状态 0 前台 1 后台 2 系统警告
				-1, //位置服务状态 0 关闭 1 打开 -1未获取
				-1,
				-1,
				-1,
				DateFormats.formatCurrentDateTime(),
				"leaveApp musi --> " + ServiceUtil.isServiceRunning(activity, "ZwyPlayerMusicService") + " loc ervice " + isLocationOn);
		if (updateResultHelper == null) {
			updateResultHelper = new UpdateResultUtil(activity);
		}
		updateResultHelper.updateResult(lastUpdateResult, null);

		if (!ServiceUtil.isServiceRunning(activity, "MyLocationService")) {
			MyLocationService.startLocationService(activity);
		}

		Log.i("KeepAppAlive", " receive leaveApp");
	}

	//APP生命周期监听
	private void registerLifecycleCallbacks() {
		registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				if ("ycyh_pro".contains("zj")) {
					int act = ActivityStack.getInstance().activityCount;
				}

				// Counts created activities regardless of visibility; it is independent of
				// startCount, which tracks started ones.
				ActivityStack.getInstance().activityCount++;
			}

			@Override
			public void onActivityStarted(Activity activity) {
				Log.d("KeepAppAlive", "------------------" + activity.getLocalClassName());
				//一像素的activity不参与统计
				if (activity.getLocalClassName().contains("SinglePixelActivity")) {
					return;
				}
				ActivityStack.getInstance().startCount++;
				// A count of 1 after all activities had stopped means a return to the app. The
				// inBackground guard skips the first cold start, since the flag starts false.
				// Example: A stops (0, leave), then B starts (1, back).
				if (inBackground && ActivityStack.getInstance().startCount == 1) {
					onBackToApp(activity);
				}
			}

			@Override
			public void onActivityResumed(Activity activity) {
				ActivityStack.getInstance().setCurrentActivity(activity);
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivityStopped(Activity activity) {
				//一像素的activity不参与统计
				if (activity.getLocalClassName().contains("SinglePixelActivity")) {
					return;
				}
				ActivityStack.getInstance().startCount--;
				// Zero means no activity of the app other than the pixel one is started.
				if (ActivityStack.getInstance().startCount == 0) {//后台状态
					onLeaveApp(activity);
				}
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
				ActivityStack.getInstance().activityCount--;
				int act = ActivityStack.getInstance().activityCount;
			}
		});


	}

	/**
	 * 初始化数据库
	 */
	private void initDatabase() {
		// On a schema version upgrade, greenDAO's DevOpenHelper drops and recreates all tables, so
		// rows stored in "honoree.db" do not survive it.
		DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "honoree.db");
		Database db = helper.getWritableDb();
		daoSession = new DaoMaster(db).newSession();
	}

	/**
	 * Null until initDatabase has run in onCreate.
	 */
	public static DaoSession getDaoSession() {
		return daoSession;
	}

	/**
	 * bugly
	 */
	private void initBugly() {
		Context context = getApplicationContext();
		// 获取当前包名
		String packageName = context.getPackageName();
		// 获取当前进程名
		String processName = getProcessName(android.os.Process.myPid());
		// 设置是否为上报进程
		CrashReport.UserStrategy crashReportConfig = new CrashReport.UserStrategy(context);
		// Only the main process, whose name equals the package name, uploads crash reports; a
		// process like "pkg:remote" does not. A name that cannot be read (null) also uploads.
		crashReportConfig.setUploadProcess(processName == null || processName.equals(packageName));
		crashReportConfig.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
			//崩溃时附加自定义的键值对
			@Override
			public synchronized Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String stackTrace) {
				LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
				// Attaches the X5 WebView crash information to each report.
				map.put("x5crashInfo", WebView.getCrashExtraMessage(PubParamsApplication.this.getApplicationContext()));
				return map;
			}


			//崩溃时附加自定义的字节数组
			@Override
			public synchronized byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage, String stackTrace) {
				try {
					String extraData = "Extra data.";
					// Always the same fixed text as UTF-8 bytes; the super call is used only if
					// encoding throws.
					return extraData.getBytes("UTF-8");
				} catch (Exception e) {
					return super.onCrashHandleStart2GetExtraDatas(crashType, errorType, errorMessage, stackTrace);
				}
			}
		});
		// 初始化Bugly
		CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", debugMode, crashReportConfig);
	}

	/**
	 * 获取进程号对应的进程名
	 *
	 * @param pid 进程号
	 * @return 进程名
	 */
	private static String getProcessName(int pid) {
		BufferedReader reader = null;
		try {
			// cmdline holds the process name ended by NUL bytes; trim removes characters up to and
			// including space, so "com.app\0" becomes "com.app". Any failure, or an empty file,
			// returns null.
			reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
			String processName = reader.readLine();
			if (!TextUtils.isEmpty(processName)) {
				processName = processName.trim();
			}
			return processName;
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (IOException exception) {
				exception.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 解决系统更改字体大小后的字体显示问题
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// getResources is called only for its side effect: it resets a non-default font scale.
		if (newConfig.fontScale != 1) {
			getResources();
		}
	}

	@Override
	public Resources getResources() {
		Resources res = super.getResources();
		// Any font scale other than 1, such as 1.3 set by the user, is replaced by the default
		// configuration before the Resources are returned.
		if (res.getConfiguration().fontScale != 1) {//非默认值
			Configuration newConfig = new Configuration();
			newConfig.setToDefaults();//设置默认
			res.updateConfiguration(newConfig, res.getDisplayMetrics());
		}
		return res;
	}

	@Override
	public void onTerminate() {
		// Android documents that onTerminate is never called on production devices, only in
		// emulated processes.
		super.onTerminate();
        try {
			boolean isLocationOn = ServiceUtil.isServiceRunning(getAppContext(), "MyLocationService");
			int musicState = -1;
            // Reports state 1 with the location flag; if building it throws, a report with every
            // flag at -1 is built below instead.
            lastUpdateResult = new UpdateResultBean(1, //后台状态 0 前台 1 后台 2 系统警告
					isLocationOn ? 1 : 0, //位置服务状态 0 关闭 1 打开 -1未获取
                    -1,
                    musicState,
                    -1,
                    DateFormats.formatCurrentDateTime(),
                    "erminate"
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (lastUpdateResult == null) {
            lastUpdateResult = new UpdateResultBean(1, //后台状态 0 前台 1 后台 2 系统警告
                    -1, //位置服务状态 0 关闭 1 打开 -1未获取
                    -1,
                    -1,
                    -1,
                    DateFormats.formatCurrentDateTime(),
                    "erminate"
            );
        }
        if (updateResultHelper == null) {
            // Without an activity, the helper is built with a null context here.
            updateResultHelper = new UpdateResultUtil(null);
        }
        updateResultHelper.updateResult(lastUpdateResult, null);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
        try {
			boolean isLocationOn = ServiceUtil.isServiceRunning(getAppContext(), "MyLocationService");
			int musicState = -1;
            // Same shape as onTerminate: a background report, with a fallback report with every
            // flag at -1 if building it fails.
            lastUpdateResult = new UpdateResultBean(1, //后台状态 0 前台 1 后台 2 系统警告
					isLocationOn ? 1 : 0, //位置服务状态 0 关闭 1 打开 -1未获取
                    -1,
                    musicState,
                    -1,
                    DateFormats.formatCurrentDateTime(),
                    "onLowMemory 系统资源匮乏，后台已终止，前台仍然缺少内存"
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (lastUpdateResult == null) {
            lastUpdateResult = new UpdateResultBean(1, //后台状态 0 前台 1 后台 2 系统警告
                    -1, //位置服务状态 0 关闭 1 打开 -1未获取
                    -1,
                    -1,
                    -1,
                    DateFormats.formatCurrentDateTime(),
                    "onLowMemory 系统资源匮乏，后台已终止，前台仍然缺少内存"
            );
        }
        if (updateResultHelper == null) {
            updateResultHelper = new UpdateResultUtil(null);
        }
        updateResultHelper.updateResult(lastUpdateResult, null);
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
        try {
			boolean isLocationOn = ServiceUtil.isServiceRunning(getAppContext(), "MyLocationService");
			int musicState = -1;
            // State 2 marks a system warning, with the trim level in the text; each call to
            // onTrimMemory sends one report. If building throws, the fallback is built only when
            // no earlier report exists; otherwise the previous report is sent again.
            lastUpdateResult = new UpdateResultBean(2, //后台状态 0 前台 1 后台 2 系统警告
					isLocationOn ? 1 : 0, //位置服务状态 0 关闭 1 打开 -1未获取
                    -1,
                    musicState,
                    -1,
                    DateFormats.formatCurrentDateTime(),
                    "onTrimMemory 系统资源匮乏，应用程序进入后台 level " + level
            );
        } catch (Exception e) {
            e.printStackTrace();
            if (lastUpdateResult == null) {
                lastUpdateResult = new UpdateResultBean(2, //后台状态 0 前台 1 后台 2 系统警告
                        -1, //位置服务状态 0 关闭 1 打开 -1未获取
                        -1,
                        -1,
                        -1,
                        DateFormats.formatCurrentDateTime(),
                        "onTrimMemory 系统资源匮乏，应用程序进入后台 level " + level
                );
            }
        }
        if (updateResultHelper == null) {
            updateResultHelper = new UpdateResultUtil(null);
        }
        updateResultHelper.updateResult(lastUpdateResult, null);
	}
}
