package com.beldalin.gps.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.beldalin.gps.Driver;
import com.alibaba.fastjson.JSONObject;
import com.beldalin.gps.application.AppPreferences;
import com.beldalin.gps.dictionaries.ProvinceSelectActivity;
import com.beldalin.gps.logon.LogonRequest;
import com.beldalin.gps.server.BackendServer;
import com.beldalin.gps.server.Store;
import com.beldalin.gps.util.ActivityStack;
import com.beldalin.gps.view.XListView;
import com.orhanobut.hawk.Hawk;
import com.ycyhe6gps.gps.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GrabOrderFragmentTest {
    private static final String PHONE = "13800000001";
    private Store store;
    private MainActivity activity;

    @Before
    public void setUp() {
        store = BackendServer.start().store();
        store.reset();
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(38.04);
        fix.setLongitude(114.51);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    private JSONObject driver() {
        return store.driverByPhone(PHONE);
    }

    /** Signs the driver in as the login screen leaves it: token, phone and the cached profile. */
    private void signIn() {
        JSONObject driver = driver();
        driver.put("tk", "tk" + PHONE);
        Hawk.put("token_key", "tk" + PHONE);
        new AppPreferences(RuntimeEnvironment.getApplication()).setPhoneNum(PHONE);
        new AppPreferences(RuntimeEnvironment.getApplication(), PHONE).setLogonBean(LogonRequest.parseLogonBean(driver));
    }

    private XListView list() {
        return activity.findViewById(R.id.lv_supply_hall);
    }

    private int rows() {
        return list().getAdapter().getCount() - 1;
    }

    private MainActivity open() throws InterruptedException {
        signIn();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.tab_source).performClick();
        waitForList(1);
        return activity;
    }

    /** Waits until the n-th list request has been answered and the list is drawn. */
    private void waitForList(int n) throws InterruptedException {
        Driver.waitUntil(() -> listRequests().size() >= n && refreshDone());
    }

    /** The pull header (row 0) shrinks to nothing when the page calls stopRefresh(). */
    private boolean refreshDone() {
        return ((ViewGroup) list().getAdapter().getView(0, null, list())).getChildAt(0).getLayoutParams().height == 0;
    }

    private List<Map<String, String>> listRequests() {
        List<Map<String, String>> all = new ArrayList<>(store.received("/AppV3/QryGoodSourceList"));
        all.addAll(store.received("/AppV3/QrySubscriptionGoodSourceList"));
        return all;
    }

    private Map<String, String> lastRequest(String path) {
        List<Map<String, String>> r = store.received(path);
        return r.get(r.size() - 1);
    }

    /** A freshly made view of list row i (the pull header is row 0 of the list). */
    private View row(int i) {
        return list().getAdapter().getView(i + 1, null, list());
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private final List<Intent> startedIntents = new ArrayList<>();

    /** A started activity of that class (other screens started meanwhile are kept for later calls), or null. */
    private Intent started(Class<?> screen) {
        for (Intent next = shadowOf(activity).getNextStartedActivity(); next != null; next = shadowOf(activity).getNextStartedActivity()) {
            startedIntents.add(next);
        }
        for (Intent intent : startedIntents) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(screen.getName())) {
                startedIntents.remove(intent);
                return intent;
            }
        }
        return null;
    }

    @After
    public void tearDown() {
        BackendServer.start();
        ActivityStack.getInstance().setLoggingOut(false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theNationalListLoadsPagesAndCountsDown() throws Exception {
        open();
        assertEquals(10, rows());
        Map<String, String> first = lastRequest("/AppV3/QryGoodSourceList");
        assertEquals("1", first.get("pg"));
        assertEquals("0", first.get("isUseVip"));
        View row = row(0);
        assertEquals("石家庄", text(row, R.id.tv_from));
        assertEquals("北京", text(row, R.id.tv_to));
        assertEquals("13米 平板", text(row, R.id.tv_car));
        assertEquals("立即报价", text(row, R.id.tv_sub));
        String before = text(row, R.id.tv_min) + text(row, R.id.tv_sec);
        assertEquals("已结束", text(row(8), R.id.tv_sub));

        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        Thread.sleep(1000);
        View later = row(0);
        assertTrue(!before.equals(text(later, R.id.tv_min) + text(later, R.id.tv_sec)));

        list().setSelection(rows());
        shadowOf(Looper.getMainLooper()).idle();
        list().onScrollStateChanged(list(), android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        Driver.waitUntil(() -> rows() == 13);
        assertEquals("2", lastRequest("/AppV3/QryGoodSourceList").get("pg"));
        assertEquals("北京", text(row(12), R.id.tv_from));
    }

    /** The countdown a row shows, in seconds. */
    private long secondsLeft(View row) {
        return Long.parseLong(text(row, R.id.tv_hour)) * 3600 + Long.parseLong(text(row, R.id.tv_min)) * 60
                + Long.parseLong(text(row, R.id.tv_sec));
    }

    @Test
    public void theNextPageKeepsEveryRowsCountdown() throws Exception {
        open();
        long first = secondsLeft(row(0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(60));
        list().setSelection(rows());
        shadowOf(Looper.getMainLooper()).idle();
        list().onScrollStateChanged(list(), android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        Driver.waitUntil(() -> rows() == 13);
        assertTrue(secondsLeft(row(0)) <= first - 50);
        @SuppressWarnings("unchecked")
        Map<String, String> last = (Map<String, String>) list().getAdapter().getItem(13);
        long left = (store.find("sources", "id", last.get("id")).getLongValue("endAt") - System.currentTimeMillis()) / 1000;
        assertTrue(secondsLeft(row(12)) >= left - 5);
    }

    @Test
    public void theSubscribedListShowsTheLinesSourcesAndTheVipListTheVipSources() throws Exception {
        open();
        activity.findViewById(R.id.tv_dy_source).performClick();
        waitForList(2);
        assertEquals(3, rows());
        assertEquals("1", lastRequest("/AppV3/QrySubscriptionGoodSourceList").get("pageindex"));
        for (int i = 0; i < 3; i++) {
            assertEquals("北京", text(row(i), R.id.tv_to));
        }
        activity.findViewById(R.id.tv_vip_source).performClick();
        waitForList(3);
        assertEquals("1", lastRequest("/AppV3/QryGoodSourceList").get("isUseVip"));
        assertEquals(3, rows());
        assertEquals("立即抢单", text(row(0), R.id.tv_sub));
    }

    @Test
    public void withoutASubscribedLineTheEmptyListLeadsToSubscribing() throws Exception {
        store.list("lines").clear();
        open();
        activity.findViewById(R.id.tv_dy_source).performClick();
        waitForList(2);
        View empty = row(0);
        assertEquals("你还没有订阅线路，点击下方按钮添加订阅线路", text(empty, R.id.tv_nodata));
        empty.findViewById(R.id.tv_loading_failed_refresh).performClick();
        assertNotNull(started(com.beldalin.gps.mvp.subscriptionline.SubsciptionLineListActivity.class));
    }

    @Test
    public void aFromCityPickedInThePickerNarrowsTheList() throws Exception {
        open();
        activity.findViewById(R.id.ll_fromcity).performClick();
        Intent pick = started(ProvinceSelectActivity.class);
        ProvinceSelectActivity picker = Robolectric.buildActivity(ProvinceSelectActivity.class, pick).setup().get();
        ListView provinces = picker.findViewById(R.id.lv_province);
        int hebei = 0;
        while (!"河北省".equals(provinces.getAdapter().getItem(hebei))) {
            hebei++;
        }
        provinces.performItemClick(null, hebei, hebei);
        assertTrue(picker.isFinishing());
        shadowOf(activity).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        waitForList(2);
        assertEquals("130000", lastRequest("/AppV3/QryGoodSourceList").get("fc"));
        assertEquals("河北省", ((TextView) activity.findViewById(R.id.tv_fromcity)).getText().toString());
        assertEquals(3, rows());
        for (int i = 0; i < 3; i++) {
            assertTrue(text(row(i), R.id.tv_from).matches("石家庄|唐山|保定"));
        }
    }

    /** Picks the grid item showing that text in the car dialog that is open. */
    /** The car picker showing (a loading dialog of another tab may show after it). */
    private static android.app.Dialog carDialog() {
        android.app.Dialog picker = null;
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.gridview) != null) {
                picker = dialog;
            }
        }
        return picker;
    }

    private void pickInCarDialog(String label) {
        GridView grid = carDialog().findViewById(R.id.gridview);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View item = grid.getAdapter().getView(i, null, grid);
            if (label.equals(text(item, R.id.tv_spinner_item_name))) {
                grid.performItemClick(item, i, i);
                return;
            }
        }
        throw new AssertionError("no " + label);
    }

    @Test
    public void vehicleTypeAndLengthFiltersNarrowTheList() throws Exception {
        open();
        activity.findViewById(R.id.ll_carType).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("a type is picked, not typed", carDialog().findViewById(R.id.btn_submit).isShown());
        pickInCarDialog("冷藏");
        waitForList(2);
        assertEquals("6", lastRequest("/AppV3/QryGoodSourceList").get("vt"));
        assertEquals(3, rows());
        activity.findViewById(R.id.ll_carLength).performClick();
        pickInCarDialog("9.6米");
        waitForList(3);
        assertEquals("9.6", lastRequest("/AppV3/QryGoodSourceList").get("vl"));
        assertEquals("6", lastRequest("/AppV3/QryGoodSourceList").get("vt"));
        assertEquals(1, rows());
        assertEquals("武汉", text(row(0), R.id.tv_from));
    }

    @Test
    public void aMembersGrabOpensTheGrabScreenAndItsOkReloads() throws Exception {
        driver().put("isvip", "1");
        open();
        Driver.waitUntil(() -> "1".equals(new AppPreferences(activity).getIsvip("0")));
        row(2).findViewById(R.id.tv_sub).performClick();
        Intent grab = started(com.beldalin.gps.mainnew.NewGrabSureActivity.class);
        assertEquals("5003", grab.getStringExtra("goodid"));
        assertEquals(2, grab.getIntExtra("type", 0));
        shadowOf(activity).receiveResult(grab, android.app.Activity.RESULT_OK, new Intent());
        waitForList(2);
        assertEquals(2, store.received("/AppV3/QryGoodSourceList").size());
    }

    @Test
    public void aQuoteOpensTheQuoteScreenAndANonMembersGrabAsksToBecomeAMember() throws Exception {
        open();
        row(0).findViewById(R.id.tv_sub).performClick();
        Intent quote = started(com.beldalin.gps.graborder.ShippingQuoteActivity.class);
        assertEquals("5001", quote.getStringExtra("RId"));

        row(2).findViewById(R.id.tv_sub).performClick();
        android.app.Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("开通提示", ((TextView) prompt.findViewById(R.id.tv_header)).getText().toString());
        prompt.findViewById(R.id.btn_submit).performClick();
        Intent vip = started(com.beldalin.gps.vipcenter.VipcenterActivity.class);
        assertEquals("0", vip.getStringExtra("isvip"));
        assertEquals(null, started(com.beldalin.gps.mainnew.NewGrabSureActivity.class));
    }

    @Test
    public void aReminderSourceOffersToSetUpReminders() throws Exception {
        open();
        row(9).findViewById(R.id.tv_sub).performClick();
        android.app.Dialog reminder = ShadowDialog.getLatestDialog();
        assertEquals("设置接单提醒", ((TextView) reminder.findViewById(R.id.tv_header)).getText().toString());
        reminder.findViewById(R.id.btn_submit).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRowOpensItsDetailAndTheHistoryButtonTheQuoteHistory() throws Exception {
        open();
        row(1).findViewById(R.id.ll_item).performClick();
        Intent detail = started(com.beldalin.gps.mvp.orderdetail.GrabOrderDetailMVPActivity.class);
        assertEquals("5002", detail.getStringExtra("oid"));
        assertEquals("6", detail.getStringExtra("SourceActive"));
        activity.findViewById(R.id.iv_history).performClick();
        assertNotNull(started(com.beldalin.gps.graborder.QuoteHistoryActivity.class));
        list().getChildAt(1).findViewById(R.id.tv_type).performClick();
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup instanceof com.beldalin.gps.etms.popup.InfoPopup && popup.isShowing());
    }

    @Test
    public void onOpenTheRedPacketAndTheWelcomeShowAndTheProfileSavesTheVipState() throws Exception {
        driver().put("isvip", "1");
        driver().put("UserVipType", 1);
        driver().put("surpervip", "1");
        open();
        Driver.waitUntil(() -> "1".equals(new AppPreferences(activity).getIsvip("0")));
        assertEquals("1", new AppPreferences(activity, PHONE).getLogonBean().getIsvip());
        assertNotNull(started(com.beldalin.gps.rank.SurperVipWelcomeActivity.class));
        Intent packet = started(com.beldalin.gps.mainnew.LoginRedMoneyActivity.class);
        assertEquals(301, packet.getIntExtra("RedPacketId", 0));
        assertEquals("home", packet.getStringExtra("from"));
    }

    @Test
    public void anUnauditedDriverSeesTheServersMessageAndRetries() throws Exception {
        driver().put("audS", "2");
        open();
        View error = row(0);
        assertEquals("您的资料尚未审核通过，审核通过后才能查看货源", text(error, R.id.tv_nodata));
        driver().put("audS", "1");
        error.findViewById(R.id.tv_loading_failed_refresh).performClick();
        waitForList(2);
        assertEquals(10, rows());
    }

    @Test
    public void anExpiredSessionShowsTheSessionDialog() throws Exception {
        signIn();
        Hawk.put("token_key", "expired");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.tab_source).performClick();
        waitForList(1);
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.tv_header);
        assertEquals("登录失效", title.getText().toString());
    }

    @Test
    public void aNetworkFailureShowsTheServerErrorPage() throws Exception {
        BackendServer.stop();
        signIn();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.tab_source).performClick();
        Driver.waitUntil(() -> list().getAdapter().getCount() > 1 && refreshDone());
        assertEquals(activity.getString(R.string.server_error), text(row(0), R.id.tv_nodata));
    }

    @Test
    public void aTypedVehicleLengthNarrowsTheList() throws Exception {
        open();
        activity.findViewById(R.id.ll_carLength).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog lengths = carDialog();
        TextView typed = lengths.findViewById(R.id.tv_activity_user_profile_car_length);
        Driver.tap(typed);
        typed.setText("13");
        Driver.tap(lengths.findViewById(R.id.btn_submit));
        waitForList(2);
        assertEquals("13", lastRequest("/AppV3/QryGoodSourceList").get("vl"));
        assertEquals("13米", text(activity.getWindow().getDecorView(), R.id.tv_carLength));
    }
}
