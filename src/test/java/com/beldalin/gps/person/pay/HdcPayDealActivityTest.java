package com.beldalin.gps.person.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ycyhe6gps.gps.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HdcPayDealActivityTest {

    @Test
    public void theAgreementIsTheAssetsTextAndFromOneHidesTheComplaintLine() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HdcPayDealActivity.class).putExtra("from", "1");
        HdcPayDealActivity deal = Robolectric.buildActivity(HdcPayDealActivity.class, intent).setup().get();
        assertTrue(((TextView) deal.findViewById(R.id.tv_content)).getText().toString().startsWith("支付服务协议"));
        assertEquals(View.GONE, deal.findViewById(R.id.tv_contact).getVisibility());
    }
}
