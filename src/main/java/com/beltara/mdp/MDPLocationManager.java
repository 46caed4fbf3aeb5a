package com.beltara.mdp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.beltara.mdp.config.LocationCollectionConfig;
import com.beltara.mdp.handler.BaseAsyncHttpResponseHandler;
import com.beltara.mdp.proxy.LocationServiceProxy;
import com.beltara.mdp.request.GetStatusRequest;
import com.beltara.mdp.request.StartCollectLocationRequest;
import com.beltara.mdp.request.StopCollectLocationRequest;
import com.beltara.mdp.util.BroadcastUtil;
import com.beltara.mdp.util.DeviceUtil;
import com.beltara.mdp.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.PermissionUtils;

/**
 * Startup collection location.
 */
public class MDPLocationManager {
    private Context mContext;

    public MDPLocationManager(Context context) {
        this.mContext = context;
    }

    /**
     * Start collect location
     */
    public void startCollectLocation(String featureId, String description, boolean isShowInConsole) {
        if (!DeviceUtil.IsGpsEnabled(mContext)) {
            BroadcastUtil.sendErrorBroadcast(mContext, "com.beltara.mdp.startLocationServiceFailed", 20000001, "Location was not enabled.");
            return;
        }
        if (!PermissionUtils.hasSelfPermissions(mContext, new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.READ_PHONE_STATE"})) {
            BroadcastUtil.sendErrorBroadcast(mContext, "com.beltara.mdp.startLocationServiceFailed", 20000002, "Need ACCESS_FINE_LOCATION and READ_PHONE_STATE permissions");
            return;
        }
        StartCollectLocationRequest request = new StartCollectLocationRequest(DeviceUtil.getDeviceIdentity(mContext), LocationCollectionConfig.getInstance(mContext).getAccessToken(), featureId, TextUtils.isEmpty(description) ? "" : description, isShowInConsole);
        new LocationServiceProxy(mContext).startCollectLocation(mContext, request, new StartCollectLocationHandler(mContext));
    }

    /**
     * Stop collect location
     */
    public void stopCollectLocation(String featureId) {
        if (!PermissionUtils.hasSelfPermissions(mContext, new String[]{"android.permission.READ_PHONE_STATE"})) {
            BroadcastUtil.sendErrorBroadcast(mContext, "com.beltara.mdp.stopLocationServiceFailed", 20000002, "Need READ_PHONE_STATE permissions");
            return;
        }
        StopCollectLocationRequest request = new StopCollectLocationRequest(DeviceUtil.getDeviceIdentity(mContext), LocationCollectionConfig.getInstance(mContext).getAccessToken(), featureId);
        new LocationServiceProxy(mContext).stopCollectLocation(mContext, request, new StopCollectLocationHandler(mContext));
    }

    /**
     * Get status
     */
    public void getStatus(String featureId) {
        if (!PermissionUtils.hasSelfPermissions(mContext, new String[]{"android.permission.READ_PHONE_STATE"})) {
            BroadcastUtil.sendErrorBroadcast(mContext, "com.beltara.mdp.getStatusFailed", 20000002, "Need READ_PHONE_STATE permissions");
            return;
        }
        GetStatusRequest request = new GetStatusRequest(DeviceUtil.getDeviceIdentity(mContext), LocationCollectionConfig.getInstance(mContext).getAccessToken(), featureId);
        new LocationServiceProxy(mContext).getStatus(mContext, request, new GetStatusHandler(mContext));
    }

    private class StartCollectLocationHandler extends BaseAsyncHttpResponseHandler {
        public StartCollectLocationHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(String responseString) {
            mContext.startService(new Intent(mContext, MDPLocationService.class));
            BroadcastUtil.sendBroadcast(mContext, "com.beltara.mdp.startLocationServiceSucceed", null);
        }

        @Override
        public void onFailure(int statusCode, String responseString) {
            super.onFailure(statusCode, responseString);
            BroadcastUtil.sendErrorBroadcast(mContext, "com.beltara.mdp.startLocationServiceFailed", statusCode, responseString);
        }
    }

    private class StopCollectLocationHandler extends BaseAsyncHttpResponseHandler {
        public StopCollectLocationHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(String responseString) {
            Bundle data = new Bundle();
            data.putBoolean(MDPLocationService.INTENT_EXTRA_IS_MANUAL_STOP_SERVICE, true);
            BroadcastUtil.sendBroadcast(mContext, "com.beltara.mdp.stopLocationService", data);
            BroadcastUtil.sendBroadcast(mContext, "com.beltara.mdp.stopLocationServiceSucceed", null);
        }

        @Override
        public void onFailure(int statusCode, String responseString) {
            super.onFailure(statusCode, responseString);
            BroadcastUtil.sendErrorBroadcast(mContext, "com.beltara.mdp.stopLocationServiceFailed", statusCode, responseString);
        }
    }

    private class GetStatusHandler extends BaseAsyncHttpResponseHandler {
        public GetStatusHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(String responseString) {
            // falls back to the raw response when it is not a JSON object with a status
            String status = responseString;
            try {
                JSONObject jsonObject = new JSONObject(responseString);
                status = jsonObject.getString("status");
            } catch (JSONException ex) {
                LogUtil.e(ex.getMessage());
            }
            Bundle data = new Bundle();
            data.putString("status", status);
            BroadcastUtil.sendBroadcast(mContext, "com.beltara.mdp.getStatusSucceed", data);
        }

        @Override
        public void onFailure(int statusCode, String responseString) {
            super.onFailure(statusCode, responseString);
            BroadcastUtil.sendErrorBroadcast(mContext, "com.beltara.mdp.getStatusFailed", statusCode, responseString);
        }
    }
}
