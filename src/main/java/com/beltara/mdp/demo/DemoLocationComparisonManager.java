/*
 * Static entry point that builds a new proxy on each call and passes the caller's handler to its
 * statistics request.
 */
package com.beltara.mdp.demo;

import android.content.Context;

import com.beltara.mdp.handler.BaseAsyncHttpResponseHandler;

public class DemoLocationComparisonManager {

    public static void getLocationComparedResult(Context context, BaseAsyncHttpResponseHandler handler) {
        DemoLocationComparisonServiceProxy proxy = new DemoLocationComparisonServiceProxy(context);
        proxy.getLocation(context, handler);
    }
}
