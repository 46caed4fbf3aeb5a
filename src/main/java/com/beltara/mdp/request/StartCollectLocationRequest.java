package com.beltara.mdp.request;

import com.google.gson.annotations.SerializedName;

/**
 * 开始采集定位Request对象: the feature that wants locations, its description and whether it is
 * shown in the console.
 */
public class StartCollectLocationRequest extends BaseRequest {

    @SerializedName("featureId")
    private String featureId;

    @SerializedName("description")
    private String description;

    @SerializedName("isShowInConsole")
    private boolean isShowInConsole;

    public StartCollectLocationRequest(String deviceId, String accessToken, String featureId,
                                       String description, boolean isShowInConsole) {
        super(deviceId, accessToken);
        this.featureId = featureId;
        this.description = description;
        this.isShowInConsole = isShowInConsole;
    }
}
