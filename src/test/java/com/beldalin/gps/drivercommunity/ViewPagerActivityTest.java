package com.beldalin.gps.drivercommunity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.beldalin.gps.Driver;
import com.beldalin.gps.bean.DriverCommunityBean;
import com.beldalin.gps.drivercommunity.photomultiselect.PhotoItem;
import com.beldalin.gps.drivercommunity.photomultiselect.PhotoSelectManager;
import com.beldalin.gps.newdriverbang.NewDriverBangAcitivity;
import com.beldalin.gps.server.BackendServer;
import com.beldalin.gps.util.CacheUtil;
import com.ycyhe6gps.gps.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ViewPagerActivityTest {

    @Before
    public void logIn() {
        Driver.logInAfresh();
    }

    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ImageView page(ViewPagerActivity screen, int i) {
        Fragment page = screen.getSupportFragmentManager().getFragments().get(i);
        return page.getView().findViewById(R.id.dynamicImgView);
    }

    @Test
    public void aPostsPictureIsDownloadedOnceIntoTheCacheAndShownFullScreen() {
        NewDriverBangAcitivity feed = Driver.open(NewDriverBangAcitivity.class);
        ListView list = feed.findViewById(R.id.lv_content);
        Driver.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 3
                && "10".equals(((DriverCommunityBean) list.getAdapter().getItem(list.getHeaderViewsCount() + 2)).gettId()));
        GridView pictures = list.getAdapter().getView(list.getHeaderViewsCount() + 2, null, list).findViewById(R.id.gv_pics);
        pictures.getAdapter().getView(0, null, pictures).performClick();
        Intent show = shadowOf(feed).getNextStartedActivity();

        ViewPagerActivity screen = Robolectric.buildActivity(ViewPagerActivity.class, show).setup().get();
        Driver.waitFor(() -> page(screen, 0).getDrawable() != null);
        assertTrue(new File(CacheUtil.getCachePath(screen) + "/DynamicPic", "DynamicPic?f=10_0.png").exists());

        // Opened again, the cached file is shown at once and nothing is fetched.
        int fetched = BackendServer.start().store().received("/DynamicPic").size();
        ViewPagerActivity again = Robolectric.buildActivity(ViewPagerActivity.class, show).setup().get();
        assertNotNull(page(again, 0).getDrawable());
        assertEquals(fetched, BackendServer.start().store().received("/DynamicPic").size());
    }

    @Test
    public void aPictureMarkedForDeletionLeavesThePostBeingWritten() throws Exception {
        PublishDynamicActivity publish = Robolectric.buildActivity(PublishDynamicActivity.class, new Intent().putExtra("type", 3)).setup().get();
        File picture = new File(publish.getCacheDir(), "road.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PhotoSelectManager.getInstance().getSelectedPhotos().add(new PhotoItem(picture.getAbsolutePath(), "1"));
        publish.sendBroadcast(new Intent("SINGLE_SELECT_OK").putExtra("flag", "publish"));
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = publish.findViewById(R.id.gd_dynamicpic);
        assertEquals(2, grid.getAdapter().getCount());

        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent show = shadowOf(publish).getNextStartedActivity();
        ActivityController<ViewPagerActivity> pager = Robolectric.buildActivity(ViewPagerActivity.class, show).setup();
        assertNotNull(page(pager.get(), 0).getDrawable());
        pager.get().findViewById(R.id.img_select).performClick();
        pager.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, grid.getAdapter().getCount());
    }
}
