/*
 * Holds the collect and upload intervals, in milliseconds, that the server's configuration
 * response sets. The constructor requests the configuration once and starts a timer that requests
 * it again every ten minutes. Each response goes through ConfigurationHandler, which converts the
 * second values to milliseconds, stores them through the setters and then notifies the registered
 * listener. clearUpdateConfigTimer stops the periodic reload.
 */
package com.beltara.mdp.config;

import android.content.Context;
import android.util.Log;

import com.beltara.mdp.Interface.IUpdateConfigInterface;
import com.beltara.mdp.handler.BaseAsyncHttpResponseHandler;
import com.beltara.mdp.proxy.ConfigurationProxy;
import com.beltara.mdp.util.LogUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

//Read collect and upload interval configuration from the server
public class LocationCollectionServerConfig {

    private static final String COLLECT_LOCATION_INTERVAL = "sdkCollectLocationPeriod";
    private static final String UPLOAD_LOCAlTION_INTERVAL = "sdkUploadInterval";

    /**
     * Default of 10000 ms, used before any response arrives and whenever the server sends zero, a
     * negative value or nothing.
     */
    private static final int minUploadLocationsInterval = 10000;
    private static final int minCollectLocationInterval = 10000;

    private int uploadLocationsInterval = minUploadLocationsInterval;

    public int getUploadLocationsInterval() {
        return uploadLocationsInterval;
    }

    public void setUploadLocationsInterval(int uploadLocationsInterval) {
        // Only non-positive values are replaced; a positive value below the default, such as 5000,
        // is kept as it is.
        if (uploadLocationsInterval <= 0) {
            uploadLocationsInterval = minUploadLocationsInterval;
        }
        this.uploadLocationsInterval = uploadLocationsInterval;
    }

    private int collectLocationInterval = minCollectLocationInterval;

    public int getCollectLocationInterval() {
        return collectLocationInterval;
    }

    public void setCollectLocationInterval(int collectLocationInterval) {
        if (collectLocationInterval <= 0) {
            collectLocationInterval = minCollectLocationInterval;
        }
        Log.d("DevLog", "collectLocationInterval :" + collectLocationInterval);

        this.collectLocationInterval = collectLocationInterval;
    }

    private IUpdateConfigInterface mUpdateConfigInterface;

    public void setUpdateConfigInterface(IUpdateConfigInterface updateConfigInterface) {
        mUpdateConfigInterface = updateConfigInterface;
    }

    private Context mContext;

    /**
     * Static, so shared by every instance: a newer instance overwrites them, and
     * clearUpdateConfigTimer cancels only the latest timer.
     */
    private static Timer mUpdateConfigTimer;
    private static TimerTask mUpdateConfigTimerTask;

    public LocationCollectionServerConfig(Context context) {
        this.mContext = context;
        // The listener field is still null here, so a response handled before the constructor
        // returns changes the intervals without any callback.
        new ConfigurationProxy(context).loadConfigurationSync(context, new ConfigurationHandler(context));
        startUpdateConfigTimer();
    }

    private class ConfigurationHandler extends BaseAsyncHttpResponseHandler {

        public ConfigurationHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(String responseString) {
            try {
                JSONObject responseJson = new JSONObject(responseString);
                // optInt yields 0 for a missing or non-numeric key, which the setters turn into
                // the 10000 ms default; a value of 30 becomes 30000 ms.
                int intRawCollectLocationInterval = responseJson.optInt(COLLECT_LOCATION_INTERVAL);
                int intRawUploadLocationInterval = responseJson.optInt(UPLOAD_LOCAlTION_INTERVAL);

                setCollectLocationInterval(intRawCollectLocationInterval * 1000);
                setUploadLocationsInterval(intRawUploadLocationInterval * 1000);
                if (mUpdateConfigInterface != null) {
                    mUpdateConfigInterface.ConfigurationUpdated();
                }
            } catch (JSONException e) {
                LogUtil.e(e.getMessage());
            }
        }

        @Override
        public void onFailure(int statusCode, String errorMessage) {
            super.onFailure(statusCode, errorMessage);
        }
    }

    private void startUpdateConfigTimer() {
        // 间隔10min再次加载配置文件
        mUpdateConfigTimer = new Timer();
        mUpdateConfigTimerTask = new TimerTask() {
            @Override
            public void run() {
                Log.d("DevLog", "startUpdateConfigTimer:");
                new ConfigurationProxy(mContext).loadConfigurationSync(mContext, new ConfigurationHandler(mContext));
            }
        };
        // The first reload waits the full 600000 ms, since the constructor has just loaded once,
        // then repeats every 600000 ms on the timer's own thread.
        mUpdateConfigTimer.schedule(mUpdateConfigTimerTask, 10 * 60 * 1000, 10 * 60 * 1000);
    }

    public void clearUpdateConfigTimer() {
        // Both references are nulled after cancelling, so a second call does nothing, and only a
        // new instance starts another timer.
        if (mUpdateConfigTimerTask != null) {
            mUpdateConfigTimerTask.cancel();
            mUpdateConfigTimerTask = null;
        }
        if (mUpdateConfigTimer != null) {
            mUpdateConfigTimer.cancel();
            mUpdateConfigTimer.purge();
            mUpdateConfigTimer = null;
        }
    }
}
