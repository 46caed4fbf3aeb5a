package com.beldalin.gps.person.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.beldalin.gps.Driver;
import com.beldalin.gps.active.PayVipCardActivity;
import com.beldalin.gps.application.AppPreferences;
import com.beldalin.gps.bean.LogonBean;
import com.beldalin.gps.mainnew.VipMimaZhifuActivity;
import com.beldalin.gps.server.PayEndpoints;
import com.beldalin.gps.server.Store;
import com.beldalin.gps.vipcenter.VipcenterActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PayHuiyuanActivityTest {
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

    private double balance() {
        synchronized (store) {
            return store.find("wallets", "dID", "10001").getDoubleValue("balprc");
        }
    }

    private String isVip() {
        synchronized (store) {
            return store.driverByPhone("13800000001").getString("isvip");
        }
    }

    /** Picks the default plan of the plans screen and returns the pay screen it opens, with its balance loaded. */
    private PayHuiyuanActivity choosePlan() {
        ActivityController<PayVipCardActivity> screen = Robolectric.buildActivity(PayVipCardActivity.class).setup();
        PayVipCardActivity plans = screen.get();
        TextView money = plans.findViewById(R.id.tv_pay_money);
        Driver.waitFor(() -> money.getText().length() > 0);
        assertEquals("¥99.0", money.getText().toString());
        plans.findViewById(R.id.btn_pay).performClick();
        Intent intent = shadowOf(plans).getNextStartedActivity();
        assertEquals(PayHuiyuanActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(101, intent.getIntExtra("SkuId", 0));
        screen.destroy();
        PayHuiyuanActivity pay = Robolectric.buildActivity(PayHuiyuanActivity.class, intent).setup().get();
        TextView yue = pay.findViewById(R.id.tv_yue_money);
        Driver.waitFor(() -> yue.getText().length() > 0);
        return pay;
    }

    @Test
    public void aPlanBoughtWithTheBalanceAndThePasswordLowersTheBalance() {
        synchronized (store) {
            store.find("wallets", "dID", "10001").put("balprc", 150);
        }
        PayHuiyuanActivity pay = choosePlan();
        Driver.tap(pay.findViewById(R.id.lay_yuezhifu));
        Driver.tap(pay.findViewById(R.id.btn_pay));
        Intent intent = shadowOf(pay).getNextStartedActivity();
        assertEquals(VipMimaZhifuActivity.class.getName(), intent.getComponent().getClassName());

        VipMimaZhifuActivity mima = Robolectric.buildActivity(VipMimaZhifuActivity.class, intent).setup().get();
        ((EditText) mima.findViewById(R.id.et_pay_pwd)).setText("123456");
        mima.findViewById(R.id.btn_pay).performClick();
        Driver.waitFor(mima::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(mima).getResultCode());
        assertEquals(51.0, balance(), 0.001);
        assertEquals("1", isVip());
    }

    @Test
    public void aWrongPasswordPaysNothing() {
        synchronized (store) {
            store.find("wallets", "dID", "10001").put("balprc", 150);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VipMimaZhifuActivity.class)
                .putExtra("SkuId", 101).putExtra("zhifuType", 2).putExtra("VoucherId", -1);
        VipMimaZhifuActivity mima = Robolectric.buildActivity(VipMimaZhifuActivity.class, intent).setup().get();
        ((EditText) mima.findViewById(R.id.et_pay_pwd)).setText("654321");
        mima.findViewById(R.id.btn_pay).performClick();
        Driver.waitFor(mima::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(mima).getResultCode());
        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(150.0, balance(), 0.001);
        assertEquals("0", isVip());
    }

    @Test
    public void aBalanceBelowThePriceIsRefused() {
        PayHuiyuanActivity pay = choosePlan();
        pay.findViewById(R.id.lay_yuezhifu).performClick();
        pay.findViewById(R.id.btn_pay).performClick();
        assertEquals("余额不足，请选择其他支付方式！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(pay).getNextStartedActivity());
        Driver.tap(pay.findViewById(R.id.relative_back));
        assertTrue(pay.isFinishing());
    }

    @Test
    public void aVoucherCoveringThePriceIsNotRefusedByTheBalanceCheck() {
        PayHuiyuanActivity pay = choosePlan();
        Driver.tap(pay.findViewById(R.id.ll_pay_vip_dqj));
        shadowOf(pay).receiveResult(shadowOf(pay).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("djqid", 7).putExtra("money", "100"));
        assertEquals("¥0", ((TextView) pay.findViewById(R.id.tv_new_real)).getText().toString());
        pay.findViewById(R.id.lay_yuezhifu).performClick();
        pay.findViewById(R.id.btn_pay).performClick();
        Intent intent = shadowOf(pay).getNextStartedActivity();
        assertEquals(VipMimaZhifuActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(7, intent.getIntExtra("VoucherId", 0));
    }

    @Test
    public void aDriverUnderReviewIsToldSoInsteadOfPaying() {
        AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication(), "13800000001");
        LogonBean bean = prefs.getLogonBean();
        bean.setAuditStatus("0");
        prefs.setLogonBean(bean);
        synchronized (store) {
            store.find("wallets", "dID", "10001").put("balprc", 150);
        }
        PayHuiyuanActivity pay = choosePlan();
        pay.findViewById(R.id.lay_yuezhifu).performClick();
        pay.findViewById(R.id.btn_pay).performClick();
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertEquals(150.0, balance(), 0.001);
    }

    @Test
    public void weChatPayStaysUnpaidUntilWeChatReportsThePayment() throws Exception {
        WXAPIFactory.setWXAppInstalled(true, 570425345);
        WXAPIFactory.sentRequests.clear();
        PayHuiyuanActivity pay = choosePlan();
        Driver.tap(pay.findViewById(R.id.lay_weixinzhifu));
        pay.findViewById(R.id.btn_pay).performClick();
        Driver.waitFor(() -> !WXAPIFactory.sentRequests.isEmpty());
        PayReq req = (PayReq) WXAPIFactory.sentRequests.get(0);
        synchronized (store) {
            JSONObject prepay = store.find("wxPrepays", "prepay_id", req.prepayId);
            assertEquals("101", prepay.getString("SkuId"));
            assertFalse(prepay.getBooleanValue("paid"));
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(pay.isFinishing());
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertEquals("0", isVip());

        // The test's own calls stand for WeChat: its notice to the server and its answer to the app.
        PayResp cancelled = new PayResp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        assertTrue(Driver.answerWeChat(req, cancelled).isFinishing());
        assertFalse(pay.isFinishing());
        PayEndpoints.wxPaid(store, req.prepayId);
        assertEquals("1", isVip());
        Driver.answerWeChat(req, new PayResp());
        Driver.waitFor(pay::isFinishing);
        Intent next = shadowOf(pay).getNextStartedActivity();
        assertEquals(VipcenterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("isvip"));
    }
}
