package com.beltara.mdp;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.support.annotation.Nullable;
import android.util.Log;

import com.beltara.mdp.Interface.IUpdateConfigInterface;
import com.beltara.mdp.config.LocationCollectionServerConfig;
import com.beltara.mdp.util.LogUtil;

import java.util.Timer;
import java.util.TimerTask;

import permissions.dispatcher.PermissionUtils;

/**
 * Collect location service
 */
public class MDPLocationService extends Service {
    public final static String INTENT_EXTRA_IS_MANUAL_STOP_SERVICE = "is_manual_stop_service";
    private LocationManager mLocationManager;
    private long mMinTime;
    private LocationCollectionServerConfig mLocationCollectionServerConfig;
    private boolean isManualStopService = false;
    private static final int UPDATE_CONFIG_WHAT = 1;
    private static Timer mUploadTimer;
    private static TimerTask mUploadTimerTask;
    private int locationCount;
    private int configUpdateCount = 0;
    /**
     * Location listener
     */
    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            Log.d("Oswin", "j: " + locationCount ++);
            MDPLocationUploadManager.cacheToDB(MDPLocationService.this, location);
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {
            //ignore
        }

        @Override
        public void onProviderEnabled(String s) {
            //ignore
        }

        @Override
        public void onProviderDisabled(String s) {
            //ignore
        }
    };

    @Override
    public void onCreate() {
        Log.d("Oswin", "onCreate: onCreate");
        if (!PermissionUtils.hasSelfPermissions(this, new String[]{"android.permission.READ_PHONE_STATE", "android.permission.ACCESS_FINE_LOCATION"})) {
            isManualStopService = true;
            Log.d("Oswin", "onCreate: no permission");
            stopService(new Intent(this, MDPLocationService.class));
            return;
        }
        // StrictMode
        if (Build.VERSION.SDK_INT >= 11) {
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites().detectNetwork().penaltyLog().build());
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects().detectLeakedClosableObjects().penaltyLog().penaltyDeath().build());
        }
        Log.d("Oswin", "onCreate: has permission");
        mLocationCollectionServerConfig = new LocationCollectionServerConfig(this);
        IUpdateConfigInterface updateConfigInterface = new UpdateConfig();
        mLocationCollectionServerConfig.setUpdateConfigInterface(updateConfigInterface);
        Log.d("Oswin", "onCreate: has permission 1");
        startUploadTimer();
        setLocationListener();
        registerReceiver();
        super.onCreate();
    }

    @SuppressWarnings("deprecation")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.d("execute onStartCommand");
        Log.d("Oswin", "onStartCommand: onStartCommand");
        Intent notificationIntent = new Intent();
        PendingIntent contentIntent = PendingIntent
                .getActivity(this, 123456, notificationIntent, PendingIntent.FLAG_ONE_SHOT);
        this.startForeground(
                123456,
                new Notification.Builder(this)
                        .setContentTitle("\u53cc\u5b9a\u4f4d")
                        .setContentText("\u53cc\u5b9a\u4f4d\u7cfb\u7edf\u6b63\u5728\u6536\u96c6\u60a8\u7684\u4f4d\u7f6e\u4fe1\u606f")
                        .setContentIntent(contentIntent)
                        .build());
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        Log.d("Oswin", "onDestroy: ");
        clearUploadTimer();
        clearLocationListener();
        // config and receiver are only set up when onCreate got the permissions
        if (mLocationCollectionServerConfig != null) {
            mLocationCollectionServerConfig.clearUpdateConfigTimer();
            unregisterReceiver(stopServiceReceiver);
        }
        stopForeground(true);
        super.onDestroy();
        if (!isManualStopService) {
            Log.d("Oswin", "onDestroy: 111");
            LogUtil.d("restart MDPLocationService killed by system");
            startService(new Intent(this, MDPLocationService.class));
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void setLocationListener() {
        if (mLocationManager == null) {
            mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        }

        try {
            mMinTime = mLocationCollectionServerConfig.getCollectLocationInterval();
            Log.d("Oswin", "mMinTime: " + mMinTime);
            mLocationManager.requestLocationUpdates(
                    LocationManager.GPS_PROVIDER,
                    mMinTime,
                    0,
                    locationListener);
        }
        catch (SecurityException ex) {
            LogUtil.e(ex.getMessage());
        }
    }

    private void clearLocationListener() {
        try {
            if (mLocationManager != null) {
                mLocationManager.removeUpdates(locationListener);
            }
        }
        catch (SecurityException ex) {
            LogUtil.e(ex.getMessage());
        }
    }

    private void startUploadTimer() {
        clearUploadTimer();
        mUploadTimer = new Timer();
        mUploadTimerTask = new TimerTask() {
            @Override
            public void run() {
                MDPLocationUploadManager uploadManager = new MDPLocationUploadManager(MDPLocationService.this);
                uploadManager.uploadingLocations();
            }
        };
        long uploadInterval = mLocationCollectionServerConfig.getUploadLocationsInterval();
        mUploadTimer.schedule(mUploadTimerTask, uploadInterval, uploadInterval);
    }

    private void clearUploadTimer() {
        if (mUploadTimerTask != null) {
            mUploadTimerTask.cancel();
            mUploadTimerTask = null;
        }
        if (mUploadTimer != null) {
            mUploadTimer.cancel();
            mUploadTimer.purge();
            mUploadTimer = null;
        }
    }

    /**
     * Listening update configuration
     */
    private class UpdateConfig implements IUpdateConfigInterface {
        @Override
        public void ConfigurationUpdated() {
            Log.d("Oswin", "i: " + configUpdateCount ++);
            if (mMinTime != mLocationCollectionServerConfig.getCollectLocationInterval()) {
                Message message = mUpdateConfigHandler.obtainMessage(UPDATE_CONFIG_WHAT);
                mUpdateConfigHandler.sendMessage(message);
            }
        }
    }

    UpdateConfigHandler mUpdateConfigHandler = new UpdateConfigHandler(Looper.getMainLooper());

    @SuppressLint("HandlerLeak")
    private class UpdateConfigHandler extends Handler {
        public UpdateConfigHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE_CONFIG_WHAT:
                    clearLocationListener();
                    setLocationListener();
                    break;
            }
        }
    }

    /**
     * Listening to stop location service broadcast
     */
    private BroadcastReceiver stopServiceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            isManualStopService = intent.getBooleanExtra(INTENT_EXTRA_IS_MANUAL_STOP_SERVICE, false);
            stopService(new Intent(MDPLocationService.this, MDPLocationService.class));
        }
    };

    private void registerReceiver() {
        final IntentFilter filter = new IntentFilter();
        filter.addAction("com.beltara.mdp.stopLocationService");
        registerReceiver(stopServiceReceiver, filter);
    }
}
