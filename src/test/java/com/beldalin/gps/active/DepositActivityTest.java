package com.beldalin.gps.active;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.beldalin.gps.Driver;
import com.beldalin.gps.active.carinfo.DepositFragment;
import com.beldalin.gps.adapter.DepositVipAdapter;
import com.beldalin.gps.bean.QryDepositVipConfig;
import com.beldalin.gps.server.PayEndpoints;
import com.beldalin.gps.server.Store;
import com.orhanobut.hawk.Hawk;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.ycyhe6gps.gps.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DepositActivityTest {
    private Store store;

    @Before
    public void setUp() {
        store = Driver.logInAfresh();
    }

    @After
    public void idle() {
        WXAPIFactory.setWXAppInstalled(false, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theChosenDepositOpensItsWeChatPayWithItsMoneyAndSku() throws Exception {
        ActivityController<DepositActivity> screen = Robolectric.buildActivity(DepositActivity.class).setup();
        DepositActivity activity = screen.get();
        TextView money = activity.findViewById(R.id.tv_pay_money);
        Driver.waitFor(() -> money.getText().length() > 0);
        assertEquals("¥200.0", money.getText().toString());
        View header = activity.findViewById(R.id.tv_cp_ad_0);
        assertEquals("已缴押金：¥200.0", ((TextView) header).getText().toString());

        activity.findViewById(R.id.tv_tab_1).performClick();
        Driver.waitFor(() -> "¥1000.0".contentEquals(money.getText()));
        activity.findViewById(R.id.btn_pay).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayDepositActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("¥1000.0", intent.getStringExtra("money"));
        assertEquals(401, intent.getIntExtra("SkuId", 0));

        WXAPIFactory.setWXAppInstalled(true, 570425345);
        WXAPIFactory.sentRequests.clear();
        PayDepositActivity pay = Robolectric.buildActivity(PayDepositActivity.class, intent).setup().get();
        pay.findViewById(R.id.btn_pay).performClick();
        Driver.waitFor(() -> !WXAPIFactory.sentRequests.isEmpty());
        PayReq req = (PayReq) WXAPIFactory.sentRequests.get(0);
        synchronized (store) {
            assertEquals("401", store.find("wxPrepays", "prepay_id", req.prepayId).getString("DepositSkuId"));
            assertTrue(!store.find("wxPrepays", "prepay_id", req.prepayId).getBooleanValue("paid"));
        }
        assertTrue(!pay.isFinishing());

        // The test's own calls stand for WeChat: its notice to the server and its answer to the app.
        PayEndpoints.wxPaid(store, req.prepayId);
        Driver.answerWeChat(req, new PayResp());
        Driver.waitFor(pay::isFinishing);
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(pay).getResultCode());
        shadowOf(activity).receiveResult(intent, android.app.Activity.RESULT_OK, shadowOf(pay).getResultIntent());
        Driver.waitFor(() -> "已缴押金：¥1200.0".contentEquals(((TextView) activity.findViewById(R.id.tv_cp_ad_0)).getText()));
        Driver.waitFor(() -> "该押金已缴纳".equals(tryPay(activity)));
        screen.destroy();
    }

    /** Taps pay on the deposit screen; returns the toast it shows. */
    private static String tryPay(DepositActivity activity) {
        activity.findViewById(R.id.btn_pay).performClick();
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void depositsGivenBeforeTheGridExistsAreShownWithTheirHeader() {
        QryDepositVipConfig.DepositConfig config = new QryDepositVipConfig.DepositConfig();
        config.setPrice(200);
        config.setRemark("可抢普通货源");
        QryDepositVipConfig.Da group = new QryDepositVipConfig.Da();
        group.setDepositConfig(Collections.singletonList(config));
        group.setDepositPrice(0);
        group.setProfit(3.5);
        List<QryDepositVipConfig.Da> groups = new ArrayList<>();
        groups.add(group);
        DepositFragment fragment = DepositFragment.getInstance();
        fragment.setVipGroups(groups);

        Hawk.put("token_key", "");   // signed out: the screen's own load brings no deposits
        ActivityController<DepositActivity> screen = Robolectric.buildActivity(DepositActivity.class).setup();
        assertEquals(1, ((AbsListView) fragment.getView().findViewById(R.id.gv_pay)).getAdapter().getCount());
        assertEquals("押金收益：¥3.5", ((TextView) fragment.getView().findViewById(R.id.tv_vip_no_limit)).getText().toString());
        screen.destroy();
    }

    @Test
    public void aPackageListReportsItsDefaultDepositToTheDepositScreen() {
        Hawk.put("token_key", "");   // signed out: the screen's own load brings no deposits
        ActivityController<DepositActivity> screen = Robolectric.buildActivity(DepositActivity.class).setup();
        DepositActivity activity = screen.get();
        QryDepositVipConfig.DepositConfig config = new QryDepositVipConfig.DepositConfig();
        config.setPrice(500);
        config.setDefalutSelected(1);
        QryDepositVipConfig.Da group = new QryDepositVipConfig.Da();
        group.setDepositType(1);
        group.setDepositConfig(Collections.singletonList(config));
        new DepositVipAdapter(activity, group).getView(0, null, null);
        assertEquals("¥500.0", ((TextView) activity.findViewById(R.id.tv_pay_money)).getText().toString());
        screen.destroy();
    }
}
