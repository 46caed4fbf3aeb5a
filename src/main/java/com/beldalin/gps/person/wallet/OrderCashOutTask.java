/*
 * Submits a withdrawal tied to an order number along the same path as the plain cash-out task: a
 * progress dialog, a worker thread that digests the password and signs the fields, and a FinalHttp
 * post to /Wallet/OrderCashOut. The callback's finally block is the only place a reply dismisses
 * the dialog. Success broadcasts EventBus notices and finishes the activity. An error code clears
 * the password through the activity's public clearPwd method, and a reply without RespCode opens
 * the session dialog.
 */
package com.beldalin.gps.person.wallet;

import android.app.Activity;
import android.app.Dialog;

import com.android.digest.DigestUtil;
import com.beldalin.gps.application.ApiUrls;
import com.beldalin.gps.application.AppPreferences;
import com.beldalin.gps.application.RequestParamsFactory;
import com.beldalin.gps.bean.HdbErrorCode;
import com.beldalin.gps.dialog.SessionDialogHelper;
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
class OrderCashOutTask {
    private Activity activity;
    private String bankInfoJson;
    private String payPwd;
    /**
     * Sent only as the TransNo field; it does not enter the SignData string.
     */
    private String orderNo;
    private String cashOutUrl = ApiUrls.getBaseUrl() + "/Wallet/OrderCashOut";
    AppPreferences loginSession;
    AppPreferences walletSession;
    private Dialog progressDialog;
    private String amount;

    public OrderCashOutTask(Activity activity, String bankInfoWithContext, String payPwd, String amount, String orderNo) {
        this.activity = activity;
        this.bankInfoJson = bankInfoWithContext;
        this.payPwd = payPwd;
        this.amount = amount;
        this.orderNo = orderNo;
    }

    /**
     * Call on the UI thread; it shows the dialog and hands the request to a new worker thread.
     */
    public void startCashOut() {
        progressDialog = DialogUtil.createProgressDialog(this.activity, "\u6b63\u5728\u63d0\u4ea4\u6570\u636e\uff0c\u8bf7\u7a0d\u7b49...", false);
        progressDialog.show();
        new Thread(new OrderCashOutRunnable()).start();
    }

    class OrderCashOutRunnable implements Runnable {

        @Override
        public void run() {
            try {
                loginSession = new AppPreferences(OrderCashOutTask.this.activity);
                walletSession = new AppPreferences(OrderCashOutTask.this.activity, loginSession.getPhoneNum());
                // A bankInfoJson without bankNo or bankRname throws here or below, and
                // onPrepareFailed reports it without sending anything.
                JSONObject bankInfo = new JSONObject(bankInfoJson);
                String bankAcctId = bankInfo.getString("bankNo");


                AjaxParams requestParams = RequestParamsFactory.createAjaxParams();
                // Overwrites payPwd, so the object holds the plain password only until its first
                // run; the digested value is what is sent and signed.
                payPwd = DigestUtil.digest(payPwd);
                requestParams.put("PayPwd", payPwd);
                requestParams.put("TransNo", orderNo);
                requestParams.put("TransAmt", amount);
                requestParams.put("BankAcctId", bankAcctId);
                //name+银行卡后4位
                String merPriv = "\u8fd0\u8d39\u63d0\u73b0," + bankInfo.getString("bankRname")
                        + bankAcctId.substring(bankAcctId.length() - 4);
                // MerPriv ends with the last four characters of bankNo; a bankNo of fewer than
                // four characters makes substring throw before this point, which onPrepareFailed
                // handles.
                requestParams.put("MerPriv", merPriv);
                // Signed order is token, digested password, amount, bank account, MerPriv, then
                // ApiUrls.decryptedSetting, joined with no separator; any change in order or
                // content changes the resulting digest.
                String signData = walletSession.getLogonBean().getToken()
                        + payPwd
                        + amount
                        + bankAcctId
                        + merPriv
                        + ApiUrls.decryptedSetting;
                signData = DigestUtil.digest(signData);
                requestParams.put("SignData", signData);

                FinalHttp fhttp = new FinalHttp();
                // Posts asynchronously, so run() ends here and the reply is handled only by this
                // callback.
                fhttp.post(cashOutUrl, requestParams, new AjaxCallBack<String>() {

                    @Override
                    public void onSuccess(String s) {
                        handleResponse(s);
                    }

                    @Override
                    public void onFailure(Throwable t, String s) {
                        // On a network failure the dialog is dismissed here directly and the
                        // activity is closed.
                        DialogUtil.dismissDialog(progressDialog);
                        ToastUtil.showToast("\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
                        activity.finish();
                    }

                    // The dialog is not dismissed before parsing here; the finally block alone
                    // closes it for every reply, including bodies that fail to parse.
                    public void handleResponse(String result) {
                        try {
                            JSONObject obj = new JSONObject(result);
                            if (obj.has("RespCode")) {
                                String RespCode = obj.getString("RespCode");
                                if (HdbErrorCode.SUCCESS.val().equals(RespCode)) {
                                    // The success toast takes its text from ErrMsg, so a success
                                    // reply without ErrMsg throws here and skips the events and
                                    // finish().
                                    ToastUtil.showToast(obj.getString("ErrMsg"));
                                    EventBus.getDefault().post("hdb.acct.open.success");
                                    // A non-numeric amount throws NumberFormatException after the
                                    // first event is posted, leaving the activity open.
                                    EventBus.getDefault().post(new AmountHolder(Double.parseDouble(amount)));
                                    activity.finish();
                                } else {
                                    ToastUtil.showToast(obj.getString("ErrMsg"));
                                    // Needs a public clearPwd on the activity; otherwise the
                                    // exception is caught and only printed.
                                    Method method = activity.getClass().getMethod("clearPwd");
                                    method.invoke(activity);
                                }
                            } else {
                                // Any reply without RespCode opens the session dialog and then
                                // shows ErrMsg; a missing ErrMsg throws after the dialog is
                                // already shown.
                                SessionDialogHelper.getInstance().showSessionDialog(activity, "");
                                ToastUtil.showToast(obj.getString("ErrMsg"));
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
     * activity stays open.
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
