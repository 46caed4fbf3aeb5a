package com.beldalin.gps.person.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.beldalin.gps.Driver;
import com.beldalin.gps.application.AppPreferences;
import com.beldalin.gps.bean.LogonBean;
import com.beldalin.gps.server.Store;
import com.beldalin.gps.view.XListView;
import com.ycyhe6gps.gps.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GiftVoucherActivityTest {

    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void submittingTheSelectedVouchersGoesByTheAuditState() throws Exception {
        Store store = Driver.signIn();
        // a redeemed gift of the new kind (padid "0"), with no end time
        store.list("giftRedeems").add(JSON.parseObject("{'dID':'10001','padid':'0','tp':'1','redna':'雨伞','num':'1',"
                + "'status':'4','tm':'2026-09-01','etm':''}"));
        AppPreferences driver = new AppPreferences(RuntimeEnvironment.getApplication(), "13800000001");
        LogonBean logon = new LogonBean();
        logon.setAuditStatus("0");
        driver.setLogonBean(logon);

        GiftVoucherActivity activity = Robolectric.buildActivity(GiftVoucherActivity.class).setup().get();
        for (int i = 0; i < 200 && store.received("/AppV48/GetUnredeemPrizes").isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(Driver.titleFirst(activity.findViewById(R.id.btn_titlebar_right), activity.findViewById(R.id.viewpager)));
        // the unfilled tab words take no room between the title bar and the tabs
        assertFalse(Driver.onScreen(activity.findViewById(R.id.tv_weiduihuan)));
        assertFalse(Driver.onScreen(activity.findViewById(R.id.tv_yiduihuan)));
        // a gift with no end time (保温杯) shows no end time line; one with an end time shows it
        View list = activity.findViewById(R.id.lv_ungift);
        assertFalse(Driver.onScreen(rowOf(list, "保温杯").findViewById(R.id.tv_endtime)));
        assertTrue(Driver.onScreen(Driver.withText(rowOf(list, "行车记录仪"), "2026-12-31")));
        // 全选, the count and 领取奖品 stand in the bottom bar that the list shows, and hides with it
        View bar = activity.findViewById(R.id.ll_bottom);
        assertTrue(Driver.onScreen(bar));
        assertEquals(bar, activity.findViewById(R.id.ll_choose).getParent());
        assertEquals(bar, activity.findViewById(R.id.btn_next_submit).getParent());
        // select all takes only the redeemable ones
        Driver.tap(activity.findViewById(R.id.ll_choose));
        assertEquals("2", ((TextView) Driver.beside(bar, "已选", R.id.tv_totalnum)).getText().toString());
        Driver.tap(activity.findViewById(R.id.btn_next_submit));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        logon.setAuditStatus("1");
        driver.setLogonBean(logon);
        ShadowDialog.getLatestDialog().dismiss();
        Driver.tap(activity.findViewById(R.id.btn_next_submit));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ApplyGiftActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("g1,g3", started.getStringExtra("ids"));

        // 已兑换: neither a redeemed order (p1) nor a gift of the new kind (雨伞) with no end time leaves an empty line
        Driver.tap(Driver.withText(activity.findViewById(R.id.tablayout), "已兑换"));
        View redeemed = activity.findViewById(R.id.lv_hasgift);
        Driver.waitFor(() -> Driver.withText(redeemed, "1件奖品") != null && Driver.withText(redeemed, "雨伞") != null);
        for (String word : new String[]{"1件奖品", "雨伞"}) {
            View row = rowOf(redeemed, word);
            for (int id : new int[]{R.id.tv_name, R.id.tv_time1, R.id.tv_endtime, R.id.tv_status_new, R.id.tv_time,
                    R.id.tv_number, R.id.tv_status}) {
                TextView line = row.findViewById(id);
                assertTrue(word + " " + line, !line.isShown() || line.getHeight() == 0 || line.getText().length() > 0);
            }
        }
    }

    @Test
    public void vouchersArrivingAfterTheScreenClosedAreNoCrash() throws Exception {
        Store store = Driver.signIn();
        ActivityController<GiftVoucherActivity> screen = Robolectric.buildActivity(GiftVoucherActivity.class).setup();
        XListView list = screen.get().findViewById(R.id.lv_ungift);
        Driver.waitFor(() -> Driver.withText(list, "保温杯") != null);
        // pulled to refresh, and the screen is gone before the reply is handled
        list.startRefresh();
        for (int i = 0; i < 200 && store.received("/AppV48/GetUnredeemPrizes").size() < 2; i++) {
            Thread.sleep(20);
        }
        Thread.sleep(300);
        screen.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, store.received("/AppV48/GetUnredeemPrizes").size());
    }

    /** The list row that shows the word. */
    private static View rowOf(View list, String word) {
        View row = Driver.withText(list, word);
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        return row;
    }
}
