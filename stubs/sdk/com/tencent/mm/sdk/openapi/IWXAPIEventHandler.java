// Stand-in for the WeChat SDK (old package com.tencent.mm.sdk): what IWXAPI.handleIntent hands the
// request or answer that WeChat opened the app with to.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
