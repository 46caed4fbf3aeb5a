package com.beltara.mdp.exception;

import com.google.gson.annotations.SerializedName;

/**
 * The error body the location service answers with on a failed call, read with Gson:
 * {"errorCode": ..., "errorMessage": ...}. Only read, never thrown.
 */
public class ServiceException {

    @SerializedName("errorCode")
    private String errorCode;

    @SerializedName("errorMessage")
    private String errorMessage;

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
