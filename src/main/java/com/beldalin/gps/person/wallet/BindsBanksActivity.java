/*
 * Collects a bank card's details, checks them and posts a signed bind request; on success it adds
 * the card to the locally stored card list and either closes or moves on to a password screen.
 * onCreate fetches the list of bank types, then initView reads the intent extras and attaches text
 * watchers. The card-number watcher spaces the digits and, at six digits, fills in the bank from a
 * bundled BIN table matched against that list. A focus change triggers a remote card check that
 * sets cardCheckState. submitBindCard reads that state, and bindCallback reads bankBean to store
 * the submitted card.
 */
package com.beldalin.gps.person.wallet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.analytics.agent.PageTracker;
import com.beldalin.gps.application.ApiUrls;
import com.beldalin.gps.application.AppPreferences;
import com.beldalin.gps.application.RequestParamsFactory;
import com.beldalin.gps.bean.BankTypeBean;
import com.beldalin.gps.bean.BsBanksBean;
import com.beldalin.gps.bean.HdbErrorCode;
import com.beldalin.gps.dialog.PromptDialog;
import com.beldalin.gps.dictionaries.ProvinceSelectActivity;
import com.beldalin.gps.util.ActivityStack;
import com.beldalin.gps.util.AppUtils;
import com.beldalin.gps.util.CryptoUtil;
import com.beldalin.gps.util.DialogUtil;
import com.beldalin.gps.util.LuhnUtils;
import com.beldalin.gps.util.StatusBarHelper;
import com.beldalin.gps.util.StringUtil;
import com.beldalin.gps.util.ToastUtil;
import com.beldalin.gps.util.battery.BatteryWhitelistHelper;
import com.orhanobut.hawk.Hawk;
import com.ycyhe6gps.gps.R;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 银行卡绑定
 */
public class BindsBanksActivity extends AppCompatActivity {
    /**
     * Request codes for the bank-type picker and the city picker; onActivityResult switches on
     * them to tell which picker returned.
     */
    private final int REQ_BANK_TYPE = 0x7001;
    private final int REQ_BANK_CITY = 0x7002;

    @BindView(R.id.lay_feibenren)
    LinearLayout lay_feibenren;
    @BindView(R.id.et_sfzhaoma)
    EditText et_sfzhaoma;
    @BindView(R.id.et_fenzhihang)
    EditText et_fenzhihang;
    @BindView(R.id.et_phonenum)
    EditText et_phonenum;
    @BindView(R.id.tv_type)
    TextView typeTv;
    @BindView(R.id.tv_pckAmt)
    TextView pckAmtTv;
    @BindView(R.id.tv_hdb_serviceRk)
    TextView hdbServiceRkTv;
    @BindView(R.id.et_bks_uname)
    EditText bksUnameEt;
    @BindView(R.id.et_bks_bkNo)
    EditText bksBankNoEt;
    @BindView(R.id.et_bks_bkRnm)
    TextView bksBankRnameEt;
    @BindView(R.id.et_bks_bkCity)
    TextView bksBankCityEt;
    @BindView(R.id.tv_cityCode)
    TextView bankCityCodeTv;
    @BindView(R.id.tv_bankRcode)
    TextView bankRcodeTv;
    @BindView(R.id.tv_provinceCode)
    TextView provinceCodeTv;
    @BindView(R.id.img_visible)
    ImageView img_visible;
    @BindView(R.id.btn_next_submit)
    Button nextOrSubmitBtn;
    @BindView(R.id.img_isAgree)
    ImageView img_isAgree;
    @BindView(R.id.ll_xieyi)
    LinearLayout llXieyi;

    private Activity activity;
    private Unbinder unbinder;

    private AppPreferences userInfo;
    private AppPreferences walletInfo;

    /**
     * Holds the "type" extra: "1" and "200" are withdrawal flows that go on to a password screen
     * after binding, and any other value, including null, is the plain add-card flow.
     */
    private String bankOpType;
    private String pckAmt;
    private String realName = "";
    /**
     * "1" means the card belongs to the logged-in user and "0" that it does not; toggleIsMyCard
     * flips it, and it is sent as IsMy.
     */
    private String isMyCard = "1";
    /**
     * Built in submitBindCard just before the request and read by bindCallback to persist the
     * card, so it always describes the most recently submitted card.
     */
    private BsBanksBean bankBean = null;
    /**
     * Result of the remote card check: 0 means not checked (every edit resets it), 1 accepted and
     * -1 rejected. submitBindCard blocks on -1 and falls back to a local Luhn check on 0.
     */
    private int cardCheckState = 0;
    /**
     * Card number with spaces removed, before and after an edit. Equal values mean the edit only
     * changed spacing, which lets the watcher ignore the re-entry caused by its own setText.
     */
    private String lastBankNo = "";
    private String currentBankNo = "";

    private boolean agreed = false;
    private Dialog loadingDialog;

    private String bindUrl = ApiUrls.getBaseUrl() + "/Wallet/BindCard";
    private String checkUrl = ApiUrls.getAppV3Url() + "/CheckBankCard";

    /**
     * Filled asynchronously by loadBankTypes; both the BIN match and the bank-type picker read it,
     * so until the response arrives neither can find a bank.
     */
    private List<BankTypeBean> bankTypeList = new ArrayList<>();

    /**
     * 是否是本人
     */
    private void toggleIsMyCard() {
        // Switching to "not my card" shows the extra fields and clears and unlocks the name field;
        // switching back restores the real name and locks the field again.
        if ("1".equals(isMyCard)) {
            isMyCard = "0";
            img_visible.setBackgroundResource(R.mipmap.icon_check_viporder);
            lay_feibenren.setVisibility(View.VISIBLE);
            bksUnameEt.setEnabled(true);
            bksUnameEt.setText("");
        } else {
            isMyCard = "1";
            img_visible.setBackgroundResource(R.mipmap.icon_check_viporder_un);
            lay_feibenren.setVisibility(View.GONE);
            bksUnameEt.setEnabled(false);
            bksUnameEt.setText(realName);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.binds_banks);
        StatusBarHelper.instance.applyTransparentStatusBar(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());
        unbinder = ButterKnife.bind(this);
        activity = this;
        loadBankTypes();
        findViewById(R.id.linear_back).setOnClickListener(v -> onBackClick(v));

        TextView bindTitleTv = (TextView) findViewById(R.id.tv_center);
        ActivityStack.getInstance().addActivity(this);
        PageTracker.init(this);

        userInfo = new AppPreferences(this);
        // Wallet preferences keyed by the user's phone number, so each account keeps its own logon
        // data and its own list of bound cards.
        walletInfo = new AppPreferences(this, userInfo.getPhoneNum());

        // Must run before the title branch below, because initView is where bankOpType is read
        // from the intent.
        initView();

        // In the two withdrawal flows the button starts enabled until the first refreshSubmitState
        // call; only the add-card flow starts with it disabled.
        if ("1".equals(bankOpType)) {
            bindTitleTv.setText("红包提现");
            nextOrSubmitBtn.setText("下一步");
        } else if ("200".equals(bankOpType)) {
            bindTitleTv.setText("余额提现");
            nextOrSubmitBtn.setText("下一步");
        } else {
            bindTitleTv.setText("添加银行卡");
            nextOrSubmitBtn.setText("添加");
            nextOrSubmitBtn.setEnabled(false);
        }

    }

    /**
     * The toolbar back arrow shares the same exit confirmation as the hardware back button.
     */
    private void onBackClick(View v) {
        confirmExit();
    }

    /**
     * 获取银行列表
     */
    private void loadBankTypes() {
        // Sends the phone and token kept in Hawk storage, plus the app version code, as query
        // parameters.
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("p", (String) Hawk.get("phone_key"));
        ajaxParams.put("tk", (String) Hawk.get("token_key"));
        ajaxParams.put("vc", AppUtils.getVersionCode() + "");
        FinalHttp finalHttp = new FinalHttp();
        finalHttp.get(ApiUrls.BANK_TYPES_URL, ajaxParams, new AjaxCallBack() {
            @Override
            public void onSuccess(Object t) {
                handleBankTypesResponse((String) t);
            }

            public void handleBankTypesResponse(String strResult) {
                super.onSuccess(strResult);
                try {
                    JSONObject jo = new JSONObject(strResult);
                    // Only an "s" of "1" counts as success. Each entry of the "da" array supplies
                    // bankName and bankid. An empty array, another status or a parse error goes to
                    // onFailure, which only forwards to the superclass, so bankTypeList stays
                    // empty.
                    if (jo.has("s") && "1".equals(jo.getString("s"))) {
                        JSONArray array = jo.getJSONArray("da");
                        if (array != null && array.length() > 0) {

                            for (int i = 0; i < array.length(); i++) {
                                JSONObject obj = array.getJSONObject(i);
                                if (obj != null) {
                                    String bkTpName = obj.getString("bankName");
                                    String bkTpId = obj.getString("bankid");
                                    BankTypeBean bankType = new BankTypeBean();
                                    bankType.setBkTpName(bkTpName);
                                    bankType.setBkTpId(bkTpId);
                                    bankTypeList.add(bankType);
                                }
                            }
                        } else {
                            this.onFailure(new Exception(""), "数据错误");
                        }

                    } else {
                        this.onFailure(new Exception(""), jo.getString("m"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    this.onFailure(e, e.toString());
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
            }
        });
    }

    public void initView() {
        // If an extra is missing the value is null; for the type this selects the add-card branch
        // in onCreate.
        bankOpType  = getIntent().getStringExtra("type");
        pckAmt      = getIntent().getStringExtra("pckAmt");

        typeTv.setText(this.bankOpType);
        // pckAmtTv is read back later as the amount forwarded to the next screen, and bindCallback
        // also uses it as a sign that the views are still bound.
        pckAmtTv.setText(this.pckAmt);

        // Prefilled because the card is treated as the user's own by default (isMyCard starts at
        // "1").
        realName = walletInfo.getLogonBean().getRealName();
        bksUnameEt.setText(realName);

        bksBankNoEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
                // Captured before the edit, with spaces removed, so afterTextChanged can tell
                // whether the digits actually changed.
                lastBankNo = s.toString().replaceAll(" ", "");
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // Any edit invalidates a previous remote result, so the card is checked again on
                // the next focus change.
                cardCheckState = 0;
            }

            @Override
            public void afterTextChanged(Editable s) {
                currentBankNo = s.toString().replaceAll(" ", "");
                // The setText below re-enters this watcher. Example: typing "3" after "6222 0212"
                // gives "622202123" against "62220212", so the text is reformatted to "6222 0212
                // 3". On re-entry both values are "622202123", so it returns here.
                if (lastBankNo.equals(currentBankNo)) {
                    return;
                }

                // 根据卡号前六位匹配开户银行
                if (currentBankNo.length() == 6) {
                    String str = StringUtil.readStream(getResources().openRawResource(R.raw.bank_bin));
                    List<Map<String, String>> bankList = JSON.parseObject(str,  new TypeReference<List<Map<String , String >>>(){});

                    for (Map<String, String> binItem : bankList) {
                        assert binItem != null;
                        String binValue = binItem.get("bin");
                        assert binValue != null;
                        assert currentBankNo != null;
                        if (binValue.equals(currentBankNo.substring(0, 6))) {
                            String bankName = binItem.get("bkName");
                            for (BankTypeBean bankType : bankTypeList) {
                                assert bankType != null;
                                String bkTpName = bankType.getBkTpName();
                                String bkTpId = bankType.getBkTpId();
                                assert bankName != null;
                                if (bankName.equals(bkTpName)) {
                                    bksBankRnameEt.setText(bankName);
                                    bankRcodeTv.setText(bkTpId);
                                    break;
                                }
                            }
                        }
                    }
                } //end length
                // 每四位数字后插入空格
                String bankNoStr = currentBankNo.replaceAll("(\\d{4})(?=\\d)", "$1 ");
                bksBankNoEt.setText(bankNoStr);
                // Puts the cursor at the end after every reformat, including edits made in the
                // middle of the number.
                bksBankNoEt.setSelection(bankNoStr.length());
                refreshSubmitState();
            }
        });

        // Fires both when the field gains focus and when it loses it; checkBankCard only runs
        // while no result is known for the current number.
        bksBankNoEt.setOnFocusChangeListener((v, hasFocus) -> onBankNoFocusChange(v, hasFocus));

        // The bank-name, city and branch fields each re-evaluate the submit button on every
        // change, including changes set by the pickers.
        bksBankRnameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshSubmitState();
            }
        });

        bksBankCityEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshSubmitState();
            }
        });

        et_fenzhihang.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshSubmitState();
            }
        });

        // The agree checkbox takes part in the submit-button rule through toggleAgree.
        img_isAgree.setOnClickListener(v -> toggleAgree(v));
    }

    private void onBankNoFocusChange(View v, boolean hasFocus) {
        if (cardCheckState == 0) {
            checkBankCard();
        }
    }

    /**
     * toggle 是否同意
     *
     * @param v v
     */
    private void toggleAgree(View v) {
        if (agreed) {
            agreed = false;
            img_isAgree.setImageResource(R.mipmap.unselected);
        } else {
            agreed = true;
            img_isAgree.setImageResource(R.mipmap.selected);
        }
        refreshSubmitState();
    }

    /**
     * Enables the button only when card number, bank name, city and branch are all non-empty and
     * the agreement is ticked; name, phone and ID number are checked only at submit.
     */
    private void refreshSubmitState() {
        String bn = bksBankNoEt.getText().toString();
        String bnm = bksBankRnameEt.getText().toString();
        String bcn = bksBankCityEt.getText().toString();
        String fzh = et_fenzhihang.getText().toString();
        if (!TextUtils.isEmpty(bn) && !TextUtils.isEmpty(bnm) && !TextUtils.isEmpty(bcn) && !TextUtils.isEmpty(fzh) && agreed) {
            nextOrSubmitBtn.setEnabled(true);
        } else {
            nextOrSubmitBtn.setEnabled(false);
        }
    }

    /**
     * Sends the spaced-out number with spaces removed. If it has fewer than 15 digits nothing is
     * sent and cardCheckState stays 0.
     */
    public void checkBankCard() {
        String cardId = this.bksBankNoEt.getText().toString().replaceAll(" ", "");
        if (StringUtil.isEmpty(cardId) || cardId.length() < 15) {
            return;
        }
        AjaxParams ajaxParams = RequestParamsFactory.createAjaxParams();
        ajaxParams.put("cardId", cardId);
        FinalHttp finalHttp = new FinalHttp();
        finalHttp.post(checkUrl, ajaxParams, new AjaxCallBack() {
            @Override
            public void onSuccess(Object t) {
                handleCheckResponse((String) t);
            }

            public void handleCheckResponse(String strResult) {
                super.onSuccess(strResult);
                try {
                    JSONObject obj = new JSONObject(strResult);
                    // "1" accepts and "-1" rejects. Any other value or a parse error leaves the
                    // state at 0, so submit falls back to Luhn; a network failure only shows a
                    // toast.
                    if (obj.has("s") && "1".equals(obj.getString("s"))) {
                        cardCheckState = 1;
                    } else if ("-1".equals(obj.getString("s"))) {
                        cardCheckState = -1;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                ToastUtil.show("网络异常，请稍后再试");
            }
        });

    }

    /**
     * Validates in a fixed order: name, then the extra fields for another person's card, then the
     * card number, then bank, city and branch. It stops at the first failure with a toast, and
     * otherwise posts the bind request.
     */
    public void submitBindCard() {
        String unmStr = this.bksUnameEt.getText().toString();
        String bnoStr = this.bksBankNoEt.getText().toString().replaceAll(" ", "");
        String rnmStr = this.bksBankRnameEt.getText().toString();
        String rcStr = this.bankRcodeTv.getText().toString();
        String bcStr = this.bksBankCityEt.getText().toString();
        String bccStr = this.bankCityCodeTv.getText().toString();
        String provCodeStr = this.provinceCodeTv.getText().toString();
        String fzh = this.et_fenzhihang.getText().toString();
        String phoneNum = this.et_phonenum.getText().toString();
        String sfzhaoma = this.et_sfzhaoma.getText().toString();
        // The name is prefilled from the verified real name, so an empty value here means the user
        // has no real-name verification.
        if (StringUtil.isEmpty(unmStr)) {
            ToastUtil.show("未进行实名认证，不能进行绑卡，如有疑问请联系客服");
            return;
        }
        // For another person's card the ID number and phone are required; for the user's own card
        // they are sent as typed, even when empty.
        if ("0".equals(isMyCard)) {
            if (StringUtil.isEmpty(sfzhaoma)) {
                ToastUtil.show("身份证号码不能为空");
                return;
            }
            if (StringUtil.isEmpty(phoneNum)) {
                ToastUtil.show("电话号码不能为空");
                return;
            }
        }
        // A remote rejection overrides everything; a remote accept (state 1) skips the Luhn check
        // entirely, and state 0 requires Luhn to pass.
        if (StringUtil.isEmpty(bnoStr) || bnoStr.length() < 15 || cardCheckState == -1) {
            ToastUtil.show("请输入正确的银行卡号");
            return;
        }
        if (cardCheckState == 0 && !LuhnUtils.isValidLuhn(bnoStr)) {
            ToastUtil.show("请输入正确的银行卡号");
            return;
        }
        // Bank name and id come from the BIN match or the bank-type picker; city, city code and
        // province code all come from the city picker.
        if (!StringUtil.isEmpty(rnmStr) && !StringUtil.isEmpty(rcStr)) {
            if (!StringUtil.isEmpty(bcStr) && !StringUtil.isEmpty(bccStr) && !StringUtil.isEmpty(provCodeStr)) {
                if (TextUtils.isEmpty(fzh)) {
                    ToastUtil.show("请输入开户分支行");
                    return;
                }
                bankBean = new BsBanksBean();
                bankBean.setBankCity(bcStr);
                bankBean.setBankCityCode(bccStr);
                bankBean.setBankNo(bnoStr);
                bankBean.setBankRcode(rcStr);
                bankBean.setBankRname(rnmStr);
                bankBean.setUserName(unmStr);
                bankBean.setBranchName(fzh);
                bankBean.setBankPhone(phoneNum);
                bankBean.setIsMy(isMyCard);
                bankBean.setBankIdCard(sfzhaoma);
                // The loading dialog is dismissed by bindCallback on success, error and network
                // failure.
                loadingDialog = DialogUtil.createLoadingDialog(this, "正在提交数据...", true);
                loadingDialog.show();
                //请求服务
                try {
                    AjaxParams ajaxParams = RequestParamsFactory.createAjaxParams();
                    ajaxParams.put("BankAcctId", bnoStr);
                    ajaxParams.put("BankAcctName", unmStr);
                    ajaxParams.put("BankId", rcStr);
                    ajaxParams.put("BankProvId", provCodeStr);
                    ajaxParams.put("BankAreaId", bccStr);
                    ajaxParams.put("branchName", fzh);
                    ajaxParams.put("BankPhone", phoneNum);
                    ajaxParams.put("IsMy", isMyCard);
                    ajaxParams.put("BankIdCard", sfzhaoma);
                    // The signature is the MD5 of token, card number, name, bank id, province
                    // code, city code and ApiUrls.decryptedSetting, joined in that order. Branch,
                    // phone, IsMy and ID number are sent but not signed.
                    String signStr = walletInfo.getLogonBean().getToken() + bnoStr + unmStr + rcStr + provCodeStr + bccStr + ApiUrls.decryptedSetting;
                    ajaxParams.put("SignData", CryptoUtil.md5(signStr));
                    FinalHttp fhDown = new FinalHttp();
                    fhDown.post(bindUrl, ajaxParams, bindCallback);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("msg", e.getMessage());
                }

            } else {
                ToastUtil.show("请选择开户银行所在城市");
            }
        } else {
            ToastUtil.show("请选择开户银行");
        }

    }

    /**
     * Held in a field and shared by every submit; it reads bankBean and the activity's views when
     * the response arrives.
     */
    private AjaxCallBack bindCallback = new AjaxCallBack() {
        @Override
        public void onSuccess(Object o) {
            // ButterKnife's unbind in onDestroy nulls the bound views, so a response arriving
            // after the screen is destroyed is ignored here.
            if (pckAmtTv == null)
                return;
            handleBindResponse((String) o);
        }

        public void handleBindResponse(String strResult) {
            DialogUtil.dismissDialog(loadingDialog);
            try {
                JSONObject obj = new JSONObject(strResult);
                if (obj.has("RespCode")) {
                    String respCode = obj.getString("RespCode");
                    String msg = obj.getString("ErrMsg");
                    // Success is RespCode equal to HdbErrorCode.SUCCESS; any other code shows
                    // ErrMsg together with the code.
                    if (HdbErrorCode.SUCCESS.val().equals(respCode)) {
                        ToastUtil.show("银行卡绑定成功");
                        // 更新记录
                        String bankArrString = walletInfo.getBsBanks();
                        JSONArray bsBanks = new JSONArray(bankArrString);
                        JSONObject bankObj = BsBanksBean.parse2json(bankBean);
                        bsBanks.put(bankObj);
                        walletInfo.setBsBanks(bsBanks.toString());
                        EventBus.getDefault().post("hdb.binds.banks.change");
                        // Type "1" goes to CheckHdbPwdActivity if a password is set and to
                        // HdbPwdSetActivity otherwise. Type "200" goes to
                        // CheckHdbPwdWithoutProxyActivity or HdbPwdSetActivity. Both pass the card
                        // JSON, the type and the amount; any other type just closes.
                        if ("1".equals(bankOpType)) {
                            // 绑定成功后 检查是否已设置密码
                            if (walletInfo.isHdbPwdSet()) {
                                String bkStr = bankObj.toString();
                                Intent toIntent = new Intent();
                                toIntent.putExtra("selBank", bkStr);
                                toIntent.putExtra("type", bankOpType);
                                toIntent.putExtra("pckAmt", pckAmtTv.getText().toString());
                                toIntent.setClass(activity, CheckHdbPwdActivity.class);
                                startActivity(toIntent);
                                finish();
                            } else {
                                String bkStr = bankObj.toString();
                                Intent toIntent = new Intent();
                                toIntent.putExtra("selBank", bkStr);
                                toIntent.putExtra("type", bankOpType);
                                toIntent.putExtra("pckAmt", pckAmtTv.getText().toString());
                                toIntent.setClass(activity, HdbPwdSetActivity.class);
                                startActivity(toIntent);
                                finish();
                            }
                        } else if ("200".equals(bankOpType)) {
                            // 绑定成功后 检查是否已设置密码
                            if (walletInfo.isHdbPwdSet()) {
                                String bkStr = bankObj.toString();
                                Intent toIntent = new Intent();
                                toIntent.putExtra("selBank", bkStr);
                                toIntent.putExtra("type", bankOpType);
                                toIntent.putExtra("pckAmt", pckAmtTv.getText().toString());
                                toIntent.setClass(activity, CheckHdbPwdWithoutProxyActivity.class);
                                startActivity(toIntent);
                                finish();
                            } else {
                                String bkStr = bankObj.toString();
                                Intent toIntent = new Intent();
                                toIntent.putExtra("selBank", bkStr);
                                toIntent.putExtra("type", bankOpType);
                                toIntent.putExtra("pckAmt", pckAmtTv.getText().toString());
                                toIntent.setClass(activity, HdbPwdSetActivity.class);
                                startActivity(toIntent);
                                finish();
                            }
                        } else {
                            finish();
                        }
                    } else {
                        ToastUtil.show("银行卡绑定失败:" + msg + "【" + respCode + "】");
                    }

                } else {
                    // A response without RespCode is shown raw as a toast.
                    ToastUtil.show(strResult);
                }
            } catch (JSONException e) {
            }
            DialogUtil.dismissDialog(loadingDialog);
        }

        @Override
        public void onFailure(Throwable t, String strMsg) {
            Log.e("msg", strMsg);
            ToastUtil.show("网络异常，请稍后再试");
            DialogUtil.dismissDialog(loadingDialog);
        }
    };

    @Override
    protected void onActivityResult(int reqCode, int resCode, Intent data) {
        // A cancelled picker leaves the fields unchanged. Setting these TextViews fires their
        // watchers, which refresh the submit button.
        if (resCode == RESULT_OK) {
            switch (reqCode) {
                case REQ_BANK_TYPE:
                    // 返回银行类型
                    String bTypeId = data.getStringExtra("bankTypeId");
                    String bTypeName = data.getStringExtra("bankTypeName");
                    bksBankRnameEt.setText(bTypeName);
                    bankRcodeTv.setText(bTypeId);
                    break;
                case REQ_BANK_CITY:
                    // The province and city ids are sent as BankProvId and BankAreaId; the city
                    // name is only displayed.
                    String pId = data.getStringExtra("pId");
                    String cId = data.getStringExtra("cId");
                    String cName = data.getStringExtra("cName");
                    bksBankCityEt.setText(cName);
                    bankCityCodeTv.setText(cId);
                    provinceCodeTv.setText(pId);
                    break;
                default:
                    break;
            }

        }
        super.onActivityResult(reqCode, resCode, data);
    }

    /**
     * ButterKnife routes the listed views here; the bank-name and city fields act as buttons that
     * open the pickers.
     */
    @OnClick({R.id.img_visible, R.id.tv_hdb_serviceRk, R.id.et_bks_bkRnm, R.id.et_bks_bkCity, R.id.btn_next_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_visible:
                toggleIsMyCard();
                break;
            case R.id.tv_hdb_serviceRk:
                openServiceAgreement();
                break;
            case R.id.btn_next_submit:
                submitBindCard();
                break;
            case R.id.et_bks_bkRnm:
                openBankTypeSelect();
                break;
            case R.id.et_bks_bkCity:
                openProvinceSelect();
            default:
                break;
        }
    }

    private void openBankTypeSelect() {
        Intent toIntent = new Intent(this, BanksTypeSelAcitity.class);
        // Passes the loaded bank types, which is an empty list if loadBankTypes has not returned
        // or failed.
        toIntent.putExtra("bkTpDataLst", (Serializable) bankTypeList);
        startActivityForResult(toIntent, REQ_BANK_TYPE);
    }

    private void openProvinceSelect() {
        Intent toIntent = new Intent(this, ProvinceSelectActivity.class);
        toIntent.putExtra("retClass", this.getClass());
        startActivityForResult(toIntent, REQ_BANK_CITY);
    }

    private void openServiceAgreement() {
        // Shows the service agreement page from the base URL in a web view titled "服务协议".
        BatteryWhitelistHelper.openWebPage(this, ApiUrls.getBaseUrl() + "/PaymentPortoco.html", "服务协议");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Page tracking is paired: the page starts in onResume and ends here.
        PageTracker.onPageEnd("BindsBanksActivity");
        PageTracker.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.onPageStart("BindsBanksActivity");
        PageTracker.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding nulls the view fields, which is what the pckAmtTv check in bindCallback relies
        // on.
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Balances the addActivity call made in onCreate.
        ActivityStack.getInstance().finishActivity(this);
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    private void confirmExit() {
        String bn = bksBankNoEt.getText().toString();
        String bnm = bksBankRnameEt.getText().toString();
        String bcn = bksBankCityEt.getText().toString();
        // Leaves at once if card number, bank and city are all empty; otherwise asks for
        // confirmation first, without looking at the branch or the other fields.
        if (TextUtils.isEmpty(bn) && TextUtils.isEmpty(bnm) && TextUtils.isEmpty(bcn)) {
            finish();
        } else {
            PromptDialog promptDialog = new PromptDialog(activity, "提示", "银行卡还未添加成功，你确定要离开吗？");
            promptDialog.setOnSubmitClickListener(new PromptDialog.OnSubmitClickListener() {
                @Override
                public void onSubmitClick() {
                    finish();
                }
            });
            promptDialog.show();
        }
    }
}
