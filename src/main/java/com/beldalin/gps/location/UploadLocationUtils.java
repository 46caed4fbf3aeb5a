package com.beldalin.gps.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.beldalin.gps.application.AppPreferences;
import com.beldalin.gps.application.PubParamsApplication;
import com.beldalin.gps.bean.ApnLocationBean;
import com.beldalin.gps.bean.UpdateResultBean;
import com.beldalin.gps.mvp.main.UpdateResultUtil;
import com.beldalin.gps.application.ApiUrls;
import com.beldalin.gps.util.AppUtils;
import com.beldalin.gps.util.DateFormats;
import com.beldalin.gps.util.LogUtil2;
import com.beldalin.gps.util.NetworkStatus;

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

/**
 * Process-wide singleton that uploads live locations, caches failed uploads in the local
 * "HDC_APN_LAC" table and sends that cache as one batch.
 */
public class UploadLocationUtils {

    /**
     * Creation is guarded by lock so concurrent first callers share one instance; it is always
     * built with the application context, never a caller's context.
     */
    public static UploadLocationUtils getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new UploadLocationUtils(
                        PubParamsApplication.getAppContext());
            }
            return instance;
        }
    }

    private static UploadLocationUtils instance = null;
    private static final Object lock = new Object();

    /**
     * Before each live upload, any cached locations are sent first if the network is available.
     * court only adds a "(0)", "(1)" or "(2)" marker to the street; any other value leaves the
     * street unchanged.
     */
    public void uploadLocation(BDLocation location, int court) {
        if (NetworkStatus.isNetworkAvailable()) {
            uploadCachedLocations();
        }

        try {
            int tpLocation = 2;
            location.getTime();
            int loctp = location.getLocType();// 获取定位类型
            double lat = location.getLatitude();// 获取纬度信息
            double lon = location.getLongitude();// 获取经度信息
            float rads = location.getRadius();// 获取定位精准度
            String addr = "";
            String city = location.getCity();
            String province = location.getProvince();
            String district = location.getDistrict();
            String street = location.getStreet();
            int der = (int) location.getDerect();

            float speed = 0;
            // Speed is sent only for GPS fixes and the address string only for network fixes;
            // otherwise speed stays 0 and addr stays empty.
            if (loctp == BDLocation.TypeGpsLocation) {
                speed = location.getSpeed();
                int satellite = location.getSatelliteNumber();
            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                city = location.getCity();
                addr = location.getAddrStr();
            }

            if(court==0){
                street+="(0)";
            }else if (court==1){
                street+="(1)";
            }else if(court==2){
                street+="(2)";
            }

            // coordinates near zero are treated as invalid and not uploaded
            if ((lat >-10&&lat<10)||(lon>-10&&lon<10)) {
                return;
            }
            AjaxParams params = new AjaxParams();
            params.put("m", AppUtils.deviceId);
            params.put("p", userInfo.getPhoneNum());
            params.put("vc",
                    String.valueOf((AppUtils.getVersionCode())));
            params.put("lon", String.valueOf(lon));
            params.put("lat", String.valueOf(lat));
            params.put("rads", String.valueOf(rads));
            params.put("addr", addr);
            params.put("lTp", String.valueOf(tpLocation));
            params.put("drc", String.valueOf(der));
            params.put("spd", String.valueOf(speed));
            // Cell fields are always sent as 0 for this upload type.
            params.put("mcc", String.valueOf(0));
            params.put("mnc", String.valueOf(0));
            params.put("cid", String.valueOf(0));
            params.put("lac", String.valueOf(0));
            params.put("province", province);
            params.put("city", city);
            params.put("district", district);
            params.put("street", street);
            FinalHttp finalHttp = new FinalHttp();
            LogUtil2.log("1位置数据" + "locationparams--->>", params.toString());
            // The callback keeps this location so it can be cached if the post or its response
            // fails.
            finalHttp.post(ApiUrls.LOCATION_UPLOAD_URL,
                    params, new UploadCallback(location, db, handler));
        } catch (Exception e2) {
            // Any exception while building the request, such as a null location, posts message 0
            // instead of propagating.
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Caches the location unless the server replies with JSON whose "s" field is the string "1".
     */
    public class UploadCallback extends AjaxCallBack<String> {

        private Handler handler;
        private FinalDb db;
        private BDLocation location;

        UploadCallback(BDLocation location, FinalDb db, Handler handler) {

            this.db = db;
            this.location = location;
            this.handler = handler;
        }

        @Override
        public void onFailure(Throwable t, String strMsg) {
            super.onFailure(t, strMsg);
            cacheLocation(location);
        }

        @Override
        public void onSuccess(String arg0) {
            super.onSuccess(arg0);
            Log.d("kzr_loc", "onSuccess : " + arg0);
            try {
                JSONObject jo = new JSONObject(arg0);
                if (jo.has("s") && jo.getString("s").equals("1")) {
                    // uploaded, nothing to cache
                } else {
                    cacheLocation(location);
                }
            } catch (JSONException e) {
                cacheLocation(location);
            }
        }


    }

    /**
     * Failures here are reported through UpdateResultUtil and are not rethrown. db, token or
     * phoneNumber may then stay null, which later methods must tolerate.
     */
    private UploadLocationUtils(Context context) {
        try {
            db = FinalDb.create(PubParamsApplication.getAppContext(),
                    "HDC_APN_LAC");
            userInfo = new AppPreferences(
                    PubParamsApplication.getAppContext());
            sessionInfo = new AppPreferences(
                    PubParamsApplication.getAppContext(),
                    userInfo.getPhoneNum());
            phoneNumber = userInfo.getPhoneNum();
            token = sessionInfo.getLogonBean().getToken();
        } catch (Exception e) {
            e.printStackTrace();
            if (updateResultUtil == null) {
                updateResultUtil = new UpdateResultUtil(null);
            }
            updateResultBean = new UpdateResultBean(-1, -1, -1, -1, -1, DateFormats.formatCurrentDateTime(), "UploadocationUtils-struc --> db-eception : " + e.toString());
            updateResultUtil.updateResult(updateResultBean, null);
        }
    }

    private FinalDb db = null;
    private AppPreferences userInfo = null;
    private AppPreferences sessionInfo = null;
    private String phoneNumber;
    private String token;

    /**
     * Sends every cached row as one gzip-compressed, encoded JSON array. Rows are deleted only
     * after the server confirms with "s" equal to "1". Message 1 is posted on every exit path
     * except the early returns.
     */
    private void uploadCachedLocations() {
        try {
            // No batch is sent without a logged-in phone number and token. The literal token
            // compared here is also treated as not logged in.
            if ("".equals(phoneNumber) || "".equals(token) || "XXXXXXXXXXXXXXXX".equals(token)) {
                return;
            }
            if(db == null){
                System.out.println("DB为空");
                return;
            }
            // findAll loads the whole table, so a large cache becomes one large request.
            List<ApnLocationBean> list = db.findAll(ApnLocationBean.class);
            if (list != null && list.size() > 0) {
                JSONArray array = new JSONArray();
                for (int i = 0; i < list.size(); i++) {
                    ApnLocationBean bean = list.get(i);
                    JSONObject object = new JSONObject();
                    try {
                        String beanTM = bean.getTime();
                        Calendar cal = Calendar.getInstance();
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        cal.setTime(df.parse(beanTM));
                        long beanMillis = cal.getTimeInMillis();
                        long nowMillis = System.currentTimeMillis();
                    } catch (ParseException e) {
                    }
                    // Each row carries its own phone number and capture time, so cached rows keep
                    // the identity they were saved under.
                    object.put("tm", bean.getTime());
                    object.put("lon", bean.getLon());
                    object.put("lat", bean.getLat());
                    object.put("rads", bean.getRads());
                    object.put("addr", bean.getAddr());
                    // The location type is always "2", matching tpLocation in uploadLocation.
                    object.put("lTp", String.valueOf(2));
                    object.put("drc", bean.getDer());
                    object.put("spd", bean.getSpeed());
                    object.put("province", bean.getProvince());
                    object.put("city", bean.getCity());
                    object.put("district", bean.getDistrict());
                    object.put("street", bean.getStreet());
                    object.put("p", bean.getPhoneNum());
                    array.put(object);
                }
                String dataString = array.toString();
                LogUtil2.log("位置数据apn--->>", dataString);
                Log.e("MAOXIN", "离线位置数据apn--->>" + dataString);
                AjaxParams params = new AjaxParams();
                params.put("da", compressAndEncode(dataString));
                FinalHttp finalHttp = new FinalHttp();
                finalHttp.post(ApiUrls.uploadCachedLocationsUrl, params, new AjaxCallBack() {

                    @Override
                    public void onSuccess(Object t) {
                        handleUploadResponse((String) t);
                    }

                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                        handler.sendEmptyMessage(1);
                        LogUtil2.log("位置数据apn状态返回--->>", "失败");
                    }

                    private void handleUploadResponse(String response) {
                        LogUtil2.log("位置数据apn状态返回--->>", response);
                        Log.e("位置数据apn状态返回--->>", response);
                        try {
                            JSONObject jo = new JSONObject(response);
                            if (jo.has("s")
                                    && "1".equals(jo.getString("s"))) {
                                // An empty where clause deletes all rows, including any cached
                                // after this batch was read.
                                db.deleteByWhere(ApnLocationBean.class, "");
                            }
                        } catch (JSONException e) {
                        } finally {
                            // Message 1 is posted whether the response is accepted, rejected or
                            // unparseable.
                            handler.sendEmptyMessage(1);
                        }
                    }
                });

            } else {
                handler.sendEmptyMessage(1);
            }
        } catch (JSONException e1) {
            handler.sendEmptyMessage(1);
        } catch (IOException e) {
            handler.sendEmptyMessage(1);
        }
    }

    @SuppressLint("HandlerLeak")
    private android.os.Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:

                    break;
                case 1:

                    break;
            }
        }
    };

    /**
     * Returns null or empty input unchanged. Other input is encoded as UTF-8, gzipped, then
     * Base64-encoded. gzip must be closed before toByteArray so the trailer is written.
     */
    protected String compressAndEncode(String dataString)
            throws IOException {
        if (dataString == null || dataString.length() == 0) {
            return dataString;
        }
        ByteArrayOutputStream out;
        out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        gzip.write(dataString.getBytes("UTF-8"));
        gzip.close();
        return Base64Encoder.encode(out.toByteArray());
    }

    private UpdateResultUtil updateResultUtil;
    private UpdateResultBean updateResultBean;

    /**
     * Stores a failed location for a later batch upload. It uses the same login check as
     * uploadCachedLocations, so nothing is cached while logged out.
     */
    private void cacheLocation(BDLocation location) {
        System.out.println("1进入缓存定位-->" + location.getAddrStr() + "====" +
                location.getLatitude());
        try {
            if ("".equals(phoneNumber) || "".equals(token) || "XXXXXXXXXXXXXXXX".equals(token)) {
                return;
            }
            // This time string is both the stored timestamp and the duplicate key checked below.
            String time = com.android.common.TimeUtil.getCurrentTime();
            ApnLocationBean bean = new ApnLocationBean();
            bean.setCid(0);
            bean.setLac(0);
            bean.setMcc(0);
            bean.setMnc(0);
            bean.setTime(time);
            int loctp = location.getLocType();// 获取定位类型
            double lat = location.getLatitude();// 获取纬度信息
            double lon = location.getLongitude();// 获取经度信息
            float rads = location.getRadius();// 获取定位精准度
            int der = (int) location.getDerect();

            String addr = "";
            String city = location.getCity();
            String province = location.getProvince();
            String district = location.getDistrict();
            String street = location.getStreet();
            float speed = 0;
            // Field selection mirrors uploadLocation so cached and live records carry the same
            // data.
            if (loctp == BDLocation.TypeGpsLocation) {
                speed = location.getSpeed();
            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                speed = 0;
                city = location.getCity();
                addr = location.getAddrStr();
            }

            bean.setLon(String.valueOf(lon));
            bean.setLat(String.valueOf(lat));
            bean.setRads(String.valueOf(rads));
            bean.setAddr(addr);
            bean.setProvince(province);
            bean.setCity(city);
            bean.setDistrict(district);
            bean.setStreet(street);
            bean.setSpeed(String.valueOf(speed));
            bean.setDer(String.valueOf(der));
            bean.setPhoneNum(userInfo.getPhoneNum());
            // Reopens the table if the constructor failed to create it.
            if (db == null) {
                db = FinalDb.create(PubParamsApplication.getAppContext(),
                        "HDC_APN_LAC");
            }
            System.out.println("1进入缓存定位-->" + time);
            // A row is saved only when no row has the same time, so two fixes in the same second
            // keep only the first.
            List<ApnLocationBean> lastData = db.findAllByWhere(ApnLocationBean.class, "time= '" + time + "'");
            if (lastData == null || lastData.size() < 1) {
                db.save(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (updateResultUtil == null) {
                updateResultUtil = new UpdateResultUtil(null);
            }
            updateResultBean = new UpdateResultBean(-1, -1, -1, -1, -1, DateFormats.formatCurrentDateTime(), "UploadocationUtils-apnocation --> save-db-eception : " + e.toString());
            updateResultUtil.updateResult(updateResultBean, null);
        }
    }

}
