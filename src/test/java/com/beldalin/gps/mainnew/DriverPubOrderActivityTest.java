package com.beldalin.gps.mainnew;

import static com.beldalin.gps.Driver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.beldalin.gps.Driver;
import com.beldalin.gps.main.MainActivity;
import com.beldalin.gps.server.BackendServer;
import com.beldalin.gps.server.Store;
import com.orhanobut.hawk.Hawk;
import com.ycyhe6gps.gps.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class DriverPubOrderActivityTest {

    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aCaptainPublishesOrderTakingWhichTheHomeTabShowsWaitingAndTheListLists() {
        Store store = BackendServer.start().store();
        store.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.915);
        fix.setLongitude(116.404);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        assertTrue(Driver.logIn("13800000008", "123456"));
        Hawk.put("GuideMapKey", Collections.singletonMap("13800000008", Arrays.asList("4", "6", "9")));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        View publish = main.get().findViewById(R.id.lay_order);
        waitFor(publish::isShown);

        Driver.tap(publish);
        ShadowActivity.IntentForResult opened = shadowOf(main.get()).getNextStartedActivityForResult();
        assertEquals(6, opened.requestCode & 0xffff);
        Activity form = Robolectric.buildActivity(CaptainPubOrderActivity.class, opened.intent).setup().get();
        ((EditText) form.findViewById(R.id.et_plate)).setText("京B88888");
        ((EditText) form.findViewById(R.id.et_from)).setText("北京");
        ((EditText) form.findViewById(R.id.et_to)).setText("上海");
        Driver.tap(form.findViewById(R.id.btn_submit));
        assertEquals("请填写期望运价", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_price)).setText("6500");
        Driver.tap(form.findViewById(R.id.btn_submit));
        waitFor(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());

        main.pause().resume();
        ListView waiting = main.get().findViewById(R.id.jiedan_listview);
        waitFor(() -> waiting.getAdapter() != null && waiting.getAdapter().getCount() == 1);
        Driver.tap(publish);
        JiedanListActivity list = Robolectric.buildActivity(JiedanListActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup().get();
        ListView offers = list.findViewById(R.id.lv_jiedan);
        waitFor(() -> offers.getAdapter() != null && offers.getAdapter().getCount() == 1);
        assertEquals("京B88888，厢式货车，9.6米\n北京 → 上海　￥6500\n匹配货源1", offers.getAdapter().getItem(0));
    }
}
