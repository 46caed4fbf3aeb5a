// Stand-in for the WeChat SDK (old package com.tencent.mm.sdk). WeChat is not rebuilt: it reports the
// app as not installed (support API 0) until setWXAppInstalled says otherwise, and records the requests
// sent. Nothing is shared, signed in or paid unless a test's own call to answer says how WeChat answers.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WXAPIFactory {
    /** The lowest support API level the app accepts for pay, sign-in and timeline shares. */
    private static final int SUPPORTED_API = 0x22000001;

    private static volatile boolean installed;
    private static volatile int supportApi;
    /** The app that WeChat opens with its answers. */
    private static volatile Context app;
    /** Every request passed to sendReq, in order. */
    public static final List<BaseReq> sentRequests = Collections.synchronizedList(new ArrayList<BaseReq>());

    /** Marks WeChat as installed with the given support API level (for tests), or as missing. */
    public static void setWXAppInstalled(boolean isInstalled, int wxAppSupportApi) {
        installed = isInstalled;
        supportApi = isInstalled ? wxAppSupportApi : 0;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    /**
     * Answers a request the app sent, as WeChat does once its user is done (for tests): opens the app's
     * callback screen, <app package>.wxapi.WXPayEntryActivity for a pay answer and .wxapi.WXEntryActivity
     * for the others, with the answer.
     */
    public static void answer(BaseReq req, BaseResp resp) {
        if (!installed || !sentRequests.contains(req)) {
            throw new IllegalStateException("WeChat was not sent this request");
        }
        resp.transaction = req.transaction;
        if (req instanceof SendAuth.Req && resp instanceof SendAuth.Resp) {
            ((SendAuth.Resp) resp).state = ((SendAuth.Req) req).state;
        }
        Bundle answer = new Bundle();
        answer.putInt("wx_type", resp.getType());
        resp.toBundle(answer);
        String screen = app.getPackageName() + (resp instanceof PayResp ? ".wxapi.WXPayEntryActivity" : ".wxapi.WXEntryActivity");
        app.startActivity(new Intent().setClassName(app.getPackageName(), screen).putExtras(answer)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        app = context.getApplicationContext();
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return installed;
            }

            @Override
            public boolean isWXAppInstalled() {
                return installed;
            }

            @Override
            public int getWXAppSupportAPI() {
                return supportApi;
            }

            @Override
            public boolean isWXAppSupportAPI() {
                return supportApi >= SUPPORTED_API;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                sentRequests.add(req);
                return installed;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                int type = intent.getIntExtra("wx_type", 0);
                BaseResp resp = type == 1 ? new SendAuth.Resp() : type == 2 ? new SendMessageToWX.Resp()
                        : type == 5 ? new PayResp() : null;
                if (resp == null) {
                    return false;
                }
                resp.fromBundle(intent.getExtras());
                handler.onResp(resp);
                return true;
            }
        };
    }
}
