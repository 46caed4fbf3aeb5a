/*
 * Fetches the server configuration by posting a JSON body that holds only the access token to the
 * configuration endpoint, either blocking or non-blocking. The server URL is read once at
 * construction, but the token is read on each call. A changed token is therefore picked up, while
 * a changed server URL needs a new proxy.
 */
package com.beltara.mdp.proxy;

import android.content.Context;

import com.beltara.mdp.config.LocationCollectionConfig;
import com.beltara.mdp.handler.BaseAsyncHttpResponseHandler;
import com.beltara.mdp.util.HttpUtil;
import com.beltara.mdp.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigurationProxy {

    private final String baseUrl;

    public ConfigurationProxy(Context context) {
        baseUrl = LocationCollectionConfig.getInstance(context).getServerUrl();
    }

    /**
     * 同步阻塞式获取配置
     * @param context
     * @param mdpBaseResponseHandler
     */
    public void loadConfigurationSync(Context context, BaseAsyncHttpResponseHandler mdpBaseResponseHandler) {
        // Any exception thrown while building or sending the request is only logged, and the
        // method returns normally.
        try {
            JSONObject configRequest = new JSONObject();
            configRequest.put("accessToken", LocationCollectionConfig.getInstance(context).getAccessToken());
            // Uses the blocking client, so this returns only after the handler's callbacks have
            // run.
            HttpUtil.syncPost(context, baseUrl + "/configuration/all", configRequest.toString(), mdpBaseResponseHandler);
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        }
    }

    /**
     * 异步非阻塞式获取配置
     * @param context
     * @param mdpBaseResponseHandler
     */
    public void loadConfigurationAsync(Context context, BaseAsyncHttpResponseHandler mdpBaseResponseHandler) {
        try {
            JSONObject configRequest = new JSONObject();
            configRequest.put("accessToken", LocationCollectionConfig.getInstance(context).getAccessToken());
            HttpUtil.post(context, baseUrl + "/configuration/all", configRequest.toString(), mdpBaseResponseHandler);
        } catch (JSONException e) {
            LogUtil.e(e.getMessage());
        }
    }

}
