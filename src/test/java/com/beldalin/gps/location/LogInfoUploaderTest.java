package com.beldalin.gps.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.beldalin.gps.Driver;
import com.alibaba.fastjson.JSONObject;
import com.beldalin.gps.server.BackendServer;
import com.beldalin.gps.server.Store;
import com.orhanobut.hawk.Hawk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LogInfoUploaderTest {
    private Store store;
    private Application app;

    @Before
    public void setUp() {
        store = BackendServer.start().store();
        store.reset();
        app = RuntimeEnvironment.getApplication();
        MyLocationServiceTest.logIn(app, store);
    }

    @Test
    public void aLogLineIsKeptForTheDriver() throws Exception {
        LogInfoUploader.sendLog(app, 1, "BDLocation callback is null");
        Driver.waitFor(() -> {
            synchronized (store) {
                return store.list("logs").size() == 1;
            }
        });
        JSONObject log = store.list("logs").getJSONObject(0);
        assertEquals("13800000001", log.getString("dPh"));
        assertEquals("1", log.getString("tp"));
        assertEquals("BDLocation callback is null", log.getString("msg"));
    }

    @Test
    public void theLogLineIsSkippedWithoutAToken() throws Exception {
        Hawk.delete("token_key");
        LogInfoUploader.sendLog(app, 1, "no session");
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(store.received("/LogInforMsg").isEmpty());
    }
}
