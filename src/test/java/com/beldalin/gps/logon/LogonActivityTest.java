package com.beldalin.gps.logon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.beldalin.gps.application.AppPreferences;
import com.beldalin.gps.main.MainActivity;
import com.beldalin.gps.server.BackendServer;
import com.beldalin.gps.util.CacheUtil;
import com.ycyhe6gps.gps.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LogonActivityTest {
    private LogonActivity activity;

    @Before
    public void setUp() {
        BackendServer.start().store().reset();
        activity = Robolectric.buildActivity(LogonActivity.class).setup().get();
    }

    /** Runs the main looper until the login reply has been handled (a screen opened or a toast shown). */
    private void logon(String phone, String pwd) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) activity.findViewById(R.id.et_pwd)).setText(pwd);
        activity.findViewById(R.id.btn_logon).performClick();
        for (int i = 0; i < 200 && !activity.findViewById(R.id.btn_logon).isEnabled(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aRightPasswordKeepsTheLoginAndOpensTheMainScreen() throws Exception {
        logon("13800000001", "123456");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13800000001", new AppPreferences(activity).getPhoneNum());
        assertTrue(CacheUtil.getCache(activity, "token_info").contains("\"s\":1"));
        assertFalse(new AppPreferences(activity, "13800000001").getLogonBean().getToken().isEmpty());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() throws Exception {
        logon("13800000001", "wrong");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyFieldAsksForItAndSendsNothing() throws Exception {
        logon("", "123456");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        logon("13800000001", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertTrue(BackendServer.start().store().received("/AppV3/GetInfoByToken").isEmpty());
    }
}
