/*
 * Wraps the location service endpoints: start and stop collection, location upload and status
 * query. Each method serialises its request object to JSON with Gson and posts it to the server
 * URL fixed at construction plus a path. Start, stop and status go through the non-blocking client
 * and return at once, with results delivered later to the handler. Upload goes through the
 * blocking client and returns only after its handler has run.
 */
package com.beltara.mdp.proxy;

import android.content.Context;

import com.beltara.mdp.config.LocationCollectionConfig;
import com.beltara.mdp.handler.BaseAsyncHttpResponseHandler;
import com.beltara.mdp.request.GetStatusRequest;
import com.beltara.mdp.request.MDPUploadLocationRequest;
import com.beltara.mdp.request.StartCollectLocationRequest;
import com.beltara.mdp.request.StopCollectLocationRequest;
import com.beltara.mdp.util.HttpUtil;
import com.google.gson.Gson;

public class LocationServiceProxy {

    private final String baseUrl;

    public LocationServiceProxy(Context context) {
        baseUrl = LocationCollectionConfig.getInstance(context).getServerUrl();
    }


    /**
     * 开始采集定位
     *
     * @param context
     * @param startCollectLocationRequest
     * @param mdpTextHttpResponseHandler
     */
    public void startCollectLocation(Context context,
                                     StartCollectLocationRequest startCollectLocationRequest,
                                     BaseAsyncHttpResponseHandler mdpTextHttpResponseHandler) {
        // The request's fields become the JSON body as Gson maps them; a new Gson instance is made
        // for each call.
        HttpUtil.post(context, baseUrl + "/locationservice/start", new Gson().toJson(startCollectLocationRequest), mdpTextHttpResponseHandler);
    }

    /**
     * 停止采集定位
     * @param context
     * @param stopCollectLocationRequest
     * @param mdpTextHttpResponseHandler
     */
    public void stopCollectLocation(Context context,
                                    StopCollectLocationRequest stopCollectLocationRequest,
                                    BaseAsyncHttpResponseHandler mdpTextHttpResponseHandler) {
        // Any failure to build or start the request reaches the handler through HttpUtil's failure
        // path rather than being thrown here.
        HttpUtil.post(context, baseUrl + "/locationservice/stop", new Gson().toJson(stopCollectLocationRequest),
            mdpTextHttpResponseHandler);
    }

    /**
     * 上传位置
     * @param context
     * @param mdpUploadLocationRequest
     * @param mdpTextHttpResponseHandler
     */
    public void uploadingLocations(Context context, MDPUploadLocationRequest mdpUploadLocationRequest,
                                   BaseAsyncHttpResponseHandler mdpTextHttpResponseHandler) {
        // Unlike the other calls, this blocks until the upload finishes, so the caller's thread is
        // held for the whole request and the outcome is known before this returns.
        HttpUtil.syncPost(context, baseUrl + "/locationservice/upload", new Gson().toJson(mdpUploadLocationRequest),
            mdpTextHttpResponseHandler);
    }

    /**
     * 获取服务运行状态
     * @param context
     * @param getStatusRequest
     * @param mdpTextHttpResponseHandler
     */
    public void getStatus(Context context, GetStatusRequest getStatusRequest, BaseAsyncHttpResponseHandler mdpTextHttpResponseHandler) {
        // Status is fetched without blocking; the handler receives the server's reply when it
        // arrives.
        HttpUtil.post(context,baseUrl + "/locationservice/status",new Gson().toJson(getStatusRequest),mdpTextHttpResponseHandler);
    }
}
