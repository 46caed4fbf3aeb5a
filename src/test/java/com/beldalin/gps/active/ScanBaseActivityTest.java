package com.beldalin.gps.active;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ScanBaseActivityTest {

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** An NV21 frame of the preview size, white, with the QR code of text in its middle. */
    private static byte[] frame(Camera.Size size, String text) throws Exception {
        byte[] data = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(data, (byte) 255);
        if (text != null) {
            int side = Math.min(size.width, size.height) * 3 / 4;
            BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
            int left = (size.width - side) / 2;
            int top = (size.height - side) / 2;
            for (int y = 0; y < side; y++) {
                for (int x = 0; x < side; x++) {
                    if (qr.get(x, y)) {
                        data[(top + y) * size.width + left + x] = 0;
                    }
                }
            }
        }
        return data;
    }

    private static void deliver(ScanBaseActivity activity, byte[] data) throws InterruptedException {
        Camera camera = ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "cameraManager"), "camera");
        shadowOf(camera).invokePreviewCallback(data);
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aScannedCodeIsReturned() throws Exception {
        ScanBaseActivity activity = Robolectric.buildActivity(ScanBaseActivity.class,
                new Intent().putExtra("from", "fache")).setup().get();
        Camera camera = ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "cameraManager"), "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();

        deliver(activity, frame(size, null));
        assertFalse(activity.isFinishing());
        deliver(activity, frame(size, "HDC-RECEIPT-20261214-0001"));

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("HDC-RECEIPT-20261214-0001", shadowOf(activity).getResultIntent().getStringExtra("code"));
    }
}
