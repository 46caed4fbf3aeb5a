package com.beldalin.gps.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.beldalin.gps.application.AppPreferences;
import com.beldalin.gps.logon.LogonActivity;
import com.beldalin.gps.logon.SelStartActivity;
import com.beldalin.gps.util.CacheUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    private Intent startAndGetNext() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        return shadowOf(activity).getNextStartedActivity();
    }

    private void cacheLogin(String auditStatus) {
        new AppPreferences(RuntimeEnvironment.getApplication()).setPhoneNum("13800000001");
        CacheUtil.save(RuntimeEnvironment.getApplication(), "token_info",
                "{\"s\":\"1\",\"da\":{\"dID\":\"10001\",\"dPh\":\"13800000001\",\"dNa\":\"张师傅\",\"audS\":\"" + auditStatus + "\",\"UserVipType\":0}}");
    }

    @Test
    public void aFirstTimeUserChoosesLoginOrRegister() {
        assertEquals(SelStartActivity.class.getName(), startAndGetNext().getComponent().getClassName());
    }

    @Test
    public void aCachedLoginOpensTheMainScreen() {
        cacheLogin("1");
        assertEquals(MainActivity.class.getName(), startAndGetNext().getComponent().getClassName());
    }

    @Test
    public void aFrozenAccountGoesToLogin() {
        cacheLogin("3");
        assertEquals(LogonActivity.class.getName(), startAndGetNext().getComponent().getClassName());
        assertEquals("您的账号已冻结", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPhoneWithoutCachedReplyGoesToLogin() {
        new AppPreferences(RuntimeEnvironment.getApplication()).setPhoneNum("13800000001");
        assertEquals(LogonActivity.class.getName(), startAndGetNext().getComponent().getClassName());
    }
}
