package com.beldalin.gps.mainnew;

import static com.beldalin.gps.Driver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.beldalin.gps.Driver;
import com.beldalin.gps.main.MainActivity;
import com.beldalin.gps.person.wallet.RedEvnActivity;
import com.beldalin.gps.server.Store;
import com.ycyhe6gps.gps.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 开红包 on the packet shown after login and on a page's reward; the amount shows in the red-packet records. */
@RunWith(RobolectricTestRunner.class)
public class NewOpenRedMoneyActivityTest {

    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Taps 开红包 and waits for the amount the screen then shows. */
    private static void open(Activity screen, String amount) {
        Driver.tap(screen.findViewById(R.id.btn_open_red));
        waitFor(() -> text(screen.getWindow().getDecorView(), R.id.tv_red_money).startsWith("￥" + amount));
    }

    /** The wallet's red-packet records once they show that balance; returns the newest row. */
    private static View newestRecord(String balance) {
        RedEvnActivity records = Driver.open(RedEvnActivity.class);
        waitFor(() -> ("￥" + balance).equals(text(records.getWindow().getDecorView(), R.id.tv_red_pck_amt)));
        ListView list = records.findViewById(R.id.lst_red_pck_detail);
        return list.getAdapter().getView(1, null, list);
    }

    @Test
    public void thePacketShownAfterLoginGoesToTheRedPackets() {
        Driver.logInAfresh();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent[] packet = new Intent[1];
        waitFor(() -> {
            for (Intent i = shadowOf(main).getNextStartedActivity(); i != null && packet[0] == null; i = shadowOf(main).getNextStartedActivity()) {
                packet[0] = LoginRedMoneyActivity.class.getName().equals(i.getComponent().getClassName()) ? i : null;
            }
            return packet[0] != null;
        });
        open(Robolectric.buildActivity(LoginRedMoneyActivity.class, packet[0]).setup().get(), "8.88");
        View row = newestRecord("58.88");
        assertEquals("登录红包", text(row, R.id.tv_itemNm));
        assertEquals("+8.88", text(row, R.id.tv_amt));
    }

    @Test
    public void aPagesRewardOpensOnceAndThenIsRefused() {
        Store store = Driver.logInAfresh();
        Intent reward = new Intent(RuntimeEnvironment.getApplication(), NewOpenRedMoneyActivity.class).putExtra("randomid", "R100").putExtra("tp", 1);
        open(Robolectric.buildActivity(NewOpenRedMoneyActivity.class, reward).setup().get(), "6.66");
        NewOpenRedMoneyActivity again = Robolectric.buildActivity(NewOpenRedMoneyActivity.class, reward).setup().get();
        Driver.tap(again.findViewById(R.id.btn_open_red));
        waitFor(() -> "该红包已领取".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("打卡红包", text(newestRecord("56.66"), R.id.tv_itemNm));
        assertEquals(1, store.list("walletRecords").size());
    }
}
