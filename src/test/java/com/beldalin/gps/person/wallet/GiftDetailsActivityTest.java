package com.beldalin.gps.person.wallet;

import static com.beldalin.gps.Driver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.beldalin.gps.Driver;
import com.beldalin.gps.server.Store;
import com.ycyhe6gps.gps.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GiftDetailsActivityTest {

    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void confirmingTheReceiptOfASentPrizeMarksItReceived() {
        Store store = Driver.logInAfresh();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GiftDetailsActivity.class).putExtra("padid", "p1");
        GiftDetailsActivity activity = Robolectric.buildActivity(GiftDetailsActivity.class, intent).setup().get();
        TextView status = activity.findViewById(R.id.tv_status);
        waitFor(() -> "已发出".equals(status.getText().toString()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_commit).getVisibility());

        Driver.tap(activity.findViewById(R.id.tv_commit));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        waitFor(() -> "已收货".equals(status.getText().toString()));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_commit).getVisibility());
        synchronized (store) {
            assertEquals("3", store.find("giftRedeems", "padid", "p1").getString("status"));
        }
    }

    @Test
    public void theGoodsRowOpensTheGiftsOfThisOrderAndBackCloses() {
        Driver.logInAfresh();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GiftDetailsActivity.class).putExtra("padid", "p1");
        GiftDetailsActivity activity = Robolectric.buildActivity(GiftDetailsActivity.class, intent).setup().get();
        Driver.tap(activity.findViewById(R.id.rl_goods));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(GiftVoucherActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("p1", started.getStringExtra("padid"));
        Driver.tap(activity.findViewById(R.id.tv_back));
        assertTrue(activity.isFinishing());
    }
}
