package com.beldalin.gps.person.wallet;

import static com.beldalin.gps.Driver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.beldalin.gps.Driver;
import com.beldalin.gps.application.AppPreferences;
import com.beldalin.gps.mainnew.SetMianmiActivity;
import com.beldalin.gps.server.Store;
import com.ycyhe6gps.gps.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HdbPwdManagerActivityTest {
    private Store store;
    private HdbPwdManagerActivity activity;

    @Before
    public void setUp() {
        store = Driver.logInAfresh();
    }

    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachPasswordRowShowsItsBoxesWithTheKeypadAMismatchIsRefusedAndTheNewPasswordPays() {
        activity = Driver.open(HdbPwdManagerActivity.class);
        assertTrue(Driver.titleFirst(activity.findViewById(R.id.linear_back), activity.findViewById(R.id.btn_mdf_hdb_pwd)));
        Driver.tap(activity.findViewById(R.id.btn_mdf_hdb_pwd));
        Driver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit));
        HdbPwdSetActivity set = Robolectric.buildActivity(HdbPwdSetActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        Driver.tap(Driver.withText(set.getWindow().getDecorView(), "获取验证码"));
        waitFor(() -> !store.list("sms").isEmpty());
        ((EditText) set.findViewById(R.id.et_verifycode)).setText(store.list("sms").getJSONObject(0).getString("code"));
        Driver.tap(Driver.withText(set.getWindow().getDecorView(), "下一步"));
        View box = set.findViewById(R.id.tv_pwdIndex_old_1);
        assertTrue(Driver.onScreen(box) && box.getHeight() > 0 && box.getBackground() != null);
        CheckHdbPwdActivityTest.typeOnKeypad("123456");
        CheckHdbPwdActivityTest.typeOnKeypad("654321");
        assertTrue(Driver.onScreen(set.findViewById(R.id.tv_pwdIndex2_1)));
        CheckHdbPwdActivityTest.typeOnKeypad("111111");
        assertEquals("两次输入的密码不一致，请重新设置", ((TextView) set.findViewById(R.id.tv_tips)).getText().toString());
        assertTrue(store.received("/Wallet/SetPayPwd").isEmpty());
        CheckHdbPwdActivityTest.typeOnKeypad("654321");
        CheckHdbPwdActivityTest.typeOnKeypad("654321");
        waitFor(set::isFinishing);
        assertEquals(HdbPwdSetActivityTest.MD5_654321, HdbPwdSetActivityTest.paypwd(store));

        CheckHdbPwdActivity pay = Robolectric.buildActivity(CheckHdbPwdActivity.class, new Intent(activity, CheckHdbPwdActivity.class)
                .putExtra("selBank", AddBanksInfoActivityTest.card()).putExtra("type", "200").putExtra("pckAmt", "20")).setup().get();
        CheckHdbPwdActivityTest.typeOnKeypad("654321");
        waitFor(pay::isFinishing);
        synchronized (store) {
            assertEquals(30.0, store.find("wallets", "dID", "10001").getDoubleValue("balprc"), 0.001);
        }
    }

    @Test
    public void thePasswordFreeToggleOpensItsSettingAndShowsItOnReturn() {
        AppPreferences driver = new AppPreferences(RuntimeEnvironment.getApplication(), "13800000001");
        driver.setMianmi(0);
        activity = Driver.open(HdbPwdManagerActivity.class);
        Driver.tap(Driver.beside(activity.getWindow().getDecorView(), "免密支付", R.id.img_mianmi));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SetMianmiActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(R.mipmap.toggle_off, shadowOf(activity.findViewById(R.id.img_mianmi).getBackground()).getCreatedFromResId());

        driver.setMianmi(1);
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, null);
        assertEquals(R.mipmap.toggle_on, shadowOf(activity.findViewById(R.id.img_mianmi).getBackground()).getCreatedFromResId());
    }
}
