package com.beldalin.gps.person;

import com.beldalin.gps.Driver;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import com.beldalin.gps.mvp.myoil.MyOilActivity;
import com.beldalin.gps.application.AppPreferences;
import android.support.v4.view.ViewPager;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.beldalin.gps.bean.ToolsBean;
import com.beldalin.gps.dialog.ModifyPwdActivty;
import com.beldalin.gps.main.MainActivity;
import com.beldalin.gps.main.StartActivity;
import com.beldalin.gps.mainnew.GuanzhuActivity;
import com.beldalin.gps.util.CacheUtil;
import com.orhanobut.hawk.Hawk;
import com.beldalin.gps.server.BackendServer;
import com.ycyhe6gps.gps.R;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PersonScreensTest {

    @Before
    public void setUp() {
        Driver.logInAfresh();
    }

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The eye in the first row under the field (or under the row holding it) that says 显示密码. */
    private static View eyeUnder(View field, int id) {
        for (View row = field; row.getParent() instanceof ViewGroup; row = (View) row.getParent()) {
            ViewGroup form = (ViewGroup) row.getParent();
            for (int i = form.indexOfChild(row) + 1; i < form.getChildCount(); i++) {
                View word = Driver.withText(form.getChildAt(i), "显示密码");
                if (word != null) {
                    View eye = ((View) word.getParent()).findViewById(id);
                    assertNotNull("not beside 显示密码", eye);
                    return eye;
                }
            }
        }
        throw new AssertionError("no 显示密码 under " + field);
    }

    @Test
    public void theAccountScreenChangesThePasswordAndOnlyTheNewOneLogsIn() {
        UserAccActivity account = Driver.open(UserAccActivity.class);
        account.findViewById(R.id.lay_modify_pwd).performClick();
        Intent next = shadowOf(account).getNextStartedActivity();
        assertEquals(ModifyPwdActivty.class.getName(), next.getComponent().getClassName());
        ModifyPwdActivty modify = Robolectric.buildActivity(ModifyPwdActivty.class, next).setup().get();
        EditText old = modify.findViewById(R.id.et_oldpwd);
        View screen = modify.getWindow().getDecorView();
        // each field's caption stands at its start, in the field's own row
        assertEquals(old, Driver.beside(screen, "原密码", R.id.et_oldpwd));
        assertEquals(modify.findViewById(R.id.et_newpwd), Driver.beside(screen, "新密码", R.id.et_newpwd));
        View wrong = Driver.withText(screen, "原密码错误");
        assertNotNull("no 原密码错误", wrong);
        assertFalse(Driver.onScreen(wrong));
        Driver.tap(old);
        old.setText("111111");
        Driver.tap(modify.findViewById(R.id.et_newpwd));
        assertTrue("a wrong old password says so", Driver.onScreen(wrong));
        Driver.tap(old);
        old.setText("123456");
        assertTrue("typed hidden", old.getTransformationMethod() instanceof PasswordTransformationMethod);
        Driver.tap(eyeUnder(old, R.id.img_visible1));
        assertTrue(old.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        EditText fresh = modify.findViewById(R.id.et_newpwd);
        Driver.tap(fresh);
        assertFalse(Driver.onScreen(wrong));
        fresh.setText("654321");
        Driver.tap(eyeUnder(fresh, R.id.img_visible2));
        assertTrue(fresh.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        assertTrue(modify.findViewById(R.id.btn_right).isEnabled());
        Driver.tap(modify.findViewById(R.id.btn_right));
        assertTrue(Driver.waitUntil(modify::isFinishing));

        assertFalse(Driver.logIn("13800000001", "123456"));
        assertTrue(Driver.logIn("13800000001", "654321"));
    }

    @Test
    public void aPasswordChangedJustBeforeLeavingTheScreenIsKept() {
        ActivityController<ModifyPwdActivty> controller = Robolectric.buildActivity(ModifyPwdActivty.class).setup();
        ModifyPwdActivty modify = controller.get();
        ((EditText) modify.findViewById(R.id.et_oldpwd)).setText("123456");
        ((EditText) modify.findViewById(R.id.et_newpwd)).setText("654321");
        // the reply comes only after the screen is gone
        synchronized (BackendServer.start().store()) {
            Driver.tap(modify.findViewById(R.id.btn_right));
            controller.pause().stop().destroy();
        }
        Driver.waitFor(() -> "654321".equals(new AppPreferences(RuntimeEnvironment.getApplication()).getPwd()));
    }

    @Test
    public void feedbackIsSentOnlyWithText() {
        FeedBackActivity feedback = Driver.open(FeedBackActivity.class);
        assertFalse(feedback.findViewById(R.id.btn_comfirm).isEnabled());
        Driver.tap(feedback.findViewById(R.id.et_activity_feedback));
        ((EditText) feedback.findViewById(R.id.et_activity_feedback)).setText("装货地址不准");
        assertEquals("6/80", ((android.widget.TextView) feedback.findViewById(R.id.tv_activity_feedback_chat_num_indicator)).getText().toString());
        assertTrue(feedback.findViewById(R.id.btn_comfirm).isEnabled());
        Driver.tap(feedback.findViewById(R.id.btn_comfirm));
        assertTrue(Driver.waitUntil(feedback::isFinishing));
        List<Object> stored = BackendServer.start().store().list("feedbacks");
        assertEquals("装货地址不准", ((JSONObject) stored.get(0)).getString("rmk"));

        FeedBackActivity again = Driver.open(FeedBackActivity.class);
        ((EditText) again.findViewById(R.id.et_activity_feedback)).setText("再说一句");
        ((EditText) again.findViewById(R.id.et_activity_feedback)).setText("   ");
        assertFalse(again.findViewById(R.id.btn_comfirm).isEnabled());
        ((EditText) again.findViewById(R.id.et_activity_feedback)).setText(new String(new char[81]).replace('\0', '好'));
        assertEquals("80/80", ((android.widget.TextView) again.findViewById(R.id.tv_activity_feedback_chat_num_indicator)).getText().toString());
        Driver.tap(again.findViewById(R.id.linear_back));
        assertTrue(again.isFinishing());
    }

    @Test
    public void theSameVersionIsCurrentAndANewerOneOffersTheUpdate() {
        E6ActivityAbout about = Driver.open(E6ActivityAbout.class);
        about.findViewById(R.id.btn_comfirm).performClick();
        assertTrue(Driver.waitUntil(() -> "当前已是最新版本！".equals(ShadowToast.getTextOfLatestToast())));

        BackendServer.start().store().data().getJSONObject("appVersion").put("sVersion", "2");
        about.findViewById(R.id.btn_comfirm).performClick();
        assertTrue(Driver.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()));
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("修复已知问题\n", ((android.widget.TextView) update.findViewById(R.id.tv_content)).getText().toString());
        // the hotline line is only for prompts that ask for it (PromptDialog.showPhone)
        assertFalse(update.findViewById(R.id.tv_call_phone).isShown());
    }

    @Test
    public void aboutOpensThePrivacyPolicyAndGoesBack() {
        E6ActivityAbout about = Driver.open(E6ActivityAbout.class);
        assertTrue(Driver.onScreen(Driver.withText(about.getWindow().getDecorView(), "客服热线：400-555-0100")));
        Driver.tap(about.findViewById(R.id.btn_privacy_policy));
        Intent policy = shadowOf(about).getNextStartedActivity();
        assertEquals(HdcBrowserActivity.class.getName(), policy.getComponent().getClassName());
        assertEquals("隐私政策", policy.getStringExtra("title"));
        Driver.tap(about.findViewById(R.id.linear_back));
        assertTrue(about.isFinishing());
    }

    @Test
    public void eachRowOfTheSettingsOpensItsScreen() {
        E6ActivitySetting settings = Robolectric.buildActivity(E6ActivitySetting.class,
                new Intent().putExtra("bwx", "1").putExtra("gwx", "0")).setup().get();
        int[] rows = {R.id.rl_person_setting_acc, R.id.rl_person_setting_about, R.id.rl_person_setting_suggest, R.id.tv_guanzhuweixin};
        Class<?>[] screens = {UserAccActivity.class, E6ActivityAbout.class, FeedBackActivity.class, GuanzhuActivity.class};
        for (int i = 0; i < rows.length; i++) {
            Driver.tap(settings.findViewById(rows[i]));
            assertEquals(screens[i].getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        }
        Driver.tap(settings.findViewById(R.id.relative_setpermission));
        assertTrue(shadowOf(settings).getNextStartedActivity().getAction().contains("IGNORE_BATTERY_OPTIMIZATION"));
        Driver.tap(settings.findViewById(R.id.linear_back));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void eachScreenKnownOnlyByItsTitleClosesOnItsBack() {
        Class<?>[] screens = {GuanzhuActivity.class, com.beldalin.gps.guide.NoviceGuideActivity.class,
                com.beldalin.gps.active.LotteryActivity.class, com.beldalin.gps.active.E6OilCheckActivity.class,
                com.beldalin.gps.drivercommunity.friends.FriendsActivity.class};
        for (Class<?> screen : screens) {
            android.app.Activity shown = Robolectric.buildActivity(screen.asSubclass(android.app.Activity.class)).setup().get();
            Driver.tap(shown.findViewById(R.id.plain_back));
            assertTrue(screen.getSimpleName(), shown.isFinishing());
        }
        android.app.Activity welcome = Robolectric.buildActivity(com.beldalin.gps.rank.SurperVipWelcomeActivity.class,
                new Intent().putExtra("surpervipno", "88").putExtra("headurl", "")).setup().get();
        assertEquals("会员编号：88", ((TextView) welcome.findViewById(R.id.tv_surpervip_no)).getText().toString());
    }

    @Test
    public void loggingOutFromTheSettingsClearsTheLoginSoTheStartAsksForIt() {
        // storage is what a user can grant; WRITE_SETTINGS is never granted at runtime
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        E6ActivitySetting settings = Driver.open(E6ActivitySetting.class);
        Driver.tap(settings.findViewById(R.id.rl_person_setting_logoff));
        PopupWindow confirm = ReflectionHelpers.getField(settings, "popup");
        confirm.getContentView().findViewById(R.id.tv_go_see).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(settings.isFinishing());
        assertEquals("", CacheUtil.getCache(settings, "token_info"));
        StartActivity start = Driver.open(StartActivity.class);
        assertNotEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theToolsGridShowsTheTwoLocalToolsAndTheServersOnes() {
        ToolsActivity tools = Driver.open(ToolsActivity.class);
        GridView grid = tools.findViewById(R.id.gridview);
        assertTrue(Driver.waitUntil(() -> grid.getAdapter().getCount() == 4));
        assertEquals("企业通讯录", ((ToolsBean) grid.getAdapter().getItem(0)).getToolna());
        assertEquals("违章查询", ((ToolsBean) grid.getAdapter().getItem(2)).getToolna());
        Driver.tap(tools.findViewById(R.id.ll_back));
        assertTrue(tools.isFinishing());
    }

    /** Opens my profile with that audit and identity status and returns "status text / button text". */
    private String profileStatus(int audit, int identity) {
        JSONObject personal = BackendServer.start().store().data().getJSONObject("personal").getJSONObject("10001");
        personal.put("Status", audit);
        personal.put("IdentityStatus", identity);
        int asked = BackendServer.start().store().received("/AppV48/GetPersonaldataAppV48").size();
        E6ActivityPersonDetail profile = Driver.open(E6ActivityPersonDetail.class);
        Driver.waitUntil(() -> BackendServer.start().store().received("/AppV48/GetPersonaldataAppV48").size() > asked
                && Integer.valueOf(audit).equals(Hawk.get("aStaKey"))
                && Integer.valueOf(identity).equals(Hawk.get("IdentityStatusKey")));
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) profile.findViewById(R.id.tv_person_audsate)).getText() + " / "
                + ((TextView) profile.findViewById(R.id.btn_comfirm)).getText();
    }

    @Test
    public void myProfileShowsTheDriverAndTheStatusButtonForEachAuditAndIdentityPair() {
        assertEquals("审核通过 / 修改资料", profileStatus(1, 1));
        E6ActivityPersonDetail profile = Driver.open(E6ActivityPersonDetail.class);
        Driver.waitUntil(() -> "13800000001".contentEquals(((TextView) profile.findViewById(R.id.tv_person_detail_phone)).getText()));
        assertEquals("13800000001", ((TextView) profile.findViewById(R.id.tv_person_detail_phone)).getText().toString());
        int vehicles = ((ViewGroup) profile.findViewById(R.id.carnum_lay)).getChildCount();
        int asked = BackendServer.start().store().received("/AppV48/GetPersonaldataAppV48").size();
        EventBus.getDefault().post("com.beldalin.gps.PERSON_DETAIL");
        Driver.waitFor(() -> BackendServer.start().store().received("/AppV48/GetPersonaldataAppV48").size() > asked);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(vehicles > 0);
        assertEquals(vehicles, ((ViewGroup) profile.findViewById(R.id.carnum_lay)).getChildCount());
        assertEquals("18吨", ((TextView) profile.findViewById(R.id.tv_person_detail_car_weight)).getText().toString());
        View stars = profile.findViewById(R.id.rb_person_detail_credibility);
        assertTrue("the rating is as wide as its 5 stars", stars.getWidth() > 0 && stars.getWidth() < ((View) stars.getParent()).getWidth());
        View licence = Driver.withText(profile.getWindow().getDecorView(), "驾驶证到期");
        assertTrue(licence != null && licence.isShown() && Driver.withText((View) licence.getParent(), "2028-05-01") != null);
        assertEquals("身份未认证 / 身份认证", profileStatus(1, 0));
        assertEquals("身份认证失败 / 重新认证", profileStatus(1, 3));
        assertEquals("资料有误 / 重新审核", profileStatus(2, 1));
        assertEquals("资料审核中 / 身份认证", profileStatus(0, 0));
        assertEquals("资料审核中 / 修改资料", profileStatus(0, 2));
        assertEquals("账号被冻结 / 修改资料", profileStatus(3, 1));
        // a reload that cannot reach the server says so, where nothing showed before
        View failed = Driver.withText(profile.getWindow().getDecorView(), "加载失败");
        assertNotNull("no 加载失败", failed);
        assertFalse(failed.isShown());
        BackendServer.stop();
        EventBus.getDefault().post("com.beldalin.gps.PERSON_DETAIL");
        Driver.waitFor(failed::isShown);
        Driver.tap(profile.findViewById(R.id.linear_back));
        assertTrue(profile.isFinishing());
    }

    @Test
    public void billPushIsSwitchedOffOnlyAfterTheConfirmAndOnAgainAtOnce() {
        E6ActivitySetting settings = Driver.open(E6ActivitySetting.class);
        View toggle = Driver.beside(settings.getWindow().getDecorView(), "账单推送", R.id.img_person_setting_prompt_bill);
        JSONObject personal = BackendServer.start().store().data().getJSONObject("personal").getJSONObject("10001");
        assertEquals(R.mipmap.toggle_on, toggle.getTag());
        Driver.tap(toggle);
        PopupWindow confirm = ReflectionHelpers.getField(settings, "popup");
        assertTrue(confirm.isShowing());
        assertEquals(null, personal.get("pushBill"));
        confirm.getContentView().findViewById(R.id.tv_go_see).performClick();
        assertTrue(Driver.waitUntil(() -> Integer.valueOf(R.mipmap.toggle_off).equals(toggle.getTag())));
        assertEquals("0", personal.getString("pushBill"));

        Driver.tap(toggle);
        assertTrue(Driver.waitUntil(() -> Integer.valueOf(R.mipmap.toggle_on).equals(toggle.getTag())));
        assertEquals("1", personal.getString("pushBill"));
    }

    @Test
    public void anExpiredSessionAsksToLogInAgainAndOpensTheLoginScreen() {
        BackendServer.start().store().driverByPhone("13800000001").put("tk", "logged-in-elsewhere");
        ToolsActivity tools = Driver.open(ToolsActivity.class);
        assertTrue(Driver.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancle) != null));
        android.app.Dialog expired = ShadowDialog.getLatestDialog();
        assertEquals("登录失效", ((TextView) expired.findViewById(R.id.tv_header)).getText().toString());
        expired.findViewById(R.id.btn_cancle).performClick();
        assertEquals(com.beldalin.gps.logon.LogonActivity.class.getName(),
                shadowOf(tools).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myOilOpensWithTheOilKeyAndItsTwoTabsSwitchThePage() {
        MainActivity main = Driver.open(MainActivity.class);
        main.findViewById(R.id.tab_mine).performClick();
        Hawk.put("oil_" + new AppPreferences(main, new AppPreferences(main).getPhoneNum()).getPhoneNum(), "oil-key-1");
        Driver.tap(main.findViewById(R.id.tv_myOil));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MyOilActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("oil-key-1", next.getStringExtra("appKey"));

        MyOilActivity oil = Robolectric.buildActivity(MyOilActivity.class, next).setup().get();
        TextView title = oil.findViewById(R.id.tv_tag);
        ViewPager pager = oil.findViewById(R.id.vp_content);
        assertEquals("油站列表", title.getText().toString());
        oil.findViewById(R.id.tv_oil_card_list).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals("油卡列表", title.getText().toString());
    }
}
