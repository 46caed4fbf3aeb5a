package com.beldalin.gps.mainnew;

import static com.beldalin.gps.Driver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.beldalin.gps.Driver;
import com.beldalin.gps.application.AppPreferences;
import com.beldalin.gps.person.wallet.HdbPwdManagerActivity;
import com.beldalin.gps.server.Store;
import com.ycyhe6gps.gps.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SetMianmiActivityTest {

    @After
    public void rearmClicks() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theWalletPasswordTurnsPasswordFreePayOnFromThePasswordSettings() {
        Store store = Driver.logInAfresh();
        AppPreferences user = new AppPreferences(RuntimeEnvironment.getApplication(), "13800000001");
        user.setMianmi(0);

        HdbPwdManagerActivity settings = Driver.open(HdbPwdManagerActivity.class);
        settings.findViewById(R.id.img_mianmi).performClick();
        Intent open = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(SetMianmiActivity.class.getName(), open.getComponent().getClassName());
        SetMianmiActivity page = Robolectric.buildActivity(SetMianmiActivity.class, open).setup().get();
        ((EditText) page.findViewById(R.id.et_pay_pwd)).setText("123456");
        page.findViewById(R.id.btn_pwd_submit).performClick();
        waitFor(page::isFinishing);

        assertEquals("设置免密成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, user.getMianmi());
        synchronized (store) {
            assertEquals("1", store.find("wallets", "dID", "10001").getString("pwdfre"));
        }
    }
}
