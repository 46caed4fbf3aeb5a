// Stand-in for the WeChat SDK (old package com.tencent.mm.sdk): WeChat's answer to a request, carried in
// the Intent that opens the app's callback screen.
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseResp {

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
    }

    public int errCode;
    public String errStr;
    public String transaction;

    /** The kind of request answered: 1 sign-in, 2 share, 5 pay. */
    public abstract int getType();

    public void toBundle(Bundle bundle) {
        bundle.putInt("wx_err_code", errCode);
        bundle.putString("wx_err_str", errStr);
        bundle.putString("wx_transaction", transaction);
    }

    public void fromBundle(Bundle bundle) {
        errCode = bundle.getInt("wx_err_code");
        errStr = bundle.getString("wx_err_str");
        transaction = bundle.getString("wx_transaction");
    }
}
