package com.beltara.mdp.demo;

import android.content.Context;

import com.beltara.mdp.handler.BaseAsyncHttpResponseHandler;
import com.beltara.mdp.util.HttpUtil;
import com.loopj.android.http.RequestParams;

//接口封装
public class DemoLocationComparisonServiceProxy {

    /**
     * A fixed demo host over plain HTTP with no credentials.
     */
    private final String baseUrl = "http://203.0.113.10:8090";

    public DemoLocationComparisonServiceProxy() {
    }

    public void getLocation(Context context, BaseAsyncHttpResponseHandler handler) {
        // The request is sent without any parameters.
        RequestParams params = new RequestParams();
        HttpUtil.get(context, baseUrl + "/Location/getMobileLocationStatistic", params, handler);
    }
}
