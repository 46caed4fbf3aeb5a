package com.beldalin.gps.drivercommunity.active;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.beldalin.gps.Driver;
import com.beldalin.gps.newdriverbang.NewDriverBangAcitivity;
import com.beldalin.gps.util.AppUtils;
import com.ycyhe6gps.gps.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A theme's posts, opened from the theme tags of the community feed (seed: post 11 is of theme 1). */
@RunWith(RobolectricTestRunner.class)
public class DynamicActiveActivityTest {

    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aThemeTagListsThePostsOfThatTheme() {
        Driver.logInAfresh();
        // Without the themes the login loaded, the feed hides their block, tags and all.
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        Driver.waitFor(() -> !AppUtils.readFile(app, "hdc_dynamic_active.json").isEmpty());
        app.deleteFile("hdc_dynamic_active.json");
        NewDriverBangAcitivity first = Driver.open(NewDriverBangAcitivity.class);
        assertFalse("no themes: their block and its tags are hidden", first.findViewById(R.id.gv_tag).isShown());
        Driver.waitFor(() -> !AppUtils.readFile(first, "hdc_dynamic_active.json").isEmpty());
        // The feed shows the themes it loaded the next time it opens.
        NewDriverBangAcitivity feed = Driver.open(NewDriverBangAcitivity.class);
        GridView tags = feed.findViewById(R.id.gv_tag);
        Driver.waitFor(() -> tags.getChildCount() == 2);
        TextView tag = tags.getChildAt(0).findViewById(R.id.tv_title);
        assertEquals("安全驾驶月", tag.getText().toString());
        Driver.tap(tags.getChildAt(0));

        Intent opened = shadowOf(feed).getNextStartedActivity();
        DynamicActiveActivity theme = Robolectric.buildActivity(DynamicActiveActivity.class, opened).setup().get();
        ListView posts = theme.findViewById(R.id.lv_theme_posts);
        Driver.waitFor(() -> posts.getChildCount() == 1);
        assertEquals("第11条动态：求助：天津港哪里有停车场",
                ((TextView) posts.getChildAt(0).findViewById(android.R.id.text2)).getText().toString());
    }
}
