/*
 * Builds requests to the location statistics endpoint. The constructor reads the server URL once
 * from the shared config, and getLocation appends the endpoint path and sends a GET with no
 * parameters through HttpUtil, leaving the response to the handler.
 */
package com.beltara.mdp.demo;

import android.content.Context;

import com.beltara.mdp.config.LocationCollectionConfig;
import com.beltara.mdp.handler.BaseAsyncHttpResponseHandler;
import com.beltara.mdp.util.HttpUtil;
import com.loopj.android.http.RequestParams;

//接口封装
public class DemoLocationComparisonServiceProxy {

    /**
     * The demo host (SERVER_URL of the asset), over plain HTTP with no credentials.
     */
    private final String baseUrl;

    public DemoLocationComparisonServiceProxy(Context context) {
        baseUrl = LocationCollectionConfig.getInstance(context).getServerUrl();
    }

    public void getLocation(Context context, BaseAsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        HttpUtil.get(context, baseUrl + "/Location/getMobileLocationStatistic", params, handler);
    }
}
