package com.beldalin.gps.person.wallet;

import static com.beldalin.gps.Driver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.beldalin.gps.Driver;
import com.beldalin.gps.server.Store;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CheckHdbPwdWithoutProxyActivityTest {

    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aCashOutWithTheRightPasswordLowersTheBalance() {
        Store store = Driver.logInAfresh();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckHdbPwdWithoutProxyActivity.class)
                .putExtra("selBank", AddBanksInfoActivityTest.card()).putExtra("type", "200").putExtra("pckAmt", "20");
        CheckHdbPwdWithoutProxyActivity activity = Robolectric.buildActivity(CheckHdbPwdWithoutProxyActivity.class, intent).setup().get();
        for (char c : "123456".toCharArray()) {
            activity.appendDigit(String.valueOf(c));
        }
        waitFor(activity::isFinishing);
        assertEquals("提现申请提交成功,3天内到账", ShadowToast.getTextOfLatestToast());
        synchronized (store) {
            assertEquals(30.0, store.find("wallets", "dID", "10001").getDoubleValue("balprc"), 0.001);
            assertEquals("用户提现,中国工商银行3445", store.list("walletRecords").getJSONObject(0).getString("rk"));
        }
    }
}
