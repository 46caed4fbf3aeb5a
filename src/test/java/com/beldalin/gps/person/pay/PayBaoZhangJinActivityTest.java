package com.beldalin.gps.person.pay;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.beldalin.gps.application.AppPreferences;
import com.beldalin.gps.server.BackendServer;
import com.orhanobut.hawk.Hawk;
import com.ycyhe6gps.gps.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PayBaoZhangJinActivityTest {

    @Before
    public void setUp() {
        BackendServer.start().store().reset();
        BackendServer.start().store().driverByPhone("13800000001").put("tk", "tk10001");
        Hawk.put("token_key", "tk10001");
        new AppPreferences(RuntimeEnvironment.getApplication()).setPhoneNum("13800000001");
    }

    private String total(String djqMoney) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayBaoZhangJinActivity.class)
                .putExtra("money", "100").putExtra("djqMoney", djqMoney).putExtra("beanlist", new ArrayList<>());
        PayBaoZhangJinActivity activity = Robolectric.buildActivity(PayBaoZhangJinActivity.class, intent).create().get();
        return ((TextView) activity.findViewById(R.id.tv_new_totalmoney)).getText().toString();
    }

    @Test
    public void theTotalIsTheBillLessTheVoucherAndNoVoucherTakesNothingOff() {
        assertEquals("合计待付¥80.0", total("20"));
        assertEquals("合计待付¥100.0", total("-1"));
    }
}
