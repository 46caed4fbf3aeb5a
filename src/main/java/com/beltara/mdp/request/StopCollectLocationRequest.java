package com.beltara.mdp.request;

import com.google.gson.annotations.SerializedName;

/**
 * 停止采集定位Request对象
 */
public class StopCollectLocationRequest extends BaseRequest {

    @SerializedName("featureId")
    private String featureId;

    public StopCollectLocationRequest(String deviceId, String accessToken, String featureId) {
        super(deviceId, accessToken);
        this.featureId = featureId;
    }
}
