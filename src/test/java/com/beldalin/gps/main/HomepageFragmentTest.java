package com.beldalin.gps.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.beldalin.gps.Driver.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviLatLng;
import com.beldalin.gps.Driver;
import com.beldalin.gps.active.ConfigDaKaActivity;
import com.beldalin.gps.active.DepositActivity;
import com.beldalin.gps.location.MyLocationService;
import com.beldalin.gps.mainnew.DriverPubOrderActivity;
import com.beldalin.gps.mainnew.FenxiangH5Activity;
import com.beldalin.gps.mainnew.NewOpenRedMoneyActivity;
import com.beldalin.gps.mainnew.ZhezhaoActivity;
import com.beldalin.gps.person.HdcBrowserActivity;
import com.beldalin.gps.person.pay.CurrentBillActivity;
import com.beldalin.gps.server.BackendServer;
import com.beldalin.gps.server.Store;
import com.beldalin.gps.util.ActivityStack;
import com.beldalin.gps.vipcenter.VipcenterActivity;
import com.orhanobut.hawk.Hawk;
import com.ycyhe6gps.gps.R;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimerTask;

/** The home tab of the main screen, with the backend stand-in answering (seed: driver 10001, order 5001). */
@RunWith(RobolectricTestRunner.class)
public class HomepageFragmentTest {
    private static final String PHONE = "13800000001";
    /** The order's first stop (Baidu coordinates, as the seed has them). */
    private static final double STOP_LAT = 39.915, STOP_LON = 116.404;

    private Store store;
    private MainActivity activity;
    private View home;

    @Before
    public void setUp() throws Exception {
        store = BackendServer.start().store();
        store.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        at(STOP_LAT, STOP_LON);
        assertTrue(Driver.logIn(PHONE, "123456"));
        // The guide overlays have been seen.
        Hawk.put("GuideMapKey", Collections.singletonMap(PHONE, Arrays.asList("4", "6", "9")));
    }

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
        ActivityStack.getInstance().setLoggingOut(false);
    }

    private JSONObject order() {
        return store.find("transportOrders", "id", "5001");
    }

    private void at(double lat, double lon) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** Opens the main screen (the home tab first) and waits for the order's card. */
    private void openHome(int cardId) throws InterruptedException {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        home = homeFragment().getView();
        waitFor(() -> home.findViewById(cardId).getVisibility() == View.VISIBLE && !loading());
        // A card's order comes with the order's detail, which may answer after the card shows.
        int orderNo = cardId == R.id.scroll_yunshuzhong ? R.id.tv_ysz_orderno
                : cardId == R.id.lay_daijiedan ? R.id.tv_djd_orderno : cardId == R.id.lay_daizhifu ? R.id.tv_dzf_orderno : 0;
        if (orderNo != 0) {
            waitFor(() -> !text(orderNo).isEmpty());
        }
    }

    /** Opens the home tab without an order and waits for the two order-taking offers. */
    private ListView openOffers() throws InterruptedException {
        store.list("transportOrders").clear();
        openHome(R.id.lay_jiedan);
        ListView offers = home.findViewById(R.id.jiedan_listview);
        waitFor(() -> offers.getAdapter() != null && offers.getAdapter().getCount() == 2);
        return offers;
    }

    private HomepageFragment homeFragment() {
        for (Object f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomepageFragment) {
                return (HomepageFragment) f;
            }
        }
        throw new AssertionError("no home tab");
    }

    private boolean loading() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing();
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private void confirmLatestDialog() {
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
    }

    private List<java.util.Map<String, String>> received(String path) {
        return store.received(path);
    }

    /** The next screen started of that class (the ones before it are skipped). */
    private Intent nextStarted(Class<?> screen) {
        for (Intent i = shadowOf(activity).getNextStartedActivity(); i != null; i = shadowOf(activity).getNextStartedActivity()) {
            if (i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        throw new AssertionError(screen.getSimpleName() + " was not started");
    }

    /** Whether the next screen started is of that class (the other ones before it are dropped). */
    private boolean started(Class<?> screen) {
        Intent i = shadowOf(activity).peekNextStartedActivity();
        while (i != null && (i.getComponent() == null || !screen.getName().equals(i.getComponent().getClassName()))) {
            shadowOf(activity).getNextStartedActivity();
            i = shadowOf(activity).peekNextStartedActivity();
        }
        return i != null;
    }

    private void inTransport() {
        order().put("sta", "3");
    }

    @Test
    public void theWaitingOrderShowsItsCard() throws Exception {
        openHome(R.id.lay_daijiedan);
        assertEquals("YD20261214001", text(R.id.tv_djd_orderno));
        assertEquals("北京-天津,钢材30吨,张建国", text(R.id.tv_djd_line));
        assertEquals("调度：王调度", text(R.id.tv_djd_diaodu));
        assertEquals(View.GONE, home.findViewById(R.id.lay_daizhifu).getVisibility());
        assertEquals("the status is loaded once", 1, received("/AppEtms/GetIndexStatusInfo").size());
    }

    @Test
    public void theUnpaidOrderCountsDownAndPaysOnItsBill() throws Exception {
        order().put("sta", "1");
        openHome(R.id.lay_daizhifu);
        assertEquals("￥2500", text(R.id.tv_dzf_totalprice));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals("14", text(R.id.tv_dzf_min));
        assertEquals("59", text(R.id.tv_dzf_sec));

        Driver.tap(Driver.withText(home.findViewById(R.id.lay_daizhifu), "去支付"));
        Intent pay = nextStarted(CurrentBillActivity.class);
        assertEquals("5001", pay.getStringExtra("billNo"));
    }

    @Test
    public void theTransportCardListsTheStopsWithTheirExceptions() throws Exception {
        inTransport();
        openHome(R.id.scroll_yunshuzhong);
        assertEquals("YD20261214001", text(R.id.tv_ysz_orderno));
        assertEquals("111公里", text(R.id.tv_meters));   // 北京 to 天津, the order's two stops
        ListView stops = home.findViewById(R.id.order_list);
        assertEquals(2, stops.getAdapter().getCount());
        View first = stops.getAdapter().getView(0, null, stops);
        assertEquals("北京市朝阳区东三环中路1号", ((TextView) first.findViewById(R.id.tv_address)).getText().toString());
        ListView exceptions = first.findViewById(R.id.exception_list);
        assertEquals(1, exceptions.getAdapter().getCount());
        assertEquals(View.VISIBLE, home.findViewById(R.id.lay_arrivle).getVisibility());
        // the order's remark opens in full
        Driver.tap(home.findViewById(R.id.tv_xuqiu_remark));
        Dialog remark = ShadowDialog.getLatestDialog();
        assertTrue(remark.isShowing());
        assertEquals("轻装轻卸，勿淋雨", ((TextView) remark.findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void noOrderShowsTheOrderTakingCard() throws Exception {
        store.list("transportOrders").clear();
        openHome(R.id.lay_jiedan);
        assertTrue(text(R.id.tv_count).endsWith("发往全国" + store.list("sources").size() + "条"));
    }

    @Test
    public void acceptingTheOrderPutsItIntoTransport() throws Exception {
        openHome(R.id.lay_daijiedan);
        View accept = Driver.withText(home.findViewById(R.id.lay_daijiedan), "确认接单");
        assertEquals(home.findViewById(R.id.btn_djd_cancle).getHeight(), ((View) accept.getParent()).getHeight());
        Driver.tap(accept);
        waitFor(() -> home.findViewById(R.id.scroll_yunshuzhong).getVisibility() == View.VISIBLE && !loading());
        assertEquals("3", order().getString("sta"));
        assertEquals("1", received("/AppEtms/ConfirmOrder").get(0).get("yn"));
    }

    @Test
    public void rejectingTheOrderAsksFirstThenDropsIt() throws Exception {
        openHome(R.id.lay_daijiedan);
        home.findViewById(R.id.btn_djd_cancle).performClick();
        assertEquals("2", order().getString("sta"));
        confirmLatestDialog();
        waitFor(() -> home.findViewById(R.id.lay_daijiedan).getVisibility() == View.GONE && !loading());
        assertEquals("0", order().getString("sta"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.lay_jiedan).getVisibility());
    }

    @Test
    public void cancellingAWaitingOfferRemovesItFromTheList() throws Exception {
        ListView offers = openOffers();
        // Five seconds of ticking, then the list reloads: the remaining row's time is the server's again.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        Driver.tap(offers.getChildAt(0).findViewById(R.id.ll_cancle));
        confirmLatestDialog();
        waitFor(() -> offers.getAdapter().getCount() == 1 && !loading());
        assertEquals(1, store.list("waitOrders").size());
        assertEquals("8001", received("/AppEtms/CancleWaitOrder").get(0).get("did"));
        View left = offers.getAdapter().getView(0, null, offers);
        int seconds = Integer.parseInt(((TextView) left.findViewById(R.id.tv_hour)).getText().toString()) * 3600
                + Integer.parseInt(((TextView) left.findViewById(R.id.tv_min)).getText().toString()) * 60
                + Integer.parseInt(((TextView) left.findViewById(R.id.tv_sec)).getText().toString());
        assertTrue("countdown " + seconds, seconds >= 3600 - 2);
    }

    @Test
    public void aCheckInEightHundredMetresEastOfTheStopGoesStraightThrough() throws Exception {
        inTransport();
        // 800 m east: longitude and latitude swapped it would count as over 1000 m.
        at(STOP_LAT, STOP_LON + 800 / (111320 * Math.cos(Math.toRadians(STOP_LAT))));
        openHome(R.id.scroll_yunshuzhong);
        home.findViewById(R.id.lay_arrivle).performClick();
        waitFor(() -> "打卡成功！".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject stop = order().getJSONArray("lcarr").getJSONObject(0);
        assertTrue(stop.getString("edtstr").length() > 0);
        assertEquals("7001", received("/SignPosition/ArriveDaka").get(0).get("lcid"));
    }

    @Test
    public void aFarCheckInAsksBeforeSending() throws Exception {
        inTransport();
        at(STOP_LAT + 0.05, STOP_LON);
        openHome(R.id.scroll_yunshuzhong);
        home.findViewById(R.id.lay_arrivle).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit) != null);
        assertEquals(activity.getString(R.string.daka_toast_title),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_header)).getText().toString());
        assertTrue(received("/SignPosition/ArriveDaka").isEmpty());
        confirmLatestDialog();
        waitFor(() -> "打卡成功！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theCheckInPageReturnsTheRedPacket() throws Exception {
        inTransport();
        order().getJSONArray("lcarr").getJSONObject(0).put("edtstr", "12-14 08:35");
        order().put("randomid", "R100");
        at(39.125, 117.190);
        openHome(R.id.scroll_yunshuzhong);
        home.findViewById(R.id.lay_daka).performClick();
        waitFor(() -> started(ConfigDaKaActivity.class));
        Intent open = nextStarted(ConfigDaKaActivity.class);
        assertEquals("7002", open.getStringExtra("nlc"));
        assertEquals(3, open.getIntExtra("nst", -1));

        ConfigDaKaActivity page = Robolectric.buildActivity(ConfigDaKaActivity.class, open).setup().get();
        page.findViewById(R.id.btn_daka_submit).performClick();
        waitFor(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        Intent result = shadowOf(page).getResultIntent();
        assertEquals("R100", result.getStringExtra("randomid"));
        assertEquals("6", order().getString("sta"));

        homeFragment().onActivityResult(1, Activity.RESULT_OK, result);
        Intent red = nextStarted(NewOpenRedMoneyActivity.class);
        assertEquals("R100", red.getStringExtra("randomid"));
    }

    @Test
    public void aRecreatedMainScreenShowsOnlyTheChosenTab() throws Exception {
        org.robolectric.android.controller.ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class).setup();
        controller.recreate();
        activity = controller.get();
        activity.findViewById(R.id.tab_mine).performClick();
        for (Object f : activity.getSupportFragmentManager().getFragments()) {
            assertTrue(!(f instanceof HomepageFragment) || !((HomepageFragment) f).isVisible());
        }
    }

    @Test
    public void navigationRoutesToTheCurrentStopAndReportsItsStart() throws Exception {
        inTransport();
        openHome(R.id.scroll_yunshuzhong);
        home.findViewById(R.id.ll_navigation).performClick();
        waitFor(() -> !received("/SignPosition/NaviStartReport").isEmpty());
        java.util.Map<String, String> report = received("/SignPosition/NaviStartReport").get(0);
        assertEquals("5001", report.get("oid"));
        assertEquals("7001", report.get("lcid"));
        assertEquals(STOP_LAT, Double.parseDouble(report.get("lat")), 1e-4);
        assertEquals(STOP_LON, Double.parseDouble(report.get("lon")), 1e-4);
        assertEquals(1, store.list("naviReports").size());
    }

    @Test
    public void theTransportCardUploadsTheFix() throws Exception {
        inTransport();
        openHome(R.id.scroll_yunshuzhong);
        waitFor(() -> !store.list("locations").isEmpty());
        JSONObject fix = store.list("locations").getJSONObject(0);
        assertEquals(STOP_LAT, fix.getDoubleValue("lat"), 1e-6);
        assertEquals(STOP_LON, fix.getDoubleValue("lon"), 1e-6);
        assertEquals(PHONE, fix.getString("p"));
    }

    @Test
    public void withoutNetworkAcceptingSendsNothing() throws Exception {
        openHome(R.id.lay_daijiedan);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        home.findViewById(R.id.btn_djd_sure).performClick();
        assertEquals(activity.getString(R.string.net_error), ShadowToast.getTextOfLatestToast());
        assertTrue(received("/AppEtms/ConfirmOrder").isEmpty());
    }

    @Test
    public void anExpiredLoginShowsTheSessionDialog() throws Exception {
        store.driverByPhone(PHONE).put("tk", "another-device");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> !received("/AppEtms/GetIndexStatusInfo").isEmpty() && ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_header) != null);
        assertEquals("登录失效", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_header)).getText().toString());
    }

    @Test
    public void navigationWithoutAnOrderIdSaysSo() throws Exception {
        store.list("transportOrders").clear();
        openHome(R.id.lay_jiedan);
        home.findViewById(R.id.ll_navigation).performClick();
        waitFor(() -> "单号异常，请重新获取数据".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(received("/SignPosition/GetOrderDakaDetail").isEmpty());
    }

    @Test
    public void theQuickEntriesOpenTheirPages() throws Exception {
        inTransport();
        openHome(R.id.scroll_yunshuzhong);
        String query = "?vc=" + com.beldalin.gps.util.AppUtils.getVersionCode() + "&tk=" + Hawk.get("token_key");
        Driver.tap(Driver.withText(home, "领取红包"));
        Intent red = nextStarted(HdcBrowserActivity.class);
        assertEquals("领取红包", red.getStringExtra("title"));
        assertEquals("http://api.freight.example:85/AppV3Page/RedPacket" + query, red.getStringExtra("webUrl"));
        home.findViewById(R.id.tv_ysz_orderno).performClick();
        Intent detail = nextStarted(HdcBrowserActivity.class);
        assertEquals("http://api.freight.example:85/Order/OrderDetailPage" + query + "&oid=5001", detail.getStringExtra("webUrl"));
        home.findViewById(R.id.btn_guiji_detail).performClick();
        assertEquals(order().getString("trajectoryurl"), nextStarted(HdcBrowserActivity.class).getStringExtra("webUrl"));
        home.findViewById(R.id.relative_msg_center).performClick();
        Intent messages = nextStarted(MyMessageActivity.class);
        home.findViewById(R.id.quarter_card_rl).performClick();
        Intent quarter = nextStarted(VipcenterActivity.class);
        assertEquals(3, quarter.getIntExtra("isvip", -1));
        home.findViewById(R.id.secondary_card_rl).performClick();
        assertEquals(2, nextStarted(VipcenterActivity.class).getIntExtra("isvip", -1));
        home.findViewById(R.id.deposit_user_rl).performClick();
        Intent deposit = nextStarted(DepositActivity.class);
        // Each page opens.
        for (Intent page : Arrays.asList(red, detail, messages, quarter, deposit)) {
            Activity opened = Robolectric.buildActivity(Class.forName(page.getComponent().getClassName())
                    .asSubclass(Activity.class), page).setup().get();
            assertTrue(page.getComponent().getShortClassName(), opened.getWindow().getDecorView().isShown());
        }
    }

    @Test
    public void theGuideShowsOnceForEachDriver() throws Exception {
        Hawk.delete("GuideMapKey");
        openHome(R.id.lay_daijiedan);
        assertEquals("9", nextStarted(ZhezhaoActivity.class).getStringExtra("type"));
        openHome(R.id.lay_daijiedan);
        assertTrue(!started(ZhezhaoActivity.class));
    }

    @Test
    public void inTransportTheFixIsUploadedAgainEveryThreeMinutes() throws Exception {
        inTransport();
        openHome(R.id.scroll_yunshuzhong);
        waitFor(() -> !store.list("locations").isEmpty());
        // The task the fragment's timer holds for 180 s is run now, as the timer would run it.
        java.lang.reflect.Field task = HomepageFragment.class.getDeclaredField("locationTimerTask");
        task.setAccessible(true);
        TimerTask due = (TimerTask) task.get(homeFragment());
        due.cancel();
        at(39.2, 116.9);
        due.run();
        waitFor(() -> uploaded(39.2).size() == 1);
        assertTrue(uploaded(39.2).get(0).getString("street").endsWith("(0)"));
        // ... and the next one is armed.
        waitFor(() -> {
            try {
                return task.get(homeFragment()) != null && task.get(homeFragment()) != due;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
    }

    /** The fixes the server received at that latitude. */
    private List<JSONObject> uploaded(double lat) {
        synchronized (store) {
            return store.list("locations").stream().map(o -> (JSONObject) o)
                    .filter(f -> Math.abs(f.getDoubleValue("lat") - lat) < 1e-3).collect(java.util.stream.Collectors.toList());
        }
    }

    /** The host's Geocoder, as a phone's: it answers every fix with the address the test gives it. */
    @Implements(Geocoder.class)
    public static class HostGeocoder {
        static List<Address> answer = Collections.emptyList();

        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return answer;
        }
    }

    @Test
    @Config(shadows = HostGeocoder.class)
    public void theLocationServiceSwitchesTheGpsIconAndTheLocationLine() throws Exception {
        openHome(R.id.lay_daijiedan);
        ImageView icon = home.findViewById(R.id.iv_location);
        assertEquals(R.mipmap.location, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // The main screen started the location service (found stopped, the home tab starts it too).
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (!MyLocationService.class.getName().equals(start.getComponent().getClassName())) {
            start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        // The service uploads network fixes.
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        fix.setTime(System.currentTimeMillis() + 1000);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        // The host's Geocoder knows the fix's address, as a phone's does.
        Address address = new Address(Locale.CHINA);
        address.setAddressLine(0, "北京市东城区东长安街");
        address.setAdminArea("北京市");
        address.setLocality("北京市");
        HostGeocoder.answer = Collections.singletonList(address);
        ServiceController<MyLocationService> service = Robolectric.buildService(MyLocationService.class, start).create();
        assertEquals(R.mipmap.loc_from, shadowOf(icon.getDrawable()).getCreatedFromResId());
        service.startCommand(0, 1);
        waitFor(() -> home.findViewById(R.id.lay_hava_gps).getVisibility() == View.VISIBLE);
        assertEquals("北京市东城区东长安街", text(R.id.tv_ysz_location));
        waitFor(() -> !received("/SignPosition/AppLocationUpload").isEmpty());
        assertEquals("北京市", received("/SignPosition/AppLocationUpload").get(0).get("city"));
        service.destroy();
        assertEquals(R.mipmap.location, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // Its settings link explains background location and opens the app's settings.
        home.findViewById(R.id.tv_ysz_shezhi).performClick();
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()
                .getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        while (!android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(settings.getAction())) {
            settings = shadowOf(activity).getNextStartedActivity();
        }
    }

    @Test
    public void enteringTheStopsFenceRemindsOnceUntilTheRepeatIsDue() throws Exception {
        inTransport();
        openHome(R.id.scroll_yunshuzhong);
        home.findViewById(R.id.ll_navigation).performClick();
        waitFor(() -> !received("/SignPosition/NaviStartReport").isEmpty());
        Intent entered = new Intent("com.location.apis.geofence.broadcast").putExtra("event", 1);
        activity.sendBroadcast(entered);
        shadowOf(Looper.getMainLooper()).idle();
        activity.sendBroadcast(entered);
        shadowOf(Looper.getMainLooper()).idle();
        long reminders = ShadowLog.getLogsForTag("AMapNavi").stream()
                .filter(l -> l.msg.equals("TTS: 即将到达北京市朝阳区东三环中路1号，记得打卡哦")).count();
        assertEquals(1, reminders);
    }

    @Test
    public void navigationUploadsItsFixInBaiduCoordinatesAtMostOnceInFiveMinutes() throws Exception {
        inTransport();
        openHome(R.id.scroll_yunshuzhong);
        homeFragment().onLocationChange(new AMapNaviLocation(new NaviLatLng(39.5, 116.8), 1, 10f, 60f));
        homeFragment().onLocationChange(new AMapNaviLocation(new NaviLatLng(39.6, 116.9), 1, 10f, 60f));
        // BD-09 lies about 0.006 north and 0.0065 east of GCJ-02 here.
        waitFor(() -> uploaded(39.506).size() == 1);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(uploaded(39.606).isEmpty());
        JSONObject fix = uploaded(39.506).get(0);
        assertEquals(116.8065, fix.getDoubleValue("lon"), 1e-3);
        assertTrue(fix.getString("street").endsWith("(1)"));
    }

    @Test
    public void anOrderWithoutAVehicleAsksToAssignOne() throws Exception {
        order().put("vn", "");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && d.findViewById(R.id.tv_header) != null
                && "车辆指派指示".equals(((TextView) d.findViewById(R.id.tv_header)).getText().toString())));
        Dialog prompt = ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && d.findViewById(R.id.tv_header) != null
                && "车辆指派指示".equals(((TextView) d.findViewById(R.id.tv_header)).getText().toString())).findFirst().get();
        assertEquals("您有1车辆还未指派，请及时处理。", ((TextView) prompt.findViewById(R.id.tv_content)).getText().toString());
        prompt.findViewById(R.id.btn_submit).performClick();
        assertTrue(nextStarted(HdcBrowserActivity.class).getStringExtra("webUrl").endsWith("&oid=5001"));
    }

    @Test
    public void anUnsignedAgreementAsksToSignIt() throws Exception {
        order().put("signed", "0");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(((TextView) popup.findViewById(R.id.tv_pop_content)).getText().toString().startsWith("您有1个货物运输协议未签署"));
        popup.findViewById(R.id.tv_go_see).performClick();
        Intent sign = nextStarted(HdcBrowserActivity.class);
        assertEquals("协议签署", sign.getStringExtra("title"));
        assertTrue(sign.getStringExtra("webUrl").startsWith("http://api.freight.example:85/Contract/SignContractPage?"));
    }

    @Test
    public void anOfferOpensTheSourceTabOnItsLineAndTheOffersAreShared() throws Exception {
        ListView offers = openOffers();
        home.findViewById(R.id.share_goods_tv).performClick();
        assertTrue(nextStarted(FenxiangH5Activity.class).getStringExtra("webUrl").startsWith("http://api.freight.example:85/Share/WaitToBeLoaded?"));
        home.findViewById(R.id.my_order_tv).performClick();
        assertEquals("接单历史", nextStarted(HdcBrowserActivity.class).getStringExtra("title"));

        Driver.tap(offers.getChildAt(0).findViewById(R.id.lay_title_item));
        GrabOrderFragment sources = (GrabOrderFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof GrabOrderFragment).findFirst().get();
        assertTrue(!sources.isHidden() && homeFragment().isHidden());
        assertEquals("北京", ((TextView) sources.getView().findViewById(R.id.tv_fromcity)).getText().toString());
        assertEquals("上海", ((TextView) sources.getView().findViewById(R.id.tv_tocity)).getText().toString());
    }

    @Test
    public void anOfferFiltersTheSourceListAlsoAfterItHasLoaded() throws Exception {
        ListView offers = openOffers();
        activity.findViewById(R.id.tab_source).performClick();
        ListView sources = activity.findViewById(R.id.lv_supply_hall);
        waitFor(() -> sources.getAdapter().getCount() - 1 == 10);
        activity.findViewById(R.id.tab_home).performClick();
        waitFor(() -> offers.getAdapter().getCount() == 2 && !loading());
        offers.getAdapter().getView(0, null, offers).findViewById(R.id.lay_title_item).performClick();
        waitFor(() -> sources.getAdapter().getCount() - 1 == 1);
        View row = sources.getAdapter().getView(1, null, sources);
        assertEquals("北京", ((TextView) row.findViewById(R.id.tv_from)).getText().toString());
        assertEquals("上海", ((TextView) row.findViewById(R.id.tv_to)).getText().toString());
    }

    @Test
    public void withoutOffersTheDriverPublishesOne() throws Exception {
        store.list("transportOrders").clear();
        store.list("waitOrders").clear();
        openHome(R.id.lay_jiedan);
        home.findViewById(R.id.lay_order).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult publish = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(DriverPubOrderActivity.class.getName(), publish.intent.getComponent().getClassName());
        assertEquals(6, publish.requestCode & 0xffff);
    }

    @Test
    public void navigationWithNoStopLeftShowsTheServersReason() throws Exception {
        inTransport();
        for (Object stop : order().getJSONArray("lcarr")) {
            ((JSONObject) stop).put("edtstr", "12-14 08:35");
        }
        openHome(R.id.scroll_yunshuzhong);
        home.findViewById(R.id.ll_navigation).performClick();
        waitFor(() -> "当前没有需要打卡的途经点".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(received("/SignPosition/NaviStartReport").isEmpty());
    }

    @Test
    public void theUnreadCountShowsBesideMessagesWhichOpenOnATap() throws Exception {
        openHome(R.id.lay_daijiedan);
        View count = home.findViewById(R.id.tv_msg_num);
        waitFor(count::isShown);
        android.graphics.Rect word = new android.graphics.Rect(), number = new android.graphics.Rect();
        home.findViewById(R.id.tv_moreitem).getGlobalVisibleRect(word);
        count.getGlobalVisibleRect(number);
        assertEquals("1", ((TextView) count).getText().toString());
        assertTrue(word + " " + number, !android.graphics.Rect.intersects(word, number));

        Driver.tap(home.findViewById(R.id.relative_msg_center));
        nextStarted(MyMessageActivity.class);
    }
}
