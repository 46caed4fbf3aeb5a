package com.beldalin.gps.person.wallet;

import static com.beldalin.gps.Driver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.beldalin.gps.Driver;
import com.beldalin.gps.active.BalanceWalletActivity;
import com.beldalin.gps.bean.HasGiftBean;
import com.beldalin.gps.server.Store;
import com.ycyhe6gps.gps.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ApplyGiftActivityTest {

    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen the activity opened last, started with its intent. */
    static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    /** The list's own adapter (inside the header/footer wrapper), or null. */
    static Adapter adapter(Activity screen, int list) {
        Adapter a = ((ListView) screen.findViewById(list)).getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    @Test
    public void theWalletsGiftVouchersAreRedeemedToAnAddressAndShowUnderRedeemed() throws Exception {
        Store store = Driver.logInAfresh();
        Activity wallet = Driver.open(BalanceWalletActivity.class);
        Driver.tap(Driver.withText(wallet.getWindow().getDecorView(), "礼品券"));
        Activity vouchers = next(wallet);
        assertEquals(GiftVoucherActivity.class, vouchers.getClass());
        waitFor(() -> adapter(vouchers, R.id.lv_ungift) instanceof UnGiftFragment.UnGiftAdapter);
        Driver.tap(vouchers.findViewById(R.id.ll_choose));
        Driver.tap(vouchers.findViewById(R.id.btn_next_submit));

        Activity apply = next(vouchers);
        TextView prizes = apply.findViewById(R.id.tv_prizes);
        waitFor(() -> "奖品：行车记录仪、车载充电器".equals(prizes.getText().toString()));
        ((EditText) apply.findViewById(R.id.et_name)).setText("张建国");
        ((EditText) apply.findViewById(R.id.et_phone)).setText("13800000001");
        ((EditText) apply.findViewById(R.id.et_area)).setText("北京市朝阳区");
        Driver.tap(apply.findViewById(R.id.btn_submit));
        assertEquals("请填写完整的收货信息", ShadowToast.getTextOfLatestToast());
        assertTrue(store.received("/AppV48/RedeemPrizes").isEmpty());

        ((EditText) apply.findViewById(R.id.et_addr)).setText("建国路88号");
        Driver.tap(apply.findViewById(R.id.btn_submit));
        waitFor(apply::isFinishing);
        assertTrue(vouchers.isFinishing());
        synchronized (store) {
            JSONObject order = store.list("giftRedeems").getJSONObject(1);
            assertEquals("建国路88号", order.getString("recaddr"));
            assertEquals(order.getString("padid"), store.find("gifts", "redid", "g3").getString("padid"));
        }
        Activity again = next(apply);
        TabLayout tabs = again.findViewById(R.id.tablayout);
        Driver.tap(((ViewGroup) tabs.getChildAt(0)).getChildAt(1));
        waitFor(() -> adapter(again, R.id.lv_hasgift) instanceof HasGiftFragment.GiftVoucherAdapter);
        assertEquals("行车记录仪、车载充电器", ((HasGiftBean) adapter(again, R.id.lv_hasgift).getItem(0)).getRedna());
    }
}
