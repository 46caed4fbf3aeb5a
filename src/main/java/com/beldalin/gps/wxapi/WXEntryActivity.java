package com.beldalin.gps.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.beldalin.gps.util.EventMessages;
import com.beldalin.gps.util.ShareHelper;
import com.beldalin.gps.wxapi.pay.WxConfig;
import com.beldalin.gps.wxapi.share.ShareResultReporter;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

/**
 * 微信登录、分享的回调页: WeChat opens it with its answer, which goes to the screens that wait for it as
 * an AuthEvent (a sign-in that was cancelled or denied has the code "cancle"; a failed share posts nothing). A
 * finished share that ShareHelper sent is logged by ShareResultReporter; ShareHelper2's go to the browser as an event.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, WxConfig.APP_ID).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        boolean ok = resp.errCode == BaseResp.ErrCode.ERR_OK;
        if (resp instanceof SendAuth.Resp) {
            SendAuth.Resp auth = (SendAuth.Resp) resp;
            EventBus.getDefault().post(new EventMessages.AuthEvent("com.beldalin.gps.ACTION_WX_LOGIN", ok ? auth.code : "cancle", auth.state));
        } else if (ok && ShareHelper.awaitingWeChat) {
            ShareResultReporter.report();
        } else if (ok) {
            EventBus.getDefault().post(new EventMessages.AuthEvent("com.beldalin.gps.ACTION_WX_SHARE", "", ""));
        }
    }
}
