package com.beldalin.gps.person.wallet;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.beldalin.gps.application.ApiUrls;
import com.beldalin.gps.application.AppPreferences;
import com.beldalin.gps.application.RequestParamsFactory;
import com.beldalin.gps.bean.BsBanksBean;
import com.beldalin.gps.bean.HdbErrorCode;
import com.beldalin.gps.bean.RefreshHasBsBanksBean;
import com.beldalin.gps.dialog.PromptDialog;
import com.beldalin.gps.util.ActivityStack;
import com.beldalin.gps.util.CryptoUtil;
import com.beldalin.gps.util.DialogUtil;
import com.beldalin.gps.util.StatusBarHelper;
import com.beldalin.gps.util.ToastUtil;
import com.ycyhe6gps.gps.R;

import com.analytics.agent.PageTracker;

import de.greenrobot.event.EventBus;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the details of one bound bank card, taken from the "banks" extra, and unbinds it after
 * confirmation.
 */
public class UnBindsBanksActivity extends AppCompatActivity {

    @BindView(R.id.lay_feibenren)
    LinearLayout lay_feibenren;
    @BindView(R.id.et_bks_uname)
    EditText bksUnameEt;
    @BindView(R.id.et_sfzhaoma)
    EditText et_sfzhaoma;
    @BindView(R.id.et_phonenum)
    EditText et_phonenum;
    @BindView(R.id.et_unbks_bkNo)
    EditText bksBankNoEt;
    @BindView(R.id.et_bks_bkRnm)
    EditText bksBankRnameEt;
    @BindView(R.id.tv_bankRcode)
    TextView bankRcodeTv;
    @BindView(R.id.et_bks_bkCity)
    EditText bksBankCityEt;
    @BindView(R.id.tv_cityCode)
    TextView bankCityCodeTv;
    @BindView(R.id.et_bks_branchname)
    EditText et_bks_branchname;

    @BindView(R.id.btn_un_bind)
    Button UnbindBksBtn;

    private AppPreferences userSession;
    private AppPreferences bankSession;
    private BsBanksBean selectedBank;
    private PromptDialog confirmDialog = null;

    private Dialog loadingDialog;

    private Unbinder unbinder;
    private String unbindUrl = ApiUrls.getBaseUrl() + "/Wallet/CancelBindCard";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.un_binds_banks);
        StatusBarHelper.instance.applyTransparentStatusBar(this,findViewById(R.id.ly_tittle),true,getSupportActionBar());
        unbinder = ButterKnife.bind(this);
        ActivityStack.getInstance().addActivity(this);
        PageTracker.init(this);

        findViewById(R.id.linear_back).setOnClickListener(v -> onBackClick(v));
        ((TextView) findViewById(R.id.tv_center)).setText("银行卡详情");
        userSession = new AppPreferences(UnBindsBanksActivity.this);
        bankSession = new AppPreferences(UnBindsBanksActivity.this, userSession.getPhoneNum());
        // The "banks" extra must be a BsBanksBean. Without it selectedBank stays null and
        // fillBankInfo leaves every field empty.
        if (getIntent() != null) {
            selectedBank = (BsBanksBean) getIntent().getSerializableExtra("banks");
        }
        Log.e("ZHANGSAN", "UnBindsBanksActivity onCreate TIME:" + System.currentTimeMillis());
        this.loadingDialog = DialogUtil.createLoadingDialog(this, "正在提交数据...", true);
        fillBankInfo();
    }

    private void onBackClick(View view) {
        finish();
    }

    public void fillBankInfo() {
        // Any exception while filling, such as a null bank number, is printed. Fields already set
        // stay set.
        try {
            if (selectedBank != null) {
                String city = selectedBank.getBankCity();
                String cityCode = selectedBank.getBankCityCode();
                String bankNo = selectedBank.getBankNo();
                String bankRcode = selectedBank.getBankRcode();
                String bankRnaem = selectedBank.getBankRname();
                String bankuserName = selectedBank.getUserName();
                String branchName = selectedBank.getBranchName();
                String bankPhone = selectedBank.getBankPhone();
                String isMy = selectedBank.getIsMy();
                String bankIdCard = selectedBank.getBankIdCard();
                // isMy "0" shows the extra ID number and phone section; any other value hides it.
                if ("0".equals(isMy)) {
                    lay_feibenren.setVisibility(View.VISIBLE);
                    et_sfzhaoma.setText(bankIdCard);
                    et_phonenum.setText(bankPhone);
                } else {
                    lay_feibenren.setVisibility(View.GONE);
                }
                bksUnameEt.setText(bankuserName);
                // Groups digits in fours for display, e.g. "1234567890123" becomes "1234 5678 9012
                // 3". The lookahead needs a following digit, so no trailing space is added.
                bksBankNoEt.setText(bankNo.replaceAll("(\\d{4})(?=\\d)", "$1 "));
                bksBankRnameEt.setText(bankRnaem);
                bankRcodeTv.setText(bankRcode);
                bksBankCityEt.setText(city);
                bankCityCodeTv.setText(cityCode);
                et_bks_branchname.setText(branchName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.btn_un_bind)
    public void onClick() {
        showUnbindConfirm();
    }

    private void showUnbindConfirm() {
        confirmDialog = new PromptDialog(this, "解除绑定", "确定要解除该银行卡绑定吗？");
        confirmDialog.setCancelable(true);
        confirmDialog.setOnSubmitClickListener(new PromptDialog.OnSubmitClickListener() {
            @Override
            public void onSubmitClick() {
                confirmDialog.dismiss();
                // Spaces added for display are stripped to get back the raw card number that is
                // sent and matched against the cache.
                String bankAcctId = bksBankNoEt.getText().toString().replaceAll(" ", "");
                unbindCard(bankAcctId);
            }
        });
        confirmDialog.setOnCancelClickListener(new PromptDialog.OnCancelClickListener() {
            @Override
            public void onCancleClick() {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.show();
    }

    public void unbindCard(String BankAcctId) {
        loadingDialog.show();
        AjaxParams params;
        try {
            params = RequestParamsFactory.createAjaxParams();
            params.put("BankAcctId", BankAcctId);
            String orginDriverID = bankSession.getLogonBean().getToken();
            // The signature is the md5 of token + BankAcctId + ApiUrls.decryptedSetting in that
            // order, so changing the order changes the signature.
            String signDataPureTxt = orginDriverID + BankAcctId + ApiUrls.decryptedSetting;
            String signData = CryptoUtil.md5(signDataPureTxt);

            params.put("SignData", signData);
            FinalHttp fh = new FinalHttp();
            fh.post(unbindUrl, params, unbindCallback);

        } catch (Exception e) {
            e.printStackTrace();
            DialogUtil.dismissDialog(loadingDialog);
            ToastUtil.show("解绑银行卡失败");
        }
    }

    private AjaxCallBack unbindCallback = new AjaxCallBack() {
        @Override
        public void onSuccess(Object t) {
            handleUnbindResponse((String) t);
        }

        public void handleUnbindResponse(String t) {
            DialogUtil.dismissDialog(loadingDialog);
            try {
                JSONObject object = new JSONObject(t);
                // A reply without RespCode is shown raw as a toast.
                if (object.has("RespCode")) {
                    String resp = object.getString("RespCode");
                    // getString throws JSONException when ErrMsg is absent, even on success.
                    String dataDesc = object.getString("ErrMsg");

                    // On success the cached card list is rewritten without this card, listeners
                    // are told, and the screen closes.
                    if (HdbErrorCode.SUCCESS.val().equals(resp)) {
                        // drop the unbound card from the locally cached card list
                        String bankAcctId = bksBankNoEt.getText().toString().replaceAll(" ", "");
                        List<BsBanksBean> banks = BsBanksBean.json2BeanLst(bankSession.getBsBanks());
                        JSONArray array = new JSONArray();
                        int bankCount = banks.size();
                        for (int i = 0; i < bankCount; i++) {
                            // Cards are matched by the raw card number, so every cached entry with
                            // that number is dropped.
                            if (!bankAcctId.equals(banks.get(i).getBankNo())) {
                                array.put(BsBanksBean.parse2json(banks.get(i)));
                            }
                        }
                        bankSession.setBsBanks(array.toString());
                        RefreshHasBsBanksBean rfBanks = new RefreshHasBsBanksBean();
                        rfBanks.setRefresh(true);
                        // Both the bean event and the string event are posted, so listeners of
                        // either kind see the change.
                        EventBus.getDefault().post(rfBanks);
                        EventBus.getDefault().post("hdb.binds.banks.change");
                        finish();
                    } else {
                        ToastUtil.show("解绑银行卡失败【" + resp + "】");
                    }
                } else {
                    ToastUtil.show(t);
                }

            } catch (JSONException e) {
                e.printStackTrace();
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
    public void onPause() {
        super.onPause();
        PageTracker.onPageEnd("UnBindsBanksActivity");
        PageTracker.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.onPageStart("UnBindsBanksActivity");
        PageTracker.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the view bindings created by ButterKnife.bind in onCreate.
        if (unbinder != null) {
            unbinder.unbind();
        }
        ActivityStack.getInstance().finishActivity(this);
    }
}
