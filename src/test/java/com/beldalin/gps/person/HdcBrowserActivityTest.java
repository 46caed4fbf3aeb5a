package com.beldalin.gps.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.beldalin.gps.Driver;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beldalin.gps.application.AppPreferences;
import com.beldalin.gps.bean.LogonBean;
import com.beldalin.gps.main.StartActivity;
import com.beldalin.gps.server.BackendServer;
import com.beldalin.gps.server.Store;
import com.beldalin.gps.util.ActivityStack;
import com.orhanobut.hawk.Hawk;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.ycyhe6gps.gps.R;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HdcBrowserActivityTest {
    private static final String PAGE = "http://api.freight.example:85/H5/Help";
    private Store store;
    private ActivityController<HdcBrowserActivity> controller;
    /** Every screen opened, closed after the test so that none stays registered for events. */
    private final List<ActivityController<HdcBrowserActivity>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        store = BackendServer.start().store();
        store.reset();
        ActivityStack.getInstance().clearActivities();
        logIn("13800000001", "tk-browser");
    }

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
        WXAPIFactory.setWXAppInstalled(false, 0);
        ActivityStack.getInstance().setLoggingOut(false);
        for (ActivityController<HdcBrowserActivity> c : opened) {
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
    }

    /** The driver as a login leaves him: the phone, the profile and the session token kept. */
    static void logIn(String phone, String token) {
        store().driverByPhone(phone).put("tk", token);
        Application app = RuntimeEnvironment.getApplication();
        new AppPreferences(app).setPhoneNum(phone);
        LogonBean bean = new LogonBean();
        new AppPreferences(app, phone).setLogonBean(bean);
        Hawk.put("token_key", token);
    }

    private static Store store() {
        return BackendServer.start().store();
    }

    private HdcBrowserActivity open(String url, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HdcBrowserActivity.class);
        intent.putExtra("webUrl", url);
        intent.putExtra("title", title);
        controller = Robolectric.buildActivity(HdcBrowserActivity.class, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    private static WebView webview(Activity activity) {
        return activity.findViewById(R.id.webview);
    }

    private static Object bridge(Activity activity) {
        return shadowOf(webview(activity)).getJavascriptInterface("HDC");
    }

    /** Idles the main looper until the condition holds (an HTTP reply has been handled). */
    private static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!online) {
            shadowOf(cm).setActiveNetworkInfo(null);
        }
    }

    @Test
    public void thePageLoadsOnlineAndTheErrorViewWithRetryShowsOffline() {
        HdcBrowserActivity online = open(PAGE, "帮助");
        assertEquals(PAGE, shadowOf(webview(online)).getLastLoadedUrl());
        assertEquals("帮助", ((TextView) online.findViewById(R.id.tv_center)).getText().toString());
        assertEquals(View.GONE, online.findViewById(R.id.ll_error).getVisibility());
        controller.pause().stop().destroy();

        setOnline(false);
        HdcBrowserActivity offline = open(PAGE, "帮助");
        assertNull(shadowOf(webview(offline)).getLastLoadedUrl());
        assertEquals(View.VISIBLE, offline.findViewById(R.id.ll_error).getVisibility());
        assertEquals(View.GONE, offline.findViewById(R.id.ll_web).getVisibility());
        offline.findViewById(R.id.tv_refresh).performClick();
        assertEquals(PAGE, shadowOf(webview(offline)).getLastLoadedUrl());
        assertEquals(View.VISIBLE, offline.findViewById(R.id.ll_web).getVisibility());
    }

    @Test
    public void theBridgeAnswersTheLoggedInDriverAndAnUploadedPhotoCallsThePageBack() throws Exception {
        HdcBrowserActivity activity = open(PAGE, "单据上传");
        HdcBrowserActivity.JavaScriptInterface hdc = (HdcBrowserActivity.JavaScriptInterface) bridge(activity);
        assertEquals("tk-browser", hdc.getToken());
        assertEquals("13800000001", hdc.getPhoneNum());

        // the page asks for a photo; the driver picks the watermark camera and takes one
        hdc.UpLoadPhoto("7", "onPhoto");
        takeWatermarkPhoto(activity, picture());

        Driver.waitUntil(() -> String.valueOf(shadowOf(webview(activity)).getLastLoadedUrl()).startsWith("javascript:onPhoto("));
        String call = shadowOf(webview(activity)).getLastLoadedUrl();
        assertTrue(call, call.endsWith("')"));
        JSONObject photo = JSON.parseArray(call.substring("javascript:onPhoto('".length(), call.length() - 2)).getJSONObject(0);
        List<Map<String, String>> uploads = store.received("/home/appupload");
        assertEquals(1, uploads.size());
        assertEquals("7", uploads.get(0).get("photoType"));
        assertEquals(store.list("photos").getJSONObject(0).getString("photoID"), photo.getString("photoId"));
        assertTrue(photo.getString("pictureUrl").endsWith(photo.getString("photoId") + ".jpg"));
        assertEquals("7", photo.getString("type"));
    }

    /** Chooses the watermark camera in the photo dialog and hands back the shot's path. */
    private static void takeWatermarkPhoto(HdcBrowserActivity activity, String path) {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Dialog options = ShadowDialog.getLatestDialog();
        options.findViewById(R.id.alnoRel).performClick();
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("alnorel.MyCaremaActivity", camera.getComponent().getClassName());
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("water_camera_path", path));
    }

    private static String picture() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.jpg");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    @Test
    public void aPhotoThatCannotBeReadIsNotUploadedAndTheDriverIsToldSo() throws Exception {
        HdcBrowserActivity activity = open(PAGE, "单据上传");
        ((HdcBrowserActivity.JavaScriptInterface) bridge(activity)).UpLoadPhoto("7", "onPhoto");
        takeWatermarkPhoto(activity, new File(activity.getCacheDir(), "missing.jpg").getAbsolutePath());
        Driver.waitUntil(() -> "上传失败，请重新上传".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("上传失败，请重新上传", ShadowToast.getTextOfLatestToast());
        assertTrue(store.list("photos").isEmpty());
    }

    @Test
    public void aPhotoChoiceBroadcastOfAnotherScreenIsIgnored() {
        HdcBrowserActivity activity = open(PAGE, "单据上传");
        String before = shadowOf(webview(activity)).getLastLoadedUrl();
        // MyInfoFragment's album sends SINGLE_SELECT_OK without this screen's flag, nothing selected
        activity.sendBroadcast(new Intent("SINGLE_SELECT_OK"));
        activity.sendBroadcast(new Intent("SINGLE_SELECT_OK").putExtra("flag", "HdcBrowserActivity"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, shadowOf(webview(activity)).getLastLoadedUrl());
    }

    /**
     * Runs the page's call on a thread of its own, as the WebView's bridge does, then idles the main
     * thread; what the call throws there fails the test (the app's crash handler would end the VM).
     */
    private static void onBridgeThread(Runnable call) throws InterruptedException {
        List<Throwable> thrown = new ArrayList<>();
        Thread bridgeThread = new Thread(call);
        bridgeThread.setUncaughtExceptionHandler((t, e) -> thrown.add(e));
        bridgeThread.start();
        bridgeThread.join();
        assertTrue(String.valueOf(thrown), thrown.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void thePageSetsTheTitleFromItsOwnThread() throws Exception {
        HdcBrowserActivity activity = open(PAGE, "帮助");
        HdcBrowserActivity.JavaScriptInterface hdc = (HdcBrowserActivity.JavaScriptInterface) bridge(activity);
        onBridgeThread(() -> hdc.SetTitle("运费说明"));
        assertEquals("运费说明", ((TextView) activity.findViewById(R.id.tv_center)).getText().toString());
    }

    @Test
    public void thePagesCallAndExpiredSessionShowTheirDialogsFromItsOwnThread() throws Exception {
        HdcBrowserActivity activity = open(PAGE, "帮助");
        HdcBrowserActivity.JavaScriptInterface hdc = (HdcBrowserActivity.JavaScriptInterface) bridge(activity);
        onBridgeThread(() -> hdc.call("4006001234"));
        Dialog call = ShadowDialog.getLatestDialog();
        assertTrue(call != null && call.isShowing());
        assertEquals("联系电话：4006001234", ((TextView) call.findViewById(R.id.tv_content)).getText().toString());
        call.dismiss();
        onBridgeThread(hdc::TokenExpired);
        Dialog expired = ShadowDialog.getLatestDialog();
        assertTrue(expired != call && expired.isShowing());
        assertEquals("登录失效", ((TextView) expired.findViewById(R.id.tv_header)).getText().toString());
    }

    @Test
    public void backGoesThroughThePageHistoryThenToTheStartScreenWhenLast() {
        HdcBrowserActivity activity = open(PAGE, "帮助");
        WebView webview = webview(activity);
        shadowOf(webview).setCanGoBack(true);
        activity.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(webview).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        shadowOf(webview).setCanGoBack(false);
        activity.findViewById(R.id.linear_back).performClick();
        assertEquals(StartActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closingTheScreenDestroysTheWebView() {
        HdcBrowserActivity activity = open(PAGE, "帮助");
        WebView webview = webview(activity);
        controller.pause().stop().destroy();
        assertTrue(shadowOf(webview).wasDestroyCalled());
    }

    @Test
    public void aWeChatSignInCodeBindsTheDriverAndTellsThePage() throws Exception {
        WXAPIFactory.setWXAppInstalled(true, 0x22000001);
        HdcBrowserActivity activity = open(PAGE, "绑定微信");
        ((HdcBrowserActivity.JavaScriptInterface) bridge(activity)).OpenWeixinLogon();
        BaseReq req = WXAPIFactory.sentRequests.get(WXAPIFactory.sentRequests.size() - 1);
        SendAuth.Resp cancelled = new SendAuth.Resp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        Driver.answerWeChat(req, cancelled);
        assertEquals("javascript:setStatus('0')", shadowOf(webview(activity)).getLastLoadedUrl());
        SendAuth.Resp signedIn = new SendAuth.Resp();
        signedIn.code = "wx-code-1";
        Driver.answerWeChat(req, signedIn);
        Driver.waitUntil(() -> "javascript:setStatus('1')".equals(shadowOf(webview(activity)).getLastLoadedUrl()));
        assertEquals("javascript:setStatus('1')", shadowOf(webview(activity)).getLastLoadedUrl());
        assertEquals("wx-code-1", store.driverByPhone("13800000001").getString("wxcode"));
    }
}
