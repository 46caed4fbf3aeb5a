package com.beldalin.gps.mvp.orderdetail;

import static com.beldalin.gps.Driver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.beldalin.gps.Driver;
import com.beldalin.gps.main.MainActivity;
import com.beldalin.gps.person.HdcBrowserActivity;
import com.ycyhe6gps.gps.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** A source's detail, opened from its row in the source tab or by a page of the in-app browser. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GrabOrderDetailMVPActivityTest {

    @Before
    public void setUp() {
        Driver.logInAfresh();
    }

    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static GrabOrderDetailMVPActivity detail(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(GrabOrderDetailMVPActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(GrabOrderDetailMVPActivity.class, next).setup().get();
    }

    @Test
    public void aRowOfTheSourceTabOpensItsRouteGoodsVehiclePriceAndTime() {
        Driver.locateAt(39.63, 118.18);
        MainActivity main = Driver.open(MainActivity.class);
        Driver.tap(main.findViewById(R.id.tab_source));
        ListView list = main.findViewById(R.id.lv_supply_hall);
        waitFor(() -> list.getAdapter().getCount() > 2 && list.getChildCount() > 2);
        shadowOf(main).clearNextStartedActivities();
        Driver.tap(list.getChildAt(2).findViewById(R.id.tv_from));
        GrabOrderDetailMVPActivity activity = detail(main);
        waitFor(() -> !text(activity, R.id.tv_route).isEmpty());
        assertEquals("唐山（唐山市物流园）→ 北京（北京市货运中心）", text(activity, R.id.tv_route));
        assertEquals("货物：建材 28吨", text(activity, R.id.tv_goods));
        assertEquals("车辆：13米 高栏", text(activity, R.id.tv_vehicle));
        assertEquals("运费：¥3200", text(activity, R.id.tv_price));
        assertEquals("时间：12-16 08:00装货", text(activity, R.id.tv_time));
        Driver.tap(activity.findViewById(R.id.tv_back));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aBrowserPageOpensTheDetailOfItsSourceAndAnUnknownOneSaysSo() {
        Intent page = new Intent(RuntimeEnvironment.getApplication(), HdcBrowserActivity.class).putExtra("webUrl", "http://api.freight.example:85/H5/Help");
        HdcBrowserActivity browser = Robolectric.buildActivity(HdcBrowserActivity.class, page).setup().get();
        HdcBrowserActivity.JavaScriptInterface hdc = (HdcBrowserActivity.JavaScriptInterface) shadowOf(browser.<android.webkit.WebView>findViewById(R.id.webview)).getJavascriptInterface("HDC");
        hdc.toGraborderDetail("5004");
        GrabOrderDetailMVPActivity activity = detail(browser);
        waitFor(() -> text(activity, R.id.tv_route).startsWith("郑州"));

        hdc.toGraborderDetail("4999");
        detail(browser);
        waitFor(() -> "货源不存在".equals(ShadowToast.getTextOfLatestToast()));
    }
}
