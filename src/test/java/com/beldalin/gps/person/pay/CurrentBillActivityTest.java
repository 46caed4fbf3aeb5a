package com.beldalin.gps.person.pay;

import static com.beldalin.gps.Driver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.beldalin.gps.Driver;
import com.beldalin.gps.mvp.daijinquan.DaijinquanMVPActivity;
import com.beldalin.gps.server.BackendServer;
import com.beldalin.gps.server.Store;
import com.ycyhe6gps.gps.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class CurrentBillActivityTest {
    private Store store;

    @Before
    public void setUp() {
        store = BackendServer.start().store();
        store.reset();
        store.find("transportOrders", "id", "5001").put("sta", "1");
        Driver.logIn("13800000001", "123456");
    }

    private CurrentBillActivity openBill() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CurrentBillActivity.class).putExtra("billNo", "5001");
        CurrentBillActivity bill = Robolectric.buildActivity(CurrentBillActivity.class, intent).setup().get();
        waitFor(() -> "2500元".equals(text(bill, R.id.tv_baozhangjin)));
        return bill;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void theBillTakesTheChosenVoucherToThePayScreen() {
        CurrentBillActivity bill = openBill();
        assertEquals(2, ((ListView) bill.findViewById(R.id.feiyong_list)).getAdapter().getCount());
        assertFalse(bill.findViewById(R.id.btn_pay).isEnabled());

        bill.findViewById(R.id.daijinquan_lay).performClick();
        Intent pick = shadowOf(bill).getNextStartedActivityForResult().intent;
        ActivityController<DaijinquanMVPActivity> c = Robolectric.buildActivity(DaijinquanMVPActivity.class, pick);
        shadowOf(c.get()).setCallingActivity(new ComponentName(bill, CurrentBillActivity.class));
        DaijinquanMVPActivity vouchers = c.setup().get();
        ListView list = vouchers.findViewById(R.id.voucher_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        list.performItemClick(null, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(vouchers).getResultCode());
        shadowOf(bill).receiveResult(pick, Activity.RESULT_OK, shadowOf(vouchers).getResultIntent());
        assertEquals("-20", text(bill, R.id.tv_daijinquan));

        bill.findViewById(R.id.img_isAgree).performClick();
        bill.findViewById(R.id.btn_pay).performClick();
        Intent pay = shadowOf(bill).getNextStartedActivity();
        assertEquals(PayBaoZhangJinActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("2500", pay.getStringExtra("money"));
        assertEquals("20", pay.getStringExtra("djqMoney"));
        assertEquals(301, pay.getIntExtra("djqid", 0));
        assertEquals(3, ((ArrayList<?>) pay.getSerializableExtra("beanlist")).size());
    }

    @Test
    public void anExpiredBillCannotBePaid() {
        JSONObject bill5001 = store.find("bills", "oid", "5001");
        bill5001.put("payBy", System.currentTimeMillis() + 60_000);
        CurrentBillActivity bill = openBill();
        bill.findViewById(R.id.img_isAgree).performClick();
        assertTrue(bill.findViewById(R.id.btn_pay).isEnabled());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertFalse(bill.findViewById(R.id.btn_pay).isEnabled());
        assertEquals("订单已过期！", ShadowToast.getTextOfLatestToast());
        bill.findViewById(R.id.img_isAgree).performClick();
        bill.findViewById(R.id.img_isAgree).performClick();
        assertFalse(bill.findViewById(R.id.btn_pay).isEnabled());

        // the backend refuses it too once its time is out
        synchronized (store) {
            bill5001.put("payBy", System.currentTimeMillis() - 1);
            store.find("wallets", "dID", "10001").put("pwdfre", "1");
        }
        PayBaoZhangJinActivity pay = PayBaoZhangJinActivityTest.open("1");
        pay.findViewById(R.id.lay_yuezhifu).performClick();
        pay.findViewById(R.id.btn_pay).performClick();
        waitFor(pay::isFinishing);
        assertEquals("订单已过期！", ShadowToast.getTextOfLatestToast());
        assertEquals("1", store.find("transportOrders", "id", "5001").getString("sta"));
    }
}
