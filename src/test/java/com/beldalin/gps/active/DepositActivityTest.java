package com.beldalin.gps.active;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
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

    @Test
    public void eachPageShowsItsDepositRuleAndThePayScreenGoesBack() {
        DepositActivity activity = Driver.open(DepositActivity.class);
        TextView money = activity.findViewById(R.id.tv_pay_money);
        Driver.waitFor(() -> money.getText().length() > 0);
        String[] rules = {"押金可随时申请退还，退还后会员权益同时失效。", "保证金在协议期满且无违约时全额退还。"};
        for (int page = 0; page < 2; page++) {
            Driver.tap(activity.findViewById(page == 0 ? R.id.tv_tab_0 : R.id.tv_tab_1));
            Fragment shown = activity.getSupportFragmentManager().getFragments().get(page);
            Driver.tap(shown.getView().findViewById(R.id.tv_know_deposit_rule));
            Dialog rule = ShadowDialog.getLatestDialog();
            assertEquals(rules[page], ((TextView) rule.findViewById(android.R.id.message)).getText().toString().trim());
            rule.dismiss();
        }

        Driver.tap(activity.findViewById(R.id.btn_pay));
        PayDepositActivity pay = Robolectric.buildActivity(PayDepositActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        Driver.tap(pay.findViewById(R.id.relative_back));
        assertTrue(pay.isFinishing());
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
