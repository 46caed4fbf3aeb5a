/*
 * Decides where the app goes at launch. It reads the saved phone number and that account's stored
 * token, then the cached token_info JSON, and opens either LogonActivity or MainActivity. A usable
 * cache is parsed through LogonRequest.parseLogonBean, saved back into the account preferences,
 * and followed by LogonServices.startLogonServices. Every path ends by finishing the calling
 * activity, either directly or in the finally block.
 */
package com.beldalin.gps.logon;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beldalin.gps.application.AppPreferences;
import com.beldalin.gps.bean.LogonBean;
import com.beldalin.gps.main.MainActivity;
import com.beldalin.gps.util.CacheUtil;
import com.beldalin.gps.util.StringUtil;
import com.beldalin.gps.util.ToastUtil;

/**
 * 判断token是否失效 
 * 如果token无效，跳转登录界面
 * 否则根据缓存的登录信息跳转
  */
public class LaunchChecker {
	public static void checkLaunch(Activity activity){
		AppPreferences appPreferences = new AppPreferences(activity);
		String phoneNum = appPreferences.getPhoneNum();
		// Preferences keyed by the phone number hold the per-account LogonBean. The token is read
		// from it before the blank check, so this store is opened even when no number is saved.
		AppPreferences accountPrefs = new AppPreferences(activity,phoneNum);
		String token = accountPrefs.getLogonBean().getToken();
		if (StringUtil.isBlank(phoneNum)
				|| "XXXXXXXXXXXXXXXX".equals(token)) {
			// 手机号为空 或 token无效，说明未登录
			activity.startActivity(new Intent(activity,
					LogonActivity.class));
			activity.finish();
		} else {
			String tokenStr = CacheUtil.getCache(activity,
					"token_info");
			if (StringUtil.isBlank(tokenStr)) {
				activity.startActivity(new Intent(activity,
						LogonActivity.class));
				activity.finish();
			} else {
				try {
					JSONObject result = JSON.parseObject(tokenStr);
					// Only the string 1 in field s lets the da object be parsed. Any other value
					// or a missing s sends the user to LogonActivity, and malformed JSON does the
					// same through the catch.
					if ("1".equals(result.getString("s"))) {
						JSONObject logonResult = result
								.getJSONObject("da");
						LogonBean logonBean = LogonRequest.parseLogonBean(logonResult);
						if (logonBean != null) {
							accountPrefs.setLogonBean(logonBean);
							// 登陆成功后启动服务
							LogonServices.startLogonServices(activity);
							// 账号已冻结
							if ("3".equals(logonBean.getAuditStatus())) {
								// Services were already started above this check, so a frozen
								// account still gets them while being sent back to LogonActivity.
								ToastUtil.showToast("您的账号已冻结");
								activity.startActivity(new Intent(
										activity,
										LogonActivity.class));
							} else {
								activity.startActivity(new Intent(
										activity, MainActivity.class));
							}
						} else {
							activity.startActivity(new Intent(
									activity, LogonActivity.class));
						}
					} else {
						activity.startActivity(new Intent(activity,
								LogonActivity.class));
					}
				} catch (Exception e) {
					e.printStackTrace();
					activity.startActivity(new Intent(activity,
							LogonActivity.class));
				} finally {
					// finally closes the launcher after success, a rejected cache or an exception
					// alike, so back does not return to it.
					activity.finish();
				}
			}
		}
	}
}
