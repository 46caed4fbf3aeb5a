// Stand-in for the WeChat SDK (old package com.tencent.mm.sdk): the handle the app talks to WeChat through.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    int getWXAppSupportAPI();

    boolean isWXAppSupportAPI();

    boolean sendReq(BaseReq req);

    /** Hands the answer that WeChat opened a callback screen with to the handler; false if there is none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
