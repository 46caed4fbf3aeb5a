/*
 * Shows the user's wallet summary and keeps the stored bank card list up to date. Each time the
 * screen resumes it posts to the wallet endpoint. It fills the balance, deposit and freight wallet
 * fields and their sum, then chains a second request for bank account info. That request's
 * callback closes the shared loading dialog and saves password flags and cards into per-phone
 * preferences. The freight wallet open flag from the first response decides whether a tap on the
 * wallet shows the opening prompt or goes straight to the signed opening page, and the other click
 * handlers open related screens, some using extras read in onCreate.
 */
package com.beldalin.gps.active;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.beldalin.gps.application.ApiUrls;
import com.beldalin.gps.application.AppPreferences;
import com.beldalin.gps.application.RequestParamsFactory;
import com.beldalin.gps.bean.BsBanksBean;
import com.beldalin.gps.bean.HdbErrorCode;
import com.beldalin.gps.etms.popup.InfoPopup;
import com.beldalin.gps.main.MainActivity;
import com.beldalin.gps.mainnew.ZhezhaoActivity;
import com.beldalin.gps.mvp.daijinquan.DaijinquanMVPActivity;
import com.beldalin.gps.person.HdcBrowserActivity;
import com.beldalin.gps.person.invoice.InvoiceAcitivity;
import com.beldalin.gps.person.wallet.GiftVoucherActivity;
import com.beldalin.gps.person.wallet.RedEvnActivity;
import com.beldalin.gps.util.ActivityStack;
import com.beldalin.gps.util.AppUtils;
import com.beldalin.gps.util.CryptoUtil;
import com.beldalin.gps.util.DateFormats;
import com.beldalin.gps.util.DialogUtil;
import com.beldalin.gps.util.LogUtil2;
import com.beldalin.gps.util.NetworkStatus;
import com.beldalin.gps.util.StatusBarHelper;
import com.beldalin.gps.util.StringUtil;
import com.beldalin.gps.util.ToastUtil;
import com.beldalin.gps.util.battery.BatteryWhitelistHelper;
import com.orhanobut.hawk.Hawk;
import com.ycyhe6gps.gps.R;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONObject;

public class BalanceWalletActivity extends AppCompatActivity {
    /**
     * Wallet summary endpoint; its response carries the balances, the deposit, the open flag and
     * the voucher counts parsed in queryWalletInfo.
     */
    public static final String myWalletUrl = ApiUrls.getAppV5Url() + "/MyWallet";

    private AppPreferences appConfig;
    private AppPreferences userConfig;
    /** 资产总额  */
    private TextView propertyMoneyText;
    /** 未入账  */
    private TextView unrecordPropertyMoneyText;
    private TextView redBalanceText;
    /** 运费钱包  */
    private TextView walletText;
    /** 保证金  */
    private TextView depositText;
    /** 运费钱包未开通时显示 */
    private TextView proceedingBillNumText;
    private TextView djqNumText;
    private TextView lpqNumText;
    /**
     * Built on first need and then reused, so repeated prompts show the same popup instance.
     */
    private InfoPopup openWalletDialog;
    /**
     * Read from the launching intent; decides which of the two deposit refund screens toTuiYaJin
     * opens.
     */
    private boolean isProcessed;
    /**
     * Amount from the intent extra "ktStr", passed on unchanged to the refund progress screen.
     */
    private double ktAmount;
    /**
     * Shared by both requests: shown before the wallet query and closed by the bank card callback
     * or by either failure path.
     */
    private Dialog loadingDialog;

    /**
     * Bank account query endpoint, called only after the wallet response has been handled.
     */
    private String qryAcctInfoUrl = ApiUrls.getBaseUrl() + "/Wallet/QryAcctInfo";
    /**
     * Stays -1 until a wallet response sets it, so before that toOpenWallet treats the wallet as
     * not opened.
     */
    private int tfAccountOpenState = -1;// 是否开通 1 - 开通  其他 - 未开通

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutInflater.from(this).inflate(R.layout.activity_balance_wallet, null));
        StatusBarHelper.instance.applyTransparentStatusBar(this, findViewById(R.id.the_main_lay),
                false, getSupportActionBar());
        initViews();
        ActivityStack.getInstance().addActivity(this);
        appConfig = new AppPreferences(this);
        // Second preferences store opened with the phone number from the app-wide store; card data
        // and password flags are written here.
        userConfig = new AppPreferences(this, appConfig.getPhoneNum());
        // Missing extras default to false and 0, which sends toTuiYaJin to the plain refund
        // screen.
        if (getIntent() != null) {
            isProcessed = getIntent().getBooleanExtra("isProcessed", false);
            ktAmount = getIntent().getDoubleExtra("ktStr", 0);
        }

        // 使用同一的工具类ZhezhaoActivity，新增用户新功能提示
        Map<String, List<String>> oldContent = (Map<String, List<String>>) Hawk.get("GuideMapKey");

        // The guide list is looked up under the phone stored in Hawk's "phone_key", falling back
        // to the preference phone number when that key is absent.
        List<String> phoneList = null;
        if (oldContent != null) {
            phoneList = oldContent.get(Hawk.get("phone_key", userConfig.getPhoneNum()));
        }
        // Guide "8" is launched when there is no guide map, no entry for this phone, or an entry
        // that lacks "8".
        if (oldContent == null || phoneList == null || !phoneList.contains("8")) {
            ZhezhaoActivity.start(this, "8");
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    protected void onResume() {
        // Re-queried on every resume, so balances refresh after returning from any screen opened
        // here.
        queryWalletInfo();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in initViews.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initViews() {
        propertyMoneyText = findViewById(R.id.tv_property_money);
        unrecordPropertyMoneyText = findViewById(R.id.tv_unrecord_property_money);
        redBalanceText = findViewById(R.id.tv_red_balance);
        walletText = findViewById(R.id.tv_wallet);
        depositText = findViewById(R.id.tv_deposit);
        proceedingBillNumText = findViewById(R.id.tv_proceeding_bill_num);
        djqNumText = findViewById(R.id.tv_djqnum);
        lpqNumText = findViewById(R.id.tv_lpqnum);

        EventBus.getDefault().register(this);

        loadingDialog = DialogUtil.createLoadingDialog(this, "正在查询数据，请稍后...", true);

    }

    /**
     * String events, including the "NET_STATE_CHANGED" post from queryWalletInfo, arrive here on
     * the main thread and are ignored.
     */
    public void onEventMainThread(String order) {

    }

    /**
     * 显示开通运费钱包提示
     */
    private void showOpenWalletDialog() {
        if (openWalletDialog == null) {
            openWalletDialog =
                    new InfoPopup(this, "您的运费钱包未开通，请立即开通，避免无法正常收取运费", "暂不开通", "立即开通",
                            new InfoPopup.ResultCallback() {

                                @Override
                                public void failCallBack(String... result) {
                                }

                                @Override
                                public void callBack(String... result) {
                                    openWalletPage();
                                }
                            });
        }
        openWalletDialog.showAtLocation(depositText, Gravity.CENTER, 0, 0);
    }

    // 未结算运费
    public void toWeiJie(View view) {
        // The token here comes from the stored logon bean, while openWalletPage reads it from
        // Hawk.
        String url = ApiUrls.getBaseUrl() + "/BalancePayment/BalanceIndex" + "?vc="
                + AppUtils.getVersionCode() + "&tk=" + userConfig.getLogonBean().getToken();
        BatteryWhitelistHelper.openWebPage(this, url, "未结运费");
    }

    /**
     * 打开运费钱包开通页面
     */
    private void openWalletPage() {
        String token = (String) Hawk.get("token_key");
        int vc = AppUtils.getVersionCode();
        // Formatted as yyyyMMddHHmmss at call time, so each opening builds a new URL and
        // signature.
        String timestampStr = DateFormats.formatTime(System.currentTimeMillis(), "yyyyMMddHHmmss");
        // The signature is the digest of token, version code, timestamp and the shared setting,
        // joined in that order.
        String signdata = CryptoUtil.digest(token + vc + timestampStr + ApiUrls.decryptedSetting);

        String webUrl = ApiUrls.getBaseUrl() + "/Wallet/MyWalletPage?vc=" + vc + "&tk=" + token
                + "&timestamp=" + timestampStr + "&signdata=" + signdata;

        Intent intent = new Intent(BalanceWalletActivity.this, HdcBrowserActivity.class);
        intent.putExtra("webUrl", webUrl);
        intent.putExtra("title", getResources().getString(R.string.hdc_8));
        startActivity(intent);
    }

    public void toOpenWallet(View view) {
        // Until a wallet response reports 1, including while the first query is pending or has
        // failed, a tap shows the prompt instead of the page.
        if (1 != tfAccountOpenState) {
            showOpenWalletDialog();
        } else {
            openWalletPage();
        }
    }

    /**
     * 运费钱包信息查询
     */
    private void queryWalletInfo() {
        // With no network no request is made and the loading dialog is not shown, so the screen
        // keeps its last values.
        if (!NetworkStatus.isNetworkAvailable()) {
            EventBus.getDefault().post("NET_STATE_CHANGED");
            ToastUtil.show(R.string.net_error);
            // 暂无网络
            return;
        }

        loadingDialog.show();

        AjaxParams params = RequestParamsFactory.createAjaxParams();
        new FinalHttp().post(myWalletUrl, params, new AjaxCallBack() {
            @SuppressLint("ResourceType")
            @SuppressWarnings("ResourceAsColor")
            private void parseWalletInfo(String t) {
                LogUtil2.d("unread-->>", t);
                try {
                    com.alibaba.fastjson.JSONObject jsonBean = com.alibaba.fastjson.JSONObject.parseObject(t);
                    // Only a response whose s is "1" updates the views; any other value skips
                    // straight to the bank card query.
                    if ("1".equals(jsonBean.getString("s"))) {

                        com.alibaba.fastjson.JSONObject jsonObject = jsonBean.getJSONObject("da");

                        jsonObject.getString("id");
                        // 获取余额
                        double xjprc = jsonObject.getDouble("balprc");
                        redBalanceText.setText("" + xjprc);

                        // 获取保证金金额
                        double balprc = jsonObject.getDouble("deposit");
                        depositText.setText("" + balprc);

                        // 获取运费钱包余额
                        double tfAccountBalance = jsonObject.getDouble("tfaccbalprc");
                        walletText.setText("" + tfAccountBalance);

                        // 获取开户状态
                        tfAccountOpenState = jsonObject.getInteger("isopentfacc");

                        // When the wallet is not opened its text is replaced and the prompt pops
                        // up, which happens again on each resume because each resume re-runs this
                        // query.
                        if (1 != tfAccountOpenState) {
                            proceedingBillNumText.setVisibility(View.VISIBLE);
                            walletText.setText("暂未开通");
                            walletText.setTextColor(getResources().getColor(R.color.red));
                            showOpenWalletDialog();
                        }

                        // The freight wallet balance is added even when that wallet shows as not
                        // opened. Example: 12.5 + 100 + 0.333 = 112.833, shown as ￥112.83.
                        double money = xjprc + balprc + tfAccountBalance;
                        String moneyStr = "￥" + String.format("%.2f", money);
                        propertyMoneyText.setText(moneyStr);

                        jsonObject.getString("froprc");

                        // 未入账资产
                        String unrecordPropertyStr = jsonObject.getString("nopayprc");
                        // The unrecorded amount is shown as the server sent it, without number
                        // formatting.
                        unrecordPropertyMoneyText.setText("￥" + unrecordPropertyStr);

                        String djqStr = jsonObject.getString("voc");
                        // The voucher badge is hidden for a missing, empty, literal "null" or "0"
                        // count and shown for anything else; the count text itself is not set
                        // here.
                        if (djqStr == null || "".equals(djqStr) || "null".equals(djqStr)
                                || "0".equals(djqStr)) {
                            djqNumText.setVisibility(View.GONE);
                        } else {
                            djqNumText.setVisibility(View.VISIBLE);
                        }

                        String exchangePrizeStr = jsonObject.getString("goc");
                        if (exchangePrizeStr == null || "".equals(exchangePrizeStr)
                                || "null".equals(exchangePrizeStr)
                                || "0".equals(exchangePrizeStr)) {
                            lpqNumText.setVisibility(View.GONE);
                        } else {
                            lpqNumText.setVisibility(View.VISIBLE);
                        }

                    }
                } catch (Exception e) {
                    // A parse error ends up here, yet the bank card query below still runs, and
                    // that query is what closes the loading dialog.
                    ToastUtil.show(R.string.data_error);
                }

                queryBankCards();
            }

            @Override
            public void onSuccess(Object t) {
                parseWalletInfo((String) t);
            }

            @Override
            public void onFailure(Throwable t, String errorNo) {
                // On a failed wallet request the chain stops here and no bank card query is made.
                ToastUtil.show(R.string.server_error);
                DialogUtil.dismissDialog(loadingDialog);
            }
        });
    }

    public void queryBankCards() {
        try {
            AjaxParams params = RequestParamsFactory.createAjaxParams();
            String tk = (String) Hawk.get("token_key");
            // SignData is the digest of the stored token followed by the shared setting.
            String signData = CryptoUtil.digest(tk + ApiUrls.decryptedSetting);
            params.put("SignData", signData);

            new FinalHttp().post(qryAcctInfoUrl, params, bankCardCallBack);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(R.string.data_error);
            DialogUtil.dismissDialog(loadingDialog);
        }
    }

    /**
     * Handles the bank account response. Each path through it closes the loading dialog, either at
     * the start of parsing or in showFailure.
     */
    private AjaxCallBack bankCardCallBack = new AjaxCallBack() {

        @Override
        public void onSuccess(Object t) {
            parseBankCards((String) t);
        }

        public void parseBankCards(final String msg) {
            // Closed before parsing, so the dialog goes away even when the body cannot be parsed.
            runOnUiThread(() -> {
                hideLoading();
            });
            try {
                LogUtil2.d("查询银行卡返回数据-->", msg);
                JSONObject jsonObject = new JSONObject(msg);
                if (jsonObject.has("RespCode")) {
                    String respCode = jsonObject.getString("RespCode");
                    String errmsg = jsonObject.getString("ErrMsg");
                    // Success is matched against the code from HdbErrorCode; other codes go
                    // through onFailure, which shows the server's ErrMsg as a toast.
                    if (HdbErrorCode.SUCCESS.val().equals(respCode)) {
                        String cardDetails = jsonObject.getString("CardDetails");

                        jsonObject.getString("AvaliableAmt");

                        String havePayPwd = jsonObject.getString("HavePayPwd");// 是否设置支付密码
                        String pwdfre = jsonObject.getString("pwdfre");// 是否开通免密
                        // The payment password flag is saved as a boolean and the password-free
                        // flag as 1 or 0; any value other than "1" clears them.
                        if ("1".equals(havePayPwd)) {
                            userConfig.setHdbPwdSet(true);
                        } else {
                            userConfig.setHdbPwdSet(false);
                        }
                        if ("1".equals(pwdfre)) {
                            userConfig.setMianmi(1);
                        } else {
                            userConfig.setMianmi(0);
                        }
                        // CardDetails arrives as a JSON string that is parsed a second time; an
                        // empty string or an empty array stores "[]".
                        if (!StringUtil.isEmpty(cardDetails)) {
                            JSONArray jsArray = new JSONArray(cardDetails);
                            int cardNum = jsArray.length();
                            if (cardNum == 0) {
                                userConfig.setBsBanks("[]");
                            } else {
                                JSONArray backArray = new JSONArray();
                                for (int i = 0; i < cardNum; i++) {
                                    JSONObject object = jsArray.getJSONObject(i);
                                    BsBanksBean bean = new BsBanksBean();
                                    // 银行卡ID
                                    bean.setBankAcctId(object.getString("BankAcctId"));
                                    // 银行卡所属城市
                                    bean.setBankCity(object.getString("BankAreaName"));
                                    // 银行所属地区城市CODE
                                    bean.setBankCityCode(object.getString("BankAreaId"));
                                    // 银行卡号
                                    bean.setBankNo(object.getString("BankAcctId"));
                                    // 银行代码
                                    bean.setBankRcode(object.getString("BankID"));
                                    // 银行名称
                                    bean.setBankRname(object.getString("BankName"));
                                    // 银行账户名称
                                    bean.setUserName(object.getString("BankAcctName"));
                                    // 流水号
                                    bean.setSysNo(object.getInt("SysNo"));

                                    // Branch name and ID card default to an empty string; every
                                    // other field is required, and a missing one throws and leaves
                                    // the previously stored list unchanged.
                                    if (object.has("BranchName")) {
                                        bean.setBranchName(object.getString("BranchName"));
                                    } else {
                                        bean.setBranchName("");
                                    }
                                    bean.setBankPhone(object.getString("BankPhone"));
                                    bean.setIsMy(object.getString("IsMy"));

                                    if (object.has("BankIdCard")) {
                                        bean.setBankIdCard(object.getString("BankIdCard"));
                                    } else {
                                        bean.setBankIdCard("");
                                    }

                                    backArray.put(BsBanksBean.parse2json(bean));
                                }
                                // The stored list is replaced only after every card has been
                                // converted.
                                userConfig.setBsBanks(backArray.toString());
                            }
                        } else {
                            userConfig.setBsBanks("[]");
                        }
                    } else {
                        onFailure(new Exception(), errmsg);
                    }
                } else {
                    // A body without RespCode is reported with a generic message.
                    onFailure(new Exception(), "请求数据失败！");
                }
            } catch (Exception e) {
                // Parse errors are only logged, so no toast appears and the stored cards stay as
                // they were.
                e.printStackTrace();
            }
        }

        private void hideLoading() {
            if (loadingDialog != null) {
                loadingDialog.cancel();
            }
        }

        @Override
        public void onFailure(Throwable t, final String strMsg) {
            // Also called directly from parseBankCards; posting to the UI thread lets it be called
            // from any thread.
            runOnUiThread(() -> showFailure(strMsg));
        }

        private void showFailure(String strMsg) {
            if (loadingDialog != null) {
                loadingDialog.cancel();
            }
            ToastUtil.show(strMsg);
        }
    };

    public void toTuiYaJin(View view) {
        Intent intent = new Intent();
        // isProcessed picks the refund progress screen, which gets ktAmount as "ktStr"; otherwise
        // the plain refund screen opens.
        if (isProcessed) {
            intent.setClass(BalanceWalletActivity.this, TuiYaJinProcessActivity.class);
            intent.putExtra("ktStr", ktAmount);
            startActivity(intent);
        } else {
            startActivity(new Intent(this, TuiYaJinActivity.class));
        }

    }

    public void toYaJin(View view) {
        startActivity(new Intent(this, DepositActivity.class));
    }

    public void todjq(View view) {
        Intent intent = new Intent(BalanceWalletActivity.this, DaijinquanMVPActivity.class);
        intent.putExtra("type", 4);
        intent.putExtra("from", "newmywallet");
        startActivity(intent);
    }

    public void tolpq(View view) {
        startActivity(new Intent(this, GiftVoucherActivity.class));
    }

    public void toKaiPiao(View view) {
        InvoiceAcitivity.start(this, "1", "");
    }

    public void toRedBalance(View view) {
        startActivity(new Intent(this, RedEvnActivity.class));
    }

    /** 返回  */
    public void balanceBack(View view) {
        // Goes through onBackPressed, so the on-screen back button also returns to MainActivity.
        onBackPressed();
    }
}
