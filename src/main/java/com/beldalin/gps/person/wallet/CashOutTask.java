/*
 * Submits one withdrawal from the wallet balance to a bank card. startCashOut shows a blocking
 * progress dialog, then a worker thread reads the stored session, digests the payment password,
 * builds the request fields plus a digest signature over them, and posts them with FinalHttp to
 * /Wallet/CashOut. The response callback branches on RespCode. Success broadcasts EventBus notices
 * and finishes the activity. Other codes clear the password through the activity's public clearPwd
 * method and offer a dialog leading to HdbPwdSetActivity, and a body without RespCode is read as a
 * session or plain message reply.
 */
package com.beldalin.gps.person.wallet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.util.Log;

import com.android.digest.DigestUtil;
import com.beldalin.gps.application.ApiUrls;
import com.beldalin.gps.application.AppPreferences;
import com.beldalin.gps.application.RequestParamsFactory;
import com.beldalin.gps.bean.HdbErrorCode;
import com.beldalin.gps.dialog.SessionDialogHelper;
import com.beldalin.gps.etms.popup.ConfirmDialog;
import com.beldalin.gps.util.DialogUtil;
import com.beldalin.gps.util.ToastUtil;

import de.greenrobot.event.EventBus;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;

/**
 * 货到宝提现异步链接任务
 */
class CashOutTask {
    /**
     * One instance serves one submission: run() overwrites payPwd with its DigestUtil.digest form, so a second
     * startCashOut() would pass the already-transformed value through DigestUtil.digest again.
     */
    private Activity activity;
    private String bankInfoJson;
    private String payPwd;
    /**
     * Built once when the task is constructed, so the base URL in effect at that moment is the one
     * used for the post.
     */
    private String cashOutUrl = ApiUrls.getBaseUrl() + "/Wallet/CashOut";
    /**
     * Both stores are filled on the worker thread in run(); loginSession supplies the phone number
     * that selects which walletSession store holds the logon token.
     */
    AppPreferences loginSession;
    AppPreferences walletSession;
    /**
     * Created in startCashOut and dismissed by whichever path ends the submission: the response
     * callback, the failure callback or onPrepareFailed.
     */
    private Dialog progressDialog;
    private String amount;

    public CashOutTask(Activity activity, String bankInfoWithContext, String payPwd, String amount) {
        this.activity = activity;
        this.bankInfoJson = bankInfoWithContext;
        this.payPwd = payPwd;
        this.amount = amount;
    }

    /**
     * Must be called on the UI thread because it creates and shows a Dialog; the network work
     * moves to a new worker thread, so the caller returns at once.
     */
    public void startCashOut() {
        progressDialog = DialogUtil.createProgressDialog(this.activity, "\u6b63\u5728\u63d0\u4ea4\u6570\u636e\uff0c\u8bf7\u7a0d\u7b49...", false);
        progressDialog.show();
        new Thread(new CashOutRunnable()).start();
    }

    class CashOutRunnable implements Runnable {

        @Override
        public void run() {
            try {
                // Preferences are read here rather than in the constructor, so the reads happen
                // off the UI thread; any exception from them or from the token lookup below ends
                // in onPrepareFailed.
                loginSession = new AppPreferences(CashOutTask.this.activity);
                walletSession = new AppPreferences(CashOutTask.this.activity, loginSession.getPhoneNum());
                // bankInfoJson must be a JSON object holding at least bankNo and bankRname; a
                // missing key throws JSONException and no request is sent.
                JSONObject bankInfo = new JSONObject(bankInfoJson);
                String bankAcctId = bankInfo.getString("bankNo");


                AjaxParams requestParams = RequestParamsFactory.createAjaxParams();
                // The digested form replaces the plain password and is both sent as PayPwd and
                // reused in the signature string below.
                payPwd = DigestUtil.digest(payPwd);
                requestParams.put("PayPwd", payPwd);
                requestParams.put("TransAmt", amount);
                requestParams.put("BankAcctId", bankAcctId);
                //name+银行卡后4位
                String merPriv = "\u7528\u6237\u63d0\u73b0," + bankInfo.getString("bankRname") + bankAcctId.substring(bankAcctId.length() - 4);
                requestParams.put("MerPriv", merPriv);

                // SignData is the digest of token, digested password, amount, bank account,
                // MerPriv and ApiUrls.decryptedSetting joined with no separator in this order;
                // changing the order or any value changes the signature.
                StringBuilder sb = new StringBuilder();
                sb.append(walletSession.getLogonBean().getToken());
                sb.append(payPwd);
                sb.append(amount);
                sb.append(bankAcctId);
                sb.append(merPriv);
                sb.append(ApiUrls.decryptedSetting);
                Log.d("lh", "------------------------------------" + amount);
                requestParams.put("SignData", DigestUtil.digest(sb.toString()));

                FinalHttp fhttp = new FinalHttp();
                // The post is asynchronous, so run() returns right after this call and every
                // outcome of the request arrives through this callback.
                fhttp.post(cashOutUrl, requestParams,new AjaxCallBack<String>(){

                    @Override
                    public void onSuccess(String s){
                        handleResponse(s);
                    }

                    @Override
                    public void onFailure(Throwable t, String s) {
                        // A transport failure closes the screen instead of leaving it open for
                        // another attempt.
                        DialogUtil.dismissDialog(progressDialog);
                        ToastUtil.showToast("\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
                        activity.finish();
                    }

                    // Every branch passes through the finally block, so the dialog is closed even
                    // when the body is not JSON or a key is missing; in that case only a stack
                    // trace is printed.
                    public void handleResponse(String result) {
                        Log.d("==result==", result);
                        DialogUtil.dismissDialog(progressDialog);
                        try {
                            JSONObject obj = new JSONObject(result);
                            if (obj.has("RespCode")) {
                                String RespCode = obj.getString("RespCode");
                                // On success amount must parse as a double; if it does not,
                                // NumberFormatException is caught below after the toast and the
                                // first event, and the activity stays open.
                                if (HdbErrorCode.SUCCESS.val().equals(RespCode)) {
                                    ToastUtil.showToast("\u63d0\u73b0\u7533\u8bf7\u63d0\u4ea4\u6210\u529f,3\u5929\u5185\u5230\u8d26");
                                    EventBus.getDefault().post("hdc.red.pick.up.refresh");
                                    EventBus.getDefault().post(new AmountHolder(Double.parseDouble(amount)));
                                    activity.finish();
                                } else {
                                    ToastUtil.showToast(obj.getString("ErrMsg"));
                                    // getMethod finds only a public clearPwd; if the activity has
                                    // none, the exception jumps to the catch and the retry dialog
                                    // below is not shown.
                                    Method method = activity.getClass().getMethod("clearPwd");
                                    method.invoke(activity);

                                    // Only the submit callback is set, and it opens
                                    // HdbPwdSetActivity without finishing the current activity.
                                    ConfirmDialog dialog = new ConfirmDialog(activity, "\u63d0\u793a", "\u652f\u4ed8\u5bc6\u7801\u9519\u8bef", "\u5fd8\u8bb0\u5bc6\u7801", "\u91cd\u8bd5");
                                    dialog.show();
                                    dialog.setSubmitCallback(new ConfirmDialog.SubmitCallback() {
                                        @Override
                                        public void onSubmitClick() {
                                            Intent i2 = new Intent();
                                            i2.setClass(activity, HdbPwdSetActivity.class);
                                            activity.startActivity(i2);
                                        }
                                    });
                                }
                            } else {
                                // Without RespCode the body is read as another reply shape: s
                                // equal to 2 opens the session dialog, anything else shows m, and
                                // a missing m throws into the catch.
                                if (obj.has("s") && "2".equals(obj.getString("s"))) {
                                    SessionDialogHelper.getInstance().showSessionDialog(activity, "");
                                } else {
                                    ToastUtil.showToast(obj.getString("m"));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            DialogUtil.dismissDialog(progressDialog);
                        }
                    }
                });
            } catch (JSONException e1) {
                e1.printStackTrace();
                onPrepareFailed();
            } catch (Exception e1) {
                e1.printStackTrace();
                onPrepareFailed();
            }
        }
    }

    /**
     * Called from the worker thread, so dialog and toast work is posted to the UI thread; the
     * activity is left open.
     */
    private void onPrepareFailed() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtil.dismissDialog(progressDialog);
                ToastUtil.showToast("\u63d0\u4ea4\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
            }
        });
    }
}
