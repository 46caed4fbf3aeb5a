// Stand-in for the WeChat SDK (old package com.tencent.mm.sdk): a shared web page link.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
