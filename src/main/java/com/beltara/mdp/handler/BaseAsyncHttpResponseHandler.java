/*
 * Adapts the text response handler so subclasses see only two callbacks. onSuccess receives the
 * body of a 200 response, and onFailure receives an error code and message that Gson parses from
 * the JSON error body.
 */
package com.beltara.mdp.handler;

import android.content.Context;
import android.text.TextUtils;

import com.beltara.mdp.exception.ServiceException;
import com.beltara.mdp.util.LogUtil;
import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpStatus;

//Base http response handler, parsing response data
public abstract class BaseAsyncHttpResponseHandler extends TextHttpResponseHandler {

    protected Context mContext;

    public BaseAsyncHttpResponseHandler(Context context) {
        this.mContext = context;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        // Other statuses, such as 204, or a null body reach no callback at all.
        if (statusCode == HttpStatus.SC_OK && responseString != null) {
            onSuccess(responseString);
        }
    }

    /**
     * Declared final so subclasses handle failures through the two-argument onFailure.
     */
    @Override
    public final void onFailure(int statusCode, Header[] headers, String errorMessage, Throwable exception) {
        // Stays 0 when the body is empty or cannot be parsed; in that case the raw body text is
        // passed on as the message, or an empty string for an empty body.
        int errorCode = 0;
        try {
            if (!TextUtils.isEmpty(errorMessage)) {
                String responseString = errorMessage;

                ServiceException serviceException = new Gson().fromJson(responseString, ServiceException.class);
                errorCode = Integer.valueOf(serviceException.getErrorCode());
                errorMessage = serviceException.getErrorMessage();
            } else {
                errorMessage = "";
            }
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        }
        onFailure(errorCode, errorMessage);
    }

    public abstract void onSuccess(String responseString);

    public void onFailure(int errorCode, String errorMessage) {

    }
}
