package com.beldalin.gps.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.beldalin.gps.Driver;
import com.beldalin.gps.server.BackendServer;
import com.beldalin.gps.server.Store;
import com.orhanobut.hawk.Hawk;
import com.ycyhe6gps.gps.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

/** The driver's messages, opened from the home tab's message centre (seed: one unread of two). */
@RunWith(RobolectricTestRunner.class)
public class MyMessageActivityTest {

    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void readingTheUnreadMessageTakesItOffTheHomeTabsCount() {
        Store store = BackendServer.start().store();
        store.reset();
        Driver.locateAt(39.915, 116.404);
        assertTrue(Driver.logIn("13800000001", "123456"));
        Hawk.put("GuideMapKey", Collections.singletonMap("13800000001", Arrays.asList("4", "6", "9")));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        View count = main.get().findViewById(R.id.relative_msg_num);
        Driver.waitFor(() -> count.getVisibility() == View.VISIBLE);
        assertEquals("1", ((TextView) main.get().findViewById(R.id.tv_msg_num)).getText().toString());

        Driver.tap(main.get().findViewById(R.id.tv_moreitem));
        Intent opened = shadowOf(main.get()).getNextStartedActivity();
        while (!MyMessageActivity.class.getName().equals(opened.getComponent().getClassName())) {
            opened = shadowOf(main.get()).getNextStartedActivity();
        }
        main.pause().stop();
        MyMessageActivity messages = Robolectric.buildActivity(MyMessageActivity.class, opened).setup().get();
        ListView list = messages.findViewById(R.id.lv_message);
        Driver.waitFor(() -> list.getChildCount() == 2);
        // newest first
        assertEquals("已读  2026-12-10 09:30", ((TextView) list.getChildAt(1).findViewById(android.R.id.text2)).getText().toString());
        TextView unread = list.getChildAt(0).findViewById(android.R.id.text2);
        assertEquals("未读  2026-12-14 08:00", unread.getText().toString());
        Driver.tap(list.getChildAt(0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // a list takes a tap once the press is over
        Driver.waitFor(() -> ((TextView) list.getChildAt(0).findViewById(android.R.id.text2)).getText().toString().startsWith("已读"));
        assertEquals("1", store.find("messages", "mid", "1").getString("read"));

        Driver.tap(messages.findViewById(R.id.tv_back));
        assertTrue(messages.isFinishing());
        main.start().resume();
        Driver.waitFor(() -> count.getVisibility() == View.GONE);
    }
}
