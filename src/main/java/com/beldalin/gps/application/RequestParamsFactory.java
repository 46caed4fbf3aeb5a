/*
 * Builds the common parameters sent with each request, in two forms: an afinal AjaxParams and an
 * xUtils RequestParams body. Both carry the same five keys: device id, phone number, the Hawk
 * "token_key" token, version code and session flag. Each call returns a new object, so callers can
 * add their own fields. Hawk must be initialised first.
 */
package com.beldalin.gps.application;

import android.content.Context;
import android.util.Log;

import com.beldalin.gps.util.AppUtils;
import com.lidroid.xutils.http.RequestParams;
import com.orhanobut.hawk.Hawk;

import net.tsz.afinal.http.AjaxParams;

public class RequestParamsFactory {
	public static AjaxParams createAjaxParams() {
		AppPreferences appPreferences = new AppPreferences();
		AppPreferences appPreferences1 = new AppPreferences(appPreferences.getPhoneNum());
		AjaxParams params = new AjaxParams();
		params.put("m", AppUtils.deviceId);
		params.put("p", appPreferences.getPhoneNum());
		String token = (String) Hawk.get("token_key");
		// Logs only whether a token exists, never its value.
		Log.e("uncaughtException", "ReqParams getParams token present:" + (token != null));
		params.put("tk", token);
		params.put("vc", String.valueOf(AppUtils.getVersionCode()));
		// String concatenation turns the session flag into text; a flag of 2 is sent as "2".
		params.put("apptp", "" + appPreferences.getSessionFlag());
		return params;
	}


	public static RequestParams createRequestParams(Context context) {
		AppPreferences appPreferences=new AppPreferences(context);
		AppPreferences appPreferences1 = new AppPreferences(context, appPreferences.getPhoneNum());
		RequestParams params=new RequestParams();
		params.addBodyParameter("m", AppUtils.deviceId);
		params.addBodyParameter("p", appPreferences.getPhoneNum());
		// Null when no token has been stored yet, for example before login.
		params.addBodyParameter("tk", (String)Hawk.get("token_key"));
		params.addBodyParameter("vc", String.valueOf(AppUtils.getVersionCode()));
		params.addBodyParameter("apptp", ""+appPreferences.getSessionFlag());
		return params;
	}
}
