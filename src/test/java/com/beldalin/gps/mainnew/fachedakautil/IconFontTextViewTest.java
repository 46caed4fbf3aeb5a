package com.beldalin.gps.mainnew.fachedakautil;

import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IconFontTextViewTest {

    @Test
    public void theIconFontViewTakesRoomForItsText() {
        IconFontTextView icon = new IconFontTextView(RuntimeEnvironment.getApplication());
        icon.setText("\ue600");
        icon.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        assertTrue(icon.getMeasuredWidth() > 0 && icon.getMeasuredHeight() > 0);
    }
}
