package com.beldalin.gps.drivercommunity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.beldalin.gps.Driver;
import com.beldalin.gps.server.BackendServer;
import com.ycyhe6gps.gps.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PublishDynamicActivityTest {

    @Before
    public void logIn() {
        Driver.signIn();
    }

    @Test
    public void theKindMenuOfANewPostNamesEachKindAndClosesOnCancel() {
        Robolectric.buildActivity(PublishDynamicActivity.class, new Intent().putExtra("type", 0)).setup();
        Dialog menu = ShadowDialog.getLatestDialog();
        int[] kinds = {R.id.img_baolukuang, R.id.img_suibianshuo, R.id.img_qiuzhu};
        String[] words = {"曝路况", "随便说", "求助"};
        for (int i = 0; i < kinds.length; i++) {
            ArrayList<View> shown = new ArrayList<>();
            menu.getWindow().getDecorView().findViewsWithText(shown, words[i], View.FIND_VIEWS_WITH_TEXT);
            assertEquals(menu.findViewById(kinds[i]).getParent(), shown.get(0).getParent());
        }
        Driver.tap(menu.findViewById(R.id.relative_fatie_cancel));
        assertFalse(menu.isShowing());
    }

    @Test
    public void aPostWithTextIsSentAndReturnsOkWhileABlankOneCannotBeSent() throws Exception {
        PublishDynamicActivity activity = Robolectric.buildActivity(PublishDynamicActivity.class,
                new Intent().putExtra("type", 3)).setup().get();
        Driver.tap(Driver.beside(activity.getWindow().getDecorView(), "表情", R.id.img_show_keyboard));
        assertTrue("the emoticons show", Driver.onScreen(activity.findViewById(R.id.ev_keyboard)));
        EditText content = activity.findViewById(R.id.et_pubContent);
        content.setText("   ");
        assertFalse(activity.findViewById(R.id.tv_publish).isEnabled());

        content.setText("求助：京港澳高速哪里有加水的地方");
        activity.findViewById(R.id.tv_publish).performClick();
        for (int i = 0; i < 250 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        assertEquals("求助：京港澳高速哪里有加水的地方", BackendServer.start().store().find("posts", "tId", "13").getString("rk"));
        assertEquals("3", BackendServer.start().store().find("posts", "tId", "13").getString("tp"));
    }
}
