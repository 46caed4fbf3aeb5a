package com.beldalin.gps.person;

import com.beldalin.gps.Driver;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.beldalin.gps.application.AppPreferences;
import com.beldalin.gps.main.MainActivity;
import com.beldalin.gps.mvp.myoil.MyOilActivity;
import com.beldalin.gps.server.BackendServer;
import com.orhanobut.hawk.Hawk;
import com.ycyhe6gps.gps.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyOilEntryTest {

    @Before
    public void setUp() {
        BackendServer.start().store().reset();
        assertTrue(Driver.logIn("13800000001", "123456"));
    }

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void myOilOpensWithTheOilKeyAndItsTwoTabsSwitchThePage() {
        MainActivity main = Driver.open(MainActivity.class);
        main.findViewById(R.id.tab_mine).performClick();
        Hawk.put("oil_" + new AppPreferences(main, new AppPreferences(main).getPhoneNum()).getPhoneNum(), "oil-key-1");
        main.findViewById(R.id.tv_myOil).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MyOilActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("oil-key-1", next.getStringExtra("appKey"));

        MyOilActivity oil = Robolectric.buildActivity(MyOilActivity.class, next).setup().get();
        TextView title = oil.findViewById(R.id.tv_tag);
        ViewPager pager = oil.findViewById(R.id.vp_content);
        assertEquals("油站列表", title.getText().toString());
        oil.findViewById(R.id.tv_oil_card_list).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals("油卡列表", title.getText().toString());
    }
}
