/*
 * Runs a deposit payment screen that charges through WeChat Pay. On creation it reads the amount,
 * SKU id and origin page from the launching intent, sets up the WeChat API and registers a
 * receiver for the "PAY_SUCCESS" broadcast. Tapping pay checks that WeChat is installed and recent
 * enough, then posts the device id and SKU id to the deposit endpoint. The XML reply is flattened
 * into a map, checked for its return and result codes, and turned into a signed PayReq that is
 * sent to WeChat. When the success broadcast arrives, the screen returns RESULT_OK and closes.
 */
package com.beldalin.gps.active;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.beldalin.gps.application.RequestParamsFactory;
import com.beldalin.gps.bean.UpdateResultBean;
import com.beldalin.gps.mvp.main.UpdateResultUtil;
import com.beldalin.gps.application.ApiUrls;
import com.beldalin.gps.util.AppUtils;
import com.beldalin.gps.util.DateFormats;
import com.beldalin.gps.util.DialogUtil;
import com.beldalin.gps.util.StatusBarHelper;
import com.beldalin.gps.util.ToastUtil;
import com.beldalin.gps.wxapi.pay.WxConfig;
import com.beldalin.gps.wxapi.pay.WxSignUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.ycyhe6gps.gps.R;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class PayDepositActivity extends AppCompatActivity
        implements View.OnClickListener {

    /**
     * Filled by ButterKnife.bind in onCreate and set back to null by the unbinder, so these views
     * are only usable between those two points.
     */
    @BindView(R.id.relative_back) RelativeLayout relative_back;
    private Unbinder unbinder;
    @BindView(R.id.btn_pay) Button btn_pay;
    @BindView(R.id.tv_tag) TextView tv_tag;
    @BindView(R.id.tv_new_totalmoney) TextView tv_new_totalmoney;

    /**
     * Created in initViews, shown when startPay begins and dismissed on each response path.
     */
    private Dialog progressDialog;
    private IWXAPI wxApi;
    /**
     * Only non-null after the receiver is registered in onCreate; onDestroy uses that to decide
     * whether to unregister.
     */
    private IntentFilter intentFilter;
    /**
     * Read from the "SkuId" extra and defaults to 0 when it is absent; sent to the server as a
     * string.
     */
    private int skuId;
    private UpdateResultBean updateResultBean;
    private UpdateResultUtil updateResultUtil;
    /**
     * Stays empty unless the intent carries "from"; only the value "PayDeposit" changes the title
     * text.
     */
    private String fromPage = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chongzhi);
        StatusBarHelper.instance.applyTransparentStatusBar(this, findViewById(R.id.ly_tittle), true,
                getSupportActionBar());
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout; initViews uses the bound fields, so it must run after this.
        unbinder = ButterKnife.bind(this);

        initViews();
        initWxApi();
        intentFilter = new IntentFilter();
        intentFilter.addAction("PAY_SUCCESS");
        // The receiver stays registered for the activity's lifetime and is removed in onDestroy.
        registerReceiver(payResultReceiver, intentFilter);

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (intentFilter != null) {
            unregisterReceiver(payResultReceiver);
        }
    }
    private void initViews() {
        if (getIntent().hasExtra("from")){
            fromPage = getIntent().getStringExtra("from");
        }
        if ("PayDeposit".equals(fromPage)){
            tv_tag.setText("支付押金");
        }

        relative_back.setOnClickListener(this);
        btn_pay.setOnClickListener(this);
        tv_new_totalmoney.setText(getIntent().getStringExtra("money"));
        skuId = getIntent().getIntExtra("SkuId",0);
        progressDialog = DialogUtil.createProgressDialog(this, "正在充值，请稍后...", false);
    }

    private void initWxApi() {
        // The app id is registered with WeChat before any sendReq call in startPay.
        wxApi = WXAPIFactory.createWXAPI(this, WxConfig.APP_ID, true);
        wxApi.registerApp(WxConfig.APP_ID);
    }

    private BroadcastReceiver payResultReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // The reply intent carries no extras; the caller only sees RESULT_OK.
            if ("PAY_SUCCESS".equals(intent.getAction())) {
                Intent intent2 = new Intent(PayDepositActivity.this, DepositActivity.class);
				PayDepositActivity.this.setResult(RESULT_OK,intent2);
                finish();
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relative_back:
                finish();
                break;
            case R.id.btn_pay:
                // WeChat must be installed first; the supported API level is then compared with a
                // fixed minimum, and a lower level only shows a toast.
                if (wxApi.isWXAppInstalled()) //检查是否安装微信
                {

                    // 支持微信支付的最低微信 API 版本
                    if (wxApi.getWXAppSupportAPI() < 570425345) {
                        ToastUtil.showToast("您未安装最新版本微信，不支持微信支付，请安装或升级微信版本");
                    } else {
                        startPay();
                    }
                } else {
                    ToastUtil.showToast("未安装微信，请安装后支付");
                }

                break;
        }
    }

    private void startPay() {
        progressDialog.show();
        // Starts from the shared request parameters and adds the device id and SKU id.
        final AjaxParams params = RequestParamsFactory.createAjaxParams();
        params.put("UniqueIdentifyCode", AppUtils.deviceId);
        params.put("SkuId",String.valueOf(skuId));
        FinalHttp fh = new FinalHttp();
        Log.e("TANGJIAN", "押金支付入参：" + params.toString());
        fh.post(ApiUrls.payDepositUrl, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Log.e("TANGJIAN", "押金支付 onSuccess t：" + t);
                // Any exception that escapes the inner handling is passed to onFailure, so the
                // dialog is still dismissed and result 0 is set.
                try {
                    DialogUtil.dismissDialog(progressDialog);
                    // A parse failure lands here and closes the screen with result 0. parseXml
                    // returns null on error, and the following map.get then throws.
                    try {

                        Map<String, String> map = parseXml(t);
                        // The communication status is checked first and the business result
                        // second, and each shows its own message field. For example, a reply with
                        // return_code SUCCESS but result_code FAIL shows err_code_des.
                        if (!"SUCCESS".equals(map.get("return_code"))) {
                            ToastUtil.showToast(map.get("return_msg"));
                            return;
                        }
                        if (!"SUCCESS".equals(map.get("result_code"))) {
                            ToastUtil.showToast(map.get("err_code_des"));
                            return;
                        }
                        // If this key is present, whatever its value, no WeChat payment is
                        // started: return_msg is shown and the screen closes.
                        if (map.containsKey("result_notin_weixin")) {
                            ToastUtil.showToast(map.get("return_msg"));
                            finish();
                        } else {
                            PayReq req = new PayReq();
                            req.appId = map.get("appid");
                            req.partnerId = map.get("mch_id");
                            req.prepayId = map.get("prepay_id");
                            req.packageValue = "Sign=WXPay";
                            req.nonceStr = map.get("nonce_str");
                            // Seconds since the epoch, as a string; for example, 1700000000123 ms
                            // becomes "1700000000".
                            req.timeStamp = System.currentTimeMillis() / 1000 + "";
                            // The signed keys use WeChat's client names, not the reply's: mch_id
                            // becomes partnerid, nonce_str becomes noncestr and prepay_id becomes
                            // prepayid. The timestamp must be the same string stored in
                            // req.timeStamp, or the signature would not match the request.
                            Map<String, String> map2 = new HashMap<>();
                            map2.put("appid", map.get("appid"));
                            map2.put("package", "Sign=WXPay");
                            map2.put("noncestr", map.get("nonce_str"));
                            map2.put("partnerid", map.get("mch_id"));
                            map2.put("prepayid", map.get("prepay_id"));
                            map2.put("timestamp", req.timeStamp);
                            req.sign = WxSignUtil.createSign(map2);
                            // The attempt is recorded with the current time and the prepay id
                            // before the request is sent. The helper is created once and reused on
                            // later taps.
                            updateResultBean = new UpdateResultBean(0, -1, 1, -1, -1, DateFormats.formatCurrentDateTime(), "PayDepositActivity  : " + req.prepayId);
                            if (updateResultUtil == null) {
                                updateResultUtil = new UpdateResultUtil(null);
                            }
                            updateResultUtil.updateResult(updateResultBean, null);

                            // Hands off to the WeChat app; success comes back later through the
                            // PAY_SUCCESS broadcast, not through this callback.
                            wxApi.sendReq(req);
                        }
                    } catch (Exception e) {
                        DialogUtil.dismissDialog(progressDialog);
                        setResult(0);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(e, e.toString());
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                Log.e("TANGJIAN", "t： " + t);
                Log.e("TANGJIAN", "strMsg： " + strMsg);
                // The screen stays open after a network failure, so the user can tap pay again.
                setResult(0);
                DialogUtil.dismissDialog(progressDialog);
            }
        });
    }

    /**
     * Builds a flat map from element name to its text. The name is cleared on each end tag, so
     * text between closing tags is skipped, and a repeated name keeps its last value. For example,
     * "<xml><return_code>SUCCESS</return_code></xml>" gives {return_code=SUCCESS}. Any parser
     * exception gives null instead of a map.
     */
    private Map<String, String> parseXml(String xmlStr) {
        try {
            Map<String, String> xmlMap = new HashMap<>();
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(new StringReader(xmlStr));
            int eventType = parser.getEventType();
            // 当前所在的标签名，标签外为空
            String tagName = "";
            for (; eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
                if (eventType == XmlPullParser.START_TAG) {
                    tagName = parser.getName();
                } else if (eventType == XmlPullParser.END_TAG) {
                    tagName = "";
                } else if (eventType == XmlPullParser.TEXT && !"".equals(tagName)) {
                    xmlMap.put(tagName, parser.getText());
                }
            }
            return xmlMap;
        } catch (Exception e) {
            return null;
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Marks a back exit as result 0.
        setResult(0);
    }
}
