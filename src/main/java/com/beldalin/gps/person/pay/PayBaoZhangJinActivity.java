/*
 * Shows an itemized bill of charges for an order and lets the user pay it either from the account
 * balance or through WeChat Pay. onCreate reads the bill items, amount and voucher from the
 * launching intent, fetches the current balance from the wallet endpoint, and registers a receiver
 * that closes the screen on a "PAY_SUCCESS" broadcast. The pay button routes by payChannel.
 * Balance payments either post at once (password-free setting "1") or hand off to a password
 * screen whose OK result ends the flow. WeChat payments post to the same order endpoint and turn
 * the XML reply into a signed PayReq for the WeChat app. The balance paths and the receiver
 * broadcast "ACTION_JUMP_TO_HOME_PAGE" before finishing.
 */
package com.beldalin.gps.person.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONObject;
import com.beldalin.gps.application.ApiUrls;
import com.beldalin.gps.application.AppPreferences;
import com.beldalin.gps.application.RequestParamsFactory;
import com.beldalin.gps.bean.MoneyTypeBean;
import com.beldalin.gps.etms.view.ExpandListView;
import com.beldalin.gps.mainnew.MimaZhifuActivity;
import com.beldalin.gps.util.CryptoUtil;
import com.beldalin.gps.util.DialogUtil;
import com.beldalin.gps.util.LogUtil2;
import com.beldalin.gps.util.NetworkStatus;
import com.beldalin.gps.util.StatusBarHelper;
import com.beldalin.gps.util.ToastUtil;
import com.beldalin.gps.util.battery.BatteryWhitelistHelper;
import com.beldalin.gps.wxapi.pay.WxConfig;
import com.beldalin.gps.wxapi.pay.WxSignUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.ycyhe6gps.gps.R;

import de.greenrobot.event.EventBus;

import java.io.StringReader;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class PayBaoZhangJinActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Loading dialog for the balance request. It is created in setupViews, so loadBalance must run
     * after setupViews or show() would be called on null.
     */
    private Dialog loadingDialog;

    @BindView(R.id.relative_back)
    RelativeLayout relative_back;

    @BindView(R.id.tv_new_totalmoney)
    TextView tv_new_totalmoney;

    @BindView(R.id.feiyong_list)
    ExpandListView feiyong_list;

    @BindView(R.id.tv_yue_money)
    TextView tv_yue_money;

    @BindView(R.id.img_yuezhifu)
    ImageView img_yuezhifu;

    @BindView(R.id.lay_yuezhifu)
    LinearLayout lay_yuezhifu;

    @BindView(R.id.img_weixinzhifu)
    ImageView img_weixinzhifu;

    @BindView(R.id.lay_weixinzhifu)
    LinearLayout lay_weixinzhifu;

    @BindView(R.id.btn_pay)
    Button btn_pay;

    private Activity activity;
    private AppPreferences userSession;
    private AppPreferences appSession;
    private MoneyTypeAdapter adapter;
    /**
     * Taken from the "type" extra. The value 2 sends tp "1" to the pay endpoint, and every other
     * value sends tp "3".
     */
    private int payType = 1;
    /**
     * Copied from the "pwdfre" extra. "1" lets balance payments skip the password screen.
     */
    private String pwdFreeSetting = "0";
    private Unbinder unbinder;
    /**
     * 0 selects balance payment and 1 selects WeChat. It starts at 1 and is also sent as the ptp
     * parameter, so the user's selection becomes the channel code the server receives.
     */
    private int payChannel = 1;
    /**
     * Built once when the class loads, from whatever getAppV5Url returns at that moment.
     */
    private static final String walletUrl = ApiUrls.getAppV5Url() + "/MyWallet";
    private ArrayList<MoneyTypeBean> moneyTypes = new ArrayList<>();

    /**
     * Registered in onCreate and unregistered in onDestroy. It lives for exactly the activity's
     * lifetime.
     */
    private BroadcastReceiver payResultReceiver;

    /**
     * Packs the bill data into the extras that setupViews and onClick read back. The bean list
     * must be an ArrayList so it travels as a Serializable extra. saveMoney and djqMoney must
     * parse as numbers (djqMoney may be "-1"), or setupViews throws.
     */
    public static void start(Context context, String billNo, String saveMoney, int djqid,
                             String djqMoney, int type, ArrayList<MoneyTypeBean> bean, String pwdfre) {
        Intent intent = new Intent(context, PayBaoZhangJinActivity.class);
        intent.putExtra("money", saveMoney);
        intent.putExtra("billNo", billNo);
        intent.putExtra("djqid", djqid);
        intent.putExtra("djqMoney", djqMoney);
        intent.putExtra("type", type);
        intent.putExtra("beanlist", bean);
        intent.putExtra("pwdfre", pwdfre);
        context.startActivity(intent);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_pay_bao_zhang_jin, null, false);
        setContentView(view);
        StatusBarHelper.instance.applyTransparentStatusBar(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());
        unbinder = ButterKnife.bind(this);
        activity = this;
        // Order matters: setupViews creates loadingDialog, which loadBalance shows.
        setupViews();
        loadBalance();

        // Lets another component end this screen once a payment completes elsewhere, for example
        // after the WeChat flow. It forwards the home-page broadcast before finishing.
        payResultReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                if ("PAY_SUCCESS".equals(intent.getAction())) {
                    sendBroadcast(new Intent("ACTION_JUMP_TO_HOME_PAGE"));
                    finish();
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction("PAY_SUCCESS");
        registerReceiver(payResultReceiver, filter);
    }

    /**
     * Renders each MoneyTypeBean as a row of sign, label and amount. Row views are recycled
     * through a ViewHolder stored in the view's tag.
     */
    class MoneyTypeAdapter extends BaseAdapter {

        private List<MoneyTypeBean> items;
        private Activity activity;

        public MoneyTypeAdapter(Activity activity, List<MoneyTypeBean> items) {
            this.activity = activity;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final MoneyTypeBean moneyType = items.get(position);
            ViewHolder holder;
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(R.layout.activity_current_item, null);
                holder = new ViewHolder();
                holder.tv_fuhao = ((TextView) convertView.findViewById(R.id.tv_fuhao));
                holder.tv_name = ((TextView) convertView.findViewById(R.id.tv_name));
                holder.tv_money = ((TextView) convertView.findViewById(R.id.tv_money));
                holder.tv_new_shanpei = ((TextView) convertView.findViewById(R.id.tv_new_shanpei));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String fuhao = "";
            // The first row gets no sign. Later rows show "-" for the voucher label and "+" for
            // everything else, so the list reads as a sum starting from the first amount.
            if (0 < position) {
                if ("代金券".equals(moneyType.getMoneytype())) {
                    fuhao = "-";
                } else {
                    fuhao = "+";
                }
            }
            holder.tv_fuhao.setText(fuhao);
            holder.tv_name.setText(moneyType.getMoneytype() + "：");
            holder.tv_money.setText("￥" + moneyType.getMoney());
            // The link view is recycled with its row, so the else branch must hide it explicitly;
            // otherwise it would stay visible on a row reused from this fee type.
            if ("异常服务费".equals(moneyType.getMoneytype())) {
                holder.tv_new_shanpei.setVisibility(View.VISIBLE);
                holder.tv_new_shanpei.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        String str1 = ApiUrls.getBaseUrl() + "/AppV3Page/AppComplaintAgreement";
                        // Opens an agreement page at a fixed path under the base URL.
                        BatteryWhitelistHelper.openWebPage(PayBaoZhangJinActivity.this.activity, str1, "压车放空闪赔协议");
                    }
                });
            } else {
                holder.tv_new_shanpei.setVisibility(View.GONE);
            }
            return convertView;
        }

        public class ViewHolder {
            TextView tv_fuhao;
            TextView tv_name;
            TextView tv_money;
            TextView tv_new_shanpei;
        }
    }

    protected void onDestroy() {
        // Unbinding and unregistering happen before super.onDestroy. Both fields are non-null only
        // once onCreate has set them, hence the checks.
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (payResultReceiver != null) {
            unregisterReceiver(payResultReceiver);
        }
        super.onDestroy();
    }

    /**
     * Reads the intent extras into fields, fills the fee list and the total label, and wires the
     * click listeners for the back, pay and two channel rows.
     */
    private void setupViews() {
        relative_back.setOnClickListener(this);
        btn_pay.setOnClickListener(this);
        payType = getIntent().getIntExtra("type", 1);
        pwdFreeSetting = getIntent().getStringExtra("pwdfre");
        moneyTypes = (ArrayList<MoneyTypeBean>) getIntent().getSerializableExtra("beanlist");
        adapter = new MoneyTypeAdapter(activity, moneyTypes);
        feiyong_list.setAdapter(adapter);
        String money = "0";
        String djqMoney = "0";
        if (getIntent() != null) {
            money = getIntent().getStringExtra("money");
            djqMoney = getIntent().getStringExtra("djqMoney");
        }
        // "-1" is the voucher picker's "none available": no voucher, nothing off.
        BigDecimal total = BigDecimal.valueOf(Double.parseDouble(money)).subtract("-1".equals(djqMoney) ? BigDecimal.ZERO : BigDecimal.valueOf(Double.parseDouble(djqMoney)));
        tv_new_totalmoney.setText("合计待付¥" + total.toPlainString());
        relative_back.setOnClickListener(this);
        btn_pay.setOnClickListener(this);
        lay_yuezhifu.setOnClickListener(this);
        lay_weixinzhifu.setOnClickListener(this);
        loadingDialog = DialogUtil.createLoadingDialog(activity, "正在查询数据，请稍后...", true);
    }

    /**
     * Besides fetching the balance, this sets up the session objects and the WeChat API that both
     * payment paths use. It does so before the network check, so they exist even when the request
     * is skipped.
     */
    private void loadBalance() {
        appSession = new AppPreferences(this);
        // User preferences are keyed by the stored phone number. This session supplies the login
        // token used to sign pay requests.
        userSession = new AppPreferences(this, appSession.getPhoneNum());
        wxApi = WXAPIFactory.createWXAPI(activity, WxConfig.APP_ID, true);
        wxApi.registerApp(WxConfig.APP_ID);
        // With no network the balance request is skipped. The posted event and the toast are the
        // only feedback, and the balance label keeps its layout text.
        if (!NetworkStatus.isNetworkAvailable()) {
            EventBus.getDefault().post("NET_STATE_CHANGED");
            ToastUtil.show(R.string.net_error);
            return;

        }
        loadingDialog.show();
        AjaxParams param = RequestParamsFactory.createAjaxParams();
        FinalHttp finalhttp = new FinalHttp();
        finalhttp.post(walletUrl, param, new AjaxCallBack() {

            public void onSuccess(Object result) {
                // this here is the anonymous callback, so onBalanceLoaded is the callback's own
                // extra method, not one of the activity's.
                this.onBalanceLoaded((String) result);
            }

            public void onFailure(Throwable t, String error) {
                ToastUtil.show(R.string.server_error);
                DialogUtil.dismissDialog(loadingDialog);
            }

            public void onBalanceLoaded(String response) {
                LogUtil2.log("unread-->>", response);
                DialogUtil.dismissDialog(loadingDialog);
                try {
                    JSONObject object = JSONObject.parseObject(response);
                    // 请求成功
                    if ("1".equals(object.getString("s"))) {
                        String newbalprc = object.getJSONObject("da").getString("balprc");
                        tv_yue_money.setText("(" + newbalprc + ")");
                    }
                } catch (Exception e2) {
                    ToastUtil.show(R.string.data_error);
                }
            }
        });
    }

    /**
     * Posts a balance payment for the bill, with the given channel and voucher id and an empty
     * pwd. In this class it is called only on the password-free path. A "SUCCESS" return_code ends
     * the flow with the home-page broadcast. Any other code shows return_msg and also closes the
     * screen.
     */
    public void submitPayment(String payChannel, String billNo, String redId) {
        final Dialog dialog = DialogUtil.createLoadingDialog(this.activity, "正在发起支付，请稍后...", false);
        dialog.show();
        String requestUrl = ApiUrls.getBaseUrl() + "/Pay/AppV5PayOrderSecurity";
        AjaxParams param = RequestParamsFactory.createAjaxParams();
        // The signature covers the login token joined with ApiUrls.decryptedSetting. Both pay
        // requests build it the same way.
        String signData = CryptoUtil.sign(userSession.getLogonBean().getToken() + ApiUrls.decryptedSetting);
        param.put("signdata", signData);
        param.put("pwd", "");
        param.put("ptp", payChannel);
        param.put("bNo", billNo);
        param.put("redid", redId);
        if (2 == payType) {
            param.put("tp", "1");
        } else {
            param.put("tp", "3");
        }
        LogUtil2.log("密码支付-->", "ptp=" + payChannel + ", bNo=" + billNo);
        FinalHttp finalhttp = new FinalHttp();
        finalhttp.post(requestUrl, param, new AjaxCallBack() {

            public void onSuccess(Object result) {
                String response = (String) result;
                this.handlePayResponse(response);
            }

            public void handlePayResponse(String response) {

                DialogUtil.dismissDialog(dialog);
                LogUtil2.log("paybaozhangjinactivity", response);
                try {
                    // If the reply is not parsable XML, parseXmlResponse returns null and map.get
                    // throws. That lands in the catch below: the data-error toast shows and the
                    // screen stays open.
                    Map map = parseXmlResponse(response);
                    if ("SUCCESS".equals(map.get("return_code"))) {
                        ToastUtil.show((String) map.get("return_msg"));
                        sendBroadcast(new Intent("ACTION_JUMP_TO_HOME_PAGE"));
                        finish();
                    } else {
                        ToastUtil.show((String) map.get("return_msg"));
                        activity.finish();
                    }
                } catch (Exception e2) {
                    ToastUtil.show(R.string.data_error);
                }
            }

            public void onFailure(Throwable t, String error) {
                DialogUtil.dismissDialog(dialog);
                ToastUtil.show("网络异常！");
            }

        });
    }

    /**
     * One listener serves four views. The two channel rows only toggle payChannel and their check
     * marks, and btn_pay acts on whichever channel was last chosen.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.relative_back:
                finish();
                break;
            case R.id.btn_pay: {
                if (payChannel == 0) {
                    Log.d("==pwdfre==", "" + pwdFreeSetting);
                    if ("1".equals(pwdFreeSetting)) { // "1"==免密，"0"==输入密码
                        // djqid defaults to 0 when the extra is absent, so the voucher id is sent
                        // as "0".
                        submitPayment(payChannel + "", getIntent().getStringExtra("billNo"), getIntent().getIntExtra("djqid", 0) + "");
                    } else {
                        Intent intent = new Intent(activity, MimaZhifuActivity.class);
                        intent.putExtra("billNo", getIntent().getStringExtra("billNo"));
                        intent.putExtra("djqid", getIntent().getIntExtra("djqid", 0) + "");
                        intent.putExtra("ptp", payChannel + "");
                        intent.putExtra("thetype", payType);
                        // Request code 1 ties the password screen's result to the check in
                        // onActivityResult.
                        startActivityForResult(intent, 1);
                    }
                } else {
                    // Both checks run before any network call, so a missing or outdated WeChat app
                    // never triggers an order request.
                    if (!wxApi.isWXAppInstalled()) {
                        ToastUtil.show("未安装微信，请安装后支付");
                        return;
                    }
                    // Compares the installed app's reported support level against a fixed minimum.
                    // Anything lower stops with a toast.
                    if (wxApi.getWXAppSupportAPI() < 570425345) {
                        ToastUtil.show("您未安装最新版本微信，不支持微信支付，请安装或升级微信版本");
                        return;
                    }
                    payByWeChat();
                }
                break;
            }
            case R.id.lay_yuezhifu: {
                payChannel = 0;
                img_yuezhifu.setVisibility(View.VISIBLE);
                img_weixinzhifu.setVisibility(View.INVISIBLE);
                break;
            }
            case R.id.lay_weixinzhifu: {
                img_yuezhifu.setVisibility(View.INVISIBLE);
                img_weixinzhifu.setVisibility(View.VISIBLE);
                payChannel = 1;
                break;
            }
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK. Any other result, including backing out of the password
        // screen, leaves this screen open for another attempt.
        if (1 == requestCode && -1 == resultCode) {
            ToastUtil.show("支付成功");
            sendBroadcast(new Intent("ACTION_JUMP_TO_HOME_PAGE"));
            finish();
        }
    }

    /**
     * Posts the same order request as submitPayment, with the bill and voucher taken from the
     * intent and the channel from payChannel. A successful reply carries a prepay order, which is
     * signed on the device and handed to the WeChat app through sendReq. The screen then stays
     * open, and closing it depends on a PAY_SUCCESS broadcast reaching the receiver set up in
     * onCreate.
     */
    private void payByWeChat() {
        final Dialog dialog = DialogUtil.createLoadingDialog(this.activity, "正在发起支付，请稍后...", false);
        dialog.show();
        String requestUrl = ApiUrls.getBaseUrl() + "/Pay/AppV5PayOrderSecurity";
        AjaxParams param = RequestParamsFactory.createAjaxParams();
        param.put("bNo", getIntent().getStringExtra("billNo"));
        param.put("redid", "" + getIntent().getIntExtra("djqid", 0));
        param.put("ptp", "" + payChannel);
        if (2 == payType)
            param.put("tp", "1");
        else
            param.put("tp", "3");
        param.put("pwd", "");
        String signData = CryptoUtil.sign(userSession.getLogonBean().getToken() + ApiUrls.decryptedSetting);
        param.put("signdata", signData);
        LogUtil2.log("支付参数-->", "ptp=" + payChannel + ", bNo=" + getIntent().getStringExtra("billNo"));
        FinalHttp finalhttp = new FinalHttp();
        finalhttp.post(requestUrl, param, new AjaxCallBack() {
            public void onSuccess(Object result) {
                String response = (String) result;
                this.handleWxPayResponse(response);
            }

            public void handleWxPayResponse(String response) {
                LogUtil2.log("paybaozhangjinactivity", response);
                try {
                    Map map = parseXmlResponse(response);
                    // Two levels of success are checked: return_code for the request itself, then
                    // result_code for the business result. Each failure has its own message key.
                    if (!"SUCCESS".equals(map.get("return_code"))) {
                        ToastUtil.show((String) map.get("return_msg"));
                        return;
                    }
                    if (!"SUCCESS".equals(map.get("result_code"))) {
                        ToastUtil.show((String) map.get("err_code_des"));
                        return;
                    }
                    // 如果不是调微信接口支付
                    if (map.containsKey("result_notin_weixin")) {
                        ToastUtil.show((String) map.get("return_msg"));
                        finish();
                    } else {
                        PayReq request = new PayReq();
                        request.appId = (String) map.get("appid");
                        request.partnerId = (String) map.get("mch_id");
                        request.prepayId = (String) map.get("prepay_id");
                        request.packageValue = "Sign=WXPay";
                        request.nonceStr = (String) map.get("nonce_str");
                        // The timestamp is in seconds. It is computed once so the request and the
                        // signed map carry the identical value.
                        request.timeStamp = System.currentTimeMillis() / 1000 + "";
                        // The signature input uses the lowercase key names (appid, partnerid,
                        // prepayid, noncestr, timestamp, package). Each value must match the
                        // PayReq field of the same meaning, or the signature will not match the
                        // request.
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("appid", (String) map.get("appid"));
                        params.put("package", "Sign=WXPay");
                        params.put("noncestr", (String) map.get("nonce_str"));
                        params.put("partnerid", (String) map.get("mch_id"));
                        params.put("prepayid", (String) map.get("prepay_id"));
                        params.put("timestamp", request.timeStamp);
                        String newSign = WxSignUtil.createSign(params);
                        request.sign = newSign;
                        wxApi.sendReq(request);
                    }
                } catch (Exception e2) {
                    ToastUtil.show(R.string.data_error);
                } finally {
                    // Dismissing in finally closes the dialog on every outcome, including the
                    // early returns above.
                    DialogUtil.dismissDialog(dialog);
                }
            }

            public void onFailure(Throwable t, String error) {
                DialogUtil.dismissDialog(dialog);
                ToastUtil.show("网络异常！");
            }

        });
    }

    /**
     * Created and registered in loadBalance. onClick and payByWeChat rely on that having happened.
     */
    private IWXAPI wxApi;

    /**
     * Flattens an XML document into a map from element name to text. key holds the most recently
     * opened element and is cleared on each end tag, so text after a closing tag is ignored. For
     * example, <xml><return_code>SUCCESS</return_code></xml> yields {return_code=SUCCESS}. Nested
     * names share one flat map, and a repeated name keeps its last text. Any parse error returns
     * null.
     */
    private Map<String, String> parseXmlResponse(String xmlData) {
        try {
            Map<String, String> data = new HashMap<String, String>();
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xmlPullParser = factory.newPullParser();
            xmlPullParser.setInput(new StringReader(xmlData));
            int eventType = xmlPullParser.getEventType();
            String key = "";
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    key = xmlPullParser.getName();
                } else if (eventType == XmlPullParser.END_TAG) {
                    key = "";
                } else if (eventType == XmlPullParser.TEXT) {
                    if (!"".equals(key)) {
                        data.put(key, xmlPullParser.getText());
                    }
                }
                eventType = xmlPullParser.next();
            }
            return data;
        } catch (Exception e) {
            return null;
        }
    }
}
