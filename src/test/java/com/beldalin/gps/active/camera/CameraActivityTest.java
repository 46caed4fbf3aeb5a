package com.beldalin.gps.active.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import com.beldalin.gps.Driver;
import com.ycyhe6gps.gps.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aPickedPhotoIsCroppedWrittenToTheOutputFileAndReturned() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File picked = new File(dir, "picked.png");
        Bitmap bitmap = Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File output = new File(dir, "ocr.jpg");
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class, new Intent()
                .putExtra("outputFilePath", output.getAbsolutePath()).putExtra("contentType", "general")).setup().get();

        activity.findViewById(R.id.album_button).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.crop_container).getVisibility());
        activity.findViewById(R.id.crop_container).findViewById(R.id.confirm_button).performClick();
        for (int i = 0; i < 250 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
        }

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(output.getAbsolutePath(), shadowOf(activity).getResultIntent().getStringExtra("takePhotoFilePath"));
        assertTrue(output.length() > 0);
    }

    @Test
    public void theLightTurnsTheTorchOnAndOffAgain() {
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class, new Intent()
                .putExtra("outputFilePath", "/tmp/none.jpg")).setup().get();
        CameraView camera = activity.findViewById(R.id.camera_view);
        android.widget.ImageView light = activity.findViewById(R.id.light_button);
        android.view.View word = Driver.withText(activity.getWindow().getDecorView(), "闪光灯");
        Driver.tap(word);
        assertEquals(1, camera.getCameraControl().getFlashMode());
        assertEquals(R.drawable.bd_ocr_light_on, shadowOf(light.getDrawable()).getCreatedFromResId());
        Driver.tap(word);
        assertEquals(0, camera.getCameraControl().getFlashMode());
        assertEquals(R.drawable.bd_ocr_light_off, shadowOf(light.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void closingReturnsNothing() {
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class, new Intent()
                .putExtra("outputFilePath", "/tmp/none.jpg")).setup().get();
        activity.findViewById(R.id.close_button).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
