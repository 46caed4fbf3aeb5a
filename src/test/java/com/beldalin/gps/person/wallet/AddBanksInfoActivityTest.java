package com.beldalin.gps.person.wallet;

import static com.beldalin.gps.Driver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.beldalin.gps.Driver;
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
import org.robolectric.shadows.ShadowToast;

/** Withdrawing an order's freight: the card's branch first, then the wallet password. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AddBanksInfoActivityTest {
    private Store store;

    @Before
    public void setUp() {
        store = Driver.logInAfresh();
    }

    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The seeded card without its branch, as the freight page hands it over. */
    static String card() {
        JSONObject card = new JSONObject();
        card.put("bankNo", "6222020200112233445");
        card.put("bankRname", "中国工商银行");
        card.put("bankRcode", "102");
        card.put("bankCity", "北京市");
        card.put("bankCityCode", "110100");
        card.put("userName", "张建国");
        return card.toJSONString();
    }

    private AddBanksInfoActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddBanksInfoActivity.class)
                .putExtra("banks", card()).putExtra("type", "运费提现").putExtra("pckAmt", "1200.00").putExtra("TransNo", "T20261201001");
        return Robolectric.buildActivity(AddBanksInfoActivity.class, intent).setup().get();
    }

    private String branchOnServer() {
        synchronized (store) {
            return store.find("cards", "BankAcctId", "6222020200112233445").getString("BranchName");
        }
    }

    @Test
    public void aChosenBranchIsSavedAndThePasswordWithdrawsTheFreight() {
        AddBanksInfoActivity activity = open();
        assertFalse("bare codes", Driver.withText(activity.getWindow().getDecorView(), "102").isShown()
                || Driver.withText(activity.getWindow().getDecorView(), "110100").isShown());
        Driver.tap(activity.findViewById(R.id.et_bks_branch));
        Intent choose = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChooseBranchBankListActivity.class.getName(), choose.getComponent().getClassName());

        ChooseBranchBankListActivity chooser = Robolectric.buildActivity(ChooseBranchBankListActivity.class, choose).setup().get();
        ListView list = chooser.findViewById(R.id.choosebranch_list);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        list.getAdapter().getView(1, null, list).findViewById(R.id.content_tv).performClick();
        assertTrue(chooser.isFinishing());
        shadowOf(activity).receiveResult(choose, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        assertEquals("中国工商银行北京海淀支行", ((TextView) activity.findViewById(R.id.et_bks_branch)).getText().toString());

        Driver.tap(activity.findViewById(R.id.btn_next));
        waitFor(activity::isFinishing);
        assertEquals("中国工商银行北京海淀支行", branchOnServer());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CheckHdbPwdYunfeiActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("T20261201001", next.getStringExtra("TransNo"));

        CheckHdbPwdYunfeiActivity pwd = Robolectric.buildActivity(CheckHdbPwdYunfeiActivity.class, next).setup().get();
        for (char c : "123456".toCharArray()) {
            pwd.inputDigit(String.valueOf(c));
        }
        waitFor(pwd::isFinishing);
        assertEquals("提现申请提交成功,3天内到账", ShadowToast.getTextOfLatestToast());
        synchronized (store) {
            assertEquals("1", store.find("freights", "TransNo", "T20261201001").getString("CashOutState"));
            assertEquals("运费提现,中国工商银行3445", store.list("walletRecords").getJSONObject(0).getString("rk"));
        }
    }

    @Test
    public void withoutABranchTheServerRefusesAndTheScreenStaysForAnother() {
        AddBanksInfoActivity activity = open();
        activity.findViewById(R.id.btn_next).performClick();
        waitFor(() -> "请选择开户支行".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertEquals("朝阳支行", branchOnServer());
    }
}
