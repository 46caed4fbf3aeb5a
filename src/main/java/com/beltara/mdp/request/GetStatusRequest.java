package com.beltara.mdp.request;

import com.google.gson.annotations.SerializedName;

/**
 * 获取服务运行状态Request对象
 */
public class GetStatusRequest extends BaseRequest {

    @SerializedName("featureId")
    private String featureId;

    public GetStatusRequest(String deviceId, String accessToken, String featureId) {
        super(deviceId, accessToken);
        this.featureId = featureId;
    }
}
