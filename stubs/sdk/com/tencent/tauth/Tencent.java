// Stand-in for the QQ connect SDK (com.tencent.tauth). QQ is not rebuilt: it is never installed, so
// each share is recorded and answered with onError, as when the QQ app is missing.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Tencent {
    /** QQ is not installed on this device. */
    public static final int ERROR_QQ_NOT_INSTALLED = -1;

    /** Every share asked for, in order. */
    public static final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /** Hands a QQ activity result to the listener. QQ never runs, so there is none to hand on. */
    public static boolean handleResultData(Intent data, IUiListener listener) {
        return false;
    }

    /** Shares a link or an image to a QQ friend. */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        send("shareToQQ", params, listener);
    }

    /** Shares a link with pictures to QZone. */
    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        send("shareToQzone", params, listener);
    }

    /** Publishes a QZone post (text with pictures). */
    public void publishToQzone(Activity activity, Bundle params, IUiListener listener) {
        send("publishToQzone", params, listener);
    }

    private void send(String method, Bundle params, IUiListener listener) {
        requests.add(new Request(appId, method, new Bundle(params)));
        if (listener != null) {
            listener.onError(new UiError(ERROR_QQ_NOT_INSTALLED, "QQ is not installed", method));
        }
    }

    /** One share call: the app id, the method used and a copy of its parameters. */
    public static class Request {
        public final String appId;
        public final String method;
        public final Bundle params;

        Request(String appId, String method, Bundle params) {
            this.appId = appId;
            this.method = method;
            this.params = params;
        }
    }
}
