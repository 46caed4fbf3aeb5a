package com.beltara.mdp;

import android.content.Context;
import android.location.Location;

import com.beltara.mdp.config.LocationCollectionConfig;
import com.beltara.mdp.dao.LocationDBModelDao;
import com.beltara.mdp.entity.LocationDBModel;
import com.beltara.mdp.handler.BaseAsyncHttpResponseHandler;
import com.beltara.mdp.proxy.LocationServiceProxy;
import com.beltara.mdp.request.MDPUploadLocationRequest;
import com.beltara.mdp.util.DeviceUtil;
import com.beltara.mdp.util.LogUtil;

import java.util.List;

/**
 * Uploading location
 */
public class MDPLocationUploadManager {
    private Context mContext;
    private List<LocationDBModel> mUploadingLocations;

    public MDPLocationUploadManager(Context context) {
        this.mContext = context;
    }

    /**
     * 将新location插入到DB中
     * @param location 新location
     */
    public static void cacheToDB(Context context, Location location) {
        if (location == null) {
            return;
        }
        LocationDBModelDao locationDBModelDao = new LocationDBModelDao(context);
        try {
            locationDBModelDao.insert(location);
        }
        catch (Exception ex) {
            LogUtil.e(ex.getMessage());
        }
    }

    /**
     * 删除list所包含的locations
     * @param locations list of location
     */
    public static void deleteUploadedLocations(Context context, List<LocationDBModel> locations) {
        if (locations == null || locations.size() <= 0) {
            return;
        }
        LocationDBModelDao locationDBModelDao = new LocationDBModelDao(context);
        try {
            locationDBModelDao.delete(locations);
        }
        catch (Exception ex) {
            LogUtil.e(ex.getMessage());
        }
    }

    /**
     * Upload locations
     */
    public void uploadingLocations() {
        LocationDBModelDao locations = new LocationDBModelDao(mContext);
        try {
            mUploadingLocations = locations.query();
            if (mUploadingLocations != null && mUploadingLocations.size() > 0) {
                MDPUploadLocationRequest request = new MDPUploadLocationRequest(DeviceUtil.getDeviceIdentity(mContext), LocationCollectionConfig.getInstance(mContext).getAccessToken(), mUploadingLocations);
                LocationServiceProxy proxy = new LocationServiceProxy(mContext);
                proxy.uploadingLocations(mContext, request, new UploadingLocationHandler(mContext));
            }
        }
        catch (Exception ex) {
            LogUtil.e(ex.getMessage());
        }
    }

    private class UploadingLocationHandler extends BaseAsyncHttpResponseHandler {
        public UploadingLocationHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(String responseString) {
            deleteUploadedLocations(mContext, mUploadingLocations);
        }

        @Override
        public void onFailure(int statusCode, String responseString) {
            super.onFailure(statusCode, responseString);
            //do nothing, let's wait for next upload timer.
        }
    }
}
