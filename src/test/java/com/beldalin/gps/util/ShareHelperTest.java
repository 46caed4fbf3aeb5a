package com.beldalin.gps.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.beldalin.gps.Driver;
import com.beldalin.gps.application.AppPreferences;
import com.beldalin.gps.bean.LogonBean;
import com.beldalin.gps.bean.ShareBean;
import com.beldalin.gps.person.HdcBrowserActivity;
import com.beldalin.gps.server.BackendServer;
import com.beldalin.gps.server.Store;
import com.orhanobut.hawk.Hawk;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.tencent.mm.sdk.modelbase.BaseResp;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ShareHelperTest {
    private static final String PHONE = "13800000001";
    private Store store;
    /** Every screen opened, closed after the test so that none stays registered for events. */
    private static final List<ActivityController<HdcBrowserActivity>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        store = BackendServer.start().store();
        store.reset();
        ActivityStack.getInstance().clearActivities();
        store.driverByPhone(PHONE).put("tk", "tk-share");
        AppPreferences app = new AppPreferences(RuntimeEnvironment.getApplication());
        app.setPhoneNum(PHONE);
        Hawk.put("token_key", "tk-share");
        LogonBean driver = new LogonBean();
        driver.setDriverID("10001");
        new AppPreferences(RuntimeEnvironment.getApplication(), PHONE).setLogonBean(driver);
        ShareBean bean = new ShareBean();
        bean.setTitle("抢红包啦");
        bean.setContent("好多车红包");
        bean.setWebUrl("http://api.freight.example:85/Share/Red?did=");
        bean.setImgUrl("");
        new AppPreferences(RuntimeEnvironment.getApplication(), PHONE).setShareBean(bean);
        WXAPIFactory.setWXAppInstalled(false, 0);
        WXAPIFactory.sentRequests.clear();
        Tencent.requests.clear();
    }

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
        for (ActivityController<HdcBrowserActivity> c : opened) {
            c.pause().stop().destroy();
        }
        opened.clear();
    }

    private static HdcBrowserActivity open(String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HdcBrowserActivity.class);
        intent.putExtra("webUrl", "http://api.freight.example:85/H5/Red");
        intent.putExtra("title", title);
        ActivityController<HdcBrowserActivity> controller = Robolectric.buildActivity(HdcBrowserActivity.class, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** The browser's 分享 button and then one target of the share menu. */
    private static void shareFromMenu(HdcBrowserActivity activity, int target) {
        activity.findViewById(R.id.btn_titlebar_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(target).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String latestDialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView content = dialog.findViewById(R.id.tv_content);
        return content == null ? "" : content.getText().toString();
    }

    @Test
    public void aWeChatShareAsksToInstallWeChatWhenMissingAndSendsTheLinkWhenPresent() throws Exception {
        HdcBrowserActivity activity = open(activity().getString(R.string.str_red_grad));
        shareFromMenu(activity, R.id.btn_wxf);
        assertEquals("您没有安装微信，请您安装微信后再分享", latestDialogText());
        assertTrue(WXAPIFactory.sentRequests.isEmpty());

        WXAPIFactory.setWXAppInstalled(true, 0x22000001);
        shareFromMenu(activity, R.id.btn_wxfc);
        Driver.waitUntil(() -> !WXAPIFactory.sentRequests.isEmpty());
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.sentRequests.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertEquals("http://api.freight.example:85/Share/Red?did=10001", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals("好多车红包", req.message.title);
    }

    private static android.app.Application activity() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void aWeChatTooOldForTimelineSharesGetsTheVersionPromptAndNothingIsSent() {
        WXAPIFactory.setWXAppInstalled(true, 0x21020001);
        HdcBrowserActivity activity = open(activity().getString(R.string.str_red_grad));
        shareFromMenu(activity, R.id.btn_wxf);
        assertEquals("您的微信版本太低不支持朋友圈分享,请更新到最新版本。", latestDialogText());
        assertTrue(WXAPIFactory.sentRequests.isEmpty());
    }

    @Test
    public void aFinishedWeChatShareIsLoggedAndTheExperienceShown() throws Exception {
        WXAPIFactory.setWXAppInstalled(true, 0x22000001);
        HdcBrowserActivity activity = open(activity().getString(R.string.str_red_grad));
        shareFromMenu(activity, R.id.btn_wxf);
        Driver.waitUntil(() -> !WXAPIFactory.sentRequests.isEmpty());
        SendMessageToWX.Resp cancelled = new SendMessageToWX.Resp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        Driver.answerWeChat(WXAPIFactory.sentRequests.get(0), cancelled);
        assertTrue(store.received("/AppV48/RecordShareLog").isEmpty());
        // WeChat answers that the share went through
        Driver.answerWeChat(WXAPIFactory.sentRequests.get(0), new SendMessageToWX.Resp());
        Driver.waitUntil(() -> "经验+10".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("经验+10", ShadowToast.getTextOfLatestToast());
        List<Map<String, String>> logs = store.received("/AppV48/RecordShareLog");
        assertEquals(1, logs.size());
        assertEquals("1", logs.get(0).get("sharetp"));
        assertEquals("http://api.freight.example:85/Share/Red?did=10001", logs.get(0).get("shareurl"));
        assertEquals("130", store.data().getJSONObject("personal").getJSONObject("10001").getString("totexpce"));
    }

    @Test
    public void aFinishedWeChatShareOfThePagesShareDialogIsLoggedOnceWithItsLinkAndType() throws Exception {
        WXAPIFactory.setWXAppInstalled(true, 0x22000001);
        HdcBrowserActivity activity = open("活动");
        ((HdcBrowserActivity.JavaScriptInterface) shadowOf((android.webkit.WebView) activity.findViewById(R.id.webview))
                .getJavascriptInterface("HDC")).showShareDialog("招募司机", "注册就送油卡", "http://api.freight.example:85/H5/Join", "");
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_wxfc).performClick();
        Driver.waitUntil(() -> !WXAPIFactory.sentRequests.isEmpty());
        SendMessageToWX.Resp cancelled = new SendMessageToWX.Resp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        Driver.answerWeChat(WXAPIFactory.sentRequests.get(0), cancelled);
        Driver.answerWeChat(WXAPIFactory.sentRequests.get(0), new SendMessageToWX.Resp());

        Driver.waitFor(() -> !store.received("/AppV48/RecordShareLog").isEmpty());
        Thread.sleep(500); // a second log would be on its way by now
        List<Map<String, String>> logs = store.received("/AppV48/RecordShareLog");
        assertEquals(1, logs.size());
        assertEquals("2", logs.get(0).get("sharetp"));
        assertEquals("http://api.freight.example:85/H5/Join", logs.get(0).get("shareurl"));
    }

    @Test
    public void theQqAndQzoneButtonsOfThePagesShareDialogSendThereAndAFinishedQqShareIsReported() throws Exception {
        HdcBrowserActivity activity = open("活动");
        HdcBrowserActivity.JavaScriptInterface hdc = (HdcBrowserActivity.JavaScriptInterface)
                shadowOf((android.webkit.WebView) activity.findViewById(R.id.webview)).getJavascriptInterface("HDC");
        hdc.showShareDialog("招募司机", "注册就送油卡", "http://api.freight.example:85/H5/Join", "");
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_qz).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        hdc.showShareDialog("招募司机", "注册就送油卡", "http://api.freight.example:85/H5/Join", "");
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_qq).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, Tencent.requests.size());
        assertEquals("shareToQzone", Tencent.requests.get(0).method);
        assertEquals("shareToQQ", Tencent.requests.get(1).method);
        assertEquals("http://api.freight.example:85/H5/Join", Tencent.requests.get(1).params.getString("targetUrl"));
        assertEquals(3, ShareHelper.shareType);

        // QQ answers that the share went through
        ShareHelper.qqListener.onComplete(null);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        Driver.waitUntil(() -> !store.received("/AppV48/RecordShareLog").isEmpty());
        Map<String, String> log = store.received("/AppV48/RecordShareLog").get(0);
        assertEquals("3", log.get("sharetp"));
        assertEquals("http://api.freight.example:85/H5/Join", log.get("shareurl"));
    }

    @Test
    public void aShareThatCrossesAGradeShowsTheUpgradeAndKeepsTheNewGrade() throws Exception {
        store.data().getJSONObject("personal").getJSONObject("10001").put("totexpce", "195");
        WXAPIFactory.setWXAppInstalled(true, 0x22000001);
        HdcBrowserActivity activity = open(activity().getString(R.string.str_red_grad));
        shareFromMenu(activity, R.id.btn_wxf);
        Driver.waitUntil(() -> !WXAPIFactory.sentRequests.isEmpty());
        Driver.answerWeChat(WXAPIFactory.sentRequests.get(0), new SendMessageToWX.Resp());
        Driver.waitUntil(() -> "恭喜您升到3级".equals(latestDialogText()));
        assertEquals("恭喜您升到3级", latestDialogText());
        assertEquals("3", new AppPreferences(activity, PHONE).getLogonBean().getGid());
    }
}
