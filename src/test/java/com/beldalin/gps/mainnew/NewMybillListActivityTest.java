package com.beldalin.gps.mainnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.beldalin.gps.Driver;
import com.beldalin.gps.adapter.TabFragmentAdapter;
import com.beldalin.gps.bean.NewMybillItemBean;
import com.beldalin.gps.etms.view.XListView;
import com.beldalin.gps.server.BackendServer;
import com.beldalin.gps.server.Store;
import com.beldalin.gps.util.NoDataListAdapter;
import com.orhanobut.hawk.Hawk;
import com.ycyhe6gps.gps.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewMybillListActivityTest {
    private Store store;
    private NewMybillListActivity activity;
    private ViewPager pager;

    @Before
    public void setUp() {
        store = Driver.signIn();
    }

    @After
    public void tearDown() {
        BackendServer.start();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void open() {
        activity = Robolectric.buildActivity(NewMybillListActivity.class).setup().get();
        pager = activity.findViewById(R.id.vp_bill);
    }

    private Fragment tab(int i) {
        pager.setCurrentItem(i);
        shadowOf(Looper.getMainLooper()).idle();
        return ((TabFragmentAdapter) pager.getAdapter()).getItem(i);
    }

    private static ListAdapter rows(Fragment f) {
        ListAdapter a = ((ListView) f.getView().findViewById(R.id.lv_newslist)).getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /** Idles the main looper until the list holds count orders (both first loads answered). */
    private ListAdapter waitForOrders(Fragment f, int count) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            ListAdapter a = rows(f);
            if (a instanceof OrderListAdapter && a.getCount() == count && store.received("/AppV5/QryMyOrderList").size() >= 2) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                return rows(f);
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        throw new AssertionError("the list did not show " + count + " orders: " + rows(f));
    }

    private void waitForEmpty(Fragment f) throws InterruptedException {
        for (int i = 0; i < 250 && !(rows(f) instanceof NoDataListAdapter); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(rows(f) instanceof NoDataListAdapter);
    }

    @Test
    public void eachTabListsOnlyItsOrdersAndTheFirstPagesToTheEnd() throws Exception {
        open();
        assertEquals("已完成", pager.getAdapter().getPageTitle(2));
        Fragment all = tab(0);
        assertEquals(20, waitForOrders(all, 20).getCount());
        ((XListView.OnXListViewListener) all).onLoadMore();
        assertEquals(24, waitForOrders(all, 24).getCount());
        assertEquals("数据全部加载完成", ShadowToast.getTextOfLatestToast());

        List<List<String>> ost = Arrays.asList(null,
                Arrays.asList("-1", "0", "1", "2", "8", "9", "12", "13"), Arrays.asList("3", "20", "21"),
                Arrays.asList("4", "5", "6"), Arrays.asList("3", "20", "21"));
        int[] counts = {24, 14, 6, 4, 3};
        for (int t = 1; t < 5; t++) {
            ListAdapter a = waitForOrders(tab(t), counts[t]);
            for (int i = 0; i < a.getCount(); i++) {
                NewMybillItemBean bill = (NewMybillItemBean) a.getItem(i);
                assertTrue("tab " + t + " row " + bill.getOno(), ost.get(t).contains(bill.getSta()));
                if (t == 4) {
                    assertEquals(0f, Float.parseFloat(bill.getOrderDriverScore()), 0f);
                }
            }
        }
    }

    @Test
    public void aRowOpensItsDetailAndItsKpiPageOnlyWhenTheOrderHasOne() throws Exception {
        open();
        Fragment all = tab(0);
        ListAdapter a = waitForOrders(all, 20);
        ListView list = all.getView().findViewById(R.id.lv_newslist);
        // O0001 has skpi 1, O0003 skpi 0
        View first = a.getView(0, null, list);
        Driver.tap(list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.relay_item));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.beldalin.gps.person.HdcBrowserActivity", detail.getComponent().getClassName());
        assertTrue(detail.getStringExtra("webUrl").contains("/Order/OrderDetailPage?"));
        assertTrue(detail.getStringExtra("webUrl").endsWith("&oid=O0001"));

        assertTrue(first.findViewById(R.id.tv_look).isEnabled());
        first.findViewById(R.id.tv_look).performClick();
        Intent kpi = shadowOf(activity).getNextStartedActivity();
        assertEquals("运输考核", kpi.getStringExtra("title"));
        assertTrue(kpi.getStringExtra("webUrl").contains("/Order/KpiDetailPage?") && kpi.getStringExtra("webUrl").contains("tk=tk10001"));

        View circle = list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.tv_first);
        assertTrue("a round stop mark, not a bar", circle.getWidth() == circle.getHeight() && circle.getHeight() < list.getHeight() / 10);

        View third = a.getView(2, null, list);
        assertEquals("O0003", ((NewMybillItemBean) a.getItem(2)).getOid());
        assertFalse(third.findViewById(R.id.tv_look).isEnabled());
    }

    @Test
    public void aRefreshAfterAnEmptyFirstLoadShowsTheNewOrders() throws Exception {
        JSONArray orders = (JSONArray) store.list("myOrders").clone();
        store.list("myOrders").clear();
        open();
        Fragment all = tab(0);
        waitForEmpty(all);
        assertEquals("无数据!", ShadowToast.getTextOfLatestToast());

        synchronized (store) {
            store.list("myOrders").add(orders.get(0));
        }
        ((XListView.OnXListViewListener) all).onRefresh();
        assertEquals("YD20260001", ((NewMybillItemBean) waitForOrders(all, 1).getItem(0)).getOno());
    }

    @Test
    public void aFailedRequestSaysTheNetworkIsDown() throws Exception {
        BackendServer.stop();
        open();
        Fragment all = tab(0);
        for (int i = 0; i < 250 && !"网络异常,请检查网络连接或稍后再试".equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("网络异常,请检查网络连接或稍后再试", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, all.getView().findViewById(R.id.lay_refresh).getVisibility());
    }

    @Test
    public void inTransitOrdersKeepTheirPageAfterAFailedLoadMoreAndShowWhatParsesOfABrokenOne() throws Exception {
        addSevenInTransitOrders();
        open();
        Fragment inTransit = tab(1);
        waitForOrders(inTransit, 20);
        // a load-more without the server fails; the next one asks for page 2 again and gets its row
        BackendServer.stop();
        ((XListView.OnXListViewListener) inTransit).onLoadMore();
        assertTrue(Driver.waitUntil(() -> "网络异常,请检查网络连接或稍后再试".equals(ShadowToast.getTextOfLatestToast())));
        store = Driver.signIn();
        addSevenInTransitOrders();
        ((XListView.OnXListViewListener) inTransit).onLoadMore();
        assertTrue(Driver.waitUntil(() -> rows(inTransit).getCount() == 21));
        List<java.util.Map<String, String>> asked = store.received("/AppV5/QryMyOrderList");
        assertEquals("2", asked.get(asked.size() - 1).get("pg"));

        // a refresh whose third row lacks its stops shows the two rows before it and says so
        synchronized (store) {
            JSONObject third = null;
            for (Object o : store.list("myOrders")) {
                if (third == null && ((NewMybillItemBean) rows(inTransit).getItem(2)).getOid().equals(((JSONObject) o).getString("id"))) {
                    third = (JSONObject) o;
                }
            }
            third.remove("lcarr");
        }
        ((XListView.OnXListViewListener) inTransit).onRefresh();
        assertTrue(Driver.waitUntil(() -> "数据解析失败".equals(ShadowToast.getTextOfLatestToast())));
        ListView list = inTransit.getView().findViewById(R.id.lv_newslist);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        assertEquals(2, rows(inTransit).getCount());
    }

    /** 14 orders under way become 21: one page and a row. */
    private void addSevenInTransitOrders() {
        synchronized (store) {
            JSONObject inTransit = null;
            for (Object o : store.list("myOrders")) {
                if ("1".equals(((JSONObject) o).getString("ost"))) {
                    inTransit = (JSONObject) o;
                }
            }
            for (int i = 0; i < 7; i++) {
                JSONObject more = JSONObject.parseObject(inTransit.toJSONString());
                more.put("id", "O90" + i);
                more.put("shipno", "YD2026090" + i);
                store.list("myOrders").add(more);
            }
        }
    }

    @Test
    public void anExpiredLoginShowsNoOrders() throws Exception {
        Hawk.put("token_key", "expired");
        open();
        waitForEmpty(tab(0));
    }
}
