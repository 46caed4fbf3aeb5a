package com.beldalin.gps.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.beldalin.gps.Driver;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.beldalin.gps.server.BackendServer;
import com.beldalin.gps.server.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UploadLocationUtilsTest {
    private Store store;

    @Before
    public void setUp() {
        store = BackendServer.start().store();
        store.reset();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MyLocationServiceTest.logIn(app, store);
    }

    private JSONArray locations() {
        synchronized (store) {
            return (JSONArray) store.list("locations").clone();
        }
    }

    /** The home page's one-shot fix (LocationHelper) is uploaded on demand, marked with its source. */
    @Test
    public void aOneShotFixIsUploadedWithItsMark() throws Exception {
        MyLocationServiceTest.networkFix(30.5728, 104.0668);
        LocationHelper helper = new LocationHelper(RuntimeEnvironment.getApplication());
        helper.setLocationListener(location -> UploadLocationUtils.getInstance().uploadLocation(location, 0));
        helper.startLocation();
        Driver.waitFor(() -> locations().size() == 1);

        JSONObject fix = locations().getJSONObject(0);
        assertEquals("13800000001", fix.getString("p"));
        assertEquals("30.5728", fix.getString("lat"));
        assertTrue(fix.getString("street").endsWith("(0)"));
    }

    /** A fix near 0,0 is not a position: nothing is sent. */
    @Test
    public void aFixNearZeroIsNotSent() throws Exception {
        BDLocation location = new BDLocation();
        location.setLocType(BDLocation.TypeNetWorkLocation);
        location.setLatitude(5.0);
        location.setLongitude(116.3);
        UploadLocationUtils.getInstance().uploadLocation(location, 1);
        Thread.sleep(200);
        assertTrue(store.received("/SignPosition/AppLocationUpload").isEmpty());
    }
}
