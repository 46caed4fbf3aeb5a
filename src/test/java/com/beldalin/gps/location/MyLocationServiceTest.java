package com.beldalin.gps.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.beldalin.gps.Driver;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.beldalin.gps.application.AppPreferences;
import com.beldalin.gps.bean.ApnLocationBean;
import com.beldalin.gps.main.MainActivity;
import com.beldalin.gps.server.BackendServer;
import com.beldalin.gps.server.Store;
import com.beldalin.gps.util.EventMessages;
import com.orhanobut.hawk.Hawk;

import de.greenrobot.event.EventBus;

import net.tsz.afinal.FinalDb;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MyLocationServiceTest {
    private static final String PHONE = "13800000001";

    /** What the home tab is told (it shows the address of each upload). */
    public static class HomeTab {
        public EventMessages.LocationUploadEvent uploaded;
        public EventMessages.LocationOpenEvent opened;

        public void onEvent(EventMessages.LocationUploadEvent event) {
            uploaded = event;
        }

        public void onEvent(EventMessages.LocationOpenEvent event) {
            opened = event;
        }
    }

    private final HomeTab homeTab = new HomeTab();
    private Application app;
    private Store store;

    @Before
    public void setUp() {
        store = BackendServer.start().store();
        store.reset();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        logIn(app, store);
        EventBus.getDefault().register(homeTab);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(homeTab);
        BackendServer.start();
    }

    /** The state a login leaves: phone and password kept, the session token in Hawk and on the server. */
    static void logIn(Context context, Store store) {
        AppPreferences prefs = new AppPreferences(context);
        prefs.setPhoneNum(PHONE);
        prefs.setPwd("123456");
        Hawk.put("token_key", "tk10001");
        synchronized (store) {
            store.driverByPhone(PHONE).put("tk", "tk10001");
        }
    }

    static void networkFix(double lat, double lon) {
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setAccuracy(35);
        fix.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
    }

    /** Idles the main looper until the condition holds (HTTP replies come back on it). */
    /** The main screen starts the location service (MainActivity.initGpsConnect); it is run here. */
    private MyLocationService startFromMainScreen() {
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null
                && !MyLocationService.class.getName().equals(started.getComponent().getClassName())) {
        }
        assertNotNull("MyLocationService was not started", started);
        return Robolectric.buildService(MyLocationService.class, started).create().startCommand(0, 1).get();
    }

    private JSONArray locations() {
        synchronized (store) {
            return (JSONArray) store.list("locations").clone();
        }
    }

    @Test
    public void aNetworkFixIsUploadedAndShown() throws Exception {
        networkFix(39.9087, 116.3975);
        startFromMainScreen();
        Driver.waitFor(() -> locations().size() == 1);

        JSONObject fix = locations().getJSONObject(0);
        assertEquals(PHONE, fix.getString("p"));
        assertEquals("39.9087", fix.getString("lat"));
        assertEquals("116.3975", fix.getString("lon"));
        assertEquals("live", fix.getString("from"));
        assertEquals("com.beldalin.gps.ACTION_LOC_OPEN", homeTab.opened.getAction());
        assertNotNull("the home tab was not told of the upload", homeTab.uploaded);
        assertNotNull(shadowOf(app.getSystemService(android.app.NotificationManager.class)).getNotification(1001));
    }

    @Test
    public void aFailedUploadIsCachedAndSentInTheNextBatch() throws Exception {
        FinalDb db = FinalDb.create(app, "HDC_APN_LAC");
        BackendServer.stop();
        networkFix(31.2304, 121.4737);
        startFromMainScreen();
        Driver.waitFor(() -> db.findAll(ApnLocationBean.class).size() == 1);
        assertEquals("31.2304", db.findAll(ApnLocationBean.class).get(0).getLat());

        store = BackendServer.start().store();
        networkFix(31.2400, 121.4800);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        Driver.waitFor(() -> locations().size() == 2 && db.findAll(ApnLocationBean.class).isEmpty());

        JSONObject cached = null;
        for (Object o : locations()) {
            if ("cache".equals(((JSONObject) o).getString("from"))) {
                cached = (JSONObject) o;
            }
        }
        assertNotNull("the cached fix was not in the batch", cached);
        assertEquals("31.2304", cached.getString("lat"));
        assertEquals(PHONE, cached.getString("p"));
    }

    @Test
    public void aFixIsNotCachedWithoutALogin() throws Exception {
        Hawk.delete("token_key");
        FinalDb db = FinalDb.create(app, "HDC_APN_LAC");
        BackendServer.stop();
        networkFix(31.2304, 121.4737);
        startFromMainScreen();
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(db.findAll(ApnLocationBean.class).isEmpty());
    }
}
