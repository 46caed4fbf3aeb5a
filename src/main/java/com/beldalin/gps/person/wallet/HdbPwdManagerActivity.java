/*
 * Screen for wallet password settings, with a button that resets the password and a toggle image
 * for the mianmi setting. The toggle is redrawn from per-user preferences in onResume and after
 * SetMianmiActivity returns, so changes made there show on return. Reset goes through a
 * confirmation dialog before HdbPwdSetActivity is opened.
 */
package com.beldalin.gps.person.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.analytics.agent.PageTracker;
import com.beldalin.gps.application.AppPreferences;
import com.beldalin.gps.dialog.PromptDialog;
import com.beldalin.gps.mainnew.SetMianmiActivity;
import com.beldalin.gps.util.ActivityStack;
import com.beldalin.gps.util.StatusBarHelper;
import com.ycyhe6gps.gps.R;

public class HdbPwdManagerActivity extends AppCompatActivity {

    @BindView(R.id.img_mianmi)
    ImageView img_mianmi;

    @BindView(R.id.btn_mdf_hdb_pwd)
    Button mdfHdbPwdBtn;

    private PromptDialog confirmDialog = null;

    private Unbinder unbinder;

    private AppPreferences appConfig;// 本地存储1

    private AppPreferences userConfig;// 本地存储2

    /**
     * Read from the user preferences; 1 shows the toggle as on, and any other value shows it as
     * off.
     */
    private int mianmiState = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hdb_pwd_manager);

        StatusBarHelper.instance.applyTransparentStatusBar(this, this.findViewById(R.id.ly_tittle), true, getSupportActionBar());

        unbinder = ButterKnife.bind(this);
        // Added here and removed through finishActivity in onDestroy.
        ActivityStack.getInstance().addActivity(this);

        PageTracker.init(this);

        // 初始化控件：
        this.findViewById(R.id.linear_back).setOnClickListener(view -> closeActivity(view));

        TextView titleText = (TextView) findViewById(R.id.tv_center);
        titleText.setText("设置钱包密码");
    }

    private void closeActivity(View view) {
        finish();
    }

    private void refreshToggle() {
        appConfig = new AppPreferences(this);
        // User preferences are keyed by the phone number stored in the app-wide preferences, so
        // the state shown belongs to that number. Both preference objects are recreated on every
        // refresh.
        userConfig = new AppPreferences(this, appConfig.getPhoneNum());
        mianmiState = userConfig.getMianmi();   // 是否免密支付

        if(1 == mianmiState){
            img_mianmi.setBackgroundResource(R.mipmap.toggle_on);
        }else {
            img_mianmi.setBackgroundResource(R.mipmap.toggle_off);
        }
    }

    // 重置钱包密码
    public void resetHdbPwd(View view) {
        confirmDialog = new PromptDialog(this, "修改钱包密码", "确定要修改钱包密码吗？");
        confirmDialog.setCancelable(true);
        // Submit opens HdbPwdSetActivity.
        confirmDialog.setOnSubmitClickListener(new PromptDialog.OnSubmitClickListener() {
            @Override
            public void onSubmitClick() {
                Intent intent = new Intent();
                intent.putExtra("type", "2"); // 跳转到支付密码输入界面：type=2 重置
                intent.setClass(HdbPwdManagerActivity.this, HdbPwdSetActivity.class);
                startActivity(intent);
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result, whatever its requestCode or resultCode, just rereads the mianmi state;
        // onResume, which Android runs afterwards, does the same.
        refreshToggle();
    }

    /**
     * The binding class wires both ids to this method, and the view id picks the action.
     */
    @OnClick({R.id.img_mianmi, R.id.btn_mdf_hdb_pwd})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_mdf_hdb_pwd:
                resetHdbPwd(v);
                break;

            case R.id.img_mianmi:
                setMianmi(v);
                break;
        }
    }

    public void setMianmi(View view) {
        Intent it = new Intent(HdbPwdManagerActivity.this, SetMianmiActivity.class);
        // onActivityResult does not check request code 1.
        startActivityForResult(it,1);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onPause() {
        super.onPause();
        PageTracker.onPageEnd("HdbPwdManagerActivity");
        PageTracker.onPause(this);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onResume() {
        super.onResume();
        // Rereading on every resume keeps the toggle in step with changes made on other screens.
        refreshToggle();
        PageTracker.onPageStart("HdbPwdManagerActivity");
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
}
