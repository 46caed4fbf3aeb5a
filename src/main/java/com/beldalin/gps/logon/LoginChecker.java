/*
 * Runs the same routing as LaunchChecker.checkLaunch. A blank saved phone number or the marker
 * token value sends the user to LogonActivity, and so does a blank token_info cache. Otherwise the
 * cached JSON's da object is turned into a LogonBean, stored in the account preferences, and used
 * to choose between LogonActivity and MainActivity. Background services start only when a bean was
 * obtained, and the calling activity is finished on every path.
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
 * 根据缓存的登录信息进行登录检测，跳转登录界面或主界面
 */
public class LoginChecker {
    public static void checkLogon(Activity activity){
        AppPreferences appPreferences = new AppPreferences(activity);
        String phoneNum = appPreferences.getPhoneNum();
        // This second AppPreferences instance is keyed by the phone number, so getLogonBean
        // returns the bean saved for that account.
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
                    // parseObject throws on malformed text; the catch below turns that into a
                    // redirect to LogonActivity instead of a crash.
                    JSONObject result = JSON.parseObject(tokenStr);
                    if ("1".equals(result.getString("s"))) {
                        JSONObject logonResult = result
                                .getJSONObject("da");
                        // parseLogonBean merges da into the already stored bean but does not
                        // persist it, which is why setLogonBean follows.
                        LogonBean logonBean = LogonRequest.parseLogonBean(logonResult);
                        if (logonBean != null) {
                            accountPrefs.setLogonBean(logonBean);
                            // 登陆成功后启动服务
                            LogonServices.startLogonServices(activity);
                            // 账号已冻结
                            if ("3".equals(logonBean.getAuditStatus())) {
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
                    // Runs after every outcome of the try, including the catch, so each branch
                    // past the blank-cache check finishes the caller exactly once.
                    activity.finish();
                }
            }
        }
    }
}
