/*
 * Turns password-free payment on or off for the logged-in user. start2 shows a blocking progress
 * dialog, so it must be called on the UI thread, and then starts PasswordFreeThread. That thread
 * loads the user's stored session, digests the password, signs the request and posts it to the
 * SetPassWordFree endpoint. The response callback parses JSON, saves the new flag in the user's
 * preferences on success, shows a toast and finishes the activity on every outcome. The outer
 * fields are shared state: the thread fills the sessions, the digested password and passwordFree,
 * and the callback reads passwordFree and userSession afterwards.
 */
package com.beldalin.gps.mainnew;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;

import com.beldalin.gps.application.ApiUrls;
import com.beldalin.gps.application.AppPreferences;
import com.beldalin.gps.application.RequestParamsFactory;
import com.beldalin.gps.util.DialogUtil;
import com.beldalin.gps.util.LogUtil2;
import com.beldalin.gps.util.ToastUtil;
import com.android.digest.DigestUtil;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * Password-free payment task
 */
class PasswordFreeTask {
    
    /**
     * Both sessions are created inside the background thread rather than in the constructor.
     * userSession is keyed by the phone number stored in baseSession, and it supplies the login
     * token and receives the mianmi flag.
     */
    AppPreferences baseSession;
    AppPreferences userSession;
    
    private Dialog progressDialog;
    /**
     * Sent as pwdfre and saved on success, where 1 means enabled and 0 means cancelled; it stays
     * at its default 0 if mode is neither 0 nor 1.
     */
    private int passwordFree;
    
    /**
     * Built once per instance, when the object is created.
     */
    private String url = ApiUrls.getAppV5Url() + "/SetPassWordFree";
    
    private Activity activity;
    private String password;
    private int mode;
    
    public PasswordFreeTask(Activity activity, String password, int mode) {
        this.activity = activity;
        this.password = password;
        this.mode = mode;
    }
    
    /**
     * Start password-free process
     */
    public void start2() {
        // Not cancelable, so it stays up until dismissDialog is reached from the response or
        // failure paths.
        progressDialog = DialogUtil.createProgressDialog(activity, "正在提交数据，请稍等...", false);
        progressDialog.show();
        
        new Thread(new PasswordFreeThread()).start();
    }
    
    /**
     * Dismiss progress dialog
     */
    public void dismissDialog() {
        // The guard makes repeated calls harmless, because handleResponse calls this both before
        // parsing and again in its finally block.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
    
    /**
     * Password-free background thread
     */
    class PasswordFreeThread implements Runnable {
        
        @Override
        public void run() {
            try {
                baseSession = new AppPreferences(activity);
                userSession = new AppPreferences(activity, baseSession.getPhoneNum());
                
                // Build request parameters
                AjaxParams params = RequestParamsFactory.createAjaxParams();
                
                // The field is overwritten with the digest, so the same digested value goes into
                // "pwd" and into the signature below.
                password = DigestUtil.digest(password);
                params.put("pwd", password);
                
                // mode 0 enables password-free payment, mode 1 cancels it
                if (mode == 0) {
                    passwordFree = 1;
                } else if (1 == mode) {
                    passwordFree = 0;
                }
                
                // Concatenation turns the int into "1" or "0"; a mode other than 0 or 1 sends
                // whatever passwordFree already holds.
                params.put("pwdfre", "" + passwordFree);
                
                // The signature input is the token, then the digested password, then
                // ApiUrls.decryptedSetting, joined with no separators; the digest of that string
                // becomes signdata.
                String wait = userSession.getLogonBean().getToken() + password
                        + ApiUrls.decryptedSetting;
                String ciphertext = DigestUtil.digest(wait);
                
                params.put("signdata", ciphertext);
                LogUtil2.log("免密参数-->>", "pwdfre=" + passwordFree);
                
                // Execute password-free request
                FinalHttp fh = new FinalHttp();
                // run() only prepares and hands off the request; the reply is processed in the
                // callback methods below.
                fh.post(url, params, new AjaxCallBack() {
                    @Override
                    public void onSuccess(Object t) {
                        handleResponse((String) t);
                    }
                    
                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                        // On failure the dialog closes, a generic network-error toast is shown and
                        // the activity ends.
                        dismissDialog();
                        ToastUtil.show("网络异常，请稍后再试");
                        activity.finish();
                    }
                    
                    public void handleResponse(String responseBody) {
                        LogUtil2.log("免密返回数据-->", responseBody);
                        Log.e("ZHANGSAN", "免密返回数据-->" + responseBody);
                        dismissDialog();
                        
                        try {
                            JSONObject js = new JSONObject(responseBody);
                            // Success requires key "s" with the string value "1"; otherwise the
                            // server text under "m" is shown. If "m" is missing, getString throws
                            // and the catch shows the generic error instead.
                            if (js.has("s") && "1".equals(js.getString("s"))) {
                                // The new state is persisted only after the server confirms it.
                                userSession.setMianmi(passwordFree);
                                
                                if (passwordFree == 0) {
                                    ToastUtil.show("取消免密成功！");
                                } else if (passwordFree == 1) {
                                    ToastUtil.show("设置免密成功！");
                                }
                                
                                activity.finish();
                            } else {
                                ToastUtil.show(js.getString("m"));
                                activity.finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show("网络异常，请稍后再试");
                            activity.finish();
                        } finally {
                            dismissDialog();
                        }
                    }
                });
                
            } catch (Exception e) {
                // Any exception while building or sending the request lands here; the UI work is
                // posted to the main thread because run() executes on the worker thread.
                e.printStackTrace();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissDialog();
                        ToastUtil.show("网络异常，请稍后再试");
                        activity.finish();
                    }
                });
            }
        }
    }
}
