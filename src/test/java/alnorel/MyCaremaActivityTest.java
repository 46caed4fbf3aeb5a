package alnorel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.beldalin.gps.Driver;
import com.beldalin.gps.view.ViewPhotoActivity;
import com.ycyhe6gps.gps.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MyCaremaActivityTest {

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aStampedShotIsSavedAndItsPathReturned() {
        MyCaremaActivity camera = Robolectric.buildActivity(MyCaremaActivity.class,
                new Intent().putExtra("water_camera_curaddress", "北京市朝阳区")).setup().get();
        assertTrue(((android.widget.TextView) camera.findViewById(R.id.tv_time_top)).getText().toString()
                .matches("\\d{4}/\\d{2}/\\d{2}"));

        Driver.tap(Driver.withText(camera.getWindow().getDecorView(), "拍照"));
        Intent preview = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(ViewPhotoActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("北京市朝阳区", preview.getStringExtra("water_camera_curaddress"));

        ViewPhotoActivity view = Robolectric.buildActivity(ViewPhotoActivity.class, preview).setup().get();
        view.findViewById(R.id.tv_view_photo_use).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(view).getResultCode());
        String path = shadowOf(view).getResultIntent().getStringExtra("water_camera_path");
        assertEquals(preview.getStringExtra("water_camera_path"), path);
        assertTrue(new File(path).length() > 0);

        shadowOf(camera).receiveResult(preview, Activity.RESULT_OK, shadowOf(view).getResultIntent());
        assertTrue(camera.isFinishing());
        assertEquals(path, shadowOf(camera).getResultIntent().getStringExtra("water_camera_path"));
    }
}
