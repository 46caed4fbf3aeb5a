package com.beltara.mdp;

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
import android.os.StrictMode;
import android.telephony.TelephonyManager;

import com.beldalin.gps.Driver;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.beldalin.gps.server.BackendServer;
import com.beldalin.gps.server.Store;
import com.beltara.mdp.demo.DemoManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;


@RunWith(RobolectricTestRunner.class)
@Config(shadows = MDPLocationCollectionManagerTest.ShadowVmPolicyBuilder.class)
public class MDPLocationCollectionManagerTest {
    /**
     * The service's leak policy, but for its death penalty: one test VM hosts many Applications here,
     * and a finalizer of an earlier one's database would otherwise end the VM whenever it runs.
     */
    @Implements(StrictMode.VmPolicy.Builder.class)
    public static class ShadowVmPolicyBuilder {
        @RealObject
        private StrictMode.VmPolicy.Builder builder;

        @Implementation
        protected StrictMode.VmPolicy.Builder penaltyDeath() {
            return builder;
        }
    }

    private Application app;
    private Store store;
    private LocationManager locationManager;

    @Before
    public void setUp() {
        store = BackendServer.start().store();
        store.reset();
        app = RuntimeEnvironment.getApplication();
        locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
    }

    private Intent lastBroadcast(String action) {
        Intent found = null;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                found = intent;
            }
        }
        return found;
    }

    @Test
    public void registerWithGpsOffBroadcastsTheError() {
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        MDPLocationCollectionManager.register(app, "order-track", "运单轨迹", true);

        Intent failed = lastBroadcast("com.beltara.mdp.startLocationServiceFailed");
        assertNotNull(failed);
        assertEquals(20000001, failed.getIntExtra("error_code", 0));
        assertTrue(store.received("/mdp/locationservice/start").isEmpty());
    }

    @Test
    public void registerWithGpsOnStartsTheService() throws Exception {
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        MDPLocationCollectionManager.register(app, "order-track", "运单轨迹", true);
        Driver.waitFor(() -> lastBroadcast("com.beltara.mdp.startLocationServiceSucceed") != null);

        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null
                && !MDPLocationService.class.getName().equals(started.getComponent().getClassName())) {
        }
        assertNotNull("MDPLocationService was not started", started);
        JSONObject feature;
        synchronized (store) {
            feature = store.list("mdpFeatures").getJSONObject(0);
        }
        assertEquals("860000000000001", feature.getString("deviceId"));
        assertEquals("order-track", feature.getString("featureId"));
        assertEquals("running", feature.getString("status"));

        MDPLocationCollectionManager.getStatus(app, "order-track");
        Driver.waitFor(() -> lastBroadcast("com.beltara.mdp.getStatusSucceed") != null);
        assertEquals("running", lastBroadcast("com.beltara.mdp.getStatusSucceed").getStringExtra("status"));
    }

    @Test
    public void aCachedFixIsUploadedAndDeleted() throws Exception {
        ServiceController<MDPLocationService> controller = Robolectric.buildService(MDPLocationService.class).create();
        MDPLocationService service = controller.get();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.5431);
        fix.setLongitude(114.0579);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, DemoManager.getLocations(app).size());

        // what the service's upload timer runs, on a thread of its own
        Thread upload = new Thread(() -> new MDPLocationUploadManager(service).uploadingLocations());
        upload.start();
        upload.join(20000);

        JSONArray uploaded;
        synchronized (store) {
            uploaded = store.list("mdpLocations");
            assertEquals(1, uploaded.size());
            assertEquals(22.5431, uploaded.getJSONObject(0).getDoubleValue("latitude"), 1e-9);
            assertEquals("860000000000001", uploaded.getJSONObject(0).getString("deviceId"));
        }
        assertTrue(DemoManager.getLocations(app).isEmpty());
        assertEquals(1, store.received("/mdp/configuration/all").size());
        controller.destroy();
    }

    /** The service sets process-wide StrictMode policies; the tests' VM outlives it. */
    @After
    public void tearDown() {
        StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
        StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.LAX);
    }
}
