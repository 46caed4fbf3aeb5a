/*
 * Sends HTTP requests through two lazily created shared clients, one non-blocking and one
 * blocking, both with the same connection limit, timeout and URL encoding. Each time a client is
 * fetched, the common headers are regenerated and set on it, so every request carries its own
 * request id and time. The POST helpers send a UTF-8 JSON body. If building or starting a request
 * throws, the error is logged and the handler gets a failure and then a finish message, so it
 * still sees an end.
 */
package com.beltara.mdp.util;

import android.content.Context;

import com.beltara.mdp.handler.BaseAsyncHttpResponseHandler;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.Iterator;
import java.util.Map;

/**
 * Http 使用帮助类：包含功能：GET、POST、syncPost（同步阻塞发送post数据）
 * 对AsyncHttpClient进行单例封装，设置统一的最大连接数、连接超时、URL编码方式，添加了Request Header参数
 */
public class HttpUtil {

    // 连接超时时间设置为20s
    private static final int CONNECT_TIMEOUT = 20 * 1000;
    // 同一时刻同时连接的最大数为30个
    private static final int MAX_TOTAL_CONNECTIONS = 30;

    private static final String CONTENT_TYPE = "application/json";

    /**
     * Created on first use and shared by all non-blocking requests, including the headers set on
     * it.
     */
    private static AsyncHttpClient asyncHttpClient;

    private static SyncHttpClient syncHttpClient;

    /**
     * 单例模式获取AsyncHttpClient对象
     * @return
     */
    private static AsyncHttpClient getAsyncHttpClient() {
        // Created lazily without locking; the connection limit, timeout and encoding are applied
        // only once, when the client is built.
        if (asyncHttpClient == null) {
            asyncHttpClient = new AsyncHttpClient();
            asyncHttpClient.setMaxConnections(MAX_TOTAL_CONNECTIONS);
            asyncHttpClient.setTimeout(CONNECT_TIMEOUT);
            asyncHttpClient.setURLEncodingEnabled(true);
        }
        // Runs on every fetch, not just on creation, so the new requestId and RequestTime are
        // applied before this request is sent.
        addRequestHeader(asyncHttpClient);
        return asyncHttpClient;
    }

    /**
     * 单例模式获取SyncHttpClient对象（用于同步阻塞的网络请求）
     * @return
     */
    private static SyncHttpClient getSyncHttpClient() {
        if (syncHttpClient == null) {
            syncHttpClient = new SyncHttpClient();
            syncHttpClient.setMaxConnections(MAX_TOTAL_CONNECTIONS);
            syncHttpClient.setTimeout(CONNECT_TIMEOUT);
            syncHttpClient.setURLEncodingEnabled(true);
        }
        addRequestHeader(syncHttpClient);
        return syncHttpClient;
    }

    /**
     * 添加请求Header
     * @param httpClient
     */
    public static void addRequestHeader(AsyncHttpClient httpClient) {
        // 生成Header参数
        Map<String, String> header = HttpHeaderUtil.generateRequestHeader();
        // The header map is never null or empty as built, so this check always passes.
        if (header != null && header.size() > 0) {
            Iterator<String> it = header.keySet().iterator();
            while (it.hasNext()) {
                String key = it.next();
                httpClient.addHeader(key, header.get(key));
            }
        }
    }

    /**
     * 发起POST请求，JSON字符串
     * @param context
     * @param url
     * @param jsonParams
     * @param mdpBaseResponseHandler
     */
    public static void post(Context context, String url, String jsonParams, BaseAsyncHttpResponseHandler mdpBaseResponseHandler) {
        try {
            StringEntity entity = new StringEntity(jsonParams, "utf-8");
            // 获取带"requestId","AppPlatform","RequestTime"的header，并设置到AsyncHttpClient
            getAsyncHttpClient().post(context, url, entity, CONTENT_TYPE, mdpBaseResponseHandler);
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
            notifyFailure(mdpBaseResponseHandler, e);
        }
    }

    private static void notifyFailure(BaseAsyncHttpResponseHandler handler, Throwable error) {
        if (handler != null) {
            // Status 0 with null headers and body marks a failure that happened before any
            // response. The finish message follows so the handler's end-of-request callback still
            // fires.
            handler.sendFailureMessage(0, null, null, error);
            handler.sendFinishMessage();
        }
    }

    /**
     * 发起同步POST请求，JSON字符串，SyncHttpClient（执行时同步阻塞请求）
     * @param context
     * @param url
     * @param jsonParams
     * @param mdpBaseResponseHandler
     */
    public static void syncPost(Context context, String url, String jsonParams, BaseAsyncHttpResponseHandler mdpBaseResponseHandler) {
        try {
            StringEntity entity = new StringEntity(jsonParams, "utf-8");
            // 获取带"requestId","AppPlatform","RequestTime"的header，并设置到SyncHttpClient
            getSyncHttpClient().post(context, url, entity, CONTENT_TYPE, mdpBaseResponseHandler);
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
            notifyFailure(mdpBaseResponseHandler, e);
        }
    }

    /**
     * 发起GET请求
     * @param context
     * @param url
     * @param params
     * @param textHttpResponseHandler
     */
    public static void get(Context context, String url, RequestParams params, TextHttpResponseHandler textHttpResponseHandler) {
        try {
            getAsyncHttpClient().get(context, url, params, textHttpResponseHandler);
        } catch (Exception e) {
            // Exceptions here are only logged; this method sends the handler no failure or finish
            // message.
            LogUtil.e(e.getMessage());
        }
    }

}
