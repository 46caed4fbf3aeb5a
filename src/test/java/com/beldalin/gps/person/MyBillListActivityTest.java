package com.beldalin.gps.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.beldalin.gps.Driver;
import com.beldalin.gps.bean.MyBillBean;
import com.beldalin.gps.server.BackendServer;
import com.beldalin.gps.server.Store;
import com.beldalin.gps.util.CacheUtil;
import com.beldalin.gps.util.NoDataListAdapter;
import com.ycyhe6gps.gps.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyBillListActivityTest {
    private Store store;
    private MyBillListActivity activity;

    @Before
    public void setUp() {
        store = Driver.signIn();
    }

    @After
    public void tearDown() {
        BackendServer.start();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void open(Intent intent) {
        activity = Robolectric.buildActivity(MyBillListActivity.class, intent).setup().get();
    }

    private String header() {
        return ((TextView) activity.findViewById(R.id.tv_bill_num)).getText().toString();
    }

    private ListAdapter rows() {
        ListAdapter a = ((ListView) activity.findViewById(R.id.lv_bill)).getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    private void waitForReplies(String path, int n) throws InterruptedException {
        for (int i = 0; i < 250 && store.received(path).size() < n; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void cacheOneBill() {
        CacheUtil.saveCache(RuntimeEnvironment.getApplication(), "myBillList",
                "{\"s\":\"1\",\"tPg\":\"1\",\"tCt\":\"1\",\"fCt\":\"1\",\"icm\":\"500.00\",\"da\":[{\"oId\":\"B0100\",\"Sta\":\"3\",\"fC\":\"太原\",\"tC\":\"大同\",\"prcv4\":\"500.00\",\"sTm\":\"2026-09-01 08:00\",\"eTm\":\"2026-09-01 18:00\"}]}");
    }

    @Test
    public void theCachedBillsShowFirstThenTheServersList() throws Exception {
        cacheOneBill();
        synchronized (store) { // the server answers once the cached list has been looked at
            open(new Intent());
            assertEquals("共1笔，完成1笔", header());
            assertEquals("B0100", ((MyBillBean) rows().getItem(0)).getoId());
        }

        waitForReplies("/AppV3/GetHistoryOrder", 1);
        assertEquals("共8笔，完成4笔", header());
        assertEquals("赚了8200.00元", ((TextView) activity.findViewById(R.id.tv_bill_money)).getText().toString());
        assertEquals(8, rows().getCount());
        assertTrue(CacheUtil.getCache(activity, "myBillList").contains("\"tCt\":\"8\""));
    }

    @Test
    public void aTeamsBillsComeFromTheTeamListAndTheRefreshBroadcastReloadsThem() throws Exception {
        open(new Intent().putExtra("filterByTeam", true).putExtra("teamId", "T01"));
        waitForReplies("/AppV3/GetOrderHisByTeam", 1);
        assertEquals("T01", store.received("/AppV3/GetOrderHisByTeam").get(0).get("vtId"));
        assertEquals("共5笔，完成3笔", header());

        activity.sendBroadcast(new Intent("com.beldalin.gps.ORDER_REFRESH"));
        waitForReplies("/AppV3/GetOrderHisByTeam", 2);
        assertEquals(2, store.received("/AppV3/GetOrderHisByTeam").size());
        assertTrue(store.received("/AppV3/GetHistoryOrder").isEmpty());
    }

    @Test
    public void aTeamWithoutBillsShowsTheEmptyState() throws Exception {
        open(new Intent().putExtra("filterByTeam", true).putExtra("teamId", "T99"));
        waitForReplies("/AppV3/GetOrderHisByTeam", 1);
        assertTrue(rows() instanceof NoDataListAdapter);
        assertEquals("暂无运单", rows().getItem(0));
    }

    @Test
    public void aFailedRequestKeepsTheCachedListAndSaysSo() throws Exception {
        cacheOneBill();
        BackendServer.stop();
        open(new Intent());
        for (int i = 0; i < 250 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(activity.getString(R.string.server_error), ShadowToast.getTextOfLatestToast());
        assertEquals("共1笔，完成1笔", header());
    }
}
