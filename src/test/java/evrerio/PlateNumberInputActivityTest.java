package evrerio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.os.Looper;

import com.beldalin.gps.Driver;
import com.ycyhe6gps.gps.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlateNumberInputActivityTest {
    private PlateNumberInputActivity activity;
    private XKeyboardView keyboard;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(PlateNumberInputActivity.class).setup().get();
        keyboard = (XKeyboardView) activity.findViewById(R.id.view_keyboard);
    }

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses the keyboard's keys for these characters, as a tap on each key does. */
    private void type(String text) {
        text.codePoints().forEach(c -> keyboard.onKey(c, new int[]{c}));
    }

    @Test
    public void aTypedPlateIsReturned() {
        type("京A12345");
        activity.findViewById(R.id.btnPasswordInput).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("京A12345", shadowOf(activity).getResultIntent().getStringExtra("regname"));
    }

    @Test
    public void theKeyboardFollowsThePositionAndDeleteTakesTheLastCharacterBack() {
        type("粤");
        assertTrue(keyboard.getKeyboard().getKeys().stream().anyMatch(k -> "A".contentEquals(k.label)));
        assertFalse(keyboard.getKeyboard().getKeys().stream().anyMatch(k -> "1".contentEquals(k.label)));
        type("Z1234");
        keyboard.onKey(Keyboard.KEYCODE_DELETE, null);
        type("56");
        activity.findViewById(R.id.btnPasswordInput).performClick();

        assertEquals("粤Z12356", shadowOf(activity).getResultIntent().getStringExtra("regname"));
    }

    @Test
    public void aShortPlateIsRefused() {
        type("京A1234");
        activity.findViewById(R.id.btnPasswordInput).performClick();

        assertFalse(activity.isFinishing());
        assertEquals("车牌号不正确，请重新输入", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backLeavesWithoutAPlate() {
        type("京A12345");
        Driver.tap(activity.findViewById(R.id.lay_back));

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
