package com.beldalin.gps.location;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.android.common.TimeUtil;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.beldalin.gps.SinglePixel.ZwyPlayerMusicService;
import com.beldalin.gps.application.AppPreferences;
import com.beldalin.gps.application.ApiUrls;
import com.beldalin.gps.bean.ApnLocationBean;
import com.beldalin.gps.bean.LocBean;
import com.beldalin.gps.bean.UpdateResultBean;
import com.beldalin.gps.main.MainActivity;
import com.beldalin.gps.mvp.main.UpdateResultUtil;
import com.beldalin.gps.util.AppUtils;
import com.beldalin.gps.util.DateFormats;
import com.beldalin.gps.util.EventMessages;
import com.beldalin.gps.util.LogUtil2;
import com.beldalin.gps.util.NetworkStatus;
import com.beldalin.gps.util.ServiceUtil;
import com.beldalin.gps.util.StatisticsUtil;
import com.orhanobut.hawk.Hawk;
import com.ycyhe6gps.gps.R;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyLocationService extends Service {

	// 利用SharedPreferences，存储位置
	private AppPreferences appSession = new AppPreferences(this); // 操作SharedPreferences对象
	private AppPreferences locationSession = null; // 地理位置操作

	private SharedPreferences prefs;

	// 百度地图，定位相关
	private LocationClient locationClient = null;
	private LocationReceiver locationListener = new LocationReceiver();
	// 数据库句柄
	private FinalDb db = null;

	// 全局变量
	private boolean locationPending;
	private String phoneNumber;
	private String token;
	private boolean cacheLocked;
	/**
	 * The cached-location endpoint is fixed once, when the service object is created.
	 */
	private String cacheUploadUrl = ApiUrls.getSignPositionUrl() + "/AppCacheLocationUpload";


	// 标记，用来在上传位置和同步缓存完成后，执行结束相关逻辑
	private boolean uploadDone = false;
	private boolean syncDone = false;

	private UpdateResultUtil updateResultUtil;
	private UpdateResultBean updateResultBean;

	@Override
	public void onCreate() {
		super.onCreate();
		try {
			startForegroundNotification();
			StatisticsUtil.recordEvent(getApplicationContext(), "loc_time_all");
			locationSession = new AppPreferences(this,
					appSession.getPhoneNum());
			prefs = getSharedPreferences("location_time", 0);
			phoneNumber = appSession.getPhoneNum();
			token = locationSession.getLogonBean().getToken();
			// 初始化百度地图定位客户端
			initLocationClient();
			// 定位选项设置
			setupLocationOption();
			// 创建数据库句柄
			db = FinalDb.create(this, "HDC_APN_LAC");

			reportLocationState(true,"reate");
		} catch (Exception e) {
			e.printStackTrace();

			if (updateResultUtil == null){
				updateResultUtil = new UpdateResultUtil(null);
			}

			updateResultBean = new UpdateResultBean(-1, -1, -1, -1, -1,
					DateFormats.formatCurrentDateTime(), "MyLocationService-reates --> excption : " + e.toString());
			updateResultUtil.updateResult(updateResultBean, null);
		}
	}

	private void reportLocationState(boolean isOpen, String romf) {
		if (updateResultUtil == null) {
			updateResultUtil = new UpdateResultUtil(null);
		}

		updateResultBean = new UpdateResultBean(-1, isOpen?1:0, -1, -1, -1,
				DateFormats.formatCurrentDateTime(), "MyLocationService-reates --> isOpen " + isOpen
				+ "--> romf  " + romf);
		updateResultUtil.updateResult(updateResultBean, null);

		EventMessages.LocationOpenEvent locationOpenEvent = new EventMessages.LocationOpenEvent();
		locationOpenEvent.setAction(isOpen? "com.beldalin.gps.ACTION_LOC_OPEN":"com.beldalin.gps.ACTION_LOC_CLOSE");
		EventBus.getDefault().post(locationOpenEvent);

	}

	/**
	 * 创建百度地图定位客户端
	 */
	public void initLocationClient() {
		locationClient = new LocationClient(getApplicationContext());
		// 绑定监听器
		locationClient.registerLocationListener(locationListener);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		reportLocationState(false,"estroy");
		// locationClient is set in onCreate; if setup failed before that, it is still null here.
		locationClient.stop();
		// Restarts the service as soon as it is destroyed. Together with START_STICKY this keeps
		// location running; removing it leaves restarts to the system alone.
		MyLocationService.startLocationService(getApplicationContext());
	}

	public static void startLocationService(final Context context){
		Log.d("LocTrace---","startLocationServiceWithErrReport");
		try{
			Intent locationService = new Intent(context,
					MyLocationService.class);
			boolean serviceIsOpening = false;
			serviceIsOpening = ServiceUtil.isServiceRunning(context,"MyLocationService") ;
			// Starts the service only when it is not already running by that name.
			if(!serviceIsOpening){

				UpdateResultBean updateResultBean = new UpdateResultBean(-1, serviceIsOpening?1:0, -1, -1, -1,
						DateFormats.formatCurrentDateTime(), "\u5f00\u542fervice");
				new UpdateResultUtil(null).updateResult(updateResultBean, null);

				// From API 26 a background start must use startForegroundService. The service must
				// then call startForeground, which onCreate and onStartCommand both do.
				if (Build.VERSION.SDK_INT >= 26) {
					context.startForegroundService(locationService);
				} else {
					context.startService(locationService);
				}
			}
		}catch (Exception e){
			e.printStackTrace();
			boolean serviceIsOpening = false;
			serviceIsOpening = ServiceUtil.isServiceRunning(context,"MyLocationService") ;
			UpdateResultBean updateResultBean = new UpdateResultBean(-1, serviceIsOpening?1:0, -1, -1, -1,
					DateFormats.formatCurrentDateTime(), "\u5f00\u542fervice\u5931\u8d25");
			new UpdateResultUtil(null).updateResult(updateResultBean, null);

			AjaxParams p = new AjaxParams();
			p.put("msg", e.toString());
			p.put("p", (String) Hawk.get("phone_key"));
			String tk = (String) Hawk.get("token_key");
			// Logs only whether a token exists, not its value.
			Log.e("LocReport","token present:"+(tk != null));
			p.put("tk", tk);
			p.put("vc", AppUtils.getVersionCode()+"");

			FinalHttp finalHttp = new FinalHttp();
			finalHttp.get(ApiUrls.ERROR_REPORT_URL, p,
					new AjaxCallBack() {
						@Override
						public void onSuccess(Object o) {
							handleSuccess((String) o);
						}

						public void handleSuccess(String ss) {
							super.onSuccess(ss);
						}

						@Override
						public void onFailure(Throwable t, String strMsg) {
							super.onFailure(t, strMsg);
							Log.e("LocReport","t： "+t);
							Log.e("LocReport","strMsg： "+strMsg);
						}
					});
		}finally {
			// Runs whether or not the start succeeded or threw.
			ZwyPlayerMusicService.start(context);
		}

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// 服务杀死后自动重启
		startForegroundNotification();
		reportLocationState(true,"tartcommand");
		// START_STICKY asks the system to recreate the service after it is killed. The intent may
		// then be null, which is fine because it is not read.
		return START_STICKY;
	}

	/**
	 * 设置服务为前台服务，提升优先级
	 */
	@SuppressWarnings("deprecation")
	private void startForegroundNotification(){
		try {
			NotificationManager mNotifyMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			Intent nfIntent = new Intent(getApplicationContext(),
					MainActivity.class);
			PendingIntent pendingIntent = PendingIntent.getActivity(
					getApplicationContext(), 0, nfIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);

			// API 26 and above need a channel before posting. Creating a channel with an existing
			// id again is allowed.
			if (Build.VERSION.SDK_INT >= 26) {
				int importance = NotificationManager.IMPORTANCE_HIGH;
				NotificationChannel mChannel = new NotificationChannel("ycyh_pro_location_channel", "货源消息", importance);
				mChannel.setSound(null, null);
				mNotifyMgr.createNotificationChannel(mChannel);

				Notification nn = new NotificationCompat.Builder(this,"ycyh_pro_location_channel")
						.setSmallIcon(R.mipmap.hdc_new_logo_144).setContentTitle((CharSequence) "提示")
						.setContentText("优质货源！结款迅速！").setContentIntent(pendingIntent)
						.build();
				nn.defaults = Notification.DEFAULT_SOUND;
				// The same id 1001 is used on both branches.
				startForeground(1001, nn);
			} else {
				// NotificationCompat 兼容低版本
				NotificationCompat.Builder builder = new NotificationCompat.Builder(
						this);
				builder.setContentTitle((CharSequence) "提示")
						.setContentText("优质货源！结款迅速！").setContentIntent(pendingIntent)
						.setWhen(System.currentTimeMillis()) // 设置通知时间
						.setPriority(Notification.PRIORITY_HIGH) // 设置高优先级
						.setAutoCancel(true).setDefaults(Notification.DEFAULT_SOUND)
						.setSmallIcon(R.mipmap.hdc_new_logo_144);
				Notification notification = builder.build();
				notification.flags = Notification.FLAG_AUTO_CANCEL;
				// Below API 26 the notification is only posted; startForeground is not called on
				// this path.
				mNotifyMgr.notify(1001, notification);
			}
		}catch (Exception e){
            e.printStackTrace();
			String failMsg = "开启通知失败 : "+e.toString();
			updateResultBean = new UpdateResultBean(-1, 0, -1, -1, -1,
					DateFormats.formatCurrentDateTime(), failMsg);

			if (updateResultUtil == null) {
				updateResultUtil = new UpdateResultUtil(null);
			}
			updateResultUtil.updateResult(updateResultBean, null);
		}
	}

	/**
	 * 设置定位选项
	 */
	public void setupLocationOption() {
		LocationClientOption option = new LocationClientOption();
		// 设置定位模式
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		// 返回的定位结果是百度经纬度
		option.setCoorType("bd09ll");
		// 返回的方向为设备方向（0-360度）
		option.setNeedDeviceDirect(true);
		// 设置首次定位的优先级
		option.setPriority(1);
		// 设置发起定位请求的间隔
		option.setScanSpan(60 * 1000);
		// 设置是否使用gps
		option.setOpenGps(true);
		// 设置是否当GPS有效时按照1S/1次频率输出GPS结果
		option.setLocationNotify(false);
		// 设置是否在stop的时候杀死这个进程
		option.setIgnoreKillProcess(false);
		// 设置是否忽略缓存异常
		option.SetIgnoreCacheException(false);
		// 设置Wi-Fi缓存过期时间（5分钟）
		option.setWifiCacheTimeOut(5 * 60 * 1000);
        // 设置返回的定位结果包含地址信息
		option.setIsNeedAddress(true);
		// 设置是否模拟GPS
		option.setEnableSimulateGps(false);
		// 启动定位服务
		locationClient.setLocOption(option);
		// Options must be set before start so the first request uses them.
		locationClient.start();
	}

    public class LocationReceiver extends BDAbstractLocationListener {

        @Override
        public void onLocDiagnosticMessage(int i, int i2, String s) {
            super.onLocDiagnosticMessage(i, i2, s);
            Log.i("baidu_location_result","onLocDiagnosticMessage");
        }

        @Override
        public void onReceiveLocation(BDLocation location) {
            Log.e("LocTrace","进入定位--> location:"+location);
            try {
                // A null callback is logged with the -999 marker and ends the task without
                // caching.
                if (location == null) {
                    LogInfoUploader.sendLog(getApplicationContext(), 1, "BDLocation callback is null ||| " + AppUtils.buildLocationLog(getApplicationContext(), -999));
                    finishTask(); //< 结束本次定位任务
                    return;
                }

                // Types 66 and 61 are cached locally, not uploaded. Only the network type goes
                // through uploadLocation.
                if (location.getLocType()== 66){
                    Log.i("baidu_location_result","offline location success");
                    double lat = location.getLatitude();
                    double lon = location.getLongitude();
                    cacheLocation(location);
                    finishTask();

                    Log.i("baidu_location_result","offline location success lat : "+lat+"  lon  :  " +lon);
                }else if (location.getLocType()==67){
                    Log.i("baidu_location_result","offline location fail");
                    if (updateResultUtil == null){
                        updateResultUtil = new UpdateResultUtil(null);
                    }

                    updateResultBean = new UpdateResultBean(-1, -1, -1, -1, -1,
                            DateFormats.formatCurrentDateTime(), "MyLocationService-loc--> excption : offline location fail");
                    updateResultUtil.updateResult(updateResultBean, null);
                }else if (location.getLocType()==61 ){
                    cacheLocation(location);
                    finishTask();
                }else if (location.getLocType() == BDLocation.TypeNetWorkLocation){
                    LocBean lb = locationSession.getLocBean();
                    // Marks this fix for uploadLocation; the flag is consumed there.
                    locationPending = true;
                    // 获得当前的时间，作为上传位置间隔依据
                    prefs.edit().putLong("bd_time", System.currentTimeMillis()).commit();
                    // 获得百度地图定位城市
                    String bdCityName = location.getCity();
                    // City, saved coordinates and address are only updated when a non-empty city
                    // name is returned.
                    if (bdCityName != null && !"".equals(bdCityName)) {
                        // 去掉城市名称中的“市”
                        appSession.setAppNowCityName(bdCityName.replaceAll("市", ""));

                        // 直接存储本次定位的经纬度
                        LocBean locBean = locationSession.getLocBean();
                        Log.e("LocTrace","进入定位--> location:  lat : "+location.getLatitude()+"     lon : "+location.getLongitude());
                        locBean.setLon(String.valueOf(location.getLongitude()));
                        locBean.setLat(String.valueOf(location.getLatitude()));
                        locBean.setAdress(location.getAddrStr());
                        locationSession.setLocBean(locBean);
                    }

                    // 上传位置数据
                    uploadLocation(location);
                }else if (location.getLocType() != 63 && location.getLocType() != 68) {
                    LogInfoUploader.sendLog(getApplicationContext(), 1, AppUtils.buildLocationLog(getApplicationContext(), location.getLocType()));
                    cacheLocation(location);
                    finishTask();
                } else {
                    cacheLocation(location);
                    finishTask();
                }
            } catch (Exception e) {
                finishTask();
            }
        }
    }

	/**
	 * 上传位置数据
	 */
	public void uploadLocation(BDLocation location) {
		// 网络可用，先尝试同步位置缓存
		if (NetworkStatus.isNetworkAvailable()) {
			uploadCachedLocations();

		}

		try {
			// 没有待上传的网络定位结果或未获取到手机号时，直接结束本次上传
			if (!locationPending || "".equals(phoneNumber)) {
				// locationPending is set only by the network-location branch of the listener, so
				// any other path ends the upload here. An empty phone number also skips upload.
				completionHandler.sendEmptyMessage(0);
				return;
			}

			// Cleared before sending, so one network fix is uploaded at most once.
			locationPending = false;
			double lon = 0, lat = 0;
			float rads = 0;
			// 获取定位类型、定位时间、经纬度、半径精度、位置语义化信息（设备运动方向）等
			String addrString = "", time = "", city = null;
			int Type = -1;
			Type = location.getLocType(); // 获取类型类型

			time = location.getTime();
			lat = location.getLatitude();
			lon = location.getLongitude();
			rads = location.getRadius();
			int mcc = 0, mnc = 0, lac = 0, cid = 0;
			// 百度经纬度定位结果的一个属性是半径
			String radius = rads + ""; // 坐标半径
			city = location.getCity();
			String province = location.getProvince();
			String district = location.getDistrict();
			String street = location.getStreet();

			// 位置语义化信息（设备运动方向、半径等）
			int der = (int) location.getDerect(); // 0到360度
			float spd = 0;
			if (Type == BDLocation.TypeGpsLocation) {
				spd = location.getSpeed();
				int satelit = location.getSatelliteNumber();
			} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
				city = location.getCity();
				addrString = location.getAddrStr();
			}
			// Rejects the point if either coordinate lies strictly between -10 and 10. For
			// example, lat 5.0 with lon 116.3 is dropped, and so is 0,0. The upload flag is still
			// signalled, so the round can complete.
			if (lat > -10 && lat < 10 || lon > -10 && lon < 10) {
				// 即使上传经纬度点无效，也返回，继续轮询
				completionHandler.sendEmptyMessage(0); // 位置数据无效，终止定位数据上传
				return;
			}

			AjaxParams locationparams = new AjaxParams();
			locationparams.put("m", AppUtils.deviceId);
			locationparams.put("p", appSession.getPhoneNum());

			locationparams.put("vc", String.valueOf(AppUtils.getVersionCode()));
			locationparams.put("lon", String.valueOf(lon));
			locationparams.put("lat", String.valueOf(lat));
			locationparams.put("rads", String.valueOf(radius));
			locationparams.put("addr", addrString);
			locationparams.put("lTp", "2");
			locationparams.put("drc", String.valueOf(der));
			locationparams.put("spd", String.valueOf(spd));
			locationparams.put("mcc", String.valueOf(mcc));
			locationparams.put("mnc", String.valueOf(mnc));
			locationparams.put("cid", String.valueOf(cid));
			locationparams.put("lac", String.valueOf(lac));
			locationparams.put("province", province);
			locationparams.put("city", city);
			locationparams.put("district", district);
			locationparams.put("street", street);

			ApnLocationBean apnBean = new ApnLocationBean();
			apnBean.setCid(0);
			apnBean.setLac(0);
			apnBean.setMcc(0);
			apnBean.setMnc(0);
			apnBean.setTime(TimeUtil.getCurrentTime());

			FinalHttp finalHttpLocation = new FinalHttp();
			// 发送数据
			LogUtil2.log("位置数据locationparams--->>", locationparams.toString());
			finalHttpLocation.post(ApiUrls.LOCATION_UPLOAD_URL,
					locationparams, new UploadCallback(location, db,
							completionHandler));

			EventMessages.LocationUploadEvent lue=new EventMessages.LocationUploadEvent();
			lue.setLongitude(location.getLongitude()+"");
			lue.setLatitude(location.getLatitude()+"");
			lue.setAddress(location.getAddrStr());
			EventBus.getDefault().post(lue);
		} catch (Exception e) {
			completionHandler.sendEmptyMessage(0); // 终止定位数据上传
		}

	}

	public class UploadCallback extends AjaxCallBack<String> {
		private BDLocation location;
		private FinalDb db;
		private Handler handler;

		UploadCallback(BDLocation location, FinalDb db, Handler handler) {
			this.db = db;
			this.location = location;
			this.handler = handler;
		}

		@Override
		public void onFailure(Throwable t, String strMsg) {
			super.onFailure(t, strMsg);
			// 保存定位数据
			cacheLocation(location);
			// A network failure caches the point and still signals completion.
			handler.sendEmptyMessage(0);
		}

		@Override
		public void onSuccess(String response) {
			super.onSuccess(response);

			// 定位数据上传失败，保存未上传的位置
			try {
				JSONObject obj = new JSONObject(response);
				// The upload counts as accepted only when the response has "s" equal to "1". A
				// missing key, another value or bad JSON keeps the point in the local cache.
				if (!obj.has("s")) {
					cacheLocation(location);
				} else {
					if (!obj.getString("s").equals("1")) {
						cacheLocation(location);
					}
				}
			} catch (JSONException e) {
				cacheLocation(location);

			} finally {
				// Always signals the upload side done, whatever the response, so the completion
				// check is reached.
				handler.sendEmptyMessage(0); // 本次定位数据上传完毕
			}
		}
	}

	/**
	 * 缓存的当前的位置
	 */
	public void cacheLocation(BDLocation location) {
		System.out.println("进入缓存定位-->" + location.getAddrStr() + "===="
				+ location.getLatitude());
		try {
			// With no phone number or token, or the placeholder token, nothing is cached.
			if ("".equals(phoneNumber) || "".equals(token) || "XXXXXXXXXXXXXXXX".equals(token)) {
				finishTask();
				return;
			}
			String time = TimeUtil.getCurrentTime();
			int Type = -1;
			double lon = 0, lat = 0;
			float rads = 0;
			int mcc = 0, mnc = 0, lac = 0, cid = 0;
			ApnLocationBean bean = new ApnLocationBean();
			bean.setCid(0);
			bean.setLac(0);
			bean.setMcc(0);
			bean.setMnc(0);
			bean.setTime(time);

			Type = location.getLocType(); // 获取类型类型
			lat = location.getLatitude();
			lon = location.getLongitude();
			rads = location.getRadius();
			String radius = rads + ""; // 坐标半径
			int der = (int) location.getDerect(); // 设备的运行方向，0-360度
			// 位置语义化信息，国家、省、市、地区、详细街道信息
			String addrString = "", city = null;
			city = location.getCity();
			String province = location.getProvince();
			String district = location.getDistrict();
			String street = location.getStreet();

			float spd = 0;
			if (Type == BDLocation.TypeGpsLocation) {
				spd = location.getSpeed(); // Gps速度
			} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
				city = location.getCity();
				addrString = location.getAddrStr();
			}

			bean.setLon(String.valueOf(lon));
			bean.setLat(String.valueOf(lat));
			bean.setRads(String.valueOf(radius));
			bean.setAddr(addrString);
			bean.setProvince(province);
			bean.setCity(city);
			bean.setDistrict(district);
			bean.setStreet(street);
			bean.setSpeed(String.valueOf(spd));
			bean.setDer(String.valueOf(der));
			bean.setPhoneNum(appSession.getPhoneNum());
			if (db == null)
				db = FinalDb.create(this, "HDC_APN_LAC");

			// Written here but not read anywhere in this class.
			cacheLocked = false;

			List<ApnLocationBean> list = db.findAllByWhere(
					ApnLocationBean.class, "time= '" + time + "'");
			if (list == null || list.size() < 1) {
				db.save(bean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 定位收尾
	 */
	public void finishTask() {
	}

	/**
	 * 同步缓存的位置数据
	 */
	public synchronized void uploadCachedLocations() {
		try {
			// Same identity check as caching; without it, no upload is attempted.
			if ("".equals(phoneNumber) || "".equals(token)
					|| "XXXXXXXXXXXXXXXX".equals(token)) {
				finishTask();
				return;
			}

			// 数据库未初始化
			if (db == null) {
				System.out.println("DB为空");
				return;
			}

			List<ApnLocationBean> listApnLocationBean = db
					.findAll(ApnLocationBean.class);
			// An empty cache still sends message 1, so the sync side counts as done.
			if (listApnLocationBean != null && listApnLocationBean.size() > 0) {
				JSONArray locationArray = new JSONArray();
				for (int i = 0; i < listApnLocationBean.size(); i++) {
					ApnLocationBean bean = listApnLocationBean.get(i);
					JSONObject jsonObj = new JSONObject();

					// 跳过两天前的缓存位置
					try {
						String date = bean.getTime();
						Calendar retvalCal = Calendar.getInstance();
						SimpleDateFormat sdf = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss");
						retvalCal.setTime(sdf.parse(date));
						long savedTime = retvalCal.getTimeInMillis();
						// Two days in milliseconds: 2*24*60*60*1000 = 172,800,000. The long cast
						// keeps the product out of int range. A time that fails to parse is not
						// skipped and is uploaded as is.
						long two = (long) 2 * 24 * 60 * 60 * 1000;
						long expireTime = savedTime + two;
						long now = System.currentTimeMillis();
						if (expireTime < now) {
							continue;
						}
					} catch (ParseException e) {
					}

					jsonObj.put("tm", bean.getTime());
					jsonObj.put("lon", bean.getLon());
					jsonObj.put("lat", bean.getLat());
					jsonObj.put("rads", bean.getRads());
					jsonObj.put("addr", bean.getAddr());
					jsonObj.put("lTp", "2");
					jsonObj.put("drc", bean.getDer());
					jsonObj.put("spd", bean.getSpeed());
					jsonObj.put("province", bean.getProvince());
					jsonObj.put("city", bean.getCity());
					jsonObj.put("district", bean.getDistrict());
					jsonObj.put("street", bean.getStreet());
					jsonObj.put("p", bean.getPhoneNum());
					locationArray.put(jsonObj);
				}
				String json = locationArray.toString();
				LogUtil2.log("位置数据apn--->>", json);
				Log.e("LocReport","离线位置数据apn--->>"+json);
				AjaxParams params = new AjaxParams();
				params.put("da", compressData(json));
				FinalHttp fh = new FinalHttp();
				fh.post(cacheUploadUrl, params, new AjaxCallBack() {
					@Override
					public void onSuccess(Object o) {
						handleSuccess((String) o);
					}

					public void handleSuccess(String response) {
						LogUtil2.log("位置数据apn状态返回--->>", response);
						Log.e("位置数据apn状态返回--->>", response);
						try {
							JSONObject obj = new JSONObject(response);
							// 如果位置返回成功，删除数据库中的缓存位置
							if (obj.has("s")) {
								if ("1".equals(obj.getString("s"))) {
									// An empty where clause deletes every cached row. That
									// includes rows skipped above as older than two days and rows
									// saved after findAll ran.
									db.deleteByWhere(ApnLocationBean.class, "");
								}
							}
						} catch (JSONException e) {
						} finally {
							completionHandler.sendEmptyMessage(1);
						}
					}

					@Override
					public void onFailure(Throwable t, String strMsg) {
						completionHandler.sendEmptyMessage(1);
						LogUtil2.log("位置数据apn状态返回--->>", "失败");
					}
				});

			} else {
				completionHandler.sendEmptyMessage(1);
			}
		} catch (JSONException e) {
			completionHandler.sendEmptyMessage(1);
		} catch (IOException e) {
			completionHandler.sendEmptyMessage(1);
		}

	}

	/**
	 * Created on the thread that constructs the service, so messages from the HTTP callbacks are
	 * handled there. What 0 means is the current upload; 1 means the cache sync.
	 */
	@SuppressLint("HandlerLeak")
	private Handler completionHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				uploadDone = true; // 当前位置上传结束
			}
			if (msg.what == 1) {
				syncDone = true;// 缓存位置同步结束
			}
			// Both flags must be set before the task finishes. Nothing here ever resets them, so
			// once both have been true, every later message calls finishTask again.
			if (uploadDone && syncDone) {
				// 结束逻辑
				finishTask();
			}
		}
	};

	/**
	 * 压缩数据（GZIP后编码为字符串）
	 */
	protected String compressData(String input) throws IOException {
		// Null or empty input is returned unchanged, not compressed or encoded.
		if (input == null || input.length() == 0) {
			return input;
		}
		GZIPOutputStream gos;
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		gos = new GZIPOutputStream(output);
		gos.write(input.getBytes("UTF-8"));
		// Closing finishes the GZIP trailer. Reading the bytes before this would give an
		// incomplete stream.
		gos.close();
		// The upload field "da" carries Base64 of the UTF-8 GZIP bytes.
		String result = Base64Encoder.encode(output.toByteArray());
		return result;
	}

}
