package com.beldalin.gps.person.pay;

import static com.beldalin.gps.Driver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.beldalin.gps.Driver;
import com.beldalin.gps.mainnew.MimaZhifuActivity;
import com.beldalin.gps.server.BackendServer;
import com.beldalin.gps.server.PayEndpoints;
import com.beldalin.gps.server.Store;
import com.beldalin.gps.wxapi.pay.WxSignUtil;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PayBaoZhangJinActivityTest {
    private Store store;

    @Before
    public void setUp() {
        store = BackendServer.start().store();
        store.reset();
        store.find("transportOrders", "id", "5001").put("sta", "1");
        Driver.logIn("13800000001", "123456");
    }

    @After
    public void noWeChat() {
        WXAPIFactory.setWXAppInstalled(false, 0);
        WXAPIFactory.sentRequests.clear();
    }

    private String total(String djqMoney) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayBaoZhangJinActivity.class)
                .putExtra("money", "100").putExtra("djqMoney", djqMoney).putExtra("beanlist", new ArrayList<>());
        PayBaoZhangJinActivity activity = Robolectric.buildActivity(PayBaoZhangJinActivity.class, intent).create().get();
        return ((TextView) activity.findViewById(R.id.tv_new_totalmoney)).getText().toString();
    }

    /** The pay screen of order 5001's bill (2500) with voucher 301 (20 off), as the bill screen opens it. */
    static PayBaoZhangJinActivity open(String pwdfre) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayBaoZhangJinActivity.class)
                .putExtra("money", "2500").putExtra("billNo", "5001").putExtra("djqid", 301).putExtra("djqMoney", "20")
                .putExtra("type", 1).putExtra("beanlist", new ArrayList<>()).putExtra("pwdfre", pwdfre);
        PayBaoZhangJinActivity pay = Robolectric.buildActivity(PayBaoZhangJinActivity.class, intent).setup().get();
        waitFor(() -> ((TextView) pay.findViewById(R.id.tv_yue_money)).length() > 0);
        return pay;
    }

    private void balance(String amount) {
        synchronized (store) {
            store.find("wallets", "dID", "10001").put("balprc", new java.math.BigDecimal(amount));
        }
    }

    private String balance() {
        synchronized (store) {
            return store.find("wallets", "dID", "10001").getBigDecimal("balprc").stripTrailingZeros().toPlainString();
        }
    }

    private String orderState() {
        synchronized (store) {
            return store.find("transportOrders", "id", "5001").getString("sta");
        }
    }

    private MimaZhifuActivity payWithPassword(Intent intent, String pwd) {
        MimaZhifuActivity mima = Robolectric.buildActivity(MimaZhifuActivity.class, intent).setup().get();
        ((EditText) mima.findViewById(R.id.et_pay_pwd)).setText(pwd);
        mima.findViewById(R.id.btn_pwd_submit).performClick();
        waitFor(mima::isFinishing);
        return mima;
    }

    @Test
    public void theTotalIsTheBillLessTheVoucherAndNoVoucherTakesNothingOff() {
        assertEquals("合计待付¥80.0", total("20"));
        assertEquals("合计待付¥100.0", total("-1"));
    }

    @Test
    public void balancePayNeedsTheRightWalletPasswordAndLowersTheBalance() {
        balance("3000");
        PayBaoZhangJinActivity pay = open("0");
        assertEquals("(3000)", ((TextView) pay.findViewById(R.id.tv_yue_money)).getText().toString());
        pay.findViewById(R.id.lay_yuezhifu).performClick();
        pay.findViewById(R.id.btn_pay).performClick();
        Intent mima = shadowOf(pay).getNextStartedActivityForResult().intent;
        assertEquals(MimaZhifuActivity.class.getName(), mima.getComponent().getClassName());

        assertEquals(Activity.RESULT_CANCELED, shadowOf(payWithPassword(mima, "111111")).getResultCode());
        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("3000", balance());
        assertEquals("1", orderState());

        MimaZhifuActivity right = payWithPassword(mima, "123456");
        assertEquals(Activity.RESULT_OK, shadowOf(right).getResultCode());
        assertEquals("520", balance());
        assertEquals("2", orderState());
        shadowOf(pay).receiveResult(mima, Activity.RESULT_OK, null);
        assertTrue(pay.isFinishing());
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aBalanceBelowTheTotalIsRefused() {
        balance("100");
        synchronized (store) {
            store.find("wallets", "dID", "10001").put("pwdfre", "1");
        }
        PayBaoZhangJinActivity pay = open("1");
        pay.findViewById(R.id.lay_yuezhifu).performClick();
        pay.findViewById(R.id.btn_pay).performClick();
        waitFor(pay::isFinishing);
        assertEquals("余额不足，请选择其他支付方式", ShadowToast.getTextOfLatestToast());
        assertEquals("100", balance());
        assertEquals("1", orderState());
    }

    @Test
    public void weChatPayStaysUnpaidUntilTheTestsOwnPaidCall() throws Exception {
        WXAPIFactory.setWXAppInstalled(true, 0x22000001);
        PayBaoZhangJinActivity pay = open("0");
        pay.findViewById(R.id.btn_pay).performClick();
        waitFor(() -> !WXAPIFactory.sentRequests.isEmpty());
        PayReq req = (PayReq) WXAPIFactory.sentRequests.get(0);
        Map<String, String> signed = new HashMap<>();
        signed.put("appid", req.appId);
        signed.put("partnerid", req.partnerId);
        signed.put("prepayid", req.prepayId);
        signed.put("package", req.packageValue);
        signed.put("noncestr", req.nonceStr);
        signed.put("timestamp", req.timeStamp);
        assertEquals(WxSignUtil.createSign(signed), req.sign);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(pay.isFinishing());
        assertEquals("1", orderState());

        // what WeChat does once the driver has paid: it tells the backend and the app
        PayEndpoints.wxPaid(store, req.prepayId);
        Driver.answerWeChat(req, new PayResp());
        waitFor(pay::isFinishing);
        assertEquals("2", orderState());
    }
}
