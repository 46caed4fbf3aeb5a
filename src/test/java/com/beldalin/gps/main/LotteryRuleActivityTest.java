package com.beldalin.gps.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.beldalin.gps.Driver;
import com.beldalin.gps.person.wallet.GiftVoucherActivity;
import com.ycyhe6gps.gps.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LotteryRuleActivityTest {

    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theGiftVouchersInstructionsOpenTheirPageUnderTheirTitle() {
        Driver.logInAfresh();
        GiftVoucherActivity vouchers = Driver.open(GiftVoucherActivity.class);
        Driver.tap(vouchers.findViewById(R.id.btn_titlebar_right));
        Intent opened = shadowOf(vouchers).getNextStartedActivity();
        LotteryRuleActivity rules = Robolectric.buildActivity(LotteryRuleActivity.class, opened).setup().get();
        assertEquals("使用说明", ((TextView) rules.findViewById(R.id.tv_center)).getText().toString());
        assertEquals("http://api.freight.example:85/Share/GiftVoucherRules",
                shadowOf((WebView) rules.findViewById(R.id.webview)).getLastLoadedUrl());
        Driver.tap(rules.findViewById(R.id.tv_back));
        assertTrue(rules.isFinishing());
    }
}
