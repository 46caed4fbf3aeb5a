/*
 * Collects a six-digit wallet password on a keypad dialog and starts a cash-out order once the
 * sixth digit is typed. onCreate binds the views and reads the type, amount, bank and transaction
 * number from the launching intent. It then builds the PasswordDialog, which opens straight away.
 * Each key press goes through the listener set in initPwdDialog to inputDigit or deleteDigit.
 * These two methods share inputCount, which is the index of the next empty box among six masked
 * TextViews. The sixth digit joins the boxes with getPassword and passes the result to
 * OrderCashOutTask.
 */
package com.beldalin.gps.person.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.beldalin.gps.dialog.PasswordDialog;
import com.beldalin.gps.util.ActivityStack;
import com.beldalin.gps.util.StatusBarHelper;
import com.beldalin.gps.util.ToastUtil;
import com.analytics.agent.PageTracker;
import com.ycyhe6gps.gps.R;

public class CheckHdbPwdYunfeiActivity extends AppCompatActivity {

    @BindView(R.id.tv_type)
    TextView typeTv;
    @BindView(R.id.tv_pckAmt)
    TextView pckAmtTv;
    @BindView(R.id.tv_pwdIndex1)
    TextView pwdIndex1Tv;
    @BindView(R.id.tv_pwdIndex2)
    TextView pwdIndex2Tv;
    @BindView(R.id.tv_pwdIndex3)
    TextView pwdIndex3Tv;
    @BindView(R.id.tv_pwdIndex4)
    TextView pwdIndex4Tv;
    @BindView(R.id.tv_pwdIndex5)
    TextView pwdIndex5Tv;
    @BindView(R.id.tv_pwdIndex6)
    TextView pwdIndex6Tv;
    @BindView(R.id.lay_pwd)
    LinearLayout pwdLay;
    @BindView(R.id.tv_wangji)
    TextView tv_wangji;


    /**
     * Created once in initPwdDialog during onCreate. openPwdDialog, onKeyPressed and onDestroy use
     * it without a null check.
     */
    private PasswordDialog pwdDialog;

    /**
     * Bound to the main thread's looper because the activity is constructed there. It runs the
     * delayed keypad opening.
     */
    private final Handler handler = new Handler();

    private String type;
    private String pckAmt;

    private String selBank;
    private String transNo;
    /**
     * Count of filled boxes, kept within 0..6. inputDigit raises it to at most 6, deleteDigit
     * lowers it to at least 0, and clearPwd sets it to 0.
     */
    private int inputCount = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.chk_hdb_pwd);
        ButterKnife.bind(this);
        StatusBarHelper.instance.applyTransparentStatusBar(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());

        ActivityStack.getInstance().addActivity(this);
        PageTracker.init(this);
        findViewById(R.id.linear_back).setOnClickListener(
                view -> onBackClick(view));
        final TextView tv1 = (TextView) findViewById(R.id.tv_center);
        tv1.setText("钱包密码");
        loadExtras();
        initPwdDialog();
    }

    private void onBackClick(View v) {
        finish();
    }

    public void loadExtras() {
        type = getIntent().getStringExtra("type");
        pckAmt = getIntent().getStringExtra("pckAmt");
        selBank = getIntent().getStringExtra("selBank");
        // Extra keys must match the sender exactly, including the capital T in "TransNo". A
        // missing extra gives null.
        transNo = getIntent().getStringExtra("TransNo");
        typeTv.setText(type);
        pckAmtTv.setText(pckAmt);
    }

    
    @OnClick({R.id.lay_pwd, R.id.tv_wangji})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lay_pwd:
                openPwdDialog(view);
                break;
            case R.id.tv_wangji:
                forgetpwd(view);
                break;
        }
    }

    public void forgetpwd(View v) {
        Intent intent = new Intent();
        intent.setClass(this, HdbPwdSetActivity.class);
        startActivity(intent);
    }

    public void initPwdDialog() {
        // The password transformation draws each digit as a dot, so the boxes never show the typed
        // digits.
        pwdIndex1Tv.setTransformationMethod(PasswordTransformationMethod.getInstance());
        pwdIndex2Tv.setTransformationMethod(PasswordTransformationMethod.getInstance());
        pwdIndex3Tv.setTransformationMethod(PasswordTransformationMethod.getInstance());
        pwdIndex4Tv.setTransformationMethod(PasswordTransformationMethod.getInstance());
        pwdIndex5Tv.setTransformationMethod(PasswordTransformationMethod.getInstance());
        pwdIndex6Tv.setTransformationMethod(PasswordTransformationMethod.getInstance());
        pwdDialog = new PasswordDialog(this);
        pwdDialog.setListener(new PasswordDialog.KeyListener() {

            @Override
            public void onKeyPressed(int key) {
                // -1 deletes the last digit, 10 closes the keypad
                if (key == -1) {
                    deleteDigit();
                } else if (key == 10) {
                    pwdDialog.dismiss();
                } else {
                    // Any other key code is typed as its decimal text; for example, key 7 puts "7"
                    // into the next empty box.
                    inputDigit(String.valueOf(key));
                }
            }
        });
        pwdDialog.show();
        // The dialog is shown first and then, 200 ms later, shown again anchored at the password
        // row. onDestroy removes this pending callback if the screen closes first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                openPwdDialog(pwdLay);
            }
        }, 200);
    }

    public void inputDigit(String digit) {
        // Input past the sixth digit is ignored: with inputCount at 6 the switch is skipped and
        // only the dismiss below runs.
        if (inputCount >= 0 && inputCount <= 5) {
            // The post-increment writes to the box at the old count and then advances it. For
            // example, with two digits typed, the third goes to pwdIndex3Tv and inputCount becomes
            // 3.
            switch (inputCount++) {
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
                    pwdIndex6Tv.setText(digit);

                    String transPassword = getPassword();
                    if ("".equals(transPassword)) {
                        ToastUtil.show("请输入提现密码");
                        return;
                    }

                    // Reached only when inputCount has just become 6, so all six boxes are filled.
                    new OrderCashOutTask(this, selBank, transPassword, pckAmt, transNo).startCashOut();
                    break;
            }
        }
        // Closes the keypad once all six boxes are filled; tapping the password row opens it
        // again.
        if (inputCount >= 6) {
            pwdDialog.dismiss();
        }
    }

    public void deleteDigit() {
        // Steps back one and clamps to 0..5. From 6 it goes to 5 and clears box six; from 0 it
        // stays at 0 and clears box one, which is already empty.
        if (--inputCount > 5) {
            inputCount = 5;
        }
        if (inputCount < 0) {
            inputCount = 0;
        }
        switch (inputCount) {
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
        }

    }

    public void openPwdDialog(View v) {
        // The passed view is not used; the keypad is always anchored to pwdLay.
        pwdDialog.showAt(pwdLay);
    }

    public String getPassword() {
        // Joins the six box texts in order. Empty boxes add nothing, so fewer typed digits give a
        // shorter string.
        StringBuffer sb = new StringBuffer();
        sb.append(pwdIndex1Tv.getText().toString());
        sb.append(pwdIndex2Tv.getText().toString());
        sb.append(pwdIndex3Tv.getText().toString());
        sb.append(pwdIndex4Tv.getText().toString());
        sb.append(pwdIndex5Tv.getText().toString());
        sb.append(pwdIndex6Tv.getText().toString());
        return sb.toString();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The page name must match the one passed in onResume so the tracker can pair the start
        // and end of this page.
        PageTracker.onPageEnd("CheckHdbPwdYunfeiActivity");
        PageTracker.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.onPageStart("CheckHdbPwdYunfeiActivity");
        PageTracker.onResume(this);
    }

    @Override
    protected void onDestroy() {
        // The pending keypad opening is dropped so it cannot run after destruction. The dialog is
        // dismissed before super.onDestroy so its window does not outlive the activity.
        handler.removeCallbacksAndMessages(null);
        pwdDialog.dismiss();
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
    }

    /** Empties the six boxes after a refused password, so it can be typed again. */
    public void clearPwd() {
        // With the count back at 0, inputDigit writes the next digit into box one.
        inputCount = 0;
        pwdIndex1Tv.setText("");
        pwdIndex2Tv.setText("");
        pwdIndex3Tv.setText("");
        pwdIndex4Tv.setText("");
        pwdIndex5Tv.setText("");
        pwdIndex6Tv.setText("");
    }
}
