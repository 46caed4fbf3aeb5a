package com.beldalin.gps.person;

import com.beldalin.gps.Driver;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.beldalin.gps.active.ApproveActivity;
import com.beldalin.gps.bdface.FaceLivenessExpActivity;
import com.beldalin.gps.main.MainActivity;
import com.beldalin.gps.main.StartActivity;
import com.beldalin.gps.mainnew.ChooseCarActivity;
import com.beldalin.gps.dialog.PromptDialogManager;
import com.beldalin.gps.person.headphoto.ImageCropActivity;
import com.beldalin.gps.server.BackendServer;
import com.beldalin.gps.server.Store;
import com.beldalin.gps.util.StorageUtil;
import com.beldalin.gps.vipcenter.VipcenterActivity;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.ycyhe6gps.gps.R;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Base64;


@RunWith(RobolectricTestRunner.class)
public class PersonActionsTest {
    private final Store store = BackendServer.start().store();

    @Before
    public void setUp() {
        store.reset();
    }

    @After
    public void tearDown() {
        WXAPIFactory.setWXAppInstalled(false, 0);
        WXAPIFactory.sentRequests.clear();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private JSONObject personal(String dID) {
        return store.data().getJSONObject("personal").getJSONObject(dID);
    }

    /** Logs in, shows the me tab and waits for its personal data. */
    private MainActivity meTab(String phone) {
        assertTrue(Driver.logIn(phone, "123456"));
        MainActivity main = Driver.open(MainActivity.class);
        int asked = store.received("/AppV3/GetPersonaldata").size();
        main.findViewById(R.id.tab_mine).performClick();
        Driver.waitFor(() -> store.received("/AppV3/GetPersonaldata").size() > asked);
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drops what the tab opened on its own
        }
        return main;
    }

    @Test
    public void eachEntryOfTheMeTabOpensItsScreen() {
        personal("10001").put("IsLotteryTips", 1);
        new com.beldalin.gps.application.AppPreferences(RuntimeEnvironment.getApplication()).setNewVersionCode(Integer.MAX_VALUE);
        MainActivity main = meTab("13800000001");
        // a waiting lottery is marked on its row, and a newer version by its mark
        View page = main.getWindow().getDecorView();
        assertEquals("待抽奖", ((TextView) Driver.beside(page, "抽奖活动", R.id.tv_IsLotteryTips)).getText().toString());
        View newer = Driver.withText(page, "有新版本");
        assertTrue("no 有新版本", newer != null && newer.isShown());
        // the running bills' count is the mark of the 我的运单 row, level with its word, and a tap on it opens the bills
        View tab = (View) main.findViewById(R.id.relative_lottery).getParent();
        View bills = Driver.withText(tab, "我的运单");
        TextView billCount = (TextView) Driver.beside(tab, "我的运单", R.id.tv_proceeding_bill_num);
        assertEquals("2", billCount.getText().toString());
        Driver.tap(billCount);
        assertEquals("NewMybillListActivity", shadowOf(main).getNextStartedActivity().getComponent().getShortClassName()
                .replaceFirst(".*\\.", ""));
        int[] row = new int[2];
        int[] mark = new int[2];
        bills.getLocationInWindow(row);
        billCount.getLocationInWindow(mark);
        assertTrue("the count is not in the 我的运单 row", Math.abs(row[1] + bills.getHeight() / 2 - mark[1] - billCount.getHeight() / 2) <= 1);
        // nothing fills or shows the_phonenum: it takes no room
        assertEquals(View.GONE, main.findViewById(R.id.the_phonenum).getVisibility());
        int[] entries = {R.id.relative_myInfo, R.id.tv_myOil, R.id.relative_vip, R.id.tv_myInfo, R.id.relative_myException,
                R.id.tv_myBill, R.id.relative_contactServiceCenter, R.id.relative_tools, R.id.relative_about,
                R.id.relative_myCorporation, R.id.relative_yindao, R.id.relative_sharemoney, R.id.tv_myWallet, R.id.tv_setting};
        String[] screens = {"GradeActivity", "E6OilCheckActivity", "VipcenterActivity", "E6ActivityPersonDetail",
                "HdcBrowserActivity", "NewMybillListActivity", "HdcBrowserActivity", "ToolsActivity", "E6ActivityAbout",
                "AttenCorpActivity", "NoviceGuideActivity", "FenxiangH5Activity", "BalanceWalletActivity", "E6ActivitySetting"};
        for (int i = 0; i < entries.length; i++) {
            Driver.tap(main.findViewById(entries[i]));
            assertEquals(screens[i], shadowOf(main).getNextStartedActivity().getComponent().getShortClassName()
                    .replaceFirst(".*\\.", ""));
        }
        Driver.tap(Driver.withText(main.getWindow().getDecorView(), "VIP"));
        assertEquals(VipcenterActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        Driver.tap(main.findViewById(R.id.relative_setpermission));
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        Driver.tap(main.findViewById(R.id.relative_lottery));
        assertEquals("抽奖活动暂未开启，敬请期待！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCaptainsProfileShowsTheFleetAndItsButtonOffersTheServiceCall() {
        MainActivity main = meTab("13800000008");
        Driver.tap(main.findViewById(R.id.relative_myCar));
        assertEquals(ChooseCarActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        Driver.tap(main.findViewById(R.id.tv_myInfo));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(E6ActivityCheduiDetail.class.getName(), next.getComponent().getClassName());
        E6ActivityCheduiDetail profile = Robolectric.buildActivity(E6ActivityCheduiDetail.class, next).setup().get();
        TextView corp = profile.findViewById(R.id.tv_corp_name);
        Driver.waitFor(() -> "顺达物流车队".contentEquals(corp.getText()));
        assertEquals("9.6米;厢式货车", ((TextView) profile.findViewById(R.id.tv_main_cartype)).getText().toString());
        assertEquals("北京-上海", ((TextView) profile.findViewById(R.id.tv_main_line)).getText().toString());
        View line = Driver.withText(profile.getWindow().getDecorView(), "运营线路");
        assertTrue(line != null && line.isShown() && Driver.withText((View) line.getParent(), "北京-上海") != null);
        assertEquals("审核通过", ((TextView) profile.findViewById(R.id.tv_person_audsate)).getText().toString());
        assertEquals("修改资料", ((TextView) profile.findViewById(R.id.btn_comfirm)).getText().toString());

        profile.findViewById(R.id.btn_comfirm).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals("联系客服", ((TextView) prompt.findViewById(R.id.btn_submit)).getText().toString());
        String message = ((TextView) prompt.findViewById(R.id.tv_content)).getText().toString();
        prompt.findViewById(R.id.btn_submit).performClick();
        Intent call = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertTrue(message, message.contains(call.getData().getSchemeSpecificPart()));
    }

    @Test
    public void aCaptainWithoutIdentityCheckIsSentToTheFaceCheckAndPassingItChangesTheButton() {
        personal("10008").put("IdentityStatus", 0);
        assertTrue(Driver.logIn("13800000008", "123456"));
        E6ActivityCheduiDetail profile = Driver.open(E6ActivityCheduiDetail.class);
        TextView status = profile.findViewById(R.id.tv_person_audsate);
        Driver.waitFor(() -> "身份未认证".contentEquals(status.getText()) && profile.findViewById(R.id.btn_comfirm).isEnabled());
        assertEquals("身份认证", ((TextView) profile.findViewById(R.id.btn_comfirm)).getText().toString());

        profile.findViewById(R.id.btn_comfirm).performClick();
        ShadowActivity.IntentForResult face = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(FaceLivenessExpActivity.class.getName(), face.intent.getComponent().getClassName());
        assertEquals(1003, face.requestCode);
        shadowOf(profile).receiveResult(face.intent, Activity.RESULT_OK, new Intent().putExtra("validate", 1));
        assertEquals("审核通过", status.getText().toString());
        assertEquals("修改资料", ((TextView) profile.findViewById(R.id.btn_comfirm)).getText().toString());
        Driver.tap(profile.findViewById(R.id.linear_back));
        assertTrue(profile.isFinishing());
    }

    @Test
    public void aCameraPhotoCroppedOnTheMeTabIsUploadedAsTheHeadPicture() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = meTab("13800000001");
        Driver.tap(main.findViewById(R.id.relative_icon));
        ShadowDialog.getLatestDialog().findViewById(R.id.photoCamera).performClick();
        Intent camera = shadowOf(main).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap taken = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(new File(StorageUtil.getStoragePath(main), output.getLastPathSegment()))) {
            taken.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, new Intent());

        Intent crop = shadowOf(main).getNextStartedActivity();
        assertEquals(ImageCropActivity.class.getName(), crop.getComponent().getClassName());
        ImageCropActivity cropper = Robolectric.buildActivity(ImageCropActivity.class, crop).setup().get();
        cropper.findViewById(R.id.btn_crop_ok).performClick();
        shadowOf(main).receiveResult(crop, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());

        Driver.waitFor(() -> "上传头像成功！".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject photo = store.find("photos", "photoType", "111");
        assertEquals(photo.getString("imgurl"), store.driverByPhone("13800000001").getString("prUrl"));
    }

    /** Opens the settings from the me tab (which hands over the WeChat binding). */
    private E6ActivitySetting settingsFromTheMeTab() {
        // Settings screens of earlier tests are never destroyed, so they stay on the default bus and would each
        // send WeChat's code again, answered after their test; a fresh bus leaves only this test's screen on it.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        MainActivity main = meTab("13800000001");
        Intent[] next = new Intent[1];
        // The WeChat flags come with the personal data, whose reply may follow the request a little later.
        Driver.waitFor(() -> {
            Driver.tap(main.findViewById(R.id.tv_setting));
            next[0] = shadowOf(main).getNextStartedActivity();
            return next[0] != null && next[0].getStringExtra("bwx") != null;
        });
        return Robolectric.buildActivity(E6ActivitySetting.class, next[0]).setup().get();
    }

    @Test
    public void weChatIsBoundWithTheCodeWeChatGivesAndUnboundAfterTheConfirm() throws Exception {
        WXAPIFactory.setWXAppInstalled(true, 0x22000001);
        E6ActivitySetting settings = settingsFromTheMeTab();
        TextView bind = settings.findViewById(R.id.tv_bindweixin);
        assertEquals("绑定", bind.getText().toString());
        bind.performClick();
        SendAuth.Req auth = (SendAuth.Req) WXAPIFactory.sentRequests.get(WXAPIFactory.sentRequests.size() - 1);
        assertEquals("snsapi_userinfo", auth.scope);
        // WeChat answers the sign-in with a code for this driver
        SendAuth.Resp signedIn = new SendAuth.Resp();
        signedIn.code = "wx-code-10001";
        Driver.answerWeChat(auth, signedIn);
        Driver.waitFor(() -> "解绑".contentEquals(bind.getText()));
        assertEquals("(老张)", ((TextView) settings.findViewById(R.id.tv_bindweixin_name)).getText().toString());
        assertEquals("1", personal("10001").getString("bwx"));

        bind.performClick();
        PopupWindow confirm = ReflectionHelpers.getField(settings, "popup");
        confirm.getContentView().findViewById(R.id.tv_go_see).performClick();
        Driver.waitFor(() -> "绑定".contentEquals(bind.getText()));
        assertEquals("0", personal("10001").getString("bwx"));
    }

    @Test
    public void aWeChatWithoutANicknameIsUnboundAfterTheConfirm() throws Exception {
        store.data().getJSONObject("wechatCodes").put("wx-code-10001", "");
        WXAPIFactory.setWXAppInstalled(true, 0x22000001);
        E6ActivitySetting settings = settingsFromTheMeTab();
        TextView bind = settings.findViewById(R.id.tv_bindweixin);
        bind.performClick();
        SendAuth.Resp signedIn = new SendAuth.Resp();
        signedIn.code = "wx-code-10001";
        Driver.answerWeChat(WXAPIFactory.sentRequests.get(WXAPIFactory.sentRequests.size() - 1), signedIn);
        Driver.waitFor(() -> "解绑".contentEquals(bind.getText()));

        bind.performClick();
        PopupWindow confirm = ReflectionHelpers.getField(settings, "popup");
        confirm.getContentView().findViewById(R.id.tv_go_see).performClick();
        Driver.waitFor(() -> "绑定".contentEquals(bind.getText()));
        assertEquals("0", personal("10001").getString("bwx"));
    }

    @Test
    public void weChatIsNotBoundWithoutWeChatOrWithACodeTheServerRefuses() throws Exception {
        E6ActivitySetting settings = settingsFromTheMeTab();
        TextView bind = settings.findViewById(R.id.tv_bindweixin);
        bind.performClick();
        assertEquals("未安装微信，请安装后再试", ShadowToast.getTextOfLatestToast());
        assertTrue(WXAPIFactory.sentRequests.isEmpty());

        WXAPIFactory.setWXAppInstalled(true, 0x22000001);
        shadowOf(Looper.getMainLooper()).idle();   // ButterKnife lets the next click through
        bind.performClick();
        SendAuth.Resp refused = new SendAuth.Resp();
        refused.code = "wx-code-unknown";
        Driver.answerWeChat(WXAPIFactory.sentRequests.get(0), refused);
        Driver.waitFor(() -> "绑定失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("绑定", bind.getText().toString());
        assertEquals("0", personal("10001").getString("bwx"));
    }

    @Test
    public void aNewerVersionIsMarkedOnTheMeTabDownloadedAndHandedToTheInstaller() throws Exception {
        MainActivity main = meTab("13800000001");
        assertFalse(main.findViewById(R.id.tv_hasNewVerson).isShown());
        store.data().getJSONObject("appVersion").put("sVersion", "2");
        E6ActivityAbout about = Driver.open(E6ActivityAbout.class);
        about.findViewById(R.id.btn_comfirm).performClick();
        Driver.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.findViewById(R.id.tv_hasNewVerson).isShown());
        assertTrue(meTab("13800000001").findViewById(R.id.tv_hasNewVerson).isShown());
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        update.findViewById(R.id.btn_submit).performClick();
        assertEquals("正在下载新版本…", ShadowToast.getTextOfLatestToast());

        Intent[] install = new Intent[1];
        Driver.waitFor(() -> (install[0] = shadowOf(about).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        byte[] served = Base64.getDecoder().decode(store.data().getJSONObject("appFiles").getString("freight.apk"));
        assertArrayEquals(served, Files.readAllBytes(new File(install[0].getData().getPath()).toPath()));
    }

    @Test
    public void theSettingsKeepTheVoicePromptAndTheSelfStartThatABootFollows() {
        assertTrue(Driver.logIn("13800000001", "123456"));
        E6ActivitySetting settings = Driver.open(E6ActivitySetting.class);
        CheckBox voice = settings.findViewById(R.id.cb_person_setting_prompt_voice);
        boolean voiceWasOn = voice.isChecked();
        Driver.tap(voice);
        Driver.tap(Driver.beside(settings.getWindow().getDecorView(), "开机自启动", R.id.img_person_setting_selfstart));
        assertEquals(!voiceWasOn, ((CheckBox) Driver.open(E6ActivitySetting.class).findViewById(R.id.cb_person_setting_prompt_voice)).isChecked());

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(StartActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFrozenAccountIsToldSoOnTheMeTabAndCanOnlyCallOrLeave() {
        assertTrue(Driver.logIn("13800000001", "123456"));
        store.driverByPhone("13800000001").put("audS", "3");
        MainActivity main = Driver.open(MainActivity.class);
        main.findViewById(R.id.tab_mine).performClick();
        Driver.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog frozen = ShadowDialog.getLatestDialog();
        assertEquals("账号冻结", ((TextView) frozen.findViewById(R.id.tv_header)).getText().toString());
        assertEquals("联系客服", ((TextView) frozen.findViewById(R.id.btn_submit)).getText().toString());
        frozen.findViewById(R.id.btn_cancle).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void theCertifyPromptSendsANewDriverToTheFormAndOthersToTheirProfileAndTheReviewPromptToTheProfile() {
        store.driverByPhone("13800000001").put("audS", "-2");
        assertTrue(Driver.logIn("13800000001", "123456"));
        MainActivity main = Driver.open(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drops what the main screen opened on its own
        }
        PromptDialogManager.getInstance().showCertifyPrompt(main);
        Dialog certify = ShadowDialog.getLatestDialog();
        assertEquals("请认证", ((TextView) certify.findViewById(R.id.tv_header)).getText().toString());
        certify.findViewById(R.id.btn_submit).performClick();
        assertEquals(ApproveActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        store.driverByPhone("13800000001").put("audS", "2");
        assertTrue(Driver.logIn("13800000001", "123456"));
        PromptDialogManager.getInstance().showCertifyPrompt(main);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        assertEquals(E6ActivityPersonDetail.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        PromptDialogManager.getInstance().showReviewDialog(main);
        PopupWindow review = ReflectionHelpers.getField(PromptDialogManager.getInstance(), "reviewDialog");
        assertTrue(review.isShowing());
        review.getContentView().findViewById(R.id.tv_go_see).performClick();
        assertEquals(E6ActivityPersonDetail.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
