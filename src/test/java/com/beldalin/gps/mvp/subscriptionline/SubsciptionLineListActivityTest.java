package com.beldalin.gps.mvp.subscriptionline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.beldalin.gps.Driver;
import com.alibaba.fastjson.JSONObject;
import com.beldalin.gps.server.Store;
import com.ycyhe6gps.gps.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SubsciptionLineListActivityTest {

    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theStoresLineIsListedSwitchedOffAndDeleted() throws Exception {
        Store store = Driver.signIn();

        SubsciptionLineListActivity activity = Robolectric.buildActivity(SubsciptionLineListActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_lines);
        Driver.waitUntil(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("河北省", ((TextView) row.findViewById(R.id.tv_from)).getText().toString());
        assertEquals("北京市", ((TextView) row.findViewById(R.id.tv_to)).getText().toString());
        assertTrue(((Switch) row.findViewById(R.id.switch_subscribe)).isChecked());

        row.findViewById(R.id.switch_subscribe).performClick();
        Driver.waitUntil(() -> list.getChildCount() == 1 && "已关闭".equals(((TextView) list.getChildAt(0).findViewById(R.id.tv_subscribe_title)).getText().toString()));
        synchronized (store) {
            assertEquals("0", ((JSONObject) store.list("lines").get(0)).getString("st"));
        }
        assertEquals(false, ((Switch) list.getChildAt(0).findViewById(R.id.switch_subscribe)).isChecked());

        list.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        Driver.waitUntil(() -> list.getChildCount() == 0);
        synchronized (store) {
            assertEquals(0, store.list("lines").size());
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_no_line).getVisibility());
    }
}
