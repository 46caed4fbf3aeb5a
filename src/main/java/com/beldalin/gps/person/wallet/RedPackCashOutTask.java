/*
 * Submits a platform withdrawal. startCashOut shows a progress dialog, then a worker thread copies
 * the bank details and amount into static fields of RedEvnActivity, digests the password, signs
 * the fields and posts them to /Wallet/RedPackCashOut through the callback field. A success
 * RespCode carries a second JSON document in Bg_RetMsg, and its s field decides what happens. With
 * s equal to 1, share text and a message are stored and an EventBus notice chosen by pickupType is
 * posted; otherwise a failure toast is shown, and both cases finish the activity. An error code
 * clears the password through the activity's public clearPwd method and offers a dialog leading to
 * HdbPwdSetActivity.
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
import com.orhanobut.hawk.Hawk;

import de.greenrobot.event.EventBus;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;

/**
 * 货到宝 平台提现
 */
class RedPackCashOutTask {
    private Activity activity;
    private String bankInfoJson;
    private String payPwd;

    private Dialog progressDialog;
    private String amount;
    /**
     * Only "1" and "200" post an event after success; any other value posts none, and null throws
     * inside the callback, where it is caught.
     */
    private String pickupType;           // 提现类型，"1" 或 "200"
    /**
     * Kept as a field and replaced by a fresh instance on each run.
     */
    AjaxParams requestParams = null;
    private String cashOutUrl = ApiUrls.getBaseUrl() + "/Wallet/RedPackCashOut";
    AppPreferences loginSession;
    AppPreferences walletSession;

    public RedPackCashOutTask(Activity activity, String bankInfoWithContext, String payPwd, String amount, String pickuptypes) {
        this.activity = activity;
        this.bankInfoJson = bankInfoWithContext;
        this.payPwd = payPwd;
        this.amount = amount;
        this.pickupType = pickuptypes;
    }

    /**
     * Created with the task, so every request this instance posts is answered by this one callback
     * object, which reads progressDialog and activity from the enclosing task.
     */
    private AjaxCallBack<String> callback = new AjaxCallBack<String>() {

        @Override
        public void onSuccess(String s) {
            handleResponse(s);
        }

        public void handleResponse(String result) {

            // The dialog is dismissed here before parsing, again after the keys are read, and once
            // more in finally; the finally call is what covers replies that fail to parse.
            DialogUtil.dismissDialog(progressDialog);
            try {
                JSONObject obj = new JSONObject(result);
                Log.e("LIHUA", "CheckHdbPwdActivity VirifyPwdForPay result:" + result);
                if (obj.has("RespCode")) {
                    String RespCode = obj.getString("RespCode");
                    // ErrMsg and Bg_RetMsg are read with getString before the code is checked, so
                    // a reply missing either one throws into the catch and shows nothing beyond
                    // the closed dialog.
                    String errMsg = obj.getString("ErrMsg");
                    String Bg_RetMsg = obj.getString("Bg_RetMsg");
                    DialogUtil.dismissDialog(progressDialog);
                    if (HdbErrorCode.SUCCESS.val().equals(RespCode)) {
                        // Bg_RetMsg is itself a JSON string and is parsed a second time; s equal
                        // to 1 marks success, and any other value shows m or a default toast but
                        // still finishes the activity.
                        JSONObject comobj = new JSONObject(Bg_RetMsg);
                        if (comobj.has("s") && "1".equals(comobj.getString("s"))) {
                            String commsg = comobj.optString("m", "\u63d0\u73b0\u7533\u8bf7\u63d0\u4ea4\u6210\u529f,3\u5929\u5185\u5230\u8d26");
                            // msg is required on this path; without it the exception skips the
                            // stored message and the events, and the activity is not finished.
                            RedEvnActivity.shareText = comobj.getString("msg");
                            String showmsg;
                            // When showmsg is absent, an empty string is stored in its place, so a
                            // message stored earlier under that key is overwritten.
                            if (comobj.has("showmsg")) {
                                showmsg = comobj.getString("showmsg");
                            } else {
                                showmsg = "";
                            }
                            Log.e("LIHUA", "CheckHdbPwdActivity VirifyPwdForPay showmsg:" + showmsg);
                            Hawk.put("showmsg", showmsg);
                            if (pickupType.equals("1")) {
                                EventBus.getDefault().post("hdb.acct.open.success");
                            } else if (pickupType.equals("200")) {
                                EventBus.getDefault().post("hdc.red.pick.up.refresh");
                            }
                        } else {
                            ToastUtil.showToast(comobj.optString("m", "\u63d0\u73b0\u7533\u8bf7\u63d0\u4ea4\u5931\u8d25"));
                        }
                        activity.finish();
                    } else {
                        ToastUtil.showToast(errMsg);
                        // getMethod finds only a public clearPwd; if it is missing, the catch runs
                        // and the retry dialog below is not shown.
                        Method method = activity.getClass().getMethod("clearPwd");
                        method.invoke(activity);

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
                    // A reply without RespCode opens the session dialog when s is 2 and otherwise
                    // shows m; a missing m throws into the catch.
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

        @Override
        public void onFailure(Throwable t, String strMsg) {
            ToastUtil.showToast("\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
            DialogUtil.dismissDialog(progressDialog);
            try {
                Method method = activity.getClass().getMethod("clearPwd");
                method.invoke(activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Called from the worker thread, so dialog and toast work is posted to the UI thread; the
     * activity stays open.
     */
    private void showFailureOnUiThread() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtil.dismissDialog(progressDialog);
                ToastUtil.showToast("\u63d0\u73b0\u7533\u8bf7\u63d0\u4ea4\u5931\u8d25");
            }
        });
    }

    /**
     * Call on the UI thread; the request is built and posted from a new worker thread.
     */
    public void startCashOut() {
        progressDialog = DialogUtil.createProgressDialog(this.activity, "\u6b63\u5728\u63d0\u4ea4\u6570\u636e\uff0c\u8bf7\u7a0d\u7b49...", false);
        progressDialog.show();
        new Thread(new RedPackCashOutRunnable()).start();
    }

    class RedPackCashOutRunnable implements Runnable {

        @Override
        public void run() {
            try {
                loginSession = new AppPreferences(RedPackCashOutTask.this.activity);
                walletSession = new AppPreferences(RedPackCashOutTask.this.activity, loginSession.getPhoneNum());
                JSONObject bankInfo = new JSONObject(bankInfoJson);
                String bankAcctId = bankInfo.getString("bankNo");
                // bankNo, bankRname and bankCity must all be present; any missing key throws
                // before the request is built and showFailureOnUiThread reports it.
                String bankName = bankInfo.getString("bankRname");
                String bankCity = bankInfo.getString("bankCity");
                // These static fields of RedEvnActivity are set before the request is sent, so
                // they already hold the new values even if the request later fails.
                RedEvnActivity.amount = amount;
                RedEvnActivity.bankName = bankName;
                RedEvnActivity.cardNumber = bankAcctId;
                requestParams = RequestParamsFactory.createAjaxParams();

                // The digested password replaces the plain one and is both sent as Password and
                // used in the signature.
                payPwd = DigestUtil.digest(payPwd);
                requestParams.put("Password", payPwd);
                requestParams.put("BankNum", bankAcctId);
                requestParams.put("Amt", amount);
                requestParams.put("BankName", bankName);
                requestParams.put("BankCity", bankCity);

                // The signed order differs from the sent field order: token, digested password,
                // bank account, amount, bank name, bank city, then ApiUrls.decryptedSetting,
                // joined with no separator; for example, account 6222001234567890 comes before
                // amount 100.00.
                StringBuffer sb = new StringBuffer();
                sb.append(walletSession.getLogonBean().getToken());
                sb.append(payPwd);
                sb.append(bankAcctId);
                sb.append(amount);
                sb.append(bankName);
                sb.append(bankCity);
                sb.append(ApiUrls.decryptedSetting);
                String digest = DigestUtil.digest(sb.toString());
                requestParams.put("SignData", digest);
                FinalHttp fhttp = new FinalHttp();
                // Posts asynchronously; run() ends here and the reply goes to the callback field.
                fhttp.post(cashOutUrl, requestParams, callback);
            } catch (JSONException e1) {
                e1.printStackTrace();
                showFailureOnUiThread();
            } catch (Exception e1) {
                e1.printStackTrace();
                showFailureOnUiThread();
            }
        }
    }
}
