package com.beldalin.gps.wxapi.share;

import android.util.Log;

import com.beldalin.gps.application.ApiUrls;
import com.beldalin.gps.application.RequestParamsFactory;
import com.beldalin.gps.util.ShareHelper;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 分享完成后，把分享的地址和类型(ShareHelper.shareUrl / shareType)记录到服务器
 */
public class ShareResultReporter {

	private static final String recordShareLogUrl = ApiUrls.getBaseUrl() + "/AppV48/RecordShareLog";

	public static void report() {
		AjaxParams params = RequestParamsFactory.createAjaxParams();
		params.put("shareurl", ShareHelper.shareUrl);
		params.put("sharetp", ShareHelper.shareType + "");
		new FinalHttp().post(recordShareLogUrl, params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				Log.d("share", "RecordShareLog onSuccess t:" + t);
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				Log.d("share", "RecordShareLog onFailure:" + strMsg);
			}
		});
	}
}
