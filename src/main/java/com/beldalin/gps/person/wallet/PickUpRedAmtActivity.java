/*
 * Collects a withdrawal amount and enables the next button only when the input parses to at least
 * the stored minimum. On submit it routes to either card binding or card selection. onCreate reads
 * the type extra and the minimum from shared settings, then initViews shows the balance from the
 * "amt" extra and attaches the watcher. submit recovers the balance by stripping the currency sign
 * from its label, checks the amount against it, and picks the next screen by whether the stored
 * bank JSON array is empty, passing type and amount along.
 */
package com.beldalin.gps.person.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.analytics.agent.PageTracker;
import com.beldalin.gps.application.AppPreferences;
import com.beldalin.gps.util.ActivityStack;
import com.beldalin.gps.util.StatusBarHelper;
import com.beldalin.gps.util.StringUtil;
import com.beldalin.gps.util.ToastUtil;
import com.ycyhe6gps.gps.R;

import org.json.JSONArray;
import org.json.JSONException;

public class PickUpRedAmtActivity extends AppCompatActivity {
    @BindView(R.id.tv_minLimitAmt)
    TextView minLimitAmtTv;
    @BindView(R.id.btn_next)
    Button nextBtn;
    @BindView(R.id.et_pick_amt)
    EditText pickAmtEt;
    @BindView(R.id.tv_red_balance)
    TextView redBanlanceTv;
    private Unbinder unbinder;
    private String type;
    /**
     * Stays 0 until onCreate reads it; initViews runs after that because both the watcher and the
     * label use it.
     */
    private float minLimit = 0.0f;
    private AppPreferences client;
    private AppPreferences userClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pick_red_amt);
        StatusBarHelper.instance.applyTransparentStatusBar(this, findViewById(R.id.ly_tittle), true,getSupportActionBar());

        unbinder = ButterKnife.bind(this);
        ActivityStack.getInstance().addActivity(this);
        PageTracker.init(this);
        type = getIntent().getStringExtra("type");
        findViewById(R.id.linear_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick(v);
            }
        });
        ((TextView)findViewById(R.id.tv_center)).setText("余额提现");
        client = new AppPreferences(this);
        // Built from client's phone number; submit reads the bank JSON from it.
        userClient = new AppPreferences(this, client.getPhoneNum());
        minLimit = client.getLimitMinAmt();
        initViews();
    }

    private void onBackClick(View v) {
        finish();
    }

    public void initViews() {
        String amt = getIntent().getStringExtra("amt");
        // The balance label doubles as storage, because submit parses it back after removing the
        // currency sign.
        redBanlanceTv.setText("￥" + amt);
        pickAmtEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String amtStr = pickAmtEt.getText().toString();
                try {
                    // Example with a minimum of 10: "9.5" disables the button, "10" enables it,
                    // and "abc" throws NumberFormatException, which also disables it.
                    if (!StringUtil.isEmpty(amtStr) && amtStr.length() >= 0
                            && !(Double.valueOf(amtStr) < minLimit)) {
                        nextBtn.setEnabled(true);
                    } else {
                        nextBtn.setEnabled(false);
                    }
                } catch (NumberFormatException e) {
                    nextBtn.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The cast truncates, so a minimum of 10.5 displays as 10.
        minLimitAmtTv.setText("少于" + (int) minLimit + "元");
    }

    private void submit() {
        String amt = redBanlanceTv.getText().toString();
        amt = amt.replace("￥", "");
        final String inputStr = pickAmtEt.getText().toString();
        // Rejects empty input and any value below 0.01, such as "0.005"; the empty check runs
        // first, so parsing never sees "".
        if ("".equals(inputStr) || Double.valueOf(inputStr) < 0.01) {
            ToastUtil.show("请输入合理的金额");
            return;
        }
        // Example: the label "￥50.00" becomes "50.00", so an input of 60 is rejected and 50
        // passes.
        if (Double.valueOf(inputStr) > Double.valueOf(amt)) {
            ToastUtil.show("您输入的金额不能大于红包余额");
            return;
        }
        try {
            String banks = userClient.getBsBanks();
            JSONArray arr = new JSONArray(banks);
            // An empty array means no bound card, so the user goes to BindsBanksActivity;
            // otherwise the user goes to PckRedSelBanksActivity, which reads the same stored JSON.
            // Both screens get type and amount, and this one closes.
            if (arr.length() == 0) {
                //没有绑定银行卡
                Intent intent = new Intent();
                intent.putExtra("type", type);
                intent.putExtra("pckAmt", inputStr);
                intent.setClass(this, BindsBanksActivity.class);
                startActivity(intent);
                finish();
            } else {
                //选择银行卡
                Intent intent = new Intent();
                intent.putExtra("type", type);
                intent.putExtra("pckAmt", inputStr);
                intent.setClass(this, PckRedSelBanksActivity.class);
                startActivity(intent);
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        PageTracker.onPageEnd("PickUpRedAmtActivity");
        PageTracker.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.onPageStart("PickUpRedAmtActivity");
        PageTracker.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        ActivityStack.getInstance().finishActivity(this);
    }

    /**
     * Called by the binding class through a debouncing listener, which filters rapid repeated
     * taps.
     */
    @OnClick(R.id.btn_next)
    public void onClick() {
        submit();
    }
}
