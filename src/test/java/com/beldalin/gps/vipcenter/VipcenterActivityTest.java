package com.beldalin.gps.vipcenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.beldalin.gps.Driver;
import com.beldalin.gps.active.DepositActivity;
import com.beldalin.gps.active.PayVipCardActivity;
import com.ycyhe6gps.gps.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class VipcenterActivityTest {

    @Before
    public void setUp() {
        Driver.logInAfresh();
    }

    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aKindOfMembershipOpensItsPlansOnItsPage() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), VipcenterActivity.class)
                .putExtra("isvip", "0").putExtra("dna", "张师傅");
        VipcenterActivity centre = Robolectric.buildActivity(VipcenterActivity.class, start).setup().get();
        ListView kinds = centre.findViewById(R.id.lv_vip_config);
        Driver.waitFor(() -> kinds.getAdapter() != null && kinds.getChildCount() > 1);
        assertEquals(3, kinds.getAdapter().getCount());
        assertEquals("您还不是会员", ((TextView) centre.findViewById(R.id.tv_vip_state)).getText().toString());
        assertEquals("按次购买，用完再买", ((TextView) kinds.getChildAt(1).findViewById(R.id.tv_cp_ad_0)).getText().toString());

        kinds.performItemClick(null, 2, 2);
        assertEquals(DepositActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
        kinds.performItemClick(null, 1, 1);
        Intent intent = shadowOf(centre).getNextStartedActivity();
        assertEquals(1, intent.getIntExtra("currentItem", 0));
        assertEquals("张师傅", intent.getStringExtra("dna"));

        ActivityController<PayVipCardActivity> plans = Robolectric.buildActivity(PayVipCardActivity.class, intent).setup();
        TextView money = plans.get().findViewById(R.id.tv_pay_money);
        Driver.waitFor(() -> money.getText().length() > 0);
        assertEquals("¥20.0", money.getText().toString());
        plans.destroy();
    }
}
