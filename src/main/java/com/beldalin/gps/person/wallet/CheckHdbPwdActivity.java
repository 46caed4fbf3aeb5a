/*
 * Screen where the user types a six-digit password that is then sent with an amount and a selected
 * bank. Type, amount and bank arrive as intent extras, and type and amount are shown at the top. A
 * PasswordDialog keypad sends key codes that appendDigit and deleteDigit turn into filling or
 * clearing six masked boxes, while inputLength holds the count of filled boxes. When the sixth
 * digit lands, submitPassword joins the boxes and starts a RedPackCashOutTask with the password
 * and the extras, and the keypad is closed. clearPwd resets boxes and counter together.
 */
package com.beldalin.gps.person.wallet;

import android.app.Activity;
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

public class CheckHdbPwdActivity extends android.support.v7.app.AppCompatActivity {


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
     * Read from the "type" extra in onCreate, shown in typeTv and passed to the task. It is null
     * if the extra is absent.
     */
    private String type;
    private String pckAmt;

    /**
     * Taken from the "selBank" extra and only passed on to the task.
     */
    private String selBank;

    //输入长度
    private int inputLength = 0;
    /**
     * Created in setupPasswordDialog, which is why onDestroy checks it for null.
     */
    private PasswordDialog passwordDialog;

    private Unbinder unbinder;

    /**
     * Runs the delayed showAt call. onDestroy clears its queue so that call cannot fire after the
     * activity is gone.
     */
    private final Handler handler = new Handler();

    /**
     * The same object as this. forgetpwd uses it as the intent's context.
     */
    private Activity activity;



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

        activity = this;
        // type must be set before loadIntentExtras runs, because that method shows it in typeTv
        // without reading the extra itself.
        type=getIntent().getStringExtra("type");

        findViewById(R.id.linear_back).setOnClickListener(view -> onBackClick(view));
        ((TextView) findViewById(R.id.tv_center)).setText("余额提现");

        // ButterKnife.bind must run before these two calls, since both use bound views.
        loadIntentExtras();
        setupPasswordDialog();
    }

    private void onBackClick(View view) {
        finish();
    }

    public void loadIntentExtras(){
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
                // Key codes from the keypad: -1 deletes one digit, and 10 closes the keypad but
                // keeps the digits. Any other code is appended as text, so code 7 fills the next
                // box with "7".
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
        // inputLength is read and then incremented, so the switch picks the box for the current
        // count. With two digits typed, inputLength is 2, the digit goes into box 3, and
        // inputLength becomes 3.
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
                    // Box 6 is filled before submitting, because submitPassword reads all six
                    // boxes back from the views.
                    pwdIndex6Tv.setText(digit);
                    //密码输入完，直接提交
                    submitPassword();
                    break;
                default:
                    break;
            }
        }
        // After the sixth digit inputLength is 6 and the keypad closes. Any further digit skips
        // the switch and only closes the keypad again, so the boxes stay as they are.
        if(inputLength >= 6){
            passwordDialog.dismiss();
        }
    }

    public void deleteDigit(){
        // Steps back one box and clamps the count to 0..5 before clearing that box. From 3 digits,
        // inputLength becomes 2 and box 3 is emptied. From 0 it stays 0 and box 1 is cleared
        // again.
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
     * 提交密码
     */
    public void submitPassword(){
        // The early return fires only when every box is blank. Any other content is passed on as
        // it stands.
        String password = getPassword();
        if("".equals(password)){
            ToastUtil.show("请输入提现密码");
            return;
        }
        // A new task is built and started on each call, so typing six digits again after clearPwd
        // sends a new request.
        RedPackCashOutTask task = new RedPackCashOutTask(this, selBank,
                password, pckAmt, type);
        task.startCashOut();
    }

    public void forgetpwd(View v){
        Intent intent=new Intent();
        intent.setClass(activity, HdbPwdSetActivity.class);
        activity.startActivity(intent);
    }

    /**
     * The view binding wires both ids to this method and debounces their clicks. The switch tells
     * the two apart by id.
     */
    @OnClick({R.id.lay_pwd, R.id.tv_wangji})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_wangji: {
                forgetpwd(v);
                break;
            }
            case R.id.lay_pwd: {
             openPwdDialog(v);
                break;
            }
        }
    }

    /**
     * 打开密码输入窗口
     */
    public void openPwdDialog(View v){
        // Called both from taps on the password row and from the delayed call in
        // setupPasswordDialog.
        passwordDialog.showAt(pwdLay);
    }

    /**
     * 获取输入密码框输入内容
     * @return
     */
    public String getPassword(){
        // Joins the boxes in order. With "1", "2" and "3" typed and the rest blank, the result is
        // "123". getText returns the real digits, because the password transformation only changes
        // what is drawn.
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
        // The page name here matches the one passed in onResume, so each start is paired with an
        // end.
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
        // The pending delayed call is dropped first and the dialog is closed, so neither acts on a
        // destroyed activity. unbind runs after super.onDestroy and leaves every bound field null.
        handler.removeCallbacksAndMessages(null);
        if (passwordDialog != null)
            passwordDialog.dismiss();
        super.onDestroy();
        if (unbinder != null)
            unbinder.unbind();
        // Matches the addActivity call in onCreate.
        ActivityStack.getInstance().removeActivity(this);
    }

    /** Empties the six boxes after a refused password, so it can be typed again. */
    public void clearPwd() {
        // inputLength must return to 0 along with the boxes. Otherwise the next digit would be
        // written at the old count.
        inputLength = 0;
        pwdIndex1Tv.setText("");
        pwdIndex2Tv.setText("");
        pwdIndex3Tv.setText("");
        pwdIndex4Tv.setText("");
        pwdIndex5Tv.setText("");
        pwdIndex6Tv.setText("");
    }
}
