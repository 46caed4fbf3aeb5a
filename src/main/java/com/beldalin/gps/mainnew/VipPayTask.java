/*
 * Buys a VIP membership SKU with the payment password. The constructor loads the user's session;
 * start4 shows a progress dialog and runs VipPayThread. The thread builds a signed form with the
 * password hash, device id, SKU, optional voucher, token and buy mode, and posts it to
 * ApiUrls.PAY_URL. parseXmlResult flattens the XML reply into a tag-to-text map. return_code
 * SUCCESS returns RESULT_OK with the code in an Intent extra, other replies or parse errors just
 * finish the activity, and a network failure only dismisses the dialog.
 */
package com.beldalin.gps.mainnew;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.util.Log;

import com.beldalin.gps.application.ApiUrls;
import com.beldalin.gps.application.AppPreferences;
import com.beldalin.gps.person.pay.PayHuiyuanActivity;
import com.beldalin.gps.util.AppUtils;
import com.beldalin.gps.util.DialogUtil;
import com.beldalin.gps.util.LogUtil2;
import com.beldalin.gps.util.CryptoUtil;
import com.beldalin.gps.util.ToastUtil;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * VIP member payment task
 */
class VipPayTask {
    
    private Dialog progressDialog;
    /**
     * -1 means no voucher; only other values are sent as VoucherId.
     */
    private int voucherId = -1;
    
    private Activity activity;
    private String password;
    private int skuId;
    private int buyMode;
    
    AppPreferences baseSession;
    AppPreferences userSession;
    
    public VipPayTask(Activity activity, String password, int skuId, int buyMode, int voucherId) {
        this.activity = activity;
        this.password = password;
        this.skuId = skuId;
        this.buyMode = buyMode;
        // Overwrites the -1 default, so callers pass -1 to leave the voucher out of the request.
        this.voucherId = voucherId;
        
        this.baseSession = new AppPreferences(activity);
        // The user session is keyed by the phone number from the base session and supplies the
        // token read in the worker thread.
        this.userSession = new AppPreferences(activity, baseSession.getPhoneNum());
    }
    
    /**
     * Start payment process
     */
    public void start4() {
        progressDialog = DialogUtil.createProgressDialog(activity, "正在提交数据，请稍等...", false);
        progressDialog.show();
        
        new Thread(new VipPayThread()).start();
    }
    
    /**
     * Parse XML result
     */
    private Map<String, String> parseXmlResult(String xml) {
        // Flattens the reply into a tag-name to text map, ignoring nesting and attributes; for
        // example, <return_code>FAIL</return_code> yields return_code=FAIL. On any parsing
        // exception it returns null.
        try {
            Map<String, String> resultMap = new HashMap<String, String>();
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(new StringReader(xml));
            
            int eventType = parser.getEventType();
            String tagName = "";
            
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        tagName = parser.getName();
                        break;
                        
                    case XmlPullParser.END_TAG:
                        // Clearing the name stops whitespace after an end tag from being stored
                        // under the element that just closed.
                        tagName = "";
                        break;
                        
                    case XmlPullParser.TEXT:
                        if (!"".equals(tagName)) {
                            // A repeated tag keeps its last text, and CDATA content arrives here
                            // as TEXT from next(); text right after a wrapper's start tag is
                            // stored under the wrapper's name.
                            resultMap.put(tagName, parser.getText());
                        }
                        break;
                }
                eventType = parser.next();
            }
            
            return resultMap;
        } catch (Exception e) {
            return null;
        }
    }
    
    /**
     * VIP pay background thread
     */
    class VipPayThread implements Runnable {
        
        @Override
        public void run() {
            Log.e("ZHANGSAN", "CashoutThread SkuId: " + skuId);
            
            // Built with a bare AjaxParams rather than RequestParamsFactory, so this form carries
            // only the fields put below.
            AjaxParams params = new AjaxParams();
            LogUtil2.log("支付参数-->", params.toString());
            
            String token = userSession.getLogonBean().getToken();
            // signData is md5(token + md5(password) + decryptedSetting); this form uses
            // capitalised keys (SignData, Pwd), unlike the lowercase keys of the other tasks.
            StringBuilder beSign = new StringBuilder();
            beSign.append(token);
            beSign.append(CryptoUtil.md5(password));
            
            beSign.append(ApiUrls.decryptedSetting);
            String signData = CryptoUtil.md5(beSign.toString());
            
            Log.e("ZHANGSAN", "signData ready");
            
            params.put("SignData", signData);
            params.put("Pwd", CryptoUtil.md5(password));
            // AppUtils.deviceId is read at send time, so it must already be set when the thread
            // runs.
            params.put("UniqueIdentifyCode", AppUtils.deviceId);
            params.put("SkuId", String.valueOf(skuId));
            
            if (voucherId != -1) {
                params.put("VoucherId", String.valueOf(voucherId));
            }
            
            // The raw token is sent as tk in addition to being inside the signature.
            params.put("tk", token);
            // Concatenation gives the decimal string, so buyMode 2 is sent as "2".
            params.put("BuyMode", "" + buyMode);
            
            LogUtil2.log("密码支付-->", "SkuId=" + skuId + ", BuyMode=" + buyMode);
            
            FinalHttp fh = new FinalHttp();
            fh.post(ApiUrls.PAY_URL, params, new AjaxCallBack() {
                
                @Override
                public void onSuccess(Object t) {
                    handleResponse((String) t);
                }
                
                public void handleResponse(String responseBody) {
                    LogUtil2.log("CashoutThread VipMimaZhifuActivity", responseBody);
                    Log.e("ZHANGSAN", "VipMimaZhifuActivity pay onSuccess: " + responseBody);
                    // The dialog is closed here and again in finally, so every branch dismisses
                    // it.
                    DialogUtil.dismissDialog(progressDialog);
                    
                    try {
                        // A null map from a malformed reply makes map.get throw, and the catch
                        // then shows the network-error toast and finishes.
                        Map<String, String> map = parseXmlResult(responseBody);
                        
                        if ("SUCCESS".equals(map.get("return_code"))) {
                            ToastUtil.show(map.get("return_msg"));
                            // The Intent only carries the result data back to the caller; nothing
                            // here starts the named activity.
                            Intent intent2 = new Intent(activity, PayHuiyuanActivity.class);
                            intent2.putExtra("return_code", map.get("return_code"));
                            // RESULT_OK together with the return_code extra is set only on
                            // SUCCESS; the other branches finish with no result set here.
                            activity.setResult(Activity.RESULT_OK, intent2);
                            activity.finish();
                        } else {
                            ToastUtil.show(map.get("return_msg"));
                            activity.finish();
                        }
                    } catch (Exception e) {
                        ToastUtil.show("网络异常！");
                        activity.finish();
                    } finally {
                        DialogUtil.dismissDialog(progressDialog);
                    }
                }
                
                @Override
                public void onFailure(Throwable t, String strMsg) {
                    Log.e("ZHANGSAN", "strMsg:" + strMsg);
                    // Failure leaves the activity open; only the dialog closes and a toast is
                    // shown.
                    DialogUtil.dismissDialog(progressDialog);
                    ToastUtil.show("网络异常！");
                }
            });
        }
    }
}
