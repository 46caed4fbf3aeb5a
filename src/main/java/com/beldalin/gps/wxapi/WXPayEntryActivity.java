package com.beldalin.gps.wxapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * 微信支付结果页: WeChat opens it with the answer to a pay request; a paid answer is broadcast as
 * "PAY_SUCCESS" to the pay screens that wait for it, which keep waiting after a cancelled or failed one.
 */
public class WXPayEntryActivity extends WXEntryActivity {

    @Override
    public void onResp(BaseResp resp) {
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            sendBroadcast(new Intent("PAY_SUCCESS"));
        }
    }
}
