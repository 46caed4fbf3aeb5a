package com.beldalin.gps.person.wallet;

import static com.beldalin.gps.Driver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.beldalin.gps.Driver;
import com.beldalin.gps.application.AppPreferences;
import com.beldalin.gps.server.Store;
import com.ycyhe6gps.gps.R;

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
public class HdbPwdSetActivityTest {
    static final String MD5_123456 = "e10adc3949ba59abbe56e057f20f883e";
    static final String MD5_654321 = "c33367701511b4f6020ec61ded352059";
    private Store store;

    @Before
    public void setUp() {
        store = Driver.logInAfresh();
    }

    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the digits on the keypad the screen shows last. */
    static void type(String digits) {
        View keypad = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (char c : digits.toCharArray()) {
            Driver.tap(Driver.withText(keypad, String.valueOf(c)));
        }
    }

    /** Asks for the SMS code and returns the one the server sent to the driver's phone. */
    static String requestCode(HdbPwdSetActivity activity, Store store) {
        Driver.tap(Driver.withText(activity.getWindow().getDecorView(), "获取验证码"));
        waitFor(() -> !store.list("sms").isEmpty());
        waitFor(() -> ((TextView) activity.findViewById(R.id.tv_smscode)).getText().toString().startsWith("验证码已发送"));
        synchronized (store) {
            return store.list("sms").getJSONObject(store.list("sms").size() - 1).getString("code");
        }
    }

    /** Enters the code and goes on to the password boxes, showing the keypad. */
    static void toPasswords(HdbPwdSetActivity activity, String code) {
        ((EditText) activity.findViewById(R.id.et_verifycode)).setText(code);
        Driver.tap(Driver.withText(activity.getWindow().getDecorView(), "下一步"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether each of these words shows on the screen (true) or none of them does (false). */
    static boolean shows(HdbPwdSetActivity activity, boolean shown, String... words) {
        for (String word : words) {
            View view = Driver.withText(activity.getWindow().getDecorView(), word);
            if ((view != null && Driver.onScreen(view)) != shown) {
                return false;
            }
        }
        return true;
    }

    /** Before 下一步 the screen asks only for the SMS code, under the wallet screens' title bar with 返回. */
    static void onlyTheCodeStep(HdbPwdSetActivity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        View back = Driver.withText(activity.findViewById(R.id.ly_tittle), "返回");
        assertTrue(back != null && Driver.titleFirst(back, Driver.withText(activity.getWindow().getDecorView(), "获取验证码")));
        assertTrue(shows(activity, true, "获取验证码", "下一步"));
        // no password row yet, so no box to bring the keypad up
        assertTrue(shows(activity, false, "原钱包密码", "忘记原密码？", "新钱包密码", "确认钱包密码"));
    }

    static String paypwd(Store store) {
        synchronized (store) {
            return store.find("wallets", "dID", "10001").getString("paypwd");
        }
    }

    private HdbPwdSetActivity open(Intent intent) {
        return Robolectric.buildActivity(HdbPwdSetActivity.class, intent).setup().get();
    }

    private String tips(HdbPwdSetActivity activity) {
        return ((TextView) activity.findViewById(R.id.tv_tips)).getText().toString();
    }

    @Test
    public void settingThePasswordDuringAWithdrawalGoesOnToThePasswordCheck() {
        synchronized (store) {
            store.find("wallets", "dID", "10001").put("paypwd", "");
        }
        HdbPwdSetActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), HdbPwdSetActivity.class)
                .putExtra("selBank", AddBanksInfoActivityTest.card()).putExtra("type", "200").putExtra("pckAmt", "20"));
        assertEquals("设置钱包密码", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        onlyTheCodeStep(activity);
        toPasswords(activity, requestCode(activity, store));
        assertEquals("请设置6位数字钱包密码", tips(activity));
        assertTrue(shows(activity, true, "新钱包密码") && shows(activity, false, "原钱包密码", "忘记原密码？", "确认钱包密码"));
        type("65");
        // once closed, the keypad comes back at a touch on the boxes
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.iv_close).performClick();
        Driver.tap(activity.findViewById(R.id.tv_pwdIndex1_2));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        type("4321");
        assertEquals("请再次输入钱包密码", tips(activity));
        type("654321");
        waitFor(activity::isFinishing);

        assertEquals(MD5_654321, paypwd(store));
        assertTrue(new AppPreferences(activity, "13800000001").isHdbPwdSet());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CheckHdbPwdActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("20", next.getStringExtra("pckAmt"));
        assertEquals("200", next.getStringExtra("type"));
    }

    @Test
    public void noCodeOrTwoDifferentPasswordsSendNothing() {
        HdbPwdSetActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), HdbPwdSetActivity.class));
        Driver.tap(Driver.withText(activity.getWindow().getDecorView(), "下一步"));
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        toPasswords(activity, "123123");
        type("111111");
        type("222222");
        assertEquals("两次输入的密码不一致，请重新设置", tips(activity));
        assertEquals("", ((TextView) activity.findViewById(R.id.tv_pwdIndex1_1)).getText().toString());
        assertTrue(store.received("/Wallet/SetPayPwd").isEmpty());
        // 返回 leaves the screen
        Driver.tap(Driver.withText(activity.findViewById(R.id.ly_tittle), "返回"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aWrongCodeOrAWrongOldPasswordIsRefusedAndKeepsThePassword() {
        HdbPwdSetActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), HdbPwdSetActivity.class).putExtra("type", "2"));
        onlyTheCodeStep(activity);
        String code = requestCode(activity, store);
        toPasswords(activity, "000000".equals(code) ? "111111" : "000000");
        assertEquals("请输入原钱包密码", tips(activity));
        type("123456");
        type("654321");
        type("654321");
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) activity.findViewById(R.id.et_verifycode)).setText(code);
        type("111111");
        type("654321");
        type("654321");
        waitFor(() -> "原钱包密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertEquals(MD5_123456, paypwd(store));
    }
}
