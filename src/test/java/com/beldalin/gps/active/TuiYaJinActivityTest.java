package com.beldalin.gps.active;

import static com.beldalin.gps.Driver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.beldalin.gps.Driver;
import com.beldalin.gps.person.wallet.MaintainBindsBanks;
import com.beldalin.gps.server.Store;
import com.ycyhe6gps.gps.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TuiYaJinActivityTest {

    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theDepositIsRefundedToTheChosenCardAndItsProgressShows() {
        Store store = Driver.logInAfresh();
        BalanceWalletActivity wallet = Driver.open(BalanceWalletActivity.class);
        Driver.tap(Driver.withText(wallet.getWindow().getDecorView(), "退押金"));
        Intent opened = shadowOf(wallet).getNextStartedActivity();
        TuiYaJinActivity refund = Robolectric.buildActivity(TuiYaJinActivity.class, opened).setup().get();
        TextView deposit = refund.findViewById(R.id.tv_deposit);
        waitFor(() -> "可退押金：￥200.0".equals(deposit.getText().toString()));
        Driver.tap(refund.findViewById(R.id.btn_submit));
        assertEquals("请选择退款银行卡", ShadowToast.getTextOfLatestToast());

        Driver.tap(refund.findViewById(R.id.tv_card));
        ShadowActivity.IntentForResult pick = shadowOf(refund).getNextStartedActivityForResult();
        MaintainBindsBanks cards = Robolectric.buildActivity(MaintainBindsBanks.class, pick.intent).setup().get();
        ListView mine = cards.findViewById(R.id.lv_my);
        waitFor(() -> mine.getAdapter() != null && mine.getAdapter().getCount() == 1);
        mine.performItemClick(null, 0, 0);
        shadowOf(refund).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(cards).getResultIntent());
        assertEquals("中国工商银行 尾号3445 张建国", ((TextView) refund.findViewById(R.id.tv_card)).getText().toString());

        Driver.tap(refund.findViewById(R.id.btn_submit));
        waitFor(refund::isFinishing);
        Intent progress = shadowOf(refund).getNextStartedActivity();
        TuiYaJinProcessActivity shown = Robolectric.buildActivity(TuiYaJinProcessActivity.class, progress).setup().get();
        assertEquals("退款金额：￥200.0", ((TextView) shown.findViewById(R.id.tv_amount)).getText().toString());
        synchronized (store) {
            assertEquals(0, store.find("wallets", "dID", "10001").getIntValue("deposit"));
            assertEquals("6222020200112233445", store.list("depositRefunds").getJSONObject(0).getString("BankAcctId"));
        }
    }
}
