package com.beldalin.gps.logon;

import static com.beldalin.gps.Driver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.beldalin.gps.Driver;
import com.beldalin.gps.main.MainActivity;
import com.beldalin.gps.register.RegisterActivityTest;
import com.beldalin.gps.server.Store;
import com.ycyhe6gps.gps.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** 修改密码 on the expired-session dialog: phone, the texted code, a new password; then the login. */
@RunWith(RobolectricTestRunner.class)
public class FindPwdActivityTest {

    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theNewPasswordLogsInAndTheOldOneNoLonger() {
        Store store = Driver.logInAfresh();
        synchronized (store) {
            store.driverByPhone("13800000001").put("tk", "logged in elsewhere");
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Driver.tap(main.findViewById(R.id.tab_source));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit) != null);
        Driver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit));
        Intent opened;
        do {
            opened = shadowOf(main).getNextStartedActivity();
        } while (!FindPwdActivity.class.getName().equals(opened.getComponent().getClassName()));
        FindPwdActivity screen = Robolectric.buildActivity(FindPwdActivity.class, opened).setup().get();
        // the screens the main screen opened meanwhile are left behind
        while (shadowOf(screen).getNextStartedActivity() != null) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        RegisterActivityTest.submit(screen, RegisterActivityTest.askCode(screen, store, "13800000001"), "new56789");
        waitFor(screen::isFinishing);
        assertEquals(LogonActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertFalse(Driver.logIn("13800000001", "123456"));
        assertTrue(Driver.logIn("13800000001", "new56789"));
    }
}
