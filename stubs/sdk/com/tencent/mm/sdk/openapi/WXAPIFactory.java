// Stand-in for the WeChat SDK (old package com.tencent.mm.sdk). WeChat is not rebuilt: it reports the
// app as not installed (support API 0) until setWXAppInstalled says otherwise, and only records the
// requests sent. Nothing is shared, signed in or paid.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WXAPIFactory {
    /** The lowest support API level the app accepts for pay, sign-in and timeline shares. */
    private static final int SUPPORTED_API = 0x22000001;

    private static volatile boolean installed;
    private static volatile int supportApi;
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

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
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
        };
    }
}
