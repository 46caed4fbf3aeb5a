package com.beldalin.gps.graborder;

import static com.beldalin.gps.Driver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.beldalin.gps.Driver;
import com.beldalin.gps.main.MainActivity;
import com.beldalin.gps.server.Store;
import com.ycyhe6gps.gps.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** A driver quotes on a source from the source tab; the list and the quote history show it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShippingQuoteActivityTest {
    private Store store;
    private MainActivity main;
    private ListView list;
    private Intent quote;
    private ShippingQuoteActivity screen;

    @Before
    public void setUp() {
        store = Driver.logInAfresh();
        Driver.locateAt(38.04, 114.51);
        main = Driver.open(MainActivity.class);
        Driver.tap(main.findViewById(R.id.tab_source));
        list = main.findViewById(R.id.lv_supply_hall);
        waitFor(() -> list.getAdapter().getCount() > 1 && list.getChildCount() > 1);
        // 石家庄→北京 (5001) takes quotes
        Driver.tap(list.getChildAt(1).findViewById(R.id.tv_sub));
        quote = next(main, ShippingQuoteActivity.class);
        screen = Robolectric.buildActivity(ShippingQuoteActivity.class, quote).setup().get();
    }

    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent next(Activity from, Class<?> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        while (!screen.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(from).getNextStartedActivity();
        }
        return next;
    }

    private void quote(String price) {
        ((EditText) screen.findViewById(R.id.et_price)).setText(price);
        Driver.tap(screen.findViewById(R.id.btn_quote));
    }

    @Test
    public void aQuoteMarksTheSourceQuotedAndShowsInTheHistory() {
        assertEquals("3800", ((EditText) screen.findViewById(R.id.et_price)).getHint().toString());
        quote("3500");
        waitFor(screen::isFinishing);
        shadowOf(main).receiveResult(quote, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        waitFor(() -> list.getChildCount() > 1 && "已报价".contentEquals(((TextView) list.getChildAt(1).findViewById(R.id.tv_sub)).getText()));

        Driver.tap(main.findViewById(R.id.iv_history));
        QuoteHistoryActivity history = Robolectric.buildActivity(QuoteHistoryActivity.class, next(main, QuoteHistoryActivity.class)).setup().get();
        ListView quotes = history.findViewById(R.id.lv_quote_history);
        waitFor(() -> quotes.getChildCount() == 1);
        assertEquals("石家庄→北京 钢材", ((TextView) quotes.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());
        assertTrue(((TextView) quotes.getChildAt(0).findViewById(android.R.id.text2)).getText().toString().startsWith("报价￥3500"));
    }

    @Test
    public void anEmptyOrZeroPriceIsNotSent() {
        for (String price : new String[]{"", "0", "0.00"}) {
            ShadowToast.reset();
            quote(price);
            assertEquals("请输入正确的报价", ShadowToast.getTextOfLatestToast());
        }
        assertFalse(screen.isFinishing());
        assertTrue(store.received("/AppV5/QryOfferPrice").isEmpty());
    }
}
