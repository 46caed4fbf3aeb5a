package com.beldalin.gps.person.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.beldalin.gps.Driver;
import com.beldalin.gps.application.AppPreferences;
import com.beldalin.gps.bean.BsBanksBean;
import com.beldalin.gps.bean.LogonBean;
import com.beldalin.gps.server.Store;
import com.ycyhe6gps.gps.R;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class UnBindsBanksActivityTest {

    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void unbindingRemovesTheCardOnTheServerAndFromTheCache() throws Exception {
        Store store = Driver.signIn();
        AppPreferences driver = new AppPreferences(RuntimeEnvironment.getApplication(), "13800000001");
        driver.setLogonBean(new LogonBean());
        BsBanksBean card = new BsBanksBean();
        card.setBankAcctId("6222020200112233445");
        card.setBankNo("6222020200112233445");
        card.setBankRname("中国工商银行");
        card.setBankRcode("102");
        card.setBankCityCode("110100");
        card.setUserName("张建国");
        card.setBankCity("北京市");
        card.setIsMy("1");
        driver.setBsBanks(new JSONArray().put(BsBanksBean.parse2json(card)).toString());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UnBindsBanksActivity.class).putExtra("banks", card);
        UnBindsBanksActivity activity = Robolectric.buildActivity(UnBindsBanksActivity.class, intent).setup().get();
        assertFalse("bare codes", Driver.withText(activity.getWindow().getDecorView(), "102").isShown()
                || Driver.withText(activity.getWindow().getDecorView(), "110100").isShown());
        assertFalse("own card", activity.findViewById(R.id.et_sfzhaoma).isShown());
        Driver.tap(activity.findViewById(R.id.btn_un_bind));
        Driver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit));
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
        synchronized (store) {
            assertEquals(0, store.list("cards").size());
        }
        assertFalse(driver.getBsBanks().contains("6222020200112233445"));
    }
}
