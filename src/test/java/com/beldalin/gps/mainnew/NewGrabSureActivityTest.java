package com.beldalin.gps.mainnew;

import static com.beldalin.gps.Driver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.beldalin.gps.Driver;
import com.beldalin.gps.main.MainActivity;
import com.beldalin.gps.server.Store;
import com.ycyhe6gps.gps.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** A member grabs a source from the source tab: it leaves the list and waits on the home tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NewGrabSureActivityTest {
    private Store store;
    private MainActivity main;
    private Intent grab;

    @Before
    public void setUp() {
        store = Driver.logInAfresh();
        synchronized (store) {
            store.driverByPhone("13800000001").put("isvip", "1");
            // the driver's assigned order is done, so the home tab shows the next one
            store.find("transportOrders", "id", "5001").put("sta", "6");
        }
        Driver.locateAt(38.87, 115.46);
        main = Driver.open(MainActivity.class);
        Driver.tap(main.findViewById(R.id.tab_source));
        ListView list = main.findViewById(R.id.lv_supply_hall);
        waitFor(() -> list.getAdapter().getCount() > 3 && list.getChildCount() > 3);
        // 保定→北京 (5003) asks a member to grab it
        Driver.tap(list.getChildAt(3).findViewById(R.id.tv_sub));
        for (Intent next = shadowOf(main).getNextStartedActivity(); grab == null; next = shadowOf(main).getNextStartedActivity()) {
            grab = NewGrabSureActivity.class.getName().equals(next.getComponent().getClassName()) ? next : null;
        }
    }

    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private NewGrabSureActivity openGrab() {
        NewGrabSureActivity sure = Robolectric.buildActivity(NewGrabSureActivity.class, grab).setup().get();
        TextView route = sure.findViewById(R.id.tv_route);
        waitFor(() -> route.getText().toString().startsWith("保定"));
        assertEquals("车辆：9.6米 厢式", ((TextView) sure.findViewById(R.id.tv_vehicle)).getText().toString());
        return sure;
    }

    @Test
    public void theGrabbedSourceLeavesTheListAndWaitsOnTheHomeTab() {
        ListView list = main.findViewById(R.id.lv_supply_hall);
        String shown = ids(list);
        NewGrabSureActivity sure = openGrab();
        Driver.tap(sure.findViewById(R.id.btn_grab_sure));
        waitFor(sure::isFinishing);
        shadowOf(main).receiveResult(grab, shadowOf(sure).getResultCode(), shadowOf(sure).getResultIntent());
        // the reload's answer is in the list once its sources differ from those shown before the grab
        waitFor(() -> store.received("/AppV3/QryGoodSourceList").size() == 2 && !shown.equals(ids(list)));
        for (int i = 1; i < list.getAdapter().getCount() - 1; i++) {
            assertFalse("5003".equals(((Map<?, ?>) list.getAdapter().getItem(i)).get("id")));
        }

        Driver.tap(main.findViewById(R.id.tab_home));
        TextView line = main.findViewById(R.id.tv_djd_line);
        waitFor(() -> "保定-北京,家具8吨,张建国".contentEquals(line.getText()));
        assertTrue(main.findViewById(R.id.lay_daijiedan).isShown());
        // the source's amounts, time limit, days to settle and its contact
        assertEquals("￥630 ￥840 ￥420 ￥210 1天 7", text(main, R.id.tv_djd_yufu) + " " + text(main, R.id.tv_djd_daofu)
                + " " + text(main, R.id.tv_djd_huidanfu) + " " + text(main, R.id.tv_djd_youka)
                + " " + text(main, R.id.tv_djd_shixiao) + " " + text(main, R.id.tv_djd_zhouqi));
        assertEquals("调度：王经理 13900055003", text(main, R.id.tv_djd_diaodu) + " " + text(main, R.id.tv_djd_phone));
    }

    private static String ids(ListView list) {
        StringBuilder ids = new StringBuilder();
        for (int i = 1; i < list.getAdapter().getCount() - 1; i++) {
            ids.append(((Map<?, ?>) list.getAdapter().getItem(i)).get("id")).append(',');
        }
        return ids.toString();
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void aSourceAnotherDriverTookIsRefusedWithTheServersMessage() {
        NewGrabSureActivity sure = openGrab();
        synchronized (store) {
            store.find("sources", "id", "5003").put("taken", "10008");
        }
        Driver.tap(sure.findViewById(R.id.btn_grab_sure));
        waitFor(() -> "该货源已被其他司机抢走".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(sure.isFinishing());
        assertEquals(1, store.list("transportOrders").size());
    }
}
