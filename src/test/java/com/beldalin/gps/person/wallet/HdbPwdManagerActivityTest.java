package com.beldalin.gps.person.wallet;

import static com.beldalin.gps.Driver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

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
    public void changingThePasswordAsksTheOldOneAndSavesTheNew() {
        activity = Driver.open(HdbPwdManagerActivity.class);
        assertEquals("修改钱包密码", ((Button) activity.findViewById(R.id.btn_mdf_hdb_pwd)).getText().toString());
        activity.findViewById(R.id.btn_mdf_hdb_pwd).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("2", started.getStringExtra("type"));

        HdbPwdSetActivity set = Robolectric.buildActivity(HdbPwdSetActivity.class, started).setup().get();
        HdbPwdSetActivityTest.toPasswords(set, HdbPwdSetActivityTest.requestCode(set, store));
        HdbPwdSetActivityTest.type("123456");
        HdbPwdSetActivityTest.type("654321");
        HdbPwdSetActivityTest.type("654321");
        waitFor(set::isFinishing);
        assertEquals(HdbPwdSetActivityTest.MD5_654321, HdbPwdSetActivityTest.paypwd(store));
        assertNull(shadowOf(set).getNextStartedActivity());
    }

    @Test
    public void thePasswordFreeToggleOpensItsSettingAndShowsItOnReturn() {
        AppPreferences driver = new AppPreferences(RuntimeEnvironment.getApplication(), "13800000001");
        driver.setMianmi(0);
        activity = Driver.open(HdbPwdManagerActivity.class);
        Driver.tap(activity.findViewById(R.id.img_mianmi));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SetMianmiActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(R.mipmap.toggle_off, shadowOf(activity.findViewById(R.id.img_mianmi).getBackground()).getCreatedFromResId());

        driver.setMianmi(1);
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, null);
        assertEquals(R.mipmap.toggle_on, shadowOf(activity.findViewById(R.id.img_mianmi).getBackground()).getCreatedFromResId());
    }
}
