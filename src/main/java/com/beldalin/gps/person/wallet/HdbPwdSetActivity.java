package com.beldalin.gps.person.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.beldalin.gps.application.ApiUrls;
import com.beldalin.gps.application.AppPreferences;
import com.beldalin.gps.application.RequestParamsFactory;
import com.beldalin.gps.bean.HdbErrorCode;
import com.beldalin.gps.dialog.PasswordDialog;
import com.beldalin.gps.util.CryptoUtil;
import com.beldalin.gps.util.StatusBarHelper;
import com.beldalin.gps.util.StringUtil;
import com.beldalin.gps.util.ToastUtil;
import com.ycyhe6gps.gps.R;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * Sets (no type) or resets (type "2") the wallet pay password: an SMS code to the account's phone,
 * then on reset the old password, then the new one twice, each typed on the keypad into six boxes.
 * Opened from a withdrawal (selBank, type, pckAmt), it goes on to the password check afterwards.
 */
public class HdbPwdSetActivity extends AppCompatActivity {
    private final String smsCodeUrl = ApiUrls.getBaseUrl() + "/Wallet/SendPayPwdCode";
    private final String setPwdUrl = ApiUrls.getBaseUrl() + "/Wallet/SetPayPwd";

    @BindView(R.id.iv_back) ImageView iv_back;
    @BindView(R.id.tv_title) TextView tv_title;
    @BindView(R.id.tv_type) TextView typeTv;
    @BindView(R.id.tv_pckAmt) TextView pckAmtTv;
    @BindView(R.id.tv_pwd_set_phone) TextView pwdPhoneTV;
    @BindView(R.id.btn_verifycode) Button getSmCodeBtn;
    @BindView(R.id.tv_smscode) TextView smscodeTv;
    @BindView(R.id.et_verifycode) EditText smCodeEt;
    @BindView(R.id.btn_next) Button nextBtn;
    @BindView(R.id.lay_pwd_header) LinearLayout pwdHeaderLay;
    @BindView(R.id.tv_pwdIndex_old_1) TextView pwdIndex_old_1Tv;
    @BindView(R.id.tv_pwdIndex_old_2) TextView pwdIndex_old_2Tv;
    @BindView(R.id.tv_pwdIndex_old_3) TextView pwdIndex_old_3Tv;
    @BindView(R.id.tv_pwdIndex_old_4) TextView pwdIndex_old_4Tv;
    @BindView(R.id.tv_pwdIndex_old_5) TextView pwdIndex_old_5Tv;
    @BindView(R.id.tv_pwdIndex_old_6) TextView pwdIndex_old_6Tv;
    @BindView(R.id.lay_pwd_old) LinearLayout pwdOldLay;
    @BindView(R.id.tv_wangji) TextView tv_wangji;
    @BindView(R.id.lay_pwd_old_panel) LinearLayout pwdOldPanelLay;
    @BindView(R.id.tv_pwdIndex1_1) TextView pwdIndex1_1Tv;
    @BindView(R.id.tv_pwdIndex1_2) TextView pwdIndex1_2Tv;
    @BindView(R.id.tv_pwdIndex1_3) TextView pwdIndex1_3Tv;
    @BindView(R.id.tv_pwdIndex1_4) TextView pwdIndex1_4Tv;
    @BindView(R.id.tv_pwdIndex1_5) TextView pwdIndex1_5Tv;
    @BindView(R.id.tv_pwdIndex1_6) TextView pwdIndex1_6Tv;
    @BindView(R.id.lay_pwd_1) LinearLayout pwd1Lay;
    @BindView(R.id.lay_pwd1_panel) LinearLayout pwd1PanelLay;
    @BindView(R.id.tv_pwdIndex2_1) TextView pwdIndex2_1Tv;
    @BindView(R.id.tv_pwdIndex2_2) TextView pwdIndex2_2Tv;
    @BindView(R.id.tv_pwdIndex2_3) TextView pwdIndex2_3Tv;
    @BindView(R.id.tv_pwdIndex2_4) TextView pwdIndex2_4Tv;
    @BindView(R.id.tv_pwdIndex2_5) TextView pwdIndex2_5Tv;
    @BindView(R.id.tv_pwdIndex2_6) TextView pwdIndex2_6Tv;
    @BindView(R.id.lay_pwd_2) LinearLayout pwd2Lay;
    @BindView(R.id.lay_pwd2_panel) LinearLayout pwd2PanelLay;
    @BindView(R.id.tv_tips) TextView tv_tips;

    private AppPreferences userConfig;
    private PasswordDialog passwordDialog;
    /** The six boxes the keypad types into now: old, new or confirm. */
    private TextView[] boxes;
    private TextView[] oldBoxes;
    private TextView[] newBoxes;
    private TextView[] confirmBoxes;
    private boolean reset;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hdb_pwd_set);
        StatusBarHelper.instance.applyTransparentStatusBar(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());
        ButterKnife.bind(this);
        userConfig = new AppPreferences(this, new AppPreferences(this).getPhoneNum());
        reset = "2".equals(getIntent().getStringExtra("type"));
        tv_title.setText(reset ? "修改钱包密码" : "设置钱包密码");
        typeTv.setText(getIntent().getStringExtra("type"));
        pckAmtTv.setText(getIntent().getStringExtra("pckAmt"));
        pwdPhoneTV.setText(userConfig.getPhoneNum());
        oldBoxes = new TextView[]{pwdIndex_old_1Tv, pwdIndex_old_2Tv, pwdIndex_old_3Tv, pwdIndex_old_4Tv, pwdIndex_old_5Tv, pwdIndex_old_6Tv};
        newBoxes = new TextView[]{pwdIndex1_1Tv, pwdIndex1_2Tv, pwdIndex1_3Tv, pwdIndex1_4Tv, pwdIndex1_5Tv, pwdIndex1_6Tv};
        confirmBoxes = new TextView[]{pwdIndex2_1Tv, pwdIndex2_2Tv, pwdIndex2_3Tv, pwdIndex2_4Tv, pwdIndex2_5Tv, pwdIndex2_6Tv};
        for (TextView[] row : new TextView[][]{oldBoxes, newBoxes, confirmBoxes}) {
            for (TextView box : row) {
                box.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        }
        pwdHeaderLay.setVisibility(View.GONE);
        iv_back.setOnClickListener(v -> finish());
        nextBtn.setOnClickListener(v -> toPasswordStep());
        passwordDialog = new PasswordDialog(this);
        passwordDialog.setListener(keyCode -> {
            if (keyCode == -1) {
                deleteDigit();
            } else if (keyCode == 10) {
                passwordDialog.dismiss();
            } else {
                appendDigit(String.valueOf(keyCode));
            }
        });
        passwordDialog.show();
    }

    @Override
    protected void onDestroy() {
        if (passwordDialog != null) {
            passwordDialog.dismiss();
        }
        super.onDestroy();
    }

    @OnClick({R.id.btn_verifycode, R.id.lay_pwd_old, R.id.tv_wangji, R.id.lay_pwd_1, R.id.lay_pwd_2})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_verifycode:
                sendSmsCode();
                break;
            case R.id.tv_wangji:
                // Forgot the old password: set a new one by SMS code alone.
                reset = false;
                pwdOldPanelLay.setVisibility(View.GONE);
                selectRow(newBoxes, pwd1PanelLay, "请输入新的钱包密码");
                break;
            default:
                passwordDialog.showAt(v);
                break;
        }
    }

    private void sendSmsCode() {
        AjaxParams params = RequestParamsFactory.createAjaxParams();
        params.put("SignData", CryptoUtil.md5(userConfig.getLogonBean().getToken() + ApiUrls.decryptedSetting));
        getSmCodeBtn.setEnabled(false);
        new FinalHttp().post(smsCodeUrl, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                getSmCodeBtn.setEnabled(true);
                try {
                    JSONObject obj = new JSONObject(t);
                    if (HdbErrorCode.SUCCESS.val().equals(obj.optString("RespCode"))) {
                        smscodeTv.setText("验证码已发送至" + userConfig.getPhoneNum());
                    } else {
                        ToastUtil.show(obj.optString("ErrMsg", obj.optString("m")));
                    }
                } catch (Exception e) {
                    ToastUtil.show(R.string.data_error);
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                getSmCodeBtn.setEnabled(true);
                ToastUtil.show("网络异常，请稍后再试");
            }
        });
    }

    private void toPasswordStep() {
        if (StringUtil.isEmpty(smCodeEt.getText().toString().trim())) {
            ToastUtil.show("请输入验证码");
            return;
        }
        pwdHeaderLay.setVisibility(View.VISIBLE);
        nextBtn.setVisibility(View.GONE);
        if (reset) {
            selectRow(oldBoxes, pwdOldPanelLay, "请输入原钱包密码");
        } else {
            pwdOldPanelLay.setVisibility(View.GONE);
            selectRow(newBoxes, pwd1PanelLay, "请设置6位数字钱包密码");
        }
    }

    private void selectRow(TextView[] row, LinearLayout panel, String tips) {
        for (LinearLayout p : new LinearLayout[]{pwdOldPanelLay, pwd1PanelLay, pwd2PanelLay}) {
            p.setVisibility(p == panel ? View.VISIBLE : View.GONE);
        }
        boxes = row;
        for (TextView box : row) {
            box.setText("");
        }
        tv_tips.setText(tips);
        passwordDialog.showAt(panel);
    }

    private void appendDigit(String digit) {
        if (boxes == null) {
            return;
        }
        for (int i = 0; i < 6; i++) {
            if (boxes[i].getText().length() == 0) {
                boxes[i].setText(digit);
                if (i == 5) {
                    rowFilled();
                }
                return;
            }
        }
    }

    private void deleteDigit() {
        if (boxes == null) {
            return;
        }
        for (int i = 5; i >= 0; i--) {
            if (boxes[i].getText().length() > 0) {
                boxes[i].setText("");
                return;
            }
        }
    }

    private static String read(TextView[] row) {
        StringBuilder sb = new StringBuilder();
        for (TextView box : row) {
            sb.append(box.getText());
        }
        return sb.toString();
    }

    private void rowFilled() {
        if (boxes == oldBoxes) {
            selectRow(newBoxes, pwd1PanelLay, "请输入新的钱包密码");
        } else if (boxes == newBoxes) {
            selectRow(confirmBoxes, pwd2PanelLay, "请再次输入钱包密码");
        } else if (read(newBoxes).equals(read(confirmBoxes))) {
            submit();
        } else {
            for (TextView box : newBoxes) {
                box.setText("");
            }
            selectRow(newBoxes, pwd1PanelLay, "两次输入的密码不一致，请重新设置");
        }
    }

    /** Sends the SMS code, the old (on reset) and the new password, each as its MD5. */
    private void submit() {
        String token = userConfig.getLogonBean().getToken();
        String smsCode = smCodeEt.getText().toString().trim();
        String oldPwd = reset ? CryptoUtil.md5(read(oldBoxes)) : "";
        String newPwd = CryptoUtil.md5(read(newBoxes));
        AjaxParams params = RequestParamsFactory.createAjaxParams();
        params.put("SmsCode", smsCode);
        params.put("OldPwd", oldPwd);
        params.put("NewPwd", newPwd);
        params.put("SignData", CryptoUtil.md5(token + smsCode + oldPwd + newPwd + ApiUrls.decryptedSetting));
        new FinalHttp().post(setPwdUrl, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                try {
                    JSONObject obj = new JSONObject(t);
                    if (HdbErrorCode.SUCCESS.val().equals(obj.optString("RespCode"))) {
                        userConfig.setHdbPwdSet(true);
                        ToastUtil.show("钱包密码设置成功");
                        continueWithdrawal();
                        finish();
                    } else {
                        ToastUtil.show(obj.optString("ErrMsg", obj.optString("m")));
                        selectRow(reset ? oldBoxes : newBoxes, reset ? pwdOldPanelLay : pwd1PanelLay, obj.optString("ErrMsg"));
                    }
                } catch (Exception e) {
                    ToastUtil.show(R.string.data_error);
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                ToastUtil.show("网络异常，请稍后再试");
            }
        });
    }

    /** Opened from a withdrawal: go on to the password check with the same card and amount. */
    private void continueWithdrawal() {
        String selBank = getIntent().getStringExtra("selBank");
        if (StringUtil.isEmpty(selBank)) {
            return;
        }
        Intent intent = new Intent(this, CheckHdbPwdActivity.class);
        intent.putExtra("selBank", selBank);
        intent.putExtra("type", getIntent().getStringExtra("type"));
        intent.putExtra("pckAmt", getIntent().getStringExtra("pckAmt"));
        startActivity(intent);
    }
}
