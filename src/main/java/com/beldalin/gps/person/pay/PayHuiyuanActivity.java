/*
 * Screen where the user pays for a product given by SkuId, either through WeChat (buyMode 1) or
 * from the account balance (buyMode 2), optionally with a voucher chosen in another screen that
 * lowers the price. onCreate reads the price and flags from the Intent, sets up the views,
 * registers a PAY_SUCCESS receiver and loads the wallet balance, which onResume loads again.
 * Pressing pay either checks the balance and then pays directly or goes to a password screen, or
 * posts the order to PAY_URL and turns the XML reply into a WeChat PayReq. Results come back
 * through onActivityResult (voucher choice, password payment) or the PAY_SUCCESS broadcast, which
 * refreshes the login data and moves on to the VIP centre. buyMode, voucherId, reducedMoney,
 * balance and pwdFree are state written by callbacks and read when pay is pressed.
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
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONObject;
import com.beldalin.gps.active.PayVipCardActivity;
import com.beldalin.gps.application.ApiUrls;
import com.beldalin.gps.application.AppPreferences;
import com.beldalin.gps.application.RequestParamsFactory;
import com.beldalin.gps.dialog.PromptDialogManager;
import com.beldalin.gps.etms.popup.ConfirmDialog;
import com.beldalin.gps.logon.LogonRequest;
import com.beldalin.gps.mainnew.VipMimaZhifuActivity;
import com.beldalin.gps.mvp.daijinquan.DaijinquanMVPActivity;
import com.beldalin.gps.person.wallet.HdbPwdSetActivity;
import com.beldalin.gps.util.AppUtils;
import com.beldalin.gps.util.CacheUtil;
import com.beldalin.gps.util.CryptoUtil;
import com.beldalin.gps.util.DialogUtil;
import com.beldalin.gps.util.LogUtil2;
import com.beldalin.gps.util.NetworkStatus;
import com.analytics.agent.PageTracker;
import com.beldalin.gps.util.StatusBarHelper;
import com.beldalin.gps.util.ToastUtil;
import com.beldalin.gps.vipcenter.VipcenterActivity;
import com.beldalin.gps.wxapi.pay.WxConfig;
import com.beldalin.gps.wxapi.pay.WxSignUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.ycyhe6gps.gps.R;

import de.greenrobot.event.EventBus;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

//1 微信，2 余额
public class PayHuiyuanActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Wallet endpoint posted to by loadBalance; its JSON reply supplies the balance, the
     * password-free flag and whether a payment password exists.
     */
    private static final String WALLET_URL = ApiUrls.getAppV5Url() + "/MyWallet";
    @BindView(R.id.relative_back)
    RelativeLayout relative_back;
    @BindView(R.id.tv_gift_money)
    TextView tv_gift_money;
    @BindView(R.id.tv_new_real)
    TextView tv_new_real;
    @BindView(R.id.tv_new_totalmoney)
    TextView tv_new_totalmoney;
    @BindView(R.id.tv_new_reduce)
    TextView tv_new_reduce;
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
    @BindView(R.id.ll_pay_vip_dqj)
    LinearLayout ll_pay_vip_dqj;

    /**
     * Read from the stored logon data when a balance payment needs a password: "1" and "-1"
     * continue to the password check, "0" shows the review dialog, and any other value shows the
     * certify prompt.
     */
    String auditStatus;

    private IWXAPI wxApi;
    private Activity activity;
    private Unbinder unbinder;
    /**
     * Comes from the SkuId extra (-1 when absent) and is sent as SkuId in both pay requests and to
     * the password screen.
     */
    private int skuId;
    /**
     * Set from the IsUseVoucher and IsUseBalances extras: in initViews 0 hides and 1 shows the
     * voucher row or the balance option, and -1 (extra missing) leaves the layout's own
     * visibility.
     */
    int useVoucher;
    int useBalance;

    // 是否免密支付，"1" 为免密
    private String pwdFree = "0";
    /**
     * Switched by the two method rows in onClick; sent as BuyMode and decides which branch the pay
     * button takes.
     */
    private int buyMode = 1; // 默认微信

    // 广播接收者
    private BroadcastReceiver payReceiver;
    /**
     * dna and headUrl are only passed on to VipcenterActivity after a successful payment.
     */
    private String dna = "";
    private String headUrl = "";

    private AppPreferences prefs;
    private AppPreferences hdbPrefs; //当前手机号中的海贝宝偏好设置
    /**
     * Price left after the voucher, set in onActivityResult and compared with the balance when a
     * voucher is selected.
     */
    private String reducedMoney ="0";
    /**
     * Shown as-is in tv_new_real; it may carry a ¥ sign, which is stripped before any arithmetic.
     */
    private String totalMoney = "0";// 由 Intent 传递
    //代金券id
    private int voucherId = -1;
    private String giftMoney = "0";
    /**
     * Set from balprc in the wallet reply and parsed with Double.valueOf when pay is pressed.
     */
    private String balance = "0";   // 当前余额

    /**
     * Created in initViews and shown and dismissed around each wallet query; it must exist before
     * loadBalance first runs.
     */
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_pay_huiyuan, null);
        setContentView(view);
        StatusBarHelper.instance.applyTransparentStatusBar(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());
        // Fills the @BindView fields; the returned Unbinder is released in onDestroy.
        unbinder = ButterKnife.bind(this);

        activity = this;

        //获取传入的参数
        if (getIntent() != null && getIntent().getExtras() != null) {
            dna = getIntent().getStringExtra("dna");
            headUrl = getIntent().getStringExtra("headUrl");
            totalMoney = getIntent().getStringExtra("money");
            skuId = getIntent().getIntExtra("SkuId",-1);
            useVoucher=getIntent().getIntExtra("IsUseVoucher",-1);
            useBalance=getIntent().getIntExtra("IsUseBalances",-1);
        }


        prefs = new AppPreferences(this);
        // Keyed by the stored phone number, so the logon data and the payment-password flag belong
        // to the current account.
        hdbPrefs = new AppPreferences(this, prefs.getPhoneNum());

        // This one IWXAPI instance checks that WeChat is installed and new enough, and later sends
        // the PayReq.
        wxApi = WXAPIFactory.createWXAPI(activity, WxConfig.APP_ID, true);
        wxApi.registerApp(WxConfig.APP_ID);

        // initViews has to run before loadBalance, because loadBalance shows loadingDialog and
        // initViews creates it.
        initViews();

        // onResume calls loadBalance too, so on first start two wallet requests go out one after
        // the other.
        loadBalance();   //加载账户余额

        // Reacts to a PAY_SUCCESS broadcast by refreshing the user info; it stays registered from
        // here until onDestroy.
        payReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("PAY_SUCCESS".equals(intent.getAction())) {
                    fetchUserInfo();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("PAY_SUCCESS");
        registerReceiver(payReceiver, filter);
    }
    /**
     * Re-runs the logon request with the device id (loaded when the cached one is empty), the
     * phone number and the stored token. On success it caches the raw reply under token_info,
     * opens VipcenterActivity with isvip "1" and closes this screen; on failure it only asks the
     * user to log in again.
     */
    private void fetchUserInfo() {

        LogonRequest.postRequest(this, TextUtils.isEmpty(AppUtils.deviceId) ? AppUtils.loadDeviceId(this) : AppUtils.deviceId,
                prefs.getPhoneNum(), hdbPrefs.getLogonBean().getToken(), new AjaxCallBack() {

                    @Override
                    public void onSuccess(Object o) {
                        handleUserInfo((String) o);
                    }

                    @Override
                    public void onFailure(Throwable throwable, String s) {
                        ToastUtil.show("请重新登录，更新用户数据");
                    }

                    public void handleUserInfo(String t) {

                        Log.e("uncaughtException", "MainActivity GetInfoByToken onSuccess t:" + t);

                        CacheUtil.save(PayHuiyuanActivity.this, "token_info", t);

                        Intent intent = new Intent(activity, VipcenterActivity.class);
                        intent.putExtra("isvip", "1");
                        intent.putExtra("dna", dna);
                        intent.putExtra("headUrl", headUrl);
                        startActivity(intent);

                        // Finishing removes the payment screen, so Back from the VIP centre does
                        // not come back here.
                        finish();



                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadBalance();

        // Page analytics start; paired with onPageEnd in onPause under the same page id.
        PageTracker.onPageStart(5031, 0);



    }

    @Override
    protected void onPause() {
        super.onPause();
        PageTracker.onPageEnd(5031);
    }

    @Override
    protected void onDestroy() {
        // 注销广播
        if (payReceiver != null) {
            // Matches the registerReceiver in onCreate; without it the receiver would keep a
            // reference to the destroyed activity.
            unregisterReceiver(payReceiver);
        }
        if (unbinder != null) {
            // After this the bound view fields are null; onActivityResult guards tv_gift_money
            // against that.
            unbinder.unbind();
        }

        super.onDestroy();
    }


    /**
     * Applies the voucher and balance visibility flags, sends back, pay and method-row clicks to
     * onClick, shows the price and creates the loading dialog that loadBalance uses.
     */
    private void initViews() {


        if (useVoucher==0){
            ll_pay_vip_dqj.setVisibility(View.GONE);
        }else if (useVoucher==1){
            ll_pay_vip_dqj.setVisibility(View.VISIBLE);
        }
        if (useBalance==0){
            lay_yuezhifu.setVisibility(View.GONE);
        }else if (useBalance==1){
            lay_yuezhifu.setVisibility(View.VISIBLE);
        }

        relative_back.setOnClickListener(this);

        btn_pay.setOnClickListener(this);

        // With a voucher selected this text is later replaced by ¥ plus reducedMoney.
        tv_new_real.setText(totalMoney);

        relative_back.setOnClickListener(this);

        lay_yuezhifu.setOnClickListener(this);



        lay_weixinzhifu.setOnClickListener(this);


        loadingDialog = DialogUtil.createLoadingDialog(activity, "正在查询数据，请稍后...", true);
    }



    /**
     * 加载账户余额
     */
    private void loadBalance() {

        // Without network it posts NET_STATE_CHANGED on EventBus, shows an error and skips the
        // request, so balance and pwdFree keep their previous values.
        if (!NetworkStatus.isNetworkAvailable()) {
            EventBus.getDefault().post("NET_STATE_CHANGED");
            ToastUtil.showRes(R.string.net_error);
            return;
        }

        loadingDialog.show(); // 显示正在查询...
        AjaxParams params = RequestParamsFactory.createAjaxParams();
        new FinalHttp().post(WALLET_URL, params, new AjaxCallBack() {

            @Override
            public void onSuccess(Object o) {
                handleBalance((String) o);
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                ToastUtil.showRes(R.string.server_error);
                DialogUtil.dismissDialog(loadingDialog); // 隐藏正在查询...
            }

            public void handleBalance(String t) {
                LogUtil2.print("unread-->>", t);

                // Closed before parsing, so a malformed reply cannot leave the dialog open.
                DialogUtil.dismissDialog(loadingDialog); // 隐藏正在查询...


                try {
                    // The reply is JSON: s equal to "1" means success, and da holds balprc, pwdfre
                    // and havepaypwd; any other s changes nothing.
                    JSONObject res = JSONObject.parseObject(t);
                    String s = res.getString("s");
                    if ("1".equals(s)) {
                        JSONObject da = res.getJSONObject("da");
                        String balprc = da.getString("balprc");
                        balance=balprc;
                        tv_yue_money.setText("("+balance+")");
                        // 是否支持海贝宝免密支付
                        pwdFree = da.getString("pwdfre");
                        // If havepaypwd is missing, unboxing it into int throws and the catch
                        // shows data_error; values other than 0 and 1 leave the stored flag as it
                        // was.
                        int havepaypwd = da.getInteger("havepaypwd");
                        if (1 == havepaypwd) {  // 已经设置过海贝宝支付密码
                            hdbPrefs.setHdbPwdSet(true);
                        } else if (havepaypwd == 0) {
                            hdbPrefs.setHdbPwdSet(false);
                        }
                    }
                } catch (Exception e) {
                    // Fields set before the failure keep their new values, e.g. balance can be
                    // updated while pwdFree is not.
                    ToastUtil.showRes(R.string.data_error);
                }
            }
        });
    }


    /**
     * Takes a View, matching the android:onClick signature; opens the voucher picker with type 4,
     * and the choice returns to onActivityResult under request code 1101.
     */
    public void toPaydjq(View view) {

        Intent intent = new Intent(this, DaijinquanMVPActivity.class);
        intent.putExtra("type",4);
        intent.putExtra("from", "PayHuiYuanActivity");
        startActivityForResult(intent,1101);

    }
    /**
     * Posts the order to PAY_URL when the account pays without a password; the reply goes through
     * the same checks as in startWxPay, and a PayReq is sent to WeChat if the server returns
     * prepay data.
     */
    public void requestPay(String buyMode) {
        final Dialog loading = DialogUtil.createLoadingDialog(activity, "正在发起支付，请稍后...", false);
        loading.show();

        String url = ApiUrls.PAY_URL;
        AjaxParams params = new AjaxParams();
        params.put("UniqueIdentifyCode", AppUtils.deviceId);
        params.put("SkuId", String.valueOf(skuId));
        params.put("BuyMode",this.buyMode+"");
        params.put("Pwd","");
        if (voucherId !=-1){
            params.put("VoucherId", String.valueOf(voucherId));
        }
        String token = hdbPrefs.getLogonBean().getToken();  //  传递token给服务器
        params.put("tk", token);
        // SignData is CryptoUtil.md5 of the token followed by ApiUrls.decryptedSetting; the token
        // and signature are added after the other parameters.
        params.put("SignData", CryptoUtil.md5(token + ApiUrls.decryptedSetting));
        FinalHttp finalHttp = new FinalHttp();
        finalHttp.post(url, params, new net.tsz.afinal.http.AjaxCallBack() {
            @Override
            public void onSuccess(Object o) {
               handleSignResult((String) o);
            }

            public void handleSignResult(String t) {
                // Dismissed first, so every outcome below, including an exception, leaves no
                // loading dialog on screen.
                loading.dismiss();
                LogUtil2.print("mianmiPay payhuiyuanactivity",t);

                try {
                    // parseXml flattens the XML reply into pairs of tag name and text.
                    Map<String, String> map = parseXml(t);

                    // Two checks in order: return_code must be SUCCESS (otherwise return_msg is
                    // shown), then result_code (otherwise err_code_des).
                    if (!"SUCCESS".equals(map.get("return_code"))) {
                        ToastUtil.show(map.get("return_msg"));
                        return;
                    }

                    if (!"SUCCESS".equals(map.get("result_code"))) {
                        ToastUtil.show(map.get("err_code_des"));
                        return;
                    }

                    // Only the presence of result_notin_weixin is tested; its value is not read.
                    if (map.containsKey("result_notin_weixin")) {  // 不走微信支付，直接提示并关闭
                        ToastUtil.show(map.get("return_msg"));
                        finish();
                        return;
                    }
                   PayReq req = new PayReq();

                    req.appId = map.get("appid");
                    req.partnerId = map.get("mch_id");
                    req.prepayId = map.get("prepay_id");
                    // WeChat expects this fixed package value, and the same literal goes into
                    // payMap as "package" so that the signature matches.
                    req.packageValue = "Sign=WXPay";
                    req.nonceStr = map.get("nonce_str");
                    // Seconds since the epoch, worked out once and reused in payMap so the signed
                    // timestamp equals the one sent.
                    req.timeStamp = "" + System.currentTimeMillis() / 1000;

                    Map<String, String> payMap = new HashMap<String, String>();   //该map是为了下面生成sign签名
                    // The signing keys (noncestr, partnerid, prepayid, timestamp) differ from the
                    // reply's names (nonce_str, mch_id, prepay_id), so they are copied over one by
                    // one.
                    payMap.put("appid", map.get("appid"));
                    payMap.put("package", "Sign=WXPay");
                    payMap.put("noncestr", map.get("nonce_str"));
                    payMap.put("partnerid", map.get("mch_id"));
                    payMap.put("prepayid", map.get("prepay_id"));
                    payMap.put("timestamp", req.timeStamp);

                    req.sign = WxSignUtil.createSign(payMap);   // 生成sign签名

                    // Hands the request to the WeChat app; this method gets no payment result
                    // back.
                    wxApi.sendReq(req);

                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                loading.dismiss();
                ToastUtil.show("网络异常！");

            }
        });

    }

    /**
     * Method rows only change buyMode and the tick images; payment starts only from btn_pay.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relative_back: {
                finish();
                break;
            }
            case R.id.lay_weixinzhifu: {
                buyMode=1;
                img_yuezhifu.setVisibility(View.INVISIBLE);
                img_weixinzhifu.setVisibility(View.VISIBLE);;

                break;
            }
            case R.id.lay_yuezhifu: {
                buyMode=2;
                img_yuezhifu.setVisibility(View.VISIBLE);
                img_weixinzhifu.setVisibility(View.INVISIBLE);;


                break;
            }
            case R.id.btn_pay: {
                // Balance payment first checks funds on the device, then pays at once when
                // password-free or, going by audit status, opens the password screen, a
                // set-password prompt, the review dialog or the certify prompt.
                if (buyMode == 2) {    // 点击余额支付

                    // Example: balance "50.00" and totalMoney "¥30" with no voucher give 50.0 −
                    // 30.0 = 20.0, so the check passes; with "¥60" the result is −10.0 and the
                    // insufficient-balance toast ends the click.
                    Double balanceValue=Double.valueOf(balance);
                    Double deductValue=0.00;
                    if (voucherId == -1) {    // 未选代金券(代金券抵扣全额时 reducedMoney 也是 "0")
                        if (totalMoney.contains("¥")){
                            deductValue = Double.valueOf(totalMoney.replace("¥",""));
                            if (balanceValue-deductValue<0){
                                ToastUtil.show("余额不足，请选择其他支付方式！");
                                return;
                            }
                        }else {
                            deductValue = Double.valueOf(totalMoney.replace("¥",""));
                            if (balanceValue-deductValue<0){
                                ToastUtil.show("余额不足，请选择其他支付方式！");
                                return;
                            }
                        }

                    } else {
                        // With a voucher the price after the voucher is compared instead: balance
                        // 50 and reducedMoney "80.0" give −30.0, so payment stops.
                        deductValue = Double.valueOf(reducedMoney);
                        if (balanceValue-deductValue<0){
                            ToastUtil.show("余额不足，请选择其他支付方式！");
                            return;
                        }
                    }

                    // 判断免密支付
                    if ("1".equals(pwdFree)) {
                        // 直接支付
                        requestPay(buyMode+"");
                    } else{
                        // Rebuilt for the current phone number so the audit status and password
                        // flag are read from storage at click time.
                        hdbPrefs = new AppPreferences(this, prefs.getPhoneNum());
                        auditStatus = hdbPrefs.getLogonBean().getAuditStatus();
                        if ("1".equals(auditStatus)||"-1".equals(auditStatus)) {

                            if (hdbPrefs.isHdbPwdSet()) {    // 若支付密码已设置
                                // The password payment itself happens in VipMimaZhifuActivity,
                                // which gets SKU, method and voucher; its result comes back under
                                // request code 1102.
                                Intent intent1 = new Intent(activity, VipMimaZhifuActivity.class);
                                intent1.putExtra("SkuId", skuId);
                                intent1.putExtra("zhifuType", buyMode);
                                intent1.putExtra("VoucherId", voucherId);
                                startActivityForResult(intent1,1102);
                            } else {                               // 若支付密码未设置
                                // Confirming opens HdbPwdSetActivity; nothing is paid in this
                                // branch.
                                final ConfirmDialog confirmDialog = new ConfirmDialog(activity, "提示", "您还未设置支付密码，请设置后重试!");
                                confirmDialog.show();
                                confirmDialog.setSubmitCallback(new ConfirmDialog.SubmitCallback() {
                                    @Override
                                    public void onSubmitClick() {
                                        Intent intent = new Intent();
                                        intent.setClass(activity, HdbPwdSetActivity.class);
                                        startActivity(intent);
                                    }
                                });
                            }
                        }else if ("0".equals(auditStatus)){
                            PromptDialogManager.getInstance().showReviewDialog(this);
                        }else {
                            PromptDialogManager.getInstance().showCertifyPrompt(this);
                        }
                    }
                }

                else {
                    // 判断是否安装微信
                    if (!wxApi.isWXAppInstalled()) {
                        ToastUtil.show("未安装微信，请安装后支付");
                        return;
                    }

                    // 微信版本需支持支付
                    int wxSdkVersion = wxApi.getWXAppSupportAPI();
                    // Compares the API level WeChat reports with a fixed minimum; below it, WeChat
                    // payment is refused.
                    if (wxSdkVersion < 570425345) {
                        ToastUtil.show("您未安装最新版本微信，不支持微信支付，请安装或升级微信版本");
                        return;
                    }

                    // Reached only when WeChat is installed and its API level meets the minimum.
                    startWxPay();
                }

                break;
            }

            default:
                break;
        }
    }
    /**
     * 1102 is the password payment screen and 1101 the voucher picker; other request codes are
     * ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode==1102){
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // The return_code from the password screen is passed back to this screen's
                    // caller before finishing.
                    String return_code=data.getStringExtra("return_code");
                    ToastUtil.show("支付成功");
                    Intent intent=new Intent(this,PayVipCardActivity.class);
                    intent.putExtra("return_code",return_code);
                    setResult(RESULT_OK,intent);
                    finish();

                }
            }
        }
        else if(requestCode==1101){
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // The -1 fallback means a reply without djqid behaves as if no voucher was
                    // chosen.
                    voucherId = data.getIntExtra("djqid", -1);
                    giftMoney = data.getStringExtra("money");
                    if (tv_gift_money != null) {
                        tv_gift_money.setText("已选择代金券，可抵扣金额为" + giftMoney + "元");
                        // Example: totalMoney "¥100" and giftMoney "20" give sub 80.0, so
                        // reducedMoney is "80.0" and tv_new_real shows ¥80.0; a gift of 120 gives
                        // −20.0, which is clamped to "0".
                        Double all = Double.valueOf(totalMoney.replace("¥",""));
                        Double gift = Double.valueOf(giftMoney.replace("¥",""));
                        Double sub = all - gift;
                        if (sub > 0) {
                            reducedMoney = String.valueOf(sub);
                        }
                        else {
                            reducedMoney = "0";
                        }

                        // Shows the breakdown: original total, voucher deduction, and the new
                        // price in tv_new_real.
                        tv_new_totalmoney.setVisibility(View.VISIBLE);
                        tv_new_reduce.setVisibility(View.VISIBLE);
                        tv_new_totalmoney.setText("总金额:" + totalMoney);
                        tv_new_real.setText("¥" + reducedMoney);
                        tv_new_reduce.setText("- 代金券:¥" + giftMoney);

                    }
                }
            } else if (resultCode == RESULT_CANCELED) {
                if (tv_gift_money != null)
                    tv_gift_money.setText("可用优惠券");
            }
        }
    }


    /**
     * 开始微信支付
     */
    private void startWxPay() {
        // Dismissed in the finally block below or in onFailure, so every reply closes it.
        final Dialog loading = DialogUtil.createLoadingDialog(activity, "正在发起支付，请稍后...", false);
        loading.show();

        String url = ApiUrls.PAY_URL;
        AjaxParams params = new AjaxParams();
        params.put("UniqueIdentifyCode", AppUtils.deviceId);
        params.put("SkuId", String.valueOf(skuId));
        // buyMode is 1 here, because startWxPay is only called from the WeChat branch of onClick.
        params.put("BuyMode",buyMode+"");
        params.put("Pwd","");
        if (voucherId !=-1){
            params.put("VoucherId", String.valueOf(voucherId));
        }
        // 在加入token和签名前打印参数，避免泄露到日志
        LogUtil2.print("支付参数-->", params.toString());
        String token = hdbPrefs.getLogonBean().getToken();  //  传递token给服务器
        params.put("tk", token);
        params.put("SignData", CryptoUtil.md5(token + ApiUrls.decryptedSetting));
        FinalHttp finalHttp = new FinalHttp();
        finalHttp.post(url, params, new AjaxCallBack() {

            @Override
            public void onSuccess(Object o) {
                handlePayResult((String) o);
            }

            public void handlePayResult(String t) {
                LogUtil2.print("pay payhuiyuanactivity",t);

                try {

                    // Same handling as in requestPay: both SUCCESS checks, the result_notin_weixin
                    // shortcut and the same PayReq build.
                    Map<String, String> map = parseXml(t);

                    if (!"SUCCESS".equals(map.get("return_code"))) {
                        ToastUtil.show(map.get("return_msg"));
                        return;
                    }

                    if (!"SUCCESS".equals(map.get("result_code"))) {
                        ToastUtil.show(map.get("err_code_des"));
                        return;
                    }

                    if (map.containsKey("result_notin_weixin")) {  // 不走微信支付，直接提示并关闭
                        ToastUtil.show(map.get("return_msg"));
                        finish();
                        return;
                    }

                    // 服务端确认生成订单，发起真正的微信支付
                    PayReq req = new PayReq();

                    req.appId = map.get("appid");
                    req.partnerId = map.get("mch_id");
                    req.prepayId = map.get("prepay_id");
                    req.packageValue = "Sign=WXPay";
                    req.nonceStr = map.get("nonce_str");
                    req.timeStamp = "" + System.currentTimeMillis() / 1000;

                    Map<String, String> payMap = new HashMap<String, String>();   //该map是为了下面生成sign签名
                    payMap.put("appid", map.get("appid"));
                    payMap.put("package", "Sign=WXPay");
                    payMap.put("noncestr", map.get("nonce_str"));
                    payMap.put("partnerid", map.get("mch_id"));
                    payMap.put("prepayid", map.get("prepay_id"));
                    payMap.put("timestamp", req.timeStamp);

                    req.sign = WxSignUtil.createSign(payMap);   // 生成sign签名

                    wxApi.sendReq(req);

                } catch (Exception e) {
                } finally {
                    // Runs even if parsing or signing throws.
                    loading.dismiss();
                }

            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                loading.dismiss();
                ToastUtil.show("网络异常！");

            }
        });
    }


    /**
     * 解析服务端返回的xml，解析失败时返回 null
     */
    private Map<String, String> parseXml(String strxml) {
        try {
            // Nesting and attributes are dropped, and a tag name that appears twice keeps its last
            // text.
            Map<String, String> xml = new HashMap<String, String>();
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();

            parser.setInput(new StringReader(strxml));

            int eventType = parser.getEventType();
            String key = ""; // xml参数名
            while (eventType != XmlPullParser.END_DOCUMENT) {

                switch (eventType) {

                    case XmlPullParser.START_DOCUMENT:

                        break;
                    // A start tag becomes the current key; the text that follows is stored under
                    // it.
                    case XmlPullParser.START_TAG:
                        key = parser.getName();
                        break;
                    case XmlPullParser.TEXT:
                        if (!"".equals(key)) {  // 过滤掉标签外的文本
                            // CDATA content also arrives as TEXT through next(), so
                            // <a><![CDATA[x]]></a> stores a → x.
                            xml.put(key, parser.getText());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // Clearing the key keeps whitespace between tags from overwriting stored
                        // values:
                        // "<return_code>SUCCESS</return_code>\n<return_msg>OK</return_msg>" yields
                        // {return_code: SUCCESS, return_msg: OK}.
                        key = "";
                        break;
                }
                eventType = parser.next();
            }
            return xml;
        } catch (Exception e) {

        }
        // null on any parser or read error; both callers use the map inside a try that catches
        // Exception.
        return null;
    }


}
