package com.beldalin.gps.person.wallet;

import static com.beldalin.gps.Driver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.beldalin.gps.Driver;
import com.beldalin.gps.server.Store;
import com.ycyhe6gps.gps.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CheckHdbPwdYunfeiActivityTest {
    private Store store;

    @Before
    public void setUp() {
        store = Driver.logInAfresh();
    }

    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types pwd for amt of the seeded freight and waits for the server's answer. */
    private CheckHdbPwdYunfeiActivity withdraw(String amt, String pwd) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckHdbPwdYunfeiActivity.class)
                .putExtra("selBank", AddBanksInfoActivityTest.card()).putExtra("pckAmt", amt).putExtra("TransNo", "T20261201001");
        CheckHdbPwdYunfeiActivity activity = Robolectric.buildActivity(CheckHdbPwdYunfeiActivity.class, intent).setup().get();
        ShadowToast.reset();
        for (char c : pwd.toCharArray()) {
            activity.inputDigit(String.valueOf(c));
        }
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        return activity;
    }

    private String state() {
        synchronized (store) {
            return store.find("freights", "TransNo", "T20261201001").getString("CashOutState");
        }
    }

    @Test
    public void aWrongPasswordClearsTheBoxesForARetryAndKeepsTheFreight() {
        CheckHdbPwdYunfeiActivity activity = withdraw("1200.00", "654321");
        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals("", ((TextView) activity.findViewById(R.id.tv_pwdIndex1)).getText().toString());
        assertEquals("0", state());
    }

    @Test
    public void aFreightIsWithdrawnOnlyWholeAndOnlyOnce() {
        withdraw("1500.00", "123456");
        assertEquals("提现金额与运费不符", ShadowToast.getTextOfLatestToast());
        assertEquals("0", state());
        assertTrue(withdraw("1200.00", "123456").isFinishing());
        withdraw("1200.00", "123456");
        assertEquals("该笔运费已提现", ShadowToast.getTextOfLatestToast());
        assertEquals(1, store.list("walletRecords").size());
    }
}
