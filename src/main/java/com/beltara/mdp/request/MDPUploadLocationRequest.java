/*
 * Builds the upload request body by copying each stored location into a serialisable location.
 * Each copy keeps the same coordinates, speed and direction, and its time is turned into a
 * formatted string.
 */
package com.beltara.mdp.request;

import com.beltara.mdp.entity.LocationDBModel;
import com.beltara.mdp.util.DateUtil;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传位置反馈Request对象
 */
public class MDPUploadLocationRequest extends BaseRequest {

    @SerializedName("deviceLocations")
    private List<MDPLocation> deviceLocations;

    public List<MDPLocation> getDeviceLocations() {
        return deviceLocations;
    }

    public void setDeviceLocations(List<MDPLocation> deviceLocations) {
        this.deviceLocations = deviceLocations;
    }

    public MDPUploadLocationRequest(String accessToken,
                                    String deviceId, List<LocationDBModel> locations) {
        super(accessToken, deviceId);
        List<MDPLocation> mdpLocations = new ArrayList<>();
        // Input order is kept. An empty list gives an empty deviceLocations array, and a null list
        // throws NullPointerException.
        for (LocationDBModel locationLocalModel : locations) {
            MDPLocation mdpLocation = new MDPLocation();
            mdpLocation.setLongitude(locationLocalModel.getLongitude());
            mdpLocation.setLatitude(locationLocalModel.getLatitude());
            mdpLocation.setAltitude(locationLocalModel.getAltitude());
            mdpLocation.setSpeed(locationLocalModel.getSpeed());
            mdpLocation.setDirection(locationLocalModel.getDirection());
            // The time is formatted with DateUtil's default format, so the server sees a text
            // timestamp rather than the stored value.
            mdpLocation.setTime(DateUtil.getDefaultDateFormat().format(locationLocalModel.getTime()));
            mdpLocations.add(mdpLocation);
        }
        setDeviceLocations(mdpLocations);
    }
}
