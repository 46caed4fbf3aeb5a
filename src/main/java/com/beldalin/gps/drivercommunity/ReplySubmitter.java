package com.beldalin.gps.drivercommunity;

import android.app.Activity;

import com.beldalin.gps.application.ApiUrls;
import com.beldalin.gps.application.RequestParamsFactory;
import com.beldalin.gps.bean.ReplyBean;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * Sends a reply to a community post (repType 1) or to another reply, and hands the server's answer
 * to the success callback.
 */
public class ReplySubmitter {
    private final Activity activity;
    private SuccessCallback successCallback;
    private FailureCallback failureCallback;

    public interface SuccessCallback {
        void onResult(String result);
    }

    public interface FailureCallback {
        void onError();
    }

    public ReplySubmitter(Activity activity) {
        this.activity = activity;
    }

    public void setSuccessCallback(SuccessCallback successCallback) {
        this.successCallback = successCallback;
    }

    public void setFailureCallback(FailureCallback failureCallback) {
        this.failureCallback = failureCallback;
    }

    public void submitReply(ReplyBean reply, int repType) {
        AjaxParams params = RequestParamsFactory.createAjaxParams();
        params.put("tId", reply.gettId());
        params.put("dytp", reply.getDytp());
        params.put("id", reply.getId());
        params.put("rTp", reply.getrTp());
        params.put("fId", reply.getfId());
        params.put("fNm", reply.getfNm());
        params.put("fReg", reply.getfReg());
        params.put("repHitPerson", reply.getRepHitPerson());
        params.put("repId", reply.getRepId());
        params.put("drId", reply.getDrId());
        params.put("flon", reply.getFlon());
        params.put("flat", reply.getFlat());
        params.put("loc", reply.getLoc());
        params.put("rk", reply.getRk());
        params.put("reptp", String.valueOf(repType));
        new FinalHttp().post(ApiUrls.getAppV3Url() + "/ReplyDynamic", params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                if (successCallback != null && !activity.isFinishing()) {
                    successCallback.onResult((String) o);
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                if (failureCallback != null && !activity.isFinishing()) {
                    failureCallback.onError();
                }
            }
        });
    }
}
