/*
 * Holds the login module's network and parsing helpers. postRequest sends a form POST to
 * ApiUrls.API_URL with the method name, parameter string, token, app version code and session
 * flag, using a retry count of three and delivering the response to the caller's AjaxCallBack.
 * parseLogonBean takes the da object of a login response and copies its fields onto the LogonBean
 * already stored for the current phone number. It returns that bean without saving it.
 */
package com.beldalin.gps.logon;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.beldalin.gps.application.AppPreferences;
import com.beldalin.gps.application.PubParamsApplication;
import com.beldalin.gps.bean.LogonBean;
import com.beldalin.gps.application.ApiUrls;
import com.beldalin.gps.util.AppUtils;
import com.beldalin.gps.util.LogUtil2;
import com.orhanobut.hawk.Hawk;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class LogonRequest {
	public static void postRequest(final Context context,String method,String params,String token, AjaxCallBack cb){
		AppPreferences appPreferences = new AppPreferences(PubParamsApplication.getAppContext());
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.configRequestExecutionRetryCount(3);
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("m", method);
		ajaxParams.put("p", params);
		ajaxParams.put("tk", token);
		ajaxParams.put("vc", String.valueOf(AppUtils.getVersionCode()));
		// The session flag is concatenated with an empty string because AjaxParams.put is given
		// String values here.
		ajaxParams.put("apptp", appPreferences.getSessionFlag()+"");
		finalHttp.post(ApiUrls.API_URL, ajaxParams, cb);
	}

	public static LogonBean parseLogonBean(JSONObject result) {
		AppPreferences appPreferences = new AppPreferences(PubParamsApplication.getAppContext());
		AppPreferences accountPrefs = new AppPreferences(PubParamsApplication.getAppContext(),appPreferences.getPhoneNum());
		// Every listed key is written even when result lacks it: fastjson's getString yields null
		// and getIntValue yields 0, so absent keys overwrite stored values, while fields not
		// listed keep theirs.
		LogonBean logonBean = accountPrefs.getLogonBean();
		// With a null result the stored bean is returned unchanged.
		if (result != null) {
			LogUtil2.debug("getinfobytoken1---->>>", result.toString());
			logonBean.setDriverID(result.getString("dID"));
			logonBean.setAuditStatus(result.getString("audS"));
			logonBean.setDriverName(result.getString("dNa"));
			logonBean.setDriverPhone(result.getString("dPh"));
			logonBean.setHdbUserId(result.getString("hdbId"));
			logonBean.setMerchantId(result.getString("orgN"));
			logonBean.setHeadUrl(result.getString("prUrl"));
			logonBean.setCarLengthInMm(result.getIntValue("vLn"));
			logonBean.setCarCarryInGram(result.getIntValue("vLo"));
			// vLo is read twice, once as an int for the carry field and once as its decimal
			// string; for example, 5000 becomes "5000".
			logonBean.setvLo(result.getIntValue("vLo")+"");
			logonBean.setvLs(result.getIntValue("vLs")+"");
			logonBean.setCarModel(result.getIntValue("vTp"));
			logonBean.setCarModelName(result.getString("vtpStr"));
			logonBean.setVtpStr(result.getString("vtpStr"));

			// vNa feeds both the plate number and regName.
			logonBean.setCarPlateNumber(result.getString("vNa"));
			logonBean.setRegName(result.getString("vNa"));
			logonBean.setRealName(result.getString("rNam"));
			logonBean.setDtp(result.getIntValue("dtp"));
			logonBean.setCarCarryTiji(result.getString("vls"));
			logonBean.setIsJianguan(result.getIntValue("iscs"));
			logonBean.setIsShuangjia(result.getIntValue("isdd"));
			logonBean.setSmr(result.getIntValue("smr"));
			logonBean.setSurpervip(result.getString("surpervip"));
			logonBean.setSurpervipno(result.getString("surpervipno"));
			// getInteger, unlike getIntValue, leaves a missing UserVipType as null rather than 0.
			logonBean.setUserVipType(result.getInteger("UserVipType"));
			logonBean.setIsvip(result.getString("isvip"));
			logonBean.setdNa(result.getString("dNa"));
			logonBean.setIsrunning(result.getString("isrunning"));
			// isrunning is also stored in Hawk under the key formed by the phone number followed
			// by isrunning.
			Hawk.put(appPreferences.getPhoneNum()+"isrunning",result.getString("isrunning"));
		}
		return logonBean;
	}
}
