/*
 * Pairs a callback name with a JSON text payload, both held as plain strings; nothing here parses
 * or validates the JSON.
 */
package com.beldalin.gps.bean;

import java.io.Serializable;

public class H5CallBackBean implements Serializable  {
    private String callbackName;
    private String callbackJson;

    public String getCallbackJson() {
        return callbackJson;
    }

    public void setCallbackJson(String callbackJson) {
        this.callbackJson = callbackJson;
    }

    public String getCallbackName() {
        return callbackName;
    }

    public void setCallbackName(String callbackName) {
        this.callbackName = callbackName;
    }


}
