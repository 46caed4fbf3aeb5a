package com.beldalin.gps.location;

import android.content.Context;

import com.beldalin.gps.application.AppPreferences;
import com.beldalin.gps.application.RequestParamsFactory;
import com.beldalin.gps.application.ApiUrls;
import com.beldalin.gps.util.AppUtils;
import com.beldalin.gps.util.StringUtil;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * Posts a typed log message to the server's LogInforMsg endpoint.
 */
public class LogInfoUploader {
	private static final String logUrl = ApiUrls.getBaseUrl() + "/LogInforMsg";

	/**
	 * Returns silently unless a phone number, a password and a session token are all present. tp
	 * is sent as the message type alongside the app version code.
	 */
	public static void sendLog(Context context, int tp, String msg) {
		AppPreferences userInfo = new AppPreferences(context);
		AppPreferences sessionInfo = new AppPreferences(
				context, userInfo
				.getPhoneNum());
		if (StringUtil.isEmpty(userInfo.getPhoneNum())
				|| StringUtil.isEmpty(userInfo.getPwd())
				|| StringUtil.isEmpty(sessionInfo
						.getLogonBean()
						.getToken())) {
			return;
		}
		AjaxParams params = RequestParamsFactory.createAjaxParams();
		params.put("cv", "" + AppUtils.getVersionCode());
		params.put("tp", String.valueOf(tp));
		params.put("msg", msg);
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post(logUrl,
				params, new AjaxCallBack() {

					@Override
					public void onSuccess(Object t) {
						String response = (String) t;
						handleLogResponse(response);
					}

					@Override
					public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, strMsg);
					}

					private void handleLogResponse(String response) {
						// The response body is only handed to the base callback; it is not
						// inspected.
						super.onSuccess(response);
					}
				});
	}
}
