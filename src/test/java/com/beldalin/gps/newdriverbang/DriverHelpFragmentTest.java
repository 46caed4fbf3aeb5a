package com.beldalin.gps.newdriverbang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Looper;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.beldalin.gps.Driver;
import com.beldalin.gps.application.ApiUrls;
import com.beldalin.gps.application.AppPreferences;
import com.beldalin.gps.bean.DriverCommunityBean;
import com.beldalin.gps.bean.LocBean;
import com.beldalin.gps.drivercommunity.PublishDynamicActivity;
import com.beldalin.gps.drivercommunity.photomultiselect.AlbumManager;
import com.beldalin.gps.drivercommunity.photomultiselect.Photo;
import com.beldalin.gps.person.headphoto.ImageCropActivity;
import com.beldalin.gps.server.BackendServer;
import com.beldalin.gps.server.Store;
import com.beldalin.gps.util.AppUtils;
import com.beldalin.gps.util.NoDataListAdapter;
import com.beldalin.gps.view.XListView;
import com.tencent.tauth.Tencent;
import com.ycyhe6gps.gps.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The community feed's jobs: reply, share, head picture, and its filter, paging and refresh. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DriverHelpFragmentTest {
    private static final String PHONE = "13800000001";
    private Store store;
    private NewDriverBangAcitivity activity;
    private ListView list;

    @Before
    public void openFeed() {
        store = BackendServer.start().store();
        store.reset();
        Tencent.requests.clear();
        assertTrue(Driver.logIn(PHONE, "123456"));
        activity = Driver.open(NewDriverBangAcitivity.class);
        list = activity.findViewById(R.id.lv_content);
        Driver.waitFor(() -> rows() == 10 && "12".equals(row(0).gettId()));
    }

    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int rows() {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private DriverCommunityBean row(int i) {
        return (DriverCommunityBean) list.getAdapter().getItem(list.getHeaderViewsCount() + i);
    }

    /** The row view of post tId, as the list draws it. */
    private android.view.View rowView(String tId) {
        for (int i = 0; i < rows(); i++) {
            if (tId.equals(row(i).gettId())) {
                return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
            }
        }
        throw new AssertionError("no row " + tId);
    }

    /** The row of post tId as the list shows it, scrolled to the top of the list. */
    private android.view.View shownRow(String tId) {
        for (int i = 0; i < rows(); i++) {
            if (tId.equals(row(i).gettId())) {
                list.setSelection(list.getHeaderViewsCount() + i);
                shadowOf(Looper.getMainLooper()).idle();
                return list.getChildAt(list.getHeaderViewsCount() + i - list.getFirstVisiblePosition());
            }
        }
        throw new AssertionError("no row " + tId);
    }

    private JSONObject post(String tId) {
        synchronized (store) {
            return store.find("posts", "tId", tId);
        }
    }

    private void scrollToEnd() {
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        ((XListView) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void aReplyToAReplyReachesTheStoreWithTheCachedPlaceAndShowsUnderThePost() {
        LocBean place = new LocBean();
        place.setLon("116.40");
        place.setLat("39.90");
        place.setAdress("北京市朝阳区");
        new AppPreferences(RuntimeEnvironment.getApplication(), PHONE).setLocBean(place);

        LinearLayout replies = rowView("11").findViewById(R.id.layout_reply);
        replies.getChildAt(0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText text = dialog.findViewById(R.id.et_reply);
        assertEquals("回复李师傅", text.getHint().toString());
        text.setText("谢谢，找到了");
        dialog.findViewById(R.id.btn_reply).performClick();

        Driver.waitFor(() -> "2".equals(row(1).getRpCt()));
        JSONObject reply = post("11").getJSONArray("replies").getJSONObject(0);
        assertEquals("谢谢，找到了", reply.getString("fk"));
        assertEquals("10003", reply.getString("ttId"));
        assertEquals("北京市朝阳区", reply.getString("loc"));
        assertEquals("116.40", reply.getString("flon"));
        TextView shown = (TextView) ((LinearLayout) rowView("11").findViewById(R.id.layout_reply)).getChildAt(0);
        assertEquals("我回复李师傅 京C33333：谢谢，找到了", shown.getText().toString());
        // the two replies stand one under the other
        LinearLayout both = shownRow("11").findViewById(R.id.layout_reply);
        Driver.waitFor(() -> both.getChildCount() == 2 && both.getChildAt(1).getHeight() > 0);
        assertEquals(both.getChildAt(0).getLeft(), both.getChildAt(1).getLeft());
        assertTrue(both.getChildAt(1).getTop() >= both.getChildAt(0).getBottom());
    }

    @Test
    public void aBlankReplyCannotBeSent() {
        rowView("12").findViewById(R.id.tv_reply).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse(dialog.findViewById(R.id.btn_reply).isEnabled());
        ((EditText) dialog.findViewById(R.id.et_reply)).setText("   ");
        assertFalse(dialog.findViewById(R.id.btn_reply).isEnabled());
        shadowOf(Looper.getMainLooper()).idle();
        Driver.tap(Driver.beside(dialog.getWindow().getDecorView(), "表情", R.id.img_show_keyboard));
        assertTrue("the emoticons show", Driver.onScreen(dialog.findViewById(R.id.ev_keyboard)));
        ((com.beldalin.gps.view.EmoticonView) dialog.findViewById(R.id.ev_keyboard)).performItemClick(null, 0, 0);
        assertTrue(((EditText) dialog.findViewById(R.id.et_reply)).getText().toString().contains("\uD83D\uDE00"));
        assertTrue(dialog.findViewById(R.id.btn_reply).isEnabled());
        ((EditText) dialog.findViewById(R.id.et_reply)).setText(" 通了 ");
        assertTrue(dialog.findViewById(R.id.btn_reply).isEnabled());
        assertTrue(store.received("/AppV3/ReplyDynamic").isEmpty());
    }

    @Test
    public void aPostIsSharedWithItsLinkOrItsThemesTemplate() {
        // The refresh loads the themes (with their share templates) that the share reads.
        Driver.waitFor(() -> !AppUtils.readFile(activity, "hdc_dynamic_active.json").isEmpty());

        // post 12, a friend's, is marked top and essence and shows the three words; post 11 is plain and shows none
        android.view.View marked = shownRow("12");
        for (String word : new String[] {"熟人", "置顶", "精华"}) {
            assertTrue(word, Driver.withText(marked, word) != null && Driver.onScreen(Driver.withText(marked, word)));
        }
        android.view.View plain = shownRow("11");
        for (String word : new String[] {"熟人", "置顶", "精华"}) {
            assertTrue(word, Driver.withText(plain, word) == null || !Driver.withText(plain, word).isShown());
        }
        Driver.tap(shownRow("12").findViewById(R.id.tv_share));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_qq).performClick();
        Driver.waitFor(() -> Tencent.requests.size() == 1);
        // the link names the post and its sharer, not the sharer's session token
        assertEquals("http://api.freight.example:85/APPV3Page/DynamicShare?tId=12&drId=10001",
                Tencent.requests.get(0).params.getString("targetUrl"));

        Driver.tap(shownRow("11").findViewById(R.id.tv_share));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_qq).performClick();
        Driver.waitFor(() -> Tencent.requests.size() == 2);
        assertEquals(ApiUrls.getBaseUrl() + "/Share/ShareTheme?tempid=101&themid=11", Tencent.requests.get(1).params.getString("targetUrl"));
        assertEquals("李师傅邀你来晒安全驾驶经验", Tencent.requests.get(1).params.getString("title"));
    }

    @Test
    public void aPickedPictureIsCroppedUploadedAndBecomesTheHeadPicture() throws Exception {
        File picture = new File(activity.getCacheDir(), "album.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AlbumManager.getInstance().getSelectedPhotos().add(new Photo(1, picture.getAbsolutePath()));
        activity.sendBroadcast(new Intent("SINGLE_SELECT_OK").putExtra("flag", "DriverHelpActivity"));
        shadowOf(Looper.getMainLooper()).idle();

        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        ImageCropActivity cropScreen = Robolectric.buildActivity(ImageCropActivity.class, crop).setup().get();
        cropScreen.findViewById(R.id.btn_crop_ok).performClick();
        Intent cropped = shadowOf(cropScreen).getResultIntent();
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, cropped);

        Driver.waitFor(() -> "上传头像成功！".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject photo = store.find("photos", "photoType", "111");
        assertEquals(photo.getString("imgurl"), store.driverByPhone(PHONE).getString("prUrl"));
        assertEquals(cropped.getStringExtra("head_path"), new AppPreferences(activity, PHONE).getLogonBean().getHeadUrl());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "com.beldalin.gps.CHANGER_HEADER".equals(i.getAction())));
    }

    @Test
    public void theFilterShowsOnlyMyPostsAndSaysSoWhenThereAreNoEssentialOnes() {
        Driver.tap(activity.findViewById(R.id.relative_more));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Driver.tap(popup.getContentView().findViewById(R.id.relative_pop));
        assertFalse(popup.isShowing());
        Driver.tap(activity.findViewById(R.id.relative_more));
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Driver.tap(popup.getContentView().findViewById(R.id.tv_check_mine));
        Driver.waitFor(() -> rows() == 2 && "7".equals(row(0).gettId()) && "3".equals(row(1).gettId()));

        synchronized (store) {
            for (Object p : store.list("posts")) {
                ((JSONObject) p).put("isess", "0");
            }
        }
        activity.findViewById(R.id.relative_more).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_check_jinghua).performClick();
        Driver.waitFor(() -> list.getAdapter() instanceof android.widget.HeaderViewListAdapter
                && ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() instanceof NoDataListAdapter);
        TextView empty = list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.tv_nodata);
        assertEquals("大哥，你还没有精华帖哦~", empty.getText().toString());
    }

    /** Where the posting bar ends up after the animation the last scroll state started. */
    private float barOffsetAfter(int scrollState) {
        ((XListView) list).onScrollStateChanged(list, scrollState);
        Animation animation = activity.findViewById(R.id.linear_operate).getAnimation();
        animation.initialize(100, 100, 100, 100);
        animation.setStartTime(0);
        Transformation end = new Transformation();
        animation.getTransformation(1000, end);
        float[] values = new float[9];
        end.getMatrix().getValues(values);
        return values[Matrix.MTRANS_Y];
    }

    @Test
    public void thePostingBarSlidesAwayWhileScrollingAndIsBackAtRest() {
        assertEquals(100f, barOffsetAfter(AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL), 0.01f);
        assertEquals(0f, barOffsetAfter(AbsListView.OnScrollListener.SCROLL_STATE_IDLE), 0.01f);
    }

    @Test
    public void pagingFollowsTheLastPostAndStopsAtTheLastPage() throws Exception {
        scrollToEnd();
        Driver.waitFor(() -> rows() == 12);
        assertEquals("3", store.received("/AppV3/QueryDynamicListNew").get(1).get("spid"));

        scrollToEnd();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, store.received("/AppV3/QueryDynamicListNew").size());
        assertEquals(12, rows());
    }

    @Test
    public void aNewPostAppearsAtTheTopAfterPublishing() {
        Driver.tap(activity.findViewById(R.id.relative_fatie));
        Intent publish = shadowOf(activity).getNextStartedActivityForResult().intent;
        PublishDynamicActivity screen = Robolectric.buildActivity(PublishDynamicActivity.class, publish).setup().get();
        Driver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.img_qiuzhu));
        ((EditText) screen.findViewById(R.id.et_pubContent)).setText("求助：天津港附近哪里能修车");
        screen.findViewById(R.id.tv_publish).performClick();
        Driver.waitFor(screen::isFinishing);

        shadowOf(activity).receiveResult(publish, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        Driver.waitFor(() -> "13".equals(row(0).gettId()));
        assertEquals("求助：天津港附近哪里能修车", row(0).getRk());
        assertEquals(10, rows());
    }

    @Test
    public void withoutTheServerTheFeedShowsTheLastPostsItLoaded() {
        BackendServer.stop();
        try {
            ListView offline = Driver.open(NewDriverBangAcitivity.class).findViewById(R.id.lv_content);
            assertTrue(Driver.waitUntil(() -> offline.getAdapter() != null
                    && offline.getAdapter().getCount() - offline.getHeaderViewsCount() - offline.getFooterViewsCount() == 10));
        } finally {
            BackendServer.start();
        }
    }
}
