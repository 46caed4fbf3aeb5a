package com.beldalin.gps.newdriverbang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.beldalin.gps.Driver;
import com.beldalin.gps.application.AppPreferences;
import com.beldalin.gps.bean.DriverCommunityBean;
import com.beldalin.gps.bean.LogonBean;
import com.beldalin.gps.server.BackendServer;
import com.ycyhe6gps.gps.R;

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

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NewDriverBangAcitivityTest {

    @Before
    public void logIn() {
        Driver.signIn();
        AppPreferences session = new AppPreferences(RuntimeEnvironment.getApplication(), "13800000001");
        LogonBean bean = session.getLogonBean();
        bean.setDriverID("10001");
        bean.setRegName("京A12345");
        session.setLogonBean(bean);
    }

    private ListView openFeed() throws InterruptedException {
        NewDriverBangAcitivity activity = Robolectric.buildActivity(NewDriverBangAcitivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_content);
        Driver.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        return list;
    }

    /** Whether the last praise tap showed +1 in the praise area. */
    private boolean plusOne;

    /** Taps the praise area of the feed row that shows post tId, scrolled into view. */
    private void praise(ListView list, String tId, java.util.function.BooleanSupplier done) {
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            if (tId.equals(((DriverCommunityBean) list.getAdapter().getItem(i)).gettId())) {
                list.setSelection(i);
                shadowOf(Looper.getMainLooper()).idle();
                android.view.View area = list.getChildAt(i - list.getFirstVisiblePosition()).findViewById(R.id.lay_prise);
                // the tap plays the praise animation through: note whether +1 showed there as the row was laid out
                plusOne = false;
                android.view.ViewTreeObserver.OnGlobalLayoutListener laidOut = () -> {
                    android.view.View word = Driver.withText(area, "+1");
                    plusOne |= word != null && Driver.onScreen(word);
                };
                area.getViewTreeObserver().addOnGlobalLayoutListener(laidOut);
                Driver.tap(area);
                area.getViewTreeObserver().removeOnGlobalLayoutListener(laidOut);
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Driver.waitFor(done);
    }

    @Test
    public void aPostIsPraisedOnceAndNeverByItsAuthor() throws Exception {
        ListView list = openFeed();
        praise(list, "12", () -> "1".equals(BackendServer.start().store().find("posts", "tId", "12").getString("pCt")));
        assertTrue("+1 rises over the praise", plusOne);
        // Praised from another phone since the feed was loaded: the row still offers it, the server refuses.
        com.alibaba.fastjson.JSONObject ten = BackendServer.start().store().find("posts", "tId", "10");
        ten.put("praisers", new com.alibaba.fastjson.JSONArray(java.util.List.of("10001")));
        ten.put("pCt", "1");
        praise(list, "10", () -> "已经赞过了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", ten.getString("pCt"));
        praise(list, "7", () -> "不能给自己点赞".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse("no +1 on one's own post", plusOne);
        assertEquals(2, BackendServer.start().store().received("/AppV3/OperationRelated").size());
    }

    @Test
    public void aPraiseThatCrossesAGradeShowsTheUpgradeAndKeepsTheNewGrade() throws Exception {
        BackendServer.start().store().data().getJSONObject("personal").getJSONObject("10001").put("totexpce", "199");
        ListView list = openFeed();
        praise(list, "12", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_content) != null);
        Dialog upgrade = ShadowDialog.getLatestDialog();
        assertEquals("恭喜升级", ((TextView) upgrade.findViewById(R.id.tv_header)).getText().toString());
        assertEquals("恭喜您升到3级", ((TextView) upgrade.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("3", new AppPreferences(RuntimeEnvironment.getApplication(), "13800000001").getLogonBean().getGid());
    }

    @Test
    public void theFeedTabShowsTheServersGzippedPostsNewestFirst() throws Exception {
        ListView list = openFeed();
        NewDriverBangAcitivity activity = (NewDriverBangAcitivity) list.getContext();
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.driver_bang_container) instanceof DriverHelpFragment);
        assertEquals(10, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertEquals("12", ((DriverCommunityBean) list.getAdapter().getItem(list.getHeaderViewsCount())).gettId());
    }

    @Test
    public void aNewsTabListsOnlyItsTypeNewestFirst() throws Exception {
        NewDriverBangAcitivity activity = Robolectric.buildActivity(NewDriverBangAcitivity.class).setup().get();
        TopTitleHorizontalScrollView strip = activity.findViewById(R.id.top_title);
        strip.getTitleView(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView news = activity.findViewById(R.id.lv_newslist);
        Driver.waitUntil(() -> news.getAdapter() != null && news.getAdapter().getCount() > news.getHeaderViewsCount() + news.getFooterViewsCount());
        assertEquals(10, news.getAdapter().getCount() - news.getHeaderViewsCount() - news.getFooterViewsCount());
        NewsItem first = (NewsItem) news.getAdapter().getItem(news.getHeaderViewsCount());
        assertEquals(13, first.getId());
        assertEquals("0", BackendServer.start().store().received("/AppV48/QryMediaNews").get(0).get("natype"));

        // the 视频 tab: its rows give the reply and view counts, each by its caption
        Driver.tap(Driver.withText(strip, "视频"));
        shadowOf(Looper.getMainLooper()).idle();
        ListView videos = activity.getFragmentManager().findFragmentById(R.id.driver_bang_container).getView().findViewById(R.id.lv_newslist);
        Driver.waitUntil(() -> videos.getAdapter() != null && videos.getAdapter().getCount() > videos.getHeaderViewsCount() + videos.getFooterViewsCount());
        assertEquals("3", BackendServer.start().store().received("/AppV48/QryMediaNews").get(1).get("natype"));
        assertEquals(22, ((NewsItem) videos.getAdapter().getItem(videos.getHeaderViewsCount())).getId());
        android.view.View row = videos.getChildAt(videos.getHeaderViewsCount() - videos.getFirstVisiblePosition());
        assertEquals("22", ((TextView) Driver.beside(row, "回复", R.id.tv_reply)).getText().toString());
        assertEquals("220", ((TextView) Driver.beside(row, "阅读", R.id.tv_viewnum)).getText().toString());
        assertTrue(Driver.onScreen(Driver.withText(row, "阅读")));
    }
}
