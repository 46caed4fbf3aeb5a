/*
 * The same six-box password screen as CheckHdbPwdActivity and the same layout, with its own title
 * and a different request. Intent extras supply type, amount and bank. The keypad's codes drive
 * appendDigit and deleteDigit over the boxes, with inputLength counting filled boxes. On the sixth
 * digit, appendDigit itself reads the boxes back and starts a CashOutTask with bank, password and
 * amount, but not type. clearPwd resets boxes and counter so the password can be typed again.
 */
package com.beldalin.gps.person.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.beldalin.gps.dialog.PasswordDialog;
import com.beldalin.gps.util.ActivityStack;
import com.beldalin.gps.util.StatusBarHelper;
import com.beldalin.gps.util.ToastUtil;
import com.analytics.agent.PageTracker;
import com.ycyhe6gps.gps.R;

public class CheckHdbPwdWithoutProxyActivity extends android.support.v7.app.AppCompatActivity {

    /**
     * 钱包类型
     */
    @BindView(R.id.tv_type)
    TextView typeTv;
    @BindView(R.id.tv_pckAmt) TextView pckAmtTv;
    @BindView(R.id.tv_pwdIndex1) TextView pwdIndex1Tv;
    @BindView(R.id.tv_pwdIndex2) TextView pwdIndex2Tv;
    @BindView(R.id.tv_pwdIndex3) TextView pwdIndex3Tv;
    @BindView(R.id.tv_pwdIndex4) TextView pwdIndex4Tv;
    @BindView(R.id.tv_pwdIndex5) TextView pwdIndex5Tv;
    @BindView(R.id.tv_pwdIndex6) TextView pwdIndex6Tv;

    @BindView(R.id.lay_pwd) LinearLayout pwdLay;
    @BindView(R.id.tv_wangji) TextView tv_wangji;

    /**
     * type, pckAmt and selBank are all read in loadIntentExtras. Here type is only displayed,
     * never sent.
     */
    private String type;
    private String pckAmt;

    private String selBank;

    //输入长度
    private int inputLength = 0;
    /**
     * Created in setupPasswordDialog. onDestroy checks it for null.
     */
    private PasswordDialog passwordDialog;

    private Unbinder unbinder;

    /**
     * Holds the delayed showAt call, which onDestroy removes.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chk_hdb_pwd);
        /** 是否开启沉浸式通知栏 **/
        StatusBarHelper.instance.applyTransparentStatusBar(this, findViewById(R.id.ly_tittle), true,
                getSupportActionBar());

        unbinder = ButterKnife.bind(this);
        ActivityStack.getInstance().addActivity(this);
        PageTracker.init(this);

        findViewById(R.id.linear_back).setOnClickListener(view -> onBackClick(view));
        ((TextView) findViewById(R.id.tv_center)).setText("红包提现");

        // ButterKnife.bind must run before these two calls, since both use bound views.
        loadIntentExtras();
        setupPasswordDialog();
    }

    private void onBackClick(View view) {
        finish();
    }

    public void loadIntentExtras(){
        type=getIntent().getStringExtra("type");
        pckAmt = getIntent().getStringExtra("pckAmt");
        selBank = getIntent().getStringExtra("selBank");
        typeTv.setText(type);
        pckAmtTv.setText(pckAmt);

    }

    public void setupPasswordDialog(){

        pwdIndex1Tv.setTransformationMethod(PasswordTransformationMethod.getInstance());
        pwdIndex2Tv.setTransformationMethod(PasswordTransformationMethod.getInstance());
        pwdIndex3Tv.setTransformationMethod(PasswordTransformationMethod.getInstance());
        pwdIndex4Tv.setTransformationMethod(PasswordTransformationMethod.getInstance());
        pwdIndex5Tv.setTransformationMethod(PasswordTransformationMethod.getInstance());
        pwdIndex6Tv.setTransformationMethod(PasswordTransformationMethod.getInstance());

        passwordDialog = new PasswordDialog(this);
        passwordDialog.setListener(new PasswordDialog.KeyListener() {
            @Override
            public void onKeyPressed(int number2Press) {
                // -1 deletes one digit and 10 closes the keypad, keeping the digits. Any other
                // code becomes the next digit, so code 4 puts "4" in the next box.
                if(number2Press == -1)
                    deleteDigit();
                else if(number2Press == 10)
                    passwordDialog.dismiss();
                else
                    appendDigit(String.valueOf(number2Press));
            }
        });
        // The keypad is shown at once. Then, 200 ms later, showAt is called with the password row.
        passwordDialog.show();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                openPwdDialog(pwdLay);
            }
        },200);
    }

    public void appendDigit(String digit){
        // The switch uses the count before incrementing. With four digits typed, the digit goes
        // into box 5 and inputLength becomes 5.
        if(inputLength >= 0 && inputLength <= 5){
            switch(inputLength++){
                case 0:
                    pwdIndex1Tv.setText(digit);
                    break;
                case 1:
                    pwdIndex2Tv.setText(digit);
                    break;
                case 2:
                    pwdIndex3Tv.setText(digit);
                    break;
                case 3:
                    pwdIndex4Tv.setText(digit);
                    break;
                case 4:
                    pwdIndex5Tv.setText(digit);
                    break;
                case 5:
                    // Box 6 is set first, because getPassword reads the password back from the six
                    // views.
                    pwdIndex6Tv.setText(digit);
                    //密码输入完，直接提交
                    String password = getPassword();
                    // This return would also skip the dismiss below. It is taken only when all six
                    // boxes read empty.
                    if("".equals(password)){
                        ToastUtil.show("请输入提现密码");
                        return;
                    }
                    // Unlike CheckHdbPwdActivity, the request gets no type, and each sixth digit
                    // starts a new task.
                    CashOutTask task = new CashOutTask(this, selBank,
                            password, pckAmt);
                    task.startCashOut();
                    break;
                default:
                    break;
            }
        }
        // Once inputLength reaches 6, later digits leave the boxes unchanged and only close the
        // keypad.
        if(inputLength >= 6){
            passwordDialog.dismiss();
        }
    }

    public void deleteDigit(){
        // Clamps the count to 0..5 and clears that box. From 6 it becomes 5 and box 6 is emptied.
        // From 0 it stays 0 and box 1 is cleared again.
        if(--inputLength > 5) inputLength = 5;
        if(inputLength < 0) inputLength = 0;
        switch(inputLength){
            case 0:
                pwdIndex1Tv.setText("");
                break;
            case 1:
                pwdIndex2Tv.setText("");
                break;
            case 2:
                pwdIndex3Tv.setText("");
                break;
            case 3:
                pwdIndex4Tv.setText("");
                break;
            case 4:
                pwdIndex5Tv.setText("");
                break;
            case 5:
                pwdIndex6Tv.setText("");
                break;
            default:
                break;
        }
    }


    /**
     *
     * 打开密码对话框
     * @param v
     */
    public void openPwdDialog(View v){
        // Called from taps on the password row and from the delayed call in setupPasswordDialog.
        passwordDialog.showAt(pwdLay);
    }

    /**
     * 忘记密码
     * @param v
     */
    public void forgetpwd(View v){
        Intent intent=new Intent();
        intent.setClass(this, HdbPwdSetActivity.class);
        startActivity(intent);
    }

    /**
     * 获取输入密码框输入内容
     * @return
     */
    public String getPassword(){
        // Concatenates the boxes from 1 to 6. getText returns the digits, not the mask dots.
        StringBuffer res = new StringBuffer();
        res.append(pwdIndex1Tv.getText().toString())
                .append(pwdIndex2Tv.getText().toString())
                .append(pwdIndex3Tv.getText().toString())
                .append(pwdIndex4Tv.getText().toString())
                .append(pwdIndex5Tv.getText().toString())
                .append(pwdIndex6Tv.getText().toString());
        return res.toString();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports under the page name "CheckHdbPwdActivity", the same name that activity uses. The
        // same name is used in onResume.
        PageTracker.onPageEnd("CheckHdbPwdActivity");
        PageTracker.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.onPageStart("CheckHdbPwdActivity");
        PageTracker.onResume(this);
    }

    @Override
    protected void onDestroy() {
        // The delayed call is dropped and the dialog closed before teardown. unbind runs after
        // super.onDestroy and nulls the bound fields.
        handler.removeCallbacksAndMessages(null);
        if (passwordDialog != null)
            passwordDialog.dismiss();
        super.onDestroy();
        if (unbinder != null)
            unbinder.unbind();
        ActivityStack.getInstance().removeActivity(this);
    }

    @OnClick({R.id.lay_pwd, R.id.tv_wangji})
    public void onClick(View v) {
        // Both ids reach this method through the view binding's debounced listeners.
        switch (v.getId()) {
            case R.id.tv_wangji:
                forgetpwd(v);
                break;
            case R.id.lay_pwd:
                openPwdDialog(v);
                break;
        }
    }

    /** Empties the six boxes after a refused password, so it can be typed again. */
    public void clearPwd() {
        // The counter is reset together with the boxes, so the next digit goes into box 1.
        inputLength = 0;
        pwdIndex1Tv.setText("");
        pwdIndex2Tv.setText("");
        pwdIndex3Tv.setText("");
        pwdIndex4Tv.setText("");
        pwdIndex5Tv.setText("");
        pwdIndex6Tv.setText("");
    }
}
