package com.beldalin.gps.person.wallet;

import static com.beldalin.gps.Driver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.beldalin.gps.Driver;
import com.beldalin.gps.active.BalanceWalletActivity;
import com.beldalin.gps.application.AppPreferences;
import com.beldalin.gps.dialog.RedEnvelopeDialog;
import com.beldalin.gps.server.Store;
import com.ycyhe6gps.gps.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Withdrawing the balance from its records: amount, card, password, then the notice. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RedEvnActivityTest {
    private Store store;

    @Before
    public void setUp() {
        store = Driver.logInAfresh();
    }

    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RedEvnActivity records(String balance) {
        RedEvnActivity activity = Driver.open(RedEvnActivity.class);
        waitFor(() -> ("￥" + balance).equals(((TextView) activity.findViewById(R.id.tv_red_pck_amt)).getText().toString()));
        return activity;
    }

    private static <T extends android.app.Activity> T next(android.app.Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void aWithdrawalFromTheRecordsEndsWithTheNoticeAndTheLowerBalance() {
        // the wallet caches the cards and the password flag, as a driver passes through it
        BalanceWalletActivity wallet = Driver.open(BalanceWalletActivity.class);
        AppPreferences driver = new AppPreferences(wallet, "13800000001");
        waitFor(() -> driver.getBsBanks().contains("6222020200112233445"));

        RedEvnActivity activity = records("50.0");
        Driver.tap(activity.findViewById(R.id.btn_get_red_amt));
        PickUpRedAmtActivity amount = next(activity, PickUpRedAmtActivity.class);
        ((EditText) amount.findViewById(R.id.et_pick_amt)).setText("20");
        Driver.tap(amount.findViewById(R.id.btn_next));
        PckRedSelBanksActivity card = next(amount, PckRedSelBanksActivity.class);
        ArrayList<View> fullNumber = new ArrayList<>();
        card.getWindow().getDecorView().findViewsWithText(fullNumber, "6222020200112233445", View.FIND_VIEWS_WITH_TEXT);
        assertTrue("the card's full number shows", fullNumber.isEmpty());
        assertTrue(Driver.titleFirst(card.findViewById(R.id.linear_back), card.findViewById(R.id.lay_hasBks)));
        assertTrue(Driver.onScreen(Driver.withText(card.getWindow().getDecorView(), "提现金额")));
        assertFalse(Driver.onScreen(card.findViewById(R.id.tv_type)));
        Driver.tap(card.findViewById(R.id.btn_next_submit));
        CheckHdbPwdActivity pwd = next(card, CheckHdbPwdActivity.class);
        CheckHdbPwdActivityTest.typeOnKeypad("123456");
        waitFor(pwd::isFinishing);

        waitFor(() -> "￥30.0".equals(((TextView) activity.findViewById(R.id.tv_red_pck_amt)).getText().toString()));
        // the new record's row: its words stand in the row's data block, which the list shows
        View list = activity.findViewById(R.id.lst_red_pck_detail);
        waitFor(() -> list.findViewById(R.id.tv_itemNm) != null);
        assertEquals(list.findViewById(R.id.lay_red_item_data), list.findViewById(R.id.tv_itemNm).getParent());
        assertTrue(Driver.onScreen(list.findViewById(R.id.tv_itemNm)));
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice instanceof RedEnvelopeDialog);
        assertEquals("您已成功转出￥20元到中国工商银行（尾号：3445）储蓄卡，到账时间为：3个工作日内到账",
                ((TextView) notice.findViewById(R.id.tv_tips)).getText().toString());
        View sheet = ((android.view.ViewGroup) notice.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("opaque over the records", 0xFFFFFFFF, ((android.graphics.drawable.ColorDrawable) sheet.getBackground()).getColor());
        // its close shows its word over the picture, so a tap on the word reaches it
        View close = Driver.withText(notice.getWindow().getDecorView(), "关闭");
        android.graphics.Rect word = new android.graphics.Rect(), picture = new android.graphics.Rect();
        assertTrue(Driver.onScreen(close) && close.getGlobalVisibleRect(word));
        notice.findViewById(R.id.image_close).getGlobalVisibleRect(picture);
        assertTrue(word + " " + picture, picture.contains(word.centerX(), word.centerY()));
        // 炫耀一下 shares the news to WeChat, which is missing here, so the app offers to download it
        Driver.tap(notice.findViewById(R.id.tv_xuanyao));
        assertFalse(notice.isShowing());
        assertEquals("您没有安装微信，请您安装微信后再分享",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void aBalanceBelowTenOrAnAmountOverItGoesNoFurther() {
        synchronized (store) {
            store.find("wallets", "dID", "10001").put("balprc", 8);
        }
        RedEvnActivity low = records("8");
        low.findViewById(R.id.btn_get_red_amt).performClick();
        assertEquals("低于10元不能提现", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(low).getNextStartedActivity());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PickUpRedAmtActivity.class).putExtra("amt", "50.0").putExtra("type", "200");
        PickUpRedAmtActivity amount = Robolectric.buildActivity(PickUpRedAmtActivity.class, intent).setup().get();
        amount.findViewById(R.id.btn_next).performClick();
        assertEquals("请输入合理的金额", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) amount.findViewById(R.id.et_pick_amt)).setText("60");
        amount.findViewById(R.id.btn_next).performClick();
        assertEquals("您输入的金额不能大于红包余额", ShadowToast.getTextOfLatestToast());
        assertFalse(amount.isFinishing());
        assertNull(shadowOf(amount).getNextStartedActivity());
        Driver.tap(low.findViewById(R.id.linear_back));
        assertTrue(low.isFinishing());
    }

    @Test
    public void anAmountBegunWithAPointHoldsNextUntilItIsANumber() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PickUpRedAmtActivity.class).putExtra("amt", "50.0").putExtra("type", "200");
        PickUpRedAmtActivity amount = Robolectric.buildActivity(PickUpRedAmtActivity.class, intent).setup().get();
        ((EditText) amount.findViewById(R.id.et_pick_amt)).setText(".");
        assertFalse(amount.findViewById(R.id.btn_next).isEnabled());
        ((EditText) amount.findViewById(R.id.et_pick_amt)).setText("20");
        assertTrue(amount.findViewById(R.id.btn_next).isEnabled());
    }
}
