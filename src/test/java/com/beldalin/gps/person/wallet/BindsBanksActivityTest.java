package com.beldalin.gps.person.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.beldalin.gps.Driver;
import com.alibaba.fastjson.JSONObject;
import com.beldalin.gps.application.AppPreferences;
import com.beldalin.gps.bean.LogonBean;
import com.beldalin.gps.server.Store;
import com.ycyhe6gps.gps.R;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BindsBanksActivityTest {
    private Store store;
    private AppPreferences driver;
    private BindsBanksActivity activity;

    @Before
    public void setUp() throws Exception {
        store = Driver.signIn();
        driver = new AppPreferences(RuntimeEnvironment.getApplication(), "13800000001");
        LogonBean logon = new LogonBean();
        logon.setRealName("张建国");
        driver.setLogonBean(logon);
        Intent add = new Intent(RuntimeEnvironment.getApplication(), BindsBanksActivity.class).putExtra("type", "2");
        activity = Robolectric.buildActivity(BindsBanksActivity.class, add).setup().get();
        waitFor(() -> !store.received("/Wallet/QryBankList").isEmpty());
    }

    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the request, then a little for its reply to be handled. */
    private void waitFor(BooleanSupplier done) throws InterruptedException {
        Driver.waitUntil(done);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void text(int id, String s) {
        ((TextView) activity.findViewById(id)).setText(s);
    }

    /** Taps a field that opens a picker and answers it with the given result. */
    private void pick(int id, Intent result) {
        Driver.tap(activity.findViewById(id));
        Intent started = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, result);
    }

    private void submitExpecting(String toast) {
        ShadowToast.reset();
        activity.submitBindCard();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bindingACardFindsItsBankByBinAndAddsItOnTheServerToTheCacheAndToTheCardList() throws Exception {
        Driver.tap(Driver.beside(activity.getWindow().getDecorView(), "我已阅读并同意", R.id.tv_hdb_serviceRk));
        assertEquals("服务协议", shadowOf(activity).getNextStartedActivity().getStringExtra("title"));
        EditText no = activity.findViewById(R.id.et_bks_bkNo);
        no.setText("622848");
        assertEquals("中国农业银行", ((TextView) activity.findViewById(R.id.et_bks_bkRnm)).getText().toString());
        no.append("0011223344505");
        assertEquals("6228 4800 1122 3344 505", no.getText().toString());
        pick(R.id.et_bks_bkCity, new Intent().putExtra("pId", "110000").putExtra("cId", "110000").putExtra("cName", "北京市"));
        for (String code : new String[]{"2", "103", "110000"}) {
            assertFalse("bare code " + code, Driver.withText(activity.getWindow().getDecorView(), code).isShown());
        }
        text(R.id.et_fenzhihang, "海淀支行");
        Driver.tap(Driver.beside(activity.getWindow().getDecorView(), "我已阅读并同意", R.id.img_isAgree));
        assertTrue(activity.findViewById(R.id.btn_next_submit).isEnabled());
        Driver.tap(activity.findViewById(R.id.btn_next_submit));
        waitFor(activity::isFinishing);

        assertTrue(activity.isFinishing());
        synchronized (store) {
            JSONObject card = store.find("cards", "BankAcctId", "6228480011223344505");
            assertEquals("103", card.getString("BankID"));
            assertEquals("张建国", card.getString("BankAcctName"));
            assertEquals("海淀支行", card.getString("BranchName"));
            assertEquals("北京市", card.getString("BankAreaName"));
        }
        assertTrue(driver.getBsBanks().contains("6228480011223344505"));

        MaintainBindsBanks list = Robolectric.buildActivity(MaintainBindsBanks.class).setup().get();
        ListView mine = list.findViewById(R.id.lv_my);
        Driver.waitFor(() -> mine.getAdapter().getCount() == 2);
        View row = mine.getAdapter().getView(1, null, mine);
        assertEquals("6228****4505", ((TextView) row.findViewById(R.id.tv_subsBksNo)).getText().toString());
    }

    @Test
    public void eachInputIsCheckedInItsOrderBeforeAnythingIsSent() throws Exception {
        text(R.id.et_bks_uname, "");
        submitExpecting("未进行实名认证，不能进行绑卡，如有疑问请联系客服");
        assertFalse("own card", activity.findViewById(R.id.et_sfzhaoma).isShown());
        Driver.tap(Driver.beside(activity.getWindow().getDecorView(), "非本人", R.id.img_visible));
        assertTrue("someone else's card", Driver.onScreen(activity.findViewById(R.id.et_sfzhaoma)));
        text(R.id.et_bks_uname, "李四");
        submitExpecting("身份证号码不能为空");
        text(R.id.et_sfzhaoma, "110101199001011234");
        submitExpecting("电话号码不能为空");
        text(R.id.et_phonenum, "13900000002");
        text(R.id.et_bks_bkNo, "62284800112");
        submitExpecting("请输入正确的银行卡号");
        text(R.id.et_bks_bkNo, "6228480011223344506");
        submitExpecting("请输入正确的银行卡号");
        // passes Luhn but no bank issues it: the server check refuses it
        text(R.id.et_bks_bkNo, "9999480011223344508");
        activity.checkBankCard();
        waitFor(() -> !store.received("/AppV3/CheckBankCard").isEmpty());
        submitExpecting("请输入正确的银行卡号");
        text(R.id.et_bks_bkNo, "6228480011223344505");
        submitExpecting("请选择开户银行");
        pick(R.id.et_bks_bkRnm, new Intent().putExtra("bankTypeId", "103").putExtra("bankTypeName", "中国农业银行"));
        submitExpecting("请选择开户银行所在城市");
        shadowOf(Looper.getMainLooper()).idle();
        pick(R.id.et_bks_bkCity, new Intent().putExtra("pId", "110000").putExtra("cId", "110100").putExtra("cName", "北京市"));
        submitExpecting("请输入开户分支行");
        assertTrue(store.received("/Wallet/BindCard").isEmpty());
    }
}
