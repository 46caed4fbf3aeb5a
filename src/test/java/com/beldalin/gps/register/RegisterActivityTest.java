package com.beldalin.gps.register;

import static com.beldalin.gps.Driver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.beldalin.gps.Driver;
import com.beldalin.gps.logon.LogonActivity;
import com.beldalin.gps.logon.SelStartActivity;
import com.beldalin.gps.server.BackendServer;
import com.beldalin.gps.server.Store;
import com.ycyhe6gps.gps.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Registering from the start chooser: phone, the texted code, a password; then the login. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    private static final String PHONE = "13900000009";
    private Store store;

    @Before
    public void setUp() {
        store = BackendServer.start().store();
        store.reset();
    }

    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the phone, asks for the code and returns the one the server texted to it. */
    public static String askCode(Activity screen, Store store, String phone) {
        ((EditText) screen.findViewById(R.id.et_phone)).setText(phone);
        int sent = store.list("sms").size();
        Driver.tap(screen.findViewById(R.id.btn_code));
        waitFor(() -> store.list("sms").size() > sent);
        synchronized (store) {
            return store.list("sms").getJSONObject(sent).getString("code");
        }
    }

    /** Types the code and the password and taps the screen's button. */
    public static void submit(Activity screen, String code, String pwd) {
        ((EditText) screen.findViewById(R.id.et_code)).setText(code);
        ((EditText) screen.findViewById(R.id.et_pwd)).setText(pwd);
        Driver.tap(screen.findViewById(R.id.btn_submit));
    }

    @Test
    public void aNewDriverRegistersFromTheStartChooserAndLogsIn() {
        SelStartActivity start = Driver.open(SelStartActivity.class);
        Driver.tap(start.findViewById(R.id.btnRegister));
        RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
        submit(screen, askCode(screen, store, PHONE), "pass5678");
        waitFor(screen::isFinishing);
        assertEquals(LogonActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(Driver.logIn(PHONE, "pass5678"));
    }

    @Test
    public void aRegisteredPhoneOrAWrongCodeIsRefused() {
        RegisterActivity screen = Driver.open(RegisterActivity.class);
        ((EditText) screen.findViewById(R.id.et_phone)).setText("13800000001");
        Driver.tap(screen.findViewById(R.id.btn_code));
        waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        String code = askCode(screen, store, PHONE);
        submit(screen, code.equals("000000") ? "111111" : "000000", "pass5678");
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(store.driverByPhone(PHONE));
    }
}
