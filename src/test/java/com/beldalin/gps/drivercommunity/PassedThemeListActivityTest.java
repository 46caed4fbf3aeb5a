package com.beldalin.gps.drivercommunity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.TextView;

import com.beldalin.gps.Driver;
import com.beldalin.gps.drivercommunity.active.DynamicActiveActivity;
import com.beldalin.gps.server.BackendServer;
import com.beldalin.gps.view.XListView;
import com.ycyhe6gps.gps.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PassedThemeListActivityTest {

    @Before
    public void logIn() {
        Driver.logInAfresh();
    }

    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int rows(XListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void pastThemesComePageByPageAndOpenTheirPosts() {
        PassedThemeListActivity screen = Driver.open(PassedThemeListActivity.class);
        XListView list = screen.findViewById(R.id.lv_list);
        Driver.waitFor(() -> rows(list) == 10 && !list.isLayoutRequested());
        assertFalse("the pull header, once the themes are in", Driver.onScreen(list.getAdapter().getView(0, null, list)));
        TextView count = list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.tv_count);
        assertEquals("参与人数：10人", count.getText().toString());

        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        Driver.waitFor(() -> rows(list) == 12);
        assertEquals("2", BackendServer.start().store().received("/AppV48/GetPassedThemeList").get(1).get("idx"));

        list.getAdapter().getView(list.getHeaderViewsCount() + 11, null, list).performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(DynamicActiveActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(13, open.getIntExtra("mid", 0));

        Driver.tap(screen.findViewById(R.id.ll_back));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void leavingBeforeTheThemesArriveAndComingBackShowsThem() {
        // the first page comes only after the screen is gone
        synchronized (BackendServer.start().store()) {
            Robolectric.buildActivity(PassedThemeListActivity.class).setup().pause().stop().destroy();
        }
        PassedThemeListActivity screen = Driver.open(PassedThemeListActivity.class);
        XListView list = screen.findViewById(R.id.lv_list);
        Driver.waitFor(() -> rows(list) == 10);
    }
}
