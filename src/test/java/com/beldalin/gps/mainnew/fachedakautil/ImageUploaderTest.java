package com.beldalin.gps.mainnew.fachedakautil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beldalin.gps.application.ApiUrls;
import com.beldalin.gps.server.BackendServer;
import com.beldalin.gps.server.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ImageUploaderTest {
    private Store store;
    private final String[] result = new String[3];

    @Before
    public void setUp() {
        store = BackendServer.start().store();
        store.reset();
    }

    @After
    public void tearDown() {
        BackendServer.start();
    }

    private String picture() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    private void upload(String path) throws InterruptedException {
        new ImageUploader(RuntimeEnvironment.getApplication(), new ImageUploader.UploadCallback() {
            @Override
            public void onSuccess(String tag, String localPath, String response) {
                result[0] = tag;
                result[1] = localPath;
                result[2] = response;
            }

            @Override
            public void onFailure(String localPath) {
                result[1] = localPath;
                result[2] = "failure";
            }
        }).upload(ApiUrls.UPLOAD_PHOTO_URL, path, "front");
        for (int i = 0; i < 250 && result[2] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void anUploadReportsThePathAndTheServersId() throws Exception {
        String path = picture();
        upload(path);
        assertEquals("front", result[0]);
        assertEquals(path, result[1]);
        JSONObject reply = JSON.parseObject(result[2]);
        assertEquals(1, reply.getIntValue("status"));
        JSONObject stored = store.list("photos").getJSONObject(0);
        assertEquals(stored.getString("photoID"), reply.getString("photoID"));
        assertEquals(stored.getString("imgurl"), reply.getString("imgurl"));
        assertEquals("1", stored.getString("photoType"));
        assertTrue(stored.getIntValue("size") > 0);
    }

    @Test
    public void anUploadWithTheServerDownReportsTheFailure() throws Exception {
        BackendServer.stop();
        String path = picture();
        upload(path);
        assertEquals("failure", result[2]);
        assertEquals(path, result[1]);
    }
}
