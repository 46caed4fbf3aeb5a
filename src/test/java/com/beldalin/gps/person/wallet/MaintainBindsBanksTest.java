package com.beldalin.gps.person.wallet;

import static com.beldalin.gps.Driver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.beldalin.gps.Driver;
import com.beldalin.gps.server.BackendServer;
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

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MaintainBindsBanksTest {

    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theOwnAndOtherCardsAreListedAndPickModeReturnsTheChosenOne() {
        Store store = BackendServer.start().store();
        store.reset();
        JSONObject other = new JSONObject();
        other.put("dID", "10001");
        other.put("BankAcctId", "6228480011223344505");
        other.put("BankAreaName", "北京市");
        other.put("BankAreaId", "110100");
        other.put("BankID", "103");
        other.put("BankName", "中国农业银行");
        other.put("BankAcctName", "李四");
        other.put("SysNo", 2);
        other.put("BankPhone", "13900000002");
        other.put("IsMy", "0");
        synchronized (store) {
            store.list("cards").add(other);
        }
        assertTrue(Driver.logIn("13800000001", "123456"));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MaintainBindsBanks.class).putExtra("from", "tyj");
        MaintainBindsBanks activity = Robolectric.buildActivity(MaintainBindsBanks.class, intent).setup().get();
        ListView mine = activity.findViewById(R.id.lv_my);
        ListView others = activity.findViewById(R.id.lv_unmy);
        waitFor(() -> others.getVisibility() == View.VISIBLE);
        assertEquals(1, mine.getAdapter().getCount());
        assertEquals(1, others.getAdapter().getCount());

        others.performItemClick(null, 0, 0);
        assertTrue(activity.isFinishing());
        Intent chosen = shadowOf(activity).getResultIntent();
        assertEquals("6228480011223344505", chosen.getStringExtra("BankAcctId"));
        assertEquals("李四", chosen.getStringExtra("BankAcctName"));
        assertEquals("4505", chosen.getStringExtra("cardId"));
    }

    @Test
    public void theAddRowOpensTheCardFormAndBackCloses() {
        Driver.logInAfresh();
        MaintainBindsBanks activity = Driver.open(MaintainBindsBanks.class);
        Driver.tap(activity.findViewById(R.id.linear_add_banks));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(BindsBanksActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("2", started.getStringExtra("type"));
        Driver.tap(activity.findViewById(R.id.linear_back));
        assertTrue(activity.isFinishing());
    }
}
