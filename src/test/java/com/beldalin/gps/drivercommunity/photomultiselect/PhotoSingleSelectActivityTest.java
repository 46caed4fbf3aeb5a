package com.beldalin.gps.drivercommunity.photomultiselect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.beldalin.gps.Driver;
import com.beldalin.gps.drivercommunity.PublishDynamicActivity;
import com.beldalin.gps.server.Store;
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
public class PhotoSingleSelectActivityTest {

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aPickedAlbumPhotoReachesThePostThatAskedForIt() throws Exception {
        Store store = Driver.logInAfresh();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // A photo the camera app left in the media store.
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_0001.jpg");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/Camera/");
        values.put(MediaStore.Images.Media.BUCKET_ID, "-1739773001");
        Uri row = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        String path;
        try (Cursor cursor = resolver.query(row, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            cursor.moveToFirst();
            path = cursor.getString(0);
        }
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        new File(path).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }

        PublishDynamicActivity publish = Robolectric.buildActivity(PublishDynamicActivity.class,
                new Intent().putExtra("type", 2)).setup().get();
        GridView pictures = publish.findViewById(R.id.gd_dynamicpic);
        pictures.performItemClick(null, 0, 0);
        Intent album = shadowOf(publish).getNextStartedActivity();
        assertEquals(PhotoSingleSelectActivity.class.getName(), album.getComponent().getClassName());
        PhotoSingleSelectActivity select = Robolectric.buildActivity(PhotoSingleSelectActivity.class, album).setup().get();
        GridView photos = select.findViewById(R.id.gv_photos);
        assertEquals(1, photos.getAdapter().getCount());
        Driver.tap(select.findViewById(R.id.tv_album_title));
        PopupWindow albums = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Driver.tap(albums.getContentView().findViewById(R.id.linear_pop));
        assertFalse(albums.isShowing());
        photos.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, pictures.getAdapter().getCount());
        ((EditText) publish.findViewById(R.id.et_pubContent)).setText("随便说说：今天装货顺利");
        publish.findViewById(R.id.tv_publish).performClick();
        Driver.waitFor(publish::isFinishing);
        String url = store.find("posts", "rk", "随便说说：今天装货顺利").getString("urls");
        assertTrue(url.startsWith("http://photoup.freight.example:85/DynamicPic?f="));
        assertNotNull(store.find("pics", "f", url.substring(url.indexOf("f=") + 2)));
    }
}
