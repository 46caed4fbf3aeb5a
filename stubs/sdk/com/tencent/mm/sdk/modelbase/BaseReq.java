// Stand-in for the WeChat SDK (old package com.tencent.mm.sdk): the request type IWXAPI.sendReq takes.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
