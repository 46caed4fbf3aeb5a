package com.beldalin.gps.person.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.beldalin.gps.Driver;
import com.beldalin.gps.application.AppPreferences;
import com.beldalin.gps.bean.LogonBean;
import com.beldalin.gps.server.Store;
import com.ycyhe6gps.gps.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CheckHdbPwdActivityTest {
    private Store store;

    @Before
    public void setUp() {
        store = Driver.signIn();
        LogonBean bean = new LogonBean();
        bean.setDriverID("10001");
        bean.setAuditStatus("1");
        new AppPreferences(RuntimeEnvironment.getApplication(), "13800000001").setLogonBean(bean);
    }

    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private double balance() {
        synchronized (store) {
            return store.find("wallets", "dID", "10001").getDoubleValue("balprc");
        }
    }

    /** Opens the password screen for amt to the seeded card and types pwd on its keypad. */
    private CheckHdbPwdActivity withdraw(String amt, String pwd) throws Exception {
        JSONObject card = new JSONObject();
        card.put("bankNo", "6222020200112233445");
        card.put("bankRname", "中国工商银行");
        card.put("bankCity", "北京市");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckHdbPwdActivity.class)
                .putExtra("selBank", card.toJSONString()).putExtra("type", "200").putExtra("pckAmt", amt);
        CheckHdbPwdActivity activity = Robolectric.buildActivity(CheckHdbPwdActivity.class, intent).setup().get();
        ShadowToast.reset();
        int sent = store.received("/Wallet/RedPackCashOut").size();
        for (char c : pwd.toCharArray()) {
            activity.appendDigit(String.valueOf(c));
        }
        for (int i = 0; i < 200 && (store.received("/Wallet/RedPackCashOut").size() == sent || ShadowToast.shownToastCount() == 0 && !activity.isFinishing()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    /** Waits for the password keypad to rise as the screen opens it, and taps the digits on it. */
    static View typeOnKeypad(String digits) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        View keypad = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        int[] keys = {R.id.btn_zero, R.id.btn_one, R.id.btn_two, R.id.btn_three, R.id.btn_four,
                R.id.btn_five, R.id.btn_six, R.id.btn_seven, R.id.btn_eight, R.id.btn_nine};
        for (char c : digits.toCharArray()) {
            assertTrue("the key shows without a scroll: " + c, Driver.onScreen(keypad.findViewById(keys[c - '0'])));
            Driver.tap(keypad.findViewById(keys[c - '0']));
        }
        return keypad;
    }

    @Test
    public void theKeypadDeletesAndClosesTheBoxRowReopensItAndTheForgottenPasswordIsSetAnew() throws Exception {
        CheckHdbPwdActivity activity = Robolectric.buildActivity(CheckHdbPwdActivity.class, new Intent()
                .putExtra("selBank", "{}").putExtra("type", "200").putExtra("pckAmt", "20")).setup().get();
        View keypad = typeOnKeypad("98");
        assertTrue(Driver.onScreen(keypad.findViewById(R.id.btn_delete)) && Driver.onScreen(keypad.findViewById(R.id.iv_close)));
        // the keypad covers the screen below it between its keys
        assertTrue(keypad.getBackground() instanceof ColorDrawable && ((ColorDrawable) keypad.getBackground()).getAlpha() == 255);
        Driver.tap(Driver.withText(keypad, "删除"));
        assertEquals("9", activity.getPassword());
        // the six boxes stand side by side under the title row, outlined
        View first = activity.findViewById(R.id.tv_pwdIndex1);
        View last = activity.findViewById(R.id.tv_pwdIndex6);
        assertTrue(Driver.titleFirst(activity.findViewById(R.id.linear_back), first));
        assertTrue(Driver.onScreen(last) && last.getTop() == first.getTop() && last.getLeft() > first.getRight() && first.getBackground() != null);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Driver.tap(Driver.withText(keypad, "关闭"));
        assertFalse(popup.isShowing());
        Driver.tap(first);
        assertTrue(popup.isShowing());
        // the amount shows beside its caption; the op type only rides along for the request
        View decor = activity.getWindow().getDecorView();
        assertTrue(Driver.onScreen(Driver.withText(decor, "提现金额")) && Driver.onScreen(Driver.withText(decor, "20")));
        assertFalse(Driver.onScreen(activity.findViewById(R.id.tv_type)));

        Driver.tap(activity.findViewById(R.id.tv_wangji));
        assertEquals(HdbPwdSetActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theRightPasswordWithdrawsAndLowersTheBalance() throws Exception {
        CheckHdbPwdActivity activity = withdraw("20", "123456");
        assertTrue(activity.isFinishing());
        assertEquals(30.0, balance(), 0.001);
        assertEquals(1, store.list("walletRecords").size());
        assertEquals("20", RedEvnActivity.amount);
    }

    @Test
    public void aWrongPasswordClearsTheBoxesForARetryAndKeepsTheBalance() throws Exception {
        CheckHdbPwdActivity activity = withdraw("20", "654321");
        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals("", ((TextView) activity.findViewById(R.id.tv_pwdIndex1)).getText().toString());
        assertEquals(50.0, balance(), 0.001);
    }

    @Test
    public void anAmountBelowTenOrAboveTheBalanceIsRefused() throws Exception {
        withdraw("5", "123456");
        assertEquals("低于10元不能提现", ShadowToast.getTextOfLatestToast());
        withdraw("60", "123456");
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        assertEquals(50.0, balance(), 0.001);
    }
}
