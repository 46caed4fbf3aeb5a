package com.beldalin.gps.person.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.beldalin.gps.Driver;
import com.beldalin.gps.application.AppPreferences;
import com.beldalin.gps.bean.LogonBean;
import com.beldalin.gps.server.Store;
import com.ycyhe6gps.gps.R;

import org.junit.After;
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
public class GiftVoucherActivityTest {

    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void submittingTheSelectedVouchersGoesByTheAuditState() throws Exception {
        Store store = Driver.signIn();
        AppPreferences driver = new AppPreferences(RuntimeEnvironment.getApplication(), "13800000001");
        LogonBean logon = new LogonBean();
        logon.setAuditStatus("0");
        driver.setLogonBean(logon);

        GiftVoucherActivity activity = Robolectric.buildActivity(GiftVoucherActivity.class).setup().get();
        for (int i = 0; i < 200 && store.received("/AppV48/GetUnredeemPrizes").isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(Driver.titleFirst(activity.findViewById(R.id.btn_titlebar_right), activity.findViewById(R.id.viewpager)));
        // 全选, the count and 领取奖品 stand in the bottom bar that the list shows, and hides with it
        View bar = activity.findViewById(R.id.ll_bottom);
        assertTrue(Driver.onScreen(bar));
        assertEquals(bar, activity.findViewById(R.id.ll_choose).getParent());
        assertEquals(bar, activity.findViewById(R.id.btn_next_submit).getParent());
        // select all takes only the redeemable ones
        Driver.tap(activity.findViewById(R.id.ll_choose));
        assertEquals("2", ((TextView) activity.findViewById(R.id.tv_totalnum)).getText().toString());
        Driver.tap(activity.findViewById(R.id.btn_next_submit));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        logon.setAuditStatus("1");
        driver.setLogonBean(logon);
        ShadowDialog.getLatestDialog().dismiss();
        Driver.tap(activity.findViewById(R.id.btn_next_submit));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ApplyGiftActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("g1,g3", started.getStringExtra("ids"));
    }
}
