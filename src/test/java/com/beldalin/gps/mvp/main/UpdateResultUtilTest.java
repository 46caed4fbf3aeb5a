package com.beldalin.gps.mvp.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.beldalin.gps.Driver;
import com.beldalin.gps.application.AppPreferences;
import com.beldalin.gps.bean.UpdateResultBean;
import com.beldalin.gps.server.BackendServer;
import com.beldalin.gps.server.Store;

import net.tsz.afinal.FinalDb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UpdateResultUtilTest {
    private Store store;
    private ConnectivityManager connectivity;
    private FinalDb queue;

    @Before
    public void setUp() {
        store = BackendServer.start().store();
        store.reset();
        Context app = RuntimeEnvironment.getApplication();
        new AppPreferences(app).setPhoneNum("13800000001");
        connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        queue = FinalDb.create(app, "location_mark_db");
    }

    private List<String> reportedTimes() {
        List<String> times = new ArrayList<>();
        synchronized (store) {
            for (Object o : store.list("reports")) {
                times.add(((com.alibaba.fastjson.JSONObject) o).getString("collecttime"));
            }
        }
        return times;
    }

    @Test
    public void anOfflineReportIsQueuedAndReplayed() throws Exception {
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        new UpdateResultUtil(null).updateResult(new UpdateResultBean(1, -1, -1, -1, -1, "2026-12-14 08:00:00", "leaveApp musi --> false"), null);
        assertEquals(1, queue.findAll(UpdateResultBean.class).size());
        assertFalse(reportedTimes().contains("2026-12-14 08:00:00"));

        shadowOf(connectivity).setActiveNetworkInfo(online);
        new UpdateResultUtil(null).updateResult(new UpdateResultBean(0, 1, -1, -1, -1, "2026-12-14 08:05:00", "back2App musi --> false"), null);
        Driver.waitFor(() -> reportedTimes().contains("2026-12-14 08:00:00") && reportedTimes().contains("2026-12-14 08:05:00")
                && queue.findAll(UpdateResultBean.class).isEmpty());
    }

    /** Offline, a newer report of the same kind replaces the queued one (one leaveApp is kept). */
    @Test
    public void aNewerReportOfTheSameKindReplacesTheQueuedOne() {
        shadowOf(connectivity).setActiveNetworkInfo(null);
        UpdateResultUtil util = new UpdateResultUtil(null);
        util.updateResult(new UpdateResultBean(1, -1, -1, -1, -1, "2026-12-14 08:00:00", "leaveApp musi --> false"), null);
        util.updateResult(new UpdateResultBean(1, -1, -1, -1, -1, "2026-12-14 09:00:00", "leaveApp musi --> false"), null);
        util.updateResult(new UpdateResultBean(-1, 0, -1, -1, -1, "2026-12-14 09:00:01", "MyLocationService-reates --> isOpen false"), null);

        List<UpdateResultBean> queued = queue.findAll(UpdateResultBean.class);
        assertEquals(2, queued.size());
        assertEquals("2026-12-14 09:00:00", queued.get(0).getCollecttime());
    }
}
