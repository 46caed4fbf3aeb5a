/*
 * Pays a bill with the user's payment password. The constructor loads the user's session; start3
 * shows a progress dialog and starts PayOrderThread, which signs the request and posts it to the
 * Pay/AppV5PayOrderSecurity endpoint. The XML reply is flattened by parseXmlResult into a
 * tag-to-text map that decides the outcome. return_code SUCCESS sets RESULT_OK before finishing
 * the activity, any other code or a parse error finishes it without a result, and a network
 * failure only closes the dialog and shows a toast.
 */
package com.beldalin.gps.mainnew;

import android.app.Activity;
import android.app.Dialog;

import com.beldalin.gps.application.ApiUrls;
import com.beldalin.gps.application.AppPreferences;
import com.beldalin.gps.application.RequestParamsFactory;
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
 * Pay order task
 */
class PayOrderTask {
    
    private Dialog progressDialog;
    private String url = ApiUrls.getAppV5Url() + "/SetPassWordFree";
    
    private Activity activity;
    private String password;
    private String billNo;
    private String redId;
    private String payType;
    private int payMode;
    
    AppPreferences baseSession;
    AppPreferences userSession;
    
    public PayOrderTask(Activity activity, String password, String billNo, 
                   String redId, String payType, int payMode) {
        this.activity = activity;
        this.password = password;
        this.billNo = billNo;
        this.redId = redId;
        this.payType = payType;
        this.payMode = payMode;
        
        // The sessions are created eagerly here, on the caller's thread, so the worker thread can
        // read the token directly.
        this.baseSession = new AppPreferences(activity);
        this.userSession = new AppPreferences(activity, baseSession.getPhoneNum());
    }
    
    /**
     * Start payment process
     */
    public void start3() {
        progressDialog = DialogUtil.createProgressDialog(activity, "正在提交数据，请稍等...", false);
        progressDialog.show();
        
        new Thread(new PayOrderThread()).start();
    }
    
    /**
     * Parse XML result
     */
    private Map<String, String> parseXmlResult(String xml) {
        // Flattens the reply into a map from tag name to text, ignoring nesting and attributes;
        // for example, <xml><return_code>SUCCESS</return_code><return_msg>ok</return_msg></xml>
        // gives return_code=SUCCESS and return_msg=ok. Any parsing exception yields null instead
        // of a map.
        try {
            Map<String, String> resultMap = new HashMap<String, String>();
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(new StringReader(xml));
            
            int eventType = parser.getEventType();
            // Holds the name of the element whose text is being read; an empty value means the
            // text follows an end tag and is ignored.
            String tagName = "";
            
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        tagName = parser.getName();
                        break;
                        
                    case XmlPullParser.END_TAG:
                        // The reset keeps whitespace between sibling elements from being recorded
                        // under the name of the element that just closed.
                        tagName = "";
                        break;
                        
                    case XmlPullParser.TEXT:
                        if (!"".equals(tagName)) {
                            // Text seen again for the same name replaces the earlier value. next()
                            // reports CDATA content as TEXT, so it is stored too. Whitespace right
                            // after a wrapper's start tag is stored under the wrapper's name.
                            resultMap.put(tagName, parser.getText());
                        }
                        break;
                }
                eventType = parser.next();
            }
            
            return resultMap;
        } catch (Exception e) {
            // A malformed reply gives callers null, not an empty map.
            return null;
        }
    }
    
    /**
     * Pay order background thread
     */
    class PayOrderThread implements Runnable {
        
        @Override
        public void run() {
            // Requests go to this address built from the base URL, not to the url field.
            String secureUrl = ApiUrls.getBaseUrl() + "/Pay/AppV5PayOrderSecurity";
            
            AjaxParams params = RequestParamsFactory.createAjaxParams();
            
            // The signature is md5(token + md5(password) + decryptedSetting), and the same
            // md5(password) is sent as pwd.
            String wait = userSession.getLogonBean().getToken()
                    + CryptoUtil.md5(password) + ApiUrls.decryptedSetting;
            String ciphertext = CryptoUtil.md5(wait);
            
            params.put("signdata", ciphertext);
            params.put("pwd", CryptoUtil.md5(password));
            
            params.put("ptp", payType);
            params.put("bNo", billNo);
            params.put("redid", redId);
            
            // payMode 2 sends tp "1"; every other value, including 0 or 1, sends "3".
            if (2 == payMode) {
                params.put("tp", "1");
            } else {
                params.put("tp", "3");
            }
            
            LogUtil2.log("密码支付-->", "ptp=" + payType + ", bNo=" + billNo);
            
            FinalHttp fh = new FinalHttp();
            fh.post(secureUrl, params, new AjaxCallBack() {
                
                @Override
                public void onSuccess(Object t) {
                    handleResponse((String) t);
                }
                
                public void handleResponse(String responseBody) {
                    LogUtil2.log("paybaozhangjinactivity", responseBody);
                    // The dialog is closed before parsing and again in finally, so it goes away on
                    // every branch.
                    DialogUtil.dismissDialog(progressDialog);
                    
                    try {
                        // If parsing returned null, the get below throws NullPointerException,
                        // which the catch turns into the network-error toast and a finished
                        // activity.
                        Map<String, String> resultMap = parseXmlResult(responseBody);
                        
                        if ("SUCCESS".equals(resultMap.get("return_code"))) {
                            ToastUtil.show(resultMap.get("return_msg"));
                            // RESULT_OK is set only on SUCCESS, so the calling activity receives
                            // it only for a completed payment.
                            activity.setResult(Activity.RESULT_OK);
                            activity.finish();
                        } else {
                            ToastUtil.show(resultMap.get("return_msg"));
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
                    // Unlike the reply path, failure leaves the activity open; only the dialog
                    // closes and a toast appears.
                    DialogUtil.dismissDialog(progressDialog);
                    ToastUtil.show("网络异常！");
                }
            });
        }
    }
}
