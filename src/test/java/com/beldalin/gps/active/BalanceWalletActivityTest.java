package com.beldalin.gps.active;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.beldalin.gps.Driver;
import com.beldalin.gps.application.AppPreferences;
import com.beldalin.gps.bean.LogonBean;
import com.beldalin.gps.mvp.daijinquan.DaijinquanMVPActivity;
import com.beldalin.gps.person.HdcBrowserActivity;
import com.beldalin.gps.person.invoice.InvoiceAcitivity;
import com.beldalin.gps.person.wallet.GiftVoucherActivity;
import com.beldalin.gps.person.wallet.RedEvnActivity;
import com.beldalin.gps.server.BackendServer;
import com.orhanobut.hawk.Hawk;
import com.ycyhe6gps.gps.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BalanceWalletActivityTest {
    private AppPreferences driver;

    /** Logs driver 13800000001 in under a known token, as the login screen leaves it. */
    static AppPreferences logIn(String auditStatus) {
        BackendServer.start().store().driverByPhone("13800000001").put("tk", "tk10001");
        Hawk.put("token_key", "tk10001");
        Hawk.put("phone_key", "13800000001");
        new AppPreferences(RuntimeEnvironment.getApplication()).setPhoneNum("13800000001");
        AppPreferences driver = new AppPreferences(RuntimeEnvironment.getApplication(), "13800000001");
        LogonBean bean = new LogonBean();
        bean.setDriverID("10001");
        bean.setDriverPhone("13800000001");
        bean.setRealName("张建国");
        bean.setAuditStatus(auditStatus);
        driver.setLogonBean(bean);
        return driver;
    }

    @Before
    public void setUp() {
        BackendServer.start().store().reset();
        driver = logIn("1");
    }

    @Test
    public void theWalletShowsItsAmountsAndCachesTheCardsAndPasswordFlag() throws Exception {
        BalanceWalletActivity activity = Robolectric.buildActivity(BalanceWalletActivity.class).setup().get();
        for (int i = 0; i < 200 && driver.getBsBanks().length() < 3; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // each figure in the row of its caption, under the title bar
        View page = activity.getWindow().getDecorView();
        String[][] figures = {{"总资产", "￥250.00"}, {"未入账资产", "￥120.00"}, {"余额", "50.0"}, {"运费钱包余额", "暂未开通"}, {"保证金", "200.0"}};
        for (String[] figure : figures) {
            View caption = Driver.withText(page, figure[0]);
            assertTrue(figure[0], Driver.onScreen(caption));
            assertEquals(figure[0], caption.getParent(), Driver.withText(page, figure[1]).getParent());
        }
        assertTrue(Driver.titleFirst(Driver.withText(page, "返回"), Driver.withText(page, "总资产")));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_djqnum).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_lpqnum).getVisibility());
        // the vouchers the driver has are marked on the 代金券 entry; no gift voucher, no mark on 礼品券
        assertEquals("可使用", ((android.widget.TextView) Driver.beside(page, "代金券", R.id.tv_djqnum)).getText().toString());
        assertFalse(Driver.beside(page, "礼品券", R.id.tv_lpqnum).isShown());
        // a wallet not opened is marked on the 运费钱包 entry, and that entry follows the 保证金 row with no line between
        View walletEntry = Driver.withText(page, "运费钱包");
        android.widget.TextView notOpened = (android.widget.TextView) Driver.beside(page, "运费钱包", R.id.tv_proceeding_bill_num);
        assertEquals("未开通", notOpened.getText().toString());
        assertTrue(Driver.onScreen(notOpened));
        View depositRow = (View) Driver.withText(page, "保证金").getParent();
        int[] deposit = new int[2];
        int[] entry = new int[2];
        int[] mark = new int[2];
        depositRow.getLocationInWindow(deposit);
        walletEntry.getLocationInWindow(entry);
        notOpened.getLocationInWindow(mark);
        assertEquals(deposit[1] + depositRow.getHeight(), entry[1]);
        assertEquals(entry[1], mark[1]);
        assertTrue(driver.getBsBanks().contains("6222020200112233445"));
        assertTrue(driver.isHdbPwdSet());
        assertEquals(1, BackendServer.start().store().received("/Wallet/QryAcctInfo").size());

        activity.toRedBalance(null);
        assertEquals(RedEvnActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachEntryOfTheWalletOpensItsScreen() {
        BalanceWalletActivity activity = Robolectric.buildActivity(BalanceWalletActivity.class).setup().get();
        View page = activity.getWindow().getDecorView();
        String[][] entries = {{"未结运费", HdcBrowserActivity.class.getName()}, {"余额明细", RedEvnActivity.class.getName()},
                {"押金", DepositActivity.class.getName()}, {"退押金", TuiYaJinActivity.class.getName()},
                {"代金券", DaijinquanMVPActivity.class.getName()}, {"礼品券", GiftVoucherActivity.class.getName()},
                {"开票", InvoiceAcitivity.class.getName()}};
        for (String[] entry : entries) {
            Driver.tap(Driver.withText(page, entry[0]));
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(entry[0], entry[1], started.getComponent().getClassName());
        }
    }
}
